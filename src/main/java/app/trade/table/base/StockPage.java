/*
 * Runs a paged trade query page on top of TableBaseFragment2, turning subclass hooks into requests
 * and rows. initTopViews calls the config and flag hooks in a fixed order, then sets a default
 * date range if a date bar exists. The range lives in the inherited queryStartDate and
 * queryEndDate, which prepareRequestModel adds to each request before the request hooks run.
 * Returned rows pass through filterTableRows and onRowBound, while onPageLoaded keeps each row's
 * field map in rowMaps. getRowData and showRowDetail read those maps by index. Each onResume
 * reapplies the theme and query style.
 */
package app.trade.table.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import app.ThemeManager;
import app.ui.dialog.BaseDialog;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.ui.infoquery.InfoQueryAdapter;

/**
 * Trade query page (cancel orders, deal reports, risk lists) on top of TableBaseFragment2: the
 * page id and trade type from the "category" argument, the date range of the query bar, the row
 * field maps, and the hooks its pages override under their own names.
 */
public abstract class StockPage extends TableBaseFragment2 {

    /** Query bar: mode 0 has no date range; left is the start day offset from today. */
    public static class QueryConfig {
        public int mode;
        /**
         * Used as the day offset only when mode is nonzero; -30 gives a range from 30 days before
         * today to today.
         */
        public int left;
        public int top;
    }

    /** Query bar of the risk and report pages: type as mode, dayOffset as QueryConfig.left. */
    public static class ButtonState {
        public int mode;
        public int type;
        /**
         * Read only when QueryConfig.mode is 0 and type or mode here is nonzero.
         */
        public int dayOffset;
        public int rowOffset;
    }

    /**
     * Set from the same category value as tradeType in readArguments.
     */
    public int pageId;
    public int tradeType;
    /**
     * Stays NEW until onPageRefresh applies the style from ThemeManager.
     */
    public QueryStyle queryStyle = QueryStyle.NEW;
    public TableLayoutGroup tableLayout;
    public View page;
    public View extraLayout;
    public View bottomView;
    public View tipsView;
    public Spinner typeSpinner;
    public String filter;
    public String extraKey;
    public boolean detailMode;
    public boolean cancelMode;
    public boolean needTitle;
    public boolean needBack;
    public boolean needNext;
    public Resources.Theme currentTheme;
    public QueryConfig queryConfig;
    public ButtonState buttonState;
    private LinearLayout topViews;
    /**
     * Field maps of the loaded rows in load order, indexed like the rows. They are cleared when
     * the first page arrives and on resetQuery.
     */
    private final List<Hashtable<String, String>> rowMaps = new ArrayList<>();

    @Override
    public void readArguments() {
        super.readArguments();
        // super must run first, because it reads category.
        pageId = category;
        tradeType = category;
    }

    @Override
    public int mapCategoryIndex(int category) {
        // Applies resolveSubCategory first, then resolvePageId; with neither overridden, the
        // category comes back unchanged.
        return resolvePageId(resolveSubCategory(category));
    }

    public int resolveSubCategory(int type) {
        return type;
    }

    public int resolvePageId(int pageid) {
        return pageid;
    }

    @Override
    public void initTopViews() {
        super.initTopViews();
        // Hook order: query config, then button state (updateButtonState, then configureParams),
        // then submit field, flags and page flags. The default range below is worked out after all
        // of them, so values a hook sets still count.
        queryConfig = initQueryConfig(new QueryConfig());
        buttonState = configureParams(updateButtonState(new ButtonState()));
        initSubmitField();
        initFlags();
        applyPageFlags();
        // queryConfig wins when its mode is nonzero. Otherwise buttonState.dayOffset is used if
        // its type or mode is nonzero, else 0. Example: queryConfig.mode 0, buttonState.type 1,
        // dayOffset -7 gives -7.
        int dayOffset = queryConfig.mode != 0 ? queryConfig.left : buttonState.type != 0 || buttonState.mode != 0 ? buttonState.dayOffset : 0;
        // Sets a range only when a date bar exists and no start date is set yet. A range already
        // set by a hook, such as through addPeriodOptions, is kept.
        if ((queryConfig.mode != 0 || buttonState.type != 0 || buttonState.mode != 0) && queryStartDate.isEmpty()) {
            setPeriod(dayOffset);
        }
    }

    public QueryConfig initQueryConfig(QueryConfig queryConfig) {
        return queryConfig;
    }

    public ButtonState updateButtonState(ButtonState buttonState) {
        return buttonState;
    }

    public ButtonState configureParams(ButtonState param) {
        return param;
    }

    @Override
    public void initLayout() {
    }

    public void initSubmitField() {
    }

    public void initFlags() {
    }

    public void applyPageFlags() {
    }

    /** The query runs from today plus dayOffset days (a negative offset) to today. */
    public void setPeriod(int dayOffset) {
        // Both dates come out as eight-digit yyyyMMdd strings; an offset of 0 makes the start
        // equal to the end.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // The end date is taken before the calendar is shifted, so it stays today.
        queryEndDate = format.format(calendar.getTime());
        // Adding to DAY_OF_MONTH rolls over month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        queryStartDate = format.format(calendar.getTime());
    }

    /** Three period buttons on the query bar; the first is checked, a change reloads the list. */
    public void addPeriodOptions(String first, String second, String third, final int firstOffset, final int secondOffset, final int thirdOffset) {
        RadioGroup group = new RadioGroup(getActivity());
        group.setOrientation(RadioGroup.HORIZONTAL);
        String[] labels = {first, second, third};
        final int[] offsets = {firstOffset, secondOffset, thirdOffset};
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            // Ids run 1 to 3, so checkedId - 1 indexes offsets; ids and array must stay in step.
            button.setId(i + 1);
            button.setText(labels[i]);
            group.addView(button);
        }
        // The first button is checked before the listener is attached, so no reload fires here.
        // The first range is applied directly instead.
        group.check(1);
        setPeriod(firstOffset);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Checking the second button (id 2) sets the range from offsets[1], then reloads.
                setPeriod(offsets[checkedId - 1]);
                refreshList();
            }
        });
        addTopView(group);
    }

    public void showFeeTip2(String first, String second, String third, int firstOffset, int secondOffset, int thirdOffset) {
        addPeriodOptions(first, second, third, firstOffset, secondOffset, thirdOffset);
    }

    public void setTipsView(View view) {
        tipsView = view;
        addTopView(view);
    }

    /** Top views stack in one vertical row above the table. */
    public void addTopView(View view) {
        // The container is created on the first call and handed to setTopView once; later views
        // stack below earlier ones.
        if (topViews == null) {
            topViews = new LinearLayout(getActivity());
            topViews.setOrientation(LinearLayout.VERTICAL);
            setTopView(topViews);
        }
        topViews.addView(view);
    }

    public void addBottomView(View view) {
        bottomView = view;
        setBottomView(view);
    }

    public void addExtraView(View view) {
        extraLayout = view;
        setCustomView(view);
    }

    @Override
    public void onTableReady(TableLayoutGroup table) {
        super.onTableReady(table);
        tableLayout = table;
        page = rootView;
        // A view given earlier through addExtraView is kept.
        if (extraLayout == null) {
            extraLayout = refreshList; // the card list, which a page shows in the table's stead (11124)
        }
    }

    @Override
    public void setAdapterWiring(InfoQueryAdapter adapter) {
        super.setAdapterWiring(adapter);
        // The three page hooks run in this order, after the base wiring.
        setupAdapter(adapter);
        configureTableView(adapter);
        configureTable(adapter);
    }

    public void setupAdapter(InfoQueryAdapter adapter) {
    }

    public void configureTableView(InfoQueryAdapter adapter) {
    }

    public void configureTable(InfoQueryAdapter adapter) {
    }

    @Override
    public TradePacket prepareRequestModel(TradePacket model) {
        TradePacket packet = super.prepareRequestModel(model);
        // Only a page with a range sends dates: the start under key 1022, the end under 1023.
        if (!queryStartDate.isEmpty()) {
            packet.put("1022", queryStartDate).put("1023", queryEndDate);
        }
        // Hooks run innermost first: prepareRequest, applyQueryParams, addRequestParams,
        // addRequestFields. Each gets the previous result, so a later hook can overwrite an
        // earlier field.
        return addRequestFields(addRequestParams(applyQueryParams(prepareRequest(packet))));
    }

    public TradePacket prepareRequest(TradePacket packet) {
        return packet;
    }

    public TradePacket applyQueryParams(TradePacket packet) {
        return packet;
    }

    public TradePacket addRequestParams(TradePacket packet) {
        return packet;
    }

    public TradePacket addRequestFields(TradePacket tp) {
        return tp;
    }

    @Override
    public List<TableLayoutGroup.RowData> filterRows(List<TableLayoutGroup.RowData> rows, TradePacket response) {
        // The base filter runs before the page's own filter. onRowBound gets each row's index in
        // the filtered list, not in the response.
        List<TableLayoutGroup.RowData> list = filterTableRows(super.filterRows(rows, response), response);
        for (int i = 0; i < list.size(); i++) {
            onRowBound(list.get(i), i, defaultColumnNames, defaultColumnIds);
        }
        return list;
    }

    public List<TableLayoutGroup.RowData> filterTableRows(List<TableLayoutGroup.RowData> tableRows, TradePacket recPacket) {
        return tableRows;
    }

    public void onRowBound(TableLayoutGroup.RowData row, int rowNo, String[] title, String[] keys) {
    }

    /** Keeps each page's rows as field maps, the first page replacing what was there. */
    public void onPageLoaded(TradePacket packet, int offset) {
        // Offset 0 marks the first page, which replaces the old maps; other offsets append. Pages
        // at 0 and 20 with 20 rows each give 40 maps.
        if (offset == 0) {
            rowMaps.clear();
        }
        Hashtable<String, String>[] rows = packet.getRows();
        // A packet with no rows adds nothing, though after a first page the list is still left
        // empty.
        for (int i = 0; rows != null && i < rows.length; i++) {
            rowMaps.add(rows[i]);
        }
    }

    public Hashtable<String, String> getRowData(int index) {
        // An index out of range returns a new empty map instead of throwing.
        return index >= 0 && index < rowMaps.size() ? rowMaps.get(index) : new Hashtable<String, String>();
    }

    public Hashtable<String, String> getResultMap(int index) {
        return getRowData(index);
    }

    @Override
    public void resetQuery() {
        // Emptied before super runs, so the reload starts with no old maps.
        rowMaps.clear();
        super.resetQuery();
    }

    @Override
    public void loadInitialData() {
        // Both the first load and refreshList go through refreshData.
        refreshData();
    }

    public void refreshList() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageRefresh();
    }

    /** Reapplies the current theme and query style; pages add their own reloads. */
    public void onPageRefresh() {
        currentTheme = ThemeManager.getCurrentTheme();
        applyTheme(currentTheme);
        applyStyleVisibility(ThemeManager.getInstance().getQueryStyle());
        if (refreshList != null && refreshList.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // the card list shown in the table's stead (11124) fills the page; at wrap_content it stays 2 px
            boolean alone = refreshList.getVisibility() == View.VISIBLE && tableLayout != null && tableLayout.getVisibility() == View.GONE;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshList.getLayoutParams();
            // When shown alone, height 0 with weight 1 makes the list take the rest of the page.
            // Otherwise it wraps its content with weight 0.
            lp.height = alone ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = alone ? 1 : 0;
            refreshList.setLayoutParams(lp);
        }
    }

    public void applyTheme(Resources.Theme theme) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (tableLayout != null) {
            tableLayout.invalidate();
        }
    }

    public void applyStyleVisibility(QueryStyle style) {
        queryStyle = style;
        applyQueryStyle(style);
    }

    public void setQueryStyle(QueryStyle style) {
        applyStyleVisibility(style);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // A NetRequest goes through the overload below, anything else to super; both end in
        // super's handler. onLoadFinished runs after either.
        if (request instanceof NetRequest) {
            handleResponse((NetRequest) request, response);
        } else {
            super.handleResponse(request, response);
        }
        onLoadFinished();
    }

    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse((NetRequest2) request, response);
    }

    public void onLoadFinished() {
    }

    @Override
    public void onRowClicked(TableLayoutGroup.RowData item, int position, String[] columnNames, String[] columnIds) {
        // Only records the selection for later actions on it.
        selectedItem = item;
        selectedRow = position;
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The row's fields, one "header：value" line each. */
    public void showRowDetail(TableLayoutGroup.RowData row, int index, String[] headers, String[] fieldIds) {
        // Values are looked up by index in rowMaps, so index must match the row's load position; a
        // missing field prints as empty.
        Hashtable<String, String> data = getRowData(index);
        StringBuilder text = new StringBuilder();
        // Stops at the shorter of headers and fieldIds; a null array leaves the dialog empty.
        for (int i = 0; headers != null && fieldIds != null && i < headers.length && i < fieldIds.length; i++) {
            String value = data.get(fieldIds[i]);
            text.append(headers[i]).append("\uff1a").append(value == null ? "" : value).append('\n');
        }
        BaseDialog dialog = new BaseDialog();
        // trim drops the last newline.
        dialog.setContent(text.toString().trim());
        dialog.setConfirm("\u786e\u5b9a", null);
        dialog.showFrom(getActivity());
    }

    public void showConfirmDialog(String content, BaseDialog.ActionListener confirm, BaseDialog.ActionListener cancel, boolean cancelable) {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setConfirm("\u786e\u5b9a", confirm);
        dialog.setCancel("\u53d6\u6d88", cancel);
        dialog.setCancelable(cancelable);
        dialog.showFrom(getActivity());
    }

    public void startScreen(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(getActivity(), screen);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
