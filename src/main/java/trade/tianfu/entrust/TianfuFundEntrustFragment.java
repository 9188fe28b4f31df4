/*
 * Fund order screen with three modes chosen by businessType, which is read from the fragment
 * arguments: 0 purchase, 1 redemption, 2 subscription. onCreateView binds views, wires listeners,
 * loads the account list and labels the screen for the mode. Choosing or typing a code sends a
 * stock info query, whose reply selects the matching account and may trigger a price query that
 * fills the available or redeemable amount. Confirm validates input and shows a summary dialog.
 * From there an order is sent at once, or after an AppropriatenessManager check that calls back
 * onDataReady, onFailure or onTimeout. Each reply arrives in handleResponse, which tells the
 * queries apart by comparing the request with the TradeRequest fields.
 */
package trade.tianfu.entrust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.trade.cancel.StockSelectEvent;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;

import java.util.ArrayList;

public class TianfuFundEntrustFragment
        extends BaseTradeFragment
        implements AppropriatenessManager.DialogHost,
        TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    public View rootView;
    public DropDownEditTextView accountSpinner;// 股东账户
    public TradeStockFuzzyQueryView stockQueryView; //代码名称
    public TableRow availRow;
    public EditText availEdit;//可申购额
    public TextView availLabel;//可申购标签
    public EditText countEdit;//额度
    public TextView countLabel;//额度标签
    public TextView canTextView;//可赎回份额
    public TextView canNameTextView;//可赎回标签
    public Button allBackButton;//全部
    public Button confirmButton;//申购
    public int businessType;//业务标识 0--申购 1---赎回 2---认购
    public String accountCode;//账号
    public String accountName;
    /**
     * First two characters of the last selected stock code, sent as field 1003 of the stock info
     * query; while it is null, "0" is sent.
     */
    public String stockPrefix;

    /**
     * Mode name from argument "mark_name", used in the confirm dialog title as pageTitle + "确认".
     */
    public String pageTitle;
    /**
     * Code from argument "codes"; if non-empty it is written into the code input on creation.
     */
    public String presetCodes;

    /**
     * Each field holds only the latest request of its kind; handleResponse matches replies by
     * identity, so a reply to an earlier, replaced request matches no branch.
     */
    public TradeRequest stockInfoRequest;
    public TradeRequest canRequest;
    public TradeRequest priceRequest;
    public TradeRequest entrustRequest;
    public TradeRequest unusedRequest;

    public TianfuFundEntrustFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_tianfufund_entrust, null, false);
        bindViews();
        setListeners();
        initData();

        // Only purchase and subscription load the available funds up front; in redemption the
        // redeemable shares arrive from the price query once a code is chosen.
        if (businessType == 0 || businessType == 2) queryCanBuy();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the code suggestion dropdown whenever the page is no longer visible to the user.
        if (!getUserVisibleHint() && stockQueryView != null) {
            stockQueryView.hideDropDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If this fragment owns an appropriateness dialog that is still shown when it resumes, the
        // manager is told to go on to its next step.
        if (FeatureConfig.isNewAppropriatenessSupported() &&
                AppropriatenessManager.getInstance().isCurrentHost(this) &&
                AppropriatenessManager.getInstance().isDialogShown())
            AppropriatenessManager.getInstance().proceedNext();
    }

    @Override
    public void onDataReady(String fxts2ErrNo) {
        sendEntrustRequest(fxts2ErrNo);
        clearCodeInput();
    }

    @Override
    public void onFailure(String error) {
        if (error != null) showMessage(error);
        clearCodeInput();
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }

    private void clearCodeInput() {
        stockQueryView.getmEtCode().setText("");
    }

    /**
     * The available-funds text from the start-up query is kept in purchase and subscription modes;
     * only redemption clears canTextView, since its shares are tied to the chosen fund.
     */
    private void resetInputs() {
        AppropriatenessManager.getInstance().clearState();
        availEdit.setText("");
        countEdit.setText("");
        if (businessType != 0 && businessType != 2) canTextView.setText("");
    }

    private void bindViews() {
        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
        stockQueryView = (TradeStockFuzzyQueryView) rootView.findViewById(R.id.if_tx2);
        stockQueryView.getmEtCode().setBackground(null);
        stockQueryView.setTradeStockFuzzyQueryListener(this);
        availRow = (TableRow) rootView.findViewById(R.id.tr_ava_count);
        availEdit = (EditText) rootView.findViewById(R.id.et_ava_count);
        availLabel = (TextView) rootView.findViewById(R.id.tv_ava_count);
        countEdit = (EditText) rootView.findViewById(R.id.et_count);
        countLabel = (TextView) rootView.findViewById(R.id.tv_count);
        canTextView = (TextView) rootView.findViewById(R.id.tv_can);
        canNameTextView = (TextView) rootView.findViewById(R.id.tv_canName);
        allBackButton = (Button) rootView.findViewById(R.id.btn_allBack);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so missing arguments leave the screen in
            // purchase mode.
            businessType = bundle.getInt("mark_id");
            pageTitle = bundle.getString("mark_name");
            presetCodes = bundle.getString("codes");
        }

        ArrayList<String> accounts = new ArrayList<>();
        if (TradeHelper.accountTable != null) {
            for (int i = 0; i < TradeHelper.accountTable.length; i++) {
                // Each entry is the formatted value of column 0, a space, then column 1 of the
                // account table.
                String s = TradeHelper.formatAccount(TradeHelper.accountTable[i][0]) + ' ' + TradeHelper.accountTable[i][1];
                accounts.add(s);
            }
        }

        accountSpinner.setEditable(false);
        // These two fields feed only the confirm table; the requests read the account through
        // getSelectedAccount and the spinner position.
        accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int position) {
                if (item == null) {
                    return;
                }
                accountCode = TradeHelper.accountTable[position][0];
                accountName = TradeHelper.accountTable[position][1];
            }
        });
        accountSpinner.setDataList(accounts, 0, true);

        if (!TextUtils.isEmpty(presetCodes)) {
            stockQueryView.getmEtCode().setText(presetCodes);
        }
        // A businessType outside 0 to 2 leaves the layout's default labels and visibility.
        if (businessType == 0) setupBuyMode();
        else if (businessType == 1) setupRedeemMode();
        else if (businessType == 2) setupSubscribeMode();
    }

    /**
     * Returns the account table row at the spinner position; with an empty table it returns three
     * empty strings, so callers can still read indexes 0 and 1.
     */
    private String[] getSelectedAccount() {
        String[] account;
        int selectedAccount = accountSpinner.getSelectedItemPosition();
        if (TradeHelper.accountTable.length == 0) {
            account = new String[]{"", "", ""};
        } else {
            account = TradeHelper.accountTable[selectedAccount];
        }
        return account;
    }

    /**
     * Rows are account, fund name, code, then an amount row whose label follows the mode; other
     * modes get no amount row.
     */
    private ArrayList<String[]> buildConfirmTable() {
        String account = TradeHelper.formatAccount(accountCode) + ' ' + accountName;
        String code = stockQueryView.getmEtCode().getText().toString();
        DialogModel table = DialogModel.create();
        table.add("股东账号:", account);
        table.add("基金名称:", stockQueryView.getStockName());
        table.add("基金代码:", code);
        if (businessType == 0) {
            table.add("申购金额:", countEdit.getText().toString());
        } else if (businessType == 1) {
            table.add("赎回份额:", countEdit.getText().toString());
        } else if (businessType == 2) {
            table.add("认购金额:", countEdit.getText().toString());
        }
        return table.getTableList();
    }

    private void showConfirmDialog() {
        ArrayList<String[]> table = buildConfirmTable();
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(pageTitle + "确认");
        dialog.setTableRows(table);
        dialog.setConfirmAction(getString(R.string.confirm),
                new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        // Redemption, and builds without the new appropriateness flow, send the
                        // order directly; purchase passes "3" and subscription passes "4" as the
                        // business argument to the check.
                        if (FeatureConfig.isNewAppropriatenessSupported() && businessType != 1) {
                            AppropriatenessManager.getInstance()
                                    .startWithDefaults(getActivity(), TianfuFundEntrustFragment.this,
                                            stockQueryView.getmEtCode().getText().toString(),
                                            getSelectedAccount()[0], getSelectedAccount()[1], "20",
                                            businessType == 0 ? "3" : "4", "0");
                        } else {
                            // Clearing must come after sending, because the order packet reads the
                            // code from the input.
                            sendEntrustRequest(null);
                            clearCodeInput();
                        }
                    }
                });
        dialog.setCancelAction(getString(R.string.cancel), null);
        dialog.showFrom(getActivity());
    }

    private void setListeners() {
        allBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed redeemable shares into the amount field; the button is
                // visible only in redemption mode.
                countEdit.setText(canTextView.getText().toString());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = stockQueryView.getmEtCode().getText().toString();
                // A code shorter than six characters or an empty amount stops here with a message;
                // the amount is not checked as a number.
                if (code.length() < 6) {
                    showMessage("请输入完整代码");
                    return;
                }
                if (countEdit.getText().toString().equals("")) {
                    if (businessType == 0) {
                        showMessage("请输入申购金额");
                    } else if (businessType == 1) {
                        showMessage("请输入赎回份额");
                    } else if (businessType == 2) {
                        showMessage("请输入认购金额");
                    }
                    return;
                }
                showConfirmDialog();
            }
        });
    }

    private void sendEntrustRequest(String errorNo) {
        String[] account = getSelectedAccount();
        String code = stockQueryView.getmEtCode().getText().toString();
        String businessFlag = Functions.nonNull(String.valueOf(businessType));
        String count = countEdit.getText().toString();
        // Field 1026 carries the mode number as text (for example "2" for subscription), and field
        // 1945 is "0" for purchase and "1" for both redemption and subscription.
        String direction = businessType == 0 ? "0" : "1";
        TradePacket pack = TradeHelper.createPacket("12342")
                .put("1906", "1").put("1026", businessFlag)
                .put("1021", account[0]).put("1019", account[1])
                .put("1036", code).put("1040", count)
                .put("1945", direction);
        // Field 6225 is added only when an appropriateness check supplied an error number; a
        // direct send passes null.
        if (errorNo != null) {
            pack.put("6225", errorNo);
        }
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(pack.build())};
        entrustRequest = new TradeRequest(packets);
        // Registering routes the reply to handleResponse, where entrustRequest selects the order
        // branch.
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    private void queryCanBuy() {
        // Both query fields are fixed at "0", so this query does not depend on the chosen fund or
        // account.
        TradePacket pack = TradeHelper.createPacket("11104")
                .put("1028", "0")
                .put("1234", "0");
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(pack.build())};
        canRequest = new TradeRequest(packets);
        registRequestListener(canRequest);
        sendRequest(canRequest, true);
    }

    private void maybeQueryPrice() {
        // Redemption always asks for the price reply because it supplies the redeemable shares;
        // purchase and subscription ask only under flag 8659, the same flag that shows availRow.
        if (businessType == 1) {
            sendPriceQuery();
        } else if (businessType == 0 || businessType == 2) {
            if (FeatureConfig.getFlag() == 8659) {
                sendPriceQuery();
            }
        }
    }

    private void sendPriceQuery() {
        String[] account = getSelectedAccount();
        String code = stockQueryView.getmEtCode().getText().toString();
        String businessFlag = "";
        // Modes 0, 1 and 2 map to business codes 34, 35 and 41; any other mode sends an empty
        // string.
        if (businessType == 0) businessFlag = "34";
        else if (businessType == 1) businessFlag = "35";
        else if (businessType == 2) businessFlag = "41";
        TradePacket pack = TradeHelper.createPacket("12124")
                .put("1026", businessFlag)
                .put("1021", account[0]).put("1019", account[1])
                .put("1036", code).put("1041", "")
                .put("1221", "").put("1028", "0")
                .put("1906", "");
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(pack.build())};
        priceRequest = new TradeRequest(packets);
        registRequestListener(priceRequest);
        sendRequest(priceRequest, true);
    }

    private void requestStockInfo() {
        String code = stockQueryView.getmEtCode().getText().toString();
        TradePacket pack = TradeHelper.createPacket("11102")
                .put("1003", stockPrefix == null ? "0" : stockPrefix)
                .put("1036", code);
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(pack.build())};
        stockInfoRequest = new TradeRequest(packets);
        registRequestListener(stockInfoRequest);
        sendRequest(stockInfoRequest, true);
    }

    private void setupBuyMode() {
        if (FeatureConfig.getFlag() == 8659) {
            availRow.setVisibility(View.VISIBLE);
        } else {
            availRow.setVisibility(View.GONE);
        }
        countLabel.setText("申购金额");
        availLabel.setText("申购上限");
        confirmButton.setText("申购");
        countEdit.setHint("请输入申购金额");
        canNameTextView.setText("可用资金");
        // Purchase and subscription use the red button and hide the All button; redemption uses
        // blue and shows it.
        confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
        allBackButton.setVisibility(View.GONE);
    }

    private void setupRedeemMode() {
        availRow.setVisibility(View.GONE);
        countLabel.setText("赎回份额");
        confirmButton.setText("赎回");
        canNameTextView.setText("可赎份额");
        countEdit.setHint("请输入赎回份额");
        confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
        allBackButton.setVisibility(View.VISIBLE);
    }

    private void setupSubscribeMode() {
        if (FeatureConfig.getFlag() == 8659) {
            availRow.setVisibility(View.VISIBLE);
        } else {
            availRow.setVisibility(View.GONE);
        }
        countLabel.setText("认购金额");
        availLabel.setText("认购上限");
        confirmButton.setText("认购");
        countEdit.setHint("请输入认购金额");
        canNameTextView.setText("可用资金");
        confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
        allBackButton.setVisibility(View.GONE);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);

        // super.handleResponse has already run, so a reply without a packet still reaches the base
        // class before returning here.
        RequestPacket rp = ((PacketResponse) response).getPacket();
        if (rp == null) {
            return;
        }

        TradePacket tp = TradePacket.parse(rp.getData());
        if (request == stockInfoRequest) {
            if (!tp.isOk() || tp.getCount() <= 0) {
                return;
            }
            String account = tp.getValue(0, "1021");
            int n = TradeHelper.accountTable.length;
            // 匹配的账户中优先选中标记为"1"的
            boolean triggerListener = false;
            // Every row whose column 0 equals the returned account is selected in turn, and the
            // loop stops at the first one whose column 2 is "1". If none is flagged, the second
            // loop picks the first match. Example: with matches at rows 1 and 3 and neither
            // flagged, row 3 ends the first loop and row 1 is then selected; if row 3 is flagged,
            // row 3 stays.
            for (int i = 0; i < n; i++) {
                if (TradeHelper.accountTable[i][0].equals(account)) {
                    String flag = TradeHelper.accountTable[i][2];
                    if (flag != null && flag.equals("1")) {
                        triggerListener = true;
                        accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                        break;
                    }
                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                }
            }
            if (!triggerListener) {
                for (int i = 0; i < n; i++) {
                    if (TradeHelper.accountTable[i][0].equals(account)) {
                        accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                        break;
                    }
                }
            }
            // The price query comes after the account selection above because sendPriceQuery reads
            // the spinner position.
            stockQueryView.setStockName(tp.getValue(0, "1037"));
            maybeQueryPrice();
        } else if (request == priceRequest) {
            if (!tp.isOk() || tp.getCount() <= 0) {
                return;
            }
            // availEdit always shows field 1462; canTextView shows 1462 in redemption and 1078 in
            // the other modes.
            availEdit.setText(Functions.nonNull(tp.getValue(0, "1462")));
            if (businessType == 1) {
                canTextView.setText(Functions.nonNull(tp.getValue(0, "1462")));
            } else {
                canTextView.setText(Functions.nonNull(tp.getValue(0, "1078")));
            }
        } else if (request == entrustRequest) {
            // On success the contract number from field 1042 of row 0 is shown in a tip; otherwise
            // the server's error message is shown.
            if (tp.isOk()) {
                String contractId = tp.getValue(0, "1042");
                showTipDialog("委托请求提交成功。合同号为：" + contractId, false);
            } else {
                showMessage(tp.getErrorMessage());
            }
        } else if (request == canRequest) {
            // Picks the first row whose field 1415 is "1", else row 0; for example rows with 1415
            // values "0" then "1" give num 1.
            int count = tp.getCount();
            int num = 0;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    String jg = tp.getValue(i, "1415");
                    if (jg != null && jg.equals("1")) {
                        num = i;
                        break;
                    }
                }
            }

            if (!tp.isOk() || tp.getCount() <= 0) {
                return;
            }
            canTextView.setText(tp.getValue(num, "1078"));
        } else if (request == unusedRequest) {
            if (!tp.isOk() || tp.getCount() <= 0) {
                return;
            }
            availEdit.setText(tp.getValue(0, "1061"));
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence) {

    }

    @Override
    public void onStockSelected(StockSelectEvent event, boolean refresh) {
        // A code of two characters or fewer leaves the previous prefix in place.
        if (event.getCode().length() > 2) {
            stockPrefix = event.getCode().substring(0, 2);
        }
        requestStockInfo();
    }

    @Override
    public void onClear() {
        // Clearing the code resets the appropriateness state and the amount inputs.
        resetInputs();
    }

    @Override
    public void onCodeInput(String selectedItem) {
        requestStockInfo();
    }
}
