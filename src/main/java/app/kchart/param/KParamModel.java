/*
 * Process-wide holder of the K-line indicator selection. It owns the KParamModel2 that
 * ParamModelFactory picks per stock, the bound stock and chart container, and a list of weakly
 * held listeners. Change methods snapshot the selected params, change the model, then call
 * notifyListeners with removed and current lists and an integer type code. User selections then
 * save through the model and saveParamsDelayed. The model registers itself as a listener and
 * answers by redrawing the bound container's K-line and cost views. Delayed saves run on the main
 * looper.
 */
package app.kchart.param;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.UserDataStorageManager;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartLineView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockCostView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * K线指标参数模型（单例）：维护当前指标集合并通知监听者
 */
public class KParamModel implements KParamSource, ParamCallback {
    public static KParamModel instance;
    public final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // lastSaveTime is stamped before pushing, so a push that throws still counts as
                // the last save for the five-second window in saveParamsDelayed; the exception is
                // dropped.
                lastSaveTime = System.currentTimeMillis();
                UserDataStorageManager.getInstance().dataStoragePush();
            } catch (Exception ignore) {
            }
        }
    };
    public StockVo stockVo;
    /**
     * Weak references let views drop out without removing themselves. Cleared entries are pruned
     * by addListener and removeListener and skipped by notifyListeners.
     */
    public final ArrayList<WeakReference<ParamCallback<List<KParam>>>> listeners;
    public KParamModel2 paramSet;
    /**
     * 允许 NULL
     */
    public KChartContainer container;
    public int period = 0;
    public final Handler handler;
    public long lastSaveTime;

    public KParamModel() {
        listeners = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        // The stockVo field is still null here, so the first model is whatever the factory returns
        // for no stock.
        paramSet = ParamModelFactory.getModelForStock(stockVo);
        // period starts at 0, so this call takes the change branch. The listeners list is still
        // empty, so nobody is notified and only period becomes 1.
        setDisplayPeriod(1);
        // Added here, the model sits first in the list and is therefore told last by
        // notifyListeners, after any listener added later.
        addListener(this);
        UserManager.getInstance().addLogoutListener(this::onLogout);
    }

    /**
     * Lazy creation is synchronized; the constructor also subscribes to logout, which should
     * happen only once.
     */
    public static synchronized KParamModel getInstance() {
        if (instance == null) {
            instance = new KParamModel();
        }
        return instance;
    }

    private void onLogout(boolean logout) {
        refreshParams();
    }

    /**
     * 重新加载指标参数，已绑定股票和容器时通知监听者
     */
    public void refreshParams() {
        ArrayList<KParam> removed = new ArrayList<>();
        paramSet.reloadOnExRights();
        // removed is always empty here, and listeners hear type 64 only when both a stock and a
        // container are bound.
        if (stockVo != null && container != null) {
            notifyListeners(removed, paramSet.getSelectedParams(), 64);
        }
    }

    public void updateStyle(String style, int period) {
        paramSet.loadSubParams(style, period);
        List<KParam> params = paramSet.getSelectedParams();
        // The same list is passed as removed and as current with type 512; notifyListeners copies
        // both before use.
        notifyListeners(params, params, 512);
    }

    public final void refreshContainer(KChartContainer kChartContainer) {
        KChartLineView lineView = kChartContainer.getKlineView();
        if (lineView != null) {
            lineView.updateParams();
            lineView.setNeedRefreshBackground(true);
            lineView.postInvalidate();
        }
        StockCostView costView = kChartContainer.getStockCostView();
        // The portrait cost view is used only when it exists and is visible; otherwise the
        // landscape one is tried. Whichever is picked is refreshed only if it is visible.
        if (costView == null || costView.getVisibility() != View.VISIBLE) {
            costView = kChartContainer.getCostLandView();
        }
        if (costView != null && costView.getVisibility() == View.VISIBLE) {
            costView.refresh();
        }
    }

    /**
     * 重新加载参数并通知监听者
     */
    public void resetParams() {
        paramSet.loadMainParams();
        List<KParam> params = paramSet.getSelectedParams();
        notifyListeners(params, params, 256);
    }

    @Override
    public void onItemBound(Object removed, Object current, KChartContainer kChartContainer, int flag) {
        // These are unchecked casts, so callers must pass List<KParam> objects, as notifyListeners
        // does.
        onParamsChanged((List<KParam>) removed, (List<KParam>) current, kChartContainer, flag);
    }

    @Override
    public void onItemChanged(Object removed, Object current, int flag) {
        ParamCallbackUtil.onItemChanged(this, removed, current, flag);
    }

    @Override
    public void onItemSwap(Object removed, Object current) {
        ParamCallbackUtil.onItemSwap(this, removed, current);
    }

    @Override
    public boolean isEnabled() {
        return KParamResolver.isEnabledDefault(this);
    }

    public void addListener(ParamCallback<List<KParam>> callback) {
        if (callback != null) {
            for (Iterator<WeakReference<ParamCallback<List<KParam>>>> itr = listeners.iterator(); itr.hasNext(); ) {
                ParamCallback<List<KParam>> cb = itr.next().get();
                // The match is by identity. Re-adding a callback moves it to the end instead of
                // duplicating it, and dead references are cleared on the way.
                if (cb == null || cb == callback) {
                    itr.remove();
                }
            }
            listeners.add(new WeakReference<>(callback));
        }
    }

    public void removeListener(ParamCallback<List<KParam>> callback) {
        for (Iterator<WeakReference<ParamCallback<List<KParam>>>> itr = listeners.iterator(); itr.hasNext(); ) {
            ParamCallback<List<KParam>> cb = itr.next().get();

            if (cb == null || cb == callback) {
                itr.remove();
            }
        }
    }

    /**
     * 获取当前绑定的容器默认指标
     */
    @Override
    public KParam getDefaultParam(KChartContainer kChartContainer) {
        return KParamResolver.resolveDefaultParam(this, kChartContainer);
    }

    /**
     * 启用指标
     */
    public boolean enableParam(KParam param, int sub) {
        // With no stock bound both lists stay empty, and listeners are still notified, but with
        // nothing in the lists.
        List<KParam> removed = new ArrayList<>();
        if (stockVo != null) {
            // removed holds the main param plus the sub params before the change, and current
            // holds the same after it; notifyListeners sorts and de-duplicates both.
            removed.add(paramSet.getMainParam());
            removed.addAll(paramSet.getSelectedParams());
        }
        boolean enabled = paramSet.selectParam(param, sub);
        if (enabled) {
            List<KParam> current = new ArrayList<>();
            if (stockVo != null) {
                current.add(paramSet.getMainParam());
                current.addAll(paramSet.getSelectedParams());
            }
            // Type 8 marks a param of type MAIN_INDEX and 16 any other param.
            int type = param.type == KParamType.MAIN_INDEX ? 8 : 16;
            notifyListeners(removed, current, type);
            // The model's own save runs first, then the shared storage push is throttled.
            paramSet.saveParams();
            saveParamsDelayed();
        }
        return enabled;
    }

    /**
     * 关闭指标
     */
    public boolean disableParam(KParam param, int sub) {
        List<KParam> removed = new ArrayList<>();
        if (stockVo != null) {
            // Unlike enableParam, removed here is the list returned by getSelectedParams, without
            // the main param.
            removed = paramSet.getSelectedParams();
        }
        boolean disable = paramSet.putParam(param, sub);
        if (disable) {
            List<KParam> current = new ArrayList<>();
            if (stockVo != null) {
                current.addAll(paramSet.getSelectedParams());
            }
            notifyListeners(removed, current, 16);
            // Only the affected sub index is saved before the throttled push.
            paramSet.saveSubParam(sub);
            saveParamsDelayed();
        }
        return disable;
    }

    /**
     * 设置指标周期
     */
    /** The screen orientation the chart is shown in, as Configuration.orientation. */
    public int orientation;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPeriod(int newPeriod) {
        List<KParam> old = new ArrayList<>();
        if (stockVo != null) {
            old = paramSet.getSelectedParams();
        }
        // The count before the change is the comparison point. setParamCount always runs, but
        // setting the same value notifies nobody and schedules no save.
        int oldPeriod = paramSet.getParamCount();
        paramSet.setParamCount(newPeriod);
        if (oldPeriod != newPeriod) {
            List<KParam> current = new ArrayList<>();
            if (stockVo != null) {
                current = paramSet.getSelectedParams();
            }
            notifyListeners(old, current, 32);
            saveParamsDelayed();
        }
    }

    /**
     * 获取指标周期
     */
    public int getPeriod() {
        return paramSet.getParamCount();
    }

    /**
     * 更改显示周期，周期变化时通知监听者
     *
     * @param period 新的显示周期
     */
    public void setDisplayPeriod(int period) {
        // The same list goes out as both removed and current with type 128, and listeners are told
        // before this.period takes the new value.
        if (period != this.period) {
            List<KParam> lt = new ArrayList<>();
            if (stockVo != null) {
                lt = paramSet.getSelectedParams();
            }
            notifyListeners(lt, lt, 128);
            this.period = period;
        }
    }

    /**
     * 获取当前可以用的指标
     */
    public List<KParam> getAllParams() {
        return paramSet.getMainParams();
    }

    /**
     * 获取所有副图
     */
    public List<KParam> getCurrentParams() {
        return paramSet.getSelectedParams();
    }

    /**
     * 获取指定索引的副图
     */
    public List<KParam> getParamList(int subIndex) {
        return paramSet.getSubParams(subIndex);
    }

    /**
     * 获取选中的指定副图
     */
    public KParam getParamByIndex(int subIndex) {
        return paramSet.getCurrentParam(subIndex);
    }

    public String getCurrentStyle() {
        return paramSet.getKey();
    }

    /**
     * 绑定容器和股票
     */
    public void attachStock(KChartContainer container, StockVo stockVo) {
        this.stockVo = stockVo;
        this.container = container;
        List<KParam> removed = new ArrayList<>();
        long lastTime = System.currentTimeMillis();
        KParamModel2 newModel = ParamModelFactory.getModelForStock(stockVo);
        // This is an identity check. When the factory returns another model object, the old one
        // saves its params before it is replaced, so edits made under the previous stock are
        // stored.
        if (paramSet != newModel) {
            paramSet.saveParams();
            paramSet = newModel;
        }
        // bind runs even when the model is unchanged, so the kept model follows the new stock and
        // container.
        paramSet.bind(container, stockVo);
        long nowTime = System.currentTimeMillis();
        // 耗时信息，仅拼接不输出
        String prepareInfo = "KParamModel changeStockVo prepare " + (nowTime - lastTime) + " ms,code:"
                + (stockVo != null ? stockVo.getCode() : null) + ",kChartContainer:" + (container != null ? container.hashCode() : null);
        // Only a non-null stock triggers type 4, and the removed list is always empty.
        if (stockVo != null) {
            List<KParam> params = paramSet.getSelectedParams();
            //更换股票
            notifyListeners(removed, params, 4);
        }
    }

    /**
     * 切换绑定股票
     */
    public void updateStockVo(StockVo stockVo) {
        // This is the same swap and bind as attachStock, but the container is kept, the stockVo
        // field is not updated and no listener is notified.
        KParamModel2 newModel = ParamModelFactory.getModelForStock(stockVo);
        if (paramSet != newModel) {
            // 需要切换
            paramSet.saveParams();
            paramSet = newModel;
        }
        paramSet.bind(container, stockVo);
    }

    public KParam getMainParam() {
        return paramSet.getMainParam();
    }

    /**
     * The redraw happens only when the container's holder shows the K-line chart and is the
     * fragment's current stock chart container; the type code is not consulted.
     */
    public void onParamsChanged(List<KParam> removed, List<KParam> current, KChartContainer kChartContainer, int type) {
        if (kChartContainer == null) {
            return;
        }
        StockChartContainer holder = kChartContainer.getHolder();
        if (holder == null) {
            return;
        }
        if (holder.getSwitchType() != StockChartContainer.SwitchType.KLINE_CHART) {
            return;
        }
        StockChartFragment fragment = holder.getHolder();
        StockChartContainer container = fragment != null ? fragment.getStockChartContainer() : null;
        if (container != holder) {
            return;
        }
        refreshContainer(kChartContainer);
    }

    public List<ParamItem> filterParamList(List<ParamItem> list) {
        return paramSet.filterAvailableItems(list);
    }

    public KParam getNextParam(KParam currentParam, int sub) {
        return paramSet.nextParam(currentParam, sub);
    }

    public boolean isParamEnabled(KParam param, int sub) {
        return paramSet.isSelected(param, sub);
    }

    public final void notifyListeners(List<KParam> removed, List<KParam> current, int type) {
        // TreeSet drops duplicates and orders the enum constants by declaration, so listeners see
        // each param once in a stable order. Both lists must hold no null, because a naturally
        // ordered TreeSet rejects it.
        removed = new ArrayList<>(new TreeSet<>(removed));
        current = new ArrayList<>(new TreeSet<>(current));
        // Walking backwards means the most recently added listeners hear first. Each listener gets
        // its own copies, so changes one listener makes to its lists cannot reach the next. The
        // container passed on may be null.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            List<KParam> lt2 = new ArrayList<>(removed);
            List<KParam> lt3 = new ArrayList<>(current);
            ParamCallback<List<KParam>> cb = listeners.get(i).get();
            if (cb != null) {
                cb.onItemBound(lt2, lt3, container, type);
            }
        }
    }

    public final void saveParamsDelayed() {
        // When more than 5,000 ms have passed since the last push, it runs at once.
        if (System.currentTimeMillis() - lastSaveTime > 5 * 1000) {
            lastSaveTime = System.currentTimeMillis();
            UserDataStorageManager.getInstance().dataStoragePush();
        } else {
            long delay = System.currentTimeMillis() - lastSaveTime;
            // delay is the time since the last push, but at least 100 ms. With the last push 2,000
            // ms ago, the runnable is posted 2,000 ms out; with 30 ms ago, it is posted 100 ms
            // out.
            delay = Math.max(delay, 100);
            // Removing the pending runnable first means a burst of changes inside the window
            // leaves a single scheduled push.
            handler.removeCallbacks(saveRunnable);
            handler.postDelayed(saveRunnable, delay);
        }
    }

    public List<KParam> getSelectableParams(int subIndex) {
        KChartParamManager manager = KChartParamManager.getInstance();
        // This goes through the singleton rather than this object, so it reads the style and
        // filter of the shared instance.
        List<ParamItem> params = manager.getSubParamItems(KParamModel.getInstance().getCurrentStyle(), subIndex);
        params = KParamModel.getInstance().filterParamList(params);

        // LinkedHashSet keeps each param at its first position and drops repeats. Only items with
        // flag one whose names resolve to a KParam are kept.
        Set<KParam> availableParams = new LinkedHashSet<>();
        for (int k = 0; k < params.size(); k++) {
            ParamItem item = params.get(k);
            if (item.hasFlagOne()) {
                KParam kParam = KParam.getKParam(item.paramName);
                if (kParam != null) {
                    availableParams.add(kParam);
                }
            }
        }
        return new ArrayList<>(availableParams);
    }
}
