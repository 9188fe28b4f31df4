/*
 * Builds order-entry requests for a trading view, sends them, and passes each reply back to that
 * view. Most public methods fill a DataRequest whose priority is a numeric function id. They put
 * numbered fields from their arguments and hand the request to sendRequest with a pair of private
 * callbacks, which forward the parsed bean or the failure to the matching view method. The 11110,
 * 12124, 11146 and 22028 requests turn loading and caching off, while the entrust and cancel
 * requests turn loading on and skip cache reads. requestOrderStatus instead sends a raw trade
 * packet and keeps it in the public request field, which handleResponse and handleTimeout compare
 * against.
 */
package com.torvetor.trade.entrust.common.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.base.presenter.EntrustBasePresenter;

import d.c.a.s.response.Result2;
import d.c.a.s.b.query.DataRequest;
import app.net.packet.NetResponse;
import app.net.packet.NetRequest2;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.BondTypeChecker;
import trade.entrust.order.view.OrderEntrustView;

import java.util.HashMap;

/**
 * Talks to an OrderEntrustView through the base class's view field; the private handlers below are
 * used only as method references in this class.
 */
public class GeneralEntrustPresenter extends EntrustBasePresenter<OrderEntrustView> {
    /**
     * Set only by requestOrderStatus and replaced on each call, so only the latest status query is
     * matched by handleResponse and handleTimeout; null until the first call.
     */
    public TradeRequest request;

    private void onBean22010Success(Bean22010 bean22010) {
        view.showBean22010(bean22010);
    }

    private void onBean22010Failure(Result2 fail) {
        view.showBean22010Failure(fail);
    }

    private void onBean11110Success(Bean11110 bean) {
        view.showBean11110(bean);
    }

    private void onBean11110Failure(Result2 fail) {
        view.showRequestFailure(fail);
    }

    private void onBean12124Success(Bean12124 bean) {
        view.showBean12124(bean);
    }

    private void onBean12124Failure(Result2 fail) {
        view.showRequestFailure(fail);
    }

    private void onBean11146Success(Bean11146_12130 bean) {
        view.showBean11146(bean);
    }

    private void onBean11146Failure(Result2 fail) {
        view.showRequestFailure(fail);
    }

    private void onBean22028Success(Bean22028 bean) {
        view.showBean22028(bean);
    }

    private void onBean22028Failure(Result2 fail) {
        view.showBean22028Failure(fail);
    }

    /**
     * The mapped, plain and batch entrust handlers all call showEntrust and showEntrustFailure, so
     * the view gets the same calls whichever submit path produced the result.
     */
    private void onMappedEntrustSuccess(EntrustBean bean) {
        view.showEntrust(bean);
    }

    private void onMappedEntrustFailure(Result2 fail) {
        view.showEntrustFailure(fail);
    }

    private void onEntrustSuccess(EntrustBean bean) {
        view.showEntrust(bean);
    }

    private void onEntrustFailure(Result2 fail) {
        view.showEntrustFailure(fail);
    }

    private void onBatchEntrustSuccess(EntrustBean bean) {
        view.showEntrust(bean);
    }

    private void onBatchEntrustFailure(Result2 fail) {
        view.showEntrustFailure(fail);
    }

    /**
     * Sends function 11110 with the six arguments in fixed fields, plus 1078 and 1247 fixed at
     * "0"; failures go to the shared showRequestFailure.
     */
    public void submitOrderRequest(String stkCode, String accNum, String period, String price, String dr, String qty) {
        sendRequest(new DataRequest.Builder<Bean11110>().setDialog(this.view).setShowLoading(false).setCacheable(false).setCache(false)
                .setDataClass(Bean11110.class).setPriority(11110).putParam("1021", stkCode).putParam("1019", accNum)
                .putParam("1003", period).putParam("1036", price).putParam("1041", dr).putParam("1213", qty)
                .putParam("1078", "0").putParam("1247", "0").apply(builder -> {
            if (qty != null) {
                builder.putParam("1213", qty);
            }

        }).withAll(this::onBean11110Success, this::onBean11110Failure, null, null).build());
    }

    /**
     * A recorded order (the JSON the entrust page builds for a type-key page): sent as the ordinary
     * entrust 11116, its fields in the trade fields the page's other orders use.
     */
    public void submitOrderRequest(String recordJson) {
        JSONObject record = JSONObject.parseObject(recordJson);
        String market = record.getString("marketCode");
        // With otherParams null this takes the positional path with function 11116. Example:
        // buyOrSale fills referId, marketCode fills both matchNum and entrustNo, and
        // shareholderAccount fills stkCode. secCode becomes period, opAmount becomes dr, and
        // commissionPrice lands in 1041. Since entrustBs is null, 1396 is "1".
        submitEntrustWithExtras(11116, record.getString("buyOrSale"), market, record.getString("shareholderAccount"), market,
                record.getString("secCode"), record.getString("opAmount"), record.getString("commissionPrice"), null, null, null, null, null);
    }

    /**
     * Field 1213 is added only when entrustAmount is non-null; the other five arguments are always
     * sent.
     */
    public void requestBean12124(String bondAccountId, String bondAccount, String bondSerial, String entrustPrice, String bondPrice, String entrustAmount) {
        sendRequest(new DataRequest.Builder<Bean12124>().setDialog(this.view).setShowLoading(false).setCacheable(false).setCache(false)
                .setDataClass(Bean12124.class).setPriority(12124).putParam("1026", bondAccountId).putParam("1021", bondAccount)
                .putParam("1019", bondSerial).putParam("1036", entrustPrice).putParam("1041", bondPrice).apply(builder -> {
            if (entrustAmount != null) {
                builder.putParam("1213", entrustAmount);
            }
        }).withListeners(this::onBean12124Success, this::onBean12124Failure).build());
    }

    /**
     * Fixed fields 1206 "0" and 1277 "1" are sent with the code and direction; failures go to
     * showRequestFailure.
     */
    public void requestBean11146(String stkCode, String dr) {
        sendRequest(new DataRequest.Builder<Bean11146_12130>().setDialog(this.view).setShowLoading(false).setCacheable(false).setCache(false)
                .setDataClass(Bean11146_12130.class).setPriority(11146).putParam("1019", stkCode).putParam("1036", dr)
                .putParam("1206", "0").putParam("1277", "1")
                .withAll(this::onBean11146Success, this::onBean11146Failure, null, null).build());
    }

    /**
     * Both arguments pass through Functions.formatValue before use, and 9006 and 2315 are sent
     * empty. Failures go to showBean22028Failure rather than the shared failure method.
     */
    public void requestBean22028(String stkCode, String qty) {
        sendRequest(new DataRequest.Builder<Bean22028>().setDialog(this.view).setShowLoading(false).setCacheable(false).setCache(false)
                .setDataClass(Bean22028.class).setPriority(22028).putParam("1021", Functions.formatValue(stkCode))
                .putParam("1036", Functions.formatValue(qty)).putParam("1026", "1").putParam("9006", "").putParam("2315", "")
                .withAll(this::onBean22028Success, this::onBean22028Failure, null, null).build());
    }

    /**
     * The caller's function id is also the request priority. The seven base fields are always
     * sent, and the extras depend on that id.
     */
    public void submitEntrust(int functionId, String referId, String matchNum, String stkCode, String entrustNo, String period, String dr, String qty, String entrustWay, String assetClass) {
        sendRequest(new DataRequest.Builder<EntrustBean>().setDialog(this.view).setShowLoading(true).setCacheable(true).setCacheRead(false)
                .setDataClass(EntrustBean.class).setPriority(functionId).putParam("1026", referId).putParam("1021", matchNum)
                .putParam("1019", stkCode).putParam("1003", entrustNo).putParam("1036", period).putParam("1040", dr)
                .putParam("1041", qty).apply(builder -> {
            // Example: 22080 adds 1029 "1" and 1213 set to entrustWay, and 12526 adds five empty
            // fields. Any other id adds neither, so entrustWay is ignored there.
            if (functionId == 22080) {
                builder.putParam("1029", "1").putParam("1213", entrustWay);
            } else if (functionId == 12526) {
                builder.putParam("1059", "").putParam("1347", "").putParam("2324", "").putParam("2325", "").putParam("1024", "");
            }

            // 6225 is sent only for a non-null assetClass; an empty string is still sent.
            if (assetClass != null) {
                builder.putParam("6225", assetClass);
            }

        }).withListeners(this::onBatchEntrustSuccess, this::onBatchEntrustFailure).build());
    }

    /**
     * entrustBean must be non-null because its getters are read while the request is built; it is
     * also attached as the request's extra.
     */
    public void submitCancelOrder(String entrustNo, EntrustBean entrustBean) {
        sendRequest(new DataRequest.Builder<Bean22010>().setDialog(this.view).setShowLoading(true).setCacheable(true).setCacheRead(false)
                .setDataClass(Bean22010.class).setPriority(22010).putParam("1026", entrustNo)
                .putParam("1864", Functions.formatValue(entrustBean.getStr1864()))
                .putParam("1800", Functions.formatValue(entrustBean.getStr1800())).putParam("9006", "")
                .putParam("2315", "0").apply(builder -> {
            builder.setExtra(entrustBean);
        }).withAll(this::onBean22010Success, this::onBean22010Failure, null, null).build());
    }

    /**
     * With otherParams present, the caller's map is cast to HashMap and replaces the fields, so a
     * map of another type throws ClassCastException. Only 1396 and 1515 are then added, and the
     * positional arguments are ignored.
     */
    public void submitEntrustWithExtras(int functionId, String referId, String matchNum, String stkCode, String entrustNo, String period, String dr, String qty, String entrustWay, String assetClass, String searchCode, String entrustBs, Object otherParams) {
        if (otherParams != null) {
            sendRequest(new DataRequest.Builder<EntrustBean>().setDialog(this.view).setShowLoading(true).setCacheable(true).setCacheRead(false)
                    .setDataClass(EntrustBean.class).setPriority(functionId).apply(builder -> {
                builder.setParams((HashMap) otherParams);
                builder.putParam("1396", searchCode == null ? "0" : searchCode);
                // Example: when FeatureConfig.getFlag() returns 8677, 1515 is sent empty; any
                // other value sends "1". 1396 falls back to "0" when searchCode is null.
                builder.putParam("1515", FeatureConfig.getFlag() == 8677 ? "" : "1");
                builder.setExtra(builder.params());
            }).withAll(this::onMappedEntrustSuccess, this::onMappedEntrustFailure, null, null).build());
        } else {
            sendRequest(new DataRequest.Builder<EntrustBean>().setDialog(this.view).setShowLoading(true).setCacheable(true).setCacheRead(false)
                    .setDataClass(EntrustBean.class).setPriority(functionId).putParam("1026", referId).putParam("1021", matchNum)
                    .putParam("1019", stkCode).putParam("1003", entrustNo).putParam("1036", period).putParam("1040", dr)
                    .putParam("1029", "1").apply(builder -> {
                // Function 12014 always sends 1213 and sends 1041 only when qty is non-empty;
                // every other id sends qty in 1041 as given, even when it is null or empty.
                if (functionId == 12014) {
                    builder.putParam("1213", entrustWay);
                    if (!TextUtils.isEmpty(qty)) {
                        builder.putParam("1041", qty);
                    }
                } else {
                    builder.putParam("1041", qty);
                }

                if (assetClass != null) {
                    builder.putParam("6225", assetClass);
                }

                if (otherParams != null) {
                    builder.setParams((HashMap) otherParams);
                }

                // names marked "ST"/"st" take the caller's value when the feature is enabled
                if (TextUtils.equals(referId, String.valueOf(0)) && entrustBs != null && (entrustBs.contains("ST") || entrustBs.contains("st")) && TradeHelper.isStEntrustEnabled()) {
                    // Matching names get searchCode in 1396, defaulting to "0", and 1515 is "1"
                    // unless the flag is 8677.
                    builder.putParam("1396", searchCode == null ? "0" : searchCode);
                    builder.putParam("1515", FeatureConfig.getFlag() != 8677 ? "1" : "");
                } else {
                    // Any failed condition lands here, such as a referId other than "0", a null
                    // entrustBs or the feature being off. 1396 is "1" and 1515 is "0", or empty
                    // when the flag is 8677.
                    builder.putParam("1396", "1");
                    builder.putParam("1515", FeatureConfig.getFlag() != 8677 ? "0" : "");
                }

                builder.setExtra(builder.params());
            }).withAll(this::onEntrustSuccess, this::onEntrustFailure, null, null).build());
        }
    }

    @Override
    public void handleResponse(NetRequest2 request2, NetResponse response) {
        // Base handling runs first for every response; the rest acts only on packet responses that
        // pass checkPacket.
        super.handleResponse(request2, response);
        if (response instanceof PacketResponse) {
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.checkPacket(packet, this.getActivity())) {
                TradePacket pkt = TradePacket.fromBytes(packet.getData());
                // Packets from other requests are decoded but dropped; only the reply to the
                // latest requestOrderStatus call reaches showTradePacket.
                if (request2 == this.request) {
                    this.view.showTradePacket(pkt);
                }
            }
        }

    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        // A timeout on the status query shows the warning directly and returns, skipping the reset
        // of the selected index below.
        if (request == this.request) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(this.getActivity().getResources().getString(R.string.warn));
            dialog.setContent(this.getActivity().getResources().getString(R.string.zs_special_time_out_tip));
            dialog.setConfirmButton(this.getActivity().getResources().getString(R.string.confirm), null);
            dialog.showFrom(this.getActivity());
            return;
        } else if (this.getSelectedIndex() == 1) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(GeneralEntrustPresenter.this.getActivity().getResources().getString(R.string.warn));
                    dialog.setContent("请求超时，请查看委托查询，确认是否成功提交 。");
                    dialog.setConfirmButton(GeneralEntrustPresenter.this.getActivity().getResources().getString(R.string.confirm), null);
                    dialog.showFrom(GeneralEntrustPresenter.this.getActivity());
                }
            });
        }

        // Reached for every timeout except the status query's, so the selection is cleared even
        // when no dialog was shown.
        this.setSelectedIndex(-1);
    }

    /**
     * Bypasses sendRequest by building a 22036 packet with the order number in 1867. It sends the
     * packet through NetworkManager with this presenter as listener, so the reply arrives in
     * handleResponse or handleTimeout.
     */
    public void requestOrderStatus(String orderNo) {
        TradePacket packet = TradeHelper.newPacket("22036").putParam("1867", orderNo);
        RequestPacket req = new RequestPacket(packet.getBytes());
        // Replacing the field means replies to an earlier status request no longer match.
        this.request = new TradeRequest(new RequestPacket[]{req});
        this.request.setListener(this);
        NetworkManager.getInstance().send(this.request);
    }

    public void checkAndDisplayMessage(int functionId, String entrustBs, String stkCode, String stkName, String result) {
        // Nothing happens unless TradeHelper reports registration, functionId is 0 and entrustBs
        // passes at least one of the four bond checks.
        if (TradeHelper.isRegistered() && functionId == 0 && (BondTypeChecker.isConvertibleBond(entrustBs) || BondTypeChecker.isBond(entrustBs) || BondTypeChecker.isNewBond(entrustBs) || BondTypeChecker.isSpecialBond(entrustBs))) {
            // Example: a non-empty stkName gives the name followed by the code; an empty name
            // falls back to Functions.getFullCode(stkCode, result).
            this.requestCodeInfo3344(TextUtils.isEmpty(stkName) ? Functions.getFullCode(stkCode, result) : stkName + stkCode);
        }

    }
}
