/*
 * Screen for moving funds between the user's own accounts of one currency type. On start it sends
 * a 12092 query, and handleResponse turns each returned row into an AccountItem, sorts the items
 * into lists for types "0", "1" and "2", fills the currency spinner, and preselects the first
 * account of the chosen type as both the out and the in account. Changing the currency reloads
 * selectableAccounts from that type's lists, and the two popups set outIndex and inIndex into that
 * shared list. Confirm checks the inputs and shows a summary dialog, and accepting it sends a
 * 12094 request through doTransfer. pendingRequestCode marks that request in flight, so the back
 * key is held until any reply arrives.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.config.TradeConfig.AccountItem;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.client.core.trade.delegate.widget.AccountPopup;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.util.AppConfig;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class BankCapitalTransfer extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

    /**
     * Every row of the last successful query, in response order, including rows whose type matches
     * none of the three type lists.
     */
    public ArrayList<AccountItem> allAccounts;
    /**
     * Accounts of type "0"; each per-type account list is paired index by index with its label
     * list, because both are appended together in handleResponse.
     */
    public ArrayList<AccountItem> type0Accounts;
    public ArrayList<AccountItem> type1Accounts;
    public ArrayList<AccountItem> type2Accounts;
    /**
     * Labels of the form accountName(account), in the same order as the matching account list;
     * parseAccountItem splits them back for display.
     */
    public ArrayList<String> type0AccountLabels;
    public ArrayList<String> type1AccountLabels;
    public ArrayList<String> type2AccountLabels;
    /**
     * Distinct type codes seen in the query; being a HashSet, it hands its codes to currencyCodes
     * in the set's iteration order, not response order.
     */
    public HashSet<String> currencyTypes;
    /**
     * Type codes shown by the spinner, kept index-aligned with currencyNames so one spinner
     * position indexes both lists.
     */
    public ArrayList<String> currencyCodes;
    public ArrayList<String> currencyNames;
    /**
     * Compared by identity in handleResponse to tell the query's reply from the transfer's reply.
     */
    public TradeRequest queryRequest;
    public DzhHeader header;
    public Button btnConfirm;
    public EditText etOutAmount;
    public EditText etPass;
    public RelativeLayout rlTransferOut;
    public RelativeLayout rlTransferIn;
    public DropDownEditTextView spinnerCurrency;
    public TextView tvAccountOut;
    public TextView tvBankOut;
    public TextView tvAccountIn;
    public TextView tvBankIn;
    public AccountPopup outAccountPopup;
    public AccountPopup inAccountPopup;
    public String selectedCurrencyName;
    public TextView tvTransferAll;
    public TextView tvValidAmount;
    public LinearLayout rootLayout;
    public String selectedCurrencyCode;
    public TradeRequest transferRequest;
    /**
     * Labels of the currently chosen type, in the same order as selectableAccounts; popup
     * positions and outIndex/inIndex index both lists.
     */
    public ArrayList<String> selectableAccountLabels;
    public ArrayList<AccountItem> selectableAccounts;

    /**
     * Positions in selectableAccounts of the chosen out and in accounts; each load method resets
     * both to 0 when its type has accounts.
     */
    public int outIndex = 0;
    public int inIndex = 0;

    /**
     * Set to 12092 or 12094 when a request is sent and back to -1 on any reply; onKeyDown only
     * blocks back for 12094.
     */
    public int pendingRequestCode = -1; // 标记正在进行的委托请求

    /**
     * One click handler for the two account rows, the fill-all link and the confirm button,
     * dispatched by view id.
     */
    public class TransferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_transfer_out) {
                // The popup is given the current selectableAccountLabels on each opening, so it
                // always lists accounts of the currency chosen at that moment.
                BankCapitalTransfer.this.outAccountPopup.setItems(BankCapitalTransfer.this.selectableAccountLabels);
                BankCapitalTransfer.this.outAccountPopup.showAt(BankCapitalTransfer.this.rootLayout);
            } else if (id == R.id.rl_transfer_in) {
                BankCapitalTransfer.this.inAccountPopup.setItems(BankCapitalTransfer.this.selectableAccountLabels);
                BankCapitalTransfer.this.inAccountPopup.showAt(BankCapitalTransfer.this.rootLayout);
            } else if (id == R.id.tv_transferAll) {
                // Copies the shown available amount into the amount box and moves the cursor to
                // its end; setSelection is skipped when the text is empty.
                String validAmount = BankCapitalTransfer.this.tvValidAmount.getText().toString();
                BankCapitalTransfer.this.etOutAmount.setText(validAmount);
                if (!TextUtils.isEmpty(validAmount)) {
                    BankCapitalTransfer.this.etOutAmount.setSelection(validAmount.length());
                }
            } else if (id == R.id.btn_confirm) {
                BankCapitalTransfer.this.confirmTransfer();
            }
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void onOptionMenuSelect(int position) {
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only a header button whose tag is 0 finishes the activity; other tags do nothing here.
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace theme) {
        super.changeLookFace(theme);
        this.header.refreshTheme();
    }

    @Override
    public void createTitleObj(Context activity, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        String str = getString(R.string.HZ_ZJDB);
        // Sets header type 40 with the transfer title and registers this activity as the header
        // callback.
        headerTitleInfo.type = 40;
        headerTitleInfo.title = str;
        headerTitleInfo.callback = this;
    }

    /**
     * Order matters: initData allocates the lists that handleResponse and the spinner listener
     * fill, so it has to run before requestInitData sends the query.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trade_capital_transfer);
        this.rootLayout = (LinearLayout) findViewById(R.id.linear_layout);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setCallbacks(this, this);
        TransferClickListener clickListener = new TransferClickListener();
        this.rlTransferIn = (RelativeLayout) findViewById(R.id.rl_transfer_in);
        this.rlTransferIn.setOnClickListener(clickListener);
        this.rlTransferOut = (RelativeLayout) findViewById(R.id.rl_transfer_out);
        this.rlTransferOut.setOnClickListener(clickListener);
        this.spinnerCurrency = (DropDownEditTextView) findViewById(R.id.spinner_money_type);
        // The currency field is not editable, so a currency can only be chosen from the list that
        // handleResponse supplies.
        this.spinnerCurrency.setEditable(false);
        this.spinnerCurrency.setupView();
        this.tvValidAmount = (TextView) findViewById(R.id.tv_valid_amount);
        this.etOutAmount = (EditText) findViewById(R.id.et_out_amount);
        this.btnConfirm = (Button) findViewById(R.id.btn_confirm);
        this.btnConfirm.setOnClickListener(clickListener);
        this.tvTransferAll = (TextView) findViewById(R.id.tv_transferAll);
        this.tvTransferAll.setOnClickListener(clickListener);
        this.tvAccountOut = (TextView) findViewById(R.id.tv_account_out);
        this.tvBankOut = (TextView) findViewById(R.id.tv_bank_out);
        this.tvAccountIn = (TextView) findViewById(R.id.tv_account_in);
        this.tvBankIn = (TextView) findViewById(R.id.tv_bank_in);
        this.etPass = (EditText) findViewById(R.id.et_pass);
        // When no password is required, the field stays visible but cannot take focus, so an
        // empty password is sent with the transfer.
        this.etPass.setVisibility(View.VISIBLE);
        if (!TradeConfig.passwordRequired) {
            this.etPass.setFocusable(false);
            this.etPass.setHint("\u65e0\u9700\u586b\u5199");
        }
        initPopups();
        initData();
        requestInitData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a transfer is awaiting its reply, back is swallowed and a tip is shown instead of
        // leaving; an outstanding account query does not block back.
        if (keyCode == KeyEvent.KEYCODE_BACK && pendingRequestCode == 12094) {
            showTipMessage("\u59d4\u6258\u8bf7\u6c42\u5df2\u53d1\u9001\uff0c\u8bf7\u67e5\u770b\u8f6c\u8d26\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4", true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Allocates every list once; later refreshes empty and refill these same objects instead of
     * replacing them.
     */
    public final void initData() {
        this.selectableAccounts = new ArrayList();
        this.selectableAccountLabels = new ArrayList();
        this.allAccounts = new ArrayList();
        this.currencyTypes = new HashSet();
        this.currencyCodes = new ArrayList();
        this.currencyNames = new ArrayList();
        this.type0Accounts = new ArrayList();
        this.type0AccountLabels = new ArrayList();
        this.type1Accounts = new ArrayList();
        this.type1AccountLabels = new ArrayList();
        this.type2Accounts = new ArrayList();
        this.type2AccountLabels = new ArrayList();
        // The spinner position indexes both currencyCodes and currencyNames, so the two must stay
        // aligned. The type is picked by comparing the name with getTypeName of "0", "1" and "2";
        // a name matching none leaves the selectable lists as they were. The available amount is
        // then refreshed and the amount and password boxes are cleared.
        this.spinnerCurrency.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                BankCapitalTransfer.this.selectedCurrencyCode = BankCapitalTransfer.this.currencyCodes.get(position);
                String typeName = BankCapitalTransfer.this.currencyNames.get(position);
                if (typeName.equals(TradeHelper.getTypeName("0"))) {
                    BankCapitalTransfer.this.loadType0Accounts();
                } else if (typeName.equals(TradeHelper.getTypeName("1"))) {
                    BankCapitalTransfer.this.loadType1Accounts();
                } else if (typeName.equals(TradeHelper.getTypeName("2"))) {
                    BankCapitalTransfer.this.loadType2Accounts();
                }
                BankCapitalTransfer.this.refreshValidAmount();
                BankCapitalTransfer.this.clearInputs();
            }
        });
    }

    /**
     * Empties every list before a new query result is stored, so repeating the query does not
     * append duplicates; removeAll with the list itself leaves it empty.
     */
    public final void clearAllLists() {
        this.allAccounts.removeAll(this.allAccounts);
        this.type0Accounts.removeAll(this.type0Accounts);
        this.type0AccountLabels.removeAll(this.type0AccountLabels);
        this.type1Accounts.removeAll(this.type1Accounts);
        this.type1AccountLabels.removeAll(this.type1AccountLabels);
        this.type2Accounts.removeAll(this.type2Accounts);
        this.type2AccountLabels.removeAll(this.type2AccountLabels);
        this.currencyTypes.removeAll(this.currencyTypes);
        this.currencyCodes.removeAll(this.currencyCodes);
        this.currencyNames.removeAll(this.currencyNames);
        this.selectableAccounts.removeAll(this.selectableAccounts);
        this.selectableAccountLabels.removeAll(this.selectableAccountLabels);
    }

    /**
     * Empties only the selectable lists and keeps the per-type lists for later currency switches.
     */
    public final void clearOutLists() {
        this.selectableAccounts.removeAll(this.selectableAccounts);
        this.selectableAccountLabels.removeAll(this.selectableAccountLabels);
    }

    /**
     * Clears the amount and password boxes; called after a currency change and right after a
     * transfer is sent.
     */
    public final void clearInputs() {
        this.etOutAmount.setText("");
        this.etPass.setText("");
    }

    /** Splits a label of the form "name(account)" into {"(name)", "account"}; null for empty input. */
    public final String[] parseAccountItem(String accountInfo) {
        String[] strs = null;
        if (!TextUtils.isEmpty(accountInfo)) {
            // Example: "Acct(6222)" gives leftIndex 4, so the parts are "(Acct)" and "6222"; the
            // last character is taken as the closing parenthesis and dropped.
            int leftIndex = accountInfo.indexOf("(");
            String strBank = "(" + accountInfo.substring(0, leftIndex) + ")";
            String strId = accountInfo.substring(leftIndex + 1, accountInfo.length() - 1);
            strs = new String[]{strBank, strId};
        }
        return strs;
    }

    /**
     * Replaces the selectable lists with the type "0" accounts and preselects the first one as
     * both out and in. If the type has no accounts, the text views and both indexes keep their
     * previous values.
     */
    public final void loadType0Accounts() {
        clearOutLists();
        this.selectableAccounts.addAll(this.type0Accounts);
        this.selectableAccountLabels.addAll(this.type0AccountLabels);
        if (this.selectableAccountLabels.size() > 0) {
            String[] strs = parseAccountItem(this.selectableAccountLabels.get(0));
            if (strs != null) {
                this.tvAccountOut.setText(strs[1]);
                this.tvBankOut.setText(strs[0]);
                this.outIndex = 0;
            }
            if (strs != null) {
                this.tvAccountIn.setText(strs[1]);
                this.tvBankIn.setText(strs[0]);
                this.inIndex = 0;
            }
        }
    }

    /**
     * Same steps as loadType0Accounts, using the type "2" lists.
     */
    public final void loadType2Accounts() {
        clearOutLists();
        this.selectableAccounts.addAll(this.type2Accounts);
        this.selectableAccountLabels.addAll(this.type2AccountLabels);
        if (this.selectableAccountLabels.size() > 0) {
            String[] strs = parseAccountItem(this.selectableAccountLabels.get(0));
            if (strs != null) {
                this.tvAccountOut.setText(strs[1]);
                this.tvBankOut.setText(strs[0]);
                this.outIndex = 0;
            }
            if (strs != null) {
                this.tvAccountIn.setText(strs[1]);
                this.tvBankIn.setText(strs[0]);
                this.inIndex = 0;
            }
        }
    }

    /**
     * Same steps as loadType0Accounts, using the type "1" lists.
     */
    public final void loadType1Accounts() {
        clearOutLists();
        this.selectableAccounts.addAll(this.type1Accounts);
        this.selectableAccountLabels.addAll(this.type1AccountLabels);
        if (this.selectableAccountLabels.size() > 0) {
            String[] strs = parseAccountItem(this.selectableAccountLabels.get(0));
            if (strs != null) {
                this.tvAccountOut.setText(strs[1]);
                this.tvBankOut.setText(strs[0]);
                this.outIndex = 0;
            }
            if (strs != null) {
                this.tvAccountIn.setText(strs[1]);
                this.tvBankIn.setText(strs[0]);
                this.inIndex = 0;
            }
        }
    }

    /**
     * The out selection also refreshes the available amount, which depends on the out account; the
     * in selection only updates its views and inIndex. position is the index in the labels handed
     * to setItems, which matches selectableAccounts.
     */
    public final void initPopups() {
        this.outAccountPopup = new AccountPopup(this);
        this.outAccountPopup.setTitle("\u8f6c\u51fa\u8d26\u6237");
        this.outAccountPopup.setOnSelectListener(new AccountPopup.OnAccountSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                String[] strs = BankCapitalTransfer.this.parseAccountItem(text);
                if (strs != null) {
                    BankCapitalTransfer.this.tvAccountOut.setText(strs[1]);
                    BankCapitalTransfer.this.tvBankOut.setText(strs[0]);
                    BankCapitalTransfer.this.outIndex = position;
                    BankCapitalTransfer.this.refreshValidAmount();
                }
            }
        });
        this.inAccountPopup = new AccountPopup(this);
        this.inAccountPopup.setTitle("\u8f6c\u5165\u8d26\u6237");
        this.inAccountPopup.setOnSelectListener(new AccountPopup.OnAccountSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                String[] strs = BankCapitalTransfer.this.parseAccountItem(text);
                if (strs != null) {
                    BankCapitalTransfer.this.tvAccountIn.setText(strs[1]);
                    BankCapitalTransfer.this.tvBankIn.setText(strs[0]);
                    BankCapitalTransfer.this.inIndex = position;
                }
            }
        });
    }

    public final void showTransferConfirm() {
        // Does nothing when either index is past the selectable list, for example when no accounts
        // were loaded.
        int accountCount = this.selectableAccountLabels.size();
        if (this.outIndex < accountCount && this.inIndex < accountCount) {
            String transferPass = this.etPass.getText().toString();
            // The password is checked only when TradeConfig.passwordRequired is set, and before
            // the amount; the amount is rejected here only when it is empty.
            if (TradeConfig.passwordRequired && transferPass.length() == 0) {
                promptTrade("\u3000\u3000\u8bf7\u8f93\u5165\u8d44\u91d1\u5bc6\u7801\u3002");
                return;
            } else if (this.etOutAmount.getText().toString().length() == 0) {
                promptTrade("\u3000\u3000\u8bf7\u8f93\u5165\u8f6c\u51fa\u91d1\u989d\u3002");
                return;
            } else {
                // The currency name is read from the spinner position at confirm time, so the
                // dialog shows what the spinner currently shows.
                this.selectedCurrencyName = this.currencyNames.get(this.spinnerCurrency.getSelectedItemPosition());
                DialogModel dialogModel = DialogModel.create();
                dialogModel.add("\u5e01\u79cd:", this.selectedCurrencyName);
                dialogModel.add("\u8f6c\u51fa\u8d26\u53f7:", this.selectableAccountLabels.get(this.outIndex));
                dialogModel.add("\u8f6c\u5165\u8d26\u53f7:", this.selectableAccountLabels.get(this.inIndex));
                dialogModel.add("\u8f6c\u51fa\u91d1\u989d:", this.etOutAmount.getText().toString());
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.HZ_ZJDB));
                dialog.setTableRows(dialogModel.getTableList());
                // With multi-bank support, a main notice and a centered content line are added
                // above the summary table.
                if (DeviceUtils.isMultiBankSupported()) {
                    dialog.setMainContent("\u8bf7\u60a8\u786e\u8ba4\u4f7f\u7528\u5355\u5ba2\u6237\u591a\u94f6\u884c\u670d\u52a1\u65f6\uff0c\u8d44\u91d1\u4ec5\u7528\u4e8e\u8bc1\u5238\u6295\u8d44\u76ee\u7684\uff0c\u672c\u4eba\u627f\u8bfa\u5c06\u9075\u5b88\u4e2d\u56fd\u4eba\u6c11\u94f6\u884c\u5173\u4e8e\u53cd\u6d17\u94b1\u7684\u5404\u9879\u8981\u6c42\uff0c\u4e0d\u4f1a\u5229\u7528\u8be5\u529f\u80fd\u8fdb\u884c\u4efb\u4f55\u5f62\u5f0f\u7684\u6d17\u94b1\u6216\u8005\u8fdd\u89c4\u4ea4\u6613\u3002");
                    dialog.setContent("\u662f\u5426\u786e\u8ba4\u8d44\u91d1\u8c03\u62e8?");
                    dialog.setGravity(Gravity.CENTER);
                }
                // Only the confirm button leads to doTransfer; the cancel button has no listener.
                dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        BankCapitalTransfer.this.doTransfer();
                    }
                });
                dialog.setCancelButton(getResources().getString(R.string.cancel), null);
                dialog.showFrom(this);
            }
        }
    }

    /**
     * Shows the out account's available amount. With flag 8650, balanceText is used when
     * hasFormattedAmount is true, otherwise validAmount. With any other flag, amountMode 0 uses
     * validAmountAlt, 1 uses validAmount, and other modes leave the text unchanged, as does an
     * outIndex past the list.
     */
    public final void refreshValidAmount() {
        if (this.outIndex < this.selectableAccounts.size()) {
            AccountItem accountItem = (AccountItem) this.selectableAccounts.get(this.outIndex);
            if (AppConfig.getFlag() == 8650) {
                if (accountItem.hasFormattedAmount()) {
                    this.tvValidAmount.setText(accountItem.balanceText);
                } else {
                    this.tvValidAmount.setText(accountItem.validAmount);
                }
            } else if (TradeConfig.amountMode.intValue() == 0) {
                this.tvValidAmount.setText(accountItem.validAmountAlt);
            } else if (TradeConfig.amountMode.intValue() == 1) {
                this.tvValidAmount.setText(accountItem.validAmount);
            }
        }
    }

    /**
     * Sends the account query and keeps it in queryRequest so handleResponse can match the reply
     * by identity.
     */
    public final void requestInitData() {
        this.pendingRequestCode = 12092;  // 转账账号查询请求码
        TradePacket packet = TradeHelper.newRequest("12092");
        RequestPacket[] reqs = new RequestPacket[] { new RequestPacket(packet.getBytes()) };
        this.queryRequest = new TradeRequest(reqs);
        this.registRequestListener(this.queryRequest);
        this.sendRequest(this.queryRequest, true);
    }

    /**
     * Checks both indexes against selectableAccounts again and reads the currency code from the
     * spinner position at send time.
     */
    public final void doTransfer() {
        int accountCount = this.selectableAccounts.size();
        if (this.outIndex < accountCount && this.inIndex < accountCount) {
            this.selectedCurrencyCode = this.currencyCodes.get(this.spinnerCurrency.getSelectedItemPosition());
            String outAccount = ((AccountItem) this.selectableAccounts.get(this.outIndex)).account;
            String inAccount = ((AccountItem) this.selectableAccounts.get(this.inIndex)).account;
            this.pendingRequestCode = 12094;  // 转账请求码
            // Fields 1405, 1406, 1028, 1192 and 1031 carry the out account, in account, currency
            // code, amount text as typed and password text.
            TradePacket packet = TradeHelper.newRequest("12094").putField("1405", outAccount).putField("1406", inAccount).putField("1028", this.selectedCurrencyCode).putField("1192", this.etOutAmount.getText().toString()).putField("1031", this.etPass.getText().toString());
            RequestPacket[] reqs = new RequestPacket[] { new RequestPacket(packet.getBytes()) };
            this.transferRequest = new TradeRequest(reqs);
            this.registRequestListener(this.transferRequest);
            this.sendRequest(this.transferRequest, true);
            // Inputs are cleared as soon as the request is sent, before any reply, so a failed
            // transfer has to be typed again.
            clearInputs();
        }
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        this.pendingRequestCode = -1;
        RequestPacket reqPkt = ((PacketResponse) response).getPacket();
        if (reqPkt != null) {
            TradePacket pk;
            if (request == this.queryRequest) {
                pk = TradePacket.parse(reqPkt.getData());
                if (pk.isSuccess()) {
                    // The lists are cleared only on success, so a failed query keeps whatever was
                    // loaded before.
                    clearAllLists();
                    int rowCount = pk.getCount();
                    if (rowCount != 0) {
                        String accountType = "0";
                        boolean hasFormattedAmount = false;
                        // Each row becomes an AccountItem; rows whose type is not "0", "1" or "2"
                        // stay in allAccounts but reach no type list and no spinner entry.
                        for (int i = 0; i < rowCount; i++) {
                            AccountItem accountItem = new AccountItem();
                            accountItem.account = pk.getField(i, "1017");
                            accountItem.subAccount = pk.getField(i, "1077");
                            accountItem.balanceText = Functions.normalizeText(pk.getField(i, "1564"));
                            accountItem.bankName = pk.getField(i, "1186");
                            accountItem.accountName = Functions.normalizeText(pk.getField(i, "1187")).trim();
                            accountItem.currencyCode = pk.getField(i, "1303");
                            accountItem.validAmountAlt = pk.getField(i, "1079");
                            accountItem.validAmount = pk.getField(i, "1078");
                            accountItem.type = pk.getField(i, "1028");
                            accountItem.bankNo = pk.getField(i, "1413");
                            accountItem.transferFlag = pk.getField(i, "1415");
                            accountItem.amountAvailable = pk.getField(i, "1340");
                            accountItem.amountFrozen = pk.getField(i, "1339");
                            this.allAccounts.add(accountItem);
                            if (accountItem.type.equals("0")) {
                                this.type0Accounts.add(accountItem);
                                this.type0AccountLabels.add(accountItem.accountName + "(" + accountItem.account + ")");
                                this.currencyTypes.add(accountItem.type);
                            } else if (accountItem.type.equals("1")) {
                                this.type1Accounts.add(accountItem);
                                this.type1AccountLabels.add(accountItem.accountName + "(" + accountItem.account + ")");
                                this.currencyTypes.add(accountItem.type);
                            } else if (accountItem.type.equals("2")) {
                                this.type2Accounts.add(accountItem);
                                this.type2AccountLabels.add(accountItem.accountName + "(" + accountItem.account + ")");
                                this.currencyTypes.add(accountItem.type);
                            }
                        }
                        // The first account in response order with a formatted amount decides the
                        // initial type; if none has one, accountType stays "0" and the else branch
                        // below is used.
                        int accountCount = this.allAccounts.size();
                        for (int i = 0; i < accountCount; i++) {
                            AccountItem accountItem = (AccountItem) this.allAccounts.get(i);
                            if (accountItem.hasFormattedAmount()) {
                                accountType = accountItem.type;
                                hasFormattedAmount = true;
                                break;
                            }
                        }
                        // The codes arrive in the HashSet's order, and names are built index by
                        // index from them, so the two lists start aligned.
                        this.currencyCodes.addAll(this.currencyTypes);
                        int currencyCount = this.currencyCodes.size();
                        for (int i = 0; i < currencyCount; i++) {
                            String typeName = TradeHelper.getTypeName(this.currencyCodes.get(i));
                            this.currencyNames.add(typeName);
                        }
                        String typeName;
                        // With a formatted amount, the matching code is swapped to index 0 and
                        // name 0 is rebuilt from it, so the spinner opens on that type. Example:
                        // codes [1,0] with accountType "0" swap at i=1 to [0,1]. The selectable
                        // lists are filled directly here rather than through the load methods, so
                        // the views are set by the block further down.
                        if (hasFormattedAmount) {
                            for (int i = 0; i < this.currencyCodes.size(); i++) {
                                if (this.currencyCodes.get(i).equals(accountType)) {
                                    String temp = this.currencyCodes.get(0);
                                    this.currencyCodes.set(0, this.currencyCodes.get(i));
                                    this.currencyCodes.set(i, temp);
                                    typeName = TradeHelper.getTypeName(this.currencyCodes.get(0));
                                    String tempName = this.currencyNames.get(0);
                                    this.currencyNames.set(0, typeName);
                                    this.currencyNames.set(i, tempName);
                                }
                            }
                            if (accountType.equals("0")) {
                                this.selectableAccounts.addAll(this.type0Accounts);
                                this.selectableAccountLabels.addAll(this.type0AccountLabels);
                            } else if (accountType.equals("1")) {
                                this.selectableAccounts.addAll(this.type1Accounts);
                                this.selectableAccountLabels.addAll(this.type1AccountLabels);
                            } else if (accountType.equals("2")) {
                                this.selectableAccounts.addAll(this.type2Accounts);
                                this.selectableAccountLabels.addAll(this.type2AccountLabels);
                            }
                        } else if (!this.currencyCodes.isEmpty()) {
                            // Without a formatted amount, type "0" goes first. If there is no type
                            // "0", moneyTypePosition stays 0, the swap changes nothing and the
                            // lists of the type at index 0 are loaded below.
                            int moneyTypePosition = 0;
                            accountCount = this.currencyCodes.size();
                            for (int i = 0; i < accountCount; i++) {
                                if (this.currencyCodes.get(i).equals("0")) {
                                    moneyTypePosition = i;
                                }
                            }
                            // Codes and names are swapped at the same two positions to keep them
                            // aligned. Example: codes [2,0,1] give moneyTypePosition 1 and become
                            // [0,2,1].
                            String temp = this.currencyCodes.get(0);
                            this.currencyCodes.set(0, this.currencyCodes.get(moneyTypePosition));
                            this.currencyCodes.set(moneyTypePosition, temp);
                            typeName = this.currencyNames.get(moneyTypePosition);
                            String tempName = this.currencyNames.get(0);
                            this.currencyNames.set(0, typeName);
                            this.currencyNames.set(moneyTypePosition, tempName);
                            // Any first code other than "1" or "2" loads the type "0" lists.
                            String firstCode = this.currencyCodes.get(0);
                            if (firstCode.equals("1")) {
                                loadType1Accounts();
                            } else if (firstCode.equals("2")) {
                                loadType2Accounts();
                            } else {
                                loadType0Accounts();
                            }
                        }
                        // The spinner opens at index 0, which the swaps above made the chosen
                        // type.
                        this.spinnerCurrency.setDataList(this.currencyNames, 0, true);
                        // Sets the first selectable account as both out and in; in the else branch
                        // this repeats what the load method already did, and in the first branch
                        // it is the only place the views get set.
                        if (this.selectableAccountLabels.size() > 0) {
                            String[] strs = parseAccountItem(this.selectableAccountLabels.get(0));
                            if (strs != null) {
                                this.tvAccountOut.setText(strs[1]);
                                this.tvBankOut.setText(strs[0]);
                                this.outIndex = 0;
                            }
                            if (strs != null) {
                                this.tvAccountIn.setText(strs[1]);
                                this.tvBankIn.setText(strs[0]);
                                this.inIndex = 0;
                            }
                        }
                        // Runs after outIndex is set, so the amount shown belongs to the
                        // preselected out account.
                        refreshValidAmount();
                    } else {
                        // With zero rows the lists were already emptied above, so earlier accounts
                        // are no longer listed.
                        showTipMessage("\u672a\u53d6\u5230\u8d44\u91d1\u8d26\u53f7", true);
                    }
                } else {
                    promptTrade(pk.getErrorMessage());
                }
            }
            if (request == this.transferRequest) {
                pk = TradePacket.parse(reqPkt.getData());
                // On success the tip shows field 1208 of the first row; on failure the packet's
                // error message is shown.
                if (pk.isSuccess()) {
                    showTipMessage(pk.getField(0, "1208"), true);
                } else {
                    promptTrade(pk.getErrorMessage());
                }
            }
        }
    }

    /**
     * Entry point for the confirm button; the checks and the dialog live in showTransferConfirm.
     */
    public final void confirmTransfer() {
        showTransferConfirm();
    }
}
