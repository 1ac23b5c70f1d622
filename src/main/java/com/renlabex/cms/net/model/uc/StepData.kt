/*
 * step is kept as text and defaults to "0" rather than null; date starts null.
 */
package com.renlabex.cms.net.model.uc

/**
 * 某日的步数（本地数据库中按日期保存的JSON）
 */
class StepData {
    var date: String? = null
    var step = "0"
}
