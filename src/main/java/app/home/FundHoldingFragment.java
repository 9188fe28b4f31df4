package app.home;

import android.widget.LinearLayout;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/** 持仓 tab of a fund: the stocks it holds (2312) with their shares and weights. */
public class FundHoldingFragment extends FundPageFragment {

    @Override
    protected int[] requestTypes() {
        return new int[]{2312};
    }

    @Override
    protected void onData(int type, PacketReader reader, LinearLayout section) {
        // Rows of code, name, shares now, shares before, weight in the fund's value and in the
        // stock's float (hundredths of a percent).
        int count = reader.readCount();
        addTitle(section, "名称", "持股数", "占净值比", "占流通股比", "增减");
        for (int i = 0; i < count; i++) {
            reader.readString();
            String stock = reader.readString();
            int shares = reader.readInt();
            int lastShares = reader.readInt();
            int valueRatio = reader.readInt();
            int floatRatio = reader.readInt();
            addRow(section, stock, String.valueOf(shares), PriceFormat.formatPrice(valueRatio, 2) + "%",
                    PriceFormat.formatPrice(floatRatio, 2) + "%", String.valueOf((long) shares - lastShares));
        }
    }
}
