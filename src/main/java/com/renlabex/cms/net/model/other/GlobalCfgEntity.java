/*
 * Public fields named after the JSON keys; a key missing from the config leaves its field null,
 * the extra_urls map included.
 */
package com.renlabex.cms.net.model.other;

import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.util.List;
import java.util.Map;

/**
 * 全局配置（CommonPaths.globalCfgPath）：右侧悬浮icon、本地生活栏目id、页面地址（键为NetConfig.ExtraUrls的字段名）
 */
public class GlobalCfgEntity {
    public List<NewsEntity> float_icon;
    public String local_service_tabid;
    public Map<String, String> extra_urls;
}
