/*
 * Binds SelfStock rows into a draggable list for editing the user's stock list, with checkbox,
 * swipe menu and pin controls per row. A row is ticked when its code is in the shared
 * selectedCodes vector. Two flags hide checkboxes and block swiping for rows bound after they
 * change. Each row's pingTop value switches the two top controls, and the background comes from
 * the skin on every bind. Taps on the right panel, delete, checkbox, cancel-top and top icon go to
 * the base adapter's child click listener.
 */
package com.torvetor.market.adapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.ThemeManager;
import app.callback.skin.resource.util.SkinResourceUtils;

import java.util.List;
import java.util.Vector;

public class OptionStockEditAdapter extends BaseItemDraggableAdapter<SelfStock, BaseViewHolder> {

    /**
     * Held by reference from the constructor, so the caller's edits to the vector show on the next
     * bind.
     */
    public Vector<String> selectedCodes;
    public boolean checkboxHidden = false;
    public boolean swipeDisabled = false;

    public OptionStockEditAdapter(List<SelfStock> data, Vector<String> selectedCodes) {
        super(R.layout.torvetor_option_stock_manage_item, data);
        this.selectedCodes = selectedCodes;
    }

    public void closeAllSwipeMenus() {
        EasySwipeMenuLayout.closeOpenMenu();
    }

    @Override
    public void convert(BaseViewHolder helper, SelfStock item) {
        // Both branches set the tick because recycled row views keep the prior stock's state.
        if (selectedCodes.contains(item.getStockCode())) {
            helper.setChecked(R.id.cb_choose, true);
        } else {
            helper.setChecked(R.id.cb_choose, false);
        }
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.swipeContent);
        // Both swipe directions follow the single swipeDisabled flag.
        easySwipeMenuLayout.setCanRightSwipe(!swipeDisabled);
        easySwipeMenuLayout.setCanLeftSwipe(!swipeDisabled);
        helper.setGone(R.id.cb_choose, checkboxHidden);
        // With pingTop true the cancel-top label is removed and the top icon turns invisible but
        // keeps its space. With pingTop false both show.
        helper.setGone(R.id.tv_cancel_top, item.pingTop);
        helper.setVisible(R.id.iv_group_top, !item.pingTop);

        // The colour is looked up again on each bind, so a skin change reaches a row once it
        // rebinds.
        helper.setBackgroundColor(R.id.swipeContent, SkinResourceUtils.getColor(ThemeManager.getContext(), R.attr.skin_market_3x_bg));

        helper.setText(R.id.tv_stock_name, item.getStockName())
                .setText(R.id.tv_stock_code, item.getStockCode())
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.cb_choose)
                .addOnClickListener(R.id.tv_cancel_top)
                .addOnClickListener(R.id.iv_group_top);
    }

    public void setSwipeDisabled(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }

    public void setCheckboxHidden(boolean checkboxHidden) {
        this.checkboxHidden = checkboxHidden;
    }
}
