/*
 * Shows a bond deal query table and turns a clicked row into either a bid screen or a declaration
 * order. The business_type argument read in readArguments, together with tradeType, sets the row
 * button and decides what a click does. For the declaration path, showConfirmDialog keeps the row
 * in dataMap and fills or clears shareholderCode and marketCode. Confirming then calls submitOrder
 * directly, or first runs queryStockInfo, whose response fills the codes and then submits.
 * handleResponse tells the two requests apart by identity against submitRequest and queryRequest,
 * and the stockCode given to setStockCode is sent as a query condition by addRequestParams.
 */
package app.bond.deal.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal.BidPriceBugActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.infoquery.InfoQueryAdapter;
import app.client.main.ui.trade.data.InfoModel;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.table.base.StockPage;
import app.stock.client.ui.trade.screen.bond.BondTradeHelper;
import app.ui.dialog.BaseDialog;

import java.util.Hashtable;

public class DealReportFragment extends StockPage {
    private String stockCode = "";//搜索股票代码
    private TradeRequest queryRequest = null;//查询股东代码请求
    /**
     * Row last passed to showConfirmDialog; submitOrder and queryStockInfo read it, so they can
     * only run after a confirm dialog has been opened.
     */
    private Hashtable<String, String> dataMap;
    /**
     * Replaced on every submit and compared by identity in handleResponse, so only the latest
     * submit's response is handled as an order result.
     */
    private TradeRequest submitRequest;
    /**
     * Read from the "business_type" argument, 0 when the argument is absent; DealSearchFragment
     * passes 0 for its first tab and 1 for its second.
     */
    private int businessType;
    /**
     * Set or cleared each time the confirm dialog opens, then possibly filled on confirm or by the
     * queryStockInfo response before submitOrder sends it as 1019.
     */
    private String shareholderCode;
    /**
     * Travels with shareholderCode and is sent as 1021; the confirm path treats either one being
     * empty as "codes unknown".
     */
    private String marketCode;

    @Override
    public StockPage.ButtonState updateButtonState(StockPage.ButtonState buttonState) {
        buttonState.mode = 3;
        return buttonState;
    }

    @Override
    public void setupAdapter(InfoQueryAdapter adapter) {
        super.setupAdapter(adapter);
        // Mode 15 is the starting value; only 22216 with a non-zero business type switches it to
        // 0, and all other cases just change the button text.
        adapter.setButtonMode(15);
        if (tradeType == 22216) {
            if (businessType == 0) {
                adapter.setButtonText("应价买入");
            } else {
                adapter.setButtonMode(0);
            }
        } else if (tradeType == 22214) {
            if (businessType == 0) {
                adapter.setButtonText("发起卖出");
            } else {
                adapter.setButtonText("修改预约");
            }
        }

        adapter.setTextClickListener(new InfoQueryAdapter.TextClickListener() {
            @Override
            public void onTextClick(InfoModel
                                  data, String[] titles, String[] fields) {
                // 22214 且 business_type 为 0 时弹出申报确认框，其余打开应价买入页面
                if (tradeType == 22214
                        && businessType == 0) {
                    showConfirmDialog(data.getData(), titles, fields);
                } else {
                    // Every click opens the bid screen except for 22214 with business type 0,
                    // which goes to the confirm dialog.
                    startBidActivity(data.getData());
                }
            }
        });
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default 0 gives the first-tab behaviour when the key is missing.
            businessType = arguments.getInt("business_type", 0);
        }
    }

    private void startBidActivity(Hashtable<String, String> data) {
        // Only 22214 and 22216 open a screen; any other trade type makes the click do nothing.
        // 22214 passes an empty title, 22216 passes "竞买成交-应价买入".
        if (tradeType == 22214) {
            BidPriceBugActivity.X3(getActivity(), data, "");
        } else if (tradeType == 22216) {
            BidPriceBugActivity.X3(getActivity(), data, "竞买成交-应价买入");
        }
    }

    private void showConfirmDialog(Hashtable<String, String> data, final String[] titles, final String[] fields) {
        // The row is kept for the confirm callback, because submitOrder reads 1800 and
        // queryStockInfo reads 1036 from it after the dialog is gone.
        dataMap = data;
        final String stockCode = Functions.nonNull(dataMap.get("1036"));//证券代码
        final String stockName = Functions.nonNull(dataMap.get("1037"));//证券名称
        final String entrustCount = Functions.nonNull(dataMap.get("1040"));//委托数量
        final String beginTime = Functions.nonNull(dataMap.get("1287"));//竞买日期
        DialogModel dialogModel = DialogModel.create();
        String holder = Functions.nonNull(dataMap.get("1019"));//股东代码
        // Shareholder and market codes are taken from the row only when it carries 1019. Otherwise
        // the fields are cleared so the confirm resolves them again.
        if (!TextUtils.isEmpty(holder)) {
            dialogModel.add("股东帐号:", holder);
            shareholderCode = holder;
            marketCode = Functions.nonNull(dataMap.get("1021"));
        } else {
            shareholderCode = null;
            marketCode = null;
        }
        // When ConsultDealTabActivity.z is non-null, its first row's entries 2 and 3 give the
        // market name and the code shown here, the same entries the confirm can use.
        if (ConsultDealTabActivity.z != null) {
            dialogModel.add("股东帐号:", String.format("%s %s",
                    TradeHelper.getMarketName(ConsultDealTabActivity.z[0][2]), ConsultDealTabActivity.z[0][3]));
        }
        dialogModel.add("证券代码:", stockCode);
        if (!TextUtils.isEmpty(stockName)) {
            dialogModel.add("证券名称:", stockName);
        }
        dialogModel.add("竞买成交方式:", BondTradeHelper.getDealModeName(Functions.nonNull(dataMap.get("1738"))));
        dialogModel.add("竞买日期:", TextUtils.isEmpty(beginTime) ? "--" : beginTime);
        dialogModel.add("委托数量:", entrustCount);
        // Shows 匿名 only when 6746 equals "1"; any other value, empty included, shows 不匿名.
        dialogModel.add("是否匿名:", TextUtils.equals(Functions.nonNull(
                dataMap.get("6746")), String.valueOf(1)) ? "匿名" : "不匿名");
        dialogModel.add("最低成交量:", Functions.nonNull(dataMap.get("2512")));
        // The range is printed low then high from 2423 and 2422, for example "99.5 - 100.2".
        dialogModel.add("价格区间:", String.format("%s - %s", Functions.nonNull(
                dataMap.get("2423")), Functions.nonNull(dataMap.get("2422"))));
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("发起申报确认");
        dialog.setTableRows(dialogModel.getTableList());
        dialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // Sources are tried in order: codes from the row, then the first row of
                // ConsultDealTabActivity.z (followed by ConsultDealTabActivity.t4 after
                // submitting), then an asynchronous query whose response submits the order.
                if (TextUtils.isEmpty(shareholderCode) || TextUtils.isEmpty(marketCode)) {
                    if (ConsultDealTabActivity.z != null) {
                        marketCode = ConsultDealTabActivity.z[0][2];
                        shareholderCode = ConsultDealTabActivity.z[0][3];
                        submitOrder();
                        ConsultDealTabActivity.t4();
                    } else {
                        queryStockInfo();
                    }
                } else {
                    submitOrder();
                }
            }
        });
        // Cancel has no listener, so the codes this dialog set or cleared stay in the fields.
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.showFrom(getActivity());
    }

    /**
     * 设置查询条件
     *
     * @param code         查询的条件
     * @param triggerQuery 是否触发查询请求
     */
    public void setStockCode(String code, boolean triggerQuery) {
        // Only an empty or six-character code is accepted; "60051" is ignored and the previous
        // code stays, while "" clears the condition. The code must not be null, since its length
        // is read first.
        if (code.length() != 0 && code.length() != 6) {
            return;
        }
        stockCode = code;
        if (triggerQuery)
            refreshData();
    }

    /**
     * 提交申报
     */
    private void submitOrder() {
        // When TradeHelper.isTradeAllowed returns false, nothing is sent and no message is shown
        // here.
        if (!TradeHelper.isTradeAllowed()) return;
        if (TextUtils.isEmpty(shareholderCode)) {
            ToastUtils.showShort("未选择正确的股东帐号");
            return;
        }
        // The order takes its security code from field 1800 of the stored row, while the dialog
        // and queryStockInfo use 1036.
        String stockCode = Functions.nonNull(dataMap.get("1800"));
        // Request type 22210, with 2315 always "0" and the codes resolved by the confirm path.
        TradePacket tradePacket = BondTradeHelper.createPacket(String.valueOf(22210))
                .put("1800", stockCode)
                .put("1021", marketCode)
                .put("1019", shareholderCode)
                .put("2315", "0");
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(tradePacket.build());
        submitRequest = new TradeRequest(requestPackets);
        // The request is registered with this page before it is sent, and the field keeps it for
        // the identity check in handleResponse.
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    /**
     * 查询股东帐号
     */
    private void queryStockInfo() {
        final String stockCode = dataMap.get("1036");
        // With 1036 absent or empty, the confirm ends here: no query, no order and no message.
        if (stockCode == null || stockCode.equals("")) return;
        TradePacket packet = TradeHelper.newPacket("11102")
                .put("1003", "0")
                .put("1036", stockCode);
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(packet.build());
        queryRequest = new TradeRequest(requestPackets);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }


    @Override
    public TradePacket prepareRequest(TradePacket packet) {
        return super.prepareRequest(packet);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        // Every response reaching this page is cast to PacketResponse, including ones for requests
        // the base page sent.
        PacketResponse pr = (PacketResponse) response;
        RequestPacket req = pr.getPacket();
        // Invalid packets stop handling here, after the base class has already processed the
        // response.
        if (!RequestPacket.isValid(req, getContext())) {
            return;
        }
        TradePacket resp = TradePacket.parse(req.getContent());
        if (request == submitRequest) {
            if (resp.isSuccess()) {//申报成功
                // The order number comes from field 1042 of the first returned row.
                showMessage("  委托请求提交成功，委托号为：" + resp.getValue(0, "1042"));
                refreshData();
            } else {
                showMessage(resp.getErrorMessage());
            }
        } else if (request == queryRequest) {
            // An empty result and a first row with empty 1036 both end with the same toast and no
            // order.
            int rowCount = resp.getRowCount();
            if (rowCount == 0) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            }
            if (resp.getValue(0, "1036").equals("")) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            }
            // The shareholder code is derived from the returned market code. The codes stay in the
            // fields until the next confirm dialog opens.
            marketCode = resp.getValue(0, "1021");
            // The market code from the response decides the shareholder code through
            // TradeHelper.convertShareholderCode, and the order is sent right after.
            shareholderCode = TradeHelper.convertShareholderCode(marketCode);
            submitOrder();
        }
    }

    @Override
    public void resetQuery() {
        // The original query style is set before the base reset runs, so the reset uses it.
        queryStyle = QueryStyle.ORIGINAL;
        setQueryStyle(queryStyle);
        super.resetQuery();
    }

    @Override
    public void show() {
        super.show();
        // Without a table, nothing is refreshed, which is what happens when DealSearchFragment
        // calls show before this page has built its table.
        if (table == null) {
            return;
        }
        queryStyle = QueryStyle.ORIGINAL;
        setQueryStyle(queryStyle);
        refreshData();
    }

    @Override
    public TradePacket addRequestParams(TradePacket packet) {
        // 1021 is always sent empty, and 1036 carries the search code, empty when no code is set.
        packet.put("1021", "").//交易市场
                put("1036", stockCode); //证券代码
        if (tradeType == 22216) {
            // Only for 22216: business type 0 sends 1738 as "1", any other value sends "0".
            packet.put("1738", businessType == 0 ? "1" : "0");
        }
        BondTradeHelper.applyCommonParams(packet);
        // The extra empty 1206 and 1277 fields are added after the common parameters and only when
        // a code is being searched.
        if (!TextUtils.isEmpty(stockCode)) {
            packet.put("1206", "")
                    .put("1277", "");
        }
        return packet;
    }
}
