/*
 * Gives the path of a voice folder under the app's private files dir, without creating the folder.
 */
package com.renlabex.cms.utils

import com.renlabex.cms.App
import java.io.File

/**
 * 存储路径
 */
class StorageUtils {
    companion object {
        fun getVoicePath(): String = File(App.getContext().filesDir, "voice").absolutePath
    }
}
