/*
 * Shows the program list for one group named by the "title" argument. setupViews adds a footer and
 * calls onHidden, which sends list request type 1 through FinanceApi; handleResponse parses the
 * JSON reply with Gson, turns each entry into an AudioItem and keeps only entries whose group
 * equals the title. refreshAdapter then saves the list and either creates the adapter or swaps its
 * items. Responses are matched to requests by identity, so the stored request fields decide which
 * replies are processed.
 */
package com.pelnotra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.ProgramAdapter;
import com.pelnotra.api.FinanceApi;
import com.pelnotra.model.AudioItem;
import com.pelnotra.model.FMResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 特色理财－节目单
 */
public class FinanceProgramFragment extends TradeTabViewBaseFragment {
    private String title;
    private HttpRequest pendingRequest;
    private ListView listView;
    private LinearLayout emptyLayout;
    private ProgramAdapter adapter;
    private List<AudioItem> items;
    
    private HttpRequest listRequest;
    private HttpRequest paramRequest;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.fp_layout, null);
        bindViews(rootView);
        setupViews();
        // Called only after the views are bound and the first request is sent.
        super.onViewReady();
        return rootView;
    }
    
    private void bindViews(View rootView) {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.norecord_ll);
        listView = (ListView) rootView.findViewById(R.id.fp_listview);
    }
    
    private void setupViews() {
        View footerView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.fm_footer_view, null);
        // The footer is added before any adapter is set, which ListView requires on older platform
        // versions; setAdapter happens later in refreshAdapter.
        listView.addFooterView(footerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Sends the list request at view creation; the header refresh button calls this again.
        onHidden();
    }
    
    @Override
    protected void loadData() {
        super.loadData();
        
        // Before the first list arrives the adapter is null and only the base reload runs.
        if (adapter != null) {
            adapter.refresh();
            adapter.notifyDataSetChanged();
        }
    }
    
    public ProgramAdapter tryLoad() {
        return adapter;
    }

    /**
     * 发送请求
     */
    public void onHidden() {
        // Replacing listRequest means a reply to an earlier list request no longer matches and is
        // ignored.
        listRequest=FinanceApi.request(1, null, this);
    }
    
    /**
     * 设置参数，发送请求
     */
    public void requestWithParams(Map<String, String> params) {
        paramRequest = FinanceApi.request(2, params, this);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (response instanceof BinaryResponse) {
            // Requests are compared by reference, so only the exact objects stored in the fields
            // are recognised.
            if (request == pendingRequest) {
                // 不处理
            }else if (request == listRequest) {
                BinaryResponse binResponse = (BinaryResponse) response;
                if (binResponse != null) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(binResponse.getData());
                    Functions.logDebug("request900107", "content = " + result);
                    Gson gson = new Gson();
                    FMResponse obj = gson.fromJson(result,
                            new TypeToken<FMResponse>() {
                            }.getType());
                    if (obj != null && obj.getItems() != null) {
                        int listSize = obj.getItems().size();
                        // A fresh list is built for each reply, so a reply with no matching group
                        // yields an empty list and clears the shown rows.
                        items = new ArrayList<AudioItem>();
                        for (int i = 0; i < listSize; i++) {
                            FMResponse.FMResponseItem item = (FMResponse.FMResponseItem) obj.getItems().get(i);
                            AudioItem audioItem = new AudioItem();
                            audioItem.title = item.getTitle();
                            audioItem.id = item.getId();
                            audioItem.group =  Functions.safeString(item.getGroup());
                            audioItem.subtitle =  Functions.safeString(item.getSubtitle());
                            audioItem.summary =  Functions.safeString(item.getSummary());
                            audioItem.picture = Functions.safeString(item.getPicture());
                            // Size is kept both as a number and as formatted text; duration is
                            // parsed to int first and the formatted text is made from that int.
                            audioItem.size = NumberUtils.toNumber(item.getSize());
                            audioItem.sizeText = FinanceApi.formatValue(item.getSize());
                            audioItem.duration =  NumberUtils.toInt(item.getDuration());
                            audioItem.durationText =  FinanceApi.formatValue(audioItem.duration);
                            audioItem.date = Functions.safeString(item.getDate());
                            audioItem.updateTime = Functions.safeString(item.getUpdateTime());
                            audioItem.count = item.getCount();
                            audioItem.author = Functions.safeString(item.getAuthor());
                            audioItem.url = Functions.safeString(item.getUrl());
                            // Built after every other field is set, so buildPath sees the
                            // completed item.
                            audioItem.path = FinanceApi.buildPath(audioItem);
                            // Entries with a null group or another group are dropped; with title
                            // "A" and groups A, B and null, only the A entry is kept.
                            if (item.getGroup() != null && item.getGroup().equals(title)) {
                                items.add(audioItem);
                            }
                        }
                        refreshAdapter();
                    }
                }else {
                    //使用本地数据
                    for (int i=0;i<FMMain.groupSongs.size();i++) {
                        // Takes the first stored group whose key equals the title; with no match,
                        // items keeps its previous value.
                        if(FMMain.groupSongs.keyAt(i).equals(title)) {
                            items = FMMain.groupSongs.valueAt(i);
                            break;
                        }
                    }
                    refreshAdapter();
                }
            }
        }
    }
    
    private void refreshAdapter() {
        if (items != null) {
            // The list is saved before the adapter changes, whether it was just created or only
            // updated.
            FinanceApi.saveItems(items, 1);
            if (adapter == null) {
                // The adapter is created once and attached to the list; later replies only replace
                // its items.
                adapter = new ProgramAdapter(this.getActivity(), this, items);
                listView.setAdapter(adapter);
            }else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
