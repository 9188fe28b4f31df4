/*
 * Shows a table of fund holdings for one stock, loaded from a server packet. The stock code and
 * name come from the fragment arguments in onCreate, and onCreateView builds the table and sends
 * the first request. requestData sends a type-2312 packet carrying the code, and handleResponse
 * decodes the matching reply into rows that replace the table contents. The header refresh
 * animation starts with each request and stops on a reply, a network error or a timeout; all
 * header calls are skipped while no header has been set.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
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
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class FundHoldFragment extends BaseFragment implements DzhHeader.OnHeaderActionListener{

    protected String stockCode;
    protected String stockName;
    private DzhHeader header;
    private TableLayoutGroup tableLayout;
    private View rootView;
    private String[] headerColumns = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getArguments();
        stockCode = extras.getString("code");
        stockName = extras.getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fundshare_layout, null);
        rootView = view;
        tableLayout = view.findViewById(R.id.fundshare_table);

        // The header array's length sets the size of each row's value and colour arrays in
        // handleResponse, so this must run before the first reply arrives.
        headerColumns = getResources().getStringArray(R.array.fund_table_header_3);

        tableLayout.setContinuousLoading(false);
        tableLayout.setPullDownLoading(true);
        tableLayout.setHeaderColumn(headerColumns);
        // Pull-down and load-more both resend the same full request, and finishLoading runs as
        // soon as the packet is sent, not when the reply comes back.
        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener(){

            @Override
            public void onLoading(int action) {
                requestData();
                tableLayout.finishLoading();
            }

            @Override
            public void onRefresh() {
                requestData();
                tableLayout.finishLoading();
            }
        });
        requestData();
        return view;
    }

    /**
     * Each call registers and sends a new request; rows are only filled in later, when
     * handleResponse receives the reply.
     */
    private void requestData() {
        RequestPacket packet = new RequestPacket(2312);
        packet.writeString(stockCode);
        PacketRequest request = new PacketRequest(packet);
        registRequestListener(request);
        sendRequest(request);
        // The header is only available after setHeader, so the first request from onCreateView may
        // run without the animation.
        if(header != null){
            header.setMoreRefresh(true);
            header.startRefreshAnimation();
        }
    }

    @Override
    public void handleResponse(Request arg1, Response res) {
        try {
            ResponsePacket response = (ResponsePacket)res;
            if(response != null) {
                ResponsePacket.ResponseFrame frame = response.getFrame();
                // Only frames whose type matches the request type are parsed.
                if(frame != null && frame.type == 2312) {
                    PacketReader reader = new PacketReader(frame.data);
                    // readCount gives the number of records, and each record becomes one row; a
                    // count of zero still clears the table.
                    int count = reader.readCount();
                    ArrayList<TableLayoutGroup.RowData> rowDataList = new ArrayList<>();
                    for(int i = 0; i < count; i++){
                        String[] columnValues = new String[headerColumns.length];
                        int[] columnColors = new int[headerColumns.length];

                        TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                        // column 6 holds the code, column 0 the name
                        int increaseTimes = 6;
                        // Field order on the wire is fixed: code, name, then four ints. Columns
                        // are filled out of that order, so reads and column indexes must stay
                        // paired as written.
                        columnValues[increaseTimes] = reader.readString();
                        int res1 = -1;
                        columnColors[increaseTimes] = res1;
                        columnValues[increaseTimes = 0] = reader.readString();
                        int color = -25600;
                        columnColors[increaseTimes] = color;
                        // shareNumber is placed in column 4 and lastShareNumber in column 1,
                        // although lastShareNumber is read second.
                        int shareNumber = reader.readInt();
                        int lastShareNumber = reader.readInt();
                        int shareMarketRatio = reader.readInt();
                        int shareVolumeRatio = reader.readInt();
                        columnValues[increaseTimes = 1] = String.valueOf(lastShareNumber);
                        columnColors[increaseTimes] = res1;
                        // Both ratios arrive as ints, are formatted with a scale argument of 2 and
                        // get a "%" suffix.
                        columnValues[increaseTimes = 2] = DisplayUtil.formatScaled(shareMarketRatio, 2) + "%";
                        columnColors[increaseTimes] = res1;
                        columnValues[increaseTimes = 3] = DisplayUtil.formatScaled(shareVolumeRatio, 2) + "%";
                        columnColors[increaseTimes] = res1;
                        columnValues[increaseTimes = 4] = String.valueOf(shareNumber);
                        columnColors[increaseTimes] = res1;
                        // Column 5 is computed from the previous and current share numbers rather
                        // than read from the packet.
                        columnValues[increaseTimes = 5] = DisplayUtil.formatChange(lastShareNumber, shareNumber);
                        columnColors[increaseTimes] = res1;
                        rowData.values = columnValues;
                        rowData.colors = columnColors;
                        // The code type is derived from the code string stored in column 6.
                        rowData.codeType = Functions.getCodeType(columnValues[increaseTimes = 6]);

                        // The stock code is also kept as extra data on the row.
                        rowData.extraData = new Object[]{columnValues[increaseTimes = 6]};
                        rowDataList.add(rowData);
                    }

                    // The new rows replace all existing rows instead of being appended.
                    tableLayout.clearData();
                    tableLayout.addRows(rowDataList, 0);
                    reader.finish();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(header != null){
                header.stopRefreshAnimation();
            }
        }
    }

    @Override
    public void onLoadData() {
        // A reload is only requested while the fragment is visible.
        if(isVisible()){
            requestData();
        }
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        if(header != null){
            header.stopRefreshAnimation();
        }
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        if(header != null){
            header.stopRefreshAnimation();
        }
    }

    @Override
    public void onAttach(Context context, DzhHeader.HeaderConfig config) {

    }

    @Override
    public void setHeader(DzhHeader header) {
        // The header is stored only so the refresh animation can be started and stopped.
        this.header = header;
    }

    @Override
    public void applyTheme(ScreenEvent event) {
        super.applyTheme(event);
        if(tableLayout != null){
            tableLayout.updateTheme(event);
        }

        // Only WHITE and BLACK set a background colour; any other theme keeps the current one.
        switch (event){
            case WHITE:
                rootView.setBackgroundColor(0xFFF3F3F7);
                break;
            case BLACK:
                rootView.setBackgroundColor(0xFF111519);
            default:
                break;
        }
    }
}
