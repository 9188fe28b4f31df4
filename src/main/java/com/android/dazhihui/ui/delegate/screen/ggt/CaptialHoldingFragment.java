/*
 * Shows the Hong Kong Stock Connect capital summary for one currency in a two-column grid, and
 * opens a detail dialog for a tapped holding row. The setup reads "type" from the arguments,
 * builds the currency tabs and a label/value grid from ColumnConfig, and wires each tab to send a
 * capital query carrying the selected currency. When that query's response arrives, the grid is
 * filled from one record, and on the first response only the base-class holdings table load is
 * triggered. Tapping a row stores its data, shows every title/value pair, and on confirm starts
 * GgtEntrust with the row's code and account.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.R;

// 港股通 - 持仓查询界面（资金持仓表格）
@SuppressLint({"ValidFragment"})
public class CaptialHoldingFragment extends TradeTableBaseFragment {

    protected boolean autoRefresh = true;
    // 总记录数
    protected int recordCount = 0;
    protected int totalCount2 = 0;
    protected int pageIndex = 0;

    private ImageView rmbIndicator;
    // 美元
    private Button dollarButton;
    private ImageView dollarIndicator;
    // 人民币
    private Button rmbButton;
    private Button hkButton;
    private ImageView hkIndicator;
    private LinearLayout leftTitleLayout;
    // 持仓信息总布局
    private TableLayout tableLayout2;
    private int selectedColor;
    private int normalColor;
    // 选择的币种类型：0人民币，1美元，2港币
    private int selectedTab = 0;
    // 类型参数：为1时使用另一查询功能号
    private int type;

    private TradeRequest request = null;
    private boolean pending = false;
    // 请求数据已返回
    private boolean dataLoaded = false;
    private int refreshCount = 0;
    // 点击表格时的行数据
    private TableLayoutGroup.RowData tableData;
    // 点击表格时的行数
    private int rowIndex;
    // 点击表格时的标题
    private String[] titles;
    // 点击表格时的行结构
    private String[] rowValues;

    // 显示其他信息的标题和表格
    private String[] labels;
    private String[] keys;
    TextView[] labelViews;
    TextView[] valueViews;

    @Override
    public void setupLayout() {
        // type defaults to 0 when the argument is absent; it picks the query function in findViews
        // and the 1026 value in preprocessResponse, so it must be read before either runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
        RelativeLayout view =
                (RelativeLayout) layoutInflater.inflate(R.layout.trade_ggtstock_fragment, null);
        addTopView(view);
        // initViews must run before applyProductVariant, because the listeners are set on the
        // buttons it looks up.
        initViews(view);
        applyProductVariant();
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData rowData, int rowIndex, String[] titles, String[] contents) {
        // The row's data, index, titles and contents are kept in fields because the dialog and its
        // confirm callback read them later, after this method has returned.
        this.tableData = rowData;
        this.rowIndex = rowIndex;
        this.titles = titles;
        this.rowValues = contents;
        applyVariantB();
    }

    @Override
    public void setupStockOptions() {
        // 查询资金数据
        findViews();
    }

    // Starts with the first currency tab (index 0) highlighted, matching the initial selectedTab
    // of 0, so the first query and the visible tab agree.
    public void initViews(RelativeLayout view) {
        rmbButton = (Button) view.findViewById(R.id.funkstock_rmb_button);
        rmbIndicator = (ImageView) view.findViewById(R.id.funkstock_rmb_indicator);
        dollarButton = (Button) view.findViewById(R.id.funkstock_doller_button);
        dollarIndicator = (ImageView) view.findViewById(R.id.funkstock_doller_indicator);
        hkButton = (Button) view.findViewById(R.id.funkstock_hk_button);
        hkIndicator = (ImageView) view.findViewById(R.id.funkstock_hk_indicator);
        leftTitleLayout = (LinearLayout) view.findViewById(R.id.funkstock_left_title);
        leftTitleLayout.setVisibility(View.GONE);
        Resources resources = getResources();
        selectedColor = resources.getColor(R.color.sub_title_text_selected_color);
        normalColor = resources.getColor(R.color.sub_title_text_color);
        rmbButton.setTextColor(selectedColor);
        dollarButton.setTextColor(normalColor);
        hkButton.setTextColor(normalColor);
        rmbIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
        dollarIndicator.setBackgroundColor(Color.WHITE);
        hkIndicator.setBackgroundColor(Color.WHITE);

        // The grid is built here, once, so the label and value views exist before any response
        // tries to write into valueViews.
        tableLayout2 = (TableLayout) view.findViewById(R.id.auto_table);
        // 持仓资金信息
        applyExtraColumn();
    }

    //  币种选择
    private void applyProductVariant() {
        // Each tab sets selectedTab before calling findViews, because findViews copies selectedTab
        // into field 1028 of the request; it then highlights its own button and indicator and
        // resets the other two to the normal colour and a white indicator.
        rmbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedTab = 0;
                findViews();
                rmbButton.setTextColor(selectedColor);
                rmbIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
                dollarButton.setTextColor(normalColor);
                dollarIndicator.setBackgroundColor(Color.WHITE);
                hkButton.setTextColor(normalColor);
                hkIndicator.setBackgroundColor(Color.WHITE);
            }
        });
        dollarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedTab = 1;
                findViews();
                dollarButton.setTextColor(selectedColor);
                rmbButton.setTextColor(normalColor);
                hkButton.setTextColor(normalColor);
                rmbIndicator.setBackgroundColor(Color.WHITE);
                dollarIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
                hkIndicator.setBackgroundColor(Color.WHITE);
            }
        });
        hkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedTab = 2;
                findViews();
                hkButton.setTextColor(selectedColor);
                rmbButton.setTextColor(normalColor);
                dollarButton.setTextColor(normalColor);
                rmbIndicator.setBackgroundColor(Color.WHITE);
                dollarIndicator.setBackgroundColor(Color.WHITE);
                hkIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
            }
        });
    }

    // 设置持仓资金表格样式
    private void applyExtraColumn() {
        // menu[0] supplies the labels shown in the grid and menu[1] the field keys used to read
        // values from the response; both arrays are indexed together.
        String[][] menu = (String[][]) null;
        if (type == 0) {
            menu = ColumnConfig.getColumns("");
        } else if (type == 1) {
            menu = ColumnConfig.getColumns("");
        }
        labels = menu[0];
        keys = menu[1];

        // 每行总共2项
        int items = keys.length;
        // labelViews[i] and valueViews[i] belong to keys[i], so handleResponse can fill valueViews
        // by the same index it uses for keys.
        valueViews = new TextView[items];
        labelViews = new TextView[items];
        for (int i=0; i<items; i++) {
            TextView labelView = new TextView(getActivity());
            labelView.setTextColor(Color.BLACK);
            labelView.setTextSize(14.0F);
            labelView.setGravity(Gravity.LEFT);
            labelView.setPadding(10, 5, 10, 5);
            labelViews[i] = labelView;

            TextView valueView = new TextView(getActivity());
            valueView.setTextColor(Color.BLACK);
            valueView.setTextSize(14.0F);
            valueView.setGravity(Gravity.LEFT);
            valueView.setPadding(10, 5, 10, 5);

            valueViews[i] = valueView;
        }

        // Each row holds two items, that is, four cells (label, value, label, value); the row
        // count is rounded up, so 5 keys give 3 rows and the last row has a single pair.
        int rows = items % 2 == 0? items/2 : 1 + items / 2;
        TableRow[] rowList = new TableRow[rows];
        for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
            rowList[rowIndex] = new TableRow(getActivity());
            // p walks the two item indices of this row, 2*rowIndex and 2*rowIndex+1, and stops
            // early at items so an odd count leaves the last row half filled.
            int p = rowIndex * 2;
            while ((p < (rowIndex + 1) * 2) && (p < items)){
                if (p < items) {
                    TextView labelView = labelViews[p];
                    TextView valueView = valueViews[p];
                    if (labelView != null) {
                        rowList[rowIndex].addView(labelView);
                        labelView.setText(labels[p]);
                    }

                    if (valueView != null) {
                        rowList[rowIndex].addView(valueView);
                        // Values start as "--" until the first successful response replaces them.
                        valueView.setText("--");
                    }
                }
                p++;
            }
        }

        for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
            tableLayout2.addView(rowList[rowIndex]);
        }
    }

    // 查询数据
    public void findViews() {
        // With no trade login the method returns without sending anything, so the grid keeps its
        // previous values.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String functionID;
        // type 1 uses function 12994 and any other type uses 12666; field 1028 carries the
        // currency tab index (0, 1 or 2).
        if (type == 1) {
            functionID = "12994";
        } else {
            functionID = "12666";
        }
        TradePacket tradePacket = TradeManager.createPacket(functionID)
                .put("1028", selectedTab + "")
                .put("2315", "3");
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(tradePacket.build());
        // The request is stored so handleResponse can pick out this response; a newer tab tap
        // replaces it, and a reply to the earlier request then no longer matches.
        request = new TradeRequest(requestPackets);
        registRequestListener(request);
        sendRequest(request, true);
    }

    @Override
    public TradePacket preprocessResponse(TradePacket tradePacket) {
        // Sets 1026 to 4 when type is 1 and to 1 otherwise, and 2315 to "3", on the packet passed
        // in, then returns that same packet.
        tradePacket.put("1026", type == 1? 4 : 1).put("2315", "3");
        return tradePacket;
    }

    public void loadTableData() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // requestData belongs to the base class; it loads the holdings table, unlike findViews,
        // which fills the summary grid.
        requestData(true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base class sees every response first; this method then handles only the capital
        // query sent by findViews.
        super.handleResponse(request, response);
        RequestPacket req = ((TradeResponse) response).getRequestPacket();
        if (!RequestPacket.isValid(req, getActivity())) {
            return;
        }
        if (request == this.request) {
            TradePacket tradePacket = TradePacket.parse(req.getData());
            // 请求成功
            if (tradePacket.isSuccess()) {
                recordCount = tradePacket.getCount();
                if (recordCount > 0) {
                    int num = 0;

                    // Uses the first record whose field 1415 equals "1"; if none matches, num
                    // stays 0 and record 0 is used. For example, with three records where only
                    // record 1 has 1415 = "1", the grid shows record 1.
                    for (int rowCount = 0; rowCount < recordCount; rowCount++) {
                        String str = tradePacket.getValue(rowCount, "1415");
                        if (str == null || !str.equals("1")) continue;
                        num = rowCount;
                        break;
                    }

                    int items = keys.length;
                    for (int p=0; p<items; p++) {
                        // Each value is formatted by TradeManager according to its key before
                        // display; the text colour is reset to black each time.
                        String text = TradeManager.formatValue(keys[p], tradePacket.getValue(num, keys[p]));
                        valueViews[p].setTextColor(Color.BLACK);
                        valueViews[p].setText(text);
                    }
                } else {
                    showMessage("没有资金显示");
                    // Without records or on failure, every value cell goes back to "--" so figures
                    // from an earlier currency are not left on screen.
                    for (TextView textView : this.valueViews) {
                        textView.setText("--");
                    }
                }
            } else {
                // 请求不成功
                showMessage(tradePacket.getErrorMessage());
                for (TextView textView : this.valueViews) {
                    textView.setText("--");
                }
            }
            // 数据请求返回后，设置dataLoaded=true
            this.dataLoaded = true;
            // dataLoaded is set just before this call, so the first capital response triggers the
            // table load once.
            this.initTableIndex();
        }
    }

    public void initTableIndex() {
        // refreshCount is only ever raised from 0 to 1 here, so later currency switches refresh
        // the grid but do not trigger the table load again.
        if (this.refreshCount == 0) {
            // 第一次，表格数据未加载
            if (this.dataLoaded) {
                this.loadTableData();
                this.dataLoaded = false;
                this.refreshCount = this.refreshCount + 1;
            }
        }
    }

    public void applyNameVariant() {
        int i = this.rowIndex;
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", 16387);
        bundle.putInt("type", 1);
        // The code (1036) and account (1019) come from the base-class row data for the stored
        // rowIndex, so a row must have been tapped before this runs.
        bundle.putString("codes", getRowData(this.rowIndex).get("1036"));
        bundle.putString("saccount", getRowData(this.rowIndex).get("1019"));
        bundle.putInt("", getRowData(this.rowIndex).get("1021").equals("21") ? 1 : 0);
        this.startActivity(GgtEntrust.class, bundle);
    }

    public void applyVariantB() {
        this.showDetailDialog();
    }

    private void showDetailDialog() {
        // values and titles are read with the same index, so titles must have at least as many
        // entries as the row has values; a null value is shown as "-".
        String[] values = tableData.values;
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < values.length; ++index) {
            String value = values[index];
            if (value == null) {
                value = "-";
            }
            buffer.append("\n");
            buffer.append(titles[index]);
            buffer.append(": ");
            buffer.append(value);
        }
        showMessageDialog("", buffer.toString(), "", "", new ConfirmDialog.ConfirmListener() {
            public void onListener() {
                // Confirming the dialog opens the entrust screen for the tapped row.
                applyNameVariant();
            }
        }, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.capitalbletable_menu, menu);
    }

    @Override
    public void netException(Request request, Exception exception) {
        super.netException(request, exception);
        // The error prompt appears only while this fragment's activity is the current one in
        // AppManager, so a failure does not pop up over another screen.
        if (getActivity() != AppManager.getInstance().getCurrentActivity()) {
            return;
        }
        promptError(9);
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        if (getActivity() != AppManager.getInstance().getCurrentActivity()) {
            return;
        }
        // Timeouts pass code 1 to promptError, where network exceptions pass 9.
        promptError(1);
    }
}
