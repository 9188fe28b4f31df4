package com.torvetor.errorInfoUpload

import android.util.Log
import com.android.dazhihui.DzhApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 错误信息上报：each error (code, message, account) is recorded with its time in
 * files/error_info.log; upload() sends the recorded lines on (to the system log, this build has
 * no collecting server) and empties the file.
 */
class ErrorInfoUploadUtils private constructor() {

    private val file: File
        get() = File(DzhApplication.getApplicationInstance().filesDir, "error_info.log")

    @Synchronized
    fun upload(code: String, message: String, account: String?) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        file.appendText("$time\t$code\t${account ?: ""}\t${message.replace('\n', ' ')}\n")
    }

    @Synchronized
    fun upload() {
        if (!file.isFile) return
        file.readLines().forEach { Log.w("ErrorInfoUpload", it) }
        file.delete()
    }

    companion object {
        private val shared = ErrorInfoUploadUtils()

        fun getInstance(): ErrorInfoUploadUtils = shared
    }
}
