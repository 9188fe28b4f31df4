/*
 * Sends one branch request when the screen starts and fills the list from the reply. A tap stores
 * the choice as the login bundle and returns to the login screen. ids and the adapter are filled
 * together row by row, so one position names both a branch's code and its shown name. mode is read
 * once in init; it filters the reply and is passed back in the bundle.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.notify.ChangeNotifier;

import java.util.ArrayList;

import app.config.AppConstants;
import app.mvp.presenter.BasePresenter2;

/**
 * 选择营业部: lists the branches of the account type "entrust_mode" (0 stock, 1 margin, 2 options)
 * that the phone's session (13008) offers: rows of 1005 (code), 1004 (name), 6004 (the modes served);
 * the one tapped goes back to the login screen as "depart" (code) and "depart_hz" (name) of its login bundle.
 */
public class RegionTable extends DelegateBaseActivity<BasePresenter2> {
    /**
     * Branch codes, kept parallel to the adapter's names.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Kept so handleResponse can tell this screen's reply from any other.
     */
    private TradeRequest branchRequest;
    private int mode;

    @Override
    public void init(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("entrust_mode", 0);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle choice = new Bundle();
            choice.putString("depart", ids.get(position));
            choice.putString("depart_hz", adapter.getItem(position));
            choice.putInt("entrust_mode", mode);
            ChangeNotifier.getInstance().setLoginBundle(choice);
            Intent intent = new Intent(this, TradeLoginActivity.class);
            // CLEAR_TOP closes the screens above a login screen already on the stack, rather than
            // opening a second login screen on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        setContentView(list);
        TradePacket request = new TradePacket("13008").put("1205", "13")
                .put("2002", AppConstants.savedAccount[0]).put("2007", AppConstants.savedAccount[1])
                .put("32003", "-1").put("1750", TradeManager.getTerminalInfo());
        branchRequest = new TradeRequest(new RequestPacket[]{new RequestPacket(request.toBytes())});
        // Registering routes the reply to handleResponse below.
        registRequestListener(branchRequest);
        sendRequest(branchRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        RequestPacket packet = ((TradeResponse) response).getPacket();
        // Replies to other requests, and packets that checkResult rejects, are ignored.
        if (request != branchRequest || !RequestPacket.checkResult(packet, this)) {
            return;
        }
        TradePacket answer = TradePacket.parse(packet.getData());
        for (int i = 0; i < answer.getRowCount(); i++) {
            String code = answer.getValue(i, "1005"), modes = answer.getValue(i, "6004");
            // 6004 is read as one flag per mode, indexed by mode. With mode 1, "101" has '0' there
            // and the branch is dropped, while "110" keeps it. A string too short to reach index 1
            // (such as "1"), or no 6004 at all, also keeps the branch. Rows without a code are
            // always skipped.
            if (code != null && (modes == null || modes.length() <= mode || modes.charAt(mode) == '1')) {
                ids.add(code);
                adapter.add(answer.getValue(i, "1004"));
            }
        }
    }
}
