package com.xiaomi.channel.commonutils.b;

/**
 * Stand-in for the Xiaomi push SDK's obfuscated logger interface a (named a_2 as the code writes
 * it), implemented by the app: a(String) takes the tag, a(String, Throwable) and b(String) a
 * message.
 */
public interface a_2 {

    void a(String tag);

    void a(String content, Throwable t);

    void b(String content);
}
