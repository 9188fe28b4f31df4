/*
 * Builds the three tabs of the bank–securities transfer screen and loads the linked banks they
 * share. init calls refresh, which sends request 11130. handleResponse decodes the reply into
 * parallel per-bank arrays indexed by row. It then calls showBanks on each transfer page that
 * addFragments recorded, so those pages are told once the arrays are filled. A later refresh
 * replaces every array.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

import app.trade.cancel.CancelOrderScreen;

/**
 * 银证转账: bank to securities, securities to bank (BankTransferFragment) and the transfer records
 * (11124), one tab each. The linked banks (11130) are loaded once and shared by the tabs: per bank
 * its code (accountArray, typeCodes), currency (typeArray, typeIds), fund account (itemList) and
 * name.
 */
public class TransferMenuNew extends TradeTabBaseActivity {
    private static final String[] TABS = {"银行转证券", "证券转银行", "转账查询"};

    /**
     * The whole decoded 11130 reply, kept beside the arrays taken from it.
     */
    public TradePacket dataHolder;
    public TradePacket transferData;
    public String[] accountArray;
    public String[] typeArray;
    public String[] itemList;
    public String[] bankNames;
    public String[] typeCodes;
    public int[] typeIds;
    public TradeRequest bankRequest;
    /**
     * A copy of the fragments addFragments handed to the base class, kept so handleResponse can
     * reach the transfer tabs.
     */
    private final ArrayList<Fragment> pages = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        refresh();
    }

    @Override
    public String getTitleName() {
        return "银证转账";
    }

    @Override
    public String[] getMenuNames() {
        return TABS;
    }

    @Override
    public void addFragments(ArrayList<Fragment> list) {
        // Direction 0 and 1 give the first two tabs, bank to securities then securities to bank,
        // so the loop order must match TABS.
        for (int direction = 0; direction < 2; direction++) {
            Bundle args = new Bundle();
            args.putInt("direction", direction);
            Fragment fragment = new BankTransferFragment();
            fragment.setArguments(args);
            list.add(fragment);
        }
        Bundle args = new Bundle();
        args.putInt("category", 11124);
        Fragment records = new CancelOrderScreen();
        records.setArguments(args);
        list.add(records);
        // Cleared first so that a second addFragments call leaves no old pages to be told to show
        // banks.
        pages.clear();
        pages.addAll(list);
    }

    /** Asks the linked banks again. */
    public void refresh() {
        TradePacket tp = TradeManager.createPacket("11130");
        // Kept so that handleResponse can tell this reply apart from the other replies the base
        // class routes through it.
        bankRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(tp.encode()) });
        registRequestListener(bankRequest);
        sendRequest(bankRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        // Replies to other requests, including an older bankRequest replaced by a later refresh,
        // stop here after the base class has seen them.
        if (request != bankRequest || response == null) {
            return;
        }
        RequestPacket packet = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(packet, this)) {
            return;
        }
        TradePacket tp = TradePacket.decode(packet.getData());
        if (!tp.isSuccess()) {
            promptTrade(tp.getMessage());
            return;
        }
        dataHolder = tp;
        int n = tp.getRowCount();
        // The arrays are reallocated at the reply's row count, so index i is the same bank in all
        // of them; with zero rows they are empty but not null.
        accountArray = new String[n];
        typeArray = new String[n];
        itemList = new String[n];
        bankNames = new String[n];
        typeIds = new int[n];
        for (int i = 0; i < n; i++) {
            accountArray[i] = Functions.nonNull(tp.getString(i, "1186"));
            typeArray[i] = Functions.nonNull(tp.getString(i, "1028"));
            itemList[i] = Functions.nonNull(tp.getString(i, "1017"));
            String name = Functions.nonNull(tp.getString(i, "1187")).trim();
            // A name that is blank after trimming falls back to the bank code, so the list has no
            // empty entry.
            bankNames[i] = name.isEmpty() ? accountArray[i] : name;
            // The currency text becomes an int by truncating the parsed float, e.g. "1" gives 1.0
            // and then 1.
            typeIds[i] = (int) Functions.toFloat(typeArray[i]);
        }
        // typeCodes is the same array object as accountArray, not a copy, so a write to one shows
        // in the other.
        typeCodes = accountArray;
        for (Fragment page : pages) {
            if (page instanceof BankTransferFragment) {
                ((BankTransferFragment) page).showBanks();
            }
        }
    }
}
