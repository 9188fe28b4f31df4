/*
 * Shows a sector's intraday chart next to a time-ordered list of abnormal-change events, and gets
 * its data through a PlateDataManager that calls back into this view. When the view becomes
 * visible, refreshDate picks the latest trading day from server time; the user can also pick a day
 * from a calendar popup limited to the last month. setDate passes the chosen day to the manager,
 * clears the old data and resumes loading. Manager callbacks send minute data to the chart, volume
 * and time views and trigger refreshList, which rebuilds the event rows from a pool of
 * ChangeItemHolder objects. The rows and the chart share one selection key, selectedTime, and
 * tapping a name or stock cell opens that security.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.PlateTimeView;
import com.android.dazhihui.ui.widget.PlateVolumeView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.model.PlateMinData;
import com.torvetor.market.model.TradeCalendar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.chart.textsize.PlateDataManager;
import app.chart.textsize.PlateDataManager.PlateQuote;
import app.util.StockNavigator;
import app.click.FontScale;
import app.jump.ActivityLifecycleTracker;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for the date text and for every tagged row cell, which onClick
 * tells apart by their tags, and as the callback target of its own PlateDataManager.
 */
public class PlateAbnormalChangeView extends FrameLayout implements View.OnClickListener, PlateDataManager.PlateViewCallback {
    public DotLineView dotLineView;
    public FrameLayout changeListContainer;
    public LinearLayout changeListLayout;
    public PlateAbnormalChangeChartView chartView;
    public TextView dateText;
    public int dividerWidth;
    public MinChartContainer holder;
    public View line1;
    public View line2;
    public int lineColor;
    public LookFace lookFace;
    public PlateTimeView timeView;
    public PlateVolumeView volumeView;
    public View noChangeLayout;
    public ImageView noChangeImage;
    public TextView noChangeText;
    public int normalTextColor;
    public TextView titleText;
    /**
     * Day whose data is shown. It stays null until refreshDate or setDate first runs, and
     * showCalendar reads it without a null check, so it needs one of those to have run first.
     */
    public Calendar selectedDate;
    public PlateDataManager dataManager;
    /**
     * Selection key in the form time + "+" + code, the same key bind writes into itemMap, so one
     * string selects both a list row and the chart position.
     */
    public String selectedTime;
    public FixedPopupWindow popupWindow;
    public int equalColor;
    public int flatColor;
    public int riseColor;
    public int fallColor;
    public int noChangeRoundRes;
    public MaterialCalendarView calendarView;
    /**
     * Maps each bound item's time + "+" + code key to the row holder showing it. refreshList
     * clears it and each bind refills it, so it only holds rows from the latest data.
     */
    public Map<String, ChangeItemHolder> itemMap;
    /**
     * Active row holders in the same order as changeListLayout's children, so index i here and
     * child i there are always the same row.
     */
    public List<ChangeItemHolder> itemViews;
    /**
     * Pool of holders whose views were removed from the list. obtainItemHolder reuses them before
     * building new ones.
     */
    public List<ChangeItemHolder> recycledViews;

    public PlateAbnormalChangeView(Context context) {
        this(context, null, 0);
    }

    public PlateAbnormalChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateAbnormalChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starting colours; setLookFace overwrites every one of them for the chosen theme.
        this.lineColor = -6842473;
        this.normalTextColor = -5127978;
        this.equalColor = -1;
        this.flatColor = -1710619;
        this.riseColor = -1099463;
        this.fallColor = -1099463;
        this.itemMap = new HashMap();
        this.itemViews = new LinkedList();
        this.recycledViews = new LinkedList();
        // Created before initViews and loadData, because loadData and refreshList call into the
        // manager straight away.
        this.dataManager = new PlateDataManager(this, "MIN");
        initViews(context);
        // Must come after initViews: loadData invalidates chartView and volumeView, which only
        // exist once the layout is inflated.
        loadData(true);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plate_abnormal_change_layout, (ViewGroup) this, true);
        this.chartView = (PlateAbnormalChangeChartView) findViewById(R.id.chart_view);
        // Gives the chart a back-reference so it can reach this view's state, such as the
        // selection key and the item lookup by time.
        this.chartView.setHolder(this);
        this.volumeView = (PlateVolumeView) findViewById(R.id.volume_view);
        this.timeView = (PlateTimeView) findViewById(R.id.time_view);
        this.dateText = (TextView) findViewById(R.id.date_tv);
        this.dateText.setOnClickListener(this);
        this.changeListContainer = (FrameLayout) findViewById(R.id.change_list_layout);
        this.titleText = (TextView) findViewById(R.id.abnormal_change_text);
        this.noChangeLayout = findViewById(R.id.no_change_layout);
        this.noChangeImage = (ImageView) findViewById(R.id.no_change_iv);
        this.noChangeText = (TextView) findViewById(R.id.no_change_tv);
        this.line1 = findViewById(R.id.line_1);
        this.line2 = findViewById(R.id.line_2);
        // One dip in pixels, used as the unit for every margin, padding and width built in code
        // below. For example, 50 units is the left offset of the dotted timeline.
        this.dividerWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
    }

    public final void initCalendar() {
        // Built lazily by showCalendar the first time it runs; later calls reuse the same popup
        // and calendar view.
        this.popupWindow = new FixedPopupWindow();
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.calendar_pop_layout, (ViewGroup) null);
        // The inflated root covers the whole window, so a tap anywhere outside the calendar widget
        // closes the popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                PlateAbnormalChangeView.this.popupWindow.dismiss();
            }
        });
        this.calendarView = (MaterialCalendarView) v.findViewById(R.id.calender_view);
        this.calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Passing true makes setDate also clear the old abnormal-change list before the
                // new day loads.
                PlateAbnormalChangeView.this.setDate(date.getDate(), true);
                Functions.recordEvent(null, 22516);
                PlateAbnormalChangeView.this.popupWindow.dismiss();
                // Walks the holder chain MinChartContainer → StockChartContainer →
                // StockChartFragment, stopping at any null link, and then turns off the fragment's
                // automatic refresh.
                StockChartContainer href = null;
                if (PlateAbnormalChangeView.this.holder != null) {
                    href = PlateAbnormalChangeView.this.holder.getHolder();
                }
                StockChartFragment fragment = null;
                if (href != null) {
                    fragment = href.getHolder();
                }
                if (fragment != null) {
                    fragment.stopAutoRefresh();
                }
            }
        });
        this.calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.tbl_arrow_left));
        this.calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.tbl_arrow_right));
        this.calendarView.setShowOtherDates(6);
        this.calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
        this.calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        this.calendarView.setTitleAnimationOrientation(0);
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setAnimationStyle(R.style.AnimPopwindowAlpha);
        this.popupWindow.setContentView(v);
        // -1 is MATCH_PARENT, so the popup and its dimmed backdrop span the full window.
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-1);
        // Replaces the transparent background set earlier; only this last drawable takes effect.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
    }

    public final void applyCalendarTheme() {
        if (this.calendarView != null) {
            Resources res = getResources();
            // Only LookFace.BLACK gets the dark palette; any other value, null included, falls
            // through to the white one.
            if (this.lookFace == LookFace.BLACK) {
                this.calendarView.setBackgroundColor(res.getColor(R.color.plate_calendar_background_black));
                this.calendarView.setArrowColor(res.getColor(R.color.plate_calendar_arrow_black));
                this.calendarView.setSelectionColor(res.getColor(R.color.plate_calendar_text_select_bg_black));
                this.calendarView.setHeaderTextAppearance(R.style.CustomDayTextAppearance_title_black);
                this.calendarView.setWeekDayTextAppearance(R.style.CustomDayTextAppearance_header_black);
                this.calendarView.setDateTextAppearance(R.style.CustomDayTextAppearance_black);
                return;
            }
            this.calendarView.setBackgroundColor(res.getColor(R.color.plate_calendar_background_white));
            this.calendarView.setArrowColor(res.getColor(R.color.plate_calendar_arrow_white));
            this.calendarView.setSelectionColor(res.getColor(R.color.plate_calendar_text_select_bg_white));
            this.calendarView.setHeaderTextAppearance(R.style.CustomDayTextAppearance_title_white);
            this.calendarView.setWeekDayTextAppearance(R.style.CustomDayTextAppearance_header_white);
            this.calendarView.setDateTextAppearance(R.style.CustomDayTextAppearance_white);
        }
    }

    public final void showCalendar() {
        if (this.popupWindow == null) {
            initCalendar();
        }
        applyCalendarTheme();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The popup opens on the
        // month of the chosen day, with that day marked.
        CalendarDay day = CalendarDay.from(this.selectedDate.get(1), this.selectedDate.get(2), this.selectedDate.get(5));
        this.calendarView.setCurrentDate(day);
        this.calendarView.setSelectedDate(day);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // Both bounds come from the server clock rather than the device clock, so a wrong device
        // date can't widen or shift the range.
        long serverTime = AppConfig.getInstance().getServerTime();
        c2.setTimeInMillis(serverTime);
        c1.setTimeInMillis(serverTime);
        // Selectable range: the last month up to today
        c1.add(2, -1);
        // First day of week 1 is Calendar.SUNDAY. The min and max dates limit what can be picked,
        // and the decorator added next greys out the non-trading days inside that range.
        this.calendarView.state().edit().setFirstDayOfWeek(1).setMinimumDate(CalendarDay.from(c1.get(1), c1.get(2), c1.get(5))).setMaximumDate(CalendarDay.from(c2.get(1), c2.get(2), c2.get(5))).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        // A new decorator is built on every call, so it always uses the bounds just computed.
        this.calendarView.addDecorator(new DisabledDayDecorator(c2, c1));
        // The popup is anchored to the current activity's decor view at bottom and horizontal
        // center, though it fills the window anyway.
        this.popupWindow.showAtLocation(ActivityLifecycleTracker.getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Applies layout changes made after showAtLocation, such as the theme colours set above.
        this.popupWindow.update();
    }

    public final void setDate(Date date, boolean loadData) {
        // Copies the Date into a new Calendar, so the caller's object is never kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.selectedDate = calendar;
        this.dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(calendar.getTime()));
        // The order matters: the manager learns the new day first, loadData then wipes the old
        // day's data, and resume starts fetching for the new day.
        this.dataManager.onDateChanged(date);
        loadData(loadData);
        this.dataManager.resume();
    }

    public void refreshDate() {
        // Reconnects the data manager each time the view is shown. pause, called when the view is
        // hidden or detached, stops it.
        this.dataManager.register();
        StockChartFragment fragment = null;
        StockChartContainer holder = this.holder != null ? this.holder.getHolder() : null;
        if (holder != null) {
            fragment = holder.getHolder();
        }
        boolean currentChart = false;
        if (fragment != null && fragment.isRefreshEnabled()) {
            currentChart = true;
        }
        boolean refreshData = true;
        // If the user has already picked a day and the fragment is not auto-refreshing, that day
        // is kept and no new day is computed. refreshData is then false, so setDate reloads only
        // minute data and keeps the list.
        if (this.selectedDate != null && !currentChart) {
            refreshData = false;
        }
        if (refreshData) {
            Calendar curDate = Calendar.getInstance();
            curDate.setTimeInMillis(AppConfig.getInstance().getServerTime());
            // Move a weekend date back to the preceding Friday
            int date = curDate.get(5);
            // DAY_OF_WEEK 7 is SATURDAY and 1 is SUNDAY. A lenient Calendar rolls day 0 or lower
            // into the previous month. For example, Sunday the 1st becomes day -1, which
            // normalises to the previous month's second-to-last day, the Friday.
            if (curDate.get(7) == 7) {
                curDate.set(5, date - 1);
            } else if (curDate.get(7) == 1) {
                curDate.set(5, date - 2);
            }
            // Step back to the latest trading day, at most 30 days
            TradeCalendar calendar = ThemeManager.getInstance().getTradeCalendar();
            if (calendar != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
                // Steps back one day at a time until the trade calendar accepts the date, for at
                // most 30 tries. Example: Friday May 1 is a holiday and Thursday April 30 is a
                // trading day, so one step lands there. Without a trade calendar, only the weekend
                // fix applies.
                for (int i = 0; i < 30 && !calendar.isTradeDate(format.format(curDate.getTime())); i++) {
                    curDate.add(5, -1);
                }
            }
            // The abnormal list is reloaded unless the fragment is auto-refreshing and the
            // computed day equals the day already shown. On the first call selectedDate is null,
            // so it always reloads.
            if (this.selectedDate != null && currentChart && new SimpleDateFormat("yyyyMMdd").format(this.selectedDate.getTime()).equals(new SimpleDateFormat("yyyyMMdd").format(curDate.getTime()))) {
                refreshData = false;
            } else {
                refreshData = true;
            }
            this.selectedDate = curDate;
        }
        // Both branches reach this call. Even a kept date goes through setDate, so the manager is
        // told the date again and resumed.
        setDate(this.selectedDate.getTime(), refreshData);
    }

    public void pause() {
        this.dataManager.stop();
    }

    /**
     * Minute data is always cleared and the chart views redrawn empty. The abnormal list is
     * cleared only when the flag is true, so it survives a reload with the flag false.
     */
    public void loadData(boolean isQuotePass) {
        this.dataManager.clearMinData();
        this.chartView.postInvalidate();
        this.volumeView.postInvalidate();
        if (isQuotePass) {
            this.dataManager.clearAbnormalData();
        }
        refreshList();
    }

    public final void refreshList() {
        // A null list is treated like an empty one and shows the no-change placeholder.
        List<AbnormalChangeVo.dataItem> data = this.dataManager.getAbnormalData();
        int size = data != null ? data.size() : 0;
        // Clearing the quote listeners and itemMap first lets each bind below register only the
        // rows that are still shown.
        this.dataManager.clearListeners();
        this.itemMap.clear();
        if (size > 0) {
            this.changeListContainer.setVisibility(View.VISIBLE);
            this.noChangeLayout.setVisibility(View.GONE);
            if (this.dotLineView == null) {
                this.dotLineView = new DotLineView(getContext());
                this.dotLineView.setColor(this.lineColor);
                // The timeline line is half a unit wide, with a 1 px minimum: when dividerWidth is
                // 1, 1 / 2 rounds to 0 and max lifts it to 1.
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(Math.max(this.dividerWidth / 2, 1), FrameLayout.LayoutParams.MATCH_PARENT);
                // 50 units from the left. The list is offset 7 units, and a header's time column
                // (37) plus dot margin (4) puts the 5-unit dot at about 48 to 53 units, centred on
                // this line.
                lp1.leftMargin = this.dividerWidth * 50;
                this.changeListContainer.addView(this.dotLineView, lp1);
            }
            if (this.changeListLayout == null) {
                this.changeListLayout = new LinearLayout(getContext());
                this.changeListLayout.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp2.leftMargin = this.dividerWidth * 7;
                this.changeListContainer.addView(this.changeListLayout, lp2);
            }
            // Trim or grow the item rows to match the data size, recycling removed rows
            int oSize3 = this.changeListLayout.getChildCount();
            if (oSize3 > size) {
                // Removes from the last index down, so the remaining indices stay valid while
                // children and itemViews shrink together.
                for (int i2 = this.changeListLayout.getChildCount() - 1; i2 > size - 1; i2--) {
                    this.changeListLayout.removeView(this.changeListLayout.getChildAt(i2));
                    this.recycledViews.add(this.itemViews.remove(i2));
                }
            } else if (oSize3 < size) {
                // obtainItemHolder(null) appends an unbound row at the end; the loop below binds
                // every row, new and old.
                for (int i3 = oSize3; i3 < size; i3++) {
                    ChangeItemHolder holder = obtainItemHolder(null);
                    this.itemViews.add(holder);
                }
            }
            // Every row is rebound, even ones already showing data, so a row moved to a new index
            // shows its new item and current colours.
            for (int i4 = 0; i4 < size; i4++) {
                AbnormalChangeVo.dataItem dataItem = data.get(i4);
                this.itemViews.get(i4).bind(dataItem);
            }
            // Asks for quotes after all rows are bound, so the listeners added for items without a
            // change value are in place when data arrives.
            this.dataManager.requestQuoteRefresh();
            return;
        }
        // An empty list keeps its rows and holders; they are only rebuilt or trimmed on the next
        // non-empty refresh.
        this.changeListContainer.setVisibility(View.GONE);
        this.noChangeLayout.setVisibility(View.VISIBLE);
    }

    public final ChangeItemHolder obtainItemHolder(AbnormalChangeVo.dataItem item) {
        ChangeItemHolder holder;
        // Takes recycled holders from the front of the pool. A new holder is built only when the
        // pool is empty.
        if (this.recycledViews.size() > 0) {
            holder = this.recycledViews.remove(0);
        } else {
            holder = new ChangeItemHolder(item);
        }
        holder.bind(item);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = this.dividerWidth * 10;
        lp.bottomMargin = this.dividerWidth * 15;
        // Each obtained row is appended as the last child, which keeps itemViews and the layout's
        // children in the same order.
        this.changeListLayout.addView(holder.container, lp);
        return holder;
    }

    @Override
    public void onMinDataChange(PlateMinData data) {
        // Called by the manager with new minute data, which is passed on to the chart, volume and
        // time-axis views.
        this.chartView.setData(data);
        this.volumeView.setData(data);
        this.timeView.setTime(data);
    }

    @Override
    public void resetViews() {
        // Clears minute data and the abnormal list together, then rebuilds the list, which shows
        // the placeholder until new data comes.
        loadData(true);
    }

    @Override
    public void onCleanMinData() {
        this.chartView.postInvalidate();
        this.volumeView.postInvalidate();
        this.timeView.postInvalidate();
    }

    @Override
    public void onPlateDataChange() {
        this.chartView.postInvalidate();
        this.volumeView.postInvalidate();
        refreshList();
    }

    @Override
    public int getColor(int current, int last) {
        // Equal values give flatColor. For example, current 105 and last 100 give riseColor.
        return current > last ? this.riseColor : current < last ? this.fallColor : this.flatColor;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Only cells tagged by bindClickTag with a code reach this branch. Cells tagged with a
        // null code fall through and do nothing unless they are the date text.
        if (v.getTag(R.id.tag_code) != null) {
            String code = (String) v.getTag(R.id.tag_code);
            String name = (String) v.getTag(R.id.tag_name);
            Boolean isPlate = (Boolean) v.getTag(R.id.tag_plate);
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("name", name);
            // bindClickTag always sets tag_plate, so this unboxing has a value for any tagged
            // view. The plate name and stock cells record different event IDs.
            if (isPlate) {
                Functions.recordEvent(code, 22511);
            } else {
                Functions.recordEvent(code, 22513);
            }
            StockVo stockVo = new StockVo(name, code, 1, false);
            StockNavigator.openStock(getCurrentActivityContext(), stockVo, bundle);
            return;
        }
        // The date text has no code tag, so it reaches this check and opens the calendar.
        if (v.getId() == R.id.date_tv) {
            showCalendar();
        }
    }

    private Context getCurrentActivityContext() {
        // Uses the root view's context, so the stock screen starts from the hosting window's
        // context and not from a wrapper given to this view.
        return getRootView().getContext();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        // Stops the data manager and closes an open calendar before the view leaves the window, so
        // the popup does not outlive it.
        pause();
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the recycled rows, so rows created after a size change are built fresh.
        this.recycledViews.clear();
    }

    public void setLookFace(LookFace look) {
        // Sets every colour field and then rebinds the list at the end, because rows read these
        // fields only during bind.
        this.lookFace = look;
        if (look == LookFace.BLACK) {
            this.lineColor = -12300964;
            this.normalTextColor = -5127978;
            this.equalColor = -1;
            this.flatColor = -1710619;
            this.riseColor = -1099463;
            this.fallColor = -16011392;
            this.titleText.setTextColor(Color.WHITE);
            this.dateText.setTextColor(Color.WHITE);
            this.noChangeImage.setImageResource(R.drawable.no_change_image_black);
            this.noChangeText.setTextColor(-10066330);
            this.noChangeRoundRes = R.drawable.no_change_round_image_black;
            this.line1.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color));
            this.line2.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color));
        } else {
            this.lineColor = -3618616;
            this.normalTextColor = -14540254;
            this.equalColor = -14540254;
            this.flatColor = -14540254;
            this.riseColor = -1099463;
            this.fallColor = -14767026;
            this.titleText.setTextColor(-14540254);
            this.dateText.setTextColor(-14540254);
            this.noChangeImage.setImageResource(R.drawable.no_change_image_white);
            this.noChangeText.setTextColor(-10066330);
            this.noChangeRoundRes = R.drawable.no_change_round_image_white;
            this.line1.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color_white));
            this.line2.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color_white));
        }
        // The timeline keeps its own colour copy and needs updating here; rows built later read
        // lineColor directly.
        if (this.dotLineView != null) {
            this.dotLineView.setColor(this.lineColor);
        }
        this.chartView.setLookFace(look);
        this.volumeView.setLookFace(look);
        // Rebinding restyles each row's time badge, dot, name colours and stock cell backgrounds
        // for the new theme.
        refreshList();
    }

    public final PlateQuote getChangeDisplay(String code, String fc_chg) {
        String text;
        int color;
        // With no change value, a cached quote from the manager is used if there is one; otherwise
        // "--" is shown in riseColor until a quote listener updates the cell.
        if (TextUtils.isEmpty(fc_chg)) {
            PlateQuote quote = this.dataManager.getQuote(code);
            if (quote != null) {
                return quote;
            }
            return new PlateQuote("--", this.riseColor);
        }
        try {
            float value = Float.parseFloat(fc_chg);
            if (value > 0.0f) {
                // A sign is added only when missing: "1.5" and "+1.5" both become "+1.5%".
                // Negative input keeps its own minus sign, so "-0.8" becomes "-0.8%".
                text = fc_chg.contains("+") ? fc_chg + "%" : "+" + fc_chg + "%";
                color = this.riseColor;
            } else if (value < 0.0f) {
                text = fc_chg + "%";
                color = this.fallColor;
            } else {
                text = fc_chg + "%";
                color = this.flatColor;
            }
        } catch (NumberFormatException e) {
            text = "--";
            color = this.flatColor;
        }
        return new PlateQuote(text, color);
    }

    public final void bindClickTag(View v, String code, String name, boolean isPlate) {
        // Recycled rows are bound again with fresh tags each time, so a cell never keeps the code
        // of the item it showed before.
        v.setOnClickListener(this);
        v.setTag(R.id.tag_code, code);
        v.setTag(R.id.tag_name, name);
        v.setTag(R.id.tag_plate, Boolean.valueOf(isPlate));
    }

    public String getChangeTypeName(int type) {
        return this.dataManager.getTypeName(type);
    }

    public String getSelectedChangeTime() {
        return this.selectedTime;
    }

    public void setSelectedTime(String selectedTime, boolean clicked) {
        // A null key or the current key does nothing, so clicking an already selected row records
        // no event and causes no redraw.
        if (selectedTime != null && !selectedTime.equals(this.selectedTime)) {
            // Reads the old holder before the field is overwritten, because updateSelectionState
            // compares against the field and has to see the new value.
            ChangeItemHolder lastHolder = this.itemMap.get(this.selectedTime);
            this.selectedTime = selectedTime;
            if (lastHolder != null) {
                lastHolder.updateSelectionState();
            }
            ChangeItemHolder holder = this.itemMap.get(selectedTime);
            if (holder != null) {
                holder.updateSelectionState();
                if (clicked) {
                    Functions.recordEvent(holder.data != null ? holder.data.code : null, 22499);
                }
            }
            // Redraws the chart even when neither key matches a visible row, so the chart always
            // follows the selection.
            this.chartView.postInvalidate();
        }
    }

    public List<AbnormalChangeVo.dataItem> getDataItems(String time) {
        return this.dataManager.getTimeData(time);
    }

    /**
     * One event row: a header with time badge, timeline dot and plate name / type / change text, a
     * hidden stats row, and two rows of two stock cells each. Views are built once and reused
     * through bind.
     */
    public class ChangeItemHolder {
        public LinearLayout container;
        public LinearLayout header;
        public TextView timeText;
        public ImageView dotImage;
        public PlateTextView nameText;
        public PlateTextView upText;
        public PlateTextView downText;
        public LinearLayout statsRow;
        public LinearLayout[] stockRows;
        public PlateTextView[] stockViews;
        /**
         * Item currently shown. It stays null for a row made by obtainItemHolder(null) until
         * refreshList binds it.
         */
        public AbnormalChangeVo.dataItem data;

        public ChangeItemHolder(AbnormalChangeVo.dataItem data) {
            this.data = data;
            buildViews();
        }

        public void buildViews() {
            // Sizes are read from FontScale when the row is built, so rows built earlier keep old
            // sizes; refreshTextSize empties the pool for that reason.
            int imgSize = (int) FontScale.getInstance().scaleBase(getResources().getDimensionPixelSize(R.dimen.dip25));
            this.container = new LinearLayout(PlateAbnormalChangeView.this.getContext());
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.header = new LinearLayout(PlateAbnormalChangeView.this.getContext());
            this.header.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = PlateAbnormalChangeView.this.dividerWidth * 15;
            this.container.addView(this.header, lp);
            this.timeText = new TextView(PlateAbnormalChangeView.this.getContext());
            this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(9.0f));
            this.timeText.setMaxLines(1);
            this.timeText.setPadding(0, PlateAbnormalChangeView.this.dividerWidth * 2, 0, PlateAbnormalChangeView.this.dividerWidth * 2);
            this.timeText.setGravity(Gravity.CENTER);
            // Fixed time column of 37 units; bind uses this width as the fit limit before the
            // first layout.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(PlateAbnormalChangeView.this.dividerWidth * 37, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_VERTICAL;
            this.header.addView(this.timeText, lp2);
            this.dotImage = new ImageView(PlateAbnormalChangeView.this.getContext());
            this.dotImage.setImageResource(PlateAbnormalChangeView.this.noChangeRoundRes);
            // The 5-unit dot with 4-unit margins on both sides puts it on the dotted timeline that
            // refreshList draws.
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(PlateAbnormalChangeView.this.dividerWidth * 5, PlateAbnormalChangeView.this.dividerWidth * 5);
            lp3.leftMargin = PlateAbnormalChangeView.this.dividerWidth * 4;
            lp3.rightMargin = PlateAbnormalChangeView.this.dividerWidth * 4;
            lp3.gravity = Gravity.CENTER_VERTICAL;
            this.header.addView(this.dotImage, lp3);
            LinearLayout content = new LinearLayout(PlateAbnormalChangeView.this.getContext());
            content.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp4.gravity = Gravity.CENTER_VERTICAL;
            this.header.addView(content, lp4);
            this.nameText = new PlateTextView(PlateAbnormalChangeView.this.getContext());
            this.nameText.setLastInRight(false);
            // Plate name style, passed to PlateTextView as font size, flag, and three spacing
            // values of 0, 2 and 12 units.
            PlateTextView.TextStyle style = new PlateTextView.TextStyle(PlateAbnormalChangeView.this.getResources().getDimensionPixelSize(R.dimen.font15), true, 0, PlateAbnormalChangeView.this.dividerWidth * 2, PlateAbnormalChangeView.this.dividerWidth * 12);
            this.nameText.setTextDisplay(style);
            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgSize, 1.0f);
            lp5.rightMargin = PlateAbnormalChangeView.this.dividerWidth * 5;
            content.addView(this.nameText, lp5);
            this.statsRow = new LinearLayout(PlateAbnormalChangeView.this.getContext());
            this.statsRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp6.topMargin = PlateAbnormalChangeView.this.dividerWidth * 8;
            // Starts at 50 units, lining up with the timeline, so stats and stock cells sit to the
            // right of the time column.
            lp6.leftMargin = PlateAbnormalChangeView.this.dividerWidth * 50;
            lp6.rightMargin = PlateAbnormalChangeView.this.dividerWidth * 15;
            this.container.addView(this.statsRow, lp6);
            PlateTextView.TextStyle style2 = new PlateTextView.TextStyle(PlateAbnormalChangeView.this.getResources().getDimensionPixelSize(R.dimen.font12), PlateAbnormalChangeView.this.dividerWidth * 3, false);
            this.upText = new PlateTextView(PlateAbnormalChangeView.this.getContext());
            this.upText.setTextDisplay(style2);
            int rowHeight = (int) FontScale.getInstance().scaleBase(getResources().getDimensionPixelSize(R.dimen.dip20));
            LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight, 1.0f);
            // Margin equals the height gap between the 25-dip header rows and these 20-dip rows,
            // after the same font scaling.
            lp7.rightMargin = imgSize - rowHeight;
            this.statsRow.addView(this.upText, lp7);
            this.downText = new PlateTextView(PlateAbnormalChangeView.this.getContext());
            this.downText.setTextDisplay(style2);
            LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight, 1.0f);
            lp8.rightMargin = imgSize - rowHeight;
            this.statsRow.addView(this.downText, lp8);
            this.stockRows = new LinearLayout[2];
            // Four stock cells in two rows; cell i * 2 + j is row i, column j, so cells 0-1 fill
            // row 0 and cells 2-3 fill row 1.
            this.stockViews = new PlateTextView[this.stockRows.length * 2];
            for (int i = 0; i < this.stockRows.length; i++) {
                LinearLayout row = new LinearLayout(PlateAbnormalChangeView.this.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                this.stockRows[i] = row;
                for (int j = 0; j < 2; j++) {
                    PlateTextView stockText = new PlateTextView(PlateAbnormalChangeView.this.getContext());
                    stockText.setLastInRight(true);
                    stockText.setPadding(PlateAbnormalChangeView.this.dividerWidth * 10, PlateAbnormalChangeView.this.dividerWidth * 5, PlateAbnormalChangeView.this.dividerWidth * 10, PlateAbnormalChangeView.this.dividerWidth * 5);
                    LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgSize, 1.0f);
                    lp9.rightMargin = PlateAbnormalChangeView.this.dividerWidth * 5;
                    row.addView(stockText, lp9);
                    this.stockViews[(i * 2) + j] = stockText;
                }
                LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp10.leftMargin = PlateAbnormalChangeView.this.dividerWidth * 50;
                lp10.rightMargin = PlateAbnormalChangeView.this.dividerWidth * 15;
                lp10.topMargin = PlateAbnormalChangeView.this.dividerWidth * 6;
                this.container.addView(row, lp10);
            }
        }

        public void bind(AbnormalChangeVo.dataItem dataItem) {
            // A null item leaves the row untouched; obtainItemHolder(null) relies on this to build
            // an empty row.
            if (dataItem == null) {
                return;
            }
            this.data = dataItem;
            this.timeText.setText(dataItem.time);
            // Resets the text size first, so shrinking from an earlier longer time doesn't carry
            // over.
            this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(9.0f));
            TextPaint paint = this.timeText.getPaint();
            float initial = paint.getTextSize();
            ViewGroup.LayoutParams params = this.timeText.getLayoutParams();
            // The measured width is 0 before the first layout, so the fixed 37-unit parameter
            // width is what bounds the text then.
            int maxWidth = this.timeText.getMeasuredWidth();
            if (params != null) {
                maxWidth = Math.max(maxWidth, params.width);
            }
            // Shrink the time text until it fits, but not below a third of its size
            float textSize = initial;
            // The size is only applied while it stays above a third of the start. With a start of
            // 27 px the floor is 9, so 10 px is the smallest size ever set.
            while (paint.measureText(dataItem.time) > maxWidth && (textSize = textSize - 1.0f) > initial / 3.0f) {
                paint.setTextSize(textSize);
            }
            // Registers this row under the shared key so setSelectedTime can restyle it later
            // without searching.
            PlateAbnormalChangeView.this.itemMap.put(dataItem.time + "+" + dataItem.code, this);
            if ((dataItem.time + "+" + dataItem.code).equals(PlateAbnormalChangeView.this.selectedTime)) {
                this.timeText.setTextColor(Color.WHITE);
                if (PlateAbnormalChangeView.this.lookFace == LookFace.WHITE) {
                    this.timeText.setBackgroundResource(R.drawable.bg_plate_time_selected_red_white);
                    this.dotImage.setImageResource(R.drawable.dot_plate_time_selected_white);
                } else {
                    this.timeText.setBackgroundResource(R.drawable.bg_plate_time_selected_red_black);
                    this.dotImage.setImageResource(R.drawable.dot_plate_time_selected_black);
                }
            } else {
                this.timeText.setTextColor(PlateAbnormalChangeView.this.normalTextColor);
                this.timeText.setBackgroundColor(0);
                this.dotImage.setImageResource(R.drawable.dot_plate_time_normal);
            }
            PlateQuote quote = PlateAbnormalChangeView.this.getChangeDisplay(dataItem.code, dataItem.fc_chg);
            // The type label is red-labelled items in riseColor and all others in fallColor.
            PlateQuote typeQuote = new PlateQuote(PlateAbnormalChangeView.this.getChangeTypeName(dataItem.type), dataItem.isRedLabel() ? PlateAbnormalChangeView.this.riseColor : PlateAbnormalChangeView.this.fallColor);
            this.nameText.setText(new PlateQuote(dataItem.name, PlateAbnormalChangeView.this.equalColor), typeQuote, quote);
            if (TextUtils.isEmpty(dataItem.fc_chg)) {
                // A listener is added only when the item has no change value, so live quotes
                // update the cell that shows the cached or "--" value.
                PlateAbnormalChangeView.this.dataManager.addQuoteListener(this.nameText, dataItem.code);
            }
            PlateAbnormalChangeView.this.bindClickTag(this.nameText, dataItem.code, dataItem.name, true);
            this.statsRow.setVisibility(View.GONE);
            List<AbnormalChangeVo.stksItem> stkItems = dataItem.stks;
            // No stocks hides both rows, one or two stocks show row 0 only, and three or more show
            // both. More than four stocks only shows the first four.
            if (stkItems == null || stkItems.isEmpty()) {
                this.stockRows[0].setVisibility(View.GONE);
                this.stockRows[1].setVisibility(View.GONE);
            } else if (stkItems.size() <= 2) {
                this.stockRows[0].setVisibility(View.VISIBLE);
                this.stockRows[1].setVisibility(View.GONE);
            } else {
                this.stockRows[0].setVisibility(View.VISIBLE);
                this.stockRows[1].setVisibility(View.VISIBLE);
            }
            int roundRes = PlateAbnormalChangeView.this.lookFace == LookFace.WHITE ? R.drawable.shape_gray_round2_white : R.drawable.shape_gray_round2_black;
            int size = stkItems != null ? stkItems.size() : 0;
            // Loops over all four cells, so cells beyond the item's stock count are hidden and
            // untagged again on a recycled row.
            for (int i = 0; i < this.stockViews.length; i++) {
                PlateTextView stockView = this.stockViews[i];
                if (i < size) {
                    stockView.setBackgroundResource(roundRes);
                    AbnormalChangeVo.stksItem item = stkItems.get(i);
                    stockView.setVisibility(View.VISIBLE);
                    stockView.setText(new PlateQuote(item.snm, PlateAbnormalChangeView.this.flatColor), PlateAbnormalChangeView.this.getChangeDisplay(item.sc, item.fc_schg));
                    if (TextUtils.isEmpty(item.fc_schg)) {
                        PlateAbnormalChangeView.this.dataManager.addQuoteListener(stockView, item.sc);
                    }
                    PlateAbnormalChangeView.this.bindClickTag(stockView, item.sc, item.snm, false);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's width, so a lone stock
                    // keeps half the row's width. The null code turns its click into a no-op.
                    stockView.setVisibility(View.INVISIBLE);
                    PlateAbnormalChangeView.this.bindClickTag(stockView, null, null, false);
                }
            }
        }

        public void updateSelectionState() {
            // Same styling as in bind, so a selection change updates only the rows involved
            // without rebinding them.
            if ((this.data.time + "+" + this.data.code).equals(PlateAbnormalChangeView.this.selectedTime)) {
                this.timeText.setTextColor(Color.WHITE);
                if (PlateAbnormalChangeView.this.lookFace == LookFace.WHITE) {
                    this.timeText.setBackgroundResource(R.drawable.bg_plate_time_selected_red_white);
                    this.dotImage.setImageResource(R.drawable.dot_plate_time_selected_white);
                } else {
                    this.timeText.setBackgroundResource(R.drawable.bg_plate_time_selected_red_black);
                    this.dotImage.setImageResource(R.drawable.dot_plate_time_selected_black);
                }
            } else {
                this.timeText.setTextColor(PlateAbnormalChangeView.this.normalTextColor);
                this.timeText.setBackgroundColor(0);
                this.dotImage.setImageResource(R.drawable.dot_plate_time_normal);
            }
        }
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE. Showing the view picks a date and restarts data, reapplies text sizes
        // and notifies the theme manager; any other value stops the data manager.
        if (visibility == 0) {
            refreshDate();
            refreshTextSize();
            ThemeManager.getInstance().onPlateViewShown();
            return;
        }
        pause();
    }

    public void refreshTextSize() {
        // Emptying the pool makes rows created after a font scale change use the new scaled sizes.
        this.recycledViews.clear();
        this.chartView.refreshTextSize();
        this.titleText.setTextSize(FontScale.getInstance().scaleBase(17.0f));
        this.dateText.setTextSize(FontScale.getInstance().scaleBase(15.0f));
        this.noChangeText.setTextSize(FontScale.getInstance().scaleBase(15.0f));
    }

    /**
     * Greys out the non-trading days in the calendar popup.
     */
    public static class DisabledDayDecorator implements DayViewDecorator {
        public final Calendar maxCalendar;
        public final Calendar minCalendar;
        public final TradeCalendar tradeCalendar;
        public final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

        public DisabledDayDecorator(Calendar max, Calendar min) {
            this.maxCalendar = max;
            this.minCalendar = min;
            // The trade calendar is read once when the decorator is built. If it is null, no day
            // is disabled, and only the popup's min and max dates limit the choice.
            this.tradeCalendar = ThemeManager.getInstance().getTradeCalendar();
        }

        // Disables the non-trading days inside the selectable range
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (this.tradeCalendar == null) {
                return false;
            }
            Calendar c = day.getCalendar();
            // Both bounds are exclusive, so a day equal to either Calendar instant is not checked
            // here; the min and max dates already limit days outside the range.
            if (c.after(this.minCalendar) && c.before(this.maxCalendar)) {
                boolean disable = true;
                if (this.tradeCalendar.isTradeDate(this.dateFormat.format(c.getTime()))) {
                    disable = false;
                }
                return disable;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Only days for which shouldDecorate returned true get this, so they cannot be tapped.
            view.setDaysDisabled(true);
        }
    }
}
