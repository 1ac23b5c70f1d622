/*
 * Checks phone number strings, either against a pattern or by length only.
 */
package com.jalbetra.news.util;

import java.util.regex.Pattern;

public class PhoneUtil {
    //手机号码格式正则表达式
    public static final String PHONE_PATTERN = "^[1][3578][0-9]{9}$";

    public static boolean isValidPhone(String phone) {
        return Pattern.matches(PHONE_PATTERN, phone);
    }

    public static boolean hasElevenDigits(String phone) {
        return phone.length() == 11;
    }
}
