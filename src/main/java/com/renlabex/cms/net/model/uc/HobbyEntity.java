/*
 * A single public name field, null until something sets it.
 */
package com.renlabex.cms.net.model.uc;

/**
 * 兴趣爱好
 */
public class HobbyEntity {
    public String name;
}
