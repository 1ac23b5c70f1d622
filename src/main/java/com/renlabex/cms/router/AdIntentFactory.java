package com.renlabex.cms.router;

import android.content.Intent;
import android.net.Uri;

import com.renlabex.cms.App;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.UserSettingsStore;

/**
 * Intents of the app's screens. A screen reads its parameters from the query of the intent's data
 * URI; the component is named by class so that it needs no intent filter.
 */
public class AdIntentFactory {

    /**
     * Package prefix of every screen. page() appends a relative name such as
     * "news.activity.NewsDetailActivity", so each target class must sit under this package.
     */
    private static final String PAGE = "com.jalbetra.news.page.";

    /**
     * @param params name, value, name, value ... appended as query parameters
     */
    private static Intent page(String activity, Object... params) {
        Uri.Builder uri = new Uri.Builder().scheme("news").authority("page").path(activity);
        // Walks the varargs as name/value pairs, and the i + 1 bound drops a trailing name that
        // has no value. String.valueOf writes ints as decimal text and a null value as "null":
        // openIncentiveWeb("t", u, 7, null) yields sid=7 and slot_id=null. appendQueryParameter
        // percent-encodes each name and value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            uri.appendQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        // The class name is PAGE plus the same relative name, e.g.
        // com.jalbetra.news.page.other.activity.NewWebActivity, taken in the package of
        // App.getContext().
        return new Intent(Intent.ACTION_VIEW, uri.build()).setClassName(App.getContext(), PAGE + activity);
    }

    /**
     * 登录页
     */
    public Intent build() {
        return page("usercenter.activity.LocalLoginActivity");
    }

    /**
     * The URL is encoded as a single query value, so its own query string, such as a token, comes
     * back whole from the url parameter.
     */
    public Intent openWeb(String title, String url) {
        return page("other.activity.NewWebActivity", "title", title, "url", url);
    }

    public Intent openIncentiveWeb(String title, String url, int sid, String slotId) {
        return page("other.activity.NewWebActivity", "title", title, "url", url, "sid", sid, "slot_id", slotId);
    }

    /**
     * All fifteen values go to NewWebActivity as query pairs in this order. The int values are
     * written as decimal text, and any null string is written as "null".
     */
    public Intent openAdWeb(String title, String url, int delay, int sid, String deep_url_re, int incentive_level,
                            String alert, String slot_id, String timeTrigger, String alertRenderType, String adType,
                            String icon_url, String label, String desc, String shareUrl) {
        return page("other.activity.NewWebActivity", "title", title, "url", url, "delay", delay, "sid", sid,
                "deep_url_re", deep_url_re, "incentive_level", incentive_level, "alert", alert, "slot_id", slot_id,
                "timeTrigger", timeTrigger, "alertRenderType", alertRenderType, "adType", adType,
                "icon_url", icon_url, "label", label, "desc", desc, "shareUrl", shareUrl);
    }

    /**
     * 广告分享页，data为广告的json
     */
    public Intent openAdPopupWeb(String data) {
        // The whole JSON string is one query value, and Uri.Builder percent-encodes its braces and
        // quotes.
        return page("news.activity.AdShareActivity", "data", data);
    }

    /**
     * 邀请码页面
     */
    public Intent openInviteCode() {
        // Joins slot19 and the current token by plain string concatenation, e.g.
        // <slot19>?token=abc. That result then becomes the encoded url value of openWeb, with an
        // empty title.
        return openWeb("", NetConfig.ExtraUrls.slot19 + "?token=" + UserSettingsStore.getUserToken());
    }

    public Intent openNewsDetail(String rowKey, String url, String pos, String image, String from, String title) {
        return page("news.activity.NewsDetailActivity", "rowKey", rowKey, "url", url, "pos", pos, "image", image, "from", from,
                "title", title);
    }

    /**
     * Opens the same detail screen as openNewsDetail, but sends shareUrl, tabid and pk instead of
     * rowKey, pos and from.
     */
    public Intent openShareNews(String title, String url, String shareUrl, String image, String tabid, String pk) {
        return page("news.activity.NewsDetailActivity", "title", title, "url", url, "shareUrl", shareUrl, "image", image,
                "tabid", tabid, "pk", pk);
    }

    /**
     * 城市选择
     */
    public Intent weatherIntent() {
        return page("news.activity.ChoiceCityActivity");
    }

    /**
     * 小视频播放页
     */
    public Intent openImagePreview(int position, int toWhere) {
        // position and toWhere reach the player as decimal text.
        return page("shortvideo.ShortVideoActivity", "position", position, "toWhere", toWhere);
    }

    public Intent openScanner() {
        return page("other.activity.CameraPreviewActivity");
    }

    /**
     * 阅读赚
     */
    public Intent openTabPage(String type) {
        return page("task.activity.ReadListActivity", "type", type);
    }

    /**
     * 点点赚(click) / 看看赚(kkz)
     */
    public Intent openWithSource(String type) {
        return page("task.activity.TaskNavActivity", "type", type);
    }

    public Intent openTaskPage() {
        // The same screen as openWithSource, with type fixed to "kkz".
        return openWithSource("kkz");
    }

    public Intent openModulePage() {
        return page("task.activity.AdShareListActivity");
    }

    public Intent openCollect() {
        return page("usercenter.activity.MyCollectActivity");
    }

    public Intent openHistory() {
        return page("usercenter.activity.NewsHistoryActivity");
    }

    public Intent openUserPage() {
        return page("usercenter.activity.SettingUserDataActivity");
    }

    public Intent openMessages() {
        return page("usercenter.activity.MessageActivity");
    }

    /**
     * 绑定微信，成功时RESULT_OK
     */
    public Intent openWxBind() {
        return page("usercenter.activity.WxBindActivity");
    }

    /**
     * 绑定手机号，成功时RESULT_OK
     */
    public Intent openBindPhone() {
        return page("usercenter.activity.BindPhoneActivity");
    }
}
