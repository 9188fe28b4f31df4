/*
 * Masks account and phone strings with asterisks and checks whether a string looks like a phone
 * number or a URL. The three mask functions read optional vararg lengths and fall back to
 * defaults. They leave strings no longer than the visible part unchanged and return the input as
 * is if anything throws. isPhone and isUrl compile their patterns on each call and match the whole
 * trimmed input.
 */
package app.util2

import java.util.regex.Pattern

/**
 * 压缩处理敏感信息
 */
object JumpChecker {

    /**
     * increase safety 对入参进行检查，压缩处理敏感信息
     *
     * @param encryptLength 末尾保留可见的位数，默认3
     * @return
     */
    @JvmStatic
    fun maskAccount(
        accountNumber: String,
        vararg encryptLength: Int
    ): String {
        val number = if (encryptLength.isNotEmpty()) encryptLength[0] else 3
        return try {
            // A string whose length is at most number, such as "123" with the default, comes back
            // unmasked.
            if (accountNumber.length > number) {
                val sb = StringBuffer(accountNumber.length)
                var index = 0
                for (c in accountNumber.toCharArray()) {
                    // index++ compares the old index, so the last number characters are kept:
                    // "12345678" with the default 3 gives "*****678".
                    if (index++ > accountNumber.length - (number + 1)) {
                        sb.append(c)
                    } else {
                        sb.append('*')
                    }
                }
                sb.toString()
            } else {
                accountNumber
            }
        } catch (e: Exception) {
            accountNumber
        }
    }


    /**
     * increase safety 对入参进行检查，压缩处理敏感信息
     *
     * @param encryptLength 第一个值为前面可见的位数（默认3），第二个值为后面可见的位数（默认4）
     * @return
     */
    @JvmStatic
    fun maskPhone(
        accountNumber: String,
        vararg encryptLength: Int
    ): String {
        val firstNumber = if (encryptLength.isNotEmpty()) encryptLength[0] else 3
        val lastNumber = if (encryptLength.size > 1) encryptLength[1] else 4
        return try {
            // Masking needs the string to be longer than the larger of the two visible counts; the
            // two visible parts may still overlap, leaving nothing masked, as with a
            // five-character input and the defaults.
            if (accountNumber.length > firstNumber.coerceAtLeast(lastNumber)) {
                val sb = StringBuffer(accountNumber.length)
                var index = 0
                for (c in accountNumber.toCharArray()) {
                    val position = index++
                    if (position < firstNumber || position > accountNumber.length - (lastNumber + 1)) {
                        sb.append(c)
                    } else {
                        sb.append('*')
                    }
                }
                sb.toString()
            } else {
                accountNumber
            }
        } catch (e: Exception) {
            accountNumber
        }
    }

    /**
     * increase safety 对入参进行检查，压缩处理敏感信息
     * 用星号隐藏前面的字符
     *
     * @param encryptLength 末尾保留的位数，默认3
     * @return
     */
    @JvmStatic
    fun maskWithStars(accountNumber: String, vararg encryptLength: Int): String {
        val number = if (encryptLength.isNotEmpty()) encryptLength[0] else 3
        return try {
            if (accountNumber.length > number) {
                val sb = StringBuffer(accountNumber.length)
                var index = 0
                for (c in accountNumber.toCharArray()) {
                    // Keeps only the trailing characters and prefixes exactly three asterisks,
                    // however many were dropped: "12345678" gives "***678".
                    if (index++ > accountNumber.length - (number + 1)) {
                        sb.append(c)
                    }
                }
                "***$sb"
            } else {
                accountNumber
            }
        } catch (e: Exception) {
            accountNumber
        }
    }

    /**
     * 是否是电话或手机号
     *
     * @param unknownStr
     * @return
     */
    fun isPhone(unknownStr: String): Boolean {
        return try {
            // Landline form: 3 or 4 digits, a hyphen, then 5 to 8 digits.
            val p1 = Pattern.compile("[0-9]{3,4}[-][0-9]{5,8}".trim())
            val m1 = p1.matcher(unknownStr.trim())

            // Mobile form: 11 digits starting with one of the listed prefixes, such as 13x, 15x
            // except 154, 18x, 17x up to 178, 147 or 145.
            val p2 = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}\$".trim())
            val m2 = p2.matcher(unknownStr.trim())

            m1.matches() || m2.matches()
        } catch (e: Exception) {
            false
        }
    }

    fun isUrl(url: String): Boolean {
        return try {
            val regex =
                "(((https|http)?://)?([a-z0-9]+[.])|(www.))" + // domain pattern
                "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)" // path pattern
            val pattern2 = Pattern.compile(regex.trim())
            val matcher = pattern2.matcher(url.trim())
            // matches() requires the whole trimmed string to fit, and a regex error or any other
            // exception yields false.
            matcher.matches()
        } catch (e: Exception) {
            false
        }
    }

}
