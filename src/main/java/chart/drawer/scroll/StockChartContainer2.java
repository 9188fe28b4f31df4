/*
 * Serves as a stock chart container around a SimpleMinContainer, a StockChartPresenter and the
 * current StockVo. setHolder builds the presenter. setStockData has no effect until both holder
 * and presenter exist, so setHolder must be called first. updateDisplay pushes the stock to the
 * header price view; in mode 1 it also fills plate data from the first Stock3404Vo item and hands
 * it to plateView. Switch type, K-chart and refresh calls are delegated to
 * StockChartContainerUtil.
 */
package chart.drawer.scroll;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.linkage.SimpleHeaderPriceView;
import com.android.dazhihui.ui.widget.linkage.SimpleMinContainer;
import com.android.dazhihui.ui.widget.linkage.StockRelatedPlateView;
import com.android.dazhihui.ui.widget.linkage.StockRelatedPlateView2;

import app.chart.api.StockChartContainerUtil;
import app.chart.api.StockDataListener;
import app.stock.chart.detail2.ChartSettingsHolder;
import app.stock.chart.detail2.StockChartPresenter;
import app.util.PriceFormat;

import java.util.List;

public class StockChartContainer2<F extends Fragment & StockDataListener> implements IStockChartContainer<F> {
    public StockVo stockData;
    public StockChartPresenter<F, StockChartContainer2<F>> presenter;
    public F holder;
    /**
     * Only the value 1 makes updateDisplay build plate data.
     */
    public int mode;
    public final SimpleMinContainer<F> minContainer;
    /**
     * One instance is created on first use and reset on later updates, so plateView keeps
     * receiving the same object.
     */
    public StockRelatedPlateView.DisplayData plateData;
    public StockRelatedPlateView2 plateView;

    public StockChartContainer2(Context context) {
        this.minContainer = new SimpleMinContainer<>(context);
        // The min container is given this container, so it can reach the holder and data through
        // it.
        this.minContainer.setHolder(this);
    }

    @Override
    public void refreshStockChart() {
        StockChartContainerUtil.refreshStockChart(this);
    }

    @Override
    public void setSwitchType(IStockChartContainer.SwitchType switchType) {
        StockChartContainerUtil.setSwitchType(this, switchType);
    }

    @Override
    public void updateDisplay() {
        SimpleHeaderPriceView headerPriceView = this.minContainer.getTitleView();
        headerPriceView.getDisplayData().update(this.stockData);
        headerPriceView.postInvalidate();
        // In this mode stockData must be set, since getStock3404Vo is called on it directly.
        if (this.mode == 1) {
            if (this.plateData == null) {
                this.plateData = new StockRelatedPlateView.DisplayData();
            } else {
                this.plateData.reset();
            }
            Stock3404Vo vo = this.stockData.getStock3404Vo();
            if (vo != null) {
                List<Stock3404Vo.Item> list = vo.list;
                // With no item in the list, the plate data is passed on with only the reset
                // applied.
                if (list != null && !list.isEmpty()) {
                    Stock3404Vo.Item firstItem = vo.list.get(0);
                    this.plateData.name = firstItem.name;
                    this.plateData.code = firstItem.code;
                    // The value is formatted from price against close, and its colour follows the
                    // sign of price - close.
                    this.plateData.value = PriceFormat.formatChange(firstItem.price, firstItem.close);
                    ChartSettingsHolder params = ChartSettingsHolder.getInstance();
                    this.plateData.valueColor = params.getChangeColor(firstItem.price - firstItem.close);
                    this.plateData.nameColor = params.getTextColor();
                }
            }
            // Without a plate view, the data is only kept in plateData.
            if (this.plateView != null) {
                this.plateView.setDisplayData(this.plateData);
            }
        }
    }

    public void setLookFace(LookFace lookFace) {
        this.minContainer.changeLookFace(lookFace);
    }

    @Override
    public IKChartContainer getKChartContainer() {
        return StockChartContainerUtil.getKChartContainer(this);
    }

    @Override
    public SimpleMinContainer<F> getMinChartContainer() {
        return this.minContainer;
    }

    /**
     * Null until setHolder has run.
     */
    public StockChartPresenter getChartDrawer() {
        return this.presenter;
    }

    public void setStockData(StockVo stock) {
        // The same stock object passed again is ignored, so the presenter only hears about a new
        // reference.
        if (this.holder != null && this.presenter != null && stock != this.stockData) {
            this.stockData = stock;
            this.presenter.setStock(stock);
        }
    }

    @Override
    public StockVo getDataModel() {
        return this.stockData;
    }

    @Override
    public IStockChartContainer.SwitchType getSwitchType() {
        // This value comes from the utility's default rather than from any stored state.
        return StockChartContainerUtil.getDefaultSwitchType(this);
    }

    @Override
    public F getHolder() {
        return this.holder;
    }

    public void setMode(int mode2) {
        this.mode = mode2;
    }

    public void setHolder(F holder2) {
        // When a presenter exists, it is released first. The holder is then stored and a new
        // presenter is built.
        if (this.presenter != null) {
            this.presenter.release();
        }
        this.holder = holder2;
        // stockData is kept, so a later setStockData with that same object does not reach the new
        // presenter.
        this.presenter = new StockChartPresenter<>(holder2, this);
    }

    @Override
    public void setKChartDetailViewVisible(boolean visible) {
        StockChartContainerUtil.setSwitchEnabled(this, visible);
    }

    public void setPlateView(StockRelatedPlateView2 plateView2) {
        this.plateView = plateView2;
    }
}
