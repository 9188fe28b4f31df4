/*
 * Fetches a fund's summary text with packet id 2315 and shows it in a scrolling TextView. The fund
 * code from setArgs is sent on every resume and whenever onLoadData runs while the fragment is
 * visible. The reply is read as one string and passed through Functions.formatText before display.
 * An attached header shows a spinner from request until reply, network error or timeout.
 * onScreenEvent recolours both background and text for the WHITE and BLACK themes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

/**
 * 基金概要
 */
public class FundTextFragment extends BaseFragment implements DzhHeader.OnHeaderActionListener {
    /**
     * May stay null if setHeader is never called, so every use is guarded.
     */
    private DzhHeader header;
    private View rootView;
    private ScrollView scrollView;
    private TextView textView;

    protected String fundCode;
    protected String fundName;

    /**
     * Needs to run before onResume, because requestFundText sends the fundCode stored here.
     */
    @Override
    public void setArgs(Bundle args) {
        super.setArgs(args);

        Bundle data = this.getArgs();
        this.fundCode = data.getString("code");
        this.fundName = data.getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fundtext_layout, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.fund_ScrollView);
        // textView is set together with rootView, so the rootView check in onScreenEvent also
        // covers it.
        textView = (TextView) rootView.findViewById(R.id.fund_TextView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestFundText();
    }

    private void requestFundText() {
        RequestPacket request = new RequestPacket(2315);
        request.putString(fundCode);
        PacketRequest packetRequest = new PacketRequest(request);
        registRequestListener(packetRequest);
        sendRequest(packetRequest);
        if (header != null) {
            header.setMoreRefresh(true);
            header.startRefresh();
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        try {
            ResponsePacket packet = (ResponsePacket) response;
            if (packet != null) {
                ResponsePacket.ResponseFrame frame = packet.getFrame();
                // Unlike the table fragments, any non-null frame is read as text, whatever its id.
                if (frame != null) {
                    PacketReader reader = new PacketReader(frame.data);
                    // The whole payload is one string; it is formatted before display, and a read
                    // or format failure leaves the previous text shown.
                    String text = reader.readString();
                    text = Functions.formatText(text);
                    textView.setText(text);
                    reader.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stops the spinner after every reply, including ones that threw.
            if (header != null) {
                header.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadData() {
        // Requests only when visible, avoiding a fetch for a fragment not on screen.
        if (isVisibleToUser()) {
            requestFundText();
        }
    }

    @Override
    public void setHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void netException(Request request, Exception exception) {
        super.netException(request, exception);
        if (header != null) {
            header.stopRefresh();
        }
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        if (header != null) {
            header.stopRefresh();
        }
    }

    @Override
    public void onScreenEvent(ScreenEvent event) {
        super.onScreenEvent(event);
        if (rootView == null) return;
        // Text colour changes along with the background; other events change neither.
        switch (event) {
            case WHITE:
                rootView.setBackgroundColor(0xfff3f3f7);
                textView.setTextColor(0xff222222);
                break;
            case BLACK:
                rootView.setBackgroundColor(0xff111519);
                textView.setTextColor(0xffffffff);
                break;

        }
    }

    @Override
    public void onHeaderAction(Context context, DzhHeader.HeaderConfig event) {
    }
}
