package com.torvetor.trade.geer.ssl

import android.content.Context

/**
 * 读取 assets 中的 SSL 证书
 */
object SslCertUtils {

    /** The PEM text of an assets file; empty when the context is missing or the file can't be read. */
    @JvmStatic
    fun getSSLCert(context: Context?, fileName: String): String {
        if (context == null) {
            return ""
        }
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ""
        }
    }
}
