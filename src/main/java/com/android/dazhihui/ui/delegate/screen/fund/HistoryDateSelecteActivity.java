/*
 * Lets the client pick the start and end dates of a history query and returns them. init sets both
 * pickers from the extras, or else from a range that runs from one month back to today. The
 * confirm button compares the two dates as yyyyMMdd integers and refuses a start later than the
 * end. Otherwise it finishes with result code 1 and the two dates as dash-joined text.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Calendar;

/**
 * 历史查询日期选择: picks a start and an end date (opening on "parm_sDate"/"parm_eDate", yyyyMMdd,
 * else the last month) and answers result code 1 with "startdate" and "enddate" as
 * year-month-day joined by dashes.
 */
public class HistoryDateSelecteActivity extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public DatePicker startPicker;
    public DatePicker endPicker;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.history_date_select_activity);
        ((DzhHeader) findViewById(R.id.mainmenu_upbar)).setup(this, this);
        startPicker = (DatePicker) findViewById(R.id.dp_start);
        endPicker = (DatePicker) findViewById(R.id.dp_end);
        // The fallback range ends today and starts one calendar month earlier; Calendar clamps the
        // day when the earlier month is shorter.
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -1);
        setDate(startPicker, getIntent().getStringExtra("parm_sDate"), start);
        setDate(endPicker, getIntent().getStringExtra("parm_eDate"), end);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal dates pass, so a one-day range is allowed.
                if (dateValue(startPicker) > dateValue(endPicker)) {
                    promptTrade("起始日期不能晚于结束日期。");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("startdate", dateText(startPicker));
                data.putExtra("enddate", dateText(endPicker));
                setResult(1, data);
                finish();
            }
        });
    }

    /** A yyyyMMdd value (other characters are skipped) sets the picker, else the fallback does. */
    private void setDate(DatePicker picker, String value, Calendar fallback) {
        // Non-digits are dropped first, so a value written with dashes or slashes also works; any
        // length other than eight uses the fallback.
        String digits = value == null ? "" : value.replaceAll("\\D", "");
        if (digits.length() == 8) {
            // DatePicker months are zero-based, hence the minus one on the month part.
            picker.updateDate(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
                    Integer.parseInt(digits.substring(6, 8)));
        } else {
            picker.updateDate(fallback.get(Calendar.YEAR), fallback.get(Calendar.MONTH), fallback.get(Calendar.DAY_OF_MONTH));
        }
    }

    private int dateValue(DatePicker picker) {
        // Packs the date into one int that can be compared, e.g. month index 2 and day 5 add 305
        // to year×10000.
        return picker.getYear() * 10000 + (picker.getMonth() + 1) * 100 + picker.getDayOfMonth();
    }

    private String dateText(DatePicker picker) {
        // The parts are not zero-padded, e.g. month index 2 and day 5 give "…-3-5".
        return picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        info.title = "选择日期";
        info.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // A view tagged 0 closes the screen without setting a result, so the caller gets the
        // default cancel code, not 1; any other view is reported as not handled.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
