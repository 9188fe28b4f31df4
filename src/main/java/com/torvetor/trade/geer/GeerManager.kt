/*
 * Single process-wide entry point to the SMF certificate manager for trading accounts. Each
 * account operation builds a fresh SmfManager with CERT_MGR_SIMPLE and initializes it through
 * initSmf, which passes the account id to buildConfig as the server id. Most operations do this on
 * the shared thread-pool executor, while prepareUser and validateUser run on the calling thread.
 * The only shared state is the root certificate array, read once when the singleton is created,
 * and lastTimeMillis.
 */
package com.torvetor.trade.geer

import com.torvetor.network.api.TorvetorNetworkApiImp
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.koal.smf.constant.CertMgrType
import com.koal.smf.constant.LogLevel

import core.client.main.network.DispatchConfig
import app.trade.TradeHelper

import app.callback.thread.pool.ThreadPoolHolder
import com.torvetor.trade.geer.ssl.SslCertUtils

import com.koal.smf.config.SmfConfig
import com.koal.smf.manager.SmfManager
import com.koal.smf.result.SmfResult

class GeerManager private constructor() {

    /**
     * Holds the time of the latest refreshLogin or renewLogin request, taken when the request is
     * made rather than when it finishes. It is written from the caller's thread without
     * synchronization.
     */
    var lastTimeMillis: Long = 0
    /**
     * Read once from root.pem, using the network API's context, when the singleton is built. The
     * same one-element array is handed to every config.
     */
    val sslCerts = arrayOf<String>(SslCertUtils.getSSLCert(TorvetorNetworkApiImp.getInstance().context, "root.pem"))

    companion object {
        private var instance: GeerManager? = null

        // Lazy singleton guarded by the companion's monitor, so concurrent first calls create only
        // one instance and read root.pem once.
        @Synchronized
        fun getInstance(): GeerManager {
            if (instance == null) {
                instance = GeerManager()
            }
            return instance as GeerManager
        }
    }

    fun login(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            // No manager is kept between calls; every operation works on its own newly created
            // SmfManager.
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            // Here SMF.login() is called before initSmf configures the manager, whereas the other
            // operations initialize first.
            SMF.login()
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    fun fetchCert(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    fun refreshLogin(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        // Stamped before the task is queued, so the value reflects the request even if the pool
        // thread has not started yet.
        lastTimeMillis = System.currentTimeMillis()
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    fun setupCert(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    /**
     * 获取 geerCid
     */
    fun getCid(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            SMF.getCid()
            StringBuilder().append("getCid")
            throw NullPointerException()
        }
    }

    /**
     * 删除证书
     */
    fun removeCert(removeCertId: String, tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    fun renewLogin(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        // Uses the same stamp as refreshLogin; the two share lastTimeMillis, so whichever was
        // called last wins.
        lastTimeMillis = System.currentTimeMillis()
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    fun checkLogin(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId: String = tradeLoginDataVo.account
            initSmf(SMF, userId)
            throw NullPointerException()
        }
    }

    /**
     * 退出登陆
     */
    fun logout(account: String, geerInterfaceCallBack: GeerCallback) {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
            val userId = account
            initSmf(SMF, userId)
            // Logout is issued on a manager freshly initialized for this account, not on the one
            // used at login.
            SMF.logout()
            throw NullPointerException()
        }
    }

    /**
     * 构建配置，serverId 为空时使用 "nsslgeer"
     */
    private fun buildConfig(serverId: String?): SmfConfig {
        // A null or empty id falls back to the fixed server id. For example, "A123" yields
        // SmfConfig("A123"), while null yields SmfConfig("nsslgeer").
        val builder = if (serverId.isNullOrEmpty()) {
            SmfConfig("nsslgeer")
        } else {
            SmfConfig(serverId)
        }
        builder.setRootCerts(sslCerts)
        builder.setLogLevel(LogLevel.DEBUG)
        // The version string is the app name and the version name joined by one space.
        builder.setAppVersion("${TradeHelper.getAppName()} ${TradeHelper.getVersionName()}") // 客户端版本

        // The check is null-only, so any non-null id gets the URLs, even when the default server
        // id was chosen. Both the smart URL and the cal URL point at the same dispatch server URL.
        if (serverId != null) {
            builder.setSmartUrl(DispatchConfig.getInstance().getServerUrl())
            builder.setCalUrl(DispatchConfig.getInstance().getServerUrl())
        }
        return builder
    }

    /**
     * Runs on the calling thread, unlike the executor-based operations.
     */
    fun prepareUser(userId: String): Boolean {
        val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
        initSmf(SMF, userId)
        throw NullPointerException()
    }

    private fun initSmf(SMF: SmfManager, userId: String): SmfResult {
        // Because userId is a non-null String, the config always receives the dispatch URLs and
        // uses the account id as its server id.
        val config = buildConfig(userId)
        SMF.initialize(config)

        StringBuilder().append("initSmf")

        throw NullPointerException()
    }


    /**
     * 验证账号
     */
    fun validateUser(userId: String): Boolean {
        // Same steps as prepareUser, also on the calling thread.
        val SMF = SmfManager(CertMgrType.CERT_MGR_SIMPLE)
        initSmf(SMF, userId)
        throw NullPointerException()
    }

}
