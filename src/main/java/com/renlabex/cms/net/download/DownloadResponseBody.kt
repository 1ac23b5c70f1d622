/*
 * Wraps an OkHttp response body so that each read from its source adds to a running byte count and
 * posts a percent-complete event on RxBus. Content length and type pass straight through from the
 * wrapped body, and source() builds the counting wrapper once.
 */
package com.renlabex.cms.net.download

import com.renlabex.cms.net.model.other.FileLoadEvent
import com.renlabex.cms.utils.RxBus
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class DownloadResponseBody(private val responseBody: ResponseBody) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource? {
        if (bufferedSource == null) {
            // Built once and then reused, so the byte count inside the wrapper keeps growing
            // across all reads of the body instead of starting again.
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()))
        }
        return bufferedSource
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            internal var bytesRead : Long = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)

                // A read of -1 marks end of stream and adds nothing; it is still returned
                // unchanged to the caller.
                this.bytesRead += if (bytesRead == -1L) 0 else bytesRead
                //设置进度回调：长度未知(-1)或为0时没有进度可算
                if (responseBody.contentLength() > 0) {
                    // Integer percent, so 512 bytes read of 2048 gives 512 * 100 / 2048 = 25.
                    val progress = this.bytesRead * 100 / responseBody.contentLength()
                    RxBus.getInstance().post("update_download_file_progress",FileLoadEvent(100L,progress))
                }
                return bytesRead
            }
        }
    }
}
