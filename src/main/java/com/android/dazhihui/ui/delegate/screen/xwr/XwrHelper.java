package com.android.dazhihui.ui.delegate.screen.xwr;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 小微融 helpers: the entry of the trade menu and the values its pages show. */
public class XwrHelper {

    /** Opens XwrMenu when the account's 小微融 state (1739) starts with "1" (opened). */
    public static void open(Activity activity, char[] status) {
        if (status.length > 0 && status[0] == '1') {
            activity.startActivity(new Intent(activity, XwrMenu.class));
        } else {
            Toast.makeText(activity, "您尚未开通小微融业务", Toast.LENGTH_SHORT).show();
        }
    }

    public static String formatText(String text) {
        return text == null || text.trim().length() == 0 ? "--" : text.trim();
    }

    /** price x quantity to two decimals; "--" when either is not a number. */
    public static String computeValue(String price, String quantity) {
        try {
            return new BigDecimal(price.trim()).multiply(new BigDecimal(quantity.trim()))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "--";
        }
    }

    /** The day (yyyyMMdd) that is days after applyDate (yyyyMMdd); applyDate when either is not valid. */
    public static String calcExpireDate(String applyDate, String days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(applyDate));
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days.trim()));
            return format.format(calendar.getTime());
        } catch (ParseException | RuntimeException e) {
            return applyDate == null ? "" : applyDate;
        }
    }
}
