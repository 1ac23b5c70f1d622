/*
 * Carries one download task and is Serializable, so it can travel in an Intent extra. sid and path
 * default to empty strings and status to 0, while the package, the URL and every tracking list
 * start as null.
 */
package com.renlabex.cms.net.model.other

import java.io.Serializable

/**
 * 下载任务：DownLoadService的Intent extra "data"；status取DownLoadManager.FILE_*，各List为上报地址
 */
class DownLoadEntity : Serializable {
    var pkg: String? = null
    var url: String? = null
    var sid = ""
    var slot_id: String? = null
    var status = 0
    var path = ""
    var downloadStart: List<String>? = null
    var downloadSucc: List<String>? = null
    var installStart: List<String>? = null
    var installSucc: List<String>? = null
    var appActiveSucc: List<String>? = null
    var isDonload = false
    var isinstall = false
    var isAppActivity = false
}
