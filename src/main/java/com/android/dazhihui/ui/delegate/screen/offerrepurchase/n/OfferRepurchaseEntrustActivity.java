/*
 * Entrust screen for one repurchase product. It builds its form in code from the product row
 * passed as "product", asks for an amount, confirms it in a dialog and sends request 12198.
 * handleResponse accepts only the reply to that request and reports the contract number. The
 * product table is read only through value(), which turns missing keys into empty strings.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;

import java.util.Hashtable;

/**
 * 回购申报: the product row chosen in OfferRepurchaseMainFragment ("product", its fields by key) and
 * the amount to invest; confirmed, request 12198 enters it (code 1036, account of the product's
 * market 1021/1019, amount 1040) and the contract number (1042) is shown.
 */
public class OfferRepurchaseEntrustActivity extends DelegateBaseActivity {

    /**
     * Product row keyed by field code; it is empty when the extra is missing or not a Hashtable,
     * so every lookup then yields "".
     */
    private Hashtable<String, String> product;
    private EditText amountEdit;
    /**
     * Last request sent; handleResponse compares by identity against it to ignore every other
     * reply.
     */
    private TradeRequest entrustRequest;

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        Object row = getIntent().getSerializableExtra("product");
        // The instanceof check guards the unchecked cast, so a null or differently typed extra
        // gives an empty table instead of a ClassCastException.
        product = row instanceof Hashtable ? (Hashtable<String, String>) row : new Hashtable<String, String>();
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "回购申报" : title);
        // 16 dp converted to pixels with the screen density, e.g. 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        addRow(layout, "产品名称", "1037");
        addRow(layout, "产品代码", "1036");
        addRow(layout, "年收益率", "1683");
        addRow(layout, "期限(天)", "1287");
        amountEdit = new EditText(this);
        amountEdit.setHint("申报金额");
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(amountEdit);
        Button button = new Button(this);
        button.setText("申报");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = amountEdit.getText().toString().trim();
                // Only emptiness is checked, after trimming; the amount is sent as the typed text.
                if (amount.length() == 0) {
                    showMessage("　　请输入申报金额。");
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle("委托确认");
                dialog.setMessage("产品名称：" + value("1037") + "\n产品代码：" + value("1036") + "\n申报金额：" + amount
                        + "\n\t\t是否确认申报？");
                dialog.setConfirm("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        // Nothing is sent until the dialog's confirm button is pressed; cancelling
                        // leaves the entered amount in the field.
                        sendEntrust(amount);
                    }
                });
                dialog.setCancel("取消", null);
                dialog.show(OfferRepurchaseEntrustActivity.this);
            }
        });
        layout.addView(button);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    private String value(String key) {
        String v = product.get(key);
        return v == null ? "" : v;
    }

    private void addRow(LinearLayout layout, String label, String key) {
        TextView view = new TextView(this);
        view.setText(label + "：" + value(key));
        layout.addView(view);
    }

    private void sendEntrust(String amount) {
        // When not logged in, the method returns without sending or showing anything.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String market = value("1021");
        String account = "";
        for (String[] row : TradeManager.accounts) {
            // With a product market, the first row whose market equals it wins. With no market,
            // the first row with at least two cells is taken and its market replaces the empty
            // one. E.g. market "" and rows {null, {"1","x"}} give market "1", account "x". If no
            // row matches, account stays "" and market keeps the product's value.
            if (row != null && row.length > 1 && (market.length() == 0 || market.equals(row[0]))) {
                market = row[0];
                account = row[1];
                break;
            }
        }
        TradePacket packet = TradeManager.createPacket("12198").put("1036", value("1036")).put("1021", market)
                .put("1019", account).put("1040", amount);
        entrustRequest = new TradeRequest(new RequestPacket[]{new RequestPacket(packet.toBytes())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (request != entrustRequest) {
            return;
        }
        // The cast assumes every reply to this request is a TradeResponse.
        RequestPacket rp = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        // On success the amount field is cleared, and the contract number is read from row 0,
        // field 1042.
        if (tp.isSuccess()) {
            amountEdit.setText("");
            showMessage("　　委托请求提交成功。合同号为：" + tp.getString(0, "1042"), true);
        } else {
            // On failure the server's own message is shown and the typed amount is kept.
            showMessage(tp.getMessage());
        }
    }
}
