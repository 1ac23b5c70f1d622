package com.renlabex.cms.utils;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes events between parts of the app by tag: each subscribe call creates a fresh
 * PublishSubject, stores it in a list under the given tag in subjectMap and returns it, and post
 * pushes the content to every subject in that tag's list. Since PublishSubject does not replay, an
 * observer only receives posts made after it subscribed. postByClass uses the event's fully
 * qualified class name as the tag, so its listeners must subscribe with that same string.
 */
public class RxBus {
    public static final boolean DEBUG = false;
    private static final String TAG = "n";
    private static RxBus instance;
    private ConcurrentHashMap<Object, List<Subject>> subjectMap = new ConcurrentHashMap<>();

    /**
     * 单例模式
     */
    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    private RxBus() {
    }

    public void clearAll() {
        // Subjects are dropped without being completed; their observers stay attached but no later
        // post can reach them.
        for (Object tag : subjectMap.keySet()) {
            List<Subject> subjects = subjectMap.get(tag);
            if (subjects != null) {
                subjects.clear();
            }
        }
        subjectMap.clear();
    }

    public boolean isSubscribed(Object tag) {
        if (subjectMap.size() > 0) {
            if (subjectMap.get(tag) != null) {
                return true;
            }
            return false;
        }
        return false;
    }


    @SuppressWarnings("unchecked")
    public <T> Observable<T> subscribe(@NonNull Object tag, @NonNull Class<T> type) {
        List<Subject> subjects = subjectMap.get(tag);
        if (subjects == null) {
            subjects = new ArrayList<Subject>();
            subjectMap.put(tag, subjects);
        }
        PublishSubject<T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    public void unsubscribe(@NonNull Object tag, @NonNull Observable observable) {
        List<Subject> subjects = subjectMap.get(tag);
        if (subjects != null) {
            // Removal matches by equality, so the observable must be the object subscribe
            // returned; when the last subject for a tag goes, the tag itself is removed and
            // isSubscribed turns false for it.
            subjects.remove(observable);
            if (isEmpty(subjects)) {
                subjectMap.remove(tag);
            }
            if (!observable.subscribe().isDisposed()) {
                observable.subscribe().dispose();
            }
        }
    }

    public void postByClass(@NonNull Object event) {
        post(event.getClass().getName(), event);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void post(@NonNull Object tag, @NonNull Object content) {
        if (subjectMap == null) {
            return;
        }
        List<Subject> subjects = subjectMap.get(tag);
        if (!isEmpty(subjects)) {
            for (Subject s : subjects) {
                if (s != null) {
                    s.onNext(content);
                }
            }
        }
    }

    public static boolean isEmpty(Collection collection) {
        return null == collection || 0 == collection.size();
    }

    public static boolean isEmpty(Map map) {
        return null == map || 0 == map.size();
    }

    public static boolean isEmpty(Object[] array) {
        return null == array || 0 >= array.length;
    }

    public static boolean isEmpty(int[] array) {
        return null == array || 0 >= array.length;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return null == charSequence || 0 >= charSequence.length();
    }
}
