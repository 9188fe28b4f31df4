/*
 * Runs a block-trade order entry screen with eight order types held in entrustType: 0, 2, 4 and 6
 * are buys, and 1, 3, 5 and 7 are sells. init wires the views, reads the type from the intent and
 * lists the account's holdings. Picking a stock sends a stock-info request, and its reply fills
 * the price and resolves the shareholder account. Price edits then lead to an availability query,
 * and that reply starts a unit query, which sets the "可买"/"可卖" label. Confirming validates the
 * form, shows a summary dialog and submits through sendEntrust. Each reply reaches handleResponse,
 * which picks its branch by comparing the request object with the request fields stored on the
 * activity.
 */
package com.android.dazhihui.ui.delegate.screen.blockTrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.service.error.RequestResult;
import app.core.base.service.request.trade.TradeCall;
import app.net.TradeConstants;
import app.core.base.trade.broker.config.TradeDataStore;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.cancel.StockSelectEvent;
import com.android.dazhihui.ui.delegate.screen.margin.HoldingListAdapter;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.util.ChartUtils;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.PrefsHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

public class BlockTradeEntrust extends DelegateBaseActivity implements DzhHeader.HeaderButtonListener, DzhHeader.HeaderCallback, TradeStockFuzzyQueryView.StockQueryListener, View.OnClickListener {
    public EditText contactNameEdit;
    public TextView phoneLabel;
    public EditText phoneEdit;
    public TextView availableFundsView;
    public Button confirmButton;
    /**
     * Comes from the "type" extra. Types 2, 3, 6 and 7 reuse the contact-name and phone boxes for
     * the counterparty seat and the agreed number; the other types use them for a contact name and
     * an 11-digit phone.
     */
    public int entrustType;
    public String titleName;
    /**
     * Set by initByType to a value from "113" to "120", one per order type, and sent under 1026
     * when sendEntrust builds the order from the form.
     */
    public String entrustBsCode;
    /**
     * Plain six-character code without a market prefix, or null when no stock is chosen. Most
     * request builders and confirmEntrust check it for null and length 6 before doing anything.
     */
    public String stockCode;
    /**
     * First two characters of the code chosen in the query view, for example "SH" from "SH600000".
     * Sent under 1003 with the stock-info request, and checked against "SH"/"SZ" for transfer
     * data.
     */
    public String marketPrefix;
    /**
     * Type reported by the query item, and -1 after resetStockInfo. Only the value 12, together
     * with an SH or SZ prefix, turns on the transfer start-date request and the extra dialog row.
     */
    public int stockType;
    /**
     * Maximum buyable or sellable quantity as text from the last availability reply, or null
     * before any reply. It feeds the keyboard limit, the availability label and the over-limit
     * warning in confirmEntrust.
     */
    public String maxAvailable;
    public String confirmTitle;
    public KeyboardQuantityUtil keyboardUtil;
    public View tradeEntrustLayout;
    public View rootLayout;
    /**
     * Text color per row of holdingRows, added in the same order as the rows so that the adapter
     * can pair them by index.
     */
    public Vector<Integer> holdingColors;
    /**
     * Display values per holding, one entry for each id in holdingFields. They are sorted in
     * descending order by the 1065 column, the same value that holdingKeys is sorted by, so a
     * clicked row index finds its key entry.
     */
    public Vector<String[]> holdingRows;
    /**
     * Per holding, the values of holdingKeyFields: index 0 is the code used on click, 1 the sort
     * value and 3 the market value passed to getMarketPrefix.
     */
    public Vector<String[]> holdingKeys;
    public HoldingListAdapter holdingAdapter;
    public TextView firstLayOutView;
    public TextView secondLayOutView;
    public TextView thirdLayOutView;
    public TextView fourthLayOutView;
    public RecyclerView rv_List;
    public ImageView nothingImage;
    public TableRow reductionWarpRow;
    public DropDownEditTextView reductionSelectView;
    /**
     * Quote request for the 3329 packet, sent only for type-12 SH/SZ stocks when transfer info is
     * enabled. Its reply supplies transferStartDate.
     */
    public NioRequest stockInfoRequest3329;
    /**
     * Created and started once in initData. The price watcher and resetStockInfo write its fields,
     * so both need initData to have run.
     */
    public PriceHeartThread priceThread;
    public DzhHeader header;
    public TextView codeLabel;
    public TradeStockFuzzyQueryView stockQueryView;
    public TextView priceLabel;
    /**
     * Unlike the other requests, this one is sent straight through NetworkManager with this
     * activity as its response listener, not through sendTradeRequest.
     */
    public TradeRequest fundsRequest;
    public EditText priceEdit;
    public ImageView priceUpImage;
    public String marketType;
    public ImageView priceDownImage;
    public String accountType;
    public CustomTextView limitDownView;
    public String shareholderAccount;
    public CustomTextView limitUpView;
    /**
     * Decimal places from the stock-info reply header. 3 gives 0.001 price steps and the finer
     * arrow drawables, 2 gives 0.01 steps, and 0 after a reset makes the down arrow write "0".
     */
    public int priceDecimals;
    public CustomTextView availableView;
    public TextView quantityLabel;
    public String limitUpPrice;
    public EditText quantityEdit;
    public String limitDownPrice;
    public TextView contactNameLabel;
    /**
     * Eight titles shown in pairs across the four column headers, so index 0 pairs with 1, 2 with
     * 3, and so on. Server headers may replace them in initData.
     */
    public String[] headerTitles = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    /**
     * Field ids read for each display column, in the same order as headerTitles. When the store
     * holds server headers, initData replaces both arrays together.
     */
    public String[] holdingFields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    public String[] holdingKeyFields = {"1036", "1065", "1019", "1021"};
    public boolean specialBroker = false;
    public String transferStartDate = "--";
    /**
     * True from a reset until the stock-info reply has been handled. While it is true, each price
     * edit queries availability at once instead of waiting for the price thread.
     */
    public boolean waitingStockInfo = true;
    /**
     * Read by PriceHeartThread on every loop pass. Marking it volatile lets the thread see
     * onDestroy's write without other synchronization.
     */
    public volatile boolean priceThreadStopped = true;
    /**
     * handleResponse matches replies against these six fields by identity. Sending a new request
     * of one kind replaces the field, so a late reply to the older request matches no branch and
     * is ignored here.
     */
    public TradeRequest availableRequest = null;
    public TradeRequest unitRequest = null;
    public TradeRequest reservedRequest = null;
    public TradeRequest contactRequest = null;
    public TradeRequest holdingRequest = null;
    public TradeRequest stockInfoRequest = null;
    /**
     * Unit text from the 22028 reply, for example "张" or "手", appended to the availability label;
     * it stays empty when the reply has no such field.
     */
    public String quantityUnit = "";

    /**
     * Timeout callback passed to TradeCall in sendEntrust. The order may have reached the server,
     * so the text sends the user to the order query instead of suggesting a retry.
     */
    private void onEntrustTimeout(RequestResult result) {
        promptOnUiThread("请求超时，请查看委托查询，确认是否成功提交 。");
    }

    /**
     * Confirm action of the 1208 prompt dialog. It passes back the map that sendEntrust stored as
     * extra data, which makes sendEntrust take its second-pass branch instead of rebuilding the
     * order from the form.
     */
    private void resubmitEntrust(EntrustBean entrustBean) {
        sendEntrust((HashMap) entrustBean.getExtraData());
    }

    /**
     * Runs after the success message is acknowledged. The list and adapter are emptied first, so
     * old holdings do not stay on screen while the new holdings request is pending.
     */
    private void refreshAfterEntrust() {
        this.holdingColors.removeAllElements();
        this.holdingRows.removeAllElements();
        this.holdingKeys.removeAllElements();
        this.holdingAdapter.setData(this.holdingRows, this.holdingColors);
        requestHoldings(true, true);
        if (FeatureConfig.isReductionTypeEnabled()) {
            requestAvailableFunds();
        }
    }

    /**
     * Click handler for the holdings list. Only entries whose key code has exactly six characters
     * are used; resetStockInfo clears the old stock before the query view receives the new code,
     * the name from display column 0, and the cursor at the end.
     */
    private void onHoldingItemClick(AdapterView adapterView, View view, int position, long id) {
        String code = this.holdingKeys.get(position)[0];
        if (code != null && code.length() == 6) {
            resetStockInfo();
            // holdingKeys column 3 holds the 1021 value of the holding, which getMarketPrefix
            // turns into the two-letter prefix later sent with the stock-info request.
            this.marketPrefix = TradeHelper.getMarketPrefix(Functions.toInt(this.holdingKeys.get(position)[3]));
            if (!this.specialBroker) {
                this.stockQueryView.clearCode();
            }
            this.stockQueryView.clearCode();
            this.stockQueryView.setStockCode(code);
            this.stockQueryView.setHoldingStockName(Functions.nullToEmpty(this.holdingRows.get(position)[0]));
            this.stockQueryView.setEtSelection(code.length());
        }
    }

    /**
     * Skips the prompt when isStateEnable reports false, so a callback that arrives late does not
     * try to show a prompt on a screen in the wrong state.
     */
    private void showPromptIfEnabled(String message) {
        if (isStateEnable()) {
            promptTrade(message);
        }
    }

    /**
     * Error callback from sendEntrust; the message shown is the 21009 field of the failed result.
     */
    private void onEntrustError(RequestResult result) {
        promptTrade(result.getDataHolder().getString("21009"));
    }

    /**
     * Hands the prompt to runOnUiThread, so callers need not already be on the main thread.
     */
    public final void promptOnUiThread(String message) {
        runOnUiThread(() -> showPromptIfEnabled(message));
    }

    /**
     * Must run after findViews and initByType. The price watcher touches priceThread only once
     * waitingStockInfo is false, which first happens in a stock-info reply, and by then initData
     * has created the thread.
     */
    public final void initListeners() {
        this.priceDownImage.setOnClickListener(this);
        this.priceUpImage.setOnClickListener(this);
        this.stockQueryView.setTradeStockFuzzyQueryListener(this);
        this.limitUpView.setOnClickListener(this);
        this.limitDownView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // handleResponse fills the price while this flag is still true, so that first
                // automatic fill requests availability here straight away, without the debounce.
                if (BlockTradeEntrust.this.waitingStockInfo) {
                    BlockTradeEntrust.this.requestAvailable();
                    return;
                }
                // For buy types the available quantity depends on the price, so each edit restarts
                // the thread's count. For example, edits at 0 ms and 800 ms give one request about
                // two seconds after the 800 ms edit, when tickCount reaches 4.
                if (BlockTradeEntrust.this.isBuyType()) {
                    BlockTradeEntrust.this.priceThread.tickCount = 0;
                    BlockTradeEntrust.this.priceThread.refreshPending = true;
                    // requestAvailable refuses buy queries with an empty price, so the label is
                    // set back to its placeholder here instead of keeping a stale number.
                    if (TextUtils.isEmpty(BlockTradeEntrust.this.priceEdit.getText().toString())) {
                        BlockTradeEntrust.this.availableView.setText("可买 --");
                    }
                }
            }
        });
        // Consuming the touch by returning true stops the EditText's default touch handling, which
        // would raise the system keyboard. Only the quantity keyboard from KeyboardQuantityUtil
        // appears.
        this.quantityEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BlockTradeEntrust.this.keyboardUtil.show();
                BlockTradeEntrust.this.quantityEdit.requestFocus();
                return true;
            }
        });
        // Keeps the custom keyboard in step with focus, so moving to another field hides it.
        this.quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    BlockTradeEntrust.this.keyboardUtil.show();
                } else {
                    BlockTradeEntrust.this.keyboardUtil.hide();
                }
            }
        });
    }

    /**
     * Callback from the stock query view for typed code text; the security policy manager is told
     * about the edit only when the feature is on and the text is not empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence) {
        if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(charSequence.toString())) {
            SecurityPolicyManager.getInstance().handleAction(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }

    /**
     * Sets up the reduction-type row first, then labels, the order code, the dialog title and
     * input filters for the given type. Types 2 and 3 get one grey, fixed option; 6 and 7 get both
     * options; other types leave the row as laid out. The types that prefill a saved contact also
     * install the name filters.
     */
    public final void initByType(int type) {
        if (FeatureConfig.isReductionTypeEnabled()) {
            int i = this.entrustType;
            if (i != 2 && i != 3) {
                if (i == 6 || i == 7) {
                    this.reductionWarpRow.setVisibility(View.VISIBLE);
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("0 非特定减持");
                    arrayList.add("1 特定减持");
                    this.reductionSelectView.setEditable(false);
                    this.reductionSelectView.setData(arrayList, 0, false);
                }
            } else {
                this.reductionWarpRow.setVisibility(View.VISIBLE);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("0 非特定减持");
                this.reductionSelectView.setEditable(false);
                this.reductionSelectView.getEditText().setTextColor(Color.GRAY);
                this.reductionSelectView.setData(arrayList, 0, false);
            }
        }
        switch (type) {
            case 0:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                this.confirmButton.setText("买入");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                this.priceLabel.setText("买入价");
                this.entrustBsCode = "113";
                // Fills the contact name and phone from preferences, or asks the server for them
                // when nothing is saved.
                loadLastContactInfo();
                this.confirmTitle = "意向买入确认";
                // The 11-character cap matches the exact-length check that confirmEntrust applies
                // to the phone for these types.
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setNameInputFilters(this.contactNameEdit);
                break;
            case 1:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                this.confirmButton.setText("卖出");
                this.quantityLabel.setText("卖出数量");
                this.quantityEdit.setHint("请输入卖出数量");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                this.priceLabel.setText("卖出价");
                this.entrustBsCode = "114";
                this.availableView.setText("可卖 --");
                loadLastContactInfo();
                this.confirmTitle = "意向卖出确认";
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setNameInputFilters(this.contactNameEdit);
                break;
            case 2:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                this.confirmButton.setText("买入");
                this.priceLabel.setText("买入价");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                this.entrustBsCode = "117";
                this.confirmTitle = "成交买入确认";
                this.contactNameLabel.setText("对方席位");
                this.contactNameEdit.setHint("请输入对方席位");
                // The seat field takes digits only.
                this.contactNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Seat codes are capped at six characters and agreed numbers at eight. These
                // fields skip setNameInputFilters, so they have no byte-length watcher.
                this.contactNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                this.phoneLabel.setText("约定号码");
                this.phoneEdit.setHint("请输入约定号码");
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case 3:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                this.confirmButton.setText("卖出");
                this.priceLabel.setText("卖出价");
                this.quantityLabel.setText("卖出数量");
                this.quantityEdit.setHint("请输入卖出数量");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                this.entrustBsCode = "118";
                this.confirmTitle = "成交卖出确认";
                this.availableView.setText("可卖 --");
                this.contactNameLabel.setText("对方席位");
                this.contactNameEdit.setHint("请输入对方席位");
                this.contactNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.contactNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                this.phoneLabel.setText("约定号码");
                this.phoneEdit.setHint("请输入约定号码");
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case 4:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                this.confirmButton.setText("买入");
                this.priceLabel.setText("买入价");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                this.entrustBsCode = "115";
                loadLastContactInfo();
                this.confirmTitle = "定价买入确认";
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setNameInputFilters(this.contactNameEdit);
                break;
            case 5:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                this.confirmButton.setText("卖出");
                this.priceLabel.setText("卖出价");
                this.quantityLabel.setText("卖出数量");
                this.quantityEdit.setHint("请输入卖出数量");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                this.entrustBsCode = "116";
                this.availableView.setText("可卖 --");
                loadLastContactInfo();
                this.confirmTitle = "定价卖出确认";
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setNameInputFilters(this.contactNameEdit);
                break;
            case 6:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                this.confirmButton.setText("买入");
                this.priceLabel.setText("买入价");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                this.entrustBsCode = "119";
                this.confirmTitle = "配对买入确认";
                this.contactNameLabel.setText("对方席位");
                this.contactNameEdit.setHint("请输入对方席位");
                this.contactNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.contactNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                this.phoneLabel.setText("约定号码");
                this.phoneEdit.setHint("请输入约定号码");
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case 7:
                this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                this.confirmButton.setText("卖出");
                this.priceLabel.setText("卖出价");
                this.quantityLabel.setText("卖出数量");
                this.quantityEdit.setHint("请输入卖出数量");
                this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                this.entrustBsCode = "120";
                this.confirmTitle = "配对卖出确认";
                this.availableView.setText("可卖 --");
                this.contactNameLabel.setText("对方席位");
                this.contactNameEdit.setHint("请输入对方席位");
                this.contactNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.contactNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                this.phoneLabel.setText("约定号码");
                this.phoneEdit.setHint("请输入约定号码");
                this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            default:
                break;
        }
    }

    /**
     * Builds a 3329 quote packet for the full prefixed code and sends it through the NIO channel.
     * Its reply is decoded in the last branch of handleResponse.
     */
    public final void requestTransferInfo(String code) {
        RequestPacket structRequest = new RequestPacket(3329);
        structRequest.setCode(code);
        structRequest.setFieldMask(8523005383L);
        structRequest.setDescription("3329 可转债盘口请求");
        this.stockInfoRequest3329 = new NioRequest(structRequest);
        this.stockInfoRequest3329.setDescription("3329 可转债或可转债正股数据请求");
        registRequestListener(this.stockInfoRequest3329);
        sendRequest(this.stockInfoRequest3329);
    }

    /**
     * Queries the quantity unit for the current stock with packet 22028. It is sent after every
     * availability reply and needs a login, a six-character code and a known account and account
     * type. Nothing is sent when any of these is missing, and the label then keeps its previous
     * text.
     */
    public void requestQuantityUnit() {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        String code = this.stockCode;
        if (code != null && code.length() == 6 && this.shareholderAccount != null && this.accountType != null) {
            TradePacket packet = TradeHelper.createPacket("22028").put("1021", this.accountType).put("1036", this.stockCode).put("1026", "1").put("2315", "");
            RequestPacket[] requestPackets = {new RequestPacket(packet.getBuffer())};
            this.unitRequest = new TradeRequest(requestPackets);
            registRequestListener(this.unitRequest);
            sendTradeRequest(this.unitRequest, false);
        }
    }

    /**
     * Success callback of sendEntrust. A non-null 1208 string means the server wants a second
     * confirmation, so nothing is saved or reset and the dialog can resend the same parameters.
     * Otherwise the contract number (1042) is shown and the form's contact data is saved or
     * cleared.
     */
    public final void onEntrustResult(EntrustBean entrustBean) {
        String str1208 = entrustBean.getStr1208();
        if (str1208 != null) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitleText("提示信息");
            baseDialog.setContentText(str1208);
            baseDialog.setConfirmButton(getString(R.string.confirm), () -> resubmitEntrust(entrustBean));
            baseDialog.setCancelButton(getString(R.string.cancel), null);
            baseDialog.setCancelable(false);
            baseDialog.showDialog(this);
            return;
        }
        showMessageWithAction("委托请求提交成功。合同号为：" + entrustBean.getStr1042(), () -> refreshAfterEntrust());
        int i = this.entrustType;
        if (i != 2 && i != 3 && i != 6 && i != 7) {
            // Saved as "name,phone" under a key that includes the current account;
            // loadLastContactInfo splits on the comma to read it back.
            PrefsHelper.getInstance(this).putString("lasttradeinfo" + TradeConstants.currentAccount, this.contactNameEdit.getText().toString() + "," + this.phoneEdit.getText().toString());
        } else {
            // Seat and agreed number apply to one trade only, so they are cleared instead of
            // saved.
            this.contactNameEdit.setText("");
            this.phoneEdit.setText("");
        }
        // Resetting the query view clears the chosen stock for the next order.
        this.stockQueryView.reset();
    }

    /**
     * Asks for the available funds with either a trade or a credit login. The function id depends
     * on accountMode, and the reply is shown in availableFundsView, with the amount colored.
     */
    public final void requestAvailableFunds() {
        if (!TradeHelper.isTradeLoggedIn() && !TradeHelper.isCreditLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket(TradeHelper.accountMode == 1 ? "12132" : "11104").put("1028", "0").put("1234", "1");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getBuffer())};
        this.fundsRequest = new TradeRequest(requestPackets);
        this.fundsRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(this.fundsRequest);
    }

    /**
     * Queries the maximum quantity for the current stock. It is called from the UI thread, from
     * the price watcher and from PriceHeartThread. Nothing is sent without a six-character code
     * and a resolved account, or for a buy type with an empty price.
     */
    public final void requestAvailable() {
        String code = this.stockCode;
        if (code != null && code.length() == 6 && this.shareholderAccount != null && (!TextUtils.isEmpty(this.priceEdit.getText().toString()) || !isBuyType())) {
            TradePacket packet;
            // Sell types without the reduction feature use the holdings query filtered to this
            // account and code, and the reply is read from 1061. All other cases use 12124 with
            // the typed price, and the reply is read from 1462.
            if (!isBuyType() && !FeatureConfig.isReductionTypeEnabled()) {
                packet = TradeHelper.createPacket(TradeHelper.accountMode == 1 ? "12130" : "11146").put("1019", this.shareholderAccount).put("1036", this.stockCode).put("1206", "0").put("1277", "1");
            } else {
                packet = TradeHelper.createPacket("12124").put("1021", this.accountType).put("1019", this.shareholderAccount).put("1036", this.stockCode).put("1041", this.priceEdit.getText().toString()).put("1221", "").put("1028", "");
                if (FeatureConfig.isReductionTypeEnabled()) {
                    // Maps the order type to a 1026 value from 90 to 97. For example, type 3 sends
                    // 1026=95, and because it is a seat type it also sends 2477 with the position
                    // chosen in the reduction selector.
                    switch (this.entrustType) {
                        case 0:
                            packet.put("1026", String.valueOf(90));
                            break;
                        case 1:
                            packet.put("1026", String.valueOf(91));
                            break;
                        case 2:
                            packet.put("1026", String.valueOf(94));
                            break;
                        case 3:
                            packet.put("1026", String.valueOf(95));
                            break;
                        case 4:
                            packet.put("1026", String.valueOf(92));
                            break;
                        case 5:
                            packet.put("1026", String.valueOf(93));
                            break;
                        case 6:
                            packet.put("1026", String.valueOf(96));
                            break;
                        case 7:
                            packet.put("1026", String.valueOf(97));
                            break;
                        default:
                            break;
                    }
                    int i = this.entrustType;
                    if (i == 2 || i == 3 || i == 6 || i == 7) {
                        packet.put("2477", "" + this.reductionSelectView.getRealPosition());
                    }
                } else {
                    // Without the reduction feature every 12124 query uses 1026=85, whatever the
                    // type.
                    packet.put("1026", "85");
                }
            }
            RequestPacket[] requestPackets = {new RequestPacket(packet.getBuffer())};
            this.availableRequest = new TradeRequest(requestPackets);
            registRequestListener(this.availableRequest);
            sendTradeRequest(this.availableRequest, false);
        }
    }

    /**
     * Looks up every view used later, so it has to run before readExtras, initListeners, initData
     * and initKeyboard, all of which use these fields.
     */
    public final void findViews() {
        this.rootLayout = findViewById(R.id.rl_block_entrust);
        this.tradeEntrustLayout = findViewById(R.id.ll_trade_entrust);
        this.header = (DzhHeader) findViewById(R.id.dzh_header);
        this.codeLabel = (TextView) findViewById(R.id.tv_code);
        this.stockQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.tradestock_fuzzyquery);
        this.stockQueryView.setEtFrame(R.color.transparent);
        this.priceLabel = (TextView) findViewById(R.id.tv_price);
        this.priceEdit = (EditText) findViewById(R.id.et_price);
        this.priceUpImage = (ImageView) findViewById(R.id.img_price_up);
        this.priceDownImage = (ImageView) findViewById(R.id.img_price_down);
        this.limitDownView = (CustomTextView) findViewById(R.id.tv_suddenStop);
        this.limitUpView = (CustomTextView) findViewById(R.id.tv_suddenRise);
        this.availableView = (CustomTextView) findViewById(R.id.tv_can);
        this.quantityLabel = (TextView) findViewById(R.id.tv_num);
        this.quantityEdit = (EditText) findViewById(R.id.et_num);
        this.contactNameLabel = (TextView) findViewById(R.id.tv_contactName);
        this.contactNameEdit = (EditText) findViewById(R.id.et_contactName);
        // Swallow the Enter key
        this.contactNameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down event of Enter is consumed, which keeps a line break out of
                // the single-line name; every other key falls through.
                return keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        this.phoneLabel = (TextView) findViewById(R.id.tv_phone);
        this.phoneEdit = (EditText) findViewById(R.id.et_phone);
        // The reduction row and selector are looked up under rootLayout instead of the activity
        // window.
        this.reductionWarpRow = (TableRow) this.rootLayout.findViewById(R.id.table_row_reduction_type);
        this.reductionSelectView = (DropDownEditTextView) this.rootLayout.findViewById(R.id.reduction_type);
        // For the seat types the selected reduction position is sent as 2477, so changing it
        // requires a fresh availability query; other types ignore the change.
        this.reductionSelectView.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                int type = BlockTradeEntrust.this.entrustType;
                if (type == 2 || type == 3 || type == 6 || type == 7) {
                    BlockTradeEntrust.this.requestAvailable();
                }
            }
        });
        this.availableFundsView = (TextView) findViewById(R.id.availableFunds);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.firstLayOutView = (TextView) findViewById(R.id.tv_1);
        this.secondLayOutView = (TextView) findViewById(R.id.tv_2);
        this.thirdLayOutView = (TextView) findViewById(R.id.tv_3);
        this.fourthLayOutView = (TextView) findViewById(R.id.tv_4);
        this.nothingImage = (ImageView) this.rootLayout.findViewById(R.id.img_nothing);
        this.rv_List = (RecyclerView) findViewById(R.id.rvCc);
    }

    /**
     * With null, builds the order map from the form. With a non-null map, treats it as a
     * resubmission after the 1208 prompt. It returns at once without a trade login. The map is
     * also attached as extra data, so onEntrustResult can pass it back to resubmitEntrust.
     */
    public void sendEntrust(HashMap<String, String> map) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (map == null) {
            params.put("1026", this.entrustBsCode);
            params.put("1021", this.accountType);
            params.put("1019", this.shareholderAccount);
            params.put("1036", this.stockCode);
            params.put("1041", this.priceEdit.getText().toString());
            params.put("1040", this.quantityEdit.getText().toString());
            int i = this.entrustType;
            // Types 0, 1, 4 and 5 send the contact name (2325) and phone (1024). The seat types
            // send the seat (1059), an empty 2324 and the agreed number (1347), plus 2477 when the
            // reduction feature is on.
            if (i != 2 && i != 3 && i != 6 && i != 7) {
                params.put("2325", this.contactNameEdit.getText().toString());
                params.put("1024", this.phoneEdit.getText().toString());
            } else {
                params.put("1059", this.contactNameEdit.getText().toString());
                params.put("2324", "");
                params.put("1347", this.phoneEdit.getText().toString());
                int i2 = this.entrustType;
                if ((i2 == 2 || i2 == 3 || i2 == 6 || i2 == 7) && FeatureConfig.isReductionTypeEnabled()) {
                    params.put("2477", "" + this.reductionSelectView.getRealPosition());
                }
            }
            int i3 = this.entrustType;
            // First submission of a buy type: 1396=1 and 1515=0.
            if (i3 == 0 || i3 == 2 || i3 == 4 || i3 == 6) {
                params.put("1396", "1");
                params.put("1515", "0");
            }
            map = params;
        } else {
            int i = this.entrustType;
            // On resubmission a buy type flips the flags in the same map to 1396=0 and 1515=1. For
            // example, a type-0 order first goes out with 1/0, and after the user confirms the
            // 1208 prompt it goes out again with 0/1. A sell type copies the map into a new one
            // unchanged.
            if (i == 0 || i == 2 || i == 4 || i == 6) {
                map.put("1396", "0");
                map.put("1515", "1");
            } else {
                params.putAll(map);
                map = params;
            }
        }
        // Function 22152 with a loading indicator, no cancel and no automatic retry; results come
        // back through the four callbacks in the order success, error, timeout and a fourth slot
        // passed as null.
        collect(new TradeCall.Builder<EntrustBean>().setOwner(this).setShowLoading(true).setCancelable(false).setRetry(false).setResultType(EntrustBean.class).setParams(map).setFunctionId(22152)
                .setExtraData(map).setCallbacks(bean -> onEntrustResult(bean), result -> onEntrustError(result), result -> onEntrustTimeout(result), null).build());
    }

    /**
     * Applies broker-specific titles, fills the column headers, starts the price thread and
     * creates the holdings vectors and adapter. requestHoldings is called after this in init
     * because its reply writes into these vectors.
     */
    public final void initData() {
        if (FeatureConfig.getBrokerId() == 8661) {
            this.specialBroker = true;
        }
        List list;
        // Server-provided headers replace both defaults: element 0 of the list becomes the field
        // ids and element 1 the titles, which keeps the two arrays in the same order.
        if (TradeHelper.accountMode == 1) {
            list = TradeDataStore.getInstance().getHeaders("12131");
        } else {
            list = TradeDataStore.getInstance().getHeaders("11147");
        }
        if (list != null) {
            this.holdingFields = (String[]) list.get(0);
            this.headerTitles = (String[]) list.get(1);
        }
        // These relabels write indexes 1, 2 and 6, so they assume the title array has at least
        // seven entries.
        if (FeatureConfig.getBrokerId() == 8657) {
            String[] titles = this.headerTitles;
            titles[1] = "参考市值";
            titles[2] = "参考盈亏";
            titles[6] = "参考成本";
        }
        if (FeatureConfig.getBrokerId() == 8639) {
            this.headerTitles[2] = "参考盈亏";
        }
        if (DeviceUtils.useProfitCostPrice()) {
            this.headerTitles[6] = "盈亏成本价";
        }
        // Headers are written only for exactly eight titles; with any other count the four header
        // views keep their layout text.
        if (this.headerTitles.length == 8) {
            this.firstLayOutView.setText(this.headerTitles[0] + "/" + this.headerTitles[1]);
            this.secondLayOutView.setText(this.headerTitles[2] + "/" + this.headerTitles[3]);
            this.thirdLayOutView.setText(this.headerTitles[4] + "/" + this.headerTitles[5]);
            this.fourthLayOutView.setText(this.headerTitles[6] + "/" + this.headerTitles[7]);
        }
        this.header.setup(this, this);
        PriceHeartThread thread = new PriceHeartThread();
        this.priceThread = thread;
        // The flag starts as true, so the first call starts the thread and sets it to false, which
        // the thread's loop needs in order to keep running.
        if (this.priceThreadStopped) {
            this.priceThreadStopped = false;
            thread.start();
        }
        this.stockQueryView.getmEtCode().setHint("请输入证券代码");
        this.stockQueryView.getmEtCode().setInputType(InputType.TYPE_CLASS_NUMBER);
        this.holdingColors = new Vector<>();
        this.holdingRows = new Vector<>();
        this.holdingKeys = new Vector<>();
        this.holdingAdapter = new HoldingListAdapter(this);
        this.holdingAdapter.setData(this.holdingRows, this.holdingColors);
        this.rv_List.setLayoutManager(new LinearLayoutManager(this));
        this.rv_List.setAdapter(this.holdingAdapter);
        // The adapter reports clicks with AdapterView-style arguments; only the position is used,
        // to index holdingKeys and holdingRows.
        this.holdingAdapter.setOnItemClickListener((adapterView, view, position, id) -> onHoldingItemClick(adapterView, view, position, id));
        // The empty-state image is shown only after a reply with no rows; while rows exist it is
        // INVISIBLE.
        this.nothingImage.setVisibility(View.GONE);
    }

    /**
     * Lists every holding by sending empty account, code and filter fields with the same function
     * id as the sell-side availability query. showLoading is passed on to sendTradeRequest.
     */
    public final void requestHoldings(boolean showLoading, boolean refresh) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket(TradeHelper.accountMode == 1 ? "12130" : "11146").put("1019", "").put("1036", "").put("1206", "").put("1277", "");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getBuffer())};
        this.holdingRequest = new TradeRequest(requestPackets);
        registRequestListener(this.holdingRequest);
        sendTradeRequest(this.holdingRequest, showLoading);
    }

    /**
     * Sends packet 11102 with the market prefix (empty when unknown) and the code. The reply
     * resolves the name, account, decimals, limit prices and default price.
     */
    public final void requestStockInfo() {
        String code = this.stockCode;
        if (code == null) {
            return;
        }
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("11102").put("1003", TextUtils.isEmpty(this.marketPrefix) ? "" : this.marketPrefix).put("1036", code);
        RequestPacket[] requestPackets = {new RequestPacket(packet.getBuffer())};
        this.stockInfoRequest = new TradeRequest(requestPackets);
        registRequestListener(this.stockInfoRequest);
        sendTradeRequest(this.stockInfoRequest, true);
    }

    /**
     * Requests packet 12364 with no extra fields; its reply supplies the contact name (1018) and
     * phone (2002) when nothing is saved locally.
     */
    public void requestContactInfo() {
        TradePacket packet = TradeHelper.createPacket("12364");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getBuffer())};
        this.contactRequest = new TradeRequest(requestPackets);
        registRequestListener(this.contactRequest);
        sendTradeRequest(this.contactRequest, true);
    }

    /**
     * Replaces any filters already on the field with three: an emoji filter, a punctuation filter
     * and a character cap. It also adds a ByteLengthWatcher with the same budget, so with the
     * limit on, 8 units allows about four Chinese characters.
     */
    public void setNameInputFilters(EditText editText) {
        if (editText == null) {
            return;
        }
        // Drops emoji and symbol characters
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 66)
                        .matcher(source).find()) {
                    return "";
                }
                return null;
            }
        };
        // Drops single punctuation characters
        InputFilter punctuationFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]")
                        .matcher(source.toString()).matches()) {
                    return "";
                }
                return null;
            }
        };
        InputFilter.LengthFilter lengthFilter;
        // The 8-unit budget is used only for the contact-name field with the length limit on; any
        // other field, or the limit off, gets 12.
        if (DeviceUtils.limitContactNameLength() && editText == this.contactNameEdit) {
            lengthFilter = new InputFilter.LengthFilter(8);
            editText.addTextChangedListener(new ByteLengthWatcher(editText, 8));
            editText.setHint("输入不超过4个汉字");
        } else {
            lengthFilter = new InputFilter.LengthFilter(12);
            editText.addTextChangedListener(new ByteLengthWatcher(editText, 12));
        }
        editText.setFilters(new InputFilter[]{emojiFilter, punctuationFilter, lengthFilter});
    }

    /**
     * Shows a centered short toast for a validation code: 0 missing fields, 1 bad code, 2 no
     * account, 3 loading, 4 no quantity, 5 no seat or agreed number, 6 no contact name or phone, 7
     * bad phone. Any other value shows the submitting message.
     */
    public void showValidationToast(int i) {
        if (i == 0) {
            Toast makeText = Toast.makeText(this, "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        } else if (i == 1) {
            Toast makeText2 = Toast.makeText(this, FeatureConfig.getBrokerId() == 8684 ? "您的输入股票代码格式错误，请重新输入！" : "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            makeText2.setGravity(Gravity.CENTER, 0, 0);
            makeText2.show();
        } else if (i == 2) {
            Toast makeText3 = Toast.makeText(this, "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            makeText3.setGravity(Gravity.CENTER, 0, 0);
            makeText3.show();
        } else if (i == 3) {
            Toast makeText4 = Toast.makeText(this, "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            makeText4.setGravity(Gravity.CENTER, 0, 0);
            makeText4.show();
        } else if (i == 4) {
            Toast makeText5 = Toast.makeText(this, "　　请输入委托数量", Toast.LENGTH_SHORT);
            makeText5.setGravity(Gravity.CENTER, 0, 0);
            makeText5.show();
        } else if (i == 5) {
            Toast makeText6 = Toast.makeText(this, "　　请输入对方席位和约定号码", Toast.LENGTH_SHORT);
            makeText6.setGravity(Gravity.CENTER, 0, 0);
            makeText6.show();
        } else if (i == 6) {
            Toast makeText7 = Toast.makeText(this, "　　请输入联系人姓名、手机号码", Toast.LENGTH_SHORT);
            makeText7.setGravity(Gravity.CENTER, 0, 0);
            makeText7.show();
        } else if (i == 7) {
            Toast makeText8 = Toast.makeText(this, "　　请输入正确的11位手机号码", Toast.LENGTH_SHORT);
            makeText8.setGravity(Gravity.CENTER, 0, 0);
            makeText8.show();
        } else {
            Toast makeText9 = Toast.makeText(this, "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            makeText9.setGravity(Gravity.CENTER, 0, 0);
            makeText9.show();
        }
    }

    /**
     * Header callback; only the view tagged 0 closes the screen, and the click is never reported
     * as consumed.
     */
    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Needs rootLayout, quantityEdit and tradeEntrustLayout from findViews; the quantity listeners
     * and handleResponse use this helper afterwards.
     */
    public final void initKeyboard() {
        this.keyboardUtil = new KeyboardQuantityUtil(this.rootLayout, this, this.quantityEdit, this.tradeEntrustLayout);
    }

    public final boolean isBuyType() {
        int i = this.entrustType;
        return i == 0 || i == 2 || i == 4 || i == 6;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: required fields (only while the
     * price box is enabled), six-character code, account, quantity, then contact fields. A summary
     * dialog opens only when all pass, and its confirm button calls sendEntrust(null).
     */
    public final void confirmEntrust() {
        if (this.priceEdit.isEnabled() && (this.stockCode == null || this.priceEdit.getText().length() == 0 || this.priceEdit.getText().toString().equals(".")
                || this.quantityEdit.getText().length() == 0)) {
            showValidationToast(0);
            return;
        }
        String code = this.stockCode;
        if (code != null && code.length() == 6) {
            if (this.shareholderAccount == null) {
                showValidationToast(2);
                return;
            }
            if (this.quantityEdit.getText().length() == 0) {
                showValidationToast(4);
                return;
            }
            if (!TextUtils.isEmpty(this.contactNameEdit.getText().toString()) && !TextUtils.isEmpty(this.phoneEdit.getText().toString())) {
                int i = this.entrustType;
                // The 11-digit phone rule applies only to types 0, 1, 4 and 5; seat types accept
                // any agreed number that is not empty.
                if (i != 2 && i != 3 && i != 6 && i != 7 && this.phoneEdit.getText().toString().length() != 11) {
                    showValidationToast(7);
                    return;
                }
                DialogModel create = DialogModel.create();
                create.add("股东账号:", this.shareholderAccount);
                create.add("证券代码:", this.stockCode);
                create.add("证券名称:", this.stockQueryView.getStockName());
                create.add("委托价格:", new BigDecimal(this.priceEdit.getText().toString()).toString().trim());
                create.add("委托数量:", new BigDecimal(this.quantityEdit.getText().toString()).toString());
                int i2 = this.entrustType;
                if (i2 != 2 && i2 != 3 && i2 != 6 && i2 != 7) {
                    create.add("联系人姓名:", this.contactNameEdit.getText().toString());
                    create.add("手机号码:", this.phoneEdit.getText().toString());
                } else {
                    create.add("对方席位:", this.contactNameEdit.getText().toString());
                    create.add("约定号码:", this.phoneEdit.getText().toString());
                }
                // The transfer start date row appears only for type-12 SH/SZ stocks with the
                // feature on; the same condition widens the dialog's first column.
                if (isTransferSupported() && isShanghaiOrShenzhenTransfer()) {
                    create.add("转股起始日:", this.transferStartDate);
                }
                String max = this.maxAvailable;
                String warning = "";
                if (max != null && !max.equals("") && Functions.toInt(this.quantityEdit.getText().toString()) > (int) Functions.toDouble(this.maxAvailable)) {
                    warning = "" + (isBuyType() ? "买入" : "卖出") + "数量大于最大" + (isBuyType() ? "可买" : "可卖") + ",交易可能不会成功!\n";
                }
                BaseDialog baseDialog = new BaseDialog();
                if (isTransferSupported() && isShanghaiOrShenzhenTransfer()) {
                    baseDialog.setColumnWeights(3.5f, 5.0f);
                }
                baseDialog.setTitleText(this.confirmTitle);
                baseDialog.setTableList(create.getTableList());
                baseDialog.setContentText(warning);
                baseDialog.setTableVisible(true);
                baseDialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        BlockTradeEntrust.this.sendEntrust(null);
                    }
                });
                baseDialog.setCancelButton(getString(R.string.cancel), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                    }
                });
                baseDialog.showDialog(this);
                return;
            }
            int i = this.entrustType;
            if (i != 2 && i != 3 && i != 6 && i != 7) {
                showValidationToast(6);
            } else {
                showValidationToast(5);
            }
            return;
        }
        showValidationToast(1);
    }

    /**
     * True only for stock type 12 with an "SH" or "SZ" prefix; this decides both the 3329 request
     * and the extra dialog row.
     */
    public final boolean isShanghaiOrShenzhenTransfer() {
        return this.stockType == 12 && (TextUtils.equals(this.marketPrefix, "SH") || TextUtils.equals(this.marketPrefix, "SZ"));
    }

    public final boolean isTransferSupported() {
        return FeatureConfig.isTransferInfoEnabled();
    }

    /**
     * Market type "22", taken from 1021 of the stock-info reply, selects the special keyboard mode
     * and the fallback search for accounts of type "3".
     */
    public final boolean isSpecialMarket() {
        return "22".equals(this.marketType);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshSkin();
    }

    /**
     * Header title comes from the "name" extra read in readExtras; the activity itself receives
     * the header button callbacks.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        String title = this.titleName;
        headerTitleInfo.flags = 40;
        headerTitleInfo.title = title;
        headerTitleInfo.listener = this;
    }

    /**
     * Replaces the stored header with the instance the header reports, which refreshSkin later
     * uses.
     */
    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    /**
     * Handles each reply in the branch whose stored request is the same object. The locals are
     * shared by the branches: profitIndex and valueIndex are column defaults for the holdings
     * list, and row is its loop counter there but the chosen row in the funds branch.
     */
    @Override
    public void handleResponse(NetRequest netRequest, NetResponse netResponse) {
        super.handleResponse(netRequest, netResponse);
        int profitIndex = 2;
        String unitText = "";
        int valueIndex = 1;
        int row = 0;
        if (netRequest == this.stockInfoRequest) {
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (RequestPacket.checkValid(requestPacket, this)) {
                TradePacket data = TradePacket.parse(requestPacket.getData());
                String headerData = PacketBuffer.readHeader(requestPacket.getData());
                if (!data.isSuccess()) {
                    return;
                }
                // A successful reply with no code in row 0 leaves every field unchanged and
                // waitingStockInfo true.
                if (TextUtils.isEmpty(data.getString(0, "1036"))) {
                    return;
                }
                String name = data.getString(0, "1037");
                if (!TextUtils.isEmpty(name)) {
                    this.stockQueryView.setStockName(name);
                }
                // The same 1021 value becomes both the market type and the account type used to
                // find an account.
                this.marketType = data.getString(0, "1021");
                this.accountType = data.getString(0, "1021");
                String[][] accounts = TradeHelper.shareholderAccounts;
                boolean found = false;
                if (accounts != null) {
                    // Scans from the last account to the first. A match marked "1" at index 2 wins
                    // and stops the scan; otherwise the lowest-index match remains. For example,
                    // with type "1" entries A at 0 and B at 1, both unmarked, B is set first and
                    // then replaced by A.
                    for (int index = accounts.length - 1; index >= 0; index--) {
                        if (TradeHelper.shareholderAccounts[index][0].equals(this.accountType)) {
                            String isDefault = TradeHelper.shareholderAccounts[index][2];
                            if (isDefault != null && isDefault.equals("1")) {
                                this.shareholderAccount = TradeHelper.shareholderAccounts[index][1];
                                found = true;
                                break;
                            }
                            this.shareholderAccount = TradeHelper.shareholderAccounts[index][1];
                            found = true;
                        }
                    }
                }
                // For market "22" with no direct match, accounts of type "3" are searched with the
                // same rule.
                if (!found && isSpecialMarket()) {
                    String[][] accounts2 = TradeHelper.shareholderAccounts;
                    if (accounts2 != null) {
                        for (int index = accounts2.length - 1; index >= 0; index--) {
                            if ("3".equals(TradeHelper.shareholderAccounts[index][0])) {
                                String isDefault = TradeHelper.shareholderAccounts[index][2];
                                if (isDefault != null && isDefault.equals("1")) {
                                    this.shareholderAccount = TradeHelper.shareholderAccounts[index][1];
                                    found = true;
                                    break;
                                }
                                this.shareholderAccount = TradeHelper.shareholderAccounts[index][1];
                                found = true;
                            }
                        }
                    }
                }
                if (8704 == FeatureConfig.getBrokerId() && !found) {
                    promptTrade("未开立相应市场股东账户");
                }
                // Decimals come from field 3801 of the reply header and choose between the
                // ".2"/".3" style arrow drawables; the red or blue color follows the buy or sell
                // type.
                this.priceDecimals = Functions.toInt(data.getExtra(headerData, "3801"));
                if (isBuyType()) {
                    if (this.priceDecimals == 3) {
                        this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red2);
                        this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red2);
                    } else {
                        this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                        this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                    }
                } else if (this.priceDecimals == 3) {
                    this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue2);
                } else {
                    this.priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                    this.priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                }
                String lastPrice = TradeHelper.formatPrice(data.getString(0, "1181"), "" + this.priceDecimals);
                String closePrice = TradeHelper.formatPrice(data.getString(0, "1178"), "" + this.priceDecimals);
                this.limitUpPrice = TradeHelper.formatPrice(data.getString(0, "1172"), "" + this.priceDecimals);
                this.limitDownPrice = TradeHelper.formatPrice(data.getString(0, "1173"), "" + this.priceDecimals);
                // The last price (1181) is used when it parses above zero, otherwise 1178 under
                // the same test. If neither passes, the price stays empty and the limit labels
                // still update.
                if (!TextUtils.isEmpty(lastPrice) && !"--".equals(lastPrice) && NumberUtil.compare(NumberUtil.parseDouble(lastPrice), 0.0) == 1) {
                    this.priceEdit.setText(lastPrice);
                } else if (!TextUtils.isEmpty(closePrice) && !"--".equals(closePrice) && NumberUtil.compare(NumberUtil.parseDouble(closePrice), 0.0) == 1) {
                    this.priceEdit.setText(closePrice);
                }
                this.limitUpView.setText("涨停 " + this.limitUpPrice);
                this.limitDownView.setText("跌停 " + this.limitDownPrice);
                // A filled price has already triggered a query through the watcher, so a query is
                // sent here only when the price stayed empty. With the reduction feature a buy
                // type hides the label instead, since a buy query without a price would be
                // refused.
                if (TextUtils.isEmpty(this.priceEdit.getText().toString())) {
                    if (FeatureConfig.isReductionTypeEnabled() && isBuyType()) {
                        this.availableView.setVisibility(View.GONE);
                    } else {
                        requestAvailable();
                    }
                }
                // From now on, price edits for buy types go through the price thread's two-second
                // delay.
                this.waitingStockInfo = false;
            }
        } else if (netRequest == this.availableRequest) {
            // The unit query is sent before this reply is checked, so the label is rebuilt even
            // when the reply is invalid or empty.
            requestQuantityUnit();
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (RequestPacket.checkValid(requestPacket, this)) {
                TradePacket data = TradePacket.parse(requestPacket.getData());
                if (!data.isSuccess()) {
                    return;
                }
                if (data.getRowCount() == 0) {
                    return;
                }
                // The field read matches the packet requestAvailable chose: 1061 from the
                // holdings-style query and 1462 from 12124.
                if (!isBuyType() && !FeatureConfig.isReductionTypeEnabled()) {
                    this.maxAvailable = data.getString(0, "1061");
                } else {
                    this.maxAvailable = data.getString(0, "1462");
                }
                if (this.maxAvailable != null) {
                    if (isSpecialMarket()) {
                        this.keyboardUtil.useSpecialMode();
                    } else {
                        this.keyboardUtil.useDefaultMode();
                    }
                    // Mode and maximum are set only when the field was present; the sell flag is
                    // always updated from the order type.
                    this.keyboardUtil.setMaxQuantity(NumberUtil.parseInt(this.maxAvailable));
                }
                if (isBuyType()) {
                    this.keyboardUtil.setSellMode(false);
                } else {
                    this.keyboardUtil.setSellMode(true);
                }
            }
        } else if (netRequest == this.unitRequest) {
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (RequestPacket.checkValid(requestPacket, this)) {
                this.quantityUnit = Functions.nullToEmpty(TradePacket.parse(requestPacket.getData()).getString(0, "6203"));
                // Maps the unit to a face-value label: "张" gives "百面额", "手" gives "千面额", and
                // anything else gives an empty suffix.
                if (TextUtils.equals("张", this.quantityUnit)) {
                    unitText = "百面额";
                } else if (TextUtils.equals("手", this.quantityUnit)) {
                    unitText = "千面额";
                }
                if (!isBuyType()) {
                    if (this.maxAvailable != null) {
                        if (FeatureConfig.isReductionTypeEnabled()) {
                            this.availableView.setVisibility(View.VISIBLE);
                        }
                        // Label choice, in order: a face-value label for SH/SZ transfer stocks
                        // when useFaceValueUnit is true, then the reported unit, then "股". Broker
                        // 8601 shows the maximum parsed to an int. For example, maximum "30" with
                        // unit "张" shows "可卖 30百面额".
                        if (isTransferSupported() && isShanghaiOrShenzhenTransfer() && TradeHelper.useFaceValueUnit()) {
                            this.availableView.setText(String.format("可卖 %s%s", Integer.valueOf(NumberUtil.parseInt(this.maxAvailable)), unitText));
                        } else if (!TextUtils.isEmpty(this.quantityUnit)) {
                            if (FeatureConfig.getBrokerId() == 8601) {
                                this.availableView.setText("可卖 " + NumberUtil.parseInt(this.maxAvailable) + this.quantityUnit);
                            } else {
                                this.availableView.setText("可卖 " + this.maxAvailable + this.quantityUnit);
                            }
                        } else if (FeatureConfig.getBrokerId() == 8601) {
                            this.availableView.setText("可卖 " + NumberUtil.parseInt(this.maxAvailable) + "股");
                        } else {
                            this.availableView.setText("可卖 " + this.maxAvailable + "股");
                        }
                    } else {
                        // Without a maximum the label shows "_" in place of the number; with the
                        // reduction feature the label is hidden altogether.
                        if (FeatureConfig.isReductionTypeEnabled()) {
                            this.availableView.setVisibility(View.GONE);
                        }
                        if (isTransferSupported() && isShanghaiOrShenzhenTransfer() && TradeHelper.useFaceValueUnit()) {
                            this.availableView.setText(String.format("可卖 _%s", unitText));
                        } else if (!TextUtils.isEmpty(this.quantityUnit)) {
                            this.availableView.setText("可卖 _" + this.quantityUnit);
                        } else {
                            this.availableView.setText("可卖 _股");
                        }
                    }
                } else if (this.maxAvailable != null) {
                    if (FeatureConfig.isReductionTypeEnabled()) {
                        this.availableView.setVisibility(View.VISIBLE);
                    }
                    if (isTransferSupported() && isShanghaiOrShenzhenTransfer() && TradeHelper.useFaceValueUnit()) {
                        this.availableView.setText(String.format("可买 %s%s", Integer.valueOf(NumberUtil.parseInt(this.maxAvailable)), unitText));
                    } else if (!TextUtils.isEmpty(this.quantityUnit)) {
                        if (FeatureConfig.getBrokerId() == 8601) {
                            this.availableView.setText("可买 " + NumberUtil.parseInt(this.maxAvailable) + this.quantityUnit);
                        } else {
                            this.availableView.setText("可买 " + this.maxAvailable + this.quantityUnit);
                        }
                    } else if (FeatureConfig.getBrokerId() == 8601) {
                        this.availableView.setText("可买 " + NumberUtil.parseInt(this.maxAvailable) + "股");
                    } else {
                        this.availableView.setText("可买 " + this.maxAvailable + "股");
                    }
                } else {
                    if (FeatureConfig.isReductionTypeEnabled()) {
                        this.availableView.setVisibility(View.GONE);
                    }
                    if (isTransferSupported() && isShanghaiOrShenzhenTransfer() && TradeHelper.useFaceValueUnit()) {
                        this.availableView.setText(String.format("可买 _%s", unitText));
                    } else if (!TextUtils.isEmpty(this.quantityUnit)) {
                        this.availableView.setText("可买 _" + this.quantityUnit);
                    } else {
                        this.availableView.setText("可买 _股");
                    }
                }
            }
        } else if (netRequest == this.contactRequest) {
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (RequestPacket.checkValid(requestPacket, this)) {
                TradePacket data = TradePacket.parse(requestPacket.getData());
                if (data.isSuccess() && data.getRowCount() > 0) {
                    String name = data.getString(0, "1018");
                    if (name == null) {
                        name = "";
                    }
                    // With the length limit on, a saved name is used only when its width is at
                    // most 8, counting ASCII from space to 'z' as 1 and any other character as 2.
                    // For example, a three-character Chinese name measures 6 and is filled in,
                    // while a five-character one measures 10 and is skipped.
                    if (DeviceUtils.limitContactNameLength()) {
                        if (!TextUtils.isEmpty(name)) {
                            // Non-ASCII characters count as two
                            int length = 0;
                            for (int i = 0; i < name.length(); i++) {
                                char charAt = name.charAt(i);
                                if (charAt >= ' ' && charAt <= 'z') {
                                    length++;
                                } else {
                                    length += 2;
                                }
                            }
                            if (length <= 8) {
                                this.contactNameEdit.setText(name);
                            }
                        }
                    } else {
                        this.contactNameEdit.setText(name);
                    }
                    String phone = data.getString(0, "2002");
                    // The phone is always written, as an empty string when 2002 is absent.
                    this.phoneEdit.setText(phone != null ? phone : "");
                }
            }
        } else if (netRequest == this.holdingRequest) {
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (RequestPacket.checkValid(requestPacket, this)) {
                TradePacket data = TradePacket.parse(requestPacket.getData());
                // A failed reply shows the server message and leaves the current list and empty
                // image unchanged.
                if (!data.isSuccess()) {
                    Toast makeText = Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                    return;
                }
                int count = data.getRowCount();
                if (count > 0) {
                    this.nothingImage.setVisibility(View.INVISIBLE);
                    this.holdingColors.removeAllElements();
                    this.holdingRows.removeAllElements();
                    this.holdingKeys.removeAllElements();
                    for (int i = 0; i < count; i++) {
                        String[] rowValues = new String[this.holdingFields.length];
                        String[] keyValues = new String[this.holdingKeyFields.length];
                        for (int j = 0; j < this.holdingFields.length; j++) {
                            if (this.holdingFields[j].equals("1320")) {
                                // Values of the 1320 column get a "%" appended; missing values
                                // become empty strings in every column.
                                rowValues[j] = data.getString(i, this.holdingFields[j]) == null ? "" : data.getString(i, this.holdingFields[j]) + "%";
                            } else {
                                rowValues[j] = data.getString(i, this.holdingFields[j]) == null ? "" : data.getString(i, this.holdingFields[j]);
                            }
                        }
                        for (int j = 0; j < this.holdingKeyFields.length; j++) {
                            keyValues[j] = data.getString(i, this.holdingKeyFields[j]) == null ? "" : data.getString(i, this.holdingKeyFields[j]);
                        }
                        this.holdingKeys.add(keyValues);
                        this.holdingRows.add(rowValues);
                    }
                    // Finds the display column holding 1065 to sort by, falling back to column 1
                    // when no such column exists.
                    for (int i = 0; i < this.holdingFields.length; i++) {
                        if ("1065".equals(this.holdingFields[i])) {
                            valueIndex = i;
                            break;
                        }
                    }
                    // Both lists are sorted in descending order by the 1065 value, holdingKeys
                    // through its fixed index 1 and holdingRows through the column found above, so
                    // a row index stays paired with its key entry.
                    Collections.sort(this.holdingKeys, (first, second) -> {
                        if (first != null && first.length >= 2) {
                            if (second != null && second.length >= 2) {
                                return (int) (Double.valueOf(second[1]) - Double.valueOf(first[1]));
                            }
                            return 1;
                        }
                        return -1;
                    });
                    final int sortIndex = valueIndex;
                    Collections.sort(this.holdingRows, (first, second) -> {
                        if (first != null && first.length >= 2) {
                            if (second != null && second.length >= 2) {
                                return (int) (Double.valueOf(second[sortIndex]) - Double.valueOf(first[sortIndex]));
                            }
                            return 1;
                        }
                        return -1;
                    });
                    // Colors come from the 1064 column (default column 2): empty or "--" counts as
                    // 0 and shows black, a positive value red, and a negative value the down
                    // color. For example, "-12.5" shows in the down color.
                    for (int i = 0; i < this.holdingFields.length; i++) {
                        if ("1064".equals(this.holdingFields[i])) {
                            profitIndex = i;
                            break;
                        }
                    }
                    for (; row < this.holdingRows.size(); row++) {
                        String profit = this.holdingRows.get(row)[profitIndex];
                        if (TextUtils.isEmpty(profit) || profit.equals("--")) {
                            profit = "0";
                        }
                        double value = NumberUtil.parseDouble(profit);
                        int color = value == 0.0 ? Color.BLACK
                                : value > 0.0 ? Color.RED : getResources().getColor(R.color.market_down_color);
                        this.holdingColors.add(new Integer(color));
                    }
                    this.holdingAdapter.setData(this.holdingRows, this.holdingColors);
                    return;
                }
                this.nothingImage.setVisibility(View.VISIBLE);
            }
        } else if (netRequest == this.fundsRequest) {
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (RequestPacket.checkValid(requestPacket, this)) {
                TradePacket data = TradePacket.parse(requestPacket.getData());
                if (data.isSuccess() && data.getRowCount() > 0 && data.getRowCount() > 0) {
                    // Uses the first row whose 1415 is "1"; if none is marked, row keeps its
                    // initial 0 and the first row's 1078 amount is shown.
                    for (int i = 0; i < data.getRowCount(); i++) {
                        String flag = data.getString(i, "1415");
                        if (flag != null && flag.equals("1")) {
                            row = i;
                            break;
                        }
                    }
                    String text = "可用资金：" + data.getString(row, "1078");
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                    // The span starts at 5, the length of the "可用资金：" label, so only the amount is
                    // colored.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.argb(255, 228, 146, 80)), 5, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    this.availableFundsView.setText(spannableStringBuilder);
                }
            }
        } else if (netRequest == this.stockInfoRequest3329) {
            ResponsePacket.ResponseData responseData = ((ResponsePacket) netResponse).getData();
            if (responseData != null) {
                byte[] bytes = responseData.data;
                if (bytes != null) {
                    if (bytes.length == 0) {
                        return;
                    }
                    // Decodes the quote bytes through a Stock3329Vo built from the current name,
                    // code and type. Only the transfer start date is kept, for the confirm dialog.
                    Stock3329Vo stock3329Vo = new StockVo(this.stockQueryView.getStockName(), this.stockCode, this.stockType, false).getStock3329Vo();
                    stock3329Vo.decode(bytes);
                    this.transferStartDate = stock3329Vo.getData("转股起始日");
                }
            }
        }
    }

    /**
     * Fixed order: layout, views, extras and type setup, listeners, data and the price thread,
     * keyboard, then the holdings request. Available funds are requested and shown only with the
     * reduction feature.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.block_trade_entrust_activity);
        findViews();
        readExtras();
        initListeners();
        initData();
        initKeyboard();
        requestHoldings(true, true);
        if (FeatureConfig.isReductionTypeEnabled()) {
            this.availableFundsView.setVisibility(View.VISIBLE);
            requestAvailableFunds();
        }
    }

    @Override
    public void onStockSelected(StockSelectEvent stockQueryItem, boolean clear) {
        // clear is true when the query view reports a new selection that replaces the old one; all
        // stock-dependent state is then reset first.
        if (clear) {
            resetStockInfo();
        }
        int i = this.entrustType;
        // For seat types 2 and 3 the reduction options depend on the market: SZ codes offer only
        // the fixed grey option, and SH codes offer both.
        if ((i == 2 || i == 3) && FeatureConfig.isReductionTypeEnabled()) {
            if (stockQueryItem.getCode().contains("SZ")) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("0 非特定减持");
                this.reductionSelectView.setEditable(false);
                this.reductionSelectView.getEditText().setTextColor(Color.GRAY);
                this.reductionSelectView.setData(arrayList, 0, false);
            } else if (stockQueryItem.getCode().contains("SH")) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("0 非特定减持");
                arrayList.add("1 特定减持");
                this.reductionSelectView.setEditable(false);
                this.reductionSelectView.setData(arrayList, 0, false);
            }
        }
        this.stockCode = Functions.getRawCode(stockQueryItem.getCode());
        // The prefix is taken only from codes longer than two characters; a shorter code keeps the
        // prefix already stored.
        if (stockQueryItem.getCode().length() > 2) {
            this.marketPrefix = stockQueryItem.getCode().substring(0, 2);
        }
        // The stock-info request does not use stockType, so setting it afterwards is harmless. The
        // transfer check below does need the new value.
        requestStockInfo();
        this.stockType = stockQueryItem.getType();
        if (isTransferSupported() && isShanghaiOrShenzhenTransfer()) {
            requestTransferInfo(stockQueryItem.getCode());
        }
    }

    @Override
    public void onClear() {
        resetStockInfo();
    }

    /**
     * A back press first closes the quantity keyboard if it is open; only a back press with the
     * keyboard closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        KeyboardQuantityUtil keyboardQuantityUtil = this.keyboardUtil;
        if (keyboardQuantityUtil != null && keyboardQuantityUtil.isShowing()) {
            this.keyboardUtil.hide();
        } else {
            finish();
        }
    }

    /**
     * Handles the confirm button, the price arrows and the two limit labels. Confirming hides the
     * quantity keyboard first so that it does not cover the dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            if (this.keyboardUtil.isShowing()) {
                this.keyboardUtil.hide();
            }
            confirmEntrust();
        } else if (id == R.id.img_price_down) {
            // Active only once a stock name is known, or with any code for broker 8663, and only
            // when the price box holds text.
            if (((this.stockCode != null && FeatureConfig.getBrokerId() == 8663) || !this.stockQueryView.getStockName().equals("")) && this.priceEdit.getText().toString() != null
                    && !this.priceEdit.getText().toString().equals("")) {
                double price = ChartUtils.parseDouble(this.priceEdit.getText().toString());
                // Steps down by one tick while the price stays above it. For example, 10.00 at two
                // decimals becomes 9.99, while 0.01 becomes "0". Any other decimals value,
                // including 0 after a reset, also writes "0".
                if (price > 0.001d && this.priceDecimals == 3) {
                    this.priceEdit.setText(ChartUtils.format(price - 0.001d, "0.000"));
                } else if (price > 0.01d && this.priceDecimals == 2) {
                    this.priceEdit.setText(ChartUtils.format(price - 0.01d, "0.00"));
                } else {
                    this.priceEdit.setText("0");
                }
            }
        } else if (id == R.id.img_price_up) {
            if ((this.stockCode != null && FeatureConfig.getBrokerId() == 8663) || !this.stockQueryView.getStockName().equals("")) {
                if (this.priceEdit.getText().toString() != null && !this.priceEdit.getText().toString().equals("")) {
                    double price = ChartUtils.parseDouble(this.priceEdit.getText().toString());
                    // Three decimals step up by 0.001 and every other value by 0.01. An empty box
                    // starts at one tick, "0.001" or "0.01".
                    if (this.priceDecimals == 3) {
                        this.priceEdit.setText(ChartUtils.format(price + 0.001d, "0.000"));
                    } else {
                        this.priceEdit.setText(ChartUtils.format(price + 0.01d, "0.00"));
                    }
                } else if (this.priceDecimals == 3) {
                    this.priceEdit.setText("0.001");
                } else {
                    this.priceEdit.setText("0.01");
                }
            }
        } else if (id == R.id.tv_suddenRise) {
            // Copies the limit price formatted from the stock-info reply; each edit then goes
            // through the price watcher like a typed price.
            this.priceEdit.setText(this.limitUpPrice);
        } else if (id == R.id.tv_suddenStop) {
            this.priceEdit.setText(this.limitDownPrice);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread sees the flag at its next loop check, so it ends within about one 500 ms
        // sleep.
        this.priceThreadStopped = true;
        this.priceThread = null;
    }

    /**
     * Typed codes set stockCode directly without a market prefix, so the stock-info request uses
     * whatever prefix is still stored, or an empty one.
     */
    @Override
    public void onCodeInput(String code) {
        this.stockCode = code;
        requestStockInfo();
    }

    /**
     * Reads "name,phone" from preferences, or asks the server when nothing is saved. A name that
     * fails the width rule is skipped, but the phone is still filled.
     */
    public final void loadLastContactInfo() {
        String saved = PrefsHelper.getInstance(this).getString("lasttradeinfo" + TradeConstants.currentAccount);
        if (TextUtils.isEmpty(saved)) {
            requestContactInfo();
        } else {
            // String.split drops trailing empty parts, so a saved "Li," yields one element. The
            // name is filled, parts[1] throws, and the catch leaves the phone untouched.
            String[] parts = saved.split(",");
            try {
                if (DeviceUtils.limitContactNameLength()) {
                    if (!TextUtils.isEmpty(parts[0])) {
                        // Non-ASCII characters count as two
                        int length = 0;
                        for (int i = 0; i < parts[0].length(); i++) {
                            char charAt = parts[0].charAt(i);
                            if (charAt >= ' ' && charAt <= 'z') {
                                length++;
                            } else {
                                length += 2;
                            }
                        }
                        if (length <= 8) {
                            this.contactNameEdit.setText(parts[0]);
                        }
                    }
                } else {
                    this.contactNameEdit.setText(parts[0]);
                }
                this.phoneEdit.setText(parts[1]);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Puts every stock-dependent field back to its empty state. It needs priceThread to exist, so
     * it must not run before initData.
     */
    public final void resetStockInfo() {
        this.maxAvailable = null;
        KeyboardQuantityUtil keyboardQuantityUtil = this.keyboardUtil;
        if (keyboardQuantityUtil != null) {
            keyboardQuantityUtil.setMaxQuantity(0);
            this.keyboardUtil.useDefaultMode();
        }
        this.stockCode = null;
        this.marketPrefix = null;
        // The flag is set before the price is cleared, so the watcher's requestAvailable call
        // returns at once because stockCode is already null.
        this.waitingStockInfo = true;
        this.priceDecimals = 0;
        this.priceThread.pricePending = false;
        this.marketType = null;
        this.priceEdit.setText("");
        this.limitUpView.setText("涨停 -");
        this.limitDownView.setText("跌停 -");
        if (FeatureConfig.isReductionTypeEnabled()) {
            this.availableView.setVisibility(View.VISIBLE);
        }
        if (isBuyType()) {
            this.availableView.setText("可买 --");
        } else {
            this.availableView.setText("可卖 --");
        }
        this.quantityEdit.setText("");
        this.stockType = -1;
        this.transferStartDate = "--";
    }

    /**
     * A missing "type" extra reads as 0, a buy type. Without any extras initByType is not called
     * and the layout defaults stay.
     */
    public final void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.entrustType = extras.getInt("type");
            this.titleName = extras.getString("name");
            initByType(this.entrustType);
        }
    }

    /**
     * Ticks every 500 ms and requests the available quantity about two seconds after the last price edit.
     */
    public class PriceHeartThread extends Thread {
        /**
         * Reset to 0 by each buy-type price edit. A query is sent only on the pass where it equals
         * exactly 4, about two seconds after the edit; after that it keeps counting, so no further
         * query is sent until the next edit resets it.
         */
        public int tickCount = 0;
        public boolean refreshPending = false;
        public int totalTicks = 0;
        public boolean pricePending = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Checks the stop flag once per 500 ms pass; setting the flag is the only way the loop
            // ends.
            while (!BlockTradeEntrust.this.priceThreadStopped) {
                if (this.refreshPending && this.tickCount == 4) {
                    BlockTradeEntrust.this.requestAvailable();
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current sleep short; the loop goes on until the
                    // stop flag is set.
                    e.toString();
                }
                this.tickCount++;
                this.totalTicks++;
            }
        }
    }

    /**
     * Cuts the text once it exceeds the byte budget, counting non-ASCII characters as two.
     */
    public class ByteLengthWatcher implements TextWatcher {
        public int maxBytes = -1;
        public EditText editText;

        /**
         * Counts ASCII characters from space to 'z' as 1 and every other character as 2; a
         * maxBytes of zero or less turns the check off.
         */
        public ByteLengthWatcher(EditText editText, int maxBytes) {
            this.editText = editText;
            this.maxBytes = maxBytes;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editable.toString().trim().length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Reads the field's full text instead of the callback arguments, first trimming it to
            // maxBytes - 1 characters when it has more than maxBytes. It then cuts the text before
            // the first character that pushes the count over budget and puts the cursor back,
            // clamped to the new length.
            EditText target = this.editText;
            if (target != null && this.maxBytes > 0) {
                Editable text = target.getText();
                String value = text.toString();
                int length = value.length();
                int limit = this.maxBytes;
                if (length > limit) {
                    limit--;
                    value = value.substring(0, limit);
                }
                int selectionEnd = Selection.getSelectionEnd(text);
                int byteCount = 0;
                for (int index = 0; index < value.length(); index++) {
                    char charAt = value.charAt(index);
                    if (charAt >= ' ' && charAt <= 'z') {
                        byteCount++;
                    } else {
                        byteCount += 2;
                    }
                    // For example, with a budget of 8, "张三丰李四" counts 2, 4, 6, 8 and then 10 at
                    // index 4, so the text becomes "张三丰李". That setText fires this watcher again,
                    // and the new text fits, so there is no loop.
                    if (byteCount > this.maxBytes) {
                        String cut = value.substring(0, index);
                        this.editText.setText(cut);
                        Editable newText = this.editText.getText();
                        Selection.setSelection(newText, selectionEnd > newText.length() ? newText.length() : selectionEnd);
                        return;
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    }
}
