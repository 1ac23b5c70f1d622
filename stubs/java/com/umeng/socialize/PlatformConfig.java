package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's platform keys (no registry serves the SDK). The stand-in
 * shares through no platform app, so the keys are not used.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
