/*
 * Lists indicators inside a PopupPanel, showing either every parameter (allParams) or only those
 * selectable for one tab, as fetched from KParamModel when the adapter is built. Each row shows a
 * label and marks the current selection: the main parameter in all-params mode, otherwise the
 * tab's parameter. A row shows an info icon when IndicatorSettingLauncher knows the indicator.
 * Tapping a row enables that parameter for tabIndex and closes the panel; tapping the icon closes
 * the panel and opens that indicator's settings.
 */
package app.kchart.param;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.util.Functions;

import app.click.FontScale;
import app.kline.indicator.dispatch.IndicatorSettingLauncher;

import java.util.List;

/**
 * K线选择指标列表
 *
 */
public class ParamSelectAdapter extends RecyclerView.Adapter {
    public final PopupPanel dialog;
    public final int tabIndex;
    public final LookFace lookFace;
    public final List<KParam> params;
    public final Activity activity;
    public final StockChartFragment fragment;

    /**
     * Read by the constructor and by bind. The list is chosen only once, so changing this field
     * later changes only which row is highlighted.
     */
    public boolean allParams;

    public ParamSelectAdapter(int tabIndex, PopupPanel dialog, LookFace lookFace, Activity activity, StockChartFragment fragment, boolean allParams) {
        this.tabIndex = tabIndex;
        this.dialog = dialog;
        this.lookFace = lookFace;
        this.activity = activity;
        this.fragment = fragment;
        this.allParams = allParams;

        // params is assigned here once, and the adapter never queries KParamModel for the list
        // again.
        if (this.allParams) {
            this.params = KParamModel.getInstance().getAllParams();
        } else {
            this.params = KParamModel.getInstance().getSelectableParams(this.tabIndex);
        }
    }

    /**
     * VOL and JJVOL get longer labels with a description in brackets. Every other parameter shows
     * its own name.
     */
    public static String buildLabel(KParam param) {
        if (param == KParam.VOL) {
            return "VOL(成交量)";
        } else if (param == KParam.JJVOL) {
            return "竞价VOL(早盘竞价成交量)";
        }

        return param.name;
    }

    public static String getLabel(KParam param) {
        return buildLabel(param);
    }

    @Override
    public int getItemCount() {
        return this.params.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_param, parent, false);
        return new ParamSelectViewHolder(view);
    }

    /**
     * Each row's holder receives the parameter at the same position in the list fixed at
     * construction.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ParamSelectViewHolder) holder).bind(this.params.get(position));
    }

    public class ParamSelectViewHolder extends RecyclerView.ViewHolder {
        public KParam boundParam;
        public final TextView nameView;
        public final ImageView infoIcon;
        public final ImageView redDot;

        public ParamSelectViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name);
            // Base size 16 is passed through FontScale, so the user's font scaling applies to the
            // label.
            this.nameView.setTextSize(FontScale.getInstance().scaleBase(16));
            ConstraintLayout root = itemView.findViewById(R.id.cl_root);
            this.infoIcon = itemView.findViewById(R.id.info);
            this.redDot = itemView.findViewById(R.id.iv_red_dot);

            // The whole row and the info icon have separate handlers, so an icon tap triggers only
            // the settings action, not selection.
            root.setOnClickListener(this::onItemClick);
            this.infoIcon.setOnClickListener(this::onInfoClick);
        }

        private void onItemClick(View view) {
            if (this.boundParam == null) {
                return;
            }

            // Enables the parameter for tabIndex even in all-params mode.
            KParamModel.getInstance().enableParam(this.boundParam, tabIndex);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private void onInfoClick(View view) {
            if (this.boundParam == null || activity == null) {
                return;
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Settings are looked up by the parameter's name, the same key bind passes to
            // containsIndicator.
            IndicatorSettingLauncher.openIndicatorSettings(activity, this.boundParam.name);
        }

        public void bind(KParam kParam) {
            this.nameView.setText(getLabel(kParam));
            this.boundParam = kParam;

            KParam selectedParam = null;
            if (allParams) {
                selectedParam = KParamModel.getInstance().getMainParam();
            } else {
                selectedParam = KParamModel.getInstance().getParamByIndex(tabIndex);
            }

            boolean selected = selectedParam == kParam;
            this.nameView.setSelected(selected);

            // Visibility is set both ways because holders are recycled between rows.
            if (IndicatorSettingLauncher.containsIndicator(kParam.name)) {
                this.infoIcon.setVisibility(View.VISIBLE);
            } else {
                this.infoIcon.setVisibility(View.GONE);
            }

            Resources resources = this.itemView.getResources();
            // Only BLACK gets the dark selector, colours and icon tint; WHITE and any other value
            // get the light set.
            if (lookFace == LookFace.BLACK) {
                nameView.setBackgroundResource(R.drawable.selector_item_black);
                nameView.setTextColor(resources
                        .getColorStateList(R.color.text_select_param_black_style));

                Functions.setImageColor(this.infoIcon, 0xFF6B7687);

            } else {
                nameView.setBackgroundResource(R.drawable.selector_item_white);
                nameView.setTextColor(resources
                        .getColorStateList(R.color.text_select_param_white_style));

                Functions.setImageColor(this.infoIcon, 0xFF979797);
            }
        }
    }
}
