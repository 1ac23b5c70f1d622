/*
 * Runs one-shot and repeating timers with RxJava and delivers their ticks to a callback on the
 * Android main thread. Each subscription's handle goes into one shared CompositeDisposable, so
 * disposeTimer stops every countdown and interval at once, and a countdown also takes its own
 * handle out when it ends. All callers share that set, so disposeTimer cancels other callers'
 * timers too.
 */
package com.jalbetra.news.util;

import com.renlabex.cms.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimerUtil {
    /**
     * Holds every countdown and interval that is running, so disposeTimer cancels them all, and a
     * countdown that ends takes out only its own.
     */
    private static final CompositeDisposable disposable = new CompositeDisposable();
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
        // disposes this countdown's own handle.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Saved in onSubscribe so onError and onComplete remove only this countdown,
                    // leaving other timers in the set running.
                    private Disposable own;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        own = d;
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        dispatchTick(aLong);
                    }

                    private void dispatchTick(@NonNull Long aLong) {
                        // A null callback is allowed; the ticks are then dropped.
                        if (callback != null) {
                            callback.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log("RxTimerUtil", new Object[]{"timer:onError"});
                        disposable.remove(own);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("RxTimerUtil", new Object[]{"timer:onComplete"});
                        disposable.remove(own);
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
        // Emits 0, 1, 2 and so on, the first after millis and then every millis; it does not
        // complete on its own, so it runs until disposeTimer clears the set.
        Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable.add(d);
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
        // clear disposes and removes every handle but keeps the set usable, so timers started
        // afterwards still run, whereas dispose would make later adds dispose at once.
        disposable.clear();
    }

    /**
     * Receives the emitted value on the main thread: always 0 for a countdown, the running count
     * for an interval.
     */
    public interface TimerCallback {
        void onTick(long ticks);
    }

}
