package app.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.ui.base.BaseFragment;

/**
 * Base of the tabs of FundStockChartScreen. Reads "code", "name" and "is_currency" from the
 * arguments, asks the quote server for its packets (each carrying the fund code) on resume and on
 * the header's refresh, and lays each packet's answer out as rows of cells in its own section.
 */
public abstract class FundPageFragment extends BaseFragment implements DzhHeader.HeaderCallback {
    protected String code;
    protected String name;
    protected boolean currency;
    protected DzhHeader header;
    protected LinearLayout content;
    private LinearLayout[] sections;
    private NioRequest request;

    /** The packet types this tab asks for, one section each in this order. */
    protected abstract int[] requestTypes();

    /** Lays out the answer to one packet type into its (emptied) section. */
    protected abstract void onData(int type, PacketReader reader, LinearLayout section);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            code = args.getString("code");
            name = args.getString("name");
            currency = args.getBoolean("is_currency");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        onCreateContent();
        int[] types = requestTypes();
        sections = new LinearLayout[types.length];
        for (int i = 0; i < types.length; i++) {
            sections[i] = new LinearLayout(getContext());
            sections[i].setOrientation(LinearLayout.VERTICAL);
            content.addView(sections[i]);
        }
        mRootView = scroll;
        return scroll;
    }

    /** Rows shown before the sections, from the arguments alone. */
    protected void onCreateContent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void refresh() {
        if (code == null) {
            return;
        }
        int[] types = requestTypes();
        RequestPacket[] packets = new RequestPacket[types.length];
        for (int i = 0; i < types.length; i++) {
            packets[i] = new RequestPacket(types[i]);
            packets[i].writeString(code);
        }
        request = new NioRequest(packets);
        registRequestListener(request);
        sendRequest(request);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (request != this.request || !(response instanceof ResponsePacket) || sections == null) {
            return;
        }
        ResponsePacket.ResponseData data = ((ResponsePacket) response).getResponseData();
        int[] types = requestTypes();
        for (int i = 0; data != null && data.data != null && i < types.length; i++) {
            if (types[i] == data.type) {
                PacketReader reader = new PacketReader(data.data);
                sections[i].removeAllViews();
                try {
                    onData(data.type, reader, sections[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
            }
        }
    }

    /** Adds a row of equal-width cells in the text colour of the look. */
    protected void addRow(LinearLayout parent, String... cells) {
        addRow(parent, mLookFace == LookFace.WHITE ? 0xFF333333 : 0xFFDDDDDD, cells);
    }

    protected void addRow(LinearLayout parent, int color, String... cells) {
        LinearLayout row = new LinearLayout(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (String cell : cells) {
            TextView text = new TextView(getContext());
            text.setText(cell != null ? cell : "--");
            text.setTextColor(color);
            text.setGravity(Gravity.CENTER);
            text.setPadding(pad, pad, pad, pad);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        parent.addView(row);
    }

    /** A section or column title row, in grey. */
    protected void addTitle(LinearLayout parent, String... cells) {
        addRow(parent, 0xFF999999, cells);
    }

    /** The value history of a 2311 answer, oldest first: a short count, then per day date, value, accumulated value. */
    protected static int[][] readValues(PacketReader reader) {
        int[][] records = new int[Math.max(reader.readShort(), 0)][3];
        for (int[] record : records) {
            record[0] = reader.readInt();
            record[1] = reader.readInt();
            record[2] = reader.readInt();
        }
        return records;
    }

    /** 20240131 -> "2024-01-31". */
    protected static String formatDate(int date) {
        return date <= 0 ? "--" : String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }

    /** Part of a whole as a percentage with two decimals. */
    protected static String percent(long part, long whole) {
        return whole == 0 ? "--" : String.format("%.2f%%", part * 100d / whole);
    }
}
