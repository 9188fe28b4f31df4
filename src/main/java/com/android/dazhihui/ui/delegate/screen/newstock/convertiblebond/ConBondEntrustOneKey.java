/*
 * Lists the subscription items returned for the logged-in trade account and submits the ticked
 * ones as one batch order. A query request fills entrustList, and its reply triggers a second
 * check request; only the check reply creates the list adapter and attaches it to the ListView.
 * Confirming builds a summary dialog, and its positive button sends the batch while keeping the
 * sent items in pendingEntrusts so that each result row can be labelled. handleResponse tells the
 * three requests apart by comparing identity against the stored request fields, and a successful
 * batch reply shows a colored result dialog and reloads the list. An optional agreement tip, read
 * from a cached JSON preference, can block confirmation until it is ticked.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.data.trade.TradeTypeStore;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import app.net.RequestSender;
import app.net.FragmentTarget;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import app.util.PrefsHelper;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConBondEntrustOneKey extends TradeTabViewBaseFragment {

    private CheckBox checkAllBox;
    /**
     * Holds the request sent by tryLoad, so that handleResponse can recognise its reply by
     * identity.
     */
    private TradeRequest checkRequest;
    private Button confirmButton;
    private LinearLayout contentLayout;
    /**
     * Replaced on every batch submission, so only the reply to the latest batch matches in
     * handleResponse.
     */
    private TradeRequest entrustRequest;
    private LinearLayout kcbzzTipLayout;
    private ImageView kcbzzHintImage;
    private TextView kcbzzHintText;
    private ListView listView;
    private TextView remindText;
    private TextView remindNoneText;
    /**
     * Replaced by each queryOneKeyList call, so a reply to an older query no longer matches this
     * field.
     */
    private TradeRequest queryRequest;
    /**
     * Package-private and set from outside this class; it is called after a non-empty query reply,
     * and only when the trade config flag for the current trade type and account equals 1.
     */
    RefreshListener refreshListener;
    private View rootView = null;
    private LinearLayout emptyLayout = null;
    /**
     * Owned here and shared with the adapter by reference, so clear and add must be followed by
     * notifyDataSetChanged for the list to follow.
     */
    private ArrayList<StockBatchEntrust> entrustList = new ArrayList<>();
    private ConBondEntrustAdapter entrustAdapter = null;
    /**
     * Items of the last batch sent, in send order; result row i of the batch reply is labelled
     * with element i.
     */
    private List<StockBatchEntrust> pendingEntrusts = null;
    /**
     * Starts true so that confirmation is allowed; loadKcbTip sets it to false when the tip's rb
     * flag is on.
     */
    boolean agreementChecked = true;
    String kcbTitle = null;
    /**
     * Holds a URL when jumpToUrl is true and body text otherwise, as the tip text click handler
     * shows.
     */
    String kcbTip = null;
    boolean jumpToUrl = false;
    boolean rbChecked = false;

    @Override
    public View viewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of calls matters: findViews must fill the view fields before onHidden attaches
        // listeners to them, and before queryOneKeyList, whose reply touches the layouts.
        this.rootView = inflater.inflate(R.layout.trade_con_entrust_onekey, null);
        findViews(this.rootView);
        onHidden();
        queryOneKeyList();
        super.onViewReady();
        return this.rootView;
    }

    /**
     * Despite its name, this method only wires the select-all checkbox and the confirm button; it
     * needs findViews to have run first.
     */
    private void onHidden() {
        this.checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first check reply no adapter exists, so a tap on select-all changes
                // only the box itself.
                if (ConBondEntrustOneKey.this.entrustAdapter == null) {
                    return;
                }
                if (ConBondEntrustOneKey.this.checkAllBox.isChecked()) {
                    ConBondEntrustOneKey.this.entrustAdapter.selectAll();
                } else {
                    ConBondEntrustOneKey.this.entrustAdapter.unselectAll();
                }
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConBondEntrustOneKey.this.onConfirmClick();
            }
        });
    }

    /**
     * Gathers the ticked rows in list order and builds one line per row of the form "name    code
     * quantity" for the confirmation dialog.
     */
    private void onConfirmClick() {
        // When the agreement tip requires a tick and it has not been given, a message dialog asks
        // the user to read and tick the agreement, and nothing is sent.
        if (!this.agreementChecked) {
            showMessageDialog("提示", "请阅读协议并打勾");
            return;
        }
        List<StockBatchEntrust> entrusts = new ArrayList<>();
        StringBuilder confirmContent = new StringBuilder();
        for (int i = 0; i < this.entrustList.size(); i++) {
            if (this.entrustList.get(i).ischecked()) {
                entrusts.add(this.entrustList.get(i));
                confirmContent.append(this.entrustList.get(i).getName());
                confirmContent.append("    ").append(this.entrustList.get(i).getCode());
                confirmContent.append("    ").append(this.entrustList.get(i).getNum());
                confirmContent.append("\n");
            }
        }
        // With nothing ticked, a toast is shown and no dialog opens.
        if (entrusts.size() == 0) {
            showToast("请勾选申购项！");
            return;
        }
        // Only when AppConfig.getFirmCode() returns 8659 is an extra tip string appended after the
        // item lines.
        if (AppConfig.getFirmCode() == 8659) {
            confirmContent.append("\n");
            String tip = getString(R.string.trade_newstock_special_tip);
            confirmContent.append(tip);
            confirmContent.append("\n");
        }
        confirmContent.append("\n是否确认申购?");
        showConfirmDialog(confirmContent.toString(), entrusts);
    }

    /**
     * Not cancelable, so the user has to choose a button; the negative listener does nothing
     * beyond closing the dialog.
     */
    private void showConfirmDialog(String content, final List<StockBatchEntrust> entrusts) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle("批量申购信息确认");
        confirmDialog.setContent(content);
        confirmDialog.setPositiveButton("申购", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // The list captured at confirm time is sent, not the live entrustList, so ticks
                // changed while the dialog is open have no effect on this batch.
                ConBondEntrustOneKey.this.sendEntrustRequest(entrusts);
            }
        });
        confirmDialog.setNegativeButton(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show(getActivity());
    }

    /**
     * The action code depends on TradeManager.tradeType, with 1 picking the alternative code; each
     * entrust becomes one record inside a single batch packet.
     */
    private void sendEntrustRequest(List<StockBatchEntrust> entrusts) {
        String action = "18400";
        if (TradeManager.tradeType == 1) {
            action = "18402";
        }
        // The special holder account is used when the current account is listed for this trade type
        boolean special = false;
        // Each entry whose first column matches the current trade type, compared as a string,
        // calls TradeTypeStore.load() before its second column is compared with the current
        // account id; any single match sets special.
        if (TradeTypeStore.entries != null) {
            for (int i = 0; i < TradeTypeStore.entries.length; i++) {
                if (TradeTypeStore.entries[i][0].equals("" + TradeManager.tradeType)) {
                    TradeTypeStore.load();
                    if (TradeTypeStore.entries[i][1].equals(TradeConfig.accountId)) {
                        special = true;
                    }
                }
            }
        }
        TradePacket tpk = TradeManager.createPacket(action);
        tpk.startBatch(entrusts.size());
        for (int i = 0; i < entrusts.size(); i++) {
            String accountType = entrusts.get(i).getAccountType();
            // The holder account is looked up per row from that row's own account type, so one
            // batch can mix account types.
            String bs = special ? TradeManager.getSpecialHolderAccount(accountType) : TradeManager.getHolderAccount(accountType);
            tpk.startRecord(i);
            // Each record carries the account type, the holder account, the code, the price and
            // the quantity of its entrust, plus the same fixed "2315" value that the list query
            // sends.
            tpk.setRecordValue("1021", accountType).setRecordValue("1019", bs).setRecordValue("1036", entrusts.get(i).getCode()).setRecordValue("1041", entrusts.get(i).getPrice()).setRecordValue("1040", entrusts.get(i).getNum()).setRecordValue("2315", "4");
            tpk.endRecord(i);
        }
        tpk.endBatch(entrusts.size());
        // Stored before sending, because handleResponse reads these items by row index to label
        // the results.
        this.pendingEntrusts = entrusts;
        RequestPacket rPacket = new RequestPacket(tpk.getBatchData());
        RequestPacket[] requestPackets = {rPacket};
        this.entrustRequest = new TradeRequest(requestPackets);
        registRequestListener(this.entrustRequest);
        sendRequest(this.entrustRequest, true);
    }

    @Override
    public void loadData() {
        if (this.rootView != null) {
            refresh();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (this.rootView != null) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clearing and notifying first removes stale rows at once, before the new query reply
        // comes in.
        this.entrustList.clear();
        if (this.entrustAdapter != null) {
            this.entrustAdapter.notifyDataSetChanged();
        }
        queryOneKeyList();
    }

    private void findViews(View rootView) {
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_none);
        this.listView = (ListView) rootView.findViewById(R.id.listview);
        this.checkAllBox = (CheckBox) rootView.findViewById(R.id.cb_checkAll);
        this.confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        this.remindText = (TextView) rootView.findViewById(R.id.tv_remind);
        this.remindNoneText = (TextView) rootView.findViewById(R.id.tv_remind_none);
        this.kcbzzTipLayout = (LinearLayout) rootView.findViewById(R.id.ll_kcbzztip);
        this.kcbzzHintImage = (ImageView) rootView.findViewById(R.id.img_kcbzz_hint);
        this.kcbzzHintText = (TextView) rootView.findViewById(R.id.tv_kcbzz_hint);
    }

    private void queryOneKeyList() {
        // When nobody is logged in, no query is sent and the list keeps whatever it showed before.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String action = "12924";
        if (TradeManager.tradeType == 1) {
            action = "12938";
        }
        // The query also chooses its action code from the trade type; apart from the fixed "2315"
        // and "1026" values, every field is sent empty.
        TradePacket tPacket = TradeManager.createPacket(action).put("1036", "").put("1022", "").put("1023", "").put("1206", "").put("1277", "").put("2315", "4").put("1972", "").put("1026", "2");
        RequestPacket rPacket = new RequestPacket(tPacket.getData());
        RequestPacket[] requestPackets = {rPacket};
        this.queryRequest = new TradeRequest(requestPackets);
        registRequestListener(this.queryRequest);
        sendRequest(this.queryRequest, true);
    }

    /**
     * Joins the account types and codes of all current rows, in list order, into two
     * comma-separated strings; for rows with types "1","2" and codes "A","B" it sends "1,2" and
     * "A,B". With an empty list both strings stay "".
     */
    public void tryLoad() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String accountTypes = "";
        String codes = "";
        for (int i = 0; i < this.entrustList.size(); i++) {
            if (i == 0) {
                accountTypes = this.entrustList.get(i).getAccountType();
                codes = this.entrustList.get(i).getCode();
            } else {
                accountTypes = accountTypes + "," + this.entrustList.get(i).getAccountType();
                codes = codes + "," + this.entrustList.get(i).getCode();
            }
        }
        TradePacket tPacket = TradeManager.createPacket("22028").put("1021", accountTypes).put("1036", codes).put("1026", "1");
        RequestPacket rPacket = new RequestPacket(tPacket.getData());
        RequestPacket[] requestPackets = {rPacket};
        this.checkRequest = new TradeRequest(requestPackets);
        registRequestListener(this.checkRequest);
        sendRequest(this.checkRequest, false);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeResponse tResponse = (TradeResponse) response;
        TradePacket tPacket = TradePacket.parse(tResponse.getTradeData().getData());
        if (request == this.queryRequest) {
            if (tPacket.isSuccess()) {
                int count = tPacket.getRowCount();
                this.entrustList.clear();
                // A successful reply with zero rows shows the empty layout, and no check request
                // follows.
                if (count == 0) {
                    showEmptyState();
                    return;
                }
                if (this.refreshListener != null && TradeManager.getConfigFlag("" + TradeManager.tradeType, TradeConfig.accountId) == 1) {
                    this.refreshListener.onRefresh();
                }
                showContentState();
                for (int i = 0; i < count; i++) {
                    StockBatchEntrust entrust = new StockBatchEntrust();
                    entrust.setName(Functions.nonNull(tPacket.getString(i, "1037")));
                    entrust.setCode(Functions.nonNull(tPacket.getString(i, "1036")));
                    entrust.setPrice(Functions.nonNull(tPacket.getString(i, "1116")));
                    entrust.setAccountType(Functions.nonNull(tPacket.getString(i, "1021")));
                    entrust.setAvanum(Functions.nonNull(tPacket.getString(i, "2323")));
                    entrust.setUpperLimit(Functions.nonNull(tPacket.getString(i, "2420")));
                    entrust.setLowerLimit(Functions.nonNull(tPacket.getString(i, "2418")));
                    // The requested quantity starts out equal to the available quantity, and every
                    // row starts ticked, which is why the check reply ticks the select-all box.
                    entrust.setNum(entrust.getAvanum());
                    entrust.setIschecked(true);
                    this.entrustList.add(entrust);
                }
                if (this.entrustAdapter != null) {
                    this.entrustAdapter.notifyDataSetChanged();
                }
                // The check request is chained here, so it always follows a non-empty successful
                // query and sends that query's rows.
                tryLoad();
                return;
            }
            // A failed query shows the server message and the empty layout; entrustList has
            // already been cleared above.
            showToast(tPacket.getMessage());
            showEmptyState();
            return;
        }
        if (request == this.checkRequest) {
            // Field "6203" of row 0 is split on commas into one result per entry, in the same
            // order as the codes tryLoad sent.
            String split = Functions.nonNull(tPacket.getString(0, "6203"));
            String splitCodeResult = split;
            final String[] results = splitCodeResult.split(",");
            if (this.entrustAdapter == null) {
                // The adapter is created only at this point, so the ListView stays without an
                // adapter until the first check reply arrives; later replies reuse it and only
                // swap in the results.
                this.entrustAdapter = new ConBondEntrustAdapter(this.entrustList, getActivity());
                this.entrustAdapter.setOnCheckAllChangedListener(new ConBondEntrustAdapter.OnCheckAllChangedListener() {
                    @Override
                    public void onCheckAllChanged(boolean checkAll) {
                        // Keeps the select-all box in step when single rows are ticked or unticked
                        // inside the adapter.
                        ConBondEntrustOneKey.this.checkAllBox.setChecked(checkAll);
                    }
                });
                this.entrustAdapter.setCheckResults(results);
                this.listView.setAdapter(this.entrustAdapter);
            } else {
                this.entrustAdapter.setCheckResults(results);
                this.entrustAdapter.notifyDataSetChanged();
            }
            this.checkAllBox.setChecked(true);
            return;
        }
        if (request == this.entrustRequest) {
            String allContent = "";
            if (tPacket.isSuccess()) {
                // A successful batch reply with no rows returns without showing a dialog or
                // refreshing.
                int count2 = tPacket.getRowCount();
                if (count2 == 0) {
                    return;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder("");
                // allContent mirrors the text appended so far, so each span starts where the
                // previous line ended; for a first line of 20 characters the next line's span
                // begins at 20. Rows whose status is neither "0" nor "1" add no text.
                for (int i2 = 0; i2 < count2; i2++) {
                    String stockCode = this.pendingEntrusts.get(i2).getCode();
                    String stockName = this.pendingEntrusts.get(i2).getName();
                    String code = tPacket.getString(i2, "6146");
                    String msg = tPacket.getString(i2, "6147");
                    // Status "0" means the row failed and its message gives the reason; status "1"
                    // means it succeeded and its message is shown as the order number, in the
                    // other color.
                    if (code.equals("0")) {
                        String content = stockName + "(" + stockCode + ") 申购失败\n原因：" + msg + "\n";
                        builder.append(content);
                        builder.setSpan(new ForegroundColorSpan(-65536), allContent.length(), allContent.length() + content.length(), 34);
                        allContent = allContent + content;
                    } else if (code.equals("1")) {
                        String content2 = stockName + "(" + stockCode + ") 申购成功\n委托编号：" + msg + "\n";
                        builder.append(content2);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")), allContent.length(), allContent.length() + content2.length(), 34);
                        allContent = allContent + content2;
                    }
                }
                showResultDialog(builder, tPacket);
                // The list is reloaded after a batch, so submitted items are queried again from
                // the server.
                refresh();
                return;
            }
            // A failed batch shows the packet message alone, colored from start to end, and the
            // list is not refreshed.
            String content3 = tPacket.getMessage();
            String failedAll2 = "" + content3;
            int start = failedAll2.indexOf(content3);
            SpannableStringBuilder spanStr = new SpannableStringBuilder(failedAll2);
            spanStr.setSpan(new ForegroundColorSpan(-65536), start, content3.length() + start, 34);
            showResultDialog(spanStr, tPacket);
        }
    }

    /**
     * The positive button has no listener of its own; a second button may be added only by
     * addPermissionButton.
     */
    private void showResultDialog(SpannableStringBuilder contentBuilder, TradePacket tPacket) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle("申购结果");
        confirmDialog.setSpannableContent(contentBuilder);
        confirmDialog.setCancelable(false);
        confirmDialog.setPositiveButton("好的", null);
        addPermissionButton(confirmDialog, tPacket);
        confirmDialog.show(getActivity());
    }

    private void addPermissionButton(ConfirmDialog confirmDialog, TradePacket tPacket) {
        // Only when AppConfig.getFirmCode() returns 8617 does this method change anything.
        if (AppConfig.getFirmCode() != 8617) {
            return;
        }
        boolean hasDaKong = false;
        int count = tPacket.getRowCount();
        int i = 0;
        // Stops at the first row whose "6274" value equals one of the five listed codes; if no row
        // matches, the dialog keeps just its positive button.
        while (true) {
            if (i >= count) {
                break;
            }
            String code = tPacket.getString(i, "6274");
            if (!"251299".equals(code) && !"251240".equals(code) && !"251259".equals(code) && !"251260".equals(code) && !"251303".equals(code)) {
                i++;
            } else {
                hasDaKong = true;
                break;
            }
        }
        if (hasDaKong) {
            confirmDialog.setNegativeButton("权限开通", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes the current account's user name and password as extras and starts the
                    // target with request code 5003.
                    bundle.putString("username", TradeUserManager.getInstance().getCurrentAccount().getUserName());
                    bundle.putString("password", TradeUserManager.getInstance().getCurrentAccount().getPassword());
                    intent.putExtras(bundle);
                    RequestSender.send(new FragmentTarget(ConBondEntrustOneKey.this.getActivity(), intent, 5003));
                }
            });
        }
    }

    /**
     * Visibility 8 is View.GONE and 0 is View.VISIBLE; the extra "none" reminder is shown only
     * when the firm code is 8627.
     */
    private void showEmptyState() {
        this.contentLayout.setVisibility(8);
        this.emptyLayout.setVisibility(0);
        if (AppConfig.getFirmCode() == 8627) {
            this.remindNoneText.setVisibility(0);
        }
    }

    private void showContentState() {
        this.contentLayout.setVisibility(0);
        this.emptyLayout.setVisibility(8);
        if (AppConfig.getFirmCode() == 8627) {
            this.remindText.setVisibility(0);
        }
        // Each time content is shown with the tip feature on, the tip is reloaded from
        // preferences, and agreementChecked is reset from its rb flag.
        if (AppConfig.isKcbTipEnabled()) {
            loadKcbTip();
        }
    }

    private void loadKcbTip() {
        // The tip comes from the "TIP_JSON" preference; when it is empty the resource defaults are
        // assigned first, and the parse below then either replaces them or restores the same
        // defaults in the catch.
        String tip = PrefsHelper.getInstance(getActivity()).getString("TIP_JSON");
        if (TextUtils.isEmpty(tip)) {
            this.kcbTip = getResources().getString(R.string.kcbkzz_tip);
            this.kcbTitle = getResources().getString(R.string.kcbkzz_title);
            this.jumpToUrl = false;
            this.rbChecked = false;
        }
        try {
            JSONArray jsonArray = new JSONArray(tip);
            JSONObject jsonObject = jsonArray.getJSONObject(0).getJSONObject("data");
            JSONArray xzsg = jsonObject.getJSONArray("kcbkzz");
            // Only entries whose flag is "xzsg" are used; if several match, the last one wins. Its
            // config value "1" makes the tip a URL, and its rb value "1" requires the agreement
            // tick.
            for (int i = 0; i < xzsg.length(); i++) {
                if (xzsg.getJSONObject(i).getString("flag").equals("xzsg")) {
                    this.kcbTip = xzsg.getJSONObject(i).getString("info");
                    this.kcbTitle = xzsg.getJSONObject(i).getString("value");
                    this.jumpToUrl = xzsg.getJSONObject(i).getString("config").equals("1");
                    this.rbChecked = xzsg.getJSONObject(i).getString("rb").equals("1");
                }
            }
        } catch (Exception e) {
            this.kcbTip = getResources().getString(R.string.kcbkzz_tip);
            this.kcbTitle = getResources().getString(R.string.kcbkzz_title);
            this.jumpToUrl = false;
            this.rbChecked = false;
            Functions.logException(e);
        }
        this.kcbzzTipLayout.setVisibility(0);
        // When a tick is required, the agreement starts unticked, and tapping the image toggles it
        // between the selected and unselected drawables.
        if (this.rbChecked) {
            this.kcbzzHintImage.setBackgroundResource(R.drawable.check_unselect);
            this.agreementChecked = false;
            if (this.agreementChecked) {
                this.kcbzzHintImage.setImageDrawable(getResources().getDrawable(R.drawable.check_select));
            } else {
                this.kcbzzHintImage.setImageDrawable(getResources().getDrawable(R.drawable.check_unselect));
            }
            this.kcbzzHintImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConBondEntrustOneKey.this.agreementChecked) {
                        ConBondEntrustOneKey.this.agreementChecked = false;
                        ConBondEntrustOneKey.this.kcbzzHintImage.setImageDrawable(ConBondEntrustOneKey.this.getResources().getDrawable(R.drawable.check_unselect));
                    } else {
                        ConBondEntrustOneKey.this.agreementChecked = true;
                        ConBondEntrustOneKey.this.kcbzzHintImage.setImageDrawable(ConBondEntrustOneKey.this.getResources().getDrawable(R.drawable.check_select));
                    }
                }
            });
        } else {
            // Without the rb flag no tick is needed, and the image shows the plain hint drawable
            // instead of a checkbox.
            this.agreementChecked = true;
            this.kcbzzHintImage.setBackgroundResource(R.drawable.gantanhao);
        }
        this.kcbzzHintText.setText(this.kcbTitle);
        this.kcbzzHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FullScreenDialogActivity either with type "1" and the tip as the URL, or
                // with type "0" and the title and tip as content.
                if (ConBondEntrustOneKey.this.jumpToUrl) {
                    Intent intent = new Intent(ConBondEntrustOneKey.this.getActivity(), FullScreenDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("nexturl", ConBondEntrustOneKey.this.kcbTip);
                    intent.putExtras(bundle);
                    ConBondEntrustOneKey.this.getActivity().startActivity(intent);
                } else {
                    Intent intent2 = new Intent(ConBondEntrustOneKey.this.getActivity(), FullScreenDialogActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "0");
                    bundle2.putString("title", ConBondEntrustOneKey.this.kcbTitle);
                    bundle2.putString("content", ConBondEntrustOneKey.this.kcbTip);
                    intent2.putExtras(bundle2);
                    ConBondEntrustOneKey.this.getActivity().startActivity(intent2);
                }
                // Opening the tip counts as reading it: when a tick is required, this sets
                // agreementChecked and shows the selected image.
                if (ConBondEntrustOneKey.this.rbChecked) {
                    ConBondEntrustOneKey.this.agreementChecked = true;
                    ConBondEntrustOneKey.this.kcbzzHintImage.setImageDrawable(ConBondEntrustOneKey.this.getResources().getDrawable(R.drawable.check_select));
                }
            }
        });
    }

    /**
     * A dialog with a single confirm button and no listener, used here for the agreement reminder.
     */
    protected void showMessageDialog(String title, String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle(title);
        confirmDialog.setContent(msg);
        confirmDialog.setPositiveButton("确认", null);
        confirmDialog.show(getActivity());
    }

    /**
     * Implemented outside this class and assigned to refreshListener; onRefresh is called as
     * described at that field.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
