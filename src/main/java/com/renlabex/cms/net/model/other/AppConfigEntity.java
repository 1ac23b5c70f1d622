/*
 * Maps the nested JSON of the global config into typed objects: AppConfigEntity holds one
 * GlobalConfig, which holds an SdkCfg and an AdSdkCfg, and each of their four fields is an SdkKey.
 * Fields keep the JSON key names and have getters only, with no setters or constructors, so only
 * something that writes fields directly, such as reflective JSON binding, can fill them. A level
 * or key missing from the JSON stays null, so callers must check every getter on the way down.
 */
package com.renlabex.cms.net.model.other;

/**
 * assets/globalCfg.json：{"global_config":{"sdk_cfg":{"mipush":{..},"bugly":{..}},"ad_sdk_cfg":{"baidu":{..},"jrtt":{..}}}}
 */
public class AppConfigEntity {
    private GlobalConfig global_config;

    public GlobalConfig getGlobal_config() {
        return global_config;
    }

    public static class GlobalConfig {
        private SdkCfg sdk_cfg;
        private AdSdkCfg ad_sdk_cfg;

        public SdkCfg getSdk_cfg() {
            return sdk_cfg;
        }

        public AdSdkCfg getAd_sdk_cfg() {
            return ad_sdk_cfg;
        }
    }

    public static class SdkCfg {
        private SdkKey mipush;
        private SdkKey bugly;

        public SdkKey getMipush() {
            return mipush;
        }

        public SdkKey getBugly() {
            return bugly;
        }
    }

    public static class AdSdkCfg {
        private SdkKey baidu;
        private SdkKey jrtt;

        public SdkKey getBaidu() {
            return baidu;
        }

        public SdkKey getJrtt() {
            return jrtt;
        }
    }

    /**
     * 各SDK的参数：mipush用app_id/key，bugly、baidu用app_id，jrtt用app_id/app_name/ad_id
     */
    public static class SdkKey {
        private String app_id;
        private String key;
        private String app_name;
        private String ad_id;

        public String getApp_id() {
            return app_id;
        }

        public String getKey() {
            return key;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getAd_id() {
            return ad_id;
        }
    }
}
