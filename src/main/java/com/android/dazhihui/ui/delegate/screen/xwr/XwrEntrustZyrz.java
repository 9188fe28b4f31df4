/*
 * Drives a pledge-financing entry screen. Typing a six-character code into etCode starts a chain
 * of three queries: stock info, then holder info, then price. Their replies fill the name,
 * available amount and price fields. A credit query keyed by the contract number from the
 * arguments fills a six-row info table. Two threads debounce loan-amount edits: TickerThread
 * counts half-second ticks, and RefreshThread polls every 100 ms and sends the minimum-quantity
 * query once the amount has settled. handleResponse routes each reply by comparing it with the
 * stored request fields, and a submission either reloads the holdings table or opens XwrJyxys.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;

public class XwrEntrustZyrz extends TradeTableBaseFragment {
    /**
     * Taken from field "2427" of the credit-info reply and empty until that reply arrives. It is
     * sent with the holder-info and price queries, and onResume passes it as the argument to
     * submitEntrust.
     */
    private String stockAccount;
    /**
     * Read from field "2432" of the credit reply, shown in info row 3 and sent back as field
     * "2432" of the entrust request.
     */
    private String holdingPrice;
    private String rzBalance;
    private String rqBalance;
    private String rate;
    private String limit;

    /**
     * Lower bound on the quantity field, set from the minimum-quantity reply; it stays 0 until
     * that reply arrives.
     */
    private int minPledgeQty = 0;
    TextView[] valueViews, labelViews;
    /**
     * Six entries, one per info-table row. Its length sets how many label and value rows
     * applyVariantB builds and how many valueViews exist, and the credit reply writes indexes 0 to
     * 5, so shrinking it breaks that reply.
     */
    private String[] labels = {"", "", "", "", "", ""};
    private String stockCode;
    /**
     * Comes from the "code" argument. queryCreditInfo does nothing while it is null, and it is
     * sent as field "1878" in the holder, minimum-quantity and entrust requests.
     */
    private String contractNo;

    private TickerThread ticker;
    private RefreshThread refresher;
    private EditText etCode, etPrice, etAvailableAmount, etLoanAmount, etQuantity;
    private TextView tvName;

    private Button btnOperate, btnLoanInfo, btnShareInfo;
    private Spinner spinner;
    private TableLayout tableLoanInfo;
    private ScrollView scrollView;

    /**
     * Each query stores its latest request here so handleResponse can tell replies apart by
     * identity; a reply to an earlier request of the same kind no longer matches any field and
     * falls through unhandled.
     */
    private TradeRequest stockInfoRequest;
    private TradeRequest priceRequest;

    private TradeRequest holderInfoRequest;
    private TradeRequest creditInfoRequest;

    private TradeRequest repayRequest;
    private TradeRequest entrustRequest;

    /**
     * Static, so its value is shared by every instance. onResume acts on 1 (submit with
     * stockAccount) or 2 (clear the code) and then resets it to 0.
     */
    public static int pendingAction = 0;
    /**
     * Set in onDestroy; it is the only exit condition of TickerThread's loop.
     */
    private boolean destroyed = false;

    @Override
    public void loadArguments() {
        Bundle bundle = getArguments();
        // Without arguments, category and contractNo keep their defaults, and contractNo stays
        // null so the credit query is skipped.
        if (bundle != null) {
            this.category = bundle.getInt("category", 0);
            this.contractNo = bundle.getString("code");
        }
    }

    @Override
    public void setupLayout() {
        View entrustLayout = this.layoutInflater.inflate(R.layout.trade_xwr_zyrz, null);
        View loanInfoLayout = this.layoutInflater.inflate(R.layout.rzxx_table, null);

        this.spinner = (Spinner) entrustLayout.findViewById(R.id.sp_coount);
        this.etCode = (EditText) entrustLayout.findViewById(R.id.et_code);
        this.tvName = (TextView) entrustLayout.findViewById(R.id.tv_name);
        this.etPrice = (EditText) entrustLayout.findViewById(R.id.et_zsj);
        this.etAvailableAmount = (EditText) entrustLayout.findViewById(R.id.et_krje);
        this.etLoanAmount = (EditText) entrustLayout.findViewById(R.id.et_rzje);
        this.etQuantity = (EditText) entrustLayout.findViewById(R.id.et_zysl);

        this.btnOperate = (Button) entrustLayout.findViewById(R.id.btn_oprate);
        this.btnLoanInfo = (Button) entrustLayout.findViewById(R.id.btn_rzxx);
        this.btnShareInfo = (Button) entrustLayout.findViewById(R.id.btn_gfxx);

        this.tableLoanInfo = (TableLayout) loanInfoLayout.findViewById(R.id.tl_rzxx);
        this.scrollView = (ScrollView) loanInfoLayout.findViewById(R.id.sv);

        // initTableIndex runs before applyProductVariant, so its clearing of etLoanAmount happens
        // before the loan-amount watcher is attached. That watcher dereferences ticker, which is
        // only created at the end of applyProductVariant.
        initTableIndex();
        applyProductVariant();
        addContentViewFull(entrustLayout);
        addCustomTableView(loanInfoLayout);
        // Shows the loan-info panel first, matching the pressed background that initTableIndex
        // gives btnLoanInfo.
        this.customTableContainer.setVisibility(View.VISIBLE);
    }

    private void initTableIndex() {
        this.etCode.setText("");
        applyNameVariant();
        // Each spinner entry is the market name for accounts[i][0] followed by accounts[i][1]. The
        // selected position is later used directly as an index into TradeManager.accounts when
        // requests are built.
        String[] spinnerItems = new String[TradeManager.accounts.length];
        for (int i = 0; i < spinnerItems.length; i++) {
            spinnerItems[i] = TradeManager.getMarketName(TradeManager.accounts[i][0]) + " " + TradeManager.accounts[i][1];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        this.btnLoanInfo.setBackgroundResource(R.drawable.button_middle_pressed);
        this.btnShareInfo.setBackgroundResource(R.drawable.button_middle_normal);
        this.scrollView.setVisibility(View.VISIBLE);
        this.tableLoanInfo.setVisibility(View.VISIBLE);
        applyVariantB();
        // RefreshThread starts before ticker exists; the null check on ticker in setupTable covers
        // that gap.
        this.refresher = new RefreshThread();
        this.refresher.running = true;
        this.refresher.start();
    }

    /**
     * Clears the name and every amount, quantity and price field, so stale results never sit next
     * to a partial code. Once the loan watcher is attached, clearing etLoanAmount also disables
     * the ticker.
     */
    private void applyNameVariant() {
        this.tvName.setText("");
        this.etAvailableAmount.setText("");
        this.etLoanAmount.setText("");
        this.etQuantity.setText("");
        this.etPrice.setText("");
    }

    /**
     * Builds one table row per labels entry: a right-aligned label with a trailing colon, then a
     * left-aligned value. Every value starts at "--" until the credit reply fills it.
     */
    private void applyVariantB() {
        int length = this.labels.length;
        this.valueViews = new TextView[length];
        this.labelViews = new TextView[length];

        for (int i = 0; i < length; i++) {
            TextView labelTextView = new TextView(getActivity());
            labelTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
            labelTextView.setTextSize(18.0f);
            labelTextView.setGravity(Gravity.RIGHT);
            labelTextView.setPadding(10, 5, 10, 5);
            this.labelViews[i] = labelTextView;

            TextView valueTextView = new TextView(getActivity());
            valueTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
            valueTextView.setTextSize(18.0f);
            valueTextView.setGravity(Gravity.LEFT);
            valueTextView.setPadding(10, 5, 10, 5);
            this.valueViews[i] = valueTextView;
        }
        TableRow[] tableRows = new TableRow[length];
        for (int i2 = 0; i2 < length; i2++) {
            TableRow tableRow = new TableRow(getActivity());
            tableRow.setGravity(Gravity.LEFT);
            tableRows[i2] = tableRow;
            TextView labelTextView2 = this.labelViews[i2];
            TextView valueTextView2 = this.valueViews[i2];
            if (labelTextView2 != null) {
                tableRows[i2].addView(labelTextView2);
                labelTextView2.setText(this.labels[i2] + ":");
            }
            if (valueTextView2 != null) {
                tableRows[i2].addView(valueTextView2);
                valueTextView2.setText("--");
            }
        }
        int i3 = 0;
        while (i3 < length) {
            this.tableLoanInfo.addView(tableRows[i3]);
            i3++;
        }
    }

    private void applyProductVariant() {
        ButtonClickListener listener = new ButtonClickListener();
        this.btnOperate.setOnClickListener(listener);
        this.btnLoanInfo.setOnClickListener(listener);
        this.btnShareInfo.setOnClickListener(listener);
        // The length filter makes six both the maximum length and the length that triggers the
        // lookup below.
        this.etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Only a complete six-character code starts the lookup chain, and any other length
                // clears the dependent fields. For example, each of the first five characters
                // clears them, and the sixth sends the stock-info query.
                if (charSequence.length() == 6) {
                    XwrEntrustZyrz.this.stockCode = charSequence.toString();
                    XwrEntrustZyrz.this.queryStockInfo();
                    ((InputMethodManager) XwrEntrustZyrz.this.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(XwrEntrustZyrz.this.etCode.getWindowToken(), 0);
                    // Clearing the loan amount also resets and disables the ticker, which cancels
                    // any pending minimum-quantity query for the previous code.
                    XwrEntrustZyrz.this.etLoanAmount.setText("");
                    XwrEntrustZyrz.this.etQuantity.setText("");
                    return;
                }
                XwrEntrustZyrz.this.applyNameVariant();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Debounces edits. Every change resets ticks to 0, and a non-empty amount enables ticking,
        // so TickerThread flags the minimum-quantity query about two seconds after the last
        // keystroke. An empty amount disables ticking.
        this.etLoanAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (XwrEntrustZyrz.this.etLoanAmount.getText().toString().length() == 0) {
                    XwrEntrustZyrz.this.ticker.ticks = 0;
                    XwrEntrustZyrz.this.ticker.tickEnabled = false;
                    return;
                }
                XwrEntrustZyrz.this.ticker.ticks = 0;
                XwrEntrustZyrz.this.ticker.tickEnabled = true;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.ticker = new TickerThread();
        // tickEnabled is false on a fresh TickerThread, so this always starts the thread, which
        // then runs until destroyed is set.
        if (!this.ticker.tickEnabled) {
            this.ticker.start();
        }
    }

    /**
     * Runs the checks before submission in this order: a code must have been entered, the loan
     * amount and quantity must be non-empty, and the quantity must not be below minPledgeQty. For
     * example, with minPledgeQty 1000 a quantity of 800 shows the minimum-quantity tip and returns
     * false.
     */
    private boolean applyExtraColumn() {
        if (this.stockCode == null) {
            showTip("");
            return false;
        } else if (this.etLoanAmount.getText().toString().equals("") || this.etQuantity.getText().toString().equals("")) {
            showTip("");
            return false;
        } else if (NumberUtils.parseInt(this.etQuantity.getText().toString()) < this.minPledgeQty) {
            showTip("　　质押数量不得小于最小质押数量。");
            return false;
        } else {
            return true;
        }
    }

    private void queryStockInfo() {
        // Skips the query unless a full six-character code is set.
        if (this.stockCode == null || this.stockCode.length() != 6) {
            return;
        }
        // Sends the code under "1036"; a successful reply continues the lookup chain in
        // handleResponse.
        TradePacket packet = TradeManager.createPacket("11102").put("1003", "0").put("1036", this.stockCode);
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.stockInfoRequest = new TradeRequest(packets);
        registRequestListener(this.stockInfoRequest);
        sendRequest(this.stockInfoRequest, false);
    }

    private void queryPrice() {
        if (this.stockCode == null && this.stockCode.length() != 6 && this.stockAccount != null) {
            return;
        }
        // Uses the market of the selected spinner account and the stockAccount from the credit
        // reply. The reply fills etPrice from field "2444".
        TradePacket packet = TradeManager.createPacket("12732").put("1021", TradeManager.accounts[this.spinner.getSelectedItemPosition()][0]).put("1036", this.stockCode).put("2427", this.stockAccount).put("2428", "").put("1552", 0).put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.priceRequest = new TradeRequest(packets);
        registRequestListener(this.priceRequest);
        sendRequest(this.priceRequest, false);
    }


    //12750
    private void queryHolderInfo() {
        if (this.stockCode == null && this.stockCode.length() != 6) {
            return;
        }
        // Sends "1026" set to 3 on function "12750", which the minimum-quantity query also uses
        // with 1. Its reply fills the available amount and then triggers queryPrice.
        TradePacket packet = TradeManager.createPacket("12750").put("1026", 3).put("1021", TradeManager.accounts[this.spinner.getSelectedItemPosition()][0]).put("1036", this.stockCode).put("1878", this.contractNo).put("1730", "").put("1887", "").put("2427", this.stockAccount).put("1800", "").put("1552", 0).put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.holderInfoRequest = new TradeRequest(packets);
        registRequestListener(this.holderInfoRequest);
        sendRequest(this.holderInfoRequest, false);
    }

    //12730
    public void queryCreditInfo(boolean showProgress) {
        // With no contract number there is no credit query, so the info rows keep their "--"
        // values.
        if (this.contractNo == null) {
            return;
        }
        TradePacket packet = TradeManager.createPacket("12730").put("1878", this.contractNo).put("1552", 0).put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.creditInfoRequest = new TradeRequest(packets);
        registRequestListener(this.creditInfoRequest);
        sendRequest(this.creditInfoRequest, showProgress);
    }

    //12750
    public void findViews() {
        if (this.stockCode == null || this.stockCode.length() != 6) {
            return;
        }
        TradePacket packet = TradeManager.createPacket("12750").put("1026", 1).put("1021", TradeManager.accounts[this.spinner.getSelectedItemPosition()][0]).put("1036", this.stockCode).put("1878", this.contractNo).put("1730", this.etLoanAmount.getText().toString()).put("1887", "").put("2427", "").put("1800", "").put("1552", 0).put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.repayRequest = new TradeRequest(packets);
        registRequestListener(this.repayRequest);
        sendRequest(this.repayRequest, false);
    }

    //12748
    private void submitEntrust(String s) {
        // Collects the selected account's market and account number, the code, contract, loan
        // amount, quantity, holding price and the text of info row 4. If the credit reply never
        // arrived, row 4 still reads "--" and that text is sent. The argument goes under "2436":
        // the operate button passes "4" and onResume passes stockAccount.
        TradePacket packet = TradeManager.createPacket("12748").put("1021", TradeManager.accounts[this.spinner.getSelectedItemPosition()][0]).put("1019", TradeManager.accounts[this.spinner.getSelectedItemPosition()][1]).put("1036", this.stockCode).put("1878", this.contractNo).put("1730", this.etLoanAmount.getText().toString()).put("2431", this.etQuantity.getText().toString()).put("2432", this.holdingPrice).put("2434", this.valueViews[4].getText().toString()).put("2435", "").put("2436", s).put("1552", 0).put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.entrustRequest = new TradeRequest(packets);
        registRequestListener(this.entrustRequest);
        // Submission shows progress, unlike the lookup queries.
        sendRequest(this.entrustRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        RequestPacket packet = ((TradeResponse) response).getPacket();
        // Replies that fail RequestPacket.isValid are dropped before any branch runs.
        if (RequestPacket.isValid(packet, getActivity())) {
            if (request == this.stockInfoRequest) {
                TradePacket result = TradePacket.parse(packet.getData());
                if (result.isOk()) {
                    String name = result.getString(0, "1037") == null ? "" : result.getString(0, "1037");
                    this.tvName.setText(name);
                    String market = result.getString(0, "1021");
                    // Scans accounts from last to first and selects each one whose market matches
                    // the reply's "1021"; a match flagged "1" in column 2 stops the scan. For
                    // example, markets [A, B, A] with none flagged ends on index 0, the earliest
                    // match. If index 2 is flagged, it is selected and the scan stops.
                    for (int length = TradeManager.accounts.length - 1; length >= 0; length--) {
                        if (TradeManager.accounts[length][0].equals(market)) {
                            String isDefaultAccount = TradeManager.accounts[length][2];
                            if (isDefaultAccount != null && isDefaultAccount.equals("1")) {
                                this.spinner.setSelection(length);
                                break;
                            } else {
                                this.spinner.setSelection(length);
                            }
                        }
                    }
                    // Holder info is only queried after a successful stock-info reply, so the
                    // spinner selection made above supplies its market field.
                    queryHolderInfo();
                }
            } else if (request == this.holderInfoRequest) {
                TradePacket result = TradePacket.parse(packet.getData());
                if (result.isOk()) {
                    String amount = result.getString(0, "1730");
                    if (amount != null) {
                        this.etAvailableAmount.setText(amount);
                    }
                    queryPrice();
                }
            } else if (request == this.repayRequest) {
                TradePacket result = TradePacket.parse(packet.getData());
                if (result.isOk()) {
                    // Field "1040" is formatted, then parsed into the minimum quantity, which also
                    // becomes the default quantity.
                    this.minPledgeQty = NumberUtils.parseInt(Functions.formatNumber(result.getString(0, "1040")));
                    this.etQuantity.setText("" + this.minPledgeQty);
                }
            } else if (request == this.priceRequest) {
                TradePacket result = TradePacket.parse(packet.getData());
                if (result.isOk()) {
                    String price = result.getString(0, "2444") == null ? "" : result.getString(0, "2444");
                    this.etPrice.setText(price);
                }
            } else if (request == this.creditInfoRequest) {
                TradePacket result = TradePacket.parse(packet.getData());
                // A failed credit reply shows the server message and resets every value row to
                // "--"; a successful reply with no rows does the same without a message.
                if (!result.isOk()) {
                    showMessage(result.getMessage());
                    for (TextView textView : this.valueViews) {
                        textView.setText("--");
                    }
                } else if (result.getRowCount() > 0) {
                    this.stockAccount = result.getString(0, "2427") == null ? "" : result.getString(0, "2427");
                    this.rzBalance = result.getString(0, "1879") == null ? "" : result.getString(0, "1879");
                    this.rqBalance = result.getString(0, "1880") == null ? "" : result.getString(0, "1880");
                    // The ternary attaches "%" only to a value that is present, so a missing rate
                    // stays empty rather than becoming "%". A value of "5.5" becomes "5.5%".
                    this.rate = result.getString(0, "1683") == null ? "" : result.getString(0, "1683") + "%";
                    this.limit = result.getString(0, "1684") == null ? "" : result.getString(0, "1684");
                    this.holdingPrice = result.getString(0, "2432") == null ? "" : result.getString(0, "2432");
                    String ratio = result.getString(0, "2440") == null ? "" : result.getString(0, "2440");
                    this.valueViews[0].setText(XwrHelper.formatText(this.stockAccount));
                    this.valueViews[1].setText(this.rqBalance);
                    this.valueViews[2].setText(this.rate);
                    this.valueViews[3].setText(this.holdingPrice);
                    // Row 4 is computed by XwrHelper from the holding price and the field "1880"
                    // value, and its text is later sent in the entrust request.
                    this.valueViews[4].setText(XwrHelper.computeValue(this.holdingPrice, this.rqBalance));
                    this.valueViews[5].setText(ratio);
                } else {
                    for (TextView textView2 : this.valueViews) {
                        textView2.setText("--");
                    }
                }
            } else if (request == this.entrustRequest) {
                TradePacket result = TradePacket.parse(packet.getData());
                if (!result.isOk()) {
                    showMessage(result.getMessage());
                    this.etCode.setText("");
                } else if (result.getString(0, "1042") != null) {
                    showMessage("");
                    this.etCode.setText("");
                    if (this.tableLayout.getVisibility() == View.VISIBLE) {
                        this.tableLayout.clearData();
                        requestData(true);
                    }
                } else {
                    String value1208 = result.getString(0, "1208") == null ? "" : result.getString(0, "1208");
                    String value1867 = result.getString(0, "1867") == null ? "" : result.getString(0, "1867");
                    Bundle bundle = new Bundle();
                    bundle.putString("str1208", value1208);
                    bundle.putString("str1867", value1867);
                    startScreen(XwrJyxys.class, bundle);
                }
            }
        }
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData row, int position, String[] fieldNames, String[] values) {
        // Copies the clicked row's "1036" value into the code field; a six-character value then
        // starts the same lookup chain as typing it.
        String s = getRowData(position).get("1036");
        if (!TextUtils.isEmpty(s)) {
            etCode.setText(s);
        }
    }

    @Override
    public void setupStockOptions() {
        // Loads the credit info with progress shown, and hides the holdings table so the loan-info
        // panel is what shows.
        queryCreditInfo(true);
        this.tableLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // rootView is null until the view exists, so pending actions wait for a resume that has a
        // built view.
        if (this.rootView != null) {
            if (pendingAction == 1) {
                submitEntrust(this.stockAccount);
                pendingAction = 0;
            } else if (pendingAction == 2) {
                this.etCode.setText("");
                pendingAction = 0;
            }
        }
    }

    /**
     * Polled every 100 ms by RefreshThread. When the ticker has flagged a settled amount, it sends
     * the minimum-quantity query and resets all three ticker fields, so the query fires once per
     * settled edit.
     */
    public void setupTable() {
        if (this.ticker != null && this.ticker.tickReached) {
            findViews();
            this.ticker.ticks = 0;
            this.ticker.tickEnabled = false;
            this.ticker.tickReached = false;
        }
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        // Clearing refresher.running ends the polling loop; TickerThread exits on its own once it
        // sees destroyed.
        this.ticker = null;
        this.refresher.running = false;
        this.refresher = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * The operate button validates the inputs and submits with "4". The two tab buttons swap their
     * pressed backgrounds and switch between the loan-info panel and the holdings table, reloading
     * the table from scratch whenever it is shown.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_oprate) {
                if (XwrEntrustZyrz.this.applyExtraColumn()) {
                    XwrEntrustZyrz.this.submitEntrust("4");
                }
            } else if (id == R.id.btn_rzxx) {
                XwrEntrustZyrz.this.btnLoanInfo.setBackgroundResource(R.drawable.button_middle_pressed);
                XwrEntrustZyrz.this.btnShareInfo.setBackgroundResource(R.drawable.button_middle_normal);
                XwrEntrustZyrz.this.customTableContainer.setVisibility(View.VISIBLE);
                XwrEntrustZyrz.this.tableLayout.setVisibility(View.GONE);
            } else if (id == R.id.btn_gfxx) {
                XwrEntrustZyrz.this.btnLoanInfo.setBackgroundResource(R.drawable.button_middle_normal);
                XwrEntrustZyrz.this.btnShareInfo.setBackgroundResource(R.drawable.button_middle_pressed);
                XwrEntrustZyrz.this.customTableContainer.setVisibility(View.GONE);
                XwrEntrustZyrz.this.tableLayout.setVisibility(View.VISIBLE);
                XwrEntrustZyrz.this.tableLayout.clearData();
                XwrEntrustZyrz.this.requestData(true);
            }
        }
    }

    // Polls the ticker and fires the minimum pledge quantity query when it is due.
    class RefreshThread extends Thread {
        public boolean running = true;

        @Override
        public void run() {
            // Loops until onDestroy clears running; an interrupted sleep is ignored and polling
            // continues.
            while (this.running) {
                XwrEntrustZyrz.this.setupTable();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            super.run();
        }
    }

    // Counts half-second ticks; sets tickReached once the loan amount has been edited and four ticks have passed.
    class TickerThread extends Thread {
        public int ticks = 0;
        public boolean tickEnabled = false;
        public boolean tickReached = false;

        @Override
        public void run() {
            while (!XwrEntrustZyrz.this.destroyed) {
                // The check uses ==, so the flag is set at exactly the fourth tick after a reset
                // and stays set until setupTable clears it. ticks keeps counting while ticking is
                // disabled, which is why every enable also resets it to 0. For example, after an
                // edit resets ticks to 0, four 500 ms sleeps bring it to 4, so the flag is set
                // about two seconds after the edit.
                if (this.tickEnabled && this.ticks == 4) {
                    this.tickReached = true;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                this.ticks++;
            }
        }
    }

}
