/*
 * Activity that queries trade records for one account and lists them, filtered by an optional
 * five-character code, the business code picked with four radio buttons and, on some channels, a
 * date range. Rows appear either in a pull-up ListView backed by InfoQueryAdapter or in a
 * TableLayoutGroup, depending on queryStyle. After init builds the views, the first pre-draw pass
 * reads the intent extras once and sends the first query. Later queries come from the code box,
 * the radio buttons, the date or period selectors and the paging callbacks. Business code "H63"
 * goes through sendHistoryQuery and every other code through sendBehaviorQuery; both share the
 * paging state that resetResults clears. handleResponse accepts only replies to the latest request
 * whose tag matches the current businessCode, and tapping a row's icon either opens
 * BehaviorDeclareNew or returns the row to the caller.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.ggtnew.BehaviorDeclareNew;
import com.android.dazhihui.ui.delegate.screen.ggtnew.SerMap;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.infoquery.InfoQueryAdapter;
import app.client.main.ui.trade.data.InfoModel;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.net.StateUpdater;
import app.util.FeatureConfig;
import app.util.NumberUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Serves as both DzhHeader callbacks: createTitleObj and getTitle set up the header title, and
 * OnChildClick handles the header's buttons.
 */
public class BehaviorInfo extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener
{

    /**
     * ORIGINAL shows refreshList and hides tableLayout, and any other style does the reverse;
     * setQueryStyle keeps this field and the two views in step.
     */
    public QueryStyle queryStyle;
    public DzhHeader header;
    InfoQueryAdapter adapter;
    private LinearLayout timePickerLayout;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private Button queryButton;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    private EditText codeEdit;
    private String code;
    private RadioButton radioBt1;
    private RadioButton radioBt2;
    private RadioButton radioBt3;
    private RadioButton radioBt4;
    private String businessCode;

    /**
     * Number of rows asked for per query, sent under "1277": 20 for a first page and 10 for each
     * later page.
     */
    private int pageCount = 20;
    /**
     * Exclusive end of the rows requested so far; only the ListView pull-up listener uses it to
     * compute the next offset.
     */
    private int pageEnd = 20;
    /**
     * Zero-based offset of the first row requested, sent under "1206"; handleResponse also uses it
     * as the insertion position for the returned rows.
     */
    private int pageStart = 0;
    private int pageIndex = 0;

    /**
     * Only consulted while totalRecords is -1; set true when the last reply filled a whole page.
     */
    private boolean hasMore;// 是否还有更多数据
    private ListView listView;
    DzhRefreshListView refreshList;// 列表上拉加载
    /**
     * Paging string taken from the last reply and sent back under "1972"; resetResults sets it to
     * null, which is sent as an empty string.
     */
    private String nextKey;

    /**
     * Read from the intent extras; while either is null, queries stop with a toast, except on
     * channel 8653, where nulls become empty strings.
     */
    private String accountType, accountCode;
    /**
     * Read from "sh_sz_type"; the value 1 relabels the radio buttons, and the value is passed on
     * to the declare screen.
     */
    int marketType;

    private int selectedRow;
    private TableLayoutGroup.RowData selectedRowData;

    /**
     * Most recent request of each kind; handleResponse compares by reference, so replies to
     * earlier requests, whose references have been overwritten, are ignored.
     */
    private TradeRequest historyRequest, behaviorRequest;
    private TableLayoutGroup tableLayout;// 表格

    /**
     * Parallel arrays loaded from StateUpdater.getHeaderFields: fields[j] is the packet key read
     * for column headers[j]. Both are replaced whenever loadQueryHeaders or loadDefaultHeaders
     * runs.
     */
    private String[] headers;
    private String[] fields;

    protected LinearLayout dateLayout;
    protected ImageView dateImage;
    private TextView weekText;
    private TextView oneMonthText;
    private TextView threeMonthText;
    /**
     * Day offsets passed to TradeHelper.getDateOffset for the default range of the period
     * selector.
     */
    private final int defaultEndOffset = 0;
    private final int defaultStartOffset = -6;
    private View separatorLine;
    /**
     * Once a selector fills them, they hold eight-digit year-month-day strings, which
     * updateDateText slices at positions 4 and 6; on channels without a selector they stay empty
     * and are sent empty.
     */
    String startDate = "", endDate = "";
    private TextView dateShowText;
    /**
     * totalRecords is -1 when the server gives no total, and paging then relies on hasMore; it is
     * changed only by a reply that carries rows.
     */
    private int resultCount = 0, totalRecords = -1;
    private String[][] cachedRows = null;
    private int[][] cachedColors = null;
    /**
     * Guards the pre-draw listener, which fires before every frame, so that readIntentArgs runs
     * once.
     */
    private boolean initialLoaded = false;
    /**
     * A non-zero value replaces the matching default start offset of -6, -30 or -90 days in
     * PeriodClickListener.
     */
    private int weekDays = 0, oneMonthDays = 0, threeMonthDays = 0;

    /**
     * -1 means no period tab is highlighted (custom range chosen); 0, 1 and 2 mark the week,
     * one-month and three-month tabs.
     */
    private int selectedPeriod = -1;

    @Override
    public boolean OnChildClick(View child)
    {
        // The view tag identifies the header button: 0 closes the screen, 2 toggles the list
        // style, and other tags do nothing; false is returned in every case.
        int index = (Integer) child.getTag();
        switch (index)
        {
        case 0:
            finish();
            break;
        case 2:
            // 1 - value flips a stored 0 to 1 and a 1 to 0; the style is then read back from
            // ThemeManager so the field matches the saved setting.
            ThemeManager.getInstance().setQueryStyleValue(1 - queryStyle.getValue());
            queryStyle = ThemeManager.getInstance().getQueryStyle();
            if (queryStyle == QueryStyle.ORIGINAL)
            {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            }
            else
            {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            // Applies the new style to the views, so the same loaded data is shown in the other
            // container.
            setQueryStyle(queryStyle);
            break;
        }
        return false;
    }

    /**
     * Reads the box, hides the keyboard, clears all rows and paging, and resends the query for the
     * current businessCode. Unlike the text watcher, it keeps the currently loaded headers.
     */
    private void searchByCode() {
        code = codeEdit.getText().toString();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        resetResults();
        if(businessCode.equals("H63"))
            sendHistoryQuery();
        else
            sendBehaviorQuery();
    }

    /**
     * Sets up the views in a fixed order: header, radio buttons, a date or period selector chosen
     * by channel, then table settings and listeners, the one-shot pre-draw hook and the code box
     * listeners. Channels not listed leave timePickerLayout as the layout defines it and leave the
     * dates empty.
     */
    private void initViews() {
        header = (DzhHeader) findViewById(R.id.behaviorInfo_mainmenu_upbar);
        header.create(this, this);

        radioBt1 = (RadioButton) findViewById(R.id.behavior_bt1);
        radioBt2 = (RadioButton) findViewById(R.id.behavior_bt2);
        radioBt3 = (RadioButton) findViewById(R.id.behavior_bt3);
        radioBt4 = (RadioButton) findViewById(R.id.behavior_bt4);
        separatorLine = findViewById(R.id.behaviorInfo_line);
        separatorLine.setVisibility(View.VISIBLE);
        codeEdit = (EditText) findViewById(R.id.behaviorInfo_inputCodeEdt);

        timePickerLayout = (LinearLayout) findViewById(R.id.timePickerLayout);
        if(FeatureConfig.getChannelId() == 8661)
        {
            timePickerLayout.setVisibility(View.VISIBLE);
            inflatePeriodSelector();
        }
        else if (FeatureConfig.getChannelId() == 8615)
        {
            timePickerLayout.setVisibility(View.VISIBLE);
            inflateDateSelector(); // 加载日期
            // queryButton exists only after inflateDateSelector has run; with it hidden, dates
            // picked on this channel take effect on the next search from the code box or the radio
            // buttons.
            queryButton.setVisibility(View.GONE);
        }
        else if(FeatureConfig.getChannelId() == 8677 || FeatureConfig.getChannelId() == 8606 || FeatureConfig.getChannelId() == 8646)
        {
            timePickerLayout.setVisibility(View.VISIBLE);
            inflatePeriodSelector();
        }

        tableLayout = (TableLayoutGroup) findViewById(R.id.behaviorInfo_framelayout);
        refreshList = (DzhRefreshListView) findViewById(R.id.cardlist_listview);

        // headers is not yet loaded at this point; the real columns arrive when readIntentArgs or
        // a later event calls loadDefaultHeaders or loadQueryHeaders.
        tableLayout.setHeaderColumn(headers);
        tableLayout.setPullDownLoading(false);
        tableLayout.setColumnClickable(null);
        tableLayout.setContinuousLoading(true);
        tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        tableLayout.setDrawHeaderSeparateLine(false);
        tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        tableLayout.setLeftPadding(25);
        tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // loadingUp asks again from offset 0 for 20 rows without clearing rows or nextKey;
        // loadingDown fetches 10 more rows, but only while the table style is showing.
        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingUp() {

                pageCount = 20;
                pageStart = 0;
                // 发送交易
                if (businessCode.equals("H63")) {
                    sendHistoryQuery();
                } else {
                    sendBehaviorQuery();
                }

            }

            @Override
            public void loadingDown(int rowCount) {
                // Example: 20 rows shown, totalRecords -1 and hasMore true gives pageStart 20,
                // pageEnd 30 and a 10-row request. With totalRecords 25, rowCount 20 requests 10
                // rows from 20, and rowCount 25 just ends loading.
                if (queryStyle != QueryStyle.ORIGINAL) {
                    if (totalRecords == -1) {
                        if (hasMore) {
                            pageCount = 10;// 每页显示10条记录
                            pageStart = rowCount;
                            pageEnd = pageStart + pageCount;
                            if (businessCode.equals("H63")) {
                                sendHistoryQuery();
                            } else {
                                sendBehaviorQuery();
                            }
                        } else {
                            tableLayout.finishLoading();
                        }
                    } else {
                        if (rowCount >= totalRecords) {
                            tableLayout.finishLoading();
                        } else {
                            pageCount = 10;// 每页显示10条记录
                            pageStart = rowCount;
                            if (businessCode.equals("H63")) {
                                sendHistoryQuery();
                            } else {
                                sendBehaviorQuery();
                            }
                        }
                    }
                }
            }
        });
        tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int col) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData plateItem) {

            }

            @Override
            public void onTableRowClick(TableLayoutGroup.RowData rowItem, int row) {
                // Remembers the tapped row; in this class these fields are only written here.
                selectedRow = row;
                selectedRowData = rowItem;
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData rowItem, int row, int col) {

            }
        });

        // Pre-draw runs after the first layout pass, so readIntentArgs and its first query happen
        // once the views are attached; returning true lets the frame draw.
        separatorLine.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!initialLoaded) {
                    pageCount = 20;
                    initialLoaded = true;
                    readIntentArgs();
                }
                return true;
            }
        });

        // Together with the watcher below, which queries when the length reaches 5, this makes the
        // fifth character start a search.
        codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)}); // 限制代码输入长度为5位
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs searchByCode; returning false leaves the
                // editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchByCode();
                }
                return false;
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly five characters trigger a query, so shorter input and deletions do
                // nothing. This also fires when readIntentArgs puts a five-character code into the
                // box, which is how that code's first query is sent.
                if (s.length() == 5) {
                    code = s.toString();
                    InputMethodManager imm = (InputMethodManager) BehaviorInfo.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                    resetResults();
                    if (businessCode.equals("H63")) {
                        // Headers are reloaded before the query because handleResponse builds each
                        // row from headers and fields.
                        loadQueryHeaders();
                        sendHistoryQuery();
                    } else {
                        loadDefaultHeaders();
                        sendBehaviorQuery();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Splits on "-" and packs the parts as year*10000 + month*100 + day, so month 3 and day 5 add
     * 305 and the result ends in 0305, zero-padded like the other date strings. The input needs at
     * least three parts.
     */
    public String parseDateToInt(String str)
    {
        String sdate[] = str.split("-");
        String date = String.valueOf(Functions.toInt(sdate[0]) * 10000 + Functions.toInt(sdate[1]) * 100 + Functions.toInt(sdate[2]));
        return date;
    }

    /**
     * 打开申报页面，或将所选记录返回给上一页面
     */
    public void openDeclareOrReturn(InfoModel model) {
        // Pulls the code, name, behavior code and business type from the row's data map, plus the
        // model's extra info; each value goes through Functions.nonNull.
        Hashtable<String, String> map = model.getDataMap();
        String resultCode = Functions.nonNull(map.get("1036"));
        String resultName = Functions.nonNull(map.get("1037"));
        String behaviorCode = Functions.nonNull(map.get("6034"));
        String bussType = Functions.nonNull(map.get("1738"));
        String Str1800 = Functions.nonNull(model.getExtraInfo());
        // Rows without a "1738" value take the currently selected businessCode.
        if (bussType.equals("")) {
            bussType = businessCode;
        }

        // With the new declare flow, the whole row map (wrapped in SerMap) and the current headers
        // and fields go to BehaviorDeclareNew; otherwise the code values are returned with result
        // code 100 and the screen closes.
        if (FeatureConfig.useNewDeclare())
        {
            Bundle bundle = new Bundle();
            bundle.putInt("sh_sz_type", marketType);
            bundle.putString("code", resultCode);
            bundle.putString("name", resultName);
            bundle.putString("behaviorCode", behaviorCode);
            bundle.putString("bussType", bussType);
            bundle.putString("str1800", Str1800);

            SerMap serMap = new SerMap();
            serMap.setMap(map);
            bundle.putSerializable("keymap", serMap);

            String[] arrHeaders = headers;
            bundle.putStringArray("headers", arrHeaders);
            bundle.putStringArray("fields", fields);

            startActivity(BehaviorDeclareNew.class, bundle);
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("code", resultCode);
            intent.putExtra("behaviorCode", behaviorCode);
            intent.putExtra("bussType", bussType);
            setResult(100, intent);
            finish();
        }
    }

    /**
     * Reads the account and market from the intent extras, relabels the radio buttons for market
     * 1, selects business code "H66", prepares the list, loads the default headers and sends the
     * first query.
     */
    private void readIntentArgs() {
        Bundle bundle = getIntent().getExtras();
        marketType = bundle.getInt("sh_sz_type");
        accountType = bundle.getString("AccountType");
        accountCode = bundle.getString("AccountCode");

        // For market 1, market versions 10 and 11 use all four buttons with new labels; any other
        // version hides radioBt3 and relabels the other three.
        if (marketType == 1) {
            if (FeatureConfig.getMarketVersion() == 10 || FeatureConfig.getMarketVersion() == 11) {
                radioBt1.setText("红利选择权");
                radioBt2.setText("收购保管");
                radioBt3.setText("供股申报");
                radioBt4.setText("公开配售");
            }
            else {
                radioBt3.setVisibility(View.GONE);
                radioBt1.setText("红利选择权");
                radioBt2.setText("收购保管");
                radioBt4.setText("配股认购");
            }
        }
        businessCode = "H66";
        code = bundle.getString("code");
        // Must run before loadDefaultHeaders, because setupAdapter attaches the new adapter to
        // listView, which setupRefresh assigns.
        setupRefresh();
        setQueryStyle(QueryStyle.ORIGINAL);
        loadDefaultHeaders();
        // A five-character code placed in the box fires the text watcher, which resets and
        // queries. That is why the query below runs only for a missing or shorter code. Since
        // businessCode was just set to "H66", that query here is sendBehaviorQuery.
        if (null != code && code.length() == 5) {
            codeEdit.setText(code);
            codeEdit.setSelection(codeEdit.getText().length());
        }
        if (null == code || code.length() < 5) {
            if (businessCode.equals("H63")) {
                loadQueryHeaders();
                sendHistoryQuery();
            } else {
                loadDefaultHeaders();
                sendBehaviorQuery();
            }
        }
    }

    /**
     * Creates a new adapter on every call, discarding rows held by the previous one; its icon tap
     * leads to openDeclareOrReturn.
     */
    private void setupAdapter() {
        adapter = new InfoQueryAdapter(this);
        adapter.setHeadersAndFields(headers, fields);
        adapter.setPageSize(10);
        adapter.setButtonResource(R.drawable.btn_shenbao);
        listView.setAdapter(adapter);

        adapter.setIconClickListener(new InfoQueryAdapter.IconClickListener() {
            @Override
            public void onIconClick(InfoModel model, String[] headers, String[] fields) {
                openDeclareOrReturn(model);
            }
        });
    }

    /**
     * Configures the list for pull-from-end loading: each pull asks for the next 10 rows after
     * pageEnd while more are expected, and otherwise just ends the refresh.
     */
    private void setupRefresh() {
        refreshList.setScrollingWhileRefreshingEnabled(true);// 滑动效果
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 上拉加载
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Example: after a reset pageEnd is 20, so a pull sets pageStart 20 and pageEnd
                // 30. With totalRecords 25, the next pull sees pageEnd 30, which is not below 25,
                // and only completes.
                if (totalRecords == -1) {
                    if (hasMore) {
                        pageCount = 10;
                        pageStart = pageEnd;
                        pageEnd = pageStart + pageCount;
                        if(businessCode.equals("H63"))
                            sendHistoryQuery();
                        else
                            sendBehaviorQuery();
                    } else {
                        // Completion is posted 100 ms later on this thread's Handler, so it runs
                        // after the refresh callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshList.refreshComplete(true);
                            }
                        }, 100);
                    }
                } else {
                    if (pageEnd < totalRecords) {
                            pageCount =10;
                            pageStart = pageEnd;
                            pageEnd = pageStart + pageCount;
                            if(businessCode.equals("H63"))
                                sendHistoryQuery();
                            else
                                sendBehaviorQuery();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshList.refreshComplete(true);
                            }
                        }, 100);
                    }
                }
            }
        });
        // listView is the inner ListView of refreshList; setupAdapter and handleResponse depend on
        // it being set here.
        listView = refreshList.getRefreshableView();
    }

    /**
     * Inflates the start/end date picker into timePickerLayout and sets the range from offset -6
     * to offset 0. The eight-character date strings are split into year, month and day ints, and
     * the text is shown without zero padding.
     */
    private void inflateDateSelector()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.trade_base_history_query_layout, timePickerLayout);
        startDateLayout = (LinearLayout) layout.findViewById(R.id.ll_start_date);
        endDateLayout = (LinearLayout) layout.findViewById(R.id.ll_end_date);
        startDateText = (TextView) layout.findViewById(R.id.tv_start_date);
        endDateText = (TextView) layout.findViewById(R.id.tv_end_date);
        queryButton = (Button) layout.findViewById(R.id.btn_query);

        startDate = TradeHelper.getDateOffset(-6);
        startYear = Integer.parseInt(startDate.substring(0, 4));
        startMonth = Integer.parseInt(startDate.substring(4, 6));
        startDay = Integer.parseInt(startDate.substring(6, 8));
        startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

        endDate = TradeHelper.getDateOffset(0);
        endYear = Integer.parseInt(endDate.substring(0, 4));
        endMonth = Integer.parseInt(endDate.substring(4, 6));
        endDay = Integer.parseInt(endDate.substring(6, 8));
        endDateText.setText(endYear + "-" + endMonth + "-" + endDay);

        queryButton.setOnClickListener(clickListener);
        startDateLayout.setOnClickListener(clickListener);
        endDateLayout.setOnClickListener(clickListener);
    }

    /**
     * Shared by the query button and the two date rows of the date selector, and by the calendar
     * image of the period selector.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.btn_query) {
                searchByCode();
            } else if (id == R.id.ll_start_date) {
                // DatePickerDialog months are zero-based, so the stored one-based month is lowered
                // by 1 here and raised by 1 in the listeners.
                DatePickerDialog startPickerDialog = new DatePickerDialog(BehaviorInfo.this, DatePickerDialog.THEME_HOLO_LIGHT,
                        startDateListener, startYear, startMonth - 1, startDay);
                startPickerDialog.show();
            } else if (id == R.id.ll_end_date) {
                DatePickerDialog endPickerDialog = new DatePickerDialog(BehaviorInfo.this, DatePickerDialog.THEME_HOLO_LIGHT,
                        endDateListener, endYear, endMonth - 1, endDay);
                endPickerDialog.show();
            } else if (id == R.id.img_date) {
                // Opens the custom range screen with the current range in NumberUtil's format; its
                // answer reaches onActivityResult with result code 1.
                Intent intent = new Intent();
                intent.setClass(BehaviorInfo.this, HistoryDateSelecteActivity.class);
                intent.putExtra("parm_sDate", NumberUtil.formatDate(startDate));
                intent.putExtra("parm_eDate", NumberUtil.formatDate(endDate));
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Example: picking month index 2, day 5 stores startMonth 3, and startDate ends in 0305.
     * Picking a date updates only the range and sends no query.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            startYear = year;
            startMonth = month+1;
            startDay = day;
            startDateText.setText(startYear + "-" + (startMonth) + "-" + startDay);
            startDate = String.valueOf(startYear * 10000 + startMonth * 100 + startDay);
        }
    };

    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            endYear = year;
            endMonth = month+1;
            endDay = day;
            endDateText.setText(endYear + "-" + (endMonth) + "-" + endDay);
            endDate = String.valueOf(endYear * 10000 + endMonth * 100 + endDay);
        }
    };

    /**
     * Inflates the week / one-month / three-month tabs and the calendar image, sets the default
     * range and highlights the week tab. selectedPeriod becomes 0, so tapping week first does
     * nothing.
     */
    private void inflatePeriodSelector() {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.fund_trade_search_layout, timePickerLayout);
            weekText = (TextView) layout.findViewById(R.id.week);
            oneMonthText = (TextView) layout.findViewById(R.id.one_month);
            threeMonthText = (TextView) layout.findViewById(R.id.three_month);
            PeriodClickListener periodClickListener = new PeriodClickListener();
            weekText.setOnClickListener(periodClickListener);
            oneMonthText.setOnClickListener(periodClickListener);
            threeMonthText.setOnClickListener(periodClickListener);
            dateImage = (ImageView) layout.findViewById(R.id.img_date);
            dateImage.setOnClickListener(clickListener);
            dateLayout = (LinearLayout) layout.findViewById(R.id.ll_date);
            dateShowText = (TextView) layout.findViewById(R.id.date_show_tv);

            startDate = TradeHelper.getDateOffset(defaultStartOffset);
            endDate = TradeHelper.getDateOffset(defaultEndOffset);

            selectedPeriod = 0;
            weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
            weekText.setTextColor(Color.WHITE);

            updateDateText();
    }

    /**
     * Trigger query after date selection or period button click changes the date.
     */
    public void refreshAfterDateChange()
    {
        searchByCode();
    }

    /**
     * *
     * 初始化输入框
     */
    private void setupInputEdit() {
        codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
        codeEdit.setHint("请输入证券代码");
        codeEdit.setHintTextColor(Color.GRAY);
        radioBt1.setOnCheckedChangeListener(checkedListener);
        radioBt2.setOnCheckedChangeListener(checkedListener);
        radioBt3.setOnCheckedChangeListener(checkedListener);
        radioBt4.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Clears both views and the paging state, so the next reply starts at offset 0 and nextKey is
     * sent empty. totalRecords and hasMore keep their values. It needs the adapter that
     * setupAdapter creates.
     */
    private void resetResults()
    {
        adapter.clear();
        tableLayout.clearData();
        pageStart = 0;
        pageIndex = 0;
        pageCount = 20;
        pageEnd = 20;
        nextKey = null;
        tableLayout.postInvalidate();
    }

    /**
     * Builds and sends packet "12816" for business code "H63", using the same account, date, code
     * and paging checks as sendBehaviorQuery, but without a loading indicator.
     */
    private void sendHistoryQuery() {

        // Missing account data stops the query with a toast; only channel 8653 continues, with
        // empty strings in place of nulls.
        if (accountType == null || accountCode == null) {
            if (8653 == FeatureConfig.getChannelId()) {
                if (null == accountType) {
                    accountType = "";
                }
                if (null == accountCode) {
                    accountCode = "";
                }
            } else {
                showShortToast("没有股东账号，无法完成搜索。");
                return;
            }
        }

        // Plain string comparison matches date order because both dates are eight-digit
        // year-month-day strings. The check runs only while a selector is visible.
        if (timePickerLayout.getVisibility() == View.VISIBLE && startDate.compareTo(endDate) > 0) {
            promptTrade("　　起始日期不能比结束日期晚。");
            return;
        }

        code = codeEdit.getText().toString();

        // Only a full five-character code filters the query; anything else is sent as an empty
        // code.
        if (null == code || code.length() != 5) {
            code = "";
        }

        TradePacket tradePacket =TradeHelper.createPacket("12816");
        tradePacket.setString("1021", accountType);//账号类别
        tradePacket.setString("1019", accountCode);
        tradePacket.setString("1036", code);
        tradePacket.setInt("1206", pageStart);
        tradePacket.setInt("1277", pageCount);
        tradePacket.setString("1022", startDate);
        tradePacket.setString("1023", endDate);
        tradePacket.setString("2315", "3");

        int isFu = 0;
        // isFu is 1 only for account type "21" and is passed with the packet to fillAccountInfo.
        if (accountType.equals("21")) {
            isFu = 1;
        }
        tradePacket.setString("1972", nextKey != null ? nextKey : "");// 请求串

        fillAccountInfo(isFu, tradePacket);
        RequestPacket[] requests = {new RequestPacket(tradePacket.build())};
        historyRequest = new TradeRequest(requests);
        // The tag "H63" is matched against businessCode in handleResponse, so this reply is used
        // only while "H63" is still selected.
        historyRequest.setTag("H63");
        registRequestListener(historyRequest);
        sendRequest(historyRequest);
    }

    /*
     * 代码查询
     */
    private void sendBehaviorQuery() {

        if (accountType == null || accountCode == null) {
            if (8653 == FeatureConfig.getChannelId()) {
                if (null == accountType) {
                    accountType = "";
                }
                if (null == accountCode) {
                    accountCode = "";
                }
            } else {
                showShortToast("没有股东账号，无法完成搜索。");
                return;
            }
        }

        if (timePickerLayout.getVisibility() == View.VISIBLE && startDate.compareTo(endDate) > 0) {
            promptTrade("　　起始日期不能比结束日期晚。");
            return;
        }

        code = codeEdit.getText().toString();

        if (null == code || code.length() != 5) {
            code = "";
        }

        TradePacket tradePacket =TradeHelper.createPacket("12818");
        tradePacket.setString("1021", accountType);//账号类别
        tradePacket.setString("1019", accountCode);
        tradePacket.setString("1036", code);
        tradePacket.setInt("1206", pageStart);
        tradePacket.setInt("1277", pageCount);
        tradePacket.setString("1022", startDate);
        tradePacket.setString("1023", endDate);
        tradePacket.setString("1738", businessCode);
        tradePacket.setString("2315", "3");

        int isFu = 0;
        if (accountType.equals("21")) {
            isFu = 1;
        }
        tradePacket.setString("1972", nextKey != null ? nextKey : "");// 请求串

        fillAccountInfo(isFu, tradePacket);
        RequestPacket[] requests = {new RequestPacket(tradePacket.build())};
        behaviorRequest = new TradeRequest(requests);
        behaviorRequest.setTag(businessCode);
        registRequestListener(behaviorRequest);
        sendRequestWithLoading(behaviorRequest, true);
    }

    @Override
    public void changeLookFace(LookFace newLooks) {
        super.changeLookFace(newLooks);
        header.changeLookFace();
    }

    /**
     * Fills the header title info: a different title on channel 8615, style 40, and this activity
     * as the button listener.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        String title = "公司行为信息";
        if(FeatureConfig.getChannelId() == 8615)
        {
            title = "公司通知信息";
        }

        titleInfo.style = 40;
        titleInfo.title = title;
        titleInfo.listener = this;
    }

    /**
     * Each switch delivers one event for the button being unchecked and one for the newly checked
     * button, so unchecked events are skipped to send one query. The default headers are loaded
     * first, and "H63" replaces them with the query headers.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!isChecked) {
                return;
            }
            resetResults();
            loadDefaultHeaders();
            int id = buttonView.getId();
            if (id == R.id.behavior_bt1) {
                businessCode = "H66";
                sendBehaviorQuery();
            } else if (id == R.id.behavior_bt2) {
                businessCode = "H63";
                loadQueryHeaders();
                sendHistoryQuery();
            } else if (id == R.id.behavior_bt3) {
                businessCode = "H65";
                sendBehaviorQuery();
            } else if (id == R.id.behavior_bt4) {
                businessCode = "H64";
                sendBehaviorQuery();
            }

        }
    };

    /**
     * Tapping the tab that is already selected returns at once and sends no query. Any other tab
     * sets its range, restyles all three tabs, records the choice and reruns the search.
     */
    public class PeriodClickListener implements View.OnClickListener {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.week) {
                if (selectedPeriod == 0) {
                    return;
                } else {
                    if (weekDays != 0) {
                        startDate = TradeHelper.getDateOffset(weekDays);
                    } else {
                        startDate = TradeHelper.getDateOffset(-6);
                    }
                    endDate = TradeHelper.getDateOffset(defaultEndOffset);
                    updateDateText();
                    weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
                    weekText.setTextColor(Color.WHITE);
                    oneMonthText.setBackgroundResource(0);
                    oneMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    threeMonthText.setBackgroundResource(0);
                    threeMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    selectedPeriod = 0;
                }
                refreshAfterDateChange();
            } else if (id == R.id.one_month) {
                if (selectedPeriod == 1) {
                    return;
                } else {
                    if (oneMonthDays != 0) {
                        startDate = TradeHelper.getDateOffset(oneMonthDays);
                    } else {
                        startDate = TradeHelper.getDateOffset(-30);
                    }
                    endDate = TradeHelper.getDateOffset(defaultEndOffset);
                    updateDateText();
                    oneMonthText.setBackgroundResource(R.drawable.card_item_history_date_selector);
                    oneMonthText.setTextColor(Color.WHITE);
                    weekText.setBackgroundResource(0);
                    weekText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    threeMonthText.setBackgroundResource(0);
                    threeMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    selectedPeriod = 1;
                }
                refreshAfterDateChange();
            } else if (id == R.id.three_month) {
                if (selectedPeriod == 2) {
                    return;
                } else {
                    if (threeMonthDays != 0) {
                        startDate = TradeHelper.getDateOffset(threeMonthDays);
                    } else {
                        startDate = TradeHelper.getDateOffset(-90);
                    }
                    endDate = TradeHelper.getDateOffset(defaultEndOffset);
                    updateDateText();
                    threeMonthText.setBackgroundResource(R.drawable.card_item_history_date_right);
                    threeMonthText.setTextColor(Color.WHITE);
                    weekText.setBackgroundResource(0);
                    weekText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    oneMonthText.setBackgroundResource(0);
                    oneMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    selectedPeriod = 2;
                }
                refreshAfterDateChange();
            }
        }
    };

    /**
     * Needs eight-character dates, since it parses fixed substrings, and shows the range without
     * zero padding.
     */
    private void updateDateText()
    {
        dateLayout.setVisibility(View.VISIBLE);
        int sYear = Integer.parseInt(startDate.substring(0, 4));
        int sMonth = Integer.parseInt(startDate.substring(4, 6));
        int sDay = Integer.parseInt(startDate.substring(6, 8));
        int eYear = Integer.parseInt(endDate.substring(0, 4));
        int eMonth = Integer.parseInt(endDate.substring(4, 6));
        int eDay = Integer.parseInt(endDate.substring(6, 8));
        dateShowText.setText(sYear + "年" + sMonth + "月" + sDay + "日——" + eYear + "年" + eMonth + "月" + eDay + "日");
    }

    /**
     * Used after a custom range is returned: it shows the range and clears the highlight on all
     * three tabs, matching selectedPeriod -1.
     */
    @SuppressLint("ResourceAsColor")
    private void updatePeriodDisplay()
    {
        int sYear = Integer.parseInt(startDate.substring(0, 4));
        int sMonth = Integer.parseInt(startDate.substring(4, 6));
        int sDay = Integer.parseInt(startDate.substring(6, 8));

        int eYear = Integer.parseInt(endDate.substring(0, 4));
        int eMonth = Integer.parseInt(endDate.substring(4, 6));
        int eDay = Integer.parseInt(endDate.substring(6, 8));
        dateShowText.setText(sYear + "年" + sMonth + "月" + sDay + "日——" + eYear + "年" + eMonth + "月" + eDay + "日");
        dateLayout.setVisibility(View.VISIBLE);

        weekText.setBackgroundResource(0);
        weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        oneMonthText.setBackgroundResource(0);
        oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        threeMonthText.setBackgroundResource(0);
        threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
    }

    /**
     * Column set for the "H63" history query, keyed "12817"; loadDefaultHeaders uses "12819" for
     * the other business codes. Both rebuild the adapter.
     */
    private void loadQueryHeaders()
    {
        String[][] headersData = StateUpdater.getHeaderFields("12817");
        headers = headersData[0];
        fields = headersData[1];
        tableLayout.setHeaderColumn(headers);
        tableLayout.postInvalidate();
        setupAdapter();
    }

    private void loadDefaultHeaders()
    {
        String[][] headersData = StateUpdater.getHeaderFields("12819");
        headers = headersData[0];
        fields = headersData[1];
        tableLayout.setHeaderColumn(headers);
        tableLayout.postInvalidate();
        setupAdapter();
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void onOptionMenuSelect(int item) {
    }

    /**
     * The null checks allow calls before the views have been looked up.
     */
    public void setQueryStyle(QueryStyle queryStyle) {
        this.queryStyle = queryStyle;
        if (queryStyle == QueryStyle.ORIGINAL) {
            if (tableLayout != null)
                tableLayout.setVisibility(View.GONE);
            if (refreshList != null)
                refreshList.setVisibility(View.VISIBLE);
        } else {
            if (tableLayout != null)
                tableLayout.setVisibility(View.VISIBLE);
            if (refreshList != null)
                refreshList.setVisibility(View.GONE);
        }
    }


    @Override
    public void handleResponse(NetRequest2 request, NetResponse response)
    {
        // Stops the pull-up indicator first, then drops invalid packets, replies to superseded
        // requests, failed replies (after showing the message) and replies for a business code no
        // longer selected. Accepted rows are inserted at pageStart in both views.
        super.handleResponse(request, response);
        PacketResponse packetResponse = (PacketResponse) response;
        RequestPacket packet = packetResponse.getPacket();

        // Runs before any check, so the spinner stops even when the reply is rejected.
        refreshList.refreshComplete(true);
        if (!RequestPacket.isValid(packet, this)) {
            return;
        }

        if (request != historyRequest && request != behaviorRequest) {
            return;
        }

        TradePacket tradePacket = TradePacket.parse(packet.getData());
        if (!tradePacket.isSuccess()) {
            promptTrade(tradePacket.getMessage());
            return;
        }
        if (!request.getTag().toString().equals(businessCode)) {
            return;
        }

        resultCount = tradePacket.getRowCount();
        // An empty reply with nothing shown yet puts the no-record background on both views; an
        // empty later page keeps the rows already loaded.
        if (resultCount == 0 && this.tableLayout.getDataModel().size() <= 0) {
            tableLayout.setBackgroundResource(R.drawable.norecord);
            listView.setBackgroundResource(R.drawable.norecord);
            return;
        } else {
            tableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
            listView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        List<TableLayoutGroup.RowData> rows = new ArrayList<TableLayoutGroup.RowData>();
        int[][] rowColors = new int[resultCount][];// 存放每行数据对应的每列的颜色值
        if (resultCount > 0) {
            // "1289" gives the server total; when it is -1, a full page means more may follow.
            // Example: pageCount 10 with 10 rows sets hasMore true, and 7 rows sets it false.
            totalRecords = tradePacket.getInt("1289");
            if (totalRecords == -1) {
                if (resultCount == pageCount) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }

            // The paging key for the next request comes from the last row or the first row,
            // depending on FeatureConfig.
            if (FeatureConfig.isPageKeyFromLastRow()) {
                nextKey = tradePacket.getString(resultCount - 1, "1972");
            } else {
                nextKey = tradePacket.getString(0, "1972");
            }


            String[] arr = null;
            int[] colorArr = null;
            for (int i = 0; i < resultCount; i++) {
                arr = new String[headers.length];
                colorArr = new int[headers.length];
                TableLayoutGroup.RowData item = new TableLayoutGroup.RowData();
                for (int j = 0; j < headers.length; j++) {
                    // A missing or failing field becomes "-" before TradeHelper.formatField is
                    // applied, so every row has one text per header.
                    try {
                        arr[j] = tradePacket.getString(i, fields[j]).trim();
                    } catch (Exception e) {
                        arr[j] = "-";
                    }
                    arr[j] = TradeHelper.formatField(fields[j], arr[j]);
                    colorArr[j] = getResources().getColor(R.color.list_header_text_color);
                }

                item.texts = arr;
                item.colors = colorArr;
                rows.add(item);
                rowColors[i] = colorArr;
            }

            // pageStart is the row offset this page was requested at, so both views place the new
            // rows after the ones already loaded.
            saveResult(tradePacket, pageStart);
            tableLayout.refreshData(rows, pageStart);
            adapter.setColors(rowColors);
            adapter.setData(tradePacket, pageStart);
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        // Only this screen's own requests stop the pull-up indicator; other timeouts are left to
        // the base class.
        if (request == historyRequest || request == behaviorRequest) {
            refreshList.refreshComplete(true);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and setupInputEdit needs the
        // radio buttons that initViews finds.
        setContentView(R.layout.hgt_behaviorinfo_layout);
        initViews();
        setupInputEdit();
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
        if (request == historyRequest || request == behaviorRequest) {
            refreshList.refreshComplete(true);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: 1 carries a custom range in "startdate" and
        // "enddate" as dash-separated dates. selectedPeriod -1 lets any later tab tap requery.
        switch (resultCode) {
            case 1:
                selectedPeriod = -1;
                Bundle extra = data.getExtras();
                if (null == extra) {
                    return;
                }
                String sDate = extra.getString("startdate");
                String eDate = extra.getString("enddate");
                startDate = parseDateToInt(sDate);
                endDate = parseDateToInt(eDate);
                updatePeriodDisplay();
                refreshAfterDateChange();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch event that reaches the activity itself.
        return true;
    }
}
