package com.renlabex.cms.net;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.aa;
import io.reactivex.ab;
import io.reactivex.w;

public class RxTransformers {
    // 用来给observable加上生命周期管理，thread
    public static <T> ab<T, T> forActivity(final Context context) {
        // Applies the same two steps as forIoMain, then binds to DESTROY only if the context is
        // one of the rxlifecycle activity types.
        return observable -> RxTransformers.applyActivity(context, observable);
    }

    private static <T> aa<T> applyActivity(Context context, w<T> observable) {
        return RxTransformers.<T>bindLifecycle(context, observable.c(io.reactivex.f.a_2.b()).a(io.reactivex.a.b.a_2.a()));
    }

    // 用来给在fragment中使用的observable加上生命周期管理，thread
    public static <T> ab<T, T> forFragment(final RxFragment fragment) {
        // Unlike forActivity, the fragment is always bound.
        return observable -> RxTransformers.applyFragment(fragment, observable);
    }

    private static <T> aa<T> applyFragment(RxFragment fragment, w<T> observable) {
        return observable.c(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(fragment.q());
    }

    /**
     * No lifecycle binding. The subscription outlives the screen unless it is disposed by hand.
     */
    public static <T> ab<T, T> forIoMain() {
        return observable -> RxTransformers.applyIoMain(observable);
    }

    private static <T> aa<T> applyIoMain(w<T> observable) {
        return observable.c(io.reactivex.f.a_2.b()).a(io.reactivex.a.b.a_2.a()
        );
    }

    /**
     * Only RxActivity, RxFragmentActivity and RxAppCompatActivity are bound to
     * ActivityEvent.DESTROY. Any other Context, such as an application context, gets the source
     * back unbound.
     */
    private static <T> aa<T> bindLifecycle(Context context, w<T> source) {
        if (context instanceof RxActivity) {
            return source.a(((RxActivity) context).a(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return source.a(((RxFragmentActivity) context).a(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return source.a(((RxAppCompatActivity) context).a(ActivityEvent.DESTROY));
        }
        return source;
    }
}
