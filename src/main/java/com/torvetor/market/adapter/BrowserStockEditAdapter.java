/*
 * Binds SelfStock rows into a draggable list for editing stocks. Each row shows name and code, a
 * checkbox ticked when the code is in the shared selectedCodes vector, and a swipe menu. Two flags
 * hide the checkbox and block swiping; convert reads them whenever a row binds, so rows already on
 * screen change only once they are bound again. Taps on the right panel, delete icon and checkbox
 * go to the base adapter's child click listener.
 */
package com.torvetor.market.adapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Vector;

public class BrowserStockEditAdapter extends BaseItemDraggableAdapter<SelfStock, BaseViewHolder> {

    /**
     * The constructor keeps the caller's vector itself, so later edits to it show on the next
     * bind.
     */
    public Vector<String> selectedCodes;
    public boolean checkboxHidden = false;
    public boolean swipeDisabled = false;

    public BrowserStockEditAdapter(List<SelfStock> data, Vector<String> selectedCodes) {
        super(R.layout.torvetor_browser_stock_manage_item, data);
        this.selectedCodes = selectedCodes;
    }

    @Override
    public void convert(BaseViewHolder helper, SelfStock item) {
        // Both branches set the state because a recycled row view would otherwise keep the
        // previous stock's tick.
        if (selectedCodes.contains(item.getStockCode())) {
            helper.setChecked(R.id.cb_choose, true);
        } else {
            helper.setChecked(R.id.cb_choose, false);
        }
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.swipeContent);
        // One flag controls both swipe directions.
        easySwipeMenuLayout.setCanRightSwipe(!swipeDisabled);
        easySwipeMenuLayout.setCanLeftSwipe(!swipeDisabled);
        // When true the checkbox is removed from the layout and takes no space.
        helper.setGone(R.id.cb_choose, checkboxHidden);
        helper.setText(R.id.tv_stock_name, item.getStockName())
                .setText(R.id.tv_stock_code, item.getStockCode())
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.cb_choose);
    }

    public void setSwipeDisabled(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }

    public void setCheckboxHidden(boolean checkboxHidden) {
        this.checkboxHidden = checkboxHidden;
    }
}
