/*
 * One class serves both uses: status defaults to 0 and every other field to null.
 */
package com.renlabex.cms.net.model.uc

/**
 * 收藏：status为收藏状态（1：已收藏），其余为收藏列表中的一条
 */
class CollectEntity {
    var status = 0
    var md5: String? = null
    var title: String? = null
    var url: String? = null
    var tabid: String? = null
    var images: MutableList<String>? = null
}
