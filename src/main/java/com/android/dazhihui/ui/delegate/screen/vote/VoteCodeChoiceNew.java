/*
 * Queries the vote codes for the item given in the "num" extra with request 12882 and lists the
 * distinct, non-blank codes. The response fills the codes array that CodeAdapter reads, and the
 * adapter is attached only after the array is built. Tapping a code reads an account type from row
 * 0 of the same response. If more than one account of that type exists, the screen opens
 * VoteAccountChoice; otherwise it opens VoteMainScreen directly, passing "votecode" and "num"
 * either way.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.ui.delegate.data.EntrustManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.Vector;

public class VoteCodeChoiceNew extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
	public LinearLayout container;
	public DzhHeader header;
	public ListView listView;
	public LayoutInflater inflater;
	public String[] codes;
	public String stockNum;
	public TradeRequest codeRequest;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.votestockchoice);
		bindViews();
		setupHeader();
		requestCodes();
	}

	public final void bindViews() {
		this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		this.listView = (ListView) findViewById(R.id.listview);
		this.container = (LinearLayout) findViewById(R.id.ll);
	}

	public final void setupHeader() {
		this.header.setup(this, this);
		this.inflater = LayoutInflater.from(this);
		// stockNum is sent in the query and also forwarded to the next screen under "num".
		this.stockNum = getIntent().getExtras().getString("num");
	}

	public final void requestCodes() {
		TradePacket tp = EntrustManager.createPacket("12882");
		tp.put("6075", this.stockNum).putInt("6077", 0).put("1026", "1")
				.put("2315", "0");
		RequestPacket[] req = new RequestPacket[] { new RequestPacket(tp
				.toBytes()) };
		registRequestListener(this.codeRequest = new TradeRequest(
				req));
		sendRequest(this.codeRequest, true);
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		super.handleResponse(request, response);
		// Responses are matched to the query by reference equality with codeRequest.
		if (request == this.codeRequest) {
			RequestPacket pkg = ((PacketResponse) response).getPacket();
			if (RequestPacket.isValid(pkg, this)) {
				final TradePacket result = TradePacket.parse(pkg.getData());
				if (result.isSuccess()) {
					int num = result.getRowCount();
					// With no rows, the container shows the no-record background and no adapter is
					// set, so the list stays empty.
					if (num == 0) {
						this.container
								.setBackgroundResource(R.drawable.norecord);
					} else {
						Vector<String> dataList = new Vector<String>();
						for (int i = 0; i < num; i++) {
							String codeName = result.getString(i, "1036");
							// Skips null or blank codes and drops duplicates after trimming,
							// keeping first-seen order. For example, rows "A ", "A" and "" give
							// the single entry "A".
							if ((codeName != null) && (!codeName.trim().equals(""))){
								if (!dataList.contains(codeName.trim())) {
									dataList.add(codeName.trim());
								}
							}
						}
						// Copied into a plain array, which CodeAdapter indexes by list position.
						this.codes = new String[dataList.size()];
						for (int i = 0; i < dataList.size(); i++) {
							this.codes[i] = dataList.get(i)
									.toString();
						}
						CodeAdapter adapter = new CodeAdapter();
						this.listView.setAdapter(adapter);
						this.listView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The account type always comes from row 0, whatever code
										// was tapped; a null field becomes "".
										String accType = result.getString(0, "1021") == null ? ""
												: result.getString(0, "1021").trim();
										String[][] accounts = EntrustManager
												.getAccountsByType(accType);
										// A fresh Bundle is used, and "account_type" is added only
										// on the chooser path, where VoteAccountChoice reads it.
										Bundle extras = new Bundle();
										extras.putString("votecode",
												codes[position]);
										extras.putString("num", stockNum);
										// Zero or one matching account skips the chooser and goes
										// straight to VoteMainScreen.
										if (accounts.length > 1) {
											extras.putString("account_type",
													accType);
											startActivity(
													VoteAccountChoice.class, extras);
										} else{
											startActivity(VoteMainScreen.class, extras);
										}
									}
								});
					}
				} else {
					// A failed query reports the server message through promptTrade, and the list
					// stays empty.
					promptTrade(result.getMessage());
				}
			}
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
		titleInfo.type = 40;
		titleInfo.title = "投票代码选择";
		titleInfo.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void changeLookFace(LookFace oldLookFace) {
		super.changeLookFace(oldLookFace);
		this.header.refreshLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Header button tag 0 closes the screen; any other tag falls through, and false is
		// returned.
		switch (((Integer) v.getTag()).intValue()) {
		case 0:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void onOptionMenuSelect(int n) {
	}

	public class CodeHolder {
		public TextView codeText;
	}

	public class CodeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reached only after codes has been assigned, because the adapter is created right
			// after that array is built.
			return VoteCodeChoiceNew.this.codes.length;
		}

		@Override
		public Object getItem(int position) {
			return VoteCodeChoiceNew.this.codes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			VoteCodeChoiceNew.CodeHolder holder;
			// Inflates a new row only when no view can be recycled, and stores the holder in the
			// view's tag for reuse.
			if (convertView == null) {
				convertView =VoteCodeChoiceNew.this. inflater.inflate(
						R.layout.vote_stock_choose_item, null);
				holder = new VoteCodeChoiceNew.CodeHolder();
				holder.codeText = ((TextView) convertView
						.findViewById(R.id.tv));
				convertView.setTag(holder);
			} else {
				holder = (VoteCodeChoiceNew.CodeHolder) convertView
						.getTag();
			}
			holder.codeText.setText(VoteCodeChoiceNew.this.codes[position]);
			return convertView;
		}
	}
}
