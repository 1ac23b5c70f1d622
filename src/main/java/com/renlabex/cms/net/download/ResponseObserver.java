/*
 * Unwraps server Response objects and routes each one by its status string. "200" passes the
 * payload to onResult. "101" clears the stored token and user info and starts an activity. "160"
 * posts an RxBus event and then fails with that code. Any other status fails with the server's
 * message. Stream errors fail under code "103", and the stored subscription is disposed on
 * completion.
 */
package com.renlabex.cms.net.download;

import android.content.Intent;
import android.text.TextUtils;

import com.renlabex.cms.App;
import com.renlabex.cms.ad.upload.model.Response;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.net.NetErrorHandler;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver<T> implements Observer {
	
	private Disposable disposable;

	@Override
	public void onNext(@NonNull Object o) {
		// This cast is unchecked, so any emitted item that is not a Response throws
		// ClassCastException here.
		Response<T> result = (Response<T>) o;
		handleResponse(result);
	}

	public void handleResponse(@NonNull Response<T> response) {
		if(TextUtils.equals(response.getStatus(), "200")){
			// A 200 response with no result body still calls onResult, passing null, so subclasses
			// must accept a null payload.
			if(response.getResult() != null){
				onResult(response.getResult().getData());
			}else{
				onResult(null);
			}
		}else if(TextUtils.equals(response.getStatus(), "101")){
			//在token非空的情况下，token过期的情况
			if(!TextUtils.isEmpty(UserSettingsStore.getUserToken())){
				// This block runs only when a token is stored; for status 101 with an empty token,
				// neither onResult nor onFailure is called.
				UserSettingsStore.setUserTokenKeys("");
				UserSettingsStore.saveUserInfo(null);
				Intent intent;
				if(((CommonConfig) null).showNewLogin){
					intent = IntentBuilder.create(AdIntentFactory.class).build();
				}else{
					intent = IntentBuilder.create(AdIntentFactory.class).build();
				}
				// This flag is required because the activity is started from the application
				// context, not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.getContext().startActivity(intent);
				AppUtils.showToast(App.getContext(), "");
			}
		}else if (TextUtils.equals(response.getStatus(), "160")) {
			RxBus.getInstance().post("update_de_file", true);
			onFailure(null, "160", "");
		}else{
			onFailure(new Exception(response.getMsg()), response.getStatus(), response.getMsg());
		}
	}

	@Override
	public void onError(@NonNull Throwable e) {
		onFailure(e, "103", NetErrorHandler.getErrorMessage(e));
	}

	@Override
	public void onComplete() {
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	@Override
	public void onSubscribe(@NonNull Disposable d) {
		disposable = d;
	}

	public abstract void onResult(T t);

	public abstract void onFailure(Throwable throwable, String msgCode, String msg);

}
