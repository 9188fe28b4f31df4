/*
 * Keeps the trade-login state for the whole process in one singleton: the current account, the
 * validate mode, a PIN flag and three account-type lists that are created on first use. Entrust
 * accounts are never cached. Each getter rebuilds them from DelegateDataBase.accountRows, reading
 * fixed columns 0 to 6 of each row, so results match the rows at the time of the call. The
 * remember-account flag is stored in preferences under IS_REMEMBER_ACCOUNT. Validate-mode options
 * and support come from app resources. Setters overwrite the fields directly, with no checks
 * beyond the type-1 rule in setAccountTypes.
 */
package app.stats

import android.text.TextUtils
import app.config.DelegateDataBase
import app.util.FeatureConfig
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.torvetor.trade.login.bean.AccountType
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.blankj.utilcode.util.Utils

object TradeAccountManager {
    /**
     * Null until setAccount is called. isAccountOne and hasAccount both read it.
     */
    private var account: String? = null
    private var validateMode: String = ""
    private var pinEnabled: Boolean = false
    /**
     * Lists for type 1, type 2 and every other type value. Each is built lazily by getAccountTypes
     * and replaced by setAccountTypes.
     */
    private var accountTypes: ArrayList<AccountType>? = null
    private var accountTypesOne: ArrayList<AccountType>? = null
    private var accountTypesTwo: ArrayList<AccountType>? = null

    /**
     * Parallel to accountTypeCodes: buildDefaultAccountTypes pairs them by index, so both arrays
     * must keep the same length and order. For example, index 2 pairs the third name with code
     * "3", not "2".
     */
    private val accountTypeNames = arrayOf("资金账号", "客户号", "上海A股", "上海B股", "深圳A股", "深圳B股", "股转A", "股转B")
    private val accountTypeCodes = arrayOf("0", "1", "3", "5", "2", "4", "9", "10")

    fun isPinEnabled(): Boolean {
        return pinEnabled
    }

    fun setPinEnabled(value: Boolean) {
        pinEnabled = value
    }

    /**
     * Builds a fresh login object from the account. Phone and password come from the first two
     * slots of savedAccount, so that array needs at least two entries.
     */
    fun buildLoginData(entrustAccount: EntrustAccount): TradeLoginDataVo {
        val loginData = TradeLoginDataVo()
        loginData.mobilePhone = DelegateDataBase.savedAccount[0]
        loginData.mobilePassword = DelegateDataBase.savedAccount[1]
        loginData.entrustName = FeatureConfig.getQsName()
        loginData.accountName = entrustAccount.accountName
        loginData.tradeMode = entrustAccount.mode
        loginData.depart = entrustAccount.departId
        loginData.account = entrustAccount.account
        loginData.accountType = entrustAccount.accountTypeId
        loginData.departCNName = entrustAccount.departCn
        loginData.accountTypeCNName = entrustAccount.accountTypeCn
        return loginData
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes the cached list. Any type
     * other than 1 or 2 (for example 0 or -1) shares the same default list.
     */
    fun getAccountTypes(type: Int): ArrayList<AccountType>? {
        when (type) {
            1 -> {
                if (accountTypesOne == null) {
                    accountTypesOne = buildDefaultAccountTypes()
                }
                return accountTypesOne
            }
            2 -> {
                if (accountTypesTwo == null) {
                    accountTypesTwo = buildDefaultAccountTypes()
                }
                return accountTypesTwo
            }
            else -> {
                if (accountTypes == null) {
                    accountTypes = buildDefaultAccountTypes()
                }
                return accountTypes
            }
        }
    }

    /**
     * Wraps the list that getAccountTypes gives for the type, which creates the default list if
     * none is stored yet.
     */
    fun getAccountTypeListData(type: Int): AccountTypeListData? {
        return when (type) {
            1 -> AccountTypeListData(getAccountTypes(type))
            2 -> AccountTypeListData(getAccountTypes(type))
            else -> AccountTypeListData(getAccountTypes(type))
        }
    }

    fun getAccount(): String? {
        return account
    }

    fun getValidateMode(): String {
        return validateMode
    }

    /**
     * Only row 0 is read. Its columns are passed to the constructor in the order 0, 1, 4, 3, 5, 2,
     * 6, with column 0 parsed to an int, so each row needs at least seven entries.
     */
    fun getFirstEntrustAccount(): EntrustAccount? {
        return if (DelegateDataBase.accountRows != null && !DelegateDataBase.accountRows.isEmpty()) {
            EntrustAccount(
                    Functions.parseInt(DelegateDataBase.accountRows[0][0]),
                    DelegateDataBase.accountRows[0][1],
                    DelegateDataBase.accountRows[0][4],
                    DelegateDataBase.accountRows[0][3],
                    DelegateDataBase.accountRows[0][5],
                    DelegateDataBase.accountRows[0][2],
                    DelegateDataBase.accountRows[0][6])
        } else {
            null
        }
    }

    /**
     * Uses the same column mapping for every row. It returns null, not an empty list, when there
     * are no rows.
     */
    fun getAllEntrustAccounts(): ArrayList<EntrustAccount>? {
        if (DelegateDataBase.accountRows != null && !DelegateDataBase.accountRows.isEmpty()) {
            val accounts = ArrayList<EntrustAccount>()
            for (i in DelegateDataBase.accountRows.indices) {
                accounts.add(EntrustAccount(Functions.parseInt(DelegateDataBase.accountRows[i][0]),
                        DelegateDataBase.accountRows[i][1],
                        DelegateDataBase.accountRows[i][4],
                        DelegateDataBase.accountRows[i][3],
                        DelegateDataBase.accountRows[i][5],
                        DelegateDataBase.accountRows[i][2],
                        DelegateDataBase.accountRows[i][6]))
            }
            return accounts
        } else {
            return null
        }
    }

    /**
     * A type of -1 returns every account. Otherwise rows match only when column 0 equals
     * type.toString() exactly: type 2 matches "2" but not "02". Rows exist but none match gives an
     * empty list, while no rows gives null.
     */
    fun getEntrustAccountsByType(type: Int): ArrayList<EntrustAccount>? {
        if (DelegateDataBase.accountRows != null && !DelegateDataBase.accountRows.isEmpty()) {
            if (type == -1) {
                return getAllEntrustAccounts()
            }
            val accounts = ArrayList<EntrustAccount>()
            for (i in DelegateDataBase.accountRows.indices) {
                if (DelegateDataBase.accountRows[i][0] == type.toString()) {
                    accounts.add(EntrustAccount(type,
                            DelegateDataBase.accountRows[i][1],
                            DelegateDataBase.accountRows[i][4],
                            DelegateDataBase.accountRows[i][3],
                            DelegateDataBase.accountRows[i][5],
                            DelegateDataBase.accountRows[i][2],
                            DelegateDataBase.accountRows[i][6]))
                }
            }
            return accounts
        } else {
            return null
        }
    }

    /**
     * The wrapped list may be null when accountRows is null or empty.
     */
    fun getEntrustAccountListData(type: Int): EntrustAccountListData {
        return EntrustAccountListData(getEntrustAccountsByType(type))
    }

    fun getValidateModeOptions(): Array<String> {
        return DzhApplication.getAppInstance().resources.getStringArray(R.array.TradeLoginYzfsHz)
    }

    /**
     * Builds a new list on every call. getAccountTypes is what caches it.
     */
    fun buildDefaultAccountTypes(): ArrayList<AccountType>? {
        val types = ArrayList<AccountType>()
        for (i in accountTypeNames.indices) {
            types.add(AccountType(accountTypeCodes[i], accountTypeNames[i]))
        }
        return types
    }

    /**
     * True only for exactly "1". TextUtils.equals returns false for a null account.
     */
    fun isAccountOne(): Boolean {
        return TextUtils.equals(account, "1")
    }

    fun hasAccount(): Boolean {
        // False for both null and the empty string.
        return account != null && account!!.isNotEmpty()
    }

    fun isValidateModeSupported(): Boolean {
        val resources = DzhApplication.getAppInstance().resources
        return resources.getBoolean(R.bool.SUPPORT_TRADELOGIN_YZFS)
    }

    /**
     * Returns true when the key has never been written.
     */
    fun isRememberAccount(): Boolean {
        val prefs = PrefsHelper.getInstance(Utils.getApp())
        return prefs.getBoolean("IS_REMEMBER_ACCOUNT", true)
    }

    fun setAccountTypes(accountTypeList: ArrayList<AccountType>, type: Int) {
        when (type) {
            // type 1 keeps its current list when an empty one comes in
            1 -> if (accountTypeList.size > 0) {
                accountTypesOne = accountTypeList
            }
            // Types 2 and other store the list as given, even an empty one. Because the field is
            // then non-null, getAccountTypes returns that list and does not rebuild the defaults.
            2 -> accountTypesTwo = accountTypeList
            else -> accountTypes = accountTypeList
        }
    }

    fun setAccount(value: String?) {
        account = value
    }

    fun setValidateMode(value: String) {
        validateMode = value
    }

    /**
     * Writes the same key that isRememberAccount reads.
     */
    fun setRememberAccount(value: Boolean) {
        val prefs = PrefsHelper.getInstance(Utils.getApp())
        prefs.putBoolean("IS_REMEMBER_ACCOUNT", value)
    }
}
