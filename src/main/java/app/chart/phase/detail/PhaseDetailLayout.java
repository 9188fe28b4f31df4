/*
 * Shared contract for phase-detail layouts, so callers can request data, refresh, reset, show and
 * stop one without knowing its concrete class.
 */
package app.chart.phase.detail;

import android.view.View;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface PhaseDetailLayout {

    void setHoldMode(StockVo stockVo);

    void requestData(int days, int type, String code, boolean isMarket);

    void refresh();

    void reset();

    void setIndexPlate(boolean isIndex);

    void onStop();

    void show();

    View getContentDetailLayout();
}
