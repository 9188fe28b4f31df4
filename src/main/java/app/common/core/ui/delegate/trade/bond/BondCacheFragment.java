/*
 * Shows the amount available for lending and routes this tab's buttons: lending opens the lending
 * screen, cancel and query ask the host activity to switch tabs, and the two text links open
 * browser pages. onCreateView only wires the views; the amount arrives through refresh(), which
 * sends request 11104 and keeps it in moneyRequest. handleResponse acts only on the reply to that
 * exact request object and writes the chosen row's value into moneyText.
 */
package app.common.core.ui.delegate.trade.bond;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;

import app.trade.delegate.main.BaseTradeFragment;

/**
 * 国债逆回购 home tab: the available amount (11104) and the buttons to lend, to the host's cancel and
 * query tabs and to the introduction and rules pages.
 */
public class BondCacheFragment extends BaseTradeFragment implements View.OnClickListener {
    /**
     * Both pages are opened by BrowserActivity, which receives the address under the "nexturl"
     * bundle key.
     */
    private static final String INTRODUCE_URL = "https://news.example/wap/style/other/nhg/guozhai-intro.html";
    private static final String HELP_URL = "https://news.example/wap/style/other/nhg/guozhai-rules.html";

    /** The host switches its tabs (1 cancel, 2 query). */
    public interface MarginEntrustPresenterBase {
        void onTabChanged(int index);
    }

    private TextView moneyText;
    /**
     * Kept so handleResponse can recognise its reply by identity; each refresh replaces it, so a
     * reply to an older request is ignored.
     */
    private TradeRequest moneyRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_nationaldebt, container, false);
        moneyText = mRootView.findViewById(R.id.tv_money);
        // These five views all send their clicks to onClick, which tells them apart by id.
        int[] ids = {R.id.tv_help, R.id.tv_introduce, R.id.btn_query, R.id.btn_cancel, R.id.btn_transactions};
        for (int id : ids) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        // Hidden and given no click listener, so it plays no part in onClick.
        mRootView.findViewById(R.id.btn_variety).setVisibility(View.GONE);
        return mRootView;
    }

    /** Asks the available amount again (the host calls it each time the tab shows). */
    public void refresh() {
        // With no trade login nothing is sent, and the amount text keeps whatever it showed
        // before.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        TradePacket tp = TradeManager.createPacket("11104").put("1028", "0").put("1234", "1");
        // Field 6098 is added for every broker except the one with this id.
        if (AppConfig.getBrokerId() != 8682) {
            tp.put("6098", "1");
        }
        moneyRequest = new TradeRequest(new RequestPacket(tp.getData()));
        // Registration routes the reply to handleResponse below.
        registRequestListener(moneyRequest);
        sendRequest(moneyRequest, false);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        // This also skips replies that arrive after the fragment is detached or before its view
        // exists, when moneyText would be null.
        if (request != moneyRequest || !isAdded() || moneyText == null) {
            return;
        }
        TradePacket tp = ((TradeResponse) response).getTradeData();
        // On failure the server's message is shown and the amount text stays unchanged.
        if (!tp.isSuccess()) {
            showMessage(tp.getMessage());
            return;
        }
        // A reply with no rows leaves the text unchanged.
        if (tp.getRowCount() > 0) {
            // the row flagged "1" in 1415, otherwise the first
            int row = 0;
            // The first row whose field 1415 is "1" is taken: with values "0", "1", "1", row 1 is
            // used, and if no row has "1", row 0 is used.
            for (int j = 0; j < tp.getRowCount(); j++) {
                if ("1".equals(tp.getString(j, "1415"))) {
                    row = j;
                    break;
                }
            }
            String money = Functions.nonNull(tp.getString(row, "1078"));
            // A blank value is shown as "--".
            moneyText.setText(TextUtils.isEmpty(money) ? "--" : money);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_transactions) {
            openActivity(TransactionLending.class);
        } else if (id == R.id.btn_cancel || id == R.id.btn_query) {
            // If the activity does not implement the interface, the button does nothing.
            if (getActivity() instanceof MarginEntrustPresenterBase) {
                ((MarginEntrustPresenterBase) getActivity()).onTabChanged(id == R.id.btn_cancel ? 1 : 2);
            }
        } else if (id == R.id.tv_introduce || id == R.id.tv_help) {
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", id == R.id.tv_introduce ? INTRODUCE_URL : HELP_URL);
            openActivity(BrowserActivity.class, bundle);
        }
    }
}
