package com.renlabex.cms.net.model.other

/**
 * 退出弹窗的标题与内容（可含HTML）
 */
class ExitData(var title: String?, var content: String?)
