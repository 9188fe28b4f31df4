package app.solvaria

/**
 * A default instance is always isInvalid; hasPin and modifyPwdNeedReopen never affect validity.
 */
data class SolvaRia(
    val mode: Int = -1,
    val account: String = "",
    val accountType: String = "",
    val encryptIv: String = "",
    val encryptContent: String = "",
    @get:JvmName("hasPin") val hasPin: Boolean = false,
    @get:JvmName("isModifyPwdNeedReopen") var modifyPwdNeedReopen: Boolean = false
) {

    /**
     * True when the mode is unset or any of the text fields is empty.
     */
    val isInvalid: Boolean
        get() = mode == -1 || account.isEmpty() || accountType.isEmpty() || encryptIv.isEmpty() || encryptContent.isEmpty()

    /** The trade password changed since the finger login was opened: it must be opened again. */
    fun isPwdModified(): Boolean = modifyPwdNeedReopen

    fun setHasModifyPwd(modified: Boolean) {
        modifyPwdNeedReopen = modified
    }

    /** The password and pin are stored encrypted (a complete record). */
    fun isSmEncrypted(): Boolean = !isInvalid
}
