/*
 * A custom header view that inflates its own layout and shows short-line alert entries two at a
 * time in a vertically scrolling marquee, with an empty-state text when there is nothing to show.
 * Callers pass a list to setmShortThreadVos, which stores it and calls refreshData. refreshData
 * groups the entries into pairs according to the current hour, rebuilds the marquee through
 * setupMarquee and restarts scrolling. Tapping any marquee item opens the full short-line list
 * screen using the context kept from construction.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.core.AppSettings;
import core.base.app.ShortThreadFormatter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 短线精灵模块中的，自定义提示列表，本模块使用MarqueeLayout广告器实现
 */
public class ShortThreadHomeView extends RelativeLayout {
    /**
     * Saved by init and handed out by getHostContext, which the item click handler uses to start
     * the list activity.
     */
    public Context context;

    /**
     * Each marquee item is one two-entry list taken from pairedVos.
     */
    public VerticalMarqueeLayout<List<ShortThreadVo>> marqueeLayout;
    /**
     * The raw entries, replaced by reference in setmShortThreadVos; refreshData allows this to be
     * null.
     */
    public List<ShortThreadVo> shortThreadVos = new ArrayList<>();
    /**
     * Rebuilt by every refreshData call, and every inner list it adds holds exactly two entries,
     * which bindView relies on when it reads get(0) and get(1).
     */
    public List<List<ShortThreadVo>> pairedVos = new ArrayList<>();
    public TextView emptyView;

    public ShortThreadHomeView(Context context) {
        super(context);
        init(context);
    }

    public ShortThreadHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortThreadHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors end here. The layout is inflated without a parent and then added with
     * width matching this view and height wrapping its content. initViews has to run after
     * addView, because findViewById only searches views already attached under this one.
     */
    public final void init(Context context) {
        this.context = context;

        LayoutParams lpParent = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View parentView = LayoutInflater.from(this.context).inflate(R.layout.short_thread_home_view, null);
        addView(parentView, lpParent);
        initViews();
        setupListeners();
    }

    // 初始化所有控件
    public final void initViews() {
        LinearLayout shortThreadHomeLayout = (LinearLayout) findViewById(R.id.short_thread_home_ll);
        // Unchecked cast to the generic marquee type; the element type is two-entry lists,
        // matching pairedVos.
        marqueeLayout = (VerticalMarqueeLayout<List<ShortThreadVo>>) findViewById(R.id.vmLayout);
        findViewById(R.id.div);
        ImageView rightIv = (ImageView) findViewById(R.id.right_iv);
        // Shown or hidden at the end of refreshData depending on whether any pair was built.
        emptyView = (TextView) findViewById(R.id.empty_tv);
    }

    public final void setupListeners() {
    }

    // 广告器的设置
    public final void setupMarquee() {
        // Hands the pair list and the item layout to the marquee; the binder below fills one
        // inflated item from one pair.
        marqueeLayout.setData(pairedVos,R.layout.short_thread_home_mv_item);
        marqueeLayout.setItemViewBinder(marqueeLayout.new ItemViewBinder() {
            @Override public void bindView(View itemView, List<ShortThreadVo> stVos) {
                TextView firstTime = (TextView) itemView.findViewById(R.id.short_thread_item_time_first);
                TextView firstName = (TextView) itemView.findViewById(R.id.short_thread_item_name_first);
                TextView firstType = (TextView) itemView.findViewById(R.id.short_thread_item_type_first);
                TextView firstAmount = (TextView) itemView.findViewById(R.id.short_thread_item_amount_first);
                TextView secondTime = (TextView) itemView.findViewById(R.id.short_thread_item_time_second);
                TextView secondName = (TextView) itemView.findViewById(R.id.short_thread_item_name_second);
                TextView secondType = (TextView) itemView.findViewById(R.id.short_thread_item_type_second);
                TextView secondAmount = (TextView) itemView.findViewById(R.id.short_thread_item_amount_second);

                firstTime.setText(stVos.get(0).time);
                firstName.setText(stVos.get(0).name);
                firstType.setText(ShortThreadFormatter.getInstance().getTypeName(stVos.get(0).type));
                firstAmount.setText(ShortThreadFormatter.getInstance().formatVolume(stVos.get(0).vol,stVos.get(0).type));
                // One colour, taken from the entry type and the current theme style, is applied to
                // all four texts of the first entry; the second entry gets its own colour the same
                // way.
                int color = ShortThreadFormatter.getInstance().getTypeColor(stVos.get(0).type,AppSettings.getInstance().getThemeStyle());
                firstTime.setTextColor(color);
                firstName.setTextColor(color);
                firstType.setTextColor(color);
                firstAmount.setTextColor(color);
                secondTime.setText(stVos.get(1).time);
                secondName.setText(stVos.get(1).name);
                secondType.setText(ShortThreadFormatter.getInstance().getTypeName(stVos.get(1).type));
                secondAmount.setText(ShortThreadFormatter.getInstance().formatVolume(stVos.get(1).vol,stVos.get(1).type));
                color = ShortThreadFormatter.getInstance().getTypeColor(stVos.get(1).type,AppSettings.getInstance().getThemeStyle());
                secondTime.setTextColor(color);
                secondName.setTextColor(color);
                secondType.setTextColor(color);
                secondAmount.setTextColor(color);

                ViewGroup.LayoutParams lp = null;

                // Each text cell is given one fifth of the screen width by integer division, e.g.
                // a 1080 px screen gives 216 px per cell; a cell whose params are null is left at
                // its layout width.
                lp = firstTime.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = firstName.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = firstType.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = firstAmount.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = secondTime.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = secondName.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = secondType.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }
                lp = secondAmount.getLayoutParams();
                if (lp != null) {
                    lp.width = AppSettings.getInstance().getScreenWidth() / 5;
                }


            }
        });
        marqueeLayout.setOnItemClickListener(new VerticalMarqueeLayout.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                // Records a user action before opening the list screen; the tapped position is not
                // used, so every item leads to the same screen.
                Functions.reportUserAction("", 20375);
                Intent intent = new Intent();
                intent.setClass(getHostContext(ShortThreadHomeView.this), ShortThreadListActivity.class);
                getHostContext(ShortThreadHomeView.this).startActivity(intent);


            }
        });
        // Called last, once the data, binder and click listener are in place.
        marqueeLayout.initItems();



    }

    public void refreshData() {
        // Cleared first so repeated refreshes replace the pairs instead of appending to them.
        pairedVos.clear();
        if (shortThreadVos != null) {


            // 9点到15点之间两两配对显示全部数据，其余时间只显示前两条
            if (Functions.getCurrentHour() >= 9 && Functions.getCurrentHour()< 15) {
                // The check i + 1 < size drops an unpaired last entry: with 5 entries the pairs
                // are (0,1) and (2,3), and entry 4 is not shown.
                for (int i = 0; i + 1 < shortThreadVos.size(); i += 2) {
                    List<ShortThreadVo> paired = new ArrayList<>();
                    paired.add(shortThreadVos.get(i));
                    paired.add(shortThreadVos.get(i + 1));
                    pairedVos.add(paired);
                }
            }
            else {
                // Outside 9:00–15:00 only the first two entries form a pair; with fewer than two
                // there is no pair and the empty text appears.
                if(shortThreadVos.size()>=2){
                    List<ShortThreadVo> paired = new ArrayList<>();
                    paired.add(shortThreadVos.get(0));
                    paired.add(shortThreadVos.get(1));
                    pairedVos.add(paired);
                }
            }
        }

        // Scrolling is stopped before the marquee is rebuilt and started again afterwards, so it
        // runs over the new pairs.
        marqueeLayout.stopScroll();
        setupMarquee();
        marqueeLayout.startScroll();
        // 控制控件的可见性
        {
            // An empty pair list covers three cases: a null list, fewer than two entries, or the
            // hour rule producing no pair.
            if (pairedVos.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置走马灯控件
     *
     * @param firstShow 是否是第一次显示
     */
    public void setFirstShow(boolean firstShow) {
        // Passes the flag on to the marquee when it exists.
        if (marqueeLayout != null) {
            marqueeLayout.setFirstShow(firstShow);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy and refreshes at once; passing null clears
     * the marquee and shows the empty text.
     */
    public void setmShortThreadVos(List<ShortThreadVo> mShortThreadVos) {
        this.shortThreadVos = mShortThreadVos;
        refreshData();
    }

    /**
     * Returns the context that init saved, for use from the anonymous click listener.
     */
    public static Context getHostContext(ShortThreadHomeView f) {
        return f.context;
    }
}
