/*
 * A stock-option exercise order screen: the user types an 8-character contract code, the screen
 * looks up the contract's name and price, asks for the exercisable quantity, then sends the order
 * after a confirmation dialog. Each of the three server calls is kept in its own field, and
 * handleResponse tells replies apart by comparing the request object with those fields. The flag
 * codeChanged links the code and price watchers: a new code makes the next price change fetch the
 * quantity, while later price edits only restart the PollThread counter. setupInputs must create
 * pollThread before any price text changes, because the price watcher reads it without a null
 * check.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.ConfirmDialog.ConfirmListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

/**
 * 股票期权行权委托页面
 */
public class StockOptionsWarrantNew extends TradeTableBaseFragment {

    /**
     * Created and started in setupInputs; it keeps running until onDestroyView sets pollStopped.
     */
    private PollThread pollThread;
    private TradeRequest nameRequest;
    private TradeRequest availableRequest;
    private TradeRequest entrustRequest;

    private EditText codeEdit;
    private EditText nameEdit;
    private EditText priceEdit;
    private TextView availableText;
    private EditText countEdit;
    private ImageView subtractImage;
    private ImageView addImage;
    private Button confirmButton;
    private String contractCode;
    /**
     * Set true while the code is incomplete or picked from the table, and cleared once an
     * available-quantity reply arrives, so the quantity is fetched once for each new contract.
     */
    private boolean codeChanged;
    /**
     * Volatile because the UI thread writes it and PollThread's loop reads it.
     */
    private volatile boolean pollStopped = false;


    @Override
    public void setupLayout() {
        // Views must be bound before listeners are added and before requestData runs, since the
        // listeners and later replies use these fields.
        LinearLayout root = (LinearLayout) layoutInflater.inflate(R.layout.stockoptions_warrantnew, null);
        addTopView(root);
        bindViews(root);
        addListeners();
        setupInputs();
        requestData(false);
    }

    private void bindViews(LinearLayout root) {
        codeEdit = (EditText) root.findViewById(R.id.et_code);
        nameEdit = (EditText) root.findViewById(R.id.et_name);
        priceEdit = (EditText) root.findViewById(R.id.et_price);
        availableText = (TextView) root.findViewById(R.id.tv_ava_count);
        countEdit = (EditText) root.findViewById(R.id.et_count);
        subtractImage = (ImageView) root.findViewById(R.id.count_subtract_img);
        addImage = (ImageView) root.findViewById(R.id.count_add_img);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
    }

    /**
     * Clearing codeEdit also fires its watcher, which sets codeChanged and clears the detail
     * fields again; clearing priceEdit disarms the poll thread.
     */
    private void clearAll() {
        codeEdit.setText("");
        nameEdit.setText("");
        priceEdit.setText("");
        availableText.setText("");
        countEdit.setText("");
    }

    /**
     * Keeps the code text so the user can carry on typing it.
     */
    private void clearDetails() {
        nameEdit.setText("");
        priceEdit.setText("");
        availableText.setText("");
        countEdit.setText("");
    }

    private void addListeners() {
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length filter caps input at 8, so only a complete code sets contractCode and
                // starts the contract lookup; any shorter text resets contractCode to null, which
                // submitOrder then rejects.
                if (s.length() == 8) {
                    contractCode = s.toString();
                    queryContract();
                    InputMethodManager mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mImm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                } else {
                    contractCode = null;
                    codeChanged = true;
                    clearDetails();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty price resets and disarms the poll counter, so it never fires on a
                // cleared field.
                if (priceEdit.getText().toString().length() == 0) {
                    pollThread.counter = 0;
                    pollThread.armed = false;
                }
                // When the contract lookup reply fills the price after a new code, codeChanged is
                // still true and the quantity is requested with that price; once the reply clears
                // the flag, later edits only restart the counter at 0 and arm it.
                if (codeEdit.getText().toString().length() == 8) {
                    if (codeChanged) {
                        requestAvailable();
                    } else {
                        pollThread.counter = 0;
                        pollThread.armed = true;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        subtractImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works only after a contract name has been filled; the check below keeps the
                // count from going below 0, so "1" becomes "0" and "0" stays.
                if (!nameEdit.getText().toString().equals("") &&
                        !countEdit.getText().toString().equals("")) {
                    int i = ChartUtils.parseInt(countEdit.getText().toString());
                    if (i < 1) {
                        return;
                    }
                    countEdit.setText((i - 1) + "");
                }
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a resolved contract an empty count becomes "1" and "3" becomes "4".
                if (!nameEdit.getText().toString().equals("")) {
                    if (!countEdit.getText().toString().equals("")) {
                        int i = ChartUtils.parseInt(countEdit.getText().toString());
                        countEdit.setText((i + 1) + "");
                    } else {
                        countEdit.setText(1 + "");
                    }
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    private void submitOrder() {
        // Each failing branch shows one tip, and only the last branch opens the dialog; for
        // example, an 8-character code with no name returned yet gets the "correct contract code"
        // tip.
        if (contractCode == null) {
            showTip("  合约代码必须为完整的8位。");
            return;
        } else if (contractCode != null && nameEdit.getText().toString().equals("")) {
            showTip("  请输入正确的合约编码。");
            return;
        } else if (codeEdit.getText().toString().equals("") ||
                priceEdit.getText().toString().equals("") || countEdit.getText().toString().equals("")) {
            showTip("  合约代码、价格、数量必须填写。");
        } else {
            String msg;
            msg = "合约编号:" + contractCode + "\n";
            msg += "合约名称:" + nameEdit.getText().toString() + "\n";
            msg += "行权价格:" + priceEdit.getText().toString() + "\n";
            msg += "委托数量:" + countEdit.getText().toString() + "\n";
            // The quantity check is skipped while no quantity has come back; with count 10 and
            // available 5 a warning is added to the message, but the order can still be confirmed.
            if (!availableText.getText().toString().equals("") &&
                    Float.parseFloat(countEdit.getText().toString()) >
                            Float.parseFloat(availableText.getText().toString())) {
                msg += "\t\t委托数量大于可行权量，交易可能不成功。";
            }
            msg += "\t\t是否交易?";
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setTitle("交易确认");
            dialog.setContent(msg);
            dialog.setConfirmButton(getString(R.string.confirm),
                    new ConfirmListener() {

                        @Override
                        public void onListener() {
                            showTip("  委托请求提交中，请稍等……");
                            submitEntrust();
                        }
                    });
            dialog.setCancelButton(getString(R.string.cancel),
                    new ConfirmListener() {
                        @Override
                        public void onListener() {

                        }
                    });
            dialog.show(getActivity());
        }
    }

    public void queryContract() {
        // Does nothing when no trading accounts are loaded; otherwise the first account row's
        // first column goes with the contract code.
        if (contractCode == null || TradeManager.accounts == null) {
            return;
        }
        TradePacket tradePacket = TradeManager.createPacket("12566")
                .put("2285", contractCode)
                .put("1021", TradeManager.accounts[0][0]);
        RequestPacket thsRequestPacket = new RequestPacket(tradePacket.build());
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = thsRequestPacket;
        nameRequest = new TradeRequest(requestPackets);
        registRequestListener(nameRequest);
        sendRequest(nameRequest, true);
    }

    /**请求可行权量*/
    public void requestAvailable() {
        // Uses whatever price text is present at call time, so it is called from the price watcher
        // after the price has been filled.
        if (codeEdit.getText().toString().length() != 8)
            return;

        TradePacket tradePacket = TradeManager.createPacket("12570")
                .put("1026", "7").put("1021", TradeManager.accounts[0][0])
                .put("1019", TradeManager.accounts[0][1]).put("2285", contractCode)
                .put("1041", priceEdit.getText().toString()).put("1213", "")
                .put("2287", "");
        RequestPacket requestPacket = new RequestPacket(tradePacket.build());
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = requestPacket;
        availableRequest = new TradeRequest(requestPackets);
        registRequestListener(availableRequest);
        sendRequest(availableRequest, true);
    }

    private void submitEntrust() {
        // contractCode and the text fields were checked by submitOrder just before the dialog, but
        // the values are read again here when the user confirms.
        if (TradeManager.accounts == null) {
            return;
        }
        TradePacket tradePacket = TradeManager.createPacket("12562")
                .put("1019", TradeManager.accounts[0][1])
                .put("1021", TradeManager.accounts[0][0])
                .put("2285", contractCode)
                .put("1041", priceEdit.getText().toString())
                .put("1040", countEdit.getText().toString());
        RequestPacket thsRequestPacket = new RequestPacket(tradePacket.build());
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = thsRequestPacket;
        entrustRequest = new TradeRequest(requestPackets);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    private void setupInputs() {
        // Limiting the code to 8 characters makes length 8 the only full-code state the watchers
        // test for.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(8);
        codeEdit.setFilters(filters);

        pollStopped = false;
        pollThread = new PollThread();
        // A new thread starts with armed false, so this check always passes and the thread is
        // always started.
        if (!pollThread.armed) {
            pollThread.start();
        }
    }

    @Override
    public TradePacket preprocessResponse(TradePacket tradePacket) {
        // Sets 2285 to an empty string and 2286 to "0" on the packet the base class passes in, and
        // returns the same packet.
        tradePacket.put("2285", "").put("2286", "0");
        return tradePacket;
    }

    @Override
    public void initFooterViews() {
        // Marks this screen as a stock-options one for the inherited table logic.
        isStockOptions = true;
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData item, int position, String[] menuArray, String[] requestArray) {
        // Ignores positions outside the table's current data.
        if (position < 0 || position >= tableLayout.getDataModel().size()) {
            return;
        }
        if (!TextUtils.isEmpty(item.code)) {
            // setText runs the code watcher at once, which starts the lookup for an 8-character
            // code; codeChanged is set afterwards so the price that the lookup fills also fetches
            // the quantity.
            codeEdit.setText(item.code);
            codeEdit.setSelection(item.code.length());
            codeChanged = true;
        }
    }

    @Override
    public void setupStockOptions() {
        requestData(false);
    }

    @Override
    public void onDestroyView() {
        // Stops the poll loop; it ends within one 500 ms sleep.
        pollStopped = true;
        super.onDestroyView();
    }

    /** 每 500 毫秒计数一次，价格修改后计满 4 次时置 triggered */
    class PollThread extends Thread {
        public int counter = 0;
        public boolean armed = false;
        public boolean triggered = false;

        /**
         * counter rises once after each sleep, so a price edit that resets it to 0 reaches 4 after
         * about two seconds, and triggered is set on the next check only if the counter is still
         * armed.
         */
        @Override
        public void run() {
            while (!pollStopped) {
                if (this.armed && this.counter == 4) {
                    this.triggered = true;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop goes on, so only pollStopped ends the
                    // thread.
                    Functions.logError("EntrustNew", e.toString());
                }
                counter++;
            }
        }

    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);

        TradeResponse tradeResponse = (TradeResponse) response;
        RequestPacket requestPacket = tradeResponse.getPacket();
        // A reply without a packet is reported only for the order, since its outcome is unknown
        // and the user is told to check today's orders.
        if (requestPacket == null) {
            if (request == entrustRequest)
                showMessage("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            return;
        }
        if (request == availableRequest) {
            TradePacket packet = TradePacket.parse(requestPacket.getData());
            if (!packet.isSuccess()) {
                showMessage(packet.getMessage());
                return;
            }
            // An empty result shows "0" as the available quantity; otherwise the first row's 1462
            // value is shown.
            if (packet.getRowCount() == 0) {
                availableText.setText("0");
            } else {
                availableText.setText(packet.getValue(0, "1462"));
            }
            codeChanged = false;
        } else if (request == nameRequest) {
            TradePacket packet = TradePacket.parse(requestPacket.getData());
            if (!packet.isSuccess()) {
                showMessage(packet.getMessage());
                return;
            }
            // An empty lookup leaves name and price blank, so submitOrder later asks for a correct
            // contract code.
            if (packet.getRowCount() == 0) {
                return;
            }
            nameEdit.setText(packet.getValue(0, "1037"));
            // Setting the price fires the price watcher, which goes on to request the available
            // quantity.
            priceEdit.setText(packet.getValue(0, "2294"));
        } else if (request == entrustRequest) {
            TradePacket packet = TradePacket.parse(requestPacket.getData());
            // The form is cleared for both success and failure, before the result message is
            // shown.
            clearAll();
            if (packet.isSuccess()) {
                showMessage("  委托请求提交成功，委托号为：" + packet.getValue(0, "1042"));
            } else {
                showMessage(packet.getMessage());
            }
        }
    }
}
