package app.home;

import android.widget.LinearLayout;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/**
 * 对比 tab of a fund: its return over the last month, three months, half a year, a year and the
 * whole history of 2311, from the accumulated value (money funds: the income per 10,000 units
 * summed over the period).
 */
public class FundCompareFragment extends FundPageFragment {
    private static final String[] PERIODS = {"近1月", "近3月", "近6月", "近1年", "全部"};
    private static final int[] MONTHS = {1, 3, 6, 12, 0};

    @Override
    protected int[] requestTypes() {
        return new int[]{2311};
    }

    @Override
    protected void onData(int type, PacketReader reader, LinearLayout section) {
        int[][] records = readValues(reader);
        if (records.length == 0) {
            return;
        }
        int[] last = records[records.length - 1];
        addTitle(section, "区间", "起始日期", currency ? "万份收益合计" : "累计净值涨幅");
        for (int p = 0; p < PERIODS.length; p++) {
            int from = MONTHS[p] == 0 ? 0 : monthsBefore(last[0], MONTHS[p]);
            int start = 0;
            while (start < records.length - 1 && records[start][0] < from) {
                start++;
            }
            String result;
            if (currency) {
                long sum = 0;
                for (int i = start; i < records.length; i++) {
                    sum += records[i][1];
                }
                result = PriceFormat.formatPrice(sum, 4);
            } else {
                result = percent((long) last[2] - records[start][2], records[start][2]);
            }
            addRow(section, PERIODS[p], formatDate(records[start][0]), result);
        }
    }

    /** The yyyymmdd date the given number of months before date. */
    private static int monthsBefore(int date, int months) {
        int month = date / 10000 * 12 + date / 100 % 100 - 1 - months;
        return month / 12 * 10000 + (month % 12 + 1) * 100 + date % 100;
    }
}
