/*
 * Shows the user's self-selected stocks as a sortable quote table in one of three modes (cash, DDE
 * and ZJL), each with its own header set, sortable-column mask and request data type. A mode
 * switch resets the table first, then `requestData` splits the stock list into packets of up to 50
 * codes and sends them through one reused `NioRequest`. `handleResponse` decodes each record into
 * a shared row list, keyed by stock code, and keeps that list in sort order when a sort column is
 * active. The view is then refreshed. Header taps re-sort the whole list, and row taps open a
 * stock screen over the table's current order.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.config.AppDatabase2;
import app.delegate.dispatch.AppConfig;
import app.ui.dialog.IndexClamp;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.jump.JumpHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 自选股主界面 - 三种模式：自选股（股票）、自选股（量化）、自选股（资金）
 * <p>
 * 底部三个按钮切换模式，自动请求对应行情数据。
 */
public class SelfSelectedStockScreen extends BaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, View.OnClickListener {

    // ===== 模式常量 =====
    private static final int MODE_CASH = 101;       // 自选股（股票）
    /**
     * The mode constants are the values passed to `switchMode` and read from the intent extra
     * "mode"; `setupTableForMode` and `updateModeButtons` branch on them.
     */
    private static final int MODE_DDE = 106;        // 自选股（量化）
    private static final int MODE_ZJL = 107;        // 自选股（资金）
    /**
     * Current display mode; `init` overwrites this default with the intent extra, which falls back
     * to `MODE_CASH`.
     */
    public int mode = MODE_ZJL;

    // ===== 行情参数 =====
    public int protocolType = 33273;                // 请求的数据类型
    /**
     * Request data type for the current mode, set by `setupTableForMode`. It is written into each
     * request packet and must match the type echoed in a response, or that response is dropped.
     */
    public String[] headers = null;                 // 表头信息
    /**
     * Index into `texts` of the active sort column; -1 means unsorted, and both `applySort` and
     * `insertRowSorted` then leave row order alone.
     */
    public int sortColumn = -1;                     // 排序列
    /**
     * Only the zero/non-zero distinction matters: 0 sorts larger values first and any other value
     * sorts smaller values first.
     */
    public byte sortOrder;                          // 0 为降序，1 为升序
    public String pendingText = "";

    // ===== 数据容器 =====
    public List<TableLayoutGroup.RowData> rows = new LinkedList<TableLayoutGroup.RowData>();
    /**
     * One flag per column; a column sorts only when its flag is true. Column 0 (the name) is false
     * in every mode.
     */
    public boolean[] clickableColumns;              // 能够排序的列

    // ===== UI =====
    public DzhHeader header;
    public TableLayoutGroup tableLayout;
    /**
     * Created lazily on the first `requestData` call and then reused, so response and error
     * callbacks can recognise their own request by identity.
     */
    public NioRequest request;

    public View leftMenuButton;
    public View rightMenuButton;
    public View moreMenuButton;
    public View stockModeButton;
    public View ddeModeButton;
    public View zjlModeButton;

    /**
     * Both are shared singletons; the stock manager supplies the list size and code pages that
     * every request and refresh depends on.
     */
    public AppConfig settings = AppConfig.getInstance();
    public SelfSelectedStockManager stockManager = SelfSelectedStockManager.getInstance();

    // =========================================================================
    // 生命周期
    // =========================================================================

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        // Sets the header style and the localized self-stock title; the style number is passed
        // through unchanged.
        headerTitleInfo.style = 8232;
        headerTitleInfo.title = context.getResources().getString(R.string.home_group_self_stock);
    }

    /**
     * Header callback that hands back the header instance; `init` also assigns `header` from the
     * layout.
     */
    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    /**
     * Applies the theme to the table background and header for the two known themes; either view
     * may still be null if the theme changes before `init` has run, hence the checks.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (tableLayout != null) {
                        tableLayout.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_bg));
                        tableLayout.changeLookFace(lookFace);
                    }
                    if (header != null)
                        header.changeLookFace(lookFace);
                    break;
                case WHITE:
                    if (tableLayout != null) {
                        tableLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_bg));
                        tableLayout.changeLookFace(lookFace);
                    }
                    if (header != null)
                        header.changeLookFace(lookFace);
                    break;
            }
        }
    }

    /**
     * Wires the views and listeners, then applies the starting mode. Data is not requested here:
     * `onResume`, which runs after creation, clears the table and sends the first request.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.self_stock_activity);

        // 顶部导航按钮：左 返回 / 右 跳转 / 更多 刷新
        leftMenuButton = findViewById(R.id.head_menu_left);
        // All six buttons share `onClick`, which tells them apart by view id.
        leftMenuButton.setOnClickListener(this);
        rightMenuButton = findViewById(R.id.head_menu_right);
        rightMenuButton.setOnClickListener(this);
        moreMenuButton = findViewById(R.id.head_menu_more);
        moreMenuButton.setOnClickListener(this);

        // 底部三个模式按钮
        stockModeButton = findViewById(R.id.mode_stock);
        stockModeButton.setOnClickListener(this);
        ddeModeButton = findViewById(R.id.mode_dde);
        ddeModeButton.setOnClickListener(this);
        zjlModeButton = findViewById(R.id.mode_zjl);
        zjlModeButton.setOnClickListener(this);

        header = (DzhHeader) findViewById(R.id.tablelayout_title);
        header.setOnHeaderButtonClickListener(this);
        // The header must have its title and button callbacks attached before it can show or hide
        // progress.
        header.create(this, this);

        tableLayout = (TableLayoutGroup) findViewById(R.id.table_tableLayout);
        // Continuous loading lets a pull on the table fire `loadingUp`, which is used as a
        // refresh.
        tableLayout.setContinuousLoading(true);

        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingUp() {
                // A pull only refreshes when there are stocks; with an empty list it just ends the
                // loading state so the indicator does not stay on.
                int size = stockManager.getSelfStockVectorSize();
                if (size > 0) {
                    header.showProgress();
                    requestData();
                } else {
                    tableLayout.finishLoading();
                }
            }

            @Override
            public void loadingDown(int dir) {
                // All stocks come back in one request round, so there is no further page to load
                // downward.
                tableLayout.finishLoading();
            }
        });
        tableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.TableCell() {
            @Override
            public void onScrollYChange(int x, int y) {}

            @Override
            public int resetFirstPosition(int firstPos) {
                // Delegates clamping of the first visible row index to `IndexClamp`.
                return IndexClamp.clampIndex(this, firstPos);
            }
        });
        tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int column) {
                // Tapping the current sort column flips the order; tapping a new column starts at
                // order 0, for example column 2 then column 2 again gives order 0 then 1.
                if (sortColumn == column) {
                    sortOrder = (byte) (sortOrder == 0 ? 1 : 0);
                } else {
                    sortColumn = column;
                    sortOrder = 0;
                }
                // The table is told "ascending" whenever the order is non-zero, then the list is
                // re-sorted and redrawn.
                tableLayout.setSortColumn(column, sortOrder != 0);
                applySort();
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.RowData model, int modelIndex) {
                // Rebuilds a stock list from every row in table order so the detail screen can
                // page through them. The clicked row is found by identity; if no row matches,
                // `pos` stays 0 and the first stock is opened.
                List<TableLayoutGroup.RowData> all = tableLayout.getDataModel();
                Vector<StockVo> stockList = new Vector<StockVo>();
                int pos = 0;
                for (int i = 0; i < all.size(); i++) {
                    TableLayoutGroup.RowData model1 = all.get(i);
                    if (model1 == model) pos = i;
                    // Column 0 text is the stock name and tag 0 is the stock code stored by
                    // `getOrCreateRow`; `specialFlag` 1 becomes true.
                    StockVo vo = new StockVo((String) model1.texts[0], (String) model1.tags[0], model1.stockType, model1.specialFlag == 1);
                    stockList.add(vo);
                }
                Bundle bundle = new Bundle();
                // The tapped stock also goes into the bundle under "stock_vo", alongside the whole
                // list and its index.
                bundle.putParcelable("stock_vo", stockList.get(pos));
                StockNavigator.startStockScreen(SelfSelectedStockScreen.this, stockList, pos, bundle);
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData model) {}

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData model, int column, int row) {}
        });

        // 自选股弹框的显示标记
        AppDatabase2 ffs = AppDatabase2.getInstance();
        // The in-memory flag is 0 until loaded, so the stored value is read once into settings
        // before it is tested.
        if (settings.getShowMineStockPop() == 0) {
            settings.setShowMineStockPop(ffs.getInt("SHOW_MINE_STOCK_POP"));
        }
        // Still 0 means the flag has never been set; the block then writes 1 both in memory and in
        // storage, so it runs only while the stored value is 0.
        if (settings.getShowMineStockPop() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 100);
            settings.setShowMineStockPop(1);
            ffs.putInt("SHOW_MINE_STOCK_POP", settings.getShowMineStockPop());
        }
        ffs.noop();

        // The intent's "mode" extra picks the opening mode, with `MODE_CASH` when it is absent.
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("mode", MODE_CASH);
        }

        // Buttons and table layout must match the mode before the first request, because response
        // parsing relies on `protocolType` and on row arrays sized from `headers`.
        updateModeButtons();
        setupTableForMode();
    }

    @Override
    public void onResume() {
        // Each return to the screen drops all rows and rebuilds them from a fresh request, so
        // stocks removed elsewhere disappear. Nothing is requested when the list is empty.
        super.onResume();
        // 每次回到页面自动刷新数据
        rows.clear();
        tableLayout.clearData();
        int size = stockManager.getSelfStockVectorSize();
        if (size > 0) {
            header.showProgress();
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // =========================================================================
    // 模式切换
    // =========================================================================

    public final void switchMode(int newMode) {
        // Order matters here: `setupTableForMode` sets `protocolType` and `headers` and clears
        // rows before `requestData` builds packets. A response for the old type is then rejected
        // by the type check in `handleResponse`.
        mode = newMode;
        updateModeButtons();
        setupTableForMode();
        requestData();
    }

    /**
     * Marks exactly one of the three mode buttons as selected; an unknown mode leaves all three as
     * they were. It returns early when called before `init` has found the buttons.
     */
    public final void updateModeButtons() {
        if (stockModeButton == null || ddeModeButton == null || zjlModeButton == null) return;
        switch (mode) {
            case MODE_CASH:
                stockModeButton.setSelected(true);
                ddeModeButton.setSelected(false);
                zjlModeButton.setSelected(false);
                break;
            case MODE_DDE:
                stockModeButton.setSelected(false);
                ddeModeButton.setSelected(true);
                zjlModeButton.setSelected(false);
                break;
            case MODE_ZJL:
                stockModeButton.setSelected(false);
                ddeModeButton.setSelected(false);
                zjlModeButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    public final void setupTableForMode() {
        // Each branch records an action code, sets the request type, clears the sort column and
        // loads that mode's headers and sortable mask. The masks have 16, 10 and 8 entries,
        // matching the highest column index each parser writes.
        if (mode == MODE_CASH) {
            Functions.recordAction("", 1001);
            protocolType = 33273;
            sortColumn = -1;
            // The cash parser writes `texts[0]` to `texts[15]`, so the cash header array must hold
            // at least 16 entries; row arrays take their length from `headers`.
            clickableColumns = new boolean[]{false, true, true, false, false, true, true, false, false, true, true,
                    true, true, true, true, true};
            headers = getResources().getStringArray(R.array.cash_table_header);
        } else if (mode == MODE_DDE) {
            Functions.recordAction("", 1126);
            protocolType = 34944;
            sortColumn = -1;
            headers = getResources().getStringArray(R.array.level2_table_header);
            clickableColumns = new boolean[]{false, true, true, true, true, true, true, true, true, true};
        } else if (mode == MODE_ZJL) {
            Functions.recordAction("", 1125);
            protocolType = 38032;
            sortColumn = -1;
            headers = getResources().getStringArray(R.array.sv_table_header);
            clickableColumns = new boolean[]{false, true, true, true, true, true, true, true};
        }

        // Rows are dropped because their arrays were sized for the previous header set; keeping
        // them would mix column layouts.
        rows.clear();
        tableLayout.clearData();
        tableLayout.setHeaderColumn(headers);
        tableLayout.setColumnClickable(clickableColumns);
        // Resets the order along with the -1 sort column, so a new mode starts unsorted.
        sortOrder = 0;
        tableLayout.setSortColumn(sortColumn, false);
    }

    // =========================================================================
    // 数据请求
    // =========================================================================

    public void requestData() {
        // Builds one packet per page of up to 50 codes and sends them as a single request list.
        // For example, 120 stocks give start indices 0, 50 and 100, requesting codes 0–49, 50–99
        // and 100–149 by inclusive end index.
        RequestPacket request2 = null;
        int index = 0;
        int pageSize = 50;
        int size = stockManager.getSelfStockVectorSize();
        if (size > 0) {
            // 每 50 只股票一个请求包
            List<RequestPacket> groupList = new ArrayList<RequestPacket>();
            for (index = 0; index < size; index = index + pageSize) {
                request2 = new RequestPacket(2955);
                // Each packet carries the sub-code 107 and the current `protocolType`;
                // `handleResponse` checks both before parsing.
                request2.writeShort(107);
                request2.writeShort(protocolType);
                request2.writeStringVector(stockManager.getSelfStockCodeVector(index, index + pageSize - 1));
                groupList.add(request2);
            }
            // The request is created and registered once, so later calls only replace its packet
            // list and resend it.
            if (this.request == null) {
                this.request = new NioRequest();
                this.request.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
                registRequestListener(this.request);
                setAutoRequest(this.request);
            }
            // Replaces any earlier packet list, so a refresh after a mode switch sends only the
            // current type.
            this.request.setRequestList(groupList);
            sendRequest(this.request);
        }
    }

    @Override
    public void handleResponse(NetRequest2 baseRequest, NetResponse response) {
        // Hides the progress only for this screen's own request. It then parses only packets of
        // type 2955 whose sub-code is 107 and whose data type equals the current `protocolType`.
        // Whether or not a packet was parsed, the table is redrawn from `rows` when the stock list
        // is not empty.
        ResponsePacket packet = (ResponsePacket) response;
        if (packet == null) {
            return;
        }
        if (baseRequest == this.request) {
            this.header.hideProgress();
        }
        ResponsePacket.ResponseData rd = packet.getResponseData();
        if (rd == null) {
            return;
        }
        TableLayoutGroup.RowData model;
        if (rd.type == 2955) {
            PacketReader reader = new PacketReader(rd.data);
            // Fields are read strictly in wire order; skipping or adding a read shifts every field
            // after it.
            int requestCode = reader.readUnsignedShort();
            int dataType = reader.readUnsignedShort();
            // Drops replies that belong to another mode, for example a slow reply arriving after
            // the user switched from cash to DDE.
            if (requestCode != 107 || dataType != protocolType) {
                return;
            }
            // One unsigned short before the record count is read and ignored to keep the reader
            // aligned.
            reader.readUnsignedShort();
            int recordCount = reader.readUnsignedShort();
            String stockCode;

            if (dataType == 33273) {
                // ===== 自选股（股票）模式 =====
                for (int i = 0; i < recordCount; i++) {
                    // Each record starts with the code, which finds or creates the row and resets
                    // all its cells to "--" before the new values go in.
                    stockCode = reader.readString();
                    model = getOrCreateRow(stockCode);
                    model.texts[0] = reader.readString();
                    model.colors[0] = -25600;
                    // `decimal` is the number of decimal places used to format the integer prices;
                    // `nSetcode` ends up as the row's `stockType`.
                    int decimal = reader.readByte();
                    int nSetcode = reader.readByte();
                    int last_close = reader.readInt();
                    reader.readInt();
                    int price = reader.readInt();
                    int high_price = reader.readInt();
                    int low_price = reader.readInt();
                    int total_value = reader.readInt();
                    reader.readUnsignedShort();
                    int total_volume = reader.readInt();
                    int totalBuy = reader.readUnsignedShort();
                    int totalSell = reader.readUnsignedShort();
                    int avg_price = reader.readShort();
                    int db = reader.readShort();
                    int state = reader.readByte();
                    int count = reader.readCompactInt();
                    int ccl = reader.readCompactInt();
                    boolean specialFlag = false;
                    // The trailing flag byte exists only when bit 15 of the data type is set. It
                    // is for 33273 (32768 + 505), so one extra byte is read per record.
                    if ((dataType >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
                        specialFlag = true;
                    }
                    // Price, change rate and change share one color, which `getPriceColor` derives
                    // from the price compared with the previous close.
                    model.texts[1] = PriceFormat.formatPrice(price, decimal);
                    model.colors[1] = PriceFormat.getPriceColor(price, last_close);
                    model.texts[2] = PriceFormat.formatChangeRate(price, last_close);
                    model.colors[2] = model.colors[1];
                    model.texts[3] = PriceFormat.formatChange(price, last_close, decimal);
                    model.colors[3] = model.colors[1];
                    model.texts[4] = PriceFormat.formatPrice(last_close, decimal);
                    model.colors[4] = -1;
                    // `total_volume` and `total_value` are widened by `expandValue`; value is then
                    // scaled by 10000L, a long multiplication, before large-number formatting.
                    model.texts[5] = Functions.formatLargeNumber(PriceFormat.expandValue(total_volume));
                    model.colors[5] = -256;
                    model.texts[6] = Functions.formatLargeNumber(PriceFormat.expandValue(total_value) * 10000L);
                    model.colors[6] = -16711681;
                    model.texts[7] = PriceFormat.formatPrice(high_price, decimal);
                    model.colors[7] = PriceFormat.getPriceColor(high_price, last_close);
                    model.texts[8] = PriceFormat.formatPrice(low_price, decimal);
                    model.colors[8] = PriceFormat.getPriceColor(low_price, last_close);
                    // The amplitude uses the high minus low spread against the previous close.
                    model.texts[9] = PriceFormat.formatAmplitude(high_price - low_price, last_close);
                    model.colors[9] = -1;
                    // `avg_price` arrives offset from 10000, so it is rated against 10000. For
                    // example, 250 gives 10250 against 10000, and -250 gives 9750, which takes the
                    // color below that base.
                    model.texts[10] = PriceFormat.formatRate(avg_price + 10000, 10000);
                    model.colors[10] = PriceFormat.getPriceColor(avg_price + 10000, 10000);
                    model.texts[11] = PriceFormat.formatCount(totalSell);
                    model.colors[11] = -256;
                    model.texts[12] = PriceFormat.formatPrice(totalBuy, 2);
                    model.colors[12] = -1;
                    // `db` is a two-decimal fixed-point value; 1234 displays as 12.34.
                    model.texts[13] = PriceFormat.formatFloat(((float) db) / 100.0f, 2);
                    model.colors[13] = PriceFormat.getRateColor(db);
                    model.texts[14] = PriceFormat.formatCount(count);
                    model.colors[14] = -256;
                    model.texts[15] = PriceFormat.formatCount(ccl);
                    model.colors[15] = -1;

                    // A state of 1 replaces the name color, and any positive state marks the row.
                    if (state == 1) {
                        model.colors[0] = -1;
                    }
                    model.codeFlag = Functions.getCodeFlag(stockCode);
                    model.stockType = nSetcode;
                    model.specialFlag = specialFlag ? 1 : 0;
                    if (state > 0) {
                        model.marked = true;
                    } else {
                        model.marked = false;
                    }
                    // Repositions the row only when a sort column is active; otherwise it stays
                    // where `getOrCreateRow` put it, which is the end of the list for a new code.
                    this.insertRowSorted(model);
                }
            } else if (dataType == 34944) {
                // ===== 自选股（量化）模式 =====
                for (int i = 0; i < recordCount; i++) {
                    // The DDE record shares the cash record's leading fields up to `state`, but
                    // discards three more ints, which the cash parser keeps as high, low and total
                    // value.
                    stockCode = reader.readString();
                    model = getOrCreateRow(stockCode);
                    model.texts[0] = reader.readString();
                    model.colors[0] = -25600;
                    int decimal = reader.readByte();
                    int nSetcode = reader.readByte();
                    int last_close = reader.readInt();
                    reader.readInt();
                    int price = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    int state = reader.readByte();
                    // Columns 1–5 are three-decimal fixed-point values and columns 6–7 are bytes
                    // shown with no decimals; reading them inline keeps wire order.
                    model.texts[1] = PriceFormat.formatPrice((int) reader.readShort(), 3);
                    model.texts[2] = PriceFormat.formatPrice((int) reader.readShort(), 3);
                    model.texts[3] = PriceFormat.formatPrice(reader.readCompactInt(), 3);
                    model.texts[4] = PriceFormat.formatPrice(reader.readCompactInt(), 3);
                    model.texts[5] = PriceFormat.formatPrice(reader.readCompactInt(), 3);
                    model.texts[6] = PriceFormat.formatPrice(reader.readByte(), 0);
                    model.texts[7] = PriceFormat.formatPrice(reader.readByte(), 0);

                    // Columns 1 to 7 all get the same color; price and change rate then take
                    // colors from the previous close.
                    for (int index = 1; index < 8; index++) {
                        model.colors[index] = -4144960;
                    }
                    model.texts[8] = PriceFormat.formatPrice(price, decimal);
                    model.colors[8] = PriceFormat.getPriceColor(price, last_close);
                    model.texts[9] = PriceFormat.formatChangeRate(price, last_close);
                    model.colors[9] = model.colors[8];
                    if (state == 1) {
                        model.colors[0] = -1;
                    }
                    boolean specialFlag = false;
                    // Bit 15 is also set in 34944 (32768 + 2176), so the trailing flag byte is
                    // read here too.
                    if ((dataType >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
                        specialFlag = true;
                    }
                    model.codeFlag = Functions.getCodeFlag(stockCode);
                    model.stockType = nSetcode;
                    model.specialFlag = specialFlag ? 1 : 0;
                    if (state > 0) {
                        model.marked = true;
                    } else {
                        model.marked = false;
                    }
                    this.insertRowSorted(model);
                }
            } else if (dataType == 38032) {
                // ===== 自选股（资金）模式 =====
                for (int i = 0; i < recordCount; i++) {
                    stockCode = reader.readString();
                    model = getOrCreateRow(stockCode);
                    model.texts[0] = reader.readString();
                    model.colors[0] = -25600;
                    int decimal = reader.readByte();
                    int nSetcode = reader.readByte();
                    int last_close = reader.readInt();
                    reader.readInt();
                    int price = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    // `zs` is widened once here and used both as the ratio base and, scaled by
                    // 10000, as column 5.
                    long zs = PriceFormat.expandValue(reader.readInt());
                    long inflow = 0;
                    long outflow = 0;
                    int rate = 0;
                    // Optional blocks depend on bits of the data type. 38032 = 32768 + 4096 + 1024
                    // + 128 + 16 sets bits 4, 10, 12 and 15, so all the blocks below are read.
                    if ((dataType >>> 4 & 1) != 0) {
                        rate = reader.readUnsignedShort();
                    }
                    int state = reader.readByte();
                    // With bit 10 set, four ints are read and thrown away, only to keep the reader
                    // aligned.
                    if ((dataType >>> 10 & 1) != 0) {
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                    }
                    // With bit 12 set, eight amounts follow; only the first two (inflow and
                    // outflow) are kept, and the other six are read for alignment.
                    if ((dataType >>> 12 & 1) != 0) {
                        inflow = PriceFormat.expandAmount(reader.readInt());
                        outflow = PriceFormat.expandAmount(reader.readInt());
                        PriceFormat.expandAmount(reader.readInt());
                        PriceFormat.expandAmount(reader.readInt());
                        PriceFormat.expandAmount(reader.readInt());
                        PriceFormat.expandAmount(reader.readInt());
                        PriceFormat.expandAmount(reader.readInt());
                        PriceFormat.expandAmount(reader.readInt());
                    }
                    // If bit 12 were clear, inflow and outflow stay 0, so net is 0 and columns 1,
                    // 3 and 4 format zero.
                    long net = inflow - outflow;
                    // The ratio takes the absolute net, so its sign is carried only by column 2's
                    // color, which copies column 1's `getAmountColor(net)` color.
                    String netRatio = PriceFormat.formatRatio(Math.abs(net), zs);
                    if (state == 1) {
                        model.colors[0] = -1;
                    }
                    model.texts[1] = Functions.formatMoney(net);
                    model.colors[1] = PriceFormat.getAmountColor(net);
                    model.texts[3] = Functions.formatMoney(inflow);
                    model.colors[3] = -65536;
                    model.texts[4] = Functions.formatMoney(outflow);
                    model.colors[4] = -11753174;
                    model.texts[2] = netRatio;
                    model.colors[2] = model.colors[1];
                    // Column 5 widens `zs` by 10000 in long arithmetic before large-number
                    // formatting.
                    model.texts[5] = Functions.formatLargeNumber(zs * 10000);
                    model.colors[5] = -16711681;
                    // When the price itself formats as "--", column 7 shows "--". Otherwise `rate`
                    // is treated as an offset from 10000, so 10350 against 10000 is formatted as a
                    // change rate.
                    if (PriceFormat.formatPrice(price, decimal).equals("--")) {
                        model.texts[7] = "--";
                    } else {
                        model.texts[7] = PriceFormat.formatChangeRate(rate + 10000, 10000);
                    }
                    // A "%" is appended only to real values so "--" stays bare; the sort parser
                    // then strips the "%" again.
                    if (!("--".equals(model.texts[7]))) {
                        model.texts[7] = model.texts[7] + "%";
                    }
                    model.colors[7] = -16711681;
                    // Column 6 is the price change rate against the previous close, with the same
                    // "%" rule and price-based color.
                    model.texts[6] = PriceFormat.formatChangeRate(price, last_close);
                    if (!("--".equals(model.texts[6]))) {
                        model.texts[6] = model.texts[6] + "%";
                    }
                    model.colors[6] = PriceFormat.getPriceColor(price, last_close);
                    boolean specialFlag2 = false;
                    // Bit 15 is set in 38032, so the trailing flag byte is read for each record
                    // here as well.
                    if ((dataType >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
                        specialFlag2 = true;
                    }
                    model.codeFlag = Functions.getCodeFlag(stockCode);
                    model.stockType = nSetcode;
                    model.specialFlag = specialFlag2 ? 1 : 0;
                    if (state > 0) {
                        model.marked = true;
                    } else {
                        model.marked = false;
                    }
                    this.insertRowSorted(model);
                }
            }
            // The reader is closed only after all records of this packet are parsed.
            reader.close();
        }
        // A refresh redraws from the shared `rows` list; with an empty stock list the table is
        // left as it is.
        if (this.stockManager.getSelfStockVectorSize() > 0) {
            tableLayout.refreshData(this.rows, 0);
        }
    }

    /**
     * Timeouts and exceptions from other requests are ignored; only this screen's request clears
     * the progress indicator, and an exception also shows a toast.
     */
    @Override
    public void handleTimeout(NetRequest2 baseRequest) {
        if (baseRequest == this.request) {
            this.header.hideProgress();
        }
    }

    @Override
    public void netException(NetRequest2 baseRequest, Exception exception) {
        if (baseRequest == this.request) {
            this.header.hideProgress();
            showShortToast(R.string.request_data_exception);
        }
    }

    // =========================================================================
    // 数据处理
    // =========================================================================

    public final TableLayoutGroup.RowData getOrCreateRow(String code) {
        // Looks up a row by the code stored in `tags[0]` with a linear scan, so each code keeps
        // one row across packets and refreshes.
        TableLayoutGroup.RowData model = null;
        for (TableLayoutGroup.RowData item : this.rows) {
            if (code.equals(item.tags[0])) {
                model = item;
                break;
            }
        }
        // New rows are sized from the current `headers`. This is why rows must be cleared whenever
        // `headers` changes, or older rows would have the wrong length.
        if (model == null) {
            model = new TableLayoutGroup.RowData();
            model.tags = new Object[]{code};
            model.texts = new String[headers.length];
            model.colors = new int[headers.length];
            this.rows.add(model);
        }
        // Every row, found or new, is reset to "--" text and color -1, so any column a mode's
        // parser does not write shows "--".
        Arrays.fill(model.texts, "--");
        Arrays.fill(model.colors, -1);
        return model;
    }

    /**
     * Re-sorts all rows by the active column by comparing each pair and swapping, then redraws. It
     * does nothing when the column is -1, out of range or not sortable.
     */
    public final void applySort() {
        if (sortColumn >= 0 && sortColumn < clickableColumns.length && clickableColumns[sortColumn]) {
            // 按列值两两比较交换排序
            for (int i = 0; i < rows.size() - 1; i++) {
                for (int j = i + 1; j < rows.size(); j++) {
                    String val1 = rows.get(i).texts[sortColumn];
                    String val2 = rows.get(j).texts[sortColumn];
                    // 简单数值比较（万/亿/百分比处理）
                    double d1 = 0, d2 = 0;
                    // Text is turned into a number by suffix: "1.5万" gives 15000, "2亿" gives
                    // 200000000, "12.3%" gives 12.3, and plain text is parsed as it is. Anything
                    // that fails to parse, such as "--", counts as 0.
                    try {
                        if (val1.endsWith("万")) d1 = Double.parseDouble(val1.substring(0, val1.length() - 1)) * 10000;
                        else if (val1.endsWith("亿")) d1 = Double.parseDouble(val1.substring(0, val1.length() - 1)) * 100000000;
                        else if (val1.endsWith("%")) d1 = Double.parseDouble(val1.substring(0, val1.length() - 1));
                        else d1 = Double.parseDouble(val1);
                    } catch (NumberFormatException e) {
                    }

                    try {
                        if (val2.endsWith("万")) d2 = Double.parseDouble(val2.substring(0, val2.length() - 1)) * 10000;
                        else if (val2.endsWith("亿")) d2 = Double.parseDouble(val2.substring(0, val2.length() - 1)) * 100000000;
                        else if (val2.endsWith("%")) d2 = Double.parseDouble(val2.substring(0, val2.length() - 1));
                        else d2 = Double.parseDouble(val2);
                    } catch (NumberFormatException e) {
                    }

                    // Order 0 moves the larger value to the earlier slot, so it sorts descending;
                    // any other order sorts ascending.
                    if (sortOrder == 0) {
                        if (d1 < d2) {
                            TableLayoutGroup.RowData tmp = rows.get(i);
                            rows.set(i, rows.get(j));
                            rows.set(j, tmp);
                        }
                    } else if (d1 > d2) {
                        TableLayoutGroup.RowData tmp = rows.get(i);
                        rows.set(i, rows.get(j));
                        rows.set(j, tmp);
                    }
                }
            }
            tableLayout.refreshData(rows, 0);
        }
    }

    /**
     * Places one updated row at its sorted spot, so a refreshed row keeps the list ordered without
     * a full sort. It does nothing when no valid, sortable column is active.
     */
    public final void insertRowSorted(TableLayoutGroup.RowData model) {
        if (sortColumn < 0 || sortColumn >= clickableColumns.length || !clickableColumns[sortColumn]) {
            return;
        }
        // The row is taken out first so it is not compared with itself. `currentIndex` is the size
        // without it.
        rows.remove(model);
        int currentIndex = rows.size();

        // 找到新的插入位置
        for (int i = 0; i < currentIndex; i++) {
            // Uses the same suffix-aware parsing as `applySort`, where unparseable text counts as
            // 0. `val1` is the existing row and `val2` the row being placed.
            String val1 = rows.get(i).texts[sortColumn];
            String val2 = model.texts[sortColumn];
            // 简单数值比较（万/亿/百分比处理）
            double d1 = 0, d2 = 0;
            try {
                if (val1.endsWith("万")) d1 = Double.parseDouble(val1.substring(0, val1.length() - 1)) * 10000;
                else if (val1.endsWith("亿")) d1 = Double.parseDouble(val1.substring(0, val1.length() - 1)) * 100000000;
                else if (val1.endsWith("%")) d1 = Double.parseDouble(val1.substring(0, val1.length() - 1));
                else d1 = Double.parseDouble(val1);
            } catch (NumberFormatException e) {
            }

            try {
                if (val2.endsWith("万")) d2 = Double.parseDouble(val2.substring(0, val2.length() - 1)) * 10000;
                else if (val2.endsWith("亿")) d2 = Double.parseDouble(val2.substring(0, val2.length() - 1)) * 100000000;
                else if (val2.endsWith("%")) d2 = Double.parseDouble(val2.substring(0, val2.length() - 1));
                else d2 = Double.parseDouble(val2);
            } catch (NumberFormatException e) {
            }

            // Inserts before the first row that the new row should precede. For descending order,
            // placing 8 into 10, 5, 3 stops at 5, giving 10, 8, 5, 3.
            if (sortOrder == 0) {
                if (d1 < d2) {
                    rows.remove(model);
                    rows.add(i, model);
                    break;
                }
            } else {
                if (d1 > d2) {
                    rows.remove(model);
                    rows.add(i, model);
                    break;
                }
            }
        }
        // If no earlier position was found, the row goes to the end.
        if (!rows.contains(model)) {
            rows.add(model);
        }
    }

    // =========================================================================
    // 点击事件
    // =========================================================================

    @Override
    public boolean OnChildClick(View view) {
        // Header child views are told apart by their Integer tag: 0 closes the screen, 2 refreshes
        // with progress shown, and 3 navigates. Every click is reported as handled.
        switch ((Integer) view.getTag()) {
            case 0:
                finish();
                break;
            case 2:
                header.setMoreRefresh(true);
                header.showProgress();
                requestData();
                break;
            case 3:
                JumpHandler.JumpUtils.navigate(null);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The top buttons mirror the header tags (back, navigate, refresh), and the three bottom
        // buttons switch mode, which also sends a new request.
        int id = v.getId();
        if (id == R.id.head_menu_left) {
            finish();
        } else if (id == R.id.head_menu_right) {
            JumpHandler.JumpUtils.navigate(null);
        } else if (id == R.id.head_menu_more) {
            header.setMoreRefresh(true);
            header.showProgress();
            requestData();
        } else if (id == R.id.mode_stock) {
            switchMode(MODE_CASH);
        } else if (id == R.id.mode_dde) {
            switchMode(MODE_DDE);
        } else if (id == R.id.mode_zjl) {
            switchMode(MODE_ZJL);
        }
    }
}
