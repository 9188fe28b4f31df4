/*
 * Callback contract for trade query screens. Query and history results arrive as the same
 * Bean12124 type through separate methods, other responses through their own show methods, and
 * clearEntrustList resets the entrust list. Failures arrive as a Result2 routed to one of six
 * handlers by kind, with an empty result counted among them.
 */
package app.trade.query.menu.view;

import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

import d.c.a.s.response.Result2;
import app.mvp.view.BaseView2;

/**
 * 交易查询 View
 */
public interface TradeQueryView extends BaseView2 {

    /**
     * 显示交易查询列表
     *
     * @param bean  查询结果
     */
    void showQueryResult(Bean12124 bean);

    void showHistoryResult(Bean12124 bean);

    void showFundInfo(Bean11102 bean);

    void showEntrust(EntrustBean bean);

    void showDeliveryResult(Bean22028 bean);

    void showSettlement(Bean12254 bean);

    void onRevokeResult(Bean12154 bean);

    void clearEntrustList();

    /**
     * 错误处理
     */
    void onNetworkError(Result2 result);

    void onLoginRequired(Result2 result);

    void onFailure(Result2 result);

    void onTimeout(Result2 result);

    void onRequestError(Result2 result);

    void onEmptyResult(Result2 result);
}
