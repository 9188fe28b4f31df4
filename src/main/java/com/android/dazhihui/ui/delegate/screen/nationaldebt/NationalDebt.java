/*
 * Shows a trading entry screen with an available-money figure, buttons that open other screens or
 * switch the host's tabs, and two links that open web pages in BrowserActivity. The money figure
 * starts from the "money" argument read by readArguments. requestMoney can replace it by sending a
 * trade query; handleResponse picks one row of the reply and writes its field 1078 into the same
 * TextView. Tab switches go through the hosting Context, which onAttach casts to
 * TabSwitchListener.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

/**
 * Every click target in the layout is routed to the single onClick below, which dispatches on view
 * id.
 */
public class NationalDebt extends DelegateBaseFragment implements View.OnClickListener {
	private View mBaseView;
	private Button mBtnTransactionLending;
	private Button mBtnCancel;
	private Button mBtnQuery;
	private Button mBtnVariety;
	/**
	 * Set in onAttach from the host Context; onClick uses it for btn_cancel and btn_query.
	 */
	private NationalDebt.TabSwitchListener tabListener;

	private TextView mTvMoney;
	private TextView mTvIntroduce, mTvHelp;

	private final String INTRODUCE_URL = "https://news.example/wap/style/other/nhg/guozhai-intro.html";
	private final String HELP_URL = "https://news.example/wap/style/other/nhg/guozhai-rules.html";

	/**
	 * Preset value from the "money" argument; initViews shows it until a query reply overwrites
	 * it.
	 */
	private String mMoney;
	/**
	 * Kept so handleResponse can recognise the reply to this exact request by reference.
	 */
	private TradeRequest mRequestQueryMoney;

	@Override
	public void readArguments() {
		// With no arguments mMoney stays null, so the money TextView starts with no value.
		Bundle bundle = getArguments();
		if (null != bundle)
			mMoney = bundle.getString("money");
	}

	public static interface TabSwitchListener {
		public void switchTab(int tabNum);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host must implement TabSwitchListener, otherwise this cast throws ClassCastException
		// when the fragment is attached.
		tabListener = (NationalDebt.TabSwitchListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.trade_nationaldebt, null);
		initViews();
		bindListeners();
		return mBaseView;
	}

	private void initViews() {
		mTvHelp = (TextView) mBaseView.findViewById(R.id.tv_help);
		mTvIntroduce = (TextView) mBaseView.findViewById(R.id.tv_introduce);
		mTvMoney = (TextView) mBaseView.findViewById(R.id.tv_money);
		mBtnCancel = (Button) mBaseView.findViewById(R.id.btn_cancel);
		mBtnQuery = (Button) mBaseView.findViewById(R.id.btn_query);
		mBtnVariety = (Button) mBaseView.findViewById(R.id.btn_variety);
		mBtnTransactionLending = (Button) mBaseView.findViewById(R.id.btn_transactions);
		// Relies on readArguments having already filled mMoney.
		mTvMoney.setText(mMoney);
	}

	private void bindListeners() {
		mTvHelp.setOnClickListener(this);
		mTvIntroduce.setOnClickListener(this);
		mBtnQuery.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnVariety.setOnClickListener(this);
		mBtnTransactionLending.setOnClickListener(this);
	}

	public void requestMoney() {
		// Without a logged-in trade session nothing is sent and the displayed value is left as it
		// is.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket tp = TradeManager.createPacket("11104");
		tp.put("1028", "0");
		tp.put("1234", "1");
		// Field 6098 is added for every broker except id 8682.
		if (AppConfig.getBrokerId() != 8682) {
			tp.put("6098", "1");
		}

		RequestPacket[] requestList = new RequestPacket[1];
		requestList[0] = new RequestPacket(tp.getData());
		mRequestQueryMoney = new TradeRequest(requestList);
		// Registering the listener is what routes the reply to handleResponse below.
		registRequestListener(mRequestQueryMoney);
		sendRequest(mRequestQueryMoney, false);
	}

	@Override
	public void handleResponse(Request aRequest, Response aResponse) {
		super.handleResponse(aRequest, aResponse);
		// isAdded keeps a late reply from touching views after the fragment has been detached.
		if (null != aResponse && isAdded()) {
			if (aRequest == mRequestQueryMoney) {
				RequestPacket requestPacket = ((TradeResponse)aResponse).getPacket();
				if (RequestPacket.isValid(requestPacket, getActivity())) {
					TradePacket tp = TradePacket.parse(requestPacket.getContent());
					// A failed reply shows the server message in a centred toast and leaves the
					// old value showing.
					if (!tp.isSuccess()) {
						Toast toast = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					// With zero rows the TextView is not touched.
					int count = tp.getRowCount();
					if (count > 0) {
						int i = 0;
						// use the row flagged "1" in field 1415, otherwise the first row
						for (int j = 0; j < count; j++) {
							// For rows whose 1415 values are "0", "1", "1", i becomes 1, because
							// the break keeps the first match.
							String tag = tp.getString(j, "1415");
							if (null != tag && tag.equals("1")) {
								i = j;
								break;
							}
						}
						String money = Functions.nonNull(tp.getString(i, "1078")); // 可用金额
						// An empty field shows "--" instead of a blank.
						mTvMoney.setText(TextUtils.isEmpty(money) ? "--" : money);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only this button passes a bundle, carrying inletType 0; the variety screen opens without
		// extras.
		if (id == R.id.btn_transactions) {
			Bundle nDebtBundle = new Bundle();
			nDebtBundle.putInt("inletType", 0);
			startActivity(TransactionLending.class, nDebtBundle);
		} else if (id == R.id.btn_cancel) {
			// Cancel and query are tabs of the host, switched to indices 1 and 2, rather than new
			// screens.
			tabListener.switchTab(1);
		} else if (id == R.id.btn_query) {
			tabListener.switchTab(2);
		} else if (id == R.id.btn_variety) {
			startActivity(NationalDebtTradingVariety.class);
		} else if (id == R.id.tv_introduce) {
			// Both web links reuse BrowserActivity and differ only in the nexturl value.
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", INTRODUCE_URL);
			startActivity(BrowserActivity.class, bundle);
		} else if (id == R.id.tv_help) {
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", HELP_URL);
			startActivity(BrowserActivity.class, bundle);
		}
	}
}
