/*
 * Generic Gson envelope: callers read result.data, and any level of it may be null.
 */
package com.renlabex.cms.ad.upload.model

/**
 * 接口统一返回：{"status":"200","msg":"","result":{"data":...}}
 */
class Response<T> {
    var status: String? = null
    var msg: String? = null
    var result: Result<T>? = null

    class Result<T> {
        var data: T? = null
    }
}
