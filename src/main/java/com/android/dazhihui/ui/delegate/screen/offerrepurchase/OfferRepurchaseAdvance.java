/*
 * Lets the user pick a row from the table provided by TradeTableBaseFragment, copies its fields
 * into read-only inputs and submits an early repurchase of it. onRowClick stores the row index,
 * the column names and keys, and fullRepurchase, which is chosen from field "1021". The submit
 * listener set up in findViews reads those values back, so a row must be clicked first, and the
 * empty product field check enforces that. After the confirm dialog, submitRepurchase sends a
 * 12200 packet built from the row. handleResponse reports the entry number and reloads the table
 * when the reply belongs to that request.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;

public class OfferRepurchaseAdvance extends TradeTableBaseFragment {
    private EditText amountField;
    private String[] columnKeys;
    private String[] columnNames;
    private boolean fullRepurchase;
    private TradeRequest repurchaseRequest;
    private EditText priceField;
    private int rowIndex;
    private String productName;
    private EditText productField;
    private EditText quantityField;
    private TableLayoutGroup.RowData selectedRow;
    private EditText repurchaseAmountField;
    private Button submitButton;
    private String maxRepurchaseAmount;

    @Override
    public void setupLayout() {
        // initViews must run before findViews, because findViews attaches the click listener to
        // submitButton, which initViews assigns.
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.trade_advance_repurchases, null);
        addContentViewFull(view);
        initViews(view);
        findViews();
    }

    @Override
    public void onTableReady(TableLayoutGroup table) {
        // The division happens before the multiplication, so a content height of 503 gives 503 / 5
        // = 100, then 100 × 4 = 400.
        int height = table.getContentHeight() / 5 * 4;
        table.setContentRowHeight(height);
    }

    @Override
    public void initHeaderViews() {
        // Only sets the inherited isVariantA flag; no header views are built here.
        isVariantA = true;
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData row, int rowIndex, String[] columnNames, String[] columnKeys) {
        this.rowIndex = rowIndex;

        productName = row.title;
        productField.setText(productName);

        // The row's full field table is read by index, because the displayed RowData carries only
        // the title used above.
        Hashtable<String, String> data = getRowData(this.rowIndex);
        selectedRow = row;
        quantityField.setText(data.get("1045"));
        priceField.setText(data.get("1684"));
        // Kept as the upper bound for the partial amount check in the submit listener and shown
        // read-only in amountField.
        maxRepurchaseAmount = data.get("1044");
        amountField.setText(maxRepurchaseAmount);

        // "2" allows a partial amount, "3" only a full early repurchase
        String type2 = data.get("1021");
        // Any value other than "2" or "3" leaves the amount field and fullRepurchase as the
        // previously clicked row set them; fullRepurchase starts as false.
        if (type2.equals("2")) {
            repurchaseAmountField.setEnabled(true);
            repurchaseAmountField.setHint("");
            repurchaseAmountField.setSingleLine(true);
            fullRepurchase = false;
        } else if (type2.equals("3")) {
            repurchaseAmountField.setEnabled(false);
            repurchaseAmountField.setHint("仅深圳品种支持部分提前购回");
            // Clears a typed amount so the disabled field shows the hint. The submit listener
            // still checks this field for a decimal point in full mode, so clearing it also keeps
            // an old entry from blocking the submit.
            if (repurchaseAmountField.getText() != null && !repurchaseAmountField.getText().toString().equals("")) {
                repurchaseAmountField.setText("");
            }
            repurchaseAmountField.setSingleLine(false);
            fullRepurchase = true;
        }

        // Stored so the submit listener can build the confirmation text from the same columns the
        // table shows.
        this.columnNames = columnNames;
        this.columnKeys = columnKeys;
    }

    @Override
    public void setupStockOptions() {
        requestData(true);
    }

    private void initViews(View rootView) {
        if (rootView == null) {
            return;
        }
        productField = (EditText) rootView.findViewById(R.id.et_text2);
        quantityField = (EditText) rootView.findViewById(R.id.et_text3);
        priceField = (EditText) rootView.findViewById(R.id.et_text4);
        amountField = (EditText) rootView.findViewById(R.id.et_text5);
        repurchaseAmountField = (EditText) rootView.findViewById(R.id.et_text6);

        // Only the repurchase amount is editable; the other four fields just display what
        // onRowClick copies from the row.
        productField.setEnabled(false);
        quantityField.setEnabled(false);
        priceField.setEnabled(false);
        amountField.setEnabled(false);
        repurchaseAmountField.setEnabled(true);

        submitButton = (Button) rootView.findViewById(R.id.btn);
    }

    private void findViews() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The product field is empty until a row is clicked and again after each confirmed
                // submit, so this is the check that a row is selected.
                if (productField.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(getActivity(), "请选择下方购回产品", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                if (!fullRepurchase && (repurchaseAmountField.getText().toString() == null || repurchaseAmountField.getText().toString().equals(""))) {

                    Toast toast = Toast.makeText(getActivity(), "提前购回金额不能为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (repurchaseAmountField.getText().toString().contains(".")) {
                    Toast toast = Toast.makeText(getActivity(), "提前购回金额必须为整数", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                String alerttxt = "";
                // An amount above the maximum does not block the submit. With a maximum of "5000"
                // and an entry of "6000", a warning line is added to the dialog text and the
                // dialog still opens.
                if (!fullRepurchase && maxRepurchaseAmount != null && !maxRepurchaseAmount.equals("") && Double.parseDouble(repurchaseAmountField.getText().toString()) > Double.parseDouble(maxRepurchaseAmount)) {
                    if (Double.parseDouble(repurchaseAmountField.getText().toString()) > Double.parseDouble(maxRepurchaseAmount)) {
                        alerttxt = "划转数量大于最大可划转数量，划转可能不成功。\n";
                    }
                }

                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the dialog appears.
                manager.hideSoftInputFromWindow(repurchaseAmountField.getWindowToken(), 0);

                StringBuilder message = new StringBuilder();
                // Pairs each column name with the value under the key at the same index, so
                // columnNames must be at least as long as columnKeys.
                int count = columnKeys.length;
                // The row is read again here and made final so the confirm callback submits
                // exactly the row that was summarised.
                final Hashtable<String, String> data = getRowData(rowIndex);
                for (int i = 0; i < count; i++) {
                    message.append(columnNames[i]);
                    message.append(":");
                    message.append(data.get(columnKeys[i]));
                    message.append("\n");
                }
                if (fullRepurchase) {
                    // In full mode the disabled field is empty, so the dialog shows the row's
                    // "1044" value instead.
                    String repurchaseAmount = data.get("1044");
                    message.append("提前购回金额：");
                    message.append(repurchaseAmount);
                } else {
                    message.append("提前购回金额：");
                    message.append(repurchaseAmountField.getText().toString());
                }

                message.append("\n");
                message.append(alerttxt);
                message.append("\n" + "是否赎回？");
                String msg_ensure = message.toString();

                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle("提前赎回");
                dialog.setContent(msg_ensure);
                dialog.setConfirmButton("赎回", new ConfirmDialog.OnButtonListener() {
                    @Override
                    public void onListener() {
                        // submitRepurchase reads repurchaseAmountField synchronously while
                        // building the packet, so the fields can only be cleared after it returns.
                        submitRepurchase(data);

                        productField.setText("");
                        quantityField.setText("");
                        priceField.setText("");
                        amountField.setText("");
                        repurchaseAmountField.setText("");
                    }
                });
                dialog.setCancelButton(getString(R.string.cancel), new ConfirmDialog.OnButtonListener() {
                    @Override
                    public void onListener() {
                    }
                });
                dialog.show(getActivity());
            }
        });

    }

    private void submitRepurchase(Object obj) {
        // Each field is copied under its own key, with nullToEmpty turning a missing value into an
        // empty string.
        Hashtable<String, String> data = (Hashtable<String, String>) obj;
        String markStartDate = Functions.nullToEmpty(data.get("1038"));
        String num = Functions.nullToEmpty(data.get("1221"));
        String markCode = Functions.nullToEmpty(data.get("1036"));
        String account = Functions.nullToEmpty(data.get("1019"));
        String markRate = Functions.nullToEmpty(data.get("1684"));
        String tradeId = Functions.nullToEmpty(data.get("1042"));
        String cjDate = Functions.nullToEmpty(data.get("1046"));
        String cjID = Functions.nullToEmpty(data.get("1050"));
        Functions.nullToEmpty(data.get("1040"));
        String callBack = Functions.nullToEmpty(data.get("1800"));
        TradePacket packet = TradeManager.createPacket(String.valueOf(12200)).set("1038", markStartDate).set("1221", num).set("1036", markCode).set("1019", account).set("1684", markRate).set("1042", tradeId).set("1046", cjDate).set("1050", cjID).set("1800", callBack);
        // "0" requests repurchase of the whole amount
        if (fullRepurchase) {

            packet.set("1040", "0");
        } else {
            packet.set("1040", repurchaseAmountField.getText().toString());
        }
        RequestPacket[] requests = new RequestPacket[1];
        requests[0] = new RequestPacket(packet.toBytes());
        repurchaseRequest = new TradeRequest(requests);
        // Registering and keeping the request lets handleResponse tell this reply apart from the
        // table's own requests.
        registRequestListener(repurchaseRequest);
        sendRequest(repurchaseRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The superclass handles the response first; this class then checks the packet and shows
        // any failure message.
        super.handleResponse(request, response);

        TradeResponse r = (TradeResponse) response;
        RequestPacket packet = r.getPacket();
        if (!RequestPacket.check(packet, getActivity())) {
            return;
        }
        TradePacket p = TradePacket.parse(packet.getData());
        if (!p.isSuccess()) {
            showMessage(p.getMessage());
            return;
        }

        // Only the reply to the repurchase request goes on to the result step; other successful
        // replies end here.
        if (request == repurchaseRequest) {
            if (!p.isSuccess()) {
                showMessage(p.getMessage());
                return;
            }

            handleRepurchaseResult(p);
        }
    }

    private void handleRepurchaseResult(TradePacket p) {
        if (!p.isSuccess()) {
            showMessage(p.getMessage());
            return;
        }
        // Reports the entry number from field "1042" of the first result row. reload then
        // refreshes the table, which shows the changed position.
        showMessage("赎回成功,委托编号为:" + p.getString(0, "1042"));
        reload();
    }
}
