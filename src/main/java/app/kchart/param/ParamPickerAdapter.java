/*
 * Feeds a popup list of indicator choices for one chart slot, given by mode. Each row is a plain
 * TextView. A row below params.size() shows a KParam and is highlighted when KParamModel's current
 * parameter for the slot is that same instance. Tapping such a row enables the parameter in
 * KParamModel and dismisses the popup. With hasExtra, one trailing edit row instead dismisses the
 * popup and switches the chart fragment to portrait.
 */
package app.kchart.param;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import java.util.List;

/**
 * K线指标切换适配器
 *
 */
public class ParamPickerAdapter extends RecyclerView.Adapter {
    public final PopupWindow popup;
    public final KChartContainer container;
    public final List<KParam> params;
    public final int mode;
    public final LookFace lookFace;
    public final boolean hasExtra;

    public ParamPickerAdapter(List<KParam> params, int mode, LookFace lookFace,
                              PopupWindow popup, KChartContainer container, boolean hasExtra) {
        this.params = params;
        this.mode = mode;
        this.lookFace = lookFace;
        this.popup = popup;
        this.container = container;
        this.hasExtra = hasExtra;
    }

    /**
     * hasExtra adds exactly one row after the parameters. For example, 5 params give 6 rows, and
     * position 5 is the edit row.
     */
    @Override
    public int getItemCount() {
        if (this.hasExtra) {
            return this.params.size() + 1;
        }
        return this.params.size();
    }

    /**
     * Type 0 marks parameter rows and type 1 marks the edit row. onCreateViewHolder and
     * onBindViewHolder both rely on this split.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < this.params.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code with 12sp centred text, full width and a fixed height taken from
        // a dimension resource.
        TextView view = new TextView(parent.getContext());
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelOffset(R.dimen.dip30)));

        if (viewType == 0) {
            return new ParamViewHolder(view);
        }
        return new EditParamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = this.getItemViewType(position);
        KParam bindKParam = null;
        // The edit row binds null, which EditParamViewHolder.bind ignores. The cast below works
        // for both row kinds because EditParamViewHolder extends ParamViewHolder.
        if (type == 0) {
            bindKParam = this.params.get(position);
        }

        ((ParamViewHolder) holder).bind(bindKParam);
    }

    public class EditParamViewHolder extends ParamViewHolder {

        public EditParamViewHolder(View itemView) {
            super(itemView);
            // This replaces the click listener set by the ParamViewHolder constructor, so tapping
            // the edit row never calls enableParam.
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (popup != null) {
                popup.dismiss();
            }

            KChartContainer container = ParamPickerAdapter.this.container;
            // Reaches the hosting StockChartFragment through the container's holder.
            StockChartFragment chartFragment = container.getHolder().getHolder();
            chartFragment.switchToPortrait();
        }

        /**
         * The label is fixed and the row is never selected; the theme still picks the text colour
         * list.
         */
        @Override
        public void bind(KParam kParam) {
            nameView.setSelected(false);
            nameView.setText("编辑");

            int colorResId;
            if (lookFace == LookFace.WHITE) {
                colorResId = R.color.text_select_param_land_white_style;
            } else {
                colorResId = R.color.text_select_param_land_black_style;
            }

            nameView.setTextColor(nameView.getResources().getColorStateList(colorResId));
        }
    }

    public class ParamViewHolder extends RecyclerView.ViewHolder {
        public KParam boundParam;
        public TextView nameView;

        public ParamViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView;

            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Uses the parameter recorded by the last bind call for this recycled holder.
         */
        private void onItemClick(View view) {
            KParamModel.getInstance().enableParam(this.boundParam, mode);

            if (popup != null) {
                popup.dismiss();
            }
        }

        public void bind(KParam kParam) {
            nameView.setText(kParam.name);
            KParam selectedParam = KParamModel.getInstance().getParamByIndex(mode);
            // Compares by identity, so only the same KParam instance counts as selected.
            boolean selected = selectedParam == kParam;
            nameView.setSelected(selected);
            int colorResId;
            // The white colour list is used only for WHITE; any other LookFace, including null,
            // gets the black one.
            if (lookFace == LookFace.WHITE) {
                colorResId = R.color.text_select_param_land_white_style;
            } else {
                colorResId = R.color.text_select_param_land_black_style;
            }

            nameView.setTextColor(nameView.getResources().getColorStateList(colorResId));
            this.boundParam = kParam;
        }
    }
}
