/*
 * Runs a margin repayment order form in one of two modes, chosen by the "type" argument read into
 * entrustType: cash repayment (0) or repayment with securities (1). initLayout binds the views,
 * then wires listeners and configures widgets for the active mode and the FeatureConfig flags.
 * Each server call is stored in its own TradeRequest field, and handleResponse routes replies by
 * comparing the request object against those fields. A repay-mode spinner switches contractState
 * between automatic order (-1) and a specified contract (-2); the contract button opens
 * MarginQueryActivity, and onActivityResult and onResume copy the returned amounts into the form.
 * showConfirmDialog checks the inputs and lists a summary, and confirming calls submitEntrust and
 * then resetEntrustForm.
 */
package app.trade.margin.entrust;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import app.ui.dialog.BaseDialog;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.table.base.TableBaseFragment2;
import app.ui.trade.screen.risk.RiskInfoLoader;
import app.trade.cancel.StockSelectEvent;
import app.net.AmountHideSetting;
import app.util.DeviceUtils;
import app.util.FeatureConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * 现金还款 现券还款的参数可通过 <code>entrustType</code> 字段进行区分 0-代表现金还款 1--代表现券还款
 */
@SuppressLint("ValidFragment")
public class MarginRepayFragment extends TableBaseFragment2 {

	/**
	 * Holds a single currency; submitEntrust sends the selected position of this list, so position
	 * 0, as the integer field "1028".
	 */
	public static String[] currencyNames = { "人民币", };
	/**
	 * Positions are mapped to "1558" codes in requestRepayInfo and submitEntrust: position 0 sends
	 * 0 and position 1 sends 2.
	 */
	public static final String[] repayTypeNames = { "还款总额", "还款利息" };

	/**
	 * Under flag 8662 this list replaces repayTypeNames once a contract is specified;
	 * fillRepayAmount then reads position 0 as interest and 1 as principal.
	 */
	public static final String[] interestPrincipalNames = { "还款利息", "还款本金" };

	public int selectedIndex = -1;
	/**
	 * Static, so every instance of this fragment shares it; onActivityResult sums its rows when
	 * the contract query returns with index 0.
	 */
	public static List<Hashtable<String, String>> queryHashtables;
	/**
	 * Static like queryHashtables; the contract button clears it before launching the query
	 * screen, and onActivityResult gives up early while it is null or empty.
	 */
	public static List<TableLayoutGroup.RowData> queryRows;
	/**
	 * -1 means automatic order with no contract chosen, -2 means a contract is specified; only
	 * showContractButton and hideContractButton change it, and only while contractButton exists.
	 */
	public int contractState = -1;
	public LinearLayout cashRepayLayout;
	public DropDownEditTextView currencySpinner;
	public EditText availableAmountEdit;
	public CheckBox showAmountCheck;
	public LinearLayout repayMethodLayout;
	public DropDownEditTextView repayTypeSpinner;
	public EditText needRepayEdit;
	public EditText repayAmountEdit;
	public Button allButton;
	public Button repayButton;
	public LinearLayout securityLayout;
	public DropDownEditTextView accountSpinner;
	public TradeStockFuzzyQueryView stockQueryView;
	public EditText maxReturnEdit;
	public EditText needSecurityEdit;
	public EditText returnCountEdit;
	public LinearLayout needLayout;
	public Button maxButton;
	public Button returnSecurityButton;
	public TextView categoryLabel;
	public LinearLayout repayModeLayout;
	public DropDownEditTextView3 repayModeSpinner;
	public Button contractButton;
	/**
	 * Set by setupRepayMode; showConfirmDialog adds the repay-mode rows only when it is true.
	 */
	public boolean hasRepayMode = false;
	/**
	 * Kept apart from the text box so the show/hide checkbox can restore the real value after
	 * masking it with "****".
	 */
	public String availableAmount;
	/**
	 * These three amounts come from the contract query result; fillRepayAmount copies one of them
	 * into the need field according to the selected repay type.
	 */
	public String totalRepayment;
	public String principalRepayment;
	public String interestRepayment;
	public String contractNo;
	public String serialNo;
	public String remark = "";
	public String needAmount;
	/**
	 * Total from the multi-row contract result, or "" when that total is "0"; it prefills both the
	 * need field and the amount field.
	 */
	public String repayAmountText = "";
	public String stockCode;
	public String shareAccount;
	public String marketCode;
	public String[] stockNames = { "" };
	public String[] stockCodes = { "" };
	public int entrustType = 0;
	/**
	 * True while setupRepayMode fills the repay-mode spinner, so the first item-change callback
	 * only toggles the contract button and does not reset the form.
	 */
	public boolean skipItemChange;
	/**
	 * The first two characters of a selected code longer than two characters; requestStockAccount
	 * and requestStockQuote send it with the stripped code.
	 */
	public String stockPrefix;
	/**
	 * Comma-joined contract numbers from the last multi-row contract result, e.g. "C1,C2" for two
	 * rows.
	 */
	public String contractNumbers = "";
	/**
	 * Comma-joined "1990" values from the same rows; submitEntrust splits it under flag 8626.
	 */
	public String serialNumbers = "";
	/**
	 * Sent as "1041" in the security account-info request; clearStockFields resets it to "0", and
	 * in enhanced mode it is computed from the stock-account reply.
	 */
	public String repayQuantity = "0";
	/**
	 * handleResponse matches replies by object identity, so each new request replaces the last one
	 * and a late reply to an older request matches none of these fields.
	 */
	public TradeRequest accountInfoRequest;
	public TradeRequest repayInfoRequest;
	public TradeRequest contractRequest;
	/**
	 * When true, "6207" is set to "2" on the account, repay-info and submit packets.
	 */
	public boolean specialFlag;
	public TradeRequest submitRequest;
	/**
	 * Copied from the clicked table row's "6207"; under flag 8650 it replaces the default "2" in
	 * "6207".
	 */
	public String businessType;
	public static final String[] repayByAmountNames = { "按金额还款", "按笔还款" };
	public static final String[] returnSecurityModeNames = { "自动顺序还券", "指定合约还券" };
	public static final String[] autoRepayModeNames = { "自动顺序还款", "指定合约还款" };

	@Override
	public int getDirectionColor(TradePacket packet, int row, int col) {

		// Colors a row by its "1026" value: null gives black, "0" gives red, and any other value
		// gives the bule_color resource.
		String type = packet.getString(row, "1026");
		if (type == null) {
			return Color.BLACK;
		}
		if (type.equals("0")) {
			return Color.RED;
		}
		return getResources().getColor(R.color.bule_color);
	}

	@Override
	public void show() {
		super.show();

		// The views do not exist until initLayout has run, so refreshing before then would
		// dereference null fields.
		if (rootView == null) {
			return;
		}
		switch (entrustType) {
			case 0:
				requestAccountInfo();
				// In automatic mode under these flags, the need amount comes from requestRepayInfo
				// for the current repay type rather than from the account-info reply.
				if (isContractUnselected() && (FeatureConfig.getMarginGtFlag() == 10 || FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8626)) {
					requestRepayInfo(repayTypeSpinner.getSelectedItemPosition());
				}
				break;
			case 1:
				// Security mode reloads the table; account info for it waits until a stock and
				// account are known.
				refreshData();
				break;
		}
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
		// Leaving the screen with a contract specified drops the contract number, serial number
		// and need amount, so that returning does not show them as still chosen.
		if (isContractSelected()) {
			contractNo = "";
			serialNo = "";
			needAmount = "";
			contractButton.setText("选择合约编号");
			if (1 == entrustType) {
				needSecurityEdit.setText(needAmount);
			} else {
				needRepayEdit.setText(needAmount);
			}
		}
	}

	@Override
	public void initCategoryFlag() {
		// Category 12370 is the one the security contract query is opened with; here it marks
		// specialStock for the base class.
		if (category == 12370) {
			specialStock = true;
		}
	}

	@Override
	public void initLayout() {
		LinearLayout topView = (LinearLayout) inflater.inflate(R.layout.margin_entrust2_fragment, null);
		setTopView(topView);
		// Binding must come first, because setupListeners and setupViews dereference the bound
		// fields.
		bindViews(topView);
		setupListeners();
		setupViews();
	}

	@Override
	public void onTableSetup(TableLayoutGroup table) {

		// Only security repayment shows the base class's table; cash repayment takes its data from
		// the contract query screen.
		switch (entrustType) {
			case 0:
				table.setVisibility(View.GONE);
				break;
			case 1:
				table.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void readArguments() {
		// Missing arguments leave category, cash mode and specialFlag off. bindViews,
		// setupListeners and setupViews all branch on entrustType, so it must be set before them.
		Bundle arguments = getArguments();
		if (arguments != null) {
			category = arguments.getInt("category", 0);
			entrustType = arguments.getInt("type", 0);
			specialFlag = arguments.getBoolean("special_flag", false);
		}
	}

	public void clearInputs() {
		if (rootView == null) {
			return;
		}

		// Only the fields of the active mode are cleared, since the other mode's views are never
		// bound.
		switch (entrustType) {
			case 0:
				availableAmountEdit.setText("");
				needRepayEdit.setText(""); // 需还金额
				repayAmountEdit.setText(""); // 还款金额

				principalRepayment = null;
				interestRepayment = null;
				totalRepayment = null;
				break;
			case 1:
				clearStockFields();
				break;
		}
	}

	public final void clearStockFields() {
		stockCode = null;
		stockPrefix = null;
		maxReturnEdit.setText("");
		needSecurityEdit.setText("");
		returnCountEdit.setText("");

		// Puts back the 股转A label that handleResponse swaps to 京A for a Beijing security, so the
		// next stock starts from the default account label.
		if (FeatureConfig.isMarginBjSupported() && !TradeHelper.isBjMarketDisabled()) {
			// 重置默认为股转
			accountSpinner.replaceItem("京A", "股转A");
		}

		repayQuantity = "0";
	}

	@Override
	public void loadInitialData() {
		// In security mode this returns at once until a stock, account and market are known, so
		// only the table request does work here.
		requestAccountInfo();

		if (1 == entrustType) {
			requestData(true);
		}

	}

	public final void setupListeners() {
		switch (entrustType) {
			case 0:
				allButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// An empty need amount leaves the entered repay amount unchanged.
						if (needRepayEdit.getText().toString().length() > 0) {
							repayAmountEdit.setText(needRepayEdit.getText().toString());
						}
					}
				});

				repayButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showConfirmDialog();
					}
				});
				break;
			case 1:
				stockQueryView.setTradeStockFuzzyQueryListener(new TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener() {

					@Override
					public void onCodeInput(String stockCode_) {
						// A different code means the max, need and quantity values belong to the
						// old stock, so they are cleared before the new lookup.
						if (stockCode != null && !stockCode.equals(stockCode_)) {
							clearStockFields();
						}
						stockCode = stockCode_;
						// Its reply sets marketCode and shareAccount, then requests account info
						// and the quote.
						requestStockAccount();
					}

					@Override
					public void onClear() {
						clearStockFields();
					}

					@Override
					public void onStockSelected(StockSelectEvent event, boolean needRequest) {
						// Compared after the market prefix is stripped, so the same code with a
						// prefix does not clear the form.
						if (stockCode != null && !stockCode.equals(Functions.stripMarketPrefix(event.getCode()))) {
							clearStockFields();
						}
						stockCode = Functions.stripMarketPrefix(event.getCode());
						// Codes of two characters or fewer keep the previous stockPrefix; a code
						// such as "SH600000" yields the prefix "SH".
						if (event.getCode().length() > 2) {
							stockPrefix = event.getCode().substring(0, 2);
						}
						requestStockAccount();
					}

					@Override
					public void onTextChanged(CharSequence text) {

					}
				});
				accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

					@Override
					public void onItemChange(String text, int position) {
						if (text == null) {
							return;
						}
						// The position indexes TradeHelper.accounts directly, which relies on
						// setupViews building the list in the same order; column 0 is the market
						// and column 1 the account.
						marketCode = TradeHelper.accounts[position][0];
						shareAccount = TradeHelper.accounts[position][1];
					}
				});
				maxButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (maxReturnEdit.getText().toString().length() > 0) {
							returnCountEdit.setText(maxReturnEdit.getText().toString());
						}
					}

				});
				returnSecurityButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showConfirmDialog();
					}
				});
				break;
		}
	}

	public final void setupViews() {
		switch (entrustType) {
			case 0:
				cashRepayLayout.setVisibility(View.VISIBLE);
				ArrayList<String> currencyList = new ArrayList<String>();
				currencyList.addAll(Arrays.asList(currencyNames));
				currencySpinner.setEditable(false);
				currencySpinner.setDataList(currencyList, 0, true);
				// The repay-type row appears only for margin flag 10 or flags 8662 and 8626; the
				// flag check just below hides it again for some of those setups.
				if (FeatureConfig.getMarginGtFlag() == 10 || FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8626) {
					ArrayList<String> typeList = new ArrayList<String>();
					typeList.addAll(Arrays.asList(repayTypeNames));
					repayMethodLayout.setVisibility(View.VISIBLE);

					if (FeatureConfig.getFlag() == 8626) {
						categoryLabel.setText("还款类别");
					}

					if (FeatureConfig.getFlag() == 8613 || FeatureConfig.getFlag() == 8621 || FeatureConfig.getFlag() == 8602 || FeatureConfig.getFlag() == 8601
							|| FeatureConfig.getFlag() == 8680) {
						repayMethodLayout.setVisibility(View.GONE);
					}

					repayTypeSpinner.setDataList(typeList, 0, true);

					// Under 8662 the type list is fixed in automatic mode; showContractButton
					// enables the dropdown once a contract is specified.
					if (FeatureConfig.getFlag() == 8662) {
						setRepayTypeItems(repayTypeNames);
						repayTypeSpinner.setCanDropDown(false);
						repayTypeSpinner.setEditable(false);
					}
					repayTypeSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

						@Override
						public void onItemChange(String text, int position) {
							// In automatic mode the need amount is asked from the server for the
							// new type; with a contract it is taken from the amounts already
							// returned for that contract.
							if (isContractUnselected()) {
								requestRepayInfo(position);
								return;
							}

							fillRepayAmount(position);

						}
					});
					// Fills the need amount for the default type right after setup.
					requestRepayInfo(0);
				}
				break;
			case 1:
				securityLayout.setVisibility(View.VISIBLE);
				if (FeatureConfig.getFlag() == 8661) {
					needLayout.setVisibility(View.GONE);
				}
				accountSpinner.setEditable(false);

				ArrayList<String> accountList = new ArrayList<String>();

				if (TradeHelper.accounts != null) {
					for (int i = 0; i < TradeHelper.accounts.length; i++) {
						// Each entry reads as the market name, a space and the account; the
						// stock-account reply finds its row by searching for both parts.
						accountList.add(TradeHelper.getMarketName(TradeHelper.accounts[i][0]) + " " + TradeHelper.accounts[i][1]);
					}
				}
				accountSpinner.setDataList(accountList, 0, true);
				break;
		}

		// Hidden by default; setupRepayMode shows it again for the flag combinations below, and
		// flags 8602 and 8654 never get it.
		repayModeLayout.setVisibility(View.GONE);

		if (FeatureConfig.getFlag() != 8602 && FeatureConfig.getFlag() != 8654) {
			if (entrustType == 1 && FeatureConfig.getMarginGtFlag() == 30) {

				setupRepayMode();
			} else if (entrustType == 0 && (FeatureConfig.getMarginGtFlag() == 30 || FeatureConfig.getMarginGtFlag() == 10)) {

				setupRepayMode();
			} else if (FeatureConfig.getFlag() == 8601 || FeatureConfig.getFlag() == 8623 || FeatureConfig.getFlag() == 8624 || FeatureConfig.getFlag() == 8627 || FeatureConfig.getFlag() == 8646 || FeatureConfig.getFlag() == 8650 || FeatureConfig.getFlag() == 8653
					|| FeatureConfig.getFlag() == 8660 || FeatureConfig.getFlag() == 8612 || FeatureConfig.getFlag() == 8680) {

				setupRepayMode();
			} else if (FeatureConfig.getFlag() == 8626 || FeatureConfig.getFlag() == 8635 || FeatureConfig.getFlag() == 8662) {
				if (entrustType == 0) {
					setupRepayMode();
				}
			}
		}
	}

	/**
	 * Shows the full text of the scrolling risk tip in a warning dialog; only the marquee text is
	 * read.
	 */
	private void showWarnDialog(final MarqueenText mtv, final View view_mb) {
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(getResources().getString(R.string.warn));
		baseDialog.setContent(mtv.getText().toString());
		baseDialog.setConfirm(getResources().getString(R.string.confirm), null);
		baseDialog.showFrom(getActivity());
	}

	public final void bindViews(LinearLayout view) {
		// Bound for both modes, since setupViews hides it and setupRepayMode uses it either way.
		repayModeLayout = (LinearLayout) view.findViewById(R.id.AlsoType);

		if (1 == entrustType) {

			securityLayout = (LinearLayout) view.findViewById(R.id.ll_zjhq);
			accountSpinner = (DropDownEditTextView) view.findViewById(R.id.sp_account);
			// The plain code box and name label are hidden in favour of the fuzzy query view,
			// which handles both code and name.
			view.findViewById(R.id.et_code).setVisibility(View.GONE);
			view.findViewById(R.id.tv_name).setVisibility(View.GONE);
			stockQueryView = (TradeStockFuzzyQueryView) view.findViewById(R.id.fuzzy_query_code);
			stockQueryView.setVisibility(View.VISIBLE);
			stockQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
			stockQueryView.getmEtCode().setHint("请输入证券代码");
			stockQueryView.getmEtCode().setHintTextColor(0xFFE0E0E0); // on the blue frame, as the entrust form's hints

			maxReturnEdit = (EditText) view.findViewById(R.id.et_ava_back);
			// Under flags 8606 and 8650 the maximum returnable quantity can only be shown, not
			// typed.
			if (FeatureConfig.getFlag() == 8606 || FeatureConfig.getFlag() == 8650) {
				maxReturnEdit.setEnabled(false);
			}
			needSecurityEdit = (EditText) view.findViewById(R.id.et_need);
			returnCountEdit = (EditText) view.findViewById(R.id.et_captial);
			maxButton = (Button) view.findViewById(R.id.btn_max);
			returnSecurityButton = (Button) view.findViewById(R.id.btn_zjhq);
			needLayout = (LinearLayout) view.findViewById(R.id.ll_need);
		} else {

			cashRepayLayout = (LinearLayout) view.findViewById(R.id.ll_zjhk);
			currencySpinner = (DropDownEditTextView) view.findViewById(R.id.sp_bz);
			availableAmountEdit = (EditText) view.findViewById(R.id.et_ava_captial);
			showAmountCheck = (CheckBox) view.findViewById(R.id.cbShow);
			repayMethodLayout = (LinearLayout) view.findViewById(R.id.marginDirectEntrust_RepaymentMethodLayout);
			repayTypeSpinner = (DropDownEditTextView) view.findViewById(R.id.marginDirectEntrust_RepaymentMethodDropDown);

			needRepayEdit = (EditText) view.findViewById(R.id.et_need_back);
			if (FeatureConfig.getFlag() == 8606 && entrustType == 0) {
				needRepayEdit.setEnabled(false);
			}
			// In enhanced mode the available amount can be masked; a checked box means shown, and
			// toggling it updates the stored AmountHideSetting.
			if (DeviceUtils.isEnhancedMode()) {
				availableAmountEdit.setText(AmountHideSetting.isHidden() ? "****" : availableAmount);
				showAmountCheck.setVisibility(View.VISIBLE);
				showAmountCheck.setChecked(!AmountHideSetting.isHidden());
				showAmountCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						AmountHideSetting.setHidden(!isChecked);
						availableAmountEdit.setText(AmountHideSetting.isHidden() ? "****" : availableAmount);
					}
				});
				final LinearLayout ll_mb = (LinearLayout) view.findViewById(R.id.ll_rqmc_tips);
				final MarqueenText mtv = (MarqueenText) view.findViewById(R.id.tv_rqmc_tip);
				ll_mb.setVisibility(View.VISIBLE);
				// Loads the risk tip stored under the "ZJHK" key; tapping the strip opens it in
				// full through showWarnDialog.
				mtv.setText(RiskInfoLoader.getTip("ZJHK"));
				ll_mb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showWarnDialog(mtv, v);
					}
				});
			}
			repayAmountEdit = (EditText) view.findViewById(R.id.et_hkje);
			allButton = (Button) view.findViewById(R.id.btn_all);
			repayButton = (Button) view.findViewById(R.id.btn_zjhk);
			categoryLabel = (TextView) view.findViewById(R.id.tv_category);
			// Under 8662 there is no fill-all shortcut; fillRepayAmount fills the amount instead.
			if (FeatureConfig.getFlag() == 8662) {
				allButton.setVisibility(View.GONE);
			}
		}
	}

	public String getSerialNumber() {
		// The placeholder text stands for "no contract yet", so a button still showing it, or a
		// missing button, yields "" instead of serialNo; serialNo itself can be null, and
		// submitEntrust wraps the result with toNonNull.
		return contractButton == null || contractButton.getText().toString().equals("选择合约编号") ? "" : serialNo;
	}

	public final void setupRepayMode() {

		hasRepayMode = true;
		skipItemChange = true;

		repayModeLayout.setVisibility(View.VISIBLE);
		repayModeSpinner = (DropDownEditTextView3) repayModeLayout.findViewById(R.id.spinner1);
		// Cash uses the automatic/specified labels unless flag 8613 swaps in the by-amount labels;
		// security always uses the return-securities labels. In every set, position 0 is automatic
		// and 1 is specified.
		String[] repayAmountStrings = autoRepayModeNames;
		if (entrustType == 0) {
			if (FeatureConfig.getFlag() == 8613) {
				repayAmountStrings = repayByAmountNames;
			}
		} else {
			repayAmountStrings = returnSecurityModeNames;
		}
		ArrayList<String> repayAmountList = new ArrayList<String>();
		for (int i = 0; i < repayAmountStrings.length; i++) {
			repayAmountList.add(repayAmountStrings[i]);
		}
		repayModeSpinner.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {

			@Override
			public void onItemChange(String text, int position) {
				// Position 0 hides the contract button and sets contractState to -1, position 1
				// shows it and sets -2.
				switch (position) {
					case 0:
						hideContractButton();

						break;
					case 1:
						showContractButton();
						break;
				}

				// 首次初始化选中时不重置界面
				if (skipItemChange) {
					skipItemChange = false;
					return;
				}

				// 重置现金/现券还款界面状态
				resetEntrustForm();

				if (entrustType == 0) {
					needRepayEdit.setText("");
					// Back in automatic mode, cash repayment reloads the available amount and,
					// under the repay-info flags, the need amount for the current type.
					if (position == 0) {
						requestAccountInfo();
						if (FeatureConfig.getMarginGtFlag() == 10 || FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8626) {
							requestRepayInfo(repayTypeSpinner.getSelectedItemPosition());
						}
					}
				}
			}

		});
		repayModeSpinner.setDataList(repayAmountList, 0, true);
		repayModeSpinner.setEditable(false);

		// The button is looked up after the spinner data is set; if setDataList raises an item
		// change, contractButton is still null at that point, so show/hideContractButton leave
		// contractState as it was.
		contractButton = (Button) repayModeLayout.findViewById(R.id.button1);
		contractButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳到欠款明细界面
				Bundle bundle = new Bundle();
				if (entrustType == 0) {
					// Clearing repayAmountText and queryRows here means onActivityResult returns
					// early unless the query screen supplies fresh rows.
					repayAmountText = "";
					queryRows = null;

					String nameMark = "欠款查询";
					int markId = 12368;
					// Flag 8626 opens the query under id 12892 with a different title; other cash
					// setups use 12368.
					if (FeatureConfig.getFlag() == 8626) {
						nameMark = "未指定偿还负债订单明细";
						markId = 12892;
					}
					bundle.putInt("id_Mark", markId);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", nameMark);
					bundle.putInt("hk_type", 0);

				} else {
					bundle.putInt("id_Mark", 12370);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", "欠券查询");
					bundle.putInt("hk_type", 0);
				}
				bundle.putBoolean("special_flag", specialFlag);
				Intent intent = new Intent(getActivity(), MarginQueryActivity.class);
				intent.putExtras(bundle);
				// onActivityResult handles the result only when the result code is 1 and extras
				// are present.
				startActivityForResult(intent, 0);
			}
		});

		// Aligns the spinner with the stored state: -1 selects automatic, -2 selects specified.
		switch (contractState) {
			case -1:
				repayModeSpinner.setCurrentPositon(0);
				break;
			case -2:
				repayModeSpinner.setCurrentPositon(1);
				break;
		}
	}

	public final void setRepayTypeItems(String[] types) {
		ArrayList typeList = new ArrayList<String>();
		typeList.addAll(Arrays.asList(types));
		// Replaces the list and selects its first entry.
		repayTypeSpinner.setDataList(typeList, 0, true);
	}

	public final boolean isContractUnselected() {
		return contractState == -1;
	}

	public final boolean isContractSelected() {
		return contractState == -2;
	}

	public final void resetEntrustForm() {
		switch (entrustType) {
			case 0:
				resetCashForm();
				break;
			case 1:
				resetSecurityForm();
				break;
		}
	}

	/**
	 * Clears every value the submit packet reads, so the next order starts without a contract.
	 */
	public final void resetCashForm() {
		// 重置现金还款
		repayAmountEdit.setText("");
		contractNo = "";
		serialNo = "";
		needAmount = "";
		totalRepayment = null;
		interestRepayment = null;
		principalRepayment = null;
		needRepayEdit.setText("");

		// The placeholder text is restored only in contract mode, because getSerialNumber and the
		// checks in showConfirmDialog test for that exact text.
		if (contractButton != null && isContractSelected()) {
			// 重置选择编号
			contractButton.setText("选择合约编号");
		}
	}

	public final void resetSecurityForm() {
		// 重置现券还款
		returnCountEdit.setText("");
		maxReturnEdit.setText("");
		needSecurityEdit.setText("");
		// 清除股票信息
		stockQueryView.clear();

		if (contractButton != null && isContractSelected()) {
			// 重置选择编号
			contractButton.setText("选择合约编号");
		}
		contractNo = "";
		serialNo = "";
		needAmount = "";
	}

	public final void showContractButton() {
		if (contractButton != null) {
			contractState = -2; // 已选择合约
			contractButton.setVisibility(View.VISIBLE);
			// A contract chosen earlier keeps its number on the button; otherwise the placeholder
			// asks for one.
			if (!TextUtils.isEmpty(contractNo)) {
				contractButton.setText(contractNo);
			} else {
				contractButton.setText("选择合约编号");
			}

			if (FeatureConfig.getFlag() == 8662) {
				setRepayTypeItems(interestPrincipalNames);
				repayTypeSpinner.setCanDropDown(true);
			}
		}
		// 现券还款指定合约编号后，输入框取消焦点
		if (entrustType == 1) {
			stockQueryView.getmEtCode().setFocusable(false);
		}
	}

	public final void hideContractButton() {
		if (contractButton != null) {
			contractState = -1; // 未选择合约
			// INVISIBLE keeps the button's space in the layout, so the row does not shift.
			contractButton.setVisibility(View.INVISIBLE);

			if (FeatureConfig.getFlag() == 8662) {
				setRepayTypeItems(repayTypeNames);
				repayTypeSpinner.setCanDropDown(false);
			}
		}

		// 现券还款取消指定合约编号后，输入框获取焦点，可输入股票代码
		if (entrustType == 1) {
			// Typing a code is possible again; focus moves to the code box.
			stockQueryView.getmEtCode().setFocusable(true);
			stockQueryView.getmEtCode().setFocusableInTouchMode(true);
			stockQueryView.getmEtCode().requestFocus();
		}
	}

	public final void showConfirmDialog() {
		DialogModel model = DialogModel.create();
		String title = "";
		switch (entrustType) {
			case 0:
				// Either check failing shows a toast and returns before any dialog.
				if (repayAmountEdit.getText().toString().equals("")) {
					showShortToast("　　还款金额必须填写。");
					return;
				}

				// In contract mode the placeholder still on the button means no contract was
				// picked.
				if (contractState == -2 && contractButton.getText().toString().equals("选择合约编号")) {
					showShortToast("　　流水号不能为空。");
					return;
				}

				// Under 8639 an amount above the need amount opens a warning and clears the entry,
				// e.g. 150 against a need of 100; text that does not parse as a number skips this
				// check silently.
				if (FeatureConfig.getFlag() == 8639) {
					try {
						if (Double.valueOf(repayAmountEdit.getText().toString()) > Double.valueOf(needRepayEdit.getText().toString())) {
							final BaseDialog baseDialog = new BaseDialog();
							baseDialog.setTitle(getResources().getString(R.string.warn));
							baseDialog.setContent("还款金额超过了需还款额,请重新输入！");
							baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
								@Override
								public void onListener() {
									repayAmountEdit.setText("");
									// 关闭对话框
									baseDialog.dismiss();
								}
							});
							baseDialog.showFrom(getActivity());
							return;
						}
					} catch (NumberFormatException e) {
					}
				}

				title = "您确认委托么？";
				model.add("币        种:", currencySpinner.getCurrentItem());
				model.add("可用金额:", availableAmountEdit.getText().toString());
				// The repay-type row is listed under margin flag 10 except with 8680, or under
				// 8662; 8626 lists it with a different label.
				if ((FeatureConfig.getMarginGtFlag() == 10 && FeatureConfig.getFlag() != 8680) || FeatureConfig.getFlag() == 8662) {
					model.add("款        项:", repayTypeSpinner.getCurrentItem());
				} else if (FeatureConfig.getFlag() == 8626) {
					model.add("还款类别：", repayTypeSpinner.getCurrentItem());
				}

				model.add("需还款额:", needRepayEdit.getText().toString());
				model.add("还款金额:", repayAmountEdit.getText().toString());

				if (hasRepayMode) {
					model.add("还款方式:", repayModeSpinner.getCurrentItem());
					// 选择指定合约的才打印
					if (contractState == -2) {
						// 合约号
						if (FeatureConfig.getFlag() != 8613 && FeatureConfig.getFlag() != 8626) {
							model.add("合  约  号:", contractNo);
						} else {
							model.add("合  约  号:", contractNumbers);
						}
					}
				}
				break;
			case 1:
				title = "您确认委托么？";

				// stockCode is set only after a code is entered or selected, so null means no
				// stock chosen.
				if (stockCode == null || returnCountEdit.getText().toString().equals("")) {
					showShortToast("　　股票代码跟还券数量都必须填写。");
					return;
				}
				if (contractState == -2 && contractButton.getText().toString().equals("选择合约编号")) {
					showShortToast("　　流水号不能为空。");
					return;
				}

				// With a repay mode the summary also lists the return mode and, when specified,
				// the contract number; otherwise the rows are the same.
				if (hasRepayMode) {
					model.add("股东账号:", shareAccount);
					model.add("证券代码:", stockCode);
					model.add("证券名称:", stockQueryView.getStockName());
					model.add("最大可还:", maxReturnEdit.getText().toString());
					if (needLayout.getVisibility() == View.VISIBLE) {
						model.add("需还券量:", needSecurityEdit.getText().toString());
					}
					model.add("还券数量:", returnCountEdit.getText().toString());
					model.add("还券方式:", repayModeSpinner.getCurrentItem());
					// 选择指定合约的才打印
					if (contractState == -2) {
						model.add("合  约  号:", contractNo);
					}
				} else {
					model.add("股东账号:", shareAccount);
					model.add("证券代码:", stockCode);
					model.add("证券名称:", stockQueryView.getStockName());
					model.add("最大可还:", maxReturnEdit.getText().toString());
					if (needLayout.getVisibility() == View.VISIBLE) {
						model.add("需还券量:", needSecurityEdit.getText().toString());
					}
					model.add("还券数量:", returnCountEdit.getText().toString());
				}

				break;
		}

		BaseDialog dlg = new BaseDialog();
		dlg.setTitle(title);
		dlg.setTableRows(model.getTableList());
		dlg.setConfirm(getString(R.string.confirm), new BaseDialog.ActionListener() {

			// submitEntrust builds the packet from the current fields, so the reset has to run
			// after it; the reset runs before any reply arrives.
			@Override
			public void onListener() {
				// 提交委托
				submitEntrust();
				// 委托发出后重置界面，包括合约号
				resetEntrustForm();
			}
		});
		dlg.setCancel(getString(R.string.cancel), null);
		dlg.showFrom(getActivity());
	}

	// ---------------------------------------- 请求接口 ----------------------------------------//

	public void requestAccountInfo() {
		// Without a login nothing is sent and the fields keep their values.
		if (!TradeHelper.isLoggedIn()) {
			return;
		}

		TradePacket packet = null;
		switch (entrustType) {
			case 0:
				// Cash mode asks with blank account, market and code fields and "1026" set to "5";
				// security mode fills them and uses "6".
				packet = TradeHelper.createPacket("12124");
				packet.set("1019", "");
				packet.set("1021", "");
				packet.set("1036", "");
				packet.set("1041", "0");
				packet.set("1026", "5");
				if (specialFlag) {
					packet.set("6207", "2");
				}
				break;
			case 1:
				// The three values come from stock selection and the stock-account reply; until
				// all exist the request is skipped.
				if (stockCode == null || shareAccount == null || marketCode == null) {
					return;
				}
				packet = TradeHelper.createPacket("12124");
				packet.set("1019", shareAccount);
				packet.set("1021", marketCode);
				packet.set("1036", stockCode);
				packet.set("1041", !TextUtils.isEmpty(repayQuantity) ? repayQuantity : "0");
				packet.set("1026", "6");
				if (specialFlag) {
					packet.set("6207", "2");
				}
				// Under 8650 the business type taken from the clicked row overrides the
				// specialFlag default.
				if (FeatureConfig.getFlag() == 8650) {
					if (!TextUtils.isEmpty(businessType)) {
						packet.set("6207", businessType);
					} else {
						packet.set("6207", "2");
					}
				}
				break;
			default:
				return;
		}
		registRequestListener(accountInfoRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(packet.build()), }));
		sendRequest(accountInfoRequest, true);
	}

	public void requestRepayInfo(int position) {
		if (!TradeHelper.isLoggedIn()) {
			return;
		}
		// Same request as cash account info, plus a "1558" code for the chosen repay type.
		TradePacket packet = TradeHelper.createPacket("12124");
		packet.set("1019", "");
		packet.set("1021", "");
		packet.set("1036", "");
		packet.set("1041", "0");
		packet.set("1026", "5");
		if (specialFlag) {
			packet.set("6207", "2");
		}
		if (FeatureConfig.getFlag() == 8650) {
			if (!TextUtils.isEmpty(businessType)) {
				packet.set("6207", businessType);
			} else {
				packet.set("6207", "2");
			}
		}

		// Position 0 sends "0", 1 sends "2" and 2 sends "1"; any other position leaves "1558"
		// unset.
		switch (position) {
			case 0:
				packet.set("1558", "0");
				break;
			case 1:
				packet.set("1558", "2");
				break;
			case 2:
				packet.set("1558", "1");
				break;
		}
		registRequestListener(repayInfoRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(packet.build()), }));
		sendRequest(repayInfoRequest, true);
	}

	public final void submitEntrust() {

		if (!TradeHelper.isLoggedIn()) {
			return;
		}

		TradePacket packet = null;
		// "" unless a contract is specified and shown on the button.
		String serialNumber = Functions.toNonNull(getSerialNumber());
		switch (entrustType) {
			case 0:
				packet = TradeHelper.createPacket("12026");
				packet.set("1019", "");
				packet.set("1021", "");
				packet.set("1003", "");
				packet.set("1036", "");
				// Cash repayment sends the amount in "1041" and the currency position in "1028".
				packet.set("1041", repayAmountEdit.getText().toString());
				packet.set("1040", "");
				packet.setInt("1028", currencySpinner.getSelectedItemPosition());

				packet.set("1221", serialNumber);
				packet.setInt("1026", 5);
				if (specialFlag) {
					packet.set("6207", "2");
				}

				// Under 8626, more than one serial goes in "1990" with a trailing comma and "1221"
				// is cleared, e.g. "S1,S2" becomes "S1,S2,"; a single serial goes in "1221". Other
				// flags send the joined contract numbers in "1990".
				if (contractState == -2) {
					if (FeatureConfig.getFlag() == 8626) {
						String[] conractArr = serialNumbers.split(",");
						if (conractArr.length > 1) {
							packet.set("1990", serialNumbers + ",");
							packet.set("1221", "");
						} else {
							packet.set("1221", serialNumbers);
						}
					} else { // 合约号
						packet.set("1990", contractNumbers != null ? contractNumbers : "");// 还款子合约号
					}
				}

				if (FeatureConfig.getMarginGtFlag() == 10 || FeatureConfig.getFlag() == 8626) {

					// Same position-to-code mapping as requestRepayInfo; any other position sends
					// 0.
					switch (repayTypeSpinner.getSelectedItemPosition()) {
						case 0:
							packet.setInt("1558", 0);
							break;
						case 1:
							packet.setInt("1558", 2);
							break;
						case 2:
							packet.setInt("1558", 1);
							break;
						default:
							packet.setInt("1558", 0);
							break;
					}
				} else if (FeatureConfig.getMarginGtFlag() == 20) {
					// 取第一个完整的股东账号
					for (int i = 0; i < TradeHelper.accounts.length; i++) {
						if (TradeHelper.accounts[i][0] == null || TradeHelper.accounts[i][1] == null) {
							continue;
						}
						packet.set("1019", TradeHelper.accounts[i][1]);
						packet.set("1021", TradeHelper.accounts[i][0]);
						break;
					}
					packet.setInt("1558", 0);
				} else if (FeatureConfig.getFlag() == 8662) {
					int orderType;
					// Under 8662, position 0 sends 2 with a contract specified and 0 in automatic
					// mode; position 1 sends 1.
					switch (repayTypeSpinner.getSelectedItemPosition()) {
						case 0:
							orderType = 2;
							if (isContractUnselected()) {
								orderType = 0;
							}
							break;
						case 1:
							orderType = 1;
							break;
						default:
							orderType = 0;
							break;
					}
					packet.setInt("1558", orderType);
				} else {
					packet.setInt("1558", 0);
				}
				break;
			case 1:
				// The same values that requestAccountInfo needs; a missing one sends nothing and
				// shows no message.
				if (shareAccount == null || this.marketCode == null || stockCode == null) {
					return;
				}
				packet = TradeHelper.createPacket("12026");
				packet.set("1026", "6");
				packet.set("1019", shareAccount);
				packet.set("1021", this.marketCode);
				packet.set("1036", stockCode);
				packet.set("1041", "0");
				// Security repayment sends the quantity in "1040" and "0" as the amount in "1041".
				packet.set("1040", returnCountEdit.getText().toString());
				packet.setInt("1558", 0);
				packet.set("1221", serialNumber);
				if (specialFlag) {
					packet.set("6207", "2");
				}

				if (FeatureConfig.getFlag() == 8650) {
					if (!TextUtils.isEmpty(businessType)) {
						packet.set("6207", businessType);
					} else {
						packet.set("6207", "2");
					}
				}
				break;
			default:
				return;
		}
		registRequestListener(submitRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(packet.build()), }));
		sendRequest(submitRequest, true);
	}

	public void requestStockAccount() {
		// The reply supplies the market and account for the code; a missing prefix is sent as "".
		if (TradeHelper.isLoggedIn() && stockCode != null) {
			TradePacket packet = TradeHelper.createPacket("11102");
			packet.set("1003", Functions.toNonNull(stockPrefix));
			packet.set("1036", stockCode);
			registRequestListener(contractRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(packet.build()), }));
			sendRequest(contractRequest, true);
		}
	}

	public void requestStockQuote(boolean incrementFlag) {
		if (!TradeHelper.isLoggedIn()) {
			return;
		}
		if (stockCode == null) {
			return;
		}
		String stockCode_;
		// A known prefix is put in front of the code; otherwise Functions.buildMarketCode builds
		// the code from marketCode.
		if (Functions.toNonNull(stockPrefix).length() > 0) {
			stockCode_ = stockPrefix + stockCode;
		} else {
			stockCode_ = Functions.buildMarketCode(stockCode, marketCode);
		}
		RequestPacket[] packets = new RequestPacket[2];
		// Both packets carry the same code in one request; only type 2939 is read in
		// handleResponse, where it gives the name and market checks.
		packets[0] = new RequestPacket(2939);
		packets[0].putString(stockCode_);
		packets[1] = new RequestPacket(2940);
		packets[1].putString(stockCode_);
		NioRequest request = new NioRequest(packets);
		registRequestListener(request);
		sendRequest(request, incrementFlag);
	}

	@Override
	public void handleResponse(NetRequest request, NetResponse response) {
		if (response instanceof ResponsePacket) {
			ResponsePacket.ResponseData data = ((ResponsePacket) response).getData();
			// Quote replies are handled here and return, so they never reach the trade-response
			// branches below.
			if (data != null && data.type == 2939) {
				if (data.data != null && data.data.length > 0) {
					PacketReader in = new PacketReader(data.data);
					String code = in.readString();
					String name = in.readString();
					// 跳过证券类别之前的字段
					in.readByte();
					in.readByte();
					in.readShort();
					in.readInt();
					in.readInt();
					in.readInt();
					in.readInt();
					in.readInt();
					in.readByte();
					in.readInt();
					int stockType = in.readByte();
					long status = 0;
					// The trailing fields are read inside try, so if they cannot be read, status
					// stays 0 and only the type and code checks apply.
					try {
						in.readShort();
						in.readInt();
						in.readString();
						in.readShort();
						in.readByte();
						status = in.readLong();
					} catch (Exception e) {
					} finally {
						in.close();
						// 北交所证券（类别3、状态第28位或BJ开头）切换为京A账号
						if ((stockType == 3 || (status >> 28 & 1L) > 0L || code.startsWith("BJ")) && FeatureConfig.isMarginBjSupported() && !TradeHelper.isBjMarketDisabled()) {
							accountSpinner.replaceItem("股转A", "京A");
						}
						// The name is set in finally, so it appears even when reading the trailing
						// fields fails.
						stockQueryView.setStockName(name);
					}
				}
				return;
			}
		}

		if (response instanceof TradeResponse) {
			// The base class handles the reply first; here the packet must also pass
			// RequestPacket.isValid before any branch reads it.
			super.handleResponse(request, response);
			if (response == null) {
				return;
			}
			RequestPacket dataPacket = ((TradeResponse) response).getPacket();
			if (!RequestPacket.isValid(dataPacket, getActivity())) {
				return;
			}

			if (request == contractRequest) {
				TradePacket packet = TradePacket.parse(dataPacket.getData());
				if (!packet.isSuccess()) {
					return;
				}
				if (packet.getRowCount() == 0) {
					return;
				}
				marketCode = packet.getString(0, "1021");
				// In enhanced security mode the quantity sent in the next account-info request is
				// computed from "1181" and the "3801" market code.
				if (DeviceUtils.isEnhancedMode() && 1 == entrustType) {
					String marketCode_ = packet.getString(0, "3801");
					repayQuantity = TradeHelper.computeQuantity(packet.getString(0, "1181"), marketCode_);
				}

				boolean isHave = false;
				if (TradeHelper.accounts != null) {
					// Scans from the last account down: an account flagged "1" in column 2 wins at
					// once; otherwise the lowest-index match stays, e.g. unflagged matches at 3
					// and 1 leave index 1.
					for (int i = TradeHelper.accounts.length - 1; i >= 0; i--) {
						if (TradeHelper.accounts[i][0] != null && TradeHelper.accounts[i][0].equals(marketCode)) {
							if (TradeHelper.accounts[i][2] != null && TradeHelper.accounts[i][2].equals("1")) {
								shareAccount = TradeHelper.accounts[i][1];
								isHave = true;
								break;
							}
							shareAccount = TradeHelper.accounts[i][1];
							isHave = true;
						}
					}
				} else {
					isHave = false;
				}
				ArrayList<String> accountList = (ArrayList<String>) accountSpinner.getDataList();
				for (int j = 0; j < accountList.size(); j++) {
					// Selects the spinner row that contains both the account number and the market
					// name.
					if (accountList.get(j).contains(shareAccount) && accountList.get(j).contains(TradeHelper.getMarketName(marketCode))) {
						accountSpinner.setDataList(accountSpinner.getDataList(), j, true);
						break;
					}
				}
				if (!isHave) {
					// With no account for market "22", the same search runs over market "3"
					// accounts.
					if ("22".equals(marketCode)) {
						if (TradeHelper.accounts != null) {
							for (int i = TradeHelper.accounts.length - 1; i >= 0; i--) {
								if ("3".equals(TradeHelper.accounts[i][0])) {
									if (TradeHelper.accounts[i][2] != null && TradeHelper.accounts[i][2].equals("1")) {
										shareAccount = TradeHelper.accounts[i][1];
										break;
									}
									shareAccount = TradeHelper.accounts[i][1];
								}
							}
						}
						accountList = (ArrayList<String>) accountSpinner.getDataList();
						for (int j = 0; j < accountList.size(); j++) {
							if (accountList.get(j).contains(shareAccount) && accountList.get(j).contains(TradeHelper.getMarketName("3"))) {
								accountSpinner.setDataList(accountSpinner.getDataList(), j, true);
								break;
							}
						}
					}
				}
				// With market and account now set, the two follow-up requests can pass their null
				// checks.
				requestAccountInfo();
				requestStockQuote(false);
				return;
			}

			if (request == accountInfoRequest) {
				TradePacket packet = TradePacket.parse(dataPacket.getData());
				if (!packet.isSuccess()) {
					showMessage(packet.getMessage());
					return;
				}
				// "1462" holds the available amount or quantity, and "1568" the amount or quantity
				// still to repay.
				String kymx = packet.getString(0, "1462");
				String xhdm = packet.getString(0, "1568"); // 需还款总额/需还款数量

				switch (entrustType) {
					case 0:
						availableAmount = kymx == null ? "" : kymx;

						// The mask applies only when hiding is on and the checkbox is visible,
						// which bindViews arranges only in enhanced mode.
						availableAmountEdit.setText(AmountHideSetting.isHidden() && showAmountCheck.getVisibility() == View.VISIBLE ? "****" : availableAmount);
						// Not overwritten with a contract specified or under the flags whose need
						// amount comes from requestRepayInfo.
						if (!isContractSelected() && FeatureConfig.getMarginGtFlag() != 10 && FeatureConfig.getFlag() != 8662 && FeatureConfig.getFlag() != 8626) {
							needRepayEdit.setText(xhdm == null ? "" : xhdm);
						}
						break;
					case 1:
						maxReturnEdit.setText(kymx == null ? "" : kymx);
						// 合约还券时不刷新所需还券数值
						if (!isContractSelected()) {
							needSecurityEdit.setText(xhdm == null ? "" : xhdm);
						}
						break;
				}
			} else if (request == repayInfoRequest) {
				TradePacket packet = TradePacket.parse(dataPacket.getData());
				if (!packet.isSuccess()) {
					return;
				}
				// A null "1568" becomes "", so the field is cleared instead of showing "null".
				String oldAvilcaption = packet.getString(0, "1568") == null ? "" : packet.getString(0, "1568");
				needRepayEdit.setText(oldAvilcaption);
			} else if (request == submitRequest) {
				TradePacket packet = TradePacket.parse(dataPacket.getData());
				// The form data is refreshed before the result is shown, whether the order
				// succeeded or not.
				if (entrustType == 0) {
					requestAccountInfo();
					if ((FeatureConfig.getMarginGtFlag() == 10 || FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8626) && isContractUnselected()) {
						requestRepayInfo(repayTypeSpinner.getSelectedItemPosition());
					}
				} else {
					// 现券还款全部刷新
					refreshData();

				}
				if (packet.isSuccess()) {
					// This local contractNo shadows the field, so the order number in "1042" does
					// not overwrite the chosen contract.
					String contractNo = packet.getString(0, "1042");
					if (entrustType == 0) {
						if (TextUtils.isEmpty(contractNo)) {
							showMessage("　　委托请求提交成功。");
						} else {
							if (FeatureConfig.getFlag() == 8677 || FeatureConfig.getFlag() == 8650) {
								showMessage("委托请求提交成功。\n" + contractNo);
							} else {
								showMessage("委托请求提交成功。合同号为：" + contractNo);
							}
						}
					} else {
						showMessage("委托请求提交成功。合同号为：" + contractNo);
					}
				} else {
					showMessage(packet.getMessage());
				}
			}
		}
	}

	public final void fillRepayAmount(int typePosition) {
		// Under 8662 the positions are interest then principal; elsewhere they are total, interest
		// and principal. Either way the repay amount copies the need amount with the cursor at the
		// end.
		if (FeatureConfig.getFlag() == 8662) {
			switch (typePosition) {
				case 0:
					needRepayEdit.setText(interestRepayment == null ? "" : interestRepayment);
					break;
				case 1:
					needRepayEdit.setText(principalRepayment == null ? "" : principalRepayment);
					break;
			}
			repayAmountEdit.setText(needRepayEdit.getText().toString());
			repayAmountEdit.setSelection(repayAmountEdit.getText().toString().length());
			return;
		}
		switch (typePosition) {
			case 0:
				needRepayEdit.setText(totalRepayment == null ? "" : totalRepayment);
				break;
			case 1:
				needRepayEdit.setText(interestRepayment == null ? "" : interestRepayment);
				break;
			case 2:
				needRepayEdit.setText(principalRepayment == null ? "" : principalRepayment);
				break;
		}
		repayAmountEdit.setText(needRepayEdit.getText().toString());
		repayAmountEdit.setSelection(repayAmountEdit.getText().toString().length());
	}

	@Override
	public TradePacket prepareRequestModel(TradePacket packet) {
		// Security mode with specialFlag sends only "6207"; every other case sends blank account
		// and code filters and "1026" set to "0".
		if (entrustType == 1 && specialFlag) {
			packet.set("6207", "2");
		} else {
			packet.set("1019", "").set("1036", "").set("1026", "0");
		}
		return packet;
	}

	@Override
	public void onRowClicked(TableLayoutGroup.RowData r, int row, String[] columnIds, String[] columnNames) {
		// Rejects rows outside the table data.
		if (row < 0 || row >= table.getDataModel().size()) {
			return;
		}

		// A different stock may be picked, so the old stock's values are cleared; in automatic
		// mode the need shows "--" until new account info arrives.
		if (stockCode != null) {
			clearStockFields();
			if (!isContractSelected()) {
				needSecurityEdit.setText("--");
			}
		}
		switch (entrustType) {
			case 0:
				break;
			case 1:
				Hashtable<String, String> hashtable = getRowData(row);
				// This local name shadows the field; the field is set by the stock listeners that
				// react to setStockCode.
				String stockCode = Functions.toNonNull(hashtable.get("1036"));
				businessType = Functions.toNonNull(hashtable.get("6207"));
				if (isContractSelected()) {
					contractNo = Functions.toNonNull(hashtable.get("1911")); // 合约编号
					serialNo = Functions.toNonNull(hashtable.get("1221")); // 流水号
					if (contractState == -2) { // 已选择
						// Takes "1463" as the need quantity and falls back to "1469" when it is
						// empty, e.g. "" and "500" give 500.
						needAmount = Functions.toNonNull(hashtable.get("1463"));
					}

					if (TextUtils.isEmpty(needAmount)) {
						needAmount = Functions.toNonNull(hashtable.get("1469"));
					}

					contractButton.setText("合约号:" + contractNo);
					needSecurityEdit.setText(needAmount); // 需还数量
				}

				stockQueryView.setStockCode(stockCode);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with extras is used; any other result leaves the form unchanged.
		if (resultCode != 1 || data == null || data.getExtras() == null) {
			return;
		}

		Bundle bundle = data.getExtras();
		switch (bundle.getInt("also_assi_back_index")) {
			case 0:
				// The totals start at "0" and are set before the empty check, so an empty result
				// leaves them at "0".
				totalRepayment = "0";
				principalRepayment = "0";
				interestRepayment = "0";
				String repayAmount = "0";
				try {
					if (queryRows == null || queryRows.size() == 0) {
						return;
					}
					contractNumbers = "";
					serialNumbers = "";
					contractButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					contractButton.setSingleLine(true);
					String subContractNum = "合约号：";
					// For each row, principal "1830" and interest "1921" count as 0 when empty and
					// are summed at two decimals rounded half up, e.g. 10.5 and 0 give "10.50".
					for (int i = 0; i < queryHashtables.size(); i++) {
						String principleRepayment = Functions.toNonNull(queryHashtables.get(i).get("1830")); // 未指定偿还本金
						String intrestRepayment = Functions.toNonNull(queryHashtables.get(i).get("1921")); // 未指定偿还利息
						if (principleRepayment.isEmpty()) {
							principleRepayment = "0";
						}
						if (intrestRepayment.isEmpty()) {
							intrestRepayment = "0";
						}
						principalRepayment = Functions.add(principalRepayment, principleRepayment).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						interestRepayment = Functions.add(interestRepayment, intrestRepayment).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

						// Flag 8613 takes the row total from "1611" instead of "1463".
						String totalKey = "1463";
						if (FeatureConfig.getFlag() == 8613) {
							totalKey = "1611";
						}
						repayAmount = Functions.add(repayAmount, Functions.toNonNull(queryHashtables.get(i).get(totalKey))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						// 8626 joins "1911" numbers and other flags join "1042" numbers; commas
						// separate rows, with none after the last, e.g. "C1,C2".
						if (FeatureConfig.getFlag() == 8626) {
							subContractNum += Functions.toNonNull(queryHashtables.get(i).get("1911")); // 还款子合约号
							contractNumbers += Functions.toNonNull(queryHashtables.get(i).get("1911"));
						} else { // 根据合约号
							subContractNum += Functions.toNonNull(queryHashtables.get(i).get("1042")); // 还款子合约号
							contractNumbers += Functions.toNonNull(queryHashtables.get(i).get("1042"));
						}

						serialNumbers += Functions.toNonNull(queryHashtables.get(i).get("1990"));

						if (i != queryHashtables.size() - 1) {
							contractNumbers += ",";
							serialNumbers += ",";
							subContractNum += ",";
						}
					}
					contractButton.setText(subContractNum);
				} catch (Exception e) {
					return;
				}
				totalRepayment = repayAmount;
				// A total of exactly "0" is shown as an empty field instead of a zero amount.
				if (!repayAmount.equals("0")) {
					repayAmountText = repayAmount;
				} else {
					repayAmountText = "";
				}

				needRepayEdit.setText(repayAmountText);
				// The need amount stays fixed as the sum of the chosen contracts, and the type
				// resets to the first entry.
				needRepayEdit.setEnabled(false);
				repayTypeSpinner.setCurrentItem(0);
				repayAmountEdit.setText(repayAmountText);
				break;
			case 1:
				// A single contract comes back as extras: its amounts, contract and serial
				// numbers, need amount and stock code.
				totalRepayment = data.getExtras().getString("total_repayment");
				principalRepayment = data.getExtras().getString("principal_repayment");
				interestRepayment = data.getExtras().getString("interest_repayment");

				contractNo = data.getExtras().getString("alsocontractnum_repayment");
				serialNo = data.getExtras().getString("alsoserialnum_repayment");
				needAmount = data.getExtras().getString("aslsosssineed_repayment");

				stockCode = data.getExtras().getString("code_repayment");

				// Only cash mode with a contract, under the repay-info flags, fills the amounts
				// right away; the other cases are shown by onResume from needAmount.
				if (isContractSelected() && (FeatureConfig.getMarginGtFlag() == 10 || FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8626) && entrustType == 0) {
					fillRepayAmount(repayTypeSpinner.getSelectedItemPosition());
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts the returned contract number on the button; under 8621 a notice says that any
		// amount above this contract's need is not applied to other open contracts.
		if (contractButton != null && !TextUtils.isEmpty(contractNo)) {
			contractButton.setText("合约号:" + contractNo);
			if (FeatureConfig.getFlag() == 8621) {
				switch (entrustType) {
					case 0:
						showMessage("您已选择指定偿还委托编号为" + contractNo + "的合约进行偿还，如您输入的还款金额大于本笔合约的需还款额，偿还本笔合约后的剩余还款金额将不偿还其他未了结合约，请知晓！");
						break;
					case 1:
						showMessage("您已选择指定偿还委托编号为" + contractNo + "的合约进行偿还，如您输入的证券数量大于本笔合约的需还数量，偿还本笔合约后的剩余数量将不偿还其他未了结合约，请知晓！");
						break;
				}
			}
		}

		// 指定合约还款信息变更
		if (!TextUtils.isEmpty(needAmount)) {
			// Security mode always shows the need quantity; cash mode shows it only for flags that
			// do not compute it from the repay type.
			if (1 == entrustType) {
				needSecurityEdit.setText(needAmount);
			} else if (FeatureConfig.getMarginGtFlag() != 10 && FeatureConfig.getFlag() != 8662 && FeatureConfig.getFlag() != 8626) {
				needRepayEdit.setText(needAmount);
			}
		}

		if (stockCode != null && !stockCode.equals("")) {
			// With a contract specified in security mode, the code returned from the query is put
			// back into the stock view.
			if (1 == entrustType && isContractSelected()) {
				stockQueryView.setStockCode(stockCode);
			}
		}
	}
}
