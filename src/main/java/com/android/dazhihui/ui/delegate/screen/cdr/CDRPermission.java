/*
 * Lets the user pick trading accounts and submit an open or cancel request for each, with a flow
 * chosen by the page type passed in the arguments. onCreateView reads the page type and sends one
 * account-list request, and handleResponse turns the reply into AccountItem rows that
 * renderAccounts shows as check boxes. The confirm button either starts an appropriateness check
 * through AppropriatenessHelper, whose onTokenReceived callback resumes the flow, or goes straight
 * to requestSignStatus. requestSignStatus may fetch agreement text before showAgreementDialog,
 * whose confirm sends the submit request with status 0, while the cancel button sends status 1
 * directly. accountItems and the view arrays are index-aligned, and handleResponse tells replies
 * apart by comparing the request object against the three stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * Implements the suitability callback so AppropriatenessHelper can report errors, network failures
 * and the token back to this fragment.
 */
public class CDRPermission extends DelegateBaseFragment implements AppropriatenessHelper.SuitabilityCallback {
    private LinearLayout contentLayout;
    private LinearLayout accountLayout;
    private Button confirmButton, cancelButton;
    /**
     * checkBoxes and the other view arrays are rebuilt by renderAccounts, and index i of each
     * matches accountItems.get(i); accountItems is only non-empty after renderAccounts has built
     * them for it.
     */
    private CheckBox[] checkBoxes;
    private TextView[] marketViews, accountViews;
    private ImageView[] statusViews;
    private LayoutInflater inflater;
    private ArrayList<AccountItem> accountItems;
    /**
     * handleResponse matches replies by identity against these fields, so sending a new request of
     * the same kind replaces the field and a late reply to the older one no longer matches any
     * branch.
     */
    private TradeRequest loadAccountsRequest, signStatusRequest, submitRequest = null;
    /**
     * Set by onTokenReceived and sent as field 6225 on the submit request when it is not empty.
     */
    private String token;
    /**
     * Selects the account-list type, the appropriateness type ID, and which buttons and check
     * boxes are shown.
     */
    private int pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so account rows and the agreement web view can be inflated later, outside
        // onCreateView.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.trade_cdr_permission_layout, container, false);
        // Must run before bindViews and requestAccountList, since both read pageType.
        readArguments();
        bindViews(view);
        requestAccountList();
        return view;
    }

    private void readArguments() {
        // Without arguments pageType keeps the int default 0, so no branch in requestAccountList
        // matches and an empty type is sent.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            pageType = bundle.getInt("type", 4097);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same conditions as the confirm handler, so a check that fragment started can be
        // resumed when the user returns to it.
        if (AppConfig.hasAppropriatenessCheck() && (pageType == 4100 || AppConfig.hasCdrAppropriatenessCheck())) {
            // Only resumes if this fragment is the registered callback, so a check begun by
            // another screen is left alone.
            if (AppropriatenessHelper.getInstance().isCallback(this)) {
                //请求适当性
                if (AppropriatenessHelper.getInstance().hasPendingCheck()) {
                    AppropriatenessHelper.getInstance().resumeCheck();
                }
            }
        }
    }

    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        accountLayout = (LinearLayout) view.findViewById(R.id.llAccount);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // The cancel button is only made visible for broker code 8659, or for page 4099 with
        // broker code 8657.
        if (AppConfig.getBrokerCode() == 8659 || (pageType == 4099 && AppConfig.getBrokerCode() == 8657)) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Stays hidden until renderAccounts has at least one row to show.
        contentLayout.setVisibility(View.INVISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the account list has loaded, or after an empty one, do nothing.
                if (accountItems == null || accountItems.isEmpty()) {
                    return;
                }
                ArrayList<AccountItem> list = new ArrayList<>();
                // Page 4099 takes every item, because renderAccounts hides the check boxes on that
                // page.
                if (pageType == 4099) {
                    list.addAll(accountItems);
                } else {
                    for (int i = 0; i < checkBoxes.length; i++) {
                        if (checkBoxes[i].isChecked()) {
                            list.add(accountItems.get(i));
                        }
                    }
                }
                if (!list.isEmpty()) {
                    // Three paths: page 4100 with appropriateness enabled sends the joined markets
                    // and accounts with type 36; the CDR check sends a page-specific type ID with
                    // no accounts; otherwise the sign-status step runs directly.
                    if (AppConfig.hasAppropriatenessCheck() && pageType == 4100) {
                        StringBuilder stringBuilderMarket = new StringBuilder();
                        StringBuilder stringBuilderAccount = new StringBuilder();
                        // Joins markets and accounts in matching order, so items (1, A1) and (2,
                        // B2) give "1,2" and "A1,B2".
                        for (int i = 0; i < list.size(); i++) {
                            stringBuilderMarket.append(list.get(i).market);
                            stringBuilderAccount.append(list.get(i).account);
                            if (i < list.size() - 1) {
                                stringBuilderMarket.append(",");
                                stringBuilderAccount.append(",");
                            }
                        }
                        // Reset before each check so state from an earlier check does not carry
                        // over.
                        AppropriatenessHelper.getInstance().reset();
                        AppropriatenessHelper.getInstance().check(getActivity(), CDRPermission.this, "",
                                stringBuilderMarket.toString(), stringBuilderAccount.toString(),
                                "23", "36", "0");
                    } else if (AppConfig.hasAppropriatenessCheck() && AppConfig.hasCdrAppropriatenessCheck()) {
                        // Page 4100 with appropriateness enabled always takes the branch above, so
                        // typeID stays empty only for page types outside 4097 to 4099.
                        String typeID = "";
                        if (pageType == 4097) {
                            typeID = "29";
                        } else if (pageType == 4098) {
                            typeID = "30";
                        } else if (pageType == 4099) {
                            typeID = "32";
                        }
                        AppropriatenessHelper.getInstance().reset();
                        AppropriatenessHelper.getInstance().check(getActivity(), CDRPermission.this, "",
                                null, null,
                                "23", typeID, "0");
                    } else {
                        // No check runs here, so the submit only carries a token if one was
                        // received earlier.
                        CDRPermission.this.requestSignStatus(list);
                    }

                } else {
                    showTip("请勾选需要开通的账号！");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountItems == null || accountItems.isEmpty()) {
                    return;
                }
                // Builds the selection the same way as the confirm handler but skips
                // appropriateness and the agreement dialog.
                ArrayList<AccountItem> list = new ArrayList<>();
                if (pageType == 4099) {
                    list.addAll(accountItems);
                } else {
                    for (int i = 0; i < checkBoxes.length; i++) {
                        if (checkBoxes[i].isChecked()) {
                            list.add(accountItems.get(i));
                        }
                    }
                }
                if (!list.isEmpty()) {
                    StringBuilder stringBuilderMarket = new StringBuilder();
                    StringBuilder stringBuilderAccount = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        stringBuilderMarket.append(list.get(i).market);
                        stringBuilderAccount.append(list.get(i).account);
                        if (i < list.size() - 1) {
                            stringBuilderMarket.append(",");
                            stringBuilderAccount.append(",");
                        }
                    }
                    // The first item's branchId goes as field 1864 for the whole list; in the
                    // multi-account path every item shares the branchId from row 0.
                    CDRPermission.this.sendSubmitRequest(list.get(0).branchId, stringBuilderMarket.toString(), stringBuilderAccount.toString(), 1);
                } else {
                    showTip("请勾选需要注销的账号！");
                }
            }
        });
    }

    @Override
    public void onError(String errorMsg) {
        // A null message shows nothing.
        if (errorMsg != null) {
            showMessage(errorMsg);
        }
    }

    @Override
    public void onNetworkError() {
        showMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onTokenReceived(String token) {
        // Stored first so the submit request that follows can attach it.
        this.token = token;
        if (accountItems == null || accountItems.isEmpty()) {
            return;
        }
        ArrayList<AccountItem> list = new ArrayList<>();
        // Unlike the confirm handler, the selection is always rebuilt from the check box states at
        // the moment the token arrives.
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                list.add(accountItems.get(i));
            }
        }
        requestSignStatus(list);
    }

    /**
     * The agreement argument carries the branchId; status is 0 from the agreement dialog and 1
     * from the cancel button.
     */
    private void sendSubmitRequest(String agreement, String market, String account, int status) {
        TradePacket tradePacket = TradeManager.createPacket("12380");
        tradePacket.put("1026", status);
        tradePacket.put("1864", agreement);
        tradePacket.put("1021", market);
        tradePacket.put("1019", account);
        // Field 6225 is left out entirely when no token was received.
        if (!TextUtils.isEmpty(token)) {
            tradePacket.put("6225", token);
        }
        RequestPacket packet = new RequestPacket(tradePacket.build());
        submitRequest = new TradeRequest(new RequestPacket[]{packet});
        // Registered before sending so handleResponse receives the reply.
        this.registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    /**
     * Only the first item's first agreement is consulted: with no agreements a dialog opens with
     * empty text, flag "0" fetches the agreement text from the server first, and any other flag
     * opens the dialog with the stored title and URL.
     */
    private void requestSignStatus(ArrayList<AccountItem> list) {
        if (list.get(0).agreements.isEmpty()) {
            showAgreementDialog("", "", "", list);
            return;
        }
        if ("0".equals(list.get(0).agreements.get(0).signedFlag)) {
            TradePacket tradePacket = TradeManager.createPacket("12378");
            tradePacket.put("1864", list.get(0).branchId);
            tradePacket.put("1868", list.get(0).agreements.get(0).content);
            tradePacket.put("1800", list.get(0).channel);
            RequestPacket packet = new RequestPacket(tradePacket.build());
            signStatusRequest = new TradeRequest(new RequestPacket[]{packet});
            // The selection rides on the request so the reply handler can open the dialog for the
            // same accounts.
            signStatusRequest.setExtra(list);
            registRequestListener(signStatusRequest);
            sendRequest(signStatusRequest, true);
        } else {
            showAgreementDialog(list.get(0).agreements.get(0).title, list.get(0).agreements.get(0).url,
                    "", list);
        }
    }

    private void requestAccountList() {
        // Page types other than 4097 to 4100 send an empty type.
        String type = "";
        if (pageType == 4097) {
            type = "13";
        } else if (pageType == 4098) {
            type = "14";
        } else if (pageType == 4099) {
            type = "15";
        } else if (pageType == 4100) {
            type = "18";
        }
        TradePacket tradePacket = TradeManager.createPacket("12376");
        tradePacket.put("1026", type);
        RequestPacket packet = new RequestPacket(tradePacket.build());
        loadAccountsRequest = new TradeRequest(new RequestPacket[]{packet});
        registRequestListener(loadAccountsRequest);
        sendRequest(loadAccountsRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base class handles the response first; the checks below then apply only to this
        // fragment's trade replies.
        super.handleResponse(request, response);
        RequestPacket requestPacket = ((TradeResponse) response).getRequestPacket();
        // Replies that fail RequestPacket validation are dropped before parsing.
        if (!RequestPacket.isValid(requestPacket, this.getActivity())) {
            return;
        }
        TradePacket packet = TradePacket.parse(requestPacket.getData());
        if (request == loadAccountsRequest) {
            if (!packet.isSuccess()) {
                showTip(packet.getMessage());
                return;
            }
            // A reply with no rows leaves the content hidden.
            if (packet.getRowCount() > 0) {
                if (pageType == 4099) {//注销页面的账号取自本地股东账号
                    // Scans the cached stock accounts for rows whose column 0 is "3"; a row
                    // flagged "1" in column 2 wins at once, otherwise the last match wins. Rows
                    // (3,X,0), (3,Y,1), (3,Z,0) give Y; without the Y row they give Z.
                    String account = "";
                    if (TradeManager.stockAccounts != null) {
                        for (int i = 0; i < TradeManager.stockAccounts.length; i++) {
                            if (TradeManager.stockAccounts[i][0].equals("3")) {
                                String relation = TradeManager.stockAccounts[i][2];
                                if (relation != null && relation.equals("1")) {//优先取标志为1的账号
                                    account = TradeManager.stockAccounts[i][1];
                                    break;
                                } else {
                                    account = TradeManager.stockAccounts[i][1];
                                }
                            }
                        }
                    }
                    // Without a matching local account nothing is rendered and the content stays
                    // hidden.
                    if (TextUtils.isEmpty(account)) {
                        return;
                    }
                    accountItems = new ArrayList<>();
                    AccountItem accountItem = new AccountItem();
                    // Market is fixed to "3" to match the scan above; the other fields come from
                    // row 0 of the reply.
                    accountItem.market = "3";
                    accountItem.account = account;
                    accountItem.openFlag = Functions.nonNull(packet.getString(0, "1863"));
                    accountItem.branchId = Functions.nonNull(packet.getString(0, "1864"));
                    accountItem.agreements = parseAgreements(Functions.nonNull(packet.getString(0, "1867")));
                    accountItem.channel = Functions.nonNull(packet.getString(0, "1800"));
                    accountItems.add(accountItem);
                    renderAccounts(accountItems);
                    // Only one action stays usable: an unopened account greys out cancel, an
                    // opened one greys out confirm.
                    if (accountItem.openFlag.equals("0")) {
                        cancelButton.setClickable(false);
                        cancelButton.setBackgroundResource(R.color.gray);
                    } else {
                        confirmButton.setClickable(false);
                        confirmButton.setBackgroundResource(R.color.gray);
                    }
                } else {
                    // Only row 0 is read; all accounts arrive packed in one field and share its
                    // branch, agreements and channel.
                    String optionalAccounts = Functions.nonNull(packet.getString(0, "1326"));
                    String branchId = Functions.nonNull(packet.getString(0, "1864"));
                    String agreementStr = Functions.nonNull(packet.getString(0, "1867"));
                    String channel = Functions.nonNull(packet.getString(0, "1800"));
                    // Accounts are separated by '|' and each entry is "market,account,openFlag".
                    // An entry with fewer than three comma fields is skipped.
                    // For example, "1,A1,0|2,B2,1" gives two items.
                    String[] accountArray = optionalAccounts.split("\\|");
                    ArrayList<AccountItem> list = new ArrayList<>();
                    for (String accountStr : accountArray) {
                        AccountItem accountItem = new AccountItem();
                        String[] items = accountStr.split(",");
                        if (items.length < 3) {
                            continue;
                        }
                        accountItem.market = items[0];
                        accountItem.account = items[1];
                        accountItem.openFlag = items[2];
                        accountItem.branchId = branchId;
                        // Each item gets its own parsed list, with the same contents for every
                        // item.
                        accountItem.agreements = parseAgreements(agreementStr);
                        accountItem.channel = channel;
                        list.add(accountItem);
                    }
                    // Replaced even when no entry parsed, in which case renderAccounts hides the
                    // content.
                    accountItems = list;
                    renderAccounts(accountItems);
                }
            }
        } else if (request == signStatusRequest) {
            if (!packet.isSuccess()) {
                showTip(packet.getMessage());
                return;
            }
            // Set in requestSignStatus, which sends this request only when the first agreement's
            // flag is "0".
            ArrayList<AccountItem> list = (ArrayList<AccountItem>) request.getExtra();
            // Field 1208 of the reply becomes the dialog text; with flag "0" it is shown as plain
            // content, not loaded as a URL.
            showAgreementDialog(list.get(0).agreements.get(0).title,
                    Functions.nonNull(packet.getString(0, "1208")),
                    "", list);
        } else if (request == submitRequest) {
            if (!packet.isSuccess()) {
                showMessage(packet.getMessage());
                return;
            }
            // Field 1208 of the submit reply is shown as the result text.
            showResultMessage(Functions.nonNull(packet.getString(0, "1208")), true);
        }
    }

    /**
     * content is loaded as a URL in a web view when the first agreement's flag is "1" and set as
     * plain text otherwise; every caller passes an empty linkTitle.
     */
    private void showAgreementDialog(String title, String content, String linkTitle, final ArrayList<AccountItem> list) {
        ConfirmDialog dialog = new ConfirmDialog();
        if (list.get(0).agreements.isEmpty()) {
            dialog.setContent(content);
        } else {
            if ("1".equals(list.get(0).agreements.get(0).signedFlag)) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_webview, null);
                MyWebVeiw webView = (MyWebVeiw) layout.findViewById(R.id.webview);
                webView.loadUrl(content);
                dialog.setCustomView(layout);
            } else {
                dialog.setContent(content);
            }
        }
        dialog.setTitle(title);
        // The footer is font-tagged markup, with linkTitle placed in the second colored span.
        dialog.setFooter("<font color='#FFC382'>我已阅读并同意</font><font color='#4992F7'>" + linkTitle + "</font>");
        // Confirming sends the selected accounts with status 0; cancelling sends nothing.
        dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                StringBuilder stringBuilderMarket = new StringBuilder();
                StringBuilder stringBuilderAccount = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    stringBuilderMarket.append(list.get(i).market);
                    stringBuilderAccount.append(list.get(i).account);
                    if (i < list.size() - 1) {
                        stringBuilderMarket.append(",");
                        stringBuilderAccount.append(",");
                    }
                }
                // The first item's branchId is sent for the whole selection, as in the cancel
                // handler.
                CDRPermission.this.sendSubmitRequest(list.get(0).branchId, stringBuilderMarket.toString(), stringBuilderAccount.toString(), 0);
            }
        });
        dialog.setCancelButton("取消", null);
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    private ArrayList<AgreementItem> parseAgreements(String agreementStr) {
        ArrayList<AgreementItem> list = new ArrayList<>();
        // Splits on char 2 with limit -1 so empty fields are kept and every agreement stays four
        // fields wide: title, content, flag, URL. Nine fields give two items, with the last field
        // dropped.
        String[] agreementStrList = agreementStr.split("\\" + (char) 2, -1);
        // Integer division drops a trailing partial group; an empty input splits into one empty
        // field, so count is 0 and the list is empty.
        int count = agreementStrList.length / 4;
        for (int i = 0; i < count; i++) {
            AgreementItem item = new AgreementItem();
            item.title = agreementStrList[i * 4 + 0];
            item.content = agreementStrList[i * 4 + 1];
            item.signedFlag = agreementStrList[i * 4 + 2];
            item.url = agreementStrList[i * 4 + 3];
            list.add(item);
        }
        return list;
    }

    private void renderAccounts(ArrayList<AccountItem> list) {
        // Clears old rows so a repeated reply does not stack duplicates.
        accountLayout.removeAllViews();
        if (list.isEmpty()) {
            contentLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Sized to the list so each index lines up with accountItems for the click handlers.
        checkBoxes = new CheckBox[list.size()];
        marketViews = new TextView[list.size()];
        accountViews = new TextView[list.size()];
        statusViews = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.trade_cdr_account_item_layout, null);
            checkBoxes[i] = (CheckBox) view.findViewById(R.id.cb);
            if (pageType == 4099) {
                checkBoxes[i].setVisibility(View.GONE);
            }
            marketViews[i] = (TextView) view.findViewById(R.id.tvMarket);
            marketViews[i].setText(TradeManager.getMarketName(list.get(i).market));
            accountViews[i] = (TextView) view.findViewById(R.id.tvAccount);
            accountViews[i].setText(list.get(i).account);
            statusViews[i] = (ImageView) view.findViewById(R.id.ivOpen);
            // Unopened accounts start enabled and checked; opened ones start unchecked and are
            // disabled unless the broker code is 8659 or the page is 4099.
            if ("0".equals(list.get(i).openFlag)) {
                checkBoxes[i].setEnabled(true);
                checkBoxes[i].setChecked(true);
                statusViews[i].setImageResource(R.drawable.trade_cdr_unopen);
            } else {
                if (AppConfig.getBrokerCode() == 8659 || pageType == 4099) {//特定券商或注销页面时已开通账号也可勾选
                    checkBoxes[i].setEnabled(true);
                } else {
                    checkBoxes[i].setEnabled(false);
                }
                checkBoxes[i].setChecked(false);
                statusViews[i].setImageResource(R.drawable.trade_cdr_open);
            }
            // The first row hides its separator line.
            if (i == 0) {
                view.findViewById(R.id.vLine).setVisibility(View.GONE);
            }
            accountLayout.addView(view);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One account row: market and account come from the reply or the local scan, openFlag "0"
     * marks it unopened, and branchId, agreements and channel are shared per reply.
     */
    static class AccountItem {
        String market;
        String account;
        String openFlag;
        String branchId;
        ArrayList<AgreementItem> agreements;
        String channel;
    }

    /**
     * One agreement, filled from four consecutive fields in the order parseAgreements reads them;
     * signedFlag decides both the extra fetch and how the dialog shows content.
     */
    static class AgreementItem {
        String title;
        String content;
        String signedFlag;
        String url;
    }
}
