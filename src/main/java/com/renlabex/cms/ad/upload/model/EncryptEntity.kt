/*
 * Gson target for getEncrypt responses, with one nullable encrypt string.
 */
package com.renlabex.cms.ad.upload.model

class EncryptEntity {
    var encrypt: String? = null
}
