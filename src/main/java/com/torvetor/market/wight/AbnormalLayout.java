/*
 * Shows plate minute data and abnormal changes on a chart, backed by a PlateDataModel that is
 * created with this view as its callback and the "HSJ" tag. The model delivers minute data through
 * onMinDataChange and asks for redraws through the other callbacks, while the chart calls back
 * into this view for rise and fall colours, the selected change time and the changes at a given
 * time. loadLatestTradeDate starts automatic requests, steps back from the server time to a trade
 * date and requests minute data for that day. stopRequests, which also runs on detach from the
 * window, stops the model's automatic requests.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.model.PlateDataModel;
import com.torvetor.market.model.PlateMinData;
import com.torvetor.market.model.TradeCalendar;

import app.base.core.AppSettings;
import app.jump.ActivityLifecycleTracker;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import app.util.StockNavigator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 异动布局
 */
public class AbnormalLayout extends LinearLayout implements View.OnClickListener, PlateDataModel.PlateView {
    public Context context;
    /**
     * These three colours are used by getColor and are all replaced by applyLookFace.
     */
    public int equalColor = 0xffe5e5e5;
    public int riseColor = 0xffef3939;
    public int fallColor = 0xffef3939;

    public PlateDataModel dataModel;
    public SimplifyAbnormalChangeChartView chartView;
    /**
     * Holds the last time passed to setChangeTime and is used to skip redraws when the same time
     * is set again. It may contain "+" followed by a link part.
     */
    public String selectedChangeTime;
    /**
     * Holds the date of the last minute-data request and is replaced on each setDateAndRequest.
     */
    public Calendar calendar;

    public AbnormalLayout(Context context) {
        this(context, null);
    }

    public AbnormalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbnormalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The model is created before the chart is inflated, and resetData runs after both exist,
        // because it calls into the model and the chart.
        dataModel = new PlateDataModel(this, "HSJ");
        initChartView(context);
        resetData(true);
    }

    public final void initChartView(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        chartView = (SimplifyAbnormalChangeChartView) inflate.inflate(R.layout.abnormal_layout, this)
                .findViewById(R.id.chart_view);
        chartView.setHolder(this);
    }

    private Context getCurrentActivityContext() {
        // Uses the tracked current activity when one exists and otherwise falls back to the
        // context of the root view.
        if (null != ActivityLifecycleTracker.getCurrentActivity()) {
            return ActivityLifecycleTracker.getCurrentActivity();
        }
        return getRootView().getContext();
    }

    public void stopRequests() {
        dataModel.stopAutoRequest();
    }

    /**
     * 获取一个上涨/下跌颜色值
     *
     * @param now   当前值
     * @param preValue 对比值
     * @return 颜色值
     */
    @Override
    public int getColor(int now, int preValue) {
        // For example, now 5 and preValue 3 give riseColor, 3 and 5 give fallColor, and 3 and 3
        // give equalColor.
        return now > preValue ? riseColor : now < preValue ? fallColor : equalColor;
    }

    public String getSelectedChangeTime() {
        return selectedChangeTime;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCleanMinData() {
        chartView.postInvalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        stopRequests();
        super.onDetachedFromWindow();
    }

    /**
     * 请求分时返回回调
     *
     * @param data 分时数据
     */
    @Override
    public void onMinDataChange(PlateMinData data) {
        chartView.setData(data);
    }

    @Override
    public void onPlateDataChange() {
        chartView.postInvalidate();
    }

    @Override
    public void resetViews() {
        resetData(true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Every call with VISIBLE notifies the app settings, including repeated calls while the
        // view is already visible.
        if (visibility == View.VISIBLE)
            AppSettings.getInstance().onAbnormalLayoutShown();
    }

    public final void setDateAndRequest(Date date, boolean b) {
        // Copies the date into a new Calendar, points the model at it and clears the old chart
        // data before the request, so data from the previous day is not drawn alongside the new
        // day's data.
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        calendar = c2;
        dataModel.setRequestDate(date);
        resetData(b);
        dataModel.requestMinData();
    }

    public void loadLatestTradeDate() {
        // Automatic requests are started before the target date has been worked out.
        dataModel.startAutoRequest();
        // 取服务器时间，周末往前推到最近的交易日
        Calendar futures = Calendar.getInstance();
        long now = TradeManager.getInstance().getServerTime();

        futures.setTimeInMillis(now);

        int dayOfMonth = futures.get(Calendar.DAY_OF_MONTH);
        // For example, Saturday the 6th becomes Friday the 5th, and Sunday the 7th also becomes
        // the 5th. A day of 0 or -1 near the start of a month rolls back into the previous month
        // under Calendar's default lenient mode.
        int dayOfWeek = futures.get(Calendar.DAY_OF_WEEK);
        // 周六往前推一天
        if (dayOfWeek == Calendar.SATURDAY)
            futures.set(Calendar.DAY_OF_MONTH, dayOfMonth - 1);
        // 周日往前推两天
        else if (dayOfWeek == Calendar.SUNDAY)
            futures.set(Calendar.DAY_OF_MONTH, dayOfMonth - 2);

        TradeCalendar tradeManager = AppSettings.getInstance().getTradeCalendar();
        if (tradeManager != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            // Checks at most 30 yyyyMMdd dates, stepping back one day after each miss; if none is
            // a trade date, the result is 30 days before the start and is not confirmed. Without a
            // trade calendar, only the weekend step applies.
            for (int i = 0; i < 30; i++) {
                // 交易日检查
                if (tradeManager.isTradeDate(format.format(futures.getTime()))) {
                    break;
                }
                futures.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        if (calendar != null) {
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMdd");
            if (simpleFormat.format(calendar.getTime()).equals(
                    simpleFormat.format(futures.getTime()))) {
            }
        }
        // This assignment is replaced by a fresh copy inside setDateAndRequest.
        calendar = futures;
        setDateAndRequest(futures.getTime(), true);
    }

    /**
     * 设置选中的异动时间
     *
     * @param time 异动时间
     * @param copy 是否处理"+"之后的内容
     */
    public void setChangeTime(String time, boolean copy) {
        // A null time is ignored, and only a changed time causes a redraw. With copy set, the link
        // part is handled even when the time is unchanged.
        if (time == null)
            return;
        if (!time.equals(selectedChangeTime)) {
            selectedChangeTime = time;
            chartView.postInvalidate();
        }
        if (copy)
            if (selectedChangeTime.contains("+")) {
                // The text between the first and second "+" goes to handleUrl, so "0930+abc+x"
                // yields "abc". The -1 limit keeps an empty trailing part, so "0930+" yields an
                // empty string rather than a missing index.
                String[] parts = selectedChangeTime.split("\\+", -1);
                String value = parts[1];
                StockNavigator.handleUrl(value, context);
            }
    }

    /**
     * 根据时间获取异动信息
     *
     * @param time 时间
     * @return 异动列表
     */
    public List<AbnormalChangeVo.dataItem> queryAbnormalChanges(String time) {
        return dataModel.getAbnormalChangeByTime(time);
    }

    /**
     * Both of these are plain aliases of queryAbnormalChanges and setChangeTime.
     */
    public List<AbnormalChangeVo.dataItem> getChangesByTime(String time) {
        return queryAbnormalChanges(time);
    }

    public void setSelectedChangeTime(String time, boolean copy) {
        setChangeTime(time, copy);
    }

    public void resetData(boolean b) {
        // Minute data is always cleared and the chart redrawn; abnormal change data is cleared
        // only when b is true.
        dataModel.cleanMinData();
        chartView.postInvalidate();
        if (b)
            dataModel.clearPlateAbnormalChangeData();
    }

    public void applyLookFace(LookFace lookFace) {
        chartView.applyTheme(lookFace);
        // 判断主题来重新设置画笔颜色
        if (lookFace == LookFace.BLACK) {
            equalColor = 0xffe5e5e5;
            riseColor = 0xffef3939;
            fallColor = 0xff0baf80;
        } else {
            equalColor = 0xff222222;
            riseColor = 0xffef3939;
            fallColor = 0xff1eac4e;
        }

    }
}
