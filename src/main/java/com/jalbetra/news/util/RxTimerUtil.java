package com.jalbetra.news.util;

import com.renlabex.cms.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimerUtil {
    /**
     * One handle is shared by the countdown and the interval, so starting either replaces it, and
     * disposeTimer cancels whichever subscribed last.
     */
    private static Disposable disposable;
    private static Disposable intervalDisposable;
    private static Disposable delayDisposable;

    /**
     * seconds秒后执行next操作(只执行一次)
     *
     * @param seconds
     * @param callback
     */
    public static void startCountdown(long seconds, final TimerCallback callback) {
        // Emits a single 0 after the given seconds on the main thread, then completes. Completion
        // calls disposeTimer, which disposes whatever handle is stored at that moment.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        dispatchTick(aLong);
                    }

                    private void dispatchTick(@NonNull Long aLong) {
                        if (callback != null) {
                            callback.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log("RxTimerUtil", new Object[]{"timer:onError"});
                        disposeTimer();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("RxTimerUtil", new Object[]{"timer:onComplete"});
                        disposeTimer();
                    }
                });
    }

    /**
     * 每隔milliseconds毫秒后执行next操作
     *
     * @param millis
     * @param callback
     */
    public static void startIntervalTimer(long millis, final TimerCallback callback) {
        // The first tick comes after millis, and ticks count 0, 1, 2 and so on. It never completes
        // by itself and runs until disposeTimer is called.
        Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        dispatchTick(aLong);
                    }

                    private void dispatchTick(@NonNull Long aLong) {
                        if (callback != null) {
                            callback.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log("RxTimerUtil", new Object[]{"interval:onComplete"});
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("RxTimerUtil", new Object[]{"interval:onComplete"});
                    }
                });
    }

    public static void disposeTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The countdown always passes 0; the interval passes its tick count.
     */
    public interface TimerCallback {
        void onTick(long ticks);
    }

}
