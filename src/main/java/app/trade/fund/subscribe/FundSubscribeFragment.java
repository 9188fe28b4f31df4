/*
 * Runs an exchange-traded fund subscription or offering screen. It reads the launch arguments and
 * builds the account dropdown, then checks the fund code and amount. The order then passes through
 * optional confirmation, 22028 risk-check and appropriateness steps before the 12018 submit packet
 * is sent. Choosing or typing a fund code sends the 11102 account/branch query, and its reply
 * chains the 11104 buy-back query and, under some values of FeatureConfig.getFlag(), the limit and
 * 2939 static-data queries. One response handler serves every request and tells replies apart by
 * comparing the request object with the field holding each outgoing request, so a field must be
 * reassigned before its request is sent.
 */
package app.trade.fund.subscribe;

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
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import com.client.app.ui.trade.data.TradeFrame;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.trade.cancel.StockSelectEvent;
import app.net.FundRiskDialog;
import app.net.TradeConstants;
import app.ui.dialog.AgreementDialog;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.NumberUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场内基金 - 基金申购页面
 */
public class FundSubscribeFragment extends BaseTradeFragment
        implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener {

    // ============ 核心标识 ============
    private static final String REQUEST_TYPE_STATIC_DATA = "2939静态数据"; // 2939静态数据查询

    // ============ UI组件 ============
    public View rootView;                          // 根视图
    public DropDownEditTextView accountSpinner;    // 账号选择下拉框
    public EditText amountInput;                   // 金额/数量输入框
    public Button submitButton;                    // 申购/认购按钮
    public TextView canBuyBackText;                // 可购回金额显示
    public TextView amountLabel;                   // 金额/数量标签
    public EditText limitInput;                    // 限额输入
    public TableRow limitRow;                      // 限额行布局
    public View dividerLine;                       // 分隔线
    public TradeStockFuzzyQueryView fundInput;     // 基金代码模糊查询输入

    // ============ 业务参数 ============
    public String launchCodes;                     // 外部传递的基金代码
    /**
     * Set by the dropdown listener or by the 11102 reply; sendOrder and toggleLimitRow call
     * market.equals, so a market must be chosen before they run.
     */
    public String market;                          // 市场代码
    /**
     * Set together with market from the same TradeHelper.accounts row, so the two always describe
     * one shareholder account.
     */
    public String account;                         // 账号
    /**
     * Sent in the 11102 and 11110 queries; it holds the code stripped by Functions.getPureCode
     * after a search selection, or the raw text after a typed change.
     */
    public String stockCode = "";                  // 基金代码
    /**
     * Taken from the first two characters of a selected code, then overwritten by field 1003 of
     * the 11102 reply; packets send "0" while it is null.
     */
    public String branchCode;                      // 营业部代码
    /**
     * Any value other than 2 is treated as subscription by the dialogs and packets, though
     * initArguments only relabels the screen for 0 and 2.
     */
    public int screenId;                           // 页面ID：0=申购, 2=认购

    // ============ 状态标志 ============
    public int pendingRequestId = -1;              // 待处理的请求ID (用于判断超时是哪个请求)
    /**
     * Matched by identity in handleTimeout and netException so that a 22028 check which times out
     * or fails still continues to sendOrder.
     */
    public TradeRequest checkRequest = null;       // 风险检查请求
    /**
     * Set only by parseRiskFlag from the 2939 reply; under flag 8650 a true value makes sendOrder
     * choose trade type 29 or 27 by market instead of 12.
     */
    public boolean riskFlag;                       // 风险确认标志 (2939返回)

    // ============ 请求对象 ============
    public TradeRequest queryRequest;              // 账号/营业部查询
    public TradeRequest buyBackRequest;            // 可购回金额查询 (11104)
    public TradeRequest submitRequest;             // 申购/认购提交 (12018)
    public TradeRequest limitRequest;              // 限额查询
    /**
     * Its reply is parsed as JSON and opens an agreement dialog whose confirmation starts the
     * appropriateness check.
     */
    public NetRequest promptRequest;               // 提示信息查询
    /**
     * Sent on the NioRequest channel rather than as a trade frame, so its reply is read as a
     * ResponsePacket and returns before the trade-reply handling.
     */
    public NioRequest staticDataRequest;           // 2939静态数据请求

    // ============ 风险弹窗 ============
    public FundRiskDialog riskDialog;              // 基金风险弹窗

    // ============ 初始化方法 ============

    /**
     * 初始化参数
     */
    public final void initArguments() {
        // Runs after initViews in onCreateView because it writes to amountLabel, amountInput and
        // submitButton; without arguments screenId stays 0.
        Bundle args = getArguments();
        if (args != null) {
            screenId = args.getInt("screenId");
            launchCodes = args.getString("codes");
        }

        // Under flag 8661 the offering screen shows the tip view and asks for a quantity ("数额")
        // instead of an amount.
        if (screenId == 2) {
            if (FeatureConfig.getFlag() == 8661) {
                rootView.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                amountLabel.setText("认购数额");
                amountInput.setHint("请输入认购数额");
            } else {
                amountLabel.setText("认购金额");
                amountInput.setHint("请输入认购金额");
            }
            submitButton.setText("认购");
        } else if (screenId == 0) {
            amountLabel.setText("申购金额");
            amountInput.setHint("请输入申购金额");
            submitButton.setText("申购");
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // Must run before initArguments and initAccountSpinner, since both use the views looked up
        // here.
        accountSpinner = rootView.findViewById(R.id.sp_account);
        canBuyBackText = rootView.findViewById(R.id.tv_canBuyBack);
        amountLabel = rootView.findViewById(R.id.if_name3);
        fundInput = rootView.findViewById(R.id.if_tx2);
        fundInput.getmEtCode().setHint("请输入基金代码");
        fundInput.getmEtCode().setBackground(null);
        // Registering this fragment as the query listener routes the fuzzy view's callbacks to
        // onFundSelected, onStockCodeChanged, onFailure, onTextChanged and onReset below.
        fundInput.setTradeStockFuzzyQueryListener(this);
        amountInput = rootView.findViewById(R.id.if_tx3);
        limitRow = rootView.findViewById(R.id.tr_rgsx);
        limitInput = rootView.findViewById(R.id.et_rgsx);
        dividerLine = rootView.findViewById(R.id.divide_line_rgsx);
        submitButton = rootView.findViewById(R.id.if_btn);

        // Checks run in order and stop at the first failure: both fields filled, a code of exactly
        // six characters, at least one shareholder account. Then flag 8661 goes through the risk
        // notice, flag 8642 goes straight to the 22028 check, and every other flag opens the
        // confirmation dialog.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = fundInput.getmEtCode().getText().toString();
                String amount = amountInput.getText().toString();

                // 校验1: 基金代码和金额不能为空
                if (code.length() == 0 || amount.length() == 0) {
                    // For example screenId 2 under flag 8661 gives "认购数额", while screenId 0 under
                    // any flag gives "申购金额".
                    String tip = screenId == 2 ? "认购" : "申购";
                    String amountType = (FeatureConfig.getFlag() == 8661 && screenId == 2) ? "数额" : "金额";
                    showShortToast("　　基金代码和" + tip + amountType + "都必须填写。");
                    return;
                }

                // 校验2: 基金代码必须6位
                if (code.length() != 6) {
                    showShortToast("　　基金代码必须为完整的6位。");
                    return;
                }

                // 校验3: 必须有股东账号
                if (TradeHelper.accounts == null || TradeHelper.accounts.length == 0) {
                    showShortToast("　　没有匹配的股东账号，无法交易。");
                    return;
                }

                // 校验4: 特定版本风险提示
                if (FeatureConfig.getFlag() == 8661 &&
                        (screenId == 2 || screenId == 0)) {
                    showRiskNotice();
                    return;
                }

                // 校验5: 8642 先做风险检查
                if (FeatureConfig.getFlag() == 8642) {
                    sendCheckRequest();  // 先调用22028风险检查
                    return;
                }

                // 直接弹出确认框
                showConfirmDialog(null);
            }
        });
    }

    /**
     * 初始化账号下拉框
     */
    public final void initAccountSpinner() {
        // Entries are built in the same order as TradeHelper.accounts, so the index given to
        // onItemChange is a valid row index into that array.
        ArrayList<String> accountList = new ArrayList<>();

        if (TradeHelper.accounts != null) {
            for (int i = 0; i < TradeHelper.accounts.length; i++) {
                String marketName = TradeHelper.getMarketName(TradeHelper.accounts[i][0]);
                String accountNo = TradeHelper.accounts[i][1];
                accountList.add(marketName + " " + accountNo);
            }
        }

        // Not editable, so an account can only be picked from the list.
        accountSpinner.setEditable(false);
        accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int index) {
                if (item == null) return;
                market = TradeHelper.accounts[index][0];
                account = TradeHelper.accounts[index][1];
            }
        });
        // Starts with the first account in the list selected.
        accountSpinner.setDataList(accountList, 0, true);

        // A code passed in the "codes" argument is pre-filled into the fund input.
        if (!TextUtils.isEmpty(launchCodes)) {
            fundInput.setStockCode(launchCodes);
        }
    }

    // ============ 核心业务方法 ============

    /**
     * 显示确认弹窗
     */
    public final void showConfirmDialog(final String outBidData) {
        // 标题逻辑
        String title = screenId == 2 ? "场内基金认购" : "场内基金申购";
        // The amount label follows the screen, and flag 8661 on the offering screen switches it to
        // the quantity wording used by initArguments.
        String buySale = screenId == 2 ? "认购金额：" : "申购金额：";

        // 8661特殊处理标题
        if (FeatureConfig.getFlag() == 8661 && screenId == 2) {
            buySale = "认购数额";
        }

        // The rows show the code, the name held by the fuzzy-query view and the amount exactly as
        // typed.
        DialogModel model = DialogModel.create();
        model.add("基金代码:", fundInput.getmEtCode().getText().toString());
        model.add("基金名称:", fundInput.getStockName());
        model.add(buySale, amountInput.getText().toString());

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        // Not cancellable, so the user must answer with confirm or cancel.
        dialog.setCancelable(false);
        dialog.setTableRows(model.getTableList());
        dialog.setContent(screenId == 2 ? "是否确定认购？" : "是否确定申购？");

        // 确认按钮 - 通用提交流程
        dialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // Flag 8642 submits at once with the passed outBidData, since its 22028 check and
                // appropriateness step ran before this dialog; with the risk check enabled the
                // 22028 check starts; otherwise sendOrder runs.
                if (FeatureConfig.getFlag() == 8642) {
                    sendSubscribeRequest(null, outBidData);
                } else if (FeatureConfig.isRiskCheckEnabled()) {
                    sendCheckRequest();
                } else {
                    sendOrder(null);
                }
            }
        });

        // 取消按钮
        dialog.setCancelButton("取消", null);
        dialog.showFrom(getActivity());
    }

    /**
     * 发送委托
     */
    public final void sendOrder(String outBidData) {
        // With appropriateness enabled nothing is sent here: the AppropriatenessManager starts
        // with this fragment as its DialogHost, and the onDataReady override goes on to confirm or
        // submit. Otherwise the 12018 packet is sent at once.
        if (FeatureConfig.isAppropriatenessEnabled()) {
            if (FeatureConfig.getFlag() == 8675) {
                // 8675版本：固定使用12类型
                String appropType = screenId == 2 ? "4" : "3";
                AppropriatenessManager.getInstance().startWithDefaults(
                        getActivity(), this, fundInput.getmEtCode().getText().toString(),
                        market, account, "12",appropType, "0");
                // The outBidData is handed to the manager after it has been started.
                AppropriatenessManager.getInstance().setChannelOverride(outBidData);
            } else {
                // 其他版本：接受29或27类型
                String tradeType;
                // Example: flag 8650 with riskFlag true and market "3" gives "27", market "2"
                // gives "29", any other market gives "12"; every other flag, or riskFlag false,
                // gives "12".
                if (FeatureConfig.getFlag() == 8650 && riskFlag) {
                    if (market.equals("2")) {
                        tradeType = "29";
                    } else if (market.equals("3")) {
                        tradeType = "27";
                    } else {
                        tradeType = "12";
                    }
                } else {
                    tradeType = "12";
                }
                String appropType = screenId == 2 ? "4" : "3";
                AppropriatenessManager.getInstance().startWithDefaults(
                        getActivity(), this, fundInput.getmEtCode().getText().toString(),
                        market, account, tradeType, appropType,"0");
                AppropriatenessManager.getInstance().setChannelOverride(outBidData);
            }
        } else {
            sendSubscribeRequest(null, null);
        }
    }

    /**
     * 重置输入
     */
    public final void resetInputs() {
        // Called after each submit is sent, on query failure and when the prompt dialog is
        // cancelled; the limit input keeps its text but is hidden.
        fundInput.clearInput();
        amountInput.setText("");
        canBuyBackText.setText("");
        limitRow.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    /**
     * 清空金额
     */
    public final void clearAmount() {
        // Clears only the amount, so the fund code stays for the resend path.
        amountInput.setText("");
    }

    // ============ 网络请求方法 ============

    /**
     * 2939静态数据查询
     */
    public final void requestStaticData() {
        // Called only from the 11102 reply under flag 8650; the field is reassigned before sending
        // so handleResponse can match the 2939 reply by identity.
        staticDataRequest = new NioRequest();
        staticDataRequest.setRequestName(REQUEST_TYPE_STATIC_DATA);
        RequestPacket packet = new RequestPacket(2939);
        packet.writeString(fundInput.getmEtCode().getText().toString());
        staticDataRequest.addPacket(packet);
        registRequestListener(staticDataRequest);
        sendRequest(staticDataRequest);
    }

    /**
     * 风险检查请求 (22028)
     */
    public void sendCheckRequest() {
        // Returns silently when not logged in, which ends the order flow here.
        if (!TradeHelper.isLoggedIn()) return;

        TradePacket packet = TradeHelper.createPacket("22028")
                .put("1021", Functions.nullToEmpty(market))
                .put("1036", fundInput.getmEtCode().getText().toString())
                .put("1026", "1")
                .put("2315", "");
        // Kept in a field so handleResponse, handleTimeout and netException can recognise this
        // request; market becomes an empty string when null.
        checkRequest = new TradeRequest(new TradeFrame[]{new TradeFrame(packet.toBytes())});
        registRequestListener(checkRequest);
        sendRequest(checkRequest, false);
    }

    /**
     * 可购回金额查询 (11104)
     */
    public void sendBuyBackQuery() {
        if (!TradeHelper.isLoggedIn()) return;

        // Marks the query as pending; handleTimeout and every trade reply reset the marker to -1.
        pendingRequestId = 11104;
        TradePacket packet = TradeHelper.createPacket("11104")
                .put("1028", "0")
                .put("1234", "1");
        buyBackRequest = new TradeRequest(new TradeFrame[]{new TradeFrame(packet.toBytes())});
        registRequestListener(buyBackRequest);
        sendRequest(buyBackRequest, false);
    }

    /**
     * 申购/认购提交 (12018)
     */
    public void sendSubscribeRequest(TradePacket packet, String outBidData) {
        // Without shareholder accounts or login it returns without sending and without clearing
        // the inputs.
        if (TradeHelper.accounts == null || TradeHelper.accounts.length == 0) return;
        if (!TradeHelper.isLoggedIn()) return;

        // Marks a submit in flight so a timeout or back press tells the user to check today's
        // orders.
        pendingRequestId = 12018;

        // A null packet means a first submission: a new 12018 packet is built from the screen,
        // with 1026 carrying screenId, 1040 the typed amount, 1396 "1" and 1515 "0".
        if (packet == null) {
            packet = TradeHelper.createPacket("12018")
                    .putInt("1026", screenId)
                    .put("1021", market)
                    .put("1019", account)
                    .put("1003", branchCode != null ? branchCode : "0")
                    .put("1036", fundInput.getmEtCode().getText().toString())
                    .put("1041", "")
                    .put("1396", "1")
                    .put("1515", "0")
                    .put("1040", amountInput.getText().toString());

            // Field 6225 is added only when outBidData is given.
            if (outBidData != null) {
                packet.put("6225", outBidData);
            }
        } else {
            // A non-null packet is a resend of the stored packet after the server returned a
            // prompt. Flag 8647 increments 1396, so "1" becomes "2" and then "3" on the next
            // resend, and Integer.parseInt needs that header to hold a decimal number. Other flags
            // set 1396 "0" and 1515 "1".
            if (FeatureConfig.getFlag() == 8647) {
                int retry = Integer.parseInt(packet.getHeader("1396"));
                packet.put("1396", (retry + 1) + "");
            } else {
                packet.put("1396", "0").put("1515", "1");
            }
        }

        submitRequest = new TradeRequest(new TradeFrame[]{new TradeFrame(packet.toBytes())});
        // The packet rides on the request so the prompt dialog in handleResponse can resend
        // exactly what was sent.
        submitRequest.setExtraData(packet);
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
        // The screen is cleared right after sending, before any reply, so the resend path relies
        // on the stored packet rather than on the inputs.
        resetInputs();
    }

    /**
     * 账号营业部查询 (11102)
     */
    public void sendAccountQuery() {
        // The 11102 reply chooses the account, branch code and fund name and then triggers the
        // follow-up queries.
        if (!TradeHelper.isLoggedIn()) return;

        pendingRequestId = 11102;
        TradePacket packet = TradeHelper.createPacket("11102")
                .put("1003", branchCode != null ? branchCode : "0")
                .put("1036", stockCode);
        queryRequest = new TradeRequest(new TradeFrame[]{new TradeFrame(packet.toBytes())});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    /**
     * 限额查询
     */
    public void sendLimitQuery() {
        // Unlike the other queries this one leaves pendingRequestId untouched; its reply writes
        // field 1061 into limitInput.
        if (!TradeHelper.isLoggedIn()) return;

        TradePacket packet = TradeHelper.createPacket("11110")
                .put("1021", Functions.nullToEmpty(market))
                .put("1019", Functions.nullToEmpty(account))
                .put("1003", branchCode != null ? branchCode : "0")
                .put("1036", Functions.nullToEmpty(stockCode))
                .put("1041", "")
                .put("1078", "0")
                .put("1247", "0")
                .put("1026", "5");
        limitRequest = new TradeRequest(new TradeFrame[]{new TradeFrame(packet.toBytes())});
        registRequestListener(limitRequest);
        sendRequest(limitRequest, false);
    }

    // ============ 回调方法 ============
    /**
     * 基金选择回调
     */
    @Override
    public void onFundSelected(StockSelectEvent event, boolean fromSearch) {
        // The stripped code feeds stockCode, while branchCode takes the first two characters of
        // the raw code when it is longer than two characters; for an eight-character raw code,
        // characters one and two become branchCode.
        stockCode = Functions.getPureCode(event.getCode());
        if (event.getCode().length() > 2) {
            branchCode = event.getCode().substring(0, 2);
        }
        sendAccountQuery();
    }

    @Override
    public void onStockCodeChanged(String code) {
        // The typed code is used unmodified and starts a fresh 11102 query.
        stockCode = code;
        sendAccountQuery();
    }

    @Override
    public void onFailure(String msg) {
        // The message is optional, but the form is cleared in either case.
        if (msg != null) {
            showMessage(msg);
        }
        resetInputs();
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onReset() {
        // Only the buy-back text and the appropriateness state are cleared; the code and amount
        // fields stay.
        canBuyBackText.setText("");
        // 重置适当性状态
        AppropriatenessManager.getInstance().clearState();
    }

    @Override
    public void onDataReady(String outBidData) {
        // Under flag 8642 the appropriateness result leads to the confirmation dialog, which
        // carries outBidData into the submit; other flags submit at once.
        if (FeatureConfig.getFlag() == 8642) {
            showConfirmDialog(outBidData);
        } else {
            sendSubscribeRequest(null, outBidData);
        }
    }

    // ============ 超时和异常处理 ============

    /**
     * 超时处理
     */
    @Override
    public void handleTimeout(NetRequest2 request) {
        // The warning depends on pendingRequestId rather than on the request passed in, and the
        // marker is cleared afterwards so it shows once.
        getLoadingDialog().dismiss();

        // 特别提示：申购/认购超时
        if (pendingRequestId == 12018) {
            showMessageOnUiThread(
                    "请求超时，请查询今日委托，确认是否成功提交 "
            );
        }

        pendingRequestId = -1;

        // A 22028 check that times out does not stop the order; the flow continues with sendOrder
        // as if no warning were needed.
        if (request == checkRequest) {
            sendOrder(null);
        }
    }

    /**
     * 网络异常处理
     */
    @Override
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
        // The same fallback as for a timeout applies after the base class has handled the
        // exception.
        if (request == checkRequest) {
            sendOrder(null);
        }
    }

    /**
     * 返回处理
     */
    @Override
    public void onBackPressed() {
        // After base handling, a still-pending submit makes the user check the order list, since
        // its outcome is unknown.
        super.onBackPressed();

        if (pendingRequestId == 12018) {
            showMessageDialog(
                    "委托请求已发送，请查看委托查询，确认是否成功提交 ",
                    true
            );
        }
    }

    // ============ 风险确认流程 ============

    /**
     * 显示风险提示弹窗
     */
    public final void showRiskNotice() {
        // Shown under flag 8661 only; it sets no cancel button, and confirming leads to the
        // confirmation dialog.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.tishixinxi));
        dialog.setContent(
                "购买产品前，请您通过示例投资官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，"
                        + "并确认知悉产品的资料概要及存在的风险。");
        dialog.setConfirmButton(getResources().getString(R.string.confirm),
                new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        showConfirmDialog(null);
                    }
                });
        dialog.showFrom(getActivity());
    }

    // ============ 工具方法 ============

    public final void showMessageOnUiThread(final String msg) {
        // Posts showMessage to the activity's UI thread, so it can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                showMessage(msg);
            }
        });
    }

    /**
     * 解析2939返回的数据，值为11时置风险标志
     */
    public final void parseRiskFlag(byte[] data) {
        // Two short values are skipped and one byte is read; riskFlag becomes true only when that
        // byte equals 11, and any other value sets it false.
        PacketReader reader = new PacketReader(data);
        reader.readShort();
        reader.readShort();
        int[] indices = new int[8];
        indices[0] = reader.readByte();
        riskFlag = (11 == indices[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews looks up the views, initArguments relabels them, and
        // initAccountSpinner fills the dropdown and pre-fills a launch code.
        rootView = inflater.inflate(R.layout.trade_ifundentrust_with_mhpp, null, false);
        initViews();
        initArguments();
        initAccountSpinner();
        return rootView;
    }

    @Override
    public void onResume() {
        // The manager's flow resumes only when this fragment is its host and it is waiting, so
        // another host's pending check is left alone.
        super.onResume();
        if (FeatureConfig.isAppropriatenessEnabled()) {
            if (AppropriatenessManager.getInstance().isHost(this) &&
                    AppropriatenessManager.getInstance().isWaiting()) {
                AppropriatenessManager.getInstance().resume();
            }
        }
    }

    // ============ 响应处理 ============

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // After base handling, replies are dispatched by request identity; the 2939 and prompt
        // replies return early, and every other reply is treated as a trade frame.
        super.handleResponse(request, response);

        // ============ 2939静态数据响应 ============
        if (request == staticDataRequest) {
            ResponsePacket packet = (ResponsePacket) response;
            ResponsePacket.ResponseData responseData = packet.getData();
            // Data must be non-empty and of type 2939 before the risk byte is read.
            if (responseData != null && responseData.data != null && responseData.data.length > 0) {
                if (responseData.type == 2939) {
                    parseRiskFlag(responseData.data);
                }
            }
            return;
        }

        // ============ 提示查询响应 ============
        if (request == promptRequest) {
            ByteResponse byteRes = (ByteResponse) response;
            // The bytes are decoded with the platform default charset and must form an array whose
            // first object holds data.fxts[0] with flag_id and info; if any part is missing, the
            // exception is caught and no dialog appears.
            String json = new String(byteRes.getData());
            try {
                JSONArray arr = new JSONArray(json);
                JSONObject obj = arr.getJSONObject(0);
                JSONObject data = obj.getJSONObject("data");
                JSONArray fxts = data.getJSONArray("fxts");
                JSONObject fxtsObj = fxts.getJSONObject(0);
                String title = fxtsObj.getString("flag_id");
                String content = fxtsObj.getString("info");

                BaseDialog dialog = new AgreementDialog();
                dialog.setTitle(title);
                dialog.setContent(content);
                dialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        // Confirming starts the appropriateness check with trade type 12, and
                        // appropType comes from the screen as in sendOrder.
                        AppropriatenessManager.getInstance().startWithDefaults(
                                getActivity(), FundSubscribeFragment.this,
                                fundInput.getmEtCode().getText().toString(), market, account,
                                "12", screenId == 2 ? "4" : "3", "0");
                    }
                });
                dialog.setCancelButton("取消", new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        resetInputs();
                    }
                });
                dialog.showFrom(getActivity());
            } catch (Exception ex) {
            }
            return;
        }

        // ============ 交易响应 ============
        pendingRequestId = -1;
        PacketResponse packetRes = (PacketResponse) response;
        TradeFrame pkt = packetRes.getFrame();

        // A null frame means no usable reply; only a submit warns the user, because its outcome
        // cannot be known.
        if (pkt == null) {
            if (request == submitRequest) {
                showMessage("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }
            return;
        }

        // ============ 账号/营业部查询响应 ============
        if (request == queryRequest) {
            // The market in field 1021 of the first row picks the account.
            TradePacket tradePkt = TradePacket.parse(pkt.getData());
            if (tradePkt.isSuccess() && tradePkt.getRowCount() > 0) {
                String mkt = tradePkt.getString(0, "1021");
                // Rows are scanned from last to first; each row whose market matches becomes the
                // current choice, and a row whose third column is "1" wins and stops the scan.
                // Example: rows 0 and 2 match and neither is flagged, so row 0, visited last,
                // wins; if row 2 is flagged it is chosen at once. If no row matches, market and
                // account keep their earlier values.
                for (int i = TradeHelper.accounts == null ? -1 : TradeHelper.accounts.length - 1; i >= 0; i--) {
                    if (TradeHelper.accounts[i][0].equals(mkt)) {
                        String flag = TradeHelper.accounts[i][2];
                        if (flag != null && flag.equals("1")) {
                            market = TradeHelper.accounts[i][0];
                            account = TradeHelper.accounts[i][1];
                            break;
                        } else {
                            market = TradeHelper.accounts[i][0];
                            account = TradeHelper.accounts[i][1];
                        }
                    }
                }
                // The dropdown entry holding both the account number and the market name is then
                // selected, so the screen shows what the fields now hold.
                ArrayList<String> list = accountSpinner.getDataList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contains(account) &&
                            list.get(i).contains(TradeHelper.getMarketName(market))) {
                        accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                        break;
                    }
                }
                // Branch code and fund name (1037, default empty) from the first row replace
                // earlier values.
                branchCode = tradePkt.getString(0, "1003");
                fundInput.setStockName(tradePkt.getStringOrDefault(0, "1037", ""));
            }

            // The buy-back query is sent whether or not the account query succeeded.
            sendBuyBackQuery();

            // nullToEmpty keeps this check from failing on a null market, and it also guarantees
            // toggleLimitRow receives a non-null market.
            if (FeatureConfig.getFlag() == 8661 && Functions.nullToEmpty(market).equals("2")) {
                toggleLimitRow();
                sendLimitQuery();
            }

            // Under flag 8650 the 2939 data sets riskFlag, which sendOrder uses to pick the trade
            // type.
            if (FeatureConfig.getFlag() == 8650) {
                requestStaticData();
            }

        }
        // ============ 可购回金额查询响应 ============
        else if (request == buyBackRequest) {
            TradePacket tradePkt = TradePacket.parse(pkt.getData());
            // Row 0 is the default, and the first row with 1415 equal to "1" replaces it; for
            // three rows with 1415 values "0", "1", "1", row 1 is used.
            int row = 0;
            if (tradePkt.getRowCount() > 0) {
                for (int i = 0; i < tradePkt.getRowCount(); i++) {
                    String flag = tradePkt.getString(i, "1415");
                    if (flag != null && flag.equals("1")) {
                        row = i;
                        break;
                    }
                }
            }
            if (tradePkt.isSuccess() && tradePkt.getRowCount() > 0) {
                // Field 1078 of the chosen row is shown after NumberUtil.formatAmount.
                String amount = tradePkt.getString(row, "1078");
                canBuyBackText.setText(NumberUtil.formatAmount(amount));
            }
        }
        // ============ 申购/认购提交响应 ============
        else if (request == submitRequest) {
            TradePacket tradePkt = TradePacket.parse(pkt.getData());
            // A success carrying a prompt in 1208 asks the user first; confirming resends the
            // stored packet through sendSubscribeRequest and clears the amount, while cancel and
            // close do nothing. The early return skips resetInputs, which already ran when the
            // packet was sent.
            if (tradePkt.isSuccess()) {
                String contractNo = "";
                try {
                    String prompt = tradePkt.getString(0, "1208");
                    contractNo = tradePkt.getString(0, "1042");

                    if (!TextUtils.isEmpty(prompt)) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("提示信息");
                        dialog.setContent(prompt);

                        dialog.setConfirmButton(getString(R.string.confirm),
                                new BaseDialog.ActionListener() {
                                    @Override
                                    public void onListener() {
                                        sendSubscribeRequest((TradePacket) request.getExtraData(), null);
                                        clearAmount();
                                    }
                                });

                        dialog.setCancelButton(getString(R.string.cancel),
                                new BaseDialog.ActionListener() {
                                    @Override
                                    public void onListener() {
                                    }
                                });

                        dialog.setOnCloseListener(new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        dialog.showFrom(getActivity());
                        return;
                    }

                    // Without a prompt, the contract number from field 1042 is shown in a dialog.
                    if (contractNo != null) {
                        String warn =
                                "委托请求提交成功。合同号为：" + contractNo +
                                        "";
                        showMessageDialog(warn, false);
                    }
                } catch (Exception ex) {
                }
                resetInputs();
            } else {
                // Failures go to TradeHelper.handleError with header 6274 and the reply packet.
                TradeHelper.handleError(tradePkt.getHeader("6274"), getActivity(), tradePkt);
                resetInputs();
            }
        }
        // ============ 限额查询响应 ============
        else if (request == limitRequest) {
            TradePacket tradePkt = TradePacket.parse(pkt.getData());
            if (tradePkt.isSuccess()) {
                // Field 1061 of the first row, or empty when absent, fills the limit input.
                String amount = tradePkt.getStringOrDefault(0, "1061", "");
                limitInput.setText(amount);
            }
        }
        // ============ 风险检查响应 (22028) ============
        else if (request == checkRequest) {
            TradePacket tradePkt = TradePacket.parse(pkt.getData());
            if (tradePkt.isSuccess()) {
                // Flag 8635 warns for every level except "5", other flags warn only for "2"; level
                // "3" warns under 8635 but not otherwise.
                String riskLevel = Functions.nullToEmpty(tradePkt.getString(0, "6001"));

                // 判断是否需要风险提示
                boolean needRiskWarning = false;
                if (FeatureConfig.getFlag() == 8635) {
                    needRiskWarning = !"5".equals(riskLevel);
                } else {
                    needRiskWarning = "2".equals(riskLevel);
                }

                // 无需提示或8642版本：直接发送委托
                if (!needRiskWarning || FeatureConfig.getFlag() == 8642) {
                    sendOrder(null);
                    return;
                }

                // 创建风险弹窗
                if (riskDialog == null) {
                    riskDialog = new FundRiskDialog(getActivity());
                }

                // 显示基金风险提示弹窗
                riskDialog.showRisk(
                        fundInput.getStockName(),
                        fundInput.getmEtCode().getText().toString(),
                        // 用户确认后，调用提交交易
                        new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                // 上报适当性日志
                                AppropriatenessManager.getInstance()
                                        .requestTradeLog(
                                                fundInput.getmEtCode().getText().toString(),
                                                fundInput.getStockName(),
                                                "12",
                                                screenId == 2 ? "4" : "3",
                                                market,
                                                TradeConstants.riskLevel,
                                                TradeConstants.riskResult);
                                sendOrder("1");
                            }
                        }
                );
            }
        }
    }

    /**
     * Shows the limit row and divider only for market "2"; market must not be null.
     */
    public final void toggleLimitRow() {
        if (market.equals("2")) {
            limitRow.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            limitRow.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeout() {
        // Only a message is shown, so the entered code and amount stay for a retry.
        showMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the fuzzy-search popup when the page becomes invisible; the null check covers
        // calls made before onCreateView has created the view.
        if (!getUserVisibleHint() && this.fundInput != null) {
            this.fundInput.hidePopup();
        }
    }

}
