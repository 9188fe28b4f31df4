/*
 * Collects a bank choice, an amount and two passwords, sends them as one trade request, and
 * reports the server's answer in a trade notice. The bank choice comes from the host
 * TransferMenuNew: its bankNames fill the spinner, and the spinner position indexes its
 * accountArray and typeArray, so those three arrays must share one order. Only the reply to the
 * request this page last sent is handled, and its decoded packet is also left on the host as
 * transferData.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.util.Functions;

/**
 * One direction of the bank-securities transfer ("direction" 0 bank to securities, 1 securities
 * to bank): the linked bank of TransferMenuNew's list, the amount and the passwords, sent as 11122.
 */
public class BankTransferFragment extends DelegateBaseFragment {
    public Spinner bankSpinner;
    public EditText amountEdit;
    public EditText bankPasswordEdit;
    public EditText fundPasswordEdit;
    /**
     * The last transfer sent. handleResponse answers only this one, so a second tap replaces it
     * and the earlier reply is then ignored.
     */
    public TradeRequest transferRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bank_transfer_fragment, container, false);
        bankSpinner = (Spinner) view.findViewById(R.id.sp_bank);
        amountEdit = (EditText) view.findViewById(R.id.et_amount);
        bankPasswordEdit = (EditText) view.findViewById(R.id.et_bank_password);
        fundPasswordEdit = (EditText) view.findViewById(R.id.et_fund_password);
        view.findViewById(R.id.btn_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
        // Fills the spinner at once if the host already has its bank list.
        showBanks();
        return view;
    }

    /** Fills the bank choice from the host's list; called again when the list arrives. */
    public void showBanks() {
        // Before onCreateView the spinner is null, and outside TransferMenuNew there is no list to
        // show. A null bankNames gives an empty choice.
        if (bankSpinner == null || !(getActivity() instanceof TransferMenuNew)) {
            return;
        }
        String[] names = ((TransferMenuNew) getActivity()).bankNames;
        bankSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                names == null ? new String[0] : names));
    }

    public final void transfer() {
        TransferMenuNew host = getActivity() instanceof TransferMenuNew ? (TransferMenuNew) getActivity() : null;
        // Spinner gives -1 when nothing is selected, and the range check below turns that into the
        // 请选择银行 notice.
        int index = bankSpinner.getSelectedItemPosition();
        if (host == null || host.accountArray == null || index < 0 || index >= host.accountArray.length) {
            promptMessage("请选择银行");
            return;
        }
        String amount = amountEdit.getText().toString();
        // Only the bank and the amount are checked here; both passwords are sent as typed.
        if (TextUtils.isEmpty(amount)) {
            promptMessage("请输入转账金额");
            return;
        }
        Bundle args = getArguments();
        // Without arguments or a "direction" key, the transfer runs bank to securities (0).
        int direction = args == null ? 0 : args.getInt("direction", 0);
        // The spinner position picks the account (1186) and its type (1028) from the host's
        // parallel arrays.
        TradePacket tp = TradeManager.createPacket("11122").put("1193", String.valueOf(direction))
                .put("1186", host.accountArray[index]).put("1189", bankPasswordEdit.getText().toString())
                .put("1031", fundPasswordEdit.getText().toString()).put("1192", amount)
                .put("1028", host.typeArray[index]);
        transferRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(tp.encode()) });
        registRequestListener(transferRequest);
        sendRequest(transferRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base handler runs first for every reply, before the check that this is the transfer
        // request.
        super.handleResponse(request, response);
        if (request != transferRequest || response == null) {
            return;
        }
        RequestPacket packet = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(packet, getActivity())) {
            return;
        }
        TradePacket tp = TradePacket.decode(packet.getData());
        // The decoded reply is kept on the host even when it reports failure.
        if (getActivity() instanceof TransferMenuNew) {
            ((TransferMenuNew) getActivity()).transferData = tp;
        }
        if (!tp.isSuccess()) {
            promptMessage(tp.getMessage());
            return;
        }
        // On success the inputs, passwords included, are cleared, so a repeat transfer needs fresh
        // entry.
        amountEdit.setText("");
        bankPasswordEdit.setText("");
        fundPasswordEdit.setText("");
        String message = Functions.nonNull(tp.getString(0, "1208"));
        // An empty 1208 text in the reply falls back to 转账申请已提交.
        promptMessage(TextUtils.isEmpty(message) ? "转账申请已提交" : message);
    }
}
