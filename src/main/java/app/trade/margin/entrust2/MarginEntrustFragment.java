/*
 * Runs the margin-account order form, with one page kind per pageType, from plain buy and sell
 * through financing buy and short sell to the two repay pages. onCreate reads the page kind and
 * any stock handed in, and initHandler inflates and wires the form. A typed or handed-in code goes
 * through presenter.queryFuzzyMatch to onSearchResult and onStockChosen, after which presenter
 * callbacks such as onStockInfo, onQuote and onQuoteUpdate fill in the limits, default price, tick
 * and the shared stockVo. queryMaxAmount asks for the available quantity, and onOwingCount caches
 * a count in inputPrice for the hint and the confirm warnings. onPlaceOrder validates in
 * showConfirmDialog, whose confirm calls submitOrder; results return in onEntrustResult,
 * onSubmitError or onTimeout2, and the presenter's selected index marks a request in flight.
 */
package app.trade.margin.entrust2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.base.EntrustPositionBaseFragment;
import com.torvetor.trade.entrust.base.OperatePositionFragment;
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity;
import com.torvetor.trade.entrust.base.TransactionActivity;
import com.torvetor.trade.entrust.custom.KeyBoardLayout;
import com.torvetor.trade.entrust.dialog.TradeBaseDialog;
import com.torvetor.trade.entrust.dialog.TradeStockSearchDialog;
import com.torvetor.trade.entrust.margin.presenter.MarginEntrustPresenter;
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain;
import com.torvetor.trade.entrust.query.OwingBondsFragment;
import com.torvetor.trade.entrust.query.base.TableBaseFragment;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;
import com.torvetor.trade.entrust.query.widget.TradeStockCodeNameLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

import app.ui.binding.MarginEntrustBinding;
import d.c.a.s.response.Result2;
import app.net.packet.PacketReader;
import app.trade.TradeHelper;
import app.appropriateness.AppropriatenessManager;
import common.app.base.ui.trade.fragment.entrust.callback.TradeEntrustCallback;
import app.ui.dialog.BaseDialog;
import app.util.BondTypeChecker;
import app.util.FeatureConfig;
import app.util.Level2Checker;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.OrderPriceHelper;
import app.util.PriceLimitNotices;
import app.util.StockPredicates;
import app.util.DensityUtil2;
import app.ui.font.TypeFaceManager;
import app.click.ClickGuard;
import trade.stock.fragment.EntrustHandler;
import trade.stock.fragment.TradeBuySellFragment;
import app.market.quotation.model.FuzzyMatchItem;
import app.market.quotation.model.MarketQuotationsDetail;
import app.market.quotation.model.QuotationData;
import app.market.quotation.model.TradeDialogMenu;
import app.trade.margin.entrust2.contract.MarginEntrustPresenterBase;
import trade.entrust.card.MenuItemSelectListener;
import entrust.listener.OrderListener;
import app.trade.hint.EntrustTips;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as the presenter's view and as listener of the code/name, price, quantity and position
 * widgets. pageType, set in onCreate, is read almost everywhere below: values 0 to 5 label the
 * order button 买入, 卖出, 融资买入, 融券卖出, 买券还券 and 卖券还款. Repay pages 4 and 5 also keep a chosen debt
 * contract in the selectedRow, sosRepaymentNo, alsoContractNum and alsoSerialNum fields until
 * clear empties them.
 */
public class MarginEntrustFragment extends EntrustPositionBaseFragment<MarginEntrustPresenter> implements MarginEntrustPresenterBase, View.OnClickListener, TradeStockCodeNameLayout.OnEntrustMethodListener, TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener, MenuItemSelectListener {
    public MarginEntrustBinding layoutBinding;
    public boolean choiceType;
    /**
     * Registered in onCreate only when pageType is 5 and left null on every other page, which is
     * why applyStyle's cancel handler checks it before launching. Its result goes to
     * onRepaymentResult.
     */
    public ActivityResultLauncher<Intent> repayLauncher = null;
    /**
     * Registered in onCreate only when pageType is 4 and null elsewhere. Results from the 欠券情况
     * table arrive in onBondRepaymentResult.
     */
    public ActivityResultLauncher<Intent> bondRepayLauncher = null;
    /**
     * Comes from the special_flag argument. When true, submitOrder adds 6207=2, and queryMaxAmount
     * sends 6207=2 on pages 2 to 5 unless the custom repay rule replaces it. It is also passed to
     * the owing tables and the asset query, and on page 3 it removes the position tab.
     */
    public boolean specialFlag = false;
    /**
     * Set in applyStyle for pages 4 and 5 from presenter.isEntrustAllowed and false on other
     * pages. It decides whether the repay-mode selector appears and whether showConfirmDialog
     * lists the repay mode and, in appointed mode, the contract number.
     */
    public boolean repayEnabled;
    /**
     * The 6207 value of the owing row picked in the 负债 tab. When
     * Level2Checker.isCustomRepayFlagEnabled is on, it replaces 6207 in submissions and quantity
     * queries on pages 3 and 4, and 2 is used when it is empty. clear and onBondRepaymentResult
     * set it back to null.
     */
    public String customRepayFlag;
    /**
     * Days left on the borrowed-security debt, counted inclusively by onBondRepaymentInfo, and
     * empty when unknown or past. The confirm dialog shows it on page 3 when a max-use-days
     * feature is on, and resetState empties it on page 3.
     */
    public String owingDays = "";
    /**
     * Becomes true once the due-date lookup has answered, in onOwingInfo or onStockChanged, so
     * onEventStatus and onOwingCount stop calling queryHoldingByCode. resetState clears it on page
     * 3 so that the next stock is looked up again.
     */
    public boolean owingLoaded = false;
    /**
     * The 6187 value of the holding answer; it stays empty when the answer has no rows. It is
     * listed as 负债到期日期 in the confirm dialog when Level2Checker.isDueDateEnabled is on.
     */
    public String owingDueDate = "";
    /**
     * Amount still to return or repay. It comes from 1568 in onRepaymentInfo, from the picked
     * owing row (1463, else 1496) or from a table result, and is written to the position widget's
     * need-return text.
     */
    public String sosRepaymentNo = null;
    /**
     * Contract number of the appointed debt. The confirm dialog lists it as 合约号 when repayment is
     * enabled and the mode selector is in appointed mode.
     */
    public String alsoContractNum = null;
    /**
     * Serial number of the appointed debt, sent as 1221 on margin submissions. While it is empty
     * in appointed mode, showConfirmDialog stops with tip 7.
     */
    public String alsoSerialNum = null;
    /**
     * Row last picked in the repayment table activity. It is sent back to that activity as
     * SelectRow so the same row can be marked again; -1 means none and is restored by clear.
     */
    public int selectedRow = -1;
    /**
     * The stock's market number (1021 of its 11102 answer), which this page reads where the ordinary form reads
     * entrustType. It hides the base's marketCode, the quote prefix (SH, SZ) that requestPrice sends, as the legacy
     * MarginGeneralEntrust keeps marketCode and marketPrefix apart.
     */
    public String marketCode;

    /**
     * Returns a new MarginEntrustPresenter on each call, so whoever calls this must keep the
     * instance it receives.
     */
    @Override
    public MarginEntrustPresenter getPresenter() {
        return new MarginEntrustPresenter();
    }

    @Override
    public void initHandler() {
        super.initHandler();
        // Inflates this page's form into binding.top after the base has built its own views. Every
        // layout field used below comes from this binding, so nothing may touch them before this
        // line runs.
        layoutBinding = MarginEntrustBinding.inflate(LayoutInflater.from(getActivity()), binding.top, true);
        // Styling runs right after inflation because applyStyle writes to layoutBinding. On pages
        // 4 and 5 it also asks the presenter whether repay modes are allowed, so the presenter
        // must already be in place.
        applyStyle(pageType);
        // A ViewStub can be inflated only once, so initHandler must run once per view. The stub
        // holds the tomorrow, fall, rise and plus_minus views; onClick copies the fall and rise
        // values into the price field.
        limitContainer = layoutBinding.riseFallViewStub.inflate();
        fallTipsText = (AppCompatTextView) limitContainer.findViewById(R.id.tomorrow);
        lowLimitText = (AppCompatTextView) limitContainer.findViewById(R.id.fall);
        highLimitText = (AppCompatTextView) limitContainer.findViewById(R.id.rise);
        extraLabel = (AppCompatTextView) limitContainer.findViewById(R.id.plus_minus);
        percentTips = layoutBinding.priceBubble;
        amountTips = layoutBinding.numberBubble;
        rateText = layoutBinding.position.getTemporaryPositions();
        // Taps on the code/name row reach onClick, which opens the search dialog, and method
        // changes reach onEntrustMethodSelected.
        layoutBinding.stockCodeName.setOnClickListener(this);
        layoutBinding.stockCodeName.setTradeStockCodeNameCallBack(this);
        layoutBinding.stockCodeName.updateMarketPriceButton(shouldSearch, pageType);
        layoutBinding.price.setTradeStockPriceLayoutCallBack(this);
        highLimitText.setOnClickListener(this);
        lowLimitText.setOnClickListener(this);
        layoutBinding.number.setTradeStockNumberCallBack(this);
        layoutBinding.position.setPositionSelectionListener(this);
        // All these clicks go through onClick, which routes place_order to onPlaceOrder and the
        // limit values to the price field.
        layoutBinding.placeOrder.setOnClickListener(this);
        layoutBinding.fifthGear.setFifthGearClickListener(this);
    }

    /**
     * Even pages use buy style 0 and odd pages use sell style 1 for the code, price, quantity and
     * five-level widgets, while the position widget receives the page number itself. The order
     * button takes the matching background and label. A pageType outside 0 to 5 matches no case
     * and leaves every widget with its default style.
     */
    public void applyStyle(int pageType) {
        switch (pageType) {
            case 0:
                layoutBinding.stockCodeName.setStyle(0);
                layoutBinding.price.setStyle(0);
                layoutBinding.number.setStyle(0);
                layoutBinding.position.setStyle(0);
                layoutBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_place_order_background);
                layoutBinding.placeOrder.setText("买  入");
                layoutBinding.fifthGear.setStyle(0);
                break;
            case 1:
                layoutBinding.stockCodeName.setStyle(1);
                layoutBinding.price.setStyle(1);
                layoutBinding.number.setStyle(1);
                layoutBinding.position.setStyle(1);
                layoutBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_place_order_background);
                layoutBinding.placeOrder.setText("卖  出");
                layoutBinding.fifthGear.setStyle(1);
                break;
            case 2:
                layoutBinding.stockCodeName.setStyle(0);
                layoutBinding.price.setStyle(0);
                layoutBinding.number.setStyle(0);
                layoutBinding.position.setStyle(2);
                layoutBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_place_order_background);
                layoutBinding.placeOrder.setText("融资买入");
                layoutBinding.fifthGear.setStyle(0);
                break;
            case 3:
                layoutBinding.stockCodeName.setStyle(1);
                layoutBinding.price.setStyle(1);
                layoutBinding.number.setStyle(1);
                layoutBinding.position.setStyle(3);
                layoutBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_place_order_background);
                layoutBinding.placeOrder.setText("融券卖出");
                layoutBinding.fifthGear.setStyle(1);
                break;
            case 4:
                // On page 4 the repay-mode selector appears only when the presenter allows it.
                // Confirming a mode clears the form. The selector's cancel callback opens the 欠券情况
                // table (RequestID 12370, source 1) with the previously picked row, and the pick
                // returns through bondRepayLauncher.
                repayEnabled = presenter.isEntrustAllowed(4);
                if (repayEnabled) {
                    layoutBinding.mode.setVisibility(View.VISIBLE);
                    layoutBinding.mode.setup(0, repayEnabled, new OrderListener() {
                        @Override
                        public void onConfirm() {
                            clear();
                        }

                        @Override
                        public void onCancel() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("SelectRow", selectedRow);
                            bundle.putString("Title", "欠券情况");
                            bundle.putInt("RequestID", 12370);
                            bundle.putBoolean("special_flag", specialFlag);
                            bundle.putInt("source", 1);
                            Intent intent = new Intent(getActivity(), TradeTableBaseActivity.class);
                            intent.putExtras(bundle);
                            if (bondRepayLauncher != null) {
                                bondRepayLauncher.launch(intent);
                            }
                        }
                    });
                }
                layoutBinding.stockCodeName.setStyle(0);
                layoutBinding.price.setStyle(0);
                layoutBinding.number.setStyle(0);
                layoutBinding.position.setStyle(4);
                layoutBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_place_order_background);
                layoutBinding.placeOrder.setText("买券还券");
                layoutBinding.fifthGear.setStyle(0);
                break;
            case 5:
                // Page 5 follows the same pattern through repayLauncher. The table is 未指定偿还负债订单明细
                // (12892) when Level2Checker.isUnassignedRepayDetail is on, otherwise 欠款情况
                // (12368), and no source extra is sent.
                repayEnabled = presenter.isEntrustAllowed(5);
                if (repayEnabled) {
                    layoutBinding.mode.setVisibility(View.VISIBLE);
                    layoutBinding.mode.setup(1, repayEnabled, new OrderListener() {
                        @Override
                        public void onConfirm() {
                            clear();
                        }

                        @Override
                        public void onCancel() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("SelectRow", selectedRow);
                            if (Level2Checker.isUnassignedRepayDetail()) {
                                bundle.putString("Title", "未指定偿还负债订单明细");
                                bundle.putInt("RequestID", 12892);
                            } else {
                                bundle.putString("Title", "欠款情况");
                                bundle.putInt("RequestID", 12368);
                            }
                            bundle.putBoolean("special_flag", specialFlag);
                            Intent intent = new Intent(getActivity(), TradeTableBaseActivity.class);
                            intent.putExtras(bundle);
                            if (repayLauncher != null) {
                                repayLauncher.launch(intent);
                            }
                        }
                    });
                }
                layoutBinding.stockCodeName.setStyle(1);
                layoutBinding.price.setStyle(1);
                layoutBinding.number.setStyle(1);
                layoutBinding.position.setStyle(5);
                layoutBinding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_place_order_background);
                layoutBinding.placeOrder.setText("卖券还款");
                layoutBinding.fifthGear.setStyle(1);
                break;
        }
    }

    /**
     * Submits an order built from the current form and passes tag as the message that submitOrder
     * stores under 6225 on pages 0 to 3. The form is then cleared. submitOrder reads the fields
     * before clear empties them, so these two calls must stay in this order.
     */
    @Override
    public void onDataReady(String tag) {
        submitOrder(null, tag);
        clear();
    }

    /**
     * Supplies the fragment for a position-area tab. 负债 yields an owing list whose row pick fills
     * the form. The other recognised title yields OperatePositionFragment with RequestID 12130, or
     * null on page 3 when specialFlag is set. Any other title goes to the base, and arguments are
     * attached only when a fragment was made.
     */
    @Override
    public Fragment createTabFragment(String title) {
        Bundle bundle = new Bundle();
        TableBaseFragment fragment;
        if (!title.equals("负债")) {
            if (!title.equals("\u6211\u7684\u6301\u4ed3,\u6301\u4ed3")) {
                return super.createTabFragment(title);
            }
            if (pageType == 3 && specialFlag) {
                fragment = null;
            } else {
                fragment = new OperatePositionFragment();
                bundle.putInt("RequestID", 12130);
            }
        } else {
            OwingBondsFragment owingFragment = new OwingBondsFragment();
            fragment = owingFragment;
            owingFragment.setListener(new OwingBondsFragment.OnRowSelectListener() {
                @Override
                public void onRowSelected(Hashtable<String, String> hashtable) {
                    // The picked row replaces the current stock, so the form is reset before any
                    // of the row's values are read in.
                    resetState();
                    // Empty values become null so that later checks skip them. 1036 fills the code
                    // field, 1037 fills the name (and in appointed mode the selector's left
                    // value), and 6207 becomes customRepayFlag.
                    String code = !TextUtils.isEmpty(hashtable.get("1036")) ? hashtable.get("1036").toString() : null;
                    String name = !TextUtils.isEmpty(hashtable.get("1037")) ? hashtable.get("1037").toString() : null;
                    customRepayFlag = !TextUtils.isEmpty(hashtable.get("6207")) ? hashtable.get("6207").toString() : null;
                    // Contract details are read only in appointed mode. Otherwise alsoContractNum,
                    // alsoSerialNum and sosRepaymentNo keep whatever they already held.
                    if (layoutBinding.mode.isAppointed()) {
                        alsoContractNum = !TextUtils.isEmpty(hashtable.get("1911")) ? hashtable.get("1911").toString() : null;
                        alsoSerialNum = !TextUtils.isEmpty(hashtable.get("1221")) ? hashtable.get("1221").toString() : null;
                        String deadline = !TextUtils.isEmpty(hashtable.get("1929")) ? hashtable.get("1929").toString() : null;
                        // 优先取 1463，缺失时取 1496
                        String needReturn = null;
                        if (!TextUtils.isEmpty(hashtable.get("1463"))) {
                            needReturn = hashtable.get("1463").toString();
                        } else if (!TextUtils.isEmpty(hashtable.get("1496"))) {
                            needReturn = hashtable.get("1496").toString();
                        }
                        sosRepaymentNo = needReturn;
                        // The selector shows the stock name, the amount to return and the 1929
                        // deadline of the picked contract.
                        layoutBinding.mode.setLeftValue(name);
                        layoutBinding.mode.setCenterValue(sosRepaymentNo);
                        layoutBinding.mode.setRightValue(deadline);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        layoutBinding.stockCodeName.setStockName(name);
                    }
                    // Setting the code and starting a fuzzy match leads, through onSearchResult,
                    // either to onStockChosen or to the search dialog.
                    if (!TextUtils.isEmpty(code)) {
                        layoutBinding.stockCodeName.setStockCode(code);
                        ((MarginEntrustPresenter) presenter).queryFuzzyMatch(code);
                    }
                }
            });
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * After the base reloads positions, recomputes the position ratio for the current code and
     * this page's marketCode, then redraws the single-stock position at lastPrice.
     */
    @Override
    public void refreshPositions() {
        super.refreshPositions();
        calcRatioPercent(layoutBinding.stockCodeName.getStockCodeValue(), marketCode);
        layoutBinding.position.setIndividualPositions(lastPrice);
    }

    /**
     * Page 4 shows only the 负债 tab, with 五档 in front of it when TypeFaceManager.isElder is on.
     * Other pages keep the base's titles.
     */
    @Override
    public List<String> getTabTitles() {
        if (pageType == 4) {
            if (TypeFaceManager.isElder()) {
                return Arrays.asList(new String[]{"五档", "负债"});
            }
            return Collections.singletonList("负债");
        }
        return super.getTabTitles();
    }

    /**
     * Steps the quantity up. Floors are checked first: a credit account below 200 jumps to 200,
     * and a special-board stock, or a tier 1 or 2 retail bond, below 100 jumps to 100. Below the
     * min unit, buy pages 0, 2 and 4 jump to the unit while the others add it; at or above the
     * unit, the unit is added. With a unit of 100: page 0 at 30 gives 100, page 1 at 30 gives 130,
     * 300 gives 400, and a credit account at 150 gives 200.
     */
    @Override
    public void onAddClick() {
        int stockBuyVolume = getMinUnit();
        int currentStockBuyVolume = NumberUtil2.toInt(layoutBinding.number.getNumberValue());
        if (isCreditAccount() && currentStockBuyVolume < 200) {
            stockBuyVolume = 200;
        } else if (isSpecialBoard() && currentStockBuyVolume < 100
                || isBondStock() && (TextUtils.equals("1", tierCode) || TextUtils.equals("2", tierCode))
                && StockPredicates.isRetailBond(String.valueOf(businessCode)) && currentStockBuyVolume < 100) {
            stockBuyVolume = 100;
        } else if (currentStockBuyVolume < stockBuyVolume) {
            if (pageType != 0 && pageType != 2 && pageType != 4) {
                stockBuyVolume += currentStockBuyVolume;
            }
        } else {
            stockBuyVolume += currentStockBuyVolume;
        }
        // Formats the new value and moves the cursor to its end, so further keypad input appends
        // to it.
        layoutBinding.number.getNumber().setText(NumberUtil2.format(String.valueOf(stockBuyVolume), "0"));
        layoutBinding.number.getNumber().setSelection(layoutBinding.number.getNumberValue().length());
    }

    /**
     * Called when a stock is picked elsewhere. It shows the given name and code and starts the
     * fuzzy match that resolves them.
     */
    @Override
    public void onStockPicked(String stockCode, String stockName) {
        super.onStockPicked(stockCode, stockName);
        if (!TextUtils.isEmpty(stockName)) {
            layoutBinding.stockCodeName.setStockName(stockName);
        }

        if (!TextUtils.isEmpty(stockCode)) {
            layoutBinding.stockCodeName.setStockCode(stockCode);
            presenter.queryFuzzyMatch(stockCode);
        }
    }

    /**
     * With the BJ market feature off, no account counts as special, which switches off the tier
     * row and protection-price branches that test isSpecialAccount.
     */
    @Override
    public boolean isSpecialAccount() {
        if (!FeatureConfig.isBjMarketEnabled()) return false;
        return super.isSpecialAccount();
    }

    /**
     * Keeps the account, quantity and price handed in from outside across resetState by saving
     * them first and writing them back afterwards. The account is restored only on sell pages 1, 3
     * and 5. A handed-in quantity is shown again before the base processes the chosen item.
     */
    @Override
    public void onStockChosen(FuzzyMatchItem item) {
        String tempAccountName = extraText3;
        String tempNumber = extraText4;
        String tempPrice = extraText2;

        resetState();

        if (pageType == 1 || pageType == 3 || pageType == 5) {
            extraText3 = tempAccountName;
        }
        extraText4 = tempNumber;
        extraText2 = tempPrice;
        if (!TextUtils.isEmpty(tempNumber)) {
            layoutBinding.number.getNumber().setText(extraText4);
        }
        layoutBinding.stockCodeName.setStockCode(item.getCode());
        super.onStockChosen(item);
    }

    /**
     * After the base binds, shows a code handed in through the arguments (lastValue, with name
     * extraText1) and resolves it with a fuzzy match. It also prefills a handed-in quantity, and
     * on page 5 it loads the asset detail for the repay page.
     */
    @Override
    public void bindEvents() {
        super.bindEvents();
        refreshPanel();
        if (!TextUtils.isEmpty(lastValue)) {
            if (!TextUtils.isEmpty(extraText1)) {
                layoutBinding.stockCodeName.setStockName(extraText1);
            }
            layoutBinding.stockCodeName.setStockCode(lastValue);
            presenter.queryFuzzyMatch(lastValue);
        }
        if (!TextUtils.isEmpty(extraText4)) {
            layoutBinding.number.getNumber().setText(extraText4);
        }
        if (pageType == 5) {
            presenter.queryAssetDetail(specialFlag);
        }
    }

    /**
     * Both fields use the activity's KeyBoardLayout instead of the system keyboard. A tap and a
     * focus gain each open it, and focus changes are also reported to the security policy.
     */
    @Override
    public void bindInputEvents() {
        super.bindInputEvents();
        disableSoftKeyboard(layoutBinding.price.getPrice());
        layoutBinding.price.getPrice().setOnClickListener(view -> onPriceClick(view));
        layoutBinding.price.getPrice().setOnFocusChangeListener((view, hasFocus) -> onPriceFocusChanged(view, hasFocus));
        disableSoftKeyboard(layoutBinding.number.getNumber());
        layoutBinding.number.getNumber().setOnClickListener(view -> onNumberClick(view));
        layoutBinding.number.getNumber().setOnFocusChangeListener((view, hasFocus) -> onNumberFocusChanged(view, hasFocus));
    }

    /**
     * Resizes the form: rows become 22 or 24 dp high with 16 sp text, the order button becomes 48
     * dp with 24 sp text, and the five-level quotes are hidden. Lazily inflated views are resized
     * only if they already exist, so views inflated later keep their own sizing code.
     */
    @Override
    public void styleDropDown() {
        super.styleDropDown();
        if (layoutBinding.mode.getVisibility() == View.VISIBLE) layoutBinding.mode.applyLayout();

        layoutBinding.stockCodeName.adjustLayoutSize();
        layoutBinding.price.resizeViews();
        layoutBinding.priceBubble.resizeTip();

        if (limitContainer != null) {
            AppCompatTextView label1 = limitContainer.findViewById(R.id.fall_tips);
            ViewGroup.LayoutParams params1 = label1.getLayoutParams();
            params1.height = DensityUtil2.dp2px(24);
            label1.setLayoutParams(params1);
            label1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            AppCompatTextView label2 = limitContainer.findViewById(R.id.rise_tips);
            ViewGroup.LayoutParams params2 = label2.getLayoutParams();
            params2.height = DensityUtil2.dp2px(24);
            label2.setLayoutParams(params2);
            label2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        if (fallTipsText != null) {
            ViewGroup.LayoutParams value1 = fallTipsText.getLayoutParams();
            value1.height = DensityUtil2.dp2px(22);
            fallTipsText.setLayoutParams(value1);
            fallTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        if (lowLimitText != null) {
            ViewGroup.LayoutParams value3 = lowLimitText.getLayoutParams();
            value3.height = DensityUtil2.dp2px(24);
            lowLimitText.setLayoutParams(value3);
            lowLimitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        if (highLimitText != null) {
            ViewGroup.LayoutParams value2 = highLimitText.getLayoutParams();
            value2.height = DensityUtil2.dp2px(24);
            highLimitText.setLayoutParams(value2);
            highLimitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        if (extraLabel != null) {
            ViewGroup.LayoutParams value4 = extraLabel.getLayoutParams();
            value4.height = DensityUtil2.dp2px(22);
            extraLabel.setLayoutParams(value4);
            extraLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        layoutBinding.number.adjustLayoutSize();
        layoutBinding.numberBubble.resizeTip();
        layoutBinding.position.adjustLayoutSize();

        ViewGroup.LayoutParams params = layoutBinding.placeOrder.getLayoutParams();
        params.height = DensityUtil2.dp2px(48);
        layoutBinding.placeOrder.setLayoutParams(params);
        layoutBinding.placeOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        layoutBinding.fifthGear.setVisibility(View.GONE);
    }

    /**
     * After the base switches account, rebuilds the order method list for that account and
     * marketCode and selects a method again, so that the price field and quantity hint follow the
     * new list.
     */
    @Override
    public void setAccount(String account, String type) {
        super.setAccount(account, type);
        refreshPanel();
        // 刷新委托方式选项
        if (this.orderTypeContainer != null && this.orderTypeContainer.getVisibility() == View.VISIBLE) {
            // 获取所有委托方式
            ArrayList<String> replaceOptions = new ArrayList<>(Arrays.asList(TradeHelper.getEntrustMethodNames(account, marketCode)));
            // A single empty name means the account has no market methods, so the list is emptied
            // and only 限价委托 remains, at index 0.
            if (replaceOptions.size() == 1 && TextUtils.isEmpty(replaceOptions.get(0))) {
                replaceOptions.clear();
            }
            replaceOptions.add(0, "限价委托");
            // A market order stays a market order by moving to index 1, the first market method,
            // when one exists. Otherwise the form falls back to 限 at index 0, selected only when
            // the method selector is visible. Example: names holding one empty entry leave a
            // one-item list, so the limit branch runs.
            if (TextUtils.equals(layoutBinding.stockCodeName.getEntrustMethod().getText().toString(), "市")
                    && replaceOptions.size() != 1) {
                layoutBinding.stockCodeName.setPosition(1);
                onEntrustMethodSelected(replaceOptions.get(1), 1);
            } else {
                layoutBinding.stockCodeName.getEntrustMethod().setText("限");
                if (layoutBinding.stockCodeName.getEntrustMethod().getVisibility() == View.VISIBLE) {
                    layoutBinding.stockCodeName.setPosition(0);
                    onEntrustMethodSelected(replaceOptions.get(0), 0);
                }
            }
        } else {
            // With no method row visible, selecting position 0 returns the form to limit mode.
            onEntrustMethodSelected("", 0);
        }
    }

    /**
     * Stores the account flag that updateVisibility tests for T, then decides again which limit
     * row is shown.
     */
    public void setHint(String hint) {
        this.accountFlag = hint;
        updateVisibility();
    }

    /**
     * Steps the quantity down by the min unit, but drops straight to 0 when the result would cross
     * a floor: the quantity must exceed the unit, exceed 200 for a credit account, and exceed 100
     * for a special-board stock or a tier 1 or 2 retail bond. With a unit of 100: 300 gives 200,
     * 100 gives 0, and a credit account at 200 gives 0. A quantity of 0 leaves the field
     * untouched.
     */
    @Override
    public void onReduceClick() {
        int currentStockBuyVolume = NumberUtil2.toInt(layoutBinding.number.getNumberValue());
        if (currentStockBuyVolume == 0) {
            return;
        }
        int minBuyVolume = getMinUnit();
        int stockBuyVolume = currentStockBuyVolume > minBuyVolume
                && (!isCreditAccount() || currentStockBuyVolume > 200)
                && (!isSpecialBoard() || currentStockBuyVolume > 100)
                && (!isBondStock() || !TextUtils.equals("1", tierCode) && !TextUtils.equals("2", tierCode)
                || !StockPredicates.isRetailBond(String.valueOf(businessCode)) || currentStockBuyVolume > 100)
                ? currentStockBuyVolume - minBuyVolume : 0;
        layoutBinding.number.getNumber().setText(NumberUtil2.format(String.valueOf(stockBuyVolume), "0"));
        layoutBinding.number.getNumber().setSelection(layoutBinding.number.getNumberValue().length());
    }

    /**
     * Raises the price by one tick through adjustPrice. An empty field or a lone dot counts as 0,
     * and an empty result leaves the field unchanged.
     */
    @Override
    public void onAddClick2() {
        BigDecimal zero = BigDecimal.ZERO;
        String price = adjustPrice(
                TextUtils.isEmpty(layoutBinding.price.getPriceValue())
                        || layoutBinding.price.getPriceValue().equals(".")
                        ? zero : new BigDecimal(layoutBinding.price.getPriceValue()),
                true);
        if (!TextUtils.isEmpty(price)) {
            layoutBinding.price.setPrice(price);
        }
    }

    /**
     * Confirm handler of the success dialog: clears the form and returns the position area to its
     * default tab.
     */
    private void onDialogConfirm(View v) {
        clear();
        resetPositionTab(false);
    }

    /**
     * Lowers the price by one tick. Unlike raising it, an empty field or a lone dot does nothing
     * here.
     */
    @Override
    public void onReduceClick2() {
        if (!TextUtils.isEmpty(layoutBinding.price.getPriceValue())
                && !layoutBinding.price.getPriceValue().equals(".")) {
            String price = adjustPrice(
                    new BigDecimal(layoutBinding.price.getPriceValue()), false);
            if (!TextUtils.isEmpty(price)) {
                layoutBinding.price.setPrice(price);
            }
        }
    }

    /**
     * Clearing focus fires both focus listeners. The final hideKeyboardTabs then hides the keypad,
     * since neither field holds focus any more.
     */
    @Override
    public void onKeyboardHidden() {
        layoutBinding.price.getPrice().clearFocus();
        layoutBinding.number.getNumber().clearFocus();
        hideKeyboardTabs();
    }

    /**
     * A tap on a field that is already focused raises no focus change, so the keypad is also shown
     * here and not only in the focus listener.
     */
    private void onPriceClick(View view) {
        layoutBinding.price.getPrice().requestFocus();
        showPriceKeyboard();
    }

    /**
     * Gaining focus collapses the mini chart and opens the price keypad. Losing it hides the
     * keypad unless the quantity field holds focus. Each change is reported to the security policy
     * when that feature is on.
     */
    private void onPriceFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (minChartController != null) minChartController.collapse();
            // 显示键盘
            showPriceKeyboard();

            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        } else {
            // 关闭键盘
            hideKeyboardTabs();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditUnfocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        }
    }

    /**
     * Same as the price tap: it covers taps on a quantity field that already has focus.
     */
    private void onNumberClick(View view) {
        layoutBinding.number.getNumber().requestFocus();
        showNumberKeyboard();
    }

    private void onNumberFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (minChartController != null) minChartController.collapse();
            // 显示键盘
            showNumberKeyboard();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
            }
        } else {
            // 关闭键盘
            hideKeyboardTabs();
            if (FeatureConfig.isSecurityPolicyEnabled()) {
                SecurityPolicyManager.getInstance().onEditUnfocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
            }
        }
    }

    /**
     * Every price edit recomputes the bond full price, the change-rate label and the amount tip,
     * and reports non-empty input other than -- to the security policy.
     */
    @Override
    public void onPriceTextChanged(CharSequence priceNumber, int start, int before, int count) {
        updateFullPrice();
        updateChangeRate(priceNumber.toString());
        updateTipsPrice(priceNumber.toString(), layoutBinding.number.getNumberValue());
        if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(priceNumber.toString()) && !priceNumber.toString().equals("--")) {
            SecurityPolicyManager.getInstance().onEditInput(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
        }
        // On pages 0, 2, 3 and 4 the available quantity depends on the price, so the cached count
        // is dropped and the hint shows a blank count. The refresh is debounced: the pending
        // message is removed before it is posted again with a 500 ms delay, so fast typing
        // triggers one refresh, 500 ms after the last change.
        if (pageType == 0 || pageType == 2 || pageType == 4 || pageType == 3) {
            inputPrice = null;
            setOperateHint(" ");
            handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
            handler.sendEmptyMessageDelayed(EntrustHandler.MSG_REFRESH_ONCE, 500L);
        }
    }

    /**
     * Quantity edits only refresh the amount tip from the current price and report non-empty input
     * to the security policy.
     */
    @Override
    public void onTextChanged2(CharSequence quantityValue, int start, int before, int count) {
        updateTipsPrice(layoutBinding.price.getCurrentPrice(), quantityValue.toString());
        if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(quantityValue.toString())) {
            SecurityPolicyManager.getInstance().onEditInput(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
        }
    }

    /**
     * ratio runs from 1 (全仓) to 4 (1/4仓) and indexes the label table at ratio - 1. fillPrice
     * receives the quantity field together with that label.
     */
    @Override
    public void onItemSelected(int ratio) {
        String[] ratioText = {"全仓", "半仓", "1/3仓", "1/4仓"};
        fillPrice(layoutBinding.number.getNumber(), ratioText[ratio - 1]);
    }

    /**
     * Ratio keys on the keypad pass their label straight to the same quantity fill.
     */
    @Override
    public void onKeyInput(String ratioText) {
        fillPrice(layoutBinding.number.getNumber(), ratioText);
    }

    /**
     * ClickGuard drops repeated taps. Clearing focus closes the keypad before the confirm dialog
     * appears. The security policy is told of the submit attempt even when validation stops at a
     * tip.
     */
    @Override
    public void onPlaceOrder() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        layoutBinding.price.getPrice().clearFocus();
        layoutBinding.number.getNumber().clearFocus();
        showConfirmDialog();
        if (FeatureConfig.isSecurityPolicyEnabled()) {
            SecurityPolicyManager.getInstance().onSubmit();
        }
    }

    /**
     * Swaps between the plain limit row and the computed upper/lower row. depthContainer is null
     * until updateUpperLowerLimits inflates it, and until then nothing changes. With flag T and a
     * limit order, the computed row replaces the plain one; otherwise the plain row returns only
     * if the computed row is showing.
     */
    public final void updateVisibility() {
        if (depthContainer == null) {
            return;
        }
        // 账户标识为 T 且为限价委托时显示价格上下限
        if ("T".equals(accountFlag) && TextUtils.equals("限", layoutBinding.stockCodeName.getEntrustMethod().getText().toString())) {
            limitContainer.setVisibility(View.GONE);
            if (depthContainer != null) {
                depthContainer.setVisibility(View.VISIBLE);
            }
        } else if (depthContainer.getVisibility() == View.VISIBLE) {
            limitContainer.setVisibility(View.VISIBLE);
            if (depthContainer != null) {
                depthContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position 0 is limit ordering, matching index 0 (限价委托) of the list setAccount builds; any
     * other position is a market method named by type.
     */
    @Override
    public void onEntrustMethodSelected(String type, int position) {
        String financingText = "可融--";
        // Limit mode hides the market method row and brings back the tier row only when one of its
        // labels has text. It keeps the system keyboard hidden and switches the price field with
        // setEditMode(false, false).
        if (position == 0) {
            if (orderTypeContainer != null) {
                orderTypeContainer.setVisibility(View.GONE);
                orderTypeValue.setText("");
            }
            if (tierContainer != null
                    && (!TextUtils.isEmpty(orderTypeLabel.getText().toString())
                    || !TextUtils.isEmpty(tierLabel.getText().toString()))) {
                tierContainer.setVisibility(View.VISIBLE);
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            layoutBinding.price.setEditMode(false, false);
            layoutBinding.position.getOperateNumber().setVisibility(View.VISIBLE);
            // On buy pages 0 and 2 the cached count is dropped, and the hint shows 可买-- or 可融--
            // until a new count arrives.
            if (pageType == 0 || pageType == 2) {
                inputPrice = null;
                layoutBinding.position.setOperateNumber(pageType != 2 ? "可买--" : financingText);
            }
            // Refills the field from getCurrentPrice, or empties it when there is no current
            // price.
            if (TextUtils.isEmpty(layoutBinding.price.getCurrentPrice())) {
                layoutBinding.price.setPrice("");
            } else {
                layoutBinding.price.setPrice(layoutBinding.price.getCurrentPrice());
            }
        } else {
            // The market method row is inflated on first use and kept for later switches.
            if (orderTypeContainer == null) {
                orderTypeContainer = layoutBinding.marketPriceViewStub.inflate();
                orderTypeValue = (AppCompatTextView) orderTypeContainer.findViewById(R.id.entrustment_method);
                if (TypeFaceManager.isElder()) {
                    orderTypeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }

            orderTypeContainer.setVisibility(View.VISIBLE);
            orderTypeValue.setText(type);
            if (tierContainer != null) {
                tierContainer.setVisibility(View.GONE);
            }
            // Special, credit and special accounts get a protection price from updatePriceDisplay,
            // which is what the confirm dialog lists as 保护限价. Other accounts get setEditMode(true,
            // true). Sell pages keep the quantity visible, while buy pages 0, 2 and 4 either
            // refresh the count (market-quantity feature) or hide it.
            if (isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) {
                updatePriceDisplay();
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                layoutBinding.price.setEditMode(true, true);
                if (pageType != 0 && pageType != 2 && pageType != 4) {
                    layoutBinding.position.getOperateNumber().setVisibility(View.VISIBLE);
                } else {
                    inputPrice = null;
                    if (FeatureConfig.isMarketOrderQuantityEnabled()) {
                        layoutBinding.position.setOperateNumber(pageType != 2 ? "可买--" : financingText);
                        handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
                        handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
                    } else {
                        layoutBinding.position.getOperateNumber().setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // Both modes end by choosing the limit row again and rebuilding the five-level adapters.
        updateVisibility();
        layoutBinding.fifthGear.rebuildAdapters();
    }

    /**
     * For stocks where isSpecialOrderEnabled holds and no price is entered yet, fills the price
     * from the bond answer's matched latest price at three decimals, else from priceLimit, with --
     * treated as empty. needRefresh is cleared so that onStockInfo's default price does not
     * overwrite this one, and one quantity refresh is sent.
     */
    public final void fillCalcPrice() {
        if (isSpecialOrderEnabled(marketType, marketCode) && TextUtils.isEmpty(layoutBinding.price.getPriceValue())) {
            if (!TextUtils.isEmpty(matchedLatestPrice) && !TextUtils.equals(matchedLatestPrice, "--")) {
                layoutBinding.price.setPrice(Functions.formatDecimal(matchedLatestPrice, 3));
            } else {
                String valueL = priceLimit == null ? "" : priceLimit;
                layoutBinding.price.setPrice(valueL.equals("--") ? "" : valueL);
            }
            needRefresh = false;
            handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
            handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
        }
    }

    /**
     * Handles the quote snapshot. It stores market type, exchange code, decimals, tier and
     * business codes, rebuilds stockVo with close price and limits, picks the price tick, and asks
     * for the bond and 3329 details. A null result only resets the mini chart and keeps the
     * earlier state.
     */
    @Override
    public void onQuote(QuotationData result) {
        if (result == null) {
            if (minChartController != null) minChartController.reset();
            return;
        }
        exchangeCode = result.getCode();
        int type = marketType = result.getType();
        layoutBinding.stockCodeName.disableEntrustMethod(type, result.getCode());
        priceDecimals = result.getDecimalLen();
        // An SZ quote whose limits read 9999999 and 1, the same values updateUpperLowerLimits
        // shows as --, hides the method selector when the price-limit check is on and search is
        // allowed.
        if (TradeHelper.isPriceLimitCheckEnabled() && shouldSearch && TextUtils.equals("SZ", exchangeCode)
                && result.getZtTradeValue() == 9999999 && result.getDtTradeValue() == 1) {
            layoutBinding.stockCodeName.setEntrustMethodVisibility(View.GONE);
        }
        tierCode = result.getTierCode();
        businessCode = result.getBusinessCode();
        if (FeatureConfig.isBjMarketEnabled()) {
            updateStaticData(result, layoutBinding.stockCodeName.getEntrustMethod());
        }

        // The extra label is reset first and is set again only for bit 20 under the star
        // change-rate feature.
        updateExtraLabel(false);
        this.flagBits = result.getFlags();
        if (FeatureConfig.isStarLimitOnlyEnabled() || FeatureConfig.isStarChangeRateEnabled()) {
            long bits = this.flagBits;
            // 第19位与第16位同时置位时只允许限价委托
            if ((bits >>> 19 & 1L) == 1L && (bits >>> 16 & 1L) == 1L && shouldSearch) {
                layoutBinding.stockCodeName.getEntrustMethod().setText("限");
                layoutBinding.stockCodeName.setEntrustMethodVisibility(View.GONE);
                if (orderTypeContainer != null) {
                    orderTypeContainer.setVisibility(View.GONE);
                }
            }

            if (FeatureConfig.isStarChangeRateEnabled() && (this.flagBits >> 20 & 1L) > 0L) {
                updateExtraLabel(true);
            }
        }

        // A name that came from the list or the arguments wins; the quote's name fills the field
        // only when it is empty.
        if (TextUtils.isEmpty(layoutBinding.stockCodeName.getStockName().getText().toString())) {
            layoutBinding.stockCodeName.setStockName(result.getName());
        }
        // stockVo is rebuilt on every snapshot, so later pushes (latest price, deals, 3329 data)
        // land on this new object. Its market is the 1021 market number that onStockInfo stored,
        // not the quote prefix.
        stockVo = new StockVo(result.getName(), result.getCode(), false);
        stockVo.setCp(result.getClosePrice());
        stockVo.setUnit(result.getDecimalLen());
        stockVo.setmDecimalLen(result.getDecimalLen());
        stockVo.setMarket(marketCode);
        stockVo.setZtTradeValue(result.getZtTradeValue());
        stockVo.setDtTradeValue(result.getDtTradeValue());
        stockVo.setType(result.getType());
        updateChangeRate(layoutBinding.price.getPriceValue());
        // Inside the window tested by isInAuctionWindow, the fall tips and the limit prices are
        // redrawn from tradeUnit, the formatted 1181 value that onStockInfo stored.
        if (isInAuctionWindow()) {
            updateFallTips(true);
            updateLimitPrices(tradeUnit, stockCode, result.getName());
        }

        // The mini chart takes the new stockVo. Under a TradeEntrustMain parent, the drop-down
        // height follows that parent's chart view.
        if (minChartController != null) {
            minChartController.setStockVo(stockVo);
            if (getParentFragment() instanceof TradeEntrustMain) {
                binding.nestedLayout.setDropDownHeight(((TradeEntrustMain) getParentFragment()).binding.tradeMinChartTreadPrice);
            }
        }
        marketFlag = true;

        // Tick choice, in order: with the price-tick feature and an SH-flagged stock,
        // three-decimal mode gives DW005, scale-based stocks tick by decimals, market 3 gives
        // DW005 and the rest DW001. Otherwise a three-decimal type outside market 3 gives DW001
        // when three decimals are enabled, and every other stock ticks by priceDecimals.
        if (FeatureConfig.isPriceTickEnabled() && isShMarketFlagged()) {
            if (TradeHelper.isThreeDecimalEnabled()) {
                layoutBinding.price.setPriceTick(TradeStockPriceLayout.AppointDW.DW005);
            } else if (usesScalePriceTick()) {
                layoutBinding.price.setPriceTickByScale(priceDecimals);
            } else if (!TextUtils.isEmpty(marketCode) && "3".equals(marketCode)) {
                layoutBinding.price.setPriceTick(TradeStockPriceLayout.AppointDW.DW005);
            } else {
                layoutBinding.price.setPriceTick(TradeStockPriceLayout.AppointDW.DW001);
            }
        } else if (StockPredicates.isThreeDecimalType(marketType) && !TextUtils.equals(marketCode, String.valueOf(3))
                && TradeHelper.isThreeDecimalEnabled()) {
            layoutBinding.price.setPriceTick(TradeStockPriceLayout.AppointDW.DW001);
        } else {
            layoutBinding.price.setPriceTickByScale(priceDecimals);
        }
        // onBondInfo receives the Bond3360 result, and onStockDetail decodes into the 3329 holder
        // of this stockVo, so stockVo must already be rebuilt when these requests go out.
        presenter.requestBond3360(pageType, marketType, stockCode, exchangeCode, accountNo);
        presenter.requestBond3329(stockVo);
    }

    /**
     * Fills the computed upper and lower limits that updateVisibility may show instead of the
     * plain limit row. The row is inflated once, starts hidden, and is wired so that a tap copies
     * a value into the price or opens the limit notice.
     */
    public final void updateUpperLowerLimits() {
        if (depthContainer == null) {
            depthContainer = layoutBinding.upperLowerLimitsViewStub.inflate();
            depthContainer.setVisibility(View.GONE);
            depthLabel = (AppCompatTextView) depthContainer.findViewById(R.id.lower_limit);
            depthLabel.setOnClickListener(this);
            depthValue = (AppCompatTextView) depthContainer.findViewById(R.id.upper_limits);
            depthValue.setOnClickListener(this);
            arrowImage = (AppCompatImageView) depthContainer.findViewById(R.id.upper_lower_limits_help);
            arrowImage.setOnClickListener(this);
            if (TypeFaceManager.isElder()) {
                AppCompatTextView label1 = depthContainer.findViewById(R.id.lower_limit_tips);
                ViewGroup.LayoutParams params1 = label1.getLayoutParams();
                params1.height = DensityUtil2.dp2px(24);
                label1.setLayoutParams(params1);
                label1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                ViewGroup.LayoutParams value3 = depthLabel.getLayoutParams();
                value3.height = DensityUtil2.dp2px(24);
                depthLabel.setLayoutParams(value3);
                depthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                AppCompatTextView label2 = depthContainer.findViewById(R.id.upper_limits_tips);
                ViewGroup.LayoutParams params2 = label2.getLayoutParams();
                params2.height = DensityUtil2.dp2px(24);
                label2.setLayoutParams(params2);
                label2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                ViewGroup.LayoutParams value2 = depthValue.getLayoutParams();
                value2.height = DensityUtil2.dp2px(24);
                depthValue.setLayoutParams(value2);
                depthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                ViewGroup.LayoutParams value4 = arrowImage.getLayoutParams();
                value4.width = DensityUtil2.dp2px(24);
                value4.height = DensityUtil2.dp2px(24);
                arrowImage.setLayoutParams(value4);
            }
        }
        // Only with the price-limit check, on pages 0, 1 and 2, and for main, small, growth or
        // star board tiers are the limits computed. Pages 3, 4 and 5 and other boards stop here,
        // after the row has been created.
        if (!TradeHelper.isPriceLimitCheckEnabled() || pageType == 4 || pageType == 5 || pageType == 3
                || (!BondTypeChecker.isMainBoardCode(tierCode) && !BondTypeChecker.isSmallBoardCode(tierCode)
                && !BondTypeChecker.isGrowthBoardCode(tierCode) && !BondTypeChecker.isStarBoardCode(tierCode))) {
            return;
        }
        // The step matches the price precision: 4 decimals give 0.0001, 3 give 0.001, and any
        // other value gives 0.01.
        String priceStep;
        if (priceDecimals == 4) {
            priceStep = "0.0001";
        } else if (priceDecimals == 3) {
            priceStep = "0.001";
        } else {
            priceStep = "0.01";
        }
        // Sell page 1: the upper value is the exchange limit, or -- when it reads 9999999. The
        // lower value comes from calcPreCPricePriceFirstHalfMin over the lower limit and the first
        // valid of two level prices, the latest price and the close. An empty result shows --.
        if (pageType != 0 && pageType != 2) {
            if (pageType == 1) {
                if (stockVo == null) {
                    return;
                }
                if (stockVo.getZtTradeValue() == 9999999) {
                    depthValue.setText("--");
                } else {
                    depthValue.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
                    depthValue.setText(formatPrice(stockVo.getZtTradeValue(), priceDecimals));
                }

                String full = OrderPriceHelper.calcPreCPricePriceFirstHalfMin(
                        tierCode,
                        formatPrice(stockVo.getDtTradeValue(), priceDecimals),
                        OrderPriceHelper.pickFirstValidPrice(
                                OrderPriceHelper.getLevelPrice(stockVo, 1, 0),
                                OrderPriceHelper.getLevelPrice(stockVo, 0, 4),
                                formatPrice(stockVo.getZxj(), priceDecimals),
                                formatPrice(stockVo.getCp(), priceDecimals)),
                        priceStep);
                if (TextUtils.isEmpty(full)) {
                    depthLabel.setText("--");
                } else {
                    depthLabel.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
                    depthLabel.setText(OrderPriceHelper.scalePrice(priceDecimals, full));
                }
            }
        } else {
            // Buy pages 0 and 2 mirror this. The lower value is the exchange limit, or -- when it
            // reads 1, and the upper value comes from calcPreCPriceFirstHalfMax with the two level
            // prices tried in the opposite order.
            if (stockVo == null) {
                return;
            }
            if (stockVo.getDtTradeValue() == 1) {
                depthLabel.setText("--");
            } else {
                depthLabel.setText(formatPrice(stockVo.getDtTradeValue(), priceDecimals));
                depthLabel.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
            }
            String full = OrderPriceHelper.calcPreCPriceFirstHalfMax(
                    tierCode,
                    formatPrice(stockVo.getZtTradeValue(), priceDecimals),
                    OrderPriceHelper.pickFirstValidPrice(
                            OrderPriceHelper.getLevelPrice(stockVo, 0, 4),
                            OrderPriceHelper.getLevelPrice(stockVo, 1, 0),
                            formatPrice(stockVo.getZxj(), priceDecimals),
                            formatPrice(stockVo.getCp(), priceDecimals)),
                    priceStep);
            if (TextUtils.isEmpty(full)) {
                depthValue.setText("--");
            } else {
                depthValue.setText(OrderPriceHelper.scalePrice(priceDecimals, full));
                depthValue.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
            }
        }
    }

    /**
     * Applies a quote push and does nothing without a stock code. stockVo gets the latest price
     * and the deals, then goes to the visible five-level view, or to depthFragment when that view
     * is hidden, whose exceptions are swallowed.
     */
    @Override
    public void onQuoteUpdate(MarketQuotationsDetail detail) {
        if (stockCode == null) return;
        if (layoutBinding.fifthGear.getVisibility() == View.VISIBLE) {
            layoutBinding.fifthGear.setTechnology(StockPredicates.isStarMarket(flagBits));
        }
        if (stockVo != null) {
            stockVo.setZxj(detail.getLatestPrice());
            stockVo.set2940DealsData(detail.getDealsData());
            if (layoutBinding.fifthGear.getVisibility() == View.VISIBLE) {
                layoutBinding.fifthGear.bindStock(stockVo);
            } else if (depthFragment != null) {
                try {
                    depthFragment.updateStockInfo(stockVo);
                } catch (Exception e) {
                }
            }
        }
        // Every push also sends the price query to the presenter again and recomputes the
        // upper/lower limits from the fresh latest price.
        presenter.submitPriceEntrust(pageType, tierCode, stockCode, exchangeCode, accountNo);

        updateUpperLowerLimits();
        // needPrecisionFormat makes the three-decimal rewrite run once. fixDecimalDisplay clears the
        // flag even when its own condition fails.
        if ((StockPredicates.isThreeDecimalType(marketType) && !TextUtils.equals(marketCode, String.valueOf(3))
                || StockPredicates.isThreeDecimalInMarket(marketType, marketCode))
                && TradeHelper.isThreeDecimalEnabled() && needPrecisionFormat) {
            fixDecimalDisplay();
        }
    }

    /**
     * Rewrites the upper limit, lower limit and price at three decimals. It skips empty, -- or
     * zero values, so placeholders are left as they are.
     */
    public final void fixDecimalDisplay() {
        if ((StockPredicates.isThreeDecimalType(marketType) && !TextUtils.equals(marketCode, String.valueOf(3))
                || StockPredicates.isThreeDecimalInMarket(marketType, marketCode)) && TradeHelper.isThreeDecimalEnabled()) {
            String rise = highLimitText.getText().toString();
            if (!TextUtils.isEmpty(rise) && !"--".equals(rise) && Functions.toFloat(rise) != 0.0F)
                highLimitText.setText(Functions.formatDecimal(rise, 3));

            String fall = lowLimitText.getText().toString();
            if (!TextUtils.isEmpty(fall) && !"--".equals(fall) && Functions.toFloat(fall) != 0.0F)
                lowLimitText.setText(Functions.formatDecimal(fall, 3));

            String priceNumber = layoutBinding.price.getPriceValue();
            if (!TextUtils.isEmpty(priceNumber) &&
                    Functions.toFloat(priceNumber) != 0.0F)
                layoutBinding.price.setPrice(Functions.formatDecimal(priceNumber, 3));
        }
        needPrecisionFormat = false;
    }

    @Override
    public void onStockInfo(Bean11102 bean) {
        if (TextUtils.isEmpty(bean.getStr1036())) return;
        String stockNameValue = bean.getStr1037();
        if (!TextUtils.isEmpty(stockNameValue) && TextUtils.isEmpty(layoutBinding.stockCodeName.getStockName().getText())) {
            layoutBinding.stockCodeName.setStockName(stockNameValue);
        }
        marketCode = bean.getStr1021();

        // Special accounts get the transfer/hierarchy row, inflated once and blanked for the new
        // stock, and the five-level adapters are rebuilt. For other accounts the row is hidden if
        // it exists.
        if (isSpecialAccount()) {
            if (tierContainer == null) {
                tierContainer = layoutBinding.transferHierarchyViewStub.inflate();
                orderTypeLabel = (AppCompatTextView) tierContainer.findViewById(R.id.transfer);
                tierLabel = (AppCompatTextView) tierContainer.findViewById(R.id.hierarchy);
                if (TypeFaceManager.isElder()) {
                    orderTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tierLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
            orderTypeLabel.setText("");
            tierLabel.setText("");
            tierContainer.setVisibility(View.VISIBLE);
            layoutBinding.fifthGear.rebuildAdapters();
        } else {
            if (tierContainer != null) {
                tierContainer.setVisibility(View.GONE);
            }
        }
        selectAccount(bean.getStr1021());
        refreshPanel();
        // All six prices are formatted with the tick from column 3801 of row 0. highPriceVal feeds
        // the lower-limit text and previousNetValue the upper-limit text; the other four are
        // candidates for the default price.
        String tick = bean.getDataHolder().getString(0, "3801");

        String risePrice = TradeHelper.formatByTick(bean.getStr1178(), tick);
        String tradeUnit1 = TradeHelper.formatByTick(bean.getStr1181(), tick);
        String previousNetValue = TradeHelper.formatByTick(bean.getStr1172(), tick);
        String highPriceVal = TradeHelper.formatByTick(bean.getStr1173(), tick);
        String priceLimitVal = TradeHelper.formatByTick(bean.getStr1156(), tick);
        String priceDecimalVal = TradeHelper.formatByTick(bean.getStr1167(), tick);
        // In three-decimal mode on a trade page, all six values go to three decimals, and
        // priceLimit, which fillCalcPrice uses as a fallback, is taken from the reformatted
        // risePrice. Outside this branch priceLimit keeps its previous value.
        if (isTradePage() && (StockPredicates.isThreeDecimalType(marketType) && !TextUtils.equals(marketCode, String.valueOf(3))
                || StockPredicates.isThreeDecimalInMarket(marketType, marketCode)) && TradeHelper.isThreeDecimalEnabled()) {
            // 保留三位小数
            risePrice = Functions.formatDecimal(risePrice, 3);
            priceLimit = risePrice;

            tradeUnit1 = Functions.formatDecimal(tradeUnit1, 3);

            previousNetValue = Functions.formatDecimal(previousNetValue, 3);

            highPriceVal = Functions.formatDecimal(highPriceVal, 3);

            priceLimitVal = Functions.formatDecimal(priceLimitVal, 3);

            priceDecimalVal = Functions.formatDecimal(priceDecimalVal, 3);
        }

        tradeUnit = tradeUnit1;
        // With the price-limit check on, an empty value or one of the listed tick-sized or
        // all-nines strings is shown as -- instead of a number. Without the check, both values are
        // shown as they arrive.
        if (TradeHelper.isPriceLimitCheckEnabled()) {
            // 跌停价
            if (!"0.01".equals(highPriceVal) && !"0.001".equals(highPriceVal) && !"0.0001".equals(highPriceVal)
                    && !"0.00".equals(highPriceVal) && !"0.000".equals(highPriceVal) && !TextUtils.isEmpty(highPriceVal)) {
                lowLimitText.setText(highPriceVal);
                lowLimitText.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
            } else {
                lowLimitText.setText("--");
            }
            // 涨停价
            if (!"99999.99".equals(previousNetValue) && !"9999.999".equals(previousNetValue) && !"99999.990".equals(previousNetValue)
                    && !"999.9999".equals(previousNetValue) && !TextUtils.isEmpty(previousNetValue)) {
                highLimitText.setText(previousNetValue);
                highLimitText.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
            } else {
                highLimitText.setText("--");
            }
        } else {
            lowLimitText.setText(highPriceVal);
            lowLimitText.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
            highLimitText.setText(previousNetValue);
            highLimitText.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
        }
        // A price handed in from outside wins once. It fills an enabled, empty field, is then
        // discarded, and needRefresh is cleared so that no default price replaces it.
        if (!TextUtils.isEmpty(extraText2)) {
            if (layoutBinding.price.getPrice().isEnabled() && TextUtils.isEmpty(layoutBinding.price.getPriceValue())) {
                layoutBinding.price.setPrice(extraText2);
            }
            extraText2 = null;
            needRefresh = false;
        }
        // A default price is set only while needRefresh holds and the field is disabled, empty or
        // a lone dot. Pages other than 1 and 5, short-sell page 3 included, try priceDecimalVal
        // (1167, skipped for three-decimal types), then tradeUnit1 (1181), then risePrice (1178).
        // Pages 1 and 5 try priceLimitVal (1156) first. A candidate counts only when non-empty and
        // non-zero. Under isSpecialOrderEnabled, the tradeUnit1 and risePrice steps are skipped
        // and fillCalcPrice fills the price.
        if (needRefresh && (!layoutBinding.price.getPrice().isEnabled() || TextUtils.isEmpty(layoutBinding.price.getPriceValue()) || ".".equals(layoutBinding.price.getPriceValue()))) {
            if (pageType != 1 && pageType != 5) {
                if (!StockPredicates.isThreeDecimalType(marketType) && !TextUtils.isEmpty(priceDecimalVal) && Functions.toFloat(priceDecimalVal) != 0.0F
                        || !TextUtils.isEmpty(tradeUnit1) && Functions.toFloat(tradeUnit1) != 0.0F) {
                    if (!StockPredicates.isThreeDecimalType(marketType) && !TextUtils.isEmpty(priceDecimalVal) && Functions.toFloat(priceDecimalVal) != 0.0F) {
                        if (!TextUtils.isEmpty(priceDecimalVal) && Functions.toFloat(priceDecimalVal) != 0.0F) {
                            layoutBinding.price.setPrice(priceDecimalVal);
                        } else {
                            layoutBinding.price.setPrice("");
                        }
                    } else if (!isSpecialOrderEnabled(marketType, marketCode)) {
                        if (!TextUtils.isEmpty(tradeUnit1) && Functions.toFloat(tradeUnit1) != 0.0F) {
                            layoutBinding.price.setPrice(tradeUnit1);
                        } else {
                            layoutBinding.price.setPrice("");
                        }
                    }
                } else if (!isSpecialOrderEnabled(marketType, marketCode)) {
                    if (!TextUtils.isEmpty(risePrice) && Functions.toFloat(risePrice) != 0.0F) {
                        layoutBinding.price.setPrice(risePrice);
                    } else {
                        layoutBinding.price.setPrice("");
                    }
                }
            } else if (!StockPredicates.isThreeDecimalType(marketType) && !TextUtils.isEmpty(priceLimitVal) && Functions.toFloat(priceLimitVal) != 0.0F
                    || !TextUtils.isEmpty(tradeUnit1) && Functions.toFloat(tradeUnit1) != 0.0F) {
                if (!StockPredicates.isThreeDecimalType(marketType) && !TextUtils.isEmpty(priceLimitVal) && Functions.toFloat(priceLimitVal) != 0.0F) {
                    if (!TextUtils.isEmpty(priceLimitVal) && Functions.toFloat(priceLimitVal) != 0.0F) {
                        layoutBinding.price.setPrice(priceLimitVal);
                    } else {
                        layoutBinding.price.setPrice("");
                    }
                } else if (!isSpecialOrderEnabled(marketType, marketCode)) {
                    if (!TextUtils.isEmpty(tradeUnit1) && Functions.toFloat(tradeUnit1) != 0.0F) {
                        layoutBinding.price.setPrice(tradeUnit1);
                    } else {
                        layoutBinding.price.setPrice("");
                    }
                }
            } else if (!isSpecialOrderEnabled(marketType, marketCode)) {
                if (!TextUtils.isEmpty(risePrice) && Functions.toFloat(risePrice) != 0.0F) {
                    layoutBinding.price.setPrice(risePrice);
                } else {
                    layoutBinding.price.setPrice("");
                }
            }
        }

        // Once any price is in the field, later answers no longer fill a default.
        if (!TextUtils.isEmpty(layoutBinding.price.getPriceValue())) {
            needRefresh = false;
        }
        // Each message is removed before it is sent, so a repeated answer does not queue duplicate
        // refreshes.
        handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
        handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
        handler.removeMessages(EntrustHandler.MSG_REFRESH_PERIODIC);
        handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_PERIODIC);
        // On page 3, the presenter is asked for the entrust data whenever either max-use-days
        // feature is on; owingDays comes from there.
        if (pageType == 3 && (Level2Checker.isMaxUseDaysEnabled() || Level2Checker.isMaxUseDaysQueryEnabled())) {
            presenter.submitEntrust(layoutBinding.stockCodeName.getStockCodeValue(), accountType, accountNo);
        }

        // A market order on a special, credit or special account whose price field is disabled
        // gets its protection price recalculated now that the limits are known.
        if ((isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) && isMarketOrder()
                && !layoutBinding.price.getPrice().isEnabled()) {
            updatePriceDisplay();
        }

        requestPositionData();
    }

    /**
     * Result of the debt table on page 5. Only RESULT_OK is handled, and its data intent must
     * carry the extras. The picked contract is shown in the selector in appointed form and its
     * amount becomes the need-return text. The stock in the form is left as it is.
     */
    private void onRepaymentResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Bundle mBundle = activityResult.getData().getExtras();
            selectedRow = mBundle.getInt("SelectRow", -1);
            alsoContractNum = mBundle.getString("alsocontractnum_repayment");
            alsoSerialNum = mBundle.getString("alsoserialnum_repayment");
            sosRepaymentNo = mBundle.getString("aslsosssineed_repayment");
            String sosName = mBundle.getString("name_repayment");
            String sosDeadline = mBundle.getString("deadline_repayment");

            layoutBinding.mode.getContractTextView().setText(layoutBinding.mode.getAPPOINT() + "  ");
            layoutBinding.mode.getContractLayout().setVisibility(View.VISIBLE);
            layoutBinding.mode.setLeftValue(sosName);
            layoutBinding.mode.setCenterValue(sosRepaymentNo);
            layoutBinding.mode.setRightValue(sosDeadline);

            layoutBinding.position.setNeedReturn(sosRepaymentNo);
        }
    }

    /**
     * Result of the 欠券情况 table on page 4. The picked contract brings its own stock, so
     * customRepayFlag is cleared and the form reset before the contract is shown. Its code and
     * name then fill the form, and a fuzzy match resolves the stock.
     */
    private void onBondRepaymentResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // 重置自定义属性
            customRepayFlag = null;
            resetState();
            Bundle mBundle = activityResult.getData().getExtras();
            selectedRow = mBundle.getInt("SelectRow", -1);
            alsoContractNum = mBundle.getString("alsocontractnum_repayment");
            alsoSerialNum = mBundle.getString("alsoserialnum_repayment");
            sosRepaymentNo = mBundle.getString("aslsosssineed_repayment");
            String code = mBundle.getString("code_repayment");
            String sosName = mBundle.getString("name_repayment");
            String sosDeadline = mBundle.getString("deadline_repayment");

            layoutBinding.mode.getContractTextView().setText(layoutBinding.mode.getAPPOINT() + "  ");
            layoutBinding.mode.getContractLayout().setVisibility(View.VISIBLE);
            layoutBinding.mode.setLeftValue(sosName);
            layoutBinding.mode.setCenterValue(sosRepaymentNo);
            layoutBinding.mode.setRightValue(sosDeadline);

            if (!TextUtils.isEmpty(sosName)) {
                layoutBinding.stockCodeName.setStockName(sosName);
            }

            if (!TextUtils.isEmpty(code)) {
                layoutBinding.stockCodeName.setStockCode(code);
                presenter.queryFuzzyMatch(code);
            }
        }
    }

    /**
     * Answer of the due-date lookup. owingLoaded is set before the row check, so an empty answer
     * still stops further lookups, and owingDueDate then stays empty.
     */
    @Override
    public void onOwingInfo(Bean12154 result) {
        owingLoaded = true;
        if (result.getDataHolder().getRowCount() == 0) return;
        owingDueDate = result.getStr6187();
    }

    /**
     * Every status drops the cached count and refreshes the credit limit. Status 3 on page 3 also
     * starts the due-date lookup, but only while no date is known and none has been loaded.
     */
    @Override
    public void onEventStatus(Result2 response) {
        inputPrice = null;
        refreshQuote();
        if (response.getStatus() == 3 && pageType == 3 && TextUtils.isEmpty(owingDueDate) && !owingLoaded) {
            presenter.queryHoldingByCode(layoutBinding.stockCodeName.getStockCodeValue());
        }
    }

    /**
     * Marks the lookup as done so that onEventStatus and onOwingCount do not start it again.
     */
    @Override
    public void onStockChanged(Result2 response) {
        owingLoaded = true;
    }

    /**
     * Stores the bond's pricing method, accrued interest per hundred and matched latest price from
     * the 3360 detail, then redraws the full price and fills the calculated price. A null result
     * reuses the values already held.
     */
    @Override
    public void onBondInfo(Bond3360 result) {
        if (result != null) {
            priceType = result.item.getDetail("计价方式");
            unitPrice = result.item.getDetail("每百元应计利息");
            matchedLatestPrice = result.item.getDetail("匹配最新价");
        }
        updateFullPrice();
        fillCalcPrice();
    }

    /**
     * Builds the maximum-quantity request for the current page and hands it to the presenter's
     * queryOrderList together with pageType.
     */
    @Override
    public void queryMaxAmount() {
        if (!TradeHelper.canTrade()) {
            return;
        }
        // When search is allowed and the market-quantity feature is off, a market order sends no
        // request.
        if (shouldSearch && !FeatureConfig.isMarketOrderQuantityEnabled() && isMarketOrder()) {
            return;
        }
        // A code must have exactly 6 characters, and both account fields must be set.
        if (stockCode == null || stockCode.length() != 6 || accountType == null || accountNo == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        // asset becomes 1041, the price. For market orders it stays empty unless the method code
        // is empty or the account is special, credit or special; limit orders send the field's
        // price.
        String asset = "";
        if (pageType == 0) {
            String priceValue = layoutBinding.price.getPriceValue();
            String stockCodeName;
            if (FeatureConfig.isMarketOrderQuantityEnabled() && isMarketOrder()) {
                // The method code is picked by the selector position, the same index that
                // submitOrder uses.
                stockCodeName = TradeHelper.getEntrustMethodCodes(accountNo, marketCode)[layoutBinding.stockCodeName.getPosition()];
                if (TextUtils.isEmpty(stockCodeName) || isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) {
                    asset = priceValue;
                }
            } else {
                asset = priceValue;
                stockCodeName = null;
            }

            // Page 0 sends market number 1003, with 0 when it is unknown, and fixed 1078 and 1247
            // values of 0.
            params.put("1552", "1");
            params.put("1021", accountNo);
            params.put("1019", accountType);
            params.put("1003", marketCode == null ? "0" : marketCode);
            params.put("1036", stockCode);
            params.put("1041", asset);
            params.put("1078", "0");
            params.put("1247", "0");
            if (stockCodeName != null) {
                params.put("1213", stockCodeName);
            }
        } else {
            // zbfs starts at 2, so page 4 with the custom repay feature keeps 2 when no
            // customRepayFlag was picked.
            String zbfs = "2";
            // Page 1 sends no account number (1021) and no price, with 1026 = 2 and fixed 1206 and
            // 1277 values.
            if (pageType == 1) {
                params.put("1552", "1");
                params.put("1019", accountType);
                params.put("1036", stockCode);
                params.put("1206", "0");
                params.put("1277", "1");
                params.put("1026", "2");
            } else if (pageType != 2 && pageType != 3) {
                // Repay pages: 6207 is customRepayFlag, or 2, on page 4 with the custom feature,
                // and otherwise 2 only when specialFlag is set. A method code is sent only when
                // isRepayEntrustMethodEnabled is on and a market order is chosen. 1026 is 3 on
                // page 5 and 4 on page 4.
                if (pageType == 5 || pageType == 4) {
                    String priceValue = layoutBinding.price.getPriceValue();
                    String specialZbfs = specialFlag ? "2" : null;
                    if (Level2Checker.isCustomRepayFlagEnabled() && pageType == 4) {
                        if (!TextUtils.isEmpty(customRepayFlag)) {
                            zbfs = customRepayFlag;
                        }
                    } else {
                        zbfs = specialZbfs;
                    }
                    String sosNo;
                    if (Level2Checker.isRepayEntrustMethodEnabled() && isMarketOrder()) {
                        sosNo = TradeHelper.getEntrustMethodCodes(accountNo, marketCode)[layoutBinding.stockCodeName.getPosition()];
                        if (TextUtils.isEmpty(sosNo) || isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) {
                            asset = priceValue;
                        }
                    } else {
                        asset = priceValue;
                        sosNo = null;
                    }
                    params.put("1552", "1");
                    params.put("1021", accountNo);
                    params.put("1019", accountType);
                    params.put("1036", stockCode);
                    params.put("1041", asset);
                    if (pageType == 5) {
                        params.put("1026", "3");
                    } else if (pageType == 4) {
                        params.put("1026", "4");
                    }
                    if (zbfs != null) {
                        params.put("6207", zbfs);
                    }
                    if (sosNo != null) {
                        params.put("1213", sosNo);
                    }
                }
            } else {
                // Pages 2 and 3: 6207 is 2 with specialFlag, and on page 3 with the custom feature
                // it becomes customRepayFlag or 2. 1026 is 1 on page 2 and 2 on page 3. Example:
                // page 3 with the custom feature on, no flag picked and specialFlag false sends
                // 6207 = 2.
                String priceValue = layoutBinding.price.getPriceValue();
                String specialZbfs;
                if (specialFlag) {
                    specialZbfs = "2";
                } else {
                    specialZbfs = null;
                }
                if (Level2Checker.isCustomRepayFlagEnabled() && pageType == 3) {
                    if (!TextUtils.isEmpty(customRepayFlag)) {
                        specialZbfs = customRepayFlag;
                    } else {
                        specialZbfs = "2";
                    }
                }
                String sosNo;
                if (FeatureConfig.isMarketOrderQuantityEnabled() && isMarketOrder()) {
                    sosNo = TradeHelper.getEntrustMethodCodes(accountNo, marketCode)[layoutBinding.stockCodeName.getPosition()];
                    if (TextUtils.isEmpty(sosNo) || isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) {
                        asset = priceValue;
                    }
                } else {
                    asset = priceValue;
                    sosNo = null;
                }
                params.put("1552", "1");
                params.put("1021", accountNo);
                params.put("1019", accountType);
                params.put("1036", stockCode);
                params.put("1041", asset);
                if (pageType == 2) {
                    params.put("1026", "1");
                } else if (pageType == 3) {
                    params.put("1026", "2");
                }
                if (specialZbfs != null) {
                    params.put("6207", specialZbfs);
                }
                if (sosNo != null) {
                    params.put("1213", sosNo);
                }
            }
        }
        ((MarginEntrustPresenter) presenter).queryOrderList(pageType, params);
    }

    /**
     * Shows the error text, if any, and resets the whole form, including the repayment selection.
     */
    @Override
    public void onFailure(String error) {
        if (error != null) {
            showMessage(error);
        }
        clear();
    }

    /**
     * Decodes the 3329 detail into stockVo and keeps 转股起始日, which the confirm dialog lists for
     * convertible bonds. Without a stockVo the reader is ignored.
     */
    @Override
    public void onStockDetail(PacketReader reader) {
        if (stockVo != null) {
            stockVo.getStock3329Vo().decode(reader);
            placeholder = stockVo.getStock3329Vo().getData("转股起始日");
        }
    }

    /**
     * Stores the volume unit (6203), which picks the 百面额 or 千面额 suffix and the hint unit, and 6001
     * into sideType, then resets the hint to --.
     */
    @Override
    public void onBondData(Bean22028 result) {
        volumeUnit = Functions.trimNull(result.getStr6203());
        sideType = Functions.trimNull(result.getStr6001());
        setOperateHint("--");
    }

    /**
     * Writes the available-quantity hint. The prefix is 可卖 on sell pages, 可融 on page 2 and 可买
     * otherwise. With no cached count and any text other than a single space, the text is appended
     * as given, as in 可买--. Otherwise the count is inputPrice when it is numeric, else 0, or the
     * space itself when inputPrice is null, and a unit follows.
     */
    public final void setOperateHint(String str6208) {
        layoutBinding.position.getOperateNumber().setVisibility(View.VISIBLE);
        String number = isSellPage() ? "可卖" : pageType == 2 ? "可融" : "可买";
        String slat = TextUtils.equals("张", volumeUnit) ? "百面额" : TextUtils.equals("手", volumeUnit) ? "千面额" : "";
        String positionNum = number + str6208;

        if (inputPrice != null || TextUtils.equals(str6208, " ")) {
            String temp = NumberUtil.isNumber(inputPrice) ? inputPrice : "0";
            if (inputPrice != null) {
                str6208 = temp;
            }
            // Unit: outside three-decimal or bond types, or with three decimals disabled, a
            // convertible bond showing face value gets 百面额 or 千面额, otherwise volumeUnit, otherwise
            // 张 for bonds and 股 for the rest. Three-decimal or bond types with the feature on take
            // the face-value suffix, which is empty for other units. Example: inputPrice 1200 for
            // a plain stock with no unit gives 可买1200股 on a buy page.
            positionNum = !StockPredicates.isThreeDecimalType(marketType) && !StockPredicates.isBondType(marketType) || !TradeHelper.isThreeDecimalEnabled()
                    ? FeatureConfig.isConvertibleBondEnabled() && StockPredicates.isConvertibleBond(stockVo) && TradeHelper.isFaceValueShown() ? String.format("%s%s%s", number, str6208, slat)
                    : !TextUtils.isEmpty(volumeUnit) ? String.format("%s%s%s", number, str6208, volumeUnit)
                    : StockPredicates.isBondType(marketType) ? String.format("%s%s张", number, str6208) : String.format("%s%s股", number, str6208)
                    : String.format("%s%s%s", number, str6208, slat);
        }
        layoutBinding.position.setOperateNumber(positionNum);
    }

    /**
     * Prepares a market order whose price is a protection price computed here. The price field
     * gets setEditMode(false, true). Buy pages drop the cached count and either refresh it
     * (market-quantity feature) or hide it; sell pages 1, 3 and 5 keep it visible.
     */
    public void updatePriceDisplay() {
        layoutBinding.price.setEditMode(false, true);
        if (pageType != 1 && pageType != 3 && pageType != 5) {
            inputPrice = null;
            if (FeatureConfig.isMarketOrderQuantityEnabled()) {
                layoutBinding.position.setOperateNumber(pageType == 2 ? "可融--" : "可买--");
                handler.removeMessages(EntrustHandler.MSG_REFRESH_ONCE);
                handler.sendEmptyMessage(EntrustHandler.MSG_REFRESH_ONCE);
            } else {
                layoutBinding.position.getOperateNumber().setVisibility(View.INVISIBLE);
            }
        } else {
            layoutBinding.position.getOperateNumber().setVisibility(View.VISIBLE);
        }
        // Only non-special accounts with the price-limit check get a computed price. getOrderPrice
        // receives bit 16 of the flags, the latest price, one tick (0.01, 0.001 or 0.0001 by
        // decimals) and both limits. An exception or a missing stockVo leaves the field unchanged.
        if (!isSpecialAccount() && TradeHelper.isPriceLimitCheckEnabled()) {
            try {
                String minPrice = "0.01";
                if (priceDecimals == 4) {
                    minPrice = "0.0001";
                } else if (priceDecimals == 3) {
                    minPrice = "0.001";
                }
                if (stockVo != null) {
                    String price = OrderPriceHelper.getOrderPrice(stockVo, pageType,
                            (flagBits >>> 16 & 1L) == 1L,
                            formatPrice(stockVo.getZxj(), priceDecimals),
                            minPrice,
                            formatPrice(stockVo.getZtTradeValue(), priceDecimals),
                            formatPrice(stockVo.getDtTradeValue(), priceDecimals));
                    layoutBinding.price.setPrice(price);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores 1568 as the amount to return. In appointed mode the selector's contract amount stays
     * on screen instead.
     */
    @Override
    public void onRepaymentInfo(Bean12124 result) {
        sosRepaymentNo = result.getStr1568();
        if (!layoutBinding.mode.isAppointed()) {
            layoutBinding.position.setNeedReturn(sosRepaymentNo);
        }
    }

    /**
     * Counts days until date 1598 (yyyyMMdd), inclusively: the same day gives 1, and a date three
     * days ahead gives 4. A past, unparsable or missing date leaves owingDays empty.
     */
    @Override
    public void onBondRepaymentInfo(Bean12254 result) {
        if (!TextUtils.isEmpty(result.getStr1598())) {
            int dayDiff = -1;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            String currentDate = sdf.format(date);
            try {
                dayDiff = (int) ((sdf.parse(result.getStr1598()).getTime() - sdf.parse(currentDate).getTime()) / 86400000L);
            } catch (ParseException e1) {
            }
            String days = "";
            if (dayDiff >= 0) {
                dayDiff++;
                days += dayDiff;
            }
            owingDays = days;
        } else {
            owingDays = "";
        }
    }

    /**
     * A failed count request shows -- in the hint.
     */
    @Override
    public void onEventError(Result2 response) {
        setOperateHint("--");
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }

    /**
     * Timeout after submission. The warning appears only when the selected index is 1, which
     * submitOrder sets before sending, and only while the activity is alive. The index is reset
     * either way, so later timeouts stay silent.
     */
    @Override
    public void onTimeout2() {
        hideLoading();
        Activity activity = getActivity();
        if (presenter.getSelectedIndex() == 1 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showMessage("请求超时，请查看委托查询，确认是否成功提交 。");
                    }
                }
            });
        }
        presenter.setSelectedIndex(-1);
    }

    /**
     * Clears the in-flight mark and lets TradeHelper present the error, using column 6274 of row 0
     * and the full data holder.
     */
    @Override
    public void onSubmitError(Result2 response) {
        presenter.setSelectedIndex(-1);
        TradeHelper.showSubmitError(response.getDataHolder().getString(0, "6274"), getActivity(), response.getDataHolder());
    }

    /**
     * Requests the credit limit for the current stock when trading is possible, the code has 6
     * characters and both account fields are set.
     */
    public void refreshQuote() {
        if (!TradeHelper.canTrade()) {
            return;
        }
        if (!TextUtils.isEmpty(stockCode) && stockCode.length() == 6 && accountType != null) {
            String account = accountNo;
            if (account != null) {
                presenter.queryCreditLimit(account, stockCode);
            }
        }
    }

    /**
     * Full reset: resetState plus the repayment selection (row, amount, contract, serial and
     * custom flag). Repay pages also empty the mode selector, and page 5 reloads the asset detail.
     */
    public void clear() {
        resetState();
        selectedRow = -1;
        sosRepaymentNo = null;
        alsoContractNum = null;
        alsoSerialNum = null;
        customRepayFlag = null;
        if (pageType == 5) {
            layoutBinding.mode.resetValues();
            presenter.queryAssetDetail(specialFlag);
        } else if (pageType == 4) {
            layoutBinding.mode.resetValues();
        }
    }

    /**
     * Resets the input widgets after the base has reset its state. Page 3 also forgets the
     * due-date state, so the next stock looks it up again. On page 4 in appointed mode the
     * contract amount is written back as need-return, because the contract survives this reset.
     */
    @Override
    public void resetState() {
        super.resetState();
        if (pageType == 3) {
            owingDays = "";
            owingLoaded = false;
            owingDueDate = "";
        }
        layoutBinding.stockCodeName.clearStockCode();

        layoutBinding.price.reset();
        layoutBinding.number.clearNumber();
        layoutBinding.position.resetState();
        if (layoutBinding.fifthGear.getVisibility() == View.VISIBLE) {
            layoutBinding.fifthGear.clearData();
        } else if (depthFragment != null) {
            try {
                depthFragment.clear();
            } catch (Exception e) {
            }
        }
        if (pageType == 4) {
            if (!layoutBinding.mode.isAppointed()) {
                layoutBinding.mode.resetValues();
            } else {
                layoutBinding.position.setNeedReturn(layoutBinding.mode.getCenterValueView().getText().toString());
            }
        }
        refreshPanel();
    }

    /**
     * Caches the maximum count in inputPrice: 1061 on pages 0 and 1 and 1462 on pages 2 to 5, with
     * 0 when the value is not numeric. setOperateHint and the confirm dialog's over-maximum
     * warning read this cache.
     */
    @Override
    public void onOwingCount(Bean12124 result) {
        if (pageType != 0 && pageType != 1) {
            if (pageType == 2 || pageType == 3 || pageType == 5 || pageType == 4) {
                inputPrice = NumberUtil.isNumber(result.getStr1462()) ? result.getStr1462() : "0";
            }
        } else {
            inputPrice = NumberUtil.isNumber(result.getStr1061()) ? result.getStr1061() : "0";
        }
        refreshQuote();
        // On page 4 the need-return text comes from 1463, unless a contract is appointed.
        if (pageType == 4) {
            if (!layoutBinding.mode.isAppointed()) {
                layoutBinding.position.setNeedReturn(result.getStr1463());
            } else {
                layoutBinding.position.setNeedReturn(layoutBinding.mode.getCenterValueView().getText().toString());
            }
        }

        // Page 3 with the due-date feature starts the lookup once per stock.
        if (Level2Checker.isDueDateEnabled() && pageType == 3) {
            if (TextUtils.isEmpty(owingDueDate) && !owingLoaded) {
                presenter.queryHoldingByCode(layoutBinding.stockCodeName.getStockCodeValue());
            }
        }
    }

    /**
     * Routes taps. The code row closes the keypad and chart, then opens the search dialog on the
     * typed code. Limit values are copied into the price, the help icon opens the limit notice,
     * and the order button starts placing the order.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.stock_code_name) {
            layoutBinding.price.getPrice().clearFocus();
            layoutBinding.number.getNumber().clearFocus();
            if (minChartController != null) minChartController.collapse();
            layoutBinding.stockCodeName.getStockCode().requestFocus();
            getSearchDialog().showWithCode(getChildFragmentManager(), "TradeStockSearchDialog", layoutBinding.stockCodeName.getStockCodeValue());
        } else if (i == R.id.fall) {
            layoutBinding.price.setPrice(lowLimitText.getText().toString());
        } else if (i == R.id.rise) {
            layoutBinding.price.setPrice(highLimitText.getText().toString());
        } else if (i == R.id.lower_limit) {
            layoutBinding.price.setPrice(depthLabel.getText().toString());
        } else if (i == R.id.upper_limits) {
            layoutBinding.price.setPrice(depthValue.getText().toString());
        } else if (i == R.id.upper_lower_limits_help) {
            PriceLimitNotices.showPriceLimitNotice(getActivity());
        } else if (i == R.id.place_order) {
            onPlaceOrder();
        }
    }

    /**
     * Reads the page kind and any stock, account, price and quantity handed in through the
     * arguments. The launchers are registered here because registerForActivityResult must be
     * called before the fragment is started.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.pageType = arguments.getInt("type");
            specialFlag = arguments.getBoolean("special_flag", false);
            choiceType = arguments.getBoolean("CHOICE_TYPE", false);
            lastValue = arguments.getString(TransactionActivity.stockCodeKey);
            extraText1 = arguments.getString(TransactionActivity.stockNameKey);
            extraText2 = arguments.getString(TransactionActivity.stockPriceKey);
            extraText3 = arguments.getString(TransactionActivity.accountKey);
            extraText4 = arguments.getString(TransactionActivity.numberKey);
        }
        // shouldSearch is cleared on page 3, and on pages 4 and 5 unless one of the market
        // repayment features is on. This switches off every market-order branch that tests it.
        if (pageType == 3) {
            shouldSearch = false;
        }
        if ((pageType == 4 || pageType == 5) && !Level2Checker.supportsMarketRepayment() && !Level2Checker.supportsMarketRepaymentExt()
                && !Level2Checker.allowsMarketRepayment() && !Level2Checker.isMaxUseDaysEnabled()
                && !Level2Checker.hasMarketRepayment() && !Level2Checker.enablesMarketRepayment()) {
            shouldSearch = false;
        }
        if (pageType == 5) {
            repayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onRepaymentResult(result));
        }
        if (pageType == 4) {
            bondRepayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onBondRepaymentResult(result));
        }
    }

    /**
     * Hiding clears the form. When shown again, it takes the stock, account, price and quantity
     * left on TransactionActivity and nulls them there, so each hand-off is used once, then
     * prefills the form as bindEvents does. The host must be a TransactionActivity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            clear();
        } else {
            resetPositionTab(false);
            TransactionActivity activity = (TransactionActivity) getActivity();
            lastValue = activity.stockCode;
            extraText1 = activity.stockName;
            extraText3 = activity.accountName;
            extraText2 = activity.stockPrice;
            extraText4 = activity.number;
            activity.stockCode = null;
            activity.stockName = null;
            activity.accountName = null;
            activity.stockPrice = null;
            activity.number = null;
            if (!TextUtils.isEmpty(lastValue)) {
                if (!TextUtils.isEmpty(extraText1)) {
                    layoutBinding.stockCodeName.setStockName(extraText1);
                }
                layoutBinding.stockCodeName.setStockCode(lastValue);
                presenter.queryFuzzyMatch(lastValue);
            }
            if (!TextUtils.isEmpty(extraText4)) {
                layoutBinding.number.getNumber().setText(extraText4);
            }
            if (pageType == 5) {
                presenter.queryAssetDetail(specialFlag);
            }
        }
    }

    /**
     * When this fragment hosts an appropriateness dialog that is showing, the flow moves to its
     * next step each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeatureConfig.isAppropriatenessEnabled() && AppropriatenessManager.getInstance().isCurrentHost(this)
                && AppropriatenessManager.getInstance().isDialogShown()) {
            AppropriatenessManager.getInstance().proceedNext();
        }
    }

    @Override
    public void onPriceFilled(String price) {
        layoutBinding.price.setPrice(price);
    }

    /**
     * Clears the in-flight mark. When 1208 holds a message, it is shown with cancel and confirm,
     * and confirming resends the answer's extra parameters through submitOrder, which marks them
     * with 1396=0 and 1515=1. Without a message the order was accepted: the dialog shows contract
     * number 1042, and confirming clears the form.
     */
    @Override
    public void onEntrustResult(EntrustBean result) {
        presenter.setSelectedIndex(-1);
        String message = result.getStr1208();
        TradeBaseDialog.Builder builder = new TradeBaseDialog.Builder();
        builder.title("提示信息");
        if (message != null) {
            builder.subtitle(message);
            builder.addMenu(new TradeDialogMenu.Builder().setName(getString(R.string.cancel)).build());
            builder.addMenu(new TradeDialogMenu.Builder().setName(getString(R.string.confirm)).setColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color)).setOnClickListener(v -> {
                HashMap<String, String> params = (HashMap<String, String>) result.getExtraData();
                submitOrder(params, null);
            }).build());
            builder.largeTitle(TypeFaceManager.isElder());
            builder.activity(new WeakReference<>(getActivity())).build().show();
        } else {
            builder.subtitle("委托请求提交成功。合同号为：" + result.getStr1042());
            builder.addMenu(new TradeDialogMenu.Builder().setName(getString(R.string.confirm)).setColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color)).setOnClickListener(v -> onDialogConfirm(v)).build());
            builder.largeTitle(TypeFaceManager.isElder());
            builder.activity(new WeakReference<>(getActivity())).build().show();
        }
    }

    /**
     * Sends an order. With params null it builds them from the form and needs a code and both
     * account fields. With params given, it resends them after setting 1396=0 and 1515=1.
     */
    public void submitOrder(HashMap<String, String> params, String message) {
        HashMap<String, String> request = params;
        if (!TradeHelper.canTrade()) {
            return;
        }
        if (params == null) {
            if (layoutBinding.stockCodeName.getStockCodeValue() == null || accountNo == null || accountType == null)
                return;
        }
        // The selected index 1 marks the request as in flight, which onTimeout2 uses to decide
        // whether to warn.
        presenter.setSelectedIndex(1);
        HashMap<String, String> newParams = new HashMap<>();

        if (params == null) {
            String type = "";
            // Margin pages map to 1026 as 2→1, 3→2, 5→3 and 4→4. The form quantity goes to 1040,
            // and alsoSerialNum passes through Functions.trimNull into 1221.
            if (pageType != 0 && pageType != 1) {
                if (pageType == 2 || pageType == 3 || pageType == 5 || pageType == 4) {
                    if (pageType == 2) {
                        type = "1";
                    } else if (pageType == 3) {
                        type = "2";
                    } else if (pageType == 5) {
                        type = "3";
                    } else if (pageType == 4) {
                        type = "4";
                    }

                    newParams.put("1026", type);
                    newParams.put("1021", accountNo);
                    newParams.put("1019", accountType);
                    newParams.put("1003", marketCode == null ? "0" : marketCode);
                    newParams.put("1036", layoutBinding.stockCodeName.getStockCodeValue());
                    newParams.put("1040", layoutBinding.number.getNumberValue());
                    newParams.put("1221", Functions.trimNull(alsoSerialNum));

                    // Market orders send the method code picked by the selector position, and send
                    // a price only for special, credit or special accounts. Page 3 sends the typed
                    // price in every case.
                    if (shouldSearch && isMarketOrder() && pageType != 3) {
                        newParams.put("1213", TradeHelper.getEntrustMethodCodes(accountNo, marketCode)[layoutBinding.stockCodeName.getPosition()]);
                        if (isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) {
                            newParams.put("1041", layoutBinding.price.getPriceValue());
                        }
                    } else {
                        newParams.put("1041", layoutBinding.price.getPriceValue());
                    }

                    // On margin pages, a message goes to 6225 only on pages 2 and 3.
                    if (message != null) {
                        if (pageType == 2 || pageType == 3) {
                            newParams.put("6225", message);
                        }
                    }
                }
            } else {
                // Pages 0 and 1 send 1026 as 0 or 1 and a fixed 1029 of 1.
                newParams.put("1026", pageType == 0 ? "0" : pageType == 1 ? "1" : "");
                newParams.put("1021", accountNo);
                newParams.put("1019", accountType);
                newParams.put("1003", marketCode == null ? "0" : marketCode);
                newParams.put("1036", layoutBinding.stockCodeName.getStockCodeValue());
                newParams.put("1029", "1");
                newParams.put("1040", layoutBinding.number.getNumberValue());

                if (shouldSearch && isMarketOrder()) {
                    newParams.put("1213", TradeHelper.getEntrustMethodCodes(accountNo, marketCode)[layoutBinding.stockCodeName.getPosition()]);
                    if (isSpecialFlagged() || isCreditAccount() || isSpecialAccount()) {
                        newParams.put("1041", layoutBinding.price.getPriceValue());
                    }
                } else {
                    newParams.put("1041", layoutBinding.price.getPriceValue());
                }
                if (message != null) {
                    newParams.put("6225", message);
                }
            }

            // specialFlag adds 6207=2. On pages 3 and 4 the custom repay rule may replace it with
            // customRepayFlag, or set 2 even without specialFlag.
            if (specialFlag) {
                newParams.put("6207", "2");
            }
            if (Level2Checker.isCustomRepayFlagEnabled() && (pageType == 3 || pageType == 4)) {
                if (!TextUtils.isEmpty(customRepayFlag)) {
                    newParams.put("6207", customRepayFlag);
                } else {
                    newParams.put("6207", "2");
                }
            }
            // 买入风险警示股票时需要风险提示标记
            if ((pageType == 0 || pageType == 2) && (layoutBinding.stockCodeName.getStockNameValue().contains("ST") || layoutBinding.stockCodeName.getStockNameValue().contains("st")) && TradeHelper.isStRiskNoticeEnabled()) {
                // The test is a substring match, so any name containing ST or st, such as a *ST
                // name, sets 1396=0 and 1515=1 on buy pages 0 and 2 when the notice feature is on.
                // All other orders send 1 and 0.
                newParams.put("1396", "0");
                newParams.put("1515", "1");
            } else {
                newParams.put("1396", "1");
                newParams.put("1515", "0");
            }
            request = newParams;
        } else {
            // Resent parameters get 1396=0 and 1515=1 whatever they held before.
            params.put("1396", "0");
            params.put("1515", "1");
        }

        ((MarginEntrustPresenter) presenter).submitEntrustByType(pageType, request);
    }

    /**
     * Binds the shared keypad of the SubtitleTabLayoutActivity host to the price field in price
     * mode. This fragment is registered as its listener only when another listener was set.
     */
    public void showPriceKeyboard() {
        SubtitleTabLayoutActivity mainActivity = (SubtitleTabLayoutActivity) getActivity();
        KeyBoardLayout keyboard = mainActivity.getKeyBoard();
        if (keyboard.getKeyBoardLayoutListener() != this) {
            keyboard.setKeyBoardLayoutListener(this);
        }
        keyboard.setStyle(pageType);
        keyboard.setCurrentEdit(layoutBinding.price.getPrice());
        keyboard.numberMode = false;
        keyboard.show();
    }

    /**
     * Same as the price keypad, but bound to the quantity field with numberMode on.
     */
    public void showNumberKeyboard() {
        SubtitleTabLayoutActivity mainActivity = (SubtitleTabLayoutActivity) getActivity();
        KeyBoardLayout keyboard = mainActivity.getKeyBoard();
        if (keyboard.getKeyBoardLayoutListener() != this) {
            keyboard.setKeyBoardLayoutListener(this);
        }
        keyboard.setStyle(pageType);
        keyboard.setCurrentEdit(layoutBinding.number.getNumber());
        keyboard.numberMode = true;
        keyboard.show();
    }

    /**
     * Hides the keypad only when neither field holds focus, so losing focus in one field does not
     * hide it while the other field has focus.
     */
    public void hideKeyboardTabs() {
        if (!layoutBinding.price.getPrice().hasFocus() && !layoutBinding.number.getNumber().hasFocus()) {
            SubtitleTabLayoutActivity mainActivity = (SubtitleTabLayoutActivity) getActivity();
            KeyBoardLayout keyboard = mainActivity.getKeyBoard();
            keyboard.setVisibility(View.GONE);
        }
    }

    public void refreshPanel() {
        layoutBinding.stockCodeName.refreshStockDisplay();
    }

    /**
     * Validates the form and, if it passes, shows the confirm dialog. Checks run in this order,
     * each with its tip: no account type 0, no code 1, code under 6 characters 2, missing
     * protection price 4 or 5, empty or lone-dot editable price 3, empty quantity 6, and appointed
     * mode without a serial 7.
     */
    public void showConfirmDialog() {
        if (accountType == null) {
            EntrustTips.showTip(0);
            return;
        }
        if (TextUtils.isEmpty(layoutBinding.stockCodeName.getStockCodeValue())) {
            EntrustTips.showTip(1);
            return;
        }
        if (layoutBinding.stockCodeName.getStockCodeValue().length() < 6) {
            EntrustTips.showTip(2);
            return;
        }
        // Protection price check: for special or credit accounts, a market order without a price
        // shows tip 5, or tip 4 on tiers 128 and 129. For other accounts, only a special account
        // needs the price, with tip 4.
        if (!isSpecialFlagged() && !isCreditAccount()) {
            if (isSpecialAccount() && shouldSearch && isMarketOrder() && layoutBinding.price.getPrice().length() == 0) {
                EntrustTips.showTip(4);
                return;
            }
        } else if (shouldSearch && isMarketOrder() && layoutBinding.price.getPrice().length() == 0) {
            if (!"128".equals(tierCode) && !"129".equals(tierCode)) {
                EntrustTips.showTip(5);
            } else {
                EntrustTips.showTip(4);
            }
            return;
        }
        if (layoutBinding.price.getPrice().isEnabled() && (layoutBinding.price.getPrice().length() == 0 || ".".equals(layoutBinding.price.getPriceValue()))) {
            EntrustTips.showTip(3);
            return;
        }
        if (layoutBinding.number.getNumber().length() == 0) {
            EntrustTips.showTip(6);
            return;
        }
        if (layoutBinding.mode.isAppointed() && TextUtils.isEmpty(alsoSerialNum)) {
            EntrustTips.showTip(7);
            return;
        }
        Level2Checker.isFaceValueUnitShown();
        TradeBaseDialog.Builder builder = new TradeBaseDialog.Builder();
        DialogModel model = DialogModel.create();
        // Rows list account, name and code, then page-specific repay items, the price or market
        // method, the quantity and any dates.
        model.add("股东账号", accountType);
        model.add("证券名称", layoutBinding.stockCodeName.getStockNameValue());
        model.add("证券代码", layoutBinding.stockCodeName.getStockCodeValue());
        if ((Level2Checker.isMaxUseDaysEnabled() || Level2Checker.isMaxUseDaysQueryEnabled()) && pageType == 3 && !TextUtils.isEmpty(owingDays)) {
            model.add("最长可使用天数", owingDays + "天");
        }
        if (repayEnabled) {
            if (pageType == 5 && !Level2Checker.isRepayModeHidden()) {
                model.add("还款方式", layoutBinding.mode.getContractTextView().getText().toString().trim());
            } else if (pageType == 4) {
                model.add("还券方式", layoutBinding.mode.getContractTextView().getText().toString().trim());
            }
            if (layoutBinding.mode.isAppointed()) {
                model.add("合约号", alsoContractNum);
            }
        }
        // Market orders show the method name in place of a price.
        if (shouldSearch && isMarketOrder()) {
            if (orderTypeValue != null) {
                model.add("委托价格", orderTypeValue.getText().toString());
            }
        } else {
            model.add("委托价格", layoutBinding.price.getPriceValue());
        }
        // With face-value units shown, the quantity gets the 百面额 or 千面额 suffix for three-decimal
        // or bond types and for convertible bonds that show face value, plus an empty 总金额 row for
        // limit orders.
        boolean showFaceValue = Level2Checker.isFaceValueUnitShown();
        String notice = "";
        if (showFaceValue) {
            String unit;
            if (TextUtils.equals("张", volumeUnit)) {
                unit = "百面额";
            } else if (TextUtils.equals("手", volumeUnit)) {
                unit = "千面额";
            } else {
                unit = "";
            }
            if (!StockPredicates.isThreeDecimalType(marketType) && !StockPredicates.isBondType(marketType) || !TradeHelper.isThreeDecimalEnabled()) {
                if (FeatureConfig.isConvertibleBondEnabled() && StockPredicates.isConvertibleBond(stockVo) && TradeHelper.isFaceValueShown()) {
                    model.add("委托数量", new BigDecimal(layoutBinding.number.getNumberValue()).toString() + unit);
                    if (!isMarketOrder()) {
                        model.add("总金额", "");
                    }
                } else {
                    model.add("委托数量", new BigDecimal(layoutBinding.number.getNumberValue()).toString());
                }
            } else {
                model.add("委托数量", new BigDecimal(layoutBinding.number.getNumberValue()).toString() + unit);
                if (!isMarketOrder()) {
                    model.add("总金额", "");
                }
            }
        } else {
            model.add("委托数量", new BigDecimal(layoutBinding.number.getNumberValue()).toString());
        }
        if (Level2Checker.isDueDateEnabled() && !TextUtils.isEmpty(owingDueDate)) {
            model.add("负债到期日期", owingDueDate);
        }
        if (StockPredicates.isConvertibleBond(stockVo)) {
            model.add("转股起始日", placeholder);
        }
        // Market orders list the protection price for special, credit or special accounts. Credit
        // accounts also check the size: on page 1 with a maximum below 200, selling less than that
        // maximum warns that it must be sold at once, and otherwise a quantity under 200 or over
        // 50000 warns about the limits. Example: maximum 150 and quantity 100 warn, quantity 150
        // does not. A non-numeric value skips these rows.
        if (shouldSearch && isMarketOrder()) {
            try {
                if (!isSpecialFlagged() && !isCreditAccount()) {
                    if (isSpecialAccount()) {
                        model.add("保护限价", new BigDecimal(layoutBinding.price.getPriceValue()).toString());
                    }
                } else {
                    model.add("保护限价", new BigDecimal(layoutBinding.price.getPriceValue()).toString());
                    if (isCreditAccount()) {
                        BigDecimal decimal = new BigDecimal(layoutBinding.number.getNumberValue());
                        if (pageType == 1 && !TextUtils.isEmpty(inputPrice)
                                && new BigDecimal(inputPrice).compareTo(new BigDecimal("200")) < 0) {
                            if (decimal.compareTo(new BigDecimal(inputPrice)) == -1) {
                                notice = "低于200股，需一次性卖出!\n";
                            }
                        } else if (decimal.compareTo(new BigDecimal(200)) == -1
                                || decimal.compareTo(new BigDecimal(50000)) == 1) {
                            notice = "超过委托数量上限/下限!\n";
                        }
                    }
                }
            } catch (NumberFormatException e) {
            }
        } else {
            // Limit orders warn when the price is above the upper limit or below the lower one,
            // ignoring empty, -- or zero limits. The below-limit text replaces the above-limit
            // text. A quantity over the cached maximum adds a further warning.
            String buyText = "买入";
            String sellText = "卖出";
            if (!highLimitText.getText().toString().equals("") && !highLimitText.getText().toString().equals("--")
                    && !NumberUtil.isZero(NumberUtil.parseDouble(highLimitText.getText().toString()))
                    && Functions.toFloat(layoutBinding.price.getPriceValue()) > Functions.toFloat(highLimitText.getText().toString())) {
                notice = (pageType != 0 && pageType != 2 && pageType != 4 ? sellText : buyText)
                        + "的价格高于涨停价,交易可能不会成功!\n";
            } else {
                notice = "";
            }
            if (!lowLimitText.getText().toString().equals("") && !lowLimitText.getText().toString().equals("--")
                    && !NumberUtil.isZero(NumberUtil.parseDouble(lowLimitText.getText().toString()))
                    && Functions.toFloat(layoutBinding.price.getPriceValue()) < Functions.toFloat(lowLimitText.getText().toString())) {
                notice = (pageType != 0 && pageType != 2 && pageType != 4 ? sellText : buyText)
                        + "的价格低于跌停价,交易可能不会成功!\n";
            }
            if (!TextUtils.isEmpty(inputPrice) && !TextUtils.equals(inputPrice, "--")
                    && new BigDecimal(layoutBinding.number.getNumberValue()).compareTo(new BigDecimal(inputPrice)) == 1) {
                String available = "可买";
                if (pageType != 0 && pageType != 2 && pageType != 4) {
                    available = "可卖";
                } else if (pageType == 2) {
                    available = "可融";
                }
                notice = notice + "\n"
                        + (pageType == 0 || pageType == 2 || pageType == 4 ? "可买" : sellText)
                        + "数量大于最大" + available + ",交易可能不会成功!\n";
            }
            // Credit accounts apply the same size rule here, with an upper bound of 100000 instead
            // of 50000.
            if (isCreditAccount()) {
                try {
                    BigDecimal decimal = new BigDecimal(layoutBinding.number.getNumberValue());
                    if (pageType == 1 && !TextUtils.isEmpty(inputPrice)
                            && new BigDecimal(inputPrice).compareTo(new BigDecimal("200")) < 0) {
                        if (decimal.compareTo(new BigDecimal(inputPrice)) == -1) {
                            notice = notice + "低于200股，需一次性卖出!\n";
                        }
                    } else if (decimal.compareTo(new BigDecimal(200)) == -1
                            || decimal.compareTo(new BigDecimal(100000)) == 1) {
                        notice = notice + "超过委托数量上限/下限!\n";
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        // Board notices follow. Credit accounts add the star market notice. Bit 19 or tiers 128,
        // 129, 131, 138 and 139 add the board notice when the price-limit check is on; without the
        // check, bit 19 alone adds the registration notice.
        if (isCreditAccount()) {
            String extra = TradeHelper.getStarMarketNotice(getActivity(), pageType);
            if (!TextUtils.isEmpty(extra)) {
                notice = notice + extra + "\n";
            }
        }
        if (TradeHelper.isPriceLimitCheckEnabled() && ((flagBits >>> 19 & 1L) == 1L || "128".equals(tierCode) || "129".equals(tierCode)
                || "131".equals(tierCode) || "138".equals(tierCode) || "139".equals(tierCode))) {
            String extra = TradeHelper.getBoardNotice(getActivity(), pageType);
            if (!TextUtils.isEmpty(extra)) {
                notice = notice + extra + "\n";
            }
        } else if ((flagBits >>> 19 & 1L) == 1L) {
            String extra = TradeHelper.getRegistrationNotice(getActivity(), pageType);
            if (!TextUtils.isEmpty(extra)) {
                notice = notice + extra + "\n";
            }
        }
        // On buy pages for risk warning boards, a String notice is appended to the text. A
        // four-item array becomes an agreement whose state enables or disables confirm; its last
        // two items are flags compared with 1.
        if ((pageType == 0 || pageType == 2) && isRiskWarningBoard()) {
            Object riskNotice = TradeHelper.getRiskWarningNotice(getActivity());
            String riskText;
            if (riskNotice instanceof String && !TextUtils.isEmpty(riskText = (String) riskNotice)) {
                notice = notice + "\n" + riskText + "\n";
            } else if (riskNotice instanceof String[]) {
                String[] parts = (String[]) riskNotice;
                if (parts.length == 4) {
                    builder.setAgreement(parts[0], parts[1], parts[2].equals("1"), parts[3].equals("1"));
                }
            }
        }
        // Convertible bonds whose name starts with Z get a last-trading-day notice on pages 0, 2
        // and 3.
        if ((pageType == 0 || pageType == 2 || pageType == 3) && FeatureConfig.isConvertibleBondEnabled()
                && StockPredicates.isConvertibleBond(stockVo) && layoutBinding.stockCodeName.getStockNameValue().startsWith("Z")) {
            notice = notice + String.format("%s为最后交易日，请注意风险。\n",
                    layoutBinding.stockCodeName.getStockNameValue().trim());
        }
        // Market orders on registered boards on pages 0 to 2 warn above 50000 for star market
        // stocks, or above 150000 for bit 19 stocks.
        if (Level2Checker.isMarketOrderLimitNoticeEnabled()) {
            if ((pageType == 0 || pageType == 1 || pageType == 2) && layoutBinding.stockCodeName.getEntrustMethod().getVisibility() == View.VISIBLE
                    && "市".equals(layoutBinding.stockCodeName.getEntrustMethod().getText().toString()) && StockPredicates.isRegisteredBoard(flagBits)) {
                if (StockPredicates.isStarMarket(flagBits) && Integer.parseInt(layoutBinding.number.getNumberValue()) > 50000) {
                    notice = notice + "注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n";
                } else if ((flagBits >> 19 & 1L) > 0L && Integer.parseInt(layoutBinding.number.getNumberValue()) > 150000) {
                    notice = notice + "注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n";
                }
            }
        }
        // ST names on buy pages add the risk warning line. The final subtitle is trimmed, so
        // leading and trailing newlines disappear.
        String content = (pageType == 0 || pageType == 2)
                && (layoutBinding.stockCodeName.getStockNameValue().contains("ST") || layoutBinding.stockCodeName.getStockNameValue().contains("st"))
                && TradeHelper.isStRiskNoticeEnabled()
                ? notice + "该股票为风险警示股票，请注意风险！\n"
                : notice;
        // Pages 0, 2 and 4 ask to confirm buying; the other pages ask to confirm selling.
        builder.title(pageType != 0 && pageType != 2 && pageType != 4 ? "您确认卖出吗？" : "您确认买入吗？")
                .setModel(model)
                .subtitle(content.trim())
                .textColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_text_color))
                .addMenu(new TradeDialogMenu.Builder().setName(getString(R.string.cancel)).build())
                .addMenu(new TradeDialogMenu.Builder().setName(getString(R.string.confirm))
                        .setColor(getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setEnableState(builder.agreementState)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm: the security policy can block it first. With
                                // appropriateness enabled, page 0 (passing 32 for risk warning
                                // boards, else 22) and pages 2 and 3 (21, with 10 or 11) hand over
                                // to AppropriatenessManager and do not submit here. Page 5 in
                                // appointed mode may first show a notice whose confirm submits.
                                // Otherwise the order is sent, then the form cleared, in that
                                // order because submitOrder reads the fields.
                                if (FeatureConfig.isSecurityPolicyEnabled() && !SecurityPolicyManager.getInstance().isSubmitAllowed()) {
                                    return;
                                }
                                if (FeatureConfig.isAppropriatenessEnabled() && pageType == 0) {
                                    AppropriatenessManager.getInstance().startWithDefaults(getActivity(), MarginEntrustFragment.this,
                                            layoutBinding.stockCodeName.getStockCodeValue(), accountNo, accountType,
                                            isRiskWarningBoard() ? "32" : "22", "1", "0");
                                } else {
                                    if (FeatureConfig.isAppropriatenessEnabled() && (pageType == 2 || pageType == 3)) {
                                        AppropriatenessManager.getInstance().startWithDefaults(getActivity(), MarginEntrustFragment.this,
                                                layoutBinding.stockCodeName.getStockCodeValue(), accountNo, accountType, "21",
                                                pageType == 2 ? "10" : "11", "0");
                                        return;
                                    }
                                    if (Level2Checker.isRepayNoticeEnabled() && pageType == 5 && layoutBinding.mode.isAppointed()) {
                                        BaseDialog dialog = new BaseDialog();
                                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                                        dialog.setContent("\u5c0a\u656c\u7684\u6295\u8d44\u8005\uff1a\u6839\u636e\u76d1\u7ba1\u89c4\u5b9a\uff1a\u201c\u6295\u8d44\u8005\u5356\u51fa\u4fe1\u7528\u8d26\u6237\u5185\u878d\u8d44\u4e70\u5165\u5c1a\u672a\u4e86\u7ed3\u5408\u7ea6\u7684\u8bc1\u5238\u6240\u5f97\u4ef7\u6b3e\uff0c\u987b\u5148\u507f\u8fd8\u8be5\u6295\u8d44\u8005\u7684\u878d\u8d44\u6b20\u6b3e\u201d\u3002\u60a8\u4f7f\u7528\u5356\u5238\u8fd8\u6b3e\u6307\u5b9a\u5408\u7ea6\u65b9\u5f0f\u5f52\u8fd8\u8d1f\u503a\u540e\u5982\u6709\u5269\u4f59\u8d44\u91d1\uff0c\u8bf7\u7ee7\u7eed\u4f7f\u7528\u73b0\u91d1\u8fd8\u6b3e\u65b9\u5f0f\u507f\u8fd8\u60a8\u7684\u5269\u4f59\u878d\u8d44\u8d1f\u503a\uff0c\u5207\u5b9e\u5c65\u884c\u6295\u8d44\u8005\u4e49\u52a1\u3002");
                                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.ConfirmListener() {
                                            @Override
                                            public void onListener() {
                                                submitOrder(null, null);
                                                clear();
                                            }
                                        });
                                        dialog.setCancel(getString(R.string.cancel), null);
                                        dialog.show(getActivity());
                                        return;
                                    }
                                    submitOrder(null, null);
                                    clear();
                                }
                            }
                        }).build())
                .largeTitle(TypeFaceManager.isElder())
                .activity(new WeakReference<>(getActivity()))
                .build()
                .show();
    }

    /**
     * Shows the full price and accrued interest for bonds that need a full price, in place of the
     * plain limit row. The row is inflated on first use and only shown again afterwards.
     */
    public void updateFullPrice() {
        if (TextUtils.isEmpty(layoutBinding.stockCodeName.getStockCodeValue())) {
            return;
        }
        if (isBondMarket() && needsFullPrice()) {
            limitContainer.setVisibility(View.GONE);
            if (sideContainer == null) {
                sideContainer = layoutBinding.fullPriceInterestViewStub.inflate();
                sideLabel = (AppCompatTextView) sideContainer.findViewById(R.id.full_price);
                sideValue = (AppCompatTextView) sideContainer.findViewById(R.id.accrued_interest);
                if (TypeFaceManager.isElder()) {
                    AppCompatTextView label1 = sideContainer.findViewById(R.id.full_price_tips);
                    ViewGroup.LayoutParams params1 = label1.getLayoutParams();
                    params1.height = DensityUtil2.dp2px(24);
                    label1.setLayoutParams(params1);
                    label1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    ViewGroup.LayoutParams params2 = sideLabel.getLayoutParams();
                    params2.height = DensityUtil2.dp2px(24);
                    sideLabel.setLayoutParams(params2);
                    sideLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    AppCompatTextView label2 = sideContainer.findViewById(R.id.accrued_interest_tips);
                    ViewGroup.LayoutParams params3 = label2.getLayoutParams();
                    params3.height = DensityUtil2.dp2px(24);
                    label2.setLayoutParams(params3);
                    label2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    ViewGroup.LayoutParams params4 = sideValue.getLayoutParams();
                    params4.height = DensityUtil2.dp2px(24);
                    sideValue.setLayoutParams(params4);
                    sideValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                sideContainer.setVisibility(View.VISIBLE);
            }
            // 全价 = 净价 + 应计利息
            String full = "--";
            // full is the price plus accrued interest at four decimals, the price alone when the
            // interest is unknown, and -- when there is no price. Example: price 100.5 and
            // interest 1.2345 give 101.7345. unitPrice is first recomputed by calcAccruedInterest,
            // and the interest label shows that new value.
            if (!TextUtils.isEmpty(layoutBinding.price.getPriceValue())) {
                if (!TextUtils.isEmpty(unitPrice) && !TextUtils.equals(unitPrice, "--")) {
                    unitPrice = calcAccruedInterest();
                    full = NumberUtil2.format(Functions.addDecimal(layoutBinding.price.getPriceValue(), unitPrice).toString(), "0.0000");
                } else {
                    full = NumberUtil2.format(layoutBinding.price.getPriceValue(), "0.0000");
                }
            }
            sideLabel.setText(full);
            sideValue.setText(unitPrice);
        }
    }

    /**
     * Handles fuzzy search matches. When the search dialog is open, the list goes straight to it.
     * Otherwise several matches are narrowed to the one equal to both the typed code and name, or
     * the dialog is opened on the typed code. Exceptions are swallowed.
     */
    @Override
    public void onSearchResult(List<? extends FuzzyMatchItem> found) {
        List<FuzzyMatchItem> result = new ArrayList<>(found);
        try {
            TradeStockSearchDialog selectDialog = getSearchDialog();
            if (selectDialog.getDialog() != null && selectDialog.getDialog().isShowing()) {
                selectDialog.showSearchResults(result);
                return;
            }

            // No match: the typed code becomes stockCode and 11102 is requested directly for
            // exchangeCode, with any appropriateness state cleared.
            if (result.isEmpty()) {
                String stkcode = layoutBinding.stockCodeName.getStockCodeValue();
                stockCode = stkcode;
                presenter.requestBean11102(exchangeCode, stkcode);
                AppropriatenessManager.getInstance().clearState();
                return;
            } else if (result.size() == 1) {
                // 只有一只股票时直接选中
                onStockChosen(result.get(0));
                return;
            }
            for (FuzzyMatchItem item : result) {
                if (TextUtils.equals(item.getCode(), layoutBinding.stockCodeName.getStockCodeValue()) && TextUtils.equals(item.getName(), layoutBinding.stockCodeName.getStockNameValue())) {
                    // The code field is cleared before choosing, so onStockChosen starts from an
                    // empty field.
                    layoutBinding.stockCodeName.clearStockCode();
                    onStockChosen(item);
                    return;
                }
            }

            if (selectDialog.getDialog() == null || !selectDialog.getDialog().isShowing()) {
                String content = layoutBinding.stockCodeName.getStockCodeValue();
                layoutBinding.stockCodeName.clearStockCode();
                selectDialog.showWithCode(getChildFragmentManager(), "TradeStockSearchDialog", content);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the method dialog with this fragment's child manager, so the dialog is tied to the
     * fragment rather than the activity.
     */
    @Override
    public void onShowEntrustMethodDialog(app.dialog.BaseDialog dialog) {
        dialog.show(getChildFragmentManager());
    }

}
