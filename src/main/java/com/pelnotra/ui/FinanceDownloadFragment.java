/*
 * Shows a list of downloaded items through FinanceAdapter, with an empty-state layout that can
 * send the user to tab 1 of FinanceMain. show() makes the empty layout visible and onHidden()
 * makes the list visible. Setup calls show() and then refreshAdapter(), which calls onHidden(), so
 * the list ends up visible after creation. When the base fragment calls loadData, the adapter
 * reloads its data and the list is shown again.
 */
package com.pelnotra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.R;
import com.pelnotra.FinanceAdapter;

public class FinanceDownloadFragment extends TradeTabViewBaseFragment {
    private ListView listView;
    private FinanceAdapter adapter;
    private String title;
    private LinearLayout emptyLayout;
    private TextView gotoProgramText;
    private HttpRequest listRequest;
    private HttpRequest detailRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_layout, null);
        // The views must be looked up before the listeners and content setup below use them.
        this.findViewById(view);
        this.setOnClickListeners();
        this.initContent();
        super.onViewReady();
        return view;
    }

    private void findViewById(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.norecord_ll);
        gotoProgramText = (TextView) view.findViewById(R.id.goto_program_tv);
        listView = (ListView) view.findViewById(R.id.fp_listview);
    }

    private void setOnClickListeners() {
        // The cast requires getActivity() to return a FinanceMain; a tap then selects its tab 1.
        gotoProgramText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FinanceMain)getActivity()).selectTab(1);
            }
        });
    }

    private void initContent(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_footer_view, null);
        // The footer is added before refreshAdapter calls setAdapter, because older Android
        // versions reject addFooterView after an adapter is set.
        listView.addFooterView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // title becomes "" when the key is missing and stays null when there are no arguments
            // at all.
            title = bundle.getString("title", "");
        }
        // The empty layout is shown here and then hidden again by refreshAdapter's onHidden call.
        this.show();
        refreshAdapter();
    }

    public void show() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void onHidden() {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }



    @Override
    protected void loadData() {
        super.loadData();
        // Does nothing until refreshAdapter has created the adapter. After that it shows the list,
        // reloads the adapter's data and redraws the rows.
        if (adapter != null) {
            onHidden();
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null only if called before onCreateView has run refreshAdapter.
     */
    public FinanceAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if(response instanceof BinaryResponse) {
            if(request != listRequest) {
                HttpRequest detail = detailRequest;
            }
        }
    }

    public void refreshAdapter(){
        onHidden();
        // The adapter is created once and reused on later calls, but it is set on the list again
        // each time.
        if (adapter == null)
            adapter = new FinanceAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
