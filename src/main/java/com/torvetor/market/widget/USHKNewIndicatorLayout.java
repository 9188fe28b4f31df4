/*
 * Shows a header made of a title area, a dismissible explanation banner, a bottom divider and a
 * horizontally scrolling row of selectable chip buttons. setChilds fills the one list shared by
 * the outer class and ChildAdapter, and the adapter highlights the chip at selectedPos in colours
 * chosen by the current LookFace. A tapped chip becomes selected, is reported to the IndexListener
 * by its text and is smooth-scrolled to. When scrolling settles, the position and left offset of
 * the first attached chip are reported; scrollToOffset accepts such a pair to restore that scroll
 * state.
 */
package com.torvetor.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

public class USHKNewIndicatorLayout extends LinearLayout implements View.OnClickListener {
    public RecyclerView recyclerView;
    public ChildAdapter adapter;
    public List<ChildItem> items;
    /**
     * Starts as BLACK, which takes the non-WHITE colour branch in every check below.
     */
    public LookFace lookFace = LookFace.BLACK;
    public Context context;
    public IndexListener indexListener;
    public CenterLayoutManager layoutManager;
    public RelativeLayout titleLayout;
    public LinearLayout ahTitleLayout;
    public RelativeLayout explainLayout;
    public TextView explainText;
    public LinearLayout bgLayout;
    public View bottomLine;
    /**
     * Because the field is static, one dismissal is shared by every instance in the process.
     * Layouts created afterwards hide the banner in initView, while existing ones keep theirs
     * until their own delete button is tapped.
     */
    public static boolean explainVisible = true;
    /**
     * When false, setType does nothing, and setShowTitle has already hidden both title layouts and
     * the divider.
     */
    public boolean showTitle = true;

    public USHKNewIndicatorLayout(Context context) {
        this(context, null);
    }


    public interface IndexListener {
        void onItemClick(String text);

        /**
         * The arguments arrive as (offset, pos), the reverse order of scrollToOffset(position,
         * offset).
         */
        void onPositionChanged(int offset, int pos);
    }

    public USHKNewIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public USHKNewIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.market_new_uskh_header_indicator, this);
        bgLayout = view.findViewById(R.id.ll_bg);
        recyclerView = view.findViewById(R.id.recycler_view);
        titleLayout = view.findViewById(R.id.rl_title);
        ahTitleLayout = view.findViewById(R.id.rl_ah_title);
        explainText = view.findViewById(R.id.explain_tv);
        explainLayout = view.findViewById(R.id.rl_explain);
        bottomLine = view.findViewById(R.id.bottom_line);
        view.findViewById(R.id.img_delete).setOnClickListener(this);
        if (!explainVisible) {
            explainLayout.setVisibility(GONE);
        }
        layoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when the scroll state changes, such as when a drag ends or a fling
                // stops, not on each scrolled pixel.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter gets this same list object, so the items that setChilds adds are the ones
        // the adapter binds.
        items = new ArrayList<>();
        adapter = new ChildAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemPosition = 0;
        int itemOffset = 0;
        // Child 0 is the first attached child. Its left edge is negative when it is partly
        // scrolled off: item 3 shifted 25 px left reports offset -25 and pos 3, and
        // scrollToOffset(3, -25) restores that view. With no attached child, 0 and 0 are reported.
        View firstVisibleChild = layoutManager.getChildAt(0);
        if (firstVisibleChild != null) {
            itemOffset = firstVisibleChild.getLeft();
            itemPosition = layoutManager.getPosition(firstVisibleChild);
        }
        if (indexListener != null) {
            indexListener.onPositionChanged(itemOffset, itemPosition);
        }
    }

    public void scrollToOffset(int position, int offset) {
        if (recyclerView.getLayoutManager() != null) {
            // A negative position is ignored and nothing scrolls.
            if (position >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_delete) {
            explainLayout.setVisibility(GONE);
            explainVisible = false;
        }
    }

    /**
     * Rebinds every chip after outside changes to items or adapter state; the selection stays as
     * it is.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public class ChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
        public List<ChildItem> items;
        public Context context;
        /**
         * Index of the highlighted chip, starting at the first. It is an index into items and is
         * not checked against the list size.
         */
        public int selectedPos = 0;

        public ChildAdapter(Context context, List<ChildItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Reads the outer list rather than the adapter's field; both point to the same list
            // set up in initView.
            ChildItem item = USHKNewIndicatorLayout.this.items.get(position);
            holder.button.setText(item.text);
            // Selected or not, crossed with WHITE or any other LookFace, picks one of four colour
            // sets. Each passes two colour resources to the shape drawable builder and one to the
            // text colour builder.
            if (selectedPos == position) {
                if (lookFace == LookFace.WHITE) {
                    holder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.torvetor_market_child_select))
                            .n(getResources().getColor(R.color.torvetor_market_child_border))
                            .e();
                    holder.button.getTextColorBuilder().f(getResources().getColor(R.color.torvetor_market_tab_white)).c();
                } else {
                    holder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.torvetor_market_child_select_dark))
                            .n(getResources().getColor(R.color.torvetor_market_normal_child_border)).e();
                    holder.button.getTextColorBuilder().f(getResources().getColor(R.color.torvetor_color_market_dark_tab)).c();
                }

            } else {
                if (lookFace == LookFace.WHITE) {
                    holder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.theme_3x_white_indicator_bg))
                            .n(getResources().getColor(R.color.torvetor_market_child_normal)).e();
                    holder.button.getTextColorBuilder()
                            .f(getResources().getColor(R.color.torvetor_market_child_normal)).c();
                } else {
                    holder.button.getShapeDrawableBuilder()
                            .m(getResources().getColor(R.color.torvetor_market_child_solid_dark))
                            .n(getResources().getColor(R.color.torvetor_market_child_normal_dark)).e();
                    holder.button.getTextColorBuilder()
                            .f(getResources().getColor(R.color.torvetor_market_child_dark_text)).c();
                }
            }
            // The handler captures the position at bind time. Every selection change calls
            // notifyDataSetChanged, so all handlers are rebuilt with current positions.
            holder.button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPos = position;
                    if (indexListener != null) {
                        indexListener.onItemClick(item.text);
                    }
                    // Rebinding every chip is needed so that the previously selected chip also
                    // loses its highlight.
                    notifyDataSetChanged();
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
                }
            });

        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.torvetor_recycle_item_indicator, parent, false);
            return new ChildViewHolder(view);
        }


    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public ShapeButton button;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn_child);
        }
    }

    public void setType(String type) {
        if (!showTitle) return;
        // With only a default case, any non-null type shows the standard title and hides
        // ahTitleLayout. A null type throws NullPointerException from the string switch.
        switch (type) {
            default:
                titleLayout.setVisibility(View.VISIBLE);
                ahTitleLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setChilds(String[] titles) {

        // Appends without clearing, so a second call adds duplicates after the earlier items. The
        // first new item gets selected = 1, but the highlight follows the adapter's selectedPos,
        // which this method leaves unchanged.
        for (int i = 0; i < titles.length; i++) {
            ChildItem childItem = new ChildItem(titles[i]);
            if (i == 0) {
                childItem.selected = 1;
            }
            items.add(childItem);
        }
        adapter.notifyDataSetChanged();
    }

    public class ChildItem {
        public String text;
        public int selected;

        public ChildItem(String text) {
            this.text = text;
        }
    }


    /**
     * Only the banner text, the divider and the background are recoloured here; the final
     * notifyDataSetChanged makes the adapter rebind the chips with the new lookFace.
     */
    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        if (lookFace == LookFace.WHITE) {
            explainText.setTextColor(context.getResources().getColor(R.color.gray66));
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.theme_white_market_divider_line));
            bgLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
        } else {
            explainText.setTextColor(Color.parseColor("#8B9CB5"));
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.theme_black_market_divider_line));
            bgLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_dark_market_bg));
        }
        adapter.notifyDataSetChanged();
    }

    public void setIndexInter(IndexListener indexInter) {
        this.indexListener = indexInter;
    }

    /**
     * Passing true only stores the flag; views hidden by an earlier false are not shown again.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        if(!showTitle){
            titleLayout.setVisibility(GONE);
            ahTitleLayout.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
        }
    }

    /**
     * Moves only the highlight: the listener is not called and the row does not scroll.
     */
    public void setSelected(int pos) {
        adapter.selectedPos = pos;
        adapter.notifyDataSetChanged();
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }
}
