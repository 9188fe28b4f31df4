package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;

import com.android.dazhihui.ui.screen.ScreenEvent;

import java.util.List;

/**
 * The older market list adapter (ui/model/stock/market): rows in dataList, drawn as the newer
 * adapter draws them unless a subclass draws its own; the section rows that MarketBaseFragment
 * hands out arrive through setData.
 */
public class MarketListAdapter extends app.market.adapter.MarketListAdapter<MarketStockVo> {
    protected Context mContext;
    protected List<MarketStockVo> dataList;

    public MarketListAdapter() {
    }

    public MarketListAdapter(List<MarketStockVo> stocks, int listMode, int columnMode, Context context, MarketAdapterItmeOnClickListener listener) {
        super(stocks, listMode, columnMode, context, listener);
        mContext = context;
        dataList = stocks;
    }

    public void setData(List<MarketStockVo> data, MarketListAdapter adapter) {
        dataList = stocks = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setStocks(List<MarketStockVo> rows, app.market.adapter.MarketListAdapter adapter) {
        setData(rows, this);
    }

    @Override
    public Object getItem(int position) {
        return dataList != null && position < dataList.size() ? dataList.get(position) : null;
    }

    public void changeLookFace(ScreenEvent event) {
        notifyDataSetChanged();
    }
}
