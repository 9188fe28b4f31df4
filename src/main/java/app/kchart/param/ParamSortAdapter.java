/*
 * Backs a drag-sortable list of ParamItems in one of two forms. The main list is loaded from
 * KChartParamManager's saved main items and reloaded on KParamModel change events. A sub list
 * holds one tab of the current style and is loaded in attach. A drag swaps the pair in the adapter
 * and in the saved list, saves it, and asks KParamModel to rebuild (resetParams for the main list,
 * updateStyle for a sub list). For sub lists, an observer copies flag changes back into the saved
 * items. Row callbacks go through ParamCallbackUtil.
 */
package app.kchart.param;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 指标选择
 *
 */
public class ParamSortAdapter extends RecyclerView.Adapter implements ItemMoveListener, ParamCallback {
    public Activity activity;
    public KParamPopup listener;
    /**
     * Display order. For the main list this is the saved list de-duplicated and without JYB, so
     * its positions differ from saved-list indices. That is why swaps look items up by value.
     */
    public final List<ParamItem> items = new ArrayList<>();
    public ItemTouchHelper touchHelper;
    public LookFace lookFace;
    public boolean mainList;
    public int tabIndex;
    public KChartContainer container;

    public ParamSortAdapter(Activity activity,
                            KChartContainer container,
                            ItemTouchHelper touchHelper,
                            LookFace lookFace,
                            boolean mainList) {
        this.touchHelper = touchHelper;
        this.lookFace = lookFace;
        this.mainList = mainList;
        this.activity = activity;
        this.container = container;

        // Only the main list loads data now and listens to KParamModel. A sub list stays empty
        // until attach.
        if (mainList) {
            this.resetItems();
            KParamModel.getInstance().addListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (this.mainList) {
            layoutId = R.layout.kline_main_param;
        } else {
            layoutId = R.layout.kline_extra_param;
        }

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);

        // Each holder gets the listener current at creation time, so attach should run before rows
        // are created.
        return new KParamViewHolder(view,
                activity,
                container,
                this,
                this.touchHelper,
                mainList,
                this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((KParamViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both arguments are ignored, because onParamsChanged always reloads the whole main list.
     */
    @Override
    public void onItemSwap(Object fromList, Object toList) {
        onParamsChanged((List) fromList, (List) toList);
    }

    /**
     * Example: with items [A,B,C] and a move from 0 to 1, items become [B,A,C], so get(0) is B and
     * get(1) is A. This is the same pair that was dragged, so the saved list swaps the same two
     * entries. If either entry is missing from the saved list, the list is saved unchanged.
     */
    @Override
    public boolean onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition) {
        Collections.swap(this.items, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);

        // The swap is applied to the saved main list, then the model rebuilds its params.
        if (this.mainList) {
            List<ParamItem> mainPool = new ArrayList<>(
                    KChartParamManager.getInstance().getMainParamItems(null));
            // indexOf uses ParamItem.equals, so both the name and the flags must match. The
            // sub-list branch below matches by name only.
            int mainFrom = mainPool.indexOf(this.items.get(fromPosition));
            int mainTo = mainPool.indexOf(this.items.get(toPosition));
            if (mainFrom >= 0 && mainTo >= 0) {
                Collections.swap(mainPool, mainFrom, mainTo);
            }
            KChartParamManager.getInstance().saveMainParamItems(mainPool);
            KParamModel.getInstance().resetParams();
        } else {
            List<ParamItem> paramPool = KChartParamManager.getInstance()
                    .getSubParamItems(KParamModel.getInstance().getCurrentStyle(), this.tabIndex);

            int fromIndex = this.indexOfParam(paramPool, this.items.get(fromPosition));
            int toIndex = this.indexOfParam(paramPool, this.items.get(toPosition));

            if (fromIndex >= 0 && toIndex >= 0) {
                Collections.swap(paramPool, fromIndex, toIndex);
            }

            KChartParamManager.getInstance().saveSubParamItems(paramPool,
                    KParamModel.getInstance().getCurrentStyle(),
                    this.tabIndex);
            KParamModel.getInstance().updateStyle(KParamModel.getInstance()
                    .getCurrentStyle(), this.tabIndex);
        }
        // Returning false tells the caller the move was not consumed as a completed drop.
        return false;
    }

    /**
     * Returns the first entry whose name matches, ignoring flags, or -1 if none does. The target's
     * name must be non-null.
     */
    public final int indexOfParam(List<ParamItem> params, ParamItem target) {
        for (int i = 0; i < params.size(); i++) {
            if (target.paramName.equals(params.get(i).paramName)) {
                return i;
            }
        }

        return -1;
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    /**
     * For a sub list, this replaces the items with the filtered saved items for the tab of the
     * current style. The dialog becomes the listener for holders created afterwards.
     */
    public void attach(KParamPopup dialog, int tabIndex) {
        if (!this.mainList) {
            this.items.clear();
            this.tabIndex = tabIndex;
            List<ParamItem> paramPool = KChartParamManager.getInstance().getSubParamItems(
                    KParamModel.getInstance().getCurrentStyle(),
                    tabIndex);
            this.items.addAll(KParamModel.getInstance().filterParamList(paramPool));
        }

        this.listener = dialog;


        // RecyclerView calls this on notifyItemChanged or notifyItemRangeChanged. It copies flags
        // from every shown item, matched by name, into a freshly loaded saved list, then saves it
        // and updates the style. For the main list it does nothing.
        RecyclerView.AdapterDataObserver saveOnChanged = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (!mainList) {
                    List<ParamItem> paramPool = KChartParamManager.getInstance().getSubParamItems(
                            KParamModel.getInstance().getCurrentStyle(), getTabIndex());
                    for (ParamItem item : items) {
                        for (ParamItem param2 : paramPool) {
                            if (param2.paramName.equals(item.paramName)) {
                                param2.copyFlagsFrom(item);
                                break;
                            }
                        }
                    }
                    KChartParamManager.getInstance().saveSubParamItems(paramPool,
                            KParamModel.getInstance().getCurrentStyle(), getTabIndex());
                    KParamModel.getInstance().updateStyle(KParamModel.getInstance()
                            .getCurrentStyle(), getTabIndex());
                }
            }
        };

        this.registerAdapterDataObserver(saveOnChanged);
    }

    /**
     * Rebuilds the main-list items from storage and redraws every row.
     */
    private void reload() {
        this.resetItems();
        this.notifyDataSetChanged();
    }

    public final void resetItems() {
        this.items.clear();
        List<ParamItem> paramPool = KChartParamManager.getInstance().getMainParamItems(null);
        // The LinkedHashSet drops duplicates, using equals on name and flags, and keeps first-seen
        // order. For example, [A,B,A] with equal flags becomes [A,B].
        paramPool = new ArrayList<>(new LinkedHashSet<>(paramPool));

        // Only the first JYB entry is removed, matched by name.
        this.removeParam(paramPool, new ParamItem(KParam.JYB.name));
        this.items.addAll(paramPool);
    }

    @Override
    public void onItemChanged(Object param1, Object param2, int param3) {
        ParamCallbackUtil.onItemChanged(this, param1, param2, param3);
    }

    @Override
    public void onItemBound(Object param1, Object param2, KChartContainer param3, int param4) {
        ParamCallbackUtil.onItemBound(this, param1, param2, param3, param4);
    }

    /**
     * True when three or more items have flag one set. Exactly two returns false.
     */
    public boolean hasMoreThanTwoFlagged() {
        int count = 0;
        for (ParamItem item : this.items) {
            if (item.hasFlagOne()) {
                count++;
            }
        }
        return count > 2;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the reload runs after the
     * current callback returns instead of during it.
     */
    public void onParamsChanged(List<KParam> oldParams, List<KParam> newParams) {
        new Handler().post(this::reload);
    }

    /**
     * Removes only the first entry whose name matches, skipping null entries. The list is changed
     * in place.
     */
    public final void removeParam(List<ParamItem> params, ParamItem paramIn) {
        for (int i = 0; i < params.size(); i++) {
            ParamItem item = params.get(i);
            if (item != null && paramIn.paramName.equals(item.paramName)) {
                params.remove(item);
                return;
            }
        }
    }
}
