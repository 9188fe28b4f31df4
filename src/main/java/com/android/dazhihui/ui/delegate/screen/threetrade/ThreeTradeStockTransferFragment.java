/*
 * Lists ThreeTradeNewStock items in a RecyclerView, fetched by a NewStockBatchLoader for a type
 * taken from the fragment arguments. The loader's callback shows and hides the loading dialog,
 * shows a "no record" background when nothing comes back, and creates the adapter on the first
 * data. SpacingDecoration adds a bottom gap under each item and paints items white.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.adapter.NewStockAdapter;
import com.android.dazhihui.R;

import java.util.List;

public class ThreeTradeStockTransferFragment extends DelegateBaseFragment {


    private RecyclerView recyclerView;
    /**
     * A new loader is created on each setupRecycler call, that is, each time the view is created.
     */
    private NewStockBatchLoader controller;
    private NewStockAdapter adapter;
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_trade_stock_transfer_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        setupRecycler();
        return view;
    }

    /**
     * Called from onCreateView only after recyclerView has been found, because every step here
     * uses it.
     */
    private void setupRecycler() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt without a default returns 0 when the key is missing, so 0 is passed
            // on, not 4097.
            type = bundle.getInt("type");
        }else {
            // 4097 is used only when the fragment has no arguments bundle at all.
            type = 4097;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacingDecoration(getActivity()));
        controller = new NewStockBatchLoader();
        // The callback is set before load(type) below, so events from that load reach these
        // handlers.
        controller.setCallback(new NewStockBatchLoader.Callback() {
            @Override
            public void onDataLoaded(List<ThreeTradeNewStock> data) {
                // Clears the norecord background that onEmpty may have set on an earlier load.
                recyclerView.setBackgroundResource(R.color.transparent);
                // The adapter is created once and reused for later loads; it keeps the type it was
                // created with.
                if (adapter == null) {
                    adapter = new NewStockAdapter(type, getActivity());
                    recyclerView.setAdapter(adapter);
                }
                adapter.setData(data);
            }

            @Override
            public void onEmpty() {
                recyclerView.setBackgroundResource(R.drawable.norecord);
            }

            @Override
            public void onLoadStart() {
                getLoadingDialog().show();
            }

            @Override
            public void onLoadEnd() {
                getLoadingDialog().dismiss();
            }
        });
        controller.load(type);
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(Context context) {
            Resources resource = context.getResources();
            spacing = resource.getDimensionPixelSize(R.dimen.dip10);
        }

        @Override
        public void getItemOffsets(Rect outRect,
                View view,
                RecyclerView parent,
                RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom edge gets an offset: each item, the last one included, is followed
            // by a gap of dip10 in pixels.
            outRect.bottom = spacing;
            // The gap is not drawn by the item, so a white item stands apart from whatever shows
            // behind it.
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
