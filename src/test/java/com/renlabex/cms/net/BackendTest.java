/*
 * Calls the app's ApiService, taken from ApiClient, straight against BackendTestCase's server with
 * no screen involved. @Before clears the token so each test starts logged out. login saves the
 * user and token, after which later calls carry that token. The checked status strings are the
 * backend's codes: "200" for success, "101" for an unknown token, and "105" for each refusal here:
 * a wrong code, a repeated read, and an amount past the balance.
 */
package com.renlabex.cms.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.jalbetra.news.BackendTestCase;
import com.renlabex.cms.ad.upload.model.Response;
import com.renlabex.cms.net.model.uc.CoinEntity;
import com.renlabex.cms.net.model.uc.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's API client against the backend stand-in, started on a free port before the app starts
 * (Appli reads the news.backend setting); one server for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends BackendTestCase {

    private ApiService api;

    @Before
    public void loggedOut() {
        UserSettingsStore.setUserTokenKeys("");
        api = ApiClient.getApi();
    }

    /** 登录后如LoginPresenter一样保存用户与token */
    private void login(Response<UserInfo> reply) {
        assertEquals("200", reply.getStatus());
        UserInfo user = reply.getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
    }

    @Test
    public void smsLoginThenUserInfoByToken() {
        String phone = "13912345678";
        assertEquals("200", api.getSmsCode(phone).blockingFirst().getStatus());
        // Reads back the code the server issued for this phone, since no SMS is sent.
        String code = server.smsCode(phone);
        assertNotNull(code);
        // Picks a code sure to differ from the issued one: "111111" if the server issued "000000",
        // otherwise "000000".
        assertEquals("105", api.loginByCode(phone, code.equals("000000") ? "111111" : "000000").blockingFirst().getStatus());

        login(api.loginByCode(phone, code).blockingFirst());
        Response<UserInfo> info = api.getUserInfo().blockingFirst();
        assertEquals("200", info.getStatus());
        assertEquals(phone, info.getResult().getData().phoneNo);
        assertFalse(info.getResult().getData().uid.isEmpty());

        // The same call made with an unknown token is refused with 101.
        UserSettingsStore.setUserTokenKeys("not-a-token");
        assertEquals("101", api.getUserInfo().blockingFirst().getStatus());
    }

    @Test
    public void readingCoinsPaidOncePerArticle() {
        login(api.loginByPassword("13800000000", "123456").blockingFirst());
        int before = api.getUserInfo().blockingFirst().getResult().getData().availableCoins;

        Response<CoinEntity> first = api.getReadCoins("md5-of-n1", 200L, 0).blockingFirst();
        assertEquals("200", first.getStatus());
        // A second claim for the same article id is refused. The balance then equals before plus
        // the coins from the first reply only.
        assertEquals("105", api.getReadCoins("md5-of-n1", 200L, 0).blockingFirst().getStatus());
        assertEquals(before + first.getResult().getData().coins,
                api.getUserInfo().blockingFirst().getResult().getData().availableCoins);
    }

    @Test
    public void withdrawalTakesCoinsAndIsRefusedPastTheBalance() {
        login(api.loginByPassword("13800000000", "123456").blockingFirst());
        // Read from the server, so the check holds however many coins other tests left.
        int before = api.getUserInfo().blockingFirst().getResult().getData().availableCoins;
        // the data file gives this user 12000 coins (and a read in another test 10); amount 2 costs 10000
        Response<CoinEntity> paid = api.withdraw(2, "王小明", "", 2).blockingFirst();
        assertEquals("200", paid.getStatus());
        // Amount 2 costs 10000, so with 12000 before, 2000 remains.
        assertEquals(before - 10000, paid.getResult().getData().availableCoins);

        // A second 10000 exceeds the 2000 left and is refused, and the balance stays as it was.
        assertEquals("105", api.withdraw(2, "王小明", "", 2).blockingFirst().getStatus());
        assertEquals(before - 10000, api.getUserInfo().blockingFirst().getResult().getData().availableCoins);
    }

    @Test
    public void outsideUrlsReachTheBackend() {
        // An absolute outside URL passed to the ad service still gets "200", so such requests
        // reach the local backend.
        assertEquals("200", AdApi.ApiManagerInstance.getService()
                .getShortVideoList("https://openapis.yilan.tv/plat/ugcfeed?format=JSON").blockingFirst().getCode());
    }
}
