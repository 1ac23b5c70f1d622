/*
 * Checks that tapping the test-environment entry on the debug settings page stores DEV as the
 * current environment, and that the API host moves off the production host once the net config is
 * rebuilt from that stored choice, as happens at the next start. A fresh debug page then lists the
 * environment label with both hosts. The @After puts the static environment back to PRODUCT so
 * later tests start on production.
 */
package com.jalbetra.news.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalbetra.news.R;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

    @After
    public void backToProduct() {
        NetConfig.setEnvironment(NetConfig.Environment.PRODUCT);
    }

    @Test
    public void environmentSwitchChangesHostsAtNextStart() {
        DebugSettingsActivity activity = Robolectric.setupActivity(DebugSettingsActivity.class);
        String productHost = NetConfig.apiHost;
        activity.findViewById(R.id.id_activity_debug_test).performClick();
        assertEquals(NetConfig.Environment.DEV, UserSettingsStore.getCurrentEnv(activity));

        // Rebuilding the net config from the stored DEV choice is what moves apiHost away from the
        // host captured before the click.
        AppUtils.initNetConfig(activity);
        assertTrue(!productHost.equals(NetConfig.apiHost));
        DebugSettingsActivity next = Robolectric.setupActivity(DebugSettingsActivity.class);
        String shown = ((TextView) next.findViewById(R.id.id_activity_debug_ide)).getText().toString();
        assertTrue(shown, shown.contains("测试环境") && shown.contains(NetConfig.apiHost) && shown.contains(NetConfig.webHost));
    }
}
