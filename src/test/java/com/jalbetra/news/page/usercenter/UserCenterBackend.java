package com.jalbetra.news.page.usercenter;


import android.view.View;

import com.jalbetra.news.BackendTestCase;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;


/**
 * A user signed in by SMS code against the class's backend stand-in, stored as LoginPresenter
 * stores it, and the phone-size layout for the user-center tests.
 */
final class UserCenterBackend {

    static UserInfo login(String phone) {
        ApiClient.getApi().getSmsCode(phone).blockingFirst();
        UserInfo user = ApiClient.getApi().loginByCode(phone, BackendTestCase.server.smsCode(phone)).blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
        return user;
    }

    /** Lays a view out at phone size, so lists bind their rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
