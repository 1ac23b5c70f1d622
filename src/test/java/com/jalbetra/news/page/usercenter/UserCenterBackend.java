package com.jalbetra.news.page.usercenter;


import android.view.View;

import com.jalbetra.news.backend.BackendServer;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;


/**
 * The backend stand-in for the user-center tests (one per test class, set before the app starts)
 * and a user signed in by SMS code, stored as LoginPresenter stores it.
 */
final class UserCenterBackend {

    static BackendServer server;

    static void start() throws Exception {
        server = BackendServer.start();
        System.setProperty("news.backend", server.url());
    }

    static void stop() {
        System.clearProperty("news.backend");
        server.stop();
    }

    static UserInfo login(String phone) {
        ApiClient.getApi().getSmsCode(phone).blockingFirst();
        UserInfo user = ApiClient.getApi().loginByCode(phone, server.smsCode(phone)).blockingFirst().getResult().getData();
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
