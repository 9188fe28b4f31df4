/*
 * Shows CDR base stocks in an expandable list with one group per entry of titles, currently a
 * single 港股 group for market type 1. loadData sends a one-off request and, on its first call,
 * registers a second identical request for periodic refresh; each carries one protocol-3215 packet
 * asking for 50 rows. handleResponse decodes a matching frame into Stock3215Vo rows and posts them
 * to handler, which replaces that group's slot in groupData and notifies the adapter. groupData is
 * the same list object held by StockGroupAdapter, so the handler's writes are what the list shows.
 * titles and marketTypes must keep the same length and order, and response routing covers at most
 * two markets.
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

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.Stock3215Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.stock.MarketCDRScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * CDR-基础券
 */
public class MarketCDRJiChuFragment extends AdvertBaseFragment implements DzhHeader.OnHeaderActionListener {

    protected View rootView;
    private ExpandableListView listView;
    private StockGroupAdapter adapter;
    public List<String> groupNames;
    /**
     * Shared with the adapter. It holds one slot per group, and a slot stays null until that
     * group's first response arrives.
     */
    public ArrayList<ArrayList<Stock3215Vo>> groupData;
    protected String[] titles = new String[]{"港股"};
    /**
     * Parallel to titles: marketTypes[i] is the market requested for and shown in group i.
     */
    protected int[] marketTypes = new int[]{1};
    /**
     * Set true on resume or when shown to the user, and false on pause or when hidden from the
     * user.
     */
    public boolean visible = true;
    private PacketRequest autoRequest, singleRequest;
    /**
     * Created with the looper of the thread that builds the fragment, so list updates run on that
     * thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            ArrayList<Stock3215Vo> item = (ArrayList<Stock3215Vo>) msg.obj;
            // msg.what is the group index. The whole group list is replaced, not merged.
            groupData.set(what, item);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found and configured before the header is set up, so setupViews can rely on
        // listView.
        rootView = inflater.inflate(R.layout.market_cdr_sub_fragment, null);
        findViews();
        setupViews();
        initHeader(headerView);
        return rootView;
    }

    public void findViews() {
        listView = (ExpandableListView) rootView.findViewById(R.id.expandable_list);
    }

    public void setupViews() {
        rootView.findViewById(R.id.ll_show_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl("https://news.example/wap/data/news/xmt/2018/06/266557.html", getActivity(), null, null);
            }
        });
        groupNames = new ArrayList<String>();
        for (String item : titles) {
            groupNames.add(item);
        }
        // Each group starts with a null slot, so handler's set(what, ...) has an index to replace.
        // The adapter treats null as an empty group.
        groupData = new ArrayList<ArrayList<Stock3215Vo>>();
        for (int i = 0; i < groupNames.size(); i++) {
            groupData.add(null);
        }
        adapter = new StockGroupAdapter(groupNames, groupData, getContext());
        listView.setAdapter(adapter);
        // Every group is expanded at once. The group click listener below returns true to consume
        // clicks, so groups cannot be collapsed.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The click is consumed after opening the detail screen for the tapped row.
                openStockDetail(groupPosition, childPosition);
                return true;
            }
        });
    }

    /**
     * Reads groupNames and childData by reference, so changes made through the fragment's handler
     * appear after notifyDataSetChanged.
     */
    public class StockGroupAdapter extends BaseExpandableListAdapter {
        public ArrayList<ArrayList<Stock3215Vo>> childData;
        public List<String> groupNames;
        private Context context;
        /**
         * Attached to each group's label view, which getGroupView keeps hidden.
         */
        View.OnClickListener linkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Integer) v.getTag()).intValue();
                Navigator.openUrl("http://promo.example/qudaotb.php?type=393&SPECIAL=61", getActivity(), null, null);
            }
        };

        public StockGroupAdapter(List<String> groupNames, ArrayList<ArrayList<Stock3215Vo>> childData, Context context) {
            super();
            this.groupNames = groupNames;
            this.childData = childData;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for a group with no data yet, and getChildView then skips filling the
            // row.
            if (childData.size() == 0 || childData.get(groupPosition) == null) {
                return null;
            }
            return childData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are child positions, so the declared stable ids hold only while rows keep their
            // positions within a group.
            return childPosition;
        }


        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup convertView1) {
            ChildViewHolder holder = null;
            // A row view is inflated once and later reused through the holder stored in its tag.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cdr_sub_list_child_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.stock_name);
                holder.zxView = (TextView) convertView.findViewById(R.id.stock_zx);
                holder.zfView = (TextView) convertView.findViewById(R.id.stock_zf);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            Stock3215Vo vo = (Stock3215Vo) getChild(groupPosition, childPosition);
            if (vo != null) {
                holder.nameView.setText(vo.getName());
                holder.zxView.setText(vo.getZx());
                // Change gets a "%" suffix. Price and change share the colour supplied by the row
                // data.
                holder.zfView.setText(vo.getZdf() + "%");
                holder.zxView.setTextColor(vo.getColor());
                holder.zfView.setTextColor(vo.getColor());
                // Self-stock state is rechecked on every bind, so the name highlight follows the
                // current state.
                vo.checkIsSelfStock();
                if (vo.isSelfStock()) {
                    holder.nameView.setTextColor(0xFFF58500);
                } else {
                    holder.nameView.setTextColor(0xFF222222);
                }
            }
            return convertView;
        }

        class ChildViewHolder {
            private TextView nameView;
            private TextView zxView;
            private TextView zfView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null slot counts as zero children, which keeps the list valid before the first
            // response.
            if (childData.size() == 0 || childData.get(groupPosition) == null) {
                return 0;
            }
            return childData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupNames.size() == 0) {
                return null;
            }
            return groupNames.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // A null names list yields no groups.
            if (groupNames == null) {
                return 0;
            }
            return groupNames.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cdr_sub_list_group_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                holder.labelView = (TextView) convertView.findViewById(R.id.label);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The title comes from groupNames. The label stays hidden but still records its group
            // position as its tag.
            holder.titleView.setText(groupNames.get(groupPosition));
            holder.labelView.setVisibility(View.GONE);
            holder.labelView.setTag(groupPosition);
            holder.labelView.setOnClickListener(linkClickListener);
            return convertView;
        }

        class GroupViewHolder {
            private TextView titleView;
            private TextView labelView;
        }
    }

    public void openStockDetail(int groupPosition, int childPosition) {
        // Out-of-range group positions are ignored, as are groups without data.
        if (groupPosition >= 0 && groupPosition < groupData.size()) {
            ArrayList<Stock3215Vo> children = groupData.get(groupPosition);
            if (children == null) {
                return;
            }
            Vector<StockVo> stockList = new Vector<StockVo>();
            // Builds the whole group as a list so the opened screen receives neighbours as well as
            // the tapped stock. Copying stops at the first null entry.
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) == null) {
                    break;
                }
                StockVo vo = new StockVo(children.get(i).getName(), children.get(i).getCode(), 1, false);
                stockList.add(vo);
            }
            Bundle bun = new Bundle();
            // The tapped stock is passed both in the bundle and by its position in the list.
            bun.putParcelable("stock_vo", stockList.get(childPosition));
            Navigator.openStockList(getActivity(), stockList, childPosition, bun);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reruns onResume, which marks the fragment visible and reloads data.
        if (isVisibleToUser) {
            onResume();
        }
        this.visible = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The flag is cleared before the base pause handling runs.
        visible = false;
        super.onPause();
    }

    @Override
    public void loadData() {
        super.loadData();
        // A fresh one-off request is sent on every call, so each load fetches data without waiting
        // for the refresh period.
        singleRequest = buildRequest();
        singleRequest.setRunning(Boolean.TRUE);
        singleRequest.setDebugName("CDR-基础券---单次包 NioRequest");
        registRequestListener(singleRequest);
        sendRequest(singleRequest);
        // A zero setting falls back to 5 seconds. For example, a setting of 10 gives a 10000 ms
        // period.
        int s = AppManager.getInstance().getRefreshSeconds();
        if (s == 0) {
            s = 5;
        }
        this.setAutoRequestPeriod(1000 * s);
        // The auto request is created and registered only once. Later calls keep the same object
        // and only reset the period.
        if (autoRequest == null) {
            autoRequest = buildRequest();
            autoRequest.setDebugName("CDR-基础券---自动包 " + " NioRequest");
            autoRequest.setRunning(Boolean.TRUE);
            registRequestListener(autoRequest);
            this.setAutoRequest(autoRequest);
        }
        this.showProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        this.loadData();
    }

    private PacketRequest buildRequest() {
        RequestPacket[] packets = new RequestPacket[1];
        // One packet for the first market type asking for 50 rows, followed by a label string of
        // the form CDR-港股.
        packets[0] = buildPacket(marketTypes[0], 50);
        packets[0].writeString("CDR-" + titles[0]);
        return new PacketRequest(packets);
    }

    private RequestPacket buildPacket(int market, int size) {
        // Field order is market, an int 0, row count, then the bytes 0 and 1. handleResponse
        // expects a response header of four ints.
        RequestPacket requestPacket = new RequestPacket(3215);
        requestPacket.writeInt(market);
        requestPacket.writeInt(0);
        requestPacket.writeInt(size);
        requestPacket.writeByte(0);
        requestPacket.writeByte(1);
        return requestPacket;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data is loaded here only when the host activity is MarketCDRScreen. In that host,
        // onStart and onResume both call loadData.
        initPage();
        registerListeners();
        if (getActivity() != null && getActivity() instanceof MarketCDRScreen) {
            this.loadData();
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        try {
            // Only this fragment's two requests are handled, and any response to them clears their
            // running flag.
            if (request == this.autoRequest || request == this.singleRequest) {
                request.setRunning(Boolean.FALSE);
                ResponsePacket resp = (ResponsePacket) response;
                if (resp == null) {
                    return;
                }
                ResponsePacket.ResponseFrame res = resp.getFrame();
                if (res == null || res.protocolId != 3215) {
                    return;
                }
                PacketReader reader = new PacketReader(res.data);
                // The header holds the market, two skipped ints, then the row count.
                int market = reader.readInt();
                reader.readInt();
                reader.readInt();
                int responseCount = reader.readInt();
                // Frames for a market not listed in marketTypes are dropped. With one entry, only
                // market 1 passes.
                if (market != marketTypes[0] && (marketTypes.length < 2 || market != marketTypes[1])) {
                    reader.close();
                    return;
                }
                ArrayList<Stock3215Vo> dataList = new ArrayList<Stock3215Vo>();
                // All responseCount rows are decoded in order, with no cap applied here.
                for (int i = 0; i < responseCount; i++) {
                    Stock3215Vo vo = new Stock3215Vo();
                    vo.decode(reader);
                    dataList.add(vo);
                }
                reader.close();
                // The market value picks the group index: marketTypes[0] goes to group 0 and
                // marketTypes[1] to group 1.
                if (market == marketTypes[0]) {
                    sendListMessage(0, dataList);
                }
                if (marketTypes.length > 1 && market == marketTypes[1]) {
                    sendListMessage(1, dataList);
                }
            }
        } catch (Exception e) {
            // A decode failure is printed, and the group data shown so far is kept.
            e.printStackTrace();
        }
    }

    private void sendListMessage(int what, ArrayList<Stock3215Vo> list) {
        Message msg = handler.obtainMessage(what, list);
        handler.sendMessage(msg);
    }

    @Override
    public void netException(Request request, Exception e) {
        if (request == this.autoRequest || request == this.singleRequest) {
            // A toast appears only while the request is still marked running, so an already
            // answered request stays silent. The flag is then cleared.
            if (request.isRunning() == Boolean.TRUE) {
                showToast(R.string.request_data_exception);
            }
            request.setRunning(Boolean.FALSE);
        }
    }

    @Override
    public void handleTimeout(Request request) {
        // A timeout only clears the running flag and shows no toast.
        if (request == this.autoRequest || request == this.singleRequest) {
            request.setRunning(Boolean.FALSE);
        }
    }

    @Override
    public void onConfigHeader(Context context, DzhHeader.HeaderConfig headerConfig) {
    }

    @Override
    public void setHeader(DzhHeader headerView) {
    }
}
