/*
 * Builds the fixed list of personal-data entries together with how often each was collected, and
 * keeps those per-type counters in the "person_message_collect" SharedPreferences file through
 * SPUtils. getCollectItems creates ten PersonMessageCollectBean records in a fixed order, and each
 * one reads its counter through getCollectNum and converts it to a string. addCollectNum raises a
 * counter by one. The type string is both the bean's first field and the preference key, so the
 * two must match for a count to show up.
 */
package app.trade.function.v3

import app.util.FeatureConfig
import com.blankj.utilcode.util.SPUtils

class PersonMessageCollectUtil {

    companion object {
        /**
         * Counts are read when this runs, so a list built before a later addCollectNum call keeps
         * the old numbers and must be rebuilt to refresh. A type that was never incremented shows
         * "0".
         */
        fun getCollectItems(): List<PersonMessageCollectBean> {
            val items = mutableListOf<PersonMessageCollectBean>()
            items.add(
                PersonMessageCollectBean(
                    "type_phone",
                    "手机号",
                    "注册App",
                    "向您发送短信验证码，以验证您的身份；安全保障和行业监管要求",
                    getCollectNum("type_phone").toString()
                )
            )
            // This entry's text is prefixed with whatever FeatureConfig.getQsFlag() returns, so
            // the text varies with that value while the key stays type_login_account.
            items.add(
                PersonMessageCollectBean(
                    "type_login_account",
                    "${FeatureConfig.getQsFlag()}客户号、密码、资金账号、股东账号",
                    "交易登录",
                    "验证身份",
                    getCollectNum("type_login_account").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_person_finance_message",
                    "收入来源、财务状况、投资经验、风险偏好、投资目标、年龄、学历、家庭就业状况",
                    "风险评估",
                    "对您的风险承受能力进行评估",
                    getCollectNum("type_person_finance_message").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_transfer_accounts",
                    "银行账户、转入金额、转出金额",
                    "银证转账",
                    "从第三方存管银行账户向资金账户转入资金或从资金账户转出资金到第三方存管银行账户",
                    getCollectNum("type_transfer_accounts").toString()
                )
            )
            // This entry and the five after it (mac, system_version, imsi, iccid, app_version)
            // share the same scene and purpose text, and only the type and displayed name differ.
            items.add(
                PersonMessageCollectBean(
                    "type_imei",
                    "IMEI（Android）",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum("type_imei").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_mac",
                    "MAC地址",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum("type_mac").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_system_version",
                    "操作系统版本",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum("type_system_version").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_imsi",
                    "IMSI",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum("type_imsi").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_iccid",
                    "ICCID",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum("type_iccid").toString()
                )
            )
            items.add(
                PersonMessageCollectBean(
                    "type_app_version",
                    "交易终端软件名称及版本",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum("type_app_version").toString()
                )
            )
            return items;
        }

        /**
         * Returns 0 for any type with no stored value, including an unknown or misspelled key,
         * because getInt falls back to the given default.
         */
        fun getCollectNum(type: String): Int {
            val pref = SPUtils.getInstance("person_message_collect")
            return pref.getInt(type, 0)
        }


        /**
         * Reads the current count, which is 0 when the key is absent, and stores count plus one
         * under the same key. For example, 2 becomes 3, and a type that was never stored becomes 1
         * after the first call.
         */
        fun addCollectNum(type: String) {
            val pref = SPUtils.getInstance("person_message_collect")
            val num: Int = pref.getInt(type, 0)
            pref.put(type, num + 1)
        }


    }
}
