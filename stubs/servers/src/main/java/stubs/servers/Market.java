// Stand-in server for tests: the market data the stand-in quote and trade servers share.
// Start: java -cp <test classes> stubs.servers.StubServers [quotePort tradePort httpPort]; in tests StubServers.start(0, 0, 0).
package stubs.servers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * A few dozen instruments of the markets the app shows (SH, SZ, BJ A-shares, HK, their indices and
 * plates), moved by a seeded random walk: one tick per TICK_MS of wall time is one trading minute
 * (241 a day, 09:30-11:30 and 13:01-15:00); a full day is closed into a daily K-line bar. Prices are
 * ints with dec implied decimals, volumes in lots of 100 shares, amounts in yuan.
 */
final class Market {
    static final long TICK_MS = 1000;
    static final int DAY_POINTS = 241;
    static final int KIND_INDUSTRY = 2, KIND_REGION = 1, KIND_CONCEPT = 3;

    static final class Stock {
        final String code, name, initials;
        final int type, dec, kind;
        final long totalShares, floatShares;
        final String[] members;
        final List<Stock> plates = new ArrayList<>();
        int prevClose, open, high, low, last, lastVol, lastTick;
        long volume, amount, inflow, outflow;
        final List<int[]> minutes = new ArrayList<>();
        final List<long[]> days = new ArrayList<>();
        /** The minutes of the last four closed days, the latest first. */
        final List<List<int[]>> pastMinutes = new ArrayList<>();
        final int[] recent = new int[6];

        Stock(String code, String name, int type, int dec, int kind, long totalShares, String... members) {
            this.code = code;
            this.name = name;
            this.initials = initials(name);
            this.type = type;
            this.dec = dec;
            this.kind = kind;
            this.totalShares = totalShares;
            this.floatShares = totalShares * 4 / 5;
            this.members = members;
        }

        boolean isStock() {
            return type == 1;
        }

        boolean isAShare() {
            return isStock() && !code.startsWith("HK") && !code.startsWith("SO");
        }

        /** The daily price limit in hundredths of a percent, 0 when there is none. */
        int limitRate() {
            if (!isAShare()) {
                return 0;
            }
            return code.startsWith("BJ") ? 3000 : code.startsWith("SH688") || code.startsWith("SZ30") ? 2000 : 1000;
        }

        int upLimit() {
            int r = limitRate();
            return r == 0 ? 0 : Math.round(prevClose * (10000f + r) / 10000f);
        }

        int downLimit() {
            int r = limitRate();
            return r == 0 ? 0 : Math.round(prevClose * (10000f - r) / 10000f);
        }

        /** The change rate against the previous close in hundredths of a percent. */
        int rate() {
            return prevClose == 0 ? 0 : (int) ((long) (last - prevClose) * 10000 / prevClose);
        }

        /** Bits of the extended status word the app tests: 5 STAR market, 19 ChiNext, 28 Beijing. */
        long extStatus() {
            return code.startsWith("SH688") ? 1L << 5 : code.startsWith("SZ30") ? 1L << 19 : code.startsWith("BJ") ? 1L << 28 : 0;
        }

        /** The close n daily bars ago (0 = the previous close). */
        int closeAgo(int n) {
            return n == 0 || days.size() < n ? prevClose : (int) days.get(days.size() - n)[4];
        }

        int avgPrice() {
            return volume == 0 ? last : (int) Math.round(amount * Math.pow(10, dec) / (volume * 100.0));
        }

        /** Ten (price, lots) pairs: sell5..sell1 then buy1..buy5 around the last price. */
        int[] book() {
            int step = Math.max(1, dec == 3 ? 5 : 1);
            int[] b = new int[20];
            for (int i = 0; i < 5; i++) {
                b[(4 - i) * 2] = last + step * (i + 1);
                b[(5 + i) * 2] = Math.max(step, last - step * i);
                b[(4 - i) * 2 + 1] = 50 + Math.floorMod(code.hashCode() + i * 37 + lastTick, 900);
                b[(5 + i) * 2 + 1] = 60 + Math.floorMod(code.hashCode() + i * 53 + lastTick, 800);
            }
            return b;
        }
    }

    /** Phrases of the names that pinyin4j's phrase list lacks and its first reading gets wrong (长 chang, not zhang). */
    private static final String[][] READINGS = {{"长江", "CJ"}};

    /**
     * The pinyin initials of a name, as the search matches them (浦发银行 PFYH, 万科A WKA, 沪深300 HS300): pinyin4j
     * reads each run of Chinese characters with its phrase list (银行 hang), tone numbers ending the syllables;
     * letters and digits stay.
     */
    static String initials(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        for (String[] r : READINGS) {
            name = name.replace(r[0], r[1]);
        }
        StringBuilder out = new StringBuilder(), han = new StringBuilder();
        for (char c : (name + " ").toCharArray()) {
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                han.append(c);
                continue;
            }
            if (han.length() > 0) {
                try {
                    String pinyin = PinyinHelper.toHanYuPinyinString(han.toString(), format, ",", false);
                    for (int i = 0; i < pinyin.length(); i++) {
                        if (Character.isLetter(pinyin.charAt(i)) && (i == 0 || !Character.isLetter(pinyin.charAt(i - 1)))) {
                            out.append(pinyin.charAt(i));
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    throw new IllegalStateException(e);
                }
                han.setLength(0);
            }
            if (Character.isLetterOrDigit(c)) {
                out.append(Character.toUpperCase(c));
            }
        }
        return out.toString();
    }

    final List<Stock> all = new ArrayList<>();
    final Map<String, Stock> byCode = new LinkedHashMap<>();
    private final Random random;
    /** The futures' and third-board stocks' own walk, so that adding them leaves the other stocks' prices as they were. */
    private final Random others;
    /** The H shares' own walk (AH), for the same reason. */
    private final Random hShares;
    /** The walk of CHINEXT's stocks, for the same reason. */
    private final Random growth;
    private final long start = System.currentTimeMillis();
    private long ticks;
    private LocalDate day;

    Market(long seed) {
        random = new Random(seed);
        others = new Random(seed + 1);
        hShares = new Random(seed + 2);
        growth = new Random(seed + 3);
        String[][] stocks = {
                {"SH600000", "浦发银行", "BI991001,BI991010", "29352"}, {"SH600036", "招商银行", "BI991001,BI991009", "25220"},
                {"SH600519", "贵州茅台", "BI991002", "1256"}, {"SH601318", "中国平安", "BI991005,BI991009", "18280"},
                {"SH600030", "中信证券", "BI991005,BI991010", "14820"}, {"SH601012", "隆基绿能", "BI991003", "7578"},
                {"SH600900", "长江电力", "BI991008", "24468"}, {"SH601857", "中国石油", "BI991008", "183021"},
                {"SH688981", "中芯国际", "BI991004,BI991010", "7951"}, {"SH688111", "金山办公", "BI991007", "462"},
                {"SZ000001", "平安银行", "BI991001,BI991009", "19406"}, {"SZ000002", "万科A", "BI991009", "11930"},
                {"SZ000858", "五粮液", "BI991002", "3882"}, {"SZ002594", "比亚迪", "BI991003,BI991009", "2911"},
                {"SZ300750", "宁德时代", "BI991003", "4399"}, {"SZ300059", "东方财富", "BI991005,BI991007,BI991010", "15864"},
                {"SZ000333", "美的集团", "BI991009", "7006"}, {"SZ002415", "海康威视", "BI991004", "9330"},
                {"SZ300760", "迈瑞医疗", "BI991006,BI991009", "1212"}, {"SZ000538", "云南白药", "BI991006", "1784"},
                {"BJ430047", "诺思兰德", "BI991006", "275"}, {"BJ830799", "艾融软件", "BI991007", "211"},
                {"BJ835185", "贝特瑞", "BI991003", "1112"}, {"BJ832566", "梓橦宫", "BI991006", "98"},
                {"HK00700", "腾讯控股", "BI991007", "9501"}, {"HK09988", "阿里巴巴-W", "BI991007", "19506"},
                {"HK03690", "美团-W", "BI991007", "6199"}, {"HK00941", "中国移动", "BI991008", "21385"},
                {"HK01810", "小米集团-W", "BI991004", "25017"}, {"HK00005", "汇丰控股", "BI991001", "18862"}};
        int[] bases = {1032, 3350, 168000, 4520, 2150, 2030, 2870, 845, 5210, 24800, 1105, 720, 13800, 24500, 19200,
                1530, 6400, 2950, 28800, 5630, 1480, 3120, 2650, 1870, 368400, 80200, 120500, 84900, 17800, 63200};
        String[][] plates = {{"BI991001", "银行", "2"}, {"BI991002", "白酒", "2"}, {"BI991003", "新能源", "3"},
                {"BI991004", "半导体", "3"}, {"BI991005", "证券", "2"}, {"BI991006", "医药", "2"}, {"BI991007", "互联网", "3"},
                {"BI991008", "公用事业", "2"}, {"BI991009", "广东板块", "1"}, {"BI991010", "上海板块", "1"}};
        for (int i = 0; i < stocks.length; i++) {
            String[] s = stocks[i];
            Stock st = new Stock(s[0], s[1], 1, s[0].startsWith("HK") ? 3 : 2, 0, Long.parseLong(s[3]) * 1_000_000L);
            st.last = s[0].startsWith("HK") ? bases[i] * 10 : bases[i];
            add(st);
        }
        for (String[] s : CHINEXT) {
            Stock st = new Stock(s[0], s[1], 1, 2, 0, Long.parseLong(s[3]) * 1_000_000L);
            st.last = Integer.parseInt(s[4]);
            add(st);
        }
        List<String[]> listed = new ArrayList<>(List.of(stocks));
        listed.addAll(List.of(CHINEXT));
        for (String[] p : plates) {
            List<String> m = new ArrayList<>();
            for (String[] s : listed) {
                if (s[2].contains(p[0])) {
                    m.add(s[0]);
                }
            }
            Stock plate = new Stock(p[0], p[1], 16, 2, Integer.parseInt(p[2]), 0, m.toArray(new String[0]));
            plate.last = 100000;
            add(plate);
            for (String c : m) {
                byCode.get(c).plates.add(plate);
            }
        }
        String[][] indices = {{"SH000001", "上证指数", "SH", "332000"}, {"SZ399001", "深证成指", "SZ", "1052000"},
                {"SZ399006", "创业板指", "SZ30", "210000"}, {"SH000300", "沪深300", "SH60,SZ00", "386000"},
                {"SH000016", "上证50", "SH60", "262000"}, {"SH000688", "科创50", "SH688", "98000"},
                {"BJ899050", "北证50", "BJ", "101000"}, {"HKHSI", "恒生指数", "HK", "1965000"}, {"HKHSCEI", "国企指数", "HK", "705000"}};
        for (String[] x : indices) {
            List<String> m = new ArrayList<>();
            for (String[] s : listed) {
                for (String prefix : x[2].split(",")) {
                    if (s[0].startsWith(prefix)) {
                        m.add(s[0]);
                    }
                }
            }
            Stock index = new Stock(x[0], x[1], 0, 2, 0, 0, m.toArray(new String[0]));
            index.last = Integer.parseInt(x[3]);
            add(index);
        }
        for (String[] f : FUTURES) {
            Stock future = new Stock(f[0], f[1], 7, f[0].startsWith("SF") ? 1 : 0, 0, 0, f[3].isEmpty() ? new String[0] : new String[]{f[3]});
            future.last = Integer.parseInt(f[2]);
            add(future);
        }
        Stock bz = new Stock("BZ210205", "21国开05", 12, 4, 0, 0);
        bz.last = 1012500;
        add(bz);
        for (String[] p : AH) {
            Stock h = new Stock(p[1], p[2], 1, 3, 0, Long.parseLong(p[4]) * 1_000_000L);
            h.last = Integer.parseInt(p[3]);
            add(h);
        }
        for (String[] t : NEEQ) {
            Stock s = new Stock(t[0], t[1], 1, 2, 0, 30_000_000L);
            s.last = Integer.parseInt(t[2]);
            add(s);
        }
        LocalDate d = LocalDate.now().minusDays(1);
        List<LocalDate> history = new ArrayList<>();
        while (history.size() < 300) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                history.add(0, d);
            }
            d = d.minusDays(1);
        }
        for (LocalDate h : history) {
            listThirdBoard(history.size() - history.indexOf(h));
            day = h;
            openDay();
            for (int i = 0; i < DAY_POINTS; i++) {
                step(i);
            }
            closeDay();
        }
        day = LocalDate.now();
        listThirdBoard(0);
        openDay();
        for (int i = 0; i < 60; i++) {
            step(i);
        }
    }

    private void add(Stock s) {
        all.add(s);
        byCode.put(s.code, s);
    }

    Stock get(String code) {
        return code == null ? null : byCode.get(code.trim());
    }

    /** Moves the market on by the ticks due since it started. */
    synchronized void update() {
        long due = (System.currentTimeMillis() - start) / TICK_MS;
        ticks = Math.max(ticks, due - 2 * DAY_POINTS);
        for (; ticks < due; ticks++) {
            int n = all.get(0).minutes.size();
            if (n >= DAY_POINTS) {
                closeDay();
                day = day.plusDays(1);
                openDay();
                n = 0;
            }
            step(n);
        }
    }

    private void openDay() {
        for (Stock s : all) {
            s.prevClose = s.last;
            s.minutes.clear();
            s.volume = s.amount = s.inflow = s.outflow = 0;
            if (walks(s)) {
                s.last = clamp(s, (int) Math.round(s.prevClose * (1 + walk(s).nextGaussian() * 0.005)));
            }
            s.open = s.high = s.low = s.last;
        }
    }

    private void step(int minute) {
        for (Stock s : all) {
            if (!walks(s)) {
                continue;
            }
            Random random = walk(s);
            int p = clamp(s, (int) Math.round(s.last * (1 + random.nextGaussian() * 0.0012)));
            int lots = 200 + random.nextInt((int) Math.max(1, s.floatShares / 4_000_000L) + 400);
            trade(s, p, lots, minute);
            long flow = (long) lots * 100 * p / (long) Math.pow(10, s.dec);
            if (random.nextBoolean()) {
                s.inflow += flow / 3;
            } else {
                s.outflow += flow / 3;
            }
        }
        for (Stock s : all) {
            if (walks(s)) {
                continue;
            }
            long rate = 0, lots = 0;
            for (String c : s.members) {
                Stock m = byCode.get(c);
                rate += m.rate();
                lots += m.lastVol;
            }
            rate = s.members.length == 0 ? 0 : rate / s.members.length;
            trade(s, (int) (s.prevClose * (10000 + rate) / 10000), (int) lots, minute);
        }
    }

    private void trade(Stock s, int price, int lots, int minute) {
        s.last = price;
        s.high = Math.max(s.high, price);
        s.low = Math.min(s.low, price);
        s.lastVol = lots;
        s.volume += lots;
        s.amount += (long) lots * 100 * price / (long) Math.pow(10, s.dec);
        System.arraycopy(s.recent, 0, s.recent, 1, s.recent.length - 1);
        s.recent[0] = price;
        s.lastTick++;
        int t = minute <= 120 ? 570 + minute : 660 + minute;
        s.minutes.add(new int[]{t / 60 * 100 + t % 60, price, (int) Math.min(Integer.MAX_VALUE, s.volume), s.avgPrice()});
    }

    private void closeDay() {
        int date = Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        for (Stock s : all) {
            s.days.add(new long[]{date, s.open, s.high, s.low, s.last, s.volume, s.amount});
            s.pastMinutes.add(0, new ArrayList<>(s.minutes));
            if (s.pastMinutes.size() > 4) {
                s.pastMinutes.remove(4);
            }
        }
    }

    private static int clamp(Stock s, int p) {
        int up = s.upLimit(), down = s.downLimit();
        return up == 0 ? Math.max(1, p) : Math.max(down, Math.min(up, p));
    }

    /** Daily bars of the period (7 day, 8 week, 9 month, 10 quarter, 11 half year, 12 year), today's included. */
    synchronized List<long[]> bars(Stock s, int period) {
        List<long[]> days = new ArrayList<>(s.days);
        days.add(new long[]{Long.parseLong(day.format(DateTimeFormatter.BASIC_ISO_DATE)), s.open, s.high, s.low, s.last, s.volume, s.amount});
        if (period <= 7) {
            return days;
        }
        List<long[]> out = new ArrayList<>();
        long key = -1;
        for (long[] b : days) {
            LocalDate d = LocalDate.parse(String.valueOf(b[0]), DateTimeFormatter.BASIC_ISO_DATE);
            long k = period == 8 ? d.toEpochDay() - d.getDayOfWeek().getValue() : period == 9 ? d.getYear() * 12L + d.getMonthValue()
                    : period == 10 ? d.getYear() * 4L + (d.getMonthValue() - 1) / 3 : period == 11 ? d.getYear() * 2L + (d.getMonthValue() - 1) / 6 : d.getYear();
            if (k != key || out.isEmpty()) {
                out.add(b.clone());
                key = k;
            } else {
                long[] o = out.get(out.size() - 1);
                o[0] = b[0];
                o[2] = Math.max(o[2], b[2]);
                o[3] = Math.min(o[3], b[3]);
                o[4] = b[4];
                o[5] += b[5];
                o[6] += b[6];
            }
        }
        return out;
    }

    /** Today's minute bars of n minutes, dated yMMddHHmm (the year's last digit, as the app formats them). */
    synchronized List<long[]> minuteBars(Stock s, int n) {
        List<long[]> out = new ArrayList<>();
        long date = day.getYear() % 10 * 100_000_000L + day.getMonthValue() * 1_000_000L + day.getDayOfMonth() * 10_000L;
        long prevVol = 0;
        for (int i = 0; i < s.minutes.size(); i++) {
            int[] m = s.minutes.get(i);
            long vol = m[2] - prevVol;
            prevVol = m[2];
            long amount = vol * 100 * m[1] / (long) Math.pow(10, s.dec);
            if (i % n == 0) {
                out.add(new long[]{date + m[0], m[1], m[1], m[1], m[1], vol, amount});
            } else {
                long[] o = out.get(out.size() - 1);
                o[0] = date + m[0];
                o[2] = Math.max(o[2], m[1]);
                o[3] = Math.min(o[3], m[1]);
                o[4] = m[1];
                o[5] += vol;
                o[6] += amount;
            }
        }
        return out;
    }
    /**
     * New shares and bonds open for subscription today: subscription code with its market, name, issue
     * price in cents, the most one account may ask for, kind (0 share, 1 convertible bond).
     */
    static final String[][] ISSUES = {
            {"SH732183", "华睿股份", "1856", "15500", "0"}, {"SH787216", "芯源微纳", "3268", "5000", "0"},
            {"SZ301589", "锦拓科技", "2415", "9000", "0"}, {"BJ889877", "恒达智能", "1120", "50000", "0"},
            {"SH754360", "华睿发债", "10000", "10000", "1"}, {"SZ370521", "锦拓转债", "10000", "10000", "1"}};

    /** Listed open-end funds (LOF) that take subscriptions and redemptions: code with market, name, net value in 1/10000 yuan. */
    static final String[][] FUNDS = {{"SZ161725", "白酒指数LOF", "10235"}, {"SH501018", "南方原油LOF", "12870"}};

    /**
     * Listed bonds: code with market, name, type id and name (0 国债, 2 公司债, 3 企业债, 4 可转债), coupon
     * in 1/100 %, list and maturity dates, rating, issuer, previous close in 1/1000 yuan, the stock a
     * convertible follows ("" none).
     */
    static final String[][] BONDS = {
            {"SH019666", "22国债01", "0", "国债", "275", "20220115", "20320115", "AAA", "财政部", "101250", ""},
            {"SH019688", "23国债05", "0", "国债", "262", "20230310", "20330310", "AAA", "财政部", "100860", ""},
            {"SZ101901", "19附息国债01", "0", "国债", "318", "20190125", "20290125", "AAA", "财政部", "102310", ""},
            {"SH155123", "19招商01", "2", "公司债", "385", "20190118", "20290118", "AAA", "招商银行", "100420", ""},
            {"SZ112801", "18万科01", "2", "公司债", "410", "20180920", "20280920", "AA+", "万科A", "98650", ""},
            {"SH127801", "20长电债", "3", "企业债", "355", "20200605", "20300605", "AAA", "长江电力", "101030", ""},
            {"SH110059", "浦发转债", "4", "可转债", "150", "20191115", "20251115", "AAA", "浦发银行", "104560", "SH600000"},
            {"SZ123001", "宁德转债", "4", "可转债", "120", "20210301", "20270301", "AA+", "宁德时代", "126800", "SZ300750"},
            {"BZ210205", "21国开05", "1", "政策性金融债", "305", "20210510", "20310510", "AAA", "国家开发银行", "101250", ""},
            {"BZ220210", "22国开10", "1", "政策性金融债", "280", "20220615", "20320615", "AAA", "国家开发银行", "100680", ""}};

    /** Third-board tender offers open today: offer code, short name, offer price (2 decimals), subject, direction (1 收购, 2 回购), shares, start, end. */
    static final String[][] TENDERS = {
            {"SO706001", "星辰收购", "1250", "SO873001", "1", "2000000", "20261201", "20261231"},
            {"SO706002", "华信回购", "860", "SO873002", "2", "500000", "20261210", "20270108"}};

    /**
     * Futures: code (SF the financial exchange's index futures, SC the Shanghai exchange's commodity
     * futures), name, price a year ago (1 and 0 decimals), the index an index future follows.
     */
    static final String[][] FUTURES = {
            {"SFIF0001", "沪深300主连", "38600", "SH000300"}, {"SFIH0001", "上证50主连", "26200", "SH000016"},
            {"SFIC0001", "中证500主连", "55800", "SH000300"}, {"SCCU0001", "沪铜主连", "68500", ""},
            {"SCAU0001", "沪金主连", "452", ""}, {"SCRB0001", "螺纹钢主连", "3650", ""}};

    /** Third-board stocks: code, name, issue price in cents, the trading day they were listed (days ago, 0 today). */
    static final String[][] THIRD_BOARD = {
            {"SO873001", "华图教育", "1260", "120"}, {"SO873002", "星源电气", "850", "3"},
            {"SO873003", "瑞丰新材", "1520", "1"}, {"SO873004", "恒美光电", "980", "0"}, {"SO873005", "中科智联", "2100", "0"}};

    /** Lists the third-board stocks of THIRD_BOARD listed the given number of trading days ago at their issue price. */
    private void listThirdBoard(int daysAgo) {
        for (String[] t : THIRD_BOARD) {
            if (Integer.parseInt(t[3]) == daysAgo) {
                Stock s = new Stock(t[0], t[1], 1, 2, 0, 20_000_000L);
                s.last = Integer.parseInt(t[2]);
                add(s);
            }
        }
    }

    /** Stocks and futures without an index to follow move by the random walk; indices, plates and index futures follow their members. */
    private static boolean walks(Stock s) {
        return s.type == 1 || s.type == 7 && s.members.length == 0;
    }

    private Random walk(Stock s) {
        return s.type == 7 || s.code.startsWith("SO") ? others : hShare(s.code) != null ? hShares : chiNext(s.code) ? growth : random;
    }

    /**
     * ChiNext stocks beyond the three above (enough for the ChiNext page's rankings of 10 and 11 rows), in the
     * stocks' row form (code, name, plates, shares in millions) with their first price in cents.
     */
    static final String[][] CHINEXT = {
            {"SZ300124", "汇川技术", "BI991004,BI991009", "2677", "6230"}, {"SZ300015", "爱尔眼科", "BI991006", "9325", "1320"},
            {"SZ300274", "阳光电源", "BI991003", "2073", "7850"}, {"SZ300122", "智飞生物", "BI991006", "2394", "2860"},
            {"SZ300498", "温氏股份", "BI991009", "6654", "1780"}, {"SZ300014", "亿纬锂能", "BI991003,BI991009", "2046", "4420"},
            {"SZ300308", "中际旭创", "BI991004", "1104", "13500"}, {"SZ300033", "同花顺", "BI991005,BI991007", "537", "21800"},
            {"SZ300413", "芒果超媒", "BI991007", "1871", "2480"}};

    private static boolean chiNext(String code) {
        for (String[] s : CHINEXT) {
            if (s[0].equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** A/H dual listings: the A share, its H share's code, name, first price (HKD, 3 decimals) and shares (millions). */
    static final String[][] AH = {{"SH600030", "HK06030", "中信证券", "21800", "2618"},
            {"SH601857", "HK00857", "中国石油股份", "6050", "21099"}, {"SZ002594", "HK01211", "比亚迪股份", "265000", "1164"}};

    /** The AH row of an H share's code, or null. */
    static String[] hShare(String code) {
        for (String[] p : AH) {
            if (p[1].equals(code)) {
                return p;
            }
        }
        return null;
    }

    /** HKD to CNY in 1/10000, as the static data's rate for Hong Kong stocks. */
    static final int HKD_RATE = 9200;

    /**
     * Third-board securities listed long ago: code, name, price in cents, segment (基础层, 创新层, 两网及退市, 优先股),
     * trading mode (做市, 集合竞价). THIRD_BOARD's stocks are new listings: 基础层, 集合竞价.
     */
    static final String[][] NEEQ = {
            {"SO830809", "安泰新材", "680", "创新层", "做市"}, {"SO832145", "恒信电子", "410", "创新层", "集合竞价"},
            {"SO834021", "流光科技", "1250", "创新层", "做市"}, {"SO835368", "连城数码", "2860", "创新层", "集合竞价"},
            {"SO836077", "北辰碳材", "1530", "创新层", "做市"}, {"SO838163", "方盛智控", "890", "创新层", "集合竞价"},
            {"SO870436", "大川电气", "560", "基础层", "集合竞价"}, {"SO430090", "同泰信息", "320", "基础层", "做市"},
            {"SO400032", "海星5", "120", "两网及退市", "集合竞价"},
            {"SO820001", "普源优1", "10000", "优先股", "集合竞价"},
            {"SO831396", "许昌智能", "520", "基础层", "做市"}, {"SO833873", "中设咨询", "430", "基础层", "做市"},
            {"SO400045", "华信3", "95", "两网及退市", "集合竞价"}, {"SO400061", "中新4", "140", "两网及退市", "集合竞价"},
            {"SO400078", "银鸽3", "88", "两网及退市", "集合竞价"}, {"SO400089", "天宝5", "110", "两网及退市", "集合竞价"},
            {"SO400096", "新亿5", "76", "两网及退市", "集合竞价"},
            {"SO820002", "普源优2", "10000", "优先股", "集合竞价"}, {"SO820003", "恒通优1", "10000", "优先股", "集合竞价"},
            {"SO820004", "华光优1", "10000", "优先股", "集合竞价"}, {"SO820005", "中科优1", "10000", "优先股", "集合竞价"},
            {"SO820006", "瑞丰优1", "10000", "优先股", "集合竞价"}};

    /** A third-board security's segment and trading mode. */
    static String[] neeqKind(String code) {
        for (String[] t : NEEQ) {
            if (t[0].equals(code)) {
                return new String[]{t[3], t[4]};
            }
        }
        return new String[]{"基础层", "集合竞价"};
    }
}
