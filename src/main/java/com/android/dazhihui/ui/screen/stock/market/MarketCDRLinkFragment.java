/*
 * Shows a two-level expandable list: market stocks fetched from the server as groups, with each
 * group's linked stocks and a link value as children. startRequests sends a one-shot list request
 * and also starts a periodic one with the same content. handleResponse decodes each reply and
 * hands it to the handler, which replaces stockList and then sends one batch request for the
 * linked stocks of every group code. Each linked reply is matched back to its group by stock code
 * and stored at that index in childStocks. The adapter shares both lists with the fragment and
 * redraws on each update.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.stock.MarketCDRScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MarketCDRLinkFragment extends AdvertBaseFragment implements DzhHeader.OnHeaderActionListener {

    /**
     * Handler() with no looper binds to the thread that constructs the fragment, so handleMessage
     * updates the lists and the adapter on that thread. msg.what is -1 for a new group list; any
     * other value is the group index of a linked-stock list.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A new group list replaces the old one in place, so the adapter, which holds the
                // same list object, sees it without being rebuilt.
                case -1:
                    ArrayList list = (ArrayList) msg.obj;
                    stockList.clear();
                    stockList.addAll( list );

                    // childStocks gets one null slot per group so that a later set(index, ...) for
                    // a linked reply has a slot to fill. Until a reply arrives, a null slot makes
                    // the adapter report zero children for that group.
                    childStocks.clear();
                    for ( MarketStockVo vo : stockList ) {
                        childStocks.add( null );
                    }
                    adapter.notifyDataSetChanged();

                    // Every group list triggers a new linked request for all its codes, so the
                    // children are fetched again after each periodic refresh.
                    ArrayList<String> stockCodes = new ArrayList<>();
                    for ( MarketStockVo stockVo: stockList ) {
                        stockCodes.add( stockVo.getStockCode() );
                    }
                    requestLinkedStocks( stockCodes );

                    break;
                default:
                    // msg.what is the group index found in handleResponse by matching stock codes.
                    // The list replaces that group's null or older child list.
                    ArrayList<Stock3214Vo> cdrList = (ArrayList<Stock3214Vo>) msg.obj;
                    childStocks.set( msg.what, cdrList );
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public boolean visible = true;

    protected View rootView;
    /**
     * Group rows. This list is shared with the adapter as its groups list and is only changed
     * inside the handler.
     */
    public ArrayList<MarketStockVo> stockList;
    private ExpandableListView listView;
    private CdrLinkAdapter adapter;
    /**
     * Linked stocks per group, kept the same length as stockList. A null entry means that group's
     * linked reply has not arrived yet.
     */
    public ArrayList<ArrayList<Stock3214Vo>> childStocks;

    /**
     * The three requests are told apart by reference in handleResponse, netException and
     * handleTimeout. onceRequest and linkRequest are rebuilt on every send. autoRequest is built
     * once and reused by the periodic timer.
     */
    private PacketRequest onceRequest;
    private PacketRequest autoRequest;
    private PacketRequest linkRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_cdr_link_fragment, null);
        initViews();
        setupListeners();
        onHeaderClick( dzhHeader );
        return rootView;
    }

    public void initViews() {
        listView = (ExpandableListView) rootView.findViewById( R.id.expandable_list );
    }

    public void setupListeners() {
        rootView.findViewById( R.id.ll_show_tip ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl( "https://mnews.example/wap/data/news/xmt/2018/06/266557.html", getActivity(), null, null );
            }
        });

        // Both lists are created here, before the adapter, because the adapter keeps these same
        // references and the handler mutates them later.
        this.stockList = new ArrayList<>();
        this.childStocks = new ArrayList<>();
        adapter = new CdrLinkAdapter( this.stockList, this.childStocks, getContext() );
        listView.setAdapter(adapter);

        int groupCount = listView.getCount();
        for ( int i=0; i<groupCount; ++i ) {
            listView.expandGroup( i );
        }

        // Returning true consumes the click, so tapping a group row opens its chart instead of
        // toggling expansion. The arrow area toggles expansion through the adapter's
        // groupClickListener instead.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                openStockDetail( groupPosition, -1 );
                return true;
            }
        });

        // A child tap opens the chart for that linked stock, with its siblings in the same group
        // as the pageable set.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {
                openStockDetail( groupPosition, childPosition );
                return true;
            }
        });
    }

    /**
     * A childPosition of -1 means the group row itself. Any other value indexes that group's
     * linked list. An out-of-range group index returns without doing anything.
     */
    public void openStockDetail( int groupPosition, int childPosition ) {
        if ( groupPosition < 0 || groupPosition >= stockList.size() ) {
            return;
        }

        // For a group tap, every group is converted into a StockVo so the chart screen can page
        // through the whole list. Conversion stops at the first null entry, and groupPosition
        // selects the start item.
        if ( childPosition == -1 ) {
            ArrayList<MarketStockVo> stockList = this.stockList;
            if ( stockList == null ) {
                return;
            }
            Vector<StockVo> stockVector = new Vector<StockVo>();
            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i) == null)
                    break;
                stockVector.add( new StockVo( stockList.get(i).getStockName(),
                        stockList.get(i).getStockCode(), stockList.get(i).getType(), stockList.get(i).isLoanable(),
                        stockList.get(i).getZx(), stockList.get(i).getZf(), stockList.get(i).getZd() ) );
            }

            Bundle bundle = new Bundle();
            // The tapped stock goes into the bundle under "stock_vo", and the whole vector plus
            // the start index go to the chart screen.
            bundle.putParcelable( "stock_vo", stockVector.get(groupPosition) );
            Navigator.openStockChart(getActivity(), stockVector, groupPosition, bundle);
        }
        else {
            // A null slot means the linked reply for this group has not been stored yet, so there
            // is nothing to open.
            ArrayList<Stock3214Vo> childStockList = childStocks.get(groupPosition);
            if ( childStockList == null ) {
                return;
            }

            Vector<StockVo> stockVector = new Vector<StockVo>();
            for (int i = 0; i < childStockList.size(); i++) {
                if ( childStockList.get(i) == null)
                    break;
                // Linked stocks carry only a name and a code here. They are opened with type 1 and
                // not loanable.
                stockVector.add( new StockVo(childStockList.get(i).getName(), childStockList.get(i).getCode(), 1, false) );
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable( "stock_vo", stockVector.get(childPosition) );
            Navigator.openStockChart(getActivity(), stockVector, childPosition, bundle);
        }
    }

    @Override
    public void onHeaderItemClick(Context context, DzhHeader.HeaderConfig config) {

    }

    @Override
    public void onHeaderClick(DzhHeader header) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
    }

    /**
     * When the fragment becomes visible, onResume is called directly, which restarts the requests.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint( visible );

        if ( visible ) {
            onResume();
        }

        this.visible = visible;
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged( visible );

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * visible is cleared before the superclass stop. onResume sets it back to true.
     */
    @Override
    public void onStop() {
        this.visible = false;
        super.onStop();
    }

    /**
     * Each call builds and sends a fresh one-shot request with its error tip enabled, then
     * configures and starts the periodic request. Its listener is registered before sending so the
     * reply reaches handleResponse.
     */
    @Override
    public void startRequests() {
        super.startRequests();
        onceRequest = buildRequest();
        onceRequest.setShowErrorTip( true );
        onceRequest.setRequestName( "CDR----单次包 NioRequest" );
        registRequestListener( onceRequest );
        sendRequest( onceRequest );

        // A refresh time of 0 falls back to 5, so the period becomes 5 × 1000 = 5000 ms. Any other
        // value n gives n × 1000 ms.
        int refreshTime = AppManager.getInstance().getRefreshTime();
        if ( refreshTime == 0 ) {
            refreshTime = 5;
        }
        setAutoRequestPeriod( refreshTime * 1000 );
        // The periodic request is built and registered only once. Later calls only reset the
        // period and start the timer again.
        if ( autoRequest == null ) {
            autoRequest = buildRequest();
            autoRequest.setRequestName( "CDR----自动包  NioRequest" );
            autoRequest.setShowErrorTip( true );
            registRequestListener( autoRequest );
            setAutoRequest( autoRequest );
        }
        startAutoRequestPeriod();
    }

    /**
     * Sends a one-shot batch with one linked packet per group code. Each reply frame is handled on
     * its own in handleResponse.
     */
    private void requestLinkedStocks( ArrayList<String> stockCodes ) {
        linkRequest = buildLinkedRequest( stockCodes );
        linkRequest.setShowErrorTip( true );
        linkRequest.setRequestName( "CDR-联动---单次包 NioRequest" );
        registRequestListener( linkRequest );
        sendRequest( linkRequest );
    }

    /**
     * Builds one packet per code in the same order as stockCodes, each asking for up to 50 linked
     * entries. An empty code list gives a request with zero packets.
     */
    private PacketRequest buildLinkedRequest(ArrayList<String> stockCodes) {
        RequestPacket[] rqps = new RequestPacket[ stockCodes.size() ];
        for (int i=0; i< stockCodes.size(); ++i ) {
            rqps[i] = buildLinkedPacket( stockCodes.get( i ), 50 );
            rqps[i].setPacketName( "CDR-联动-"+stockCodes.get( i ) );
        }
        return new PacketRequest( rqps );
    }

    /**
     * Packet layout: the stock code string, a zero short, the entry count as a short, then the
     * bytes 0 and 1. The reply parser reads back a code string and two shorts before the entry
     * count.
     */
    private RequestPacket buildLinkedPacket(String stockCode, int reqNum) {
        RequestPacket rp = new RequestPacket( 3214 );
        rp.writeString( stockCode );
        rp.writeShort( 0 );
        rp.writeShort( reqNum );
        rp.writeByte( 0 );
        rp.writeByte( 0x1 );
        return rp;
    }

    /**
     * Marks the fragment visible and restarts the requests, so every resume sends a new one-shot
     * request.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.visible = true;
        startRequests();
    }

    /**
     * The one-shot and periodic requests both contain this single list packet, asking for up to 50
     * rows with field type 0x40.
     */
    private PacketRequest buildRequest() {
        RequestPacket[] packets = new RequestPacket[1];
        RequestPacket cdrPacket = buildPacket( 0x40, 0x81F8, 50 );
        packets[0] = cdrPacket;
        packets[0].setPacketName( "CDR-联动一级2955_64" );
        return new PacketRequest( packets );
    }

    /**
     * Field order: field type short, packet number int, two zero bytes, a zero short, then the row
     * count short. The reply parser reads back a field type short and an int, skips a short, and
     * then reads the row count.
     */
    private RequestPacket buildPacket(int fieldType, int packetNo, int reqNum) {
        RequestPacket rp = new RequestPacket( 0xBAE );
        rp.writeShort( fieldType );
        rp.writeInt( packetNo );
        rp.writeByte( 0 );
        rp.writeByte( 0 );
        rp.writeShort( 0 );
        rp.writeShort( reqNum );
        return rp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only list requests show a toast, and only while their error tip flag is still set. The flag
     * is then cleared, so repeated failures of the same request object stay silent. Linked
     * requests never show a toast here.
     */
    @Override
    public void netException(Request request, Exception e) {
        if ( request == autoRequest || request == onceRequest ) {
            if ( request.getShowErrorTip() == Boolean.TRUE ) {
                showShortToast( R.string.request_data_exception );
            }
            request.setShowErrorTip( false );
        }
    }

    /**
     * Requests start on start only when the host activity is a MarketCDRScreen. onResume also
     * calls startRequests, so a normal start followed by a resume sends the one-shot request
     * twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        isVisible();
        getUserVisibleHint();

        if ( getActivity() != null && getActivity() instanceof MarketCDRScreen ) {
            startRequests();
        }
    }

    /**
     * Both branches parse on the calling thread and hand results to the handler. Any parse
     * exception is caught and printed, so a bad frame is dropped and no partial list is posted.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        try{
            // A successful list reply clears the error tip flag. Because autoRequest is reused,
            // its later failures no longer show a toast.
            if ( request == autoRequest || request == onceRequest ) {
                request.setShowErrorTip(false);
                ResponsePacket rp = (ResponsePacket) response;
                if (rp == null) {
                    return;
                }
                ResponsePacket.ResponseFrame rf = rp.getResponseFrame();
                // Only frames whose type matches the type used in buildPacket are parsed. Anything
                // else is ignored.
                if (rf == null || rf.type != 0XBAE) {
                    return;
                }

                // Header order in the reply: field type, sort field, one skipped short, then the
                // row count. The field type and sort field are passed to each row decode.
                PacketReader packetReader = new PacketReader( rf.data );
                int fieldType = packetReader.readShort();
                int sortField = packetReader.readInt();
                packetReader.readShort();
                int listNum = packetReader.readShort();

                ArrayList<MarketStockVo> stocks = new ArrayList<>();
                // A reply whose field type differs from the 0x40 that was requested is dropped
                // without posting anything.
                if (fieldType != 0x40) {
                    packetReader.close();
                    return;
                }
                // One decoder object is reused for every row. Each decode overwrites its fields,
                // and the values are copied into a new MarketStockVo before the next row.
                Stock2955Vo uplist = new Stock2955Vo();
                for (int i = 0; i < listNum; ++i) {
                    MarketStockVo stock = new MarketStockVo();
                    uplist.decode( packetReader, fieldType, sortField );
                    stock.setStockCode( uplist.code );
                    stock.setStockName( uplist.name );
                    stock.setDecl( uplist.decLen);
                    stock.setZs( uplist.zshou );
                    // fall back to zshou when zx is 0
                    if ( uplist.zx == 0 && uplist.zshou != 0 ) {
                        stock.setZxData( uplist.zshou );
                    }else {
                        stock.setZxData( uplist.zx );
                    }
                    stock.setCje( uplist.cje );

                    // The change percent is formatted from zsu and the price text. A positive
                    // result gains a sign and a percent: for example "1.23" becomes "+1.23%",
                    // "-0.50" becomes "-0.50%", and "--" stays as it is.
                    String zf=DisplayUtil.formatChangePercent( uplist.zsu, DisplayUtil.formatPrice( uplist.zx, uplist.decLen) );
                    if ( !zf.trim().equals( "--" ) ) {
                        if (!zf.contains( "-" )) {
                            zf = "+" + zf;
                        }
                        zf = zf + "%";
                    }

                    stock.setType( uplist.type );
                    stock.ggss = uplist.ggsm;
                    stock.setFiveZf( zf );
                    stock.setLoanable( uplist.isLoanable );
                    // Adding 10000 to zsu and comparing with 10000 colors by the sign of zsu. For
                    // example, zsu 150 compares as 10150 against 10000, and zsu -80 compares as
                    // 9920 against 10000.
                    stock.setFiveColor( DisplayUtil.getCompareColor( uplist.zsu + 10000, 10000 ) );

                    // Net amount is drzjlr minus drzjlc, truncated to a long before formatting.
                    // For example, 300 − 100 = 200 gets a "+" prefix, and −200 keeps its own minus
                    // sign. The color uses the same difference's sign.
                    String je = Functions.formatAmount( (long) (uplist.drzjlr - uplist.drzjlc) );
                    if ( je.contains( "-" ) == false ) {
                        je = "+" + je;
                    }
                    stock.setJe( je );
                    stock.setJeColor( DisplayUtil.getSignColor((uplist.drzjlr - uplist.drzjlc)) );

                    // The turnover text gets a percent sign unless it is the "--" placeholder.
                    String hsl = DisplayUtil.formatPercent((uplist.hs));
                    if (hsl.trim().equals("--")) {
                        stock.setHsl(hsl);
                    }else{
                        hsl += "%";
                        stock.setHsl( hsl );
                    }
                    stock.setHslColor(0xFFF2EA52);

                    stocks.add( stock );
                }
                packetReader.close();
                postStockList( stocks );
            }
            else if ( request == linkRequest ) {
                request.setShowErrorTip( false );
                ResponsePacket rp = (ResponsePacket) response;
                if ( rp == null ) {
                    return;
                }
                ResponsePacket.ResponseFrame rf = rp.getResponseFrame();
                if ( rf == null || rf.type != 3214 ){
                    return;
                }
                // Reply layout: the stock code, two skipped shorts, the entry count, then that
                // many entries decoded in order.
                PacketReader packetReader = new PacketReader( rf.data );
                String stockCode = packetReader.readString();
                packetReader.readShort();
                packetReader.readShort();

                int size = packetReader.readShort();
                ArrayList<Stock3214Vo> stockList = new ArrayList<>();
                Stock3214Vo vo;
                for ( int i=0; i<size; ++i ) {
                    vo = new Stock3214Vo();
                    vo.decode( packetReader );
                    stockList.add( vo );
                }
                packetReader.close();
                // find the group whose stock code matches the linked response
                for ( int i=0; i<this.stockList.size(); ++i ) {
                    if ( !TextUtils.isEmpty( this.stockList.get( i ).stockCode ) &&
                            this.stockList.get( i ).stockCode.equals( stockCode ) ) {
                        postChildList( i, stockList );
                        return;
                    }
                }

            }
        }catch (Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Posts with what = -1, which the handler treats as a new group list.
     */
    private void postStockList( ArrayList<MarketStockVo> stocks ) {
        Message msg = handler.obtainMessage( -1, stocks );
        handler.sendMessage( msg );
    }

    /**
     * Posts with what = group index. Group indexes are never negative, so they cannot collide with
     * the -1 list message.
     */
    private void postChildList( int index, ArrayList<Stock3214Vo> childStocks ) {
        Message msg = handler.obtainMessage( index, childStocks );
        handler.sendMessage( msg );
    }

    /**
     * A timed-out list request only has its error tip cleared, so a later failure of that same
     * request object shows no toast. Nothing else is retried or shown here.
     */
    @Override
    public void handleTimeout(Request request) {
        if( request == autoRequest || request == onceRequest ) {
            request.setShowErrorTip(false);
        }
    }

    /**
     * Reads directly from the fragment's lists without copying, so changes made in the handler
     * appear after notifyDataSetChanged.
     */
    public class CdrLinkAdapter extends BaseExpandableListAdapter {
        public List<MarketStockVo> groups;
        public ArrayList<ArrayList<Stock3214Vo>> childGroups;
        private Context context;
        public CdrLinkAdapter( List<MarketStockVo> groups, ArrayList<ArrayList<Stock3214Vo>> childGroups, Context context ) {
            this.groups = groups;
            this.childGroups = childGroups;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            if (groups == null) {
                return 0;
            }
            return groups.size();
        }

        /**
         * Returns null only for an empty list. Otherwise groupPosition must be within range.
         */
        @Override
        public Object getGroup(int groupPosition) {
            if ( groups.size() == 0 ) {
                return  null;
            }
            return groups.get( groupPosition );
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if ( convertView == null ) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cdr_link_list_group_item, null);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.stock_name);
                holder.zxView = (TextView) convertView.findViewById(R.id.stock_zx);
                holder.zfView = (TextView) convertView.findViewById(R.id.stock_zf);
                holder.ivView = (ImageView) convertView.findViewById( R.id.stock_iv );
                holder.ivLayout = (LinearLayout) convertView.findViewById( R.id.ll_stock_iv );
                convertView.setTag( holder );
            }
            else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.stockNameView.setText( groups.get( groupPosition ).getStockName() );
            holder.zxView.setText( groups.get( groupPosition ).getZx() );
            holder.zfView.setText( groups.get( groupPosition ).getZf() );
            holder.zxView.setTextColor( groups.get( groupPosition ).getColor() );
            holder.zfView.setTextColor( groups.get( groupPosition ).getColor() );
            groups.get( groupPosition ).checkIsSelfStock();
            if ( groups.get( groupPosition ).isSelfStock() ) {
                holder.stockNameView.setTextColor( 0xFFF58500 );
            }
            else {
                holder.stockNameView.setTextColor( 0xFF222222 );
            }
            // The arrow area stores its group position in its tag, which the shared click listener
            // reads back to toggle that group.
            holder.ivLayout.setTag( groupPosition );
            holder.ivLayout.setOnClickListener( groupClickListener );
            if ( isExpanded ) {
                holder.ivView.setImageResource( R.drawable.hotvideo_up_white );
            }
            else {
                holder.ivView.setImageResource( R.drawable.hotvideo_down_white );
            }
            return convertView;
        }

        /**
         * One listener serves all group rows. It toggles expansion of the group whose index is in
         * the tag, separate from the row click that opens the chart.
         */
        View.OnClickListener groupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupIndex = (Integer) v.getTag();
                if ( listView.isGroupExpanded( groupIndex ) ) {
                    listView.collapseGroup( groupIndex );
                }
                else {
                    listView.expandGroup( groupIndex );
                }
            }
        };

        /**
         * Zero children are reported both before any slots exist and while a group's linked reply
         * is pending, since a slot is null until then.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (  childGroups.size() == 0 ||  childGroups.get( groupPosition ) ==null ) {
                return 0;
            }
            return  childGroups.get( groupPosition ).size();
        }

        @Override
        public Object getChild( int groupPosition, int childPosition ) {
            if ( childGroups.size() == 0 || childGroups.get( groupPosition ) == null ) {
                return null;
            }
            return  childGroups.get( groupPosition ).get( childPosition );
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if ( convertView == null ) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cdr_link_list_child_item, null);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.stock_name);
                holder.zxView = (TextView) convertView.findViewById(R.id.stock_zx);
                holder.zfView = (TextView) convertView.findViewById(R.id.stock_zf);
                holder.linkValueView = (TextView) convertView.findViewById( R.id.stock_link_value );

                convertView.setTag( holder );
            }
            else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // vo is null while the group's slot is empty. The recycled view then keeps the texts
            // it had before.
            Stock3214Vo vo = (Stock3214Vo) getChild( groupPosition, childPosition );
            if ( vo != null ) {
                holder.stockNameView.setText( vo.getName() );
                holder.zxView.setText( vo.getZx());
                holder.zfView.setText( vo.getZdf()+"%" );
                holder.linkValueView.setText( ""+vo.getLdxs() );
                holder.zxView.setTextColor( vo.getColor() );
                holder.zfView.setTextColor( vo.getColor() );
                vo.checkIsSelfStock();
                if ( vo.isSelfStock() ) {
                    holder.stockNameView.setTextColor( 0xFFF58500 );
                }
                else {
                    holder.stockNameView.setTextColor( 0xFF222222 );
                }
            }

            return convertView;
        }


        @Override
        public  boolean isChildSelectable(int groupPosition, int childPosition) {
            return  true;
        }

        /**
         * IDs are just positions, as returned by getGroupId and getChildId.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Holders cache the row's views in the view tag, so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            private TextView stockNameView;
            private TextView zxView;
            private TextView zfView;
            private ImageView ivView;
            private LinearLayout ivLayout;
        }

        class ChildViewHolder {
            private TextView stockNameView;
            private TextView zxView;
            private TextView zfView;
            private TextView linkValueView;
        }
    }
}
