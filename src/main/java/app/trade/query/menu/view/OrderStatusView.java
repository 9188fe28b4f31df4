package app.trade.query.menu.view;

import com.android.dazhihui.ui.model.trade.Bean11104_12132;
import com.android.dazhihui.ui.model.trade.Bean12764;

import app.mvp.view.BaseView2;

/**
 * 委托查询 View
 */
public interface OrderStatusView extends BaseView2 {

    /**
     * 显示委托状态
     *
     * @param b
     */
    void showOrderStatus(Bean11104_12132 b, boolean isQuery);

    /**
     * 显示撤单结果
     *
     * @param response
     */
    void showCancelResult(Bean12764 response);
}
