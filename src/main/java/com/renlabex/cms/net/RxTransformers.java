/*
 * Supplies ObservableTransformers that move subscription work to the io scheduler and delivery to
 * the Android main thread, optionally ending the stream with a screen's lifecycle. Each public
 * method returns a lambda that calls a private helper when compose applies it. The Activity path
 * adds the thread switching first and then bindLifecycle, so the lifecycle binding sits downstream
 * of both schedulers.
 */
package com.renlabex.cms.net;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {
    // 用来给observable加上生命周期管理，thread
    public static <T> ObservableTransformer<T, T> forActivity(final Context context) {
        return observable -> RxTransformers.applyActivity(context, observable);
    }

    private static <T> ObservableSource<T> applyActivity(Context context, Observable<T> observable) {
        return RxTransformers.<T>bindLifecycle(context, observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    // 用来给在fragment中使用的observable加上生命周期管理，thread
    public static <T> ObservableTransformer<T, T> forFragment(final RxFragment fragment) {
        return observable -> RxTransformers.applyFragment(fragment, observable);
    }

    private static <T> ObservableSource<T> applyFragment(RxFragment fragment, Observable<T> observable) {
        // bindToLifecycle ends the stream at the fragment event that pairs with the one current at
        // subscription, unlike the fixed DESTROY used for activities.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle());
    }

    /**
     * Thread switching only, with no lifecycle binding, so the stream runs until it completes or
     * is disposed by the caller.
     */
    public static <T> ObservableTransformer<T, T> forIoMain() {
        return observable -> RxTransformers.applyIoMain(observable);
    }

    private static <T> ObservableSource<T> applyIoMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
        );
    }

    /**
     * Checks the three RxLifecycle activity types in order and ends the stream on DESTROY; any
     * other Context, such as an Application, falls through and keeps only the thread switching.
     */
    private static <T> ObservableSource<T> bindLifecycle(Context context, Observable<T> source) {
        if (context instanceof RxActivity) {
            return source.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return source.compose(((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return source.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        return source;
    }
}
