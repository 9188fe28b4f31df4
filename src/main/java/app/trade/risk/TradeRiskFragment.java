/*
 * Customizes a StockPage trade query table by numeric page id: it picks list parameters, adds
 * request fields such as market type and account, binds rows and sets navigation flags. On page
 * 12600 a row passed to onRowBound, or a tapped text cell, opens a confirmation dialog whose
 * confirm action sends a 12602 packet carrying that row's 1800 field. handleResponse recognizes
 * the reply by identity with the stored riskRequest, then shows a toast and closes the page on
 * success. On resume, pages 22096 and 22097 under certain feature flags add a risk-tips banner
 * backed by RiskInfoLoader. marketAccount is looked up on the first request and reused after that.
 */
package app.trade.risk;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.hjq.shape.view.ShapeButton;

import app.ThemeManager;
import app.core.base.net.request.PacketResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.client.main.ui.trade.data.InfoModel;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.cancel.SwitchConfig;
import app.trade.riskinfo.RiskInfo;
import app.trade.riskinfo.RiskInfoLoader;
import app.trade.table.base.StockPage;
import app.net.ViewFactory;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.TipDialog;
import app.ui.infoquery.InfoQueryAdapter;
import app.util.DeviceUtils;
import app.util.FeatureConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class TradeRiskFragment extends StockPage {
    /**
     * Record from findMarketAccount whose element 1 is sent as field 1019. It is filled only while
     * null and never reset here, so later requests reuse the first record found.
     */
    public String[] marketAccount;
    /**
     * Latest 12602 request, replaced on each send; handleResponse compares by reference, so only
     * the reply to the most recent send is treated as the risk reply.
     */
    public TradeRequest riskRequest;
    /**
     * After initRiskTips this is never null, because a blank RiskInfo replaces a failed load; the
     * click listener relies on that.
     */
    public RiskInfo riskInfo;

    @Override
    public ButtonState configureParams(ButtonState param) {
        // Ids not listed leave param unchanged. For 22094, SwitchConfig.flag "1" gives type 17 and
        // any other value gives 16. The 16/17 cases also set dayOffset -6 and rowOffset 0.
        switch (pageId) {
            case 12598:
            case 12622:
            case 22084:
            case 22086:
            case 22078:
            case 22096:
            case 22126:
                param.type = 2;
                break;
            case 12600:
                param.type = 3;
                break;
            case 22026:
                param.type = 4;
                break;
            case 22094:
                param.type = SwitchConfig.flag.equals("1") ? 17 : 16;
                param.dayOffset = -6;
                param.rowOffset = 0;
                break;
            case 22090:
            case 22092:
            case 22079:
            case 22097:
            case 22127:
                param.type = 16;
                param.dayOffset = -6;
                param.rowOffset = 0;
                break;
        }
        // 8661 时增加近一周/近半月/近一月的时段选项
        if (FeatureConfig.getFlag() == 8661) {
            addPeriodOptions("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return param;
    }

    public final void showQueryResultDialog(int i, String[] title, String[] keys) {
        // title and keys are read in parallel by index, so title must be at least as long as keys.
        // A key missing from the row map shows as an empty string and is not passed to
        // formatField.
        Hashtable<String, String> values = getResultMap(i);
        DialogModel dialog = DialogModel.create();
        for (int j = 0; j < keys.length; j++) {
            String filed = "";
            if (values.get(keys[j]) == null) {
                filed = "";
            } else {
                filed = TradeHelper.formatField(keys[j], values.get(keys[j]));
            }
            dialog.add(title[j], filed);
        }
        // The whole row map is handed on so that the confirm action can read field 1800 from it.
        showCancelDialog(dialog.getTableList(), values);
    }

    /**
     * Confirm sends the 12602 request for these values; cancel has no listener and only dismisses.
     */
    public final void showCancelDialog(ArrayList<String[]> list, final Hashtable<String, String> values) {
        BaseDialog dm = new BaseDialog();
        dm.setTitle(getString(R.string.ifwantcancel));
        dm.setTableRows(list);
        dm.setConfirmText(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                requestRiskData(values);
            }
        });
        dm.setCancelText(getString(R.string.cancel), null);
        dm.showFrom(getActivity());
    }

    /* 按市场类型查找对应记录，找不到时返回三个空串 */
    public final String[] findMarketAccount(String str) {
        // Returns the first entry whose element 0 equals str. A null list or an empty str skips
        // the search.
        if (!(TradeHelper.marketAccounts == null || TextUtils.isEmpty(str))) {
            for (String[] item : TradeHelper.marketAccounts) {
                if (str.equals(item[0])) {
                    return item;
                }
            }
        }
        // Fallback keeps index 1 readable; for example findMarketAccount("9") with no "9" entry
        // makes field 1019 an empty string.
        return new String[]{"", "", ""};
    }

    public final void initRiskTips() {
        LinearLayout layoutTips = (LinearLayout) rootView.findViewById(R.id.ll_risk_tips);
        MarqueenText tvTips = (MarqueenText) rootView.findViewById(R.id.tv_risk_tips);
        ShapeButton viewMore = (ShapeButton) rootView.findViewById(R.id.btn_risk_more);
        // Pads and phones load different tip configurations.
        if (DeviceUtils.isPad()) {
            riskInfo = RiskInfoLoader.load("bjszq");
        } else {
            riskInfo = RiskInfoLoader.load("sgcxjs");
        }
        // The banner is made visible only when a config loads; otherwise its visibility is left as
        // it was.
        if (riskInfo != null) {
            layoutTips.setVisibility(View.VISIBLE);
            // Confirm-type tips scroll the content, other tips scroll only the title.
            if (riskInfo.isConfirmType()) {
                tvTips.setText(riskInfo.getContent());
            } else {
                tvTips.setText(riskInfo.getTitle());
            }
        } else {
            riskInfo = new RiskInfo();
        }
        layoutTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm type opens a plain dialog with the content; other types pass the content
                // to a TipDialog.
                if (riskInfo.isConfirmType()) {
                    BaseDialog dm = new BaseDialog();
                    dm.setTitle(riskInfo.getTitle());
                    dm.setContent(riskInfo.getContent());
                    dm.setConfirmText(getString(R.string.confirm), null);
                    dm.showFrom(getActivity());
                } else {
                    BaseDialog dm = new TipDialog(riskInfo.getContent());
                    dm.setTitle(riskInfo.getTitle());
                    dm.setConfirmText(getString(R.string.confirm), null);
                    dm.showFrom(getActivity());
                }
            }
        });
    }

    /* 发送 12602 请求，带上所选记录的 1800 字段 */
    public void requestRiskData(Hashtable<String, String> values) {
        // If login is not ready nothing is sent and no message is shown.
        if (TradeHelper.isLoginReady()) {
            String str = "";
            // A row without 1800 sends the field as an empty string.
            if (values.get("1800") != null) {
                str = (String) values.get("1800");
            }
            TradePacket tp = TradeHelper.createPacket("12602");
            tp.addField("1800", str);
            RequestPacket[] rs = new RequestPacket[]{new RequestPacket(tp.build())};
            this.riskRequest = new TradeRequest(rs);
            // The listener is registered before sending so that the reply reaches handleResponse.
            registRequestListener(this.riskRequest);
            sendRequest(this.riskRequest, true);
        }
    }

    /**
     * Same row-to-dialog mapping as showQueryResultDialog, but it reads from an InfoModel, adds a
     * colon to each title and shows the cancel question as content.
     */
    public final void showResultDialog(InfoModel obj, String[] title, String[] keys) {
        Hashtable<String, String> values = obj.getValues();
        DialogModel dialog = DialogModel.create();
        for (int j = 0; j < keys.length; j++) {
            String filed = "";
            if (values.get(keys[j]) == null) {
                filed = "";
            } else {
                filed = TradeHelper.formatField(keys[j], values.get(keys[j]));
            }
            dialog.add(title[j] + ":", filed);
        }
        BaseDialog dm = new BaseDialog();
        dm.setTitle(getString(R.string.confirmcancel));
        dm.setTableRows(dialog.getTableList());
        dm.setContent(getString(R.string.ifwantcancel));
        dm.setConfirmText(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                requestRiskData(values);
            }
        });
        dm.setCancelText(getString(R.string.cancel), null);
        dm.showFrom(getActivity());
    }

    public void refreshTipsView() {
        try {
            // The first call creates the view; if the factory returns null, tipsView stays null
            // and creation is retried on the next call. Later calls build a fresh view only to
            // test whether one exists, then show or hide the kept view. Any NullPointerException
            // inside is ignored and the view stays as it was.
            if (this.tipsView == null) {
                this.tipsView = ViewFactory.createView(getActivity(), this.pageId);
                if (this.tipsView != null) {
                    setTipsView(this.tipsView);
                    return;
                }
                return;
            }
            if (ViewFactory.createView(getActivity(), this.pageId) != null) {
                this.tipsView.setVisibility(View.VISIBLE);
            } else {
                this.tipsView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        // The response is cast to PacketResponse before the request is checked, so every response
        // reaching this page must be of that type.
        RequestPacket packet = ((PacketResponse) response).getPacket();
        // Replies to other requests are left to the superclass.
        if (request == this.riskRequest) {
            TradePacket tp = TradePacket.parse(packet.getData());
            // On success the 1208 field of the first row is shown and the page closes; on failure
            // the error text is shown and the page stays open.
            if (tp.isSuccess()) {
                showToast(tp.getItem(0, "1208"));
                closePage();
                return;
            }
            showToast(tp.getErrorMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTipsView();
        currentTheme = ThemeManager.getInstance().getCurrentTheme();
        applyTheme(currentTheme);
        // The banner needs new-stock tips enabled, flag 8638 or 8704, and page 22096 or 22097.
        if (FeatureConfig.isNewStockRiskTipsShown() && (FeatureConfig.getFlag() == 8638 || FeatureConfig.getFlag() == 8704)) {
            if (this.pageId == 22096 || this.pageId == 22097) {
                addExtraView(getLayoutInflater().inflate(R.layout.layout_new_stock_risk_tips, null));
                initRiskTips();
            }
        }
    }

    @Override
    public int resolvePageId(int pageid) {
        // The switch uses the field pageId, not the argument, which only reaches super. For
        // example 22079 with riskMode 0 resolves to 22078, otherwise to 22126.
        switch (this.pageId) {
            case 22079:
            case 22127:
                return TradeHelper.riskMode == 0 ? 22078 : 22126;
            case 22097:
                return 22096;
            default:
                return super.resolvePageId(pageid);
        }
    }

    @Override
    public void show() {
        super.show();
        // Theme and tips are refreshed only once super.show has left a page.
        if (this.page != null) {
            this.currentTheme = ThemeManager.getInstance().getCurrentTheme();
            applyTheme(this.currentTheme);
            refreshTipsView();
        }
    }

    @Override
    public void configureTable(InfoQueryAdapter adapter) {
        super.configureTable(adapter);
        adapter.setShowIcons(true);
        switch (pageId) {
            case 12598:
            case 12622:
                adapter.setListType(0);
                adapter.setShowChangeColor(true);
                // 12598 uses extra key 1039 and 12622 uses 1046.
                if (pageId == 12598) {
                    adapter.setExtraKey("1039");
                    break;
                }
                adapter.setExtraKey("1046");
                break;
            case 12600:
                adapter.setListType(3);
                // On 12600, tapping text opens the cancel confirmation for that record.
                adapter.setTextClickListener(new InfoQueryAdapter.TextClickListener() {
                    @Override
                    public void onTextClick(InfoModel infoModel, String[] title, String[] keys) {
                        showResultDialog(infoModel, title, keys);
                    }
                });
                break;
            default:
                adapter.setListType(0);
                break;
        }

    }

    /* 市场类型：条件满足时为 "23"，否则为 "9" */
    @Override
    public TradePacket addRequestFields(TradePacket tp) {
        String exchangeType;
        // Unlisted pages get no extra fields. For 22078, with the Beijing exchange supported and a
        // risk mode available, 1021 is "23"; if either is missing it is "9".
        switch (this.pageId) {
            case 22078:
            case 22126:
                exchangeType = "23";
                if (!FeatureConfig.isBjStockExchangeSupported() || !TradeHelper.hasRiskMode()) {
                    exchangeType = "9";
                }
                if (this.marketAccount == null) {
                    this.marketAccount = findMarketAccount(exchangeType);
                }
                // Fields 1022 and 1023 both get getRiskValue(0), and 1552 is "1" whenever riskMode
                // is nonzero.
                tp.addField("1021", exchangeType).addField("1019", this.marketAccount[1]).addField("1022", TradeHelper.getRiskValue(0)).addField("1023", TradeHelper.getRiskValue(0)).addField("1552", TradeHelper.riskMode != 0 ? "1" : "0");
                break;
            case 22079:
            case 22127:
                exchangeType = "23";
                if (!FeatureConfig.isBjStockExchangeSupported() || !TradeHelper.hasRiskMode()) {
                    exchangeType = "9";
                }
                if (this.marketAccount == null) {
                    this.marketAccount = findMarketAccount(exchangeType);
                }
                // Same market and account fields as 22078 but without 1022 and 1023.
                tp.addField("1021", exchangeType).addField("1019", this.marketAccount[1]).addField("1552", TradeHelper.riskMode != 0 ? "1" : "0");
                break;
            case 22084:
            case 22086:
                // These pages always query market "9".
                if (this.marketAccount == null) {
                    this.marketAccount = findMarketAccount("9");
                }
                tp.addField("1021", "9").addField("1019", this.marketAccount[1]);
                break;
            case 22094:
                // 1028 is sent only when SwitchConfig.flag is not "1", which matches type 16 in
                // configureParams.
                if (!SwitchConfig.flag.equals("1")) {
                    tp.addField("1028", "9");
                    break;
                }
                break;
            case 22096:
                // 22096 sends only the 1022 and 1023 values, with no market or account.
                tp.addField("1022", TradeHelper.getRiskValue(0)).addField("1023", TradeHelper.getRiskValue(0));
                break;
        }
        return tp;
    }

    @Override
    public void onRowBound(TableLayoutGroup.RowData row, int rowNo, String[] title, String[] keys) {
        super.onRowBound(row, rowNo, title, keys);
        // Risk pages format rows through bindRiskRow; other pages except 12600 get only the
        // superclass binding.
        switch (pageId) {
            case 22090:
            case 22092:
            case 22094:
            case 22078:
            case 22079:
            case 22096:
            case 22097:
            case 22126:
            case 22127:
                bindRiskRow(row, rowNo, title, keys);
                break;
            case 12600:
                showQueryResultDialog(rowNo, title, keys);
                break;
        }

    }

    @Override
    public void applyPageFlags() {
        // Flags are only set to true here; pages not listed keep whatever values they already
        // hold.
        switch (pageId) {
            case 12600:
                needTitle = true;
                break;
            case 12598:
            case 12622:
            case 22090:
            case 22092:
                needBack = true;
                break;
            case 22086:
            case 22094:
                needNext = true;
                break;
        }
    }
}
