/*
 * Shows a circular countdown of watch seconds for a video and, when counting is not needed, an
 * optional ad image. It listens on three RxBus topics: "set_video_id" loads the video's detail,
 * which sets the countdown length and ad data; "pause_or_resume_video_progeress" stops or restarts
 * the countdown; "update_video_progeress" only marks it paused. When the bar reaches its maximum a
 * coin request is sent; success shows a dialog and starts a new round, while a failed or non-200
 * reply switches to the ad state. Window focus changes stop and restart the timer, and detaching
 * disposes every subscription and leaves the topics.
 */
package com.jalbetra.news.page.video.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetra.news.R;
import com.jalbetra.news.page.news.view.ColorArcProgressBar;
import com.jalbetra.news.page.video.bean.VideoProgressInfo;
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.ad.upload.model.Response;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.model.news.DetailEntity;
import com.renlabex.cms.net.model.uc.CoinEntity;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;
import com.renlabex.cms.widget.CenterDialog;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VideoProgressView extends RelativeLayout {
    private ColorArcProgressBar progressBar;
    private ImageView adImage;
    private Observable<VideoProgressInfo> videoIdObservable;
    private Observable<Boolean> progressUpdateObservable;
    /**
     * The one-second timer; every path disposes the old one before starting another, so only one
     * counts at a time.
     */
    private Disposable progressDisposable;
    private Disposable detailDisposable;
    private String videoId;
    private Observable<Boolean> pauseResumeObservable;
    /**
     * While true, focus changes neither stop nor restart the timer.
     */
    private boolean paused = false;
    /**
     * Makes the first focus callback only clear this flag, so it cannot stop or restart the timer.
     */
    private boolean firstFocus = true;
    /**
     * This and the five fields below are copied from the detail reply and used to build the click
     * report.
     */
    private String adUrl;
    private int openType;
    private int sid;
    private int adType;
    private String slotId;
    private int delay;
    /**
     * Completed rounds; incremented before each coin request and sent as its step, so the first
     * request sends 1.
     */
    private int cycleCount;
    /**
     * "0" runs the countdown; "1" blocks coin requests and is forced after a failed coin request.
     */
    private String isReaded;
    /**
     * read_second + 1, the tick count used for every new round.
     */
    private int durationSeconds;
    private Disposable coinDisposable;

    public VideoProgressView(Context context) {
        super(context);
        initView();
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_progress, this);
        progressBar = findViewById(R.id.id_activity_video_details_progress);
        adImage = findViewById(R.id.id_activity_video_details_ad_img);
        bindAdClick();
        subscribeEvents();
    }

    private void bindAdClick() {
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ad URL a click does nothing.
                if (TextUtils.isEmpty(adUrl)) {
                    return;
                }
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setOpentype(openType);
                newsEntity.setSid(sid);
                newsEntity.setType(adType);
                newsEntity.setDelay(delay);
                newsEntity.setSlot_id(slotId);
                // The click is reported with the stored ad fields before the URL is opened.
                AdExposureReporter.reportClick(newsEntity);
                AdJumpHelper.openUrlWithToken("", adUrl);
            }
        });
    }

    private void subscribeEvents() {
        // Subscribed at construction; the Observable is kept so onDetachedFromWindow can
        // unsubscribe it under the same topic name.
        videoIdObservable = RxBus.getInstance().subscribe("set_video_id", VideoProgressInfo.class);
        videoIdObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoProgressInfo>() {
            @Override
            public void accept(VideoProgressInfo videoProgressInfo) throws Exception {
                // release disposable first
                if (progressDisposable != null && !progressDisposable.isDisposed()) {
                    progressDisposable.dispose();
                }
                // Stored before loadDetail because the detail request and every later coin request
                // read this field, not the event's id.
                videoId = videoProgressInfo.getVideoId();
                loadDetail(videoProgressInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        progressUpdateObservable = RxBus.getInstance().subscribe("update_video_progeress", Boolean.class);
        progressUpdateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean finished) throws Exception {
                // The posted value is ignored and the running timer is not stopped; the flag only
                // shields it from focus changes.
                paused = true;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        pauseResumeObservable = RxBus.getInstance().subscribe("pause_or_resume_video_progeress", Boolean.class);
        pauseResumeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean finished) throws Exception {
                if (progressDisposable != null && !progressDisposable.isDisposed()) {
                    progressDisposable.dispose();
                }
                // false resumes with max minus progress plus one ticks, the same extra tick
                // durationSeconds adds; max 30 and progress 12 give 19 ticks, the first at once.
                if (!finished) {
                    paused = false;
                    startCountdown(progressBar.getMaxProgress() - progressBar.getProgress() + 1);
                } else {
                    paused = true;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus stops the timer; regaining it posts false on the pause/resume topic, whose
        // subscriber works out the remaining ticks and restarts.
        if (!firstFocus && !paused) {
            if (!hasWindowFocus) {
                if (progressDisposable != null && !progressDisposable.isDisposed()) {
                    progressDisposable.dispose();
                }
            } else {
                RxBus.getInstance().post("pause_or_resume_video_progeress", !hasWindowFocus);
            }
        }
        firstFocus = false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Subscriptions are made only in initView, so after this the view no longer answers bus
        // events even if attached again.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        if (coinDisposable != null && !coinDisposable.isDisposed()) {
            coinDisposable.dispose();
        }
        RxBus.getInstance().unsubscribe("set_video_id", videoIdObservable);
        RxBus.getInstance().unsubscribe("update_video_progeress", progressUpdateObservable);
        RxBus.getInstance().unsubscribe("pause_or_resume_video_progeress", pauseResumeObservable);
    }

    public void startCountdown(int total) {
        // A zero or negative length starts nothing and leaves any running timer untouched.
        if (total <= 0) {
            return;
        }
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        // Emits total values, the first with no delay and then one per second, observed on the
        // main thread; each tick adds one to the bar whatever value is emitted.
        progressDisposable = Flowable.intervalRange(0L, total, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int progress = progressBar.getProgress();
                        progress++;
                        progressBar.setProgress(progress);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // A round counts only if the bar reached its maximum; otherwise completion
                        // leaves the bar as it is and sends no request.
                        if (progressBar.getProgress() >= progressBar.getMaxProgress()) {
                            cycleCount++;
                            progressBar.setProgress(0);
                            requestCoins(videoId, cycleCount);
                            if (progressDisposable != null && !progressDisposable.isDisposed()) {
                                progressDisposable.dispose();
                            }
                        }
                    }
                })
                .subscribe();
    }

    public void loadDetail(final VideoProgressInfo progressInfo) {
        // The empty check uses the event's id while the request below uses the field, which the
        // set_video_id subscriber fills from the same event first.
        if (TextUtils.isEmpty(progressInfo.getVideoId())) {
            return;
        }
        // The id goes through AppUtils.stringToHexDigest, the same transform used for the coin
        // request.
        ApiClient.getApi().getDetail(AppUtils.stringToHexDigest(videoId), progressInfo.getSlotId())
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<DetailEntity>>() {
                    // Because of the delay above, a reply reaches this method one second after it
                    // arrives, on the main thread.
                    @Override
                    public void onNext(Response<DetailEntity> detailEntityResponse) {
                        handleDetail(detailEntityResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so detaching can cancel a request still in flight.
                        detailDisposable = d;
                    }

                    public void handleDetail(Response<DetailEntity> detailEntityResponse) {
                        // Only status "200" with non-null data changes anything; any other reply
                        // leaves the view as it was.
                        if (TextUtils.equals("200", detailEntityResponse.getStatus())) {
                            DetailEntity data = detailEntityResponse.getResult().getData();
                            if (data != null) {
                                setVisibility(VISIBLE);
                                adUrl = data.adurl;
                                openType = data.opentype;
                                sid = data.sid;
                                adType = data.type;
                                slotId = data.slot_id;
                                delay = data.delay;
                                // The bar's maximum is read_second while each round runs
                                // read_second + 1 ticks; read_second 30 gives 31 ticks.
                                progressBar.setMaxProgress(data.read_second);
                                durationSeconds = data.read_second + 1;
                                // isReaded becomes a string so the "0" and "1" comparisons
                                // elsewhere work on it.
                                applyReadState(String.valueOf(data.isReaded), durationSeconds);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (detailDisposable != null && !detailDisposable.isDisposed()) {
                            detailDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (detailDisposable != null && !detailDisposable.isDisposed()) {
                            detailDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Stops the timer first; every status other than "0" takes the ad branch, and readSecond is
     * used only in the "0" branch.
     */
    private void applyReadState(String status, int readSecond) {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        isReaded = status;
        if (TextUtils.equals("0", status)) {
            // 正在观看中的进度条
            adImage.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            setBackgroundResource(R.color.transparency);
            startCountdown(readSecond);
        } else {
            // 当没有广告时，adurl为空字符串，不显示广告图
            if (!TextUtils.isEmpty(adUrl)) {
                adImage.setVisibility(VISIBLE);
            } else {
                adImage.setVisibility(GONE);
            }
            progressBar.setVisibility(GONE);
            setBackgroundResource(R.color.transparency);
        }
    }

    /**
     * 请求金币
     *
     * @param videoId
     */
    public void requestCoins(String videoId, int step) {
        // Already read: no request is sent, and since the timer has just finished and reset the
        // bar, no new round starts.
        if (TextUtils.equals("1", isReaded)) {
            return;
        }
        // Sends the digested video id and the round number as step.
        ApiClient.getApi().getCoins(AppUtils.stringToHexDigest(videoId), 211L, step)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<CoinEntity>>() {
                    @Override
                    public void onNext(Response<CoinEntity> coinEntityResponse) {
                        handleCoin(coinEntityResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        coinDisposable = d;
                    }

                    public void handleCoin(Response<CoinEntity> coinEntityResponse) {
                        // On success the bar resets and a full new round starts; a non-200 reply
                        // or an error calls applyReadState with "1", which also blocks any further
                        // coin request.
                        if (TextUtils.equals(coinEntityResponse.getStatus(), "200")) {
                            CoinEntity data = coinEntityResponse.getResult().getData();
                            int coins = data.coins;
                            showCoinToast(coins);
                            progressBar.setProgress(0);
                            // 金币领取成功，开始下一轮计数
                            startCountdown(durationSeconds);
                        } else {
                            applyReadState("1", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        applyReadState("1", 0);
                    }

                    @Override
                    public void onComplete() {
                        if (coinDisposable != null && !coinDisposable.isDisposed()) {
                            coinDisposable.dispose();
                        }
                    }
                });
    }

    public void showCoinToast(int coins) {
        // Zero or fewer coins show no dialog.
        if (coins <= 0) {
            return;
        }
        // The cast needs the view to be created with an Activity context; any other context throws
        // ClassCastException here.
        CenterDialog.INSTANCE.showCoinsDialog((Activity) getContext(), coins);
    }
}
