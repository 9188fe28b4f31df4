/*
 * Shows a paged, pull-to-refresh list of news items, taken either from a general financial news
 * search or, when a futures code comes in the arguments, from a futures news service. requestPage
 * picks the source from code and sends the request. The response, timeout and error callbacks act
 * only when their request is the one held in request, and then clear it. A successful page is
 * parsed by the matching parser and appended to the list shared with the adapter, or replaces it
 * after a refresh, and page advances. Header pulls call refresh; footer pulls and scrolling near
 * the end call loadMoreData.
 */
package news.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.URLNetConfigManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.ui.base.BaseFragment;
import app.stock.detail.news.adapter.NewsListAdapter;
import app.util.StockNavigator;
import news.model.NewsItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment implements ResponseListener {
    public View rootView;
    public LoadAndRefreshView refreshLayout;
    public ListView listView;
    public PageLoadTip loadTip;
    public NewsListAdapter adapter;
    /**
     * The request in flight. Callbacks for any other request are ignored, and this is set to null
     * once its outcome is handled.
     */
    public NetRequest request;
    /**
     * Next page to fetch, starting at 1. handleResponse increments it only when a response brings
     * items, and refresh resets it to 1.
     */
    public int page = 1;
    /**
     * Set by refresh so that the next successful response replaces the list instead of extending
     * it.
     */
    public boolean refreshing;
    /**
     * True only while a scroll-triggered load is being sent, so requestPage tags that request as a
     * load-more.
     */
    public boolean loadingMore;
    /**
     * The same list instance is handed to the adapter in initViews, so changing it and then
     * calling notifyDataSetChanged updates the view.
     */
    public final List<NewsItem> items = new ArrayList<NewsItem>();

    public String code; //期货Code，为空获取金融咨询

    public NewsListFragment() {
    }

    /**
     * Stores the stock's code under "code" only when Functions.isEmpty reports the StockVo as
     * non-empty. Without it, onCreate leaves code null and the fragment uses the search source.
     */
    public static NewsListFragment newInstance(StockVo stockVo) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        if (!Functions.isEmpty(stockVo)) {
            //期货代码
            args.putString("code", stockVo.getCode());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both request builders replace request before returning, so the Boolean tag lands on the new
     * request. A call made while another request is in flight causes the older request's callbacks
     * to be ignored.
     */
    public void requestPage(int page) {
        if (TextUtils.isEmpty(code)) {
            requestSearch(page);
        } else {
            requestFutures(page);
        }
        request.setTag(loadingMore);
    }

    /**
     * Clicking the error tip runs refresh, which restarts from page 1.
     */
    public final void showMessage(String text) {
        loadTip.showError(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Only BLACK and WHITE change anything. Each passes the theme to the adapter and sets a
        // 1-pixel divider in that theme's color.
        if (lookFace != null && getActivity() != null) {
            switch (lookFace) {
                case BLACK:
                    if (adapter != null) {
                        adapter.setLookFace(lookFace);
                    }
                    if (listView != null) {
                        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.zixun_stock_black_divider)));
                        listView.setDividerHeight(1);
                    }
                    break;
                case WHITE:
                    if (adapter != null) {
                        adapter.setLookFace(lookFace);
                    }
                    if (listView != null) {
                        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.zixun_kx_divider)));
                        listView.setDividerHeight(1);
                    }
                    break;
            }
        }
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    @Override
    public void handleResponse(NetRequest2 response, NetResponse responsex) {
        super.handleResponse(response, responsex);
        // This runs before page is incremented, so a page-1 response ends the header refresh and
        // any later page ends the footer load.
        finishLoading();
        if (response == this.request) {
            loadTip.hide();
            try {
                List<NewsItem> items = parseResponse(responsex);
                // A null result from the search parser and an empty list both leave page
                // unchanged. The no-data tip appears only if nothing is shown yet.
                if ((items != null) && items.size() > 0) {
                    page++;
                    if (refreshing) {
                        this.items.clear();
                    }
                    this.items.addAll(items);
                    adapter.notifyDataSetChanged();
                } else if (adapter.getCount() == 0) {
                    showMessage("暂无数据");
                }
                Object object = response.getTag();
                // A request without a Boolean tag counts as not load-more. Only scroll-triggered
                // loads carry true, so they never show the end-of-list toast.
                boolean notLoadingMore = true;
                if (object instanceof Boolean) {
                    notLoadingMore = !(Boolean) object;
                }
                // page != 1 holds after any successful load, because page was just incremented.
                // Example: a refresh in search mode returns 15 items, page goes from 1 to 2, the
                // request was tagged false, and 15 < 20 shows the toast.
                if (notLoadingMore && page != 1 && items != null) {
                    // The limit of 20 matches the size parameter that requestSearch sends.
                    if (TextUtils.isEmpty(code)) {
                        // fewer items than the page size means the last page was reached
                        if (items.size() < 20) {
                            Toast.makeText(getContext(), "已经到底啦", Toast.LENGTH_LONG).show();
                            this.refreshing = false;
                            // The early return still clears refreshing and request, as the normal
                            // path below does.
                            this.request = null;
                            return;
                        }
                    } else {
                        // Futures mode uses the header values that parseFutures stored. A header
                        // without nextPage yields -1, so that response counts as the last page.
                        if (nextPage < 0 || nextPage <= currentPage) {
                            Toast.makeText(getContext(), "已经到底啦", Toast.LENGTH_LONG).show();
                            this.refreshing = false;
                            this.request = null;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // This catches parse failures and the response cast. The full-screen retry tip is
                // used when the list is empty, and a short toast otherwise.
                String message = "Exception=" + e;
                if (adapter.getCount() == 0) {
                    showMessage("数据请求失败，点击重试!");
                } else {
                    Toast.makeText(getContext(), "请求失败，请稍后再试!", Toast.LENGTH_SHORT).show();
                }
            }
            this.refreshing = false;
            this.request = null;
        }
    }

    @Override
    public void handleTimeout(NetRequest2 response) {
        super.handleTimeout(response);
        if (response == this.request) {
            try {
                // The activity check keeps the toast and tip from running without a host. A toast
                // is shown when items are already listed, and a retry tip otherwise.
                if (getActivity() != null) {
                    if (adapter.getCount() > 0) {
                        Toast.makeText(getActivity(), "请求超时，请检查网络!", Toast.LENGTH_SHORT).show();
                    } else {
                        showMessage("数据请求超时,点击重试!");
                    }
                }
            } catch (Exception e) {
            }
            this.finishLoading();
            this.request = null;
        }
    }

    @Override
    public void loadMoreData() {
        // The counter already holds the next page to fetch, and it advances only when a response
        // brings items.
        requestPage(page);
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        super.netException(request, exception);
        // Follows the same pattern as the timeout handler, using the failure messages instead.
        if (request == this.request) {
            try {
                if (this.getActivity() != null) {
                    if (this.adapter.getCount() > 0) {
                        Toast.makeText(this.getActivity(), "请求失败，请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else {
                        this.showMessage("数据请求失败，点击重试!");
                    }
                }
            } catch (Exception e) {
            }

            this.finishLoading();
            this.request = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the code set by newInstance. An empty or absent code selects the search source
        // everywhere code is checked.
        Bundle arg = getArguments();
        if (arg != null) {
            code = arg.getString("code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gold_news_fragment_layout, container, false);
        // initViews must run first, because bindListeners uses the views and adapter and sends the
        // first request.
        initViews();
        bindListeners();
        return rootView;
    }

    public final List<NewsItem> parseFutures(ByteResponse response) throws JSONException {
        // Decodes with the platform default charset. Each entry of the data array supplies title,
        // otime, _id, url and source, which fill title, time, key, url and source.
        String respText = new String(response.getData());
        JSONObject jsonObject = new JSONObject(respText);
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<NewsItem> items = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                NewsItem newsItem = new NewsItem();
                newsItem.title = item.optString("title");
                newsItem.time = item.optString("otime");
                newsItem.key = item.optString("_id");
                newsItem.url = item.optString("url");
                newsItem.title = item.optString("title");
                newsItem.source = item.optString("source");
                items.add(newsItem);
            }
        }
        // The header values are kept in fields for the last-page test in handleResponse. Without a
        // header, the previous values remain.
        JSONObject headerJsonObject = jsonObject.optJSONObject("header");
        if (headerJsonObject != null) {
            nextPage = headerJsonObject.optInt("nextPage", -1);
            currentPage = headerJsonObject.optInt("currentPage", 0);
        }
        return items;
    }

    /**
     * Paging state from the latest futures header: nextPage defaults to -1 when absent, and
     * currentPage defaults to 0.
     */
    public int nextPage;
    public int currentPage;

    @Override
    public void refresh() {
        // The refreshing flag makes the coming response replace the list rather than append to it.
        refreshing = true;
        page = 1;
        requestPage(page);
    }

    public final List<NewsItem> parseSearch(ByteResponse response) throws UnsupportedEncodingException, JSONException {
        // Reads Data.Docs. optString also turns a JSON array value into its text, which Gson then
        // maps onto NewsItem fields by name. Returns null when Data is missing or Docs is empty.
        String respText = new String(response.getData(), "UTF-8");
        JSONObject jsonObject = new JSONObject(respText);
        JSONObject dataObject = jsonObject.optJSONObject("Data");
        if (dataObject != null) {
            String docs = dataObject.optString("Docs");
            if (!TextUtils.isEmpty(docs)) {
                com.google.gson.Gson parser = new com.google.gson.Gson();
                return (List<NewsItem>) parser.fromJson(docs, new com.google.gson.reflect.TypeToken<ArrayList<NewsItem>>() {
                }.getType());
            }
        }
        return null;
    }

    public final List<NewsItem> parseResponse(NetResponse responsex) throws Exception {
        // The cast expects the network layer to deliver a ByteResponse; any other type throws and
        // reaches the catch in handleResponse.
        if (TextUtils.isEmpty(code)) {
            return parseSearch((ByteResponse) responsex);
        } else {
            return parseFutures((ByteResponse) responsex);
        }
    }

    public void finishLoading() {
        if (page == 1) {
            this.refreshLayout.finishRefresh(true);
        } else {
            this.refreshLayout.finishLoadMore();
        }
        // Also stops the chart fragment's refresh indicator when the host is a StockChartScreen.
        if (getActivity() != null && getActivity() instanceof StockChartScreen) {
            ((StockChartScreen) getActivity()).getChartFragment().setRefreshProgress(false);
        }
    }

    public final void bindListeners() {
        // The first page is requested as soon as the listeners are bound. The loading tip stays
        // until a callback hides it or replaces it with a message.
        requestPage(page);
        loadTip.showLoading();
        refreshLayout.setOnFooterLoadListener(new BaseRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(BaseRefreshView refreshView, int offsetX, int offsetY) {
                loadMoreData();
            }
        });
        refreshLayout.setOnHeaderRefreshListener(new BaseRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(BaseRefreshView refreshViewx) {
                refresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (items.size() >= position) {
                    StockNavigator.openUrl(items.get(position).url, getActivity(), null, null);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int previousFirstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(
                    AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only while scrolling down and when the last visible row is within 4 of the
                // end. Example: with 20 rows, the first visible at 12 and 5 visible, 17 >= 16
                // triggers a load. Each such scroll event sends a new request.
                if (visibleItemCount > 0 && firstVisibleItem > previousFirstItem && firstVisibleItem + visibleItemCount >= totalItemCount - 4) {
                    // The flag is true only during this synchronous call, so requestPage tags the
                    // request as scroll-triggered.
                    loadingMore = true;
                    loadMoreData();
                    loadingMore = false;
                }
                previousFirstItem = firstVisibleItem;
            }
        });
    }

    public final void initViews() {
        refreshLayout = rootView.findViewById(R.id.loadAndRefreshView);
        // Enables both the header refresh and the footer load-more.
        refreshLayout.setLoadAndRefreshEnabled(true, true);
        listView = rootView.findViewById(R.id.listview);
        adapter = new NewsListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        loadTip = rootView.findViewById(R.id.pageLoadTip);
    }


    //金融资讯
    public final void requestSearch(int page) {
        request = new NetRequest();
        // A GET with size fixed at 20, the page size that handleResponse compares against.
        StringBuilder url = new StringBuilder(URLNetConfigManager.getInstace().getmURLNetConfigVo().getHUIXIN_SEARCH_BASE_URL());
        url.append("/zixun/goldennews?");
        url.append("size=").append(20);
        url.append("&page=").append(page);
        request.setUrl(url.toString());
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    public final void requestFutures(int page) {
        //期货资讯
        request = new NetRequest();
        // Sends a POST whose JSON body holds pageNum and futuresCode, built with fastjson and
        // encoded with the default charset.
        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        requestJson.put("pageNum", page);
        requestJson.put("futuresCode", code);
        String param = requestJson.toJSONString();
        request.setBody(param.getBytes());
        request.setPostMethod();
        request.setContentType("application/json");
        StringBuilder url = new StringBuilder(URLNetConfigManager.getInstace().getmURLNetConfigVo().getFUTURE_NEWS_BASE_URL());
        url.append("/futuresNews/code/pagingQuery");
        request.setUrl(url.toString());
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }
}
