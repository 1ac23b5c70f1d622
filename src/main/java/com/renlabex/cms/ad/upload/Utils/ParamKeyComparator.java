/*
 * Orders parameter names with String.compareTo, which is case-sensitive and compares UTF-16 code
 * units.
 */
package com.renlabex.cms.ad.upload.Utils;

import java.util.Comparator;

/**
 * 签名用：参数名按字典序排列
 */
public class ParamKeyComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
