/*
 * Runs a fund share operation screen whose mode comes from the intent's "mark" extra: 70 and 71
 * send the same order type with field 1026 set to 1 or 2. Typing a six-character fund code starts
 * a chain of three queries, fund lookup, then balance, then scale. Each query's response handler
 * fills part of the form and sends the next query. The confirm button shows a dialog and then
 * submitEntrust sends the order; one broker's server can answer with a tip that lets the user
 * resend the same packet. The field pendingRequest holds the code of the request in flight so that
 * timeouts and the back key can react to it.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.ConfirmDialog.ConfirmListener;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

public class FundMSNew extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    private EditText amountInput;
    private TextView aNumText;
    private TextView aFundNameText;
    private TextView aFundCodeText;
    private EditText availableInput;
    private TextView bNumText;
    private TextView bFundNameText;
    private TextView bFundCodeText;
    private TextView scaleText;
    /**
     * The request fields are compared by identity in handleResponse to route each reply, so each
     * must hold the latest request of its kind.
     */
    private TradeRequest fundQueryRequest;
    private TradeRequest balanceRequest;
    private TradeRequest submitRequest;
    /**
     * Cleared whenever the code is edited or the form is reset, and set from field 1021 of the
     * fund lookup reply.
     */
    private String secuCode;
    /**
     * Set to true once a fund lookup reply with rows has been handled.
     */
    private boolean queried = false;
    private String fundCode;
    private TextView fundNameText;
    private EditText fundCodeInput;
    private String accountType;
    private String shareholderName = "";
    private Spinner accountSpinner;
    /**
     * Stays 0 if the intent has no extras. Then submitEntrust builds no packet, queryBalance
     * leaves 1026 out, and configHeader takes its non-71 branch.
     */
    private int mark;
    private DzhHeader header;
    /**
     * Row index into TradeManager.shareholderAccounts. The spinner writes it, and the fund lookup
     * reply may move it to a row whose account type matches the reply.
     */
    private int selectedIndex;
    private TradeRequest scaleQueryRequest;
    /**
     * Is -1 when nothing is pending. Otherwise it holds the code of the last request sent, and
     * handleTimeout and onKeyDown read it; any response or timeout sets it back to -1.
     */
    private int pendingRequest = -1;

    @Override
    public void init(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mark = extras.getInt("mark");
        }
        setContentView(R.layout.trade_fundms_new);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.init(this, this);
        // Spinner labels come from column 1 of each account row. Column 0 is the account type put
        // into packets, and column 2 is read as a flag when the fund lookup picks a row.
        String[] objArr = new String[TradeManager.shareholderAccounts.length];
        for (int i = 0; i < objArr.length; i++) {
            objArr[i] = TradeManager.shareholderAccounts[i][1];
        }
        this.accountSpinner = (Spinner) findViewById(R.id.if_spinner1);
        this.accountSpinner.setPrompt("\u8bf7\u9009\u62e9\u80a1\u4e1c\u5e10\u53f7");
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, 17367048, objArr);
        arrayAdapter.setDropDownViewResource(17367049);
        this.accountSpinner.setVisibility(View.VISIBLE);
        this.accountSpinner.setAdapter(arrayAdapter);
        this.accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Only the index is stored; no query is re-sent, so the shown balance stays as it
                // was until the next lookup.
                FundMSNew.this.selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        this.fundCodeInput = (EditText) findViewById(R.id.if_tx2);
        this.fundNameText = (TextView) findViewById(R.id.if_tx3);
        this.availableInput = (EditText) findViewById(R.id.if_tx4);
        this.amountInput = (EditText) findViewById(R.id.if_tx5);
        // Captures the field's starting text. Afterwards fundCode changes only when the text
        // reaches six characters, and it is used only for the confirm dialog text.
        this.fundCode = this.fundCodeInput.getText().toString();
        this.fundCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Only an exact length of six starts a lookup. Typing "12345" clears the form, and
                // the sixth digit sends the lookup. Any other length clears available, amount and
                // name, but not the A/B panel. resetFields also lands here with length 0.
                if (s.length() == 6) {
                    FundMSNew.this.fundCode = s.toString();
                    FundMSNew.this.queryFundInfo();
                    return;
                }
                FundMSNew.this.secuCode = null;
                FundMSNew.this.availableInput.setText("");
                FundMSNew.this.amountInput.setText("");
                // Uses the same four-tab placeholder that resetFields puts in the name view.
                FundMSNew.this.fundNameText.setText("\t\t\t\t");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((Button) findViewById(R.id.if_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setTitle("\u786e\u8ba4\u4fe1\u606f");
                // The dialog shows the displayed values as they are. The submitted packet reads
                // the code and amount fields again in submitEntrust.
                confirmDialog.setContent("\u57fa\u91d1\u540d\u79f0\uff1a" + FundMSNew.this.fundNameText.getText().toString() + "\n\u57fa\u91d1\u4ee3\u7801\uff1a" + FundMSNew.this.fundCode + "\n\u53ef\u7528\u4efd\u989d\uff1a" + FundMSNew.this.availableInput.getText().toString() + "\n\u64cd\u4f5c\u4efd\u989d\uff1a" + FundMSNew.this.amountInput.getText().toString() + "\n\u662f\u5426\u4ea4\u6613\uff1f");
                confirmDialog.setConfirm(FundMSNew.this.getString(R.string.confirm), new ConfirmListener() {
                    @Override
                    public void onListener() {
                        // A null packet tells submitEntrust to build a fresh order rather than
                        // resend one.
                        FundMSNew.this.submitEntrust(null);
                    }
                });
                confirmDialog.setCancel(FundMSNew.this.getString(R.string.back), new ConfirmListener() {
                    @Override
                    public void onListener() {
                    }
                });
                confirmDialog.show(FundMSNew.this);
            }
        });
        this.aFundCodeText = (TextView) findViewById(R.id.aFundCode);
        this.aFundNameText = (TextView) findViewById(R.id.aFundName);
        this.aNumText = (TextView) findViewById(R.id.aNumText);
        this.bFundCodeText = (TextView) findViewById(R.id.bFundCode);
        this.bFundNameText = (TextView) findViewById(R.id.bFundName);
        this.bNumText = (TextView) findViewById(R.id.bNumText);
        this.scaleText = (TextView) findViewById(R.id.scaleText);
    }

    /**
     * Builds the order from the current fields when packet is null, or updates a packet already
     * sent when a tip dialog resends it. pendingRequest is set first so that a timeout or the back
     * key during the send is treated as a pending order.
     */
    public void submitEntrust(TradePacket packet) {
        this.pendingRequest = 11116;
        String code = this.fundCodeInput.getText().toString();
        String amount = this.amountInput.getText().toString();
        // The account type and holder name come from the row at selectedIndex, the same row
        // queryBalance uses.
        this.accountType = TradeManager.shareholderAccounts[this.selectedIndex][0];
        this.shareholderName = TradeManager.shareholderAccounts[this.selectedIndex][1];
        switch (this.mark) {
            case 70:
                if (packet == null) {
                    // The fund code goes into both 1090 and 1036, and the amount into 1040. Field
                    // 1026 is 1 in this branch and 2 in the mark 71 branch.
                    packet = TradeManager.createPacket("12908").putInt("1026", 1).put("1021", this.accountType).put("1019", this.shareholderName).put("1090", this.fundCodeInput.getText().toString()).put("2315", "").put("1036", code).put("1040", amount);
                    // For broker 8647 a new packet starts field 1396 at "1"; other brokers send it
                    // blank.
                    if (AppConfig.getBrokerCode() == 8647) {
                        packet.put("1396", "1");
                        break;
                    }
                    packet.put("1396", "");
                    break;
                }
                // A resubmitted packet counts its attempts in field 1396
                if (AppConfig.getBrokerCode() == 8647) {
                    // Parses the value already in the packet and adds one, so "1" becomes "2" on
                    // the first resend and "3" on the next. The reused packet keeps its original
                    // code and amount even though the form has been cleared.
                    packet.put("1396", "" + (Integer.parseInt(packet.getValue("1396")) + 1));
                    break;
                }
                packet.put("1396", "");
                break;
            // Mirrors case 70 step for step, except that field 1026 is 2.
            case 71:
                if (packet == null) {
                    packet = TradeManager.createPacket("12908").putInt("1026", 2).put("1021", this.accountType).put("1019", this.shareholderName).put("1090", this.fundCodeInput.getText().toString()).put("2315", "").put("1036", code).put("1040", amount);
                    if (!(AppConfig.getBrokerCode() == 8647)) {
                        packet.put("1396", "");
                        break;
                    } else {
                        packet.put("1396", "1");
                        break;
                    }
                }
                if (!(AppConfig.getBrokerCode() == 8647)) {
                    packet.put("1396", "");
                    break;
                } else {
                    packet.put("1396", "" + (Integer.parseInt(packet.getValue("1396")) + 1));
                    break;
                }
            // Any other mark produces no packet, so nothing is sent.
            default:
                packet = null;
                break;
        }
        // Clears pendingRequest so the back key and the timeout handler do not act on an order
        // that was never sent.
        if (packet == null) {
            this.pendingRequest = -1;
            return;
        }
        RequestPacket[] requestPacketArr = new RequestPacket[1];
        requestPacketArr[0] = new RequestPacket(packet.getData());
        this.submitRequest = new TradeRequest(requestPacketArr);
        registRequestListener(this.submitRequest);
        // Stores the packet on the request so the tip dialog's confirm action can get it back from
        // request.getExtra() and resend it.
        this.submitRequest.setExtra(packet);
        sendRequest(this.submitRequest, true);
        // Clears the form right after sending, before any reply. Clearing the code field also runs
        // the text watcher with an empty string.
        resetFields();
    }

    /**
     * First step of the chain. It sends request 11102 with the typed code in 1036, and its reply
     * starts queryBalance.
     */
    public void queryFundInfo() {
        this.pendingRequest = 11102;
        String code = this.fundCodeInput.getText().toString();
        TradePacket packet = TradeManager.createPacket("11102").put("1003", "0").put("1036", code);
        RequestPacket[] requestPacketArr = new RequestPacket[1];
        requestPacketArr[0] = new RequestPacket(packet.getData());
        this.fundQueryRequest = new TradeRequest(requestPacketArr);
        registRequestListener(this.fundQueryRequest);
        sendRequest(this.fundQueryRequest, true);
    }

    /**
     * Third step of the chain, asking for the fund's A/B split data. handleTimeout has no case for
     * 18010, so a timeout here shows no message but still clears pendingRequest.
     */
    public void queryScale() {
        this.pendingRequest = 18010;
        String code = this.fundCodeInput.getText().toString();
        TradePacket packet = TradeManager.createPacket("18010").put("1090", code).put("1972", "").put("1206", "0").put("1277", "20");
        RequestPacket[] requestPacketArr = new RequestPacket[1];
        requestPacketArr[0] = new RequestPacket(packet.getData());
        this.scaleQueryRequest = new TradeRequest(requestPacketArr);
        registRequestListener(this.scaleQueryRequest);
        sendRequest(this.scaleQueryRequest, true);
    }

    /**
     * Second step of the chain. It uses the same pending code 11102 as the lookup, so a timeout on
     * either shows the same network message. For a mark other than 70 or 71, field 1026 is left
     * out.
     */
    public void queryBalance() {
        this.pendingRequest = 11102;
        this.accountType = TradeManager.shareholderAccounts[this.selectedIndex][0];
        this.shareholderName = TradeManager.shareholderAccounts[this.selectedIndex][1];
        TradePacket packet = TradeManager.createPacket("12922").put("1021", this.accountType).put("1019", this.shareholderName).put("1041", "").put("6125", "").put("2315", "").put("1090", this.fundCodeInput.getText().toString());
        if (this.mark == 71) {
            packet.putInt("1026", 2);
        } else if (this.mark == 70) {
            packet.putInt("1026", 1);
        }
        RequestPacket[] requestPacketArr = new RequestPacket[1];
        requestPacketArr[0] = new RequestPacket(packet.getData());
        this.balanceRequest = new TradeRequest(requestPacketArr);
        registRequestListener(this.balanceRequest);
        sendRequest(this.balanceRequest, true);
    }

    /**
     * Puts the form back to its blank state: empty inputs, the tab placeholder for the name, and
     * "--" across the A/B panel.
     */
    private void resetFields() {
        this.secuCode = null;
        this.fundCodeInput.setText("");
        this.availableInput.setText("");
        this.amountInput.setText("");
        this.fundNameText.setText("\t\t\t\t");
        this.aFundCodeText.setText("--");
        this.aFundNameText.setText("--");
        this.aNumText.setText("--");
        this.bFundCodeText.setText("--");
        this.bFundNameText.setText("--");
        this.bNumText.setText("--");
        this.scaleText.setText("--");
    }

    @Override
    public void handleResponse(Request request, Response response) {
        int aFundShare;
        int quotiety = 0;
        // pendingRequest is cleared for every response, even one whose packet turns out to be
        // null.
        super.handleResponse(request, response);
        this.pendingRequest = -1;
        RequestPacket responsePacket = ((TradeResponse) response).getResponsePacket();
        final TradePacket tradePacket;
        if (responsePacket == null) {
            return;
        }
        // A reply for a request that has since been replaced in its field matches no branch and is
        // ignored.
        if (request == this.fundQueryRequest) {
            tradePacket = TradePacket.parse(responsePacket.getData());
            tradePacket.isSuccess();
            // An empty lookup stops the chain, so no balance or scale query follows.
            if (tradePacket.getRowCount() == 0) {
                return;
            }
            String resultAccountType = tradePacket.getString(0, "1021");
            // The row is changed only when the reply's account type (1021) differs from the
            // selected row's type. If no row has that type, selectedIndex stays as it was.
            if (TradeManager.shareholderAccounts.length > 0 && !resultAccountType.equals(TradeManager.shareholderAccounts[this.selectedIndex][0])) {
                // Prefer the account flagged "1" among those of the matching type
                for (int i = TradeManager.shareholderAccounts.length - 1; i >= 0; i--) {
                    if (TradeManager.shareholderAccounts[i][0].equals(resultAccountType)) {
                        String isDefaultAccount = TradeManager.shareholderAccounts[i][2];
                        // The loop runs from the last row to the first and every matching row
                        // overwrites the index, so without a flagged row the lowest matching index
                        // wins. With types A,B,B,B and no flags, rows 3, 2 and 1 are taken in turn
                        // and 1 remains. If row 2 is flagged "1", the loop stops at 2.
                        if (isDefaultAccount == null || !isDefaultAccount.equals("1")) {
                            this.selectedIndex = i;
                        } else {
                            this.selectedIndex = i;
                            break;
                        }
                    }
                }
                // Keeps the spinner in step with the index that the next balance query will use.
                this.accountSpinner.setSelection(this.selectedIndex);
            }
            this.fundNameText.setText(tradePacket.getString(0, "1037"));
            this.secuCode = tradePacket.getString(0, "1021");
            this.queried = true;
            // Starts the balance query only after the account row has been settled, since
            // queryBalance reads selectedIndex.
            queryBalance();
        } else if (request == this.balanceRequest) {
            final TradePacket tp2 = TradePacket.parse(responsePacket.getData());
            if (tp2.getRowCount() == 0) {
                // An empty balance reply shows "0", which the scale step then parses as the
                // available amount.
                this.availableInput.setText("0");
            } else {
                this.availableInput.setText(tp2.getString(0, "1462"));
            }
            // The scale query is sent only after the available field is filled, because the mark
            // 70 split reads that field.
            queryScale();
        } else if (request == this.submitRequest) {
            // The form is cleared again when the order reply arrives, whatever the outcome.
            resetFields();
            final TradePacket tradePacket3 = TradePacket.parse(responsePacket.getData());
            String tipText;
            // For broker 8647, a success reply with tip text in 1208 opens a dialog whose confirm
            // action resends the stored packet with its 1396 count raised. Without tip text, a
            // result dialog is shown, with contract number 1042 when there is one. Any exception
            // in this path is swallowed.
            if (AppConfig.getBrokerCode() == 8647) {
                if (tradePacket3.isSuccess()) {
                    try {
                        tipText = tradePacket3.getString(0, "1208");
                        String contractNo = tradePacket3.getString(0, "1042");
                        if (TextUtils.isEmpty(tipText)) {
                            if (TextUtils.isEmpty(contractNo)) {
                                showResultDialog("\u3000\u3000\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002", true);
                                return;
                            }
                            showResultDialog("\u3000\u3000\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a" + contractNo, true);
                            return;
                        }
                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        confirmDialog.setTitle("\u63d0\u793a\u4fe1\u606f");
                        confirmDialog.setContent(tipText);
                        confirmDialog.setConfirm(getString(R.string.confirm), new ConfirmListener() {
                            @Override
                            public void onListener() {
                                // request.getExtra() is the packet stored in submitEntrust, so the
                                // resend carries the same order fields.
                                FundMSNew.this.submitEntrust((TradePacket) request.getExtra());
                            }
                        });
                        confirmDialog.setCancel(getString(R.string.cancel), new ConfirmListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        confirmDialog.setDismissListener(new ConfirmListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        confirmDialog.show(this);
                        return;
                    } catch (Exception excep) {
                        return;
                    }
                }
                // A failed reply from this broker resets the form once more and shows the server's
                // message as an error.
                resetFields();
                showError(tradePacket3.getMessage());
                return;
            } else if (tradePacket3.isSuccess()) {
                showPrompt("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a" + tradePacket3.getString(0, "1042"));
                return;
            } else {
                showWarning(tradePacket3.getMessage());
                return;
            }
        } else if (request == this.scaleQueryRequest) {
            int available = 0;
            int aFundShare2 = 0;
            final TradePacket tp3 = TradePacket.parse(responsePacket.getData());
            // A failed or empty scale reply puts "--" back across the whole A/B panel.
            if (!tp3.isSuccess() || tp3.getRowCount() == 0) {
                this.aFundCodeText.setText("--");
                this.aFundNameText.setText("--");
                this.aNumText.setText("--");
                this.bFundCodeText.setText("--");
                this.bFundNameText.setText("--");
                this.bNumText.setText("--");
                this.scaleText.setText("--");
                return;
            }
            String value1 = tp3.getString(0, "6114");
            String value2 = tp3.getString(0, "6115");
            String value3 = tp3.getString(0, "6112");
            String value4 = tp3.getString(0, "6122");
            String value5 = tp3.getString(0, "6113");
            String value6 = tp3.getString(0, "6123");
            String value7 = tp3.getString(0, "6172");
            String value8 = tp3.getString(0, "6173");
            // The ratio needs both 6114 and 6115. With values "4" and "6" the scale view shows
            // "4:6", and both numbers are kept for the split below.
            if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
                this.scaleText.setText("--");
                aFundShare = 0;
            } else {
                aFundShare2 = Integer.valueOf(tp3.getString(0, "6114")).intValue();
                quotiety = Integer.valueOf(tp3.getString(0, "6115")).intValue();
                aFundShare = aFundShare2;
                this.scaleText.setText(aFundShare2 + ":" + quotiety);
            }
            if (TextUtils.isEmpty(value3)) {
                this.aFundCodeText.setText("--");
            } else {
                this.aFundCodeText.setText(value3);
            }
            if (TextUtils.isEmpty(value4)) {
                this.aFundNameText.setText("--");
            } else {
                this.aFundNameText.setText(value4);
            }
            if (TextUtils.isEmpty(value5)) {
                this.bFundCodeText.setText("--");
            } else {
                this.bFundCodeText.setText(value5);
            }
            if (TextUtils.isEmpty(value6)) {
                this.bFundNameText.setText("--");
            } else {
                this.bFundNameText.setText(value6);
            }
            // Reads the available amount back from the screen. Text that is not a plain integer,
            // such as an empty field or "1000.00", counts as 0.
            try {
                available = Integer.valueOf(this.availableInput.getText().toString()).intValue();
            } catch (NumberFormatException e) {
                available = 0;
            }
            // In mark 71 the A and B counts come straight from fields 6172 and 6173 and are not
            // computed.
            if (this.mark == 71) {
                if (TextUtils.isEmpty(value7)) {
                    this.aNumText.setText("--");
                } else {
                    this.aNumText.setText(value7 + "\u4efd");
                }
                if (TextUtils.isEmpty(value8)) {
                    this.bNumText.setText("--");
                } else {
                    this.bNumText.setText(value8 + "\u4efd");
                }
            } else if (this.mark == 70) {
                String aShare;
                String bShare;
                // A zero part in the ratio, or no ratio at all, leaves both counts as "--" and
                // ends the handler.
                if (aFundShare == 0 || quotiety == 0) {
                    this.aNumText.setText("--");
                    this.bNumText.setText("--");
                    return;
                }
                // Split the available shares between A and B by the scale ratio
                aFundShare2 = (available * aFundShare) / (aFundShare + quotiety);
                aShare = String.valueOf(aFundShare2);
                bShare = String.valueOf(available - aFundShare2);
                this.aNumText.setText(aShare + "\u4efd");
                this.bNumText.setText(bShare + "\u4efd");
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
        // 11102 covers both the fund lookup and the balance query, and 11116 the order. No message
        // is shown for the scale query code 18010.
        switch (this.pendingRequest) {
            case 11102:
            case 11110:
                showMessage("网络中断，请设置网络连接");
                break;
            case 11116:
                showMessage("请求超时，请查看委托查询，确认是否成功提交  ");
                break;
        }
        this.pendingRequest = -1;
    }

    /**
     * Posts showWarning to the UI thread, so the timeout handler can call it whatever thread it
     * runs on.
     */
    public void showMessage(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FundMSNew.this.showWarning(text);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the search screen, then falls through to the back-key check, so the search key
        // still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent();
            intent.setClass(this, SearchStockScreen.class);
            startActivity(intent);
        }
        // The back key is held only while an order is pending. It shows a prompt and returns false
        // instead of leaving the screen. Every other key, or the back key when nothing is pending,
        // gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.pendingRequest != 11116) {
            return super.onKeyDown(keyCode, event);
        }
        showPrompt("委托请求已发送，请查看委托查询，确认是否成功提交 ");
        return false;
    }

    @Override
    public void configHeader(Context context, DzhHeader.HeaderConfig headerConfig) {
        Resources resources = getResources();
        String text;
        // Mark 71 gets one title and amount label; every other mark, including 70 and 0, gets the
        // other pair.
        if (this.mark == 71) {
            text = resources.getString(R.string.HZ_CNHB);
            ((TextView) findViewById(R.id.if_name5)).setText("\u5408\u5e76\u4efd\u989d");
        } else {
            text = resources.getString(R.string.HZ_CNCF);
            ((TextView) findViewById(R.id.if_name5)).setText("\u62c6\u5206\u4efd\u989d");
        }
        headerConfig.flags = 40;
        headerConfig.title = text;
        headerConfig.listener = this;
    }

    @Override
    public void bindHeader(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public boolean onHeaderButtonClick(View view) {
        // A button whose tag is 0 closes the screen. The cast expects every header button to carry
        // an Integer tag.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    protected void applyScreenEvent(ScreenEvent screenEvent) {
        super.applyScreenEvent(screenEvent);
        // Refreshes the header after the base class has applied the event.
        this.header.refresh();
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
