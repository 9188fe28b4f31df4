/*
 * Shows a queried table of trade records and lets the user cancel entries, with the query fields,
 * table layout, row-click behaviour and bottom view all chosen by the inherited integer category.
 * readArguments fills category, title, entrustType and newBondType first. applyQueryParams and
 * initQueryConfig then shape the list query, and configureTableView and onRowClicked route taps to
 * one of three confirmation dialogs. The dialogs end in sendCancelRequest, which stores its
 * TradeRequest in the request field; handleResponse acts only on that reply. Cancel-and-buy/sell
 * buttons stash code, price, quantity and money so that a successful cancel can reopen an order
 * screen through openBuyPage or openSellPage.
 */
package app.trade.cancel;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.screen.stock.PDFActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.infoquery.InfoQueryAdapter;
import app.client.main.ui.trade.data.InfoModel;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.table.base.StockPage;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import app.net.ViewFactory;
import app.ui.dialog.BaseDialog;
import app.util.DeviceConfig;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.trade.hint.TradeRouter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * StockPage subclass whose behaviour switches almost entirely on category. title is compared with
 * equals in several methods, so it must be non-null by then. readArguments sets it to "" only when
 * the fragment has arguments.
 */
public class CancelOrderScreen extends StockPage {
    /**
     * Last cancel request sent by sendCancelRequest. handleResponse compares the incoming request
     * against it by identity, so replies to any other request of the page get only the superclass
     * handling.
     */
    public TradeRequest request;
    /**
     * Order values captured by the cancel-and-buy or cancel-and-sell buttons and read back in
     * handleResponse. direction is also overwritten every time a cancel dialog is built. quantity
     * (field 1021) is what openBuyPage/openSellPage use to pick the market type, and money (field
     * 1019) is passed on to them as the account argument.
     */
    public String direction, code, price, quantity, money;
    /**
     * entrustType starts as "2" and is replaced in readArguments by the int argument "1026" as
     * text. It is sent as field 1026 for categories 11134 and 11140, and for 11136/11142 only
     * under two device flags.
     */
    public String title, entrustType = "2";
    /**
     * Read from argument "new_bond_type", 0 when absent. It is sent as field 1738 for 4097 and the
     * 2219x categories. A value of 2, 3, 4 or 5 suppresses the second trade button in
     * showCancelResultDialog.
     */
    public int newBondType;

    /**
     * Sets display mode and left/top offsets from category; unlisted categories return the config
     * unchanged. Most list categories get left -6 and top 0. Example: category 11134 whose title
     * equals either fixed cancel title gives mode 3; any other title gives mode 2.
     */
    @Override
    public StockPage.QueryConfig initQueryConfig(StockPage.QueryConfig queryConfig) {
        switch (category) {
            case 1:
            case 2:
            case 4097:
            case 11132:
                queryConfig.mode = 3;
                break;
            case 3:
            case 4:
            case 11136:
            case 11142:
            case 11148:
            case 11150:
            case 11164:
            case 12024:
            case 12346:
            case 12916:
            case 12918:
            case 12920:
            case 22196:
            case 22198:
            case 22240:
            case 22242:
            case 22268:
                queryConfig.mode = 16;
                queryConfig.left = -6;
                queryConfig.top = 0;
                break;
            case 11124:
                queryConfig.mode = 18;
                // For 11124 the left offset is 0 unless TradeConfig.value is "1". applyQueryParams
                // uses the same check to decide whether to send the date fields.
                if (!TradeConfig.value.equals("1")) {
                    queryConfig.left = 0;
                    queryConfig.top = 0;
                } else {
                    queryConfig.left = -6;
                    queryConfig.top = 0;
                }
                break;
            case 11134:
            case 11140:
            case 12344:
            case 12410:
            case 12692:
            case 12886:
            case 12912:
            case 12914:
            case 22064:
            case 22066:
            case 22192:
            case 22194:
                // The first comparison is against a string literal and the second against the
                // HZ_CD resource. The same pair of checks recurs in applyQueryParams,
                // sendCancelRequest and onRowClicked, so all four must stay in step.
                if (title.equals("分级基金撤单") || title.equals(getResources().getString(R.string.HZ_CD))) {
                    queryConfig.mode = 3;
                } else {
                    queryConfig.mode = 2;
                }
                break;
            case 11152:
                // SwitchConfig.value "1" selects mode 17, otherwise mode 16. applyQueryParams
                // reads the same value to decide whether field 1028 is sent for this category.
                if (SwitchConfig.value.equals("1")) {
                    queryConfig.mode = 17;
                } else {
                    queryConfig.mode = 16;
                }
                queryConfig.left = -6;
                queryConfig.top = 0;
                break;
        }
        // Regardless of category, device flag 8661 passes three period labels to showFeeTip2,
        // paired with the day offsets -6, -15 and -30.
        if (DeviceConfig.getFlag() == 8661) {
            showFeeTip2("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return queryConfig;
    }

    /**
     * Only category 12912 reloads the list on a page refresh. Every other category gets just the
     * superclass refresh.
     */
    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        switch (category) {
            case 12912:
                refreshList();
                break;
        }

    }

    /**
     * Adds an inflated tip view above the table with fixed fee text. This happens only for device
     * flag 8661 with category 11150. onLoadFinished calls it after each load.
     */
    public final void showFeeTip() {
        if (DeviceConfig.getFlag() == 8661 && category == 11150) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.zjls_tip_layout, null);
            addTopView(view);
            TextView tvTip = (TextView) view.findViewById(R.id.tip_tv);
            tvTip.setText("“手续费”=“佣金”+“交易所规费”，客户实际支付的手续费以“佣金”+“交易所规费”之和为准");
        }
    }

    /**
     * Looks for the int "special_flag" in the activity intent's extras, falling back to the
     * fragment arguments when the intent has no extras. A value of 2 becomes field 1021 "3" and 3
     * becomes "2"; any other value leaves the packet untouched. Example: a bundle lacking the key
     * reads 2, so 1021="3". Nothing is added when the intent itself is null. Used for categories
     * 2, 3, 4, 22064 and 22066.
     */
    public TradePacket applySpecialFlag(TradePacket packet) {
        if (getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                bundle = getArguments();
            }
            if (bundle != null) {
                int specialFlag = bundle.getInt("special_flag", 2);
                String filterCondition = null;
                if (specialFlag == 2) {
                    filterCondition = "3";
                } else if (specialFlag == 3) {
                    filterCondition = "2";
                }
                if (filterCondition != null) {
                    packet.put("1021", filterCondition);
                }
            }
        }
        return packet;
    }

    /**
     * The superclass sees every response first. The rest runs only for the reply to the cancel
     * request stored in this.request.
     */
    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        final RequestPacket requestPacket = ((PacketResponse) response).getRequestPacket();
        if (request == this.request) {
            // The reply is parsed from the bytes of the request packet carried by the response.
            final TradePacket recPacket = TradePacket.parse(requestPacket.getBytes());
            // result gates whether the confirm button of the success dialog opens a follow-up
            // order screen.
            final boolean result = (Boolean) this.request.getResult();
            if (recPacket.isSuccess()) {
                BaseDialog builder = new BaseDialog();
                builder.setTitle(getResources().getString(R.string.warn));
                // Shows field 1208 of the first reply row when the server filled it, otherwise a
                // fixed submitted-cancel text.
                builder.setContent(TextUtils.isEmpty(recPacket.getValue(0, "1208")) ? "撤单已报！" : recPacket.getValue(0, "1208"));
                builder.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        // Only direction "0" opens the buy screen and "1" the sell screen. Both
                        // use the values captured when the user pressed the cancel-and-trade
                        // button.
                        if (result && !TextUtils.isEmpty(direction)) {
                            if (direction.equals("0")) {
                                openBuyPage(code, price, quantity, money);
                            } else if (direction.equals("1")) {
                                openSellPage(code, price, quantity, money);
                            }
                        }
                    }
                });
                // The dialog cannot be dismissed by back or outside taps, so the follow-up screen
                // opens only through its confirm button.
                builder.setCancelable(false);
                builder.showFrom(getActivity());
                // The list reloads as soon as the dialog is shown, without waiting for the user to
                // confirm.
                refreshList();
            } else {
                // On failure only the server's error message is shown, and the list is not
                // reloaded.
                showMessage(recPacket.getErrorMessage());
            }
        }
    }


    /**
     * On each resume, the bottom view is re-evaluated and the theme's current query style is
     * re-read and applied, so a theme change made elsewhere takes effect here.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBottomView();
        {
            QueryStyle style = ThemeManager.getInstance().getQueryStyle();
            queryStyle = style;
            applyStyleVisibility(style);
        }
    }

    /**
     * Maps short entry categories to other codes: 2 and 3 go to 22064, 4 to 22066, 1 to 11132 and
     * 4097 to 22192. Anything else defers to the superclass. 22064 and 22192 are the codes for
     * which initSubmitField sets extra key "1039", and 22066 for "1046".
     */
    @Override
    public int resolveSubCategory(int type) {
        if (category == 2 || category == 3) {
            return 22064;
        }
        if (category == 4) {
            return 22066;
        }
        if (category == 1) {
            return 11132;
        }
        if (category == 4097) {
            return 22192;
        }
        return super.resolveSubCategory(type);
    }

    /**
     * When the table has not been created yet, only the superclass show runs. Otherwise it reloads
     * the list, re-applies the theme style and updates the bottom view, in that order.
     */
    @Override
    public void show() {
        super.show();
        if (tableLayout == null) return;
        refreshList();
        {
            QueryStyle style = ThemeManager.getInstance().getQueryStyle();
            queryStyle = style;
            applyStyleVisibility(style);
        }
        updateBottomView();
    }

    /**
     * Chooses list type and click handling by category. Branches are tested in order, so 12912
     * with the literal title gets type 5 and a text click opening showConfirmCancelDialog before
     * the later 12912 branch is reached. Categories matching no branch keep only the icons and the
     * superclass setup.
     */
    @Override
    public void configureTableView(InfoQueryAdapter adapter) {
        super.configureTableView(adapter);
        adapter.setShowIcons(true);
        if (category == 11150 || category == 12916) {
            adapter.setListType(2);
        } else if (category == 11132 || category == 1 || category == 2 || category == 4097) {
            adapter.setListType(3);
            adapter.setTextClickListener(new InfoQueryAdapter.TextClickListener() {
                @Override
                public void onTextClick(InfoModel model, String[] headers, String[] fieldIds) {
                    showConfirmCancelDialog(model, headers, fieldIds);
                }

            });
        } else if (title.equals("分级基金撤单") && category == 12912) {
            adapter.setListType(5);
            adapter.setTextClickListener(new InfoQueryAdapter.TextClickListener() {
                @Override
                public void onTextClick(InfoModel model, String[] headers, String[] fieldIds) {
                    showConfirmCancelDialog(model, headers, fieldIds);
                }

            });
        } else if (category == 12912 || category == 12914 || category == 12918 || category == 12920
                || category == 12344 || category == 12346) {
            // 12344 and 12346 start at type 0, the other four at type 4. The next check may still
            // override 12344.
            if (category == 12344 || category == 12346) {
                adapter.setListType(0);
            } else {
                adapter.setListType(4);
            }
            // Only 12344 with the HZ_CD title switches to type 3 and an icon click that opens
            // showOrderCancelDialog. The rest of this group highlight rows and use extra key
            // "1039" for 12912, 12914 and 12344, or "1038" for 12918, 12920 and 12346.
            if (title.equals(getResources().getString(R.string.HZ_CD)) && category == 12344) {
                adapter.setListType(3);
                adapter.setIconClickListener(new InfoQueryAdapter.IconClickListener() {
                    @Override
                    public void onIconClick(InfoModel infoModel, String[] headers, String[] fieldIds) {
                        showOrderCancelDialog(infoModel, headers, fieldIds);
                    }
                });
            } else {
                adapter.setShowChangeColor(true);
                adapter.setExtraKey(category == 12912 || category == 12914 || category == 12344 ? "1039" : "1038");
            }
        } else if (category == 11152) {
            adapter.setListType(2);
        } else if (category == 11124) {
            adapter.setListType(12);
        } else if (category == 11134 || category == 11140 || category == 22192 || category == 22194) {
            adapter.setListType(0);
            adapter.setShowChangeColor(true);
            // Extra key "1039" applies to 11134 and 22192 and "1046" to 11140 and 22194. For 22192
            // and 22194 this matches what initSubmitField sets.
            adapter.setExtraKey(category == 11134 || category == 22192 ? "1039" : "1046");
        }

    }

    /**
     * Reads nothing when there are no arguments. category, filter, title and the rest then keep
     * their prior values, leaving title null and entrustType "2".
     */
    @Override
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getInt("category", 0);
            filter = bundle.getString("filter");
            title = bundle.getString("title", "");
            // The int argument "1026" is stored as text, so 4 becomes "4". When absent it yields
            // "2", the same as the field default.
            entrustType = String.valueOf(bundle.getInt("1026", 2));
            // getInt without a default gives 0 when the key is missing, so newBondType is 0 and
            // the second trade button is not suppressed by it.
            newBondType = bundle.getInt("new_bond_type");
        }

    }

    /**
     * Adds category-specific fields to the list query packet; unlisted categories send it
     * unchanged. Several branches send empty strings for 1036, 1206 and 1277. Some send the same
     * TradeHelper.getDate(0) value as both 1022 and 1023.
     */
    @Override
    public TradePacket applyQueryParams(TradePacket packet) {
        switch (category) {
            case 11152:
                // Field 1028 "9" is sent only when SwitchConfig.value is not "1", the case that
                // also gives mode 16 in initQueryConfig.
                if (!SwitchConfig.value.equals("1")) {
                    packet.put("1028", "9");
                }
                break;
            case 2:
                packet.put("1036", "").put("1214", "1").put("1026", "2").put("1022", TradeHelper.getDate(0)).put("1023", TradeHelper.getDate(0));
                // applySpecialFlag may add field 1021 on top of these, and its return value
                // replaces packet.
                packet = applySpecialFlag(packet);
                break;
            case 3:
                packet.put("1036", "").put("1026", "2");
                packet = applySpecialFlag(packet);
                break;
            case 1:
                packet.put("1036", "").put("1026", "4");
                break;
            case 11140:
                // entrustType from the arguments replaces a fixed direction for 11140 and 11134;
                // 11140 also sends 1217 as an int.
                packet.put("1036", "").put("1026", entrustType).putInt("1217", 1);
                break;
            case 11134:
                packet.put("1036", "").put("1026", entrustType);
                break;
            case 11132:
                packet.put("1036", "").put("1026", "");
                break;
            case 4097:
                // newBondType travels as field 1738, with direction field 1026 fixed to "0".
                packet.putInt("1738", newBondType).put("1036", "").put("1026", "0").putInt("1214", 1);
                break;
            case 4:
                packet.put("1036", "").put("1026", "2").putInt("1217", 1);
                packet = applySpecialFlag(packet);
                break;
            case 12912:
                packet.put("1972", "");
                // Field 1214 is "1" for either fixed cancel title and "0" otherwise. This mirrors
                // the mode-3 choice in initQueryConfig for the same titles.
                if (title.equals("分级基金撤单") || title.equals(getResources().getString(R.string.HZ_CD))) {
                    packet.put("1214", "1");
                } else {
                    packet.put("1214", "0");
                }
                break;
            case 22192:
                packet.putInt("1738", newBondType).put("1026", "0").put("1206", "").put("1277", "").putInt("1214", 0);
                break;
            case 22194:
                packet.putInt("1738", newBondType).put("1026", "0").put("1206", "").put("1277", "");
                break;
            case 22196:
            case 22198:
                packet.putInt("1738", newBondType).put("1026", "0");
                break;
            case 22064:
                packet.put("1036", "").put("1026", "2").put("1022", TradeHelper.getDate(0)).put("1023", TradeHelper.getDate(0)).put("1206", "").put("1277", "");
                packet = applySpecialFlag(packet);
                break;
            case 22066:
                packet.put("1036", "").put("1026", "2").putInt("1217", 1).put("1022", TradeHelper.getDate(0)).put("1023", TradeHelper.getDate(0)).put("1206", "").put("1277", "");
                packet = applySpecialFlag(packet);
                break;
            case 12886:
                packet.putInt("2315", 0);
                break;
            case 11124:
                // Both date fields carry TradeHelper.getCurrentDate() unless TradeConfig.value is
                // "1".
                if (!TradeConfig.value.equals("1")) {
                    packet.put("1022", TradeHelper.getCurrentDate()).put("1023", TradeHelper.getCurrentDate());
                }
                if (getActivity() instanceof TransferMenuNew) {
                    TransferMenuNew activity = (TransferMenuNew) getActivity();
                    // The spinner position indexes both arrays of the host TransferMenuNew, so it
                    // is bounds-checked against each. If any check fails, neither 1186 nor 1028 is
                    // sent.
                    if (activity.typeIds != null && activity.typeCodes != null && typeSpinner != null && typeSpinner.getSelectedItemPosition() < activity.typeIds.length && typeSpinner.getSelectedItemPosition() < activity.typeCodes.length) {
                        int i = activity.typeIds[typeSpinner.getSelectedItemPosition()];
                        packet.put("1186", activity.typeCodes[typeSpinner.getSelectedItemPosition()]).putInt("1028", i);
                    }
                }
                break;
            case 12692:
                // Fields 1206, 1277 and 2315 are sent only under isBroker8626(). filterTableRows
                // filters the rows of this same category under the same check.
                if (DeviceConfig.isBroker8626()) {
                    packet.putInt("1206", 0).putInt("1277", 0).put("2315", "2");
                }
                break;
            case 12344:
                packet.put("1206", "").put("1277", "");
                if (title.equals(getResources().getString(R.string.HZ_CD))) {
                    packet.put("1214", "1");
                }
                break;
            case 11136:
            case 11142:
                // Field 1026 is added here only for device flags 8639 or 8677. The value is
                // entrustType, as for 11134 and 11140.
                if (DeviceConfig.getFlag() == 8639 || DeviceConfig.getFlag() == 8677) {
                    packet.put("1026", entrustType);
                }
                break;
            case 11150:
                // Flag 8647 sends 1028 as an empty string, every other flag sends "0".
                if (DeviceConfig.getFlag() == 8647) {
                    packet.put("1028", "");
                } else {
                    packet.put("1028", "0");
                }
                break;
            case 11164:
                packet.put("1028", "0");
                break;
        }

        return packet;
    }

    /**
     * With isBroker8626() and category 12692, keeps only table rows whose reply row at the same
     * index has field 6013 equal to filter. Example: reply rows 0–3 with a match at 1 and 3 keep
     * table rows 1 and 3, in order. With no match, the table gets the no-record background and an
     * empty list is returned. Every other case returns the input list itself.
     */
    @Override
    public List<TableLayoutGroup.RowData> filterTableRows(List<TableLayoutGroup.RowData> tableRows, final TradePacket recPacket) {
        List<TableLayoutGroup.RowData> filterRows = new ArrayList<>();
        if (DeviceConfig.isBroker8626() && category == 12692) {
            ArrayList<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < recPacket.getRowCount(); i++) {
                if (filter.equals(recPacket.getValue(i, "6013"))) {
                    indexList.add(i);
                }
            }
            if (indexList.isEmpty()) {
                tableLayout.setBackgroundResource(R.drawable.norecord);
                return filterRows;
            }
            for (int i = 0; i < tableRows.size(); i++) {
                for (int j = 0; j < indexList.size(); j++) {
                    // indexList holds Integer, so comparing with the int i unboxes and compares
                    // values, not references.
                    if (indexList.get(j) == i) {
                        filterRows.add(tableRows.get(i));
                    }
                }
            }
        } else {
            filterRows = tableRows;
        }

        return filterRows;
    }

    /**
     * Opens a buy screen for code, routed by NumberUtil.getMarketType(quantity) and by the host
     * activity. A host that is already StructuredFundCommonActivity or TradeCommonStock has its
     * fields set and switches to page 0 in place. Otherwise a new screen starts through
     * TradeRouter (direction "1") when the new market style is supported, or TradeCommonStock with
     * type 0. Only the default branch forwards price.
     */
    public final void openBuyPage(String code, String price, String quantity, String amount) {
        Bundle bundle = new Bundle();
        Resources resources = getActivity().getResources();
        int marketType = NumberUtil.getMarketType(quantity);
        switch (marketType) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).stockCode = code;
                    ((StructuredFundCommonActivity) getActivity()).account = amount;
                    ((StructuredFundCommonActivity) getActivity()).switchTradePage(0);
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).stockCode = code;
                    ((TradeCommonStock) getActivity()).account = amount;
                    ((TradeCommonStock) getActivity()).switchTradePage(0);
                } else {
                    if (DeviceConfig.isMarketNewStyleSupported()) {
                        TradeRouter.startTradeActivity(getActivity(), "1", code, null, amount, quantity, null, null);
                    } else {
                        bundle.putInt("type", 0);
                        bundle.putString("scode", code);
                        bundle.putString("saccount", amount);
                        startScreen(TradeCommonStock.class, bundle);
                    }
                }
                break;
            case 17:
                // Market types 17 and 21 both go to GgtEntrust and differ only in sh_sz_type 0 or
                // 1 and the support check. Without support they show a message and open nothing.
                if (DeviceConfig.isTradeGgtSupported()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", amount);
                    bundle.putInt("type", 0);
                    bundle.putInt("sh_sz_type", 0);
                    startScreen(GgtEntrust.class, bundle);
                } else {
                    showMessage("现有交易功能暂不支持沪港通交易");
                }
                break;
            case 21:
                if (DeviceConfig.isTradeSgtSupported()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", amount);
                    bundle.putInt("type", 0);
                    bundle.putInt("sh_sz_type", 1);
                    startScreen(GgtEntrust.class, bundle);
                } else {
                    showMessage("现有交易功能暂不支持深港通交易");
                }
                break;
            case 9:
            case 10:
                if (DeviceConfig.isThreeTradeConvenientSupported()) {
                    // For market types 9 and 10 with convenient support, a TradeCommonStock host
                    // only gets stockCode; account is left as it was.
                    if (getActivity() instanceof TradeCommonStock) {
                        ((TradeCommonStock) getActivity()).stockCode = code;
                        ((TradeCommonStock) getActivity()).switchTradePage(0);
                    } else {
                        if (DeviceConfig.isMarketNewStyleSupported()) {
                            TradeRouter.startTradeActivity(getActivity(), "1", code, null, amount, quantity, null, null);
                        } else {
                            bundle.putInt("type", 0);
                            bundle.putString("scode", code);
                            bundle.putString("saccount", amount);
                            startScreen(TradeCommonStock.class, bundle);
                        }
                    }
                } else {
                    // Without the convenient three-trade support, buying goes to
                    // ThreeTradeFragmentActivity with screenId 0, id_Mark 22032 and mark_type 9.
                    // If that is unsupported too, a message is shown.
                    if (DeviceConfig.isNewThreeBanSupported()) {
                        bundle.putInt("screenId", 0);
                        bundle.putInt("id_Mark", 22032);
                        bundle.putInt("mark_type", 9);
                        bundle.putString("name_Mark", resources.getString(R.string.ThreeTradeMenu_XJMR));
                        bundle.putString("scode", code);
                        bundle.putString("saccount", amount);
                        startScreen(ThreeTradeFragmentActivity.class, bundle);
                    } else {
                        showMessage("现有交易功能暂不支持新三板交易");
                    }
                }
                break;
            default:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).stockCode = code;
                    ((StructuredFundCommonActivity) getActivity()).account = amount;
                    ((StructuredFundCommonActivity) getActivity()).price = price;
                    ((StructuredFundCommonActivity) getActivity()).switchTradePage(0);
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).stockCode = code;
                    ((TradeCommonStock) getActivity()).account = amount;
                    ((TradeCommonStock) getActivity()).price = price;
                    ((TradeCommonStock) getActivity()).switchTradePage(0);
                } else {
                    if (DeviceConfig.isMarketNewStyleSupported()) {
                        TradeRouter.startTradeActivity(getActivity(), "1", code, null, amount, quantity, price, null);
                    } else {
                        bundle.putInt("type", 0);
                        bundle.putString("sprice", price);
                        bundle.putString("scode", code);
                        bundle.putString("saccount", amount);
                        startScreen(TradeCommonStock.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * Sell counterpart of openBuyPage, using page index 1, TradeRouter direction "2" and bundle
     * type 1 throughout. price is never forwarded, not even in the default branch.
     */
    public final void openSellPage(String code, String price, String quantity, String amount) {
        Bundle bundle = new Bundle();
        Resources resources = getActivity().getResources();
        int marketType = NumberUtil.getMarketType(quantity);
        switch (marketType) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).stockCode = code;
                    ((StructuredFundCommonActivity) getActivity()).account = amount;
                    ((StructuredFundCommonActivity) getActivity()).switchTradePage(1);
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).stockCode = code;
                    ((TradeCommonStock) getActivity()).account = amount;
                    ((TradeCommonStock) getActivity()).switchTradePage(1);
                } else {
                    if (DeviceConfig.isMarketNewStyleSupported()) {
                        TradeRouter.startTradeActivity(getActivity(), "2", code, null, amount, quantity, null, null);
                    } else {
                        bundle.putInt("type", 1);
                        bundle.putString("scode", code);
                        bundle.putString("saccount", amount);
                        startScreen(TradeCommonStock.class, bundle);
                    }
                }
                break;
            case 17:
                if (DeviceConfig.isTradeGgtSupported()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", amount);
                    bundle.putInt("type", 1);
                    bundle.putInt("sh_sz_type", 0);
                    startScreen(GgtEntrust.class, bundle);
                } else {
                    showMessage("现有交易功能暂不支持沪港通交易");
                }
                break;
            case 21:
                if (DeviceConfig.isTradeSgtSupported()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", amount);
                    bundle.putInt("type", 1);
                    bundle.putInt("sh_sz_type", 1);
                    startScreen(GgtEntrust.class, bundle);
                } else {
                    showMessage("现有交易功能暂不支持深港通交易");
                }
                break;
            case 9:
            case 10:
                if (DeviceConfig.isThreeTradeConvenientSupported()) {
                    if (getActivity() instanceof TradeCommonStock) {
                        ((TradeCommonStock) getActivity()).stockCode = code;
                        ((TradeCommonStock) getActivity()).switchTradePage(1);
                    } else {
                        if (DeviceConfig.isMarketNewStyleSupported()) {
                            TradeRouter.startTradeActivity(getActivity(), "2", code, null, amount, quantity, null, null);
                        } else {
                            bundle.putInt("type", 1);
                            bundle.putString("scode", code);
                            bundle.putString("saccount", amount);
                            startScreen(TradeCommonStock.class, bundle);
                        }
                    }
                } else {
                    if (DeviceConfig.isNewThreeBanSupported()) {
                        // Unlike the buy path, selling picks id_Mark 22032 with mark_type 9 or
                        // id_Mark 11146 with mark_type 2. The choice depends on
                        // isNewThreeMarket20180501Supported.
                        if (DeviceConfig.isNewThreeMarket20180501Supported()) {
                            bundle.putInt("screenId", 1);
                            bundle.putInt("id_Mark", 22032);
                            bundle.putInt("mark_type", 9);
                            bundle.putString("name_Mark", resources.getString(R.string.ThreeTradeMenu_XJMC));
                            bundle.putString("scode", code);
                            bundle.putString("saccount", amount);
                            startScreen(ThreeTradeFragmentActivity.class, bundle);
                        } else {
                            int classID = 1;
                            bundle.putInt("screenId", classID);
                            bundle.putInt("id_Mark", 11146);
                            bundle.putInt("mark_type", 2);
                            bundle.putString("scode", code);
                            bundle.putString("saccount", amount);
                            bundle.putString("name_Mark", resources.getString(R.string.ThreeTradeMenu_XJMC));
                            startScreen(ThreeTradeFragmentActivity.class, bundle);
                        }
                    } else {
                        showMessage("现有交易功能暂不支持新三板交易");
                    }
                }
                break;
            default:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).stockCode = code;
                    ((StructuredFundCommonActivity) getActivity()).account = amount;
                    ((StructuredFundCommonActivity) getActivity()).switchTradePage(1);
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).stockCode = code;
                    ((TradeCommonStock) getActivity()).account = amount;
                    ((TradeCommonStock) getActivity()).switchTradePage(1);
                } else {
                    if (DeviceConfig.isMarketNewStyleSupported()) {
                        TradeRouter.startTradeActivity(getActivity(), "2", code, null, amount, quantity, null, null);
                    } else {
                        bundle.putInt("type", 1);
                        bundle.putString("scode", code);
                        bundle.putString("saccount", amount);
                        startScreen(TradeCommonStock.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * Builds header/value pairs from the table row at position. Present fields go through
     * TradeHelper.formatField and missing ones show as empty text. headers and fieldIds are walked
     * by the same index, so headers must be at least as long as fieldIds.
     */
    public final void showRevokeConfirm(final int position, String[] headers, String[] fieldIds) {
        final Hashtable<String, String> data = getRowData(position);
        final DialogModel model = DialogModel.create();
        for (int i = 0; i < fieldIds.length; i++) {
            String value = data.get(fieldIds[i]) == null ? "" : TradeHelper.formatField(fieldIds[i], data.get(fieldIds[i]));
            model.add(headers[i] + ":", value);
        }
        // The row's field 1026 is checked for the extra confirmation only when Level2 is enabled
        // and category is 11132 or 1.
        if (DeviceUtils.isLevel2Enabled() && (category == 11132 || category == 1)) {
            String Entrust_Id = data.get("1026");
            // types "2" and "29" need an extra confirmation before the cancel dialog
            if ("2".equals(Entrust_Id) || "29".equals(Entrust_Id)) {
                showConfirmDialog("您是否确认撤销撤指定/转托管业务，如撤销成功，如再次办理您需临柜申请！", new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        showCancelResultDialog(model.getTableList(), data);
                    }
                }, null, true);
                // Returning here means the cancel dialog appears only after the user accepts the
                // extra confirmation; passing null means declining does nothing.
                return;
            }
        }
        showCancelResultDialog(model.getTableList(), data);
    }

    /**
     * Same table building as showRevokeConfirm but from an InfoModel's fields, with no extra
     * confirmation. Only the 12344 HZ_CD icon click reaches it.
     */
    public final void showOrderCancelDialog(InfoModel infoModel, String[] headers, String[] fieldIds) {
        final Hashtable<String, String> data = infoModel.getFields();
        DialogModel model = DialogModel.create();
        for (int i = 0; i < fieldIds.length; i++) {
            String value = data.get(fieldIds[i]) == null ? "" : TradeHelper.formatField(fieldIds[i],
                    data.get(fieldIds[i]));
            model.add(headers[i] + ":", value);
        }
        showCancelResultDialog(model.getTableList(), data);
    }

    /**
     * Confirm sends a plain cancel. A second cancel-and-buy or cancel-and-sell button is added
     * when field 1026 is "0" or "1". It is left out when newBondType is 2 to 5, or the host is
     * NationalDebtMain under device flag 8627.
     */
    public final void showCancelResultDialog(ArrayList<String[]> tableList, final Hashtable<String, String> data) {
        BaseDialog builder = new BaseDialog();
        builder.setTitle(getString(R.string.ifwantcancel));
        builder.setTableRows(tableList);
        builder.setDialogStyle(2);
        builder.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                sendCancelRequest(data, false);
            }
        });
        if (!(getActivity() instanceof NationalDebtMain) || DeviceConfig.getFlag() != 8627) {
            if (!(newBondType == 2 || newBondType == 3 || newBondType == 4 || newBondType == 5)) {
                // direction is overwritten as soon as the dialog is built, before either button is
                // pressed. handleResponse reads it together with the captured values.
                direction = data.get("1026");
                if (!TextUtils.isEmpty(direction)) {
                    if (direction.equals("0")) {
                        builder.setConfirm2Button(getString(R.string.cancelandbuy), new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                // Values are captured only when this button is pressed, so a later
                                // successful reply opens the screen for this order. Missing fields
                                // become empty strings via Functions.nonNull.
                                code = Functions.nonNull(data.get("1036"));
                                price = Functions.nonNull(data.get("1041"));
                                quantity = Functions.nonNull(data.get("1021"));
                                money = Functions.nonNull(data.get("1019"));
                                sendCancelRequest(data, true);
                            }
                        });
                    } else if (direction.equals("1")) {
                        builder.setConfirm2Button(getString(R.string.cancelandsell), new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                code = Functions.nonNull(data.get("1036"));
                                price = Functions.nonNull(data.get("1041"));
                                quantity = Functions.nonNull(data.get("1021"));
                                money = Functions.nonNull(data.get("1019"));
                                sendCancelRequest(data, true);
                            }
                        });
                    }
                }
            }
        }
        builder.setCancelButton(getString(R.string.cancel), null);
        builder.showFrom(getActivity());
    }

    /**
     * Returns at once when not logged in. Otherwise builds the cancel packet by category and
     * title: 22068 for 2, 11114 for 11132 and 1, 12910 for 12912 with either fixed title, 12348
     * for 12344 with the HZ_CD title, and 22182 for 4097. isSaoDan is true only from the
     * cancel-and-trade buttons and is passed to setShowDialog.
     */
    public void sendCancelRequest(Hashtable<String, String> data, boolean isSaoDan) {
        if (!TradeHelper.isLoggedIn()) return;
        TradePacket packet = null;

        if (category == 2) {
            packet = TradeHelper.createPacket("22068").put("1800", Functions.nonNull(data.get("1800")));
        } else if (category == 11132 || category == 1) {
            String stockCode = Functions.nonNull(data.get("1036"));
            String exchangeType = Functions.nonNull(data.get("1037"));
            String directionId = Functions.nonNull(data.get("1026"));
            String entrustPrice = Functions.nonNull(data.get("1042"));
            String entrustAmount = Functions.nonNull(data.get("1019"));
            String entrustNumber = Functions.nonNull(data.get("1003"));
            String cancelValue = Functions.nonNull(data.get("1800"));
            // Field 1212 is fixed at "1". The other fields copy the row's 1036, 1037, 1026, 1042,
            // 1019, 1003 and 1800, each as "" when missing.
            packet = TradeHelper.createPacket("11114").put("1212", "1").put("1036", stockCode).put("1037", exchangeType).put("1026", directionId).put("1042", entrustPrice).put("1019", entrustAmount).put("1003", entrustNumber).put("1800", cancelValue);
        } else if ((title.equals("分级基金撤单") || title.equals(getResources().getString(R.string.HZ_CD))) && category == 12912) {
            String param1042 = Functions.nonNull(data.get("1042"));
            String param1800 = Functions.nonNull(data.get("1800"));
            packet = TradeHelper.createPacket("12910").put("1042", param1042).put("1800", param1800).put("2315", "0");
        } else if (title.equals(getResources().getString(R.string.HZ_CD)) && category == 12344) {
            // Null checks are written out here, with the same effect as Functions.nonNull in the
            // other branches.
            String param1036 = data.get("1036") == null ? "" : data.get("1036");
            String param1042 = data.get("1042") == null ? "" : data.get("1042");
            String param1019 = data.get("1019") == null ? "" : data.get("1019");
            String param1021 = data.get("1021") == null ? "" : data.get("1021");
            String param1800 = data.get("1800") == null ? "" : data.get("1800");
            packet = TradeHelper.createPacket("12348").put("1036", param1036).put("1042", param1042).put("1019", param1019).put("1021", param1021).put("1800", param1800);
        } else if (category == 4097) {
            String Value1800 = Functions.nonNull(data.get("1800"));
            packet = TradeHelper.createPacket("22182").put("1800", Value1800).put("2315", "0");
        }

        // The one packet is serialised into a single RequestPacket.
        RequestPacket[] requestPackets = new RequestPacket[]{new RequestPacket(packet.toBytes())};
        // Assigned before sending, so handleResponse can recognise the reply by identity.
        request = new TradeRequest(requestPackets);
        request.setShowDialog(isSaoDan);
        // The listener is registered before the send, so the reply reaches this page's
        // handleResponse.
        registRequestListener(request);
        sendRequest(request, true);
    }

    /**
     * Dialog for text clicks, with the same field table plus a content line and a blue confirm
     * colour. direction comes from InfoModel.getDirection() instead of field 1026. The second
     * button depends only on that direction, with none of the host or new-bond checks in
     * showCancelResultDialog.
     */
    public final void showConfirmCancelDialog(final InfoModel infoModel, String[] headers, String[] fieldIds) {
        final Hashtable<String, String> data = infoModel.getFields();
        DialogModel model = DialogModel.create();
        for (int i = 0; i < fieldIds.length; i++) {
            String value = data.get(fieldIds[i]) == null ? "" : TradeHelper.formatField(fieldIds[i],
                    data.get(fieldIds[i]));
            model.add(headers[i] + ":", value);
        }

        BaseDialog builder = new BaseDialog();
        builder.setTitle(getString(R.string.confirmcancel));
        builder.setTableRows(model.getTableList());

        builder.setContent(getString(R.string.ifwantcancel));
        builder.setDialogStyle(2);
        builder.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                sendCancelRequest(data, false);
            }
        });
        direction = infoModel.getDirection();
        if (!TextUtils.isEmpty(direction)) {
            if (direction.equals("0")) {
                builder.setConfirm2Button(getString(R.string.cancelandbuy), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        // Fields are read from the model again at press time rather than taken
                        // from the dialog's snapshot.
                        Hashtable<String, String> data = infoModel.getFields();
                        code = Functions.nonNull(data.get("1036"));
                        if (TextUtils.isEmpty(code)) {
                            code = Functions.nonNull(data.get("1090"));// fall back to 1090 when 1036 is empty
                        }
                        price = Functions.nonNull(data.get("1041"));
                        quantity = Functions.nonNull(data.get("1021"));
                        money = Functions.nonNull(data.get("1019"));
                        sendCancelRequest(data, true);
                    }
                });
            } else if (direction.equals("1")) {
                builder.setConfirm2Button(getString(R.string.cancelandsell), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        Hashtable<String, String> data = infoModel.getFields();
                        code = Functions.nonNull(data.get("1036"));
                        if (TextUtils.isEmpty(code)) {
                            code = Functions.nonNull(data.get("1090"));// fall back to 1090 when 1036 is empty
                        }
                        price = Functions.nonNull(data.get("1041"));
                        quantity = Functions.nonNull(data.get("1021"));
                        money = Functions.nonNull(data.get("1019"));
                        sendCancelRequest(data, true);
                    }
                });
            }
        }
        builder.setCancelButton(getString(R.string.cancel), null);
        builder.setConfirmColorOverride(getActivity().getResources().getColor(R.color.dialog_blue));
        builder.showFrom(getActivity());
    }

    /**
     * Creates and adds the category's bottom view once. Later calls build a view again only to
     * test whether the category has one, then show or hide the existing view and discard the new
     * one. A null from the factory on first creation leaves bottomView null, so the next call
     * tries again. Any NullPointerException inside is swallowed.
     */
    public void updateBottomView() {
        try {
            if (bottomView == null) {
                this.bottomView = ViewFactory.createBottomView(this.getActivity(), category);
                if (this.bottomView == null) return;
                addBottomView(bottomView);
            } else {
                if (ViewFactory.createBottomView(this.getActivity(), category) != null) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            // ignored
        }
    }

    /**
     * Runs after every finished load. showFeeTip itself limits the tip to device flag 8661 with
     * category 11150.
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        showFeeTip();
    }

    /**
     * After the superclass handling, routes a tap by category. Cancel-style categories open
     * showRevokeConfirm and query categories open the row detail; 12912 and 12344 choose by title.
     * Unlisted categories get nothing further.
     */
    @Override
    public void onRowClicked(TableLayoutGroup.RowData row, int index, String[] headers, String[] fieldIds) {
        super.onRowClicked(row, index, headers, fieldIds);
        switch (category) {
            case 1:
            case 2:
                showRevokeConfirm(index, headers, fieldIds);
                break;
            case 11132:
                showRevokeConfirm(index, headers, fieldIds);
                break;
            case 11134:
            case 11136:
            case 11140:
            case 11142:
            case 11150:
            case 11152:
            case 11164:
                showRowDetail(row, index, headers, fieldIds);
                break;
            case 12912:
                if (title.equals("分级基金撤单") || title.equals(getResources().getString(R.string.HZ_CD))) {
                    showRevokeConfirm(index, headers, fieldIds);
                } else {
                    showRowDetail(row, index, headers, fieldIds);
                }
                break;
            case 12346:
            case 12914:
            case 12918:
            case 12920:
                showRowDetail(row, index, headers, fieldIds);
                break;
            case 22196:
            case 22198:
            case 22240:
            case 22242:
                showRowDetail(row, index, headers, fieldIds);
                break;
            case 12344:
                if (title.equals(getResources().getString(R.string.HZ_CD))) {
                    showRevokeConfirm(index, headers, fieldIds);
                } else {
                    showRowDetail(row, index, headers, fieldIds);
                }
                break;
            case 22268:
                // Category 22268 opens PDFActivity, passing the row's field 6219 as TITLE and 1868
                // as NUMBER, with IS_DOWNLOAD true.
                Hashtable<String, String> data = getRowData(index);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", data.get("6219"));
                bundle.putString("NUMBER", data.get("1868"));
                bundle.putBoolean("IS_DOWNLOAD", true);
                intent.setClass(getActivity(), PDFActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 4097:
                showRevokeConfirm(index, headers, fieldIds);
                break;
        }
    }

    /**
     * Gives extraKey "1046" for 22066 and 22194 and "1039" for 22064 and 22192. These are targets
     * of resolveSubCategory; every other category keeps the inherited value.
     */
    @Override
    public void initSubmitField() {
        if (category == 22066 || category == 22194) {
            extraKey = "1046";
        } else if (category == 22064 || category == 22192) {
            extraKey = "1039";
        }
    }

    /**
     * Category 11124 always hides the table and shows the extra layout, and 22268 the reverse,
     * whatever the style. Both views are null-checked before use.
     */
    @Override
    public void applyStyleVisibility(QueryStyle style) {
        if (category == 11124) {
            if (tableLayout != null) tableLayout.setVisibility(View.GONE);
            if (extraLayout != null) extraLayout.setVisibility(View.VISIBLE);
        } else if (category == 22268) {
            if (tableLayout != null) tableLayout.setVisibility(View.VISIBLE);
            if (extraLayout != null) extraLayout.setVisibility(View.GONE);
        } else {
            super.applyStyleVisibility(style);
        }
    }

    /**
     * Sets one of detailMode, queryMode or cancelMode by category and never clears any of them.
     * The default branch sets cancelMode except for 22266 and 12886.
     */
    @Override
    public void initFlags() {
        switch (category) {
            case 11150:
            case 11152:
                detailMode = true;
                break;
            case 11134:
            case 11136:
            case 11140:
            case 11142:
            case 12344:
            case 12346:
            case 12914:
            case 12918:
            case 12920:
            case 12912:
                queryMode = true;
                break;
            default:
                if (category != 11150 && category != 22266 && category != 12886) {
                    cancelMode = true;
                }
                break;
        }
    }

}
