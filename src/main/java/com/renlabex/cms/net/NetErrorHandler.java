/*
 * Turns a failed request's Throwable into a Chinese message for the user and records the failure
 * with ShowStateManager.EventTypeNames. Retrofit HttpException values get a status-code message
 * from getHttpErrorMessage and are logged with their code, URL and request headers. Every other
 * throwable is matched by type and logged as its full stack trace.
 */
package com.renlabex.cms.net;

import android.util.Log;

import com.renlabex.cms.utils.ShowStateManager;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @Describe 统一处理网络错误
 */
public class NetErrorHandler {

    /**
     * @param throwable 错误
     * @return 错误的描述
     */
    public static String getErrorMessage(Throwable throwable) {
        // Kept for any throwable that matches none of the branches below, such as an
        // IllegalStateException, which is still logged as a stack trace.
        String message = "未知错误";
        if (throwable instanceof HttpException) {
            message = getHttpErrorMessage((HttpException) throwable);
            //http 错误当做事件统计
            HttpException exception = (HttpException) throwable;
            int code = exception.code();
            // Takes the URL and headers from the raw OkHttp request behind the Retrofit response,
            // so the logged event names the call that failed.
            Request request = exception.response().raw().request();
            String url = request.url().toString();
            Headers headers = request.headers();
            ShowStateManager.EventTypeNames.logHttpError(code, url, headers);

        } else {
            if (throwable instanceof UnknownHostException) {
                message = "网络不可用";
            } else if (throwable instanceof SocketTimeoutException) {
                message = "请求网络超时";
            } else if (throwable instanceof ParseException) {
                message = "数据解析错误";
            } else if (throwable instanceof JSONException) {
                message = "数据解析错误";
            } else if (throwable instanceof NullPointerException) {
                message = String.valueOf("请求失败");
            }

            // Runs for every non-HTTP throwable, including those left with the default message.
            ShowStateManager.EventTypeNames.logError(Log.getStackTraceString(throwable));
        }
        return message;
    }

    private static String getHttpErrorMessage(HttpException exception) {
        String message;
        if (exception.code() >= 500 && exception.code() < 600) {
            message = "服务器处理请求出错";
        } else if (exception.code() >= 400 && exception.code() < 500) {
            message = "服务器无法处理请求";
        } else if (exception.code() >= 201 && exception.code() < 400) {
            message = "请求被重定向到其他页面：<399";
        } else {
            message = exception.message();
        }
        return message;
    }
}
