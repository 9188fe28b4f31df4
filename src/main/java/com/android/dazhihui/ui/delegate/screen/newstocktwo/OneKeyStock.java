/*
 * Shows the user's new-share subscription quota per market, lists the shares that can be
 * subscribed with an editable quantity for each, and sends the checked rows as one batch order.
 * Data flows in a fixed chain. loadData sends listRequest, and its response fills the market quota
 * labels and maxHint and then sends quotaRequest. That response builds entrustList, keeps the
 * packet in batchResult, and checks every row. The send button runs confirmSubmit, which records
 * selectedIndexes and confirms before submitEntrusts sends submitRequest. The submit response is
 * read back through selectedIndexes, so entrustList, batchResult and selectedIndexes must stay
 * aligned from one step to the next.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.data.trade.TradeAccountTable;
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
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the header controls bound in tryLoad. Every server reply
 * arrives through handleResponse, which routes it by comparing the request object with the three
 * stored requests.
 */
public class OneKeyStock extends TradeTabViewBaseFragment implements View.OnClickListener {

    private TextView shStockView;
    private TextView szStockView;
    private TextView techStockView;
    private ListView  listView;
    private RelativeLayout allLayout;
    private ImageView allCheckIcon;
    private Button sendButton;
    private TextView buyHelpView;
    private ImageView questionView;
    private LinearLayout emptyLayout;
    private TextView checkView;
    private TextView entrustTimeTipView;
    private TextView remindView;

    /**
     * Summary of the per-market quota, built in the list-response branch. The submit-result text
     * is prefixed with it. It stays null until the list response succeeds, which is why it is read
     * through Functions.safeString.
     */
    private String maxHint;
    /**
     * Mirrors the header "select all" icon. It is flipped by the header click and recomputed by
     * EntrustCheckListener after each row toggle.
     */
    private boolean allChecked;
    /**
     * Positions in entrustList of the rows just submitted, in submit order. Row x of the submit
     * response is reported for entrustList.get(selectedIndexes[x]).
     */
    private int[] selectedIndexes;

    /**
     * The quota response that entrustList was built from. Each StockBatchEntrust index is a row
     * number in this packet, and submitEntrusts reads field 1021 for each submitted row from it.
     */
    private TradePacket batchResult;
    private ArrayList<StockBatchEntrust> entrustList;
    private EntrustAdapter adapter;
    /**
     * The code last read by showErrorTip. It is kept in a field because the dialog's button
     * listener reads it later to open the matching permission page.
     */
    private String errorCode = null;
    /**
     * Kept so handleResponse can tell which reply arrived by reference comparison. A new request
     * replaces the old reference, so only the latest reply of each kind is handled.
     */
    private TradeRequest listRequest;
    private TradeRequest quotaRequest;
    private TradeRequest submitRequest;

    /**
     * Inflates the layout, binds views, sets listeners and the broker-specific tip text, then
     * calls onViewReady. The stock data itself is fetched later through loadData.
     */
    @Override
    public View viewCreated(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        prepareArgs(getArguments());
        View rootView = inflater.inflate(R.layout.trade_new_stock_onekey, null);
        initViews(rootView);
        tryLoad();
        onHidden();
        super.onViewReady();
        return rootView;
    }

    private void initViews(View rootView) {
        shStockView = (TextView) rootView.findViewById(R.id.shStockValue);
        szStockView = (TextView) rootView.findViewById(R.id.szStockValue);
        techStockView = (TextView) rootView.findViewById(R.id.techStockValue);
        listView = (ListView) rootView.findViewById(R.id.listview);
        allLayout = (RelativeLayout) rootView.findViewById(R.id.all_rl);
        allCheckIcon = (ImageView) rootView.findViewById(R.id.all_iv);
        sendButton = (Button) rootView.findViewById(R.id.sendEntrust);
        buyHelpView = (TextView) rootView.findViewById(R.id.buyHelp);
        questionView = (ImageView) rootView.findViewById(R.id.question);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_no);
        checkView = (TextView) rootView.findViewById(R.id.check);
        entrustTimeTipView = (TextView) rootView.findViewById(R.id.entrustTimeTip);
        remindView = (TextView) rootView.findViewById(R.id.tv_remind);
        // The tech board quota column and its divider are shown only when the tech board feature
        // is enabled. This matches the tech board part of maxHint in handleResponse.
        if (AppConfig.isTechBoardEnabled()) {
            rootView.findViewById(R.id.vLine).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llTech).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.vLine).setVisibility(View.GONE);
            rootView.findViewById(R.id.llTech).setVisibility(View.GONE);
        }
    }

    /**
     * Wires all five clickable views to onClick and starts with the header unchecked. The quota
     * response later checks every row through checkAll.
     */
    private void tryLoad() {
        buyHelpView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkView.setOnClickListener(this);
        allChecked = false;
        allCheckIcon.setImageResource(R.drawable.check_unselect);
    }

    /**
     * Sets the subscription-time tip. For two broker ids the tip is hidden, one broker id shows
     * the remind view, and one broker id gets the saved tip text appended. getXgsgTip returns ""
     * when nothing usable is saved, so that text can end with the bare newline.
     */
    private void onHidden() {
        entrustTimeTipView.setText("上海股市和深圳股市申购的时间：\n上海：上午9:30-11:30；下午13:00-15:00\n深圳：上午9:15-11:30；下午13:00-15:00 ");
        if (AppConfig.getBrokerId() == 8624 || AppConfig.getBrokerId() == 8610) {
            entrustTimeTipView.setVisibility(View.GONE);
        }
        if (AppConfig.getBrokerId() == 8627) {
            remindView.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getBrokerId() == 8635){
            entrustTimeTipView.setText("上海股市和深圳股市申购的时间：\n上海：上午9:30-11:30；下午13:00-15:00\n深圳：上午9:15-11:30；下午13:00-15:00\n"
                    + getXgsgTip());
        }
    }

    @Override
    public void loadData() {
        requestStockList();
    }

    /**
     * buyHelp and check run the same steps. Each opens BrowserActivity on the saved NEW_STOCK_URL,
     * or on the default URL resource when none is saved.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buyHelp) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            String next = PrefsHelper.getInstance(getActivity()).getString("NEW_STOCK_URL");
            bundle.putString("nexturl", TextUtils.isEmpty(next) ? getResources().getString(
                    R.string.TRADE_NEW_STOCK_ANALYSE_URL) : next);
            bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
            intent.putExtras(bundle);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
        } else if (id == R.id.question) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setContent("申购额度由您同一个身份证名下的账户在申购前第22个交易日至申购前2个交易日的平均持仓市值计算所得：一万元市值=沪市1个申购单位=深市2个申购单位=1000股（科创板1万市值=2个申购单位=1000股）");
            dialog.setPositiveButton("确定", null);
            dialog.showDialog(getActivity());
        } else if (id == R.id.all_rl) {
            // The header toggle does nothing until the quota response has produced at least one
            // row. This also ensures that adapter exists before checkAll or uncheckAll touches it.
            if (entrustList == null || entrustList.size() <= 0) {
                return;
            }
            allChecked = !allChecked;
            if (allChecked) {
                checkAll(entrustList);
            } else {
                uncheckAll();
            }
        } else if (id == R.id.sendEntrust) {
            confirmSubmit();
        } else if (id == R.id.check) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            String next = PrefsHelper.getInstance(getActivity()).getString("NEW_STOCK_URL");
            bundle.putString("nexturl", TextUtils.isEmpty(next) ? getResources().getString(
                    R.string.TRADE_NEW_STOCK_ANALYSE_URL) : next);
            bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
            intent.putExtras(bundle);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Not cancelable, so the user must choose. Only the positive button submits; the negative
     * listener is empty and just closes the dialog.
     */
    private void showConfirmDialog(String content, final List<StockBatchEntrust> submitList) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("批量申购信息确认");
        dialog.setContent(content);
        dialog.setPositiveButton("申购", new ConfirmDialog.ConfirmListener() {
            public void onListener() {
                submitEntrusts(submitList);
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
            public void onListener() {
            }
        });
        dialog.setCancelable(false);
        dialog.showDialog(getActivity());
    }

    /**
     * Collects the checked rows, builds the confirmation text and routes through one or two
     * dialogs before anything is sent. It returns early if the list is empty or nothing is
     * checked.
     */
    private void confirmSubmit() {
        if (this.entrustList == null || this.entrustList.size() <= 0) {
            return;
        }
        List<StockBatchEntrust> submitList = new ArrayList();
        for (int i = 0; i < this.entrustList.size(); i++) {
            if (((StockBatchEntrust) this.entrustList.get(i)).ischecked()) {
                submitList.add(this.entrustList.get(i));
            }
        }
        // Built with the same filter and order as submitList. For example, with rows 0 and 2 of
        // three checked, submitList holds those two rows and selectedIndexes becomes {0, 2}. This
        // array is rebuilt before the empty check, so with nothing checked it becomes an empty
        // array.
        this.selectedIndexes = new int[submitList.size()];
        int k = 0;
        for (int j = 0; j < this.entrustList.size(); j++) {
            if (((StockBatchEntrust) this.entrustList.get(j)).ischecked()) {
                this.selectedIndexes[k] = j;
                k++;
            }
        }
        if (submitList == null || submitList.size() == 0) {
            return;
        }
        // One line per row with name, code and quantity, separated by four spaces.
        List<String> batches = new ArrayList();
        for (int i = 0; i < submitList.size(); i++) {
            StockBatchEntrust stockBatchEntrust = (StockBatchEntrust) submitList.get(i);
            batches.add(stockBatchEntrust.getName() + "    " + stockBatchEntrust.getCode() + "    " + stockBatchEntrust.getNum());
        }
        StringBuffer buffer = new StringBuffer();
        for (String s : batches) {
            buffer.append(s + "\n");
        }
        // One broker id gets an extra tip resource inserted before the closing question.
        if (AppConfig.getBrokerId() == 8659) {
            buffer.append("\n");
            buffer.append(getString(R.string.trade_newstock_special_tip));
            buffer.append("\n");
        }
        buffer.append("\n确认是否申购?");
        // For this broker id, a notice dialog comes first, and "继续申购" then opens the usual
        // confirmation. The text and list are copied to final locals so the anonymous listener can
        // capture them.
        if (AppConfig.getBrokerId() == 8621) {
            final StringBuffer finalSb = buffer;
            final List<StockBatchEntrust> finalSubmitList = submitList;
            showTipDialog("特别提示", "1、请于T+2日（T日是指新股申购日，下同）及时查询中签结果。\n" +
                            "2、如果您中签，请您依据中签结果履行资金交收义务，确保您的账户在T+2日16：00有足够的新股认购资金。新股认购资金不足的，不足部分视为放弃认购，由此产生 的后果及相关法律责任，由您自行承担。根据新股申购规定，如果您连续12个月内累计出现3次中签但未足额缴纳款的情形时，6个月内不得参与网上新股申购。\n" +
                            "3、如果您在同一日中签多只新股，您可于T+2日16:00前自行设置缴款顺序。\n" +
                            "若T+2日16：00，您的资金不足够缴付新股认购款总额，我公司将按照您设置的缴款顺序进行多只中签新股扣款；若您于T+2日16:00前未自行设置缴款顺序，我公司 " +
                            "将按照中签新股待缴款金额从小到大的顺序依次扣款，不足部分视为放弃认购，由此产生的后果及相关法律责任，由您自行承担。",
                    "继续申购", "取消申购", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onListener() {
                            showConfirmDialog(finalSb.toString(), finalSubmitList);
                        }
                    }, null, null);
            return;
        }
        showConfirmDialog(buffer.toString(), submitList);
    }

    /**
     * Reads the saved TIP_JSON and follows the path first element, then "data", then the first
     * "xgsg" element, then "info". Any missing key or parse error is logged and yields "".
     */
    private String getXgsgTip() {
        String jsonStr = PrefsHelper.getInstance(getActivity()).getString("TIP_JSON");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);
                JSONObject object = array.getJSONObject(0);
                JSONObject data = object.getJSONObject("data");
                JSONArray xgsgArray = data.getJSONArray("xgsg");
                JSONObject xgsg = xgsgArray.getJSONObject(0);
                return xgsg.getString("info");
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
        return "";
    }

    // Estimates the character index under the touch point from the rendered text width.
    public void moveCursorTo(float touchX, EditText editText) {
        if (editText.getText() != null && !editText.getText().toString().equals("")) {
            int charWidth = ChartUtils.getTextWidth(editText.getText().toString(), editText.getTextSize());
            // Treats the whole text width as spread evenly across its characters. For example,
            // "1000" drawn 40 px wide with 10 px left padding and a touch at x = 30 gives (20 /
            // 40) * 4 = 2, so the cursor lands after the second character. An index past the end
            // is clamped to the text length.
            int index = (int) ((touchX - editText.getPaddingLeft()) / charWidth * editText.getText().toString().length());
            int i;
            if (index > editText.getText().toString().length()) {
                i = editText.getText().toString().length();
            } else {
                i = index;
            }
            editText.setSelection(i);
        }
    }

    /**
     * The function code depends on whether accountType is 1. The reply is handled in the
     * listRequest branch of handleResponse, which always goes on to requestQuota.
     */
    private void requestStockList() {
        TradePacket packet = TradeManager.createPacket(TradeManager.accountType == 1 ? "12558" : "12556");
        RequestPacket[] data = new RequestPacket[1];
        data[0] = new RequestPacket(packet.build());
        listRequest = new TradeRequest(data);
        registRequestListener(listRequest);
        sendRequest(listRequest, true);
    }

    /**
     * Sends nothing unless a trade user is logged in. In that case entrustList is never built and
     * the send and header controls stay inert.
     */
    private void requestQuota() {
        if (TradeManager.isLoggedIn()) {
            TradePacket packet = TradeManager.createPacket(TradeManager.accountType == 1 ? "12938" : "12924");
            packet.set("1036", "").set("1022", "").set("1023", "").set("1206", "").set("1277", "").set("2315", "4").set("1972", "");
            RequestPacket[] data = new RequestPacket[1];
            data[0] = new RequestPacket(packet.build());
            this.quotaRequest = new TradeRequest(data);
            registRequestListener(this.quotaRequest);
            sendRequest(this.quotaRequest, true);
        }
    }

    /**
     * Builds one batch packet with a row per checked stock, holding account, holder, code, price
     * and quantity. The function code again depends on accountType.
     */
    private void submitEntrusts(List<StockBatchEntrust> submitList) {
        String submitqsid = "18400";
        if (TradeManager.accountType == 1) {
            submitqsid = "18402";
        }
        boolean shFlag = false;

        // shFlag becomes true when an account row for the current accountType has column 1 equal
        // to TradeConfig.currentAccount. It chooses between the saved holder account and the one
        // from getHolderAccount.
        if (TradeAccountTable.accounts != null) {
            for (int i = 0; i < TradeAccountTable.accounts.length; i++) {
                if (TradeAccountTable.accounts[i][0].equals("" + TradeManager.accountType)) {
                    TradeAccountTable.refresh();
                    if (TradeAccountTable.accounts[i][1].equals(TradeConfig.currentAccount)) {
                        shFlag = true;
                    }
                }
            }
        }
        TradePacket packet = TradeManager.createPacket(submitqsid);
        // beginBatch and endBatch take the same row count, and each row is bracketed by beginRow
        // and endRow with its row number.
        packet.beginBatch(submitList.size());
        String stockAccount, holder;
        for (int i = 0; i < submitList.size(); i++) {
            // The account comes from batchResult at the entry's own index. The rows must therefore
            // still belong to the quota response stored in batchResult.
            stockAccount = batchResult.getString(((StockBatchEntrust) submitList.get(i)).getIndex(), "1021");
            if (shFlag) {
                holder = TradeManager.getSavedHolderAccount(stockAccount);
            } else {
                holder = TradeManager.getHolderAccount(stockAccount);
            }
            packet.beginRow(i);
            packet.setBatchField("1021", stockAccount).setBatchField("1019", holder).setBatchField("1036", ((StockBatchEntrust) submitList.get(i)).getCode()).setBatchField(
                    "1041", ((StockBatchEntrust) submitList.get(i)).getPrice()).setBatchField("1040", ((StockBatchEntrust) submitList.get(i)).getNum()).setBatchField(
                    "2315", "4");
            packet.endRow(i);
        }
        packet.endBatch(submitList.size());
        RequestPacket[] data = new RequestPacket[1];
        data[0] = new RequestPacket(packet.buildBatch());
        submitRequest = new TradeRequest(data);
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    /**
     * Not cancelable. Pressing OK goes on to showErrorTip for every broker except 8617, which
     * instead may get the permission button from addPermissionButton.
     */
    private void showResultDialog(SpannableStringBuilder ssb, final TradePacket packet) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("申购结果");
        dialog.setSpannableContent(ssb);
        dialog.setCancelable(false);
        dialog.setPositiveButton("好的", new ConfirmDialog.ConfirmListener() {
            public void onListener() {
                if (AppConfig.getBrokerId() != 8617) {
                    showErrorTip(packet);
                }
            }
        });
        addPermissionButton(dialog, packet);
        dialog.showDialog(getActivity());
    }

    /**
     * Only for broker 8617. The result rows are scanned for field 6274, and the first code in the
     * listed set adds a button. That button starts a FragmentTarget with request code 5003
     * carrying the current trade user's name and password.
     */
    private void addPermissionButton(ConfirmDialog dialog, final TradePacket packet) {
        boolean visible = false;
        if (AppConfig.getBrokerId() == 8617) {
            int i = 0;
            while (i < packet.getRowCount()) {
                String error_no = packet.getString(i, "6274");
                if ("251299".equals(error_no) || "251240".equals(error_no) || "251259".equals(error_no) || "251260".equals(error_no) || "251303".equals(error_no)) {
                    visible = true;
                    break;
                }
                i++;
            }
            if (visible) {
                dialog.setNegativeButton("权限开通", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", TradeUserManager.getInstance().getCurrentUser().getUserName());
                        bundle.putString("password", TradeUserManager.getInstance().getCurrentUser().getPassword());
                        intent.putExtras(bundle);

                        FragmentTarget request = new FragmentTarget(getActivity(), intent, 5003);
                        RequestSender.send(request);
                    }
                });
            }
        }
    }

    /**
     * Scans the result rows and stops at the first code that has a message under the current
     * feature flags. If nothing matches, errorCode is left holding the last row's code, but
     * errorMsg stays null and no dialog is shown.
     */
    private void showErrorTip(TradePacket packet) {
        this.errorCode = null;
        String errorMsg = null;
        int i = 0;
        while (i < packet.getRowCount()) {
            errorCode = packet.getString(i, "6274");
            if ("251240".equals(errorCode) && AppConfig.isCdrEnabled()) {
                errorMsg = getResources().getString(R.string.trade_cdr_sign_depository_voucher_tip);
                break;
            } else if ("251241".equals(errorCode) && AppConfig.isCdrEnabled()) {
                errorMsg = getResources().getString(R.string.trade_cdr_sign_innovate_stock_tip);
                break;
            } else if ((AppConfig.getBrokerId() == 8627 || AppConfig.getBrokerId() == 8654) && "251259".equals(errorCode) && AppConfig.isTechBoardEnabled()) {
                errorMsg = packet.getString(i, "6147");
                break;
            } else {
                i++;
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            String btn1Text = getResources().getString(R.string.confirm);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setContent(errorMsg);
            // The same condition as the third branch above. The tech board case gets a cancel
            // button and the "去开通" label, and its message text comes from field 6147 of the row.
            if ((AppConfig.getBrokerId() == 8627 || AppConfig.getBrokerId() == 8654) && "251259".equals(errorCode) && AppConfig.isTechBoardEnabled()) {
                dialog.setNegativeButton(getActivity().getResources().getString(R.string.cancel), null);
                btn1Text = "去开通";
            }
            dialog.setPositiveButton(btn1Text, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onListener() {
                    if (!TextUtils.isEmpty(OneKeyStock.this.errorCode)) {
                        TradeManager.openPermissionPage(OneKeyStock.this.errorCode, OneKeyStock.this.getActivity());
                    }
                }
            });
            dialog.showDialog(getActivity());
        }
    }

    /**
     * Parses the reply once and then branches on which stored request it answers. A null response
     * is ignored.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        if (response != null) {
            String s1Value;
            String s2Value;
            String avaNum;
            TradePacket packet = TradePacket.parse(((TradeResponse) response).getTradeData().getBytes());
            if (request == quotaRequest) {
                if (packet.isSuccess()) {
                    int i;
                    int count = packet.getRowCount();
                    // A fresh list replaces the old one even when the reply is empty. The adapter
                    // reads entrustList directly, so notifying it shows zero rows.
                    entrustList = new ArrayList();
                    if (count == 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    emptyLayout.setVisibility(View.GONE);
                    // batchResult is updated only when there are rows, so submitEntrusts always
                    // reads from the packet the current rows came from.
                    batchResult = packet;
                    for (i = 0; i < count; i++) {
                        String sValue;
                        StockBatchEntrust stockBatchEntrust = new StockBatchEntrust();
                        stockBatchEntrust.setIndex(i);
                        stockBatchEntrust.setName(packet.getString(i, "1037") == null ? "" : packet.getString(i, "1037").trim());
                        stockBatchEntrust.setCode(packet.getString(i, "1036") == null ? "" : packet.getString(i, "1036").trim());
                        stockBatchEntrust.setPrice(packet.getString(i, "1116") == null ? "" : packet.getString(i, "1116").trim());
                        stockBatchEntrust.setAccountType(packet.getString(i, "1021") == null ? "" : packet.getString(i, "1021").trim());
                        // Missing fields 2323 and 6138 default to "0". The available amount is the
                        // smaller of the two, using the string as received.
                        sValue = packet.getString(i, "2323") == null ? "0" : packet.getString(i, "2323").trim();
                        s1Value = (packet.getString(i, "6138") == null ? "0" : packet.getString(i, "6138").trim());
                        s2Value = Functions.safeString(packet.getString(i, "6281"));
                        avaNum = getMinValue(sValue, s1Value);
                        if (avaNum == null) {
                            avaNum = "0";
                        } else {
                            // Round down to a whole multiple of the subscription unit.
                            if (NumberUtils.parseDouble(s2Value) > 0.0d) {
                                // Integer division truncates to whole units. For example, min
                                // "3500" with unit "1000" gives 3500 / 1000 = 3, and 3 * 1000 =
                                // 3000. A unit that is not positive leaves the minimum unrounded,
                                // and an unusable minimum becomes "0".
                                avaNum = String.valueOf((((int) NumberUtils.parseDouble(avaNum)) / ((int) NumberUtils.parseDouble(s2Value))) * ((int) NumberUtils.parseDouble(s2Value)));
                            }
                        }
                        stockBatchEntrust.setAvanum(avaNum);
                        // The quantity to subscribe starts at the full available amount, and the
                        // user can lower it in the row's edit field.
                        stockBatchEntrust.setNum(stockBatchEntrust.getAvanum());
                        entrustList.add(stockBatchEntrust);
                    }
                    // The adapter is created once. Later quota loads only notify it and scroll
                    // back to the top.
                    if (adapter == null) {
                        adapter = new EntrustAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        listView.scrollTo(0, 0);
                    }
                    // Every newly loaded row starts checked, and so does the header icon.
                    checkAll(entrustList);
                    return;
                }
                Toast toast = Toast.makeText(getActivity(), packet.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (request == submitRequest) {
                // The result text always begins with the quota summary line. maxHint may still be
                // null here, so it is read through safeString.
                String result = "您当前申购额度为：" + Functions.safeString(maxHint) + "\n";
                if (packet.isSuccess()) {
                    int x;
                    int count = packet.getRowCount();
                    // A successful reply with no rows shows no dialog and leaves the checked rows
                    // untouched.
                    if (count == 0) {
                        return;
                    }
                    String sponsor;
                    String stockName;
                    String msg;
                    String orderNum;
                    SpannableStringBuilder ssb = new SpannableStringBuilder(result);
                    for (x = 0; x < count; x++) {
                        // Relies on the reply rows coming back in submission order, since row x is
                        // paired with selectedIndexes[x].
                        sponsor = ((StockBatchEntrust) entrustList.get(selectedIndexes[x])).getCode();
                        stockName = ((StockBatchEntrust) entrustList.get(selectedIndexes[x])).getName();
                        msg = packet.getString(x, "6146");
                        orderNum = packet.getString(x, "6147");
                        // Field 6146 of "0" marks a failure and is painted red with the reason.
                        // "1" marks a success and is painted blue with the order number from 6147.
                        // Any other value adds nothing. The span starts at result.length() because
                        // result always mirrors the text already in ssb.
                        if (msg.equals("0")) {
                            sponsor = stockName + "(" + sponsor + ") 申购失败\n原因：" + orderNum + "\n";
                            ssb.append(sponsor);
                            ssb.setSpan(new ForegroundColorSpan(Color.RED),
                                    result.length(), result.length() + sponsor.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            result = result + sponsor;
                        } else if (msg.equals("1")) {
                            sponsor = stockName + "(" + sponsor + ") 申购成功\n委托编号：" + orderNum + "\n";
                            ssb.append(sponsor);
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")),
                                    result.length(), result.length() + sponsor.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            result = result + sponsor;
                        }
                    }
                    // Clearing every row after a submit means a second press of send finds nothing
                    // checked until the user checks rows again.
                    uncheckAll();
                    showResultDialog(ssb, packet);
                    return;
                }
                // The whole batch was rejected, so the server message is appended after the quota
                // line and coloured red. A plain dialog is used, without the error-tip or
                // permission follow-ups.
                String errmsg = packet.getMessage();
                String sponsor = result + errmsg;
                int start = sponsor.indexOf(errmsg);
                SpannableStringBuilder ssb = new SpannableStringBuilder(sponsor);
                ssb.setSpan(new ForegroundColorSpan(Color.RED), start, errmsg.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle("申购结果");
                dialog.setSpannableContent(ssb);
                dialog.setCancelable(false);
                dialog.setPositiveButton("好的", null);
                dialog.showDialog(getActivity());
            } else if (request == listRequest) {
                // The quota request is sent before the success check, so the stock list loads even
                // when the quota summary fails.
                requestQuota();
                if (packet.isSuccess()) {
                    int i;
                    String shStockNum = "";
                    String szStockNum = "";
                    String techStockNum = "";
                    int count = packet.getRowCount();
                    if (count > 0) {
                        shStockNum = "";
                        szStockNum = "";
                        techStockNum = "";
                        for (i = 0; i < count; i++) {
                            // A market type of "3" supplies the Shanghai figure from 1060 and the
                            // tech board figure from 6288. "2" supplies the Shenzhen figure. A
                            // later row of the same type overwrites an earlier one.
                            String marketType = packet.getString(i, "1021");
                            if (!TextUtils.isEmpty(marketType)) {
                                marketType = marketType.trim();
                            }
                            if ("3".equals(marketType)) {
                                shStockNum = packet.getString(i, "1060");
                                if (!TextUtils.isEmpty(shStockNum)) {
                                    shStockNum = shStockNum.trim();
                                }
                                techStockNum = Functions.safeString(packet.getString(i, "6288")).trim();
                            } else if ("2".equals(marketType)) {
                                szStockNum = packet.getString(i, "1060");
                                if (!TextUtils.isEmpty(szStockNum)) {
                                    szStockNum = szStockNum.trim();
                                }
                            }
                        }
                    }
                    // A missing figure is shown as "0股" and passed as "0" into maxHint.
                    shStockView.setText(TextUtils.isEmpty(shStockNum) ? "0股" : shStockNum + "股");
                    szStockView.setText(TextUtils.isEmpty(szStockNum) ? "0股" : szStockNum + "股");
                    techStockView.setText(TextUtils.isEmpty(techStockNum) ? "0股" : techStockNum + "股");
                    // The hint format includes the tech board figure only when that feature is
                    // enabled, matching the column shown in initViews.
                    if (AppConfig.isTechBoardEnabled()) {
                        maxHint = getResources().getString(R.string.new_stock_apply_max_hint_with_technology,
                                TextUtils.isEmpty(shStockNum) ? "0" : shStockNum,
                                TextUtils.isEmpty(szStockNum) ? "0" : szStockNum,
                                TextUtils.isEmpty(techStockNum) ? "0" : techStockNum);
                    } else {
                        maxHint = getResources().getString(R.string.new_stock_apply_max_hint,
                                TextUtils.isEmpty(shStockNum) ? "0" : shStockNum,
                                TextUtils.isEmpty(szStockNum) ? "0" : szStockNum);
                    }
                    return;
                }
                Toast toast = Toast.makeText(getActivity(), packet.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise adapter is non-null, because rows only
     * exist after handleResponse has created it.
     */
    private void checkAll(List<StockBatchEntrust> entrustList) {
        if (entrustList != null && entrustList.size() != 0) {
            for (StockBatchEntrust stockBatchEntrust : entrustList) {
                stockBatchEntrust.setIschecked(true);
            }
            allChecked = true;
            allCheckIcon.setImageResource(R.drawable.check_select);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears each row's flag and redraws. Rebinding each checkbox in getView fires
     * EntrustCheckListener, which recomputes the header icon.
     */
    private void uncheckAll() {
        for (int i = 0; i < entrustList.size(); i++) {
            entrustList.get(i).setIschecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void prepareArgs(Bundle args) {
    }

    /**
     * Returns the original string of the smaller number, so formatting is kept; on a tie it
     * returns sValue. Null, empty or unparsable input gives null. For example, ("2000", "1500")
     * gives "1500".
     */
    public String getMinValue(String sValue, String s1Value) {
        if (sValue == null || sValue.equals("") || s1Value == null || s1Value.equals("")) {
            return null;
        }
        double sValueD;
        double s1ValueD;
        try {
            sValueD = Double.parseDouble(sValue);
            s1ValueD = Double.parseDouble(s1Value);
        } catch (Exception e) {
            return null;
        }
        if (sValueD > s1ValueD) {
            return s1Value;
        }
        return sValue;
    }

    class EntrustAdapter extends BaseAdapter {

        /**
         * The row and x position of the last touch in a quantity field. getView uses them to give
         * focus and cursor back to that row after notifyDataSetChanged rebuilds the rows.
         */
        private int selectedPosition = -1;
        private float touchX = -1;

        public int getCount() {
            return entrustList.size();
        }

        public Object getItem(int position) {
            return entrustList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final NumTextWatcher numTextWatchers;
            final EntrustCheckListener entrustCheckListeners;
            final ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A new row view creates its own check and text listeners and stores them as tags
            // keyed by the view ids. A recycled view reuses those same listener objects, and only
            // their position is updated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.onekey_item, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkItem);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.avaNumView = (TextView) convertView.findViewById(R.id.tv_avanum);
                viewHolder.numEdit = (EditText) convertView.findViewById(R.id.et_num);

                entrustCheckListeners = new EntrustCheckListener();
                viewHolder.checkBox.setOnCheckedChangeListener(entrustCheckListeners);

                numTextWatchers = new NumTextWatcher();
                viewHolder.numEdit.addTextChangedListener(numTextWatchers);

                convertView.setTag(viewHolder);
                convertView.setTag(viewHolder.checkBox.getId(), entrustCheckListeners);
                convertView.setTag(viewHolder.numEdit.getId(), numTextWatchers);
                viewHolder.skipWatch = false;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                entrustCheckListeners = (EntrustCheckListener) convertView.getTag(viewHolder.checkBox.getId());
                numTextWatchers = (NumTextWatcher) convertView.getTag(viewHolder.numEdit.getId());
                viewHolder.skipWatch = false;
            }
            if (entrustList == null || entrustList.size() <= position) {
                return convertView;
            }
            viewHolder.nameView.setText(((StockBatchEntrust) entrustList.get(position)).getName());
            viewHolder.codeView.setText(((StockBatchEntrust) entrustList.get(position)).getCode());
            viewHolder.priceView.setText(((StockBatchEntrust) entrustList.get(position)).getPrice());
            viewHolder.avaNumView.setText(((StockBatchEntrust) entrustList.get(position)).getAvanum());
            // The watcher's position is set before the text is bound, so the setText below writes
            // back into the right row rather than into the row this view last showed.
            numTextWatchers.setPosition(position);
            // The holder is only attached for broker 8678. For every other broker, onTextChanged
            // returns at once and no zero handling happens.
            if (AppConfig.getBrokerId() == 8678) {
                numTextWatchers.setHolder(viewHolder);
            }
            // Returns false so the EditText still handles the touch normally. Only the row and x
            // position are recorded.
            viewHolder.numEdit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedPosition = position;
                        touchX = event.getX();
                    }
                    return false;
                }
            });

            // Clears focus on every bound row and gives it back only to the last touched row, so
            // focus stays on the right quantity field across refreshes.
            viewHolder.numEdit.clearFocus();
            if (selectedPosition != -1 && selectedPosition == position) {
                viewHolder.numEdit.requestFocus();
            }
            viewHolder.numEdit.setText(((StockBatchEntrust) entrustList.get(position)).getNum());
            // The cursor is restored after setText, because setting the text resets the selection.
            if (selectedPosition != -1 && selectedPosition == position) {
                moveCursorTo(touchX, viewHolder.numEdit);
            }
            // The position must be set before setChecked, since setChecked fires the listener,
            // which writes into entrustList at that position.
            entrustCheckListeners.setPosition(position);
            viewHolder.checkBox.setChecked(((StockBatchEntrust) entrustList.get(position)).ischecked());
            // The quantity can only be edited while the row is checked.
            viewHolder.numEdit.setEnabled(((StockBatchEntrust) entrustList.get(position)).ischecked());
            return convertView;
        }
    }

    /**
     * One watcher per row view. position says which entrustList entry it writes, and holder
     * enables the zero handling in onTextChanged.
     */
    class NumTextWatcher implements TextWatcher {
        int position;
        ViewHolder holder;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setHolder(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * An emptied field is not stored, so the entry keeps its previous quantity until a
         * non-empty value is typed.
         */
        public void afterTextChanged(Editable num) {
            if (!num.toString().equals("")) {
                ((StockBatchEntrust) entrustList.get(position)).setNum(num.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Keeps the field from holding a leading zero; an emptied field shows "0".
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null == holder) {
                return;
            }
            int startCursor = holder.numEdit.getSelectionStart();
            // skipWatch is false after each bind, so the change caused by the bind's own setText
            // only arms it. Later edits are then checked. With the cursor at 0, a "0" is cleared
            // and an empty field is set back to "0" with the flag disarmed, so that change only
            // re-arms it. With the cursor further right, a leading zero is dropped, so "05"
            // becomes "5".
            if (holder.skipWatch) {
                if (startCursor == 0) {
                    if (s.toString().equals("0")) {
                        holder.numEdit.setText("");
                    } else if (s.toString().equals("")) {
                        holder.skipWatch = false;
                        holder.numEdit.setText("0");
                        holder.numEdit.setSelection(holder.numEdit.getText().toString().length());
                    }
                } else if (holder.numEdit.getText().toString().startsWith("0")) {
                    holder.numEdit.setText(s.toString().substring(1, s.toString().length()));
                    holder.numEdit.setSelection(holder.numEdit.getText().toString().length());
                }
            } else {
                holder.skipWatch = true;
            }
        }
    }

    /**
     * Keeps the row's flag in step with its checkbox. It then sets the header icon to selected
     * only if every row is checked, and redraws the list.
     */
    class EntrustCheckListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ((StockBatchEntrust) entrustList.get(position)).setIschecked(isChecked);
            boolean result = true;
            for (StockBatchEntrust stock : entrustList) {
                if (!stock.ischecked()) {
                    result = false;
                    break;
                }
            }
            if (result) {
                allChecked = true;
                allCheckIcon.setImageResource(R.drawable.check_select);
            } else {
                allChecked = false;
                allCheckIcon.setImageResource(R.drawable.check_unselect);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * skipWatch is reset to false on each bind so that NumTextWatcher ignores the first text
     * change caused by binding.
     */
    private class ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView avaNumView;
        EditText numEdit;
        boolean skipWatch;
    }
}
