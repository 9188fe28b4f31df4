/*
 * A trade screen for submitting convertible bond orders in one of two modes, conversion
 * (entrustType 0) or resale (entrustType 1), which is read from the "type" argument. Typing or
 * picking a code sends a stock-info query. Its reply sets businessCode, picks productCode from
 * TradeManager.productCodeTable, shows or hides the share-type drop-down, and then chains into an
 * available-quantity query whose result fills avaCountText. The quantity buttons derive the order
 * count from that text. The confirm button opens a dialog whose acceptance sends the submit
 * request. All three requests return through handleResponse and are told apart by identity against
 * the fields that keep the last request of each kind; table rows are loaded through the base
 * class.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import app.trade.cancel.StockSelectEvent;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * 可转债转股/回售委托
 */
public class ReSaleEntrust extends TradeTableBaseFragment implements View.OnClickListener {

    /**
     * Labels for the two drop-down entries; the selected index plus one is sent in the submit
     * packet, so their order matters.
     */
    private final String[] stockTypeNames = new String[]{"无限售流通股", "首发后限售股"};
    //businesscode, productcode, reltag
    private String[][] stockTypeTable = TradeManager.productCodeTable;

    private int entrustType = 0;//0:转股, 1:回售
    /**
     * Null while the market is unknown, in which case queryStockInfo sends an empty string for it.
     */
    private String marketCode = null;
    /**
     * Both codes are cleared to "" by applyNameVariant and refilled from the stock-info reply.
     */
    private String productCode = "";
    private String businessCode = "";

    private TradeStockFuzzyQueryView fuzzyQueryView;
    private ImageView allButton, halfButton, thirdButton;
    private ImageView addButton, decreaseButton;
    private EditText numberEdit;
    private DropDownEditTextView typeSpinner;
    private Button confirmButton;
    private TextView avaNameText, avaCountText, guideText;
    private LinearLayout spinnerLayout;
    private ArrayList<String> stockTypeList;

    /**
     * Each field keeps only the latest request of its kind, so a late reply to an earlier request
     * of the same kind matches no branch in handleResponse and is ignored.
     */
    private TradeRequest submitRequest = null;
    private TradeRequest countRequest = null;
    private TradeRequest stockInfoRequest = null;

    private void findViews() {
        fuzzyQueryView.setTradeStockFuzzyQueryListener(new TradeStockFuzzyQueryView.OnStockSelectListener() {
            @Override
            public void onStockSelected(StockSelectEvent item, boolean update) {
                // With update set, the quantity, codes and available count are cleared before the
                // new query starts.
                if (update) applyNameVariant();
                // For a code longer than two characters, the first two are kept as the market
                // prefix; a shorter code leaves the previous marketCode in place.
                if (item.getCode().length() > 2) marketCode = item.getCode().substring(0, 2);
                queryStockInfo(Functions.getRealCode(item.getCode()));
            }

            @Override
            public void onCodeInput(String str) {
                // Typed codes are queried as they are, without touching marketCode.
                queryStockInfo(str);
            }

            @Override
            public void onClear() {
                applyNameVariant();
            }
        });
        allButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        guideText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
    }

    /**
     * Builds and sends the order itself; it is reached only from the confirm dialog's accept
     * listener.
     */
    private void setupTable() {
        if (!TradeManager.isLogin()) {
            return;
        }
        TradePacket tp = TradeManager.createPacket("12174");
        tp.put("1026", entrustType == 0 ? "0" : "1");
        tp.put("1021", businessCode);
        tp.put("1019", productCode);
        // The sum is computed before the string concatenation, so drop-down position 1 is sent as
        // "2"; it is sent even when the drop-down is hidden.
        tp.put("2477", typeSpinner.getSelectedItemPosition() + 1 + "");
        tp.put("1036", fuzzyQueryView.getmEtCode().getText().toString());
        tp.put("1041", "");
        tp.put("1040", numberEdit.getText().toString());//委托数量
        RequestPacket rp = new RequestPacket(tp.build());
        submitRequest = new TradeRequest(new RequestPacket[]{rp});
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
        // The code field is cleared right after sending, so the submit reply only reports its
        // message.
        initTableIndex();
    }

    private void queryAvailableCount(String productCode, String stockCode) {
        // An empty productCode, which is what remains when no table row matched the business code,
        // stops the count query, so the count stays "--".
        if (!TradeManager.isLogin() || TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(productCode)) {
            return;
        }
        TradePacket tp = TradeManager.createPacket("12124");
        tp.put("1026", entrustType == 0 ? "30" : "31");
        tp.put("1021", businessCode);
        tp.put("1019", productCode);
        tp.put("1036", stockCode);
        tp.put("1041", "");

        RequestPacket rp = new RequestPacket(tp.build());
        countRequest = new TradeRequest(new RequestPacket[]{rp});
        registRequestListener(countRequest);
        sendRequest(countRequest, true);
    }

    private void queryStockInfo(String stock) {
        if (!TradeManager.isLogin() || TextUtils.isEmpty(stock)) {
            return;
        }
        TradePacket tp = TradeManager.createPacket("11102");
        tp.put("1003", marketCode == null ? "" : marketCode);
        tp.put("1036", stock);

        RequestPacket rp = new RequestPacket(tp.build());
        stockInfoRequest = new TradeRequest(new RequestPacket[]{rp});
        registRequestListener(stockInfoRequest);
        sendRequest(stockInfoRequest, true);
    }

    private void initTableIndex() {
        fuzzyQueryView.getmEtCode().setText("");
    }

    /**
     * Called at setup, on clear, and on selection with update; clearing businessCode makes
     * applyVariantB hide the drop-down.
     */
    private void applyNameVariant() {
        numberEdit.setText("");
        productCode = "";
        businessCode = "";
        avaCountText.setText("--");
        applyVariantB();
    }

    @Override
    public void setupLayout() {
        View contentView = layoutInflater.inflate(R.layout.trade_resale_entrust, null);
        addContentViewFull(contentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument keeps mode 0.
            entrustType = bundle.getInt("type", 0);
        }
        spinnerLayout = (LinearLayout) contentView.findViewById(R.id.ll_gfxz);
        typeSpinner = (DropDownEditTextView) contentView.findViewById(R.id.spinner_gfxz);
        fuzzyQueryView = (TradeStockFuzzyQueryView) contentView.findViewById(R.id.fuzzyQueryView);
        fuzzyQueryView.getmEtCode().setBackground(null);
        numberEdit = (EditText) contentView.findViewById(R.id.et_number);
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);
        avaNameText = (TextView) contentView.findViewById(R.id.tv_ava_name);
        guideText = (TextView) contentView.findViewById(R.id.tv_guide);
        avaCountText = (TextView) contentView.findViewById(R.id.tv_ava_count);
        allButton = (ImageView) contentView.findViewById(R.id.btn_all);
        halfButton = (ImageView) contentView.findViewById(R.id.btn_half);
        thirdButton = (ImageView) contentView.findViewById(R.id.btn_third);
        addButton = (ImageView) contentView.findViewById(R.id.img_add);
        decreaseButton = (ImageView) contentView.findViewById(R.id.img_decrease);
        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        if (entrustType == 1) {
            avaNameText.setText("可售");
        }
        findViews();

        // The drop-down stays hidden until a stock-info reply brings business code "2".
        applyNameVariant();
    }

    /**
     * The list is built once and then reused, and each time the drop-down is shown its selection
     * goes back to index 0.
     */
    private void applyVariantB() {
        if (businessCode.equals("2")) {
            if (stockTypeList == null) {
                stockTypeList = new ArrayList<String>();
                stockTypeList.add(stockTypeNames[0]);
                stockTypeList.add(stockTypeNames[1]);
                typeSpinner.setEditable(false);
            }
            typeSpinner.setDataList(stockTypeList, 0, false);
            spinnerLayout.setVisibility(View.VISIBLE);
        } else {
            spinnerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initHeaderViews() {
        // Sets the inherited isVariantA flag in place of building header views.
        isVariantA = true;
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData rd, int i, String[] strings, String[] strings1) {
        fuzzyQueryView.getmEtCode().setText("");
        // The column whose header key is "1021" is decoded into a market code; if there is no such
        // column, marketCode keeps its earlier value.
        String stockCode = getRowData(i).get("1036");
        for (int j = 0; j < strings1.length; j++) {
            if (strings1[j].equals("1021")) {
                marketCode = TradeManager.getMarketCode(Functions.parseInt(TradeManager.decodeValue(rd.values[j])));
            }
        }
        // As the message says, Shanghai rows are not copied into the code field and the user has
        // to type the code by hand.
        if ("SH".equals(marketCode)) {
            showMessage("抱歉，上海转债代码与" + (entrustType == 1 ? "回售代码" : "转股代码") + "不同，请手动输入，详情可关注" + guideText.getText().toString());
            return;
        }
        fuzzyQueryView.reset();
        if (!TextUtils.isEmpty(stockCode)) {
            fuzzyQueryView.setStockCode(stockCode);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        setupStockOptions();
    }

    @Override
    public void setupStockOptions() {
        requestData(true);
    }

    @Override
    public TradePacket preprocessResponse(TradePacket tp) {
        // Sets fixed values for four fields on the packet handed in by the base class and returns
        // the same packet.
        tp.put("1019", "").put("1026", "3").put("1206", "").put("1277", "");
        return tp;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base class runs first so that it can handle table replies; the branches below only
        // act on this screen's own three requests.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeResponse tr = (TradeResponse) response;
        RequestPacket rp = tr.getPacket();
        // The packet is parsed only after the validity check passes.
        boolean valid = RequestPacket.checkValid(rp, getActivity());
        if (!valid) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        // For each query branch, failures show a tip, and a reply with no rows is dropped without
        // notice.
        if (request == stockInfoRequest) {
            if (!tp.isSuccess()) {
                showTip(tp.getMessage());
                return;
            }
            int count = tp.getRowCount();
            if (count <= 0) {
                return;
            }
            // Only row 0 is read.
            businessCode = Functions.nonNull(tp.getString(0, "1021"));
            applyVariantB();
            // A null table gives zero iterations; if no row matches, productCode keeps its
            // previous value.
            int len = stockTypeTable != null ? stockTypeTable.length : 0;
            // 同一业务代码下优先取标记为"1"的产品代码
            for (int i = len - 1; i >= 0; i--) {
                if (stockTypeTable[i][0].equals(businessCode)) {
                    String relTag = stockTypeTable[i][2];
                    if (relTag == null || !relTag.equals("1")) {
                        productCode = stockTypeTable[i][1];
                        continue;
                    }
                    productCode = stockTypeTable[i][1];
                    break;
                }
            }
            String stockName = Functions.nonNull(tp.getString(0, "1037"));
            fuzzyQueryView.setStockName(stockName);
            // The count query uses the current text of the code field, not the code that was
            // passed to queryStockInfo.
            queryAvailableCount(productCode, fuzzyQueryView.getmEtCode().getText().toString());
        } else if (request == countRequest) {
            if (!tp.isSuccess()) {
                showTip(tp.getMessage());
                return;
            }
            int count = tp.getRowCount();
            if (count <= 0) {
                return;
            }
            String txt = Functions.nonNull(tp.getString(0, "1462"));
            if (TextUtils.isEmpty(txt)) {
                // "--" is the marker that the quantity buttons treat as having no count.
                txt = "--";
            }
            avaCountText.setText(txt);
        } else if (request == submitRequest) {
            // Submit outcomes use showMessage rather than the tips used for the queries.
            if (!tp.isSuccess()) {
                showMessage(tp.getMessage());
                return;
            }
            String contractNo = tp.getString(0, "1042");
            String msg = "委托请求提交成功。" + "合同号为：" + contractNo;
            showMessage(msg);
        }
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        // This tip is shown for a failure of any request, after the base class has handled it.
        showTip("网络请求异常，请稍候再试。");
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        showTip("网络请求超时，请稍候再试。");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_all) {
            String res = avaCountText.getText().toString();
            numberEdit.requestFocus();
            // An empty count, or "--", puts 0 in the field.
            if (res.isEmpty() || "--".equals(res)) {
                numberEdit.setText("0");
                numberEdit.setSelection(1);
            } else {
                numberEdit.setText(res);
                numberEdit.setSelection(res.length());
            }
        } else if (v.getId() == R.id.btn_half) {
            String res = avaCountText.getText().toString();
            numberEdit.requestFocus();
            if (res.isEmpty() || "--".equals(res)) {
                numberEdit.setText("0");
                numberEdit.setSelection(1);
            } else {
                // The count is halved and then rounded down to a multiple of 100, so 1250 becomes
                // 625 and then 600.
                long value = Long.parseLong(res) / 2 / 100 * 100;
                numberEdit.setText(String.valueOf(value));
                numberEdit.setSelection(String.valueOf(value).length());
            }
        } else if (v.getId() == R.id.btn_third) {
            String res = avaCountText.getText().toString();
            numberEdit.requestFocus();
            if (res.isEmpty() || "--".equals(res)) {
                numberEdit.setText("0");
                numberEdit.setSelection(1);
            } else {
                // A third, rounded down to a multiple of 100, so 1000 becomes 333 and then 300.
                long value = Long.parseLong(res) / 3 / 100 * 100;
                numberEdit.setText(String.valueOf(value));
                numberEdit.setSelection(String.valueOf(value).length());
            }
        } else if (v.getId() == R.id.btn_confirm) {

            // Only emptiness of the code and the quantity is checked before the dialog opens.
            String stockCode = fuzzyQueryView.getmEtCode().getText().toString();
            if (TextUtils.isEmpty(stockCode)) {
                showTip("请输入证券代码。");
                return;
            }
            String count = numberEdit.getText().toString();
            if (TextUtils.isEmpty(count)) {
                showTip("请输入数量。");
                return;
            }
            String dia = entrustType == 0 ? "转股" : "回售";
            StringBuilder sb = new StringBuilder();
            sb.append("证券名称:").append(fuzzyQueryView.getStockName()).append("\n");
            sb.append("证券代码:").append(stockCode).append("\n");
            sb.append("委托数量:").append(count).append("\n");
            // Accepting calls setupTable to send the order; the cancel listener is null.
            showConfirmDialog(dia + "确认", sb.toString(), getString(R.string.confirm), getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onListener() {
                    setupTable();
                }
            }, null, null);
        } else if (v.getId() == R.id.tv_guide) {
            // Opens the help page in BrowserActivity, passing its address under the "nexturl"
            // extra.
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", "http://help.example:8901/zg/index.html");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.img_add) {
            // An empty field counts as 0, and the "0" pattern formats without decimals, so 95
            // becomes 105.
            String text = TextUtils.isEmpty(numberEdit.getText().toString()) ? "0" : numberEdit.getText().toString();
            String currentNum = ChartUtils.format(ChartUtils.parseDouble(text) + 10.0, "0");
            numberEdit.setText(currentNum);
            numberEdit.setSelection(currentNum.length());
        } else if (v.getId() == R.id.img_decrease) {
            String text = TextUtils.isEmpty(numberEdit.getText().toString()) ? "0" : numberEdit.getText().toString();
            double currentValue = ChartUtils.parseDouble(text);
            // Subtracts 10 but never goes below 0, so 25 becomes 15 and 7 becomes 0.
            if (currentValue >= 10.0) {
                String currentNum = ChartUtils.format(currentValue - 10.0, "0");
                numberEdit.setText(currentNum);
                numberEdit.setSelection(currentNum.length());
            } else {
                numberEdit.setText("0");
                numberEdit.setSelection(1);
            }
        }
    }
}
