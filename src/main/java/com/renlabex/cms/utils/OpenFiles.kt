/*
 * Turns a file path into a view Intent and starts it. openFile checks the path, tests the file's
 * full path string against suffix arrays loaded from resources in a fixed order, and hands the
 * file to the first matching builder, then starts the returned Intent through the application
 * context. Each builder makes an ACTION_VIEW Intent with FLAG_ACTIVITY_NEW_TASK and a fixed MIME
 * type; the flag is needed because the start comes from a non-Activity context. Every builder
 * except the HTML one takes a FileProvider content URI plus a read grant from API 24 (N) on, and a
 * file URI below that. Nothing is kept between calls.
 */
package com.renlabex.cms.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.text.TextUtils
import com.renlabex.cms.App
import com.renlabex.cms.R
import java.io.File

/**
 * Stateless helpers that build a view Intent for a file and pick one from the file's suffix. Every
 * provider lookup and every start uses the context returned by App.getContext().
 */
object OpenFiles {

    /**
     * 获取html文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getHtmlFileIntent(file: File): Intent {
        val uri = Uri.parse(file.toString())
                .buildUpon()
                .encodedAuthority("com.android.htmlfileprovider")
                .scheme("content")
                .encodedPath(file.toString())
                .build()

        return Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setDataAndType(uri, "text/html")
        }
    }

    /**
     * 获取图片文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getImageFileIntent(file: File): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(),
                        "com.jalbetra.news.fileprovider", file)
                // Without this grant, the receiving app could not open the content URI and would
                // fail with a permission error.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            // The wildcard subtype lets any image viewer match, whatever the exact format.
            setDataAndType(uri, "image/*")
        }
    }

    /**
     * 获取pdf文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getPdfFileIntent(file: File): Intent {
        // The literal action and category strings equal ACTION_VIEW and CATEGORY_DEFAULT. This
        // gives the same Intent shape as the image builder, differing only in MIME type.
        return Intent("android.intent.action.VIEW").apply {
            addCategory("android.intent.category.DEFAULT")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(), "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "application/pdf")
        }
    }

    /**
     * 获取文本文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getTextFileIntent(file: File): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(), "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            // text/plain is used for every suffix in the text array, whatever the file's real
            // encoding or format.
            setDataAndType(uri, "text/plain")
        }
    }

    /**
     * 获取音频文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getAudioFileIntent(file: File): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            // CLEAR_TOP with NEW_TASK: if the target activity already runs in its task, the
            // activities above it are finished rather than a second copy being stacked. The two
            // extras are put as int 0; only the receiving player decides what they mean.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("oneshot", 0)
            putExtra("configchange", 0)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(), "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "audio/*")
        }
    }

    /**
     * 获取视频文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getVideoFileIntent(file: File): Intent {
        return Intent("android.intent.action.VIEW").apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("oneshot", 0)
            putExtra("configchange", 0)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(App.getContext(), "com.jalbetra.news.fileprovider", file)

                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "video/*")
        }
    }

    /**
     * 获取chm文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getChmFileIntent(file: File): Intent {
        return Intent("android.intent.action.VIEW").apply {
            addCategory("android.intent.category.DEFAULT")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(), "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            // The type is a non-standard x- MIME type, so only apps that declare a filter for it
            // will match.
            setDataAndType(uri, "application/x-chm")
        }
    }

    /**
     * 获取word文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getWordFileIntent(file: File): Intent {
        return Intent("android.intent.action.VIEW").apply {
            addCategory("android.intent.category.DEFAULT")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(), "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "application/msword")
        }
    }

    /**
     * 获取excel文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getExcelFileIntent(file: File): Intent {
        return Intent("android.intent.action.VIEW").apply {
            addCategory("android.intent.category.DEFAULT")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(),
                        "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "application/vnd.ms-excel")
        }
    }

    /**
     * 获取ppt文件Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getPPTFileIntent(file: File): Intent {
        return Intent("android.intent.action.VIEW").apply {
            addCategory("android.intent.category.DEFAULT")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(),
                        "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "application/vnd.ms-powerpoint")
        }
    }

    /**
     * 获取安装app(apk)Intent
     *
     * @param file 文件
     * @return Intent
     */
    fun getApkFileIntent(file: File): Intent {
        // Setting the action after construction gives the same result as passing it to the
        // constructor. The package-archive type routes the Intent to a package installer.
        return Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Intent.ACTION_VIEW
            var uri: Uri
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(App.getContext(),
                        "com.jalbetra.news.fileprovider", file)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            setDataAndType(uri, "application/vnd.android.package-archive")
        }
    }

    /**
     * Returns true at the first suffix the string ends with, and false if none match or the array
     * is empty. Matching is a plain, case-sensitive endsWith. For example, "/a/b.JPG" does not
     * match ".jpg", and a suffix without a dot such as "png" would also match "apng".
     */
    private fun checkEndsWithInStringArray(s: String, suffixes: Array<String>): Boolean {
        suffixes.forEach {
            if (s.endsWith(it)) {
                return true
            }
        }
        return false
    }

    /**
     * 根据文件后缀名打开文件
     */
    fun openFile(path: String) {
        // An empty path shows a toast and returns before any File is created.
        if (TextUtils.isEmpty(path)) {
            AppUtils.showToast(App.getContext(), "文件不存在")
            return
        }
        val file = File(path)
        // isFile is false both for a missing path and for a directory, so both cases end in the
        // final toast.
        if (file.isFile) {
            val intent: Intent
            // The whole path string is tested, not just the file name, but since only endsWith is
            // used, only its tail matters.
            val end = file.toString()
            // The arrays are tested in this order and the first match wins, so a suffix listed in
            // two arrays opens with the earlier builder. Each branch reloads its array from
            // resources on every call. startActivity throws ActivityNotFoundException if no
            // installed app handles the Intent, and nothing here catches it.
            if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingImage))) {
                intent = getImageFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingWebText))) {
                intent = getHtmlFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingPackage))) {
                intent = getApkFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingAudio))) {
                intent = getAudioFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingVideo))) {
                intent = getVideoFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingText))) {
                intent = getTextFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingPdf))) {
                intent = getPdfFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingWord))) {
                intent = getWordFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingExcel))) {
                intent = getExcelFileIntent(file)
                App.getContext().startActivity(intent)
            } else if (checkEndsWithInStringArray(end, App.getContext().resources.getStringArray(R.array.fileEndingPPT))) {
                intent = getPPTFileIntent(file)
                App.getContext().startActivity(intent)
            } else {
                // Reached when the file exists but its path matches none of the ten suffix arrays.
                AppUtils.showToast(App.getContext(), "无法打开，请安装相应的软件！")
            }
        } else {
            AppUtils.showToast(App.getContext(), "对不起，这不是文件")
        }
    }
}
