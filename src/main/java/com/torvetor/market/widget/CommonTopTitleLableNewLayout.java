/*
 * Builds a market section header: a title row with a second text view, a horizontal strip of
 * selectable tab buttons backed by IndicatorAdapter, and an optional row of weighted subtitle
 * columns built at runtime. initView reads the cl_title attribute, inflates the layout into this
 * view, binds the children and only then sets up the tab RecyclerView, which bindViews must have
 * found. Colours come from ThemeManager's current LookFace when views are bound or built, and
 * refreshTheme reapplies them. Title-row clicks and tab taps both go to one TabSelectListener
 * together with this view's id, while the chosen tab is kept in IndicatorAdapter.selectedPosition.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.android.dazhihui.util.Functions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;

import app.ThemeManager;
import app.adapter.item.TitledItem;

import java.util.List;

public class CommonTopTitleLableNewLayout extends LinearLayout {

    public TextView titleView;
    public TextView moreView;
    /**
     * Value of the cl_title attribute, read before inflation so bindViews can apply it.
     */
    public String title;

    public RecyclerView tabRecycler;
    public IndicatorAdapter indicatorAdapter;
    public CenterLayoutManager tabLayoutManager;
    /**
     * Receives both tab selections and title-row clicks; it is held as a raw type, so the item
     * type is not checked.
     */
    public TabSelectListener tabClickListener;
    public Context context;

    /**
     * inflate with attachToRoot true returns this layout itself, so lookups through rootView
     * search this view's own subtree.
     */
    public View rootView;

    /**
     * Created by the first buildSubtitleTabs call and reused afterwards; it is null until then,
     * which refreshTheme checks.
     */
    public LinearLayout subtitleLayout;
    public LinearLayout contentTitleRoot;
    public RelativeLayout layoutNormalTop;
    public LinearLayout rootLayout;


    public interface TabSelectListener<D extends TitledItem> {

        /**
         * position and previousPosition are adapter positions, layoutId is this header's view id,
         * and data is the tapped item.
         */
        void onTabSelect(int position, int previousPosition, int layoutId, D data);

        void onTopTitleClick(int layoutId);
    }
    public CommonTopTitleLableNewLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonTopTitleLableNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonTopTitleLableNewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        this.context=context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTopTitleLableLayout);
        // Read and recycled before inflation, because bindViews uses title.
        title = typedArray.getString(R.styleable.CommonTopTitleLableLayout_cl_title);

        typedArray.recycle();
        // Order matters: bindViews must find tabRecycler before initTabRecycler uses it.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_top_title_new_layout, this, true);
        bindViews(rootView);
        initTabRecycler(context);
    }

    public void refreshTheme() {
        LookFace faceType = ThemeManager.getInstance().getLookFace();
        // With no theme yet the colours stay as the layout defines them.
        if (faceType == null) {
            return;
        }

        // Guards calls made before initView has set rootView and context.
        if (rootView==null||context==null) {
            return;
        }
        // Only WHITE gets the light colours here; every other face uses the dark set.
        if (faceType == LookFace.WHITE) {
            titleView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.white));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_dark_market_bg));

        }

        if(indicatorAdapter!=null){
            // Tab buttons read the theme when bound, so rebinding all of them applies new colours;
            // the adapter is still null during the refresh made inside bindViews.
            indicatorAdapter.notifyDataSetChanged();
        }
        if(subtitleLayout!=null){
            int childCount = subtitleLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = subtitleLayout.getChildAt(i);
                if(child instanceof TextView){
                    TextView childTitle=(TextView)child;
                    // In this loop only BLACK counts as dark, so a face that is neither WHITE nor
                    // BLACK gets dark title colours but light subtitle colours.
                    boolean dark = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
                    int selectColor = dark ? R.color.monitor_text_1_black : R.color.gray99;
                    childTitle.setTextColor(context.getResources().getColor(selectColor));
                }
            }
        }
    }

    public final void initTabRecycler(Context context) {
        tabLayoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        tabRecycler.setLayoutManager(tabLayoutManager);
        // The adapter keeps the RecyclerView to pass to smoothScrollToPosition when a tab is
        // chosen.
        indicatorAdapter = new IndicatorAdapter(tabRecycler);
        tabRecycler.setAdapter(indicatorAdapter);
    }

    public final void bindViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        layoutNormalTop = (RelativeLayout) rootView.findViewById(R.id.layout_normal_top);
        layoutNormalTop.setTag("sticky");

        titleView = layoutNormalTop.findViewById(R.id.tv_title);
        // Default title, replaced just below by the cl_title attribute when that is non-empty.
        titleView.setText(getResources().getString(R.string.torvetor_hsj_hot_palte));
        moreView = layoutNormalTop.findViewById(R.id.tv_more);
        tabRecycler = rootView.findViewById(R.id.rv_tab);
        contentTitleRoot=(LinearLayout)rootView.findViewById(R.id.ll_content_title_root);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        layoutNormalTop.setOnClickListener(this::onTopTitleClicked);
        refreshTheme();
    }


    private void onTopTitleClicked(View view) {
        if (tabClickListener != null) {
            // Passes this header's view id so one listener can serve several headers; with no
            // listener the click is ignored.
            tabClickListener.onTopTitleClick(getId());
        }
    }


    /**
     * Indicator选中样式
     */
    public class IndicatorAdapter<D extends TitledItem> extends BaseQuickAdapter<D, IndicatorAdapter.IndicatorViewHolder> {

        /**
         * Starts at 0, so the first tab is highlighted until a tap or setDefSelected picks
         * another.
         */
        public int selectedPosition = 0;
        public RecyclerView recyclerView;

        public IndicatorAdapter(RecyclerView recyclerView) {
            super(R.layout.torvetor_recycle_item_indicator);
            this.recyclerView = recyclerView;
        }

        @Override
        public void convert(IndicatorAdapter.IndicatorViewHolder indicatorViewHolder, D item) {
            indicatorViewHolder.button.setText(item.getTitle());
            // The holder's layout position decides the highlight, so a change of selectedPosition
            // shows only after the items are rebound.
            int index = indicatorViewHolder.getLayoutPosition();
            LookFace faceType = ThemeManager.getInstance().getLookFace();
            if (selectedPosition == index) {
                // Four styles in all: selected or not, each with a light variant for WHITE and a
                // dark one for any other face.
                if (faceType == LookFace.WHITE) {
                    indicatorViewHolder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.torvetor_market_child_select))
                            .n(getResources().getColor(R.color.torvetor_market_child_border))
                            .e();
                    indicatorViewHolder.button.getTextColorBuilder()
                            .f(getResources().getColor(R.color.torvetor_market_tab_white))
                            .c();
                } else {
                    indicatorViewHolder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.torvetor_market_child_select_dark))
                            .n(getResources().getColor(R.color.torvetor_market_child_border))
                            .e();
                    indicatorViewHolder.button.getTextColorBuilder()
                            .f(getResources().getColor(R.color.torvetor_color_market_dark_tab))
                            .c();
                }

            } else {
                if (faceType == LookFace.WHITE) {
                    indicatorViewHolder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.theme_3x_white_indicator_bg))
                            .n(getResources().getColor(R.color.torvetor_market_child_normal))
                            .e();
                    indicatorViewHolder.button.getTextColorBuilder()
                            .f(getResources().getColor(R.color.torvetor_market_child_normal))
                            .c();
                } else {
                    indicatorViewHolder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.torvetor_market_child_solid_dark))
                            .n(getResources().getColor(R.color.torvetor_market_child_normal_dark))
                            .e();
                    indicatorViewHolder.button.getTextColorBuilder()
                            .f(getResources().getColor(R.color.torvetor_market_child_dark_text))
                            .c();
                }
            }

            indicatorViewHolder.button.setOnClickListener(view -> {
                // Read at click time, so it reflects the row the holder shows now rather than the
                // row it had at bind.
                int layoutPosition = indicatorViewHolder.getLayoutPosition();
                if (layoutPosition != selectedPosition) {
                    // Selection changes only when a listener is set; without one a tap does
                    // nothing.
                    if (tabClickListener != null) {
                        // The listener sees the old selection as previousPosition because
                        // selectedPosition is updated only afterwards.
                        tabClickListener.onTabSelect(layoutPosition, selectedPosition, getId(), item);
                        tabLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), index);
                        this.selectedPosition = layoutPosition;
                        // Rebinding every item restyles both the old and the new selected button.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void setSelectedPosition(int position) {
            // Nothing is rebound here, so the new selection shows on the next bind, such as after
            // setTabData; position 0 is not scrolled to.
            this.selectedPosition = position;
            if (position != 0)
                tabLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }

        public class IndicatorViewHolder extends BaseViewHolder {
            public ShapeButton button;

            public IndicatorViewHolder(View view) {
                super(view);
                button = view.findViewById(R.id.btn_child);
            }
        }
    }

    public String getTitle() {
        // Returns the text on screen, which may be the default string, the attribute value or a
        // setTitle value.
        return titleView.getText().toString();
    }

    public <T extends TitledItem> void setTabData(List<T> data) {
        // Replaces the tab items but leaves selectedPosition as it was.
        indicatorAdapter.setNewData(data);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public <T extends TitledItem> void setSubtitleData(List<T> data) {
        // -1 marks no column as selected, so every column gets weight 1.
        buildSubtitleTabs(data, -1, -1);
    }

    public void setDefSelected(int position) {
        if (indicatorAdapter != null)
            indicatorAdapter.setSelectedPosition(position);
    }

    public void setOnTabClickListener(TabSelectListener listener) {
        this.tabClickListener = listener;
    }

    public <T extends TitledItem> void buildSubtitleTabs(List<T> titleItems, int position, float weightScale) {
        // null leaves any existing subtitle row as it is, while an empty list clears it.
        if (titleItems == null) return;

        if (subtitleLayout == null) {
            subtitleLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleLayout.setLayoutParams(params);
            subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        // The one reused LinearLayout must lose its old columns before the new ones are added.
        subtitleLayout.removeAllViews();
        int leftAndTopPadding = Functions.dp2px(context, 8);
        int rightPadding = Functions.dp2px(context, 15);
        int finalSize = titleItems.size();
        for (int i = 0; i < finalSize; i++) {
            TextView textView = new TextView(context);
            // The selected column takes weightScale and the others weight 1 in a zero-width row;
            // three items with position 1 and weightScale 2 split the width 1:2:1.
            boolean selected = (position != -1 && i == position);
            LinearLayout.LayoutParams params = selected ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weightScale) : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            textView.setLayoutParams(params);

            TitledItem item = titleItems.get(i);

            boolean dark = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
            int selectColor = dark ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_new_style_item_name;
            textView.setTextColor(context.getResources().getColor(selectColor));
            textView.setText(item.getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Outer columns get 15 dp on their outer side and hug that edge, inner ones get 8 dp
            // all round and are centred; a single item takes the first branch and is left aligned.
            if (i == 0) {
                textView.setPadding(rightPadding, leftAndTopPadding, leftAndTopPadding, leftAndTopPadding);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (i == finalSize - 1) {
                textView.setPadding(leftAndTopPadding, leftAndTopPadding, rightPadding, leftAndTopPadding);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else {
                textView.setPadding(leftAndTopPadding, leftAndTopPadding, leftAndTopPadding, leftAndTopPadding);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            }

            subtitleLayout.addView(textView);

        }
        // subtitleLayout is removed first because a view can have only one parent, and adding it
        // again while still attached throws.
        contentTitleRoot.removeAllViews();
        contentTitleRoot.addView(subtitleLayout);
    }

    public void markSticky() {
        // Puts on the whole header the same tag that bindViews puts on the title row.
        setTag("sticky");
    }

    public void setSingleBottomTab(boolean single) {
        // Only hides; passing false does not show the title row or the subtitle row again.
        if (single) {
            layoutNormalTop.setVisibility(GONE);
            contentTitleRoot.setVisibility(GONE);
        }
    }
}
