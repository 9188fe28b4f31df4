package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

import java.util.ArrayList;

/**
 * 电子签约: the agreements of a fund or a subscription ("id_document": title, code, status,
 * content per item, separated by \u0002) with the prompt text; after the client ticks that he has
 * read them, each unsigned one is signed with request 12378, and the screen returns 2 (its callers' "signed").
 */
public class CashBaoElectronSign extends DelegateBaseActivity {

    /** One agreement: status "0" not signed yet, "1" signed (parcelled inside ElecSignInfo). */
    public static class SignItem implements android.os.Parcelable {
        public String title;
        public String code;
        public String status;
        public String content;

        public SignItem() {
        }

        SignItem(android.os.Parcel in) {
            title = in.readString();
            code = in.readString();
            status = in.readString();
            content = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            out.writeString(title);
            out.writeString(code);
            out.writeString(status);
            out.writeString(content);
        }

        public static final Creator<SignItem> CREATOR = new Creator<SignItem>() {
            @Override
            public SignItem createFromParcel(android.os.Parcel in) {
                return new SignItem(in);
            }

            @Override
            public SignItem[] newArray(int size) {
                return new SignItem[size];
            }
        };
    }

    private final ArrayList<SignItem> items = new ArrayList<SignItem>();
    private String protocol;
    private String callArg;
    private CheckBox agreeBox;
    private TradeRequest signRequest;
    private SignItem signing;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setTitle("电子签约");
        protocol = nonNull(extras.getString("id_protocol"));
        callArg = nonNull(extras.getString("id_callARG"));
        String[] fields = nonNull(extras.getString("id_document")).split("\\" + (char) 2, -1);
        for (int i = 0; i + 3 < fields.length; i += 4) {
            SignItem item = new SignItem();
            item.title = fields[i];
            item.code = fields[i + 1];
            item.status = fields[i + 2];
            item.content = fields[i + 3];
            items.add(item);
        }

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        String fund = nonNull(extras.getString("id_fundcompany")) + " " + nonNull(extras.getString("id_fundcode"));
        if (!TextUtils.isEmpty(fund.trim())) {
            addText(layout, fund.trim(), pad);
        }
        String prompt = extras.getString("id_prompttext");
        if (!TextUtils.isEmpty(prompt)) {
            addText(layout, prompt, pad);
        }
        for (SignItem item : items) {
            addText(layout, item.title + ("1".equals(item.status) ? "（已签署）" : "（未签署）"), pad / 2);
            addText(layout, item.content, pad);
        }
        agreeBox = new CheckBox(this);
        agreeBox.setText("本人已阅读并同意签署上述协议");
        layout.addView(agreeBox);
        Button signButton = new Button(this);
        signButton.setText("签署");
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeBox.isChecked()) {
                    Toast.makeText(CashBaoElectronSign.this, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                signNext();
            }
        });
        layout.addView(signButton);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    private void addText(LinearLayout layout, String text, int bottom) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 0, 0, bottom);
        layout.addView(view);
    }

    /** Signs the first agreement not signed yet; with none left the screen is done. */
    private void signNext() {
        signing = null;
        for (SignItem item : items) {
            if (!"1".equals(item.status)) {
                signing = item;
                break;
            }
        }
        if (signing == null) {
            setResult(2);
            finish();
            return;
        }
        TradePacket packet = TradeManager.createPacket("12378");
        packet.put("1864", protocol);
        packet.put("1868", nonNull(signing.code));
        packet.put("1800", callArg);
        signRequest = new TradeRequest(new RequestPacket[]{new RequestPacket(packet.toBytes())});
        registRequestListener(signRequest);
        sendRequest(signRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (request != signRequest || signing == null) {
            return;
        }
        RequestPacket rp = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        if (!tp.isSuccess()) {
            showMessage(tp.getMessage());
            return;
        }
        signing.status = "1";
        signNext();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
