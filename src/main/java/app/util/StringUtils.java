/*
 * String helpers for URLs, decimals, character checks, HTML text length and lenient number
 * parsing. getTextLength strips script and style blocks, tags and whitespace, then passes the rest
 * through unescapeHtml. unescapeHtml replaces each entity in htmlEntities with the string at the
 * same index in htmlChars. parseIntSafe builds on parseDoubleSafe, and each parse helper returns
 * zero rather than throwing on text that is not a number.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    // html实体
    public static String[] htmlEntities = { "&quot;", "&amp;", "&lt;", "&gt;",
            "&nbsp;", "&ldquo;", "&rdquo;" };
    // html实体 对应的html
    public static String[] htmlChars = new String[] { "\"", "&", "<", ">", "",
            "“", "”" };

    /**
     * 获取网页的基本地址
     */
    public static String getBaseUrl(String url) {
        if (url == null)
            return "";

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // 去掉后面的参数
        int np = url.indexOf("?");
        if (np > 0) {
            url = url.substring(0, np);
        }

        int i;
        for (i = url.length() - 1; i >= 0; i--) {
            char c = url.charAt(i);
            if (c == '/' || c == '\\')
                break;
        }

        String basehttp = url.substring(0, i + 1);
        if (basehttp.equals("http://") || basehttp.equals("https://")) {
            basehttp=url+"/";
        }

        return basehttp;
    }

    /**
     * 截取指定位数的小数
     */
    public static String formatDecimal(float number, int decimal) {
        // Float.toString gives the shortest decimal form of the float, and toPlainString writes
        // forms like 1.0E-5 without an exponent. Extra digits are cut, not rounded: 3.14159f with
        // 2 gives 3.14, while 1.5f with 2 stays 1.5. A decimal of zero or less returns the plain
        // string unchanged.
        String str = new BigDecimal(Float.toString(number)).toPlainString();
        if (str.length() > decimal && decimal > 0) {
            String[] split = str.split("\\.");// 点为特殊符号 需要反斜杠
            String three = "";
            String two = "";
            if (split.length > 1) {
                two = split[1];
                if (two.length() > decimal) {
                    three = two.substring(0, decimal);
                    str = split[0] + "." + three;
                }
            }
        }
        return str;
    }
    /**
     * 是否由字母与数字组成
     */
    public static boolean isAlphanumeric(String text){
        // matches() needs the whole string to be ASCII letters or digits and at least one
        // character long, so an empty string gives false.
        Pattern p = Pattern.compile("[0-9a-zA-Z]{1,}");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * 是否仅仅纯数字
     */
    public static boolean isDigits(String text) {
        // Unlike isAlphanumeric, the * quantifier lets an empty string count as digits. Only the
        // ASCII characters 0-9 qualify.
        Pattern pattern= Pattern.compile("[0-9]*");
        Matcher isNum=pattern.matcher(text);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * 是否含有字母
     * @return true 表示含有字母  false 表示没有字母*/
    public static boolean containsLetter(String str)
    {
        // matches() covers the whole input and . stops at line terminators, so text with a line
        // break does not match even when it contains a letter.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(str);
        return m.matches();

    }

    /**
     * 返回文本的长度
     */
    public static int getTextLength(String str){
        String htmlStr = str; //含html标签的字符串
        String textStr ="";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        java.util.regex.Pattern p_space;
        java.util.regex.Matcher m_space;
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
        // \\s* can match empty text, but replaceAll still removes every whitespace run, and \\s
        // already covers tab, carriage return and newline.
        String regEx_space = "\\s*|\t|\r|\n";//定义空格回车换行符
        p_script = Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签
        p_html = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签
        p_space = Pattern.compile(regEx_space,Pattern.CASE_INSENSITIVE);
        m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); //过滤空格回车标签
        textStr = htmlStr;
        // Entities are decoded after whitespace is removed, so <p>a &amp; b</p> becomes a&b and
        // counts as 3.
        textStr=unescapeHtml(textStr);
        return textStr.trim().length();
    }

    public static String emptyToDash(String str){
        return TextUtils.isEmpty(str) ? "--" : str;
    }

    /**
     * 将Html实体符号转化为对应的Html符号
     */
    public static String unescapeHtml(String input) {
        String output = input;
        for (int i = 0; i < htmlEntities.length; i++) {
            // replaceAll reads each entity as a regex, which works because none of them contains a
            // metacharacter and no replacement contains $ or a backslash.
            output = output.replaceAll(htmlEntities[i], htmlChars[i]);
        }
        return output;
    }

    /**
     * 安全解析double，字符串为空或解析异常时返回0
     */
    public static double parseDoubleSafe(String s){
        if(TextUtils.isEmpty(s)) return 0.0;
        double data = 0.0;
        try {
            data = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 安全解析float，解析异常时返回0
     */
    public static float parseFloatSafe(String s){
        // Float.parseFloat throws for both null and empty input, and the catch turns either case
        // into 0.
        float data = 0;
        try {
            data = Float.parseFloat(s);
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * 安全解析int型
     */
    public static int parseIntSafe(String s){
        if(TextUtils.isEmpty(s)) return 0;
        double data = parseDoubleSafe(s);
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2, while non-numeric
        // text gives 0.
        return (int) Math.round(data);
    }

    /**
     * 将数组转化为List
     */
    public static List<String> toList(String[] args) {
        // A null array returns null, not an empty list. Otherwise the result is a new ArrayList
        // the caller may change.
        if (args != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < args.length; i++) {
                list.add(args[i]);
            }
            return list;
        }
        return null;
    }

}
