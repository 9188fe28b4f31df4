/*
 * Shows a list of news items for one stock, fetched over HTTP or read from a local cache when the
 * network is down. initView reads the stock code and URL suffix from the fragment arguments, binds
 * the ListView to the inner NewsAdapter, and then calls loadFromCache or loadNews. loadNews builds
 * the feed URL and sends an HttpRequest, which it keeps in the request field. handleResponse
 * accepts only that request and passes the body to onNewsLoaded, which decodes it into newsVo,
 * swaps in the item list and writes the result back to the cache under the stock code. The adapter
 * reads the fragment's newsItems field directly, so each list replacement is followed by
 * setLimited, which calls notifyDataSetChanged.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.stock.StockNewItem;
import com.android.dazhihui.ui.model.stock.StockNewsVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;
import com.torvetor.news.NewsDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MinuteNewsFragment extends BaseFragment {
    private View mRootView;
    /**
     * Decoded feed for the current stock. Null means nothing is loaded, which initView uses to
     * decide whether to fetch; loadNews resets it to null before each request.
     */
    private StockNewsVo newsVo;
    /**
     * Rows read by NewsAdapter and the click handler. They are set from newsVo only after a cache
     * hit or a decode with error 0, so a failed decode keeps the previous rows.
     */
    private ArrayList<StockNewItem> newsItems;
    private Context context;
    private ListView newsList;
    private NewsAdapter adapter;
    private ViewPager viewPager;
    private String stockCode;
    private int market;
    private HttpRequest request;
    /**
     * Used as the last URL segment in loadNews when the arguments carry no url_suffix entry.
     */
    private String defaultUrlSuffix = "list/1.json";
    private String urlSuffix = "";
    /**
     * ViewPager page index of this fragment. -1 is not a valid page index, so the height sync in
     * computeListHeight and setUserVisibleHint does not apply until it is set.
     */
    private int viewPagerPosition = -1;
    /**
     * Height-fixed layout params built by computeListHeight and reapplied to the ViewPager when
     * the fragment becomes visible.
     */
    private LinearLayout.LayoutParams listLayoutParams;
    private boolean dataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        // Inflated without a parent, so the root element's layout_ attributes are not applied.
        // initView needs mRootView to be set before it runs.
        this.mRootView = inflater.inflate(R.layout.minute_new_layout, null);
        initView();
        return this.mRootView;
    }

    public void initView() {
        // A StockVo argument takes priority over the plain code string. Without arguments,
        // stockCode stays null and loadNews sends nothing.
        if (this.args != null) {
            StockVo stockVo = (StockVo) this.args.getParcelable("stock_vo");
            if (stockVo != null) {
                this.stockCode = stockVo.getCode();
            } else {
                this.stockCode = this.args.getString("code");
            }
            // The default is returned when the key is missing or maps to null.
            this.urlSuffix = this.args.getString("url_suffix", this.defaultUrlSuffix);
        }
        this.newsList = (ListView) this.mRootView.findViewById(R.id.minutelist);
        this.adapter = new NewsAdapter();
        this.newsList.setAdapter(this.adapter);
        // Starts with no row cap; loadFromCache switches to the ten-row cap when it shows cached
        // rows.
        this.adapter.setLimited(false);
        this.newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before any data arrives, or past the end of newsItems, are ignored.
                if (MinuteNewsFragment.this.newsItems == null || position > MinuteNewsFragment.this.newsItems.size() - 1) {
                    return;
                }
                String url = ((StockNewItem) MinuteNewsFragment.this.newsItems.get(position)).getUrl();
                String type = String.valueOf(((StockNewItem) MinuteNewsFragment.this.newsItems.get(position)).getType());
                // A URL containing "wap" keeps the text from the first "wap" onward under the
                // mobile news host; any other URL is used unchanged.
                String mobileUrl = url.indexOf("wap") < 0 ? url : "https://mnews.news.example/" + url.substring(url.indexOf("wap"), url.length());
                String title = "";
                // Types 1 to 5 keep the original URL and take a section title from string
                // resources. Any other type switches to the mobile URL and passes an empty title.
                if (type.equals("1")) {
                    title = MinuteNewsFragment.this.getResources().getString(R.string.news_xxdl);
                } else if (type.equals("2")) {
                    title = MinuteNewsFragment.this.getResources().getString(R.string.news_yjbg);
                } else if (type.equals("3")) {
                    title = MinuteNewsFragment.this.getResources().getString(R.string.news_gsxw);
                } else if (type.equals("4")) {
                    title = MinuteNewsFragment.this.getResources().getString(R.string.news_gsgg);
                } else if (type.equals("5")) {
                    title = MinuteNewsFragment.this.getResources().getString(R.string.news_zxyq);
                } else {
                    url = mobileUrl;
                }
                NewsDetailActivity.start(MinuteNewsFragment.this.getActivity(), url, ((StockNewItem) MinuteNewsFragment.this.newsItems.get(position)).getId(), ((StockNewItem) MinuteNewsFragment.this.newsItems.get(position)).getTitle(), title, "", "", MinuteNewsFragment.this.stockCode);
            }
        });
        // Offline, the cached feed is shown. Online, a fetch happens only while newsVo is null, so
        // recreating the view after data has loaded does not refetch.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            loadFromCache();
        } else if (this.newsVo == null) {
            loadNews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-reads the stock code from the arguments, so it works even when setUserVisibleHint calls
     * it before initView has set stockCode.
     */
    public void loadNews() {
        this.newsVo = null;
        if (this.args != null) {
            StockVo stockVo = (StockVo) this.args.getParcelable("stock_vo");
            if (stockVo != null) {
                this.stockCode = stockVo.getCode();
            } else {
                this.stockCode = this.args.getString("code");
            }
        }
        if (!TextUtils.isEmpty(this.stockCode)) {
            this.market = Functions.getMarketType(this.stockCode);
            // Continues only for market 0, or for market 1 when the code is not special; any other
            // market returns without sending a request.
            if ((Functions.isSpecialCode(this.stockCode) || this.market != 1) && this.market != 0) {
                return;
            }
            // The path is the first two characters, the last two characters, everything after the
            // first two, then the suffix. For example, AB123456 with the default suffix gives
            // AB/56/123456/list/1.json. The code needs at least two characters for the substring
            // calls.
            String str = "https://mnews.news.example/wap/data/ipad/stock/" + this.stockCode.substring(0, 2) + "/" + this.stockCode.substring(this.stockCode.length() - 2) + "/" + this.stockCode.substring(2) + "/" + this.urlSuffix;
            sendNewsRequest(str);
        }
    }

    private void loadFromCache() {
        // The anonymous TypeToken subclass carries the generic type StockNewsVo to the cache so it
        // knows which type to rebuild.
        com.google.gson.reflect.TypeToken typeToken = new com.google.gson.reflect.TypeToken<StockNewsVo>() {
        };
        // Same key and store that onNewsLoaded writes to.
        this.newsVo = DzhApplication.getInstance().getCache().getObject(this.stockCode, "dzhcahe", typeToken);
        if (this.newsVo != null) {
            this.newsItems = this.newsVo.getNews();
        }
        // Cached rows are shown with the ten-row cap. With no rows or no adapter, the cap is left
        // as it was.
        if (this.newsItems == null || this.newsItems.size() <= 0 || this.adapter == null) {
            NetworkManager.getInstance().isNetworkAvailable();
        } else {
            this.adapter.setLimited(true);
        }
        this.dataLoaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
    }

    private void sendNewsRequest(String url) {
        // Each call replaces the field with a new request object; handleResponse compares against
        // it to drop responses to older requests.
        this.request = new HttpRequest();
        this.request.setUrl(url);
        this.request.setResponseListener(this);
        sendRequest(this.request);
    }

    /**
     * curPage receives the request URL from handleResponse, so setCurPage stores that URL.
     */
    private void onNewsLoaded(String curPage, String content) {
        if (this.newsVo == null) {
            this.newsVo = new StockNewsVo();
        }
        this.newsVo.setCurPage(curPage);
        // With no adapter the decode is skipped, leaving newsVo holding only curPage.
        if (this.adapter == null) {
            return;
        }
        if (content != null) {
            this.newsVo.decode(content);
            // Only error code 0 replaces the shown rows and the cache entry. With other codes the
            // old rows remain, but the adapter is still refreshed below.
            if (this.newsVo.getError() == 0) {
                this.newsItems = this.newsVo.getNews();
                DzhApplication.getInstance().getCache().putObject(this.stockCode, "dzhcahe", this.newsVo);
            }
            // Clears the ten-row cap and, through notifyDataSetChanged, redraws with the new
            // newsItems.
            this.adapter.setLimited(false);
            // This call also stores height-fixed layout params and applies them on the matching
            // pager page, not just the logged value.
            Functions.log("BigStock", "listview height:" + computeListHeight());
            if (this.newsItems == null || this.newsItems.size() == 0 || this.newsVo.getLastPage() == null || !this.newsVo.getLastPage().equals(this.newsVo.getCurPage())) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Each time the page becomes visible it refetches, even if data is already loaded. It then
        // reapplies the measured height if this fragment is the pager's current page.
        if (visible) {
            loadNews();
            if (this.listLayoutParams != null && this.viewPager != null && this.viewPager.getCurrentItem() == this.viewPagerPosition) {
                this.viewPager.setLayoutParams(this.listLayoutParams);
            }
        }
    }

    /**
     * Sums each row's measured height plus one divider per row. For 3 rows of 100 px and a 2 px
     * divider, the result is 306.
     */
    public int computeListHeight() {
        int count = this.adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Passing null makes getView inflate a fresh row, so measuring does not touch rows on
            // screen. A spec of 0 is UNSPECIFIED, which gives each row its natural height.
            View listItem = this.adapter.getView(i, null, this.newsList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + this.newsList.getDividerHeight();
        }
        // The fixed height then replaces the wrap value.
        this.listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.listLayoutParams.height = totalHeight;
        if (this.viewPager != null && this.viewPager.getCurrentItem() == this.viewPagerPosition) {
            // On the current page, the pager's own params object is reused with the new height.
            // The cast needs those params to be LinearLayout params.
            this.listLayoutParams = (LinearLayout.LayoutParams) this.viewPager.getLayoutParams();
            this.listLayoutParams.height = totalHeight;
            this.viewPager.setLayoutParams(this.listLayoutParams);
        }
        return totalHeight;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Other response types and null requests are ignored. The body is decoded with the
        // platform default charset.
        if (response instanceof BinaryResponse) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (request == null) {
                return;
            }
            if (request == this.request) {
                byte[] buffer = binaryResponse.getData();
                String strContent = new String(buffer);
                onNewsLoaded(this.request.getUrl(), strContent);
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
    }

    @Override
    public void netException(Request request, Exception exc) {
    }

    private class NewsAdapter extends BaseAdapter {
        private StockNewItem mItem;
        private String goldSpanTagStart;
        private String spanEndTag;
        private String whiteSpanTagStart;
        private String titleHtml;
        private boolean mIsLimited;
        private String time;
        private String today;

        public NewsAdapter() {
            // HTML fragments for Html.fromHtml; the white tag opens each title and time.
            this.goldSpanTagStart = "<font color=\"#DAA520\">";
            this.spanEndTag = "</font>";
            this.whiteSpanTagStart = "<font color=\"white\">";
            // The date is fixed when the adapter is built, so rows are compared against that day
            // until a new adapter is created.
            this.today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }

        /** When limited, at most 10 items are shown. */
        public void setLimited(boolean limited) {
            this.mIsLimited = limited;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (MinuteNewsFragment.this.newsItems == null) {
                return 0;
            }
            // getCount is the only place the cap applies; getView and the click handler still
            // index the full list.
            if (this.mIsLimited) {
                return Math.min(10, MinuteNewsFragment.this.newsItems.size());
            }
            return MinuteNewsFragment.this.newsItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (MinuteNewsFragment.this.newsItems == null) {
                return null;
            }
            // There is no bounds check, so the position must be below the list size.
            return MinuteNewsFragment.this.newsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                NewsViewHolder holder = new NewsViewHolder();
                contentView = LayoutInflater.from(MinuteNewsFragment.this.context).inflate(R.layout.ui_stock_newitem, null);
                holder.titleView = (TextView) contentView.findViewById(R.id.stocknew_title);
                holder.timeView = (TextView) contentView.findViewById(R.id.stocknew_time);
                contentView.setTag(holder);
            }
            NewsViewHolder holder2 = (NewsViewHolder) contentView.getTag();
            // Reads straight from the fragment's list. getCount returns 0 while the list is null,
            // so no rows are requested then.
            this.mItem = (StockNewItem) MinuteNewsFragment.this.newsItems.get(position);
            if (this.mItem != null) {
                // Only the opening white tag is prepended to the title.
                this.titleHtml = this.whiteSpanTagStart + this.mItem.getTitle();
                holder2.titleView.setText(Html.fromHtml(this.titleHtml));
                // otime is cut at fixed character positions, which assumes a yyyy-MM-dd HH:mm
                // layout. Characters 5–10 are month-day, 11–16 are hour:minute, and 5–16 are both.
                this.time = this.mItem.getOtime();
                // Type 2 shows the source and month-day. Type 4 puts an empty gold span before a
                // white span holding the time. For type 4 and all other types, items from today
                // show hour:minute and older items show month-day hour:minute.
                if (this.mItem.getType() == 2) {
                    holder2.timeView.setText(this.mItem.getSource() + "   " + this.time.subSequence(5, 10));
                } else if (this.mItem.getType() == 4) {
                    if (this.time.startsWith(this.today)) {
                        String source = this.goldSpanTagStart + this.spanEndTag + this.whiteSpanTagStart + "    " + this.time.subSequence(11, 16) + this.spanEndTag;
                        holder2.timeView.setText(Html.fromHtml(source));
                    } else {
                        String source2 = this.goldSpanTagStart + this.spanEndTag + this.whiteSpanTagStart + "    " + this.time.subSequence(5, 16) + this.spanEndTag;
                        holder2.timeView.setText(Html.fromHtml(source2));
                    }
                } else if (this.time.startsWith(this.today)) {
                    holder2.timeView.setText(this.time.subSequence(11, 16));
                } else {
                    holder2.timeView.setText(this.time.subSequence(5, 16));
                }
            } else {
                holder2.titleView.setText("");
                holder2.timeView.setText("");
            }
            return contentView;
        }

        class NewsViewHolder {
            TextView titleView;
            TextView timeView;

            NewsViewHolder() {
            }
        }
    }
}
