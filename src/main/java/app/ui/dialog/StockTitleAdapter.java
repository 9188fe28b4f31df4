/*
 * RecyclerView adapter that shows each Stock3017Vo item as a single-line, end-ellipsized title in
 * a TextView colored for the current theme. onBindViewHolder passes the item to TitleHolder.bind,
 * which sets the text, stores the jump URL, and attaches a click handler that forwards the item to
 * the OnItemClickListener. The list is kept by reference, so changes made to it appear after a
 * notify call.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import app.ThemeManager;
import app.click.FontScale;
import app.util.StockNavigator;

import java.util.List;

public class StockTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Stock3017Vo.Item> items;
    private final StockChartContainer chartContainer;
    private OnItemClickListener listener;

    public StockTitleAdapter(StockChartContainer container, List<Stock3017Vo.Item> items) {
        this.chartContainer = container;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(Stock3017Vo.Item item);
    }

    public void setListener(OnItemClickListener l) {
        listener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        // Size is in dip, scaled by FontScale from a base of 13.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(13.0f));
        return new TitleHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleHolder titleHolder = (TitleHolder) holder;
        Stock3017Vo.Item item = items.get(position);
        titleHolder.bind(item);
    }

    public class TitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleView;
        private String jumpUrl;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }

        public void bind(Stock3017Vo.Item item) {
            titleView.setText(item.getDisplayTitle());
            jumpUrl = item.getJumpUrl();
            // The theme is read on every bind, so rows that are bound again pick up a theme
            // change.
            boolean isWhiteTheme = ThemeManager.getInstance().getTheme() == LookFace.WHITE;
            int textColor = isWhiteTheme ? 0xff333333 : 0xffb1c0d6;
            titleView.setTextColor(textColor);
            int bgColor = isWhiteTheme ? 0xffffffff : titleView.getResources().getColor(R.color.black_style_black3);
            titleView.setBackgroundColor(bgColor);
            // Replaces any click listener already on the row; listener is read at click time, so
            // setListener also takes effect for rows that are already bound.
            titleView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Uses the chart fragment's activity as the context when it is available and otherwise
            // the tapped view's context; jumpUrl comes from the most recent bind.
            Fragment fragment = chartContainer != null ? chartContainer.getHolder() : null;
            Context context = fragment != null ? fragment.getActivity() : null;
            if (context == null) {
                context = v.getContext();
            }
            StockNavigator.navigate(jumpUrl, context, null, null);
        }
    }
}
