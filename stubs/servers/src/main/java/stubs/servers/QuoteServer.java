// Stand-in quote server for tests: answers the app's quote request packets from Market's data.
// Start: java -cp <test classes> stubs.servers.StubServers [quotePort tradePort httpPort]; in tests StubServers.start(0, 0, 0).
package stubs.servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each reply is laid out in the order its callers read it: 2939 stock static (StockStatic.parse2939),
 * 2940 dynamic quote and five-level book (StockChartPresenter.parseDealData), 2942 minute line,
 * 2944 K-line (Api2944.decode), 2955 and 3402 lists of stock records (Stock3402Vo.decode: a fixed
 * head then one field group per set bit of the request's mask), 3404 plate lists
 * (Stock3404Vo.Item), 3371 share capital history (Api3371Result), 3019 up/down distribution
 * (HSJGraphLayout). Unknown types get an empty reply (and a line on stderr).
 */
final class QuoteServer extends FrameServer {
    private final Market market;

    QuoteServer(int port, Market market) throws IOException {
        super(port, "stub-quote");
        this.market = market;
    }

    @Override
    byte[] answer(Object[] conn, int type, In in) {
        market.update();
        Out o = new Out();
        synchronized (market) {
            switch (type) {
                case 2939: staticData(o, market.get(in.str())); break;
                case 2940: dynamicData(o, market.get(in.str())); break;
                case 2942: minutes(o, market.get(in.str()), in.i16()); break;
                case 2944: kline(o, market.get(in.str()), in.u8(), in.i32(), in.i16()); break;
                case 2955: list2955(o, in); break;
                case 3402: if (in.b.get(0) == 'H' || in.b.get(0) == 'J') starRank3402(o, in); else list3402(o, in); break;
                case 3404: plates3404(o, in); break;
                case 3371: capital(o, market.get(in.str()), in.i32(), in.i16()); break;
                case 3019: upDown(o, in.u8()); break;
                case 2990: list2990(o, in); break;
                case 2943: case 3346: search(o, type, in.str()); break;
                case 2998: ahPairs(o, in.i16(), in.i16(), in.u8()); break;
                case 3362: bonds3362(o, in); break;
                case 2941: deals(o, market.get(in.str()), in.i32(), in.i16()); break;
                case 3001: if (in.b.get(0) == 3) plateChanges401(o, in); else warnings3001(o, conn, in); break;
                case 2985: dayMinutes(o, market.get(in.str()), in.u8(), in.u8(), in.u8(), in.i16(), in.i16(), in.i32()); break;
                case 3002: push3002(o, conn, in); break;
                case 2310: fundSummary(o, in.str()); break;
                case 2311: fundValues(o, in.str()); break;
                case 2313: fundShares(o, in.str()); break;
                case 2314: fundAssets(o, in.str()); break;
                case 3352: bondSummary3352(o, market.get(in.str()), in.u8()); break;
                case 3355: bondOverview3355(o, market.get(in.str()), in.u8()); break;
                case 3358: bondMatchMinutes3358(o, market.get(in.str()), in.i16()); break;
                case 3353: case 3356: bondRows(o, type, market.get(in.str()), in.u8(), in.i16(), in.i32(), in.i32()); break;
                case 3333: tender3333(o, in.str()); break;
                case 3360: bond3360(o, in.str(), in.i64()); break;
                case 3364: issuerBonds3364(o, in); break;
                case 3329: convertible3329(o, in.str()); break;
                default: System.err.println("stub-quote: no answer for type " + type); break;
            }
        }
        kickOut(conn);
        warningsReached(conn);
        return o.bytes();
    }

    private void staticData(Out o, Market.Stock s) {
        if (s == null) {
            return;
        }
        String[] ah = ahRow(s.code);
        o.str(s.code).str(s.name).u8(s.type).u8(s.dec).i16(0).i32(s.prevClose).i32(s.upLimit()).i32(s.downLimit()).i32(0).i32(0);
        o.u8(s.isAShare() && s.totalShares > 10_000_000_000L ? 1 : 0).i32(s.isStock() ? 100 : 1).u8(0).i16(0).i32(ahPremium(ah)).str(ah == null ? "" : ah[s.code.equals(ah[0]) ? 1 : 0]);
        o.i16(0).u8(0).i64(s.extStatus()).i16(0).u8(0);
        o.i32(s.isStock() ? 1200 : 0).i32(s.isStock() ? 95 : 0).i32(s.isStock() ? 102 : 0).i32(s.isStock() ? 98 : 0).i32(s.isStock() ? 180 : 0);
        o.i64(s.closeAgo(60)).i64(s.floatShares).i32(s.code.startsWith("HK") ? 9200 : 10000).u8(0);
    }

    private void dynamicData(Out o, Market.Stock s) {
        if (s == null) {
            return;
        }
        o.u8(0).i32(s.last).i32(s.open).i32(s.high).i32(s.low).packed(s.volume).packed(s.amount / 10000);
        o.packed(s.volume * 48 / 100).i32(s.lastVol).i32(s.avgPrice()).i16(volumeRatio(s));
        int[] book = s.book();
        o.i16(book.length / 2);
        for (int v : book) {
            o.i32(v);
        }
        double scale = Math.pow(10, s.dec);
        o.i32(ahPremium(ahRow(s.code))).i64((long) (s.totalShares * s.last / scale)).i64((long) (s.floatShares * s.last / scale)).i16(volumeRatio(s));
    }

    /**
     * Points from the requested index on: time HHmm, price, running volume, average price. The head's index
     * is the day's count of points, where the app's next request starts (and its draw range ends); after the
     * head the deal-time table (DealTime.parse: interval, sessions 09:30-11:30 and 13:00-15:00). A BZ/JZ
     * bond's points are its deals of the day (bondRows' records, one a minute): the deal's price, the running
     * face value and the average price.
     */
    private static void minutes(Out o, Market.Stock s, int from) {
        if (s == null) {
            return;
        }
        int start = Math.max(0, Math.min(from, s.minutes.size() - 1));
        o.u8(0).u8(0).u8(0).i16(s.minutes.size()).i16(s.minutes.size() - start);
        o.i32(1).i16(2).i16(930).i16(1130).i16(1300).i16(1500);
        boolean bond = s.code.startsWith("BZ") || s.code.startsWith("JZ");
        long volume = 0, amount = 0;
        for (int i = 0; i < s.minutes.size(); i++) {
            int[] m = s.minutes.get(i);
            long price = bond ? bondPrice(s, i) : m[1], average = m[3];
            if (bond) {
                volume += (1 + i % 5) * 10_000_000L;
                amount += price * (1 + i % 5) * 10;
                average = amount / (volume / 1_000_000);
            }
            if (i >= start) {
                o.i32(m[0]).i32((int) price).packed(bond ? volume : m[2]).i32((int) average);
            }
        }
    }

    /** Up to count bars of the period dated before endDate (0 = the latest). */
    private void kline(Out o, Market.Stock s, int period, int endDate, int count) {
        if (s == null) {
            return;
        }
        int[] minutesOf = {0, 1, 5, 15, 30, 60, 120};
        List<long[]> bars = period >= 1 && period <= 6 ? market.minuteBars(s, minutesOf[period]) : market.bars(s, period);
        int end = bars.size();
        while (endDate != 0 && end > 0 && bars.get(end - 1)[0] >= endDate) {
            end--;
        }
        List<long[]> out = bars.subList(Math.max(0, end - (count <= 0 ? 150 : count)), end);
        o.u8(0).i16(out.size());
        for (long[] b : out) {
            o.i32((int) b[0]).i32((int) b[1]).i32((int) b[2]).i32((int) b[3]).i32((int) b[4]).packed(b[5]).packed(b[6]);
        }
    }

    private void capital(Out o, Market.Stock s, int endDate, int count) {
        if (s == null) {
            o.i16(0);
            return;
        }
        List<long[]> days = market.bars(s, 7);
        List<Integer> dates = new ArrayList<>();
        for (int i = 0; i < days.size(); i += 120) {
            if (endDate == 0 || days.get(i)[0] < endDate) {
                dates.add((int) days.get(i)[0]);
            }
        }
        List<Integer> out = dates.subList(Math.max(0, dates.size() - Math.max(1, count)), dates.size());
        o.i16(out.size());
        for (int d : out) {
            o.i32(d).i64(s.totalShares).i64(s.floatShares);
        }
    }

    /**
     * 3019 type 2 (its sub-packet 101 asks for the A-share up/down distribution): byte 2, short 101,
     * short 0, JSON {"errCode":0,"data":[{"big","medium","small","micro"}]}, each 11 counts by change:
     * 0 at most -7%, 1-4 down to -5/-3/-1/0%, 5-9 up to 1/3/5/7% and above, 10 unchanged; a stock
     * counts as big, medium, small or micro by its float shares.
     */
    private void upDown(Out o, int type) {
        if (type != 2) {
            return;
        }
        int[][] counts = new int[4][11];
        int[] bounds = {-700, -500, -300, -100, 0, 100, 300, 500, 700};
        for (Market.Stock s : listOf(0)) {
            int r = s.rate(), bucket = 0;
            while (bucket < bounds.length && r > bounds[bucket]) {
                bucket++;
            }
            bucket = r == 0 ? 10 : r > 0 ? Math.min(9, bucket) : Math.min(4, bucket);
            long f = s.floatShares;
            counts[f > 10_000_000_000L ? 0 : f > 2_000_000_000L ? 1 : f > 500_000_000L ? 2 : 3][bucket]++;
        }
        Map<String, Object> vo = new LinkedHashMap<>();
        String[] names = {"big", "medium", "small", "micro"};
        for (int i = 0; i < 4; i++) {
            List<Integer> l = new ArrayList<>();
            for (int n : counts[i]) {
                l.add(n);
            }
            vo.put(names[i], l);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errCode", 0);
        reply.put("data", List.of(vo));
        o.u8(2).i16(101).i16(0).str(HttpServer.json(reply));
    }

    /** Request: short list type, short field mask, then a code list or byte sort, byte order, short start, short count[, code]. */
    private void list2955(Out o, In in) {
        int listType = in.i16() & 0xFFFF;
        int mask = in.i16() & 0xFFFF;
        List<Market.Stock> rows = new ArrayList<>();
        int total = select(in, listType, rows);
        o.i16(listType).i16(mask).i16(total).i16(rows.size());
        for (Market.Stock s : rows) {
            record(o, s, listType, mask);
        }
    }

    /**
     * Request: short list type, long property, then as 2955 after its mask (Stock3402Wrap). The lists of
     * 综合排行 (type 0x2000 沪深京, 0x39 触及涨停; HSJComplexRankLayout) answer with an int head: int type, long
     * property, int total, int count; so does a chart's stock list in landscape (type 107, property 0x20008000;
     * FoldStockRefresher). A chart's ask for its A/H counterpart (type 106, property 0, that one code;
     * StockChartFragment.handleStock3402) has an int property in its head.
     */
    private void list3402(Out o, In in) {
        int listType = in.i16() & 0xFFFF;
        long property = in.i64();
        List<Market.Stock> rows = new ArrayList<>();
        int total;
        if (listType == 50001) {
            in.i16();
            total = page(new ArrayList<>(), in.i16(), in.i16(), rows);
        } else {
            if (listType == 50002) {
                in.u8();
            }
            total = select(in, listType, rows);
        }
        if (listType == 0x2000 || listType == 0x39 || listType == 107 && property == 0x20008000L) {
            o.i32(listType).i64(property).i32(total).i32(rows.size());
        } else if (listType == 106 && property == 0 && rows.size() == 1 && ahRow(rows.get(0).code) != null) {
            o.i16(listType).i32((int) property).i16(total).i16(rows.size());
        } else {
            o.i16(listType).i64(property).i16(total).i16(rows.size());
        }
        for (Market.Stock s : rows) {
            record(o, s, listType, property);
        }
    }

    /** Fills rows with the requested codes or the sorted page of the list; returns the list's size. */
    private int select(In in, int listType, List<Market.Stock> rows) {
        String[] codes = codeList(in);
        if (codes != null) {
            for (String c : codes) {
                Market.Stock s = market.get(c);
                if (s != null) {
                    rows.add(s);
                }
            }
            return rows.size();
        }
        int sort = in.u8(), order = in.u8(), start = in.i16(), count = in.i16();
        Market.Stock parent = in.remaining() > 0 ? market.get(in.str()) : null;
        List<Market.Stock> list = parent != null ? members(parent) : listOf(listType);
        list.sort(order(sort, order));
        return page(list, start, count, rows);
    }

    private static int page(List<Market.Stock> list, int start, int count, List<Market.Stock> rows) {
        int from = Math.max(0, Math.min(start, list.size()));
        rows.addAll(list.subList(from, Math.min(list.size(), from + (count <= 0 ? list.size() : count))));
        return list.size();
    }

    /** A short count of strings filling the rest of the packet exactly, else null. */
    private static String[] codeList(In in) {
        int mark = in.b.position();
        String[] codes = in.strs();
        boolean exact = codes.length > 0 && in.remaining() == 0;
        for (String c : codes) {
            exact &= !c.isEmpty() && c.chars().allMatch(ch -> ch > ' ' && ch < 127);
        }
        if (!exact) {
            in.b.position(mark);
        }
        return exact ? codes : null;
    }

    private List<Market.Stock> members(Market.Stock parent) {
        List<Market.Stock> list = new ArrayList<>();
        for (String c : parent.members) {
            list.add(market.get(c));
        }
        return list;
    }

    /** 113/114/115 industry, concept, region plates; 57 A-shares that touched the limit up; else A-shares. */
    private List<Market.Stock> listOf(int listType) {
        List<Market.Stock> list = new ArrayList<>();
        if (listType >= 2 && listType <= 13) {
            return marketList(listType);
        }
        if (namedList(listType) != null) {
            return namedList(listType);
        }
        int kind = listType == 113 ? Market.KIND_INDUSTRY : listType == 114 ? Market.KIND_CONCEPT : listType == 115 ? Market.KIND_REGION : 0;
        for (Market.Stock s : market.all) {
            if (kind != 0 ? s.kind == kind : s.isAShare() && (listType != 57 || s.high >= s.upLimit())) {
                list.add(s);
            }
        }
        return list;
    }

    /** Sort ids: 1 change rate, 2 price, 3 amount, 17 net inflow, 20 volume ratio, 21 turnover, 25 speed; order 0 descending. */
    private static Comparator<Market.Stock> order(int sort, int order) {
        Comparator<Market.Stock> c;
        switch (sort) {
            case 2: c = Comparator.comparingInt(s -> s.last); break;
            case 3: c = Comparator.comparingLong(s -> s.amount); break;
            case 17: c = Comparator.comparingLong(s -> s.inflow - s.outflow); break;
            case 20: c = Comparator.comparingInt(QuoteServer::volumeRatio); break;
            case 21: c = Comparator.comparingInt(QuoteServer::turnover); break;
            case 25: c = Comparator.comparingInt(QuoteServer::speed); break;
            default: c = Comparator.comparingInt(Market.Stock::rate); break;
        }
        return order == 0 ? c.reversed() : c;
    }

    private static int volumeRatio(Market.Stock s) {
        long avg = 0;
        int n = Math.min(5, s.days.size());
        for (int i = 1; i <= n; i++) {
            avg += s.days.get(s.days.size() - i)[5];
        }
        long expected = n == 0 ? 0 : avg / n * s.minutes.size() / Market.DAY_POINTS;
        return expected == 0 ? 100 : (int) (s.volume * 100 / expected);
    }

    private static int turnover(Market.Stock s) {
        return s.floatShares == 0 ? 0 : (int) (s.volume * 100 * 10000 / s.floatShares);
    }

    private static int speed(Market.Stock s) {
        int before = s.recent[s.recent.length - 1];
        return before == 0 ? 0 : (s.last - before) * 10000 / before;
    }

    private static int rateAgo(Market.Stock s, int days) {
        int c = s.closeAgo(days);
        return c == 0 ? 0 : (int) ((long) (s.last - c) * 10000 / c);
    }

    private static boolean bit(long flags, int n) {
        return (flags >>> n & 1L) != 0;
    }

    /** One stock record as Stock3402Vo.decode reads it for the list type and mask. */
    private void record(Out o, Market.Stock s, int option, long f) {
        o.str(s.code).str(s.name).u8(s.dec).u8(s.type).i32(s.prevClose).i32(s.open).i32(s.last).i32(s.high).i32(s.low).packed(s.amount / 10000);
        if (Arrays.asList(105, 113, 114, 115, 116, 117, 118, 119, 145).contains(option)) {
            o.i16(s.members.length);
        }
        long net = (s.inflow - s.outflow) / 10000;
        List<Market.Stock> members = members(s);
        members.sort(order(1, 0));
        if (bit(f, 0)) o.i16(100).packed(s.volume);
        if (bit(f, 1)) o.packed(s.volume * 48 / 100);
        if (bit(f, 2)) o.packed(s.lastVol);
        if (bit(f, 3)) o.i16(volumeRatio(s));
        if (bit(f, 4)) o.i16(turnover(s));
        if (bit(f, 5)) o.i16(speed(s));
        if (bit(f, 6)) o.i16((int) Math.max(-10000, Math.min(10000, net * 10000 / Math.max(1, (s.inflow + s.outflow) / 10000))));
        if (bit(f, 7)) o.u8(0);
        if (bit(f, 8)) o.i32(s.isStock() ? 1530 : 0).i32(s.isStock() ? 182 : 0);
        if (bit(f, 9)) o.i32(0).i32(0);
        if (bit(f, 10)) o.i32(rateAgo(s, 5)).i32(turnover(s) * 5).i32(rateAgo(s, 30)).i32(turnover(s) * 30);
        if (bit(f, 11)) o.i16(0).i16(0).i32(0).i32(0).i32(0).u8(0).u8(0);
        if (bit(f, 12)) o.i32((int) (s.inflow / 10000)).i32((int) (s.outflow / 10000)).i32(0).i32(0).i32(0).i32(0).i32(0).i32(0);
        if (bit(f, 13)) o.i32(0).i32(0).i32(0).i32(0);
        if (bit(f, 14)) o.i16(0).i16(0).i16(0).i16(0).i16(0).i16(0);
        if (bit(f, 15)) o.u8(s.isAShare() && s.totalShares > 10_000_000_000L ? 1 : 0);
        if (bit(f, 16)) o.i16(0);
        if (bit(f, 17)) o.i16(0);
        if (bit(f, 18)) {
            int up = 0, down = 0;
            for (Market.Stock m : members) {
                up += m.last > m.prevClose ? 1 : 0;
                down += m.last < m.prevClose ? 1 : 0;
            }
            o.i16(up).i16(down).i16(members.size() - up - down);
        }
        if (bit(f, 19)) {
            long lt = 0, all = 0;
            for (Market.Stock m : members) {
                lt += (long) (m.floatShares * m.last / Math.pow(10, m.dec));
                all += (long) (m.totalShares * m.last / Math.pow(10, m.dec));
            }
            o.i64(lt).i64(all);
        }
        for (int b = 20; b <= 21; b++) {
            if (bit(f, b)) {
                Market.Stock m = members.isEmpty() ? null : members.get(b == 20 ? 0 : members.size() - 1);
                o.str(m == null ? "" : m.code).str(m == null ? "" : m.name).u8(m == null ? 2 : m.dec).i32(m == null ? 0 : m.last).i32(m == null ? 0 : m.rate());
            }
        }
        if (bit(f, 22)) o.i32(0).i32(0).i16(0);
        if (bit(f, 23)) o.i32(0).i32(0).i32(0);
        if (bit(f, 24)) o.i32(0).i32(0).i32(0).u8(0).i32(0);
        if (bit(f, 25)) o.i32(0).f32(0).f32(0).f32(0).f32(0).f32(0).f32(0).f32(0);
        if (bit(f, 26)) o.f32(0);
        if (bit(f, 27)) o.u8(0).u8(0).i16(0);
        if (bit(f, 28)) {
            int[] book = s.book();
            o.i16(book.length / 2);
            for (int v : book) {
                o.i32(v);
            }
        }
        if (bit(f, 29)) o.i64(s.extStatus());
        if (bit(f, 30)) o.u8(0).u8(0);
        if (bit(f, 31)) o.u8(0).i32(0).i32(0).i64(0);
        if (bit(f, 32)) {
            for (int i = 0; i < 9; i++) {
                o.var(i % 3 == 0 ? s.inflow : i % 3 == 1 ? s.outflow : s.amount);
            }
            o.u8(0).u8(0).u8(0).u8(0);
        }
        if (bit(f, 33)) o.i16(0).u8(0).u8(0);
        if (bit(f, 34)) {
            Market.Stock p = s.plates.isEmpty() ? null : s.plates.get(0);
            List<Market.Stock> peers = p == null ? new ArrayList<>() : members(p);
            peers.sort(order(1, 0)); // the row's rank in its plate by change
            o.str(p == null ? "" : p.code).str(p == null ? "" : p.name).i16(peers.size()).i16(peers.indexOf(s) + 1);
        }
    }

    /**
     * Request: int type, long property, int start, int count, byte sort, byte order[, code] (type,
     * start and count are shorts in a 16-byte request). Types
     * 0-7 plate categories (1 region, 2 industry, 3 concept), 4094 plates of a stock, 4095 stocks of
     * a plate, 4093 the plate itself.
     */
    private void plates3404(Out o, In in) {
        boolean shorts = in.remaining() == 16; // MarketPlateFragment writes type, start and count as shorts
        int type = shorts ? in.i16() : in.i32();
        long property = in.i64();
        int start = shorts ? in.i16() : in.i32(), count = shorts ? in.i16() : in.i32(), sort = in.u8(), order = in.u8();
        Market.Stock target = in.remaining() > 0 ? market.get(in.str()) : null;
        List<Market.Stock> list = new ArrayList<>();
        if (type == 4094 || type == 6095) {
            if (target != null) list.addAll(target.plates);
        } else if (type == 4095) {
            if (target != null) list.addAll(members(target));
        } else if (type == 4093) {
            if (target != null) list.add(target);
        } else {
            for (Market.Stock s : market.all) {
                if (s.type == 16 && (type >= 1 && type <= 3 ? s.kind == type : type != 4 || s.kind != Market.KIND_CONCEPT)) {
                    list.add(s);
                }
            }
        }
        list.sort(order(sort == 1 ? 17 : sort == 2 ? 25 : 1, order));
        List<Market.Stock> rows = new ArrayList<>();
        int total = page(list, start, count, rows);
        o.i32(type).i64(property).i32(total).i32(rows.size());
        for (Market.Stock s : rows) {
            plateItem(o, s, property);
        }
    }

    private void plateItem(Out o, Market.Stock s, long f) {
        o.str(s.code).str(s.name).i16(s.isStock() ? 1 : 2).u8(s.dec).u8(s.type).i32(s.last);
        List<Market.Stock> members = members(s);
        members.sort(order(1, 0));
        if (bit(f, 0)) o.i32(s.prevClose).i32(s.open).i32(s.high).i32(s.low);
        int[] ago = {0, 5, 10, 30, 60, 90};
        for (int b = 1; b <= 5; b++) {
            if (bit(f, b)) o.i32(s.closeAgo(ago[b]));
        }
        if (bit(f, 6)) o.i16(s.kind).i16(s.kind).i16(s.kind);
        for (int b = 7; b <= 12; b++) {
            if (bit(f, b)) {
                Market.Stock m = members.isEmpty() ? s : members.get(0);
                o.str(m.code).str(m.name).u8(m.dec).i32(m.last).i32(m.closeAgo(ago[Math.max(0, b - 7)]));
            }
        }
        if (bit(f, 13)) {
            int up = 0, down = 0, limit = 0;
            for (Market.Stock m : members) {
                up += m.last > m.prevClose ? 1 : 0;
                down += m.last < m.prevClose ? 1 : 0;
                limit += m.upLimit() != 0 && m.last >= m.upLimit() ? 1 : 0;
            }
            o.i16(up).i16(down).i16(members.size() - up - down).i16(limit);
        }
        if (bit(f, 14)) o.i32(0);
        if (bit(f, 15)) o.i64(s.inflow - s.outflow).i16(speed(s)).i16(volumeRatio(s));
        for (int b = 16; b <= 21; b++) {
            if (bit(f, b)) {
                o.i16(Math.min(3, members.size()));
                for (Market.Stock m : members.subList(0, Math.min(3, members.size()))) {
                    o.str(m.code).str(m.name).u8(m.dec).i32(m.last).i32(m.prevClose);
                }
            }
        }
        if (bit(f, 22)) o.u8(0).u8(0);
        if (bit(f, 23)) o.u8(1).i16(1).i32(turnover(s)).i64(s.volume);
        if (bit(f, 24)) o.i32(s.closeAgo(180)).i32(s.closeAgo(360)).i32(0).i32(turnover(s)).i64(s.amount).u8(0);
        if (bit(f, 25)) o.i64(s.extStatus());
        if (bit(f, 26)) o.i16(members.size()).i16(0);
        if (bit(f, 27)) {
            for (int i = 0; i < 12; i++) o.i16(0);
        }
    }

    /** 2990: a short list by type; 106 (browsed) and 107 (self) list the codes given, the others are the exchanges' reverse repos. */
    private void list2990(Out o, In in) {
        int listType = in.i16() & 0xFFFF;
        if (listType == 106 || listType == 107) {
            quotes2990(o, in, listType);
        } else {
            repos2990(o, listType);
        }
    }

    /** 2990: short list (106 browsed, 107 self), int field mask, the codes; the records of the known codes in their order. */
    private void quotes2990(Out o, In in, int listType) {
        int mask = in.i32();
        List<Market.Stock> rows = new ArrayList<>();
        for (String c : in.strs()) {
            if (market.get(c) != null) {
                rows.add(market.get(c));
            }
        }
        o.i16(listType).i32(mask).i16(rows.size()).i16(rows.size());
        for (Market.Stock s : rows) {
            record(o, s, listType, mask & 0xFFFFFFFFL);
        }
    }

    /** 2943/3346 code search: the count, then code, name, type of each stock whose code or name holds the word or whose pinyin initials start with it (3346 adds a byte, two ints and its status, as SearchStockBeanFactory reads them). */
    private void search(Out o, int type, String word) {
        List<Market.Stock> hits = new ArrayList<>();
        for (Market.Stock s : market.all) {
            if (!word.isEmpty() && hits.size() < 20 && (s.code.contains(word) || s.name.contains(word) || s.initials.startsWith(word.toUpperCase()))) {
                hits.add(s);
            }
        }
        o.i16(hits.size());
        for (Market.Stock s : hits) {
            o.str(s.code).str(s.name).u8(s.type);
            if (type == 3346) {
                o.u8(0).i32(0).i32(0).i64(s.extStatus());
            }
        }
    }

    /** The reverse repos of 2990 (204001..., 131810...): Market holds none, so the list is empty. */
    private static void repos2990(Out o, int listType) {
        o.i16(listType).u8(0).i16(0).i16(0);
    }

    /**
     * The lists of MarketManager's market ids: 2/3 Shanghai/Shenzhen A-shares, 4 ChiNext, 5 STAR,
     * 6 Beijing, 7 SH/SZ indices, 8 with Beijing's, 10/11 Hong Kong stocks, 13 Hong Kong indices.
     */
    private List<Market.Stock> marketList(int id) {
        String[][] prefixes = {{"SH"}, {"SZ"}, {"SZ30"}, {"SH688"}, {"BJ"}, {"SH", "SZ"}, {"SH", "SZ", "BJ"}, {}, {"HK"}, {"HK"}, {}, {"HK"}};
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock s : market.all) {
            boolean kind = id <= 6 ? s.isAShare() : id <= 8 || id == 13 ? s.type == 0 : s.isStock();
            for (String p : prefixes[id - 2]) {
                if (kind && s.code.startsWith(p)) {
                    list.add(s);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 2941 deal details, one deal a minute: request key (a deal's index; -1 or 0 the newest end) and
     * count (negative: the deals before the key). Reply: byte 0, int index of the first deal, short
     * n, then per deal int HHmmss, int price (top bit set when it fell), int lots.
     */
    private static void deals(Out o, Market.Stock s, int key, int count) {
        if (s == null) {
            return;
        }
        int size = s.minutes.size();
        int end = count < 0 ? (key <= 0 ? size : Math.min(key, size)) : key <= 0 ? size : Math.min(size, key + count);
        int start = Math.max(0, end - Math.abs(count));
        o.u8(0).i32(start).i16(end - start);
        for (int i = start; i < end; i++) {
            int[] m = s.minutes.get(i);
            int[] before = i == 0 ? null : s.minutes.get(i - 1);
            boolean fell = before != null ? m[1] < before[1] : m[1] < s.prevClose;
            o.i32(m[0] * 100).i32(m[1] | (fell ? Integer.MIN_VALUE : 0)).i32(m[2] - (before == null ? 0 : before[2]));
        }
    }

    /**
     * 3402 in the STAR ranking's form (MarketRankFragment): byte level ('H' a ranking, 'J' the
     * stocks without a price limit), int field mask, short sort, short order, byte 0, byte count.
     * Reply: int level, long mask, int total, int count, the records.
     */
    private void starRank3402(Out o, In in) {
        int level = in.u8();
        long mask = in.i32() & 0xFFFFFFFFL;
        int sort = in.i16(), order = in.i16();
        in.u8();
        int count = in.u8();
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock s : marketList(5)) {
            if (level != 'J' || s.limitRate() == 0) {
                list.add(s);
            }
        }
        list.sort(order(sort, order));
        List<Market.Stock> rows = new ArrayList<>();
        int total = page(list, 0, count, rows);
        o.i32(level).i64(mask).i32(total).i32(rows.size());
        for (Market.Stock s : rows) {
            record(o, s, level, mask);
        }
    }

    /**
     * 117 all plates; 77 the convertible bonds, 78 the stocks they convert into; the Hong Kong and
     * Stock Connect lists: 35 main board, 40 growth board (HK08 codes), 31/33
     * members of the H-share index and of the Hang Seng index, 32 red chips (Market flags none);
     * 207/2314 southbound via Shanghai/Shenzhen (Hong Kong stocks), 58/59 northbound (Shanghai/Shenzhen
     * A-shares). Else null.
     */
    private List<Market.Stock> namedList(int listType) {
        switch (listType) {
            case 117: {
                List<Market.Stock> list = new ArrayList<>();
                for (Market.Stock s : market.all) {
                    if (s.type == 16) {
                        list.add(s);
                    }
                }
                return list;
            }
            case 35: case 40: {
                List<Market.Stock> list = new ArrayList<>();
                for (Market.Stock s : marketList(10)) {
                    if (s.code.startsWith("HK08") == (listType == 40)) {
                        list.add(s);
                    }
                }
                return list;
            }
            case 31: return members(market.get("HKHSCEI"));
            case 33: return members(market.get("HKHSI"));
            case 32: return new ArrayList<>();
            case 77: case 78: {
                List<Market.Stock> list = new ArrayList<>();
                for (String[] b : Market.BONDS) {
                    if (!b[10].isEmpty()) {
                        list.add(listType == 78 ? market.get(b[10]) : convertible(b));
                    }
                }
                return list;
            }
            case 207: case 2314: return marketList(10);
            case 58: return marketList(2);
            case 59: return marketList(3);
            case 141: return tenders();
            case 30: case 38: return futures(listType == 30 ? "SC" : "SF");
            case 135: case 136: return thirdBoardListings(listType == 135 ? 1 : 5);
            case 25: return marketList(4);
            case 29: case 124: case 125: case 47: case 45: case 126: case 127: case 28: case 46: return neeqList(listType);
            default: return null;
        }
    }

    /** The row of Market.AH that holds the code (an A or an H share), or null. */
    private static String[] ahRow(String code) {
        for (String[] p : Market.AH) {
            if (p[0].equals(code) || p[1].equals(code)) {
                return p;
            }
        }
        return null;
    }

    /** The A share's price over its H share's in yuan, in per mille. */
    private int ahRatio(String[] p) {
        Market.Stock a = market.get(p[0]), h = market.get(p[1]);
        double hYuan = h.last / Math.pow(10, h.dec) * Market.HKD_RATE / 10000;
        return (int) Math.round(a.last / Math.pow(10, a.dec) / hYuan * 1000);
    }

    /** 2939/2940's A/H premium of a pair's share: the A price over the H price less one, in per mille (AHRatioView); 0 outside the pairs. */
    private int ahPremium(String[] p) {
        return p == null ? 0 : ahRatio(p) - 1000;
    }

    /**
     * 2998 A+H pairs (Market.AH): short start, short count, byte order (1: the highest A/H price ratio first). Reply: short
     * start, short total, short n, per pair A's price, close, decimals, H's price, close, decimals, int the ratio of A's
     * price to H's in yuan (1/1000), A's code, the name, H's code.
     */
    private void ahPairs(Out o, int start, int count, int order) {
        List<Object[]> pairs = new ArrayList<>();
        for (String[] p : Market.AH) {
            pairs.add(new Object[]{market.get(p[0]), market.get(p[1]), ahRatio(p)});
        }
        Comparator<Object[]> byRatio = Comparator.comparingInt(x -> (Integer) x[2]);
        pairs.sort(order == 1 ? byRatio.reversed() : byRatio);
        int from = Math.max(0, Math.min(start, pairs.size()));
        List<Object[]> page = pairs.subList(from, Math.min(pairs.size(), from + Math.max(0, count)));
        o.i16(start).i16(pairs.size()).i16(page.size());
        for (Object[] x : page) {
            Market.Stock a = (Market.Stock) x[0], h = (Market.Stock) x[1];
            o.i32(a.last).i32(a.prevClose).u8(a.dec).i32(h.last).i32(h.prevClose).u8(h.dec).i32((Integer) x[2]).str(a.code).str(a.name).str(h.code);
        }
    }

    /**
     * 3362 bond screen: short market (0 all, 1 Shanghai, 2 Shenzhen), byte term, byte list,
     * bytes subject rating, bond rating, bond type (Market.BONDS' type id, -1 all), nature, shorts industry,
     * region, ints start, count, long property. Reply (Bond3359): byte list, byte rate decimals, long
     * property, int total, int count, then each bond's groups by the property's bits, by code. A convertible
     * moves with half its stock's change; the others have no deal today (latest 0).
     */
    private void bonds3362(Out o, In in) {
        int market = in.i16();
        in.u8();
        int list = in.u8();
        in.u8();
        in.u8();
        int type = (byte) in.u8();
        in.u8();
        in.i16();
        in.i16();
        int start = in.i32(), count = in.i32();
        long f = in.i64();
        List<String[]> rows = new ArrayList<>();
        for (String[] b : Market.BONDS) {
            if ((type == -1 || Integer.parseInt(b[2]) == type) && (market == 0 || b[0].startsWith(market == 1 ? "SH" : "SZ"))) {
                rows.add(b);
            }
        }
        rows.sort(Comparator.comparing(b -> b[0]));
        int from = Math.max(0, Math.min(start, rows.size()));
        List<String[]> page = rows.subList(from, Math.min(rows.size(), from + Math.max(0, count)));
        o.u8(list).u8(2).i64(f).i32(rows.size()).i32(page.size());
        for (String[] b : page) {
            bondRecord(o, b, f);
        }
    }

    /** A convertible's price today: its close moved by half its stock's change; 0 (no deal) for the others. */
    private int bondPrice(String[] b) {
        Market.Stock s = b[10].isEmpty() ? null : market.get(b[10]);
        return s == null ? 0 : (int) ((long) Integer.parseInt(b[9]) * (20000 + s.rate()) / 20000);
    }

    private static long yearsBetween(String from, String to) {
        return Integer.parseInt(to.substring(0, 4)) - Integer.parseInt(from.substring(0, 4));
    }

    /** A convertible bond of Market.BONDS as a list record: its close and today's price (bondPrice). */
    private Market.Stock convertible(String[] b) {
        Market.Stock s = new Market.Stock(b[0], b[1], 18, 3, 0, 0);
        s.prevClose = Integer.parseInt(b[9]);
        s.last = s.open = s.high = s.low = bondPrice(b);
        return s;
    }

    /** The price warnings each user set (3001/340), by user name, then stock code: the conditions as 340's json sent them. */
    private final Map<String, Map<String, Map<String, String>>> warnings = new LinkedHashMap<>();

    /**
     * 3001 price warnings (type byte 2, then one sub-packet: short id, short length, short flag,
     * int tag, body): 340 adds or replaces the warning of the json's stock, 341 deletes the given
     * codes, 347 lists them. Each body starts with the user name, under which the warnings are kept.
     * Reply (WarningSetFragment.handleResponse): int 2, short id, two shorts, long flags, int code
     * (0 done; 1 then long and a message), and 347's json {"StkLists":[...]} with name and decimals.
     */
    private void warnings3001(Out o, Object[] conn, In in) {
        in.u8();
        int sub = in.i16() & 0xFFFF;
        in.i16();
        in.i16();
        in.i32();
        Map<String, Map<String, String>> mine = warnings.computeIfAbsent(in.str(), k -> new LinkedHashMap<>());
        warningConns.put(conn, mine);
        in.str();
        o.i32(2).i16(sub).i16(0).i16(1).i64(0);
        if (sub == 340) {
            in.u8();
            in.str();
            Map<String, String> vo = new LinkedHashMap<>();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}\\s]*)").matcher(in.str());
            while (m.find()) {
                vo.put(m.group(1), m.group(2));
            }
            Market.Stock s = market.get(vo.getOrDefault("SC", ""));
            if (s == null) {
                o.i32(1).i64(0).str("无此股票");
                return;
            }
            vo.put("SN", s.name);
            vo.put("Pre", String.valueOf(s.dec));
            mine.put(s.code, vo);
            o.i32(0);
        } else if (sub == 341) {
            in.u8();
            in.i32();
            for (String code : in.strs()) {
                mine.remove(code);
            }
            o.i32(0);
        } else if (sub == 347) {
            StringBuilder json = new StringBuilder("{\"StkLists\":[");
            for (Map<String, String> vo : mine.values()) {
                json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                for (Map.Entry<String, String> e : vo.entrySet()) {
                    boolean text = e.getKey().equals("SC") || e.getKey().equals("SN");
                    json.append('"').append(e.getKey()).append("\":").append(text ? "\"" + e.getValue() + "\"" : e.getValue()).append(',');
                }
                json.setCharAt(json.length() - 1, '}');
            }
            o.i32(0).str(json.append("]}").toString());
        } else {
            o.i32(1).i64(0).str("不支持的请求" + sub);
        }
    }

    /**
     * 2985 minutes of a day of the last five (request: code, byte days back, byte 0, byte fields
     * (1 times and sessions, 2 running volume, 4 average price), short first point, short 0, [int yyyyMMdd: that day
     * instead, when it is one of the list]). Reply:
     * byte 1 (minutes a point), byte fields, short first point, short n, [sessions], the points, int
     * date, int the day's previous close, byte days back.
     */
    private void dayMinutes(Out o, Market.Stock s, int back, int unused, int fields, int from, int zero, int date) {
        for (int i = 0; s != null && date != 0 && i < s.days.size(); i++) {
            back = s.days.get(s.days.size() - 1 - i)[0] == date ? i + 1 : back;
        }
        if (s == null || back > s.pastMinutes.size() || back >= s.days.size()) {
            return;
        }
        List<long[]> days = market.bars(s, 7);
        List<int[]> minutes = back == 0 ? s.minutes : s.pastMinutes.get(back - 1);
        int start = Math.max(0, Math.min(from, minutes.size() - 1));
        o.u8(1).u8(fields & 15).i16(start).i16(minutes.size() - start);
        if ((fields & 1) != 0) {
            o.i16(2).i16(930).i16(1130).i16(1300).i16(1500);
        }
        for (int[] m : minutes.subList(start, minutes.size())) {
            if ((fields & 1) != 0) o.i32(m[0]);
            o.i32(m[1]);
            if ((fields & 2) != 0) o.packed(m[2]);
            if ((fields & 4) != 0) o.i32(m[3]);
            if ((fields & 8) != 0) o.i32(0);
        }
        o.i32((int) days.get(days.size() - 1 - back)[0]).i32((int) days.get(days.size() - 2 - back)[4]).u8(back);
    }

    /** Each user's push subscriptions ("CO/CT" -> ST, 1 on): none until switched on (3502). */
    private final Map<String, Map<String, Integer>> subscriptions = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The push wrapper (kind byte, then sub-packets: short id, short length, short flag, int tag, body whose first
     * string is the user): 3503 the user's subscriptions (SubsLists json), 3502 switches one (int CO, CT, ST).
     * Each reply as MessageSettingFragment3x reads it: 2, int id, int, int, int code, status byte 0, the body.
     * Switching the new-share reminder (CO 2, CT 1) on pushes today's new shares (a 317 notice record of kind 11), the
     * activities (CO 3) the current one (a 3300 record: PushData json), the notices (CO 0) today's market notice (2602).
     * Listing them (3503) acknowledges the user's push heartbeat (a 101 record, status 0): notices show only then.
     */
    private void push3002(Out o, Object[] conn, In in) {
        in.u8();
        int id = in.i16();
        in.i16();
        in.i16();
        in.i32();
        String user = in.str();
        holdUser(user, conn);
        Map<String, Integer> subs = subscriptions.computeIfAbsent(user, k -> new java.util.concurrent.ConcurrentHashMap<>());
        in.i32();
        in.str();
        in.str();
        in.str();
        o.u8(2).i32(id).i32(0).i32(0).i32(0).u8(0);
        if (id == 3503) {
            StringBuilder json = new StringBuilder("{\"SubsLists\":[");
            String[] kinds = {"0/1", "3/1", "2/1", "1/1", "1/2", "4/1"};
            for (String k : kinds) {
                String[] co = k.split("/");
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"CO\":").append(co[0]).append(",\"CT\":").append(co[1])
                        .append(",\"ST\":").append(subs.getOrDefault(k, 0)).append('}');
            }
            o.str(json.append("]}").toString());
            conn[1] = new Object[]{3002, new Out().u8(2).i16(101).i16(7).i16(1).i32(1).u8(0).i16(0).i16(2).bytes()};
        } else if (id == 3502) {
            String kind = in.i32() + "/" + in.i32();
            int on = in.i32();
            subs.put(kind, on);
            if (kind.equals("2/1") && on == 1) {
                StringBuilder text = new StringBuilder("今日可申购新股：");
                int n = 0;
                for (String[] i : Market.ISSUES) {
                    if (i[4].equals("0")) {
                        text.append(n++ == 0 ? "" : "、").append(i[1]).append('(').append(i[0].substring(2)).append(')');
                    }
                }
                byte[] b = new Out().u8(0).i16(1).u8(2).u8(11).i32(2100 + n).str("新股申购提示").str(text.toString()).str("").str(text.toString()).bytes();
                conn[1] = new Object[]{3002, new Out().u8(2).i16(317).i16(6 + b.length).i16(1).i32(1).raw(b).i16(0).i16(2).bytes()};
            } else if (kind.equals("0/1") && on == 1) {
                conn[1] = new Object[]{2602, marketNotice2602()};
            } else if (kind.equals("3/1") && on == 1) {
                String json = "{\"ID\":\"11\",\"CO\":3,\"CT\":1,\"LT\":\"1\",\"LU\":\"torvetor_link||linktype=1||jumpUrl=http://127.0.0.1/activity/11||id=11||type1=3||type2=1\","
                        + "\"TT\":\"新户理财节\",\"CD\":\"新开户客户可参加理财体验活动。\"}";
                byte[] b = new Out().str(json).bytes();
                conn[1] = new Object[]{3002, new Out().u8(3).i16(3300).i16(6 + b.length).i16(1).i32(1).raw(b).i16(0).i16(2).bytes()};
            }
        }
    }

    /** An open-end fund, "OF" and the code of one of Market.FUNDS: its value on each trading day, oldest first (date, value, accumulated value in 1/10000 yuan). */
    private List<int[]> fundHistory(String code) {
        for (String[] f : Market.FUNDS) {
            if (("OF" + f[0].substring(2)).equals(code)) {
                List<long[]> days = market.bars(market.all.get(0), 7);
                java.util.Random walk = new java.util.Random(code.hashCode());
                int[][] out = new int[days.size()][];
                int value = Integer.parseInt(f[2]);
                for (int i = days.size() - 1; i >= 0; i--) {
                    out[i] = new int[]{(int) days.get(i)[0], value, value + 5000};
                    value -= (walk.nextInt(201) - 100) * value / 10000;
                }
                return java.util.Arrays.asList(out);
            }
        }
        return null;
    }

    /** 2310: the fund's code and name, result 1 (its figures come with 2311) and its value decimals. */
    private void fundSummary(Out o, String code) {
        for (String[] f : Market.FUNDS) {
            if (("OF" + f[0].substring(2)).equals(code)) {
                o.str(code).str(f[1]).u8(1).u8(4);
            }
        }
    }

    /** 2311: the value history, a short count and per day date, value, accumulated value. */
    private void fundValues(Out o, String code) {
        List<int[]> days = fundHistory(code);
        o.i16(days == null ? 0 : days.size());
        for (int i = 0; days != null && i < days.size(); i++) {
            o.i32(days.get(i)[0]).i32(days.get(i)[1]).i32(days.get(i)[2]);
        }
    }

    /** The last day of each of the quarters the value history covers, oldest first. */
    private List<Integer> quarterEnds(List<int[]> days) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i + 1 < days.size(); i++) {
            if ((days.get(i)[0] / 100 % 100 - 1) / 3 != (days.get(i + 1)[0] / 100 % 100 - 1) / 3) {
                out.add(days.get(i)[0]);
            }
        }
        return out;
    }

    /** 2313: per quarter its date, the units at its start, bought and redeemed (each the next quarter's start). */
    private void fundShares(Out o, String code) {
        List<int[]> days = fundHistory(code);
        List<Integer> ends = days == null ? new ArrayList<>() : quarterEnds(days);
        java.util.Random flow = new java.util.Random(code.hashCode() + 1);
        o.i16(ends.size());
        int units = 500_000_000;
        for (int end : ends) {
            int in = flow.nextInt(50_000_000), out = flow.nextInt(50_000_000);
            o.i32(end).i32(units).i32(in).i32(out);
            units += in - out;
        }
    }

    /** 2314: per quarter its date and the fund's money in stocks, bonds, cash and other assets (10000 yuan). */
    private void fundAssets(Out o, String code) {
        List<int[]> days = fundHistory(code);
        List<Integer> ends = days == null ? new ArrayList<>() : quarterEnds(days);
        java.util.Random mix = new java.util.Random(code.hashCode() + 2);
        o.i16(ends.size());
        for (int end : ends) {
            o.i32(end).i32(40_000 + mix.nextInt(20_000)).i32(10_000 + mix.nextInt(10_000)).i32(5_000 + mix.nextInt(5_000)).i32(mix.nextInt(2_000));
        }
    }

    /** 2602: reminders on, the notice's version (today, MMdd), then its texts: the main indices' close so far. */
    private byte[] marketNotice2602() {
        StringBuilder text = new StringBuilder();
        for (String code : new String[]{"SH000001", "SZ399001", "SZ399006"}) {
            Market.Stock s = market.get(code);
            text.append(text.length() == 0 ? "" : "，").append(s.name).append(String.format(" %.2f点 %+.2f%%", s.last / 100.0, s.rate() / 100.0));
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        return new Out().i16(1).i16(today.getMonthValue() * 100 + today.getDayOfMonth()).i16(1).str(text.toString()).bytes();
    }

    /** 141 the third board's open tender offers (Market.TENDERS): each at its offer price, no deal. */
    private List<Market.Stock> tenders() {
        List<Market.Stock> list = new ArrayList<>();
        for (String[] t : Market.TENDERS) {
            Market.Stock s = new Market.Stock(t[0], t[1], 1, 2, 0, 0);
            s.prevClose = s.last = s.open = s.high = s.low = Integer.parseInt(t[2]);
            list.add(s);
        }
        return list;
    }

    /** The connection each user registered from last (3002's user string); an earlier one is logged in elsewhere. */
    private final Map<String, Object[]> userConnections = new java.util.concurrent.ConcurrentHashMap<>();
    /** Connections whose user registered elsewhere since: true until they were told (2907). */
    private final Map<Object[], Boolean> kicked = new java.util.concurrent.ConcurrentHashMap<>();

    /** A user registering from a new connection: the connection that held the name gets 2907 (1) after its next reply. */
    private void holdUser(String user, Object[] conn) {
        Object[] earlier = user.isEmpty() || kicked.containsKey(conn) ? null : userConnections.put(user, conn);
        if (earlier != null && earlier != conn) {
            kicked.put(earlier, Boolean.TRUE);
        }
    }

    private void kickOut(Object[] conn) {
        if (Boolean.TRUE.equals(kicked.replace(conn, Boolean.FALSE))) {
            conn[1] = new Object[]{2907, new Out().u8(1).bytes()};
        }
    }

    /** 30 the Shanghai futures exchange's commodity futures (SC codes), 38 the financial exchange's index futures (SF codes). */
    private List<Market.Stock> futures(String prefix) {
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock s : market.all) {
            if (s.type == 7 && s.code.startsWith(prefix)) {
                list.add(s);
            }
        }
        return list;
    }

    /** 135 the third-board stocks on their first day, 136 those listed in the last five trading days (fewer closed days than that). */
    private List<Market.Stock> thirdBoardListings(int days) {
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock s : market.all) {
            if (s.isStock() && s.code.startsWith("SO") && s.days.size() < days) {
                list.add(s);
            }
        }
        return list;
    }

    /** A BZ/JZ bond's record i of today (one a minute): kind 1-5 (5 竞买成交), price around the previous close. */
    private static long bondPrice(Market.Stock s, int i) {
        return s.prevClose + (Math.floorMod(s.code.hashCode() + i * 7, 21) - 10) * 5L * (long) Math.pow(10, Math.max(0, s.dec - 3));
    }

    private static int bondKind(int i) {
        return 1 + i % 5;
    }

    /** Yield in millionths: 2.8 % at the previous close, 0.01 % less for each 0.01 yuan more. */
    private static int bondYield(Market.Stock s, long price) {
        return (int) (28_000 - (price - s.prevClose) * 10_000 / (long) Math.pow(10, s.dec));
    }

    private static long bondTime(Market.Stock s, int i) {
        int hhmm = s.minutes.get(i)[0];
        return java.time.LocalDate.now().atTime(hhmm / 100, hhmm % 100).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** The records of today of the kind (0 all). */
    private static List<Integer> bondRecords(Market.Stock s, int kind) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; s != null && i < s.minutes.size(); i++) {
            if (kind == 0 || bondKind(i) == kind) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** 3352 the summary of one deal kind (kept as received): byte kind, byte decimals, int deals, long last price, long volume. */
    private static void bondSummary3352(Out o, Market.Stock s, int kind) {
        if (s == null) {
            return;
        }
        List<Integer> rows = bondRecords(s, (byte) kind);
        long volume = 0;
        for (int i : rows) {
            volume += (1 + i % 5) * 10_000_000L;
        }
        o.u8(kind).u8(s.dec).i32(rows.size()).i64(rows.isEmpty() ? 0 : bondPrice(s, rows.get(rows.size() - 1))).i64(volume);
    }

    /** 3355 the overview of one deal kind, -1 all (kept as received): byte kind, byte decimals, int records, long high, long low. */
    private static void bondOverview3355(Out o, Market.Stock s, int kind) {
        if (s == null) {
            return;
        }
        List<Integer> rows = bondRecords(s, (byte) kind < 0 ? 0 : kind);
        long high = 0, low = 0;
        for (int i : rows) {
            long p = bondPrice(s, i);
            high = Math.max(high, p);
            low = low == 0 ? p : Math.min(low, p);
        }
        o.u8(kind).u8(s.dec).i32(rows.size()).i64(high).i64(low);
    }

    /**
     * 3353 deals / 3356 quotes of a BZ/JZ bond (BondRequestFactory.list): string code, byte kind (0 all), short fields,
     * int position (-1 the latest), int count (negative: the rows before position). Reply as Bond3353/Bond3356 read it:
     * byte kind, byte decimals, int first position, short count, int total, the rows.
     */
    private static void bondRows(Out o, int type, Market.Stock s, int kind, int fields, int position, int count) {
        if (s == null) {
            return;
        }
        List<Integer> rows = bondRecords(s, kind);
        int total = rows.size();
        int end = position < 0 ? total : count < 0 ? Math.min(position, total) : Math.min(total, position + count);
        int start = count < 0 ? Math.max(0, end - Math.abs(count)) : Math.max(0, Math.min(position, end));
        o.u8(kind).u8(s.dec).i32(start).i16(end - start).i32(total);
        for (int r = start; r < end; r++) {
            int i = rows.get(r);
            long price = bondPrice(s, i), volume = (1 + i % 5) * 10_000_000L;
            if (type == 3353) {
                o.i32((int) bondTime(s, i)).i64(price).i64(volume).i32(bondYield(s, price)).u8(bondKind(i)).u8(48);
            } else {
                long step = 5L * (long) Math.pow(10, Math.max(0, s.dec - 3)), buy = price - step, sell = price + step;
                o.u8(bondKind(i)).i32((int) bondTime(s, i)).i64(buy).i32(bondYield(s, buy)).i64(volume).i64(sell).i32(bondYield(s, sell)).i64(volume / 2);
            }
        }
    }

    /**
     * 3358 a BZ/JZ bond's matched deals (kind 1) a minute from position on, as Bond3358 reads them: bytes tag (1: with
     * yield), message, star, shorts position and count, the deal-time table, then per minute time HHmm, price of the
     * last match, long running volume, average price, yield.
     */
    private static void bondMatchMinutes3358(Out o, Market.Stock s, int position) {
        if (s == null) {
            return;
        }
        int start = Math.max(0, Math.min(position, s.minutes.size()));
        o.u8(1).u8(0).u8(0).i16(start).i16(s.minutes.size() - start);
        o.i32(1).i16(2).i16(930).i16(1130).i16(1300).i16(1500);
        long volume = 0, amount = 0, price = 0;
        for (int i = 0; i < s.minutes.size(); i++) {
            if (bondKind(i) == 1) {
                price = bondPrice(s, i);
                volume += (1 + i % 5) * 10_000_000L;
                amount += price * ((1 + i % 5) * 10_000_000L / 1_000_000);
            }
            if (i >= start) {
                long avg = volume == 0 ? 0 : amount / (volume / 1_000_000);
                o.i32(s.minutes.get(i)[0]).i32((int) price).i64(volume).i32((int) avg).i32(price == 0 ? 0 : bondYield(s, price));
            }
        }
    }

    /** The warnings of the user who last set or listed warnings from each connection; the warnings already told. */
    private final Map<Object[], Map<String, Map<String, String>>> warningConns = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<Map<String, String>> warningsTold = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * A warning of the connection's user whose condition the stock's price now meets (PG price at or above, PS at or
     * below, Inc/Dec day rise/fall in percent at least) is pushed once after the reply (2946: int the warning's place
     * in the user's list, from 1, then the text).
     */
    private void warningsReached(Object[] conn) {
        Map<String, Map<String, String>> mine = warningConns.get(conn);
        if (mine == null || conn[1] != null) {
            return;
        }
        int id = 0;
        for (Map<String, String> vo : mine.values()) {
            id++;
            Market.Stock s = market.get(vo.get("SC"));
            if (s == null || warningsTold.contains(vo)) {
                continue;
            }
            double price = s.last / Math.pow(10, s.dec), rate = s.rate() / 100.0;
            String[][] tests = {{"PG", "最新价", "≥"}, {"PS", "最新价", "≤"}, {"Inc", "涨幅", "≥"}, {"Dec", "跌幅", "≥"}};
            for (String[] t : tests) {
                double v = Double.parseDouble(vo.getOrDefault(t[0], "-1"));
                double now = t[0].startsWith("P") ? price : t[0].equals("Inc") ? rate : -rate;
                if (v > 0 && (t[2].equals("≥") ? now >= v : now <= v)) {
                    String unit = t[0].startsWith("P") ? "" : "%";
                    String text = String.format("%s(%s)%s%.2f%s，已达到您设置的预警条件：%s%s%.2f%s", s.name, s.code.substring(2), t[1], now, unit, t[1], t[2], v, unit);
                    warningsTold.add(vo);
                    conn[1] = new Object[]{2946, new Out().i32(id).str(text).bytes()};
                    return;
                }
            }
        }
    }

    /** 3333 a tender offer's details (Market.TENDERS): offer code, name, subject, direction, shares, price type 1, start, end, price; an unknown code "--". */
    private static void tender3333(Out o, String code) {
        o.u8(2).u8(0).var(511);
        for (String[] t : Market.TENDERS) {
            if (t[0].equals(code)) {
                o.str(t[0].substring(2)).str(t[1]).str(t[3].substring(2)).u8(Integer.parseInt(t[4])).var(Long.parseLong(t[5])).u8(1);
                o.i64(Long.parseLong(t[6])).i64(Long.parseLong(t[7])).i64(Long.parseLong(t[2])).i64(Long.parseLong(t[2])).i64(0);
                return;
            }
        }
        o.str("").str("--");
    }

    /** The minutes of the stock on the day (yyyyMMdd) of its last five, or null. */
    private List<int[]> minutesOn(Market.Stock s, int date) {
        List<long[]> days = market.bars(s, 7);
        for (int back = 0; back < days.size() && back <= s.pastMinutes.size(); back++) {
            if (days.get(days.size() - 1 - back)[0] == date) {
                return back == 0 ? s.minutes : s.pastMinutes.get(back - 1);
            }
        }
        return null;
    }

    /**
     * 3001/401 the plates' moves of a day (request: byte 3, sub-packet head, user, device, byte, version, int 3, int
     * date): each plate's largest five-minute move (type 1 快速拉升 or 2 快速下跌) with its members' moves over those
     * minutes, the latest first. Reply (PlateDataManager.parseAbnormalData): byte 2, short 401, short 0, short 0, int
     * server time, int 0 (not zipped), int 0, the json (AbnormalChangeVo).
     */
    private void plateChanges401(Out o, In in) {
        in.u8();
        in.i16();
        in.i16();
        in.i16();
        in.i32();
        in.str();
        in.str();
        in.u8();
        in.str();
        in.i32();
        int date = in.i32();
        List<Object[]> moves = new ArrayList<>();
        for (Market.Stock p : market.all) {
            List<int[]> m = p.type == 16 ? minutesOn(p, date) : null;
            int best = -1;
            for (int i = 5; m != null && i < m.size(); i++) {
                if (best < 0 || Math.abs(m.get(i)[1] - m.get(i - 5)[1]) > Math.abs(m.get(best)[1] - m.get(best - 5)[1])) {
                    best = i;
                }
            }
            if (best >= 0) {
                moves.add(new Object[]{m.get(best)[0], p, best, m});
            }
        }
        moves.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
        StringBuilder json = new StringBuilder("{\"res\":0,\"date\":" + date + ",\"dict\":[{\"type\":1,\"show\":\"快速拉升\",\"color\":\"red\"},"
                + "{\"type\":2,\"show\":\"快速下跌\",\"color\":\"green\"}],\"data\":[");
        for (Object[] mv : moves) {
            Market.Stock p = (Market.Stock) mv[1];
            int i = (Integer) mv[2], t = (Integer) mv[0];
            @SuppressWarnings("unchecked") List<int[]> m = (List<int[]>) mv[3];
            String chg = move(m, i);
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"type\":").append(chg.startsWith("-") ? 2 : 1)
                    .append(",\"code\":\"").append(p.code).append("\",\"name\":\"").append(p.name).append("\",\"time\":\"")
                    .append(String.format("%02d:%02d", t / 100, t % 100)).append("\",\"fc_chg\":\"").append(chg).append("\",\"time_share_show\":1,\"stks\":[");
            for (Market.Stock s : members(p)) {
                List<int[]> sm = minutesOn(s, date);
                if (sm != null && sm.size() > i) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"sc\":\"").append(s.code).append("\",\"snm\":\"")
                            .append(s.name).append("\",\"fc_schg\":\"").append(move(sm, i)).append("\"}");
                }
            }
            json.append("]}");
        }
        o.u8(2).i16(401).i16(0).i16(0).i32((int) (System.currentTimeMillis() / 1000)).i32(0).i32(0).str(json.append("]}").toString());
    }

    /** The move in percent (two decimals) over the five minutes up to point i. */
    private static String move(List<int[]> m, int i) {
        int from = m.get(i - 5)[1];
        return String.format("%.2f", from == 0 ? 0.0 : (m.get(i)[1] - from) * 100.0 / from);
    }

    /** One bond of Market.BONDS in the record layout of 3359/3362/3364 (BondDetailItem.parseBondItem), the fields of f's bits. */
    private void bondRecord(Out o, String[] b, long f) {
        int close = Integer.parseInt(b[9]), last = bondPrice(b), coupon = Integer.parseInt(b[4]);
        long lots = last == 0 ? 0 : 50 + Math.floorMod(b[0].hashCode(), 400);
        o.str(b[0]).str(b[1]).u8(b[3].equals("可转债") ? 18 : 17);
        if (bit(f, 0)) o.u8(3).i32(last).i32(close).i32(last == 0 ? 0 : close).i32(last == 0 ? 0 : Math.max(last, close)).i32(last == 0 ? 0 : Math.min(last, close));
        if (bit(f, 1)) o.i64(lots).i64(lots * 10 * Math.max(last, close) / 1000).f32(last / 1000f).i32((int) lots / 10);
        if (bit(f, 2)) o.i32(coupon * 100000 / Math.max(last, close)).i64(coupon).u8(0);
        if (bit(f, 3)) o.i64(yearsBetween(b[5], b[6]) * 365).i64(yearsBetween(b[5], b[6])).i32(Integer.parseInt(b[6])).i32(Integer.parseInt(b[5]));
        if (bit(f, 4)) o.i64(5_000_000_000L);
        if (bit(f, 5)) o.str(b[7]).str(b[7]);
        if (bit(f, 6)) o.str(b[3]).str(b[8]).i32(Math.floorMod(b[8].hashCode(), 100000));
        if (bit(f, 7)) o.u8(1).u8(1).u8(0).u8(0).u8(0).u8(0).i32(Integer.parseInt(b[5]));
        if (bit(f, 8)) o.i32(last).i64(lots).i64(lots * 10 * Math.max(last, close) / 1000);
        if (bit(f, 9)) o.str("").i32(coupon * 10);
        if (bit(f, 11)) o.i32(0).i32(0);
        if (bit(f, 12)) o.i32(0).i32(0).i32(0);
    }

    /** 3360 a bond's details (code, long fields): byte price decimals 3, byte rate decimals 2, the fields answered (no deal states, bit 7), the record. */
    private void bond3360(Out o, String code, long f) {
        for (String[] b : Market.BONDS) {
            if (b[0].equals(code)) {
                o.u8(3).u8(2).i64(f & ~(1L << 7));
                bondRecord(o, b, f & ~(1L << 7));
            }
        }
    }

    /**
     * 3364 the bonds of an issuer (byte list, int issuer code as bit 6 of the record gives it, int start, byte sort,
     * long fields), by code: int issuer, byte rate decimals 2, long fields, int total, int n, the records.
     */
    private void issuerBonds3364(Out o, In in) {
        in.u8();
        int issuer = in.i32(), start = in.i32();
        in.u8();
        long f = in.i64();
        List<String[]> rows = new ArrayList<>();
        for (String[] b : Market.BONDS) {
            if (Math.floorMod(b[8].hashCode(), 100000) == issuer) {
                rows.add(b);
            }
        }
        rows.sort(Comparator.comparing(b -> b[0]));
        List<String[]> page = rows.subList(Math.max(0, Math.min(start, rows.size())), rows.size());
        o.i32(issuer).u8(2).i64(f).i32(rows.size()).i32(page.size());
        for (String[] b : page) {
            bondRecord(o, b, f);
        }
    }

    /**
     * 3329 a convertible and its stock (code: either; long mask), for a Market.BONDS convertible or the stock it follows:
     * byte price decimals, byte rate decimals 2, int fields 0-5, stock code, name, price, bond code, name, price.
     */
    private void convertible3329(Out o, String code) {
        for (String[] b : Market.BONDS) {
            Market.Stock s = b[10].isEmpty() ? null : market.get(b[10]);
            if (s != null && (b[0].equals(code) || b[10].equals(code))) {
                o.u8(s.dec).u8(2).i32(63).str(s.code).str(s.name).i32(s.last).str(b[0]).str(b[1]).i32((int) (bondPrice(b) / Math.pow(10, 3 - s.dec)));
            }
        }
    }

    /**
     * The third board's lists (Market.NEEQ): 29 挂牌公司 (基础层 and 创新层), 124 基础层, 125 创新层, 47 精选层 (none),
     * 45 做市, 127 集合竞价, 126 连续竞价 (none) of those companies; 28 两网及退市, 46 优先股.
     */
    private List<Market.Stock> neeqList(int listType) {
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock s : market.all) {
            String[] kind = s.isStock() && s.code.startsWith("SO") ? Market.neeqKind(s.code) : null;
            boolean company = kind != null && kind[0].endsWith("层");
            if (kind != null && (listType == 29 ? company : listType == 124 ? kind[0].equals("基础层") : listType == 125 ? kind[0].equals("创新层")
                    : listType == 45 ? company && kind[1].equals("做市") : listType == 127 ? company && kind[1].equals("集合竞价")
                    : listType == 28 ? kind[0].equals("两网及退市") : listType == 46 && kind[0].equals("优先股"))) {
                list.add(s);
            }
        }
        return list;
    }
}
