/*
 * Shows three groups of CDR stocks in a list that stays expanded, and keeps them refreshed from
 * the network. requestData sends a one-shot request and registers a repeating auto request. Each
 * request bundles three packets that differ only in market id. handleResponse decodes each
 * response frame into MarketStockVo rows and posts them, keyed by group index, to the handler. The
 * handler replaces that group's list in groupStocks and notifies the adapter. The fragment and
 * CdrListAdapter share groupStocks by reference, and the handler relies on listAdapter, which
 * onCreateView creates through setupList.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.PacketRequest;
import app.net.packet.ResponsePacket;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.stock.MarketCDRScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Vector;

public class MarketCDRSubFragment extends AdvertBaseFragment implements DzhHeader.OnHeaderActionListener {

	protected View rootView;

	private ExpandableListView expandableList;
	private CdrListAdapter listAdapter;

	public ArrayList<String> groupNames;

	// 自动更新包
	private PacketRequest autoRequest;
	/**
	 * The one-shot request, rebuilt on every requestData call; with autoRequest it is one of the
	 * only two requests that handleResponse, netException and handleTimeout act on.
	 */
	private PacketRequest refreshRequest;

	/**
	 * groupLabels and groupMarketIds are parallel arrays: index i is group i in the list, packet i
	 * in buildAutoRequest and the message what in postGroupResult, so reordering one without the
	 * other sends data to the wrong group.
	 */
	protected String[] groupLabels = new String[] {"沪深CDR", "沪CDR", "深CDR"};
	protected int[] groupMarketIds = new int[] {64, 60, 62};

	/**
	 * Holds one list per group, seeded with empty lists before any data arrives so that the
	 * handler's set(index) always has a slot to replace.
	 */
	private ArrayList<ArrayList<MarketStockVo>> groupStocks = new ArrayList<ArrayList<MarketStockVo>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.market_cdr_sub_fragment, null);

		// initViews must run first because setupList uses expandableList.
		initViews();
		setupList();
		applyStyle(currentStyle);

		return rootView;
	}

	@Override
	public void onConfigHeader(Context context, DzhHeader.HeaderConfig config) {

	}

	@Override
	public void setHeader(DzhHeader header) {

	}

	public void initViews() {
		expandableList = (ExpandableListView) rootView.findViewById(R.id.expandable_list);
	}

	public void setupList() {

		rootView.findViewById(R.id.ll_show_tip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://mnews.example/wap/data/news/xmt/2018/06/266557.html";
				Navigator.openWebPage(url, getActivity(), null, null);
			}
		});

		groupNames = new ArrayList<String>();
		for (String groupLabel : groupLabels) {
			groupNames.add(groupLabel);
		}
		// The size check keeps lists already loaded when the view is recreated; requestData
		// applies the same guard.
		if (groupStocks.size() == 0) {
			for (int i = 0; i < groupLabels.length; i++) {
				ArrayList<MarketStockVo> childList = new ArrayList<>();
				groupStocks.add(childList);
			}
		}
		listAdapter = new CdrListAdapter(groupNames, groupStocks, getContext());
		expandableList.setAdapter(listAdapter);

		// Right after setAdapter no group is expanded, so the flattened row count equals the group
		// count, three here.
		int groupCount = expandableList.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandableList.expandGroup(i);
		}

		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming every group click keeps the groups from ever collapsing.
				return true; // 屏蔽分组折叠
			}
		});

		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				openStockDetail(groupPosition, childPosition);
				return true;
			}
		});

	}

	/**
	 * Converts the tapped group's rows into a StockVo vector so the chart screen gets the sibling
	 * stocks along with the index of the tapped one; copying stops at the first null row.
	 */
	public void openStockDetail(int groupPosition, int childPosition) {
		if (groupPosition < 0 || groupPosition >= groupStocks.size()) return;

		ArrayList<MarketStockVo> list = groupStocks.get(groupPosition);
		if (list == null) return;

		Vector<StockVo> mDataModels = new Vector<StockVo>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) break;
			mDataModels.add(new StockVo(list.get(i).getStockName(), list.get(i).getStockCode(), list.get(i).getType(), list.get(i).isLoanable(), list.get(i).getZx(), list.get(i).getZf(), list.get(i).getZd()));
		}

		Bundle mBundle = new Bundle();
		// The bundle carries the same tapped stock that childPosition selects in the vector.
		mBundle.putParcelable("stock_vo", mDataModels.get(childPosition));
		Navigator.openStockChart(getActivity(), mDataModels, childPosition, mBundle);
	}

	public boolean visible = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, onVisible calls requestData again.
		if (isVisibleToUser) {
			onVisible();
		}
		visible = isVisibleToUser;
	}

	@Override
	public void onHiddenChanged(boolean isHide) {
		super.onHiddenChanged(isHide);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onInvisible() {
		visible = false;
		super.onInvisible();
	}

	/**
	 * Uses the Looper of the thread that constructs the fragment, so list replacement and adapter
	 * notification happen there rather than on the thread that delivers responses; msg.what is the
	 * group index and msg.obj the decoded list.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int index = msg.what;
			ArrayList<MarketStockVo> mData = (ArrayList<MarketStockVo>) msg.obj;
			// Replaces the whole group list; the adapter sees the change because it holds this
			// same outer list.
			groupStocks.set(index, mData);
			listAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void requestData() {
		super.requestData();

		if (groupStocks.size() == 0) {
			for (int i = 0; i < groupLabels.length; i++) {
				ArrayList<MarketStockVo> childList = new ArrayList<>();
				groupStocks.add(childList);
			}
		}
		// A TRUE tag marks a request whose failure should show a toast; the response, error and
		// timeout handlers all reset it to FALSE.
		refreshRequest = buildAutoRequest();
		refreshRequest.setTag(Boolean.TRUE);
		refreshRequest.setDescription("CDR----单次包 NioRequest");
		registRequestListener(refreshRequest);
		sendRequest(refreshRequest);

		// 打开自动更新包
		int autoRefresh = AppManager.getInstance().getRefreshInterval();
		// An interval of 0 falls back to 5 seconds; for example an interval of 3 gives a period of
		// 3000 ms.
		if (autoRefresh == 0) {
			autoRefresh = 5;
		}
		setAutoRequestPeriod(autoRefresh * 1000); // 多少秒请求一次 秒转毫秒

		// 创建一个自动包
		if (autoRequest == null) {
			autoRequest = buildAutoRequest();
			autoRequest.setDescription("CDR----自动包  NioRequest");
			autoRequest.setTag(Boolean.TRUE);
			registRequestListener(autoRequest);
			setAutoRequest(autoRequest);
		}

		// 启动自动更新
		startAutoRequest();
	}

	@Override
	public void onVisible() {
		super.onVisible();
		visible = true;

		requestData(); // 请求数据
	}

	// 建立自动更新的数据网络包
	private PacketRequest buildAutoRequest() {

		// One packet per group, built in groupLabels order, each asking for 50 rows.
		RequestPacket[] packets = new RequestPacket[3];

		packets[0] = createPacket(groupMarketIds[0], 0x81F8, 50);
		packets[0].setLabel("CDR-" + groupLabels[0]);
		packets[1] = createPacket(groupMarketIds[1], 0x81F8, 50);
		packets[1].setLabel("CDR-" + groupLabels[1]);
		packets[2] = createPacket(groupMarketIds[2], 0x81F8, 50);
		packets[2].setLabel("CDR-" + groupLabels[2]);

		return new PacketRequest(packets);
	}

	/**
	 * Body layout: a short market id, an int field flag, the bytes 1 and 0, a short 0, then a
	 * short row count; handleResponse reads the reply header in a matching order.
	 */
	private RequestPacket createPacket(int marketId, int fieldFlag, int count) {
		RequestPacket packet = new RequestPacket(0xBAE);
		packet.writeShort(marketId);
		packet.writeInt(fieldFlag);
		packet.writeByte(1);
		packet.writeByte(0);
		packet.writeShort(0);
		packet.writeShort(count);
		return packet;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible();
		getUserVisibleHint();

		// Data is requested here only when getActivity() is a MarketCDRScreen.
		if (getActivity() != null && getActivity() instanceof MarketCDRScreen) {
			requestData(); // 请求数据
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// Both requests share this decoding path; any other request is ignored.
		if (request == this.autoRequest || request == this.refreshRequest) {

			try {
				// After the first response the tag stays FALSE, so later network errors on this
				// request no longer show a toast.
				request.setTag(Boolean.FALSE);
				ResponsePacket commonResp = (ResponsePacket) response;
				if (commonResp == null) {
					return;
				}

				final ResponsePacket.ResponseFrame responseFrame = commonResp.getFrame();

				if (responseFrame != null && responseFrame.id == 0xBAE) {
					final PacketReader reader = new PacketReader(responseFrame.data);

					// The header is a short market id, an int field flag, one skipped short and a
					// short row count; each frame carries a single market.
					int marketId = reader.readShort();
					int fieldFlag = reader.readInt();
					reader.readShort();
					int countTotal = reader.readShort();

					ArrayList<MarketStockVo> mStocksData = new ArrayList<>();

					// Frames for a market id outside the three groups are dropped after their
					// buffer is released.
					if (marketId != groupMarketIds[0] && marketId != groupMarketIds[1] && marketId != groupMarketIds[2]) {
						reader.release(); // 释放缓存
						return;
					}
					// A single Stock2955Vo is reused: decode overwrites its fields for each row,
					// and the values are copied into a new MarketStockVo every time.
					Stock2955Vo mStock = new Stock2955Vo();
					for (int i = 0; i < countTotal; i++) {

						MarketStockVo newData = new MarketStockVo();
						mStock.decode(reader, marketId, fieldFlag);

						newData.setStockCode(mStock.code);
						newData.setStockName(mStock.name);
						newData.setDecl(mStock.decLen);
						newData.setZs(mStock.zshou);

						//设置 最新
						if (mStock.zx == 0 && mStock.zshou != 0) {
							newData.setZxData(mStock.zshou);
						} else {
							newData.setZxData(mStock.zx);
						}

						newData.setCje(mStock.cje);
						newData.setType(mStock.type);
						newData.ggss = mStock.ggsm;

						// 设置 五日涨幅
						String fiveZf = DisplayUtil.formatRate(mStock.zsu, DisplayUtil.formatPrice(mStock.zx, mStock.decLen));
						if (fiveZf.trim().equals("--")) {
							newData.setFiveZf(fiveZf);
						} else if (fiveZf.contains("-")) {
							newData.setFiveZf(fiveZf + "%");
						} else {
							newData.setFiveZf("+" + fiveZf + "%");
						}

						// 设置 可融资
						newData.setLoanable(mStock.isLoanable);
						// Offsetting zsu by 10000 and comparing it with 10000 makes the sign of
						// zsu pick the color.
						newData.setFiveColor(DisplayUtil.compareColor(mStock.zsu + 10000, 10000));

						// 设置 净额
						String je = Functions.formatAmount((long) (mStock.drzjlr - mStock.drzjlc));
						if (!je.contains("-")) {
							je = "+" + je;
						}
						newData.setJe(je);
						newData.setJeColor(DisplayUtil.getSignColor(mStock.drzjlr - mStock.drzjlc));

						// 设置 换手率
						String hsl = DisplayUtil.formatRatio(mStock.hs);
						// "--" is kept without a percent sign; any other ratio gets "%".
						if (hsl.trim().equals("--")) {
							newData.setHsl(hsl);
						} else {
							newData.setHsl(hsl + "%");
						}
						newData.setHslColor(0xFFF2EA52);

						mStocksData.add(newData);
					}
					reader.release(); // 释放缓存

					// 沪深CDR 的数据返回
					if (marketId == groupMarketIds[0]) {
						postGroupResult(0, mStocksData);
					}

					// 沪CDR 的数据返回
					if (marketId == groupMarketIds[1]) {
						postGroupResult(1, mStocksData);
					}

					// 深CDR 的数据返回
					if (marketId == groupMarketIds[2]) {
						postGroupResult(2, mStocksData);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the list in a Message so the update reaches the handler's thread.
	 */
	private void postGroupResult(int index, ArrayList<MarketStockVo> list) {
		Message msg = handler.obtainMessage(index, list);
		handler.sendMessage(msg);
	}

	@Override
	public void netException(Request request, Exception e) {
		if (request == this.autoRequest || request == this.refreshRequest) {
			// Only a request still tagged TRUE shows the toast, which means only before its first
			// response or error; the tag is cleared afterwards.
			if (request.getTag() == Boolean.TRUE) {
				showToast(R.string.request_data_exception);
			}
			request.setTag(Boolean.FALSE);
		}
	}

	@Override
	public void handleTimeout(Request request) {
		// A timeout only clears the tag and shows no toast.
		if (request == this.autoRequest || request == this.refreshRequest) {
			request.setTag(Boolean.FALSE);
		}
	}


	/**
	 * Reads the fragment's shared groupNames and groupStocks directly, so group rows come from
	 * groupNames and child rows from whatever lists the handler last stored.
	 */
	public class CdrListAdapter extends BaseExpandableListAdapter {

		public ArrayList<String> groupNames;
		public ArrayList<ArrayList<MarketStockVo>> childStocks;
		private Context context;

		public CdrListAdapter(ArrayList<String> groupNames, ArrayList<ArrayList<MarketStockVo>> childStocks, Context context) {
			this.groupNames = groupNames;
			this.childStocks = childStocks;
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null while the outer list is still empty, and getChildView then leaves the
			// row as it is.
			if (childStocks.size() == 0 || childStocks.get(groupPosition) == null) return null;
			return childStocks.get(groupPosition).get(childPosition);
		}

		class ChildHolder {
			private TextView nameView;
			private TextView zxView;
			private TextView zfView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.cdr_sub_list_child_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.stock_name);
				holder.zxView = (TextView) convertView.findViewById(R.id.stock_zx);
				holder.zfView = (TextView) convertView.findViewById(R.id.stock_zf);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			// On a null child a recycled row keeps the text it showed before.
			MarketStockVo child = (MarketStockVo) getChild(groupPosition, childPosition);
			if (child != null) {
				holder.nameView.setText(child.getStockName());
				holder.zxView.setText(child.getZx());
				holder.zfView.setText(child.getZf());
				holder.zxView.setTextColor(child.getColor());
				holder.zfView.setTextColor(child.getColor());

				// A self-selected stock's name is drawn orange, all others dark grey.
				if (child.isSelfStock()) holder.nameView.setTextColor(0xFFF58500);
				else holder.nameView.setTextColor(0xFF222222);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (childStocks.size() == 0 || childStocks.get(groupPosition) == null) return 0;
			return childStocks.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (groupNames.size()==0) return null;
			return groupNames.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			if (groupNames == null) return 0;
			return groupNames.size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which hasStableIds declares stable.
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}


		View.OnClickListener groupClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects the clicked view's tag to be an Integer group position.
				int groupPosition = (int) v.getTag();
				ToastMaker.showToast(getActivity(), "groupPosition = "+ groupPosition);
			}
		};

		class GroupHolder {
			private TextView textView;
			private TextView labelView;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;

			if (convertView == null) {
				holder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.cdr_sub_list_group_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.labelView = (TextView) convertView.findViewById(R.id.label);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			holder.textView.setText(groupNames.get(groupPosition));
			// The expand marker stays hidden because groups never collapse.
			holder.labelView.setVisibility(View.GONE);//暂不显示子组件可展开标记

			return convertView;
		}
	}
}
