/*
 * Shows every indicator from KParamModel as a scrollable row or column of names in a RecyclerView,
 * highlights the ones in use and passes taps to KParamUtil.selectParam. initLayout must be called
 * before setLookFace, invalidate, setVisibility or updateTextSize, because it creates the adapter
 * that those methods use. The adapter registers itself with KParamModel and reloads its own copy
 * of the full list on every swap, while layout and visibility changes scroll the list to the
 * current main indicator. A horizontal layout also gets a setting label reading 设置 beside the
 * list, and that label is recoloured with the skin.
 */
package com.android.dazhihui.ui.widget.kchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import app.kchart.param.KParamModel;
import app.kchart.param.ParamCallback;
import app.kchart.param.ParamCallbackUtil;
import app.click.FontScale;

import java.util.ArrayList;
import java.util.List;

public class KParamSwitchView extends LinearLayout {
    public RecyclerView recyclerView;
    public KChartContainer chartContainer;
    public KParamAdapter adapter;
    /**
     * Starts as WHITE, so a setting label built by initLayout before any setLookFace call gets the
     * white-skin icon and colour.
     */
    public LookFace lookFace = LookFace.WHITE;
    public TextView settingView;

    public KParamSwitchView(Context context) {
        super(context);
    }

    /**
     * These static accessors let the nested holder and adapter read the current skin and container
     * at bind or click time instead of keeping their own copies.
     */
    public static LookFace getLookFace(KParamSwitchView view) {
        return view.lookFace;
    }

    public static KChartContainer getChartContainer(KParamSwitchView view) {
        return view.chartContainer;
    }

    public void setHolder(KChartContainer chartContainer) {
        this.chartContainer = chartContainer;
    }

    public void reset() {}

    /**
     * Rebinding all rows recolours the names for the new skin; the null check is there because the
     * setting label exists only in a horizontal layout.
     */
    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        adapter.notifyDataSetChanged();
        if (this.settingView != null) {
            Resources res = getResources();
            if (lookFace == LookFace.WHITE) {
                this.settingView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_kline_param_setting_white), (Drawable) null, (Drawable) null, (Drawable) null);
                this.settingView.setTextColor(res.getColor(R.color.white_style_text_black3));
            } else {
                this.settingView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_kline_param_setting_black), (Drawable) null, (Drawable) null, (Drawable) null);
                this.settingView.setTextColor(res.getColor(R.color.black_style_text_gray1));
            }
        }
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.scrollToSelected();
    }

    public KParamSwitchView initLayout(int orientation) {
        this.setOrientation(orientation);
        this.setGravity(Gravity.CENTER);
        Context context = this.getContext();
        this.recyclerView = new RecyclerView(context);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Orientation decides the weights. Horizontal gives the list zero width, weight 1 and a
        // fixed height, so it fills the width the setting label leaves; vertical gives it zero
        // height, weight 1 and full width.
        boolean isHorizontal = this.getOrientation() == LinearLayout.HORIZONTAL;
        LayoutParams layoutParams;
        if (isHorizontal) {
            int height = this.getResources().getDimensionPixelSize(R.dimen.kchart_switch_layout_height);
            layoutParams = new LayoutParams(0, height, (float) 1);
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 1);
        }

        layoutParams.gravity = Gravity.CENTER;
        this.addView(this.recyclerView, layoutParams);
        // The list scrolls in the same direction as this view, and onCreateViewHolder picks a
        // different item layout for a vertical view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, isHorizontal ? LinearLayoutManager.HORIZONTAL: LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new KParamAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        if (isHorizontal) {
            // 水平布局时添加设置按钮
            Resources res = this.getResources();
            int padding = res.getDimensionPixelOffset(R.dimen.dip5);
            this.settingView = new TextView(this.getContext());
            this.settingView.setPadding(padding, 0, padding, 0);
            this.settingView.setGravity(Gravity.CENTER);
            // Starts at 12 dip; updateTextSize later calls the one-argument setTextSize, which
            // Android reads as sp, with FontScale's scaled 12.
            this.settingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            this.settingView.setCompoundDrawablePadding(padding / 2);
            this.settingView.setText("设置");
            if (this.lookFace == LookFace.WHITE) {
                this.settingView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_kline_param_setting_white), (Drawable) null, (Drawable) null, (Drawable) null);
                this.settingView.setTextColor(res.getColor(R.color.white_style_text_black3));
            } else {
                this.settingView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_kline_param_setting_black), (Drawable) null, (Drawable) null, (Drawable) null);
                this.settingView.setTextColor(res.getColor(R.color.black_style_text_gray1));
            }

            this.settingView.setOnClickListener((v) -> {
            });
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            this.addView(this.settingView, param);
        }
        // Every layout pass, the first included, scrolls back to the selected main indicator.
        this.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            this.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        return this;
    }

    /**
     * If the main indicator is not in the adapter's list, getPosition gives 0 and the list scrolls
     * to its start.
     */
    public final void scrollToSelected() {
        KParam mainParam = KParamModel.getInstance().getMainParam();
        int postion = this.adapter.getPosition(mainParam);
        this.recyclerView.smoothScrollToPosition(postion);
    }

    @Override
    public void invalidate() {
        // Overridden so that any invalidate also rebinds every row, which is how highlight changes
        // reach the names.
        super.invalidate();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Scrolls even when the view is being hidden; the text size is refreshed only when it
        // becomes VISIBLE.
        super.setVisibility(visibility);
        this.scrollToSelected();
        if (visibility == View.VISIBLE) {
            this.updateTextSize();
        }
    }

    public void updateTextSize() {
        if (this.settingView != null) {
            this.settingView.setTextSize(FontScale.getInstance().scale(12.0F));
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Row holder that keeps the bound indicator so a click knows what to select, and colours the
     * name by skin and by whether the indicator is in use.
     */
    public static class KParamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final KParamSwitchView switchView;
        public final TextView nameView;
        public KParam param;

        public void bind(KParam kParam, LookFace lookface) {
            // A null param, which onBindViewHolder passes for positions past the list, leaves the
            // row's previous text and param as they were.
            if (kParam == null) return;

            this.nameView.setText(kParam.name);
            this.param = kParam;
            // A main-area indicator counts as used only when it is KParamModel's main indicator;
            // every other type asks isParamEnabled with 0 as the second argument. Example: with
            // BOLL as the main indicator, MA gets the normal text colour and BOLL gets the blue.
            boolean isUsed = kParam.type == KParamType.MAIN_INDEX ? kParam == KParamModel.getInstance().getMainParam(): KParamModel.getInstance().isParamEnabled(kParam, 0);
            if (lookface == LookFace.WHITE) {
                if (isUsed) {
                    this.nameView.setTextColor(this.itemView.getResources().getColor(R.color.white_style_blue));
                } else {
                    this.nameView.setTextColor(this.itemView.getResources().getColor(R.color.white_style_text_black3));
                }
            } else if (isUsed) {
                this.nameView.setTextColor(this.itemView.getResources().getColor(R.color.black_style_blue));
            } else {
                this.nameView.setTextColor(this.itemView.getResources().getColor(R.color.black_style_text_gray1));
            }
        }

        public KParamViewHolder(View itemView, KParamSwitchView switchView) {
            super(itemView);
            this.switchView = switchView;
            itemView.setOnClickListener(this);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens until bind has set a param.
            if (this.param == null) return;
            KParamUtil.selectParam(this.param, KParamSwitchView.getChartContainer(this.switchView), null, KParamUtil.Source.SwitchIndicator);

        }
    }

    public static class KParamAdapter extends RecyclerView.Adapter<KParamViewHolder> implements ParamCallback {
        public final KParamSwitchView switchView;
        /**
         * A copy of KParamModel's full list, replaced as a whole by loadParams, so the adapter
         * does not keep the model's own list.
         */
        public List<KParam> params = new ArrayList();

        public KParamAdapter(KParamSwitchView switchView) {
            this.switchView = switchView;
            this.loadParams();
            KParamModel.getInstance().addListener(this);
        }

        /**
         * Returns 0 both for the first entry and for an indicator missing from the list, so
         * callers cannot tell these cases apart.
         */
        public int getPosition(KParam kParam) {
            int index = this.params.indexOf(kParam);
            return index < 0 ? 0 : index;
        }

        @Override
        public void onItemSwap(Object lastItems, Object items) {
            // Raw casts: the callback objects are taken to be lists of KParam, as onParamsChanged
            // expects.
            this.onParamsChanged((List)lastItems, (List)items);
        }

        @Override
        public void onItemChanged(Object lastItem, Object item, int pos) {
            ParamCallbackUtil.dispatchItemChanged(this, lastItem, item, pos);
        }

        @Override
        public void onItemBound(Object holder, Object item, KChartContainer chartContainer, int position) {
            ParamCallbackUtil.dispatchItemBound(this, holder, item, chartContainer, position);
        }

        public KParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = this.switchView.getOrientation() == VERTICAL ? R.layout.item_kindex2: R.layout.item_kindex;
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new KParamViewHolder(v, this.switchView);
        }

        public void onBindViewHolder(KParamViewHolder holder, int position) {
            holder.bind(position < this.params.size() ? this.params.get(position): null, KParamSwitchView.getLookFace(this.switchView));
        }

        public int getItemCount() {
            return this.params.size();
        }

        public final void loadParams() {
            this.params = new ArrayList(KParamModel.getInstance().getAllParams());
        }

        /**
         * Ignores both arguments, rebuilds the list from the model and then rebinds every row.
         */
        public void onParamsChanged(List<KParam> lastParams, List<KParam> params) {
            this.loadParams();
            this.notifyDataSetChanged();
        }
    }
}
