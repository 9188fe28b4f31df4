package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import d.c.a.s.response.Result2;
import lib.shared.app.net.packet.TradeRequest;
import lib.shared.app.net.packet.RequestPacket;
import app.trade.delegate.main.BaseTradeFragment;
import lib.shared.app.ui.trade.screen.menu.TradeMenuManager;
import app.trade.query.menu.view.TradeQueryView;
import lib.shared.app.ui.trade.screen.margin.helper.EntrustAdapter;
import lib.shared.app.ui.trade.screen.margin.helper.EntrustHelper;
import lib.shared.app.ui.trade.screen.risk.dialog.RiskDialogListener;
import lib.shared.app.ui.dialog.CodeWatcher;
import app.ui.dialog.BaseDialog;
import lib.shared.app.ui.trade.config.TradeHelper;
import app.util.StockPredicates;
import app.util.FeatureConfig;
import app.util.DeviceUtils;
import app.util.BondTypeChecker;
import app.util.BondRequestFactory;
import java.util.HashMap;
import java.util.Vector;

//委托
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements TradeMenuManager.Callback, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView, RiskDialogListener {
    /**
     * These statics are shared by every instance of this fragment, not per screen.
     */
    public static boolean presetHandled = false;
    public static String presetCode;
    public static String presetName;
    public int entrustType;
    public String stockCode;
    public String levelCode;
    public boolean choiceType;
    public String boardCode;
    public String marketCode;
    public long flagBits;
    public int accountIndex;
    public String pendingContractNo;
    public String[] contractArray;
    public CodeWatcher codeWatcher;
    public TradeRequest queryRequest;
    public EntrustAdapter entrustAdapter;
    public DropDownEditTextView codeInput;
    public KeyboardQuantityUtil quantityKeyboard;
    public TradeStockFuzzyQueryView stockQueryView;
    public PriceHeartThread heartbeatThread;
    public int buttonState;
    public String placeholderText;
    public int colorLevel;
    public boolean hasMarketPrice;
    public Vector<String[]> rowData;
    public Vector<String[]> detailRows;
    public Vector<Integer> selectedIndexes;
    public EditText priceEdit2;
    public EditText priceEdit;
    public View entrustLayout;
    public TextView amountText;
    public int marketType;
    public int pendingAction;
    public TextView balanceView;
    public TextView availableLabel;
    public TableLayoutGroup holdingTable;
    public Button priceTypeButton;
    public Button contractButton;
    public ImageView priceUpButton;
    public ImageView priceDownButton;
    public FrameLayout keyboardContainer;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public String pendingCode;
    public StockVo currentStock;
    public String branchCode;
    public String clientAccount;
    public EntrustHelper entrustHelper;
    public String marketPrefix;
    public String modeFlag;
    public boolean isDestroyed;
    public String priceTypeName;
    public int netBuyVolume;

    public View rootView;
    public boolean firstLoad = true;

    @Override
    public void refreshData() {
        switch (pendingAction) {
            case 0://刷新数据
                // Type 4 refreshes even when the page is not visible.
                if (isPageVisible || entrustType == 4) {
                    if (entrustAdapter != null) {
                        // All three vectors are emptied before setData so the adapter's rows and
                        // selection stay consistent.
                        selectedIndexes.removeAllElements();
                        rowData.removeAllElements();
                        detailRows.removeAllElements();
                        entrustAdapter.setData(rowData, selectedIndexes);//清空
                    } else {
                        holdingTable.clearData();//清空
                    }
                    if (entrustType == 4) {
                        queryCancelList(true);
                    } else if (entrustType == 5) {
                        queryRepayInfo();
                    } else if (entrustType == 3 && hasMarketPrice) {
                        if (choiceType) {
                            queryChosenContracts(true);
                        } else {
                            queryAllContracts(true);
                        }
                    } else {
                        queryTradable(true, true);
                    }
                }
                break;
            case 1:
                // In case 1, type 3 under flag 8650 reloads the contract list. Every other case
                // delegates to entrustHelper.
                if (entrustType == 3 && FeatureConfig.getFlag() == 8650) {
                    refreshContractList(true);
                } else {
                    entrustHelper.requestData();
                }
                break;
        }
    }

    @Override
    public void onCodeTextChanged(CharSequence charSequence) {
        if (FeatureConfig.isSercrityPoricySupported() && !TextUtils.isEmpty(charSequence.toString())) {
            // Empty text is not recorded, so clearing the field does not count as an edit.
            SecurityPolicyManager.getInstance().recordAction(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }

    //数量键盘和代码键盘
    public final void initKeyboards() {
        quantityKeyboard = new KeyboardQuantityUtil(rootView, getActivity(), priceEdit2, entrustLayout);//数量键盘
        final EditText codeEditText = stockQueryView.getmEtCode();//代码输入框
        // Soft input is disabled on the code field before CodeWatcher attaches, so only the custom
        // code keyboard drives it.
        disableSoftInput(codeEditText);
        codeWatcher = new CodeWatcher(rootView, getActivity(), codeEditText);//代码键盘
    }

    //按价格档位设置加减价按钮背景
    public final void setPriceButtonStyle(AppointDW appointDW) {
        // Buy direction uses the red set and every other direction the blue set. The four enum
        // values each map to one pair.
        if (isBuyDirection()) {//红色
            switch (appointDW) {
                case DW01:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
                    break;
                case DW001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
                    break;
                case DW005:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                    break;
                case DW0001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                    break;
            }
        } else {//蓝色
            switch (appointDW) {
                case DW01:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
                    break;
                case DW001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    break;
                case DW005:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    break;
                case DW0001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                    break;
            }
        }
    }

    //需要选择合约编号
    public final boolean isNoContractSelected() {
        // buttonState -2 means a contract number still has to be chosen. -1, checked in
        // isContractInvalid, is a separate state.
        return buttonState == -2;
    }

    //设置递增递减颜色
    public final void setPriceArrowColor() {
        if (isBuyDirection()) {//红色
            // colorLevel 4 and 3 have their own pair. Any other value, including 0, uses the
            // default pair.
            if (colorLevel == 4) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            } else if (colorLevel == 3) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
            } else {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
            }
        } else {//蓝色
            if (colorLevel == 4) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            } else if (colorLevel == 3) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
            } else {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

    public final boolean isContractInvalid() {
        return buttonState == -1;
    }

    //设置按钮显示与输入框可编辑状态
    public final void updateClearButtonVisibility() {
        // Outside first load the price-type button is always hidden at this point. Only the flag
        // check below can show it again.
        if (firstLoad) {
            if (entrustType == 0 || entrustType == 1 || entrustType == 2) {
                codeInput.setEditable(false);
                priceTypeButton.setVisibility(View.VISIBLE);
                if (entrustType == 0 || entrustType == 1) {
                    priceTypeButton.setVisibility(View.VISIBLE);//显示
                    codeInput.setEditable(false);
                }
            } else {
                priceTypeButton.setVisibility(View.GONE);//隐藏
            }
        } else {
            priceTypeButton.setVisibility(View.GONE);//隐藏
        }
        // For these flags, types 4 and 5 show the price-type button and lock the code field
        // regardless of firstLoad, overriding the GONE set above.
        if (FeatureConfig.getFlag() == 8618 || FeatureConfig.getFlag() == 8624
                || FeatureConfig.getFlag() == 8660 || FeatureConfig.getFlag() == 8627
                || FeatureConfig.getFlag() == 8654 || FeatureConfig.getFlag() == 8659) {
            if (entrustType == 5 || entrustType == 4) {
                priceTypeButton.setVisibility(View.VISIBLE);
                codeInput.setEditable(false);
            }
        }
    }

    /**
     * @return boardCode以BJ开头或flagBits第28位为1，并且marketType为1
     */
    public final boolean isBoardPriceMode() {
        // && binds tighter than ||, so this reads (boardCode non-empty and starting with "BJ") or
        // bit 28 of flagBits. The shift binds tighter than &. For example, flagBits = 0x10000000
        // gives 1 and passes even with an empty boardCode. Either way marketType must also be 1.
        if (!TextUtils.isEmpty(boardCode) && boardCode.startsWith("BJ") || (flagBits >> 28 & 1) > 0) {
            if (marketType == 1) {
                return true;
            }
        }
        return false;
    }

    //查询股票信息
    public final void queryStockInfo() {
        // Does nothing unless trade login is active.
        if (!TradeHelper.isTradeLogin()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("1036", stockCode);
        hashMap.put("1206", "0");
        hashMap.put("1277", "1");
        ((MarginCommonEntrustContract.Presenter) presenter).requestStockInfo(hashMap);
    }

    //校验输入后提交
    public final void validateInput() {
        // The empty-price check applies only on first load with the code field visible. Normal and
        // special buys share one branch; financing buy is checked in the else branch.
        if (isNormalBuy() || isSpecialBuy()) {
            if (this.firstLoad && isCodeInputVisible()) {
                if (priceEdit.getText().length() == 0) {//价格
                    showValidationToast(6);
                    return;
                }
            }
        } else {
            if (isFinancingBuy() && this.firstLoad && isCodeInputVisible()) {
                if (priceEdit.getText().length() == 0) {//价格
                    showValidationToast(6);
                    return;
                }
            }
        }
        // While the price field is enabled, a missing code, an empty price, a lone "." or an empty
        // quantity all show message 0. The later code and quantity checks only apply when the
        // price field is disabled.
        if (priceEdit.isEnabled() && (stockCode == null || priceEdit.getText().toString().length() == 0 || priceEdit.getText().toString().equals(".") || priceEdit2.getText().toString().length() == 0)) {
            showValidationToast(0);
        } else if (stockCode == null) {//股票
            showValidationToast(1);
        } else if (branchCode == null) {
            showValidationToast(2);
        } else if (priceEdit2.getText().length() == 0) {//数量
            showValidationToast(4);
        } else if (buttonState == -2 && contractButton.getText().toString().equals("选择合约编号")) {
            showValidationToast(5);
        } else {
            if (FeatureConfig.getFlag() == 8639 && entrustType == 5) {
                // Only the exact strings "0.00", "0" and "0.000" count as zero balance here. The
                // confirm dialog replaces showEntrustConfirm, which then runs only through
                // onRepayDialogConfirm.
                if (balanceView.getText().toString().equals("0.00") || balanceView.getText().toString().equals("0") || balanceView.getText().toString().equals("0.000")) {
                    BaseDialog dialogBuilder = new BaseDialog();
                    dialogBuilder.setTitle(getResources().getString(R.string.warn));
                    dialogBuilder.setContent("该客户没有融资负债和现金负债！无需进行卖券还款！\n是否继续？");
                    dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.confirm), () -> {
                        onRepayDialogConfirm(dialogBuilder);
                    });
                    dialogBuilder.show(getActivity());
                    return;
                }
            }
            showEntrustConfirm();
        }
    }

    //可转债或可转债正股数据请求
    public final void requestConvertibleBond() {
        // Sent only for sell-direction orders on a convertible bond.
        if (isSellDirection() && StockPredicates.isConvertibleBond(this.currentStock)) {
            RequestPacket wrap = Stock3329Vo.getWrap(this.currentStock);
            NioRequest netRequest = new NioRequest(wrap);
            netRequest.setRequestName("3329 可转债或可转债正股数据请求");
            registRequestListener(netRequest);
            sendRequest(netRequest);
        }
    }

    @Override
    public void showQueryResult(Bean12124 bean12124) {
        // The tradable list is re-queried before the empty-result check, so it refreshes even when
        // no rows come back.
        queryTradable(true, true);
        if (bean12124.getDataHolder().getRowCount() == 0) return;
        placeholderText = bean12124.getStr1568();
        // The balance is left untouched while a contract still has to be chosen (buttonState -2).
        // A null value shows "--".
        if (!isNoContractSelected()) {
            balanceView.setText(placeholderText == null ? "--" : placeholderText);
        }
    }

    public final boolean isValidQuantity(int type, String code) {
        // False unless bond quotes are enabled and this is a sell entrust. Only then does
        // StockPredicates decide.
        if (!TradeHelper.isBondQuoteEnabled()) {
            return false;
        } else if (!isSellEntrust()) {
            return false;
        } else {
            return StockPredicates.checkQuantity(type, code);
        }
    }

    public final void requestStockCheck() {
        if (TradeHelper.isBondInfoEnabled()) {
            int type = this.entrustType;
            // Types 3, 4 and 5 never send the bond check. Other types send it only for the four
            // bond kinds tested on levelCode.
            if (type != 4 && type != 5 && type != 3) {
                if (BondTypeChecker.isPublicBond(this.levelCode) ||
                        BondTypeChecker.isPrivateBond(this.levelCode) ||
                        BondTypeChecker.isCorporateBond(this.levelCode) ||
                        BondTypeChecker.isTreasuryBond(this.levelCode)) {
                    String code = this.stockCode;
                    String fullCode;
                    // With no marketPrefix, the full code is built from the code and
                    // clientAccount. Otherwise the prefix is prepended directly.
                    if (TextUtils.isEmpty(this.marketPrefix)) {
                        fullCode = Functions.buildMarketCode(code, this.clientAccount);
                    } else {
                        fullCode = this.marketPrefix + code;
                    }
                    RequestPacket[] requestPacketArr = new RequestPacket[1];
                    requestPacketArr[0] = new RequestPacket(3344);
                    requestPacketArr[0].putString(fullCode);
                    requestPacketArr[0].putInt(63);
                    NioRequest netRequest = new NioRequest(requestPacketArr);
                    registRequestListener(netRequest);
                    sendRequest(netRequest, false);
                }
            }
        }
    }

    //净价委托
    public final boolean isNetPriceOrder() {
        // Needs both a buy entrust and the net-price type.
        return isBuyEntrust() && isNetPriceType();
    }

    public final void requestQuote() {
        boolean enabled = true;
        // Quotes are requested only for buy or sell entrusts on a bond market type with bond
        // quotes enabled, and never when stockCode is null.
        if (!isBuyEntrust() && !isSellEntrust()) {
            enabled = false;
        }
        if (!StockPredicates.isBondMarketType(this.marketType) || !TradeHelper.isBondQuoteEnabled() || !enabled) {
            return;
        }
        String code = this.stockCode;
        if (code != null) {
            RequestPacket[] requestPacketArr = new RequestPacket[1];
            code = TextUtils.isEmpty(this.marketPrefix) ? Functions.buildMarketCode(code, this.clientAccount) : this.marketPrefix + code;
            requestPacketArr[0] = BondRequestFactory.createRequest(code, 3071L);
            NioRequest netRequest = new NioRequest(requestPacketArr);
            registRequestListener(netRequest);
            sendRequest(netRequest, false);
        }
    }

    //可见
    public final boolean isCodeInputVisible() {
        // Only VISIBLE counts. INVISIBLE and GONE both return false.
        if (codeInput.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    //查询股东卡
    public void queryHolding() {
        // Returns silently when not logged in or when the code, branch or account rule fails, so
        // no holding request goes out.
        if (!TradeHelper.isTradeLogin()) {
            return;
        }
        if (this.stockCode == null || this.stockCode.length() != 6 || this.branchCode == null || this.clientAccount == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("1021", this.clientAccount);
        hashMap.put("1036", this.stockCode);
        hashMap.put("1026", "1");
        hashMap.put("9006", "");
        hashMap.put("2315", "");
        ((MarginCommonEntrustContract.Presenter) presenter).requestHolding(hashMap);
    }

    @Override
    public void onBeanResult(Bean12124 bean12124) {
        handleEntrustResult(bean12124);
    }

    //判断净价
    public final boolean isNetPriceType() {
        // Exact string match, so any other label means not the net-price type.
        return TextUtils.equals(priceTypeName, "净价");
    }

    public void submitOrder() {
        if (!TradeHelper.isTradeLogin()) {
            return;
        }
        if (this.firstLoad && !FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
            return;
        }
        // Cleared before the code and account checks, so the heartbeat stops re-calling this even
        // when the request is abandoned below.
        this.heartbeatThread.priceRefreshEnabled = false;
        // Requests need a six-character code plus branch and account. Anything else returns
        // without a request.
        if (this.stockCode == null || this.stockCode.length() != 6 || this.branchCode == null || this.clientAccount == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (this.entrustType == 0) {
            String priceText = priceEdit.getText().toString();
            String price = "";
            String priceType = null;
            if (FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
                // accountIndex must be a valid index into the returned array, and the entry must
                // be non-null for equals to run.
                priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                // The price is sent only when no price type is configured or the order is one of
                // the buy kinds. Otherwise field 1041 stays "" and only 1213 carries the price
                // type.
                if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                    price = priceText;
                }
            } else {
                price = priceText;
            }
            hashMap.put("1552", "1");
            hashMap.put("1021", this.clientAccount);
            hashMap.put("1019", this.branchCode);
            hashMap.put("1003", this.marketCode == null ? "0" : this.marketCode);
            hashMap.put("1036", this.stockCode);
            hashMap.put("1041", price);
            hashMap.put("1078", "0");
            hashMap.put("1247", "0");
            if (priceType != null) {
                hashMap.put("1213", priceType);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        } else if (this.entrustType == 1) {
            // The tablet path sends price and price type with account 1021. The other path sends
            // neither and adds 1206/1277 instead.
            if (DeviceUtils.isTabletMode()) {
                String priceText = priceEdit.getText().toString();
                String price = "";
                String priceType = null;
                if (FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
                    priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                    if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                        price = priceText;
                    }
                } else {
                    price = priceText;
                }
                hashMap.put("1552", "1");
                hashMap.put("1021", this.clientAccount);
                hashMap.put("1019", this.branchCode);
                hashMap.put("1036", this.stockCode);
                hashMap.put("1041", price);
                hashMap.put("1026", "40");
                if (priceType != null) {
                    hashMap.put("1213", priceType);
                }
            } else {
                hashMap.put("1552", "1");
                hashMap.put("1019", this.branchCode);
                hashMap.put("1036", this.stockCode);
                hashMap.put("1206", "0");
                hashMap.put("1277", "1");
                hashMap.put("1026", "2");
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        } else if (this.entrustType == 2 || this.entrustType == 3) {
            String priceText = priceEdit.getText().toString();
            String price = "";
            String contractNo = null;
            if (this.hasMarketPrice) {
                contractNo = "2";
            }
            // Flag 8650 with type 3 overrides the hasMarketPrice default, using pendingContractNo
            // when it is non-empty and "2" otherwise.
            if (FeatureConfig.getFlag() == 8650 && this.entrustType == 3) {
                contractNo = !TextUtils.isEmpty(this.pendingContractNo) ? this.pendingContractNo : "2";
            }
            String priceType = null;
            if (FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
                priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                    price = priceText;
                }
            } else {
                price = priceText;
            }
            hashMap.put("1552", "1");
            hashMap.put("1021", this.clientAccount);
            hashMap.put("1019", this.branchCode);
            hashMap.put("1036", this.stockCode);
            hashMap.put("1041", price);
            // Field 1026 follows entrustType: 2 sends "1" and 3 sends "2". Types 5 and 4 send "3"
            // and "4", and type 1 sends "40" on tablets and "2" otherwise.
            if (this.entrustType == 2) {
                hashMap.put("1026", "1");
            } else if (this.entrustType == 3) {
                hashMap.put("1026", "2");
            }
            if (contractNo != null) {
                hashMap.put("6207", contractNo);
            }
            if (priceType != null) {
                hashMap.put("1213", priceType);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        } else if (this.entrustType == 4 || this.entrustType == 5) {
            String priceText = priceEdit.getText().toString();
            String price = "";
            String contractNo = null;
            // For types 4 and 5, flag 8650 with type 4 takes precedence over hasMarketPrice. An
            // empty pendingContractNo falls back to "2".
            if (FeatureConfig.getFlag() == 8650 && this.entrustType == 4) {
                contractNo = !TextUtils.isEmpty(this.pendingContractNo) ? this.pendingContractNo : "2";
            } else if (this.hasMarketPrice) {
                contractNo = "2";
            }
            String priceType = null;
            // Unlike types 0 to 3, the price type here depends on flag 8647, not on
            // isMarketPriceCountSupported.
            if (FeatureConfig.getFlag() == 8647 && isCodeInputVisible()) {
                priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                    price = priceText;
                }
            } else {
                price = priceText;
            }
            hashMap.put("1552", "1");
            hashMap.put("1021", this.clientAccount);
            hashMap.put("1019", this.branchCode);
            hashMap.put("1036", this.stockCode);
            hashMap.put("1041", price);
            if (this.entrustType == 5) {
                hashMap.put("1026", "3");
            } else if (this.entrustType == 4) {
                hashMap.put("1026", "4");
            }
            if (contractNo != null) {
                hashMap.put("6207", contractNo);
            }
            if (priceType != null) {
                hashMap.put("1213", priceType);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        }
    }

    @Override
    public void onTimeout(Result2 result2) {
        queryHolding();
        // queryHolding always runs on timeout. Stock info is re-queried only for status 3 under
        // flag 8628 on type 3, when no preset code exists and the preset has not been handled.
        if (result2.getStatus() == 3 && FeatureConfig.getFlag() == 8628 && entrustType == 3 && TextUtils.isEmpty(presetCode) && !presetHandled) {
            queryStockInfo();
        }
    }

    public final boolean isSpecialMode() {
        // True only when modeFlag is exactly "1". Null or any other value gives false.
        return TextUtils.equals(modeFlag, "1");
    }

    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }

    //价格刷新心跳线程
    public class PriceHeartThread extends Thread {
        public boolean priceRefreshEnabled = false;
        public boolean refreshEnabled = false;
        public int tickCount = 0;
        public int refreshCounter = 0;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Each pass sleeps 500 ms, so a counter value n is reached about n × 500 ms after it
            // was last set to 0. The loop runs until isStopped reports the fragment stopped; an
            // interrupt does not end it.
            while (!isStopped(MarginGeneralEntrust.this)) {
                if (this.priceRefreshEnabled) {
                    // Fires only on the pass where tickCount is exactly 1, about 500 ms after a
                    // reset to 0. submitOrder clears priceRefreshEnabled itself, so one reset
                    // gives one call.
                    if (this.tickCount == 1) {
                        submitOrder();
                    }
                }
                if (this.refreshEnabled) {
                    // Fires only when refreshCounter equals 10, about 5 s (10 × 500 ms) after a
                    // reset to 0, then not again until the next reset.
                    if (this.refreshCounter == 10) {
                        refreshQuote(false);
                    }
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.tickCount++;
                this.refreshCounter++;
            }
        }
    }
}
