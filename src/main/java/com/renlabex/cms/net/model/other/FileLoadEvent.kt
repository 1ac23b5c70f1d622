package com.renlabex.cms.net.model.other

/**
 * 下载进度事件（RxBus "update_download_file_progress"）：总量与当前进度
 */
class FileLoadEvent(val total: Long, val progress: Long)
