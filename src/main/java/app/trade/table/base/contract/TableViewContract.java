package app.trade.table.base.contract;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.screen.QueryStyle;

/** What a paged trade table page answers to: its arguments, its style and each loaded page. */
public interface TableViewContract {

    void readArguments();

    /** ORIGINAL shows the pull-to-refresh list, the other styles the table. */
    void applyQueryStyle(QueryStyle style);

    /** Called with each page's packet and its row offset, after the rows are built. */
    default void onPageLoaded(TradePacket packet, int offset) {
    }

    /** 9 for a network exception, 1 for a timeout; the loading indicators are already ended. */
    default void onRequestError(int code) {
    }
}
