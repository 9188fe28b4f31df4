/*
 * Callback contract for new-bond trading screens. An implementer receives parsed response beans
 * through the show methods, including two that take the same Bean11146_12130 type, and can empty
 * its bond list with clearBondList. Failures arrive as the raw Result2 through one of four
 * callbacks, split by kind of failure.
 */
package app.trade.query.menu.view;

import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

import d.c.a.s.response.Result2;
import app.mvp.view.BaseView2;

/**
 * 新债交易 View
 */
public interface NewBondView extends BaseView2 {

    void showBondOrder(Bean11146_12130 bond);

    void showBondDetail(Bean11110 bean);

    void showBondEntrust(EntrustBean bean);

    void showDeliveryList(Bean22010  bean);

    void showBondDeliveryResult(Bean22028 bean);

    void showBondList(Bean11146_12130 bean);

    void showBondFundInfo(Bean11102 bean);

    void clearBondList();

    /**
     * 错误处理
     */
    void onBondRequestError(Result2 result);

    void onBondLoginRequired(Result2 result);

    void onBondFailure(Result2 result);

    void onBondTimeout(Result2 result);
}
