/*
 * Drives an order-entry screen for 三板 and 北交所 stocks. A picked code triggers a base-info trade
 * request, and its reply selects the account, the limit prices and a first default price. A quote
 * request (packets 2939 and 2940) then fills the five-level book and the latest price.
 * handleResponse routes quote packets by category, and routes trade replies by comparing the
 * request object with the stored stockInfoRequest, maxQuantityRequest or entrustRequest.
 * AutoFillThread counts 500 ms ticks and raises volatile flags, which PeriodicRefreshThread polls
 * every 100 ms through periodicRefresh to ask for the maximum quantity or a fresh quote.
 * Submitting runs from the button checks through showConfirmDialog and an optional appropriateness
 * check to submitEntrust.
 */
package app.trade.risk;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import app.client.core.net.packet.QuotePacket;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.table.base.TableBaseFragment2;
import app.appropriateness.AppropriatenessManager;
import app.trade.cancel.StockSelectEvent;
import app.util.FeatureConfig;
import app.util.NumberUtil2;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * 三板交易委托
 */
public class ThreeTradeEntrustFragment extends TableBaseFragment2 implements  TradeStockFuzzyQueryView.StockQueryListener,AppropriatenessManager.DialogHost {

    /**
     * 股票最大可操作数量回调提示文字
     */
    public String maxLabel = "";
	/**
	 * Price labels for the five sell and five buy levels. The 2940 branch of handleResponse fills
	 * them and colours them against preClosePrice. resetForm puts back "--" in black, and each
	 * level row's click handler copies the label text into priceEdit.
	 */
	public TextView buy01PriceText;
    public TextView sell01PriceText;
    public TextView buy02PriceText;
    public TextView sell02PriceText;
    public TextView buy03PriceText;
    public TextView sell03PriceText;
    public TextView buy04PriceText;
    public TextView sell04PriceText;
    public TextView buy05PriceText;
    public TextView sell05PriceText;
    /**
     * Quantity labels for the same ten levels. They are filled from the same 2940 entries as the
     * price labels and reset to "--" with them.
     */
    public TextView buy01NumText;
    public TextView buy02NumText;
    public TextView buy03NumText;
    public TextView buy04NumText;
    public TextView buy05NumText;
    public TextView sell01NumText;
    public TextView sell02NumText;
    public TextView sell03NumText;
    public TextView sell04NumText;
    public TextView sell05NumText;
    
    /**
     * Clickable rows that wrap each level. setupListeners gives them the buy or sell background
     * and makes a tap copy that level's price into priceEdit.
     */
    public LinearLayout buy1Layout;
    public LinearLayout buy2Layout;
    public LinearLayout buy3Layout;
    public LinearLayout buy4Layout;
    public LinearLayout buy5Layout;
    public LinearLayout sell1Layout;
    public LinearLayout sell2Layout;
    public LinearLayout sell3Layout;
    public LinearLayout sell4Layout;
    public LinearLayout sell5Layout;
    /*
     * 最新
     */
    public LinearLayout latestDealLayout;
    /*
     * 五档买卖
     */
    public LinearLayout fiveBuyOrSellLayout;
    /*
     * 价格
     */
    public LinearLayout priceLayout;
    /*
     * 数量
     */
    public LinearLayout countLayout;
    /**
     * Shows maxLabel plus the maximum count and "股". It reads "--股" while the count is unknown:
     * after a reset, or after a failed or empty max-quantity reply.
     */
    public TextView canBuyText;
    /*
     * 股票代码
     */
    public String stockCode = "";
    /**
     * Limit-price labels. Tapping either copies its text into priceEdit unless it still reads
     * "--".
     */
    public TextView limitUpText;
    public TextView limitDownText;
    public EditText priceEdit; //委托价格
    public EditText quantityEdit;// 委托数量
    /**
     * Last maximum quantity as text, or "" when unknown. buildWarningText parses "" as 0.
     */
    public String maxQuantity = "";// 最大可买数量
    public int priceDiff = -1;//价格档位
    /**
     * Starts as the "price" argument. It is later overwritten by the base-info reply (the field
     * 1181 value) or, in special mode, by each latest price. requestMaxQuantity sends it when
     * priceEdit is empty.
     */
    public String presetPrice = "";//价格默认值
    /**
     * Unscaled integer price from packet 2939. getPriceColor compares every level and the latest
     * price against it.
     */
    public int preClosePrice;
    /**
     * Decimal count from packet 2939 that formatPrice uses to scale the quote integers; resetForm
     * sets it to 0.
     */
    public int priceDecimals;// 行情价格的小数位数
    public TradeStockFuzzyQueryView stockQueryView;// 换股组件
    /**
     * First two characters of a selected code longer than two characters, or null after resetForm.
     * When set, requestQuote prepends it to stockCode.
     */
    public String marketPrefix;
    public String presetStockCode = null;//默认代码参数
    public String presetAccount = null;//默认帐号参数
    /**
     * Pattern the price buttons use when decimalPlaces is neither 2 nor 3. It is rebuilt from the
     * digits after the point of each auto-filled price.
     */
    public String defaultPriceFormat = "0.00";
    public ImageView priceMinusButton; // 价格减
    public ImageView priceAddButton; // 价格加
    public ImageView numMinusButton; // 数量减
    public ImageView numAddButton; // 数量加
    public TextView zjText;
    public LinearLayout zjLayout;
    /**
     * Value of field 1021 from the base-info reply. It is matched against column 0 of
     * TradeHelper.accounts to pick an account and compared with "23" in the tab check.
     */
    public String queriedCode; //查询股票时 返回的交易类别(市场类别) 
    public String stockName;
    public DropDownEditTextView accountSpinner;// 交易帐号
    /**
     * A row of TradeHelper.accounts. Column 0 is sent as field 1021, column 1 as field 1019 and
     * matched against presetAccount, and a column 2 of "1" marks the row preferred during account
     * selection.
     */
    public String[] accountInfo; //当前选中帐号
    public String actionLabel = "";// 买入、卖出  
	public Button operateButton;
	public String latestPriceText;//最新价格
	public int marketType;
	public String marketTypeCode;
	/**
	 * While false, requestQuote asks for both 2939 and 2940. The 2939 reply sets it true so later
	 * refreshes ask only for 2940, and resetForm clears it for the next stock.
	 */
	public boolean hasQuote = false;  // 五档报价和 最新 信息
	public String presetName = null; //默认名称参数
	public String priceText = "";
	/**
	 * Price text already reported. AutoFillThread raises readyToFill only when priceText differs
	 * from it, so re-typing the same price sends no new max-quantity request.
	 */
	public String lastSeenPrice = "";
	
	/**
	 * Set in initFromArguments when FeatureConfig.getFlag() is 8661. In this mode the limits and
	 * default price come from the quote packets rather than the base-info reply, and
	 * onStockCodeChanged does not request base info.
	 */
	public boolean isSpecialMode = false; //特殊业务（8661） 才是true
	
	/**
	 * Set by the price watcher when a price appears before any auto fill. periodicRefresh consumes
	 * it with a single requestMaxQuantity call.
	 */
	public boolean autoFillPending = false;
	/**
	 * When positive, the price buttons and the IME done action estimate maxQuantity locally as
	 * funds / price, cut down to whole hundreds: for example 10000 / 3.00 = 3333.3, which becomes
	 * 3300.
	 */
	public double availableFunds = 0;
	/**
	 * When true, neither the base-info reply nor the special-mode quote writes a default price
	 * into priceEdit.
	 */
	public boolean userEditedPrice = false;
	/**
	 * Number of automatic price fills for the current stock. Fills happen only while it is 0, and
	 * resetForm returns it to 0. The price watcher uses it to choose between flagging
	 * autoFillPending and arming AutoFillThread.
	 */
	public int autoFillCount = 0;

	
	/**
	 * Comes from the "bjs_type" argument. It selects the tab restriction rules in the 2939 branch,
	 * the "京A"/"股转A" label swap, and the text of the disable tip.
	 */
	public boolean isBjsType = false; //true表示北交所标签进入， false表示三板标签进入
	
    /**
     * Request ids stored in pendingRequestId so that netException can pick the message that fits
     * the request in flight.
     */
    private static final int REQUEST_STOCK_WTP_INFO = 11110;// 最大可操作数量
	// 股票基本信息
	private static final int REQUEST_BASE_INFO = 11102;
	private static final int REQUEST_WTP_DAY = 11116;
	private static final int REQUEST_STOCK_COMMIT = 12526; // 委托请求
	
	/**
	 * Id of the most recently sent trade request; netException resets it to -1 after reporting.
	 */
	public int pendingRequestId = -1;
	
	public NioRequest quoteRequest;
	
    /**
     * Each trade request is kept in its own field because handleResponse tells replies apart by
     * object identity. Sending a new request replaces the field, so a late reply to an older
     * request matches none of them.
     */
    public TradeRequest stockInfoRequest = null;// 获取股票基本信息请求

    public TradeRequest maxQuantityRequest = null;// 获取股票最大可买入数量请求

    public TradeRequest entrustRequest = null;// 委托请求
    
	/**
	 * Volatile so AutoFillThread, which loops until it turns true, sees the change made in
	 * onDestroy.
	 */
	public volatile boolean isDestroyed = false;
	
	/**
	 * Chooses the price step in the price buttons: 2 steps by 0.01, 3 by 0.001, and any other
	 * value by 0.01 formatted with defaultPriceFormat. It is set from header 3801 or, in special
	 * mode, from priceDecimals.
	 */
	public int decimalPlaces = 2;//价格的小数点后保留的位数
	
	public KeyboardQuantityUtil keyboardUtil;
	
	/**
	 * Volatile and set to null in onDestroy. Readers that need several of its flags copy it into a
	 * local first.
	 */
	public volatile AutoFillThread quoteThread;
	
	public PeriodicRefreshThread periodicRefreshThread;
    
    /**
     * Comes from the "screenId" argument: 0 or 2 means buy and 1 or 3 means sell. It also selects
     * the business codes, keyboard mode, colours and quote refresh interval.
     */
    public int screenId;
    
    
	
	/**
	 * Two paths. Quote packets arriving as ResponsePacket are decoded by category, and categories
	 * 2939 and 2940 return at the end of their branch. Trade replies arriving as PacketResponse go
	 * to the superclass first and are then matched against the stored request fields.
	 */
	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		if (response == null) {
			return;
		}
		if (response instanceof ResponsePacket) {
			
			ResponsePacket.ResponseData responseData = ((ResponsePacket) response).getResponseData();
			if(responseData != null){
				
			switch (responseData.category) {
            case 2939: // 股票基本行情
            	// The user may have cleared the code after the request was sent, so a late 2939
            	// reply is dropped instead of refilling the form.
            	if (TextUtils.isEmpty(stockQueryView.getmEtCode().getText()
            			.toString())) {
            		return;
            	}
            	byte[] content2939 = responseData.content;
            	if (content2939 != null
            			&& content2939.length > 0) {
            		// PacketReader is positional, so every read, including the ones whose value is
            		// thrown away, must stay in this order for the later fields to line up.
            		PacketReader reader = new PacketReader(content2939);
            		String code =  reader.readString();
            		stockName = reader.readString();
            		reader.readByte();
            		int decimal = reader.readByte();// 小数位数
            		priceDecimals = decimal;
            		reader.readShort();
            		preClosePrice = reader.readInt();
            		int limitUp = reader.readInt();
            		int limitDown = reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		reader.readByte();
            		reader.readInt();
            		int swap = reader.readByte();
            		// Masking keeps a negative byte from reaching the comparisons as a negative
            		// int: a raw -3 becomes 253, so only a byte that is really 3 matches swap ==
            		// 3.
            		swap = swap & 0xFF;
            		marketTypeCode = String.valueOf(swap);
            		reader.readShort();
            		reader.readInt();
            		reader.readString();
            		reader.readShort();
            		marketType = reader.readByte();
            		reader.close();
            		// For a stock that has swap 3 or a "BJ" code, opened from the 北交所 tab with the
            		// feature on and the 三板 label not kept, the account item "股转A" is renamed
            		// "京A". resetForm reverses this.
            		if ((swap == 3 || code.startsWith("BJ")) 
            				&& FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.keepsThreeBoardLabel()  && isBjsType) {  //北交所
            			
					accountSpinner.replaceItemText("股转A", "京A");
				}
            		stockQueryView.setStockName(this.stockName);
            		
            		// In special mode the limits come from the raw quote integers, for example
            		// 1234 with 2 decimals shows as "12.34".
            		if(isSpecialMode){
            			decimalPlaces = priceDecimals;
            			limitUpText.setText(formatPrice(limitUp, decimalPlaces));
            			limitDownText.setText(formatPrice(limitDown, priceDecimals));
            		}
            		
            		hasQuote = true;

            		// Tab restriction outside flag 8661. From the 三板 tab, a 1021 value of "23",
            		// swap 3 or a "BJ" code shows the tip. From the 北交所 tab, a code starting "SO"
            		// that is not "23", not "BJ" and not swap 3 shows it. Confirming the tip
            		// clears the stock.
            		if(FeatureConfig.getFlag() != 8661) {
            			if(!isBjsType && (Functions.nonNull(queriedCode).equals("23")  || swap == 3 || code.startsWith("BJ"))) { //从三板标签进入， 不能买北交所
            				showDisableTradeTypeTip();
            			} else if(isBjsType && !Functions.nonNull(queriedCode).equals("23")  && !code.startsWith("BJ") && code.startsWith("SO") &&  swap != 3 ) { //从北交所标签进入， 不能买三板非创新层的
            				showDisableTradeTypeTip();
            			} 
            		} 						
            	}
            	return;
            case 2940: // 五档行情
            	byte[] content2940 = responseData.content;
            	if (content2940 != null && content2940.length > 0) {
            		PacketReader reader = new PacketReader(content2940);
            		// A first byte of 1 means three extra ints sit before the level data and are
            		// skipped below. The int read next is the latest price, still unscaled.
            		int nowIndex = reader.readByte();
            		int nowIndex2 = reader.readInt();

            		reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		reader.readInt();
            		
            		
            		if (nowIndex == 1) {
					
            			reader.readInt();
            			reader.readInt();
            			reader.readInt();            		
				}
            		reader.readShort();
            		// Number of level entries, sell side first. With 10 entries, indexes 0 to 4
            		// run from sell 5 down to sell 1 and indexes 5 to 9 run from buy 1 to buy 5,
            		// which is why the loop below reads indexs / 2 - 1 - i and indexs / 2 + i.
            		int indexs = reader.readShort();

            		
            		String[] sp_bkp = new String[indexs];// 价格
            		String[] sp_bk = new String[indexs];// 数量
            		int[] sp_co = new int[indexs];// 颜色

            		for (int i = 0; i < indexs; i++) {

            			// Each entry is a price int followed by a quantity int. The price is
            			// scaled by priceDecimals and coloured against preClosePrice.
            			int sresv1 = reader.readInt();
            			int buyNum = reader.readInt();
            			sp_bkp[i] = formatPrice(sresv1, priceDecimals);
            			sp_bk[i] = "" + buyNum;

            			int diffcolor = getPriceColor(sresv1, preClosePrice);
            			sp_co[i] = diffcolor;

            		}

            		reader.close();
            		// Labels are written only while a code is still shown, so a reply arriving
            		// after a reset does not fill an empty form.
            		if( stockCode != null
            				&& !TextUtils.isEmpty(stockQueryView.getmEtCode().getText()
            						.toString())) {
            			// Only i from 0 to 4 has labels. Entries past ten are ignored, and with
            			// fewer entries the deeper labels keep their previous text.
            			for (int i = 0; i < indexs / 2; i++) {

							if (i == 0) {

								sell01PriceText.setText(sp_bkp[indexs / 2 - 1
										- i]);
								sell01NumText.setText(sp_bk[indexs / 2 - 1 - i]);
								sell01PriceText
								.setTextColor(sp_co[indexs / 2 - 1 - i]);

								buy01PriceText.setText(sp_bkp[indexs / 2 + i]);
								buy01NumText.setText(sp_bk[indexs / 2 + i]);
								buy01PriceText.setTextColor(sp_co[indexs / 2 + i]);

							} else if (i == 1) {
								sell02PriceText.setText(sp_bkp[indexs / 2 - 1
										- i]);
								sell02NumText.setText(sp_bk[indexs / 2 - 1 - i]);

								sell02PriceText
								.setTextColor(sp_co[indexs / 2 - 1 - i]);

								buy02PriceText.setText(sp_bkp[indexs / 2 + i]);
								buy02NumText.setText(sp_bk[indexs / 2 + i]);

								buy02PriceText.setTextColor(sp_co[indexs / 2
								                                  + i]);
							} else if (i == 2) {

								sell03PriceText.setText(sp_bkp[indexs / 2 - 1
										- i]);
								sell03NumText.setText(sp_bk[indexs / 2 - 1 - i]);

								sell03PriceText
								.setTextColor(sp_co[indexs / 2 - 1 - i]);

								buy03PriceText.setText(sp_bkp[indexs / 2 + i]);
								buy03NumText.setText(sp_bk[indexs / 2 + i]);
								buy03PriceText.setTextColor(sp_co[indexs / 2 + i]);

							} else if (i == 3) {
								sell04PriceText.setText(sp_bkp[indexs / 2 - 1
										- i]);
								sell04NumText.setText(sp_bk[indexs / 2 - 1 - i]);

								sell04PriceText
								.setTextColor(sp_co[indexs / 2 - 1 - i]);

								buy04PriceText.setText(sp_bkp[indexs / 2 + i]);
								buy04NumText.setText(sp_bk[indexs / 2 + i]);
								buy04PriceText.setTextColor(sp_co[indexs / 2 + i]);

							} else if (i == 4) {
								sell05PriceText.setText(sp_bkp[indexs / 2 - 1
										- i]);
								sell05NumText.setText(sp_bk[indexs / 2 - 1 - i]);

								sell05PriceText
								.setTextColor(sp_co[indexs / 2 - 1 - i]);

								buy05PriceText.setText(sp_bkp[indexs / 2 + i]);
								buy05NumText.setText(sp_bk[indexs / 2 + i]);
								buy05PriceText.setTextColor(sp_co[indexs / 2 + i]);

							}
						}
            			 
            			latestPriceText = formatPrice(nowIndex2, priceDecimals);
            			zjText.setText(latestPriceText);
            			zjText.setTextColor(getPriceColor(nowIndex2,preClosePrice));

            			// In special mode every quote refreshes presetPrice, but the price box is
            			// filled only on the first quote for a stock, and only while it is empty
            			// and not edited by the user.
            			if(isSpecialMode) {

            				presetPrice = latestPriceText;//特殊业务用最新价格作为默认价格
            				if (!userEditedPrice &&  autoFillCount == 0 && priceEdit.getText().toString().length() == 0) {//只在首次更新行情自动填充，不用再自动填充价格

            					// The default is chosen by getQuoteDefaultPrice from the side in
            					// actionLabel, the buy 1 and sell 1 labels just written, the
            					// latest price and the formatted previous close.
            					String pkPrice = TradeHelper.formatDecimal(buy01PriceText.getText().toString(), priceDecimals);
            					String pkPri = TradeHelper.formatDecimal(sell01PriceText.getText().toString(), priceDecimals);
            					String price = TradeHelper.getQuoteDefaultPrice(actionLabel, pkPrice, pkPri, latestPriceText, formatPrice(preClosePrice, priceDecimals));
            					// The pattern keeps as many decimals as the chosen price has:
            					// "8.125" has its point at 1, leaving 3 digits and giving "0.000".
            					// A price with no point, or a point at the start, gets "0.00".
            					int position = price.indexOf(".");
            					if (position > 0) {
            						int count = price.length() - position - 1;
            						if (count > 0) {
            							defaultPriceFormat = "0.";
            							for (int i = 0; i < count; i++) {
            								defaultPriceFormat = defaultPriceFormat + "0";
            							}
            						} else {
            							defaultPriceFormat = "0.00";
            						}
            					} else {
            						defaultPriceFormat = "0.00";
            					}

            					// setText runs the price watcher before the counter below is
            					// incremented. The watcher therefore still sees autoFillCount == 0
            					// and sets autoFillPending, so periodicRefresh asks for the
            					// maximum quantity at the new price.
            					priceEdit.setText(price);
            					autoFillCount++;

            				}

            			}

            		}

            	}
            	return;
            default:
            	break;
			}			
		}
		}
			// Also reached by a ResponsePacket whose data is null or whose category is not handled
			// above.
			if(response instanceof PacketResponse) {
				super.handleResponse(request, response);
				RequestPacket packet = ((PacketResponse) response).getPacket();
				// Every trade branch below runs only when RequestPacket.check accepts the packet.
				if(RequestPacket.check(packet, getActivity())){
					if (request == stockInfoRequest) { // 股票基本信息请求返回
						TradePacket tradePacket = TradePacket.parse(packet
								.getBody());
						String content = PacketBuffer.toText(packet
								.getBody());
						// The base-info reply is ignored when it failed, has no rows, or has an
						// empty code field.
						if( !tradePacket.isSuccess()) {
							return;
						}
						
						if(tradePacket.getRowCount() == 0) {
							return;
						}
						
						if(tradePacket.getString(0, "1036").equals("")) { //股票代码为空
							return;
						}
						
						String tmp = Functions.nonNull(tradePacket.getString(0, "1021")).trim();


						// When the new 三板 feature is on and the flag is not 8661, a 1021 value
						// rejected by isSpecialCodeNine shows the tip and stops here, leaving
						// queriedCode at its previous value.
						if(FeatureConfig.getFlag() != 8661 && FeatureConfig.isNewThreeMarket20180501Supported() && !StockPredicates.isSpecialCodeNine(tmp)) { //不支持的股票类别, 不允许交易
							showDisableTradeTypeTip();
							return;
						}

						queriedCode = tmp;

						// The first pass selects every account whose column 0 equals queriedCode
						// and stops at the first one with column 2 equal to "1". Without such a
						// row the second pass picks the first match instead. For example,
						// unflagged matches at rows 1 and 3 end on row 3 after the first pass, and
						// then on row 1.
						boolean isFind = false;//找到在哪个帐号买
						int size = TradeHelper.accounts.length;
                        
						for (int i = 0; i < size; i++) { //优先查找支持这种类型的帐号
							if (TradeHelper.accounts[i][0].equals(queriedCode)) {


								String tt = TradeHelper.accounts[i][2];
								if(tt != null && tt.equals("1")){
									isFind = true;
									accountSpinner.setData(accountSpinner.getDataList(), i, true);
									break;
								}else{
									accountSpinner.setData(accountSpinner.getDataList(), i, true);
								}


							}
						}

						if(!isFind) {
							for (int i = 0; i < size; i++) {
								if (TradeHelper.accounts[i][0].equals(queriedCode)) {


									accountSpinner.setData(accountSpinner.getDataList(), i, true);
									break;

								}
							}
						}
						
						// A preset account overrides that choice, but only when its account number
						// is on a row whose column 0 also matches queriedCode.
						if(presetAccount !=null && !presetAccount.equals("")) {
							for (int i = 0; i < TradeHelper.accounts.length; i++) {
								
													
										if (presetAccount.equals(TradeHelper.accounts[i][1])) {
											if(TradeHelper.accounts[i][0].equals(queriedCode)) {
												accountSpinner.setData(accountSpinner.getDataList(), i, true);
												break;
											}
										} 
								}
							}

														
						stockQueryView.setStockName(tradePacket.getString(0, "1037"));
						
						// Outside special mode the limits, presetPrice and default price come from
						// this reply. If header 3801 is missing or unparsable, priceDecimal stays
						// -1 and is passed on as is.
						if(!isSpecialMode) {
							String price_Decimal = tradePacket.getHeaderValue(content, "3801");
							int priceDecimal = -1;
							if (price_Decimal != null) {
								try {
									priceDecimal = Integer.parseInt(price_Decimal);
								}catch (Exception e){
									
								}
							}
							decimalPlaces = priceDecimal;
							
							String prePrice = TradeHelper.formatDecimal(tradePacket.getString(0, "1178"), priceDecimal);
							String pkPriceText = TradeHelper.formatDecimal(tradePacket.getString(0, "1181"), priceDecimal);
							
							// Signs are stripped before the price step and the preset price are
							// derived from the field 1181 and field 1178 values.
							String prePriceNoign = TradeHelper.removeSign(prePrice);
							String pkPriceTextnoign = TradeHelper.removeSign(pkPriceText);
							// 计算档位
							priceDiff = PriceFormat.getPriceDiff(pkPriceTextnoign, prePriceNoign);
							// 价格默认值
							presetPrice = pkPriceTextnoign;
							
							// The limit labels are formatted with the raw header text rather than
							// the parsed int.
							String upPrice = TradeHelper.formatDecimalText(tradePacket.getString(0, "1172"), price_Decimal);
							String dnPrice = TradeHelper.formatDecimalText(tradePacket.getString(0, "1173"), price_Decimal);
							limitUpText.setText(upPrice);
							limitDownText.setText(dnPrice);
							TradeHelper.formatDecimal(tradePacket.getString(0, "1172"), priceDecimal);
							TradeHelper.formatDecimal(tradePacket.getString(0, "1173"), priceDecimal);
							// First auto fill for this stock: getDefaultPrice chooses from the
							// side, the field 1156 and field 1167 values, the unsigned field 1181
							// value and the unsigned field 1178 value, then the pattern is derived
							// as in the quote branch.
							if (!userEditedPrice &&  autoFillCount == 0 && priceEdit.getText().toString().length() == 0) {//只在首次更新行情自动填充，不用再自动填充价格
								String pkPrice = TradeHelper.formatDecimal(tradePacket.getString(0, "1156"), priceDecimal);
								String pkPri = TradeHelper.formatDecimal(tradePacket.getString(0, "1167"), priceDecimal);
								String price = TradeHelper.getDefaultPrice(actionLabel, pkPrice, pkPri, pkPriceTextnoign, prePriceNoign);
								int position = price.indexOf(".");
								if (position > 0) {
									int count = price.length() - position - 1;
									if (count > 0) {
										defaultPriceFormat = "0.";
										for (int i = 0; i < count; i++) {
											defaultPriceFormat = defaultPriceFormat + "0";
										}
									} else {
										defaultPriceFormat = "0.00";
									}
								} else {
									defaultPriceFormat = "0.00";
								}

								priceEdit.setText(price);
								autoFillCount++;
							}
                          
						}
						

						
							// 五档行情
							requestQuote(false);
						}else if (request == maxQuantityRequest) { // 最大可买请求
							TradePacket tradePacket = TradePacket.parse(packet.getBody());
							if (!tradePacket.isSuccess()) {
							
								canBuyText.setText(maxLabel+"--股");
								maxQuantity = "";
								return;
							}
							if (tradePacket.getRowCount() == 0) {
						
								canBuyText.setText(maxLabel+"--股");
								maxQuantity = "";
								return;
							} else {
								// A non-empty field 1462 value caps the custom keyboard. Screens 0
								// and 2 put the keyboard in buy mode and the others in sell mode,
								// and the label shows the value even when it is empty.
								String entrustAmount = Functions.nonNull(tradePacket.getString(0, "1462"));
								if(!TextUtils.isEmpty(entrustAmount)){
									keyboardUtil.setMaxNumber(Integer.valueOf(entrustAmount));
									if(screenId == 0 || screenId == 2){
										keyboardUtil.setSellMode(false);
									} else {
										keyboardUtil.setSellMode(true);
									}
								}
								
								canBuyText.setText(maxLabel+entrustAmount + "股");
								maxQuantity = entrustAmount;
								
							}
						}		else if(request == entrustRequest){
							// Whether the order succeeds or fails, the query view is reset and the
							// table refreshed. Success shows the field 1042 value and failure
							// shows the packet message.
							TradePacket tradePacket = TradePacket.parse(packet.getBody());
							resetQueryView();
							refreshData();
							if(tradePacket.isSuccess()){
							showMessage("委托请求提交成功。合同号为："+tradePacket.getString(0, "1042"));	
							}else{						
							showMessage(tradePacket.getMessage());
							}
						}
					}
				}
		}

	
	
	/**
	 * Forwards the received string to submitEntrust, which adds it as field 6225.
	 */
	@Override
	public void onDataReady(String dempwd2999) {
		submitEntrust(dempwd2999);
		
	}



	/**
	 * Order matters: views are bound before initFromArguments touches zjLayout and stockQueryView,
	 * the keyboard needs quantityEdit, and setupListeners needs both keyboardUtil and actionLabel.
	 * A preset code then sets the code and price and requests base info at once.
	 */
	@Override
	public void initLayout() {
		View view = inflater.inflate(R.layout.three_trade_entrust, null);
		setContentView(view);
		bindViews(view); 
		initFromArguments();//初始化
		initKeyboard();//初始化高级键盘
		setupListeners();
		resetQueryView();
		//带入默认代码时，把默认代码和价格设置上
		if (presetStockCode != null) {
			stockQueryView.setStockCode(presetStockCode);
			stockCode = presetStockCode;
			priceEdit.setText(presetPrice);
			requestStockInfo();
		}
	}

	/**
	 * 初始化参数
	 */
	public final void initFromArguments(){
		// Reads screenId, code, price, account, name and tab from the arguments. Without a bundle
		// they keep their field defaults and screenId stays 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			screenId = bundle.getInt("screenId");
			//初始化判断是买还是卖,0或者2表示买入，1或者3表示卖出
			presetStockCode = bundle.getString("scode");
			presetPrice = bundle.getString("price");//带入的价格作为默认价格
			presetAccount = bundle.getString("saccount");
			presetName = bundle.getString("name");
			isBjsType = bundle.getBoolean("bjs_type");
		}
		
		
		if(FeatureConfig.getFlag() == 8661) {
			isSpecialMode = true;
		}
		// A new AutoFillThread starts with armed false, so it is always started here. Both threads
		// run from the first layout until onDestroy.
		quoteThread =  new AutoFillThread();
		
		if(!quoteThread.armed){
			quoteThread.start();
		}
		
		periodicRefreshThread = new PeriodicRefreshThread();

		periodicRefreshThread.running = true;
		periodicRefreshThread.start();

			// Screens 0 and 2 label the action as buying and the others as selling. These labels
			// feed the button, the confirm title and the quantity texts.
			actionLabel = (screenId == 0 || screenId == 2)?"买入":"卖出";
			maxLabel = (screenId == 0 || screenId == 2)?"最多可买":"最多可卖";
		
		//根据配置项，控制最新价行的显示
		if(FeatureConfig.isNewThreeMarket20180501Supported()){
			zjLayout.setVisibility(View.VISIBLE);
		}else{
			zjLayout.setVisibility(View.GONE);
		}
		
		stockQueryView.setTradeStockFuzzyQueryListener(this);	
	}
	
	/**
	 * 初始化高级键盘
	 */
	public final void initKeyboard(){
		// The cast requires the host activity to be a ThreeTradeFragmentActivity.
		// onConfigurationChanged rebuilds the keyboard through this method.
		View rootkeyboard = ((ThreeTradeFragmentActivity) getActivity()).rootView;
		// 调用高级键盘工具类实例化
		keyboardUtil = new KeyboardQuantityUtil(rootkeyboard, getActivity(), quantityEdit,
				rootkeyboard.findViewById(R.id.trade_content_base));
	}	
	
	/**
	 * Shows the account, name, code, quantity and price for confirmation, with buildWarningText as
	 * the body. On buy screens with the appropriateness feature, confirming dismisses any earlier
	 * check and starts a new one for code and account (value "21" on screen 0, "22" on screen 2).
	 * Otherwise it submits with no extra field.
	 */
	public final void showConfirmDialog(){
		DialogModel dialogModel = DialogModel.create();
		dialogModel.add("股东账号:", accountSpinner.getCurrentItem());
		dialogModel.add("股票名称:", stockQueryView.getStockName());
		dialogModel.add("股票代码:", stockQueryView.getmEtCode().getText().toString());
		dialogModel.add("委托数量:", quantityEdit.getText().toString());
		dialogModel.add("委托价格:", priceEdit.getText().toString());
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(actionLabel +"确认");
		baseDialog.setTableRows(dialogModel.getTableList());
		baseDialog.setContent(buildWarningText());
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.ActionListener() {

			@Override
			public void onListener() {
				if((screenId == 0 || screenId == 2) && FeatureConfig.isNewAppropriatenessSupported()){
					AppropriatenessManager.getInstance().dismiss(); //先关闭前一次的弹框
					AppropriatenessManager.getInstance().start(getActivity(), ThreeTradeEntrustFragment.this, 
							stockQueryView.getmEtCode().getText().toString(), 
							accountInfo[0], 
							accountInfo[1],
							"11",
							(screenId == 0)?"21":"22",
									"0");

				}else{
					submitEntrust(null);
				}
			}
		});
		baseDialog.setCancel(getString(R.string.cancel), null);
		baseDialog.show(getActivity());
	}	
	
	
	/**
	 * 展示错误信息
	 * @param errorMsg
	 */
	public final void showErrorOnUi(final String errorMsg) {
		// Posting to the UI thread lets this be called from a thread other than the UI thread, as
		// netException does.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showMessage(errorMsg);
			}
		});
	}
	
	/**
	 * 请求股票信息
	 */
	public void requestStockInfo() {
		// Without a code nothing is sent. Otherwise fields 1003 (prefix, or its nonNull value) and
		// 1036 are sent, and the reply is recognised by being stockInfoRequest.
		if (stockCode == null || stockCode.equals("")) {
			return;
		}
		
		pendingRequestId = REQUEST_BASE_INFO;
		
		TradePacket tradePacket = TradeHelper.createPacket("" +REQUEST_BASE_INFO)
				.put("1003", Functions.nonNull(marketPrefix))
				.put("1036", stockCode);
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.encode());
		stockInfoRequest = new TradeRequest(requestPackets);
		registRequestListener(stockInfoRequest);
		sendRequest(stockInfoRequest, false);		
}    
	/**
	 * 请求委托
	 */
	public void submitEntrust(String presetDpwd2999) {
		// Silently does nothing without an account. The code is read from the query view text, not
		// from the stockCode field.
		if(accountInfo == null) {
			return;
		}
		pendingRequestId = REQUEST_STOCK_COMMIT;
				String stockCode = stockQueryView.getmEtCode().getText().toString();
				String priceStr = priceEdit.getText().toString();				
				String quantity = quantityEdit.getText().toString();
				//买卖类型标志位
				String busIdStr = null;

				// Screens 0 to 3 map to business codes "81" to "84". Any other screenId leaves
				// field 1026 null.
				if (screenId == 0) {
					busIdStr = "81";
				}

				if (screenId == 1) {
					busIdStr = "82";
				}

				if (screenId == 2) {
					busIdStr = "83";
				}

				if (screenId == 3) {
					busIdStr = "84";
				}

					TradePacket tradePacket = TradeHelper.createPacket("" + REQUEST_STOCK_COMMIT)
							.put("1026", busIdStr)
							.put("1021", accountInfo[0])
							.put("1019", accountInfo[1])
							.put("1036", stockCode)
							.put("1041", priceStr)
							.put("1040", quantity)
							.put("1059", "") 
							.put("1347", "")
							.put("2324", "")
							.put("2325", "")
							.put("1024", "");

					// Field 6225 is added only when a value came from onDataReady; a direct
					// confirm passes null and omits it.
					if(presetDpwd2999 != null){
						tradePacket.put("6225", presetDpwd2999);
					}

					RequestPacket[] requestPackets = new RequestPacket[1];
					requestPackets[0] = new RequestPacket(tradePacket.encode());
					entrustRequest = new TradeRequest(requestPackets);
					registRequestListener(entrustRequest);
					sendRequest(entrustRequest, true);
					// The query view is reset as soon as the order is sent and again when its
					// reply arrives.
					resetQueryView();


	}	 
	/**
	 * 不支持新三板标签的提示信息
	 */
	public final void showDisableTradeTypeTip() {
		// The message depends on the tab. The dialog cannot be cancelled, so the user must
		// confirm, which clears the chosen stock.
		BaseDialog dialog = new BaseDialog();
		dialog.setContent((isBjsType)? getResources().getString(R.string.bjs_disable_other_trade_type_tip)
				: getResources().getString(R.string.threeban_disable_other_trade_type_tip));
		dialog.setConfirm("确认", new BaseDialog.ActionListener() {

			@Override
			public void onListener() {
				stockQueryView.reset();
			}
		});
		
		dialog.setCancelable(false);
		dialog.show(getActivity());
	}	
	   /**
    * 获取股票最大可买数量信息
    */
    public void requestMaxQuantity() {
        // Uses the price box text, or presetPrice when the box is empty. Screens 0 to 3 map to
        // codes "44" to "47", and the reply is recognised by being maxQuantityRequest.
        if (accountInfo == null) {
            return;
        }
        
        String priceStr = "";	// 委托价格
        
        if(priceEdit.getText().toString().length() > 0) {
        	priceStr = priceEdit.getText().toString();
        }else{
        	priceStr = presetPrice;
        }
    
        pendingRequestId = REQUEST_STOCK_WTP_INFO;
        String entrustBsName = null;
        if (screenId == 0) {
        	entrustBsName = "44";
        }
        if (screenId == 1) {
        	entrustBsName = "45";
        }
        if (screenId == 2) {
        	entrustBsName = "46";
        }
        if (screenId == 3) {
        	entrustBsName = "47";
        }
        TradePacket tradePacket = TradeHelper.createPacket("12124")
        		.put("1026", entrustBsName)
        		.put("1021", accountInfo[0])
        		.put("1019", accountInfo[1])
        		.put("1036", stockCode)
        		.put("1041", priceStr);

        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(tradePacket.encode());
        maxQuantityRequest = new TradeRequest(requestPackets);
        registRequestListener(maxQuantityRequest);
        sendRequest(maxQuantityRequest, false);
    }	

    /***********************行情信息***********************/
	public void requestQuote(boolean firstQuery){
		// 不满足条件时不请求行情
		if (!TradeHelper.isQuoteAllowed()) {
			return;
		}
		
		if(stockCode == null) {
			return;
		}
		
		String code = "";
		
		// Without a prefix, Functions.getMarketCode derives the market code from the code and
		// queriedCode; otherwise the prefix is simply prepended.
		if(TextUtils.isEmpty(marketPrefix)){
		code = Functions.getMarketCode(stockCode, queriedCode);			
		}else {
			code = marketPrefix + stockCode;
		}
		QuotePacket[] requestPackets;
		// The first quote for a stock also requests 2939 so that decimals, previous close and
		// names are known before 2940 levels are scaled; later refreshes send only 2940.
		if (!hasQuote) {  // 五档数据和其他信息
			requestPackets = new QuotePacket[2];
			requestPackets[0] = new QuotePacket(2939);
			requestPackets[0].writeString(code);
			requestPackets[1] = new QuotePacket(2940);
			requestPackets[1].writeString(code);
		} else {
			requestPackets = new QuotePacket[1];
			requestPackets[0] = new QuotePacket(2940);
			requestPackets[0].writeString(code);
		}
		 quoteRequest = new NioRequest(requestPackets);
		registRequestListener(quoteRequest);
		sendRequest(quoteRequest, firstQuery);
		
		// Resetting waitTicks restarts the refresh countdown from this request. A local copy is
		// used because onDestroy may null the field.
		AutoFillThread thread = quoteThread;
		if (thread != null) {
			thread.waitTicks = 0;
		}
	}  

	@Override
	public void onStockCodeSelected(StockSelectEvent ev, boolean refreshText) {
		// The prefix is updated only when the selected code is longer than two characters;
		// otherwise the previous prefix stays. Unlike onStockCodeChanged, base info is requested
		// in special mode too.
		stockCode = Functions.getStockCode(ev.getCode());
		
	if(ev.getCode().length() > 2) {
		marketPrefix = ev.getCode().substring(0, 2);	
	}
	
	requestStockInfo();
	AppropriatenessManager.getInstance().dismiss();
	}

	@Override
	public void onClearInput() {
		// Clearing the input clears the whole form and any pending appropriateness dialog.
		resetForm();
		AppropriatenessManager.getInstance().dismiss();
	}

	@Override
	public void onFailure(String errorMsg) {
		// A null message only resets the query view.
		if(errorMsg != null){
			showMessage(errorMsg);
		}
		resetQueryView();
	}	
	/**
	 * 重置界面
	 */
    public final void resetQueryView() {
        stockQueryView.reset();
    }	    
    /**
	 * 重置表单
	 */
	public final void resetForm() {
		if(keyboardUtil != null){
			keyboardUtil.setMaxNumber(0);
		}

		stockCode = "";
		marketPrefix = null;
		autoFillCount = 0;
		priceEdit.setText("");
		quantityEdit.setText("");
		canBuyText.setText(maxLabel+"--股");
		maxQuantity = "";
		limitDownText.setText("--"); 
		limitUpText.setText("--");
		buy01PriceText.setText("--");
		buy01PriceText.setTextColor(Color.BLACK);
        sell01PriceText.setText("--");
        sell01PriceText.setTextColor(Color.BLACK);
        buy02PriceText.setText("--");
        buy02PriceText.setTextColor(Color.BLACK);
        sell02PriceText.setText("--");
        sell02PriceText.setTextColor(Color.BLACK);
        buy03PriceText.setText("--");
        buy03PriceText.setTextColor(Color.BLACK);
        sell03PriceText.setText("--");
        sell03PriceText.setTextColor(Color.BLACK);
        buy04PriceText.setText("--");
        buy04PriceText.setTextColor(Color.BLACK);
        sell04PriceText.setText("--");
        sell04PriceText.setTextColor(Color.BLACK);
        buy05PriceText.setText("--");
        buy05PriceText.setTextColor(Color.BLACK);
        sell05PriceText.setText("--");
        sell05PriceText.setTextColor(Color.BLACK);
        buy01NumText.setText("--");
        buy01NumText.setTextColor(Color.BLACK);
        buy02NumText.setText("--");
        buy02NumText.setTextColor(Color.BLACK);
        buy03NumText.setText("--");
        buy03NumText.setTextColor(Color.BLACK);
        buy04NumText.setText("--");
        buy04NumText.setTextColor(Color.BLACK);
        buy05NumText.setText("--");
        buy05NumText.setTextColor(Color.BLACK);
        sell01NumText.setText("--");
        sell01NumText.setTextColor(Color.BLACK);
        sell02NumText.setText("--");
        sell02NumText.setTextColor(Color.BLACK);
        sell03NumText.setText("--");
        sell03NumText.setTextColor(Color.BLACK);
        sell04NumText.setText("--");
        sell04NumText.setTextColor(Color.BLACK);
        sell05NumText.setText("--");
        sell05NumText.setTextColor(Color.BLACK);
        hasQuote =false;
        latestPriceText  = null;
        priceDecimals = 0;
        preClosePrice = 0;
        zjText.setText("--");
        zjText.setTextColor(Color.GRAY);
        marketType = 0;
        marketTypeCode = "";
        // Reverses the "股转A" to "京A" rename made in the 2939 branch under the same tab and feature
        // conditions.
        if(isBjsType && FeatureConfig.isBjStockExchangeSupported() 
        		&& !TradeHelper.keepsThreeBoardLabel()){
		accountSpinner.replaceItemText("京A", "股转A");
		}
	}    
	/**
	 * 变量赋值
	 */
	public final void bindViews(View view){
		//换股代码组件
		stockQueryView = (TradeStockFuzzyQueryView) view.findViewById(R.id.tradestock_fuzzyquery);
		//委托帐号
		accountSpinner = (DropDownEditTextView) view.findViewById(R.id.account_spinner1);
		operateButton = (Button) view.findViewById(R.id.operate_btn);
		priceEdit = (EditText) view.findViewById(R.id.stock_price_et);
		limitDownText = (TextView) view.findViewById(R.id.tv_dt);
		quantityEdit = (EditText) view.findViewById(R.id.stock_operate_et);
		canBuyText = (TextView) view.findViewById(R.id.can_num_value_text);
		limitUpText = (TextView) view.findViewById(R.id.tv_zt);
		zjLayout = (LinearLayout)view.findViewById(R.id.ll_zj);
		zjText = (TextView) view.findViewById(R.id.tv_zj);
		buy01PriceText = (TextView) view.findViewById(R.id.buy01_price_text);
		sell01PriceText = (TextView) view.findViewById(R.id.sell01_price_text);
		buy02PriceText = (TextView) view.findViewById(R.id.buy02_price_text);
		sell02PriceText = (TextView) view.findViewById(R.id.sell02_price_text);
		buy03PriceText = (TextView) view.findViewById(R.id.buy03_price_text);
		sell03PriceText = (TextView) view.findViewById(R.id.sell03_price_text);
		buy04PriceText = (TextView) view.findViewById(R.id.buy04_price_text);
		sell04PriceText = (TextView) view.findViewById(R.id.sell04_price_text);
		buy05PriceText = (TextView) view.findViewById(R.id.buy05_price_text);
		sell05PriceText = (TextView) view.findViewById(R.id.sell05_price_text);
		buy01NumText = (TextView) view.findViewById(R.id.buy01_num_text);
		buy02NumText = (TextView) view.findViewById(R.id.buy02_num_text);
		buy03NumText = (TextView) view.findViewById(R.id.buy03_num_text);
		buy04NumText = (TextView) view.findViewById(R.id.buy04_num_text);
		buy05NumText = (TextView) view.findViewById(R.id.buy05_num_text);
		sell01NumText = (TextView) view.findViewById(R.id.sell01_num_text);
		sell02NumText = (TextView) view.findViewById(R.id.sell02_num_text);
		sell03NumText = (TextView) view.findViewById(R.id.sell03_num_text);
		sell04NumText = (TextView) view.findViewById(R.id.sell04_num_text);
		sell05NumText = (TextView) view.findViewById(R.id.sell05_num_text);
		numMinusButton = (ImageView) view.findViewById(R.id.num_plus_btn);
		numAddButton = (ImageView) view.findViewById(R.id.num_add_btn);
		priceMinusButton = (ImageView) view.findViewById(R.id.price_plus_btn);
		priceAddButton = (ImageView) view.findViewById(R.id.price_add_btn);
	
      buy1Layout = (LinearLayout) view.findViewById(R.id.buy_1);
      buy2Layout = (LinearLayout) view.findViewById(R.id.buy_2);
      buy3Layout = (LinearLayout) view.findViewById(R.id.buy_3);
      buy4Layout = (LinearLayout) view.findViewById(R.id.buy_4);
      buy5Layout = (LinearLayout) view.findViewById(R.id.buy_5);
      sell1Layout = (LinearLayout) view.findViewById(R.id.sall_1);
      sell2Layout = (LinearLayout) view.findViewById(R.id.sall_2);
      sell3Layout = (LinearLayout) view.findViewById(R.id.sall_3);
      sell4Layout = (LinearLayout) view.findViewById(R.id.sall_4);
      sell5Layout = (LinearLayout) view.findViewById(R.id.sall_5);
      latestDealLayout =  (LinearLayout)view.findViewById(R.id.zuixin_1);
      fiveBuyOrSellLayout = (LinearLayout) view.findViewById(R.id.five_buyorsell);
      priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
      countLayout = (LinearLayout) view.findViewById(R.id.ll_count);
	}    
	   /**
	    * Colours a table cell by the sign of field 1064: positive is red, negative uses the
	    * bule_color resource, and zero or missing is black.
	    */
	   @Override
		public int getDirectionColor(TradePacket user, int row, int col) {
			String data = user.getString(row, "1064");
			int color = Color.BLACK;
			if ((data != null && Double.parseDouble(data) > 0)) {
				color = Color.RED;
			} else if ((data != null && Double.parseDouble(data) < 0)) {
				color = getResources().getColor(R.color.bule_color);
			}
			return color;
		}    
	   
	      /**
	       * 设置监听器
	       */
	      public final void setupListeners() {
	    	  // Entry i of the dropdown list is built from row i of TradeHelper.accounts, so
	    	  // getAccountAt(i) and the spinner position index the same account.
	    	  ArrayList<String> list = new ArrayList<String>();
	  		if (TradeHelper.accounts != null) {
	  			for (int i = 0; i < TradeHelper.accounts.length; i++) {
	  				list.add(TradeHelper.getMarketName(TradeHelper.accounts[i][0]) + " " + TradeHelper.accounts[i][1]);
	  			}
	  		}
	  		
	  		accountSpinner.setVisibility(View.VISIBLE);
	  		accountSpinner.setEditable(false);
	  		accountSpinner.setData(list, 0, true);
	  		accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
				
				@Override
				public void onItemChange(String context, int i) {
					if (context == null) {
						return;
					}
					 // A null item text leaves accountInfo unchanged.
					 accountInfo = getAccountAt(i);
				}
			});
	  		
	  		accountInfo = getSelectedAccount();
	  		
	          if (actionLabel != null) {
	          	operateButton.setText(actionLabel);
	          }

	          operateButton.setOnClickListener(new View.OnClickListener() {
	    			// Hides the custom keyboard first, then checks in order that an account
	    			// exists, that code, price and quantity are filled, and that the code has 6
	    			// characters, before asking for confirmation.
	    			@Override
	    			public void onClick(View v) {
	    				if(keyboardUtil.isShowing()) {
	    					keyboardUtil.hide();
	    				}
	    				if(accountInfo == null || accountInfo[0] == null || accountInfo[1] == null
	    						|| accountInfo[0].equals("") || accountInfo[1].equals("")){
								showShortToast("　　没有股东账号，无法完成交易。");
								return;
							}
	    				if (stockQueryView.getmEtCode().getText().length() == 0 || priceEdit.getText().length() == 0 || quantityEdit.getText().length() == 0) {
	    					showShortToast("　　股票代码、价格、数量都必须填写。");
	    					return;
	    				}
						if (stockQueryView.getmEtCode().getText().length() != 6) {
							showShortToast("　　股票代码须为完整 6 位。");
							return;
						}
	    				
	    				showConfirmDialog();
	    			}
	    		});
	          
	          // Consumes the touch by returning true, and shows the custom keyboard with the
	          // cursor placed at the end.
	          quantityEdit.setOnTouchListener(new View.OnTouchListener() {

	  			@Override
	  			public boolean onTouch(View view, MotionEvent motionevent) {

	  				keyboardUtil.show();
	  				quantityEdit.requestFocus();
	  				quantityEdit.setSelection(quantityEdit.getText().length()) ;
	  				return true;
	  			}

	  		});

	  		
	  		// Focus changes show or hide the custom keyboard.
	  		quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						keyboardUtil.show();
					}else{
						keyboardUtil.hide();
					}
					
				}
			});
	  		
	  		//数量减
	  		numMinusButton.setOnClickListener(new View.OnClickListener() {

	  			// Requires a 6-character code, a stock name and a non-empty quantity. When
	  			// marketTypeCode is "1" or "2" and the type is 66 or 67, the step is 1 because the
	  			// box is never empty here. Otherwise the step is 1000 for type 77 and 100 for
	  			// others.
	  			@Override
	  			public void onClick(View v) {
	  				if (stockCode.length() != 6) {
	  					return;
	  				}
	  				int addNum = 1;
	  				String stockName = stockQueryView.getStockName();
	  				if ((Functions.nonNull(stockName).length() > 0) &&
	  						(quantityEdit.getText().toString() != null && !quantityEdit.getText().toString().equals(""))) {
	  					int quantity = NumberUtil2.parseInt(quantityEdit.getText().toString());
	  					if (screenId == 2 || screenId == 3 || screenId == 0 || screenId == 1) {
	  						
	  						if((TextUtils.equals("1", marketTypeCode) || TextUtils.equals("2", marketTypeCode))
	  								&& StockPredicates.isType66Or67(marketType)){
	  							if(TextUtils.isEmpty(quantityEdit.getText().toString())){
	  			  					addNum = 100;
	  			  				}else{
	  			  					addNum = 1;
	  			  				}
	  						}else{
	  						if(marketType == 77){
	  							addNum = 1000;
	  						}else{
	  							addNum = 100;
	  						}
	  					}
	  						
	  						int allPosition = quantity - addNum;
	  						// Results below a floor become 0: the floor is 100 when marketTypeCode
	  						// is "1", or "2" with type 66/67, and the step otherwise. For example,
	  						// a type-77 stock at 1500 becomes 500, which is below 1000 and so 0; a
	  						// type-66 stock at 100 becomes 99 and then 0.
	  						allPosition =(TextUtils.equals("1", marketTypeCode) || (TextUtils.equals("2", marketTypeCode) && StockPredicates.isType66Or67(marketType)))?
							  		((allPosition < 100)?0:allPosition):(allPosition < addNum ? 0 : allPosition);
	  						
	  						quantityEdit.setText(allPosition
	  								+ "");
	  					} else {
	  						if (quantity >= 100) {
	  							quantityEdit.setText(quantity - 100 + "");
	  						}
	  					}
	  					quantityEdit.setSelection(quantityEdit.getText().length());
		  				quantityEdit.requestFocus();
	  				}
	  			}
	  		});
	  		//数量加
	  		numAddButton.setOnClickListener(new View.OnClickListener() {

	  			@Override
	  			public void onClick(View v) {
	  				if (stockCode.length() != 6) {
	  					return;
	  				}
	  				// Step as in the minus button, except that an empty box on a 66/67 stock uses
	  				// 100, so the first press gives 100 and later presses add 1.
	  				int allPosition = 100;
	  				int addNum = 100;
	  				if((TextUtils.equals("1", marketTypeCode) || TextUtils.equals("2", marketTypeCode))
	  						&& StockPredicates.isType66Or67(marketType)){
	  							if(!TextUtils.isEmpty(quantityEdit.getText().toString())){
		  							addNum = 1;
		  						}else {
		  							addNum = 100 ;
		  						}
	  				}else{
	  						if(marketType == 77){
							addNum = 1000;
						}else{
							addNum = 100;
						}
	  					
					}
	  				String stockName = stockQueryView.getStockName();
					if ((Functions.nonNull(stockName).length() > 0)) {
						if(quantityEdit.getText().toString() != null && !quantityEdit.getText().toString().equals("")){
							int position = NumberUtil2.parseInt(quantityEdit.getText().toString());
							if (screenId == 2 || screenId == 3 || screenId == 0 || screenId == 1) {
									allPosition = position + addNum;
									// When marketTypeCode is "1", or "2" with type 66/67, results
									// below 100 are raised to 100; for example 40 + 1 = 41 becomes
									// 100.
									allPosition =(TextUtils.equals("1", marketTypeCode) || (TextUtils.equals("2", marketTypeCode) && StockPredicates.isType66Or67(marketType)))?
									((allPosition < 100)?100:allPosition): allPosition;
			  						quantityEdit.setText(allPosition+"");
			  				
								} else {
									quantityEdit.setText((position + 100) + "");
								}
								quantityEdit.setSelection(quantityEdit.getText().length());
								quantityEdit.requestFocus();
						}else{
							if (screenId == 2 || screenId == 3 || screenId == 0 || screenId == 1) {
			  					quantityEdit.setText(addNum + "");		
							} else {
								quantityEdit.setText("100");
							}
							
							
							quantityEdit.setSelection(quantityEdit.getText().length());
							quantityEdit.requestFocus();
						}
					}
	  				
	  			}
	  		});
	  		//价格减
	  		priceMinusButton.setOnClickListener(new View.OnClickListener() {

	  			@Override
	  			public void onClick(View v) {	  				
	  				// Steps down only a positive price, using the step chosen by decimalPlaces:
	  				// "1.235" with 3 places becomes "1.234". The local maximum is then
	  				// re-estimated when availableFunds is positive.
	  				if (stockCode.length() != 6) {						
	  					return;
	  				}
	  				String stockName = stockQueryView.getStockName();
					if ((Functions.nonNull(stockName).length() > 0) && (priceEdit.getText().toString() != null 
							&& !priceEdit.getText().toString().equals(""))) {
	  					double price = NumberUtil2.parseDouble(priceEdit.getText().toString());
	  					if (price > 0) {
							switch (decimalPlaces) {
								case 2:
									priceEdit.setText(NumberUtil2.format(price - 0.01, "0.00"));
									break;
								case 3:
									priceEdit.setText(NumberUtil2.format(price - 0.001, "0.000"));
									break;
								default:
									priceEdit.setText(NumberUtil2.format(price - 0.01, defaultPriceFormat));
									break;
							}
	  					}
	  					if(availableFunds > 0 && NumberUtil2.parseDouble(priceEdit.getText().toString()) > 0){
	  						maxQuantity = (int)(availableFunds/NumberUtil2.parseDouble(priceEdit.getText().toString())/100)*100 +"";
	  						canBuyText.setText(maxLabel+maxQuantity+ "股");
	  					}
	  				}
	  				
	  				
	  			}
	  		});
	  		//价格加
	  		priceAddButton.setOnClickListener(new View.OnClickListener() {

	  			@Override
	  			public void onClick(View v) {
	  				// An empty price starts at "0.01"; otherwise the step follows decimalPlaces as
	  				// in the minus button, and the local maximum is re-estimated afterwards.
	  				if (stockCode.length() != 6) {
	  					return;
	  				}
	  				String stockName = stockQueryView.getStockName();
					if ((Functions.nonNull(stockName).length() > 0)) {
						if (priceEdit.getText().toString() != null && !priceEdit.getText().toString().equals("")) {
		  					double price = NumberUtil2.parseDouble(priceEdit.getText().toString());
		  					
							switch (decimalPlaces) {
								case 2:
									priceEdit.setText(NumberUtil2.format(price + 0.01, "0.00"));
									break;
								case 3:
									priceEdit.setText(NumberUtil2.format(price + 0.001, "0.000"));
									break;
								default:
									priceEdit.setText(NumberUtil2.format(price + 0.01, defaultPriceFormat));
									break;
							}
		  				} else {
							priceEdit.setText("0.01".toString());
						}
						if(availableFunds > 0 && NumberUtil2.parseDouble(priceEdit.getText().toString()) > 0){
	  						maxQuantity = (int)(availableFunds/NumberUtil2.parseDouble(priceEdit.getText().toString())/100)*100 +"";
	  						canBuyText.setText(maxLabel+maxQuantity+ "股");
	  					}
					}
	  				
	  			}
	  		});
	  		//涨停价
	  		limitUpText.setOnClickListener(new View.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				if(!limitUpText.getText().toString().equals("--")){
	  					priceEdit.setText(limitUpText.getText().toString());
	  				}
	  				
	  			}
	  		});
	  		//跌停价
	  		limitDownText.setOnClickListener(new View.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				if(!limitDownText.getText().toString().equals("--")){
	  					priceEdit.setText(limitDownText.getText().toString());
	  				}
	  				
	  			}
	  		});
	  		//最新价
	  		zjLayout.setOnClickListener(new View.OnClickListener() {

	  			@Override
	  			public void onClick(View v) {
	  				if(!zjText.getText().toString().equals("--")){
	  					priceEdit.setText(zjText.getText().toString());
	  				}

	  			}
	  		});
	  		
	  		priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
					// On the done action the maximum is re-estimated from availableFunds with long
					// arithmetic. Returning false leaves the default done handling in place.
					if (arg1 == EditorInfo.IME_ACTION_DONE) {
	                    //获取可买数量
	                    String stockName = stockQueryView.getStockName();
						if ((Functions.nonNull(stockName).length() > 0)) {
		  					if(availableFunds > 0 && NumberUtil2.parseDouble(priceEdit.getText().toString()) > 0){
		  						maxQuantity = (long)(availableFunds/NumberUtil2.parseDouble(priceEdit.getText().toString())/100)*100 +"";
		  						canBuyText.setText(maxLabel+maxQuantity+ "股");
		  					}
						}
					}
					return false;
				}
			});
	  		
	  		priceEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
					// Every change records priceText. Clearing the box disarms AutoFillThread.
					// With a full 6-digit code, a change before any auto fill flags
					// autoFillPending; later changes reset tickCounter and arm the thread, so the
					// max-quantity query waits about 2 s after the last keystroke.
					priceText = priceEdit.getText().toString();
					if(priceEdit.getText().toString().length() == 0){                
						quoteThread.tickCounter = 0;
	                    quoteThread.armed = false;
					}else if(stockQueryView.getmEtCode().getText().toString().length() == 6){
						if(autoFillCount == 0){
							autoFillPending = true;
						}else{ //已经开始了自动填充
	                            quoteThread.tickCounter = 0;
	                            quoteThread.armed = true;
						}
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});

					
					
	  		// All ten level rows copy their price into priceEdit, skipping empty or "--" labels.
	  		buy1Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(buy01PriceText.getText().toString()) && !"--".equals(buy01PriceText.getText().toString())){
						priceEdit.setText(buy01PriceText.getText().toString());
					}                  
				}
			});
	  		
	  		buy2Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(buy02PriceText.getText().toString()) && !"--".equals(buy02PriceText.getText().toString()))
						priceEdit.setText(buy02PriceText.getText().toString());
				}
			});
	  		
	  		buy3Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(buy03PriceText.getText().toString()) && !"--".equals(buy03PriceText.getText().toString()))
						priceEdit.setText(buy03PriceText.getText().toString());
				}
			});
	  		buy4Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(buy04PriceText.getText().toString()) && !"--".equals(buy04PriceText.getText().toString()))
						priceEdit.setText(buy04PriceText.getText().toString());
				}
			});
	  		buy5Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(buy05PriceText.getText().toString()) && !"--".equals(buy05PriceText.getText().toString()))
						priceEdit.setText(buy05PriceText.getText().toString());
				}
			});
	  		sell1Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(sell01PriceText.getText().toString()) && !"--".equals(sell01PriceText.getText().toString()))
						priceEdit.setText(sell01PriceText.getText().toString());
				}
			});
	  		sell2Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(sell02PriceText.getText().toString()) && !"--".equals(sell02PriceText.getText().toString()))
						priceEdit.setText(sell02PriceText.getText().toString());
				}
			});
	  		sell3Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(sell03PriceText.getText().toString()) && !"--".equals(sell03PriceText.getText().toString()))
						priceEdit.setText(sell03PriceText.getText().toString());
				}
			});
	  		sell4Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(sell04PriceText.getText().toString()) && !"--".equals(sell04PriceText.getText().toString()))
						priceEdit.setText(sell04PriceText.getText().toString());
				}
			});
	  		sell5Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(sell05PriceText.getText().toString()) && !"--".equals(sell05PriceText.getText().toString()))
						priceEdit.setText(sell05PriceText.getText().toString());
				}
			});
	  		// Buy screens 0 and 2 get the red frames, buttons and level backgrounds; the others
	  		// get the blue set.
	  		if (screenId == 2 || screenId == 0) {
	          	this.accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
	          	fiveBuyOrSellLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
	          	this.stockQueryView.setEtFrame(R.drawable.trade_et_red_frame);
	          	priceLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
	          	countLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
	          	this.priceMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
	          	this.priceAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
	          	this.numMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
	          	this.numAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
	              operateButton.setBackgroundResource(R.drawable.wt_button_buy);
	              operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
	              latestDealLayout.setBackgroundResource(R.drawable.xc_buy);
	              buy1Layout.setBackgroundResource(R.drawable.xc_buy);
	              buy2Layout.setBackgroundResource(R.drawable.xc_buy);
	              buy3Layout.setBackgroundResource(R.drawable.xc_buy);
	              buy4Layout.setBackgroundResource(R.drawable.xc_buy);
	              buy5Layout.setBackgroundResource(R.drawable.xc_buy);
	              sell1Layout.setBackgroundResource(R.drawable.xc_buy);
	              sell2Layout.setBackgroundResource(R.drawable.xc_buy);
	              sell3Layout.setBackgroundResource(R.drawable.xc_buy);
	              sell4Layout.setBackgroundResource(R.drawable.xc_buy);
	              sell5Layout.setBackgroundResource(R.drawable.xc_buy);
	          	
	          } else {
	          	this.accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
		          	fiveBuyOrSellLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
		          	this.stockQueryView.setEtFrame(R.drawable.trade_et_blue_frame);
		          	priceLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
		          	countLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
		          	this.priceMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
		          	this.priceAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
		          	this.numMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
		          	this.numAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
	              operateButton.setBackgroundResource(R.drawable.wt_button_sell);
	              operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
	              latestDealLayout.setBackgroundResource(R.drawable.xc_sell);
	              buy1Layout.setBackgroundResource(R.drawable.xc_sell);
	              buy2Layout.setBackgroundResource(R.drawable.xc_sell);
	              buy3Layout.setBackgroundResource(R.drawable.xc_sell);
	              buy4Layout.setBackgroundResource(R.drawable.xc_sell);
	              buy5Layout.setBackgroundResource(R.drawable.xc_sell);
	              sell1Layout.setBackgroundResource(R.drawable.xc_sell);
	              sell2Layout.setBackgroundResource(R.drawable.xc_sell);
	              sell3Layout.setBackgroundResource(R.drawable.xc_sell);
	              sell4Layout.setBackgroundResource(R.drawable.xc_sell);
	              sell5Layout.setBackgroundResource(R.drawable.xc_sell);
	          	
	          }
	      
	      }	      

		@Override
		public void onRowClicked(TableLayoutGroup.RowData rowHeader, int row,
				String[] titles,
				String[] values) {
			// Fills the code from field 1036 of the tapped table row and selects an account whose
			// column 0 equals the row's field 1021, stopping at the first flagged one; without a
			// flagged match the last match stays selected.
			stockQueryView.reset();
			Hashtable<String, String> data = getRowData(row);
			String code = data.get("1036"); // 股票代码
			if(!TextUtils.isEmpty(code)){
				stockQueryView.setStockCode(code);
			}

			String tmp = data.get("1021");
			int size = TradeHelper.accounts.length;
			for (int i = 0; i < size; i++) { 
				if (TradeHelper.accounts[i][0].equals(tmp)) {
					String tt = TradeHelper.accounts[i][2];
					if(tt != null && tt.equals("1")){
						accountSpinner.setData(accountSpinner.getDataList(), i, true);
						break;
					}else{
						accountSpinner.setData(accountSpinner.getDataList(), i, true);
					}
				}
			}
			
		}
	      
		@Override
		public void changeLookFace(LookFace face) {
			super.changeLookFace(face);
		}	      

	    /**
	     * 获取当前选中的帐号
	     */
	    
	    public final String[] getSelectedAccount() { //根据当前选中位置获取交易帐号
			// An empty account table gives three empty strings, which the submit button rejects as
			// no account. Otherwise the spinner position indexes TradeHelper.accounts directly.
			int position = accountSpinner.getSelectedItemPosition();
			String[][] account = TradeHelper.accounts;
			if(account.length == 0){
			   return new String[]{"","",""};
		    }
			return account[position];
			
		}
		

		public final String[] getAccountAt(int position) {


			String[][] account = TradeHelper.accounts;
			if(account.length == 0){
				return new String[]{"","",""};
			}
			return account[position];

		}

    /**
     * Warns when the quantity exceeds maxQuantity, with empty text counting as 0. Because of that,
     * an unknown maximum warns for any positive quantity: 500 against "" gives 500 > 0. No warning
     * returns "".
     */
    public final String buildWarningText() {
        StringBuffer buffer = new StringBuffer();
        boolean hasWarn = false;
        double entrustAmount = 0;
        double maxAmount = 0;
        String entrustStr = quantityEdit.getText().toString();
        String maxStr = maxQuantity;
        if (!entrustStr.equals("")) {
        	entrustAmount = NumberUtil2.parseDouble(entrustStr);
        }
        if (!maxStr.equals("")) {
        	maxAmount = NumberUtil2.parseDouble(maxStr);
        }
        if (entrustAmount > maxAmount) {
        	buffer.append(actionLabel+"的数量大于最大"+maxLabel+"，\n");
            hasWarn = true;
        }
        if (hasWarn) {
            buffer.append("交易可能不会成功。");
        }
        return buffer.toString();
    }
    
    
    /**
     * 周期性的刷新
     */
    public void periodicRefresh() {

        AutoFillThread quoteThread = this.quoteThread;
        if(quoteThread != null){
            if(autoFillPending){
                requestMaxQuantity();
                autoFillPending = false;
            }
        }

        // After reporting a settled price, the thread is disarmed and its counter reset, so it
        // waits for the next price change.
        if (quoteThread != null && quoteThread.readyToFill) {
        	requestMaxQuantity();
        	quoteThread.tickCounter = 0;
            quoteThread.armed = false;
            quoteThread.readyToFill = false;
        }//价格变化后查询可买数量

        // fillReady stays set while the code is incomplete, so the refresh fires on the first poll
        // after a full code appears.
        if(quoteThread != null && quoteThread.fillReady
                && stockQueryView.getmEtCode().getText().toString().length() == 6){
            requestQuote(false);
            quoteThread.waitTicks = 0;
            quoteThread.fillReady = false;
        }//定时更新行情
    }    
	      
	      /**
	       * 价格输入与行情刷新的计时线程
	       *
	       */
		public class AutoFillThread extends Thread{
	        public volatile int tickCounter = 0;
	        public volatile boolean armed = false;
	        public volatile boolean readyToFill = false;
	        public volatile int waitTicks = 0;
	        public volatile boolean fillReady = false;
	        @Override
	            public void run() {
	                while (!isDestroyed) {
	                    if (armed) {
	                        if( tickCounter == 4){
	                            if (!priceText.equals(lastSeenPrice)) {
	                                readyToFill =true;
	                                lastSeenPrice = priceText;
	                            }
	                        }
	                    } //定时监测
	                    
	                    
	                    if( screenId==0 || screenId ==1){
		                    if (waitTicks == 10) {
		                        fillReady = true;
		                    }//定时信号


	                    }else if(screenId == 2 || screenId == 3){
		                    if (waitTicks == 24) {
		                        fillReady = true;
		                    }//定时信号
	                    	
	                    }

	                    try {
	                        Thread.sleep(500);
	                    } catch (InterruptedException e) {
	                    	// An interrupt is swallowed and both counters still advance, so the
	                    	// loop keeps running until isDestroyed.
	                    	e.toString();
	                    }
	                    tickCounter++;
	                    waitTicks++;
	                }
	            }
	        }
		
		
		/**
		 * Polls periodicRefresh every 100 ms until onDestroy clears running.
		 */
		public class PeriodicRefreshThread extends Thread {
			public volatile boolean running = true;
	
			@Override
			public void run() {
				while (running) {
					periodicRefresh();
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
	
					}
				}
				super.run();
			}
		}
		
		    /**
		     * Red above the previous close, gray when equal, and the dzh_green resource below it.
		     */
		    public final int getPriceColor(int price, int preClosePrice) {
		if(	price > preClosePrice) {
			
			return Color.RED;
		}else if(price == preClosePrice) {
			return Color.GRAY;
		}else {
			return getResources().getColor(R.color.dzh_green);
		}
	}	
	
	/**
	 * 设置价钱的显示信息
	 * 
	 * @param price
	 *            要转换的数据
	 * @return 返回转换后的结果
	 */	
	public String formatPrice(int price, int decimal) {
		if (price == 0)
			return "--";
		String reslut = String.valueOf(Math.abs(price));
		while (reslut.length() <= decimal) {// 价钱的小数位格式
			reslut = "0" + reslut;
		}
		if (decimal == 0) {
			return reslut;
		}
		int len = reslut.length() - decimal;
		reslut = reslut.substring(0, len) + "."
				+ reslut.substring(reslut.length() - decimal);
		return reslut;
	}

	@Override
	public TradePacket prepareRequestModel(TradePacket tradePacket) {
		// Fills request fields according to the inherited category, 22032 or any other.
		if (category == 22032){
			tradePacket.put("1026", "1")
					.put("1036", "")
					.put("1206", "")
					.put("1277", "");

		}else{
			tradePacket.put("1019", "")
					.put("1036", "")
					.put("1206", "")
					.put("1277", "");
		}
		return tradePacket;
	}
	
	@Override
	public TradePacket transformTableModel(TradePacket tradePacket) {
		
		// Category 22032 passes through unchanged. For other categories, only rows whose field
		// 1021 is "9" or "10" are kept, in their original order; removing from the end keeps the
		// remaining indexes valid. If no row is left, the rows are set to null.
		if (category == 22032) {
			return tradePacket;
		}
		if(tradePacket == null)
			return null;
		
		if(tradePacket.getRows() == null)
			return tradePacket;
		
		List   allCustomer = Arrays.asList(tradePacket.getRows());
		List<Hashtable<String, String>>   newCustomer = new ArrayList<Hashtable<String, String>>();
		newCustomer.addAll(allCustomer);
		
		
		if(newCustomer.size() > 0){
			for(int i= newCustomer.size() - 1; i >=0;i--){
				//保留1021 为9 或者 10的记录

				Hashtable<String, String> row = newCustomer.get(i);
				String shareType = row.get("1021");
				
				if(shareType.equals("9") || shareType.equals("10")){
					continue;
				} else {
					newCustomer.remove(i);
				}
			}
		}
		
		if (newCustomer.size() > 0) {
			Hashtable<String, String>[] allArray = new Hashtable[newCustomer.size()];
			for (int i = newCustomer.size() - 1; i >= 0; i--) {
				allArray[i] = newCustomer.get(i);
			}
			tradePacket.setRows(allArray);
		} else {  
			tradePacket.setRows(null);
		}
		
		return tradePacket;
	}
	
	@Override
	public void onStockCodeChanged(String scode) {
		// Typing a code stores it without splitting off a prefix, and in special mode does not
		// request base info.
		stockCode = scode;	
	   if (!isSpecialMode) {
			requestStockInfo();
		}	
	   AppropriatenessManager.getInstance().dismiss();
	}
	@Override
	public void markNeedRefresh() {
		// Sets the inherited specialStock flag.
		specialStock = true;
	}
	
	@Override
	public void loadInitialData() {
		// Loads the inherited table data with the flag set to true.
		requestData(true);
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isUserVisible) {
		super.setUserVisibleHint(isUserVisible);
		// When the fragment becomes hidden, the fuzzy-query dropdown is closed.
		if(!getUserVisibleHint()){
			if (stockQueryView != null) {
				stockQueryView.hideList();
			}
		}
	}
	
	@Override
	public void onQueryChanged(CharSequence s) {
		
		
		
	}
	
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	    	super.onConfigurationChanged(newConfig);
	    	// The custom keyboard is rebuilt after the layout refresh and reopened if it was
	    	// showing before.
	    	this.refreshLayout();	
	    	boolean wasShowing = keyboardUtil != null && keyboardUtil.isShowing();
	    	if(wasShowing){
	    		keyboardUtil.hide();
	    	}
	    	initKeyboard();
	    	if(wasShowing){
	    		keyboardUtil.show();
	    	}
	    }	
	    
	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	// The threads are stopped through their flags, not interrupted, so each exits after
	    	// its current sleep, within 500 ms or 100 ms.
	    	isDestroyed = true;
	    	quoteThread = null;
	    	periodicRefreshThread.running = false;
	    	periodicRefreshThread = null;
	    }
	    
	    
	    @Override
	    public void netException(NetRequest2 request, Exception e) {
	    	super.netException(request, e);
	    	
	    	// Base-info and max-quantity failures report a lost network. An order failure asks the
	    	// user to check today's orders, since the order may still have been placed. Resetting
	    	// the id keeps a later exception from repeating the message.
	    	if(pendingRequestId == REQUEST_BASE_INFO || pendingRequestId == REQUEST_STOCK_WTP_INFO ){
	    		showErrorOnUi("网络中断，请设置网络连接");
	    	}else if(pendingRequestId == REQUEST_STOCK_COMMIT){
	    		showErrorOnUi("请求超时，请查询当日委托，确认是否成功提交 ");
	    	}
	    	
	    	pendingRequestId = -1;
	    		    }
	    
	    
		@Override
		public void onResume() {
			super.onResume();
			// When this fragment hosts a pending appropriateness check, the check is resumed on
			// return.
			if(FeatureConfig.isNewAppropriatenessSupported()){
				if(AppropriatenessManager.getInstance().isHost(this)) {
					if(AppropriatenessManager.getInstance().isPending()){
						AppropriatenessManager.getInstance().resume();
					}
				}
			}
		}	
		


		@Override
		public void onTimeout() {
		
			// Reports that the appropriateness check stopped on a network or interface error.
			showMessage("网络或接口异常，适当性检查中断");
		}

}
