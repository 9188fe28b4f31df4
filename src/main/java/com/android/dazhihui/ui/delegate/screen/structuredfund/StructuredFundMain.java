/*
 * Shows a structured-fund holdings table under an account funds header, and sends the user from
 * menu buttons or a tapped row to trading, split, merge, subscribe, redeem and quote screens.
 * findViews sends a funds request; a valid reply fills the available and withdrawable amounts and
 * then calls requestData(true). When table rows arrive, onRowsParsed reorders them, resets the
 * totals and rebuilds fundRows, the per-row string arrays that the split, merge and quote actions
 * read by index. formatCellValue adds each cell's 1065 and 1064 values into the totals, and
 * processRows writes those totals to the header. A row tap opens one reusable popup whose labels
 * and actions depend on the row's 1021 and 6116 fields.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StructuredFundMain extends TradeTableBaseFragment implements View.OnClickListener{

    /**
     * Fields read into each fundRows array, in this order. The indexes put into bundles (codePos
     * 3, codeNamePos 4, accountTypePos 5, motherCodePos 1, motherNamePos 2, havePos 8,
     * accountCodePos 0) point into this order, as do the [1], [4] and [6] reads in this class, so
     * reordering the array changes what every consumer receives.
     */
    private String[] columnIds = {"1019","6111","6128","1090","1091","1021","6116","1065","1060","1064"};
    private LinearLayout buyMenu;
    private LinearLayout sellMenu;
    private LinearLayout cancelMenu;
    private LinearLayout queryMenu;
    private LinearLayout mergeMenu;
    private LinearLayout splitMenu;
    private LinearLayout subscribeMenu;
    private LinearLayout redeemMenu;
    private Vector<String[]> fundRows; // 每行持仓按columnIds取出的字段
    private TextView canUsedMoneyText; // 可用金额
    private TextView canGetMoneyText; // 可取金额
    /**
     * Never reassigned here, so every screen started from this class receives typefund true.
     */
    private Boolean typeFund = true;
    private PopupWindow quickEntrustPopup = null; // 点击可快速交易的弹窗
    /**
     * Negative distance the table was scrolled up to fit the popup under the last row, and zero
     * otherwise; the dismiss listener undoes that scroll and clears it.
     */
    private int pendingScroll; // 使弹窗可见时的滚动高度
    /**
     * Kept so handleResponse can tell the funds reply apart from other responses by identity.
     */
    private TradeRequest fundRequest = null;// 资金请求
    //总市值
    private TextView totalFundText; // 总市值
    /**
     * Reset in onRowsParsed, added to per cell in formatCellValue and shown by processRows;
     * totalProfit goes through the same cycle.
     */
    protected float totalValue = 0.0f;
    //总盈亏
    private TextView totalBalanceText; // 总盈亏
    protected float totalProfit = 0.0f;

    @Override
    public void setupLayout() {
        // Inflated without a parent and handed to addContentViewFull before bindViews, which needs
        // the inflated tree to find its child views.
        View root = LayoutInflater.from(getActivity()).inflate(
                R.layout.trade_structured_fund_capital, null);
        addContentViewFull(root);
        bindViews(root);
    }

    // 初始化各控件
    private void bindViews(View root){
        totalFundText = (TextView) root.findViewById(R.id.total_fund);
        totalBalanceText = (TextView) root.findViewById(R.id.total_balance);
        canUsedMoneyText = (TextView) root.findViewById(R.id.can_used_money);
        canGetMoneyText = (TextView) root.findViewById(R.id.can_get_money);

        buyMenu = (LinearLayout) root.findViewById(R.id.fund_menu_mairu);
        sellMenu = (LinearLayout) root.findViewById(R.id.fund_menu_maichu);
        cancelMenu = (LinearLayout) root.findViewById(R.id.fund_menu_chedan);
        queryMenu = (LinearLayout) root.findViewById(R.id.fund_menu_chaxun);
        mergeMenu = (LinearLayout) root.findViewById(R.id.fund_menu_hebing_structured);
        splitMenu = (LinearLayout) root.findViewById(R.id.fund_menu_chaifen_structured);
        subscribeMenu = (LinearLayout) root.findViewById(R.id.fund_menu_shengou_structured);
        redeemMenu = (LinearLayout) root.findViewById(R.id.fund_menu_shuhui_structured);

        // On channel 8606 the captions of value_fund and yingkui_fund are replaced with 市值 and 盈亏.
        if(AppConfig.getChannelId() == 8606){
            ((TextView)root.findViewById(R.id.value_fund)).setText("市值");
            ((TextView)root.findViewById(R.id.yingkui_fund)).setText("盈亏");
        }
        // On channel 8659 the subscribe entry is hidden, and llEmpty is made invisible rather than
        // gone, so it still takes up its space in the layout.
        if(AppConfig.getChannelId() == 8659){
            subscribeMenu.setVisibility(View.GONE);
            root.findViewById(R.id.llEmpty).setVisibility(View.INVISIBLE);
        }
        buyMenu.setOnClickListener(this);
        sellMenu.setOnClickListener(this);
        cancelMenu.setOnClickListener(this);
        queryMenu.setOnClickListener(this);
        mergeMenu.setOnClickListener(this);
        splitMenu.setOnClickListener(this);
        subscribeMenu.setOnClickListener(this);
        redeemMenu.setOnClickListener(this);
        // Created here, so fundRows exists before any row is parsed or any menu tap reads it.
        fundRows = new Vector<String[]>();
    }

    @Override
    public TradePacket preprocessResponse(TradePacket packet) {
        // Returns the same packet with four extra fields set, 2315 to "0" and the other three
        // empty, through chained put calls.
        return packet.put("1206", "").put("1277", "").put("1972", "").put("2315", "0");
    }

    // 点击弹出快速交易列表
    @Override
    public void onRowClick(TableLayoutGroup.RowData rowData, final int row, String[] columnIds, String[] columnValues) {
        showQuickEntrust(row);
    }

    private void showQuickEntrust(final int row) {
        LinearLayout fcLayout;
        TextView fcText;
        ImageView fcIcon;
        LinearLayout caiLayout;
        TextView caiText;
        ImageView caiIcon;
        LinearLayout shenLayout;
        TextView shenText;
        ImageView shenIcon;
        LinearLayout hqLayout;
        TextView hqText;
        ImageView hqIcon;
        // The popup and its views are built only on the first tap. The child views are stored as
        // tags on the content view under their own ids, so later taps can fetch them without
        // searching the tree again.
        if (quickEntrustPopup == null) {
            quickEntrustPopup = new PopupWindow(getActivity());

            final LinearLayout popView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.trade_structured_fund_quick_entrust_layout, null);

            shenLayout = (LinearLayout) popView.findViewById(R.id.ll_buy);
            caiLayout = (LinearLayout) popView.findViewById(R.id.ll_sell);
            fcLayout = (LinearLayout) popView.findViewById(R.id.ll_fc);
            hqLayout = (LinearLayout) popView.findViewById(R.id.ll_hq);

            shenText = (TextView) popView.findViewById(R.id.tv_buy);
            caiText = (TextView) popView.findViewById(R.id.tv_sell);
            fcText = (TextView) popView.findViewById(R.id.tv_fc);
            hqText = (TextView) popView.findViewById(R.id.tv_hq);

            shenIcon = (ImageView) popView.findViewById(R.id.iv_buy);
            caiIcon = (ImageView) popView.findViewById(R.id.iv_sell);
            fcIcon = (ImageView) popView.findViewById(R.id.iv_fc);
            hqIcon = (ImageView) popView.findViewById(R.id.iv_hq);

            popView.setTag(R.id.ll_buy, shenLayout);
            popView.setTag(R.id.ll_sell, caiLayout);
            popView.setTag(R.id.ll_fc, fcLayout);
            popView.setTag(R.id.ll_hq, hqLayout);

            popView.setTag(R.id.tv_buy, shenText);
            popView.setTag(R.id.tv_sell, caiText);
            popView.setTag(R.id.tv_fc, fcText);
            popView.setTag(R.id.tv_hq, hqText);

            popView.setTag(R.id.iv_buy, shenIcon);
            popView.setTag(R.id.iv_sell, caiIcon);
            popView.setTag(R.id.iv_fc, fcIcon);
            popView.setTag(R.id.iv_hq, hqIcon);
            quickEntrustPopup.setContentView(popView);
            // An empty BitmapDrawable background is set together with outside-touchable and
            // focusable, so touches outside the popup can dismiss it.
            quickEntrustPopup.setBackgroundDrawable(new BitmapDrawable());

            /** 设置弹出框宽高 */
            // 弹出框宽度
            quickEntrustPopup.setWidth(tableLayout.getWidth());
            // 弹出框高度
            quickEntrustPopup.setHeight(tableLayout.getContentHeight() + 30);
            quickEntrustPopup.setOutsideTouchable(true);
            quickEntrustPopup.setFocusable(true);
            quickEntrustPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the scroll made for the last row: pendingScroll is negative, so
                    // scrolling by its negation moves the content back. It is then zeroed, so the
                    // next dismissal does not scroll.
                    if (pendingScroll != 0) {
                        tableLayout.scrollContentBy(0, -pendingScroll);
                        pendingScroll = 0;
                    }
                    tableLayout.invalidate();
                }
            });
        } else {
            // On this reuse path the popup keeps the width and height it got on the first tap;
            // only the tagged views are fetched, so they can be relabeled below.
            final LinearLayout popView = (LinearLayout) quickEntrustPopup
                    .getContentView();
            shenLayout = (LinearLayout) popView.getTag(R.id.ll_buy);
            caiLayout = (LinearLayout) popView.getTag(R.id.ll_sell);
            fcLayout = (LinearLayout) popView.getTag(R.id.ll_fc);
            hqLayout = (LinearLayout) popView.getTag(R.id.ll_hq);

            shenText = (TextView) popView.getTag(R.id.tv_buy);
            caiText = (TextView) popView.getTag(R.id.tv_sell);
            fcText = (TextView) popView.getTag(R.id.tv_fc);
            hqText = (TextView) popView.getTag(R.id.tv_hq);

            shenIcon = (ImageView) popView.getTag(R.id.iv_buy);
            caiIcon = (ImageView) popView.getTag(R.id.iv_sell);
            fcIcon = (ImageView) popView.getTag(R.id.iv_fc);
            hqIcon = (ImageView) popView.getTag(R.id.iv_hq);
        }

        // The popup's own fields come from the table's row data, while the split, merge and quote
        // branches read fundRows at the same row index. This relies on fundRows having been built
        // in the same order as the displayed rows.
        final Hashtable<String, String> data = getRowData(row);
        // The type (1021) and status (6116) values choose both the popup labels and what each item
        // does.
        final String type = Functions.nonNull(data.get("1021"));
        final String status = Functions.nonNull(data.get("6116"));

        // 点击事件
        android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                int id = v.getId();
                // Read inside the handler, so each tap uses the data of the row this listener was
                // built for; a new listener is built and attached on every showQuickEntrust call.
                String scode = Functions.nonNull(data.get("1090"));
                String saccount = Functions.nonNull(data.get("1019"));
                // For the first item, type 2 with status 1 opens subscription (tag shengou). The
                // other condition groups as (type 3 and status 1) or status 2 or status 3, and it
                // opens the common trading screen with type 0 and no account.
                if (id == R.id.ll_buy) {
                    if(type.equals("2") && status.equals("1")){
                        bundle.putString("scode", scode);
                        bundle.putString("tag", "shengou");
                        startScreen(StructuredFundShengouOrShuhui.class, bundle);
                    }else if(type.equals("3") && status.equals("1") || status.equals("2") || status.equals("3")){
                        bundle.putString("scode", scode);
                        bundle.putInt("type", 0);
                        bundle.putBoolean("typefund", typeFund);
                        startScreen(StructuredFundCommonActivity.class, bundle);
                    }
                } else if (id == R.id.ll_sell) {
                    // The second item mirrors the first: redemption (tag shuhui) for type 2 with
                    // status 1, otherwise the common screen with type 1 and the row's 1019 value
                    // as saccount.
                    if(type.equals("2") && status.equals("1")){
                        bundle.putString("scode", scode);
                        bundle.putString("tag", "shuhui");
                        startScreen(StructuredFundShengouOrShuhui.class, bundle);
                    }else if(type.equals("3") && status.equals("1") || status.equals("2") || status.equals("3")){
                        bundle.putString("scode", scode);
                        bundle.putString("saccount", saccount);
                        bundle.putInt("type", 1);
                        bundle.putBoolean("typefund", typeFund);
                        startScreen(StructuredFundCommonActivity.class, bundle);
                    }
                }else if (id == R.id.ll_fc) {
                    Vector<String[]> fundMother;
                    // Status-1 rows of type 2 or 3 lead to splitting. Both the status-1 list
                    // (fundmother) and the other rows (fundson) are sorted by code and passed with
                    // the column indexes that match columnIds.
                    if(type.equals("2") && status.equals("1") || type.equals("3") && status.equals("1")){// 获取母基金
                        fundMother = filterMarkedRows(fundRows);
                        Collections.sort(fundMother, codeComparator); // 排序
                        bundle.putSerializable("fundmother",fundMother);
                        //获取子基金
                        fundMother = filterNormalRows(fundRows);
                        Collections.sort(fundMother, codeComparator); // 排序
                        bundle.putSerializable("fundson",fundMother);
                        bundle.putInt("codePos", 3);
                        bundle.putInt("codeNamePos", 4);
                        bundle.putInt("accountTypePos", 5);
                        bundle.putInt("motherCodePos", 1);
                        bundle.putInt("motherNamePos", 2);
                        bundle.putInt("havePos", 8);
                        bundle.putInt("accountCodePos", 0);
                        // Index 1 is the tapped row's 6111 value, passed as scodeMother.
                        bundle.putString("scodeMother",fundRows.get(row)[1]);// 母基金
                        bundle.putString("tag", "chaifen");
                        startScreen(StructuredFundSplitOrMerge.class, bundle);
                    }else if(status.equals("2") || status.equals("3")){
                        fundMother = filterNormalRows(fundRows);
                        Collections.sort(fundMother, codeComparator); // 排序
                        bundle.putSerializable("fundson",fundMother);
                        bundle.putInt("codePos", 3);
                        bundle.putInt("codeNamePos", 4);
                        bundle.putInt("accountTypePos", 5);
                        bundle.putInt("motherCodePos", 1);
                        bundle.putInt("motherNamePos", 2);
                        bundle.putInt("havePos", 8);
                        bundle.putInt("accountCodePos", 0);
                        bundle.putString("scodeMother",fundRows.get(row)[1]);// 母基金
                        bundle.putString("tag", "hebing");
                        startScreen(StructuredFundSplitOrMerge.class, bundle);
                    }

                } else if (id == R.id.ll_hq) {
                    String name;
                    // The shared stock list is cleared and given just this fund, at index 0,
                    // before the chart screen opens.
                    AppManager.getInstance().getStockList().clear();
                    String scodenew = scode;
                    name = fundRows.get(row)[4];
                    // The market prefix comes from the type: 3 gives SH and 2 gives SZ, so code
                    // 150001 with type 3 becomes SH150001. Any other type leaves the code bare.
                    if(type.equals("3")){
                        scodenew = "SH" + scodenew;
                    }else if(type.equals("2")){
                        scodenew = "SZ" + scodenew;
                    }
                    StockVo stock = new StockVo(name, scodenew,1, false);
                    AppManager.getInstance().addStock(stock);
                    AppManager.getInstance().setStockIndex(0);
                    bundle.putParcelable("stock_vo",stock);
                    startScreen(StockChartScreen.class, bundle);
                }
                // Every branch ends here, so any tap on an item closes the popup, including taps
                // on a row that matched no case.
                if (quickEntrustPopup != null)
                    quickEntrustPopup.dismiss();
            }
        };

        // Labels follow the same three cases as the listener. Because the popup is reused, only
        // the type 2 status 1 case hides the quote item, and the other two cases show it again. A
        // row that matches none of the cases keeps the labels from the previous tap.
        if(type.equals("2")
                && status.equals("1")) {
            hqLayout.setVisibility(View.GONE);
            shenText.setText("申购");
            shenIcon.setBackgroundResource(R.drawable.fund_gou);

            caiText.setText("赎回");
            caiIcon.setBackgroundResource(R.drawable.fund_shu);

            fcText.setText("分拆");
            fcIcon.setBackgroundResource(R.drawable.fund_chai);
        }else if (type.equals("3")
                && status.equals("1")) {
            shenText.setText("买入");
            shenIcon.setBackgroundResource(R.drawable.wt_buy);

            caiText.setText("卖出");
            caiIcon.setBackgroundResource(R.drawable.wt_sell);

            fcText.setText("分拆");
            fcIcon.setBackgroundResource(R.drawable.fund_chai);

            hqText.setText("行情");
            hqIcon.setBackgroundResource(R.drawable.wt_hq);

            hqLayout.setVisibility(View.VISIBLE);

        } else if(status.equals("2") || status.equals("3")){
            shenText.setText("买入");
            shenIcon.setBackgroundResource(R.drawable.wt_buy);

            caiText.setText("卖出");
            caiIcon.setBackgroundResource(R.drawable.wt_sell);

            fcText.setText("合并");
            fcIcon.setBackgroundResource(R.drawable.fund_he);

            hqText.setText("行情");
            hqIcon.setBackgroundResource(R.drawable.wt_hq);

            hqLayout.setVisibility(View.VISIBLE);
        }

        shenLayout.setOnClickListener(listener);
        caiLayout.setOnClickListener(listener);
        fcLayout.setOnClickListener(listener);
        hqLayout.setOnClickListener(listener);

        // rowY is the bottom of the tapped row: the row height times (row + 1), plus the table's
        // scroll value.
        int rowY = (tableLayout.getContentHeight() * (row + 1) + tableLayout.getScrllY());

        // remained is the space between that row's bottom and the table's bottom. Example: height
        // 800, header 50, row height 60, no scroll, last row 12 gives rowY 780 and remained -30.
        // The content then scrolls by -90, pendingScroll becomes -90 and remained is set to 60.
        // The popup is dropped from the table's bottom edge with a y offset of -remained-30, which
        // is -90 here.
        int remained = tableLayout.getHeight() - tableLayout.getHeaderHeight() - rowY;
        int popViewHeight = tableLayout.getContentHeight();
        if (remained < popViewHeight) {
            // 空间不足时将内容向上滚动，最后一行时记录滚动距离以便弹窗关闭后恢复
            if(row == tableLayout.getDataModel().size()-1){
                pendingScroll = remained-popViewHeight;
            }
            tableLayout.scrollContentBy(0, remained-popViewHeight);
            tableLayout.invalidate();
            remained = popViewHeight;

        }
        // 使弹出框正好显示在点击的行下
        quickEntrustPopup.showAsDropDown(tableLayout, 0, -remained-30);
    }

    @Override
    public void setupStockOptions() {
        // Delegates to findViews, so the funds request goes out whenever the base class sets up
        // stock options.
        findViews();
    }

    public void findViews() {
        // Without a trade login nothing is sent. requestData is called only from the funds reply,
        // so it is not reached either.
        if (!TradeManager.isLoggedIn())
            return;
        // Funds query 11104 with fields 1028 and 1234 set to "0"; the request is stored so the
        // reply can be matched by identity.
        TradePacket tp = TradeManager.createPacket("11104").put("1028", "0").put("1234","0");
        RequestPacket[] rp = {new RequestPacket(tp.toBytes())};
        this.fundRequest = new TradeRequest(rp);
        // Registered before sending, so that this fragment's handleResponse receives the reply.
        registRequestListener(this.fundRequest);
        sendRequest(this.fundRequest, true);
    }

    // 网络请求相应
    @Override
    public void handleResponse(Request request, Response response) {
        // The base class handles the response first; this method then acts only on replies to
        // fundRequest that carry a request packet.
        super.handleResponse(request, response);
        TradeResponse entrustResponse = (TradeResponse) response;
        RequestPacket packet = entrustResponse.getRequestPacket();
        if (packet == null)
            return;
        if (request == this.fundRequest) {
            if (RequestPacket.checkValid(packet, getActivity())) {
                TradePacket fundPacket = TradePacket.fromData(packet.getData());
                // requestData(true) runs once the reply passes checkValid, whether or not the
                // packet reports success.
                requestData(true);
                // fundPacket中如果有错误号存在，则弹出错误提示
                if (fundPacket.isSuccess()) {
                    // The funds row is the first row whose 1415 field is "1", and row 0 if no row
                    // has it. Example: 1415 values "0", "1", "1" pick row 1. With zero rows, both
                    // labels keep their old text.
                    int count = fundPacket.getRowCount();
                    int index = 0;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            String functions = fundPacket.getString(i, "1415");
                            if(functions != null && functions.equals("1")){
                                index = i;
                                break;
                            }
                        }
                        String can_used_money = fundPacket.getString(index, "1078");
                        String can_get_money = fundPacket.getString(index, "1079");
                        // A missing value clears the label.
                        canUsedMoneyText.setText(can_used_money == null ? "" : can_used_money);
                        canGetMoneyText.setText(can_get_money == null ? "" : can_get_money);

                    }

                } else {
                    // The failure message comes from the packet and is shown centred on screen.
                    Toast error = Toast
                            .makeText(getActivity(), fundPacket.getMessage(), Toast.LENGTH_SHORT);
                    error.setGravity(android.view.Gravity.CENTER, 0, 0);
                    error.show();
                }
            }

        }
    }

    @Override
    public void onRowsParsed(TradePacket tradePacket,String[] columnNames, int dataCount) {
        // The totals are reset here for each parsed batch and rebuilt by formatCellValue, which
        // adds on every call, so a cell formatted twice would be counted twice.
        totalValue = 0.0f;
        totalProfit = 0.0f;
        // Arrays.asList writes through to the array returned by getRows, so the swaps below also
        // reorder that array before setRows replaces it.
        List list = Arrays.asList(tradePacket.getRows());
        // An exchange sort: for each i, every later row that ranks higher is swapped into place i.
        // A row ranks higher when its 6111 value is numerically greater, or equal with a smaller
        // 6116. Example: pairs (1,1), (3,2), (3,1) end as (3,1), (3,2), (1,1). A pair where either
        // 6111 value is empty is never swapped.
        for (int i = 0; i < list.size()-1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // 按6111降序排序，相同时按6116升序排序
                String stringvalue1 = Functions.nonNull((String)((Hashtable<String, String>)list.get(i)).get(columnIds[1]));
                String stringprice1 = Functions.nonNull((String)((Hashtable<String, String>)list.get(i)).get(columnIds[6]));
                String stringvalue2 = Functions.nonNull((String)((Hashtable<String, String>)list.get(j)).get(columnIds[1]));
                String stringprice2 = Functions.nonNull((String)((Hashtable<String, String>)list.get(j)).get(columnIds[6]));
                if(!stringvalue1.equals("") && !stringvalue2.equals("")){
                    if(NumberUtils.parseDouble(stringvalue2) - Double.valueOf(stringvalue1) == 0){
                        if(NumberUtils.parseDouble(stringprice2) - NumberUtils.parseDouble(stringprice1) < 0){
                            Hashtable<String,String>  temp = (Hashtable<String,String>) list.get(i);
                            list.set(i,list.get(j));
                            list.set(j,temp);
                        }
                    }else if(NumberUtils.parseDouble(stringvalue2) - Double.valueOf(stringvalue1) > 0){
                        Hashtable<String,String>  temp = (Hashtable<String,String>) list.get(i);
                        list.set(i,list.get(j));
                        list.set(j,temp);
                    }
                }
            }
        }
        // Rows that share a 6111 value are now next to each other, which the single pass in
        // sortByMarketValue relies on; that method then orders those groups by their summed 1065.
        List<Hashtable<String, String>> strategyList = sortByMarketValue(list);
        Hashtable[] table = new Hashtable[strategyList.size()];
        for(int i = 0;i < strategyList.size(); i++)
            table[i] = strategyList.get(i);
        // The packet gets the regrouped rows, so the table and fundRows below follow the same
        // order.
        tradePacket.setRows(table);
        fundRows.removeAllElements();
        // fundRows is rebuilt from the first dataCount rows of the reordered packet. A field whose
        // lookup or trim throws is stored as "-".
        for (int i = 0; i < dataCount; i++) {
            String[] fundRowItem = new String[columnIds.length];
            for (int j = 0; j < columnIds.length; j++) {
                try {
                    fundRowItem[j] = tradePacket.getString(i, columnIds[j]).trim();
                } catch (Exception ex) {
                    fundRowItem[j]="-";
                }
            }
            fundRows.add(fundRowItem);
        }
    }

    // 把相同标的不同期的基金放在一起且按市值字段再次排序
    public List<Hashtable<String, String>> sortByMarketValue(List<Hashtable<String, String>> dataModel){
        // A null list gives null, and an empty list gives an empty list.
        if(dataModel==null)
            return null;
        List<Hashtable<String, String>> sortedList = new ArrayList<Hashtable<String, String>>();
        if(dataModel.isEmpty())
            return sortedList;
        // symbols gets one entry for row 0 and one more at each change of 6111 between
        // neighbouring rows, so with grouped input every value appears once. index ends on the
        // last filled slot.
        String[] symbols = new String[dataModel.size()];
        Map<String, Double> symbolsMap = new HashMap<String, Double>();
        symbols[0] = Functions.nonNull(dataModel.get(0).get("6111"));
        int index = 0;
        //去掉重复的标的(由于已按照相邻的原则排序，所以只需循环一遍)
        for(int i=0; i<dataModel.size(); i++){
            if(i<dataModel.size()-1){
                if(!Functions.nonNull(dataModel.get(i).get("6111")).equals(Functions.nonNull(dataModel.get(i+1).get("6111")))){
                    index++;
                    symbols[index] = Functions.nonNull(dataModel.get(i+1).get("6111"));
                }
            }
        }

        // 计算每个不同标的的期数总市值
        for (int j=0;j<index+1; j++) {
            double marketValue = 0;
            for(int i=0; i<dataModel.size(); i++){
                if(symbols[j].equals(Functions.nonNull(dataModel.get(i).get("6111")))){
                    String marketValueText = Functions.nonNull(dataModel.get(i).get("1065"));
                    marketValue += Double.parseDouble(TextUtils.isEmpty(marketValueText) ? "0" : marketValueText);
                }
            }
            symbolsMap.put(symbols[j], marketValue);
        }
        // 将Map转换成List再排序
        List<Map.Entry<String,Double>> entries = new ArrayList<Map.Entry<String, Double>>(symbolsMap.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String,Double>>() {
            @Override
            public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                return ( o2.getValue()).compareTo(o1.getValue());
            }
        });
        // 按排序后的标的重新组织列表
        for(int j=0; j<entries.size(); j++){
            String symbol = entries.get(j).getKey();
            for (int i = 0; i < dataModel.size(); i++) {
                if (symbol.equals(Functions.nonNull(dataModel.get(i).get("6111")))) {
                    sortedList.add(dataModel.get(i));
                } else if(i == dataModel.size()-1)
                    break;
            }
        }
        return sortedList;
    }
    @Override
    public String formatCellValue(String code, String value) {
        // 1065 values go to totalValue and 1064 values to totalProfit, with empty text counted as
        // 0. Every code returns null.
        if ("1065".equals(code)) {
            float floatValue = Float.parseFloat(TextUtils.isEmpty(value) ? "0" : value);
            totalValue = totalValue + floatValue;
        } else if ("1064".equals(code)) {
            totalProfit += Float.parseFloat(TextUtils.isEmpty(value) ? "0" : value);
        }
        return null;
    }

    @Override
    public List<TableLayoutGroup.RowData> processRows(List<TableLayoutGroup.RowData> list, TradePacket tradePacket) {
        // The pattern ".##" keeps at most two decimals and forces no leading zero, so 1234.567
        // shows as 1234.57 and 0.456 as .46.
        DecimalFormat df = new DecimalFormat(".##");
        totalFundText.setText(String.valueOf(df.format(totalValue)));
        totalBalanceText.setText(String.valueOf(df.format(totalProfit)));
        return super.processRows(list, tradePacket);
    }

    // 根据盈亏设置颜色
    @Override
    public int getCellColor(TradePacket tradePacket,int row, int column) {
        String change = tradePacket.getString(row, "1064");
        double doubleValue = Double.parseDouble(TextUtils.isEmpty(change) ? "0" : change);
        // The whole row is colored by the sign of "1064": black for zero or empty, red for
        // positive. Negative values use the bule_color resource.
        int color = Color.BLACK;
        if (doubleValue > 0) {
            color = Color.RED;
        } else if (doubleValue != 0) {
            color = getResources().getColor(R.color.bule_color);
        }
        return color;
    }
    // 点击事件
    @Override
    public void onClick(View v) {

        // Each menu entry starts its screen for a result with request code 0. buyMenu, sellMenu,
        // cancelMenu and queryMenu open the common screen with type 0, 1, 2 and 4.
        int id = v.getId();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        if (id == R.id.fund_menu_mairu) {
            bundle.putInt("type", 0);
            bundle.putBoolean("typefund", typeFund);
            intent.setClass(getActivity(), StructuredFundCommonActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        } else if (id == R.id.fund_menu_maichu) {
            bundle.putInt("type", 1);
            bundle.putBoolean("typefund", typeFund);
            intent.setClass(getActivity(), StructuredFundCommonActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);

        } else if (id == R.id.fund_menu_chedan) {
            bundle.putInt("type", 2);
            bundle.putBoolean("typefund", typeFund);
            intent.setClass(getActivity(), StructuredFundCommonActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);

        } else if (id == R.id.fund_menu_chaxun) {
            bundle.putInt("type", 4);
            bundle.putBoolean("typefund", typeFund);
            intent.setClass(getActivity(), StructuredFundCommonActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);

        } else if (id == R.id.fund_menu_hebing_structured) {// 合并
            // Merging receives only the non-status-1 rows, sorted by code, with the same column
            // indexes the popup uses.
            Vector<String[]> stringVector = filterNormalRows(fundRows);
            Collections.sort(stringVector, codeComparator); // 排序
            bundle.putSerializable("fundson",stringVector);
            bundle.putInt("codePos", 3);
            bundle.putInt("codeNamePos", 4);
            bundle.putInt("accountTypePos", 5);
            bundle.putInt("motherCodePos", 1);
            bundle.putInt("motherNamePos", 2);
            bundle.putInt("havePos", 8);
            bundle.putInt("accountCodePos", 0);
            bundle.putString("tag", "hebing");
            intent.setClass(getActivity(), StructuredFundSplitOrMerge.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);

        } else if (id == R.id.fund_menu_chaifen_structured) {// 拆分
            // Splitting receives the status-1 rows as fundmother and the rest as fundson, each
            // sorted by code.
            Vector<String[]> stringVector = filterMarkedRows(fundRows);
            Collections.sort(stringVector, codeComparator); // 排序
            bundle.putSerializable("fundmother",stringVector);
            stringVector = filterNormalRows(fundRows);
            Collections.sort(stringVector, codeComparator); // 排序
            bundle.putSerializable("fundson",stringVector);
            bundle.putInt("codePos", 3);
            bundle.putInt("codeNamePos", 4);
            bundle.putInt("accountTypePos", 5);
            bundle.putInt("motherCodePos", 1);
            bundle.putInt("motherNamePos", 2);
            bundle.putInt("havePos", 8);
            bundle.putInt("accountCodePos", 0);
            bundle.putString("tag", "chaifen");
            intent.setClass(getActivity(), StructuredFundSplitOrMerge.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);

        } else if (id == R.id.fund_menu_shengou_structured) {// 申购
            // The subscribe entry opens its tab screen with an empty bundle.
            intent.setClass(getActivity(), StructuredFundEntrustTabMain.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);

        } else if (id == R.id.fund_menu_shuhui_structured) {// 赎回
            // Redemption from the menu passes only the tag, while the popup path also passes the
            // row's code.
            bundle.putString("tag", "shuhui");
            intent.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }

    }

    // 返回第7个字段（6116）不为"1"的行
    public Vector<String[]> filterNormalRows(Vector<String[]> vector){
        // The new vector holds the same array objects, not copies, in their original order, and an
        // empty input gives an empty vector. Each array must have at least seven entries, as
        // fundRows arrays do.
        Vector<String[]> s = new Vector<String[]>();
        for(int i=0; i<vector.size(); i++){
            if(!vector.get(i)[6].equals("1")){
                s.add(vector.get(i));
            }
        }
        return s;
    }

    // 返回第7个字段（6116）为"1"的行
    public Vector<String[]> filterMarkedRows(Vector<String[]> vector){
        // The same loop as filterNormalRows with the test inverted, so each row lands in exactly
        // one of the two results.
        Vector<String[]> s = new Vector<String[]>();
        for(int i=0; i<vector.size(); i++){
            if(vector.get(i)[6].equals("1")){
                s.add(vector.get(i));
            }
        }
        return s;
    }

    /**
     * Orders rows by the number parsed from index 3 (1090). Arrays that are null or shorter than 2
     * sort first. The difference is cast to int, so 150022 against 150018 gives 4, while values
     * less than 1 apart compare as equal.
     */
    public static final Comparator<String[]> codeComparator = new Comparator<String[]>() {
        @Override
        public int compare(String[] arg0, String[] arg1) {
            if (arg0 == null || arg0.length < 2) {
                return -1;
            }
            if (arg1 == null || arg1.length < 2) {
                return 1;
            }
            return (int) (NumberUtils.parseDouble(arg0[3]) - NumberUtils.parseDouble(arg1[3]));
        }
    };
}
