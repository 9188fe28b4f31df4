/*
 * Shows a row of jump menu entries above a market page and restyles it when the app skin changes.
 * setData filters the given items by JumpHandler's function check, stores them in menuItems and
 * picks one of two inflated rows: the compact row for one to three items, the full row for more.
 * fillMenu rebuilds the chosen row from menuItems, with icons from setMenuIcon and a click handler
 * that jumps from the current activity. applySkin and applyTheme rebuild the same row, then set
 * backgrounds and text colors on whichever row is visible.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketMenuVo.ChildItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.pojo.JumpFunc;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import core.support.skin.handler.SkinChangeListener;
import app.jump.ActivityLifecycleTracker;
import app.jump.JumpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin changes reach the view through applySkin; menu content arrives only through setData.
 */
public class MarketKcTopLayout extends FrameLayout implements SkinChangeListener {
    /**
     * Row used when more than three menu items are enabled.
     */
    public LinearLayout fullMenuLayout;
    /**
     * Row used when one to three menu items are enabled; whether it is VISIBLE decides which row
     * applyTheme restyles.
     */
    public LinearLayout minMenuLayout;
    public Context context;
    /**
     * Filled by setData and read by fillMenu and applyTheme to choose the row and build the items;
     * setData appends and never clears it.
     */
    public List<ChildItem> menuItems = new ArrayList<>();

    public MarketKcTopLayout(Context context) {
        this(context, null);
    }

    public MarketKcTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The shorter constructors pass null attrs and style 0 to this one, so every instance inflates
     * its rows here before any other method can use the two layout fields.
     */
    public MarketKcTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The skin arguments are ignored; the look face is read again from ThemeManager and passed to
     * applyTheme.
     */
    @Override
    public void applySkin(QMUISkinManager manager, int dynamicSkinType, Resources.Theme theme, SimpleArrayMap<String, Integer> dynamicAttrMap) {
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * A null theme changes nothing. Any other value rebuilds the menu first, so the restyling
     * below works on the new item views. Only BLACK and WHITE then change backgrounds and text
     * colors; other values stop after the rebuild.
     */
    public void applyTheme(LookFace theme) {
        if(theme==null){
            return;
        }
        // Rebuild the menu so the icons match the new theme
        if(menuItems!=null){
            // Same thresholds as setData: two items rebuild the compact row and five rebuild the
            // full row. With no items, nothing is rebuilt.
            if(menuItems.size()>0 && menuItems.size()<=3){
                fillMenu(minMenuLayout);
            }else if(menuItems.size()>3){
                fillMenu(fullMenuLayout);
            }
        }
        // Icons in the rebuilt items follow ThemeManager's current look face inside setMenuIcon,
        // not this theme argument. This switch only sets the fl_left and fl_content backgrounds
        // and the tv_name color for each item in the visible row.
        switch (theme) {
            case BLACK:
                // Only one row is restyled. When the compact row is not VISIBLE, the full row is
                // assumed to be the one shown.
                if(minMenuLayout.getVisibility()==VISIBLE){
                    for (int i = 0; i < minMenuLayout.getChildCount(); i++) {
                        View llJump = minMenuLayout.getChildAt(i);
                        llJump.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        llJump.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        TextView tvJumpName = (TextView) llJump.findViewById(R.id.tv_name);
                        tvJumpName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal_dark_text));
                    }
                }else{
                    for (int i = 0; i < fullMenuLayout.getChildCount(); i++) {
                        View llJump = fullMenuLayout.getChildAt(i);
                        llJump.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        llJump.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        TextView tvJumpName = (TextView) llJump.findViewById(R.id.tv_name);
                        tvJumpName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal_dark_text));
                    }
                }
                break;
            case WHITE:
                if(minMenuLayout.getVisibility()==VISIBLE){
                    for (int i = 0; i < minMenuLayout.getChildCount(); i++) {
                        View llJump = minMenuLayout.getChildAt(i);
                        llJump.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        llJump.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        TextView tvJumpName = (TextView) llJump.findViewById(R.id.tv_name);
                        tvJumpName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                    }
                }else{
                    for (int i = 0; i < fullMenuLayout.getChildCount(); i++) {
                        View llJump = fullMenuLayout.getChildAt(i);
                        llJump.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        llJump.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        TextView tvJumpName = (TextView) llJump.findViewById(R.id.tv_name);
                        tvJumpName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs once from the constructor. Both rows are looked up in the layout inflated into this
     * FrameLayout, so they exist before setData or applyTheme touch them.
     */
    public final void initViews() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.torvetor_kc_top_layout, this);
        fullMenuLayout = (LinearLayout) view.findViewById(R.id.ll_topmenu);
        minMenuLayout = (LinearLayout) view.findViewById(R.id.ll_topmenu_min);
    }

    /**
     * Clears menuLayout, then adds one inflated item per entry of menuItems, in list order. It
     * sets no backgrounds or text colors; those come only from applyTheme.
     */
    public final void fillMenu(LinearLayout menuLayout){
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            final ChildItem child = menuItems.get(i);
            // Inflated with no parent; the layout params are set when the item is added below.
            View itemView = LayoutInflater.from(context).inflate(R.layout.kc_top_menu_item, null);
            TextView tvJumpName = (TextView) itemView.findViewById(R.id.tv_name);
            ImageView ivJumpIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvJumpName.setText(child.menuname);
            setMenuIcon(child, ivJumpIcon);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump target is built from the item's link type, URL, flag_id and name
                    // when the item is clicked, and opened from the activity that is current at
                    // that moment.
                    JumpFunc func = new JumpFunc(child.linktype, child.callurl, child.flag_id, child.menuname);
                    JumpHandler.JumpUtils.jump(ActivityLifecycleTracker.getCurrentActivity(), func);
                }
            });

            LinearLayout.LayoutParams params;
            // With exactly three items, each gets weight 1, so the row's spare width is shared
            // equally among them. Any other count keeps the items at their natural width.
            if(menuItems.size()==3){
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            }else{
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Each item gets a dip5 margin on both sides and none at the top or bottom.
            params.setMargins( getResources().getDimensionPixelSize(R.dimen.dip5),
                    0, getResources().getDimensionPixelSize(R.dimen.dip5), 0);
            menuLayout.addView(itemView, params);
        }
        // Applies only to the three-item case. It centers each item's content within its widened
        // slot, and the cast needs the item layout's root to be a LinearLayout.
        if(menuItems.size()==3){
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                LinearLayout llJump = (LinearLayout) menuLayout.getChildAt(i);
                llJump.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * Sets a built-in drawable chosen by flag_id, with WHITE getting the _white variant. It then
     * asks ImageLoader to show the item's remote image in the same ImageView.
     */
    public final void setMenuIcon(ChildItem child, ImageView ivJumpIcon) {
        if(ThemeManager.getInstance().getLookFace()== LookFace.WHITE){
            // The first four ids use a constant-first equals; the rest call equals on
            // child.flag_id itself. A flag_id matching no branch keeps the inflated default image
            // until the loader fills it.
            if ("50037".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_kc_top_menu_news_white);
            } else if ("50035".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_kc_top_menu_ipo_white);
            } else if ("50036".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_kc_top_menu_abc_white);
            } else if ("50038".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_ipo_white);
            } else if (child.flag_id.equals("70013")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_flow_white);
            } else if (child.flag_id.equals("70017")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_invite_white);
            } else if (child.flag_id.equals("70018")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_increase_white);
            } else if (child.flag_id.equals("70019")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_listing_white);
            }
            // Under WHITE the loader uses imagepath.
            ImageLoader.getInstance(context).displayImage(child.imagepath, ivJumpIcon);
        }else{
            if ("50037".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_kc_top_menu_news);
            } else if ("50035".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_kc_top_menu_ipo);
            } else if ("50036".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_kc_top_menu_abc);
            } else if ("50038".equals(child.flag_id)) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_ipo);
            } else if (child.flag_id.equals("70013")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_flow);
            } else if (child.flag_id.equals("70017")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_invite);
            } else if (child.flag_id.equals("70018")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_increase);
            } else if (child.flag_id.equals("70019")) {
                ivJumpIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_listing);
            }
            // Any look face other than WHITE uses imagepathBlack.
            ImageLoader.getInstance(context).displayImage(child.imagepathBlack, ivJumpIcon);
        }

    }

    /**
     * Items for which isFunctionEnabled returns false are dropped before counting. For example,
     * five enabled items show only the full row, and two show only the compact row. With none
     * enabled, no visibility is changed and no row is filled.
     */
    public void setData(List<ChildItem> menuList) {
        // Keep only the items whose function is available
        for (ChildItem child : menuList) {
            if (JumpHandler.JumpUtils.isFunctionEnabled(null,
                    child.flag_id)) {
                // Appended to whatever an earlier call already stored.
                menuItems.add(child);
            }
        }
        // Exactly one row is made VISIBLE and the other GONE, which is the state applyTheme relies
        // on to find the row to restyle.
        if (menuItems.size() > 0 && menuItems.size() <= 3) {
            minMenuLayout.setVisibility(VISIBLE);
            fullMenuLayout.setVisibility(GONE);
            fillMenu(minMenuLayout);
        } else if(menuItems.size()>3){
            minMenuLayout.setVisibility(GONE);
            fullMenuLayout.setVisibility(VISIBLE);
            fillMenu(fullMenuLayout);
        }
    }
}
