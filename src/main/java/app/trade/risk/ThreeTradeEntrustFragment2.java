/*
 * A buy-or-sell order form for a quote board that shows three price levels per side, or a
 * five-level widget. When the stock code changes, requestStockInfo sends request 11102. Its reply
 * selects the matching shareholder account, fills the price limits and a suggested price, then
 * calls requestQuoteData, which sends a one-off 2939 request for stock details and a 2940 depth
 * request that repeats every five seconds. Price edits lead to a max-quantity query
 * (requestMaxQuantity), either at once or after a pause timed by QuoteRefreshThread. Submitting
 * runs showConfirmDialog, an optional appropriateness check and then submitEntrust;
 * pendingQueryState links a submission in flight to the timeout and network-error messages, and
 * resetForm clears all this state when the page is hidden.
 */
package app.trade.risk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.appropriateness.AppropriatenessManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.cancel.StockSelectEvent;
import app.trade.table.base.TableBaseFragment2;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StockPredicates;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Buy/sell entrust page of the three-board trading screen.
 */
public class ThreeTradeEntrustFragment2 extends TableBaseFragment2
		implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener {

	/**
	 * Row copied from TradeHelper.accountTable: element 0 is sent as field 1021 and element 1 as
	 * field 1019 in every order and max-quantity request; the operate button refuses to proceed
	 * while either is null or empty.
	 */
	public String[] accountInfo;
	/**
	 * Trading-method byte read from the 2939 reply (the code labels 84, 77, 66, 67 and 48); it
	 * picks the quantity step size, the keyboard mode and which quote layout is shown, and
	 * resetForm sets it back to 0.
	 */
	public int dealType = 0;
	/**
	 * Decimal places of the integer prices in the quote replies; formatPrice uses it to place the
	 * decimal point.
	 */
	public int decimalLen;
	/**
	 * Previous close in the same raw integer units as the quote prices; getPriceColor compares
	 * each level against it.
	 */
	public int prevClose;
	public String latestPrice;
	public String priceFormat = "0.00";
	public String marketCode;
	public String stockName;
	public QuoteRefreshThread refreshThread;
	/**
	 * Decimal places used by the price step buttons: 2 steps by 0.01, 3 by 0.001, and any other
	 * value falls back to 0.01 with priceFormat. It is set from field 3801 (or -1 when that is
	 * missing or unparsable), or from decimalLen in special mode.
	 */
	public int priceDigits = 2;
	public String stockPrefix;
	public String lastPriceInput = "";
	/**
	 * 1 while an order submission awaits its reply and -1 otherwise; only at 1 do the timeout and
	 * network-error handlers warn the user to check the order list.
	 */
	public int pendingQueryState = -1;
	/**
	 * Set when the stock trades by call auction on level 1 or 2; the depth handler then copies the
	 * buy-1 price into the reference-deal row as well.
	 */
	public boolean showBestPrice = false;
	/**
	 * Last normal price the user had typed before switching to protect-price mode; it is restored
	 * when the entrust way returns to position 0.
	 */
	public String savedPriceInput = null;
	/**
	 * From the "screenId" argument: 0 gives the buy labels, the red styling and entrust type
	 * "44"/"81"; 1 gives entrust type "45"/"82"; any other value gets sell labels with null
	 * entrust types.
	 */
	public int pageType;
	/**
	 * True until a suggested price has been written or the user has typed one; while true, each
	 * price change queries the maximum quantity at once instead of waiting for QuoteRefreshThread.
	 */
	public boolean priceAutoFill = true;
	/**
	 * Loop guard for QuoteRefreshThread: initPageData clears it when starting the thread, and
	 * onDestroy sets it again so the loop exits after its current sleep.
	 */
	public volatile boolean threadNotStarted = true;
	public KeyboardQuantityUtil keyboardUtil;
	/**
	 * Set when FeatureConfig.getFlag() is 8661; in that mode the price digits, limits and
	 * suggested price come from the 2939/2940 quote replies rather than from the 11102 stock-info
	 * reply.
	 */
	public boolean isSpecialMode = false;
	public String actionText = "";
	public String maxHintText = "";
	/**
	 * Funds figure used by the price buttons and the editor action to estimate the quantity in
	 * whole lots of 100; those estimates run only when it is above zero.
	 */
	public double availableAmount = 0.0D;
	public String stockCode = "";
	public String remarkText = "";
	public TradeStockFuzzyQueryView stockQueryView;
	public TextView canNumText;
	public DropDownEditTextView accountSpinner;
	public Button operateButton;
	public LinearLayout tradeTypeRow;
	public TextView tradeTypeText;
	public TextView boardLevelText;
	public EditText priceEdit;
	public TextView limitDownText;
	public EditText quantityEdit;
	public TextView canNumValueText;
	public TextView limitUpText;
	public TextView buy1NameText;
	public TextView buy2NameText;
	public TextView buy3NameText;
	public TextView sell1NameText;
	public TextView sell2NameText;
	public TextView sell3NameText;
	public TextView buy01PriceText;
	public TextView sell01PriceText;
	public TextView buy02PriceText;
	public TextView sell02PriceText;
	public TextView buy03PriceText;
	public TextView sell03PriceText;
	public TextView buy01NumText;
	public TextView buy02NumText;
	public TextView buy03NumText;
	public TextView sell01NumText;
	public TextView sell02NumText;
	public TextView sell03NumText;
	public TextView latestDealPriceText;
	public TextView viewDealPriceText;
	public ImageView quantityMinusButton;
	public ImageView quantityAddButton;
	public ImageView priceMinusButton;
	public ImageView priceAddButton;
	public LinearLayout buy1Row;
	public LinearLayout buy2Row;
	public LinearLayout buy3Row;
	public LinearLayout sell1Row;
	public LinearLayout sell2Row;
	public LinearLayout sell3Row;
	public LinearLayout viewDealRow;
	public LinearLayout latestDealRow;
	public DropDownEditTextView entrustWayView;
	public BuySellFiveWidget fiveQuoteWidget;
	public View fiveQuoteLayout;
	public View threeQuoteLayout;
	public LinearLayout fiveQuoteRow;
	public LinearLayout priceRow;
	public LinearLayout countRow;
	public LinearLayout contentRow;
	public TradeRequest stockInfoRequest = null;
	public NioRequest detailRequest;
	public NioRequest depthRequest;
	public TradeRequest maxQtyRequest = null;
	public TradeRequest submitRequest = null;
	public String initStockCode = null;
	/**
	 * Fallback price for the max-quantity request when the price field is empty: it comes from the
	 * "price" argument, then from the 11102 reply or the latest quote price.
	 */
	public String defaultPrice = "";
	/**
	 * Account number passed in the "saccount" argument; when set, it overrides the automatic
	 * account choice if it belongs to the same account type as the stock.
	 */
	public String subAccount = null;
	public StockVo stockVo;
	/**
	 * Decimal string of the unsigned level byte from the 2939 reply, such as "1" or "2"; together
	 * with dealType it selects the quantity step rules.
	 */
	public String levelCode;

	/**
	 * Reacts to an entrust-way change: position 0 is the normal limit-price mode, and any other
	 * position turns the price field into a protect-limit input, since isProtectPriceMode checks
	 * the same position.
	 */
	private void switchPriceInput(String sel, int page) {
		if (sel == null) {
			return;
		}
		if (page == 0) {
			// Soft input mode 3 keeps the system keyboard hidden for the normal price; the protect
			// branch below uses mode 5 and a forced show so the user can type the limit at once.
			getActivity().getWindow().setSoftInputMode(3);
			if (TextUtils.isEmpty(savedPriceInput)) {
				priceEdit.setText("");
			} else {
				priceEdit.setText(savedPriceInput);
			}
			priceEdit.setHint("委托价格");
			priceEdit.setSelection(priceEdit.getText().length());
		} else {
			String price = priceEdit.getText().toString();
			// Only the first real price is kept, so switching between several protect ways does
			// not overwrite the saved normal price with an empty field or "--".
			if (!(TextUtils.isEmpty(price) || price.equals("--")) && TextUtils.isEmpty(savedPriceInput)) {
				savedPriceInput = price;
			}
			priceEdit.setHint("保护限价");
			priceEdit.setText("");
			priceEdit.setSelection(priceEdit.getText().length());
			priceEdit.requestFocus();
			getActivity().getWindow().setSoftInputMode(5);
			InputMethodManager imm =
					(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		// On the buy page the max quantity depends on the price and on the sub-account code sent
		// in protect mode, so the old figure is blanked and queried again.
		if (pageType == 0) {
			canNumValueText.setText("--");
			requestMaxQuantity();
		}
	}
	
	/**
	 * Five-level widget rows carry the TextView holding their price as the view tag; a price shown
	 * as "--" leaves the field unchanged.
	 */
	private void fillFromTag(View v) {
		TextView tv = (TextView) v.getTag();
		if (!"--".equals(tv.getText())) {
			priceEdit.setText(tv.getText().toString());
		}
	}

	/**
	 * Called by the appropriateness check after the user passes it; the nonce is forwarded so
	 * submitEntrust can add it as field 6225.
	 */
	@Override
	public void onAppropriatenessConfirmed(String nonceValue) {
		submitEntrust(nonceValue);
	}
	
	/**
	 * Posts the message to the UI thread because the timeout and network-error callbacks that use
	 * it may not run there.
	 */
	public final void showMessageOnUiThread(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showErrorMessage(msg);
			}
		});
	}
	
	
	/**
	 * 返回“买入”或“卖出”提示信息。<br>
	 * 如果“委托价格”大于“涨停价格”，提示信息：“买入”或“卖出”的价格高于涨停价,交易可能不会成功!。<br>
	 * 如果“委托价格”小于“跌停价格”，提示信息：“买入”或“卖出”的价格低于跌停价,交易可能不会成功!。<br>
	 * 如果“委托数量”大于“最多可买或最多可卖”，提示信息：买入或卖出的数量大于最多可买或最多可卖,交易可能不会成功!。<br>
	 *
	 * @return 返回上述三种提示信息的拼接对应的字符串。如果都不满足以上几种情况，返回空字符串
	 */
	public final String buildOrderWarning() {
		// The limit checks compare the parsed price with the displayed limit texts and are skipped
		// in protect-price mode, where the field holds a protect limit. Only the quantity check
		// sets hasWarn, so the closing sentence is added after a quantity warning alone. Example:
		// quantity 1500 against a maximum of "1000" yields the over-maximum line plus the closing
		// sentence; an empty maximum counts as 0, so any positive quantity warns.
		StringBuffer content = new StringBuffer();
		boolean hasWarn = false;
		if (!isProtectPriceMode()) {
			String price = priceEdit.getText().toString();
			if (!(limitUpText.getText().toString().equals("")
					|| limitUpText.getText().toString().equals("--"))) {

				if (Functions.toDouble(price) > Functions.toDouble(limitUpText.getText().toString())) {
					content.append((pageType == 0 ? "买入" : "卖出") + "的价格高于涨停价,交易可能不会成功!\n");

				}
			}
			if (!(limitDownText.getText().toString().equals("")
					|| limitDownText.getText().toString().equals("--"))) {
				if (Functions.toDouble(price) < Functions.toDouble(limitDownText.getText().toString())) {
					// 交易类型为卖出
					if (pageType != 0) {
						content.append("卖出的价格低于跌停价,交易可能不会成功!\n");
					} else {
						//交易类型为买入
						content.append("买入的价格低于跌停价,交易可能不会成功!\n");
					}
				}
			}
		}
		String entrustAmount = quantityEdit.getText().toString();
		String canNumAmount = canNumValueText.getText().toString();
		double dEntrustAmount = 0.0;
		double dCanNumAmount = 0.0;
		if (!entrustAmount.equals("")) {
			dEntrustAmount = NumberUtil2.toDouble(entrustAmount);
		}
		if (!canNumAmount.equals("")) {
			dCanNumAmount = NumberUtil2.toDouble(canNumAmount);
		}
		if (dEntrustAmount > dCanNumAmount) {
			content.append(actionText + "的数量大于" + maxHintText + "，\n");
			hasWarn = true;
		}
		if (hasWarn) {
			content.append("交易可能不会成功。");
		}
		return content.toString();
	}
	/**
	 * Wires every control of the form; the handlers read shared fields such as stockCode,
	 * levelCode, dealType and pageType, which the network replies keep up to date.
	 */
	public final void bindListeners() {
		stockQueryView.setTradeStockFuzzyQueryListener(this);
		accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String s, int pos) {
				if (s == null) {
					return;
				}
				// An empty account table yields three empty strings, which the operate button then
				// rejects as no account.
				accountInfo = getAccountInfoByIndex(pos);
			}
		});
		operateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs in this order: account present, code and quantity filled, code
				// exactly six characters, price filled; only when all pass does the confirmation
				// dialog open.
				if (keyboardUtil.isShowing()) {
					keyboardUtil.hide();
				}
				if (accountInfo == null) {
					showShortToast("　　没有股东账号，无法完成交易。");
					return;
				}
				if (accountInfo[0] == null || accountInfo[1] == null || accountInfo[0].equals("")
						|| accountInfo[1].equals("")) {
					showShortToast("　　没有股东账号，无法完成交易。");
					return;
				}

				// The messages name the price only outside protect mode, matching what the form
				// asks for in each mode.
				if (stockQueryView.getmEtCode().getText().toString().length() == 0 || quantityEdit.getText().length() == 0) {
					if (isProtectPriceMode()) {
						showShortToast("　　股票代码、数量都必须填写。");
					} else {
						showShortToast("　　股票代码、价格、数量都必须填写。");
					}
					return;
				}

				if (stockQueryView.getmEtCode().getText().toString().length() != 6) {
					showShortToast("　　股票代码须为完整 6 位。");
					return;
				}

				String entrustPrice = priceEdit.getText().toString();
				if (TextUtils.isEmpty(entrustPrice)) {
					if (isProtectPriceMode()) {
						showShortToast("　　请先填写保护限价。");
					} else {
						showShortToast("　　股票代码、价格、数量都必须填写。");
					}

					return;
				}
				showConfirmDialog();
			}
		});
		// The quantity field uses the app's own numeric keyboard: the touch is consumed so the
		// system keyboard never opens, focus is set by hand and the cursor is moved to the end.
		quantityEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				hideSoftKeyboard();
				keyboardUtil.show();
				quantityEdit.requestFocus();
				quantityEdit.setSelection(quantityEdit.getText().length());
				return true;
			}
		});
		quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideSoftKeyboard();
					keyboardUtil.show();
				} else {
					keyboardUtil.hide();
				}
			}
		});
		// Lowers the quantity by one step and stops at 0; it does nothing until a six-character
		// code and a stock name are known and the field holds a value.
		quantityMinusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(stockQueryView.getStockName()).length() <= 0 || quantityEdit.getText().toString() == null
						|| quantityEdit.getText().toString().equals("")) {
					return;
				}
				// Step choice, traced: with level "1" or "2" and a dealType accepted by
				// isType66Or67 the field is never empty here, so the step is 1; dealType 77 steps
				// by 1000; anything else steps by 100.
				int oldStep = NumberUtil2.toInt(quantityEdit.getText().toString());
				if (pageType == 0 || pageType == 1) {
					int number = 1;
					if ((TextUtils.equals("1", levelCode) || TextUtils.equals("2", levelCode)) && StockPredicates.isType66Or67(dealType)) {
						if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
							number = 100;
						}
					} else if (dealType == 77) {
						number = 1000;
					} else {
						number = 100;
					}
					// Examples: level "1", "100" becomes 99 and is then cut to 0 by the 100
					// minimum; dealType 77 with "2500" gives 1500, but "800" gives -200, which is
					// below 1000 and becomes 0; the 100 step with "150" gives 50, which becomes 0.
					int newStep = oldStep - number; //以第一次加的部分为参考
					if (TextUtils.equals("1", levelCode)
							|| (TextUtils.equals("2", levelCode) && StockPredicates.isType66Or67(dealType))) {
						if (newStep < 100) { //最小单位为100
							newStep = 0;
						}
					} else {
						if (newStep < number) {
							newStep = 0;
						}
					}
					quantityEdit.setText("" + newStep);
				} else {
					if (oldStep >= 100) {
						quantityEdit.setText((oldStep - 100) + "");
					}
				}
				quantityEdit.setSelection(quantityEdit.getText().length());
				quantityEdit.requestFocus();
			}
		});
		// Mirror of the minus button: the step is 1 for level 1/2 stocks accepted by isType66Or67
		// when the field has a value, 100 when it is empty, 1000 for dealType 77 and 100
		// otherwise.
		quantityAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) {
					return;
				}
				int number = 100;
				if ((TextUtils.equals("1", levelCode) || TextUtils.equals("2", levelCode)) && StockPredicates.isType66Or67(dealType)) {
					if (!TextUtils.isEmpty(quantityEdit.getText().toString())) {
						number = 1;
					} else {
						number = 100;
					}
				} else if (dealType == 77) {
					number = 1000;
				} else {
					number = 100;
				}
				if (Functions.nonNull(stockQueryView.getStockName()).length() > 0) {
					if (quantityEdit.getText().toString() != null && !quantityEdit.getText().toString().equals("")) {
						int numberValue = NumberUtil2.toInt(quantityEdit.getText().toString());
						if (pageType == 0 || pageType == 1) {
							int newValue = (numberValue + number);
							// Level 1 (and level 2 with isType66Or67) never goes below 100: "50"
							// plus a step of 1 gives 51, which is raised to 100.
							if (TextUtils.equals("1", levelCode)
									|| (TextUtils.equals("2", levelCode) && StockPredicates.isType66Or67(dealType))) {
								if (newValue < 100) {
									newValue = 100;
								}
							}
							quantityEdit.setText((newValue) + "");
						} else {
							quantityEdit.setText((numberValue + 100) + "");
						}
					} else {
						if (pageType == 0 || pageType == 1) {
							quantityEdit.setText(number + "");
						} else {
							quantityEdit.setText("100");
						}
					}
					quantityEdit.setSelection(quantityEdit.getText().length());
					quantityEdit.requestFocus();
				}
			}
		});
		// Lowers the price by one tick matching priceDigits, for example "3.00" becomes "2.99"; a
		// price that parses to zero or less is left as it is.
		priceMinusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(stockQueryView.getStockName()).length() <= 0 || priceEdit.getText().toString() == null
						|| priceEdit.getText().toString().equals("")) {
					return;
				}
				double currentPrice = NumberUtil2.toDouble(priceEdit.getText().toString());
				if (currentPrice > 0.0D) {
					switch (priceDigits) {
					case 2:
						priceEdit.setText(NumberUtil2.formatDecimal(currentPrice - 0.01, "0.00"));
						break;
					case 3:
						priceEdit.setText(NumberUtil2.formatDecimal(currentPrice - 0.001, "0.000"));
						break;
					default:
						priceEdit.setText(NumberUtil2.formatDecimal(currentPrice - 0.01, priceFormat));
					}
				}
				// Estimated quantity is the funds divided by the price, rounded down to whole lots
				// of 100: 10000 at 3.00 gives 33.33 lots, cut to 33, shown as 3300.
				if (availableAmount > 0.0D && NumberUtil2.toDouble(priceEdit.getText().toString()) > 0.0D) {
					canNumValueText.setText(
							((int) (availableAmount / NumberUtil2.toDouble(priceEdit.getText().toString()) / 100.0D)
									* 100) + "");
				}
			}
		});
		// Raises the price by one tick; an empty field starts at "0.01". Like the minus button, it
		// needs a six-character code and a known stock name.
		priceAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(stockQueryView.getStockName()).length() <= 0) {
					return;
				} else {
					if (priceEdit.getText().toString() != null && !priceEdit.getText().toString().equals("")) {
						double currentPrice = NumberUtil2.toDouble(priceEdit.getText().toString());
						switch (priceDigits) {
						case 2:
							priceEdit.setText(NumberUtil2.formatDecimal(currentPrice + 0.01, "0.00"));
							break;
						case 3:
							priceEdit.setText(NumberUtil2.formatDecimal(currentPrice + 0.001, "0.000"));
							break;
						default:
							priceEdit.setText(NumberUtil2.formatDecimal(currentPrice + 0.01, priceFormat));
						}
					} else {
						priceEdit.setText("0.01");
					}
					if (availableAmount > 0.0D && NumberUtil2.toDouble(priceEdit.getText().toString()) > 0.0D) {
						canNumValueText
								.setText(((int) (availableAmount / NumberUtil2.toDouble(priceEdit.getText().toString())
										/ 100.0D) * 100) + "");
					}
				}
			}
		});
		// Tapping a limit price copies it into the price field unless it is the "--" placeholder;
		// the text watcher then refreshes the maximum quantity.
		limitUpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!limitUpText.getText().toString().equals("--")) {
					priceEdit.setText(limitUpText.getText().toString());
				}
			}
		});
		limitDownText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!limitDownText.getText().toString().equals("--")) {
					priceEdit.setText(limitDownText.getText().toString());
				}
			}
		});
		priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Action id 6 is the IME "done" action; returning false lets the default editor
				// handling run as well.
				if (actionId == 6 && Functions.nonNull(stockQueryView.getStockName()).length() > 0 && availableAmount > 0.0D
						&& NumberUtil2.toDouble(priceEdit.getText().toString()) > 0.0D) {
					canNumValueText.setText(((long) (availableAmount
							/ NumberUtil2.toDouble(priceEdit.getText().toString()) / 100.0D) * 100) + "");
				}
				return false;
			}
		});
		priceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Every price change is recorded; the max-quantity query runs at once during
				// autofill, and otherwise on the buy page the thread's tick count is reset so the
				// query fires once the price has stayed unchanged for four ticks.
				lastPriceInput = priceEdit.getText().toString();
				if (priceAutoFill) {
					requestMaxQuantity();
				} else if (pageType == 0) {
					synchronized (refreshThread) {
						refreshThread.tickCount = 0;
						refreshThread.refreshPending = true;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Each quote row copies its displayed price into the price field, skipping empty and "--"
		// values, so the user can trade at a shown level.
		buy1Row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(buy01PriceText.getText().toString()) || "--"
						.equals(buy01PriceText.getText().toString()))) {
					priceEdit.setText(buy01PriceText.getText().toString());
				}
			}
		});
		buy2Row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(buy02PriceText.getText().toString()) || "--"
						.equals(buy02PriceText.getText().toString()))) {
					priceEdit.setText(buy02PriceText.getText().toString());
				}
			}
		});
		buy3Row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(buy03PriceText.getText().toString()) || "--"
						.equals(buy03PriceText.getText().toString()))) {
					priceEdit.setText(buy03PriceText.getText().toString());
				}
			}
		});
		sell1Row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(sell01PriceText.getText().toString()) || "--"
						.equals(sell01PriceText.getText().toString()))) {
					priceEdit.setText(sell01PriceText.getText().toString());
				}
			}
		});
		sell2Row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(sell02PriceText.getText().toString()) || "--"
						.equals(sell02PriceText.getText().toString()))) {
					priceEdit.setText(sell02PriceText.getText().toString());
				}
			}
		});
		sell3Row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(sell03PriceText.getText().toString()) || "--"
						.equals(sell03PriceText.getText().toString()))) {
					priceEdit.setText(sell03PriceText.getText().toString());
				}
			}
		});
		viewDealRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(viewDealPriceText.getText().toString()) || "--"
						.equals(viewDealPriceText.getText().toString()))) {
					priceEdit.setText(viewDealPriceText.getText().toString());
				}
			}
		});
		latestDealRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(TextUtils.isEmpty(latestDealPriceText.getText().toString()) || "--"
						.equals(latestDealPriceText.getText().toString()))) {
					priceEdit.setText(latestDealPriceText.getText().toString());
				}
			}
		});
		fiveQuoteWidget.setClickListener(v -> fillFromTag(v));
		
	}
/**查询可买/卖数量**/
	public void requestMaxQuantity() {
		// A six-character code and an account row must be present; any other state quietly sends
		// nothing.
		if (stockCode != null && stockCode.length() == 6 && accountInfo != null) {
			// Clearing the flag stops QuoteRefreshThread from sending a second query for the same
			// price change.
			refreshThread.refreshPending = false;
			String entrustAmount;
			if (priceEdit.getText().toString().length() > 0) {
				entrustAmount = priceEdit.getText().toString();
			} else {
				entrustAmount = defaultPrice;
			}
			String entrustType = null;
			switch (pageType) {
			case 0:
				entrustType = "44";
				break;
			case 1:
				entrustType = "45";
				break;
			}
			// For entrust type "45" a price that parses to zero is sent as "1", so a sell query
			// with no price still goes out; buy queries send the price unchanged.
			String entrustPrice = "45".equals(entrustType) && 0.0D == NumberUtil.toDouble(entrustAmount) ? "1"
					: entrustAmount;
			TradePacket tradePacket = TradeHelper.create("12124")
					.put("1026", entrustType)
					.put("1021", accountInfo[0])
					.put("1019", accountInfo[1])
					.put("1036", stockCode)
					.put("1041", Functions.nonNull(entrustPrice));
			// In protect mode the sub-account code list for "9" is indexed by the entrust way's
			// real position, so the list order must match loadEntrustWayList.
			if (isProtectPriceMode()) {
				tradePacket.put("1213", TradeHelper.getSubAccountCodes("9")[entrustWayView.getRealPosition()]);
			}
			RequestPacket[] requests = {new RequestPacket(tradePacket.toBytes())};
			maxQtyRequest = new TradeRequest(requests);
			registRequestListener(maxQtyRequest);
			sendRequest(maxQtyRequest, false);
		}
	}

	/**
	 * Manual code entry keeps the existing stockPrefix, unlike onStockCodeReceived, which takes a
	 * prefix from the selected code.
	 */
	@Override
	public void onStockCodeChanged(String event) {
		stockCode = event;
		requestStockInfo();
	}

/**请求买卖五档**/
	public void requestQuoteData(boolean update) {
		// The key is stockPrefix plus code when a prefix is known, otherwise built from the code
		// and the market code from the stock-info reply.
		if (!TradeHelper.isTradeReady()) {
			return;
		}
		if (stockCode == null) {
			return;
		}
		String marketKey;
		String prefix = Functions.nonNull(stockPrefix);
		if (prefix.length() > 0) {
			marketKey = stockPrefix + stockCode;
		} else {
			marketKey = Functions.buildMarketCode(stockCode, marketCode);
		}
		
		// Request 2939 is sent once per stock; its reply sets the name, decimals, limits, level
		// and trading method that the depth handler needs.
		app.net.RequestPacket[] detail = {new app.net.RequestPacket(2939)};
		detail[0].setParam(marketKey);
		registRequestListener(detailRequest = new NioRequest(detail));
		sendRequest(detailRequest, update);
		
		app.net.RequestPacket[] depth = {new app.net.RequestPacket(2940)};
		depth[0].setParam(marketKey);
		registRequestListener(depthRequest = new NioRequest(depth));
		// Only the 2940 depth request is registered for automatic repeats, every 5000 ms, so the
		// quote levels keep refreshing without further calls.
		setAutoRequest(depthRequest);
		setAutoRequestPeriod(5000L);
		sendRequest(depthRequest, update);
		startAutoRequestPeriod();
	}

/**获取股票信息（股东账号)，开始获取买卖五档**/
	public void requestStockInfo() {
		// An empty or null code sends nothing; the reply to this request chains to
		// requestQuoteData.
		if (stockCode == null || stockCode.equals("")) {
			return;
		}
		TradePacket tradePacket = TradeHelper.create("11102")
				.put("1003", Functions.nonNull(stockPrefix))
				.put("1036", stockCode);
		RequestPacket[] requests = {new RequestPacket(tradePacket.toBytes())};
		stockInfoRequest = new TradeRequest(requests);
		registRequestListener(stockInfoRequest);
		sendRequest(stockInfoRequest, false);
	}
/**提交委托**/
	public void submitEntrust(String nonceValue) {
		if (accountInfo == null) {
			return;
		}
		// Marks the submission as in flight before sending so a timeout or network error can warn
		// that the order may still have been placed.
		pendingQueryState = 1;
		String stockCode = stockQueryView.getmEtCode().getText().toString();
		String entrustPrice = priceEdit.getText().toString();
		String entrustAmount = quantityEdit.getText().toString();
		String entrustSeverType = null;
		switch (pageType) {
		case 0:
			// Protect mode sends entrust type "0"/"1" under request 22080, adding the market code
			// and the entrust-way sub-account code; the normal path sends "81"/"82" under 12526
			// with several empty fields.
			entrustSeverType = isProtectPriceMode() ? "0" : "81";
			break;
		case 1:
			entrustSeverType = isProtectPriceMode() ? "1" : "82";
			break;
		}
		TradePacket tradePacket;
		if (isProtectPriceMode()) {
			tradePacket = TradeHelper.create("22080")
					.put("1026", entrustSeverType)
					.put("1021", accountInfo[0])
					.put("1019", accountInfo[1])
					.put("1003", Functions.nonNull(marketCode))
					.put("1036", stockCode)
					.put("1041", entrustPrice)
					.put("1040", entrustAmount)
					.put("1029", "1");
			tradePacket.put("1213",
					TradeHelper.getSubAccountCodes("9")[entrustWayView.getSelectedItemPosition()]);
		} else {
			tradePacket = TradeHelper.create("12526")
					.put("1026", entrustSeverType)
					.put("1021", accountInfo[0])
					.put("1019", accountInfo[1])
					.put("1036", stockCode)
					.put("1041", entrustPrice)
					.put("1040", entrustAmount)
					.put("1059", "")
					.put("1347", "")
					.put("2324", "")
					.put("2325", "")
					.put("1024", "");
		}
		// The nonce is present only when the order came through the appropriateness check; direct
		// submissions leave field 6225 out.
		if (nonceValue != null) {
			tradePacket.put("6225", nonceValue);
		}
		RequestPacket[] requestPackets = {new RequestPacket(tradePacket.toBytes())};
		submitRequest = new TradeRequest(requestPackets);
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
		// The code box is reset right after sending; the submit reply resets it again and
		// refreshes the table.
		resetQueryResult();
	}
	/**
	 * 禁止进行其它交易业务的提示信息
	 */
	public final void showDisableOtherTradeTypeTip() {
		// A non-cancelable dialog whose confirm button resets the code box, so a stock that this
		// page will not trade cannot stay selected.
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setContent(getResources().getString(R.string.threeban_disable_other_trade_type_tip));
		baseDialog.setConfirm("确认", new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				stockQueryView.reset();
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.showFrom(getActivity());
	}
	public final void loadEntrustWayList() {
		// Fills the entrust-way list from the sub-account names for "9" and selects position 0,
		// the normal price mode; requestMaxQuantity and submitEntrust index the matching code list
		// by position.
		String[] entrustWays = TradeHelper.getSubAccountNames("9");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < entrustWays.length; ++i) {
			list.add(entrustWays[i]);
		}
		entrustWayView.setDataList(list, 0, false);
	}
	@Override
	public int getDirectionColor(TradePacket tradePacket, int row, int column) {
		// Colors a table row by the sign of field 1064: positive red, negative the market-down
		// color, and missing or zero black.
		String result = tradePacket.getString(row, "1064");
		if (result != null && Double.parseDouble(result) > 0.0D) {
			return Color.RED;
		}
		if (result != null && Double.parseDouble(result) < 0.0D) {
			return getResources().getColor(R.color.market_down_color);
		}
		return Color.BLACK;
	}
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
	}	
	@Override
	public TradePacket prepareRequestModel(TradePacket tradePacket) {
		// Sets the fields of the table query that the base fragment sends for the list shown under
		// the form.
		tradePacket.put("1026", "1").put("1036", "").put("1206", "").put("1277", "");
		return tradePacket;
	}
	@Override
	public void initLayout() {
		// Order matters: views must be bound before the keyboard helper takes quantityEdit, and
		// listeners and page data are set before a preset code triggers the stock-info request.
		View contentView = inflater.inflate(R.layout.three_trade_entrust_new, null);
		setContentView(contentView);
		bindViews(contentView);
		initKeyboard();
		bindListeners();
		initPageData();
		resetQueryResult();
		if (initStockCode != null) {
			stockQueryView.setStockCode(initStockCode);
			stockCode = initStockCode;
			requestStockInfo();
		}
	}
	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		// Quote replies arrive as ResponsePacket and are handled first; trade replies arrive as
		// PacketResponse and are matched to the request fields that sent them.
		if (response == null) {
			return;
		}
		if ((response instanceof ResponsePacket)) {
			ResponsePacket responsePacket = (ResponsePacket) response;
			ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
			if (responseData != null) {
				if (responseData.funcId == 2939) {
					// A detail reply that arrives after the code box was cleared is dropped, so
					// stale data cannot refill a reset form.
					if (TextUtils.isEmpty(stockQueryView.getmEtCode().getText().toString())) {
						return;
					}
					byte[] resultData = responseData.data;
					if (resultData != null && resultData.length > 0) {
						String code;
						// Fields are read in the fixed order of the reply; skipped reads still
						// consume bytes, so removing one would shift every later value.
						PacketReader reader = new PacketReader(resultData);
						code = reader.readString();
						stockName = reader.readString();
						reader.readByte();
						decimalLen = reader.readByte();
						reader.readShort();
						prevClose = reader.readInt();
						int hl = reader.readInt();
						int ll = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readByte();
						reader.readInt();
						// The level byte is masked to read it as unsigned.
						int zhz = reader.readByte() & 0xFF;
						levelCode = String.valueOf(zhz);
						reader.readShort();
						reader.readInt();
						reader.readString();
						reader.readShort();
						int cjfs = reader.readByte();
						reader.close();
						stockQueryView.setStockName(stockName);
						// Levels 1, 2 and 3 get board labels, and level 3 reads differently when
						// exchange support is enabled; any other level leaves the label unchanged.
						if (zhz == 1) {
							boardLevelText.setText("基础层");
						} else if (zhz == 2) {
							boardLevelText.setText("创新层");
						} else if (zhz == 3) {
							if (FeatureConfig.isBjStockExchangeSupported()) {
								boardLevelText.setText("北交所");
							} else {
								boardLevelText.setText("精选层");
							}
						}
						if (cjfs == 84) {
							tradeTypeText.setText("协议");
						} else if (cjfs == 77) {
							tradeTypeText.setText("做市");
						} else if (cjfs == 66) {
							tradeTypeText.setText("集合竞价+连续竞价");
						} else if (cjfs == 67) {
							tradeTypeText.setText("集合竞价");
						} else if (cjfs == 48) {
							tradeTypeText.setText("其他");
						}
						// For call-auction stocks on level 1 or 2 the three rows are relabelled as
						// matched, unmatched and best, and showBestPrice makes the depth handler
						// fill the reference row.
						if (cjfs == 67 && (zhz == 1 || zhz == 2)) {
							buy1NameText.setText("匹配");
							sell1NameText.setText("匹配");
							buy2NameText.setText("未匹配");
							sell2NameText.setText("未匹配");
							buy3NameText.setText("最优");
							sell3NameText.setText("最优");
							showBestPrice = true;
						}
						// In special mode the limits come from this reply, because the stock-info
						// branch skips them then.
						if (isSpecialMode) {
							priceDigits = decimalLen;
							limitUpText.setText(formatPrice(hl, decimalLen));
							limitDownText.setText(formatPrice(ll, decimalLen));
						}
						// dealType must be stored and the layout updated before isFiveQuoteShown
						// is checked, because that check reads the visibility set here.
						dealType = cjfs;
						updateLevelVisibility(cjfs);
						// stockVo exists only while the five-level widget shows; the depth handler
						// feeds it and skips the widget when it is null.
						if (isFiveQuoteShown()) {
							stockVo = new StockVo(stockName, code, 1, false);
							stockVo.setCp(prevClose);
							stockVo.setUnit(decimalLen);
							stockVo.setmDecimalLen(decimalLen);
							stockVo.setZtTradeValue(hl);
							stockVo.setDtTradeValue(ll);
						}
						// The keyboard switches to auction mode when the five-level layout shows
						// or the stock is a call auction (dealType 67).
						if (!isFiveQuoteShown() && !isCallAuction()) {
							keyboardUtil.setDefaultMode();
						} else {
							keyboardUtil.setAuctionMode();
						}
						// Outside flag 8661, market code "23", level 3 or a code starting with
						// "BJ" triggers the tip that blocks other trade types.
						if (FeatureConfig.getFlag() != 8661) {
							if (Functions.nonNull(marketCode).equals("23") || zhz == 3 || code.startsWith("BJ")) {
								showDisableOtherTradeTypeTip();
							}
						}
					}
					return;
				}
				if (responseData.funcId == 2940) {
					byte[] resultData = responseData.data;
					if (resultData != null && resultData.length > 0) {
						PacketReader reader = new PacketReader(resultData);
						
						// A format byte of 1 adds three more integers before the level count;
						// reading them keeps the later fields aligned.
						int format = reader.readByte();
						int last = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();

						if (format == 1) {
							reader.readInt();
							reader.readInt();
							reader.readInt();
						}
						reader.readShort();
						// The level count covers both sides together, and each level is a price
						// and size pair; deals keeps the raw pairs for the five-level widget.
						int depth = reader.readShort();
						int[] deals = new int[depth * 2];
						String[] prices = new String[depth];
						String[] volumes = new String[depth];
						int[] colors = new int[depth];
						for (int i = 0; i < depth; i++) {
							int cur = reader.readInt();
							int size = reader.readInt();
							deals[i * 2] = cur;
							deals[i * 2 + 1] = size;
							prices[i] = formatPrice(cur, decimalLen);
							volumes[i] = "" + size;
							colors[i] = getPriceColor(cur, prevClose);
						}
						reader.close();
						// Replies that arrive after the form was reset are parsed but not
						// displayed.
						if (stockCode == null) {
							return;
						}
						if (TextUtils.isEmpty(stockQueryView.getmEtCode().getText().toString())) {
							return;
						}
						if (isFiveQuoteShown() && stockVo != null) {
							stockVo.set2940DealsData(deals);
							fiveQuoteWidget.updateData(stockVo);
						}
						// Sell levels are stored first (highest to lowest), buy levels after them.
						for (int i = 0; i < depth / 2; i++) {
							// Only the first three levels per side are shown. Example with 6
							// entries: sell 1 uses index 2 and buy 1 uses index 3, while sell 3
							// uses index 0 and buy 3 uses index 5.
							switch (i) {
							case 0:
								sell01PriceText.setText(prices[depth / 2 - 1 - i]);
								sell01NumText.setText(volumes[depth / 2 - 1 - i]);
								sell01PriceText.setTextColor(colors[depth / 2 - 1 - i]);
								buy01PriceText.setText(prices[depth / 2 + i]);
								buy01NumText.setText(volumes[depth / 2 + i]);
								buy01PriceText.setTextColor(colors[depth / 2 + i]);
								if (showBestPrice) {
									viewDealPriceText.setText(prices[depth / 2 + i]);
									viewDealPriceText.setTextColor(colors[depth / 2 + i]);
								}
								break;
							case 1:
								sell02PriceText.setText(prices[depth / 2 - 1 - i]);
								sell02NumText.setText(volumes[depth / 2 - 1 - i]);
								sell02PriceText.setTextColor(colors[depth / 2 - 1 - i]);
								buy02PriceText.setText(prices[depth / 2 + i]);
								buy02NumText.setText(volumes[depth / 2 + i]);
								buy02PriceText.setTextColor(colors[depth / 2 + i]);
								break;
							case 2:
								sell03PriceText.setText(prices[depth / 2 - 1 - i]);
								sell03NumText.setText(volumes[depth / 2 - 1 - i]);
								sell03PriceText.setTextColor(colors[depth / 2 - 1 - i]);
								buy03PriceText.setText(prices[depth / 2 + i]);
								buy03NumText.setText(volumes[depth / 2 + i]);
								buy03PriceText.setTextColor(colors[depth / 2 + i]);
							}
						}
						latestPrice = formatPrice(last, decimalLen);
						latestDealPriceText.setText(latestPrice);

						latestDealPriceText.setTextColor(getPriceColor(last, prevClose));

						// Special-mode autofill: the latest price becomes the fallback for the
						// max-quantity query; a price the user typed (other than a lone ".") ends
						// autofill without changing it.
						if (isSpecialMode) {
							defaultPrice = latestPrice;
							if (!priceAutoFill) {
								reader.close();
								return;
							}
							if (priceEdit.isEnabled() && priceEdit.getText().toString().length() > 0
									&& !priceEdit.getText().toString().equals(".")) {
								priceAutoFill = false;
								reader.close();
								return;
							}
							// The suggested price is computed from buy 1, sell 1, the latest price
							// and the previous close according to the page action.
							if (priceEdit.getText().toString().length() == 0) {
								String bn = TradeHelper.formatWithDigits(buy01PriceText.getText().toString(),
										decimalLen);
								String sn = TradeHelper.formatWithDigits(sell01PriceText.getText().toString(),
										decimalLen);
								String op = TradeHelper.calcQuantityFromQuote(actionText, bn, sn, latestPrice,
										formatPrice(prevClose, decimalLen));
								// priceFormat gets one zero per decimal of the suggestion, so
								// "3.125" gives "0.000"; a value without a fractional part keeps
								// "0.00". The price buttons use it when priceDigits is neither 2
								// nor 3.
								int sep = op.indexOf(".");
								if (sep > 0) {
									int len = op.length() - sep - 1;
									if (len > 0) {
										priceFormat = "0.";
										for (int i = 0; i < len; i++) {
											priceFormat += "0";
										}
									} else {
										priceFormat = "0.00";
									}
								} else {
									priceFormat = "0.00";
								}
								priceEdit.setText(op);
								priceAutoFill = false;
								return;
							}
						}
						return;
					}
					return;
				}
			}
		}
		// The base handler runs first for every trade reply; a failed check clears the pending
		// submission so no timeout warning follows.
		if ((response instanceof PacketResponse)) {
			super.handleResponse(request, response);
			PacketResponse packetResponse = (PacketResponse) response;
			RequestPacket requestPacket2 = packetResponse.getRequest();
			if (!RequestPacket.checkResult(requestPacket2, getActivity())) {
				if (request == submitRequest) {
					pendingQueryState = -1;
				}
				return;
			}
			if (request == stockInfoRequest) {
				TradePacket tradePacket = TradePacket.parse(requestPacket2.getPayload());
				String requestCode = PacketBuffer.decodeString(requestPacket2.getPayload());
				// A failed lookup blanks the stock name; an empty result or a row without a code
				// ends handling without requesting quotes.
				if (!tradePacket.isSuccess()) {
					stockQueryView.setStockName("");
					return;
				}
				if (tradePacket.getRowCount() == 0) {
					return;
				}
				if (tradePacket.getString(0, "1036").equals("")) {
					return;
				}
				// Field 1021 of the reply is the account type; it is compared with element 0 of
				// each account row and stored as marketCode.
				String result = Functions.nonNull(tradePacket.getString(0, "1021")).trim();
				// When this check applies and rejects the type, the tip is shown and no quote
				// request follows.
				if (FeatureConfig.getFlag() != 8661 && FeatureConfig.isNewThreeMarket20180501Supported()) {
					if(!StockPredicates.isSpecialCodeNine(result)){
						showDisableOtherTradeTypeTip();
						return;
					}
				}
				marketCode = result;
				boolean selected = false;
				// Account choice, traced: a matching row tagged "1" is selected and the search
				// ends; untagged matches are selected in turn, so the last one stays selected, and
				// then the fallback loop below selects the first match when no tagged row exists.
				for (int i = 0; i < TradeHelper.accountTable.length; i++) {
					if (TradeHelper.accountTable[i][0].equals(result)) {
						String tag = TradeHelper.accountTable[i][2];
						if (tag != null && tag.equals("1")) {
							accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
							selected = true;
							break;
						} else {
							accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
							continue;
						}
					}
				}
				if (!selected) {
					for (int i = 0; i < TradeHelper.accountTable.length; i++) {
						if (TradeHelper.accountTable[i][0].equals(result)) {
							accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
							break;
						}
					}
				}
				// A passed-in account number wins over the automatic choice, but only when its row
				// has the same type as the stock.
				if (subAccount != null && !subAccount.equals("")) {
					for (int i = 0; i < TradeHelper.accountTable.length; i++) {
						if (subAccount.equals(TradeHelper.accountTable[i][1])) {
							if (TradeHelper.accountTable[i][0].equals(result)) {
								accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
								break;
							}
						}
					}
				}
				stockQueryView.setStockName(tradePacket.getString(0, "1037"));
				// Outside special mode, digits, limits, the fallback price and the suggested price
				// come from this reply; special mode takes them from the 2939 and 2940 replies
				// instead.
				if (!isSpecialMode) {
					String digitText = tradePacket.getFieldOf(requestCode, "3801");
					int digitCount = -1;
					if (digitText != null) {
						try {
							digitCount = Integer.parseInt(digitText);
						} catch (Exception ex) {
						}
					}
					// A missing or unparsable digits field leaves -1, which the step buttons treat
					// as their default 0.01 case with priceFormat.
					priceDigits = digitCount;
					String bp = TradeHelper.formatWithDigits(tradePacket.getString(0, "1181"), digitCount);
					String sp = TradeHelper.formatWithDigits(tradePacket.getString(0, "1178"), digitCount);
					bp = TradeHelper.normalizeNumber(bp);
					sp = TradeHelper.normalizeNumber(sp);
					defaultPrice = bp;
					String h = TradeHelper.formatWithUnit(tradePacket.getString(0, "1172"), digitText);
					String l = TradeHelper.formatWithUnit(tradePacket.getString(0, "1173"), digitText);
					limitUpText.setText(h);
					limitDownText.setText(l);
					TradeHelper.formatWithDigits(tradePacket.getString(0, "1172"), digitCount);
					TradeHelper.formatWithDigits(tradePacket.getString(0, "1173"), digitCount);
					// Autofill writes only into a disabled or empty field (or a lone "."), so a
					// price the user typed is never overwritten; the helper's result is written
					// into the price field.
					if (priceAutoFill) {
						if ((!priceEdit.isEnabled()) || (priceEdit.getText().toString().length() <= 0)
								|| (priceEdit.getText().toString().equals("."))) {
							String hn = TradeHelper.formatWithDigits(tradePacket.getString(0, "1156"), digitCount);
							String ln = TradeHelper.formatWithDigits(tradePacket.getString(0, "1167"), digitCount);
							String op = TradeHelper.calcQuantityFromPrices(actionText, hn, ln, bp, sp);
							int sep = op.indexOf(".");
							if (sep > 0) {
								int len = op.length() - sep - 1;
								if (len > 0) {
									priceFormat = "0.";
									for (int i = 0; i < len; i++) {
										priceFormat += "0";
									}
								} else {
									priceFormat = "0.00";
								}
							} else {
								priceFormat = "0.00";
							}
							priceEdit.setText(op);
							priceAutoFill = false;
						}
					}
				}
				// Quotes are requested only after a successful lookup, so marketCode and
				// stockPrefix are ready for building the market key.
				requestQuoteData(false);
				return;
			}
			// A failed or empty reply shows "--"; otherwise field 1462 caps the custom keyboard
			// and is shown as the maximum quantity.
			if (request == maxQtyRequest) {
				TradePacket tradePacket = TradePacket.parse(requestPacket2.getPayload());
				if (!tradePacket.isSuccess()) {
					canNumValueText.setText("--");
					return;
				}
				if (tradePacket.getRowCount() == 0) {
					canNumValueText.setText("--");
					return;
				}
				String maxNum = Functions.nonNull(tradePacket.getString(0, "1462"));
				if (!TextUtils.isEmpty(maxNum)) {
					// Sell mode of the keyboard is set for every page except the buy page.
					keyboardUtil.setMaxNum(Integer.valueOf(maxNum));
					if (pageType == 0) {
						keyboardUtil.setSellMode(false);
					} else {
						keyboardUtil.setSellMode(true);
					}
				}
				canNumValueText.setText(maxNum);

				return;
			}
			// Clearing pendingQueryState first keeps a later timeout from warning about an order
			// whose reply has already arrived.
			if (request == submitRequest) {
				pendingQueryState = -1;
				TradePacket tradePacket = TradePacket.parse(requestPacket2.getPayload());
				resetQueryResult();
				refreshData();
				hideSoftKeyboard();
				if (tradePacket.isSuccess()) {
					// Field 1042 of the first row is shown as the contract number.
					String result = tradePacket.getString(0, "1042");
					BaseDialog baseDialog = new BaseDialog();
					baseDialog.setTitle("提示信息");
					baseDialog.setContent("委托请求提交成功。合同号为：" + result);
					baseDialog.setConfirm(getResources().getString(R.string.confirm), null);
					baseDialog.showFrom(getActivity());
				} else {
					showErrorMessage(tradePacket.getErrorMessage());
				}
			}
		}
	}
	@Override
	public void handleTimeout(NetRequest2 request) {
		getLoadingDialog().dismiss();
		// The warning appears only if the timeout hit an order submission; the state is cleared in
		// every case.
		if (pendingQueryState == 1) {
			String msg = "请求超时，请查看委托查询，确认是否成功提交 。";
			showMessageOnUiThread(msg);
		}
		pendingQueryState = -1;
	}
	
	@Override
	public void onInputChanged(CharSequence text) {
	}
	/**
	 * Loads a table row into the form: setting the code triggers the lookup, and the account
	 * selection uses the same tagged-row preference as the stock-info reply, keeping the last
	 * match when no row is tagged "1".
	 */
	@Override
	public void onRowClicked(TableLayoutGroup.RowData tableLayout, int row, String[] titles, String[] contents) {
		stockQueryView.reset();
		Hashtable rowData = getRowData(row);
		String code = (String) rowData.get("1036");
		if (!TextUtils.isEmpty(code)) {
			stockQueryView.setStockCode(code);
		}
		String value = (String) rowData.get("1021");
		for (int i = 0; i < TradeHelper.accountTable.length; i++) {
			if (TradeHelper.accountTable[i][0].equals(value)) {
				String tag = TradeHelper.accountTable[i][2];
				if (tag != null && tag.equals("1")) {
					accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
					return;
				}
				accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
			}
		}
	}
	/**
	 * The five-level layout shows only when StockPredicates.isType66 accepts the trading method
	 * and the feature flag allows it; isProtectPriceMode and the keyboard mode depend on this
	 * visibility.
	 */
	public final void updateLevelVisibility(int dealType) {
		if (StockPredicates.isType66(dealType) && FeatureConfig.isThreeMarketStock20200107Supported()) {
			fiveQuoteLayout.setVisibility(View.VISIBLE);
			threeQuoteLayout.setVisibility(View.GONE);
		} else {
			fiveQuoteLayout.setVisibility(View.GONE);
			threeQuoteLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onStockCodeReceived(StockSelectEvent event, boolean status) {
		// The code is stored without its market prefix, and the first two characters are kept as
		// stockPrefix when the code is longer than two.
		stockCode = Functions.stripMarketPrefix(event.getCode());
		if (event.getCode().length() > 2) {
			stockPrefix = event.getCode().substring(0, 2);
		}
		requestStockInfo();
	}

	public final void resetQueryResult() {
		stockQueryView.reset();
	}

	@Override
	public void onPageHidden() {
		resetForm();
		AppropriatenessManager.getInstance().clearState();
		clearRequest();
	}
	
/**重置控件**/
	public final void resetForm() {
		// The keyboard helper may not exist yet when the page is hidden before layout, hence the
		// null check.
		if (keyboardUtil != null) {
			keyboardUtil.setMaxNum(0);
			keyboardUtil.setDefaultMode();
		}
		stockCode = "";
		stockPrefix = "";
		savedPriceInput = null;
		priceEdit.setText("");
		quantityEdit.setText("");
		canNumValueText.setText("--");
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
		latestDealPriceText.setText("--");
		latestDealPriceText.setTextColor(Color.BLACK);
		viewDealPriceText.setText("--");
		viewDealPriceText.setTextColor(Color.BLACK);
		buy01NumText.setText("--");
		buy01NumText.setTextColor(Color.BLACK);
		buy02NumText.setText("--");
		buy02NumText.setTextColor(Color.BLACK);
		buy03NumText.setText("--");
		buy03NumText.setTextColor(Color.BLACK);
		sell01NumText.setText("--");
		sell01NumText.setTextColor(Color.BLACK);
		sell02NumText.setText("--");
		sell02NumText.setTextColor(Color.BLACK);
		sell03NumText.setText("--");
		sell03NumText.setTextColor(Color.BLACK);
		latestPrice = null;
		decimalLen = 0;
		prevClose = 0;
		// Re-enables autofill so the next stock gets a suggested price.
		priceAutoFill = true;
		buy1NameText.setText("买一");
		sell1NameText.setText("卖一");
		buy2NameText.setText("买二");
		sell2NameText.setText("卖二");
		buy3NameText.setText("买三");
		sell3NameText.setText("卖三");
		tradeTypeText.setText("");
		boardLevelText.setText("");
		showBestPrice = false;
		marketCode = null;
		priceEdit.setHint("委托价格");
		stockVo = null;
		fiveQuoteWidget.clear();
		dealType = 0;
		levelCode = "";
		// Restores the layout for dealType 0 and the entrust way at position 0, so the next stock
		// starts in normal price mode.
		updateLevelVisibility(0);
		loadEntrustWayList();
	}
	@Override
	public void netException(NetRequest2 request, Exception e) {
		super.netException(request, e);
		if (pendingQueryState == 1) {
			String msg = "请求超时，请查询当日委托，确认是否成功提交 ";
			showMessageOnUiThread(msg);
		}
		pendingQueryState = -1;
	}
	/**
	 * Asks the base fragment to load its table data, forcing a refresh.
	 */
	@Override
	public void loadInitialData() {
		requestData(true);
	}

	/**
	 * Binds each field to its view in the inflated layout; initLayout calls this before anything
	 * else reads the fields.
	 */
	public final void bindViews(View layout) {
		stockQueryView = (TradeStockFuzzyQueryView)layout.findViewById(R.id.fuzzy_query_code);
		canNumText = (TextView)layout.findViewById(R.id.can_num_text);
		accountSpinner = (DropDownEditTextView)layout.findViewById(R.id.account_spinner1);
		operateButton = (Button)layout.findViewById(R.id.operate_btn);
		tradeTypeRow = (LinearLayout) layout.findViewById(R.id.ll_zrfs_cj);
		tradeTypeText = (TextView) layout.findViewById(R.id.tv_zrfs);
		boardLevelText = (TextView) layout.findViewById(R.id.tv_cj);
		priceEdit = (EditText)layout.findViewById(R.id.stock_price_et);
		limitDownText = (TextView)layout.findViewById(R.id.tv_dt);
		quantityEdit = (EditText)layout.findViewById(R.id.stock_operate_et);
		canNumValueText = (TextView)layout.findViewById(R.id.can_num_value_text);
		limitUpText = (TextView)layout.findViewById(R.id.tv_zt);
		buy1NameText = (TextView)layout.findViewById(R.id.tv_buy1_name);
		buy2NameText = (TextView)layout.findViewById(R.id.tv_buy2_name);
		buy3NameText = (TextView)layout.findViewById(R.id.tv_buy3_name);
		sell1NameText = (TextView)layout.findViewById(R.id.tv_sell1_name);
		sell2NameText = (TextView)layout.findViewById(R.id.tv_sell2_name);
		sell3NameText = (TextView)layout.findViewById(R.id.tv_sell3_name);
		buy01PriceText = (TextView)layout.findViewById(R.id.buy01_price_text);
		sell01PriceText = (TextView)layout.findViewById(R.id.sell01_price_text);
		buy02PriceText = (TextView)layout.findViewById(R.id.buy02_price_text);
		sell02PriceText = (TextView)layout.findViewById(R.id.sell02_price_text);
		buy03PriceText = (TextView)layout.findViewById(R.id.buy03_price_text);
		sell03PriceText = (TextView)layout.findViewById(R.id.sell03_price_text);
		buy01NumText = (TextView)layout.findViewById(R.id.buy01_num_text);
		buy02NumText = (TextView)layout.findViewById(R.id.buy02_num_text);
		buy03NumText = (TextView)layout.findViewById(R.id.buy03_num_text);
		sell01NumText = (TextView)layout.findViewById(R.id.sell01_num_text);
		sell02NumText = (TextView)layout.findViewById(R.id.sell02_num_text);
		sell03NumText = (TextView)layout.findViewById(R.id.sell03_num_text);
		latestDealPriceText = (TextView)layout.findViewById(R.id.tv_zxcjj);
		viewDealPriceText = (TextView)layout.findViewById(R.id.tv_ckcjj);
		quantityMinusButton = (ImageView)layout.findViewById(R.id.num_plus_btn);
		quantityAddButton = (ImageView)layout.findViewById(R.id.num_add_btn);
		priceMinusButton = (ImageView)layout.findViewById(R.id.price_plus_btn);
		priceAddButton = (ImageView)layout.findViewById(R.id.price_add_btn);
		buy1Row = (LinearLayout)layout.findViewById(R.id.buy_1);
		buy2Row = (LinearLayout)layout.findViewById(R.id.buy_2);
		buy3Row = (LinearLayout)layout.findViewById(R.id.buy_3);
		sell1Row = (LinearLayout)layout.findViewById(R.id.sall_1);
		sell2Row = (LinearLayout)layout.findViewById(R.id.sall_2);
		sell3Row = (LinearLayout)layout.findViewById(R.id.sall_3);
		viewDealRow = (LinearLayout)layout.findViewById(R.id.ll_ckcjc);
		latestDealRow = (LinearLayout)layout.findViewById(R.id.ll_zxcjj);
		fiveQuoteRow = (LinearLayout)layout.findViewById(R.id.five_buyorsell);
		priceRow = (LinearLayout)layout.findViewById(R.id.ll_price);
		countRow =  (LinearLayout)layout.findViewById(R.id.ll_count);
		contentRow = (LinearLayout) layout.findViewById(R.id.ll_content3);
		entrustWayView = (DropDownEditTextView) rootView.findViewById(R.id.sp_wtsf);
		fiveQuoteWidget = (BuySellFiveWidget) rootView.findViewById(R.id.bsfw);
		fiveQuoteLayout = rootView.findViewById(R.id.llFiveBuySell);
		threeQuoteLayout = rootView.findViewById(R.id.llThreeBuySell);

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshList();
		// The keyboard helper is rebuilt for the new configuration, and it reopens only if it was
		// showing before.
		boolean wasShowing = keyboardUtil.isShowing();
		if (wasShowing) {
			keyboardUtil.hide();
		}
		initKeyboard();
		if (wasShowing) {
			keyboardUtil.show();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the guard lets QuoteRefreshThread's loop end, so the thread stops after its
		// current sleep.
		threadNotStarted = true;
		refreshThread = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// When the app returns while an appropriateness dialog for this fragment is open, the
		// check continues from where it stopped.
		if (FeatureConfig.isNewAppropriatenessSupported() 
				&& AppropriatenessManager.getInstance().isListener(this)
				&& AppropriatenessManager.getInstance().isDialogShown()) {
			AppropriatenessManager.getInstance().proceedNext();
		}
	}

	/**
	 * Converts a raw integer price to text with the given decimals; 0 means no data and gives
	 * "--". Example: 1234 with 2 digits gives "12.34", and 5 is padded to "005", giving "0.05".
	 * The absolute value is formatted, so no sign appears.
	 */
	public String formatPrice(int val, int digits) {
		if (val == 0) {
			return "--";
		}
		String temp = String.valueOf(Math.abs(val));
		while (temp.length() <= digits) {
			temp = "0" + temp;
		}
		if (digits == 0) {
			return temp;
		}
		return temp.substring(0, temp.length() - digits) + "." + temp.substring(temp.length() - digits);
	}
	@Override
	public void onTimeout() {
		showErrorMessage("网络或接口异常，适当性检查中断");
	}
	/**
	 * Red above the previous close, gray at it, green below, matching the quote board colors.
	 */
	public final int getPriceColor(int price, int prevClose) {
		int color;
		if (price > prevClose) {
			color = Color.RED;
		} else if (price == prevClose) {
			color = Color.GRAY;
		} else {
			color = getResources().getColor(R.color.dzh_green);
		}
		return color;
	}
	/**
	 * An empty account table yields three empty strings instead of an index error, and the operate
	 * button rejects them as no account.
	 */
	public final String[] getSelectedAccountInfo() {
		int position = accountSpinner.getSelectedItemPosition();
		if (TradeHelper.accountTable.length == 0) {
			return new String[] { "", "", "" };
		}
		return TradeHelper.accountTable[position];
	}
	public final String[] getAccountInfoByIndex(int index) {
		if (TradeHelper.accountTable.length == 0) {
			return new String[] { "", "", "" };
		}
		return TradeHelper.accountTable[index];
	}
	@Override
	public void onFailure(String errorMessage) {
		if (errorMessage != null) {
			showErrorMessage(errorMessage);
		}
		resetQueryResult();
	}
	/**
	 * Call auction means dealType 67; it selects the keyboard's auction mode.
	 */
	public final boolean isCallAuction() {
		if (dealType == 67) {
			return true;
		}
		return false;
	}

/**显示确认对话框**/
	public final void showConfirmDialog() {
		// The dialog lists the order fields; protect mode shows the protect limit and the entrust
		// way instead of the order price, and buildOrderWarning supplies the warning text.
		DialogModel dialogModel = DialogModel.create();
		dialogModel.add("股东账号:", accountSpinner.getCurrentItem());
		dialogModel.add("股票名称:", stockQueryView.getStockName());
		dialogModel.add("股票代码:", stockQueryView.getmEtCode().getText().toString());
		dialogModel.add("委托数量:", quantityEdit.getText().toString());
		if (isProtectPriceMode()) {
			dialogModel.add("保护限价:", priceEdit.getText().toString());
			dialogModel.add("委托方式:", entrustWayView.getCurrentItem());
		} else {
			dialogModel.add("委托价格:", priceEdit.getText().toString());
		}
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(actionText + "确认");
		baseDialog.setTableRows(dialogModel.getTableList());
		baseDialog.setWarnText(true);
		baseDialog.setContent(buildOrderWarning());
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				// On the buy page with the feature on, the appropriateness check runs first and
				// submits through onAppropriatenessConfirmed with a nonce; otherwise the order is
				// sent without one.
				if (pageType == 0 && FeatureConfig.isNewAppropriatenessSupported()) {
					AppropriatenessManager.getInstance().clearState();
					AppropriatenessManager.getInstance().startWithDefaults(getActivity(),
							ThreeTradeEntrustFragment2.this, stockQueryView.getmEtCode().getText().toString(),
							accountInfo[0], accountInfo[1], "11", "21", "0");
				} else {
					submitEntrust(null);
				}
			}
		});
		baseDialog.setCancel(getString(R.string.cancel), null);
		baseDialog.showFrom(getActivity());
	}

	@Override
	public void onPageLeave() {
		pageLeft = true;
	}
	
	// Re-queries the maximum quantity about two seconds after the price stopped changing.
	public class QuoteRefreshThread extends Thread {
		/**
		 * Half-second ticks since the last price change; the text watcher resets it to 0 under
		 * this thread's lock.
		 */
		public volatile int tickCount = 0;
		public volatile boolean refreshPending = false;
		@Override
		public void run() {
			// Runs until threadNotStarted is set again; the query is posted to the price view
			// because requestMaxQuantity touches UI widgets.
			while (!threadNotStarted) {
				// Equality fires once per countdown, because refreshPending is cleared here and
				// only a new price change sets it again.
				synchronized (this) {
					if (refreshPending && tickCount == 4) {
						refreshPending = false;
						priceEdit.post(new Runnable() {
							@Override
							public void run() {
								requestMaxQuantity();
							}
						});
					}
				}
				// An interrupted sleep is ignored, and the loop goes on to the next tick.
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.toString();
				}
				synchronized (this) {
					tickCount += 1;
				}
			}
		}
	}
	
	/**
	 * Hides the system keyboard, both the current input and the window's default state, so it does
	 * not cover the custom quantity keyboard.
	 */
	public final void hideSoftKeyboard() {
		getActivity().getWindow().setSoftInputMode(3);
		InputMethodManager imm =
				(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
	}
	/**
	 * Reads the page arguments, starts the refresh thread once, labels and colors the form for buy
	 * or sell, and fills the account and entrust-way lists.
	 */
	public final void initPageData() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			pageType = arguments.getInt("screenId");
			initStockCode = arguments.getString("scode");
			defaultPrice = arguments.getString("price");
			subAccount = arguments.getString("saccount");
		}
		if (FeatureConfig.getFlag() == 8661) {
			isSpecialMode = true;
		}
		// The guard keeps a second layout pass from starting another thread while one is running.
		if (threadNotStarted) {
			refreshThread = new QuoteRefreshThread();
			threadNotStarted = false;
			refreshThread.start();
		}
		actionText = pageType == 0 ? "买入" : "卖出";
		maxHintText = pageType == 0 ? "最多可买" : "最多可卖";
		operateButton.setText(actionText);
		canNumText.setText(maxHintText);
		entrustWayView.setEditable(false);
		ArrayList<String> strList = null;
		strList = new ArrayList<String>();
		// Each account is listed as its type name plus its number, in table order, so the spinner
		// positions match the accountTable indexes used elsewhere.
		if (TradeHelper.accountTable != null) {
			for (int i = 0; i < TradeHelper.accountTable.length; i++) {
				strList.add(TradeHelper.getAccountTypeName(TradeHelper.accountTable[i][0]) + " "
						+ TradeHelper.accountTable[i][1]);
			}
		}
		accountSpinner.setVisibility(View.VISIBLE);
		accountSpinner.setEditable(false);
		accountSpinner.setDataList(strList, 0, true);
		// The first account row is the default until a stock lookup chooses the matching one.
		accountInfo = getSelectedAccountInfo();
		fiveQuoteWidget.setBuySellType(pageType);
		if (pageType == 0 || pageType == 0) {
			entrustWayView.setBackgroundResource(R.drawable.wt_frame_red);
			accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
			fiveQuoteRow.setBackgroundResource(R.drawable.trade_et_red_frame);
			contentRow.setBackgroundResource(R.drawable.trade_et_red_frame);
			stockQueryView.getmEtCode().setBackgroundResource(R.drawable.trade_et_red_frame);
			priceRow.setBackgroundResource(R.drawable.trade_et_red_frame);
			countRow.setBackgroundResource(R.drawable.trade_et_red_frame);
			priceMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
			priceAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
			quantityMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
			quantityAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
			operateButton.setBackgroundResource(R.drawable.wt_button_buy);
			operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
			buy1Row.setBackgroundResource(R.drawable.xc_buy);
			buy2Row.setBackgroundResource(R.drawable.xc_buy);
			buy3Row.setBackgroundResource(R.drawable.xc_buy);
			sell1Row.setBackgroundResource(R.drawable.xc_buy);
			sell2Row.setBackgroundResource(R.drawable.xc_buy);
			sell3Row.setBackgroundResource(R.drawable.xc_buy);
			viewDealRow.setBackgroundResource(R.drawable.xc_buy);
			latestDealRow.setBackgroundResource(R.drawable.xc_buy);
		} else {
			entrustWayView.setBackgroundResource(R.drawable.wt_frame_blue);
			accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
			fiveQuoteRow.setBackgroundResource(R.drawable.trade_et_blue_frame);
			contentRow.setBackgroundResource(R.drawable.trade_et_blue_frame);
			stockQueryView.getmEtCode().setBackgroundResource(R.drawable.trade_et_blue_frame);
			priceRow.setBackgroundResource(R.drawable.trade_et_blue_frame);
			countRow.setBackgroundResource(R.drawable.trade_et_blue_frame);
			priceMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
			priceAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
			quantityMinusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
			quantityAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
			operateButton.setBackgroundResource(R.drawable.wt_button_sell);
			operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));

			buy1Row.setBackgroundResource(R.drawable.xc_sell);
			buy2Row.setBackgroundResource(R.drawable.xc_sell);
			buy3Row.setBackgroundResource(R.drawable.xc_sell);
			sell1Row.setBackgroundResource(R.drawable.xc_sell);
			sell2Row.setBackgroundResource(R.drawable.xc_sell);
			sell3Row.setBackgroundResource(R.drawable.xc_sell);
			viewDealRow.setBackgroundResource(R.drawable.xc_sell);
			latestDealRow.setBackgroundResource(R.drawable.xc_sell);
		}
		// Each entrust-way change passes its text and position to switchPriceInput.
		entrustWayView.setOnItemChangeListener((text, position) -> {
			switchPriceInput(text, position);
		});
		loadEntrustWayList();

	}
	
	/**
	 * isProtectPriceMode and the keyboard mode read this visibility, which updateLevelVisibility
	 * sets.
	 */
	public final boolean isFiveQuoteShown() {
		return fiveQuoteLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * The activity must be a ThreeTradeFragmentActivity; the keyboard attaches to its root layout
	 * and the trade content view.
	 */
	public final void initKeyboard() {
		View view = ((ThreeTradeFragmentActivity) getActivity()).rootLayout;
		keyboardUtil = new KeyboardQuantityUtil(view, getActivity(), quantityEdit, view.findViewById(R.id.trade_content_base));
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Closes the code suggestion list when the page stops being visible, so it does not stay
		// over another tab.
		if(!getUserVisibleHint()){
			if(stockQueryView != null){
				stockQueryView.dismissDropDown();
			}
		}
	}
	
	/**
	 * Protect-price mode needs the five-level layout and an entrust way other than position 0; in
	 * that mode the price field holds a protect limit and the order uses request 22080.
	 */
	public final boolean isProtectPriceMode() {
		return isFiveQuoteShown() && entrustWayView.getRealPosition() > 0;
	}

}
