/*
 * Screen for placing a fund order in one of three modes chosen by the mark_id extra: buy, redeem
 * or subscribe, each with its own labels and queries. Typing a six-character code sends a fund
 * info request. Its reply selects a matching shareholder account, shows the fund name and may
 * chain a limit query that fills the available quantity and money fields. Confirming opens a
 * dialog; for buy and subscribe with the suitability feature enabled, the order is sent only after
 * AppropriatenessHelper calls back onVerified, and otherwise it is sent straight away. All replies
 * arrive in handleResponse, which routes them by comparing the request against the stored request
 * fields.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

/**
 * 天府基金委托（申购、认购、赎回）
 */
public class TianfuFundEntrust extends DelegateBaseActivity implements AppropriatenessHelper.SuitabilityCallback, DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {

    private DzhHeader header;
    private Spinner accountSpinner;
    private EditText codeEdit;
    private TextView nameView;
    private TableRow moneyRow;
    private EditText moneyEdit;
    private TableRow avaCountRow;
    private EditText  avaCountEdit;
    private TextView avaCountLabel;
    private EditText countEdit;
    private TextView countLabel;
    private Button confirmButton;
    private Button cancelButton;

    private int markId;//0申购，1赎回，2认购
    /**
     * Used as the dialog and header title; read from the mark_name extra and left null when the
     * intent carries no extras.
     */
    private String markName;
    /**
     * Code from the codes extra, placed in the code field at start, so a six-character value
     * triggers a fund lookup at once.
     */
    private String presetCodes;

    /**
     * Each request field holds the latest request of its kind. handleResponse matches replies by
     * identity, so a reply to a request that has since been replaced by a newer one of the same
     * kind matches no branch and is ignored here.
     */
    private TradeRequest fundInfoRequest;
    private TradeRequest limitRequest;
    private TradeRequest entrustRequest;
    private TradeRequest unusedRequest;
    private TradeRequest availableMoneyRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trade_tianfufund_entrust);
        // Views are looked up first because initData fills them. Listeners are attached before
        // initData so that setting the preset code fires the text watcher and its lookup.
        initViews();
        setListeners();
        initData();
        // Only buy (0) and subscribe (2) ask for the cash balance at start; redeem gets its
        // quantities from the limit query instead.
        if (markId == 0 || markId == 2) {
            queryAvailableMoney();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes a suitability check left pending when another screen was opened, but only if
        // this activity started it; a check owned by another screen is left alone.
        if (AppConfig.isAppropriatenessEnabled() &&
                AppropriatenessHelper.getInstance().isOwner(this) &&
                AppropriatenessHelper.getInstance().isPending()) {
            AppropriatenessHelper.getInstance().resume();
        }
    }

    private void initViews() {
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        accountSpinner = (Spinner) findViewById(R.id.spinner_account);
        codeEdit = (EditText) findViewById(R.id.et_code);
        nameView = (TextView) findViewById(R.id.tv_name);
        moneyRow = (TableRow) findViewById(R.id.tr_money);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        avaCountRow = (TableRow) findViewById(R.id.tr_ava_count);
        avaCountEdit = (EditText) findViewById(R.id.et_ava_count);
        avaCountLabel = (TextView) findViewById(R.id.tv_ava_count);
        countEdit = (EditText) findViewById(R.id.et_count);
        countLabel = (TextView) findViewById(R.id.tv_count);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    private void initData() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            markId = b.getInt("mark_id");
            markName = b.getString("mark_name");
            presetCodes = b.getString("codes");
        }

        header.setup(this, this);
        // Each spinner entry is the market name plus the account number, built from
        // TradeManager.accounts rows whose first two cells are the market and the account. The
        // spinner position therefore indexes the same row that getSelectedAccount returns.
        String[] account = new String[TradeManager.accounts.length];
        for (int j = 0; j < account.length; j++) {
            account[j] = TradeManager.getMarketName(TradeManager.accounts[j][0]) + " " + TradeManager.accounts[j][1];
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, account);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(arrayAdapter);
        if (!TextUtils.isEmpty(presetCodes)) {
            codeEdit.setText(presetCodes);
        }

        // Without extras markId stays 0, so the screen falls back to buy mode; a value outside 0
        // to 2 keeps the layout's own labels.
        if (markId == 0) {
            setBuyUi();
        } else if (markId == 1) {
            setRedeemUi();
        } else if (markId == 2) {
            setSubscribeUi();
        }
    }

    private void setListeners() {
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters triggers the lookup. Any other length, including a
                // seventh character, clears the name, the quantities and the suitability state, so
                // stale data never sits next to an incomplete code.
                if (s.length() == 6) {
                    queryFundInfo();
                } else {
                    clearFields();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the code fires the watcher above, which in turn runs clearFields.
                clearCode();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                // Only the code length and an empty amount are checked here; the amount's format
                // and range are not checked on this screen.
                if (code.length() < 6) {
                    showPrompt("请输入完整代码");
                    return;
                } else {
                    String count = countEdit.getText().toString();
                    if (count.equals("")) {
                        if (markId == 0) {
                            showPrompt("请输入申购金额");
                        } else if (markId == 1) {
                            showPrompt("请输入赎回份额");
                        } else if (markId == 2) {
                            showPrompt("请输入认购金额");
                        }
                        return;
                    }
                }
                showConfirmDialog();
            }
        });
    }

    private void setBuyUi() {
        // The upper-limit row appears only for this channel id, matching queryLimitIfNeeded, which
        // sends the limit query for buy only under the same id.
        if (AppConfig.getChannelId() == 8659) {
            avaCountRow.setVisibility(View.VISIBLE);
        } else {
            avaCountRow.setVisibility(View.GONE);
        }
        countLabel.setText("申购金额：");
        avaCountLabel.setText("申购上限：");
        confirmButton.setText("申购");
    }

    private void setRedeemUi() {
        // Redeem hides the money row; the count field holds shares here, as the label set below
        // shows.
        moneyRow.setVisibility(View.GONE);
        avaCountLabel.setText("可赎份额：");
        countLabel.setText("赎回份额：");
        confirmButton.setText("赎回");
    }

    private void setSubscribeUi() {
        if (AppConfig.getChannelId() == 8659) {
            avaCountRow.setVisibility(View.VISIBLE);
        } else {
            avaCountRow.setVisibility(View.GONE);
        }
        countLabel.setText("认购金额：");
        avaCountLabel.setText("认购上限：");
        confirmButton.setText("认购");
    }

    private void clearFields() {
        // Also resets the shared AppropriatenessHelper whenever the code becomes incomplete,
        // including after every submission via clearCode.
        AppropriatenessHelper.getInstance().reset();
        nameView.setText("\t\t\t\t");
        avaCountEdit.setText("");
        countEdit.setText("");
    }

    private void clearCode() {
        codeEdit.setText("");
    }

    private void showConfirmDialog() {
        String msg = buildConfirmText();
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(markName);
        dialog.setContent(msg);
        dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // Redeem (1) always skips the suitability check. For buy and subscribe the check
                // is started with this activity as both context and callback, and the result comes
                // back through onVerified, onError or onNetworkError. The mode argument is "3" for
                // buy and "4" otherwise, that is, for subscribe.
                if (AppConfig.isAppropriatenessEnabled() && markId != 1) {
                    AppropriatenessHelper.getInstance().startCheck(
                            TianfuFundEntrust.this,
                            TianfuFundEntrust.this,
                            codeEdit.getText().toString(),
                            getSelectedAccount()[0],
                            getSelectedAccount()[1],
                            "20",
                            markId == 0 ? "3" : "4",
                            "0"
                    );
                } else {
                    // Without the check the order goes out with no answer, and the code is cleared
                    // right after sending, not after the reply arrives.
                    submitEntrust(null);
                    clearCode();
                }
            }
        });
        dialog.setCancelButton(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.show(this);
    }

    private String buildConfirmText() {
        // Example: in buy mode with code 000001 and amount 1000, the text is the account line, the
        // code line, "申购金额：1000" and a trailing newline. The label comes from countLabel, so it
        // follows the mode.
        return "股东帐号：" + accountSpinner.getSelectedItem().toString() +
                "\n基金代码：" + codeEdit.getText().toString() +
                "\n" + countLabel.getText().toString() + countEdit.getText().toString() +
                "\n";
    }

    /**
     * 根据基金代码请求基金信息
     */
    private void queryFundInfo() {
        String code = codeEdit.getText().toString();
        // The reply is handled in handleResponse, where a success with at least one row selects
        // the account and may chain queryLimitIfNeeded.
        TradePacket inPacket = TradeManager.createPacket("11102")
                .put("1003", "0")
                .put("1036", code);
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(inPacket.build());
        fundInfoRequest = new TradeRequest(packets);
        registRequestListener(fundInfoRequest);
        sendRequest(fundInfoRequest, true);
    }

    private void queryLimitIfNeeded() {
        // Redeem always needs the redeemable shares. Buy and subscribe query limits only for the
        // same channel id that shows the limit row in setBuyUi and setSubscribeUi.
        if (markId == 1) {
            queryLimit();
        } else if (markId == 0 || markId == 2) {
            if (AppConfig.getChannelId() == 8659) {
                queryLimit();
            }
        }
    }

    /**
     * 根据基金代码请求可赎份额、可用金额
     */
    private void queryLimit() {
        String[] account = getSelectedAccount();
        String code = codeEdit.getText().toString();
        String marketId = "";
        // The value put under 1026 depends only on the mode: 34, 35 or 41 for buy, redeem and
        // subscribe.
        if (markId == 0) {
            marketId = "34";
        } else if (markId == 1) {
            marketId = "35";
        } else if (markId == 2) {
            marketId = "41";
        }
        TradePacket inPacket = TradeManager.createPacket("12124")
                .put("1026", marketId)
                .put("1021", account[0])
                .put("1019", account[1])
                .put("1036", code)
                .put("1041", "")
                .put("1221", "")
                .put("1028", "0")
                .put("1906", "");
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(inPacket.build());
        limitRequest = new TradeRequest(packets);
        registRequestListener(limitRequest);
        sendRequest(limitRequest, true);
    }

    /**
     * 基金申购/认购时请求可用金额
     */
    private void queryAvailableMoney() {
        // Sent from init only for buy and subscribe. The reply fills moneyEdit, which a later
        // limit reply may overwrite.
        TradePacket inPacket = TradeManager.createPacket("11104")
                .put("1028", "0")
                .put("1234", "0");
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(inPacket.build());
        availableMoneyRequest = new TradeRequest(packets);
        registRequestListener(availableMoneyRequest);
        sendRequest(availableMoneyRequest, true);
    }

    private void submitEntrust(String answer) {
        String[] account = getSelectedAccount();
        String stockCode = codeEdit.getText().toString();
        // The mode number itself is sent under 1026. Under 1945, "0" is sent only for buy, so
        // redeem and subscribe share "1".
        String entrustPrice = Functions.nonNull(String.valueOf(markId));
        String fundShare = countEdit.getText().toString();
        String secuId = markId == 0 ? "0" : "1";
        TradePacket inPacket = TradeManager.createPacket("12342")
                .put("1906", "1")
                .put("1026", entrustPrice)
                .put("1021", account[0])
                .put("1019", account[1])
                .put("1036", stockCode)
                .put("1040", fundShare)
                .put("1945", secuId);
        // The suitability answer is attached only when the order comes from onVerified; the direct
        // path passes null.
        if (answer != null) {
            inPacket.put("6225", answer);
        }
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(inPacket.build());
        entrustRequest = new TradeRequest(packets);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    /**
     * 获取当前选中的股东帐号
     */
    private String[] getSelectedAccount() {
        // ArrayAdapter uses the position as the item id, so this is the selected row index. With
        // no accounts, a row of three empty strings is returned so callers can index [0] to [2]
        // without failing.
        int position = (int) accountSpinner.getSelectedItemId();
        if (TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[position];
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);

        // super.handleResponse runs first. A response with no packet is then ignored for every
        // request kind.
        RequestPacket packet = ((TradeResponse) response).getPacket();
        if (packet == null) {
            return;
        }
        TradePacket data = TradePacket.parse(packet.getData());
        if (request == fundInfoRequest) {
            if (data.isSuccess()) {
                if (data.getRowCount() > 0) {
                    String exchangeCode = data.getString(0, "1021");
                    // Scans accounts from the end. Each account whose market equals the reply's
                    // exchange code is selected, and the scan stops at the first one with status
                    // "1". Example: matches at rows 1 and 3, with neither at status "1", end on
                    // row 1; if row 3 has status "1", it is chosen at once.
                    for (int i = TradeManager.accounts.length - 1; i >= 0; i--) {
                        if (TradeManager.accounts[i][0].equals(exchangeCode)) {
                            String status = TradeManager.accounts[i][2];
                            if (status != null && status.equals("1")) {
                                accountSpinner.setSelection(i);
                                break;
                            }
                            accountSpinner.setSelection(i);
                        }
                    }
                    nameView.setText(data.getString(0, "1037"));
                    // The limit query is chained here, after the account has been selected,
                    // because queryLimit reads the selected account.
                    queryLimitIfNeeded();
                }
            }
        } else if (request == limitRequest) {
            if (data.isSuccess()) {
                if (data.getRowCount() > 0) {
                    // Fills both the available-count field and the money field from the first row.
                    avaCountEdit.setText(Functions.nonNull(data.getString(0, "1462")));
                    moneyEdit.setText(Functions.nonNull(data.getString(0, "1078")));
                }
            }
        } else if (request == entrustRequest) {
            if (data.isSuccess()) {
                // Success shows the contract number from row 0; failure shows the server message.
                // The code field was already cleared when the order was sent.
                showResultDialog("　　委托请求提交成功。合同号为：" + data.getString(0, "1042"), true);
            } else {
                showPrompt(data.getMessage());
            }
        } else if (request == availableMoneyRequest) {
            // Picks the first row whose 1415 cell is "1" and falls back to row 0. For example,
            // with three rows and that flag only on row 2, row 2's 1078 value is used. Rows are
            // scanned before the success check, but the field is only set on success.
            int dataLength = data.getRowCount();
            int index = 0;
            if (dataLength > 0) {
                for (int i = 0; i < dataLength; i++) {
                    String pa = data.getString(i, "1415");
                    if (pa != null && pa.equals("1")) {
                        index = i;
                        break;
                    }
                }
            }
            if (data.isSuccess()) {
                if (data.getRowCount() > 0) {
                    moneyEdit.setText(data.getString(index, "1078"));
                }
            }
        } else if (request == unusedRequest) {
            if (data.isSuccess()) {
                if (data.getRowCount() > 0) {
                    avaCountEdit.setText(data.getString(0, "1061"));
                }
            }
        }
    }

    @Override
    public boolean onHeaderButtonClick(View v) {
        // Tag 0 closes the screen; other tags do nothing here, and false is returned for every
        // tag.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onHeaderConfig(Context context, DzhHeader.HeaderConfig hc) {
        hc.type = 40;
        hc.title = markName;// 标题
        hc.clickListener = this;// 注册button点击接口接收对象
    }

    @Override
    public void setHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    protected void applyScreenEvent(ScreenEvent event) {
        super.applyScreenEvent(event);
        header.refresh();
    }

    @Override
    public void onError(String errmsg) {
        // A null message only clears the code, with no prompt.
        if (errmsg != null) {
            showPrompt(errmsg);
        }
        clearCode();
    }

    @Override
    public void onNetworkError() {
        // Unlike onError, this keeps the code, so the user can confirm again without retyping it.
        showPrompt("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onVerified(String answer) {
        // Same as the direct path, but with the suitability answer attached.
        submitEntrust(answer);
        clearCode();
    }
}
