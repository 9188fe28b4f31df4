/*
 * A trade tab that places a structured-fund subscription or offering-period purchase, picked by
 * the "tag" argument as "shengou" or "rengou". Typing a 6-character fund code sends a fund-info
 * query, whose response picks the account and fills the name, then chains a shareholder query and
 * an available-funds query. Pressing submit checks the inputs and shows a confirm dialog.
 * Confirming either sends a server risk query (tryLoad) or goes straight to checkRiskThenEntrust,
 * which routes "shengou" through AppropriatenessHelper when enabled and otherwise calls
 * sendEntrust. handleResponse tells replies apart by comparing them with the stored request
 * fields, and the entrust reply can ask for a resend with a higher retry count.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.helper.EntrustHelper;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

/**
 * Implements SuitabilityCallback so AppropriatenessHelper can report back through
 * onRiskCheckError, onNetworkError and onVerificationInput, which resume or abandon the entrust
 * flow.
 */
public class StructuredFundShengouOrRengou extends TradeTabViewBaseFragment implements AppropriatenessHelper.SuitabilityCallback {
    /**
     * Either "shengou" or "rengou" from the "tag" argument; setupViews, showConfirmDialog and
     * sendEntrust call equals on it, so the arguments must supply it.
     */
    private String entrustType;
    /**
     * Index into TradeManager.shareholderAccounts; columns 0 and 1 of that row go into the risk,
     * appropriateness and entrust packets. The spinner listener keeps it current, including
     * selections made by the fund-info response.
     */
    private int selectedAccountIndex;
    /**
     * Created on the first risk warning and reused for later ones.
     */
    private EntrustHelper riskDialog;
    /**
     * handleResponse matches replies by identity against these request fields, so each new send
     * replaces its field and a late reply to an older request of the same kind no longer matches.
     */
    private TradeRequest shareholderRequest;
    private TradeRequest fundInfoRequest;
    private TradeRequest availableFundsRequest;
    private TradeRequest maxAmountRequest;
    private TradeRequest entrustRequest;
    private TextView amountLabel;
    private TextView secondaryLabel;
    private Spinner accountSpinner;
    private EditText fundCodeInput;
    private EditText amountInput;
    private EditText availableAmountInput;
    private EditText fundNameInput;
    private Button submitButton;
    /**
     * Sent as "1396" in the entrust packet. checkRiskThenEntrust resets it to "1" for each new
     * submission, and each confirmation of a server prompt adds one, e.g. "1" becomes "2" on the
     * first resend.
     */
    private String retryCount = "1";
    private String initialFundCode;
    private int entrustBusinessType;
    private String fundName;
    private String fundCode;
    /**
     * Filled by the shareholder query reply and sent as "1041"; it stays empty until that reply
     * arrives.
     */
    private String shareholderAccount = "";
    protected int statusFlag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before setupViews because setupViews reads entrustType and initialFundCode.
        readArguments(this.getArguments());
        View view = inflater.inflate(R.layout.trade_ifundentrust, null);
        this.bindViews(view);
        this.setupViews();
        super.onViewReady();
        return view;
    }

    private void bindViews(View view) {
        // Hides the layout's top bar inside this tab.
        view.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);
        this.amountLabel = (TextView) view.findViewById(R.id.if_name3);
        this.secondaryLabel = (TextView) view.findViewById(R.id.if_name4);
        this.accountSpinner = (Spinner) view.findViewById(R.id.if_spinner1);
        this.fundCodeInput = (EditText) view.findViewById(R.id.if_tx2);
        this.amountInput = (EditText) view.findViewById(R.id.if_tx3);
        this.availableAmountInput = (EditText) view.findViewById(R.id.if_tx4);
        this.fundNameInput = (EditText) view.findViewById(R.id.if_tx5);
        this.submitButton = (Button) view.findViewById(R.id.if_btn);
        this.accountSpinner = (Spinner) view.findViewById(R.id.if_spinner1);
    }

    private boolean setupViews() {
        // The available-amount and name fields are filled only from server replies, never by the
        // user.
        this.availableAmountInput.setEnabled(false);
        this.fundNameInput.setEnabled(false);
        if (this.entrustType.equals("shengou")) {
            this.amountLabel.setText("申购金额");
            this.submitButton.setText("申购");
        } else if (this.entrustType.equals("rengou")) {
            this.amountLabel.setText("认购金额");
            this.submitButton.setText("认购");
        }

        // One label per account, built from the type name of column 0 plus the value in column 1;
        // this reads the array's length, so shareholderAccounts must be set when the view is
        // built.
        String[] accountLabels = new String[TradeManager.shareholderAccounts.length];
        for (int i = 0; i < accountLabels.length; i++) {
            accountLabels[i] = TradeManager.getAccountTypeName(TradeManager.shareholderAccounts[i][0]) + " " + TradeManager.shareholderAccounts[i][1];
        }

        this.accountSpinner.setPrompt("请选择股东帐号");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_spinner_item, accountLabels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.accountSpinner.setVisibility(View.VISIBLE);
        this.accountSpinner.setAdapter(spinnerAdapter);
        // Keeps selectedAccountIndex in step with the spinner, whether the user picks a row or the
        // fund-info reply calls setSelection.
        this.accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StructuredFundShengouOrRengou.this.selectedAccountIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The watcher is attached before the initial code is set, so a 6-character "scode"
        // argument fires the fund query at once through onTextChanged.
        this.fundCodeInput.addTextChangedListener(this.fundCodeWatcher);
        // Initial codes of any other length are ignored and the field stays empty.
        if (this.initialFundCode != null && this.initialFundCode.length() == 6) {
            this.fundCodeInput.setText(this.initialFundCode);
        }

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StructuredFundShengouOrRengou.this.showConfirmDialog();
            }
        });
        return true;
    }

    /**
     * Called with getArguments(), so despite the parameter name it reads launch arguments, not
     * saved state; a null bundle leaves both fields null.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.entrustType = savedInstanceState.getString("tag");
            this.initialFundCode = savedInstanceState.getString("scode");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues an appropriateness check that was left pending, but only when this fragment is
        // the helper's current callback, so another screen's pending check is not resumed here.
        if (AppConfig.isAppropriatenessEnabled() && AppropriatenessHelper.getInstance().isCurrentCallback(this)
                && AppropriatenessHelper.getInstance().hasPendingCheck()) {
            AppropriatenessHelper.getInstance().continuePendingCheck();
        }

    }

    /**
     * Checks run in order: both fields filled, then the code exactly 6 characters, then at least
     * one shareholder account. The first failure shows a prompt and nothing is sent. For example,
     * code "12345" with amount "100" gets the 6-digit prompt.
     */
    private void showConfirmDialog() {
        String fundCode = this.fundCodeInput.getText().toString();
        String amountInput = this.amountInput.getText().toString();
        if (fundCode.length() != 0 && amountInput.length() != 0) {
            if (fundCode.length() != 6) {
                this.showPromptDialog("　　基金代码必须为完整的6位。");
            } else if (TradeManager.shareholderAccounts != null && TradeManager.shareholderAccounts.length != 0) {
                String buySell = "";
                String amountTitle = "";
                String capabilityTitle = "";
                String tip = "";
                if (this.entrustType.equals("shengou")) {
                    buySell = "分级基金申购";
                    amountTitle = "\n\t申购金额：";
                    capabilityTitle = "\n\t可用金额：";
                    tip = "\n\t是否确定申购？";
                } else if (this.entrustType.equals("rengou")) {
                    buySell = "分级基金认购";
                    amountTitle = "\n\t认购金额：";
                    capabilityTitle = "\n\t可用金额：";
                    tip = "\n\t是否确定认购？";
                }

                StringBuilder buffer = new StringBuilder();
                buffer.append("\t基金代码：").append(this.fundCodeInput.getText().toString());
                buffer.append("\n\t基金名称：").append(this.fundNameInput.getText().toString());
                buffer.append(amountTitle).append(this.amountInput.getText().toString());
                buffer.append(capabilityTitle).append(this.availableAmountInput.getText().toString());
                buffer.append(tip);
                String message = buffer.toString();
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle(buySell);
                dialog.setContent(message);
                dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        // With needRiskCheck on, the server risk query runs first and its reply,
                        // error or timeout then calls checkRiskThenEntrust; otherwise that step is
                        // called directly with no retry flag.
                        if (AppConfig.needRiskCheck()) {
                            StructuredFundShengouOrRengou.this.tryLoad();
                        } else {
                            StructuredFundShengouOrRengou.this.checkRiskThenEntrust((String) null);
                        }

                    }
                });
                // Cancelling sends nothing and leaves the inputs as they are.
                dialog.setCancelButton("取消", (ConfirmDialog.ConfirmListener) null);
                dialog.show(this.getActivity());
            } else {
                this.showPromptDialog("　　没有匹配的股东账号，无法交易。");
            }
        } else {
            StringBuilder buffer = new StringBuilder();
            buffer.append("　　基金代码和");
            buffer.append(this.entrustType.equals("shengou") ? "申购金额" : "认购金额");
            buffer.append("都必须填写。");
            this.showPromptDialog(buffer.toString());
        }
    }

    /**
     * Starts each submission by resetting retryCount. Only "shengou" with appropriateness enabled
     * goes through the helper, which later calls onVerificationInput to send or onRiskCheckError
     * to abort; every other case sends the entrust right away.
     */
    private void checkRiskThenEntrust(String retry) {
        this.retryCount = "1";
        if (this.entrustType.equals("shengou") && AppConfig.isAppropriatenessEnabled()) {
            AppropriatenessHelper.getInstance().reset();
            // Passes the typed code, the selected account's column 0 (null-guarded) and column 1,
            // and three fixed strings the helper expects.
            AppropriatenessHelper.getInstance().prepare(this.getActivity(), this, this.fundCodeInput.getText().toString(), Functions.nonNull(TradeManager.shareholderAccounts[this.selectedAccountIndex][0]), TradeManager.shareholderAccounts[this.selectedAccountIndex][1], "10", "3", "0");
            // The retry argument is "1" after the user accepts the risk warning and null on every
            // other path.
            AppropriatenessHelper.getInstance().startCheck(retry);
        } else {
            this.sendEntrust((String) null);
        }

    }

    /**
     * Sends the risk query for the typed code and selected account. With no accounts or no login
     * it sends nothing, and the confirmed entrust then never proceeds.
     */
    public void tryLoad() {
        if (TradeManager.shareholderAccounts != null && TradeManager.shareholderAccounts.length != 0 && TradeManager.isLoggedIn()) {
            TradePacket packet = TradeManager.createPacket("22028").put("1021", Functions.nonNull(TradeManager.shareholderAccounts[this.selectedAccountIndex][0])).put("1036", this.fundCodeInput.getText().toString()).put("1026", "1").put("2315", "");
            RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
            this.riskCheckRequest = new TradeRequest(requests);
            this.registRequestListener(this.riskCheckRequest);
            this.viewCreated(this.riskCheckRequest, false);
        }

    }

    /**
     * Called by the code watcher when 6 characters are present; it sends the fund-info query whose
     * reply drives the shareholder and available-funds queries.
     */
    public void onHidden() {
        if (TradeManager.isLoggedIn()) {
            TradePacket packet = TradeManager.createPacket("11102").put("1003", "0").put("1036", this.fundCodeInput.getText().toString());
            RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
            this.fundInfoRequest = new TradeRequest(requests);
            this.registRequestListener(this.fundInfoRequest);
            this.viewCreated(this.fundInfoRequest, true);
        }

    }

    /**
     * The reply's "1078" value is shown in the available-amount field.
     */
    public void queryAvailableFunds() {
        if (TradeManager.isLoggedIn()) {
            TradePacket packet = TradeManager.createPacket("11104").put("1028", "0").put("1234", "1");
            RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
            this.availableFundsRequest = new TradeRequest(requests);
            this.registRequestListener(this.availableFundsRequest);
            this.viewCreated(this.availableFundsRequest, false);
        }

    }

    /**
     * The flag is passed straight to viewCreated as its second argument.
     */
    private void queryShareholderInfo(boolean isQueryStockHolder) {
        if (TradeManager.isLoggedIn()) {
            TradePacket packet = TradeManager.createPacket("18010").put("1090", this.fundCodeInput.getText().toString()).put("1972", "").put("1206", "").put("1277", "0");
            RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
            this.shareholderRequest = new TradeRequest(requests);
            this.registRequestListener(this.shareholderRequest);
            this.viewCreated(this.shareholderRequest, isQueryStockHolder);
        }

    }

    /**
     * Reads the code, amount and selected account at send time, so a resend after a server prompt
     * uses the current field values. The business type is 2 for "shengou" and 1 for "rengou"; any
     * other tag keeps the previous value, which starts at 0.
     */
    private void sendEntrust(String verificationCode) {
        if (TradeManager.isLoggedIn()) {
            this.fundCode = this.fundCodeInput.getText().toString();
            if (this.entrustType.equals("shengou")) {
                this.entrustBusinessType = 2;
            } else if (this.entrustType.equals("rengou")) {
                this.entrustBusinessType = 1;
            }

            TradePacket request = TradeManager.createPacket("12906").put("1026", String.valueOf(this.entrustBusinessType)).put("1021", Functions.nonNull(TradeManager.shareholderAccounts[this.selectedAccountIndex][0])).put("1019", TradeManager.shareholderAccounts[this.selectedAccountIndex][1]).put("1090", this.fundCode).put("1041", this.shareholderAccount == null ? "" : this.shareholderAccount).put("1040", this.amountInput.getText().toString()).put("1396", this.retryCount).put("2315", "0");
            // The verification code from the appropriateness helper is added only when present;
            // resends after a server prompt pass null.
            if (verificationCode != null) {
                request.put("6225", verificationCode);
            }

            RequestPacket[] requestPackets = {new RequestPacket(request.toBytes())};
            this.entrustRequest = new TradeRequest(requestPackets);
            this.registRequestListener(this.entrustRequest);
            this.viewCreated(this.entrustRequest, true);
        }

    }

    public void clearFundCode() {
        // Emptying the code also fires the watcher, which clears the amount, available-amount and
        // name fields.
        this.fundCodeInput.setText("");
    }

    public void clearInputs() {
        this.amountInput.setText("");
        this.availableAmountInput.setText("");
        this.fundNameInput.setText("");
    }

    // Queries the fund once a full 6-digit code is entered, clears the form when emptied
    TextWatcher fundCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the length is checked, not whether the characters are digits. Lengths 1 to 5 or
            // above 6 do nothing, so an earlier name and amounts stay on screen until the code is
            // emptied or reaches 6 again.
            if (s.length() == 6) {
                StructuredFundShengouOrRengou.this.onHidden();
            } else if (s.length() == 0) {
                StructuredFundShengouOrRengou.this.clearInputs();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Stays null until tryLoad runs. handleResponse, netException and handleTimeout compare
     * against it.
     */
    private TradeRequest riskCheckRequest = null;

    @Override
    public void handleResponse(Request aRequest, Response aResponse) {
        super.handleResponse(aRequest, aResponse);
        TradeResponse tResponse = (TradeResponse) aResponse;

        RequestPacket resPacket = tResponse.getPacket();
        if (resPacket != null) {
            TradePacket pkt;
            String buyDate;
            String buyTime;
            StringBuilder buffer;
            // A failed shareholder reply shows a centered toast and returns before any other
            // branch runs.
            if (aRequest == this.shareholderRequest && RequestPacket.checkValid(resPacket, this.getActivity())) {
                pkt = TradePacket.parse(resPacket.getData());
                if (!pkt.isSuccess()) {
                    Toast toast = Toast.makeText(this.getActivity(), pkt.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                if (pkt.getRowCount() > 0) {
                    // The row's "6111", "6112" and "6113" values are compared with the typed code,
                    // and the first match chooses which field pair gives the account and name. For
                    // example, a match on "6112" takes the account from "6120" and the name from
                    // "6122". With no match both keep their previous values.
                    buyDate = pkt.getString(0, "6111") == null ? "" : pkt.getString(0, "6111");
                    buyTime = pkt.getString(0, "6112") == null ? "" : pkt.getString(0, "6112");
                    String per = pkt.getString(0, "6113") == null ? "" : pkt.getString(0, "6113");
                    String fundCode = this.fundCodeInput.getText().toString();
                    if (buyDate.equals(fundCode)) {
                        this.shareholderAccount = pkt.getString(0, "6119") == null ? "" : pkt.getString(0, "6119");
                        this.fundName = pkt.getString(0, "1091") == null ? "" : pkt.getString(0, "1091");
                    } else if (buyTime.equals(fundCode)) {
                        this.shareholderAccount = pkt.getString(0, "6120") == null ? "" : pkt.getString(0, "6120");
                        this.fundName = pkt.getString(0, "6122") == null ? "" : pkt.getString(0, "6122");
                    } else if (per.equals(fundCode)) {
                        this.shareholderAccount = pkt.getString(0, "6121") == null ? "" : pkt.getString(0, "6121");
                        this.fundName = pkt.getString(0, "6123") == null ? "" : pkt.getString(0, "6123");
                    }

                    this.fundNameInput.setText(this.fundName);
                }
            }

            if (aRequest == this.fundInfoRequest) {
                // The shareholder query is sent before the fund-info reply is even checked, so it
                // goes out even when that reply failed.
                this.queryShareholderInfo(true);
                pkt = TradePacket.parse(resPacket.getData());
                if (pkt.isSuccess() && pkt.getRowCount() > 0) {
                    buyDate = pkt.getString(0, "1021");

                    // Select the matching account, preferring the one flagged as default
                    for (int i = TradeManager.shareholderAccounts.length - 1; i >= 0; --i) {
                        // Walking from the last account down, each match sets the spinner, so
                        // without a flag the lowest-index match wins. A match whose column 2 is
                        // "1" stops the loop and keeps that row. With matches at 0 and 2 and only
                        // row 2 flagged, row 2 is chosen; with neither flagged, row 0 is.
                        if (TradeManager.shareholderAccounts[i][0].equals(buyDate)) {
                            buyTime = TradeManager.shareholderAccounts[i][2];
                            if (buyTime != null && buyTime.equals("1")) {
                                this.accountSpinner.setSelection(i);
                                break;
                            }

                            this.accountSpinner.setSelection(i);
                        }
                    }

                    this.fundNameInput.setText(Functions.nonNull(pkt.getString(0, "1037")));
                }

                // Available funds are queried after every fund-info reply, whatever its result.
                this.queryAvailableFunds();
            } else if (aRequest == this.availableFundsRequest) {
                pkt = TradePacket.parse(resPacket.getData());
                if (!pkt.isSuccess()) {
                    this.showMessage(pkt.getMessage());
                    return;
                }

                if (pkt.isSuccess() && pkt.getRowCount() > 0) {
                    buyDate = pkt.getString(0, "1078");
                    this.availableAmountInput.setText(buyDate);
                }
            } else if (aRequest == this.maxAmountRequest) {
                pkt = TradePacket.parse(resPacket.getData());
                if (!pkt.isSuccess()) {
                    this.showMessage(pkt.getMessage());
                    return;
                }

                // A successful reply with no rows shows "0"; otherwise the "1061" value is shown.
                if (pkt.isSuccess()) {
                    buyDate = "0";
                    if (pkt.getRowCount() > 0) {
                        buyDate = pkt.getString(0, "1061");
                    }

                    this.availableAmountInput.setText(buyDate);
                }
            } else if (aRequest == this.riskCheckRequest) {
                pkt = TradePacket.parse(resPacket.getData());
                // An "6001" value of "2" shows the risk warning, and accepting it records the
                // choice and continues with retry "1". Any other value, or a failed reply,
                // continues with no retry flag.
                if (pkt.isSuccess()) {
                    buyDate = Functions.nonNull(pkt.getString(0, "6001"));
                    if ("2".equals(buyDate)) {
                        if (this.riskDialog == null) {
                            this.riskDialog = new EntrustHelper(this.getActivity());
                        }

                        this.riskDialog.showRiskWarning(this.fundNameInput.getText().toString(), this.fundCodeInput.getText().toString(), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                                // Saves the record with the typed code and name, the selected
                                // account's column 0, the user id and name, and "3" for "shengou"
                                // or "4" otherwise.
                                AppropriatenessHelper.getInstance().saveRecord(StructuredFundShengouOrRengou.this.fundCodeInput.getText().toString(), StructuredFundShengouOrRengou.this.fundNameInput.getText().toString(), "10", "shengou".equals(StructuredFundShengouOrRengou.this.entrustType) ? "3" : "4", Functions.nonNull(TradeManager.shareholderAccounts[StructuredFundShengouOrRengou.this.selectedAccountIndex][0]), TradeConfig.userId, TradeConfig.userName);
                                StructuredFundShengouOrRengou.this.checkRiskThenEntrust("1");
                            }
                        });
                    } else {
                        this.checkRiskThenEntrust((String) null);
                    }
                } else {
                    this.checkRiskThenEntrust((String) null);
                }
            }

            if (aRequest == this.entrustRequest && RequestPacket.checkValid(resPacket, this.getActivity())) {
                pkt = TradePacket.parse(resPacket.getData());
                if (pkt.isSuccess()) {
                    // A non-null "1208" is server prompt text that needs the user's confirmation
                    // before a resend; a null value means the entrust was accepted.
                    buyDate = pkt.getString(0, "1208");
                    final ConfirmDialog dialog;
                    if (buyDate != null) {
                        // The server asks for confirmation; resend with an increased confirmation count
                        dialog = new ConfirmDialog();
                        dialog.setTitle("提示信息");
                        dialog.setContent(buyDate);
                        dialog.setCancelable(false);
                        dialog.setConfirmButton(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                                // The counter is parsed back from its string form each time, so
                                // with "2" stored the next resend sends "3". Only
                                // checkRiskThenEntrust brings it back to "1".
                                int retryValue = Integer.parseInt(StructuredFundShengouOrRengou.this.retryCount);
                                ++retryValue;
                                StructuredFundShengouOrRengou.this.retryCount = String.valueOf(retryValue);
                                StructuredFundShengouOrRengou.this.sendEntrust((String) null);
                            }
                        });
                        // Cancelling the prompt sends nothing and keeps the inputs.
                        dialog.setCancelButton(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        dialog.show(this.getActivity());
                    } else {
                        // On acceptance the "1042" value is shown as the contract number, and
                        // confirming clears the code, which in turn empties the form.
                        buyTime = pkt.getString(0, "1042");
                        dialog = new ConfirmDialog();
                        buffer = new StringBuilder();
                        String tip = "　　委托请求提交成功。";
                        tip = buffer.append(tip).append("合同号为：").append(buyTime).toString();
                        dialog.setContent(tip);
                        dialog.setConfirmButton(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                                StructuredFundShengouOrRengou.this.clearFundCode();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show(this.getActivity());
                    }
                } else {
                    // A rejected entrust shows the server message and clears the code, so the user
                    // has to enter it again.
                    this.showErrorDialog(pkt.getMessage());
                    this.clearFundCode();
                }
            }

        }
    }

    @Override
    public void onRiskCheckError(String errMsg) {
        if (errMsg != null) {
            this.showMessage(errMsg);
        }

        this.clearInputs();
    }

    @Override
    public void onNetworkError() {
        // Only reports the interruption; the inputs are kept so the user can submit again.
        this.showMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onVerificationInput(String verificationCode) {
        this.sendEntrust(verificationCode);
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        // A failed risk query does not block the entrust; it continues as if no warning were
        // needed, the same as handleTimeout below.
        if (request == this.riskCheckRequest) {
            this.checkRiskThenEntrust((String) null);
        }

    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        if (request == this.riskCheckRequest) {
            this.checkRiskThenEntrust((String) null);
        }

    }
}
