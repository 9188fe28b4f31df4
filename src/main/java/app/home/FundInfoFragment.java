package app.home;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.net.packet.PacketReader;

/**
 * 概况 tab of a fund: name, code and the four figures it was opened with, the latest asset
 * allocation (2314) and the share changes by period (2313).
 */
public class FundInfoFragment extends FundPageFragment {
    private static final String[] LABELS = {"净值", "日增长率", "累计净值", "日期"};
    private static final String[] CURRENCY_LABELS = {"万份收益", "较前日", "七日年化", "日期"};

    @Override
    protected int[] requestTypes() {
        return new int[]{2314, 2313};
    }

    @Override
    protected void onCreateContent() {
        addRow(content, "名称", name);
        addRow(content, "代码", code);
        Bundle args = getArguments();
        String[] values = args != null ? args.getStringArray("values") : null;
        String[] labels = currency ? CURRENCY_LABELS : LABELS;
        for (int i = 0; values != null && i < labels.length && i < values.length; i++) {
            addRow(content, labels[i], values[i]);
        }
    }

    @Override
    protected void onData(int type, PacketReader reader, LinearLayout section) {
        int count = reader.readCount();
        if (type == 2314) {
            // Rows of date, stocks, bonds, cash, other; the last row is the latest report.
            int[] last = null;
            for (int i = 0; i < count; i++) {
                last = new int[]{reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt()};
            }
            if (last == null) {
                return;
            }
            long total = (long) last[1] + last[2] + last[3] + last[4];
            addTitle(section, "资产配置", formatDate(last[0]));
            addRow(section, "股票", percent(last[1], total));
            addRow(section, "债券", percent(last[2], total));
            addRow(section, "现金", percent(last[3], total));
            addRow(section, "其他", percent(last[4], total));
        } else {
            // Rows of date, shares at the start, bought, redeemed.
            addTitle(section, "日期", "期初份额", "申购", "赎回", "期末份额");
            for (int i = 0; i < count; i++) {
                int date = reader.readInt();
                int size = reader.readInt();
                int in = reader.readInt();
                int out = reader.readInt();
                addRow(section, formatDate(date), String.valueOf(size), String.valueOf(in), String.valueOf(out),
                        String.valueOf((long) size + in - out));
            }
        }
    }
}
