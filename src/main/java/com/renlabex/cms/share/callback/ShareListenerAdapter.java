/*
 * Adapts UMShareListener to three abstract hooks: onStart does nothing, while result, error and
 * cancel forward to handleResult, handleError and handleCancel, passing only the platform on
 * result and dropping the platform and throwable on error.
 */
package com.renlabex.cms.share.callback;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareListenerAdapter implements UMShareListener {

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        handleResult(share_media);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        handleError();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        handleCancel();
    }

    public abstract void handleResult(SHARE_MEDIA share_media);

    public abstract void handleError();

    public abstract void handleCancel();
}
