package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Xiaomi push SDK's logger interface LoggerInterface, implemented by the app:
 * setTag(String) takes the tag, log(String, Throwable) and log(String) a message.
 */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
