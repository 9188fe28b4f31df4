/*
 * Shows a searchable list of expandable rows loaded by one trade query. onCreateView inflates the
 * layout and finds its views, sends the query if a user is logged in, then attaches the listeners.
 * handleResponse turns each accepted response row into a TenderItem and hands the list to one
 * TenderAdapter, which keeps the header labels. The adapter draws the first two values of a row as
 * a title and a value, and each later value as a labelled line; lines after the fifth sit in a
 * section that an arrow opens and closes. Typing in the search box runs TenderFilter over each
 * item's remark, and the filter replaces the list the adapter shows.
 */
package trade.tenderoffer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.net.StateUpdater;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.util.FeatureConfig;

import java.util.ArrayList;
import java.util.List;

/*
 * 要约收购信息查询
 */
public class TenderOfferInfoFragment extends BaseTradeFragment {
    /**
     * Stays null until the first response with rows arrives, so the search listener checks for
     * null before filtering.
     */
    public TenderAdapter adapter;
    public ImageView clearImage;
    public ListView listView;
    public EditText searchEdit;
    public RelativeLayout searchLayout;
    /**
     * The last query sent. handleResponse compares against it so that responses to other requests
     * are ignored.
     */
    public TradeRequest request;
    public View rootView;

    public TenderOfferInfoFragment() {
        request = null;
    }

    /**
     * Cached child views of one list row, stored as the row view's tag so that a recycled row
     * skips the findViewById calls.
     */
    public static class ViewHolder {
        public ImageView arrowView;
        public LinearLayout hideLayout;
        public TextView[] nameViews;
        public LinearLayout showLayout;
        public TextView[] sourceViews;
        public TextView titleView;
        public TextView valueView;
    }

    /**
     * The views must be found before the query is sent and before the listeners are attached,
     * because both handleResponse and setListeners use those fields.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_tender_offer_info_layout, container, false);
        initViews();
        requestTenderData();
        setListeners();
        return rootView;
    }

    public final void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        clearImage = (ImageView) rootView.findViewById(R.id.img_clear);
    }

    /**
     * Hides the keyboard when the list starts scrolling, filters the adapter on each edit, and
     * keeps the clear icon in step with the text.
     */
    public final void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            public void onScrollStateChanged(AbsListView view, int state) {
                switch (state) {
                    // States 1 and 2 are the touch-scroll and fling states of AbsListView. Either
                    // one hides the soft keyboard; the flag 2 is HIDE_NOT_ALWAYS.
                    case 1:
                        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                            ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    case 2:
                        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                            ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Before the first response there is no adapter, so text typed then only toggles the
            // clear icon. Later edits filter whatever list the adapter holds.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                if (s.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
        // Setting empty text fires onTextChanged, which resets the filter to the full list and
        // hides this icon.
        clearImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
    }

    /**
     * Binds TenderItems to row views and filters them by remark. headers[0] and headers[1] are not
     * shown as labels; each later header labels the value at the same index.
     */
    public class TenderAdapter extends BaseAdapter implements Filterable {
        public final String[] headers;
        public TenderFilter filter;
        /**
         * A snapshot of items, taken on the first filter pass and used as the source for every
         * later pass.
         */
        public List<TenderItem> filteredItems = null;
        public ViewHolder holder;
        public LayoutInflater inflater;
        public TenderItem item;
        /**
         * The list currently shown. publishResults replaces it with the filter output.
         */
        public List<TenderItem> items = new ArrayList();
        /**
         * Guards the copies of filteredItems made on the filter's worker thread.
         */
        public final Object lock = new Object();
        public ToggleClickListener clickListener;

        public long getItemId(int position) {
            return (long) position;
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public int getCount() {
            return this.items.size();
        }

        public TenderAdapter(String[] headers) {
            this.headers = headers;
            this.inflater = LayoutInflater.from(getActivity());
        }

        /**
         * A new row view gets headers.length - 2 detail lines. For 9 headers that makes 7 lines:
         * indices 0 to 4 go in the always-shown layout, 5 and 6 go in the hidden one. With 7 or
         * fewer headers every line fits in the shown part, so the arrow is hidden.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.trade_tender_offer_info_item_layout, null);
                this.holder = new ViewHolder();
                this.holder.titleView = (TextView) convertView.findViewById(R.id.tv_1);
                this.holder.valueView = (TextView) convertView.findViewById(R.id.tv_2);
                this.holder.arrowView = (ImageView) convertView.findViewById(R.id.iv);
                this.clickListener = new ToggleClickListener();
                this.holder.arrowView.setOnClickListener(this.clickListener);
                // The row's listener is tagged under the arrow's view id so that a recycled row
                // can fetch it again and repoint it.
                convertView.setTag(this.holder.arrowView.getId(), this.clickListener);
                this.holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
                this.holder.hideLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
                View[] layoutViews = new View[(this.headers.length - 2)];
                this.holder.nameViews = new TextView[(this.headers.length - 2)];
                this.holder.sourceViews = new TextView[(this.headers.length - 2)];
                for (int i = 0; i < layoutViews.length; i++) {
                    layoutViews[i] = this.inflater.inflate(R.layout.trade_tender_offer_info_text_layout, null);
                    this.holder.nameViews[i] = (TextView) layoutViews[i].findViewById(R.id.tv_name);
                    this.holder.sourceViews[i] = (TextView) layoutViews[i].findViewById(R.id.tv_source);
                    if (i <= 4) {
                        this.holder.showLayout.addView(layoutViews[i]);
                    } else {
                        this.holder.hideLayout.addView(layoutViews[i]);
                    }
                }
                if (this.headers.length <= 7) {
                    this.holder.arrowView.setVisibility(View.GONE);
                } else {
                    this.holder.arrowView.setVisibility(View.VISIBLE);
                }
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
                this.clickListener = (ToggleClickListener) convertView.getTag(this.holder.arrowView.getId());
            }
            // Each row's expanded flag is restored on every bind, so a recycled view does not show
            // the open or closed state of another item.
            this.item = this.items.get(position);
            if (this.item.expanded) {
                this.holder.arrowView.setImageResource(R.drawable.list_arrow_up_selector);
                this.holder.hideLayout.setVisibility(View.VISIBLE);
            } else {
                this.holder.arrowView.setImageResource(R.drawable.list_arrow_down_selector);
                this.holder.hideLayout.setVisibility(View.GONE);
            }
            // values must have at least as many entries as headers, since the loop below reads
            // values[i2 + 2] for each header past the second.
            this.holder.titleView.setText(this.item.values[0]);
            this.holder.valueView.setText(this.item.values[1]);
            for (int i2 = 0; i2 < this.headers.length - 2; i2++) {
                this.holder.nameViews[i2].setText(this.headers[i2 + 2]);
                this.holder.sourceViews[i2].setText(this.item.values[i2 + 2]);
            }
            // The shared listener is repointed to this position and holder, so a click on the
            // arrow toggles the item now bound to the row.
            this.clickListener.position = position;
            this.clickListener.holder = this.holder;
            return convertView;
        }

        /**
         * Replaces the shown list without touching filteredItems. After the first filter pass,
         * filtering still works from the snapshot taken at that time.
         */
        public void updateItems(List<TenderItem> it) {
            this.items = it;
            notifyDataSetChanged();
        }

        /**
         * Created once and then reused for every filter call.
         */
        public Filter getFilter() {
            if (this.filter == null) {
                this.filter = new TenderFilter();
            }
            return this.filter;
        }

        public class ToggleClickListener implements View.OnClickListener {
            public ViewHolder holder;
            public int position;

            public ToggleClickListener() {
            }

            /**
             * Flips the item's expanded flag and updates only this row's hidden section and arrow
             * image, without notifying the adapter.
             */
            public void onClick(View v) {
                if (((TenderItem) TenderAdapter.this.items.get(this.position)).expanded) {
                    this.holder.hideLayout.setVisibility(View.GONE);
                    this.holder.arrowView.setImageResource(R.drawable.list_arrow_down_selector);
                    ((TenderItem) TenderAdapter.this.items.get(this.position)).expanded = false;
                    return;
                }
                this.holder.hideLayout.setVisibility(View.VISIBLE);
                this.holder.arrowView.setImageResource(R.drawable.list_arrow_up_selector);
                ((TenderItem) TenderAdapter.this.items.get(this.position)).expanded = true;
            }
        }

        public class TenderFilter extends Filter {
            public TenderFilter() {
            }

            /**
             * Runs off the UI thread. An empty or null prefix returns a copy of the full snapshot.
             * Otherwise it returns the items whose lower-cased remark contains the lower-cased
             * prefix, or has a space-separated word starting with it. For example, the prefix "De"
             * matches the remark "abc def".
             */
            public Filter.FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The first pass captures the current items as the unfiltered source.
                if (TenderAdapter.this.filteredItems == null) {
                    synchronized (TenderAdapter.this.lock) {
                        TenderAdapter.this.filteredItems = new ArrayList(TenderAdapter.this.items);
                    }
                }
                if (prefix == null || prefix.length() == 0) {
                    synchronized (TenderAdapter.this.lock) {
                        ArrayList<TenderItem> temp = new ArrayList<>(TenderAdapter.this.filteredItems);
                        results.values = temp;
                        results.count = temp.size();
                    }
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<TenderItem> values;
                    synchronized (TenderAdapter.this.lock) {
                        values = new ArrayList<>(TenderAdapter.this.filteredItems);
                    }
                    int count = values.size();
                    ArrayList<TenderItem> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        TenderItem tenderItem = values.get(i);
                        String valueText = tenderItem.remark.toLowerCase();
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {
                            newValues.add(tenderItem);
                        } else {
                            for (String str : valueText.split(" ")) {
                                if (str.startsWith(prefixString)) {
                                    newValues.add(tenderItem);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            /**
             * Runs on the UI thread. An empty result invalidates the list view instead of only
             * notifying it of a change.
             */
            public void publishResults(CharSequence constraint, Filter.FilterResults results) {
                TenderAdapter.this.items = (List) results.values;
                if (results.count > 0) {
                    TenderAdapter.this.notifyDataSetChanged();
                } else {
                    TenderAdapter.this.notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Does nothing when no user is logged in, so the list and the search bar stay as inflated.
     */
    public final void requestTenderData() {
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        // Builds a query packet with the code "12338" and the field "1036" set to empty. The
        // response fills that same field into each item's remark.
        TradePacket packet =  TradeHelper.createPacket("12338").setField("1036", "");
        RequestPacket[] packets = {new  RequestPacket(packet.getData())};
        request = new TradeRequest(packets);  //是网络请求的数据对象
        request.setTradePacket(packet);
        // The fragment is registered as listener before sending, so the response reaches
        // handleResponse below.
        registRequestListener(request);
        sendRequest(request, true);     //发送请求
    }

    /**
     * The request parameter hides the field of the same name, so this.request refers to the stored
     * query.
     */
    public void handleResponse(NetRequest2 request, NetResponse response) {
        String[][] splitKeyPairs;
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Assumes every non-null response is a PacketResponse.
        RequestPacket responsePacket = ((PacketResponse) response).getPacket();  //response 的响应数据
        boolean success = RequestPacket.checkResponse(responsePacket, getActivity());
        TradePacket packet = TradePacket.parse(responsePacket.getData());

        // Acts only when the packet check passes and the response answers this fragment's current
        // query. A failed packet shows its message; a packet with no rows shows a fixed notice.
        if (success && request == this.request) {
            if (!packet.isSuccess()) {
                showShortToast(packet.getMessage());
            } else if (packet.getRowCount() > 0) {
                // 在这里得到二维数组数据
                this.searchLayout.setVisibility(View.VISIBLE);
                // splitKeyPairs returns two parallel arrays. The first holds the column labels
                // that become the adapter headers; the second holds the packet field keys that are
                // read for each row.
                String[] title = (splitKeyPairs = StateUpdater.splitKeyPairs("12339"))[0];
                String[] tender_item = splitKeyPairs[1];
                if (!(title == null || tender_item == null)) {
                    List<TenderItem> items = new ArrayList<>();
                    for (int i = 0; i < packet.getRowCount(); i++) {
                        String ph = Functions.safeString(packet.getString(i, "1021"));
                        // Rows are kept or dropped by their "1021" value. Type 3 drops the rows
                        // that TenderRule.isExcludedForTypeThree marks, type 2 drops those marked
                        // by isExcludedForTypeTwo, and any other type keeps every row.
                        if (FeatureConfig.getTenderOfferType() != 3 || !TenderRule.isExcludedForTypeThree(ph)) {
                            if (FeatureConfig.getTenderOfferType() != 2 || !TenderRule.isExcludedForTypeTwo(ph)) {
                                String[] para = new String[tender_item.length];
                                // Each cell is read by its key, null-safed, then formatted through
                                // TradeHelper by that same key, so para[j] lines up with title[j].
                                for (int j = 0; j < tender_item.length; j++) {
                                    para[j] = Functions.safeString(packet.getString(i, tender_item[j]));
                                    para[j] = TradeHelper.formatValue(tender_item[j], para[j]);
                                }
                                String remark = Functions.safeString(packet.getString(i, "1036"));
                                TenderItem item = new TenderItem(para);
                                item.remark = remark;
                                items.add(item);
                            }
                        }
                    }
                    // The adapter is created once, with the headers from the first response. Later
                    // responses only replace its items. A view made again gets the same adapter.
                    if (adapter == null) {
                        adapter = new TenderAdapter(title);
                    }
                    // The adapter is set again on each response, since a recreated view's ListView
                    // starts with no adapter.
                    listView.setAdapter(adapter);
                    adapter.updateItems(items);
                    return;
                }
                return;
            } else {
                showShortToast("\u62b1\u6b49\uff0c\u672a\u67e5\u8be2\u5230\u8981\u7ea6\u6536\u8d2d\u4fe1\u606f\u3002");
            }
        }
    }

    /**
     * Shows a fixed notice after the base class has handled the timeout.
     */
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        showShortToast("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002");
    }

    /**
     * Shows a fixed notice after the base class has handled the failure.
     */
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
        showShortToast("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002");
    }

    /**
     * One list row. values holds the formatted cells in header order, remark is the text the
     * filter searches, and expanded records whether the hidden section is open.
     */
    public class TenderItem {
        /**
         * Starts false, so each row first shows only its first five detail lines.
         */
        public boolean expanded;
        public String remark;
        public String[] values;

        public TenderItem(String[] values2) {
            this.values = values2;
            this.expanded = false;
        }
    }
}
