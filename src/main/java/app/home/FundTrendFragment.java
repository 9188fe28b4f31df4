package app.home;

import android.widget.LinearLayout;

import com.android.dazhihui.ui.widget.FundLineView;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

import java.util.ArrayList;

/**
 * 净值走势 tab of a fund (收益走势 for a money fund): the value history of 2311, newest first,
 * whose values the screen draws as its line.
 */
public class FundTrendFragment extends FundPageFragment {

    @Override
    protected int[] requestTypes() {
        return new int[]{2311};
    }

    @Override
    protected void onData(int type, PacketReader reader, LinearLayout section) {
        // Records of date, value, accumulated value (money funds: income per 10,000 units, 7-day
        // yield), oldest first, four decimals.
        int[][] records = readValues(reader);
        ArrayList<String> prices = new ArrayList<>();
        for (int[] record : records) {
            prices.add(PriceFormat.formatPrice(record[1], 4));
        }
        if (getActivity() instanceof FundLineView.OnLineDataListener) {
            ((FundLineView.OnLineDataListener) getActivity()).setMinuteData(prices.isEmpty() ? null : prices, null);
        }
        if (currency) {
            addTitle(section, "日期", "万份收益", "七日年化");
        } else {
            addTitle(section, "日期", "净值", "累计净值", "日增长率");
        }
        for (int i = records.length - 1; i >= 0; i--) {
            String value = PriceFormat.formatPrice(records[i][1], 4);
            String second = PriceFormat.formatPrice(records[i][2], 4);
            if (currency) {
                addRow(section, formatDate(records[i][0]), value, second + "%");
            } else {
                addRow(section, formatDate(records[i][0]), value, second,
                        i > 0 ? percent((long) records[i][1] - records[i - 1][1], records[i - 1][1]) : "--");
            }
        }
    }
}
