/*
 * Sends one 22264 query at start, then turns the reply rows into list labels and a parallel list
 * of meeting numbers. A tapped row opens VoteCodeChoiceNew with the number at the same position.
 * The type read from the intent decides whether voted rows are filtered out, and a header click
 * with tag 0, reported through OnChildClick, closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.ui.delegate.data.EntrustManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.Vector;

/**
 * 股东大会选择: lists the shareholder meetings of the 22264 query; a click opens the vote code
 * choice for that meeting ("num"). KEY_TYPE 1 (from the vote reminder) lists only the meetings
 * not voted yet (1946 "0" or empty).
 */
public class VoteShareholderMeetingChioceScreen extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
	public static final String KEY_TYPE = "type";

	public DzhHeader header;
	public ListView listView;
	public LinearLayout container;
	public TradeRequest meetingRequest;
	public int type;
	/**
	 * Filled in step with the labels, so index i holds the number of the i-th shown row; the list
	 * is cleared on each reply.
	 */
	public Vector<String> meetingNums = new Vector<String>();

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.votestockchoice);
		this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		this.listView = (ListView) findViewById(R.id.listview);
		this.container = (LinearLayout) findViewById(R.id.ll);
		this.header.setup(this, this);
		Bundle extras = getIntent().getExtras();
		// No extras or no type key gives 0, which keeps every meeting.
		this.type = extras == null ? 0 : extras.getInt(KEY_TYPE, 0);
		requestMeetings();
	}

	public final void requestMeetings() {
		TradePacket tp = EntrustManager.createPacket("22264");
		tp.put("1206", "").put("1277", "").put("1972", "").put("1026", "1").put("2315", "0");
		RequestPacket[] req = new RequestPacket[] { new RequestPacket(tp.toBytes()) };
		// The request is kept so that handleResponse can tell its reply from the other responses
		// this screen receives.
		registRequestListener(this.meetingRequest = new TradeRequest(req));
		sendRequest(this.meetingRequest, true);
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		// The base class sees every response first; only the meeting reply is handled past this
		// point.
		super.handleResponse(request, response);
		if (request != this.meetingRequest) {
			return;
		}
		RequestPacket pkg = ((PacketResponse) response).getPacket();
		if (!RequestPacket.isValid(pkg, this)) {
			return;
		}
		TradePacket result = TradePacket.parse(pkg.getData());
		// A failed reply shows its message and leaves the list as it was.
		if (!result.isSuccess()) {
			promptTrade(result.getMessage());
			return;
		}
		Vector<String> labels = new Vector<String>();
		meetingNums.clear();
		for (int i = 0; i < result.getRowCount(); i++) {
			String voted = result.getString(i, "1946");
			// With type 1, a row whose 1946 is non-empty and not "0" is skipped: 1946 "1" is
			// dropped, while "0" or empty is kept. Type 0 keeps all rows.
			if (type == 1 && !TextUtils.isEmpty(voted) && !"0".equals(voted)) {
				continue;
			}
			// The name falls back from 2532 to 1037 when empty, and the number from 6003 to 1036;
			// null values become empty text.
			String name = result.getString(i, "2532");
			if (TextUtils.isEmpty(name)) {
				name = result.getString(i, "1037");
			}
			String num = result.getString(i, "6003");
			if (TextUtils.isEmpty(num)) {
				num = result.getString(i, "1036");
			}
			String title = result.getString(i, "2527");
			meetingNums.add(num == null ? "" : num.trim());
			labels.add((name == null ? "" : name) + "  " + (title == null ? "" : title));
		}
		// When no row came back or every row was filtered out, the container shows the no-record
		// background and no adapter is set.
		if (labels.isEmpty()) {
			this.container.setBackgroundResource(R.drawable.norecord);
			return;
		}
		this.listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				extras.putString("num", meetingNums.get(position));
				startActivity(VoteCodeChoiceNew.class, extras);
			}
		});
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
		titleInfo.type = 40;
		titleInfo.title = "股东大会网络投票";
		titleInfo.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Only tag 0 closes the screen; every click returns false.
		if (((Integer) v.getTag()).intValue() == 0) {
			finish();
		}
		return false;
	}
}
