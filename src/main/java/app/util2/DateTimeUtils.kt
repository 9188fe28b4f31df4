/*
 * Parses, formats and compares date strings with SimpleDateFormat in the default locale and time
 * zone. Most methods take a pattern, falling back to yyyy-MM-dd HH:mm:ss when the optional vararg
 * is omitted. They turn strings into Dates through parseDate, then compare calendar fields or
 * instants. Failures are caught and yield false, null or an empty string instead of an exception.
 * getRelativeDateDesc layers isToday and isYesterday over convertDateFormat.
 */
package app.util2

import android.text.TextUtils
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具类
 */
object DateTimeUtils {
    /**
     * 判断该时间是否是今天的
     *
     * @param date
     * @param formatType 时间格式，如果不传默认为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    fun isToday(date: String, vararg formatType: String): Boolean {
        var isToday = false
        if (TextUtils.isEmpty(date)) {
            return isToday
        }
        // Only the first vararg pattern is used; any further ones are ignored.
        val format = if (formatType.isNotEmpty()) formatType[0] else "yyyy-MM-dd HH:mm:ss"
        try {
            val oriDate = parseDate(date, format)
            if (oriDate != null) {
                // DateUtils.isToday compares against the device's current day in its default time
                // zone.
                isToday = DateUtils.isToday(oriDate.time)
            }
        } catch (ignored: Exception) {
        }
        return isToday
    }

    /**
     * 判断该时间是否是昨天的
     *
     * @param date
     * @param formatType 时间格式，如果不传默认为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    fun isYesterday(date: String, vararg formatType: String): Boolean {
        var isYesterday = false
        if (TextUtils.isEmpty(date)) {
            return isYesterday
        }
        val format = if (formatType.isNotEmpty()) formatType[0] else "yyyy-MM-dd HH:mm:ss"
        try {
            val calendar = Calendar.getInstance()
            // Subtracting one day from now gives a moment in yesterday; only its year, month and
            // day matter to isSameDay.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val yesterday = calendar.time
            val oriDate = parseDate(date, format)
            if (oriDate != null) {
                isYesterday = isSameDay(oriDate, yesterday)
            }
        } catch (ignored: Exception) {
        }
        return isYesterday
    }

    /**
     * 判断两个时间是否是同一天的
     *
     * @param date1
     * @param date2
     * @return
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date1
        val calendar2 = Calendar.getInstance()
        calendar2.time = date2
        // Compares calendar fields in the default time zone, not elapsed time: 23:59 and 00:01 on
        // the next day count as different days though they are two minutes apart.
        return calendar[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar[Calendar.MONTH] == calendar2[Calendar.MONTH] && calendar[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
    }

    /**
     * 判断该时间是否早于昨天零点
     *
     * @param date
     * @param formatType 时间格式，如果不传默认为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    fun isBeforeYesterday(date: String, vararg formatType: String): Boolean {
        var isBeforeToday = false
        if (TextUtils.isEmpty(date)) {
            return isBeforeToday
        }
        val format = if (formatType.isNotEmpty()) formatType[0] else "yyyy-MM-dd HH:mm:ss"
        try {
            val oriDate = parseDate(date, format)
            val cal = Calendar.getInstance()
            // Builds yesterday at 00:00:00. If it is now the 10th, a date on the 8th gives true
            // and the 9th at 08:00 gives false; an unparseable date leaves the result false.
            cal.add(Calendar.DAY_OF_MONTH, -1)
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            val yesterday = cal.time
            isBeforeToday = oriDate != null && oriDate.before(yesterday)
        } catch (ignored: Exception) {
        }
        return isBeforeToday
    }

    /**
     * 判断时间大小,HH:mm:ss
     *
     * @param time
     * @return 当前时间在参数之后返回true
     */
    fun isTimeAfterNow(time: String): Boolean {
        // Returns true when the current moment is later than today at the given H:m:s: at 10:00,
        // "09:30:00" gives true and "11:00:00" gives false. Fewer than three parts or a non-number
        // throws inside the try and gives false.
        var isbigTime = false
        try {
            val calendar = Calendar.getInstance()
            val times = time.split(":")
            val calendarTime = Calendar.getInstance()
            // The calendar keeps today's date and the current milliseconds; only hour, minute and
            // second are replaced.
            calendarTime[Calendar.HOUR_OF_DAY] = times[0].toInt()
            calendarTime[Calendar.MINUTE] = times[1].toInt()
            calendarTime[Calendar.SECOND] = times[2].toInt()
            isbigTime = calendar.after(calendarTime)
        } catch (e: Exception) {
        }
        return isbigTime
    }

    /**
     * 获取该时间与今天/昨天对比的描述
     * 如果时间是今天就返回今天，是昨天就返回昨天，都不是这两个的话就返回yyyy/MM/dd的格式
     *
     * @param date
     * @param formatType 时间格式，如果不传默认为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    fun getRelativeDateDesc(date: String, vararg formatType: String): String {
        return if (TextUtils.isEmpty(date)) {
            ""
        } else {
            val format = if (formatType.isNotEmpty()) formatType[0] else "yyyy-MM-dd HH:mm:ss"
            var desTime = ""
            try {
                // The resolved pattern is passed on so that isToday and isYesterday parse the date
                // the same way.
                if (isToday(date, format)) {
                    desTime = "今天"
                } else if (isYesterday(date, format)) {
                    desTime = "昨天"
                } else {
                    // A date that is neither today nor yesterday, or one that fails to parse, ends
                    // here; convertDateFormat returns an empty string when parsing fails.
                    desTime = convertDateFormat(date, format, "yyyy/MM/dd")
                }
            } catch (ignored: Exception) {
            }
            desTime
        }
    }

    /**
     * 判断某一时间是否在一个区间内
     *
     * @param date
     * @param formatType 时间格式
     * @return
     */
    @JvmStatic
    fun isBetween(date: String, startDate: String, endDate: String, formatType: String): Boolean {
        var inRange = false
        try {
            val oriDate = parseDate(date, formatType)
            val startTime = parseDate(startDate, formatType)
            val endTime = parseDate(endDate, formatType)
            // Both bounds are exclusive, so a date equal to startDate or endDate is out of range.
            // An unparseable bound makes Date.after or before throw on null, which is caught, so
            // the result is false.
            if (oriDate != null) {
                //在阶段之中的条件是 1、在开始时间之后 2、在结束时间之前
                if (oriDate.after(startTime) && oriDate.before(endTime)) {
                    inRange = true
                }
            }
        } catch (ignored: Exception) {
        }
        return inRange
    }

    /**
     * 判断某一时间是否在某个时间之后
     *
     * @param date
     * @param formatType 时间格式
     * @return
     */
    fun isStarted(date: String, startDate: String, formatType: String): Boolean {
        var isAfter = false
        try {
            val oriDate = parseDate(date, formatType)
            val startTime = parseDate(startDate, formatType)
            if (oriDate != null) {
                // The check is strictly after, so a date equal to startDate is not started; an
                // unparseable startDate ends in false the same way as in isBetween.
                isAfter = oriDate.after(startTime)
            }
        } catch (ignored: Exception) {
        }
        return isAfter
    }

    /**
     * 判断某一时间是否在某个时间之前
     *
     * @param date
     * @param formatType 时间格式
     * @return
     */
    fun isEnded(date: String, endDate: String, formatType: String): Boolean {
        var isBefore = false
        try {
            val oriDate = parseDate(date, formatType)
            val endTime = parseDate(endDate, formatType)
            if (oriDate != null) {
                // The check is strictly before endDate, so equal instants give false, and an
                // unparseable endDate gives false.
                isBefore = oriDate.before(endTime)
            }
        } catch (ignored: Exception) {
        }
        return isBefore
    }

    /**
     * 将当前时间格式化成指定格式
     *
     * @param formatType 时间格式
     * @return
     */
    @JvmStatic
    fun formatNow(formatType: String): String {
        var formatDate = ""
        try {
            val nowTime = Date(System.currentTimeMillis())
            // An invalid pattern makes formatDate return an empty string, which is returned here
            // too.
            formatDate = formatDate(nowTime, formatType)
        } catch (ignored: Exception) {
        }
        return formatDate
    }

    /**
     * 判断两个时间是否是同一天的
     *
     * @param formatType 时间格式，如果不传默认为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    fun isSameDay(date1: String, date2: String, vararg formatType: String): Boolean {
        var isSameDay = false
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return isSameDay
        }
        val format = if (formatType.isNotEmpty()) formatType[0] else "yyyy-MM-dd HH:mm:ss"
        try {
            val date1Time = parseDate(date1, format)
            val date2Time = parseDate(date2, format)
            // Both strings must parse with the same pattern; if either fails, the days are treated
            // as different.
            if (date1Time != null && date2Time != null) {
                isSameDay = isSameDay(date1Time, date2Time)
            }
        } catch (ignored: Exception) {
        }
        return isSameDay
    }

    /**
     * 把字符串转为日期
     */
    fun parseDate(dateStr: String, formatType: String): Date? {
        var date: Date? = null
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads. An invalid pattern throws here and is caught, giving null.
            val sdf = SimpleDateFormat(formatType, Locale.getDefault())
            // parse is lenient by default and reads from the start of the string, so a day 30 in
            // February rolls into March and trailing text after a complete match is ignored.
            date = sdf.parse(dateStr)
        } catch (ignored: Exception) {
        }
        return date
    }

    /**
     * 把日期转为字符串
     */
    fun formatDate(date: Date, formatType: String): String {
        var dateStr = ""
        try {
            val sdf = SimpleDateFormat(formatType, Locale.getDefault())
            dateStr = sdf.format(date)
        } catch (ignored: Exception) {
        }
        return dateStr
    }

    /**
     * 将日期格式转成其他的日期格式
     *
     * @param oriDate          需要转化的日期
     * @param oriFormatType    原有的日期格式
     * @param resultFormatType 需要转化后的日期格式
     */
    fun convertDateFormat(
        oriDate: String,
        oriFormatType: String,
        resultFormatType: String
    ): String {
        var resultDate = ""
        try {
            val date = parseDate(oriDate, oriFormatType)
            // Unparseable input yields an empty string rather than the original text.
            if (date == null) {
                resultDate = ""
            } else {
                val simpleDateFormat = SimpleDateFormat(
                    resultFormatType,
                    Locale.getDefault()
                )
                resultDate = simpleDateFormat.format(date)
            }
        } catch (ignored: Exception) {
        }
        return resultDate
    }

    /**
     * These four functions are plain aliases of convertDateFormat; formatDate with three Strings
     * is told apart from formatDate(Date, String) by its argument count and types.
     */
    fun convert(oriDate: String, oriFormatType: String, resultFormatType: String) = convertDateFormat(oriDate, oriFormatType, resultFormatType)

    fun convertFormat(oriDate: String, oriFormatType: String, resultFormatType: String) = convertDateFormat(oriDate, oriFormatType, resultFormatType)

    fun formatTime(oriDate: String, oriFormatType: String, resultFormatType: String) = convertDateFormat(oriDate, oriFormatType, resultFormatType)

    fun formatDate(oriDate: String, oriFormatType: String, resultFormatType: String) = convertDateFormat(oriDate, oriFormatType, resultFormatType)
}
