/*
 * Drives a screen for placing or withdrawing a tender-offer order. The fragment argument "type"
 * picks between 0x1003 (declare) and 0x1004 (release), which changes the labels, the submit flag
 * and whether the available count is fetched. Typing a six-character code sends a 3333 quote
 * request, and its reply fills the offer details. That reply then chains a 2939 request for the
 * underlying security, which is resent up to twice on timeout or network error. Account choice,
 * the quantity shortcuts and a confirm dialog lead to a 22088 trade packet, and handleResponse
 * tells the replies apart by the stored request fields or by frame type.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ThreeTradeTenderOffer extends DelegateBaseFragment implements View.OnClickListener {
    /**
     * 根view
     */
    private View rootView;

    /**
     * 下拉输入框-股东账号
     */
    private DropDownEditTextView spAccount;

    /**
     * 下拉输入框－性质
     */
    private DropDownEditTextView spNature;

    /**
     * 输入框-要约代码
     */
    private EditText etCode;

    /**
     * 输入框-委托价格
     */
    private EditText etPrice;

    /**
     * 输入框-解除/预售数量
     */
    private EditText etNumber;

    /**
     * 文本展示-证券名称
     */
    private TextView tvName;

    /**
     * 文本展示-可用数量
     */
    private TextView tvAvailableCount;

    /**
     * 文本展示-解除/预售数量
     */
    private TextView tvNumberLabel;

    /**
     * 文本展示-委托价格
     */
    private TextView tvPrice;

    /**
     * 文本展示-标的名称
     */
    private TextView tvSubject;

    /**
     * 文本展示-标的代码
     */
    private TextView tvSubjectCode;

    /**
     * 文本展示－要约价格
     */
    private TextView tvOfferPrice;

    /**
     * 文本展示－要约截止日
     */
    private TextView tvEndDate;

    /**
     * 按钮-减
     */
    private Button btnMinus;

    /**
     * 按钮-加
     */
    private Button btnPlus;

    /**
     * 按钮-全部
     */
    private Button btnAll;

    /**
     * 按钮-1/2
     */
    private Button btnHalf;

    /**
     * 按钮-1/3
     */
    private Button btnThird;

    /**
     * 按钮-要约申报/要约解除
     */
    private Button btnConfirm;

    /**
     * 按钮-要约代码－选择
     */
    private Button btnChoose;

    /**
     * 线性布局-委托价格
     */
    private View llPrice;

    /**
     * 竖线-委托价格前面的
     */
    private View vPrice;

    /**
     * 帧布局－要约详情
     */
    private View flInfo;

    /**
     * 要约申报（0x1003），要约解除（0x1004）
     */
    private int orderType = 0x1003;

    /**
     * 账户列表
     */
    private String[][] accounts = TradeManager.accountList;

    /**
     * 股东账号
     */
    private String accountNo = "";

    /**
     * 市场代码
     */
    private String marketCode = "";

    /**
     * 失败重试次数
     */
    private int retryCount = 2;

    /**
     * Read from the "bjs_type" argument. Only when it is true, AppConfig.isBjsSupported() holds
     * and TradeManager.isBjsLabelFixed() is false do clearInputs and the 2939 reply swap the
     * account item text between "京A" and "特A".
     */
    private boolean bjsType = false;
    /***************************** 业务请求 ******************************/

    /**
     * 要约委托
     */
    private TradeRequest submitRequest = null;

    /**
     * 业务请求 - 可用数量
     */
    private TradeRequest availableCountRequest = null;

    /**
     * 业务请求 - 证券名称
     */
    private TradeRequest stockNameRequest = null;

    /***************************** 行情请求 ********************************/

    /**
     * 请求基本信息
     */
    private PacketRequest subjectRequest = null;

    /**
     * initViews must bind every view before setListeners runs, because setListeners dereferences
     * etCode and the buttons that initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.three_trade_tender_offer_entrust_layout, container, false);
        initViews();
        setListeners();
        return rootView;
    }

    private void setListeners() {
        // The code field is the entry point of the lookup chain. Every edit lands here, including
        // the ones made in code by clearCode and onActivityResult.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 6 starts a lookup. For example, typing the sixth digit
                // sends the request, deleting one digit back to 5 clears the form, and a pasted
                // 7-character string also takes the clear branch.
                if (s.length() == 6) {
                    requestStockInfo(s.toString());
                } else {
                    // Any other length, including 0 after clearCode, wipes the offer details,
                    // price, quantity and available count, so values from the previous code do not
                    // linger.
                    clearInputs();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnHalf.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnChoose.setOnClickListener(this);
    }

    /**
     * 请求提交要约订单
     */
    private void submitOrder() {
        // Returns without a message when there is no trade login.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // Market code and account number come from the fields last set by the account spinner, the
        // default-account search or the name reply. The nature value is looked up by the spinner's
        // real position, so NATURE_VALUES must line up index for index with the NATURE_NAMES used
        // in initNatureSpinner.
        TradePacket m = TradeManager.createPacket("22088")
                .put("1021", marketCode) // 交易市场
                .put("1019", accountNo)// 股东账户
                .put("1036", etCode.getText().toString())// 证券代码
                .put("1040", etNumber.getText().toString())// 委托数量
                .put("2477", TenderOfferOptions.NATURE_VALUES[spNature.getRealPosition()]);// 性质选项
        // Field 1026 is the only value that separates declaring from releasing: "0" for 0x1003 and
        // "1" for any other order type.
        if (orderType == 0x1003) {
            m.put("1026", "0");// 要约申报
        } else {
            m.put("1026", "1");// 要约解除
        }

        // The price is sent only when its row is shown, which initViews limits to version types 10
        // and 11. Otherwise field 1041 is left out of the packet entirely rather than sent empty.
        if (llPrice.getVisibility() == View.VISIBLE) {
            m.put("1041", etPrice.getText().toString());// 委托价格
        }

        com.android.dazhihui.ui.delegate.model.RequestPacket[] rPackets = {
                new com.android.dazhihui.ui.delegate.model.RequestPacket(m.getData())
        };

        // The request is kept in submitRequest so that handleResponse can match the reply by
        // identity. The packet itself is stored as the tag.
        submitRequest = new TradeRequest(rPackets);
        submitRequest.setTag(m);

        //加入请求列表
        registRequestListener(submitRequest);
        //显示进度条
        sendRequestWithProgress(submitRequest, true);

        // Clearing the code right after sending fires the watcher's clear branch, so the form
        // resets before the reply arrives. The reply is still recognised, because the reset does
        // not touch submitRequest.
        clearCode();
    }

    /**
     * 请求查询可用数量
     */
    private void queryAvailableCount(String accountNo, String code) {
        // Skips the query when there is no login or when the account or the code is empty. So
        // choosing an account before any subject code is shown leaves the count at "--".
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(accountNo)) {
            return;
        }
        TradePacket null_m = TradeManager.createPacket("22032")
                .put("1026", "1")
                .put("1019", accountNo)// 股东账户
                .put("1036", code)// 证券代码
                .put("1206", "0")
                .put("1277", "1")
                .put("1972", "");
        com.android.dazhihui.ui.delegate.model.RequestPacket[] rPackets_null = {
                new com.android.dazhihui.ui.delegate.model.RequestPacket(null_m.getData())
        };
        // The newest query replaces this reference. A reply to an older query then matches no
        // branch in handleResponse and only reaches super.handleResponse.
        availableCountRequest = new TradeRequest(rPackets_null);
        availableCountRequest.setTag(null_m);

        //加入请求列表
        registRequestListener(availableCountRequest);

        sendRequestWithProgress(availableCountRequest, true);
    }

    /**
     * 请求要约信息
     */
    private void requestStockInfo(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Quote request 3333 carries the code with an "SO" prefix and the option word 511. Its
        // reply is matched by frame type 3333 in handleResponse, not by request identity, so this
        // request is not kept in a field.
        RequestPacket rp = new RequestPacket(3333);
        //设置股票编号
        rp.writeString("SO" + code);
        //选项
        rp.writeLong(511L);
        //新建请求包
        PacketRequest request = new PacketRequest(rp);
        //加入请求列表
        registRequestListener(request);
        //显示进度条
        sendRequestWithProgress(request, true);
    }

    /**
     * 请求标的基本信息
     */
    private void requestSubject(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        //取股票基本信息
        RequestPacket request = new RequestPacket(2939);
        //设置股票编号
        request.writeString("SO" + code);
        // Kept in subjectRequest because netException and handleTimeout compare against it to
        // decide on a retry. The code is stored as the tag so that a retry resends the same code.
        // Unlike the other requests, it is sent without a progress dialog and with a 3000 ms
        // timeout.
        subjectRequest = new PacketRequest(request);
        subjectRequest.setTag(code);
        //设置超时时间
        subjectRequest.setTimeout(3000L);
        registRequestListener(subjectRequest);
        //请求
        sendRequest(subjectRequest);
    }

    /**
     * Setting empty text fires the code watcher, so this also runs clearInputs.
     */
    private void clearCode() {
        etCode.setText("");
    }

    /**
     * Resets everything that depends on the current code, hides the offer-detail frame and
     * rebuilds the nature spinner with its first item selected.
     */
    private void clearInputs() {
        etPrice.setText("");
        etNumber.setText("");
        tvAvailableCount.setText("--");
        tvName.setText("");
        tvEndDate.setText("");
        tvOfferPrice.setText("");
        tvSubject.setText("");
        tvSubjectCode.setText("");
        flInfo.setVisibility(View.GONE);
        initNatureSpinner();
        // 北金所特A
        if(bjsType && AppConfig.isBjsSupported()){
            // Puts back the "特A" label that a 2939 reply may have changed to "京A", so each new
            // code starts from the same account labels.
            if(!TradeManager.isBjsLabelFixed()){
                spAccount.replaceItemText("京A", "特A");
            }
        }
    }

    private void initViews() {

        //获取传入值
        Bundle bundle = getArguments();
        // Without arguments the screen stays in declare mode 0x1003 and bjsType stays false.
        if (bundle != null) {
            orderType = bundle.getInt("type", 0x1003);
            bjsType = bundle.getBoolean("bjs_type");
        }

        spAccount = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
        etCode = (EditText) rootView.findViewById(R.id.et_code);
        etPrice = (EditText) rootView.findViewById(R.id.etPrice);
        etNumber = (EditText) rootView.findViewById(R.id.et_number);
        etNumber.setFocusable(true);
        etNumber.setFocusableInTouchMode(true);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvAvailableCount = (TextView) rootView.findViewById(R.id.tv_ava_count);
        tvNumberLabel = (TextView) rootView.findViewById(R.id.tv_number);
        tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
        tvSubject = (TextView) rootView.findViewById(R.id.tvSubject);
        tvSubjectCode = (TextView) rootView.findViewById(R.id.tvSubjectCode);
        tvOfferPrice = (TextView) rootView.findViewById(R.id.tvOfferPrice);
        tvEndDate = (TextView) rootView.findViewById(R.id.tvEndData);
        btnMinus = (Button) rootView.findViewById(R.id.btn_minus);
        btnPlus = (Button) rootView.findViewById(R.id.btn_plus);
        btnAll = (Button) rootView.findViewById(R.id.btn_all);
        btnHalf = (Button) rootView.findViewById(R.id.btn_half);
        btnThird = (Button) rootView.findViewById(R.id.btn_third);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btnChoose = (Button) rootView.findViewById(R.id.btn_choose);
        spNature = (DropDownEditTextView) rootView.findViewById(R.id.spNature);
        llPrice = rootView.findViewById(R.id.ll_price);
        vPrice = rootView.findViewById(R.id.v_price);
        flInfo = rootView.findViewById(R.id.flInfo);

        // Release mode relabels the quantity field and hides the bottom row. The choose button is
        // set to INVISIBLE rather than GONE, so its space in the layout is kept.
        if (orderType == 0x1004) {
            etNumber.setHint("请输入解除数量");
            tvNumberLabel.setText("解除数量");
            btnConfirm.setText("要约解除");
            rootView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            btnChoose.setVisibility(View.INVISIBLE);
        } else {
            etNumber.setHint("请输入预售数量");
            tvNumberLabel.setText("预售数量");
            btnConfirm.setText("要约申报");
        }

        // The row and its divider are toggled together. The confirm checks and submitOrder read
        // llPrice's visibility to decide whether a price is required and sent.
        if (AppConfig.getVersionType() == 10 || AppConfig.getVersionType() == 11) { // 特定版本显示委托价格
            llPrice.setVisibility(View.VISIBLE);
            vPrice.setVisibility(View.VISIBLE);
        } else {
            llPrice.setVisibility(View.GONE);
            vPrice.setVisibility(View.GONE);
        }

        //清空输入
        clearInputs();

        spAccount.setEditable(false);
        spAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int position) {
                // The position indexes straight into accounts, so the spinner list must be in the
                // same order as TradeManager.accountList. selectDefaultAccount builds the list in
                // that order when the spinner has none.
                marketCode = accounts[position][0];
                accountNo = accounts[position][1];
                // The code comes from tvSubjectCode, which is filled by the 3333 reply, not from
                // the typed code. Before a successful lookup it is empty, and queryAvailableCount
                // returns early.
                if (orderType == 0x1003) { // 要约申报时候才请求
                    String code = tvSubjectCode.getText().toString();
                    queryAvailableCount(accountNo, code);
                }
            }
        });

        //初始化选择默认证券交易账号
        selectDefaultAccount();

        spNature.setEditable(false);
        //初始化下拉输入框－性质
        initNatureSpinner();
    }

    /**
     * 设置默认证券交易账户
     */
    private void selectDefaultAccount() {
        // A local marketCode is used here, so neither the search nor the fallback changes the
        // field marketCode. The search looks only at entries whose market code is "9".
        String marketCode = "9";
        if (accounts != null) {
            // The scan runs from the last entry to the first. When no entry is tagged "1",
            // accountNo ends with the matching entry at the lowest index: with untagged "9"
            // entries at 0 and 2, i=2 sets the second account and i=0 then overwrites it with the
            // first. A "1"-tagged entry stops the loop at once.
            for (int i = accounts.length - 1; i >= 0; i--) {
                if (accounts[i][0].equals(marketCode)) {
                    //查看是否有标记默认账户
                    String tag = accounts[i][2];
                    if (tag != null && tag.equals("1")) {
                        //有，返回账户
                        accountNo = accounts[i][1];
                        break;//停止继续查找
                    }
                    accountNo = accounts[i][1];
                }
            }
            // Because accountNo is a field, a value left by an earlier call or by the spinner also
            // counts here. The fallback to the first account and its market runs only when
            // accountNo is still empty and accounts is not empty.
            if (TextUtils.isEmpty(accountNo) && accounts.length > 0) {
                //如果没有则返回第一组数据
                accountNo = Functions.nonNull(accounts[0][1]);
                marketCode = Functions.nonNull(accounts[0][0]);
            }
        }

        {
            // Reuses the spinner's current items if it has any. Otherwise it builds "market name,
            // space, account number" strings in accounts order, which matches the indexing in the
            // item-change listener.
            ArrayList<String> list = spAccount.getDataList();
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
                if (accounts != null) {
                    for (int i = 0; i < accounts.length; i++) {
                        list.add(TradeManager.getMarketName(accounts[i][0]) + " " + accounts[i][1]);
                    }
                }
            }
            //设置默认值
            for (int i = 0; i < list.size(); i++) {
                // Selects the first item that contains both the account number and the market
                // name. If no item matches, setDataList is never called, so the spinner keeps its
                // selection and a newly built list is not installed.
                if (list.get(i).contains(accountNo) && list.get(i).contains(TradeManager.getMarketName(marketCode))) {
                    spAccount.setDataList(list, i, true);
                    break;
                }
            }
        }
    }

    /**
     * 初始化下拉输入框－性质
     */
    private void initNatureSpinner() {
        // Rebuilt from TenderOfferOptions.NATURE_NAMES each time with index 0 selected. Because
        // clearInputs calls this, every new code resets the nature choice.
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < TenderOfferOptions.NATURE_NAMES.length; i++) {
            list.add(TenderOfferOptions.NATURE_NAMES[i]);
        }
        spNature.setDataList(list, 0, false);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);

        // super.handleResponse runs even for a null response; only after it does a null response
        // end the method.
        if (response == null) {
            return;
        }
        // Trade replies are routed by comparing request with the stored request fields. Quote
        // replies, further below, are routed by frame type instead.
        if (response instanceof TradeResponse) {
            // 交易单独处理返回包
            com.android.dazhihui.ui.delegate.model.RequestPacket rp = ((TradeResponse) response).getPacket();
            // The packet is parsed whether or not it is valid, but only a valid one is acted on.
            boolean valid = com.android.dazhihui.ui.delegate.model.RequestPacket.isValid(rp, getActivity());
            TradePacket _tp = TradePacket.parse(rp.getData());
            if (valid) {
                if (request == stockNameRequest) {
                    //获取股票代码返回包
                    if (!_tp.isSuccess()) {
                        tvName.setText("");
                        //返回逻辑错误
                        promptMessage(_tp.getMessage());
                        return;
                    }
                    if (_tp.getRowCount() > 0) {
                        //证券代码为空则不处理
                        if (TextUtils.isEmpty(_tp.getString(0, "1036"))) {
                            return;
                        }
                        marketCode = Functions.nonNull(_tp.getString(0, "1021"));
                        if (accounts != null) {
                            // Repeats selectDefaultAccount's backward scan, this time for the
                            // market returned in field 1021. A "1"-tagged account wins; otherwise
                            // the matching account with the lowest index is kept.
                            for (int i = accounts.length - 1; i >= 0; i--) {
                                if (accounts[i][0].equals(marketCode)) {
                                    //查看是否有标记默认账户
                                    String tag = accounts[i][2];
                                    if (tag != null && tag.equals("1")) {
                                        //有，返回账户
                                        accountNo = accounts[i][1];
                                        break;//停止继续查找
                                    }
                                    accountNo = accounts[i][1];
                                }
                            }
                        }
                        //设置默认值
                        ArrayList<String> list = spAccount.getDataList();
                        // Reselects the spinner item whose text holds both the chosen account and
                        // that market's name, keeping the current list.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).contains(accountNo) && list.get(i).contains(TradeManager.getMarketName(marketCode))) {
                                spAccount.setDataList(spAccount.getDataList(), i, true);
                                break;
                            }
                        }
                        //证券名称
                        tvName.setText(Functions.nonNull(_tp.getString(0, "1037")));
                    }
                } else if (request == availableCountRequest) {
                    // 获取可用数量返回包
                    if (!_tp.isSuccess()) {
                        promptMessage(_tp.getMessage());
                        return;
                    }
                    if (_tp.getRowCount() > 0) {
                        String count = Functions.nonNull(_tp.getString(0, "1060"));
                        if (TextUtils.isEmpty(count)) {
                            count = "--";
                        }
                        String text;
                        // Drops the decimal part so the text is a plain integer; for example
                        // "3000.00" becomes "3000". The 1/2 and 1/3 buttons parse tvAvailableCount
                        // with Long.parseLong and rely on this. They treat the "--" placeholder as
                        // zero.
                        if (count.contains(".")) {
                            text = count.substring(0, count.indexOf("."));
                        } else {
                            text = count;
                        }
                        tvAvailableCount.setText(text);
                    }
                } else if (request == submitRequest) {
                    // 要约委托
                    if (!_tp.isSuccess()) {
                        //交易错误
                        showResultDialog(_tp.getMessage());
                        return;
                    }
                    // On success the dialog shows the contract number from field 1042 of the first
                    // row.
                    showResultDialog("委托请求提交成功。合同号为：" + _tp.getString(0, "1042"));
                }
            }
        } else {
            // Any non-trade response is treated as a ResponsePacket. Only frames of type 3333 and
            // 2939 are read; others are ignored.
            ResponsePacket r = ((ResponsePacket) response);
            ResponsePacket.ResponseFrame ret = r.getFrame();
            if (ret != null && ret.type == 3333) {
                //请求要约信息返回包
                byte[] data = ret.data;
                if (data != null && data.length > 0) {
                    PacketReader reader = new PacketReader(data);
                    // 小数位数
                    int fixBit = reader.readByte();

                    // The reader must consume every field in wire order, even when the value is
                    // unused, because skipping a read would shift all later fields. The unused
                    // values here and below are read and discarded for that reason.
                    reader.readByte();

                    reader.readVarLong();

                    reader.readString();

                    //证券名称
                    String name = reader.readString();
                    // An empty name or "--" marks the reply as unusable, and the form is left
                    // unchanged.
                    if (TextUtils.isEmpty(name) || "--".equals(name)) {
                        //返回数据无效
                        return;
                    }

                    //证券代码
                    String code = reader.readString();

                    reader.readByte();
                    reader.readVarLong();

                    //要约价格类型
                    int regType = reader.readByte();
                    reader.readLong();

                    //要约截止日
                    long endDate = reader.readLong();
                    // regType decides which of these two longs becomes the offer price: 1 picks
                    // the first, and any other value picks the second.
                    long growCode = reader.readLong();
                    long delegateNum = reader.readLong();
                    reader.readLong();
                    reader.close();

                    //刷新界面
                    //证券名称
                    tvName.setText(name);
                    tvSubjectCode.setText(code);
                    //设置默认证券交易账号
                    selectDefaultAccount();
                    //要约价格
                    if (regType == 1) {
                        // Both candidates are raw integers scaled by fixBit decimal places, read
                        // from the first byte of the reply, and formatPrice turns them into
                        // display text. The same text is copied into etPrice as the default order
                        // price.
                        tvOfferPrice.setText(DisplayUtil.formatPrice(growCode, fixBit));
                        etPrice.setText(DisplayUtil.formatPrice(growCode, fixBit));
                    } else {
                        tvOfferPrice.setText(DisplayUtil.formatPrice(delegateNum, fixBit));
                        etPrice.setText(DisplayUtil.formatPrice(delegateNum, fixBit));
                    }
                    //要约截止日
                    tvEndDate.setText(formatDate(endDate));
                    // The detail frame becomes visible only after a usable reply; clearInputs
                    // hides it again.
                    flInfo.setVisibility(View.VISIBLE);

                    // 重置失败重试次数
                    retryCount = 2;
                    // retryCount is set back to 2 just before this call. So each subject lookup
                    // gets up to two resends after its first try, three attempts in all.
                    requestSubject(code);
                }
            } else if (ret != null && ret.type == 2939) {
                //请求基本信息返回包
                byte[] data = ret.data;
                if (data != null && data.length > 0) {
                    // The 2939 reply is also read by position: a leading string, then the name,
                    // then a run of fixed-width fields. Of those fields, only the type byte at the
                    // end is kept.
                    PacketReader readerZhengquan = new PacketReader(data);
                    readerZhengquan.readString();
                    //证券名称
                    String name = readerZhengquan.readString();
                    readerZhengquan.readByte();
                    readerZhengquan.readByte();
                    readerZhengquan.readShort();
                    readerZhengquan.readInt();
                    readerZhengquan.readInt();
                    readerZhengquan.readInt();
                    readerZhengquan.readInt();
                    readerZhengquan.readInt();
                    readerZhengquan.readByte();

                    readerZhengquan.readInt();
                    //类型
                    int type = readerZhengquan.readByte();

                    readerZhengquan.close();
                    // An empty name leaves any earlier subject text in place.
                    if (!TextUtils.isEmpty(name)) {
                        tvSubject.setText(name);
                    }

                    // Type 3 turns "特A" back into "京A" under the same three conditions that
                    // clearInputs checks for the reverse swap, so the two act as a matched pair.
                    if (type == 3 && AppConfig.isBjsSupported() && !TradeManager.isBjsLabelFixed() && bjsType) { // 北金所特A
                        spAccount.replaceItemText("特A", "京A");
                    }

                }

            }
        }

    }

    /**
     * 格式化日期
     */
    public String formatDate(long date) {
        // Zero means no date and shows as "--". A nonzero value is read as the eight digits
        // yyyyMMdd and rewritten with slashes.
        if (date == 0) {
            return "--";
        }
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date d = sdf.parse(String.valueOf(date));
            // After parsing, the same formatter is switched to the output pattern, so one instance
            // handles both directions.
            sdf.applyLocalizedPattern("yyyy/MM/dd");
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            // A value that does not parse is shown as its raw digits.
            return String.valueOf(date);
        }
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        // Only the subject request is retried, using the code held in its tag. retryCount falls 2,
        // 1, 0, and at 0 the generic network message is shown. Failures of every other request go
        // straight to that message.
        if (subjectRequest == request && retryCount > 0) {
            //如果是请求基本信息，则重试发送
            retryCount--;
            // 再次请求
            requestSubject((String) request.getTag());
        } else {
            promptMessage("网络请求异常，请稍候再试。");
        }
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        // Mirrors netException and shares retryCount with it, so timeouts and network errors
        // together allow two resends per lookup.
        if (subjectRequest == request && retryCount > 0) {
            //如果是请求基本信息，则重试发送
            retryCount--;
            // 再次请求
            requestSubject((String) request.getTag());
        } else {
            promptMessage("网络请求超时，请稍候再试。");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_minus) {
            // 减
            String numberStr = etNumber.getText().toString();
            if (TextUtils.isEmpty(numberStr)) {
                return;
            }
            // Expects etNumber to hold digits only. One lot of 100 is subtracted and the result
            // stops at zero: 250 gives 150, and 50 gives 0 rather than -50.
            long getNumOld = Long.parseLong(numberStr);
            long number = getNumOld - 100;
            if (number < 0) {
                number = 0L;
            }
            etNumber.setText(String.valueOf(number));
            // The new text gets focus with the cursor at its end, so typing continues after the
            // adjustment. The other quantity buttons do the same.
            etNumber.requestFocus();
            etNumber.setSelection(String.valueOf(number).length());
        } else if (v.getId() == R.id.btn_plus) {
            // 加
            String numberStr = etNumber.getText().toString();
            // An empty field counts as 0, so the first press gives 100.
            long getNumOld = 0;
            if (!TextUtils.isEmpty(numberStr)) {
                getNumOld = Long.parseLong(numberStr);
            }
            long number = getNumOld + 100;
            etNumber.setText(String.valueOf(number));
            etNumber.requestFocus();
            etNumber.setSelection(String.valueOf(number).length());
        } else if (v.getId() == R.id.btn_all) {
            // 全部
            String getNumOld = tvAvailableCount.getText().toString();
            etNumber.requestFocus();
            // When no available count is known, "All" writes 0; otherwise it copies the count
            // unchanged.
            if (getNumOld.isEmpty() || "--".equals(getNumOld)) {
                etNumber.setText("0");
                etNumber.setSelection(1);
            } else {
                etNumber.setText(getNumOld);
                etNumber.setSelection(getNumOld.length());
            }
        } else if (v.getId() == R.id.btn_half) {
            // 二分之一
            String getNumOld = tvAvailableCount.getText().toString();
            etNumber.requestFocus();
            if (getNumOld.isEmpty() || "--".equals(getNumOld)) {
                etNumber.setText("0");
                etNumber.setSelection(1);
            } else {
                long number = Long.parseLong(getNumOld);
                // Halves the available count and rounds down to whole lots of 100 through integer
                // division: 1250 / 2 = 625, / 100 = 6, * 100 = 600.
                number = number / 2 / 100 * 100;
                etNumber.setText(String.valueOf(number));
                etNumber.setSelection(String.valueOf(number).length());
            }
        } else if (v.getId() == R.id.btn_third) {
            // 三分之一
            String getNumOld = tvAvailableCount.getText().toString();
            etNumber.requestFocus();
            if (getNumOld.isEmpty() || "--".equals(getNumOld)) {
                etNumber.setText("0");
                etNumber.setSelection(1);
            } else {
                long number = Long.parseLong(getNumOld);
                // Applies the same rounding to a third: 1250 / 3 = 416, / 100 = 4, * 100 = 400.
                // Any count below 300 gives 0.
                number = number / 3 / 100 * 100;
                etNumber.setText(String.valueOf(number));
                etNumber.setSelection(String.valueOf(number).length());
            }
        } else if (v.getId() == R.id.btn_confirm) {
            // 确认
            String code = etCode.getText().toString();
            // Checks run in this order: code, then price (only when its row is shown), then
            // quantity. Each stops at the first empty field with its own message, and the quantity
            // message depends on orderType.
            if (TextUtils.isEmpty(code)) {
                promptMessage("请输入要约代码。");
                return;
            }
            String price = etPrice.getText().toString();
            if (llPrice.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(price)) {
                    promptMessage("请输入委托价格。");
                    return;
                }
            }
            String number = etNumber.getText().toString();
            if (TextUtils.isEmpty(number)) {
                if (this.orderType == 0x1003) {
                    promptMessage("请输入预售数量");
                } else {
                    promptMessage("请输入解除数量");
                }
                return;
            }

            // The summary lists account, code, optional price and quantity, one per line. The
            // quantity label comes from tvNumberLabel, so it matches the mode set in initViews.
            StringBuilder text = new StringBuilder();
            text.append("股东账号:").append(spAccount.getCurrentItem()).append("\n");
            text.append("要约代码:").append(code).append("\n");
            if (llPrice.getVisibility() == View.VISIBLE) {
                text.append("委托价格:").append(price).append("\n");
            }
            text.append(tvNumberLabel.getText().toString()).append(":").append(number).append("\n");
            ConfirmDialog dialog = new ConfirmDialog();
            String title = "确认";
            if (this.orderType == 0x1003) {
                title += "申报";
            } else {
                title += "解除";
            }
            dialog.setTitle(title);
            dialog.setContent(text.toString());
            // The order is sent only from this confirm listener. The cancel button has no
            // listener.
            dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onListener() {
                    //提交要约订单
                    submitOrder();
                }
            });
            dialog.setCancelButton(getResources().getString(R.string.cancel), null);
            dialog.show(getActivity());
        } else if (v.getId() == R.id.btn_choose) {
            // 选择
            MarketVo mMarketVo = new MarketVo("三板要约", true, false, 0);
            mMarketVo.setCurrentChild(0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("market_vo", mMarketVo);
            bundle.putBoolean("isThreeTrade", true);

            Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries a "stock_vo" extra is accepted, whatever its request or result
        // code. clearCode runs first, so the form resets even if the same code is picked again.
        if (data != null) {
            StockVo stockVo = data.getParcelableExtra("stock_vo");
            if (stockVo != null) {
                clearCode();
                // The first two characters of the stock code are dropped before the code goes into
                // the field. A six-character result then starts the lookup through the watcher.
                etCode.setText(stockVo.getCode().substring(2));
            }
        }
    }
}
