/*
 * Runs a screen for entering an agreed-trade buy or sell order: screenId 8 is a buy and 9 is a
 * sell. init binds the views and reads the intent extras, clears the inputs, wires the listeners,
 * and asks for the shareholder-account rows. Entering or selecting a code sends an 11102 query.
 * Its reply picks the spinner account, may fill a default price, and starts the 2939 and 2940
 * quote requests, with 2940 repeated every 5000 ms. Every reply arrives in handleResponse, which
 * branches on request identity or response type, while requestId records the kind of request still
 * pending for the timeout and back-key messages. A background RefreshThread debounces price edits
 * into a 12124 available-quantity request, and orders pass through a confirm dialog, an optional
 * appropriateness check, and then submitOrder.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.cancel.StockSelectEvent;
import app.appropriateness.AppropriatenessManager;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StockPredicates;
import app.jump.JumpHandler;

import java.util.ArrayList;

/**
 * 对方约定成交委托界面
 */
public class OrderWithEachOtherEntrustNew extends DelegateBaseActivity implements DzhHeader.HeaderCallback,
		DzhHeader.HeaderButtonListener, AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener {

	/**
	 * Set in bindViews and set again by the getTitle header callback.
	 */
	public DzhHeader mHeader;
	public String title;
	/**
	 * Read from the "screenId" extra. 8 selects the buy labels and codes, and 9 the sell codes.
	 * For any other value the labels still read as a sell, requestPriceData returns early, and
	 * submitOrder sends an empty entrust type.
	 */
	public int screenId;
	/**
	 * Set when FeatureConfig.getFlag() is 8661. It then takes price digits from the 2939 quote
	 * reply instead of field 3801, and fills an empty price from the order book instead of from
	 * the 11102 reply.
	 */
	public boolean specialVersion = false;

	// 控件
	public DropDownEditTextView accountSpinner;
	public TradeStockFuzzyQueryView stockQueryView;
	public LinearLayout avaCountLayout;
	public TextView avaCountLabel;
	public EditText avaCountEdit;
	public TextView transferModeText;
	public TextView tradeTypeText;
	public EditText quantityEdit;
	public EditText priceEdit;
	public ImageView numReduceBtn;
	public ImageView numAddBtn;
	public ImageView priceReduceBtn;
	public ImageView priceAddBtn;
	public EditText contractNumEdit;
	public EditText otherSeatEdit;
	public EditText otherAccountEdit;
	public TextView operateNumLabel;
	public Button operateBtn;
	public Button clearBtn;

	public TextView xyText;
	public TextView zjText;
	public TextView zgText;
	public TextView zdText;
	public TextView buy1PriceText, buy2PriceText, buy3PriceText, sell1PriceText, sell2PriceText, sell3PriceText;
	public TextView buy1NumText, buy2NumText, buy3NumText, sell1NumText, sell2NumText, sell3NumText;
	public LinearLayout zjLayout, zgLayout, zdLayout;
	public LinearLayout buy1Layout, buy2Layout, buy3Layout, sell1Layout, sell2Layout, sell3Layout;
	public TextView stockAccountText;
	public TextView xiweiText;
	public LinearLayout selfLayout;

	/**
	 * Either "买入" or "卖出". Used for the button, the quantity label and the dialog title, and
	 * passed to the default-price pickers.
	 */
	public String actionText = "";

	public RefreshThread refreshThread;

	/**
	 * Code without its exchange prefix. The step buttons and requestPriceData do nothing unless it
	 * has exactly 6 characters.
	 */
	public String stockCode = "";
	public final int baseIndex = 1;

	public TradeRequest contractRequest;

	/**
	 * Previous-close text formatted from the 2940 reply, or "--" when the raw value is 0.
	 */
	public String prevClosePrice;
	public String defaultPrice = "";

	/**
	 * Two-character prefix taken from a prefixed selected code, or null. It is prepended to the
	 * code for quote requests and sent as field 1003 of the 11102 query.
	 */
	public String exchangeCode;
	/**
	 * Taken from the "scode" extra. When it is non-null, setupListeners puts it in the query view
	 * and queries it at once.
	 */
	public String initialStockCode = null;
	/**
	 * Taken from the "saccount" extra. After a stock query it selects the spinner row whose
	 * account column equals it, overriding the market-based choice.
	 */
	public String presetAccount = null;
	/**
	 * True when the 2939 reply or the selected stock reports type 12. Combined with
	 * convertible-bond support, it changes the quantity step and the entrust type codes sent.
	 */
	public boolean isType12 = false;
	/**
	 * Set when the 2939 reply's market time is a delisted bond. The quantity buttons then step by
	 * 10.
	 */
	public boolean isDelisted = false;
	/**
	 * Field 1021 of the 11102 reply. It is used to pick the spinner account and to decide whether
	 * the trade-type tip is shown.
	 */
	public String marketCode;
	/**
	 * Decimal places applied to the raw integer prices in the 2940 reply, read from the 2939
	 * reply.
	 */
	public int priceScale;
	/**
	 * Read from the 2939 reply. Used as the baseline in priceColor, and formatted as a price for
	 * the quote-based default.
	 */
	public int quantityScale;
	/**
	 * -1 when nothing is pending, otherwise 11102, 12124 or 12526 for the last such request sent.
	 * handleTimeout, netException and onKeyDown read it to choose their message.
	 */
	public int requestId = -1;
	public NioRequest realtimeRequest;
	public NioRequest realtimeRequest2;
	public TradeRequest priceRequest;
	/**
	 * Chooses the price button step: 3 steps by 0.001, and any other value by 0.01.
	 */
	public int priceDigits = 2;// 价格小数位数
	/** 股东账号结果 **/
	public String[][] otherTypeRows;
    public boolean isBjsType;

	/**
	 * Debounces price edits. The price watcher sets tickCount to 0 and sets needRefresh. The loop
	 * wakes every 500 ms and increments tickCount, so tickCount reaches 4 about two seconds after
	 * the last edit. At that point it calls requestPriceData, which clears needRefresh, so a burst
	 * of edits sends one request. Any edit inside the two seconds restarts the count.
	 */
	public class RefreshThread extends Thread {
		public int tickCount = 0;
		public volatile boolean needRefresh = false;

		@Override
		public void run() {
			// Runs until onDestroy sets threadIdle back to true.
			while (!threadIdle) {
				if (needRefresh && tickCount == 4) {
					requestPriceData();
				}
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.toString();
				}
				// Keeps counting past 4 while idle, so the request fires only once per reset.
				tickCount++;
			}
		}
	}

	/**
	 * Must run after bindViews, since it writes to views. The thread is started only while
	 * threadIdle is true, and the flag is flipped to false first so the loop keeps running.
	 */
	public final void initFromIntent() {
		// 处理特殊版本化
		if (FeatureConfig.getFlag() == 8661) {
			specialVersion = true;
		}

		refreshThread = new RefreshThread();
		if (threadIdle) {
			threadIdle = false;
			refreshThread.start();
		}
		Bundle b = getIntent().getExtras();
		screenId = b.getInt("screenId");
		isBjsType = b.getBoolean("bjs_type");
		initialStockCode = b.getString("scode");
		presetAccount = b.getString("saccount");
		title = b.getString("name");
		// Every screenId other than 8 gets the sell wording here.
		actionText = screenId == 8 ? "买入" : "卖出";
		operateNumLabel.setText(actionText + "数量");
		mHeader.setup(this, this);
		// 初始化股东账号
		ArrayList<String> list = new ArrayList<>();
		if (TradeHelper.accountList != null) {
			for (int i = 0; i < TradeHelper.accountList.length; i++) {
				list.add(TradeHelper.getMarketName(TradeHelper.accountList[i][0]) + " " + TradeHelper.accountList[i][1]);
			}
		}
		accountSpinner.setVisibility(View.VISIBLE);
		accountSpinner.setEditable(false);
		// Selects the first account. A later stock query may move the selection.
		accountSpinner.setData(list, 0, true);
		if (actionText != null) {
			operateBtn.setText(actionText);
		}
		// Only 8 gets the buy style; every other value gets the sell style.
		if (screenId == 8)
			operateBtn.setBackgroundResource(R.drawable.wt_button_buy);
		else
			operateBtn.setBackgroundResource(R.drawable.wt_button_sell);

		stockQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
		// 设置可买可卖标签
		if (screenId == 8) {
			avaCountLayout.setVisibility(View.VISIBLE);
			avaCountLabel.setText("可买数量");
		} else if (screenId == 9) {
			avaCountLayout.setVisibility(View.VISIBLE);
			avaCountLabel.setText("可卖数量");
		}

		if(FeatureConfig.getFlag() == 8650){
			selfLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDataReady(String zjhm) {
		submitOrder(zjhm);
	}

	/**
	 * Shows the entered values for confirmation. On confirm, a buy with new appropriateness
	 * support goes through AppropriatenessManager, which later calls onDataReady. Any other case
	 * submits directly with no 6225 value.
	 */
	public final void showConfirmDialog() {
		DialogModel model = DialogModel.create();
		model.add("股东账号:", accountSpinner.getCurrentItem());
		model.add("股票名称:", stockQueryView.getStockName());
		model.add("股票代码:", stockQueryView.getmEtCode().getText().toString());
		model.add("委托数量:", quantityEdit.getText().toString());
		model.add("委托价格:", priceEdit.getText().toString());
		model.add("成交约定号:", contractNumEdit.getText().toString());
		model.add("对方席位号:", otherSeatEdit.getText().toString());
		model.add("对方股东号:", otherAccountEdit.getText().toString());

		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(actionText + "确认");
		dialog.setTableRows(model.getTableList());
		dialog.setPositiveButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				if (screenId == 8 && FeatureConfig.isNewAppropriatenessSupported()) {
					// Refreshed from the spinner so the market and account passed as the account
					// arguments match the confirmed row.
					selectedAccount = selectedAccountRow();
					AppropriatenessManager.getInstance().clearState();
					AppropriatenessManager.getInstance().startWithDefaults(OrderWithEachOtherEntrustNew.this, OrderWithEachOtherEntrustNew.this, stockQueryView.getmEtCode().getText().toString(), selectedAccount[0],
							selectedAccount[1], "11", "28", "0");
				} else {
					submitOrder(null);
				}
			}
		});
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.show(this);
	}

	/**
	 * 获取其他交易信息
	 */
	public final void updateOtherTypeInfo(int selectedItemPosition) {
		boolean isFind = false;
		if (TradeHelper.accountList != null && otherTypeRows != null && otherTypeRows.length > 0) {
			for (int i = 0;i < otherTypeRows.length; i++) {
				if ((TradeHelper.accountList[selectedItemPosition][0].equals("9")
						|| TradeHelper.accountList[selectedItemPosition][0].equals("10") || TradeHelper.accountList[selectedItemPosition][0].equals("23"))
						&& otherTypeRows[i][0].equals(TradeHelper.accountList[selectedItemPosition][0]) && otherTypeRows[i][1].equals(TradeHelper.accountList[selectedItemPosition][1])) {
					stockAccountText.setText(otherTypeRows[i][1]);
					xiweiText.setText(otherTypeRows[i][2]);
					isFind = true;
					break;
				}
			}
			if (!isFind) {
				stockAccountText.setText("--");
				xiweiText.setText("--");
			}
		}
	}

	/**
	 * 添加监听
	 */
	public final void setupListeners() {
		// The query view reports selection through onStockSelected and typed codes through
		// onCodeInput.
		stockQueryView.setTradeStockFuzzyQueryListener(this);
		/** 取消按钮 **/
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearInputs();
			}
		});
		/** 股东账号改变 **/
		accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String cur_item, int position) {
				updateOtherTypeInfo(position);
			}
		});
		/** 买入、卖出按钮 **/
		operateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Price is not required here. The five listed fields must be filled before the
				// length check, then the code must have exactly 6 characters.
				if (stockQueryView.getmEtCode().getText().length() == 0 ||
						contractNumEdit.getText().length() == 0 ||
						quantityEdit.getText().length() == 0 ||
						otherSeatEdit.getText().length() == 0 ||
						otherAccountEdit.getText().length() == 0) {
					showShortToast("　　股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
					return;
				}
				if (stockQueryView.getmEtCode().getText().length() != 6) {
					showShortToast("　　股票代码须为完整 6 位。");
					return;
				}
				showConfirmDialog();
			}
		});
		// After a non-empty price edit with a known stock name, restarts the refresh thread's
		// two-second countdown, so the available quantity is requeried for the new price.
		priceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					if (Functions.nonNull(stockQueryView.getStockName()).length() > 0) {
						refreshThread.tickCount = 0;
						refreshThread.needRefresh = true;
					}
				}
			}
		});
		/** 委托数量减少 **/
		numReduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6)
					return;
				if (Functions.nonNull(stockQueryView.getStockName()).length() > 0) {
					if (quantityEdit.getText().toString() != null && !quantityEdit.getText().toString().equals("")) {
						int tempnum = NumberUtil2.toInt(quantityEdit.getText().toString());
						if (isDelisted) {
							if (tempnum >= 10) {
								quantityEdit.setText((tempnum - 10) + "");
							}
						} else if(stockCode.substring(0, 2).equals("83") ||
								stockCode.substring(0, 2).equals("43") ||
								stockCode.substring(0, 2).equals("82") ||
								stockCode.substring(0, 2).equals("87") ||
								(("SO".equals(exchangeCode) || "BJ".equals(exchangeCode)) && isType12 && FeatureConfig.isConvertibleBondSupported())){
							if (tempnum >= 1000) {
								quantityEdit.setText((tempnum - 1000) + "");
							}
						}else {
							if (tempnum >= 100) {
								quantityEdit.setText((tempnum - 100) + "");
							}
						}

					}
				}
			}
		});
		/** 委托数量增加 **/
		numAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6)
					return;
				if (Functions.nonNull(stockQueryView.getStockName()).length() > 0) {
					if (quantityEdit.getText().toString() != null && !quantityEdit.getText().toString().equals("")) {
						int tempnum = NumberUtil2.toInt(quantityEdit.getText().toString());
						if (isDelisted) {
							quantityEdit.setText((tempnum + 10) + "");
						} else if(stockCode.substring(0, 2).equals("83") ||
								stockCode.substring(0, 2).equals("43") ||
								stockCode.substring(0, 2).equals("82") ||
								stockCode.substring(0, 2).equals("87") ||
								(("SO".equals(exchangeCode) || "BJ".equals(exchangeCode)) && isType12 && FeatureConfig.isConvertibleBondSupported())){
							quantityEdit.setText((tempnum + 1000) + "");
						}else{
							quantityEdit.setText((tempnum + 100) + "");
						}
					}else{
						if(isDelisted){
							quantityEdit.setText("10");
						}else if(stockCode.substring(0, 2).equals("83") ||
								stockCode.substring(0, 2).equals("43") ||
								stockCode.substring(0, 2).equals("82") ||
								stockCode.substring(0, 2).equals("87") ||
								(("SO".equals(exchangeCode) || "BJ".equals(exchangeCode)) && isType12 && FeatureConfig.isConvertibleBondSupported())){
							quantityEdit.setText("1000");
						}else{
							quantityEdit.setText("100");
						}
					}
				}
			}
		});
		/** 委托价格减少一个价位 **/
		priceReduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6) return;
				if (Functions.nonNull(stockQueryView.getStockName()).length() > 0) {
					if(priceEdit.getText().toString() != null && !priceEdit.getText().toString().equals("")){
						double lasttemp = NumberUtil2.toDouble(priceEdit.getText().toString());
						if (lasttemp > 0) {
							// Formats to the step's own digits, so 10.50 minus 0.01 is shown as
							// "10.49".
							switch (priceDigits) {
							case 3:
								priceEdit.setText(NumberUtil2.format(lasttemp - 0.001, "0.000"));
								break;
							case 2:
							default:
								priceEdit.setText(NumberUtil2.format(lasttemp - 0.01, "0.00"));
								break;
							}
						}
					}
				}
			}
		});
		/** 委托价格增加一个价位 **/
		priceAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stockCode.length() != 6)
					return;
				if (Functions.nonNull(stockQueryView.getStockName()).length() > 0) {
					if (priceEdit.getText().toString() != null && !priceEdit.getText().toString().equals("")) {
						double lasttemp = NumberUtil2.toDouble(priceEdit.getText().toString());
						switch (priceDigits) {
						case 3:
							priceEdit.setText(NumberUtil2.format(lasttemp + 0.001, "0.000"));
							break;
						case 2:
						default:
							priceEdit.setText(NumberUtil2.format(lasttemp + 0.01, "0.00"));
							break;
						}
					}
					else{
						// An empty price starts at "0.01" whatever priceDigits is.
						priceEdit.setText("0.01");
					}
				}
			}
		});
		// Runs after every listener is installed, so the preset code's query reply finds the
		// handlers in place.
		if (initialStockCode != null) {
			stockQueryView.setStockCode(initialStockCode);
			stockCode = initialStockCode;
			requestStockInfo();
		}
		/** 行情价格点击填入委托价格 **/
		zjLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(zjText.getText().toString()) || "--".equals(zjText.getText().toString()))
					return;
				priceEdit.setText(zjText.getText().toString());
			}
		});
		zgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(zgText.getText().toString()) || "--".equals(zgText.getText().toString()))
					return;
				priceEdit.setText(zgText.getText().toString());
			}
		});
		zdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(zdText.getText().toString()) || "--".equals(zdText.getText().toString()))
					return;
				priceEdit.setText(zdText.getText().toString());
			}
		});
		/** 买1、买2、买3点击事件 **/
		buy1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(buy1PriceText.getText().toString()) || "--".equals(buy1PriceText.getText().toString()))
					return;
				priceEdit.setText(buy1PriceText.getText().toString());
			}
		});
		buy2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(buy2PriceText.getText().toString()) || "--".equals(buy2PriceText.getText().toString()))
					return;
				priceEdit.setText(buy2PriceText.getText().toString());
			}
		});
		buy3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(buy3PriceText.getText().toString()) || "--".equals(buy3PriceText.getText().toString()))
					return;
				priceEdit.setText(buy3PriceText.getText().toString());
			}
		});
		/** sell1、sell2、sell3 **/
		sell1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(sell1PriceText.getText().toString()) || "--".equals(sell1PriceText.getText().toString()))
					return;
				priceEdit.setText(sell1PriceText.getText().toString());
			}
		});
		sell2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(sell2PriceText.getText().toString()) || "--".equals(sell2PriceText.getText().toString()))
					return;
				priceEdit.setText(sell2PriceText.getText().toString());
			}
		});
		sell3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(sell3PriceText.getText().toString()) || "--".equals(sell3PriceText.getText().toString()))
					return;
				priceEdit.setText(sell3PriceText.getText().toString());
			}
		});
	}

	/**
	 * 请求股东账号
	 */
	public final void requestContractInfo() {
		TradePacket packet = TradeHelper.newPacket("11154");
		RequestPacket[] requestPointers = new RequestPacket[] { new RequestPacket(packet.getData()) };
		contractRequest = new TradeRequest(requestPointers);
		registRequestListener(contractRequest);
		sendRequest(contractRequest);
	}

	/**
	 * Holds only the latest 11102 request. A reply to an older request equals none of the stored
	 * requests and is dropped by handleResponse.
	 */
	public TradeRequest queryRequest = null;

	/**
	 * Queries the current code, with exchangeCode sent as an empty string when it is null. The
	 * reply sets the account, stock name and price digits, then requests quotes.
	 */
	public void requestStockInfo() {
		if (stockCode == null)
			return;
		requestId = 11102;
		final TradePacket request = TradeHelper.newPacket("11102").put("1003", Functions.nonNull(exchangeCode))
				.put("1036", stockCode);
		RequestPacket[] requestPackets = new RequestPacket[] { new RequestPacket(request.getData()) };
		queryRequest = new TradeRequest(requestPackets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, false);
	}

	/**
	 * Requests the available quantity for the selected account, code and price. Clearing
	 * needRefresh first stops the refresh thread from re-sending. Entrust type is 50 or 78 for a
	 * buy and 51 or 79 for a sell, with the first of each pair used for convertible bonds.
	 */
	public void requestPriceData() {
		selectedAccount = selectedAccountRow();
		if (stockCode == null || stockCode.length() != 6 || selectedAccount == null)
			return;
		requestId = 12124;
		RefreshThread thread = refreshThread;
		if (thread != null) {
			thread.needRefresh = false;
		}

		String temp = "";
		if (priceEdit.getText().toString().length() > 0) {
			temp = priceEdit.getText().toString();
		}
		String realEntrustType = "";
		if (screenId == 8) {// 买入
			realEntrustType = isType12 && FeatureConfig.isConvertibleBondSupported() ? "50" : "78";
		} else if (screenId == 9) {// 卖出
			realEntrustType = isType12 && FeatureConfig.isConvertibleBondSupported() ? "51":"79";
		} else {
			return;
		}
		// For a sell whose price field parses to 0, "1" is sent as the price.
		String priceValue = screenId == 9 && 0 == NumberUtil.toDouble(temp) ? "1" : temp;
		final TradePacket request = TradeHelper.newPacket("12124").put("1026", realEntrustType)
				.put("1021", selectedAccount[0]).put("1019", selectedAccount[1]).put("1036", stockCode).put("1041", priceValue);

		RequestPacket[] requestPackets = new RequestPacket[] { new RequestPacket(request.getData()) };
		priceRequest = new TradeRequest(requestPackets);
		registRequestListener(priceRequest);
		sendRequest(priceRequest, false);
	}

	/**
	 * The argument is passed through to sendRequest for both requests. Nothing is sent when quotes
	 * are not allowed or there is no code.
	 */
	public void requestRealtime(boolean t) {
		if (!TradeHelper.canRequestQuote()) return;
		if (stockCode == null)
			return;
		String cpzqdm;
		// A known prefix is prepended: exchangeCode "BJ" with code "830799" gives "BJ830799".
		// Without a prefix, the market code from the query builds it.
		if (Functions.nonNull(exchangeCode).length() > 0) {
			cpzqdm = exchangeCode + stockCode;
		} else {
			cpzqdm = Functions.buildMarketCode(stockCode, marketCode);
		}

		RequestPacket[] pReqs = { new RequestPacket(2939) };
		pReqs[0].writeString(cpzqdm);
		realtimeRequest = new NioRequest(pReqs);
		registRequestListener(realtimeRequest);
		sendRequest(realtimeRequest, t);

		// Only this second request is registered for automatic repetition every 5000 ms. The first
		// is sent once.
		RequestPacket[] pReqs2 = { new RequestPacket(2940) };
		pReqs2[0].writeString(cpzqdm);
		realtimeRequest2 = new NioRequest(pReqs2);
		registRequestListener(realtimeRequest2);
		this.setAutoRequest(realtimeRequest2);
		this.setAutoRequestPeriod(5000);
		sendRequest(realtimeRequest2, t);
		this.requestAdapter.startAutoRequestPeriod();
	}

	/**
	 * Sends the order using the current spinner row and form values. Entrust type is 87 or 89 for
	 * a buy and 88 or 90 for a sell, the first of each pair for convertible bonds. Fields 2325 and
	 * 1024 are sent empty.
	 */
	public void submitOrder(String zjhm) {
		// Set to 12526 so the back key warns and a timeout reports an unknown outcome. Only the
		// order's own reply clears it in handleResponse.
		requestId = 12526;
		selectedAccount = selectedAccountRow();
		String zqdm = stockQueryView.getmEtCode().getText().toString();
		String wtjg = priceEdit.getText().toString();
		String wtsl = quantityEdit.getText().toString();
		String wtlb = "";
		if (screenId == 8) {
			wtlb = isType12 && FeatureConfig.isConvertibleBondSupported() ? "87" : "89";
		} else if (screenId == 9) {
			wtlb = isType12 && FeatureConfig.isConvertibleBondSupported() ? "88" : "90";
		}
		final TradePacket request = TradeHelper.newPacket("12526").put("1026", wtlb)
				.put("1021", selectedAccount[0]).put("1019", selectedAccount[1]).put("1036", zqdm)
				.put("1041", wtjg).put("1040", wtsl).put("1059", otherSeatEdit.getText().toString())
				.put("1347", contractNumEdit.getText().toString()).put("2324", otherAccountEdit.getText().toString())
				.put("2325", "").put("1024", "");
		if (zjhm != null) {
			request.put("6225", zjhm);
		}
		RequestPacket[] requestPackets = new RequestPacket[] { new RequestPacket(request.getData()) };
		orderRequest = new TradeRequest(requestPackets);
		registRequestListener(orderRequest);
		sendRequest(orderRequest, true);

		// Inputs are cleared as soon as the order is sent, without waiting for the reply. Price
		// and quantity stay in their fields.
		clearInputs();
	}

	public TradeRequest orderRequest = null;

	/**
	 * Cannot be dismissed by cancel. Confirming empties the code field.
	 */
	public final void showOtherTypeTip() {
		BaseDialog dialog = new BaseDialog();
		dialog.setContent(isBjsType ? getResources().getString(R.string.bjs_disable_other_trade_type_tip) : getResources().getString(R.string.threeban_disable_other_trade_type_tip));
		dialog.setPositiveButton("确认", new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				stockQueryView.setStockCode("");
			}
		});
		// 禁止点击取消关闭
		dialog.setCancelable(false);
		dialog.show(this);
	}

	@Override
	public void init(Bundle bundle) {
		// Views must be bound before initFromIntent touches them. The account request goes out
		// last, once listeners are ready.
		setContentView(R.layout.order_eachother_layout_new);
		bindViews();
		initFromIntent();
		clearInputs();
		setupListeners();
		requestContractInfo();
	}

	/**
	 * 提示结果并清空输入
	 */
	@Override
	public void onFailure(String result) {
		// The result is shown only when non-null, but the inputs are cleared either way.
		if (result != null) {
			promptTrade(result);
		}
		clearInputs();
	}

	/**
	 * Starts true, meaning no loop is running. It is volatile because the refresh thread reads it,
	 * and onDestroy setting it true ends that thread's loop.
	 */
	public volatile boolean threadIdle = true;
	@Override
	public void onDestroy() {
		super.onDestroy();
		threadIdle = true;
		refreshThread = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the search key, opens search and still continues to the checks below.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			JumpHandler.openSearch(null);
		}
		// While an order is pending, back is consumed and a tip asks the user to check today's
		// orders.
		if (keyCode == KeyEvent.KEYCODE_BACK && requestId == 12526) {
			showTipDialog("委托请求已发送，请查询当日委托，确认是否成功提交", true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// Continues a waiting appropriateness check, for example after returning from a page it
		// opened, but only when this screen is its host.
		super.onResume();
		if (FeatureConfig.isNewAppropriatenessSupported() && AppropriatenessManager.getInstance().isCurrentHost(this)
				&& AppropriatenessManager.getInstance().isWaiting()) {
			AppropriatenessManager.getInstance().resume();
		}
	}

	@Override
	public void onClear() {
		resetState();
		AppropriatenessManager.getInstance().clearState();
		requestAdapter.clearRequest();
	}

	@Override
	public void onTimeout() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	/**
	 * 获取股东账号下拉表
	 */
	public String[] selectedAccount;

	/**
	 * Returns the accountList row at the spinner position. Its first two entries go out as fields
	 * 1021 and 1019. An empty account list yields three empty strings.
	 */
	public final String[] selectedAccountRow() {
		int index = accountSpinner.getSelectedItemPosition();
		if (TradeHelper.accountList.length == 0)
			return new String[] { "", "", "" };
		return TradeHelper.accountList[index];
	}

	@Override
	public boolean OnChildClick(View view) {
		int id = ((Integer) view.getTag()).intValue();
		if (id == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mHeader.refreshLookFace();
	}

	@Override
	public void getTitle(DzhHeader header) {
		mHeader = header;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo title) {
		title.style = 40;
		title.title = this.title;
		title.listener = this;
	}

	/**
	 * 成交清空交易信息
	 */
	public final void resetState() {

		stockCode = "";
		marketCode = null;
		exchangeCode = null;
		priceEdit.setText("");
		quantityEdit.setText("");
		prevClosePrice = null;
		priceScale = 0;
		quantityScale = 0;
		avaCountEdit.setText("");
		transferModeText.setText("");
		tradeTypeText.setText("");

		zjText.setText("--");
		zjText.setTextColor(Color.GRAY);
		xyText.setText("--");
		xyText.setTextColor(Color.GRAY);
		zgText.setText("--");
		zgText.setTextColor(Color.GRAY);
		zdText.setText("--");
		zdText.setTextColor(Color.GRAY);

		buy1PriceText.setText("--");
		buy1PriceText.setTextColor(Color.GRAY);
		buy1NumText.setText("--");
		buy2PriceText.setText("--");
		buy2PriceText.setTextColor(Color.GRAY);
		buy2NumText.setText("--");
		buy3PriceText.setText("--");
		buy3PriceText.setTextColor(Color.GRAY);
		buy3NumText.setText("--");

		sell1PriceText.setText("--");
		sell1PriceText.setTextColor(Color.GRAY);
		sell1NumText.setText("--");
		sell2PriceText.setText("--");
		sell2PriceText.setTextColor(Color.GRAY);
		sell2NumText.setText("--");
		sell3PriceText.setText("--");
		sell3PriceText.setTextColor(Color.GRAY);
		sell3NumText.setText("--");
		// Undoes the "股转A" to "京A" rename that the 2939 reply makes for a Beijing screen without a
		// Beijing account.
		if (isBjsType && FeatureConfig.isBeijingExchangeSupported() && !TradeHelper.hasBeijingAccount()) {
			accountSpinner.replaceItemText("京A", "股转A");
		}
		isType12 = false;
		isDelisted = false;
	}

	/**
	 * Clears the code and the three counterparty fields only. Quantity and price are left in
	 * place.
	 */
	public final void clearInputs() {
		stockQueryView.reset();
		otherSeatEdit.setText("");
		otherAccountEdit.setText("");
		contractNumEdit.setText("");
	}

	/**
	 * 查询请求返回
	 */

	public String lastQueryMarket;

	@Override
	public void handleResponse(NetRequest2 request, NetResponse baseResponse) {
		// Any reply clears the pending marker first, except that a pending order is cleared only
		// by its own reply. This ends the back-key warning and makes later timeouts silent.
		if (requestId != 12526 || request == orderRequest) {
			requestId = -1;
		}
		// Base handling runs before this screen's parsing.
		super.handleResponse(request, baseResponse);

		if (baseResponse == null) return;

		if (baseResponse instanceof ResponsePacket) {
			ResponsePacket responsePacket = (ResponsePacket) baseResponse;
			ResponsePacket.ResponseData stockBaseRes = responsePacket.getResponseData();
			if (stockBaseRes != null) {
				// The 2939 fields are read in fixed order. Each discarded read must stay in place,
				// or every later field would be taken from the wrong offset.
				if (stockBaseRes.type == 2939) {
					byte[] nb1 = stockBaseRes.data;
					if (nb1 != null && nb1.length > 0) {
						PacketReader d = new PacketReader(nb1);
						String splitEx = d.readString();
						String name = d.readString();
						int posn = d.readByte();
						// Type 12 sets isType12; any other type clears it.
						if (12 == posn) {
							isType12 = true;
						} else {
							isType12 = false;
						}
						priceScale = d.readByte();
						d.readShort();
						quantityScale = d.readInt();
						d.readInt();
						d.readInt();
						d.readInt();
						d.readInt();
						d.readInt();
						d.readByte();
						d.readInt();
						int noParseXY = d.readByte();
						int noParseArrow = d.readShort();
						d.readInt();
						d.readString();
						d.readShort();
						int tradeStatus = d.readByte();
						long marketTime = d.readLong();
						d.end();
						// Classification goes in order: a delisted bond first, then layer codes 1
						// and 2, then code 3 or a "BJ" prefix, then an SO convertible bond. An
						// unmatched stock leaves the previous label.
						if (StockPredicates.isDelistedBond(marketTime)) {
							isDelisted = true;
							tradeTypeText.setText("退市可转债");
						} else if (noParseXY == 1) {
							tradeTypeText.setText("基础层");
						} else if (noParseXY == 2) {
							tradeTypeText.setText("创新层");
						} else if (noParseXY == 3 || splitEx.startsWith("BJ")) {
							if (FeatureConfig.isBeijingExchangeSupported()) {
								if (isType12 && FeatureConfig.isConvertibleBondSupported()) {
									tradeTypeText.setText("北交所可转债");
								} else {
									tradeTypeText.setText("京市");
								}
								if (!TradeHelper.hasBeijingAccount() && isBjsType) {
									accountSpinner.replaceItemText("股转A", "京A");
								}
							} else {
								tradeTypeText.setText("精选层");
							}
						} else if (splitEx.startsWith("SO") && isType12 && FeatureConfig.isConvertibleBondSupported()) {
							tradeTypeText.setText("新三板可转债");
						}
						// Each listed byte value maps to one transfer-mode label. Any other value
						// leaves the previous text.
						if (tradeStatus == 0x54) {
							transferModeText.setText("协议");
						} else if (tradeStatus == 0x4d) {
							transferModeText.setText("做市");
						} else if (tradeStatus == 0x42) {
							transferModeText.setText("集合竞价+连续竞价");
						} else if (tradeStatus == 0x43) {
							transferModeText.setText("集合竞价");
						} else if (tradeStatus == 0x30) {
							transferModeText.setText("其他");
						}
						// Bit 13 of the short decides the answer: 0x2000 (8192) gives "是", and
						// 0x1000 gives "否".
						boolean isSupport = (noParseArrow >>> 13 & 1) == 1;
						xyText.setText(isSupport ? "是" : "否");
						stockQueryView.setStockName(name);
						// 特殊版本按行情返回的小数位数
						if (specialVersion) {
							priceDigits = priceScale;
						}
						// 非 8661 版本时提示不支持的交易类型
						if (FeatureConfig.getFlag() != 8661) {
							if (!isBjsType && (Functions.nonNull(marketCode).equals("23") || noParseXY == 3 || splitEx.startsWith("BJ"))) {
								showOtherTypeTip();
							} else if (isBjsType && !Functions.nonNull(marketCode).equals("23") && !splitEx.startsWith("BJ") && splitEx.startsWith("SO") && noParseXY != 3) {
								showOtherTypeTip();
							}
						}
					}
					return;
				} else if (stockBaseRes.type == 2940) {
					byte[] nb1 = stockBaseRes.data;
					if (nb1 == null || nb1.length <= 0) return;
					PacketReader d = new PacketReader(nb1);
					int type = d.readByte();
					int prevClose = d.readInt();
					d.readInt();
					int maxPrice = d.readInt();
					int minPrce = d.readInt();
					d.readInt();
					d.readInt();
					d.readInt();
					d.readInt();
					d.readInt();
					if (type == 1) {
						d.readInt();
						d.readInt();
						d.readInt();
					}
					d.readShort();
					// Levels arrive as price and count pairs. The first half are sells, with the
					// nearest last, and the second half are buys, with the nearest first.
					int levelTruncateCount = d.readShort();
					String arriveP[];
					String entrustNum[];
					int color[];
					arriveP = new String[levelTruncateCount];// 价格
					entrustNum = new String[levelTruncateCount]; // 委托数目
					color = new int[levelTruncateCount];// 颜色
					for (int i = 0; i < levelTruncateCount; i++) {
						int _price = d.readInt();
						int _entrustNum = d.readInt();
						arriveP[i] = formatPrice(_price, priceScale);
						entrustNum[i] = "" + _entrustNum;
						color[i] = priceColor(_price, quantityScale);
					}
					d.end();
					if (stockCode == null) return;
					String buy1 = "", sell1 = "";
					// With 10 levels, sell1 to sell3 come from indexes 4, 3 and 2, and buy1 to
					// buy3 from 5, 6 and 7. Only three levels per side are shown.
					for (int i = 0; i < levelTruncateCount / 2; i++) {
						if (i == 0) {
							buy1 = arriveP[levelTruncateCount / 2 + i];
							sell1 = arriveP[levelTruncateCount / 2 - 1 - i];
							sell1PriceText.setText(arriveP[levelTruncateCount / 2 - 1 - i]);
							sell1NumText.setText(entrustNum[levelTruncateCount / 2 - 1 - i]);
							sell1PriceText.setTextColor(color[levelTruncateCount / 2 - 1 - i]);
							buy1PriceText.setText(arriveP[levelTruncateCount / 2 + i]);
							buy1NumText.setText(entrustNum[levelTruncateCount / 2 + i]);
							buy1PriceText.setTextColor(color[levelTruncateCount / 2 + i]);
						} else if (i == 1) {
							sell2PriceText.setText(arriveP[levelTruncateCount / 2 - 1 - i]);
							sell2NumText.setText(entrustNum[levelTruncateCount / 2 - 1 - i]);
							sell2PriceText.setTextColor(color[levelTruncateCount / 2 - 1 - i]);
							buy2PriceText.setText(arriveP[levelTruncateCount / 2 + i]);
							buy2NumText.setText(entrustNum[levelTruncateCount / 2 + i]);
							buy2PriceText.setTextColor(color[levelTruncateCount / 2 + i]);
						} else if (i == 2) {
							sell3PriceText.setText(arriveP[levelTruncateCount / 2 - 1 - i]);
							sell3NumText.setText(entrustNum[levelTruncateCount / 2 - 1 - i]);
							sell3PriceText.setTextColor(color[levelTruncateCount / 2 - 1 - i]);
							buy3PriceText.setText(arriveP[levelTruncateCount / 2 + i]);
							buy3NumText.setText(entrustNum[levelTruncateCount / 2 + i]);
							buy3PriceText.setTextColor(color[levelTruncateCount / 2 + i]);
						}
					}
					// 昨收字段区分
					prevClosePrice = formatPrice(prevClose, priceScale);
					zjText.setText(prevClosePrice);
					zjText.setTextColor(priceColor(prevClose, quantityScale));

					zgText.setText(formatPrice(maxPrice, priceScale));
					zgText.setTextColor(priceColor(maxPrice, quantityScale));

					zdText.setText(formatPrice(minPrce, priceScale));
					zdText.setTextColor(priceColor(minPrce, quantityScale));

	                // Only the special version, and only with an empty price, fills a default from
	                // buy1, sell1, the previous close and quantityScale formatted as a price.
	                if (specialVersion && priceEdit.getText().toString().length() == 0) {
	                	defaultPrice = prevClosePrice;
						String res = TradeHelper.pickDefaultPriceFromQuote(actionText, buy1, sell1, defaultPrice, formatPrice(quantityScale, priceScale));
	                    priceEdit.setText(res);
	                }
					return;
				}
			}
		}
		// Trade replies are matched by comparing the request object with each stored request.
		if (baseResponse instanceof PacketResponse) {
			RequestPacket share = ((PacketResponse) baseResponse).getPacket();
			// A packet that fails RequestPacket.checkValid is dropped with no further handling.
			if (!RequestPacket.checkValid(share, this)) return;
			if (request == queryRequest) {
				TradePacket infoPacket = TradePacket.parse(share.getData());
				String result = PacketBuffer.toText(share.getData());
				// A failed query clears the shown name. That also disables the step buttons and
				// the price watcher, which require a name.
				if (!infoPacket.isOk()) {
					stockQueryView.setStockName("");
					return;
				}
				if (infoPacket.getRowCount() == 0) return;

				if (infoPacket.getString(0, "1036").equals("")) return;
				marketCode = infoPacket.getString(0, "1021");// 市场代码
				if (FeatureConfig.getFlag() != 8661){
					// With other-type trading disabled, an unsupported market shows the tip and
					// stops before the account choice and the quote requests.
					if (FeatureConfig.isOtherTypeTradeDisabled() && !StockPredicates.isSupportedMarket(marketCode)) {
						showOtherTypeTip();
						return;
					}
				}
				// Picks the first account row for the queried market whose third column is "1". If
				// none has it, the second loop picks the first row for that market. For example,
				// rows (1, flag 0) then (1, flag 1) select the second, and two unflagged rows
				// select the first.
				boolean flag = false;
				final int length = TradeHelper.accountList.length;
				for (int i = 0; i < length; i++) {
					if (TradeHelper.accountList[i][0].equals(marketCode)) {
						String insertYes = TradeHelper.accountList[i][2];
						if (insertYes != null && insertYes.equals("1")) {
							accountSpinner.setData(accountSpinner.getDataList(), i, true);
							flag = true;
							break;
						} else {
							accountSpinner.setData(accountSpinner.getDataList(), i, true);
						}
					}
				}
				if (!flag) {
					for (int i = 0; i < length; i++) {
						if (TradeHelper.accountList[i][0].equals(marketCode)) {
							accountSpinner.setData(accountSpinner.getDataList(), i, true);
							break;
						}
					}
				}
				// A preset account from the intent wins over the market-based choice, when that
				// account number is in the list.
				if (presetAccount != null && !presetAccount.equals("")) {
					for (int i = 0; i < TradeHelper.accountList.length; i++) {
						if (presetAccount.equals(TradeHelper.accountList[i][1])) {
							accountSpinner.setData(accountSpinner.getDataList(), i, true);
							break;
						}
					}
				}

				lastQueryMarket = infoPacket.getString(0, "1021");
				stockQueryView.setStockName(infoPacket.getString(0, "1037"));
				// 特殊化不走3801
				if (!specialVersion) {
					// Price digits come from field 3801 and fall back to 2 when it is missing or
					// not an integer.
					int dot = 2;
					String dotString = infoPacket.findField(result, "3801");
					if (dotString != null) {
						try {
							dot = Integer.parseInt(dotString);// 保留位数
						} catch (Exception e) {
						}
					}
					priceDigits = dot;
					// A price the user already typed is never overwritten. Otherwise the limit,
					// average and latest prices are formatted to the digits and pickDefaultPrice
					// chooses one. defaultPrice keeps the formatted field 1181 value.
					if (priceEdit.getText().toString().length() == 0) {
						String upPrice = infoPacket.getString(0, "1181");
						String downPrice = infoPacket.getString(0, "1178");
						upPrice = TradeHelper.formatDecimal(upPrice, dot);
						downPrice = TradeHelper.formatDecimal(downPrice, dot);
						upPrice = TradeHelper.truncatePrice(upPrice);
						downPrice = TradeHelper.truncatePrice(downPrice);
						defaultPrice = upPrice;
						String avgPrice = infoPacket.getString(0, "1156");
						String nPrice = infoPacket.getString(0, "1167");
						avgPrice = TradeHelper.formatDecimal(avgPrice, dot);
						nPrice = TradeHelper.formatDecimal(nPrice, dot);
						String res = TradeHelper.pickDefaultPrice(actionText, avgPrice, nPrice, upPrice, downPrice);
						priceEdit.setText(res);
					}
				}
				// Quotes start only after a successful query, once marketCode is known for
				// building the quote code.
				requestRealtime(false);
			} else if (request == contractRequest) {
				TradePacket infoPacket = TradePacket.parse(share.getData());
				if (!infoPacket.isOk()) {
					promptTrade(infoPacket.getMessage());
					return;
				}
				int rows = infoPacket.getRowCount();
				if (rows > 0) {
					// Rebuilt on every successful reply, then the labels are refreshed for the
					// spinner's current row. A reply with no rows leaves the old rows.
					otherTypeRows = new String[rows][3];
					for (int i = 0; i < rows; i++) {
						otherTypeRows[i][0] = Functions.nonNull(infoPacket.getString(i, "1021"));
						otherTypeRows[i][1] = Functions.nonNull(infoPacket.getString(i, "1019"));
						otherTypeRows[i][2] = Functions.nonNull(infoPacket.getString(i, "1059"));
					}
					updateOtherTypeInfo(accountSpinner.getSelectedItemPosition());
				}
			} else if (request == priceRequest) {
				TradePacket infoPacket = TradePacket.parse(share.getData());
				if (!infoPacket.isOk()) return;
				int rows = infoPacket.getRowCount();
				if (rows > 0) {
					// Field 1462 fills the available count, or "" when it is absent.
					String capital = infoPacket.getStringOrDefault(0, "1462", "");
					avaCountEdit.setText(capital);
				}
			} else if (request == orderRequest) {
				TradePacket trade = TradePacket.parse(share.getData());
				if (!trade.isOk()) {
					promptTrade(trade.getMessage());
					return;
				}
				// On success, the contract number from field 1042 is shown.
				promptTrade("委托请求提交成功。合同号为：" + trade.getString(0, "1042"));
			}
		}
	}

	/**
	 * Posts the prompt with runOnUiThread, so the timeout and exception callbacks can use it.
	 */
	public final void promptTradeOnUi(final String info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(info);
			}
		});
	}

	@Override
	public void handleTimeout(NetRequest2 request) {
		super.handleTimeout(request);
		if (requestId == 11102 || requestId == 12124) {
			promptTradeOnUi("网络中断，请设置网络连接");
		} else if (requestId == 12526) {
			promptTradeOnUi("请求超时，请查询当日委托，确认是否成功提交 ");
		}
		requestId = -1;
	}

	@Override
	public void netException(NetRequest2 request, Exception e) {
		// Same messages and reset as handleTimeout.
		super.netException(request, e);
		if (requestId == 11102 || requestId == 12124) {
			promptTradeOnUi("网络中断，请设置网络连接");
		} else if (requestId == 12526) {
			promptTradeOnUi("请求超时，请查询当日委托，确认是否成功提交 ");
		}
		requestId = -1;
	}

	public final void bindViews() {
		mHeader = (DzhHeader) this.findViewById(R.id.mainmenu_upbar);
		accountSpinner = (DropDownEditTextView) this.findViewById(R.id.account_spinner1);
		stockQueryView = (TradeStockFuzzyQueryView) this.findViewById(R.id.fuzzy_query_code);
		avaCountEdit = (EditText) this.findViewById(R.id.et_ava_count);
		avaCountLabel = (TextView) this.findViewById(R.id.tv_ava_count_name);
		avaCountLayout = (LinearLayout) this.findViewById(R.id.ll_ava_count);
		transferModeText = (TextView) this.findViewById(R.id.tv_zrfs);
		tradeTypeText = (TextView) this.findViewById(R.id.tv_cj);
		quantityEdit = (EditText) this.findViewById(R.id.stock_operate_et);
		priceEdit = (EditText) this.findViewById(R.id.price_et);
		numReduceBtn = (ImageView) this.findViewById(R.id.num_reduce_btn);
		numAddBtn = (ImageView) this.findViewById(R.id.num_add_btn);
		priceReduceBtn = (ImageView) this.findViewById(R.id.price_reduce_btn);
		priceAddBtn = (ImageView) this.findViewById(R.id.price_add_btn);
		contractNumEdit = (EditText) this.findViewById(R.id.contract_num_et);

		otherSeatEdit = (EditText) this.findViewById(R.id.other_xiwei_et);
		otherAccountEdit = (EditText) this.findViewById(R.id.other_account_et);
		operateNumLabel = (TextView) this.findViewById(R.id.operate_num_text);
		operateBtn = (Button) this.findViewById(R.id.operate_btn);
		clearBtn = (Button) this.findViewById(R.id.clear_btn);

		xyText = (TextView) this.findViewById(R.id.tv_xy);
		zjText = (TextView) this.findViewById(R.id.tv_zj);
		zgText = (TextView) this.findViewById(R.id.tv_zg);
		zdText = (TextView) this.findViewById(R.id.tv_zd);
		buy1PriceText = (TextView) this.findViewById(R.id.tv_buy1_price);
		buy1NumText = (TextView) this.findViewById(R.id.tv_buy1_num);
		buy2PriceText = (TextView) this.findViewById(R.id.tv_buy2_price);
		buy2NumText = (TextView) this.findViewById(R.id.tv_buy2_num);
		buy3PriceText = (TextView) this.findViewById(R.id.tv_buy3_price);
		buy3NumText = (TextView) this.findViewById(R.id.tv_buy3_num);
		sell1PriceText = (TextView) this.findViewById(R.id.tv_sell1_price);
		sell1NumText = (TextView) this.findViewById(R.id.tv_sell1_num);
		sell2PriceText = (TextView) this.findViewById(R.id.tv_sell2_price);
		sell2NumText = (TextView) this.findViewById(R.id.tv_sell2_num);
		sell3PriceText = (TextView) this.findViewById(R.id.tv_sell3_price);
		sell3NumText = (TextView) this.findViewById(R.id.tv_sell3_num);
		zjLayout = (LinearLayout) this.findViewById(R.id.ll_zj);
		zgLayout = (LinearLayout) this.findViewById(R.id.ll_zg);
		zdLayout = (LinearLayout) this.findViewById(R.id.ll_zd);
		buy1Layout = (LinearLayout) this.findViewById(R.id.ll_buy1);
		buy2Layout = (LinearLayout) this.findViewById(R.id.ll_buy2);
		buy3Layout = (LinearLayout) this.findViewById(R.id.ll_buy3);
		sell1Layout = (LinearLayout) this.findViewById(R.id.ll_sell1);
		sell2Layout = (LinearLayout) this.findViewById(R.id.ll_sell2);
		sell3Layout = (LinearLayout) this.findViewById(R.id.ll_sell3);

		stockAccountText = (TextView) this.findViewById(R.id.tv_stockAccount);
		xiweiText = (TextView) this.findViewById(R.id.tv_xiwei);
		selfLayout = (LinearLayout) this.findViewById(R.id.linear_self);
	}

	@Override
	public void onTextChanged(CharSequence result) {

	}

	// ===============================<行情相关>===============================
	/**
	 * 按小数位数格式化价格，为 0 时返回 "--"
	 */
	public String formatPrice(int raw, int scale) {
		if (raw == 0) {
			return "--";
		}
		String base = String.valueOf(Math.abs(raw));
		while (base.length() <= scale) {
			base = "0" + base;
		}
		if (scale == 0) {
			return base;
		} else {
			int len = base.length();
			return base.substring(0, len - scale) + "." + base.substring(len - scale, len);
		}
	}

	/**
	 * Red when p is above the baseline, grey when equal, and the theme green below.
	 */
	public final int priceColor(int p, int pc) {
		if (p > pc) {
			return Color.RED;
		} else if (p == pc) {
			return Color.GRAY;
		} else {
			return getResources().getColor(R.color.dzh_green);
		}
	}

	@Override
	public void onStockSelected(StockSelectEvent event, boolean fromHistory) {
		if (event != null) {
			if (event.getType() == 12) {
				isType12 = true;
			} else {
				isType12 = false;
			}
		}
		stockCode = Functions.stripMarket(event.getCode());
		// The first two characters of a prefixed code are kept as the exchange prefix for quotes and
		// queries.
		if (event.getCode().length() > 2 && !stockCode.equals(event.getCode())) {
			exchangeCode = event.getCode().substring(0, 2);
		} else {
			exchangeCode = null;
		}
		requestStockInfo();
	}

	@Override
	public void onCodeInput(String stockCode) {
		this.stockCode = stockCode;
		requestStockInfo();
	}
}
