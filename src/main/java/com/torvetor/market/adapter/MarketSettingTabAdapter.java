/*
 * Binds CommonDragModel items into the draggable bottom-tab settings list. Each row shows the
 * item's value and an action icon that reports taps through the base adapter's child click
 * listener. The icon background comes from the current skin: the delete drawable for items whose
 * status is STATUS_SHOWN, the add drawable for every other status.
 */
package com.torvetor.market.adapter;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvetor.market.model.CommonDragModel;

import lib.core.skin.builder.SkinBuilder;
import com.support.skin.core.SkinUtils;

import java.util.List;

/**
 * 行情底部tab拖动界面的adapter
 */
public class MarketSettingTabAdapter extends BaseItemDraggableAdapter<CommonDragModel, BaseViewHolder> {

    public MarketSettingTabAdapter(List<CommonDragModel> data) {
        super(R.layout.market_setting_bottom_tab_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommonDragModel item) {
        helper.setText(R.id.tv_value, item.getValue())
                .addOnClickListener(R.id.img_set);

        // Any status other than STATUS_SHOWN, hidden or unknown, falls to the add icon.
        if(item.getStatus() == KChartParamManager.STATUS_SHOWN) {
            //删除
            SkinBuilder skinBuilder = SkinBuilder.obtain();
            // Each branch obtains its own builder and recycles it right after applying, so no
            // builder is kept between binds.
            skinBuilder.setBackground(R.attr.skin_3x_drag_delete);
            SkinUtils.apply(helper.getView(R.id.img_set), skinBuilder);
            skinBuilder.recycle();
        }else {
            //添加
            SkinBuilder skinBuilder = SkinBuilder.obtain();
            skinBuilder.setBackground(R.attr.skin_3x_drag_add);
            SkinUtils.apply(helper.getView(R.id.img_set), skinBuilder);
            skinBuilder.recycle();
        }
    }
}
