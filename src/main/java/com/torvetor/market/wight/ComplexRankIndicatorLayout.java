/*
 * Shows a header row and a grid of child buttons, one per string passed to setChilds, and tracks
 * which one is selected. The grid adapter and this layout hold the same ChildItem list, so
 * setChilds refills it in place and asks the adapter to redraw. Selection lives in the adapter: a
 * tap or setSelected changes selectedPosition, and every redraw restyles all buttons from it and
 * from lookFace. A tap also reports the new index to the registered ItemSelectListener. setType
 * decides whether the title header is shown.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

public class ComplexRankIndicatorLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Only 0 shows the title header and any other value hides it. The rule is applied in setType,
     * not at construction, so until then the header keeps the visibility the inflated layout gives
     * it.
     */
    public int type = 0;
    public List<ChildItem> items;
    public GridView gridView;
    public View titleView;
    public Context context;
    public TextView nameTextView;
    public TextView zxTextView;
    public TextView zfTextView;
    public TextView hyTextView;

    //黑白模式
    public LookFace lookFace = LookFace.BLACK;

    /**
     * Called from a button tap with the new index. While it is null, taps only move the highlight.
     */
    public ItemSelectListener listener;


    /**
     * Holds the selection state; getSelectedPosition and setSelected read and write its
     * selectedPosition.
     */
    public IndicatorAdapter adapter;

    public ComplexRankIndicatorLayout(Context context) {
        this(context, null);
    }

    public ComplexRankIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexRankIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, so the findViewById calls below search that inflated tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.market_new_complex_rank_header_indicator, this);
        gridView = rootView.findViewById(R.id.grid_view);
        titleView = rootView.findViewById(R.id.hsj_complex_rank_title);
        nameTextView = rootView.findViewById(R.id.name_tv);
        zxTextView = rootView.findViewById(R.id.zx_tv);
        zfTextView = rootView.findViewById(R.id.zf_tv);
        hyTextView = rootView.findViewById(R.id.hy_tv);

        //children
        items = new ArrayList<>();

        // The adapter gets the same list object that setChilds later clears and refills, which
        // keeps its count in step with what getView reads through the outer items field.
        adapter = new IndicatorAdapter(context, items);
        gridView.setAdapter(adapter);
    }

    /**
     * Anything other than WHITE, including the BLACK default, gets the dark tab color on the four
     * header labels. The grid is redrawn so getView reapplies the matching palette to the buttons.
     */
    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        if (lookFace == LookFace.WHITE) {
            nameTextView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            zxTextView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            zfTextView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            hyTextView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
        } else {
            nameTextView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            zxTextView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            zfTextView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            hyTextView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
        }
        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return adapter.selectedPosition;
    }

    /**
     * Replaces all children with one entry per string, in array order; an empty array leaves an
     * empty grid. The selected position is not reset, so after a shorter list is set an old index
     * may match no button and none is highlighted.
     */
    public void setChilds(String[] childs) {
        items.clear();
        for (int i = 0; i < childs.length; i++) {
            String s = childs[i];
            ChildItem childItem = new ChildItem(s);
            items.add(childItem);
        }
        adapter.notifyDataSetChanged();
    }

    public void setIndexInter(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * There is no range check: an index outside the children, such as -1, matches no button in
     * getView, so every button is drawn unselected. The listener is not called here, only on a
     * tap.
     */
    public void setSelected(int position) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        updateTitleVisibility();
    }

    /**
     * Null or empty text keeps the label's current text.
     */
    public void setZfTvString(String text) {
        if (!TextUtils.isEmpty(text)) {
            zfTextView.setText(text);
        }
    }

    public final void updateTitleVisibility() {
        if (type == 0) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Binds each grid cell to one ChildItem by position; getItem and getItemId play no part in
     * that lookup.
     */
    public class IndicatorAdapter extends BaseAdapter {
        public Context context;
        public List<ChildItem> items;
        /**
         * Starts at 0, so the first child is highlighted until a tap or setSelected changes it.
         */
        public int selectedPosition = 0;

        public IndicatorAdapter(Context context, List<ChildItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // Recycled cells carry their ItemViewHolder in the tag, so the button lookup runs only
            // when a cell is first inflated.
            if (null == convertView) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.market_complex_rank_indicator_item, null);
                holder.button = convertView.findViewById(R.id.btn_child);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            //处理ui
            ChildItem childItem = ComplexRankIndicatorLayout.this.items.get(position);
            holder.button.setText(childItem.text);
            // Four styles follow from selected or not, crossed with WHITE or not. Each branch sets
            // fill, stroke and text color, so a recycled button never keeps the previous cell's
            // look.
            if (selectedPosition == position) {
                if (lookFace == LookFace.WHITE) {
                    ShapeDrawableBuilder builder = holder.button.getShapeDrawableBuilder();
                    builder.setSolidColor(getResources().getColor(R.color.torvetor_market_child_select));
                    builder.setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border));
                    builder.intoBackground();

                    TextColorBuilder colorBuilder = holder.button.getTextColorBuilder();
                    colorBuilder.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    colorBuilder.intoTextColor();
                } else {
                    ShapeDrawableBuilder builder = holder.button.getShapeDrawableBuilder();
                    builder.setSolidColor(getResources().getColor(R.color.torvetor_market_child_select_dark));
                    builder.setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border));
                    builder.intoBackground();

                    TextColorBuilder colorBuilder = holder.button.getTextColorBuilder();
                    colorBuilder.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    colorBuilder.intoTextColor();
                }
            } else {
                if (lookFace == LookFace.WHITE) {
                    ShapeDrawableBuilder builder = holder.button.getShapeDrawableBuilder();
                    builder.setSolidColor(getResources().getColor(R.color.white));
                    builder.setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal));
                    builder.intoBackground();

                    TextColorBuilder colorBuilder = holder.button.getTextColorBuilder();
                    colorBuilder.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                    colorBuilder.intoTextColor();
                } else {
                    ShapeDrawableBuilder builder = holder.button.getShapeDrawableBuilder();
                    builder.setSolidColor(getResources().getColor(R.color.torvetor_market_child_solid_dark));
                    builder.setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal_dark));
                    builder.intoBackground();

                    TextColorBuilder colorBuilder = holder.button.getTextColorBuilder();
                    colorBuilder.setTextColor(getResources().getColor(R.color.torvetor_market_child_border));
                    colorBuilder.intoTextColor();
                }
            }
            ShapeButton sb = holder.button;
            // The listener is set again on every bind so a recycled button reports its current
            // position, not the one it was first created for. On a tap the index is stored, then
            // passed to the listener, then the grid redraws, so the listener already sees the new
            // value through getSelectedPosition.
            sb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onIndexSelected(selectedPosition);
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }

    public class ItemViewHolder {
        public ShapeButton button;
    }

    public class ChildItem {
        public String text;

        public ChildItem(String text) {
            this.text = text;
        }
    }

    /**
     * Receives the zero-based index of the tapped child.
     */
    public interface ItemSelectListener {
        void onIndexSelected(int index);
    }
}
