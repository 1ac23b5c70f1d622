/*
 * Keeps a process-wide record of open activities in a static Stack, created on the first push, so
 * screens can be found, removed or finished from anywhere through the singleton from getInstance.
 * Activities are appended in push order and the last element counts as the current one. Some
 * methods only drop an entry from the stack (popActivity, removeActivity, finishActivityOfClass)
 * while others also call finish on it (finishAllActivities, finishOtherActivities,
 * finishMatchingActivities), so a caller must pick the one that matches whether the screen should
 * really close.
 */
package com.renlabex.cms.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 内容摘要：用于Activity的管理
 */
public class ActivityStack {

    private static Stack<Activity> activityStack;

    private static ActivityStack instance;

    /**
     * The outer null check skips the class lock once the instance exists; the inner one stops two
     * threads that both saw null from each creating an instance.
     */
    public static ActivityStack getInstance(){
        if (instance == null){
            synchronized (ActivityStack.class){
                if (instance == null){
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 入栈
     *
     * @param activity activity对象
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Duplicates are not checked, so pushing the same activity twice leaves two entries, and
        // removeActivity then drops only the first match.
        activityStack.add(activity);
    }

    /**
     * 出栈
     */
    public void popActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            // Only removes the top entry from the stack; the activity itself is not finished.
            Activity activity = activityStack.lastElement();
            removeActivity(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 查找指定名称Activity
     *
     * @param className Activity名称
     * @return 找到的Activity
     */
    public Activity findActivity(String className) {
        if (activityStack != null){
            for (Activity activity : activityStack) {
                // Matches by substring of the local class name and returns the first hit in push
                // order, so the oldest match wins; for example "Main" would match both
                // MainActivity and MainDetailActivity.
                if (activity.getLocalClassName().contains(className)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 从栈中移除指定类的Activity
     *
     * @param cls Class
     */
    public void finishActivityOfClass(Class<?> cls) {
        if (activityStack == null) {
            return;
        }

        // 遍历副本，避免遍历时修改栈
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Compares exact runtime classes, so a subclass of cls is not matched; matching
            // entries leave the stack without being finished.
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    /**
     * 是否存在指定的activity
     *
     * @param cls 类名
     * @return boolean
     */
    public boolean hasActivityOfClass(Class<?> cls) {
        if (activityStack == null) {
            return false;
        }

        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前的activity
     *
     * @return Activity
     */
    public Activity currentActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }


    /**
     * 关闭所有Activity并清空栈
     */
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }
        // An exception from one finish call ends the loop early, but the stack is still cleared
        // afterwards.
        try {
            for (Activity activity : activityStack) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activityStack.clear();
    }

    /**
     * 删除除指定Activity外的其余所有Activity
     *
     * @param cls activity类
     */
    public void finishOtherActivities(Class<?> cls) {
        if (activityStack == null) {
            return;
        }

        try {
            // 遍历副本，避免遍历时修改栈
            for (Activity activity : new ArrayList<>(activityStack)) {
                if (!activity.getClass().equals(cls)) {
                    activity.finish();
                    activityStack.remove(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasMultipleActivities() {
        return activityStack != null && activityStack.size() > 1;
    }

    public void exitApp() {
        try {
            finishAllActivities();
            System.exit(0);
        } catch (Exception e) {
        }
    }


    /**
     * 关闭并移除指定类的所有activity
     * @param cls activity类
     */
    public void finishMatchingActivities(Class<?> cls){
        if (activityStack == null){
            return;
        }
        // 遍历副本，避免遍历时修改栈
        for (Activity activity : new ArrayList<>(activityStack)){
            if (activity.getClass().equals(cls)){
                if (activity != null){
                    activity.finish();
                    activityStack.remove(activity);
                }
            }
        }
    }

}
