/*
 * Drives LocalLoginActivity against the BackendServer. In SMS-code login, the get-code button must
 * be disabled once a code is sent. A wrong code must leave the token empty. The right code, read
 * back from the server, must store the user, the token and the push alias. A second test switches
 * to password login, shows the password, and checks it is in plain text on a text-class keyboard.
 */
package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.LocalLoginActivity;
import com.renlabex.cms.common.Constant;
import com.renlabex.cms.net.UserSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalLoginActivityTest extends BackendTestCase {

    @Test
    public void smsCodeLoginShowsWrongCodeThenStoresUserAndToken() throws Exception {
        String phone = "13700000005";
        LocalLoginActivity activity = Robolectric.setupActivity(LocalLoginActivity.class);
        // Status messages appear in the loading dialog's text view, so the test waits on its
        // contents.
        TextView message = activity.getMLoading().findViewById(R.id.id_dialog_loading_text);
        TextView getCode = activity.findViewById(R.id.id_activity_login_edit_phone_getcode);
        ((EditText) activity.findViewById(R.id.id_activity_login_edit_phone)).setText(phone);
        getCode.performClick();
        waitFor(() -> message.getText().toString().contains("验证码已发送"));
        assertFalse(getCode.isEnabled());

        // Reads the code the server issued for this phone number.
        String code = server.smsCode(phone);
        EditText codeInput = activity.findViewById(R.id.id_activity_login_edit_code);
        // Picks a code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.id_activity_login_btn).performClick();
        waitFor(() -> message.getText().toString().contains("验证码错误"));
        // An empty token after the rejected code shows nothing was stored.
        assertEquals("", UserSettingsStore.getUserToken());

        codeInput.setText(code);
        activity.findViewById(R.id.id_activity_login_btn).performClick();
        waitFor(() -> !UserSettingsStore.getUserToken().isEmpty());
        assertEquals(phone, UserSettingsStore.getUserInfo().phoneNo);
        // After login the push alias must equal the stored user's uid.
        assertEquals(UserSettingsStore.getUserInfo().uid, Constant.Param.pushAlias);
    }

    /** 密码登录时点“显示密码”：密码以明文显示，键盘仍是文字键盘 */
    @Test
    public void shownPasswordKeepsATextKeyboard() {
        LocalLoginActivity activity = Robolectric.setupActivity(LocalLoginActivity.class);
        // Switches to password login before the show-password toggle.
        activity.findViewById(R.id.id_activity_login_switch_type).performClick();
        activity.findViewById(R.id.id_activity_login_edit_password_show).performClick();
        EditText password = activity.findViewById(R.id.id_activity_login_edit_password);
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo with the input type the keyboard would
        // receive.
        password.onCreateInputConnection(keyboard);
        // Masking keeps only the class bits, so variation flags such as password or
        // visible-password do not affect the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
