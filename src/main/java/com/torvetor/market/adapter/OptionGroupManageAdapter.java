/*
 * Binds OptionGroup entries into a draggable list with a swipe menu per row. Each row shows the
 * group name and reports taps on the right panel, delete, rename and top icons through the base
 * adapter's child click listener. The group named 自选股 gets the rename icon from the disable skin
 * attribute and a grey right panel. Every other group gets the normal rename icon and a red panel.
 * closeAllSwipeMenus shuts any open swipe menu.
 */
package com.torvetor.market.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lib.core.skin.builder.SkinBuilder;
import com.support.skin.core.SkinUtils;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;

import java.util.List;

public class OptionGroupManageAdapter extends BaseItemDraggableAdapter<SelfGroupData.OptionGroup, BaseViewHolder> {

    public OptionGroupManageAdapter(List<SelfGroupData.OptionGroup> data) {
        super(R.layout.torvetor_option_group_manage_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelfGroupData.OptionGroup item) {
        // The listeners only mark these views as clickable children, and the handling is left to
        // whoever sets the child click listener.
        helper.setText(R.id.tv_group_name, item.getName())
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.iv_group_rename)
                .addOnClickListener(R.id.iv_group_top);

        View ivGroupRename = helper.getView(R.id.iv_group_rename);
        SkinBuilder skinBuilder = SkinBuilder.obtain();
        // TextUtils.equals accepts null, so a group with a null name takes the else branch instead
        // of throwing.
        if (TextUtils.equals(item.getName(), "自选股")) {
            skinBuilder.setSrc(R.attr.skin_iv_option_group_rename_disable);
            // Both branches set a colour so a recycled row does not keep the previous group's
            // panel colour.
            helper.setBackgroundColor(R.id.right, Color.parseColor("#999999"));
        } else {
            skinBuilder.setSrc(R.attr.skin_iv_option_group_rename);
            helper.setBackgroundColor(R.id.right, Color.parseColor("#FA243A"));
        }
        SkinUtils.apply(ivGroupRename, skinBuilder);
        skinBuilder.recycle();
    }

    public void closeAllSwipeMenus() {
        // Static call, so no adapter state is read or changed.
        EasySwipeMenuLayout.closeOpenMenu();
    }
}
