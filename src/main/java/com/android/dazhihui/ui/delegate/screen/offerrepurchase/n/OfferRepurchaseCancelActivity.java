/*
 * Shows a pull-to-load list of records fetched with a trade query, and lets the user send a cancel
 * request for any one of them after a confirmation dialog. The column labels and ids come from one
 * split key-pair string; every parsed row is stored as a map from column id to formatted value,
 * and the adapter builds a card from that map. Pulling from the end moves the paging counters
 * forward and reissues the query while fewer than the server-reported total have been covered.
 * After a successful cancel, or when the header's refresh action is tapped, the counters go back
 * to the first page and the query is sent again. Responses are routed by comparing the request
 * object with the two stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.net.StateUpdater;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.NumberUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class OfferRepurchaseCancelActivity extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener{
	
	private DzhHeader mHeader;
	private LayoutInflater mInflater;
	private DzhRefreshListView mRfListView;
	private ListView mListView;
	/**
	 * Rows currently shown, each keyed by an id from mIds; a successful query with rows clears and
	 * refills it, so pages replace each other rather than accumulate.
	 */
	private ArrayList<Hashtable<String, String>> mRecords;
	
	/**
	 * Parallel arrays: mNames[i] is the label shown for the value stored under mIds[i].
	 */
	private String[] mNames;
	private String[] mIds;	
	private String mTitle;
	/**
	 * Total record count read from field 1289 of the last successful query; the pull handler
	 * compares it with last to decide whether another page exists.
	 */
	private int mCount;
	private CancelAdapter mAdapter;
	/**
	 * Paging window: it starts as 0 to 20, each further pull sets first to the old last and adds
	 * 10 (20 to 30, then 30 to 40), and a reset restores 0 to 20.
	 */
	private int pageSize = 20;
	private int first = 0;
	private int last = 20;
	
	/**
	 * Kept so the network callbacks can tell by identity whether a reply belongs to the list query
	 * or the cancel request.
	 */
	private TradeRequest cxRequest, quotationRequest;
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		this.setContentView(R.layout.offerrepurchase_cancel_layout);
		
		readIntent();
		initViews();
		initColumns();
		// initColumns runs before the first query is sent because the response handler and the
		// adapter both index mIds and mNames.
		requestQuery(true);
	}
	
	private void readIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTitle = bundle.getString("title", "");
		}
		mRecords = new ArrayList<Hashtable<String, String>>();
	}
	
	private void initViews() {
		mInflater = LayoutInflater.from(this);
		mHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mHeader.setup(this, this);
		mRfListView = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
		setupRefresh();
	}
	
	private void setupRefresh() {
		mRfListView.setScrollingWhileRefreshingEnabled(true);
		mRfListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> v) {
				// Load the next page while more records remain on the server
				if (last < mCount) {
					// Example: with mCount 35 and last 20, the window becomes 20 to 30; the next
					// pull gives 30 to 40, after which last is no longer below 35 and pulling only
					// stops the spinner.
					pageSize = 10;
					first = last;
					last = last + pageSize;
					requestQuery(true);
				} else {
					// With nothing more to load the spinner is stopped 100 ms later through a
					// posted Runnable, not directly inside the refresh callback.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							mRfListView.completeRefresh(true);
						}
					}, 100);
				}
			}
		});
		mListView = mRfListView.getRefreshableView();
		mAdapter = new CancelAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	private void initColumns() {
		// Row 0 of the split result holds the display labels and row 1 the matching ids, so both
		// arrays have the same order.
		String[][] s = StateUpdater.splitKeyPairs(String.valueOf(12287));
		mNames = s[0]; // 列名显示
		mIds = s[1]; // 列名id
	}
	
	/**
	 * Empties the visible list first so the old rows disappear while the fresh first page is being
	 * requested.
	 */
	private void resetList(){
		mRecords.clear();
		mAdapter.notifyDataSetChanged();
		first = 0;
		pageSize = 20;
		last = 20;
		requestQuery(true);
	}
	
	private void requestQuery(boolean isShowProgress) {
		// The query packet is built from its function number alone; no other fields are added
		// before sending.
		TradePacket tradepacket = TradeHelper.createPacket(String.valueOf(12286));
		RequestPacket[] requestPackets = { new RequestPacket(tradepacket.getData()) };
		quotationRequest = new TradeRequest(requestPackets);
		registRequestListener(quotationRequest);
		sendRequest(quotationRequest, isShowProgress);
		
	}
	
	/**
	 * The cancel packet carries only fields 1042 and 1800 copied from the chosen record.
	 */
	private void requestCancelOrder(Hashtable<String, String> hashtable) {
		String s1042 = Functions.safeString(hashtable.get("1042"));
		String s1800 = Functions.safeString(hashtable.get("1800"));
		TradePacket re = TradeHelper.createPacket(String.valueOf(12288))
				.put("1042", s1042)
				.put("1800", s1800);
		RequestPacket[] requestPackets = { new RequestPacket(re.getData()) };
		cxRequest = new TradeRequest(requestPackets);
		registRequestListener(cxRequest);
		sendRequest(cxRequest, true);
	}
	
	@Override
	public void netException(NetRequest2 request, Exception ex) {
		super.netException(request, ex);
		// Only a failed list query stops the pull spinner here; a failed cancel request is left to
		// the base class.
		if (request == quotationRequest) {
			mRfListView.completeRefresh(true);
		}
	}
	
	@Override
	public void handleTimeout(NetRequest2 request) {
		super.handleTimeout(request);
		if (request == quotationRequest) {
			mRfListView.completeRefresh(true);
		}
	}
	
	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		super.handleResponse(request, response);
		// The spinner is stopped for every response, including replies to the cancel request.
		mRfListView.completeRefresh(true);
		PacketResponse pr = (PacketResponse)response;
		RequestPacket rp = pr.getPacket();
		// Packets that fail validation are ignored without any prompt from this method.
		if (RequestPacket.isValid(rp, this)) {
			TradePacket tp = TradePacket.parse(rp.getData());
			if (request == quotationRequest) {
				if (!tp.isSuccess()) {
					promptTrade(tp.getMessage());
					return;
				} else {
					// The total is stored before the row count is checked, so it is updated even
					// when the page is empty.
					mCount = tp.getInt("1289");
					int record = tp.getRowCount();
					// An empty page only sets the "no record" background; mRecords is not touched
					// in this branch.
					if (record == 0) {
						mListView.setBackgroundResource(R.drawable.norecord);
					} else {
						mRecords.clear();
						for (int i = 0; i < record; i++) {
							Hashtable<String, String> recordLine = new Hashtable<String, String>();
							for (int j = 0; j < mIds.length; j++) {
								String key = mIds[j];
								// A missing field becomes an empty string and is trimmed before
								// formatting, so every column id gets an entry in the row map.
								String value = tp.getString(i, key, "").trim();
								value = TradeHelper.formatValue(key, value);
								recordLine.put(key, value);
							}
							mRecords.add(recordLine);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if (request == cxRequest) {
				if (!tp.isSuccess()) {
					promptTrade(tp.getMessage());
					return;
				} else {
					// The success prompt shows field 1208 from the first result row; resetList
					// then reloads from the first page.
					promptTrade("赎回成功,委托编号为:" + tp.getString(0, "1208", ""));
					resetList();
				}
			}
		}
	}
	
	/**
	 * Builds one table row per column from the record; fields 1683 and 1684 are shown as
	 * percentages, with "%" appended to the formatted raw value when the feature flag is 8635 and
	 * through toPercent otherwise. Confirming sends the cancel request for this same record, and
	 * the cancel button has no listener.
	 */
	private void showCancelDialog(final Hashtable<String, String> record) {
		String title = "撤单";
		String ok = "你确认吗？";
		DialogModel model = DialogModel.create();
		
		for (int i = 0; i < mIds.length; i++) {
			String content = record.get(mIds[i]);
			content = TradeHelper.formatValue(mIds[i], content);
			if (mIds[i].equals("1683") || mIds[i].equals("1684")) {
				if(8635 ==FeatureConfig.getFlag()){
					content = NumberUtil.format(record.get(mIds[i])) + "%";
				}else{
					content = NumberUtil.format(NumberUtil.toPercent(record.get(mIds[i])));
				}
			}
			model.add(mNames[i] + ":", content);
		}
		
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setTableRows(model.getTableList());
		dialog.setContent(ok);
		dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				requestCancelOrder(record);
			}
		});
		dialog.setCancelButton(getString(R.string.cancel), null);
		dialog.show(this);
	}
	
	/**
	 * The holder and listener fields are overwritten on each getView call; the per-row copies live
	 * in each item view's tags.
	 */
	private class CancelAdapter extends BaseAdapter {
		private CancelItemHolder holder;
		private ExpandClickListener listener;
		
		@Override
		public int getCount() {
			return mRecords.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mRecords.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.offerrepurchase_cancel_item, null);
				holder = new CancelItemHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title_tv);
				holder.layoutShow = (LinearLayout) convertView.findViewById(R.id.ll_show);
				holder.layoutShow1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
				holder.layoutShow2 = (LinearLayout) convertView.findViewById(R.id.ll_show2);
				holder.layoutGone = (LinearLayout) convertView.findViewById(R.id.ll_gone);
				holder.layoutGone1 = (LinearLayout) convertView.findViewById(R.id.ll_gone1);
				holder.layoutGone2 = (LinearLayout) convertView.findViewById(R.id.ll_gone2);
				holder.sendButton = (Button) convertView.findViewById(R.id.send_btn);
				holder.arrow = (ImageView) convertView.findViewById(R.id.iv);
				
				// One label/value pair is inflated for every column, but only when a new item view
				// is created; recycled views reuse them.
				View[] views = new View[mNames.length];
				holder.names = new TextView[mNames.length];
				holder.values = new TextView[mNames.length];
				
				// The first four fields are always shown, the rest go into the collapsible area
				for (int i = 0; i < mNames.length; i++) {
					views[i] = mInflater.inflate(R.layout.info_query_item, null);
					holder.names[i] = (TextView) views[i].findViewById(R.id.tv_name);
					holder.values[i] = (TextView) views[i].findViewById(R.id.tv_source);
					// The first four columns go to the always-visible area and the rest to the
					// collapsible one, alternating even indices to the first column layout and odd
					// ones to the second (0 and 2 in one, 1 and 3 in the other).
					if (i < 4) {
						if(i%2 == 0) {
							holder.layoutShow1.addView(views[i]);
						}else{
							holder.layoutShow2.addView(views[i]);
						}
					} else {
						if(i%2 == 0) {
							holder.layoutGone1.addView(views[i]);
						}else{
							holder.layoutGone2.addView(views[i]);
						}
					}
					
				}
				// With four or fewer columns nothing is placed in the collapsible area, so the
				// arrow is hidden.
				if (mNames.length < 5) {
					holder.arrow.setVisibility(View.GONE);
				} else {
					holder.arrow.setVisibility(View.VISIBLE);
				}
				listener = new ExpandClickListener();
				holder.arrow.setOnClickListener(listener);
				holder.layoutShow.setOnClickListener(listener);
				holder.layoutGone.setOnClickListener(listener);
				// The listener is stored under the arrow's id as a keyed tag and the holder under
				// the default tag, so a recycled view yields both back.
				convertView.setTag(holder.arrow.getId(), listener);
				convertView.setTag(holder);
			} else {
				holder = (CancelItemHolder) convertView.getTag();
				listener = (ExpandClickListener) convertView.getTag(holder.arrow.getId());
			}
			// Expansion is kept in the holder, which belongs to the item view, not to a record, so
			// a recycled view brings its previous open or closed state.
			if (holder.expanded) {
				holder.arrow.setImageResource(R.drawable.list_arrow_up_selector);
				holder.layoutGone.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setImageResource(R.drawable.list_arrow_down_selector);
				holder.layoutGone.setVisibility(View.GONE);
			}
			final Hashtable<String, String> record = mRecords.get(position);
			
			holder.title.setText(record.get("1037")+" "+record.get("1036"));
			
			// Fields already shown in the title are skipped
			int i = 0;
			for (int k = 0; k < mNames.length; k++) {
				holder.names[k].setVisibility(View.GONE);
				holder.values[k].setVisibility(View.GONE);
				
				if((!TextUtils.isEmpty("1037") && "1037".equals(mIds[k]))
						|| (!TextUtils.isEmpty("1036") && "1036".equals(mIds[k]))){
					continue;
				}
				if (i < mNames.length) {
					holder.names[i].setVisibility(View.VISIBLE);
					holder.values[i].setVisibility(View.VISIBLE);
					holder.names[i].setText(mNames[k] + "：");
					String value = record.get(mIds[k]);
					value = TradeHelper.formatValue(mIds[k], value);
					value = Functions.safeString(value);
					// Blank values show as "--"; percentage formatting applies only to non-blank
					// values of 1683 and 1684.
					if (value.trim().equals("")) {
						value = "--";
					} else if (mIds[k].equals("1683") || mIds[k].equals("1684")) {
						if(8635 ==FeatureConfig.getFlag()){
							value = NumberUtil.format(record.get(mIds[k])) + "%";
						}else{
							value = NumberUtil.format(NumberUtil.toPercent(record.get(mIds[k])));
						}
					}
					holder.values[i].setText(value);
				}
				i++;
			}
			
			// A new click listener is set on each bind so the button always captures the record
			// now at this position.
			holder.sendButton.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					showCancelDialog(record);
				}
			});
			// Points the view's shared expand listener at the current holder so taps toggle the
			// right card.
			listener.position = position;
			listener.holder = holder;
			return convertView;
		}
	}
	
	private class CancelItemHolder {
		TextView title;
		LinearLayout layoutShow;
		LinearLayout layoutShow1;
		LinearLayout layoutShow2;
		LinearLayout layoutGone;
		LinearLayout layoutGone1;
		LinearLayout layoutGone2;
		Button sendButton;
		TextView names[];
		TextView values[];
		ImageView arrow;
		boolean expanded;
	}
	
	/**
	 * Toggles the collapsible area and arrow image of the holder it was last bound to, and records
	 * the new state in that holder.
	 */
	private class ExpandClickListener implements View.OnClickListener {
		int position;
		CancelItemHolder holder;
		
		@Override
		public void onClick(View v) {
			if (holder.expanded) {
				holder.layoutGone.setVisibility(View.GONE);
				holder.arrow.setImageResource(R.drawable.list_arrow_down_selector);
				holder.expanded = false;
			} else {
				holder.layoutGone.setVisibility(View.VISIBLE);
				holder.arrow.setImageResource(R.drawable.list_arrow_up_selector);
				holder.expanded = true;
			}
			
		}
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen; tag 3 repeats resetList's steps, clearing the list and querying
		// the first page again. Every tag returns false.
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
			break;
		case 3:
			mRecords.clear();
			mAdapter.notifyDataSetChanged();
			first = 0;
			pageSize = 20;
			last = 20;
			requestQuery(true);
			break;
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		this.mHeader.applyLookFace();
	}
	
	@Override
	public void getTitle(DzhHeader mHeader) {
		this.mHeader = mHeader;
	}
	
	@Override
	public void createTitleObj(Context mContext, DzhHeader.HeaderTitleInfo tInfo) {
		tInfo.title = mTitle;
		tInfo.style = 8232;
		// The right-hand icon is set to a refresh image, and passing this as the listener routes
		// header taps to OnChildClick.
		tInfo.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);
		tInfo.listener = this;
	}

}
