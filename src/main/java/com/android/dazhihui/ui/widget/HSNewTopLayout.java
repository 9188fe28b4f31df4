/*
 * Shows a grid of top menu entries. setMenuData keeps at most five, and when there were more, the
 * fifth cell becomes an expand/collapse toggle. Tapping the toggle flips expanded and reports the
 * new state through ClickMoreListener. The click handler does not refresh the grid, so the
 * toggle's icon and label change only after setExpandState or another adapter refresh. Other cells
 * navigate through StockNavigator using the item's callurl and countid. setLookFace recolors the
 * background, divider and cells, and setType controls the divider and the toggle's label.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.main.core.ui.dialog.h2.ImageLoader;
import app.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

public class HSNewTopLayout extends LinearLayout {

    public interface ClickMoreListener {
        void onExpandChanged(boolean isExpand);
    }

    public LinearLayout menuContainer;
    public GridView topMenuGrid;
    public LinearLayout bgLayout;
    public View dividerView;
    /**
     * The adapter holds this same list instance; setMenuData refills it in place so the adapter
     * sees new data after notifyDataSetChanged.
     */
    public List<LeftMenuConfigVo.LeftMenuItem> menuItems = new ArrayList<>();
    public MenuAdapter menuAdapter;

    public boolean truncated = false;  // 是否被截断到5个
    public boolean expanded = false;   // 是否展开

    public int type;
    public ClickMoreListener clickMoreListener;
    /**
     * The layout starts from the global theme, but the adapter starts from BLACK until setLookFace
     * is called.
     */
    public LookFace lookFace = ThemeManager.getInstance().getLookFace();
    public Context context;

    public HSNewTopLayout(Context context) {
        this(context, null);
    }

    public HSNewTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSNewTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_hs_new_top, this);
        menuContainer = (LinearLayout) rootView.findViewById(R.id.layout_top_menu);
        bgLayout = (LinearLayout) findViewById(R.id.ll_bg);
        dividerView = findViewById(R.id.divide_line);
        topMenuGrid = (GridView) rootView.findViewById(R.id.menu_gridview);
        menuAdapter = new MenuAdapter(menuItems);
        topMenuGrid.setAdapter(menuAdapter);
        topMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 is the toggle only when truncated. The real fifth item stored there
                // is then never navigated to.
                if (truncated && position == 4) {
                    if (expanded) {
                        expanded = false;
                        if (clickMoreListener != null) {
                            clickMoreListener.onExpandChanged(false);
                        }
                    } else {
                        expanded = true;
                        if (clickMoreListener != null) {
                            clickMoreListener.onExpandChanged(true);
                        }
                    }
                    return;
                }
                // Guards against a click position beyond the current item count.
                if (menuItems != null && menuItems.size() > position) {
                    LeftMenuConfigVo.LeftMenuItem leftMenuItem = menuItems.get(position);
                    StockNavigator.navigate(leftMenuItem.callurl, context, String.valueOf(leftMenuItem.countid), null);
                }
            }
        });
    }

    public void setClickMoreInter(ClickMoreListener listener) {
        this.clickMoreListener = listener;
    }

    public void setExpandState(boolean isExpand) {
        this.expanded = isExpand;
        menuAdapter.notifyDataSetChanged();
    }

    public void setMenuData(List<LeftMenuConfigVo.LeftMenuItem> menuData) {
        if (menuData != null && menuData.size() > 0) {
            menuContainer.setVisibility(VISIBLE);
            truncated = false;
            // With 8 items the first 5 are kept and truncated becomes true, so cells 0 to 3 are
            // items and cell 4 is the toggle. With exactly 5 items nothing is truncated and all
            // five navigate.
            if (menuData.size() > 5) {
                menuData = menuData.subList(0, 5);
                truncated = true;
            }
            menuItems.clear();
            menuItems.addAll(menuData);
            menuAdapter.notifyDataSetChanged();
        } else {
            menuContainer.setVisibility(GONE);
        }
    }

    public void setType(int type) {
        this.type = type;
        // Only type 5 hides the divider; nothing here shows it again for other types.
        if (type == 5) {
            dividerView.setVisibility(GONE);
        }
    }

    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        menuAdapter.setLookFace(lookFace);
        // Any look face other than WHITE gets the black theme colors.
        if (this.lookFace == LookFace.WHITE) {
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.theme_white_hs_top_divider));
            bgLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.theme_black_selfstock_divider));
            bgLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_black_header_bg));
        }
    }

    public class MenuAdapter extends BaseAdapter {
        public List<LeftMenuConfigVo.LeftMenuItem> items;
        public LookFace lookFace = LookFace.BLACK;

        public MenuAdapter(List<LeftMenuConfigVo.LeftMenuItem> items) {
            this.items = items;
        }

        public void setLookFace(LookFace lookFace) {
            this.lookFace = lookFace;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * The click handler reads menuItems directly, so these placeholder values are never relied
         * on here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled cells through the ViewHolder stored in the tag. Each call then rewrites
         * icon, text and colors for the cell's position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs_new_maket_grid_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.rootView = (RelativeLayout) convertView.findViewById(R.id.rootView);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.text = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.redDot = convertView.findViewById(R.id.message_red);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LeftMenuConfigVo.LeftMenuItem item = items.get(position);
            if (truncated && position == 4) {
                if (!expanded) {
                    if (lookFace == LookFace.WHITE) {
                        viewHolder.icon.setImageResource(R.drawable.icon_hs_new_expand);
                    } else {
                        viewHolder.icon.setImageResource(R.drawable.icon_hs_new_expand_black);
                    }
                    // The collapsed toggle's label depends on type: types 1 and 5 get one label
                    // and every other type the other. The expanded label is the same for all
                    // types.
                    if (type == 1 || type == 5) {
                        viewHolder.text.setText("决策");
                    } else {
                        viewHolder.text.setText("更多");
                    }
                } else {
                    if (lookFace == LookFace.WHITE) {
                        viewHolder.icon.setImageResource(R.drawable.icon_hs_new_collapse);
                    } else {
                        viewHolder.icon.setImageResource(R.drawable.icon_hs_new_collapse_black);
                    }
                    viewHolder.text.setText("收起");
                }
                if (shouldShowRedDot(type)) {
                    viewHolder.redDot.setVisibility(VISIBLE);
                } else {
                    viewHolder.redDot.setVisibility(GONE);
                }
            } else {
                // Normal cells load item.imagepath into the icon through ImageLoader and show the
                // item's menu name.
                ImageLoader.getInstance().displayImage(item.imagepath, ((ViewHolder) convertView.getTag()).icon, R.drawable.icon);
                viewHolder.text.setText(item.menuname);
            }
            if (lookFace == LookFace.WHITE) {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.gray55));
                viewHolder.redDot.setBackground(getResources().getDrawable(R.drawable.top_menu_red_point));
            } else {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.theme_black_index_right_text));
                viewHolder.redDot.setBackground(getResources().getDrawable(R.drawable.top_menu_red_point_black));
            }
            return convertView;
        }

        /**
         * Returns false for every type, so the toggle's red dot is always GONE.
         */
        public final boolean shouldShowRedDot(int type) {
            return false;
        }

        public class ViewHolder {
            public RelativeLayout rootView;
            public ImageView icon;
            public TextView text;
            public View redDot;
        }

    }

    public LinearLayout getRlBg() {
        return bgLayout;
    }

    public GridView getTopMenuLayout() {
        return topMenuGrid;
    }
}
