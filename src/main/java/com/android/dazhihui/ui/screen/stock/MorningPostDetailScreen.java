/*
 * Shows the detail page for one morning-post topic. init reads a url, a title and a star count
 * from the launching intent, builds the views, then starts one HTTP request for that url. When the
 * reply arrives, handleResponse matches it by identity against the stored request field. It then
 * decodes the UTF-8 body into a JpMornPostTopicVo, fills the title and summary, gives the topic's
 * item list to the adapter and scrolls to the top. Each list row opens the stock it shows. The
 * header's refresh action reruns initData, which replaces both the adapter and the request.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.ui.model.stock.JpMornPostTopicVo;
import com.android.dazhihui.ui.model.stock.MorningPostTopicVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MorningPostDetailScreen extends BaseActivity implements ResponseListener, DzhHeader.OnHeaderActionListener{

	
	private CustomScrollView scrollView;
	private TextView titleView;
	private RatingBar ratingBar;
	private TextView contentView;
	private TextView themeTitleView;
	private NoScrollListView themeListView;
	private JpMornPostTopicVo topic;
	private MorningPostAdapter adapter;
	private HttpRequest request;
	private String title;
	private String starNum;
	private DzhHeader header;
	private String url;
	@Override
	public void init(Bundle bundle) {
		
		// The layout must be set before initViews, or every findViewById there returns null.
		setContentView(R.layout.morningpostdetail_layout0);
		//获取传递的数据
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			starNum = intent.getStringExtra("starnum");
		}	
		// Order matters: initViews reads title and starNum taken from the intent, and initData
		// needs themeListView found by initViews.
		initViews();
		initData();
	}

	private void initViews() {
		scrollView = (CustomScrollView) findViewById(R.id.scroll_container);
		scrollView.setFillViewport(true);
		titleView = (TextView) findViewById(R.id.morningpostdetail_title);
		ratingBar = (RatingBar) findViewById(R.id.morningpostdetail_ratingbar);
		contentView = (TextView) findViewById(R.id.morningpostdetail_content);
		themeTitleView = (TextView) findViewById(R.id.theme_title);
		themeTitleView.setText("");
		themeTitleView.setText(title);
		if (starNum != null) {
			// The extra is parsed as a float, so "3.5" gives three and a half stars; a non-numeric
			// string throws NumberFormatException here.
			ratingBar.setRating(Float.parseFloat(starNum));
		}
		themeListView = (NoScrollListView) findViewById(R.id.theme_list);
		header = (DzhHeader) findViewById(R.id.morningdetail_upbar);
		header.create(this, this);
	}	

	private void initData() {
		adapter = new MorningPostAdapter();
		themeListView.setAdapter(adapter);
		// Only the url reaches the request; requestTopic does not read the route id or the host
		// flag.
		requestTopic(url, 943, true);
	}
	/**
	 * 开始请求
	 */
	public void requestTopic(String url, final int routeId, final boolean needParseHost) {
		request = new HttpRequest();
		request.setUrl(url);
		// Replies come back through handleResponse, which uses the request field kept here to tell
		// this request's reply from any other.
		request.setResponseListener(this);
		sendRequest(request);
	}


	/**
	 * 处理请求主题信息反馈
	 */
	public void handleTopicResponse(BinaryResponse response) {
		byte[] body = response.getData();
		try {
			String msg = new String(body, "utf-8");
			// The topic object is created on the first reply and reused afterwards, so a refresh
			// decodes into the same instance.
			if (topic == null) {
				topic = new JpMornPostTopicVo();
			}
			topic.decode(msg);
			fillViews();
			adapter.setItems(topic.getDataList());
			// Resets the scroll position so newly loaded content is shown from its top.
			scrollView.scrollTo(0, 0);
		} catch (UnsupportedEncodingException e) {
			Functions.printException(e);
		}
	}	

	private void fillViews() {
		titleView.setText("  " + topic.getTitle());
		contentView.setText("        " + topic.getSummary());
	}
	private class MorningPostAdapter extends BaseAdapter {

		private List<MorningPostTopicVo> items;

		@Override
		public int getCount() {
			// Before the first reply items is null, and the list shows no rows instead of failing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(MorningPostDetailScreen.this).inflate(R.layout.ui_morningposttopic_item, null);
				viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
				viewHolder.codeView = (TextView) view.findViewById(R.id.item_code);
				viewHolder.summaryView = (TextView) view.findViewById(R.id.item_summary);
				// The tag keeps the holder with the row, so a recycled row skips the three
				// findViewById lookups.
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			final String name = items.get(position).getSname();
			final String code = items.get(position).getScode();
			viewHolder.nameView.setText(name);
			viewHolder.codeView.setText(code); 
			viewHolder.summaryView.setText(items.get(position).getSummary());
			// A new listener is set on every bind, so a recycled row opens the stock for its
			// current position and not the one it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("code", code);
					bundle.putString("name", name);
					StockVo stockVo = new StockVo(name, code,-1, false);
					Navigator.openStock(MorningPostDetailScreen.this, stockVo, bundle);
				}
			});
			
			return view;
		}

		void setItems(List<MorningPostTopicVo> data) {
			this.items = data;
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView nameView;
			TextView codeView;
			TextView summaryView;
		}
	}


	@Override
	public void setupHeader(Context context, DzhHeader.HeaderConfig config) {
		config.type = 8744;
		config.title = "异动主题";
		config.showMenu = false;
		config.clickListener = new DzhHeader.HeaderClickListener() {
			@Override
			public boolean onHeaderClick(View v) {
				// Only the back action returns true; search and refresh fall through to return
				// false.
				if ((Integer) v.getTag() == 0) {// 返回
					finish();
					return true;
				}else if ((Integer) v.getTag() == 3) {// 搜索
					Intent intent = new Intent(MorningPostDetailScreen.this, SearchStockScreen.class);
					startActivity(intent);
				}else if ((Integer) v.getTag() == 2) {// 刷新
					initData();
				}
				return false;
			}
		};
	}

	@Override
	public void setHeader(DzhHeader header) {
		this.header = header;
	}
	@Override
	public void handleResponse(Request requestBase, Response responseBase) {
		if (responseBase instanceof BinaryResponse) {
			BinaryResponse response = (BinaryResponse) responseBase;
			if (requestBase == null) {
				return;
			}
			// Because initData replaces the request field on refresh, a late reply to an older
			// request fails this identity check and is dropped.
			if (requestBase == request) {
				handleTopicResponse(response);
			}
		}
	}
	/**
	 * Timeouts and network errors are not handled, so the views keep whatever they last showed.
	 */
	@Override
	public void handleTimeout(Request requestBase) {
		
	}
	@Override
	public void netException(Request requestBase, Exception e) {
		
	}

}
