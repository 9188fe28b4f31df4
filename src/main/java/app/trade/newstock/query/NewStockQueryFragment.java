/*
 * Shows the account's new-share subscriptions, each with its allotment-number and winning-lot
 * phase, plus a banner saying whether funds must be set aside today. It sends up to three trade
 * queries: a subscription list, an optional same-day winning query, and a funding-gap query that
 * is sent only when the winning query returns rows and a device setting allows it. handleResponse
 * tells the replies apart by comparing each request with the stored request fields. Queries start
 * in initAdapter when the arguments carry gotoFlag, and again whenever the fragment is shown or
 * becomes user-visible. The buttons open transfer, allotment and winning-result screens, and their
 * launch bundles depend on FeatureConfig and the account type.
 */
package app.trade.newstock.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.NewStockData;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;
import com.hjq.shape.view.ShapeButton;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.trade.delegate.main.BaseTradeFragment;
import app.trade.delegate.main.risk.RiskInfo;
import app.trade.delegate.main.risk.RiskInfoLoader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.TipDialog;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 新股中签查询界面
 */
public class NewStockQueryFragment extends BaseTradeFragment implements View.OnClickListener {


    public View rootView;
    public StockAdapter adapter;
    public ListView stockList;
    public Button btnYz, btnPh, btnZq;
    /**
     * Read from the "gotoFlag" argument; only when true does creation itself fire the first
     * queries, otherwise they wait for a visibility callback.
     */
    public boolean gotoFlag;
    public TextView zqTip;
    /**
     * Each request is kept so handleResponse can match a reply to its query by reference; sending
     * again replaces the field, so a reply to an older request matches nothing here and is
     * ignored.
     */
    public TradeRequest yzRequest = null;//中签查询请求
    public TradeRequest newStockRequest = null;//新股查询请求
    public TradeRequest fundRequest = null;//查询资金信息
    /**
     * Read from the "filter" argument; when true, the allotment and winning table screens are
     * opened with Type 2, and the other screen gets the flag as "filter".
     */
    public boolean filterFlag = false;
    public LinearLayout riskTipsLayout;
    public MarqueenText riskTipsText;
    public ShapeButton btnRiskMore;
    /**
     * Only showRiskInfo assigns this, putting an empty RiskInfo in place of a null load result;
     * showRiskDialog reads it for the dialog text.
     */
    public RiskInfo riskInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before the listeners and adapter are set up, since both use the
        // fields bindViews fills; initAdapter may already send requests whose replies write into
        // zqTip and btnYz.
        rootView = inflater.inflate(R.layout.fragment_zqquery, null);
        bindViews();
        setListeners();
        initAdapter();
        return rootView;
    }

    //初始化
    public final void initAdapter() {
        // The adapter is attached before any query goes out, so a subscription reply always has a
        // list to fill.
        adapter = new StockAdapter();
        stockList.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gotoFlag = bundle.getBoolean("gotoFlag", false);
            filterFlag = bundle.getBoolean("filter", false);
            // The winning query is sent only when TradeHelper.hasZqQuery() is true; otherwise the
            // banner is worked out from the subscription reply alone.
            if (gotoFlag) {
                requestNewStockList();
                if (TradeHelper.hasZqQuery()) {
                    requestZqList();
                }
            }
        }
    }

    //绑定View
    public final void bindViews() {
        stockList = (ListView) rootView.findViewById(R.id.zqList);
        zqTip = (TextView) rootView.findViewById(R.id.zqTip);
        btnYz = (Button) rootView.findViewById(R.id.btn_yz);
        btnPh = (Button) rootView.findViewById(R.id.btn_ph);
        btnZq = (Button) rootView.findViewById(R.id.btn_zq);
        riskTipsLayout = (LinearLayout) rootView.findViewById(R.id.ll_risk_tips);
        riskTipsText = (MarqueenText) rootView.findViewById(R.id.tv_risk_tips);
        btnRiskMore = (ShapeButton) rootView.findViewById(R.id.btn_risk_more);
    }

    public final void showRiskInfo() {
        // Loads the notice under key "sgcxjs". With flag 8639 it pops up at once as a dialog;
        // otherwise the scrolling banner shows the content when isShowContent is true and the
        // title when it is false.
        riskInfo = RiskInfoLoader.load("sgcxjs");
        if (null != riskInfo) {
            if (FeatureConfig.getFlag() == 8639) {
                showRiskDialog();
            } else {
                riskTipsLayout.setVisibility(View.VISIBLE);
                if (riskInfo.isShowContent()) {
                    riskTipsText.setText(riskInfo.getContent());
                } else {
                    riskTipsText.setText(riskInfo.getTitle());
                }
            }

        } else {
            // An empty RiskInfo gives later clicks on the tip views something to read in place of
            // null.
            riskInfo = new RiskInfo();
        }

    }

    //绑定监听
    public final void setListeners() {
        btnYz.setOnClickListener(this);
        btnPh.setOnClickListener(this);
        btnZq.setOnClickListener(this);
        riskTipsLayout.setOnClickListener(this);
        btnRiskMore.setOnClickListener(this);
    }

    //股票适配器
    public class StockAdapter extends BaseAdapter {

        /**
         * setItems swaps in the caller's list itself rather than a copy, so the caller should not
         * change it afterwards.
         */
        public List<NewStockData> items = new ArrayList<>();

        public void setItems(List<NewStockData> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable key, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a freshly inflated row stores its child views in its tag, and a
            // recycled row takes them back from there, so findViewById runs once per row view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater(null).inflate(R.layout.xgzq_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.stockName);
                holder.priceText = (TextView) convertView.findViewById(R.id.stockPrice);
                holder.buyText = (TextView) convertView.findViewById(R.id.tv_xgsg);
                holder.phTitleText = (TextView) convertView.findViewById(R.id.tv_xgph);
                holder.phContentText = (TextView) convertView.findViewById(R.id.tv_xgph_content);
                holder.zqTitleText = (TextView) convertView.findViewById(R.id.tv_xgzq);
                holder.zqContentText = (TextView) convertView.findViewById(R.id.tv_xgzq_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position past the end of the list; the recycled view is then
            // returned unchanged.
            if (items != null && items.size() > position) {
                NewStockData item = items.get(position);
                // All phase texts are built up front with formatShortDate, which shortens an
                // eight-character date to its last four as "MM-DD"; other lengths pass through as
                // they are.
                String sgStr = "申购 (" + formatShortDate(item.getBuyTime()) + ") : 已成功申购" + item.getBuyNum() + "股";
                holder.buyText.setText(sgStr);
                holder.buyText.setTextColor(0xff4691ee);
                String phStr1 = "预计在 (" + formatShortDate(item.getPhTime()) + ") 公布配号";
                String phStr2 = "配号 (" + formatShortDate(item.getPhTime()) + ") : 起始配号 : " + item.getPhBegin() + "，配号数量 : " + item.getPhNum();
                String zqStr1 = "预计在 (" + formatShortDate(item.getZqDate()) + ") 可查到券商处返回中签结果";
                String zqStr2 = "中签 (" + formatShortDate(item.getZqDate()) + ") : ";
                String zqStr3 = "恭喜您中签啦！\n" + formatShortDate(item.getZqDate()) + "日16:00前尽快确认好该股的应缴款: " + item.getNeedPay() + "元。如已扣款，请忽略。";
                String zqStr4 = "中签 (" + formatShortDate(item.getZqDate()) + ") : ";
                zqStr4 += "未查询到中签记录！";
                holder.nameText.setText(item.getStockName() + " " + item.getStockCode());
                holder.priceText.setText(item.getBuyPrice());
                // The phase flag comes from field 6196 of the subscription reply. An empty flag
                // clears the phase titles, and for a recycled row that also removes old text.
                String kind = item.getNewStockTip();
                // With an empty flag only the name and price are set, and the phase views are
                // cleared.
                if (TextUtils.isEmpty(kind)) {
                    holder.phTitleText.setText("");
                    holder.zqTitleText.setText("");
                    holder.zqContentText.setVisibility(View.GONE);
                    return convertView;
                }
                // The flag must be numeric. Case 0 shows both expected dates in grey. Case 1 shows
                // the allotment range in blue while the result is still pending. Case 2 shows the
                // allotment and the outcome. Any other value leaves the phase views as they were.
                int k = Integer.valueOf(kind);

                if (k == 0) {//未配号未中签
                    //不能配号或者中签的情况
                    holder.phTitleText.setText(phStr1);
                    holder.phTitleText.setTextColor(0xff333333);
                    holder.zqTitleText.setText(zqStr1);
                    holder.zqTitleText.setTextColor(0xff333333);
                    holder.zqContentText.setVisibility(View.GONE);
                } else if (k == 1) {
                    holder.phTitleText.setText(phStr2);
                    holder.phTitleText.setTextColor(0xff4691ee);
                    holder.zqTitleText.setText(zqStr1);
                    holder.zqTitleText.setTextColor(0xff333333);
                    holder.zqContentText.setVisibility(View.GONE);
                } else if (k == 2) {//已配号，已出中签结果
                    holder.phTitleText.setText(phStr2);
                    holder.phTitleText.setTextColor(0xff4691ee);
                    // The count was stored after NumberUtil.formatNumber and is parsed back here;
                    // only a positive count shows the red congratulation with the amount due, and
                    // zero or blank shows the blue no-record line.
                    if (!TextUtils.isEmpty(item.getZqNum()) && Functions.parseFloat(item.getZqNum()) > 0) {
                        holder.zqTitleText.setText(zqStr2);
                        holder.zqTitleText.setTextColor(getResources().getColor(R.color.red));
                        holder.zqContentText.setText(zqStr3);
                        holder.zqContentText.setTextColor(getResources().getColor(R.color.red));
                        holder.zqContentText.setVisibility(View.VISIBLE);
                    } else {
                        holder.zqTitleText.setText(zqStr4);
                        holder.zqTitleText.setTextColor(0xff4691ee);
                        holder.zqContentText.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

    }

    /**
     * Caches one row's views in the row's tag. phContentText is looked up in getView, but no text
     * is set on it there.
     */
    public class ViewHolder {
        /**
         * 股票名称
         */
        public TextView nameText;
        /**
         * 股票价格
         */
        public TextView priceText;
        /**
         * 申购
         */
        public TextView buyText;
        /**
         * 配号
         */
        public TextView phTitleText;
        /**
         * 中签
         */
        public TextView zqTitleText;
        /**
         * 配号内容
         */
        public TextView phContentText;
        /**
         * 中签内容
         */
        public TextView zqContentText;
    }

    @Override
    public void onClick(View v) {
        // The transfer button opens the bank transfer menu and records event 1353.
        if (v.getId() == R.id.btn_yz) {
            openActivity(TransferMenuNew.class);
            Functions.recordEvent("", 1353);
        } else if (v.getId() == R.id.btn_ph) {
            // In table mode the request id depends on whether the account type is 0. Type is 2
            // when filtering; otherwise it is the "type" argument, or -1 when that key is absent,
            // and it is left out entirely when there are no arguments.
            if (FeatureConfig.useTableQuery()) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", getString(R.string.TradeQueryMenu_PH));
                if (TradeHelper.accountType == 0) {
                    bundle.putInt("RequestID", 11148);
                } else {
                    bundle.putInt("RequestID", 12510);
                }
                if (filterFlag) {
                    bundle.putInt("Type", 2);
                } else {
                    Bundle args1 = getArguments();
                    if (args1 != null) {
                        int type = args1.getInt("type", -1);
                        bundle.putInt("Type", type);
                    }
                }

                openActivity(TradeTableBaseActivity.class, bundle);
            } else {
                // Otherwise the screen is opened with mark_type 4353 and lower-case keys, passing
                // the filter flag and any "type" argument on.
                Bundle bundle = new Bundle();
                bundle.putString("name_Mark", getString(R.string.TradeQueryMenu_PH));
                bundle.putInt("mark_type", 4353);
                bundle.putBoolean("filter", filterFlag);
                Bundle args = getArguments();
                if (args != null) {
                    int type = args.getInt("type", -1);
                    bundle.putInt("type", type);
                }
                openActivity(NewStockFragmentActivity2.class, bundle);
            }
        } else if (v.getId() == R.id.btn_zq) {
            // For the winning screen, Type is 2 when filtering and 1 otherwise, and the request id
            // again depends on whether the account type is 0.
            if (FeatureConfig.useTableQuery()) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", getString(R.string.TradeQueryMenu_ZQ));
                if (filterFlag) {
                    bundle.putInt("Type", 2);
                } else {
                    bundle.putInt("Type", 1);
                }
                if (TradeHelper.accountType == 0) {
                    bundle.putInt("RequestID", 12024);
                } else {
                    bundle.putInt("RequestID", 12522);
                }

                openActivity(TradeTableBaseActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("name_Mark", getString(R.string.TradeQueryMenu_ZQ));
                bundle.putBoolean("filter", filterFlag);
                bundle.putInt("mark_type", 4354);
                openActivity(NewStockFragmentActivity2.class, bundle);
            }
        } else if (v.getId() == R.id.btn_risk_more) {
            showRiskDialog();
        } else if (v.getId() == R.id.ll_risk_tips) {
            showRiskDialog();
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // The base class handles the reply first; a null reply then stops here.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Every reply is read as a PacketResponse and parsed as a table; the rows are then read
        // with getRowCount and getString(row, field).
        PacketResponse packetResponse = (PacketResponse) response;
        TradePacket packet = TradePacket.parse(packetResponse.getPacket().getData());
        if (request == newStockRequest) {
            if (packet.isSuccess()) {
                int len = packet.getRowCount();
                List<NewStockData> items = new ArrayList<>();
                // Sums field 6134 over rows whose field 1060 is positive, skipping zero amounts.
                // For example, rows with 1060 = 1000 and 0 and 6134 = "12345.00" and "88" give
                // 12345.00, because the second row has no winning count.
                BigDecimal needPayFund = BigDecimal.ZERO;
                for (int i = 0; i < len; i++) {
                    NewStockData item = new NewStockData();
                    item.setStockCode(Functions.trimNull(packet.getString(i, "1036")));
                    item.setStockName(Functions.trimNull(packet.getString(i, "1037")));
                    item.setBuyTime(Functions.trimNull(packet.getString(i, "1285")));
                    item.setBuyPrice(Functions.trimNull(packet.getString(i, "1116")));
                    // The share counts are stored after NumberUtil.formatNumber; the sum below
                    // reads the raw field values instead.
                    item.setBuyNum("" + NumberUtil.formatNumber(Functions.trimNull(packet.getString(i, "1047"))));
                    item.setPhTime(Functions.trimNull(packet.getString(i, "1056")));
                    item.setPhBegin(Functions.trimNull(packet.getString(i, "1057")));
                    item.setPhNum(Functions.trimNull(packet.getString(i, "1058")));
                    item.setZqDate(Functions.trimNull(packet.getString(i, "1279")));
                    item.setZqNum("" + NumberUtil.formatNumber(Functions.trimNull(packet.getString(i, "1060"))));
                    item.setNeedPay(Functions.trimNull(packet.getString(i, "6134")));
                    item.setCanUseMoney(Functions.trimNull(packet.getString(i, "1078")));
                    item.setNewStockTip(Functions.trimNull(packet.getString(i, "6196")));//配号标志
                    item.setIsTradeDay(Functions.trimNull(packet.getString(i, "6197")));
                    items.add(item);

                    //判断中签有需要计算的 中签股票
                    if (Functions.parseFloat(packet.getString(i, "1060")) > 0) {
                        String pay = packet.getString(i, "6134");
                        if (Functions.parseFloat(pay) != 0) {
                            needPayFund = needPayFund.add(new BigDecimal(pay));
                        }
                    }
                }

                // Without a separate winning query, this reply drives the banner and the transfer
                // button; with one, the yzRequest reply does that instead.
                if (!TradeHelper.hasZqQuery()) {
                    if (needPayFund.signum() != 0) {
                        zqTip.setText("今天有新股中签了！请在16:00前准备可用资金" + needPayFund.toPlainString() + "元。");
                        btnYz.setVisibility(View.VISIBLE);
                        if (FeatureConfig.isRiskTipEnabled()) {
                            //显示周知
                            showRiskInfo();
                        }
                    } else {
                        zqTip.setText("今日无中签新股，不需要预留可用资金");
                        btnYz.setVisibility(View.GONE);
                    }
                }
                // Sorted newest buy time first before display; a failed reply only shows the
                // server message and keeps the old list.
                Collections.sort(items, BUY_TIME_COMPARATOR);
                adapter.setItems(items);
            } else {
                showMessage(packet.getMessage());
            }
        } else if (request == yzRequest) {
            if (packet.isSuccess()) {
                // Any row in today's winning query means a share was won today. A failed reply
                // changes nothing.
                if(packet.getRowCount() > 0) {
                    zqTip.setText("今天有新股中签啦！请确保缴款资金充足。");
                    btnYz.setVisibility(View.VISIBLE);
                    // The funding detail is fetched only when the device setting allows; its reply
                    // replaces the banner text set just above.
                    if (DeviceUtils.isFundTipEnabled()) {
                        requestFundInfo();
                    }
                    if (FeatureConfig.isRiskTipEnabled()) {
                        //显示周知
                        showRiskInfo();
                    }

                }else{
                    zqTip.setText("今日无中签新股，不需要预留可用资金");
                    btnYz.setVisibility(View.GONE);
                }

            }
        } else if(request == fundRequest) {
            // The gap amount (field 6135) is taken only from row 0 and only when positive.
            // Positive 6134 values are summed over all rows. The earliest 1761 date is kept by
            // comparing the values as numbers, and unparsable entries are skipped by the empty
            // catch.
            if (packet.isSuccess()) {
                int len = packet.getRowCount();
                BigDecimal needPayFundDecimal = new BigDecimal("0");
                BigDecimal needPrepayFundDecimal = new BigDecimal("0");
                BigDecimal bigDecimal = null;
                for (int i = 0; i < len; i++) {
                    //判断补充的有需要计算的
                    String buFund = packet.getString(i, "6135");
                    if (Functions.parseFloat(buFund) > 0) {
                        if (i == 0) {//缺口资金只取第一条
                            needPayFundDecimal = new BigDecimal(buFund);
                        }
                    }
                    //判断中签有需要计算的 中签股票
                    String needPayFund = packet.getString(i, "6134");
                    if (Functions.parseFloat(needPayFund) > 0) {
                        needPrepayFundDecimal = needPrepayFundDecimal.add(new BigDecimal(needPayFund));
                    }
                    //日期，取最早的一个
                    try {
                        if (!TextUtils.isEmpty(packet.getString(i, "1761"))) {
                            if (bigDecimal == null) {
                                bigDecimal = new BigDecimal(packet.getString(i, "1761"));
                            } else {
                                bigDecimal = bigDecimal.min(new BigDecimal(packet.getString(i, "1761")));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Both sums are rounded up to cents, so 1234.561 becomes 1234.57.
                BigDecimal needPayFundDecimal1 = needPayFundDecimal.setScale(2, RoundingMode.UP);
                BigDecimal needPrepayFundDecimal1 = needPrepayFundDecimal.setScale(2, RoundingMode.UP);

                // With no gap, the banner keeps the text from the winning query.
                if (needPayFundDecimal1.doubleValue() <= 0) {
                    return;
                }
                SimpleDateFormat dateFormatInput = new SimpleDateFormat("yyyyMMdd");
                try {

                    // The earliest date is parsed as yyyyMMdd and rewritten in Chinese form. When
                    // no date was found or it does not parse, the catch writes the same sentence
                    // using the raw number or an empty string. The transfer button is shown either
                    // way.
                    Date date = dateFormatInput.parse(bigDecimal.toString());

                    SimpleDateFormat dateFormatOutput = new SimpleDateFormat("yyyy年MM月dd日");

                    String dateStr = dateFormatOutput.format(date);

                    zqTip.setText(String.format("请确保%s 16点前补充%s元（缺口资金），保障可用缴款资金大于%s元（中签资金），防止资金不足缴款失败影响您的后续申购。", dateStr, needPayFundDecimal1.toString(), needPrepayFundDecimal1.toString()));
                } catch (Exception e) {
                    zqTip.setText(String.format("请确保%s 16点前补充%s元（缺口资金），保障可用缴款资金大于%s元（中签资金），防止资金不足缴款失败影响您的后续申购。", bigDecimal == null ? "" : bigDecimal.toString(), needPayFundDecimal1.toString(), needPrepayFundDecimal1.toString()));
                } finally {
                    btnYz.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //查询中签
    public void requestZqList() {
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        // Account type 1 uses 12522 and any other type uses 12024, matching the ids the winning
        // button passes for table mode. The query covers today only, because both date fields get
        // TradeHelper.getDate(0).
        int transid = TradeHelper.accountType == 1 ? 12522 : 12024;
        TradePacket packet = TradeHelper.createPacket(String.valueOf(transid));
        packet.setInt("1206", 0);
        packet.setInt("1277", 20);
        packet.setString("1026", "");
        packet.setString("1022", TradeHelper.getDate(0));
        packet.setString("1023", TradeHelper.getDate(0));
        packet.setString("6306", "1");
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(packet.getData());
        yzRequest = new TradeRequest(requestPackets);
        registRequestListener(yzRequest);
        sendRequest(yzRequest, true);
    }

    /**
     * Sent only from the winning-query reply; the reply is handled in the fundRequest branch of
     * handleResponse.
     */
    public final void requestFundInfo() {
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        // Account type 1 uses 12940 and any other type uses 12926; as with the winning query, both
        // date fields get today's date.
        int transid = TradeHelper.accountType == 1 ? 12940 : 12926;
        TradePacket packet = TradeHelper.createPacket(String.valueOf(transid));
        packet.setString("1206", "");
        packet.setString("1277", "");
        packet.setString("6133", "");
        packet.setString("1022", TradeHelper.getDate(0));
        packet.setString("1023", TradeHelper.getDate(0));
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(packet.getData());
        fundRequest = new TradeRequest(requestPackets);
        registRequestListener(fundRequest);
        sendRequest(fundRequest);
    }

    //查看新股
    public void requestNewStockList() {
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        // Field 1552 is set to "0" or "1" for account types 0 and 1; any other type sends the
        // packet without it.
        int transId = TradeHelper.accountType == 1 ? 18418 : 18416;
        TradePacket packet = TradeHelper.createPacket(String.valueOf(transId));
        if (TradeHelper.accountType == 0) {
            packet.setString("1552", "0");
        } else if (TradeHelper.accountType == 1) {
            packet.setString("1552", "1");
        }
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(packet.getData());
        newStockRequest = new TradeRequest(requestPackets);
        registRequestListener(newStockRequest);
        sendRequest(newStockRequest, true);
    }


    /**
     * @Description:时间降序
     */
    public static final Comparator<NewStockData> BUY_TIME_COMPARATOR = new Comparator<NewStockData>() {
        // Sorts by buy time, newest first, because o2 is compared with o1. A null item or one with
        // a null buy time is put before the item it is compared with.
        @Override
        public int compare(NewStockData o1, NewStockData o2) {
            if (o1 == null || o1.getBuyTime() == null) {
                return -1;
            }
            if (o2 == null || o2.getBuyTime() == null) {
                return 1;
            }
            return Functions.compareValue(o2.getBuyTime(), o1.getBuyTime()).intValue();
        }
    };

    /**
     * Only eight-character strings are shortened, keeping characters 4 to 8 as "xx-xx" so that
     * "ABCDEFGH" becomes "EF-GH"; null or any other length comes back unchanged.
     */
    public final String formatShortDate(String str) {
        if (str != null && str.length() == 8) {
            return str.substring(4, 6) + "-" + str.substring(6, 8);
        }
        return str;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestNewStockList();
            if (TradeHelper.hasZqQuery()) {
                requestZqList();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestNewStockList();
            if (TradeHelper.hasZqQuery()) {
                requestZqList();
            }
        }

    }

    /**
     * Content-type notices open a BaseDialog with title and content, and others open a TipDialog
     * built from the content. With flag 8665 the confirm button gets a fixed agreement label in
     * place of the confirm string.
     */
    public final void showRiskDialog() {
        if (riskInfo.isShowContent()) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(riskInfo.getTitle());
            baseDialog.setContent(riskInfo.getContent());
            baseDialog.setPositiveButton(FeatureConfig.getFlag() == 8665 ? "已知晓并同意" : getString(R.string.confirm), null);
            baseDialog.showFrom(getActivity());
        } else {
            BaseDialog baseDialog = new TipDialog(riskInfo.getContent());
            baseDialog.setTitle(riskInfo.getTitle());
            baseDialog.setPositiveButton(FeatureConfig.getFlag() == 8665 ? "已知晓并同意" : getString(R.string.confirm), null);
            baseDialog.showFrom(getActivity());
        }
    }
}
