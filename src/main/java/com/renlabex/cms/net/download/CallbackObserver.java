/*
 * Turns an RxJava Observer into two abstract callbacks: each item goes straight to onResult and an
 * error goes to onFailure. The subscription is stored on subscribe and disposed on completion if
 * it is still live.
 */
package com.renlabex.cms.net.download;

import com.renlabex.cms.net.NetErrorHandler;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class CallbackObserver<T> implements Observer<T> {
	
	private Disposable disposable;

	@Override
	public void onNext(@NonNull T result) {
		onResult(result);
	}

	@Override
	public void onError(@NonNull Throwable e) {
		// The message code passed here is always an empty string.
		onFailure(e, "", NetErrorHandler.getErrorMessage(e));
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
