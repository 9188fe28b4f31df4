/*
 * Helpers for request signing, period and status labels, and date strings. sortByKey turns a
 * parameter map into a list ordered by key while ignoring case, which is the input type signParams
 * expects. signParams hashes entries in the order given, so sorting first decides the signed text.
 * The period helpers map the same five labels to the codes 1 to 5 and back, and getStartDate
 * accepts those labels, while unrecognised codes and labels fall back to an empty string, zero or
 * "--".
 */
package app.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

import com.android.dazhihui.util.NumberUtils;

public class CommonUtils {
    /**
     * @param dateStr      输入日期
     * @param readFormat   输入日期格式
     * @param writeFormat  输出日期格式
     */
    public static String convertDateFormat(String dateStr,String readFormat,String writeFormat){
        // Returns an empty string when dateStr does not fit readFormat, because the ParseException
        // is swallowed. Both formatters are built fresh on each call, and SimpleDateFormat parses
        // leniently by default, so out-of-range fields roll over.
        String formatDate = "";

        SimpleDateFormat readSdf = new SimpleDateFormat(readFormat);
        SimpleDateFormat writeSdf = new SimpleDateFormat(writeFormat);

        try {
            formatDate = writeSdf.format(readSdf.parse(dateStr));
        } catch (ParseException e) {

        }

        return formatDate;
    }

    /**
     * 返回创建的签名参数
     */
    public static Map<String, String> createSignParams() {
        Map<String, String> params = new HashMap<>();
        //获取当前时间的时间戳为签名参数的一部分，精确到毫秒，13位
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);

        String nonce = NonceUtil.generateNonce();
        params.put("nonce", nonce);

        return params;
    }

    /**
     * 设置开始日期
     *
     * @param period: 一周、半个月、一个月、三个月、六个月
     */
    public static String getStartDate(String period) {
        String startDate;
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient, so stepping past the start of a month rolls back. On day 3, one
        // week back sets day -4, which becomes the 26th of a 30-day previous month. Going back one
        // month from day 31 into a 30-day month rolls forward to the first of the month after it.
        // An unlisted label leaves today's date.
        switch (period) {
            case "一周":
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
                break;
            case "半个月":
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 15);
                break;
            case "一个月":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                break;
            case "三个月":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
                break;
            case "六个月":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 6);
                break;
        }
        startDate = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return startDate;
    }

    /**
     * 获取错误信息的提示
     */
    public static String getErrorMessage(String error) {
        String msg = "";
        // Codes outside 100001 to 100007 return an empty string, so callers need their own
        // fallback text.
        switch (error) {
            case "100001":
                msg = "签名错误";
                break;
            case "100002":
                msg = "参数错误";
                break;
            case "100003":
                msg = "无数据";
                break;
            case "100004":
                msg = "解密失败";
                break;
            case "100005":
                msg = "登陆委托失败";
                break;
            case "100006":
                msg = "适当性判断，不符合要求";
                break;
            case "100007":
                msg = "没有配股额度";
                break;
            default:
                break;
        }

        return msg;
    }

    /**
     * 获取签名的字符串
     */
    public static String signParams(List<Map.Entry<String, String>> data) {
        // Stays empty if anything in the loop or the digest throws.
        String sign = "";
        try {
            StringBuilder ret = new StringBuilder();
            for (Map.Entry<String, String> entry : data) {
                // Entries with an empty key or an empty value are left out. For a=1, b=(empty),
                // c=3 the text before the key entry is a:1,c:3, and the MD5 digest comes back as
                // 32 upper-case hex characters.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        ret.append(key).append(":").append(value).append(",");
                    }
                }
            }
            ret.append("key:").append("YOUR_SIGN_KEY");

            sign = DigestUtils.md5Hex(ret.toString()).toUpperCase();
        } catch (Exception e) {

        }
        return sign;
    }

    /**
     * 根据期限编码获取期限标签
     */
    public static String getPeriodLabel(String periodCode) {
        String label = "";
        // Any code outside 1 to 5 leaves the label empty.
        int code = NumberUtils.toInt(periodCode);
        switch (code) {
            case 1:
                label = "一周";
                break;
            case 2:
                label = "半个月";
                break;
            case 3:
                label = "一个月";
                break;
            case 4:
                label = "三个月";
                break;
            case 5:
                label = "六个月";
                break;
        }
        return label;
    }

    /**
     * 获取期限编码
     */
    public static int getPeriodCode(String periodLabel) {
        // The inverse of getPeriodLabel. An unrecognised label gives 0, a code getPeriodLabel has
        // no label for.
        int code = 0;
        switch (periodLabel) {
            case "一周":
                code = 1;
                break;
            case "半个月":
                code = 2;
                break;
            case "一个月":
                code = 3;
                break;
            case "三个月":
                code = 4;
                break;
            case "六个月":
                code = 5;
                break;
        }
        return code;
    }

    /**
     * 获取不同的触发状态
     */
    public static String getTriggerStatus(String outcome) {
        // Only the outcomes 0 and 1 have labels, and anything else shows --.
        String triggerStatus = "--";
        switch (outcome) {
            case "0":
                triggerStatus = "触发失败";
                break;
            case "1":
                triggerStatus = "触发成功";
                break;
        }
        return triggerStatus;
    }

    /**
     * 按键名排序（忽略大小写）
     */
    public static List<Map.Entry<String, String>> sortByKey(Map<String, String> mapData) {
        List<Map.Entry<String, String>> list_Data = new ArrayList<Map.Entry<String, String>>(mapData.entrySet());

        // Collections.sort is stable, so keys that are equal when case is ignored keep the order
        // of the map's entry set, which a HashMap leaves unspecified. A null key throws from
        // compareToIgnoreCase.
        Collections.sort(list_Data, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareToIgnoreCase(o2.getKey());
            }

        });
        return list_Data;
    }

}
