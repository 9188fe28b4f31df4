/*
 * Shows a titled strip of index cards, one card per code given to setCodes. The code "BJINDEX"
 * gets a BJSInfoWidget card that opens a browser page, and every other code gets an
 * HKUSMinuteWidget card that opens the stock screen. The inner widgets are kept in widgets so that
 * pauseUpdates, resumeUpdates and applyTheme can reach them. setCodes stops the old cards but does
 * not start the new ones, so callers start them with resumeUpdates.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import app.click.ClickGuard;
import app.util.StockNavigator;

import core.support.skin.handler.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import com.torvetor.market.wight.HKUSMinuteWidget;
import com.torvetor.market.wight.BJSInfoWidget;

public class IndexTopScrollLayout extends RelativeLayout implements SkinChangeListener {
    public Context context;
    public RelativeLayout titleLayout;
    public TextView titleView;
    public TextView moreView;
    public View indexLayout;
    public LinearLayout indexContainer;
    public LayoutInflater inflater;
    /**
     * A copy of the codes last passed to setCodes, in display order. Duplicates are kept and each
     * gets its own card.
     */
    public Vector<String> codes = new Vector<String>();
    /**
     * Holds the inner widget of each card, not the inflated container view added to
     * indexContainer.
     */
    public List<View> widgets = new ArrayList<>();

    private final static int FROM_FEATURE = 1;

    /**
     * Read once per instance when the field initializer runs, so changing it affects only layouts
     * built afterward.
     */
    public static int defaultFromType = FROM_FEATURE;
    public int fromType = defaultFromType;


    /**
     * Returns the context stored at construction, which the click listeners below use to start
     * navigation.
     */
    public static Context getContextOf(IndexTopScrollLayout indexTopScrollLayout){
        return indexTopScrollLayout.context;
    }

    public IndexTopScrollLayout(Context context) {
        this(context,null,0);
    }

    public IndexTopScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTopScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        View view =  inflater.inflate(R.layout.index_top_scroll_layout,this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.layout_normal_top);
        titleView = titleLayout.findViewById(R.id.tv_title);
        moreView = titleLayout.findViewById(R.id.tv_more);
        // The "more" view starts hidden, and the title row is shown by setTitle.
        moreView.setVisibility(GONE);
        indexLayout = view.findViewById(R.id.top_index_layout);
        indexContainer = view.findViewById(R.id.top_index);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setFromType(int type) {
        fromType = type;
    }

    @Override
    public void onSkinChanged(QMUISkinManager skinManager, int oldSkin, Resources.Theme currentTheme, SimpleArrayMap<String, Integer> currentAttrs) {
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * A null look does nothing. The title color changes only for WHITE and BLACK, while the cards
     * receive any non-null look.
     */
    public void applyTheme(LookFace theme){
        if (theme == null){return;}
        for (View w : widgets){
            if(w instanceof HKUSMinuteWidget){
                ((HKUSMinuteWidget)w).applyBackground(theme);
            }else if(w instanceof BJSInfoWidget){
                ((BJSInfoWidget)w).applyLookFace(theme);
            }
        }
        switch (theme){
            case WHITE:
                titleView.setTextColor(context.getResources().getColor(R.color.torvetor_market_tab_white));
                break;
            case BLACK:
                titleView.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
                break;
        }
    }

    /**
     * Stops the current cards before widgets is cleared, because afterward they can no longer be
     * reached. An empty or null list hides the index area and leaves no cards.
     */
    public void setCodes(List<String> codes) {
        pauseUpdates();
        widgets.clear();
        this.codes.clear();
        if (codes!=null){
            this.codes.addAll(codes);
        }
        indexContainer.removeAllViews();
        if (this.codes==null || this.codes.size()==0){
            indexLayout.setVisibility(GONE);
        }else{
            indexLayout.setVisibility(VISIBLE);
        }
        for (String code : this.codes){
            View widget;
            if("BJINDEX".equals(code)){
                View bjsView = LayoutInflater.from(getContext()).inflate(R.layout.hkus_index_bjs_item, null);
                BJSInfoWidget bjsInfoWidget = (BJSInfoWidget) bjsView.findViewById(R.id.bjs_widget);

                // The BJSInfoWidget card is given the fixed name "北交所" and opens a browser link
                // with the same title instead of a stock screen.
                bjsInfoWidget.bindCode(code,"北交所",0);
                bjsInfoWidget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickGuard.isFastClick lets rapid repeated taps be ignored, so a double
                        // tap does not open the page twice.
                        if (ClickGuard.isFastClick()){
                            return;
                        }
                        StockNavigator.openLink("dzh_browser_url&goto=0&screen=358&title=北交所&kind=1673", IndexTopScrollLayout.getContextOf(IndexTopScrollLayout.this),null,null);
                    }
                });
                widgets.add(bjsInfoWidget);
                widget = bjsView;
            }else{
                View indexView = LayoutInflater.from(getContext()).inflate(R.layout.hkus_index_grid_item, null);
                HKUSMinuteWidget minuteWidget = (HKUSMinuteWidget) indexView.findViewById(R.id.minute_widget);

                // Set with an empty name. The click handler reads the code back from the widget
                // and opens the stock screen with an empty name.
                minuteWidget.setStock(code,"",0);
                // (the first commit set showName = false, a field this widget lacks: the card shows the name of the 3402 reply)
                minuteWidget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick()){
                            return;
                        }
                        String name = "";
                        String code = minuteWidget.getCode();
                        StockVo stockVo = new StockVo(name, code, 0, false);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", stockVo);
                        StockNavigator.startStockScreen(IndexTopScrollLayout.getContextOf(IndexTopScrollLayout.this),stockVo,bundle);
                    }
                });
                widgets.add(minuteWidget);
                widget = indexView;
            }
            // The inflated container is added, not the inner widget, so the card's layout wrapper
            // appears in the strip.
            indexContainer.addView(widget);
        }
    }


    /**
     * Stops every card in widgets. setCodes calls this before discarding the old cards.
     */
    public void pauseUpdates(){
        for(View w : widgets){
            if(w instanceof HKUSMinuteWidget){
                ((HKUSMinuteWidget)w).stop();
            }else if(w instanceof BJSInfoWidget){
                ((BJSInfoWidget)w).stop();
            }
        }
    }

    /**
     * Starts every card in widgets, and has to be called after setCodes before the new cards
     * update.
     */
    public void resumeUpdates(){
        for(View w : widgets){
            if (w instanceof HKUSMinuteWidget){
                ((HKUSMinuteWidget)w).start();
            }else if(w instanceof BJSInfoWidget){
                ((BJSInfoWidget)w).start();
            }
        }
    }

    /**
     * Null or empty titles are ignored. A non-empty title also makes the title row visible.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            titleLayout.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }
}
