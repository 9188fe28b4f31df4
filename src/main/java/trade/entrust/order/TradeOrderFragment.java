/*
 * Drives an ordinary buy or sell order screen, where pageType 0 is buy and 1 is sell: the user
 * picks a stock, a price and a quantity, reviews a confirmation dialog, and the order is sent
 * through the presenter. Quote callbacks (onQuotationResult, onQuotationData, onDetailUpdated,
 * onBond3360Success) fill the limit prices, the default price, the price tick and the depth views,
 * and the max-quantity callbacks store their result in inputPrice for the 可买/可卖 label. Confirming
 * runs submitOrder, then dispatchOrder, then either an appropriateness check or sendTradeRequest,
 * which picks a function number from tradeType, the account kind and the entrust method.
 * initHandler must run first, because it creates entrustBinding and the rise/fall views that
 * almost every other method dereferences.
 */
package trade.entrust.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.base.EntrustPositionBaseFragment;
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity;
import com.torvetor.trade.entrust.base.TransactionActivity;
import com.torvetor.trade.entrust.common.presenter.GeneralEntrustPresenter;
import com.torvetor.trade.entrust.custom.KeyBoardLayout;
import com.torvetor.trade.entrust.dialog.TradeBaseDialog;
import com.torvetor.trade.entrust.dialog.TradeStockSearchDialog;
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain;
import com.torvetor.trade.entrust.query.widget.TradeStockCodeNameLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

import app.ui.binding.TradeGeneralEntrustBinding;
import d.c.a.s.response.Result2;
import app.net.packet.PacketReader;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.appropriateness.AppropriatenessManager;
import app.ui.delegate.main.record.EntrustRequestHelper;
import app.net.TradeConstants;
import app.ui.dialog.AgreementDialog;
import app.ui.dialog.BaseDialog;
import app.util.BondTypeChecker;
import app.util.FeatureConfig;
import app.util.NumberUtil2;
import com.android.dazhihui.util.NumberUtils;
import app.util.OrderPriceHelper;
import app.util.PriceLimitNotices;
import app.util.StockPredicates;
import common.util.DensityUtil;
import app.click.ClickGuard;
import app.ui.font.TypeFaceManager;
import trade.entrust.card.MenuItemSelectListener;
import trade.stock.fragment.EntrustHandler;
import app.trade.hint.EntrustTips;
import app.market.quotation.model.FuzzyMatchItem;
import app.market.quotation.model.MarketQuotationsDetail;
import app.market.quotation.model.QuotationData;
import app.market.quotation.model.TradeDialogMenu;
import trade.entrust.order.view.OrderEntrustView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One fragment serves as the presenter view, click listener, entrust-method, price and quantity
 * callback, and position menu listener; initHandler registers it with each child layout, so all
 * their events come back into the methods below.
 */
public class TradeOrderFragment extends EntrustPositionBaseFragment<GeneralEntrustPresenter>
        implements OrderEntrustView, View.OnClickListener, TradeStockCodeNameLayout.OnEntrustMethodListener,
        TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener,
        MenuItemSelectListener {

    /**
     * Created in initHandler and attached to binding.top; null until then, so lifecycle callbacks
     * that touch the form depend on initHandler having run.
     */
    public TradeGeneralEntrustBinding entrustBinding;

    /**
     * Read from the "trade_type" argument. The value 1 turns off search mode in onCreate, disables
     * the entrust-method selector, skips the max-quantity query, and routes every order to
     * function 22166 in sendTradeRequest.
     */
    public int tradeType;

    /**
     * Read from the "typeKey" argument; the confirm button checks it with
     * EntrustRequestHelper.isRecordTypeKey to choose between the JSON record submission and
     * submitOrder.
     */
    public String typeKey;

    /**
     * Read from the "isFromTechnologyMenu" argument; when true and the account is not a credit
     * account, onQuotationResult shows a one-time notice and then stops before filling any prices.
     */
    public boolean isFromTechnologyMenu = false;

    /**
     * Keeps the notice in onQuotationResult from stacking up across repeated quote results;
     * dismissNoticeAndReset clears it once the user confirms.
     */
    public boolean noticeShown = false;

    /**
     * Guards the missing-account warning dialog in onQuotationResult; it is cleared on either
     * confirm or dismiss, so a later quote result can warn again.
     */
    public boolean warningShown = false;

    /**
     * Set only on the buy page by onBean22028Success, when Str6001 is "2" and Str1123 is "1", and
     * cleared by resetState. submitOrder reads it to upload a risk record first and pass "1" as
     * the dispatch source.
     */
    public boolean specialOrderFlag = false;

    /**
     * Resends the server-supplied raw payload. A null function number falls back to "1", and
     * because raw is non-null, sendTradeRequest parses that string as the function id, except when
     * tradeType is 1, where 22166 is used.
     */
    private void onRetryClick(EntrustBean response, View v) {
        sendTradeRequest(response.getExtraData(),
                Functions.valueOrDefault(response.getDataHolder().getFunctionNo(), "1").toString(), null, null);
    }

    /**
     * Runs after a successful order: clears the whole form before calling refreshCurrent(false),
     * so the next order starts from an empty screen.
     */
    private void onSuccessConfirm(View v) {
        resetState();
        refreshCurrent(false);
    }

    /**
     * Clearing the form after the notice means the user must re-enter a code; resetting the flag
     * lets the notice appear again for the next quote.
     */
    private void dismissNoticeAndReset() {
        resetState();
        noticeShown = false;
    }

    private void onWarningConfirmed() {
        warningShown = false;
    }

    private void onWarningDismissed() {
        warningShown = false;
    }

    /**
     * A click on a field that already has focus fires no focus change, so the click handler also
     * opens the custom keyboard itself.
     */
    private void onPriceFocusClick(View v) {
        entrustBinding.priceLayout.getPrice().requestFocus();
        showPriceKeyboard();
    }

    /**
     * On focus, hides the minute-chart popup, shows the price keyboard and reports the price edit
     * to the security policy. On blur, it reports the blur, and the keyboard is hidden only when
     * the quantity field is not focused either.
     */
    private void onPriceFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (minChartController != null) {
                minChartController.hidePopup();
            }
            showPriceKeyboard();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        } else {
            hideKeyboardIfUnfocused();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditBlurred(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        }
    }

    /**
     * Same role as onPriceFocusClick, for the quantity field: it opens the keyboard even when the
     * field is already focused.
     */
    private void onNumberFocusClick(View v) {
        entrustBinding.numberLayout.getNumber().requestFocus();
        showNumberKeyboard();
    }

    /**
     * Mirrors onPriceFocusChange for the quantity field, using the count edit kind for the
     * security-policy calls.
     */
    private void onNumberFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (minChartController != null) {
                minChartController.hidePopup();
            }
            showNumberKeyboard();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
            }
        } else {
            hideKeyboardIfUnfocused();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditBlurred(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with an EntrustTips code from 0 to
     * 6. Once they pass, the method builds the DialogModel rows and collects warning lines in
     * content. The confirm button either posts a JSON record or calls submitOrder.
     */
    public void showOrderConfirmDialog() {
        // Without a selected account there is nothing to send; tip 0 is shown before any field is
        // checked.
        if (accountType == null) {
            EntrustTips.showTip(0);
            return;
        }
        if (TextUtils.isEmpty(entrustBinding.stockCodeNameLayout.getStockCodeValue())) {
            EntrustTips.showTip(1);
            return;
        }
        // A code that is not empty but shorter than six characters, for example "60051", gets tip
        // 2.
        if (entrustBinding.stockCodeNameLayout.getStockCodeValue().length() < 6) {
            EntrustTips.showTip(2);
            return;
        }
        // In market-price mode, which is shouldSearch with the down container visible, an ordinary
        // account needs a price only when special orders are enabled. Special and credit accounts
        // always need one, and they get tip 4 for tier 128 or 129 and tip 5 for any other tier.
        if (!isSpecialAccount() && !isCreditAccount()) {
            if (isSpecialOrderEnabled()) {
                if (shouldSearch && isDownContainerVisible()) {
                    if (entrustBinding.priceLayout.getPrice().length() == 0) {
                        EntrustTips.showTip(4);
                        return;
                    }
                }
            }
        } else {
            if (shouldSearch && isDownContainerVisible()) {
                if (entrustBinding.priceLayout.getPrice().length() == 0) {
                    if ("128".equals(this.tierCode) || "129".equals(this.tierCode)) {
                        EntrustTips.showTip(4);
                    } else {
                        EntrustTips.showTip(5);
                    }
                    return;
                }
            }
        }
        // A disabled price field means the price is filled automatically, so only an editable
        // field is rejected when it is empty or holds a lone ".".
        if (entrustBinding.priceLayout.getPrice().isEnabled()) {
            if (entrustBinding.priceLayout.getPrice().length() == 0
                    || ".".equals(entrustBinding.priceLayout.getPriceValue())) {
                EntrustTips.showTip(3);
                return;
            }
        }
        if (entrustBinding.numberLayout.getNumber().length() == 0) {
            EntrustTips.showTip(6);
            return;
        }

        // The rows go in this order: account, name and code, then the price or yield row, the
        // quantity and the optional rows below.
        DialogModel model = DialogModel.create();
        model.add("股东账号", accountType);
        model.add("证券名称", entrustBinding.stockCodeNameLayout.getStockNameValue());
        model.add("证券代码", entrustBinding.stockCodeNameLayout.getStockCodeValue());
        // In market-price mode the dialog shows the selected method text from orderTypeValue
        // instead of a numeric price. When accountFlag is "1", which onBean11146Success sets from
        // Str6001, the value is labelled as an annualised yield and gets a "%" suffix.
        if (shouldSearch && isDownContainerVisible()) {
            if ("1".equals(accountFlag)) {
                if (this.orderTypeValue != null) {
                    model.add("年化收益率", this.orderTypeValue.getText().toString() + "%");
                }
            } else {
                if (this.orderTypeValue != null) {
                    model.add("委托价格", this.orderTypeValue.getText().toString());
                }
            }
        } else {
            if ("1".equals(accountFlag)) {
                // BigDecimal.toString keeps the typed scale, so an entry of "10.50" is shown as
                // 10.50 and not 10.5.
                model.add("年化收益率", new BigDecimal(entrustBinding.priceLayout.getPriceValue()).toString() + "%");
            } else {
                model.add("委托价格", new BigDecimal(entrustBinding.priceLayout.getPriceValue()).toString());
            }
        }

        model.add("委托数量", new BigDecimal(entrustBinding.numberLayout.getNumberValue()).toString());
        // placeholder holds the conversion start date that refresh reads from the 3329 packet; the
        // row appears only for convertible bonds when the feature is on.
        if (FeatureConfig.isConvertStartDateEnabled() && StockPredicates.isConvertibleBond(stockVo)) {
            model.add("转股起始日", placeholder);
        }
        // Warning lines are appended with a trailing newline and the whole text is trimmed before
        // display; an empty string leaves the dialog with only the model rows.
        String content = "";
        if (shouldSearch && isDownContainerVisible()) {
            try {
                // In market-price mode, special and credit accounts show their price as a
                // protection limit. For credit accounts, quantity bounds follow: on the sell page,
                // when the max sellable in inputPrice is below 200, a quantity under it warns, so
                // 100 against 150 warns and 150 does not. Otherwise any quantity outside 200 to
                // 50000 warns.
                if (isSpecialAccount() || isCreditAccount()) {
                    model.add("保护限价", new BigDecimal(entrustBinding.priceLayout.getPriceValue()).toString());
                    if (isCreditAccount()) {
                        BigDecimal buyQuantity = new BigDecimal(entrustBinding.numberLayout.getNumberValue());
                        if (pageType == 1 && !TextUtils.isEmpty(inputPrice) && new BigDecimal(inputPrice.toString())
                                .compareTo(new BigDecimal("200")) < 0) {
                            if (buyQuantity.compareTo(new BigDecimal(inputPrice)) == -1) {
                                content += "低于200股，需一次性卖出!\n";
                            }
                        } else {
                            if (buyQuantity.compareTo(new BigDecimal(200)) == -1 ||
                                    buyQuantity.compareTo(new BigDecimal(50000)) == 1) {
                                content += "超过委托数量上限/下限!\n";
                            }
                        }
                    }
                } else if (isSpecialOrderEnabled()) {
                    model.add("保护限价", new BigDecimal(entrustBinding.priceLayout.getPriceValue()).toString());
                }
            } catch (NumberFormatException e) {
                // invalid input is left for the server to reject
            }
        } else {
            // The limit-up check runs only when the rise text is set, is not "--" and is not zero.
            // A price of 10.50 against a limit of 10.00 adds the warning, worded for buy or sell
            // from pageType. The comparison uses float values.
            if (!highLimitText.getText().toString().equals("")) {
                if (!highLimitText.getText().toString().equals("--")
                        && !NumberUtils.isZero(NumberUtils.toDouble(highLimitText.getText().toString()))) {
                    if (Functions.toFloat(entrustBinding.priceLayout.getPriceValue()) > Functions
                            .toFloat(highLimitText.getText().toString())) {
                        String type = "";
                        if (pageType == 0) {
                            type = "买入";
                        } else {
                            type = "卖出";
                        }
                        content += type + "的价格高于涨停价,交易可能不会成功!\n";
                    }
                }
            }
            // Mirrors the limit-up check against the fall text: a price of 8.90 under a limit-down
            // of 9.00 produces the limit-down warning.
            if (!lowLimitText.getText().toString().equals("")) {
                if (!lowLimitText.getText().toString().equals("--")
                        && !NumberUtils.isZero(NumberUtils.toDouble(lowLimitText.getText().toString()))) {
                    if (Functions.toFloat(entrustBinding.priceLayout.getPriceValue()) < Functions
                            .toFloat(lowLimitText.getText().toString())) {
                        String type = "";
                        if (pageType == 0) {
                            type = "买入";
                        } else {
                            type = "卖出";
                        }
                        content = type + "的价格低于跌停价,交易可能不会成功!\n";
                    }
                }
            }
            // inputPrice holds the max buyable or sellable quantity; entering 1000 when it is 800
            // adds the over-maximum line, and "--" or an empty value skips the check.
            if (!TextUtils.isEmpty(inputPrice) && !TextUtils.equals(inputPrice, "--")) {
                if (new BigDecimal(entrustBinding.numberLayout.getNumberValue()).compareTo(new BigDecimal(inputPrice)) == 1) {
                    String type = "";
                    if (pageType == 0) {
                        type = "买入";
                    } else {
                        type = "卖出";
                    }
                    content += "\n" + type + "数量大于最大" + (pageType == 0 ? "可买" : "可卖") + ",交易可能不会成功!\n";
                }
            }
            // The actual payment days stored in maxQty by onBean11146Success are shown only on the
            // sell page and only when that feature is on.
            if (this.pageType == 1) {
                if (!TextUtils.isEmpty(maxQty) && FeatureConfig.isPaymentDaysEnabled()) {
                    model.add("实际占款天数", maxQty + "天");
                }
            }
            // The same credit quantity rule as in market-price mode, except that the upper bound
            // here is 100000: 120000 warns and 90000 does not.
            if (isCreditAccount()) {
                try {
                    BigDecimal buyQuantity = new BigDecimal(entrustBinding.numberLayout.getNumberValue());
                    if (pageType == 1 && !TextUtils.isEmpty(inputPrice) && new BigDecimal(inputPrice.toString())
                            .compareTo(new BigDecimal("200")) < 0) {
                        if (buyQuantity.compareTo(new BigDecimal(inputPrice)) == -1) {
                            content += "低于200股，需一次性卖出!\n";
                        }
                    } else {
                        if (buyQuantity.compareTo(new BigDecimal(200)) == -1 ||
                                buyQuantity.compareTo(new BigDecimal(100000)) == 1) {
                            content += "超过委托数量上限/下限!\n";
                        }
                    }
                } catch (NumberFormatException e) {
                    // invalid input is left for the server to reject
                }
            }
        }

        if (isCreditAccount()) {
            String margin = TradeHelper.getStarMarketTip(getActivity(), pageType);
            if (!TextUtils.isEmpty(margin)) {
                content += margin + "\n";
            }
        }

        // The expression flagBits >>> 19 & 1 isolates bit 19, so 0x80000 gives 1. Limit-price
        // brokers get the limit tip when that bit is set or the tier code is one of the five
        // listed; otherwise the bit alone selects the growth-board tip. Either tip is appended
        // only when it is not empty.
        if (TradeHelper.isLimitPriceBroker() && (((flagBits >>> 19 & 1) == 1)
                || "128".equals(tierCode) || "129".equals(tierCode)
                || "131".equals(tierCode) || "138".equals(tierCode) || "139".equals(tierCode))) {
            String tip = TradeHelper.getLimitTip(getActivity(), pageType);
            if (!TextUtils.isEmpty(tip)) {
                content += (tip + "\n");
            }
        } else if ((flagBits >>> 19 & 1) == 1) {
            String tip = TradeHelper.getGrowthBoardTip(getActivity(), pageType);
            if (!TextUtils.isEmpty(tip)) {
                content += (tip + "\n");
            }
        }
        // 最后交易日买入转股提示
        if (pageType == 0 && FeatureConfig.isConvertStartDateEnabled() && StockPredicates.isConvertibleBond(stockVo)) {
            if (entrustBinding.stockCodeNameLayout.getStockNameValue().startsWith("Z")) {
                content += String.format("%s为最后交易日，请注意风险。\n", entrustBinding.stockCodeNameLayout.getStockNameValue());
            }
        }
        // 注册制科创板股票市价委托限制
        if (FeatureConfig.getBrokerId() == 8677
                && entrustBinding.stockCodeNameLayout.getEntrustMethod().getVisibility() == View.VISIBLE
                && "市".equals(entrustBinding.stockCodeNameLayout.getEntrustMethod().getText().toString())
                && StockPredicates.isRegistrationBased(flagBits)) {
            if (StockPredicates.isStarMarket(flagBits)
                    && Integer.parseInt(entrustBinding.numberLayout.getNumberValue()) > 50000) {
                content += "注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n";
            } else if (((flagBits >> 19) & 1) > 0
                    && Integer.parseInt(entrustBinding.numberLayout.getNumberValue()) > 150000) {
                content += "注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n";
            }
        }

        // The builder is created before the shareholder notice because a four-element array notice
        // sets the agreement on it. agreementState, which is read later for the confirm button's
        // enable state, reflects that call.
        TradeBaseDialog.Builder builder = new TradeBaseDialog.Builder();
        if (pageType == 0 && isShareholderAccount()) {
            Object o = TradeHelper.getShareholderNotice(getActivity());
            // A String notice is appended to the warning text; a String[] of exactly four items
            // becomes an agreement, whose third and fourth items are flags compared with "1". Any
            // other shape is ignored.
            if (o instanceof String) {
                if (!TextUtils.isEmpty((String) o)) {
                    content += "\n" + o + "\n";
                }
            } else if (o instanceof String[]) {
                String[] text = (String[]) o;
                if (text.length == 4) {
                    builder.setAgreement(text[0], text[1], text[2].equals("1"), text[3].equals("1"));
                }
            }
        }

        // 该股票为风险警示股票，请注意风险！(st类股票弹出)
        if (pageType == 0 && (entrustBinding.stockCodeNameLayout.getStockNameValue().contains("ST")
                || entrustBinding.stockCodeNameLayout.getStockNameValue().contains("st")) && TradeHelper.isStTipEnabled()) {
            content += "该股票为风险警示股票，请注意风险！\n";
        }

        builder.setTitle(pageType == 0 ? "您确认买入吗？" : "您确认卖出吗？");
        builder.setModel(model);
        String str = content.toString().trim();
        builder.setContent(str);
        builder.setContentColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_text_color));
        builder.addMenu(new TradeDialogMenu.Builder()
                .setText(getString(R.string.cancel))
                .build());
        // The confirm button starts enabled or disabled according to the agreement state, so a
        // required agreement can block submission from the dialog.
        builder.addMenu(new TradeDialogMenu.Builder()
                .setText(getString(R.string.confirm))
                .setTextColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                .setEnableState(builder.agreementState)
                .setOnClickListener(v -> {
                    // Record-type keys in record markets post a JSON record instead of calling
                    // submitOrder. buyOrSale is "0" for buy and "1" for sell, and typeKEY is "101"
                    // for NEEQ types and "1" otherwise. The single-string submitOrderRequest call
                    // is a different overload from the six-argument one used in queryMaxAmount.
                    if (EntrustRequestHelper.isRecordTypeKey(this.typeKey) && EntrustRequestHelper.isRecordMarket(this.entrustType)) {
                        JSONObject object = new JSONObject();
                        object.put("shareholderAccount", accountType);
                        String fundAccount = TradeConstants.fundAccount;
                        // A null fund account and an empty person id are both sent as "", so every
                        // key in the JSON carries a string value.
                        object.put("fundAccount", fundAccount == null ? "" : fundAccount);
                        object.put("personId", TextUtils.isEmpty(EarmarkedEitor.personId) ? "" : EarmarkedEitor.personId);
                        object.put("secCode", entrustBinding.stockCodeNameLayout.getStockCodeValue());
                        object.put("marketCode", EntrustRequestHelper.getMarketCode(entrustType));
                        object.put("typeKEY", StockPredicates.isNeeqType(marketType) ? "101" : "1");
                        object.put("opDate", EntrustRequestHelper.getOpDate());
                        object.put("buyOrSale", pageType == 0 ? "0" : "1");
                        object.put("sysName", "zszhn");
                        object.put("isTry", "0");
                        object.put("opAmount", entrustBinding.numberLayout.getNumberValue());
                        // In market-price mode only credit accounts send their typed protection
                        // price, and all others send an empty commissionPrice; in limit mode the
                        // typed price is always sent.
                        if (isDownContainerVisible()) {
                            if (isCreditAccount()) {
                                object.put("commissionPrice", entrustBinding.priceLayout.getPriceValue());
                            } else {
                                object.put("commissionPrice", "");
                            }
                        } else {
                            object.put("commissionPrice", entrustBinding.priceLayout.getPriceValue());
                        }
                        object.put("isFilter", "1");
                        presenter.submitOrderRequest(object.toString());
                    } else {
                        submitOrder();
                    }
                })
                .build());
        builder.setElderMode(TypeFaceManager.isElder());
        // The dialog gets the activity only through a WeakReference, so holding the dialog does
        // not keep the activity alive.
        builder.setActivity(new WeakReference<>(getActivity()))
                .build()
                .showDialog();
    }

    /**
     * Receives the policy type once the appropriateness flow finishes. The request is sent before
     * resetState because sendTradeRequest reads the code, quantity and price from the form that
     * resetState clears.
     */
    @Override
    public void onDataReady(String policyType) {
        sendTradeRequest(null, null, policyType, null);
        resetState();
    }

    /**
     * Fills an empty price for bond trades only. It prefers the matched latest price from the 3360
     * result, formatted to three decimals; otherwise it uses priceLimit, with null or "--"
     * becoming empty. It then turns off needRefresh so onQuotationResult stops overwriting the
     * price, and queues one immediate refresh.
     */
    public final void fillDefaultPrice() {
        if (isBondTrade(marketType, entrustType) && TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())) {
            if (!TextUtils.isEmpty(matchedLatestPrice) && !TextUtils.equals(matchedLatestPrice, "--")) {
                entrustBinding.priceLayout.setPrice(Functions.formatDecimal(matchedLatestPrice, 3));
            } else {
                String latestPrice = this.priceLimit;
                String empty = "";
                if (latestPrice == null) {
                    latestPrice = "";
                }
                entrustBinding.priceLayout.setPrice(!latestPrice.equals("--") ? latestPrice : empty);
            }
            needRefresh = false;
            // Removing the pending message first leaves at most one MSG_REFRESH_ONCE in the queue.
            handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
            handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
        }
    }

    /**
     * Replaces the rise/fall row with full-price and accrued-interest values, but only when a code
     * is entered and isNetValuePrice holds. The full price is the typed price plus unitPrice at
     * four decimals: 99.5 plus 1.2345 gives 100.7345, and with no interest 99.5 becomes 99.5000.
     * An empty price shows "--".
     */
    public void refreshPriceDisplay() {
        if (TextUtils.isEmpty(entrustBinding.stockCodeNameLayout.getStockCodeValue()))
            return;
        if (!isNetValuePrice())
            return;

        limitContainer.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the views are inflated on the first call and
        // later calls only make the container visible again.
        if (sideContainer == null) {
            sideContainer = entrustBinding.fullPriceInterestViewStub.inflate();
            sideLabel = (AppCompatTextView) sideContainer.findViewById(R.id.full_price);
            sideValue = (AppCompatTextView) sideContainer.findViewById(R.id.accrued_interest);
            // Elder mode sets each of the four labels to 24 dp high with 16 sp text, matching the
            // sizes used in applyElderStyle.
            if (TypeFaceManager.isElder()) {
                AppCompatTextView fullPriceTips = (AppCompatTextView) sideContainer.findViewById(R.id.full_price_tips);
                ViewGroup.LayoutParams layoutParams = fullPriceTips.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(24.0F);
                fullPriceTips.setLayoutParams(layoutParams);
                fullPriceTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                ViewGroup.LayoutParams layoutParams1 = sideLabel.getLayoutParams();
                layoutParams1.height = DensityUtil.dpToPx(24.0F);
                sideLabel.setLayoutParams(layoutParams1);
                sideLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                AppCompatTextView accruedInterestTips = (AppCompatTextView) sideContainer.findViewById(R.id.accrued_interest_tips);
                ViewGroup.LayoutParams layoutParams2 = accruedInterestTips.getLayoutParams();
                layoutParams2.height = DensityUtil.dpToPx(24.0F);
                accruedInterestTips.setLayoutParams(layoutParams2);
                accruedInterestTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                ViewGroup.LayoutParams layoutParams3 = sideValue.getLayoutParams();
                layoutParams3.height = DensityUtil.dpToPx(24.0F);
                sideValue.setLayoutParams(layoutParams3);
                sideValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            }
        } else
            sideContainer.setVisibility(View.VISIBLE);

        // unitPrice is recalculated only when it already holds a real value; empty or "--" stays
        // as it is and leads to the price-only branch below.
        if (!TextUtils.isEmpty(unitPrice) && !TextUtils.equals(unitPrice, "--")) {
            unitPrice = calcAccruedInterest();
        }

        String price = "--";
        if (!TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())) {
            if (TextUtils.isEmpty(unitPrice) || TextUtils.equals(unitPrice, "--")) {
                price = NumberUtil2.format(entrustBinding.priceLayout.getPriceValue(), "0.0000");
            } else {
                price = NumberUtil2.format(Functions.add(entrustBinding.priceLayout.getPriceValue(), unitPrice).toString(), "0.0000");
            }
        }
        sideLabel.setText(price);
        sideValue.setText(unitPrice);
    }

    /**
     * Each price edit refreshes the full-price view, the change rate and the amount bubble. On the
     * buy page the max buyable depends on price, so it is cleared, shown as "可买 股" through
     * updateOperateNumber(" "), and re-queried. The 500 ms delayed message is replaced on every
     * keystroke, so fast typing triggers one refresh 500 ms after the last key.
     */
    @Override
    public void onPriceTextChanged(CharSequence text, int start, int before, int count) {
        refreshPriceDisplay();
        updateChangeRate(text.toString());
        updateTipsPrice(text.toString(), entrustBinding.numberLayout.getNumberValue());
        // The security policy is told about price input only for a real value; empty text and "--"
        // do not count as input.
        if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(text.toString()) && !text.toString().equals("--")) {
            SecurityPolicyManager.getInstance().onEditInput(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
        }
        if (pageType == 0) {
            inputPrice = null;
            updateOperateNumber(" ");
            handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
            handler.sendEmptyMessageDelayed(EntrustHandler.MSG_REFRESH_ONCE, 500L);
        }
    }

    /**
     * After the base refresh, it recomputes the position ratio for the current code and entrust
     * type and passes lastPrice to the individual-position view.
     */
    @Override
    public void refreshPositions() {
        super.refreshPositions();
        calcRatioPercent(entrustBinding.stockCodeNameLayout.getStockCodeValue(), entrustType);
        entrustBinding.positionLayout.setIndividualPositions(lastPrice);
    }

    /**
     * A non-numeric Str1061 is stored as "0", so the 可卖 label shows 0 and not garbage, and the
     * 22028 query follows. On the sell page, accountFlag comes from Str6001 and the price tick may
     * be fixed: DW005 for three-decimal brokers or entrust type "3", DW001 otherwise.
     */
    @Override
    public void onBean11146Success(Bean11146_12130 bundle) {
        inputPrice = NumberUtils.isNumeric(bundle.getStr1061()) ? bundle.getStr1061() : "0";
        queryStockName();
        if (pageType == 1) {
            accountFlag = Functions.nullToEmpty(bundle.getStr6001());
            if (FeatureConfig.isPaymentDaysEnabled() && needsAppointedTick()) {
                if (TradeHelper.isThreeDecimalPrice()) {
                    entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW005);
                } else {
                    if ("3".equals(entrustType)) {
                        entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW005);
                    } else {
                        entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW001);
                    }
                }
            }
        }
        // 实际占款天数
        if (pageType == 1 && tradeType != 1
                && FeatureConfig.isPaymentDaysEnabled() && StockPredicates.isBondType(marketType)) {
            // maxQty is overwritten by the assignment even when Str6208 is empty; only the
            // position view update is skipped in that case.
            if (!TextUtils.isEmpty(maxQty = bundle.getStr6208())) {
                entrustBinding.positionLayout.setActualPaymentDays(maxQty);
            }
        }
    }

    /**
     * The selected index is set back to -1, the reverse of sendTradeRequest setting it to 1.
     * Status 3 is passed with field 6274 to the account error handler, and any other status shows
     * a timeout notice that asks the user to check the order query.
     */
    @Override
    public void onRequestFailed(Result2 result) {
        presenter.setSelectedIndex(-1);
        if (result.getStatus() == 3) {
            TradeHelper.handleAccountError(result.getDataHolder().getString("6274"), getActivity(), result.getDataHolder());
        } else {
            showErrorOnUiThread("请求超时，请查看委托查询，确认是否成功提交 。");
        }
    }

    /**
     * Skips an empty price or a lone "." because BigDecimal cannot parse either; an empty result
     * from adjustPrice leaves the price unchanged.
     */
    @Override
    public void onReduceClick2() {
        if (!TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())
                && !entrustBinding.priceLayout.getPriceValue().equals(".")) {
            String resultVal = adjustPrice(new BigDecimal(entrustBinding.priceLayout.getPriceValue()), false);
            if (!TextUtils.isEmpty(resultVal)) {
                entrustBinding.priceLayout.setPrice(resultVal);
            }
        }
    }

    /**
     * Clears the special-order flag, the code, price, quantity and position views, and then
     * whichever depth view is in use: the five-gear layout when it is visible, otherwise the depth
     * fragment. Errors from the depth fragment are swallowed. Callers that must keep presets, such
     * as onStockChosen, save them before calling this.
     */
    @Override
    public void resetState() {
        super.resetState();
        specialOrderFlag = false;
        entrustBinding.stockCodeNameLayout.clearStockCode();
        entrustBinding.priceLayout.reset();
        entrustBinding.numberLayout.clearNumber();
        entrustBinding.positionLayout.resetState();
        if (entrustBinding.fifthGearLayout.getVisibility() == View.VISIBLE) {
            entrustBinding.fifthGearLayout.clearData();
        } else {
            if (depthFragment != null) {
                try {
                    depthFragment.clear();
                } catch (Exception ignored) {
                }
            }
        }
        refreshStockInfo();
    }

    /**
     * A null result keeps the previous price type, interest and matched price. The full-price view
     * is refreshed first so that it uses the new unitPrice, and then a bond price is filled if the
     * field is still empty.
     */
    @Override
    public void onBond3360Success(Bond3360 bond3360) {
        if (bond3360 != null) {
            priceType = bond3360.item.getDetail("计价方式");
            unitPrice = bond3360.item.getDetail("每百元应计利息");
            matchedLatestPrice = bond3360.item.getDetail("匹配最新价");
        }
        refreshPriceDisplay();
        fillDefaultPrice();
    }

    /**
     * Same handling as the first part of onBean11146Success: a numeric Str1061 becomes the max
     * quantity, anything else becomes "0", and the 22028 query follows.
     */
    @Override
    public void onBean11110Success(Bean11110 bundle) {
        inputPrice = NumberUtils.isNumeric(bundle.getStr1061()) ? bundle.getStr1061() : "0";
        queryStockName();
    }

    /**
     * The extra data must be an EntrustBean. Its own raw payload is resent with Str6225 as the
     * policy type and Str1396 as the trade code, using the function number from the data holder,
     * which defaults to "1".
     */
    @Override
    public void onBean22010Success(Bean22010 bundle) {
        sendTradeRequest(((EntrustBean) bundle.getExtraData()).getExtraData(),
                Functions.valueOrDefault(bundle.getDataHolder().getFunctionNo(), "1").toString(), bundle.getStr6225(),
                ((EntrustBean) bundle.getExtraData()).getStr1396());
    }

    /**
     * Same pattern for the 12124 result, but here the max quantity comes from Str1462.
     */
    @Override
    public void onBean12124Success(Bean12124 bean12124) {
        inputPrice = NumberUtils.isNumeric(bean12124.getStr1462()) ? bean12124.getStr1462() : "0";
        queryStockName();
    }

    /**
     * After switching account, the method list is rebuilt only in market-price mode: "限价委托" is put
     * at index 0 ahead of the account's market methods, and a list of one empty name becomes just
     * that entry. An active "市" method moves to index 1, otherwise the selector is set to "限" at
     * index 0. Outside market-price mode, limit mode is selected.
     */
    @Override
    public void setAccount(String name, String value) {
        super.setAccount(name, value);
        refreshStockInfo();
        if (orderTypeContainer != null && orderTypeContainer.getVisibility() == View.VISIBLE) {
            String[] entrustArray = TradeHelper.getEntrustMethodNames(name, entrustType);
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(entrustArray));
            // For example, [""] is cleared and becomes ["限价委托"]; with size 1 the "市" branch is
            // then skipped.
            if (arrayList.size() == 1 && TextUtils.isEmpty(arrayList.get(0))) {
                arrayList.clear();
            }
            arrayList.add(0, "限价委托");
            if (TextUtils.equals(entrustBinding.stockCodeNameLayout.getEntrustMethod().getText().toString(), "市") && arrayList.size() != 1) {
                entrustBinding.stockCodeNameLayout.setPosition(1);
                onEntrustMethodSelected(arrayList.get(1), 1);
            } else {
                entrustBinding.stockCodeNameLayout.getEntrustMethod().setText("限");
                if (entrustBinding.stockCodeNameLayout.getEntrustMethod().getVisibility() == View.VISIBLE) {
                    entrustBinding.stockCodeNameLayout.setPosition(0);
                    onEntrustMethodSelected(arrayList.get(0), 0);
                }
            }
        } else {
            onEntrustMethodSelected("", 0);
        }
    }

    /**
     * tradeType 1, or a buy with broker id 8677, sends at once and clears the form. A buy with
     * appropriateness enabled hands this fragment to the manager with one of three argument sets,
     * and the order is sent later from onDataReady with the returned policy type. Everything else
     * sends directly.
     */
    public final void dispatchOrder(String from) {
        if (tradeType == 1) {
            sendTradeRequest(null, null, null, null);
            resetState();
        } else if (pageType == 0 && FeatureConfig.getBrokerId() == 8677) {
            sendTradeRequest(null, null, null, null);
            resetState();
        } else if (pageType == 0 && FeatureConfig.isAppropriatenessEnabled()) {
            if ("1".equals(from) && FeatureConfig.getBrokerId() == 8646) {
                // When accountNo is empty, the account comes from the first column of
                // ACCOUNT_TYPES at the parent TradeEntrustMain's selected index, so the parent
                // must be that type. The same fallback appears in every request below.
                AppropriatenessManager.getPrimaryInstance().startWithDefaults(getActivity(), this,
                        entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                        TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                                : accountNo, accountType, "12", "1", "0");
            } else if (isSpecialOrderEnabled()) {
                AppropriatenessManager.getPrimaryInstance().startWithDefaults(getActivity(), this,
                        entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                        TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                                : accountNo, accountType, "11", "21", "0");
            } else {
                AppropriatenessManager.getPrimaryInstance().startWithDefaults(getActivity(), this,
                        entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                        TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                                : accountNo, accountType, isShareholderAccount() ? "32" : "1", "1", "0");
            }
            // The source recorded here is "1" after a risk-record upload and null otherwise.
            AppropriatenessManager.getPrimaryInstance().setFrom(from);
        } else {
            sendTradeRequest(null, null, null, null);
            resetState();
        }
    }

    /**
     * id must be 1 to 4, since it indexes the four position labels from zero: id 2 selects "半仓",
     * which fillPrice turns into a quantity in the quantity field.
     */
    @Override
    public void onItemSelected(int id) {
        String[] labels = new String[]{"全仓", "半仓", "1/3仓", "1/4仓"};
        fillPrice(entrustBinding.numberLayout.getNumber(), labels[id - 1]);
    }

    /**
     * A fast second tap is ignored. Clearing focus makes both focus listeners run their blur path,
     * so the custom keyboard hides before the confirmation dialog opens. The security policy is
     * told about the submit when the dialog opens, not when the user confirms.
     */
    @Override
    public void onPlaceOrder() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        entrustBinding.priceLayout.getPrice().clearFocus();
        entrustBinding.numberLayout.getNumber().clearFocus();
        showOrderConfirmDialog();
        if (FeatureConfig.isSecurityPolicyEnabled()) {
            SecurityPolicyManager.getInstance().onTradeSubmit();
        }
    }

    /**
     * Builds a new presenter on every call, so the base class is expected to call it once and keep
     * the result.
     */
    @Override
    public GeneralEntrustPresenter getPresenter() {
        return new GeneralEntrustPresenter();
    }

    /**
     * Handles submit results for broker 8677. A non-empty Str6220 opens an agreement dialog whose
     * body depends on Str6224: "1" loads it as a URL, "2" as inline HTML, anything else as plain
     * text. Confirming maps Str6221 "1" to "5" onto action codes 3, 4, 5, 7 and 9, and any other
     * value resends the raw payload.
     */
    public void showSubmitResult(EntrustBean response) {
        if (!TextUtils.isEmpty(response.getStr6220())) {
            String s = response.getStr6224();
            String message = response.getStr6220();
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.setSkipDismiss(true);
            if (s.equals("1") || s.equals("2")) {
                LinearLayout inflate = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_webview, null);
                MyWebVeiw webView = (MyWebVeiw) inflate.findViewById(R.id.webview);
                if (s.equals("2")) {
                    webView.loadDataWithBaseURL(null, message, "text/html",
                            "utf-8", null);
                } else {
                    webView.loadUrl(message);
                }
                agreementDialog.setCustomView(inflate);
            } else {
                agreementDialog.setContent(message);
            }
            agreementDialog.setTitle(getResources().getString(R.string.tishixinxi));
            agreementDialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    String type = Functions.nullToEmpty(response.getStr6221());
                    if (TextUtils.equals(type, "1")) {
                        requestAction("3", response);
                    } else if (TextUtils.equals(type, "2")) {
                        requestAction("4", response);
                    } else if (TextUtils.equals(type, "3")) {
                        requestAction("5", response);
                    } else if (TextUtils.equals(type, "4")) {
                        requestAction("7", response);
                    } else if (TextUtils.equals(type, "5")) {
                        requestAction("9", response);
                    } else {
                        sendTradeRequest(response.getExtraData(), Functions.valueOrDefault(response
                                .getDataHolder().getFunctionNo(), "1").toString(), null, response.getStr1396());
                    }
                }
            });
            agreementDialog.setCancelButton(getString(R.string.cancel), new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                }
            });
            agreementDialog.setCancelable(false);
            agreementDialog.show(getActivity());
        } else {
            // A Str1208 prompt asks the user to confirm and then resends the raw payload with
            // trade code Str1396; cancelling drops the order. The early return keeps the success
            // dialog from opening as well.
            if (!TextUtils.isEmpty(response.getStr1208())) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(getResources().getString(R.string.tishixinxi));
                baseDialog.setContent(response.getStr1208());
                baseDialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        sendTradeRequest(response.getExtraData(), Functions.valueOrDefault(response.getDataHolder()
                                .getFunctionNo(), "1").toString(), null, response.getStr1396());
                    }
                });
                baseDialog.setCancelButton(getString(R.string.cancel), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                    }
                });
                baseDialog.setCancelable(false);
                baseDialog.show(getActivity());
                return;
            }
            // With no prompt of either kind, the order counts as accepted and the contract number
            // from Str1042 is shown; confirming clears the form and refreshes the view.
            final String contractNumber = response.getStr1042();
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setContent("委托请求提交成功。合同号为：" + contractNumber);
            baseDialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    resetState();
                    refreshCurrent(false);
                }
            });
            baseDialog.setCancelable(false);
            baseDialog.show(getActivity());
        }
    }

    /**
     * A quantity edit updates the amount bubble with the current price and the new quantity, and
     * non-empty text is reported to the security policy as count input.
     */
    @Override
    public void onTextChanged2(CharSequence text, int start, int before, int count) {
        updateTipsPrice(entrustBinding.priceLayout.getCurrentPrice(), text.toString());
        if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(text.toString())) {
            SecurityPolicyManager.getInstance().onEditInput(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
        }
    }

    public void refreshStockInfo() {
        entrustBinding.stockCodeNameLayout.refreshStockDisplay();
    }

    /**
     * Decodes the packet into the current stock's 3329 view and keeps its conversion start date
     * for the confirmation dialog; with no stock selected, the packet is ignored.
     */
    @Override
    public void refresh(PacketReader packet) {
        if (stockVo != null) {
            stockVo.getStock3329Vo().decode(packet);
            placeholder = stockVo.getStock3329Vo().getData("转股起始日");
        }
    }

    /**
     * The keyboard belongs to the host activity, so it is hidden only when neither the price field
     * nor the quantity field still has focus.
     */
    public void hideKeyboardIfUnfocused() {
        if (!entrustBinding.priceLayout.getPrice().hasFocus() && !entrustBinding.numberLayout.getNumber().hasFocus()) {
            ((SubtitleTabLayoutActivity) getActivity()).getKeyBoard().setVisibility(View.GONE);
        }
    }

    /**
     * Registers this fragment as the keyboard listener only when another one is set, styles the
     * keyboard for buy or sell, and points it at the quantity field. numberMode is true here and
     * false in showPriceKeyboard.
     */
    public void showNumberKeyboard() {
        KeyBoardLayout keyBoard = ((SubtitleTabLayoutActivity) getActivity()).getKeyBoard();
        if (keyBoard.getKeyBoardLayoutListener() != this) {
            keyBoard.setKeyBoardLayoutListener(this);
        }
        keyBoard.setStyle(pageType);
        keyBoard.setCurrentEdit(entrustBinding.numberLayout.getNumber());
        keyBoard.numberMode = true;
        keyBoard.showKeyboard();
    }

    public void showPriceKeyboard() {
        KeyBoardLayout keyBoard = ((SubtitleTabLayoutActivity) getActivity()).getKeyBoard();
        if (keyBoard.getKeyBoardLayoutListener() != this) {
            keyBoard.setKeyBoardLayoutListener(this);
        }
        keyBoard.setStyle(pageType);
        keyBoard.setCurrentEdit(entrustBinding.priceLayout.getPrice());
        keyBoard.numberMode = false;
        keyBoard.showKeyboard();
    }

    /**
     * Keyboard shortcut keys go through the same fillPrice path as the position menu, which writes
     * into the quantity field.
     */
    @Override
    public void onKeyInput(String key) {
        fillPrice(entrustBinding.numberLayout.getNumber(), key);
    }

    /**
     * A preset code from the arguments is shown, with its name when one is given, and then looked
     * up by fuzzy match; that result arrives in onFuzzyMatchResult. A preset quantity is written
     * straight into the field.
     */
    @Override
    public void bindEvents() {
        super.bindEvents();
        refreshStockInfo();
        if (!TextUtils.isEmpty(presetStockCode)) {
            if (!TextUtils.isEmpty(presetStockName))
                entrustBinding.stockCodeNameLayout.setStockName(presetStockName);
            entrustBinding.stockCodeNameLayout.setStockCode(presetStockCode);
            presenter.queryFuzzyMatch(presetStockCode);
        }
        if (!TextUtils.isEmpty(presetNumber)) {
            entrustBinding.numberLayout.getNumber().setText(presetNumber);
        }
    }

    /**
     * The system soft keyboard is disabled on both fields so that only the custom keyboard opened
     * by the click and focus handlers appears.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        // 设置价格输入框
        disableSoftKeyboard(entrustBinding.priceLayout.getPrice());
        entrustBinding.priceLayout.getPrice().setOnClickListener(v -> onPriceFocusClick(v));
        entrustBinding.priceLayout.getPrice().setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(v, hasFocus));
        // 设置委托数量输入框
        disableSoftKeyboard(entrustBinding.numberLayout.getNumber());
        entrustBinding.numberLayout.getNumber().setOnClickListener(v -> onNumberFocusClick(v));
        entrustBinding.numberLayout.getNumber().setOnFocusChangeListener((v, hasFocus) -> onNumberFocusChange(v, hasFocus));
    }

    /**
     * Applies a quote result. An empty Str1036 means no result. Otherwise it sets the entrust type
     * and account, shows the special-order row, handles the one-time notice and the warning,
     * formats and shows the limit prices, fills a default price while needRefresh is set, restarts
     * both refresh messages, applies the auto price and requests positions.
     */
    @Override
    public void onQuotationResult(final Bean11102 response11102) {
        if (TextUtils.isEmpty(response11102.getStr1036())) {
            return;
        }
        final String entrustName = response11102.getStr1037();
        // A name the user already sees is kept; only an empty name is filled from Str1037.
        if (!TextUtils.isEmpty(entrustName) && TextUtils.isEmpty(entrustBinding.stockCodeNameLayout.getStockName().getText())) {
            entrustBinding.stockCodeNameLayout.setStockName(entrustName);
        }
        entrustType = response11102.getStr1021();
        selectAccount(entrustType);
        if (isSpecialOrderEnabled()) {
            // The tier stub is inflated once. Its labels are cleared each time and shown again, so
            // values from the previous stock do not linger until new data arrives.
            if (tierContainer == null) {
                tierContainer = entrustBinding.transferHierarchyViewStub.inflate();
                orderTypeLabel = (AppCompatTextView) tierContainer.findViewById(R.id.transfer);
                tierLabel = (AppCompatTextView) tierContainer.findViewById(R.id.hierarchy);
                if (TypeFaceManager.isElder()) {
                    orderTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    tierLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                }
            }
            orderTypeLabel.setText("");
            tierLabel.setText("");
            tierContainer.setVisibility(View.VISIBLE);
            entrustBinding.fifthGearLayout.rebuildAdapters();
        } else {
            if (tierContainer != null) {
                tierContainer.setVisibility(View.GONE);
            }
        }
        // For non-credit accounts on this menu, the method returns even after the notice has been
        // shown, so no limits, prices or refreshes are applied here.
        if (!isCreditAccount() && isFromTechnologyMenu) {
            if (!noticeShown) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("提示信息");
                dialog.setContent("该界面仅支持委托科创板股票代码，请慎重！");
                dialog.setConfirmButton(getString(R.string.confirm), () -> {
                    dismissNoticeAndReset();
                });
                dialog.setCancelable(false);
                dialog.show(getActivity());
                noticeShown = true;
            }
            return;
        }
        // Only the broker ids 8704 and 8628 warn about a market the account cannot trade, each
        // with its own text; warningShown keeps a second quote from opening a second dialog.
        if (!isEditable(response11102.getStr1021()) && (8704 == FeatureConfig.getBrokerId() || 8628 == FeatureConfig.getBrokerId())
                && !warningShown) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            dialog.setContent(8704 == FeatureConfig.getBrokerId() ? "未开立相应市场股东账户" :
                    8628 == FeatureConfig.getBrokerId() ? "您尚未开通该股东账户！" : "");
            dialog.setConfirmButton(getString(R.string.confirm), () -> {
                onWarningConfirmed();
            });
            dialog.setDismissAction(() -> {
                onWarningDismissed();
            });
            dialog.show(getActivity());
            warningShown = true;
        }
        refreshStockInfo();

        // Field 3801 gives the decimal count used to format all six prices; for NEEQ cases with
        // three-decimal brokers they are reformatted to three decimals, and only that path updates
        // priceLimit.
        final String postDecmNumber = response11102.getDataHolder().getValue("3801");
        String tmpLimitTip = TradeHelper.formatPriceDecimals(response11102.getStr1178(), postDecmNumber);
        String tmpCompName = TradeHelper.formatPriceDecimals(response11102.getStr1181(), postDecmNumber);
        String tmpDepth = TradeHelper.formatPriceDecimals(response11102.getStr1172(), postDecmNumber);
        String lowValue = TradeHelper.formatPriceDecimals(response11102.getStr1173(), postDecmNumber);
        String highValue = TradeHelper.formatPriceDecimals(response11102.getStr1156(), postDecmNumber);
        String tmpWare = TradeHelper.formatPriceDecimals(response11102.getStr1167(), postDecmNumber);
        if (((StockPredicates.isNeeqType(marketType) && !TextUtils.equals(entrustType, String.valueOf(3))) ||
                StockPredicates.isNeeqStock(marketType, entrustType)) && TradeHelper.isThreeDecimalPrice()) {
            tmpLimitTip = Functions.formatDecimal(tmpLimitTip, 3);
            priceLimit = tmpLimitTip;
            tmpCompName = Functions.formatDecimal(tmpCompName, 3);
            tmpDepth = Functions.formatDecimal(tmpDepth, 3);
            lowValue = Functions.formatDecimal(lowValue, 3);
            highValue = Functions.formatDecimal(highValue, 3);
            tmpWare = Functions.formatDecimal(tmpWare, 3);
        }

        tradeUnit = tmpCompName;
        // Limit-price brokers show "--" instead of the listed literal low values ("0.01" to
        // "0.000", or empty) and high values ("99999.99", "9999.999", "99999.990", "999.9999", or
        // empty). Other brokers show the formatted values as they are.
        if (TradeHelper.isLimitPriceBroker()) {
            if ("0.01".equals(lowValue) || "0.001".equals(lowValue) ||
                    "0.0001".equals(lowValue) || "0.00".equals(lowValue)
                    || "0.000".equals(lowValue) || TextUtils.isEmpty(lowValue)) {
                lowLimitText.setText("--");
            } else {
                lowLimitText.setText(lowValue);
                lowLimitText.setTextColor(
                        getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
            }
            if ("99999.99".equals(tmpDepth) || "9999.999".equals(tmpDepth) || "99999.990".equals(tmpDepth)
                    || "999.9999".equals(tmpDepth) || TextUtils.isEmpty(tmpDepth)) {
                highLimitText.setText("--");
            } else {
                highLimitText.setText(tmpDepth);
                highLimitText.setTextColor(
                        getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
            }
        } else {
            lowLimitText.setText(lowValue);
            lowLimitText.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
            highLimitText.setText(tmpDepth);
            highLimitText.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
        }
        // A preset price from the launching screen is applied once, only when the field is
        // editable and empty, and is then discarded; turning off needRefresh keeps the automatic
        // fill below from replacing it.
        if (!TextUtils.isEmpty(presetPrice)) {
            if (entrustBinding.priceLayout.getPrice().isEnabled() && TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())) {
                entrustBinding.priceLayout.setPrice(presetPrice);
            }
            presetPrice = null;
            needRefresh = false;
        }
        // While needRefresh is set and the price is missing or read-only, it is filled from the
        // quote. The sell page prefers Str1156 and the buy page Str1167, both only for non-NEEQ
        // types and non-zero values; next comes Str1181 and last Str1178, and those two are
        // skipped for bond trades. For example, a non-NEEQ sell with Str1156 "10.20" fills 10.20.
        if (needRefresh && (!entrustBinding.priceLayout.getPrice().isEnabled()
                || TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())
                || ".".equals(entrustBinding.priceLayout.getPriceValue()))) {
            if (pageType == 1) {
                if (!StockPredicates.isNeeqType(marketType) && !TextUtils.isEmpty(highValue) && Functions.toFloat(highValue) != 0.0F
                        || !TextUtils.isEmpty(tmpCompName) && Functions.toFloat(tmpCompName) != 0.0F) {
                    if (!StockPredicates.isNeeqType(marketType) && !TextUtils.isEmpty(highValue) && Functions.toFloat(highValue) != 0.0F) {
                        if (!TextUtils.isEmpty(highValue) && Functions.toFloat(highValue) != 0.0F) {
                            entrustBinding.priceLayout.setPrice(highValue);
                        } else {
                            entrustBinding.priceLayout.setPrice("");
                        }
                    } else if (!isBondTrade(marketType, entrustType)) {
                        if (!TextUtils.isEmpty(tmpCompName) && Functions.toFloat(tmpCompName) != 0.0F) {
                            entrustBinding.priceLayout.setPrice(tmpCompName);
                        } else {
                            entrustBinding.priceLayout.setPrice("");
                        }
                    }
                } else if (!isBondTrade(marketType, entrustType)) {
                    if (!TextUtils.isEmpty(tmpLimitTip) && Functions.toFloat(tmpLimitTip) != 0.0F) {
                        entrustBinding.priceLayout.setPrice(tmpLimitTip);
                    } else {
                        entrustBinding.priceLayout.setPrice("");
                    }
                }
            } else if (!StockPredicates.isNeeqType(marketType) && !TextUtils.isEmpty(tmpWare) && Functions.toFloat(tmpWare) != 0.0F
                    || !TextUtils.isEmpty(tmpCompName) && Functions.toFloat(tmpCompName) != 0.0F) {
                if (!StockPredicates.isNeeqType(marketType) && !TextUtils.isEmpty(tmpWare) && Functions.toFloat(tmpWare) != 0.0F) {
                    if (!TextUtils.isEmpty(tmpWare) && Functions.toFloat(tmpWare) != 0.0F) {
                        entrustBinding.priceLayout.setPrice(tmpWare);
                    } else {
                        entrustBinding.priceLayout.setPrice("");
                    }
                } else if (!isBondTrade(marketType, entrustType)) {
                    if (!TextUtils.isEmpty(tmpCompName) && Functions.toFloat(tmpCompName) != 0.0F) {
                        entrustBinding.priceLayout.setPrice(tmpCompName);
                    } else {
                        entrustBinding.priceLayout.setPrice("");
                    }
                }
            } else if (!isBondTrade(marketType, entrustType)) {
                if (!TextUtils.isEmpty(tmpLimitTip) && Functions.toFloat(tmpLimitTip) != 0.0F) {
                    entrustBinding.priceLayout.setPrice(tmpLimitTip);
                } else {
                    entrustBinding.priceLayout.setPrice("");
                }
            }
        }
        // Once any price is present, later quote results stop overwriting it.
        if (!TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())) {
            needRefresh = false;
        }
        // Both refresh messages are removed before being sent so that each runs from this point
        // and duplicates do not pile up.
        handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
        handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
        handler.removeMessages(EntrustHandler.MSG_REFRESH_PERIODIC);
        handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_PERIODIC);
        // Special, credit or special-order accounts in market-price mode with a read-only price
        // field get a price computed from the quote.
        if ((isSpecialAccount() || isCreditAccount() || isSpecialOrderEnabled())
                && isDownContainerVisible()
                && !entrustBinding.priceLayout.getPrice().isEnabled()) {
            applyAutoPrice();
        }
        requestPositionData();
    }

    /**
     * A null quote clears the chart and leaves all other state alone. Otherwise it records the
     * code, type and decimals, updates the entrust-method selector, rebuilds stockVo, sets the
     * price tick, and finally requests the 3360 and 3329 data for the new stock.
     */
    @Override
    public void onQuotationData(final QuotationData quotationData) {
        if (quotationData == null) {
            if (minChartController != null) {
                minChartController.clearStock();
            }
            return;
        }

        exchangeCode = quotationData.getCode();
        marketType = quotationData.getType();
        priceDecimals = quotationData.getDecimalLen();

        // For SZ codes with a limit-price broker in search mode, the selector is hidden only when
        // the quote's limit-up value is exactly 9999999 and its limit-down value exactly 1.
        if (TradeHelper.isLimitPriceBroker() && shouldSearch && TextUtils.equals("SZ", marketCode)
                && quotationData.getZtTradeValue() == 9999999
                && quotationData.getDtTradeValue() == 1) {
            entrustBinding.stockCodeNameLayout.setEntrustMethodVisibility(View.GONE);
        }
        updateStaticData(quotationData, entrustBinding.stockCodeNameLayout.getEntrustMethod());
        if (tradeType == 1) {
            entrustBinding.stockCodeNameLayout.getEntrustMethod().setEnabled(false);
        } else {
            entrustBinding.stockCodeNameLayout.disableEntrustMethod(marketType, quotationData.getCode());
        }
        updateExtraLabel(false);
        // flagBits is updated only after updateStaticData and updateExtraLabel(false) have run, so
        // those two calls still see the previous stock's flags.
        this.flagBits = quotationData.getFlags();

        // With bits 19 and 16 both set in search mode, the method is forced to "限" and both the
        // selector and the market-method row are hidden. Bit 20 additionally shows the extra label
        // when the extended option is on.
        if (FeatureConfig.isMarketLimitHidden() || FeatureConfig.isMarketLimitHiddenExtended()) {
            if (((this.flagBits >>> 19 & 1) == 1) && ((this.flagBits >>> 16 & 1) == 1) && shouldSearch) {
                entrustBinding.stockCodeNameLayout.getEntrustMethod().setText("限");
                entrustBinding.stockCodeNameLayout.setEntrustMethodVisibility(View.GONE);
                if (orderTypeContainer != null) {
                    orderTypeContainer.setVisibility(View.GONE);
                }
            }
            if (FeatureConfig.isMarketLimitHiddenExtended() && ((this.flagBits >> 20 & 1) > 0)) {
                updateExtraLabel(true);
            }
        }
        final String originalName = entrustBinding.stockCodeNameLayout.getStockName().getText().toString();
        if (TextUtils.isEmpty(originalName)) {
            entrustBinding.stockCodeNameLayout.setStockName(quotationData.getName());
        }

        // A new StockVo is created for every quote and filled from it; the chart, the depth views
        // and the price helpers all read this object later.
        stockVo = new StockVo(quotationData.getName(), quotationData.getCode(), false);
        stockVo.setCp(quotationData.getClosePrice());
        stockVo.setUnit(quotationData.getDecimalLen());
        stockVo.setmDecimalLen(quotationData.getDecimalLen());
        stockVo.setMarket(entrustType);
        stockVo.setZtTradeValue(quotationData.getZtTradeValue());
        stockVo.setDtTradeValue(quotationData.getDtTradeValue());
        stockVo.setType(quotationData.getType());
        updateChangeRate(entrustBinding.priceLayout.getPriceValue());
        if (isInAuctionWindow()) {
            updateFallTips(true);
            updateLimitPrices(tradeUnit, stockCode, quotationData.getName());
        }
        if (minChartController != null) {
            minChartController.setStockVo(stockVo);
            if (getParentFragment() instanceof TradeEntrustMain) {
                binding.nestedLayout.setDropDownHeight(((TradeEntrustMain) getParentFragment()).binding.tradeMinChartTreadPrice);
            }
        }

        stockType = true;
        // The tick is chosen from the feature, broker and page: three-decimal brokers get DW005, a
        // buy page follows the price decimals, and a sell page gets DW005 for entrust type "3" and
        // DW001 otherwise. Without the feature, NEEQ outside type "3" gets DW001 and everything
        // else follows the decimals.
        if (FeatureConfig.isPaymentDaysEnabled() && needsAppointedTick()) {
            if (TradeHelper.isThreeDecimalPrice()) {
                entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW005);
            } else {
                if (pageType == 0) {//买入页面
                    entrustBinding.priceLayout.setPriceTickByScale(priceDecimals);
                } else {//卖出页面
                    if (!TextUtils.isEmpty(entrustType) && "3".equals(entrustType)) {
                        entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW005);
                    } else {
                        entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW001);
                    }
                }
            }
        } else {
            if (StockPredicates.isNeeqType(marketType) && !TextUtils.equals(entrustType, String.valueOf(3))
                    && TradeHelper.isThreeDecimalPrice()) {
                entrustBinding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW001);
            } else {
                entrustBinding.priceLayout.setPriceTickByScale(priceDecimals);
            }
        }
        presenter.requestBond3360(pageType, marketType, stockCode, marketCode, accountNo);
        presenter.requestBond3329(stockVo);
    }

    /**
     * Broker 8677 uses showSubmitResult instead. For everyone else, a non-null Str1208, even an
     * empty one, opens a dialog where confirming resends the raw payload through onRetryClick;
     * otherwise the contract number from Str1042 is shown, and confirming clears the form.
     */
    @Override
    public void onEntrustResult(final EntrustBean response) {
        presenter.setSelectedIndex(-1);
        if (FeatureConfig.getBrokerId() == 8677) {
            showSubmitResult(response);
            return;
        }
        final String tip = response.getStr1208();
        TradeBaseDialog.Builder builder = new TradeBaseDialog.Builder();
        builder.setTitle("提示信息");
        if (tip != null) {
            builder.setContent(tip);
            builder.addMenu(new TradeDialogMenu.Builder()
                    .setText(getString(R.string.cancel))
                    .build());
            builder.addMenu(new TradeDialogMenu.Builder()
                    .setText(getString(R.string.confirm))
                    .setTextColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                    .setOnClickListener(v -> {
                        onRetryClick(response, v);
                    })
                    .build());
            builder.setElderMode(TypeFaceManager.isElder());
            builder.setActivity(new WeakReference<>(getActivity()))
                    .build()
                    .showDialog();
            return;
        }
        builder.setContent("委托请求提交成功。合同号为：" + response.getStr1042());
        builder.addMenu(new TradeDialogMenu.Builder()
                .setText(getString(R.string.confirm))
                .setTextColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                .setOnClickListener(v -> {
                    onSuccessConfirm(v);
                })
                .build());
        builder.setElderMode(TypeFaceManager.isElder());
        builder.setActivity(new WeakReference<>(getActivity()))
                .build()
                .showDialog();
    }

    /**
     * Stores the flag and swaps between the rise/fall row and the depth-limit row; "T" with the
     * limit method shows the depth row.
     */
    @Override
    public void onUpperLowerLimitFlag(String flag) {
        this.upperLowerLimitFlag = flag;
        updateLimitVisibility();
    }

    /**
     * Lowers the quantity by one trading unit. Zero does nothing. Credit accounts at 200 or less,
     * special boards at 100 or less, and special tiers 1 or 2 with type 66 or 67 at 100 or less
     * drop straight to 0. With a unit of 100, 500 becomes 400 and 50 becomes 0. The caret is then
     * put at the end of the text.
     */
    @Override
    public void onReduceClick() {
        int mNumber = NumberUtil2.toInt(entrustBinding.numberLayout.getNumberValue());
        if (mNumber == 0) {
            return;
        }
        int minUnit = this.getMinUnit();
        if (mNumber > minUnit) {
            if (isCreditAccount() && mNumber <= 200) {
                mNumber = 0;
            } else if (isSpecialBoard() && mNumber <= 100) {
                mNumber = 0;
            } else if (isSpecialTier() && (TextUtils.equals("1", tierCode)
                    || TextUtils.equals("2", tierCode))
                    && StockPredicates.isType66Or67(businessCode)
                    && mNumber <= 100) {
                mNumber = 0;
            } else {
                mNumber = mNumber - minUnit;
            }
        } else {
            mNumber = 0;
        }
        entrustBinding.numberLayout.getNumber().setText(NumberUtil2.format(String.valueOf(mNumber), "0"));
        entrustBinding.numberLayout.getNumber().setSelection(entrustBinding.numberLayout.getNumberValue().length());
    }

    /**
     * When the search dialog is already showing, the matches go to the dialog. No match at all
     * queries the quote for the typed code directly and clears the appropriateness state. A single
     * match is selected. With several matches, the exact code-and-name pair is chosen; failing
     * that, the code is cleared and the dialog opens pre-filled with it. Any exception leaves the
     * screen unchanged.
     */
    @Override
    public void onFuzzyMatchResult(List<FuzzyMatchItem> list) {
        try {
            TradeStockSearchDialog dialog = getSearchDialog();
            if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.showSearchResults(list);
                return;
            }
            if (list.isEmpty()) {
                // stockCode is set here as well, because later queries such as queryMaxAmount read
                // the field and not the layout.
                String code = stockCode = entrustBinding.stockCodeNameLayout.getStockCodeValue();
                presenter.requestBean11102(marketCode, code);
                AppropriatenessManager.getPrimaryInstance().clearState();
                return;
            }
            if (list.size() == 1) {
                onStockChosen(list.get(0));
                return;
            }
            for (FuzzyMatchItem item : list) {
                if (TextUtils.equals(item.getCode(), entrustBinding.stockCodeNameLayout.getStockCodeValue())
                        && TextUtils.equals(item.getName(), entrustBinding.stockCodeNameLayout.getStockNameValue())) {
                    entrustBinding.stockCodeNameLayout.clearStockCode();
                    onStockChosen(item);
                    return;
                }
            }
            if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                String stockCodeValue = entrustBinding.stockCodeNameLayout.getStockCodeValue();
                entrustBinding.stockCodeNameLayout.clearStockCode();
                dialog.showWithCode(getChildFragmentManager(), "TradeStockSearchDialog", stockCodeValue);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Str6203 becomes the unit word used by updateOperateNumber. Passing "--" shows a stored max
     * quantity if there is one, otherwise "可买--" or "可卖--".
     */
    @Override
    public void onBean22028Success(final Bean22028 bundle) {
        volumeUnit = Functions.nullToEmpty(bundle.getStr6203());
        sideType = Functions.nullToEmpty(bundle.getStr6001());
        updateOperateNumber("--");
        if (pageType == 0) {
            String businessFlag = Functions.nullToEmpty(bundle.getStr6001());
            String isTradeAccount = Functions.nullToEmpty(bundle.getStr1123());
            specialOrderFlag = "2".equals(businessFlag) && "1".equals(isTradeAccount);
        }
    }

    /**
     * An empty price or a lone "." starts from zero, so the first tap gives the first price
     * adjustPrice derives from zero.
     */
    @Override
    public void onAddClick2() {
        BigDecimal priceValue = BigDecimal.ZERO;
        String resultVal = adjustPrice(!TextUtils.isEmpty(entrustBinding.priceLayout.getPriceValue())
                && !entrustBinding.priceLayout.getPriceValue().equals(".")
                ? new BigDecimal(entrustBinding.priceLayout.getPriceValue()) : priceValue, true);
        if (!TextUtils.isEmpty(resultVal)) {
            entrustBinding.priceLayout.setPrice(resultVal);
        }
    }

    @Override
    public void onShowEntrustMethodDialog(app.dialog.BaseDialog dialog) {
        dialog.show(getChildFragmentManager());
    }

    /**
     * With inputPrice still set, "--" is replaced by it, for example 可买800股; with inputPrice null
     * the label reads 可买--.
     */
    @Override
    public void onRequestError(Result2 result) {
        updateOperateNumber("--");
    }

    /**
     * Ignored until a stock is chosen. It pushes the latest price and deals into stockVo and then
     * into whichever depth view is visible, and asks the presenter for any message about the
     * stock. It then recomputes the depth limits, and applies three-decimal formatting once while
     * needPrecisionFormat is set.
     */
    @Override
    public void onDetailUpdated(final MarketQuotationsDetail detailData) {
        if (stockCode == null) {
            return;
        }
        if (entrustBinding.fifthGearLayout.getVisibility() == View.VISIBLE) {
            entrustBinding.fifthGearLayout.setTechnology(StockPredicates.isStarMarket(flagBits));
        }
        if (stockVo != null) {
            stockVo.setZxj(detailData.getLatestPrice());
            stockVo.set2940DealsData(detailData.getDealsData());
            if (entrustBinding.fifthGearLayout.getVisibility() == View.VISIBLE) {
                entrustBinding.fifthGearLayout.bindStock(stockVo);
            } else {
                if (depthFragment != null) {
                    try {
                        depthFragment.updateStockInfo(stockVo);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        presenter.checkAndDisplayMessage(tradeType, tierCode, stockCode, marketCode, accountNo);
        initLimitViews();
        if (needPrecisionFormat) {
            applyPrecisionFormat();
        }
    }

    /**
     * A failed max-quantity query clears inputPrice so the label cannot show a value from a
     * previous stock, but the 22028 query still runs.
     */
    @Override
    public void onQueryError(Result2 result) {
        inputPrice = null;
        queryStockName();
    }

    /**
     * Empty values leave the layout as it is; a non-empty code also starts a fuzzy-match lookup.
     */
    @Override
    public void setStockNameAndCode(String code, String name) {
        super.setStockNameAndCode(code, name);
        if (!TextUtils.isEmpty(name)) {
            entrustBinding.stockCodeNameLayout.setStockName(name);
        }
        if (!TextUtils.isEmpty(code)) {
            entrustBinding.stockCodeNameLayout.setStockCode(code);
            presenter.queryFuzzyMatch(code);
        }
    }

    /**
     * A successful trade packet runs submitOrder, which repeats its security and risk checks; a
     * failure shows the server message.
     */
    @Override
    public void onTrade(final TradePacket response) {
        if (response.isSuccess()) {
            submitOrder();
        } else {
            showMessage(response.getMessage());
        }
    }

    /**
     * resetState clears the presets, so they are saved first. The account is restored only on the
     * sell page, while the quantity and price are always restored, and the quantity is written
     * back into the field before the base class loads the stock.
     */
    @Override
    public void onStockChosen(final FuzzyMatchItem stockItem) {
        final String account = this.presetAccount;
        final String number = this.presetNumber;
        final String price = this.presetPrice;
        resetState();
        if (pageType == 1) {
            this.presetAccount = account;
        }
        this.presetNumber = number;
        this.presetPrice = price;
        if (!TextUtils.isEmpty(number)) {
            entrustBinding.numberLayout.getNumber().setText(this.presetNumber);
        }
        entrustBinding.stockCodeNameLayout.setStockCode(stockItem.getCode());
        super.onStockChosen(stockItem);
    }

    /**
     * Elder mode enlarges each optional view only when it exists: tips and limits become 22 or 24
     * dp high with 16 sp text, and the place-order button becomes 48 dp with 24 sp. The five-gear
     * layout is hidden, so resetState and onDetailUpdated then use the depth fragment.
     */
    @Override
    public void applyElderStyle() {
        super.applyElderStyle();
        entrustBinding.stockCodeNameLayout.adjustLayoutSize();
        entrustBinding.priceLayout.resizeViews();
        entrustBinding.priceBubble.resizeTip();
        if (limitContainer != null) {
            AppCompatTextView tips2 = (AppCompatTextView) limitContainer.findViewById(R.id.fall_tips);
            ViewGroup.LayoutParams layoutParams2 = tips2.getLayoutParams();
            layoutParams2.height = DensityUtil.dpToPx(24.0F);
            tips2.setLayoutParams(layoutParams2);
            tips2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            AppCompatTextView tips3 = (AppCompatTextView) limitContainer.findViewById(R.id.rise_tips);
            ViewGroup.LayoutParams layoutParams3 = tips3.getLayoutParams();
            layoutParams3.height = DensityUtil.dpToPx(24.0F);
            tips3.setLayoutParams(layoutParams3);
            tips3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        if (fallTipsText != null) {
            ViewGroup.LayoutParams layoutParams5 = fallTipsText.getLayoutParams();
            layoutParams5.height = DensityUtil.dpToPx(22.0F);
            fallTipsText.setLayoutParams(layoutParams5);
            fallTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        if (lowLimitText != null) {
            ViewGroup.LayoutParams layoutParams1 = lowLimitText.getLayoutParams();
            layoutParams1.height = DensityUtil.dpToPx(24.0F);
            lowLimitText.setLayoutParams(layoutParams1);
            lowLimitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        if (highLimitText != null) {
            ViewGroup.LayoutParams layoutParams6 = highLimitText.getLayoutParams();
            layoutParams6.height = DensityUtil.dpToPx(24.0F);
            highLimitText.setLayoutParams(layoutParams6);
            highLimitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        if (extraLabel != null) {
            ViewGroup.LayoutParams layoutParams7 = extraLabel.getLayoutParams();
            layoutParams7.height = DensityUtil.dpToPx(22.0F);
            extraLabel.setLayoutParams(layoutParams7);
            extraLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        entrustBinding.numberLayout.adjustLayoutSize();
        entrustBinding.numberBubble.resizeTip();
        entrustBinding.positionLayout.adjustLayoutSize();
        ViewGroup.LayoutParams layoutParams4 = entrustBinding.placeOrder.getLayoutParams();
        layoutParams4.height = DensityUtil.dpToPx(48.0F);
        entrustBinding.placeOrder.setLayoutParams(layoutParams4);
        entrustBinding.placeOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        entrustBinding.fifthGearLayout.setVisibility(View.GONE);
    }

    /**
     * Tapping the code opens the search dialog pre-filled with the current code. The fall, rise,
     * lower and upper labels copy their own text into the price, which can include "--". The help
     * icon shows the price-limit notice and the order button calls onPlaceOrder.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.stock_code_name) {
            entrustBinding.priceLayout.getPrice().clearFocus();
            entrustBinding.numberLayout.getNumber().clearFocus();
            if (minChartController != null) {
                minChartController.hidePopup();
            }
            entrustBinding.stockCodeNameLayout.getStockCode().requestFocus();
            getSearchDialog()
                    .showWithCode(getChildFragmentManager(), "TradeStockSearchDialog", entrustBinding.stockCodeNameLayout.getStockCodeValue());
        } else if (id == R.id.fall) {
            entrustBinding.priceLayout.setPrice(lowLimitText.getText().toString());
        } else if (id == R.id.rise) {
            entrustBinding.priceLayout.setPrice(highLimitText.getText().toString());
        } else if (id == R.id.lower_limit) {
            entrustBinding.priceLayout.setPrice(depthLabel.getText().toString());
        } else if (id == R.id.upper_limits) {
            entrustBinding.priceLayout.setPrice(depthValue.getText().toString());
        } else if (id == R.id.upper_lower_limits_help) {
            PriceLimitNotices.showPriceLimitNotice(getActivity());
        } else if (id == R.id.place_order) {
            onPlaceOrder();
        }
    }

    /**
     * Arguments give the trade and page types, the menu origin, typeKey and the preset stock,
     * price, account and quantity. tradeType 1 turns off search mode before initHandler passes
     * shouldSearch to the code layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tradeType = arguments.getInt("trade_type");
            pageType = arguments.getInt("type");
            isFromTechnologyMenu = arguments.getBoolean("isFromTechnologyMenu", false);
            typeKey = arguments.getString("typeKey");
            presetStockCode = arguments.getString(TransactionActivity.stockCodeKey);
            presetStockName = arguments.getString(TransactionActivity.stockNameKey);
            presetPrice = arguments.getString(TransactionActivity.stockPriceKey);
            presetAccount = arguments.getString(TransactionActivity.accountKey);
            presetNumber = arguments.getString(TransactionActivity.numberKey);
        }
        if (tradeType == 1) {
            shouldSearch = false;
        }
    }

    /**
     * Hiding clears the form. Showing takes the one-shot values the activity holds, sets them to
     * null so they are applied only once, then fills the name and code, starts the fuzzy match,
     * and writes the preset quantity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            resetState();
        } else {
            TransactionActivity activity = (TransactionActivity) getActivity();
            String code = presetStockCode = activity.stockCode;
            presetStockName = activity.stockName;
            presetPrice = activity.stockPrice;
            presetAccount = activity.accountName;
            presetNumber = activity.number;
            activity.stockCode = null;
            activity.stockName = null;
            activity.stockPrice = null;
            activity.accountName = null;
            activity.number = null;
            if (!TextUtils.isEmpty(code)) {
                if (!TextUtils.isEmpty(presetStockName)) {
                    entrustBinding.stockCodeNameLayout.setStockName(presetStockName);
                }
                entrustBinding.stockCodeNameLayout.setStockCode(presetStockCode);
                presenter.queryFuzzyMatch(presetStockCode);
            }
            if (!TextUtils.isEmpty(presetNumber)) {
                entrustBinding.numberLayout.getNumber().setText(presetNumber);
            }
        }
    }

    /**
     * When the appropriateness flow belongs to this fragment and its dialog is showing, returning
     * to the screen moves that flow to its next step.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeatureConfig.isAppropriatenessEnabled() && AppropriatenessManager.getPrimaryInstance().isCurrentHost(this)
                && AppropriatenessManager.getPrimaryInstance().isDialogShown()) {
            AppropriatenessManager.getPrimaryInstance().proceedNext();
        }
    }

    /**
     * Clearing both focuses makes the blur handlers report to the security policy; the explicit
     * hide covers the case where neither field had focus.
     */
    @Override
    public void onKeyboardDismiss() {
        entrustBinding.priceLayout.getPrice().clearFocus();
        entrustBinding.numberLayout.getNumber().clearFocus();
        hideKeyboardIfUnfocused();
    }

    /**
     * Stops when the security policy check has not passed. With the risk-record options on and
     * specialOrderFlag set, it uploads the record and dispatches with source "1", which
     * dispatchOrder uses to pick the broker 8646 argument set.
     */
    public final void submitOrder() {
        if (FeatureConfig.isSecurityPolicyEnabled() && !SecurityPolicyManager.getInstance().isCheckPassed()) {
            return;
        }
        if (FeatureConfig.isRiskRecordEnabled() && FeatureConfig.isRiskRecordUploadEnabled() && specialOrderFlag) {
            AppropriatenessManager.getPrimaryInstance().submitRecord(entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                    entrustBinding.stockCodeNameLayout.getStockNameValue(),
                    "1", "1",
                    TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                            : accountNo,
                    TradeConstants.clientNo, TradeConstants.clientName);
            dispatchOrder("1");
        } else {
            dispatchOrder(null);
        }
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }

    /**
     * showMessage is posted to the UI thread because presenter failure callbacks may run on
     * another thread.
     */
    public final void showErrorOnUiThread(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(message);
            }
        });
    }

    /**
     * For NEEQ prices with three-decimal brokers, it rewrites the rise and fall texts and the
     * typed price with three decimals, skipping empty, "--" and zero values. needPrecisionFormat
     * is cleared even when nothing matched, so onDetailUpdated runs this only once.
     */
    public final void applyPrecisionFormat() {
        if (((StockPredicates.isNeeqType(marketType) && !TextUtils.equals(entrustType, String.valueOf(3)))
                || StockPredicates.isNeeqStock(marketType, entrustType)) && TradeHelper.isThreeDecimalPrice()) {
            String lowPrice;
            final String highCmp = highLimitText.getText().toString();
            if (!TextUtils.isEmpty(highCmp) && !"--".equals(highCmp)
                    && Functions.toFloat(highCmp) != 0.0F) {
                lowPrice = Functions.formatDecimal(highCmp, 3);
                highLimitText.setText(lowPrice);
            }

            final String lowCmp = lowLimitText.getText().toString();
            if (!TextUtils.isEmpty(lowCmp) && !"--".equals(lowCmp)
                    && Functions.toFloat(lowCmp) != 0.0F) {
                lowPrice = Functions.formatDecimal(lowCmp, 3);
                lowLimitText.setText(lowPrice);
            }

            final String valueCompDec = entrustBinding.priceLayout.getPriceValue();
            if (!TextUtils.isEmpty(valueCompDec) && Functions.toFloat(valueCompDec) != 0.0F) {
                lowPrice = Functions.formatDecimal(valueCompDec, 3);
                entrustBinding.priceLayout.setPrice(lowPrice);
            }
        }
        needPrecisionFormat = false;
    }

    /**
     * Sends the follow-up action code chosen in showSubmitResult together with the original
     * response; nothing is sent unless the trade session is logged in.
     */
    public final void requestAction(String type, EntrustBean response) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        presenter.submitCancelOrder(type, response);
    }

    /**
     * Same handling as onRequestFailed: the selected index goes back to -1, status 3 goes to the
     * account error handler, and anything else shows the timeout notice.
     */
    @Override
    public void onBean11110Failure(Result2 result) {
        presenter.setSelectedIndex(-1);
        if (result.getStatus() == 3) {
            TradeHelper.handleAccountError(result.getDataHolder().getString("6274"), getActivity(), result.getDataHolder());
        } else {
            showErrorOnUiThread("请求超时，请查看委托查询，确认是否成功提交 。");
        }
    }

    /**
     * Requests the max buyable or sellable quantity only when logged in, with a six-character code
     * and both account fields set, and never for tradeType 1. Market-price mode skips it unless
     * market queries are enabled. The buy page sends the price, the special-order path uses 12124
     * with "44" for buy and "45" for sell, and an ordinary sell uses 11146.
     */
    @Override
    public void queryMaxAmount() {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        if (shouldSearch && !FeatureConfig.isMarketPriceQueryEnabled() && isDownContainerVisible()) {
            return;
        }
        String code = stockCode;
        if (code != null && code.length() == 6 && accountType != null && accountNo != null) {
            if (tradeType == 1) {
                return;
            }
            if (pageType == 0) {
                String priceValue = entrustBinding.priceLayout.getPriceValue();
                String methodCode = null;
                // With market queries enabled, the method code comes from the selector position;
                // ordinary accounts then query with an empty price because their market order has
                // no typed price.
                if (FeatureConfig.isMarketPriceQueryEnabled() && isDownContainerVisible()) {
                    methodCode = TradeHelper.getEntrustMethodCodes(accountNo, entrustType)[entrustBinding.stockCodeNameLayout.getPosition()];
                    if (!TextUtils.equals(methodCode, "") && !isSpecialAccount() && !isCreditAccount() && !isSpecialOrderEnabled()) {
                        priceValue = "";
                    }
                }
                TradeEntrustMain parentFragment = (TradeEntrustMain) getParentFragment();
                if (parentFragment == null) {
                    return;
                }
                if (isSpecialOrderEnabled()) {
                    presenter.requestBean12124("44", TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[parentFragment.selectedIndex][0] : accountNo,
                            accountType, stockCode, priceValue, methodCode);
                } else {
                    presenter.submitOrderRequest(TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[parentFragment.selectedIndex][0] : accountNo,
                            accountType, Functions.nullToEmpty(entrustType), stockCode, priceValue, methodCode);
                }
            } else if (isSpecialOrderEnabled()) {
                TradeEntrustMain parentFragment = (TradeEntrustMain) getParentFragment();
                if (parentFragment == null) {
                    return;
                }
                presenter.requestBean12124("45", TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[parentFragment.selectedIndex][0] : accountNo,
                        accountType, stockCode, entrustBinding.priceLayout.getPriceValue(), null);
            } else {
                presenter.requestBean11146(accountType, stockCode);
            }
        }
    }

    /**
     * Queries 22028 for the current code once the account is known; a code that is empty or not
     * six characters, or a missing account, sends nothing.
     */
    public void queryStockName() {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        if (!TextUtils.isEmpty(stockCode) && stockCode.length() == 6 && accountType != null) {
            String account = accountNo;
            if (account != null) {
                presenter.requestBean22028(account, stockCode);
            }
        }
    }

    /**
     * Sends the order. It needs a login, and without raw data it also needs a code and an account.
     * tradeType 1 always uses 22166. Raw data is resent under the function number parsed from
     * tradeAccount, for example "1". Market-price mode uses 22080 for special orders and 12014
     * otherwise. In limit mode, special orders use 12526 with "81" for buy and "82" for sell, and
     * the rest use 11116.
     */
    public void sendTradeRequest(Object raw, String tradeAccount, String policyType, String tradeCode) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        if (raw == null && (entrustBinding.stockCodeNameLayout.getStockCodeValue() == null || accountType == null)) {
            return;
        }
        // The selected index is set to 1 for the request; onRequestFailed, onBean11110Failure and
        // onEntrustResult set it back to -1.
        presenter.setSelectedIndex(1);
        if (tradeType == 1) {
            if (raw != null) {
                presenter.submitEntrustWithExtras(22166, null, null, null, null, null, null, null, null, null, tradeCode, null, raw);
            } else {
                presenter.submitEntrustWithExtras(22166, String.valueOf(pageType),
                        TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                                : accountNo, accountType, Functions.nullToEmpty(entrustType),
                        entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                        entrustBinding.numberLayout.getNumberValue(),
                        entrustBinding.priceLayout.getPriceValue(), null, policyType, tradeCode,
                        entrustBinding.stockCodeNameLayout.getStockNameValue(), raw);
            }
            return;
        }
        if (raw != null) {
            presenter.submitEntrustWithExtras(Functions.toInt(tradeAccount), null, null, null, null, null, null, null, null, null, tradeCode, null, raw);
            return;
        }
        if (shouldSearch && isDownContainerVisible()) {
            // The method code is looked up by the selector position, so the position must fit the
            // array TradeHelper returns for this account and entrust type.
            final String entrustName = TradeHelper.getEntrustMethodCodes(accountNo, entrustType)[entrustBinding.stockCodeNameLayout.getPosition()];
            if (isSpecialOrderEnabled()) {
                presenter.submitEntrust(22080, String.valueOf(pageType),
                        TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0] : accountNo,
                        accountType, Functions.nullToEmpty(entrustType),
                        entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                        entrustBinding.numberLayout.getNumberValue(),
                        entrustBinding.priceLayout.getPriceValue(),
                        entrustName, policyType);
            } else if (raw != null) {
                presenter.submitEntrustWithExtras(12014, null, null, null, null, null, null, null, null,
                        null, tradeCode, null, raw);
            } else {
                // On 12014, only special and credit accounts send their protection price; ordinary
                // accounts send null because the market method decides the price.
                presenter.submitEntrustWithExtras(12014, String.valueOf(pageType),
                        TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                                : accountNo,
                        accountType, Functions.nullToEmpty(entrustType),
                        entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                        entrustBinding.numberLayout.getNumberValue(),
                        !isSpecialAccount() && !isCreditAccount() ? null : entrustBinding.priceLayout.getPriceValue(),
                        entrustName, policyType, tradeCode, entrustBinding.stockCodeNameLayout.getStockNameValue(), raw);
            }
        } else if (isSpecialOrderEnabled()) {
            presenter.submitEntrust(12526, pageType == 0 ? "81" : "82",
                    TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                            : accountNo,
                    accountType, Functions.nullToEmpty(entrustType),
                    entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                    entrustBinding.numberLayout.getNumberValue(),
                    entrustBinding.priceLayout.getPriceValue(),
                    null, policyType);
        } else if (raw != null) {
            presenter.submitEntrustWithExtras(11116, null, null, null, null,
                    null, null, null, null, null,
                    tradeCode, null, raw);
        } else {
            presenter.submitEntrustWithExtras(11116, String.valueOf(pageType),
                    TextUtils.isEmpty(accountNo) ? TradeHelper.ACCOUNT_TYPES[((TradeEntrustMain) getParentFragment()).selectedIndex][0]
                            : accountNo, accountType, Functions.nullToEmpty(entrustType),
                    entrustBinding.stockCodeNameLayout.getStockCodeValue(),
                    entrustBinding.numberLayout.getNumberValue(),
                    entrustBinding.priceLayout.getPriceValue(), null,
                    policyType, tradeCode, entrustBinding.stockCodeNameLayout.getStockNameValue(), raw);
        }
    }

    /**
     * Raises the quantity. Credit accounts under 200 jump to 200, and special boards or the listed
     * special tiers under 100 jump to 100. Otherwise it adds one unit, except that a buy below one
     * unit is set to exactly one unit. With a unit of 100: a buy of 0 or 50 gives 100, a sell of
     * 50 gives 150, and 300 gives 400.
     */
    @Override
    public void onAddClick() {
        int mNumber = NumberUtil2.toInt(entrustBinding.numberLayout.getNumberValue());
        int minUnit = this.getMinUnit();
        if (isCreditAccount() && mNumber < 200) {
            minUnit = 200;
        } else if (isSpecialBoard() && mNumber < 100
                || isSpecialTier() && (TextUtils.equals("1", tierCode) || TextUtils.equals("2", tierCode))
                && StockPredicates.isType66Or67(businessCode) && mNumber < 100) {
            minUnit = 100;
        } else if (mNumber >= minUnit || pageType != 0) {
            minUnit += mNumber;
        }
        entrustBinding.numberLayout.getNumber().setText(NumberUtil2.format(String.valueOf(minUnit), "0"));
        entrustBinding.numberLayout.getNumber().setSelection(entrustBinding.numberLayout.getNumberValue().length());
    }

    /**
     * Builds the 可买 or 可卖 label. A stored inputPrice replaces the passed number, and a non-numeric
     * one shows as 0. The unit is 百面额 for 张 and 千面额 for 手 when a NEEQ or bond type has a
     * three-decimal broker or a convertible bond uses face value. Otherwise the unit is
     * volumeUnit, then 张 for bonds, then 股. Without inputPrice, only " " is shown; any other
     * number gives "--".
     */
    public final void updateOperateNumber(String number) {
        entrustBinding.positionLayout.getOperateNumber().setVisibility(View.VISIBLE);
        String number1 = "";
        if (pageType == 1) {
            number1 = "可卖";
        } else {
            number1 = "可买";
        }
        String unit = "";
        if (TextUtils.equals("张", volumeUnit)) {
            unit = "百面额";
        } else if (TextUtils.equals("手", volumeUnit)) {
            unit = "千面额";
        }
        String content = number1 + "--";
        if (inputPrice != null || TextUtils.equals(number, " ")) {
            String num = NumberUtils.isNumeric(inputPrice) ? inputPrice : "0";
            if (inputPrice != null) {
                number = num;
            }
            if ((StockPredicates.isNeeqType(marketType) || StockPredicates.isBondType(marketType))
                    && TradeHelper.isThreeDecimalPrice()) {
                content = String.format("%s%s%s", number1, number, unit);
            } else if (FeatureConfig.isConvertStartDateEnabled() && StockPredicates.isConvertibleBond(stockVo)
                    && TradeHelper.useFaceValueUnit()) {
                content = String.format("%s%s%s", number1, number, unit);
            } else if (!TextUtils.isEmpty(volumeUnit)) {
                content = String.format("%s%s%s", number1, number, volumeUnit);
            } else if (StockPredicates.isBondType(marketType)) {
                content = String.format("%s%s张", number1, number);
            } else {
                content = String.format("%s%s股", number1, number);
            }
        }
        entrustBinding.positionLayout.setOperateNumber(content);
    }

    /**
     * Puts the price field into read-only auto mode. The buy page clears the max quantity and
     * either shows 可买-- and queues a refresh or hides the label. For limit-price brokers without
     * special orders, the price comes from OrderPriceHelper using bit 16, the latest price and
     * both limits, with a tick of 0.01, 0.001 for 3 decimals or 0.0001 for 4. An exception leaves
     * the price as it was.
     */
    public void applyAutoPrice() {
        entrustBinding.priceLayout.setEditMode(false, true);
        if (pageType == 1) {
            entrustBinding.positionLayout.getOperateNumber().setVisibility(View.VISIBLE);
        } else {
            inputPrice = null;
            if (FeatureConfig.isMarketPriceQueryEnabled()) {
                entrustBinding.positionLayout.setOperateNumber("可买--");
                handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
                handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
            } else {
                entrustBinding.positionLayout.getOperateNumber().setVisibility(View.INVISIBLE);
            }
        }
        if (!isSpecialOrderEnabled() && TradeHelper.isLimitPriceBroker()) {
            try {
                String priceDw = "0.01";
                if (priceDecimals == 4) {
                    priceDw = "0.0001";
                } else if (priceDecimals == 3) {
                    priceDw = "0.001";
                }
                if (stockVo != null) {
                    String priceValue = OrderPriceHelper.getOrderPrice(stockVo, pageType,
                            (flagBits >>> 16 & 1) == 1, formatPrice(stockVo.getZxj(), priceDecimals),
                            priceDw, formatPrice(stockVo.getZtTradeValue(), priceDecimals),
                            formatPrice(stockVo.getDtTradeValue(), priceDecimals));
                    entrustBinding.priceLayout.setPrice(priceValue);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the message only when one is given, and clears the form either way.
     */
    @Override
    public void onFailure(final String message) {
        if (message != null) {
            showMessage(message);
        }
        resetState();
    }

    /**
     * Only 0 (buy) and 1 (sell) restyle the child layouts and the order button; any other value
     * leaves the inflated defaults.
     */
    public void applyStyle(int pageType) {
        switch (pageType) {
            case 0:
                entrustBinding.stockCodeNameLayout.setStyle(0);
                entrustBinding.priceLayout.setStyle(0);
                entrustBinding.numberLayout.setStyle(0);
                entrustBinding.positionLayout.setStyle(0);
                entrustBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_place_order_background);
                entrustBinding.placeOrder.setText("买  入");
                entrustBinding.fifthGearLayout.setStyle(0);
                break;
            case 1:
                entrustBinding.stockCodeNameLayout.setStyle(1);
                entrustBinding.priceLayout.setStyle(1);
                entrustBinding.numberLayout.setStyle(1);
                entrustBinding.positionLayout.setStyle(1);
                entrustBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_place_order_background);
                entrustBinding.placeOrder.setText("卖  出");
                entrustBinding.fifthGearLayout.setStyle(1);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 is limit mode: the market row is hidden, the tier row comes back when it has
     * text, the price becomes editable and the current price is restored, and a buy resets its
     * label to 可买--. Any other position shows the chosen method. Ordinary accounts get a read-only
     * price and a buy-side label refresh or hide, while special and credit accounts get
     * applyAutoPrice. The limit rows and five-gear adapters are refreshed in both cases.
     */
    @Override
    public void onEntrustMethodSelected(String limitOrder, int position) {
        if (position == 0) {
            if (orderTypeContainer != null) {
                orderTypeContainer.setVisibility(View.GONE);
                orderTypeValue.setText("");
            }
            if (tierContainer != null && (!TextUtils.isEmpty(orderTypeLabel.getText().toString())
                    || !TextUtils.isEmpty(tierLabel.getText().toString()))) {
                tierContainer.setVisibility(View.VISIBLE);
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            entrustBinding.priceLayout.setEditMode(false, false);
            entrustBinding.positionLayout.getOperateNumber().setVisibility(View.VISIBLE);
            if (pageType != 1) {
                inputPrice = null;
                entrustBinding.positionLayout.setOperateNumber("可买--");
            }
            if (TextUtils.isEmpty(entrustBinding.priceLayout.getCurrentPrice())) {
                entrustBinding.priceLayout.setPrice("");
            } else {
                entrustBinding.priceLayout.setPrice(entrustBinding.priceLayout.getCurrentPrice());
            }
        } else {
            // The market-method stub is inflated only on first use, so orderTypeContainer and
            // orderTypeValue stay null while only limit mode has been used.
            if (orderTypeContainer == null) {
                orderTypeContainer = entrustBinding.marketPriceViewStub.inflate();
                orderTypeValue = (AppCompatTextView) orderTypeContainer.findViewById(R.id.entrustment_method);
                if (TypeFaceManager.isElder()) {
                    orderTypeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                }
            }
            orderTypeContainer.setVisibility(View.VISIBLE);
            orderTypeValue.setText(limitOrder);
            if (tierContainer != null) {
                tierContainer.setVisibility(View.GONE);
            }
            if (!isSpecialAccount() && !isCreditAccount() && !isSpecialOrderEnabled()) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                entrustBinding.priceLayout.setEditMode(true, true);
                if (pageType == 0) {
                    inputPrice = null;
                    if (FeatureConfig.isMarketPriceQueryEnabled()) {
                        entrustBinding.positionLayout.setOperateNumber("可买--");
                        handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
                        handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
                    } else {
                        entrustBinding.positionLayout.getOperateNumber().setVisibility(View.INVISIBLE);
                    }
                } else {
                    entrustBinding.positionLayout.getOperateNumber().setVisibility(View.VISIBLE);
                }
            } else {
                applyAutoPrice();
            }
        }
        updateLimitVisibility();
        entrustBinding.fifthGearLayout.rebuildAdapters();
    }

    /**
     * Inflates the depth-limit row once, hidden, and makes its labels and help icon report to
     * onClick. For limit-price brokers with tradeType 0 and a bond tier, it fills the row: a buy
     * shows the limit-down price and an upper value computed from the first valid depth or last
     * price, and a sell mirrors this. A limit-down of 1 or a limit-up of 9999999 shows "--".
     */
    public final void initLimitViews() {
        if (depthContainer == null) {
            depthContainer = entrustBinding.upperLowerLimitsViewStub.inflate();
            depthContainer.setVisibility(View.GONE);
            depthLabel = (AppCompatTextView) depthContainer.findViewById(R.id.lower_limit);
            depthLabel.setOnClickListener(this);
            depthValue = (AppCompatTextView) depthContainer.findViewById(R.id.upper_limits);
            depthValue.setOnClickListener(this);
            arrowImage = (AppCompatImageView) depthContainer.findViewById(R.id.upper_lower_limits_help);
            arrowImage.setOnClickListener(this);
            if (TypeFaceManager.isElder()) {
                AppCompatTextView lowerLimitTips = (AppCompatTextView) depthContainer.findViewById(R.id.lower_limit_tips);
                ViewGroup.LayoutParams layoutParams = lowerLimitTips.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(24.0F);
                lowerLimitTips.setLayoutParams(layoutParams);
                lowerLimitTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                ViewGroup.LayoutParams layoutParams1 = depthLabel.getLayoutParams();
                layoutParams1.height = DensityUtil.dpToPx(24.0F);
                depthLabel.setLayoutParams(layoutParams1);
                depthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                AppCompatTextView upperLimitTips = (AppCompatTextView) depthContainer.findViewById(R.id.upper_limits_tips);
                ViewGroup.LayoutParams layoutParams2 = upperLimitTips.getLayoutParams();
                layoutParams2.height = DensityUtil.dpToPx(24.0F);
                upperLimitTips.setLayoutParams(layoutParams2);
                upperLimitTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                ViewGroup.LayoutParams layoutParams3 = depthValue.getLayoutParams();
                layoutParams3.height = DensityUtil.dpToPx(24.0F);
                depthValue.setLayoutParams(layoutParams3);
                depthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                ViewGroup.LayoutParams layoutParams4 = arrowImage.getLayoutParams();
                layoutParams4.width = DensityUtil.dpToPx(24.0F);
                layoutParams4.height = DensityUtil.dpToPx(24.0F);
                arrowImage.setLayoutParams(layoutParams4);
            }
        }

        // The price tick follows the decimals: 4 gives 0.0001, 3 gives 0.001 and anything else
        // 0.01; it is passed to the OrderPriceHelper calculation.
        if (TradeHelper.isLimitPriceBroker() && tradeType == 0 && (BondTypeChecker.isConvertibleTier(tierCode)
                || BondTypeChecker.isEnterpriseTier(tierCode) || BondTypeChecker.isExchangeableTier(tierCode)
                || BondTypeChecker.isCorporateTier(tierCode))) {
            String priceDw;
            if (priceDecimals == 4) {
                priceDw = "0.0001";
            } else if (priceDecimals == 3) {
                priceDw = "0.001";
            } else {
                priceDw = "0.01";
            }
            if (pageType == 0) {
                if (stockVo != null) {
                    if (stockVo.getDtTradeValue() == 1) {
                        depthLabel.setText("--");
                    } else {
                        depthLabel.setText(formatPrice(stockVo.getDtTradeValue(), priceDecimals));
                        depthLabel.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
                    }
                    String ztCount = OrderPriceHelper.calcPreCPriceFirstHalfMax(tierCode, formatPrice(stockVo.getZtTradeValue(), priceDecimals),
                            OrderPriceHelper.pickFirstValidPrice(OrderPriceHelper.getLevelPrice(stockVo, 0, 4),
                                    OrderPriceHelper.getLevelPrice(stockVo, 1, 0),
                                    formatPrice(stockVo.getZxj(), priceDecimals), formatPrice(stockVo.getCp(), priceDecimals)),
                            priceDw);
                    if (TextUtils.isEmpty(ztCount)) {
                        depthValue.setText("--");
                    } else {
                        depthValue.setText(OrderPriceHelper.scalePrice(priceDecimals, ztCount));
                        depthValue.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
                    }
                }
            } else if (pageType == 1) {
                if (stockVo != null) {
                    if (stockVo.getZtTradeValue() == 9999999) {
                        depthValue.setText("--");
                    } else {
                        depthValue.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
                        depthValue.setText(formatPrice(stockVo.getZtTradeValue(), priceDecimals));
                    }
                    String dtCount = OrderPriceHelper.calcPreCPricePriceFirstHalfMin(tierCode, formatPrice(stockVo.getDtTradeValue(), priceDecimals),
                            OrderPriceHelper.pickFirstValidPrice(OrderPriceHelper.getLevelPrice(stockVo, 1, 0),
                                    OrderPriceHelper.getLevelPrice(stockVo, 0, 4),
                                    formatPrice(stockVo.getZxj(), priceDecimals), formatPrice(stockVo.getCp(), priceDecimals)),
                            priceDw);
                    if (TextUtils.isEmpty(dtCount)) {
                        depthLabel.setText("--");
                    } else {
                        depthLabel.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
                        depthLabel.setText(OrderPriceHelper.scalePrice(priceDecimals, dtCount));
                    }
                }
            }
        }
    }

    /**
     * A price tapped in the five-gear layout is copied into the price field as it is.
     */
    @Override
    public void onPriceFilled(String data) {
        entrustBinding.priceLayout.setPrice(data);
    }

    /**
     * The view setup runs here and not in onCreateView. The form binding is attached to
     * binding.top, the rise/fall stub is always inflated so limitContainer and the limit texts
     * exist from this point, and the bubble and position views are shared with the base-class
     * fields. Search support is passed to the code layout, so onCreate must set shouldSearch
     * first.
     */
    @Override
    public void initHandler() {
        super.initHandler();
        entrustBinding = TradeGeneralEntrustBinding.inflate(LayoutInflater.from(getActivity()), this.binding.top, true);
        applyStyle(pageType);
        limitContainer = entrustBinding.riseFallViewStub.inflate();
        fallTipsText = (AppCompatTextView) limitContainer.findViewById(R.id.tomorrow);
        lowLimitText = (AppCompatTextView) limitContainer.findViewById(R.id.fall);
        highLimitText = (AppCompatTextView) limitContainer.findViewById(R.id.rise);
        extraLabel = (AppCompatTextView) limitContainer.findViewById(R.id.plus_minus);
        percentTips = entrustBinding.priceBubble;
        amountTips = entrustBinding.numberBubble;
        rateText = entrustBinding.positionLayout.getTemporaryPositions();

        entrustBinding.stockCodeNameLayout.setOnClickListener(this);
        entrustBinding.stockCodeNameLayout.setTradeStockCodeNameCallBack(this);
        entrustBinding.stockCodeNameLayout.setSupportMarketPriceTrade(shouldSearch);
        entrustBinding.priceLayout.setTradeStockPriceLayoutCallBack(this);
        highLimitText.setOnClickListener(this);
        lowLimitText.setOnClickListener(this);
        entrustBinding.numberLayout.setTradeStockNumberCallBack(this);
        entrustBinding.positionLayout.setPositionSelectionListener(this);
        entrustBinding.placeOrder.setOnClickListener(this);
        entrustBinding.fifthGearLayout.setFifthGearClickListener(this);
    }

    /**
     * Nothing changes until initLimitViews has inflated the depth row. Flag "T" with the limit
     * method shows the depth row in place of rise/fall; otherwise the rows swap back only when the
     * depth row is visible, so a rise/fall row hidden by refreshPriceDisplay stays hidden.
     */
    public final void updateLimitVisibility() {
        if (depthContainer == null) {
            return;
        }
        if ("T".equals(upperLowerLimitFlag) && TextUtils.equals("限", entrustBinding.stockCodeNameLayout.getEntrustMethod().getText().toString())) {
            limitContainer.setVisibility(View.GONE);
            if (depthContainer != null) depthContainer.setVisibility(View.VISIBLE);
        } else if (depthContainer.getVisibility() == View.VISIBLE) {
            limitContainer.setVisibility(View.VISIBLE);
            if (depthContainer != null) depthContainer.setVisibility(View.GONE);
        }
    }
}
