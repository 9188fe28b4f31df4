// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.push;

import app.quote.sdk.listener.MarketChangeListener;
import app.util.PriceFormatter;

import com.android.dazhihui.ui.screen.LookFace;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of the SDK's pushes (deals, quotes, ticks, chart lines) and of market levels; a listener is kept once. */
public class EntrustManager {
    private static final EntrustManager INSTANCE = new EntrustManager();
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<MarketChangeListener> marketListeners = new CopyOnWriteArrayList<>();

    public static EntrustManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Object listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void addMarketListener(MarketChangeListener listener) {
        marketListeners.addIfAbsent(listener);
    }

    /** Short-thread alert kinds by type: 1-11 are rises (red), 12-22 falls (green). */
    private static final String[] TYPE_NAMES = {"--", "火箭发射", "快速反弹", "大笔买入", "封涨停板", "打开跌停", "有大买盘",
            "竞价上涨", "高开5日线", "向上缺口", "60日新高", "60日大幅上涨", "加速下跌", "高台跳水", "大笔卖出", "封跌停板",
            "打开涨停", "有大卖盘", "竞价下跌", "低开5日线", "向下缺口", "60日新低", "60日大幅下跌"};

    public String getTypeName(int type) {
        return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0];
    }

    /** Speed alerts (1, 2, 12, 13) carry a rate in hundredths of a percent; the others a volume in hands. */
    public String getAmountText(long vol, int type) {
        if (type == 1 || type == 2 || type == 12 || type == 13) {
            return String.format("%.2f%%", vol / 100d);
        }
        if (vol >= 100000000L) {
            return String.format("%.2f亿", vol / 100000000d);
        }
        return vol >= 10000L ? String.format("%.2f万", vol / 10000d) : String.valueOf(vol);
    }

    public int getTypeColor(int type, LookFace look) {
        int sign = type > 0 && type < 12 ? 1 : type >= 12 && type < TYPE_NAMES.length ? -1 : 0;
        return PriceFormatter.adjustColor(look, PriceFormatter.getTypeColor(sign));
    }
}
