/*
 * Screen for entering a fund order of one of three kinds, picked by the launching intent's
 * "id_Mark" value (0, 1 or 2). Each kind has its own labels, quota code and submit code. Typing a
 * six-character code sends a fund lookup. Its reply selects the matching account in the spinner,
 * fills the fund name and starts a quota lookup, whose reply fills the limit and available fields.
 * Confirming goes through a summary dialog, then optionally an EntrustHelper confirmation and an
 * AppropriatenessHelper check, and ends in submitOrder. handleResponse routes each reply by
 * comparing it against the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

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
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.helper.EntrustHelper;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

public class LOFFundEntrust extends DelegateBaseActivity implements AppropriatenessHelper.SuitabilityCallback, DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    /**
     * Each request field holds the last request of its kind. handleResponse matches replies by
     * identity, so once a newer request replaces one, a late reply to the older request matches no
     * branch and is ignored.
     */
    private TradeRequest queryCanRequest;
    private TradeRequest queryFundRequest;
    private TradeRequest queryLimitRequest;
    private TradeRequest submitRequest;
    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 for a missing key, so
     * the screen then behaves as kind 0.
     */
    private int businessType;
    private DzhHeader header;
    private String fundName;
    private String fundCodes;

    private Spinner accountSpinner;
    private EditText codeNameEdit;
    private EditText codeEdit;
    private EditText canEdit;
    private EditText limitEdit;
    private EditText operateEdit;
    private TextView limitText;
    private TextView operateText;
    private Button confirmButton;
    private Button clearButton;

    private EntrustHelper entrustHelper;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.businessType = bundle.getInt("id_Mark");
            this.fundName = bundle.getString("name_Mark");
            this.fundCodes = bundle.getString("codes");
        }
        setContentView(R.layout.trade_loffund_entrust);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);

        accountSpinner = (Spinner) findViewById(R.id.accountSpinner);
        codeNameEdit = (EditText) findViewById(R.id.codeNameEdit);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        canEdit = (EditText) findViewById(R.id.canEdit);
        limitEdit = (EditText) findViewById(R.id.limitEidt);
        limitText = (TextView) findViewById(R.id.limitText);
        operateEdit = (EditText) findViewById(R.id.operateEidt);
        operateText = (TextView) findViewById(R.id.operateText);
        confirmButton = (Button) findViewById(R.id.confrimBtn);
        clearButton = (Button) findViewById(R.id.ETFFund_ClearButton);

        // Must run after every lookup above. It attaches listeners and may fill the code field,
        // and that fires a lookup that reads the other views.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The notice appears only when suitability is enabled and both
        // helper checks pass.
        if (AppConfig.isSuitabilityEnabled() && AppropriatenessHelper.getInstance().check(this) && AppropriatenessHelper.getInstance().isRequired()) {
            AppropriatenessHelper.getInstance().showNotice();
        }
    }

    private void initViews() {
        this.header.setListeners(this, this);
        switch (this.businessType) {
            case 0:
                setBuyLabels();
                break;
            case 1:
                setRedeemLabels();
                break;
            case 2:
                setSubscribeLabels();
                break;
            default:
                break;
        }
        // Spinner entries are built in the order of TradeManager.accounts, so spinner position i
        // is row i. getSelectedCodes and the account matching in handleResponse rely on this.
        String[][] sourceArray = TradeManager.accounts;
        String[] accountArray = new String[sourceArray.length];
        for (int i = 0; i < accountArray.length; i++) {
            accountArray[i] = TradeManager.getAccountTypeName(sourceArray[i][0]) + " " + sourceArray[i][1];
        }
        ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accountArray);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(accountAdapter);

        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit. Typing the sixth character sends the lookup, and any other
                // length, such as deleting back to five, clears name, limit and amount while
                // leaving the available field as it is.
                if (s.length() == 6) {
                    LOFFundEntrust.this.queryFundInfo();
                } else {
                    LOFFundEntrust.this.clearDetails();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a code shorter than six characters is rejected before an
                // empty amount, and only input that passes both reaches the dialog.
                if (LOFFundEntrust.this.codeEdit.getText().toString().length() < 6) {
                    LOFFundEntrust.this.showShortToast("请输入完整代码");
                } else if (LOFFundEntrust.this.operateEdit.getText().toString().equals("")) {
                    LOFFundEntrust.this.showShortToast("请输入份额");
                } else {
                    LOFFundEntrust.this.showConfirmDialog();
                }
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOFFundEntrust.this.clearAll();
            }
        });
        // Setting the text fires the watcher above, so a six-character code passed in the intent
        // starts the lookup as soon as the screen opens.
        if (!TextUtils.isEmpty(this.fundCodes)) {
            this.codeEdit.setText(this.fundCodes);
        }
    }

    private void setBuyLabels() {
        this.limitText.setText("申购上限：");
        this.operateText.setText("申购金额：");
        this.confirmButton.setText("申购");
    }

    private void setRedeemLabels() {
        this.limitText.setText("赎回上限：");
        this.operateText.setText("赎回份额：");
        this.confirmButton.setText("赎回");
    }

    private void setSubscribeLabels() {
        this.limitText.setText("认购上限：");
        this.operateText.setText("认购金额：");
        this.confirmButton.setText("认购");
    }

    /**
     * Called by the watcher, so it keeps the code the user is typing and leaves the available
     * field alone.
     */
    private void clearDetails() {
        this.limitEdit.setText("");
        this.codeNameEdit.setText("");
        this.operateEdit.setText("");
    }

    private void clearAll() {
        // Emptying the code also fires the watcher, which runs clearDetails again. The extra
        // clearing repeats what the following lines do.
        this.codeEdit.setText("");
        this.limitEdit.setText("");
        this.codeNameEdit.setText("");
        this.operateEdit.setText("");
        this.canEdit.setText("");
    }

    private void showConfirmDialog() {
        String message = buildConfirmMessage();
        ConfirmDialog dialog = new ConfirmDialog();
        // The title is the name from the intent, which is null when the intent had no extras.
        dialog.setTitle(this.fundName);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // The EntrustHelper step applies only to trade users placing a kind 0 or kind 2
                // order. Every other case goes straight to checkAndSubmit without a token.
                if (!AppConfig.isTradeUser() || (LOFFundEntrust.this.businessType != 0 && LOFFundEntrust.this.businessType != 2)) {
                    LOFFundEntrust.this.checkAndSubmit(null);
                } else {
                    if (LOFFundEntrust.this.entrustHelper == null) {
                        LOFFundEntrust.this.entrustHelper = new EntrustHelper(LOFFundEntrust.this);
                    }
                    LOFFundEntrust.this.entrustHelper.confirm(LOFFundEntrust.this.codeNameEdit.getText().toString(), LOFFundEntrust.this.codeEdit.getText().toString(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onListener() {
                            // The record is saved before submitting, with "4" for kind 2 and "3"
                            // otherwise. The check then starts with the token "1".
                            AppropriatenessHelper.getInstance().saveRecord(LOFFundEntrust.this.codeEdit.getText().toString(), LOFFundEntrust.this.codeNameEdit.getText().toString(), "27", LOFFundEntrust.this.businessType == 2 ? "4" : "3", LOFFundEntrust.this.getSelectedCodes()[0], TradeConfig.branchCode, TradeConfig.operatorCode);
                            LOFFundEntrust.this.checkAndSubmit("1");
                        }
                    });
                }
            }
        });
        // Cancel has no listener, so dismissing the dialog sends nothing.
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void checkAndSubmit(String validateToken) {
        // Kinds 0 and 2 with suitability enabled go through the asynchronous check. Its result
        // comes back through onSuitabilityConfirmed, onSuitabilityError or onNetworkError rather
        // than from this method.
        if (AppConfig.isSuitabilityEnabled() && (this.businessType == 0 || this.businessType == 2)) {
            AppropriatenessHelper.getInstance().reset();
            // The helper is reset first so state from an earlier check does not carry over. The
            // type argument is "3" for kind 0 and "4" for kind 2, the same mapping saveRecord
            // uses.
            AppropriatenessHelper.getInstance().startCheck(this, this, this.codeEdit.getText().toString(), getSelectedCodes()[0], getSelectedCodes()[1], "27", this.businessType == 0 ? "3" : "4", "0");
            // The token is set after startCheck has been called on the reset helper.
            AppropriatenessHelper.getInstance().setCheckMessage(validateToken);
            return;
        }
        // Kind 1, or any kind while suitability is disabled, submits at once and sends no token
        // field, even when one was passed in.
        submitOrder(null);
    }

    /**
     * Chooses the summary by kind, and an unknown kind gets an empty message.
     */
    private String buildConfirmMessage() {
        if (this.businessType == 0) {
            return buildBuyMessage();
        }
        if (this.businessType == 1) {
            return buildRedeemMessage();
        }
        if (this.businessType == 2) {
            return buildSubscribeMessage();
        }
        return "";
    }

    private String buildBuyMessage() {
        // When no account is selected, the account line is left blank instead of failing on null.
        return "股东帐号: " + (this.accountSpinner.getSelectedItem() == null ? "" : this.accountSpinner.getSelectedItem().toString()) + "\n基金代码: " + this.codeEdit.getText().toString() + "\n申购金额: " + this.operateEdit.getText().toString() + "\n";
    }

    private String buildRedeemMessage() {
        return "股东帐号: " + (this.accountSpinner.getSelectedItem() == null ? "" : this.accountSpinner.getSelectedItem().toString()) + "\n基金代码: " + this.codeEdit.getText().toString() + "\n赎回份额: " + this.operateEdit.getText().toString() + "\n";
    }

    private String buildSubscribeMessage() {
        return "股东帐号: " + (this.accountSpinner.getSelectedItem() == null ? "" : this.accountSpinner.getSelectedItem().toString()) + "\n基金代码: " + this.codeEdit.getText().toString() + "\n认购金额: " + this.operateEdit.getText().toString() + "\n";
    }

    private void queryFundInfo() {
        getSelectedCodes();
        String fundCode = this.codeEdit.getText().toString();
        // The lookup sends only a fixed "0" and the typed code. The account is not chosen until
        // the reply arrives.
        TradePacket tradePacket = TradeManager.createPacket(String.valueOf(11102)).put("1003", "0").put("1036", fundCode);
        RequestPacket[] requestPacket = new RequestPacket[]{new RequestPacket(tradePacket.getBytes())};
        this.queryFundRequest = new TradeRequest(requestPacket);
        // The request is registered before it is sent, so its reply is delivered to
        // handleResponse.
        registRequestListener(this.queryFundRequest);
        sendRequest(this.queryFundRequest, true);
    }

    private void queryQuota() {
        String[] userCodes = getSelectedCodes();
        String fundCode = this.codeEdit.getText().toString();
        // Starts at "74", so an unknown kind queries the same way as kind 0. Kinds 1 and 2 change
        // it to "75" and "73".
        String businessCode = "74";
        switch (this.businessType) {
            case 0:
                businessCode = "74";
                break;
            case 1:
                businessCode = "75";
                break;
            case 2:
                businessCode = "73";
                break;
            default:
                break;
        }
        // The account fields come from the spinner row selected at this moment. When called from
        // handleResponse, that is the row just picked from the lookup reply.
        TradePacket tradePacket = TradeManager.createPacket(String.valueOf(12124)).put("1026", businessCode).put("1021", userCodes[0]).put("1019", userCodes[1]).put("1036", fundCode).put("1041", "").put("1221", "").put("1028", "");
        RequestPacket[] requestPacket = new RequestPacket[]{new RequestPacket(tradePacket.getBytes())};
        this.queryLimitRequest = new TradeRequest(requestPacket);
        registRequestListener(this.queryLimitRequest);
        sendRequest(this.queryLimitRequest, true);
    }

    private void submitOrder(String validateToken) {
        String[] userCodes = getSelectedCodes();
        String fundCode = this.codeEdit.getText().toString();
        // Kinds 0, 1 and 2 map to "2", "3" and "1". Any other kind sends "0".
        String businessCode = "0";
        switch (this.businessType) {
            case 0:
                businessCode = "2";
                break;
            case 1:
                businessCode = "3";
                break;
            case 2:
                businessCode = "1";
                break;
            default:
                break;
        }
        String operateNum = this.operateEdit.getText().toString();
        TradePacket tradePacket = TradeManager.createPacket("12896").put("1026", businessCode).put("1021", userCodes[0]).put("1019", userCodes[1]).put("1036", fundCode).put("1040", operateNum).put("1041", "").put("2315", "");
        // The "6225" field is added only when a token is given, which happens through
        // onSuitabilityConfirmed. Direct submissions leave it out.
        if (validateToken != null) {
            tradePacket.put("6225", validateToken);
        }
        RequestPacket[] requestPacket = new RequestPacket[]{new RequestPacket(tradePacket.getBytes())};
        this.submitRequest = new TradeRequest(requestPacket);
        registRequestListener(this.submitRequest);
        sendRequest(this.submitRequest, true);
    }

    private String[] getSelectedCodes() {
        // ArrayAdapter reports an item's position as its id, so this id is used as a row index
        // into TradeManager.accounts.
        int position = (int) this.accountSpinner.getSelectedItemId();
        String[][] sourceArray = TradeManager.accounts;
        if (sourceArray.length == 0) {
            // With no accounts, this returns three empty strings, so callers that read indexes 0
            // and 1 still work.
            return new String[]{"", "", ""};
        }
        return sourceArray[position];
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base class handles the response first. Replies without a packet stop here and do not
        // reach any branch.
        super.handleResponse(request, response);
        RequestPacket requestPacket = ((TradeResponse) response).getPacket();
        if (requestPacket == null) {
            return;
        }
        TradePacket tradePacket;
        if (request == this.queryFundRequest) {
            tradePacket = TradePacket.parse(requestPacket.getData());
            // A successful reply with at least one row is needed. Otherwise the name, account and
            // quota are left unchanged and no quota lookup follows.
            if (tradePacket.isSuccess() && tradePacket.getCount() > 0) {
                String gdzh = tradePacket.getString(0, "1021");
                int i = 0;
                int length = TradeManager.accounts.length;
                // Select a matching account, stopping at the first one flagged "1"
                for (i = 0; i < length; i++) {
                    if (TradeManager.accounts[i][0].equals(gdzh)) {
                        String source = TradeManager.accounts[i][2];
                        if (source != null && source.equals("1")) {
                            this.accountSpinner.setSelection(i);
                            break;
                        }
                        // A match without the "1" flag is selected, but the scan goes on. So if
                        // none is flagged, the last match stays selected: with rows 1 and 3
                        // matching and neither flagged, row 3 ends up selected.
                        this.accountSpinner.setSelection(i);
                    }
                }
                this.codeNameEdit.setText(tradePacket.getString(0, "1037"));
                // The quota lookup is chained here, after the account selection, so it sends the
                // account just chosen.
                queryQuota();
            }
        } else if (request == this.queryCanRequest) {
            tradePacket = TradePacket.parse(requestPacket.getData());
            if (tradePacket.isSuccess() && tradePacket.getCount() > 0) {
                this.canEdit.setText(tradePacket.getString(0, "1078"));
            }
        } else if (request == this.queryLimitRequest) {
            tradePacket = TradePacket.parse(requestPacket.getData());
            if (tradePacket.isSuccess() && tradePacket.getCount() > 0) {
                // The quota reply fills both the limit and the available amount.
                this.limitEdit.setText(tradePacket.getString(0, "1462"));
                this.canEdit.setText(tradePacket.getString(0, "1078"));
            }
        } else if (request == this.submitRequest) {
            tradePacket = TradePacket.parse(requestPacket.getData());
            // On success the contract number from field "1042" is shown. On failure the packet's
            // error text appears as a toast.
            if (tradePacket.isSuccess()) {
                showMessage("　　委托请求提交成功。合同号为：" + tradePacket.getString(0, "1042"), true);
            } else {
                showShortToast(tradePacket.getErrorMessage());
            }
        }
    }

    @Override
    public boolean onHeaderClick(View v) {
        // Only the view tagged 0 closes the screen. The method returns false in every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void configHeader(Context context, DzhHeader.HeaderConfig config) {
        // Uses the same name as the confirm dialog title, so it can be null when the intent had no
        // extras.
        config.title = this.fundName;
        config.style = 40;
        config.listener = this;
    }

    @Override
    public void setHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    protected void applyScreenEvent(ScreenEvent event) {
        super.applyScreenEvent(event);
        // The header is refreshed after the base class has applied the event.
        this.header.refresh();
    }

    public void onProgress(int progress) {
    }

    @Override
    public void onSuitabilityError(String message) {
        // Null messages from the check are dropped without a toast.
        if (message != null) {
            showShortToast(message);
        }
    }

    @Override
    public void onNetworkError() {
        // A network failure during the check ends the flow with a toast, and no order is sent.
        showShortToast("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onSuitabilityConfirmed(String validateToken) {
        // The token from the completed check becomes the "6225" field of the order.
        submitOrder(validateToken);
    }
}
