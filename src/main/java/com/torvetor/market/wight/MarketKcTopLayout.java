/*
 * Builds a row of tappable menu entries from a list of items. Each entry shows a name and an icon,
 * and tapping it opens the item's URL. setData chooses one of two containers by item count and
 * hides the other, then fillMenu rebuilds the chosen container from the shared menuItems field.
 * loadIcon picks a bundled drawable by flag and the current app theme, then requests a remote
 * image. applyTheme refills the matching container and then restyles the entries in the visible
 * one, so it depends on setData having stored the items first.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.base.core.AppSettings;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import app.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

public class MarketKcTopLayout extends FrameLayout {
    /**
     * 上下文
     */
    public Context context;
    /**
     * menu容器
     */
    public LinearLayout topMenu;
    /**
     * menu容器
     */
    public LinearLayout topMenuMin;
    /**
     * 菜单数据
     */
    public List<MarketMenuVo.ChildItem> menuItems = new ArrayList<>();

    public MarketKcTopLayout(Context context) {
        // Chains to the three-argument constructor so every creation path reaches initViews.
        this(context, null);
    }

    public MarketKcTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored before initViews because inflation there and in fillMenu uses this
     * field.
     */
    public MarketKcTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout to this view, so a second call would add a
     * second copy of the layout.
     */
    public final void initViews() {
        // 绑定布局
        View view = LayoutInflater.from(context).inflate(R.layout.torvetor_kc_top_layout, this);

        topMenu = (LinearLayout) view.findViewById(R.id.ll_topmenu);
        topMenuMin = (LinearLayout) view.findViewById(R.id.ll_topmenu_min);

    }

    /**
     * 填充数据
     */
    public void setData(List<MarketMenuVo.ChildItem> data) {
        // The list is stored by reference, so later changes the caller makes to it show up in the
        // next fillMenu or applyTheme.
        this.menuItems = data;

        // With zero items both containers keep their previous visibility but lose their children.
        // A null list throws here.
        if (menuItems.size() > 0 && menuItems.size() <= 3) {
            // For example, two items make the compact container visible and hide the other one;
            // five items do the reverse.
            topMenuMin.setVisibility(View.VISIBLE);
            topMenu.setVisibility(View.GONE);
            fillMenu(topMenuMin);

        } else if (menuItems.size() > 3) {
            topMenuMin.setVisibility(View.GONE);
            topMenu.setVisibility(View.VISIBLE);
            fillMenu(topMenu);
        } else {
            topMenuMin.removeAllViews();
            topMenu.removeAllViews();
        }
    }


    /**
     * 填充菜单
     *
     * @param linearLayout 要填充进去的线性容器
     */
    public final void fillMenu(LinearLayout linearLayout) {
        // Clearing first keeps repeated calls, such as setData followed by applyTheme, from
        // stacking duplicate entries.
        linearLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            final MarketMenuVo.ChildItem item = menuItems.get(i);
            // With a null parent the layout params of the item's root element are not applied; the
            // params built below are used instead.
            View view = LayoutInflater.from(context).inflate(R.layout.kc_top_menu_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            ImageView tvIcon= (ImageView) view.findViewById(R.id.iv_icon);
            tvName.setText(item.menuname);
            // The icon follows the theme in AppSettings at the moment the menu is filled, not any
            // theme passed to applyTheme.
            loadIcon(item,tvIcon);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final item, so every entry opens its own
                    // callurl.
                    StockNavigator.openUrl(item.callurl, context,null,null);
                }
            });
            LinearLayout.LayoutParams childParams;
            // Only exactly three items get weight 1 and share the width equally. One, two, or four
            // or more entries keep their wrapped natural width.
            if (menuItems.size() == 3) {
                childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            } else {
                childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Each entry gets dip5 left and right margins and dip10 top and bottom margins, read
            // from dimension resources.
            childParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dip5), getResources().getDimensionPixelSize(R.dimen.dip10),
                    getResources().getDimensionPixelSize(R.dimen.dip5), getResources().getDimensionPixelSize(R.dimen.dip10));
            linearLayout.addView(view, childParams);
        }

        // 三个菜单时均分宽度并水平居中
        if (menuItems.size() == 3) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                // The cast requires the root of the item layout to be a LinearLayout; any other
                // root type throws ClassCastException here.
                LinearLayout layout = (LinearLayout) linearLayout.getChildAt(i);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * 按主题和菜单标识设置图标
     */
   public final void  loadIcon(MarketMenuVo.ChildItem item, ImageView tvIcon){
        // The global theme setting picks between the white drawable and image set and the other
        // set.
        if (AppSettings.getInstance().getLookFace() == LookFace.WHITE){
            // If the flag matches none of the known values, no local drawable is set and the icon
            // keeps whatever the item layout supplies.
            if ("kcbzx".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_kc_top_menu_news_white);
            }else if ("kcbsg".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_kc_top_menu_ipo_white);
            }else if ("kcbabc".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_kc_top_menu_abc_white);
            }else if ("cybsg".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_ipo_white);
            }else if ("cybzj".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_flow_white);
            }else if ("xsbyy".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_invite_white);
            }else if ("xsbzf".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_increase_white);
            }else if ("xsbgp".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_listing_white);
            }
            // The white theme uses imagepath. The remote request comes after the local drawable is
            // set, so the local drawable stays unless the loader replaces it.
            ImageLoader.getInstance(context).displayImage(item.imagepath,tvIcon);
        }else {
            if ("kcbzx".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_kc_top_menu_news);
            }else if ("kcbsg".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_kc_top_menu_ipo);
            }else if ("kcbabc".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_kc_top_menu_abc);
            }else if ("cybsg".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_ipo);
            }else if ("cybzj".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_flow);
            }else if ("xsbyy".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_invite);
            }else if ("xsbzf".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_increase);
            }else if ("xsbgp".equals(item.flag_id)){
                tvIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_listing);
            }
            // Any theme other than WHITE uses imagepathBlack for the remote image.
            ImageLoader.getInstance(context).displayImage(item.imagepathBlack,tvIcon);
        }
    }

    /**
     * 应用主题
     *
     * @param systemLookFace 新系统主题
     */
    public void applyTheme(com.android.dazhihui.ui.screen.LookFace systemLookFace) {
        // A null theme returns at once and leaves the entries and their styling unchanged.
        if (systemLookFace == null)
            return;
        // 先重新填充菜单
        if (menuItems != null)
            if (menuItems.size() > 0 && menuItems.size() <= 3) {
                // Refilling recreates every entry, which drops earlier styling and reloads icons
                // for the current theme. Visibility is not changed here, so it stays as setData
                // left it.
                fillMenu(topMenuMin);
            } else if (menuItems.size() > 3) {
                fillMenu(topMenu);
            }

        // Only WHITE and BLACK are restyled. Any other value leaves the freshly filled entries
        // with the styling from their layout.
        switch (systemLookFace) {
            case WHITE:
                // The compact container is styled when it is visible; otherwise the loop styles
                // the entries in topMenu, whatever its visibility.
                if (topMenuMin.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < topMenuMin.getChildCount(); i++) {
                        View view = topMenuMin.getChildAt(i);
                        // Every entry view must contain fl_left, fl_content and tv_name, or these
                        // lookups return null and the calls throw.
                        view.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        view.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        TextView textView = (TextView) view.findViewById(R.id.tv_name);
                        textView.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                    }
                } else {
                    for (int i = 0; i < topMenu.getChildCount(); i++) {
                        View view = topMenu.getChildAt(i);
                        view.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        view.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                        TextView textView = (TextView) view.findViewById(R.id.tv_name);
                        textView.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                    }
                }
                break;
            case BLACK:
                // Mirrors the WHITE branch using the black backgrounds and the dark text colour.
                if (topMenuMin.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < topMenuMin.getChildCount(); i++) {
                        View view = topMenuMin.getChildAt(i);
                        view.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        view.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        TextView textView = (TextView) view.findViewById(R.id.tv_name);
                        textView.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal_dark));
                    }
                } else {
                    for (int i = 0; i < topMenu.getChildCount(); i++) {
                        View view = topMenu.getChildAt(i);
                        view.findViewById(R.id.fl_left).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        view.findViewById(R.id.fl_content).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                        TextView textView = (TextView) view.findViewById(R.id.tv_name);
                        textView.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal_dark));
                    }
                }
                break;
        }
    }

}
