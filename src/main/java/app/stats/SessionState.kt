/*
 * Holds login session values as plain fields of a process-wide singleton, read and written through
 * getters and setters without any synchronization. clear resets the session identity and timing
 * fields, while some fields outlive it. The two handshake durations can only be recorded, not read
 * back.
 */
package app.stats

object SessionState {
    private var accountName: String? = null
    /**
     * Longs start at 0 and strings at null, the same values clear writes, so a fresh session and a
     * cleared one read alike for the cleared fields.
     */
    private var expireTime: Long = 0
    private var heartbeatTime: Long = 0
    private var lastSyncTime: Long = 0
    private var loginTime: Long = 0
    private var serverTime: Long = 0
    private var sessionId: Long = 0
    private var sessionKey: String? = null
    private var startTime: Long = 0
    private var syncCount: Long = 0
    private var token: String? = null
    private var tradeTime: Long = 0
    private var d0Cost: Long = 0
    private var deCost: Long = 0

    /**
     * Resets the expire, login, heartbeat, server and sync times, the session id, sync count,
     * token, account name and session key; startTime, tradeTime, d0Cost and deCost keep their
     * values.
     */
    fun clear() {
        expireTime = 0
        loginTime = 0
        heartbeatTime = 0
        sessionId = 0
        serverTime = 0
        lastSyncTime = 0
        syncCount = 0
        token = null
        accountName = null
        sessionKey = null
    }

    fun getAccountName(): String? = accountName

    fun getExpireTime(): Long = expireTime

    fun getHeartbeatTime(): Long = heartbeatTime

    fun getLoginTime(): Long = loginTime

    fun getServerTime(): Long = serverTime

    fun getSessionId(): Long = sessionId

    fun getSessionKey(): String? = sessionKey

    fun getStartTime(): Long = startTime

    fun getSyncCount(): Long = syncCount

    fun getToken(): String? = token

    fun getTradeTime(): Long = tradeTime

    fun setAccountName(accountName: String?) {
        this.accountName = accountName
    }

    fun setExpireTime(expireTime: Long) {
        this.expireTime = expireTime
    }

    fun setHeartbeatTime(heartbeatTime: Long) {
        this.heartbeatTime = heartbeatTime
    }

    fun setLoginTime(loginTime: Long) {
        this.loginTime = loginTime
    }

    fun setServerTime(serverTime: Long) {
        this.serverTime = serverTime
    }

    fun setSessionKey(sessionKey: String?) {
        this.sessionKey = sessionKey
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setSyncCount(syncCount: Long) {
        this.syncCount = syncCount
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun setTradeTime(tradeTime: Long) {
        this.tradeTime = tradeTime
    }

    /** Milliseconds the D0 (session key) handshake of the SM connection took. */
    fun recordD0Cost(cost: Long) {
        d0Cost = cost
    }

    /** Milliseconds the DE (certificate exchange) handshake of the SM connection took. */
    fun recordDeCost(cost: Long) {
        deCost = cost
    }
}
