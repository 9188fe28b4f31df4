/*
 * Displays a header row of four labels above a grid of child-indicator buttons and highlights at
 * most one button at a time. setChilds fills a list shared by reference with the inner
 * IndicatorAdapter, which renders one ShapeButton per name and colors it from the enclosing
 * layout's theme and the adapter's selectedIndex. Clicking a button stores its position, reports
 * it to the OnIndexSelectedListener and redraws the grid, while setSelected moves the highlight
 * without notifying anyone. setTheme recolors the header labels and redraws the buttons, and
 * setType shows the header only for type 0.
 */
package com.torvetor.market.widget;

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
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 子指标选择
 *
 */
public class ComplexRankIndicatorLayout extends LinearLayout implements View.OnClickListener {

    public GridView gridView;
    public View titleLayout;
    public IndicatorAdapter adapter;
    public List<ChildItem> items;
    public Context context;
    /**
     * 0 shows the header row; any other value hides it, applied through updateTitleVisibility.
     */
    public int type = 0;

    public TextView nameView;
    public TextView zxView;
    public TextView zfView;
    public TextView hyView;
    public OnIndexSelectedListener indexListener;

    /**
     * WHITE gets the light colors; every other LookFace, including null, gets the dark ones. The
     * adapter refresh is needed because button colors are picked in getView from this same field.
     */
    public void setTheme(LookFace theme) {
        this.theme = theme;
        if (theme == LookFace.WHITE) {
            nameView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            zxView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            zfView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            hyView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
        } else {
            nameView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            zxView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            zfView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            hyView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts as BLACK, so buttons use the dark palette until setTheme is called.
     */
    public LookFace theme = LookFace.BLACK;

    public interface OnIndexSelectedListener {
        abstract void onIndexSelected(int index);
    }

    public ComplexRankIndicatorLayout(Context context) {
        this(context, null);
    }

    public ComplexRankIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the views are inflated once per instance.
     */
    public ComplexRankIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        // Inflating with this as root attaches the layout directly, so the returned view is this
        // layout itself and the lookups run on it.
        View colectionView = LayoutInflater.from(context).inflate(R.layout.market_new_complex_rank_header_indicator, this);
        gridView = (GridView) colectionView.findViewById(R.id.grid_view);
        titleLayout = colectionView.findViewById(R.id.hsj_complex_rank_title);

        nameView = (TextView) colectionView.findViewById(R.id.name_tv);
        zxView = (TextView) colectionView.findViewById(R.id.zx_tv);
        zfView = (TextView) colectionView.findViewById(R.id.zf_tv);
        hyView = (TextView) colectionView.findViewById(R.id.hy_tv);

        items = new ArrayList<ChildItem>();

        // The adapter receives the same list instance, so the clear and add calls in setChilds
        // change what it shows without handing the list over again.
        adapter = new IndicatorAdapter(context, items);
        gridView.setAdapter(adapter);
    }

    /**
     * 浮层显示和隐藏
     */
    public final void updateTitleVisibility() {
        if (type == 0) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's index as stored, which can be out of range after setSelected or after
     * setChilds shortens the list.
     */
    public int getSelectedPosition() {
        return adapter.selectedIndex;
    }

    /**
     * 设置具体子指标
     *
     * @param names
     */
    public void setChilds(String[] names) {
        // Replaces all items: a null array throws NullPointerException, and an empty one leaves an
        // empty grid. selectedIndex is not reset, so with index 3 and a new list of two names no
        // button is highlighted.
        items.clear();
        for (int i = 0; i < names.length; i++) {
            ChildItem item = new ChildItem(names[i]);
            // Marks the first item's state as 1; the highlight in getView is driven by
            // selectedIndex alone.
            if (i == 0) {
                item.state = 1;
            }
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void setIndexInter(OnIndexSelectedListener indexSelectListener) {
        this.indexListener = indexSelectListener;
    }

    /**
     * No range check and no listener call; only the highlight moves.
     */
    public void setSelected(int position) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        updateTitleVisibility();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * A non-static inner class, so getView reads the enclosing layout's theme, resources and
     * indexListener.
     */
    public class IndicatorAdapter extends BaseAdapter {
        /**
         * 数据集
         */
        public List<ChildItem> items;
        /**
         * 上下文
         */
        public Context context;
        /**
         * 选中的指标
         */
        public int selectedIndex = 0;

        /**
         * 适配器的构造函数，传入上下文和数据集
         *
         * @param c
         * @param items
         */
        public IndicatorAdapter(Context c, List<ChildItem> items) {
            context = c;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the tag, so the button lookup runs once per
            // inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.market_complex_rank_indicator_item, null);
                holder.button = (ShapeButton) convertView.findViewById(R.id.btn_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ChildItem item = items.get(position);
            holder.button.setText(item.text);
            // Four color sets are possible: selected or not, each in the WHITE or dark palette.
            if (selectedIndex == position) { // 选中状态
                if (theme == LookFace.WHITE) {
                    holder.button.getShapeDrawableBuilder().m(getResources().getColor(R.color.torvetor_market_child_select)).n(getResources().getColor(R.color.torvetor_market_child_border)).e();
                    holder.button.getTextColorBuilder().f(getResources().getColor(R.color.torvetor_market_tab_white)).c();
                } else {
                    holder.button.getShapeDrawableBuilder().m(getResources().getColor(R.color.torvetor_market_child_select_dark)).n(getResources().getColor(R.color.torvetor_market_child_border)).e();
                    holder.button.getTextColorBuilder().f(getResources().getColor(R.color.torvetor_color_market_dark_tab)).c();
                }
            } else {
                if (theme == LookFace.WHITE) {
                    holder.button.getShapeDrawableBuilder().m(getResources().getColor(R.color.theme_3x_white_indicator_bg)).n(getResources().getColor(R.color.torvetor_market_child_normal)).e();
                    holder.button.getTextColorBuilder().f(getResources().getColor(R.color.torvetor_market_child_normal)).c();
                } else {
                    holder.button.getShapeDrawableBuilder().m(getResources().getColor(R.color.torvetor_market_child_solid_dark)).n(getResources().getColor(R.color.torvetor_market_child_normal_dark)).e();
                    holder.button.getTextColorBuilder().f(getResources().getColor(R.color.torvetor_market_child_dark_text)).c();
                }
            }

            // A new listener is set on every bind so the captured position matches the row now
            // shown, including for recycled views.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: clicking the third button sets selectedIndex to 2, reports 2, then
                    // redraws so the old highlight clears.
                    selectedIndex = position;
                    if (indexListener != null) {
                        indexListener.onIndexSelected(selectedIndex);
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    public class ViewHolder {
        public ShapeButton button;
    }

    /**
     * 子指标
     */
    public class ChildItem {
        public String text;
        // 0 未选中，1已选中
        public int state;

        public ChildItem(String text) {
            this.text = text;
        }
    }


    /**
     * Empty or null text keeps the current label.
     */
    public void setZfTvString(String text) {
        if (!TextUtils.isEmpty(text)) {
            zfView.setText(text);
        }
    }

}
