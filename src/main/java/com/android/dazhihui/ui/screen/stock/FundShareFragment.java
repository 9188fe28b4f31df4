/*
 * Shows a fund's holding table. Whenever the fragment resumes, becomes visible through onLoadData,
 * or the table is pulled, the code from setArgs is sent in a request packet with id 2313.
 * handleResponse turns each returned record of four ints into a six-column row. The optional
 * header shows a refresh spinner that requestFundShare starts and that the response, network-error
 * and timeout paths stop. onScreenEvent switches the table and root background between the WHITE
 * and BLACK themes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金持份
 */
public class FundShareFragment extends BaseFragment implements DzhHeader.OnHeaderActionListener {
    /**
     * Set only by setHeader and may stay null, so every use below is guarded.
     */
    private DzhHeader header;
    private View rootView;
    private TableLayoutGroup tableLayout;
    /**
     * Loaded in onCreateView; its length sizes each row's arrays, so a reply handled before
     * onCreateView fails on null and is swallowed by the catch.
     */
    private String[] headerColumns = null;

    protected String fundCode;
    protected String fundName;

    /**
     * Must run before any request, since requestFundShare sends the fundCode read here from the
     * "code" entry.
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
        rootView = inflater.inflate(R.layout.fundshare_layout, null);
        tableLayout = (TableLayoutGroup) rootView.findViewById(R.id.fundshare_table);
        headerColumns = FundShareFragment.this.getResources().getStringArray(R.array.fund_table_header_4);
        tableLayout.setContinuousLoading(false);
        tableLayout.setPullDownLoading(true);
        tableLayout.setHeaderColumn(headerColumns);
        // Pull-down and load-more both re-send the same full request; the table's loading
        // indicator is stopped at once, and only the header spinner tracks the pending reply.
        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void onRefresh() {
                requestFundShare();
                tableLayout.stopLoading();
            }

            @Override
            public void onLoadMore(int indexPage) {
                requestFundShare();
                tableLayout.stopLoading();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestFundShare();
    }

    private void requestFundShare() {
        RequestPacket request = new RequestPacket(2313);
        request.putString(fundCode);
        PacketRequest packetRequest = new PacketRequest(request);
        // Registers for the reply before sending, so handleResponse receives it.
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
                // Frames with any other id are skipped and the table keeps its old rows.
                if (frame != null && frame.id == 2313) {
                    PacketReader reader = new PacketReader(frame.data);
                    // Each record is four ints in a fixed order; reading them in another order
                    // would shift every column.
                    int count = reader.readCount();
                    List<TableLayoutGroup.RowData> dataList = new ArrayList<TableLayoutGroup.RowData>();
                    for (int i = 0; i < count; i++) {
                        // The header must have at least six titles, or the writes below throw and
                        // the table is not updated.
                        String[] data = new String[headerColumns.length];
                        int[] color = new int[headerColumns.length];
                        TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                        int code = reader.readInt();
                        int size = reader.readInt();
                        int outSize = reader.readInt();
                        int inSize = reader.readInt();
                        data[0] = String.valueOf(code);
                        color[0] = -1;
                        data[1] = String.valueOf(size);
                        color[1] = -1;
                        data[2] = String.valueOf(outSize);
                        color[2] = -1;
                        data[3] = String.valueOf(inSize);
                        color[3] = -1;
                        // Column five is size plus outSize minus inSize, column six is outSize
                        // minus inSize; with 100, 30 and 10 they show 120 and 20, and very large
                        // values wrap in int arithmetic.
                        data[4] = String.valueOf(size + outSize - inSize);
                        color[4] = -1;
                        data[5] = String.valueOf(outSize - inSize);
                        color[5] = -1;
                        rowData.texts = data;
                        rowData.colors = color;
                        dataList.add(rowData);
                    }
                    // Clearing first makes the table show only this reply's rows; a count of zero
                    // leaves it empty.
                    tableLayout.clearData();
                    tableLayout.setData(dataList, 0);
                    reader.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, skipped frames and caught exceptions alike, so the spinner stops
            // on any reply.
            if (header != null) {
                header.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadData() {
        if (isVisibleToUser()) {
            requestFundShare();
        }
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
    public void setHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void onScreenEvent(ScreenEvent event) {
        super.onScreenEvent(event);
        // The table gets every theme event even when rootView is null; only WHITE and BLACK change
        // the background.
        if (tableLayout != null) {
            tableLayout.applyScreenEvent(event);
        }
        if (rootView == null) return;
        switch (event) {
            case WHITE:
                rootView.setBackgroundColor(0xfff3f3f7);
                break;
            case BLACK:
                rootView.setBackgroundColor(0xff111519);
                break;
        }
    }

    @Override
    public void onHeaderAction(Context context, DzhHeader.HeaderConfig event) {
    }
}
