/*
 * A titled panel that sits over a horizontal row of selectable tab buttons and an optional row of
 * subtitles. Each constructor reads the cl_title attribute, inflates the layout into itself, binds
 * and themes the views, and only then creates the tab adapter. Callers feed tabs through
 * setTabData and subtitles through setSubtitleData or buildSubtitles. Header taps and tab taps are
 * reported to the OnTabClickListener together with this view's id. Colours follow the LookFace
 * from AppSettings, and refreshTheme reapplies them to the header, the tabs and the subtitles.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.view.ShapeButton;

import app.base.core.AppSettings;
import app.adapter.item.TitledItem;

import java.util.List;

/**
 * 作用：用于悬浮标签时的菜单指示器，只需要处理数据setTabData(List<D> datas)即可。
 * onTabSelect（indicatorAdapter的回调）
 * onTopTitleClick（顶部标题栏的回调）
 */
public class CommonTopTitleLableNewLayout extends LinearLayout {

    /**
     * Public view references are filled by initViews during construction, so none of them is null
     * once a constructor returns.
     */
    public RelativeLayout topLayout;
    public TextView titleView, moreView;
    public LinearLayout rootLayout;
    public RecyclerView tabRecycler;
    public IndicatorAdapter indicatorAdapter;

    /**
     * Checked for null at each use, so taps before setOnTabClickListener are ignored.
     */
    public OnTabClickListener tabClickListener;
    public String title;
    public View rootView;
    public CenterLayoutManager layoutManager;

    public Context context;

    public LinearLayout subtitleContainer;
    public LinearLayout contentTitleRoot;

    public CommonTopTitleLableNewLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CommonTopTitleLableNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonTopTitleLableNewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTopTitleLableLayout);
        // With the one-argument constructor attrs is null, so title may be null; initViews then
        // keeps the default title string.
        title = typedArray.getString(R.styleable.CommonTopTitleLableLayout_cl_title);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so rootView is this layout and
        // findViewById searches the inflated children.
        rootView = inflater.inflate(R.layout.common_top_title_new_layout, this, true);
        initViews(rootView);
        initIndicator(context);
    }

    public final void initIndicator(Context context) {
        // Kept in a field because the tab click handler in IndicatorAdapter scrolls through it.
        layoutManager = new CenterLayoutManager(context, 0, false);
        tabRecycler.setLayoutManager(layoutManager);
        indicatorAdapter = new IndicatorAdapter<>(tabRecycler);
        tabRecycler.setAdapter(indicatorAdapter);
    }


    public final void initViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.layout_normal_top);
        topLayout.setTag("sticky");

        titleView = (TextView) topLayout.findViewById(R.id.tv_title);
        // The resource string is the default; a non-empty cl_title replaces it just below.
        titleView.setText(getResources().getString(R.string.torvetor_hsj_hot_palte));
        moreView = (TextView) topLayout.findViewById(R.id.tv_more);
        tabRecycler = (RecyclerView) rootView.findViewById(R.id.rv_tab);
        contentTitleRoot = (LinearLayout) rootView.findViewById(R.id.ll_content_title_root);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The callback receives getId() of this layout, so one listener shared by several panels
        // can tell which one was tapped.
        topLayout.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onTopTitleClick(getId());
            }
        });
        // This runs before initIndicator, so indicatorAdapter is still null here; that is why
        // refreshTheme null-checks the adapter.
        refreshTheme();
    }

    public void markSticky() {
        setTag("sticky");
    }

    public void refreshTheme() {
        LookFace lookFace = AppSettings.getInstance().getLookFace();
        // Any LookFace other than WHITE, not only BLACK, takes the dark branch below.
        if (lookFace == null || rootView == null || context == null) {
            return;
        }
        if (lookFace == LookFace.WHITE) {
            titleView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));


        } else {
            titleView.setTextColor(getResources().getColor(R.color.white));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));

        }
        // Rebinding every tab makes convert pick colours again for the current LookFace.
        if (indicatorAdapter != null) {
            indicatorAdapter.notifyDataSetChanged();
        }
        // subtitleContainer exists only after buildSubtitles has run once, so this loop is skipped
        // until then.
        if (subtitleContainer != null) {
            int count = subtitleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = subtitleContainer.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(context.getResources().getColor(AppSettings.getInstance().getLookFace() == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray99));
                }
            }
        }
    }

    public String getTitle() {
        // Returns the displayed text, which may be the default string or cl_title rather than the
        // title field.
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public <D extends TitledItem> void setTabData(List<D> tabData) {
        // Replaces the adapter list; selectedPosition is kept, so it may point past the end of a
        // shorter list, in which case no tab shows as selected.
        indicatorAdapter.setNewData(tabData);
    }

    public <D extends TitledItem> void setSubtitleData(List<D> tabData) {
        // Passing -1 as the index gives every subtitle weight 1, so they split the row evenly.
        buildSubtitles(tabData, -1, -1);
    }

    /**
     * 构造小标题
     *
     * @param tabData 数据
     * @param index   使用指定权重的位置，-1表示不指定
     * @param weight  权重
     * @param <D>     泛型
     */
    public <D extends TitledItem> void buildSubtitles(List<D> tabData, int index, float weight) {
        // A null list leaves any existing subtitles as they are, while an empty list clears them.
        if (tabData == null) {
            return;
        }
        // The container is created once and reused, so refreshTheme can later reach the same
        // children.
        if (subtitleContainer == null) {
            subtitleContainer = new LinearLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            subtitleContainer.setLayoutParams(params);
            subtitleContainer.setOrientation(HORIZONTAL);
        }
        subtitleContainer.removeAllViews();
        int minPadding = Functions.dip2px(context, 8);
        int bigPadding = Functions.dip2px(context, 15);
        // Example: three items, index 1, weight 2 give widths 1:2:1; item 0 is left-aligned with
        // 15dp left padding, item 2 is right-aligned with 15dp right padding, and item 1 is
        // centred with 8dp all round.
        for (int i = 0; i < tabData.size(); i++) {
            TextView textView = new TextView(context);
            if (index != -1 && i == index) {
                textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
            } else {
                textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            textView.setTextColor(context.getResources().getColor(AppSettings.getInstance().getLookFace() == LookFace.BLACK ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_new_style_item_name));
            textView.setText(tabData.get(i).getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A single-item list only takes this first branch, so it is left-aligned rather than
            // right-aligned.
            if (i == 0) {
                textView.setPadding(bigPadding, minPadding, minPadding, minPadding);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (i == tabData.size() - 1) {
                textView.setPadding(minPadding, minPadding, bigPadding, minPadding);
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setPadding(minPadding, minPadding, minPadding, minPadding);
                textView.setGravity(Gravity.CENTER);
            }
            subtitleContainer.addView(textView);
        }
        // The reused container is still attached from the last call; removing it first avoids
        // adding a view that already has a parent, which Android rejects.
        contentTitleRoot.removeAllViews();
        contentTitleRoot.addView(subtitleContainer);
    }

    /**
     * 设置默认选中项
     */
    public void setDefSelected(int defSelected) {
        if (indicatorAdapter != null) {
            // Stores the position without notifying, so it shows on the next bind, for example
            // from setTabData or refreshTheme.
            indicatorAdapter.setSelectedPosition(defSelected);
        }
    }

    public void setSingleBottomTab(boolean isSingleShow) {
        // Passing false does nothing; views hidden earlier stay hidden.
        if (isSingleShow) {
            topLayout.setVisibility(GONE);
            contentTitleRoot.setVisibility(GONE);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public interface OnTabClickListener<D extends TitledItem> {
        /**
         * TopTitle点击
         */
        void onTopTitleClick(int layoutId);

        /**
         * 点击对应的tab
         *
         * @param position         　点击的position
         * @param lastSelectedPosition 没点击当前的position
         */
        void onTabSelect(int position, int lastSelectedPosition, int layoutId, D getShowData);
    }

    /**
     * An inner class, so it reads the outer listener, layoutManager, resources and id directly.
     */
    public class IndicatorAdapter<D extends TitledItem> extends BaseQuickAdapter<D, IndicatorAdapter.IndicatorViewHolder> {

        /**
         * Index of the highlighted tab, starting at 0; it is changed only by setSelectedPosition
         * or by a tap while a listener is set.
         */
        public int selectedPosition = 0;
        public RecyclerView recyclerView;

        public IndicatorAdapter(RecyclerView recyclerView) {
            super(R.layout.torvetor_recycle_item_indicator);
            this.recyclerView = recyclerView;
        }

        @Override
        public void convert(IndicatorAdapter.IndicatorViewHolder holder, D item) {
            holder.button.setText(item.getTitle());
            int layoutPosition = holder.getLayoutPosition();
            LookFace lookFace = AppSettings.getInstance().getLookFace();
            if (selectedPosition == layoutPosition) {
                if (lookFace == LookFace.WHITE) {

                    ShapeDrawableBuilder shapeDrawableBuilder = holder.button.getShapeDrawableBuilder();
                    shapeDrawableBuilder.a(getResources().getColor(R.color.torvetor_market_child_select));
                    shapeDrawableBuilder.b(getResources().getColor(R.color.torvetor_market_child_border));
                    shapeDrawableBuilder.d();
                    TextColorBuilder textColorBuilder = holder.button.getTextColorBuilder();
                    textColorBuilder.a(getResources().getColor(R.color.torvetor_market_tab_white));
                    textColorBuilder.b();
                } else {
                    ShapeDrawableBuilder shapeDrawableBuilder = holder.button.getShapeDrawableBuilder();
                    shapeDrawableBuilder.a(getResources().getColor(R.color.torvetor_market_child_select_dark));
                    shapeDrawableBuilder.b(getResources().getColor(R.color.torvetor_market_child_border));
                    shapeDrawableBuilder.d();
                    TextColorBuilder textColorBuilder = holder.button.getTextColorBuilder();
                    textColorBuilder.a(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    textColorBuilder.b();
                }
            } else {
                if (lookFace == LookFace.WHITE) {

                    ShapeDrawableBuilder shapeDrawableBuilder = holder.button.getShapeDrawableBuilder();
                    shapeDrawableBuilder.a(getResources().getColor(R.color.white));
                    shapeDrawableBuilder.b(getResources().getColor(R.color.torvetor_market_child_normal));
                    shapeDrawableBuilder.d();
                    TextColorBuilder textColorBuilder = holder.button.getTextColorBuilder();
                    textColorBuilder.a(getResources().getColor(R.color.torvetor_market_child_normal));
                    textColorBuilder.b();
                } else {
                    ShapeDrawableBuilder shapeDrawableBuilder = holder.button.getShapeDrawableBuilder();
                    shapeDrawableBuilder.a(getResources().getColor(R.color.torvetor_market_child_solid_dark));
                    shapeDrawableBuilder.b(getResources().getColor(R.color.torvetor_market_child_normal_dark));
                    shapeDrawableBuilder.d();
                    TextColorBuilder textColorBuilder = holder.button.getTextColorBuilder();
                    textColorBuilder.a(getResources().getColor(R.color.torvetor_market_child_select));
                    textColorBuilder.b();
                }
            }
            // Example: with tab 0 selected, tapping tab 2 calls onTabSelect(2, 0, id, item), then
            // sets selectedPosition to 2 and rebinds, so tabs 0 and 2 swap colours. Tapping the
            // selected tab does nothing.
            holder.button.setOnClickListener(view -> {
                int layoutPosition1 = holder.getLayoutPosition();
                if (layoutPosition1 != selectedPosition) {
                    if (tabClickListener != null) {
                        // The listener is called before selectedPosition is overwritten, so it
                        // receives the previous selection as lastSelectedPosition.
                        tabClickListener.onTabSelect(layoutPosition1, selectedPosition, getId(), item);
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), layoutPosition);
                        selectedPosition = layoutPosition1;
                        // A full rebind is needed because both the old and the new tab must be
                        // recoloured.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void setSelectedPosition(int selectedPosition1) {
            selectedPosition = selectedPosition1;
        }

        /**
         * Finds the btn_child ShapeButton once per item view, so convert can restyle it on every
         * bind.
         */
        public class IndicatorViewHolder extends BaseViewHolder {
            public ShapeButton button;

            public IndicatorViewHolder(View view) {
                super(view);
                button = view.findViewById(R.id.btn_child);
            }
        }
    }
}
