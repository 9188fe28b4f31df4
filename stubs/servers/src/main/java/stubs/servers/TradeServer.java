// Stand-in trade server for tests: answers the app's trade packets (type 12, TradePacket bytes)
// from a small account book.
// Start: java -cp <test classes> stubs.servers.StubServers [quotePort tradePort httpPort]; in tests StubServers.start(0, 0, 0).
package stubs.servers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Packet: string function id, int error code, string message, short row count, per row a short
 * field count and (key, value) string pairs; a request's fields are row 0. Functions: 11100 login,
 * 11102 code lookup, 11104 funds, 11110 maximum quantity, 11116 order, 11114 cancel, 11132 orders
 * that can be cancelled, 11134 today's orders, 11140 today's deals, 11136/11142 past orders/deals
 * from 1022 to 1023 (the holdings' purchases), 11146 holdings, 11106/11108 trade/fund password
 * changes. Other functions get error -1. A
 * connection signs in once with 11100; accounts 10000001/111111 and 10000002/222222; with 1552=1
 * the credit account of 10000001 signs in instead, for the 12xxx margin functions (its positions,
 * funds and orders as above, 12252/12254 financing/short-selling targets, 12124 with 1026=5 what
 * can be repaid, 6 what borrowed shares can be returned, 12026 a direct repayment or return of
 * shares, 1 a financing buy, 2 a short sale, 3 a sale whose proceeds repay the debt, 4 a purchase that returns borrowed shares; 12134 a
 * collateral buy or sell; 12352 credit limits, 12326 assets and liabilities, 12126 open financing contracts); 12282 the client's risk evaluation. Limit orders fill when the market
 * price reaches them; bought shares are sellable from the next trading day. The handshake packet
 * (type 13, DelegateLoginManager.sendHandshake) is answered for a registered phone (phones).
 */
final class TradeServer extends FrameServer {
    private static final int TYPE_TRADE = 12, TYPE_HANDSHAKE = 13;

    private static final class Order {
        String no, code, name, dir, time, date, status = "已报", business = "";
        long price, qty, filled, fillPrice;
    }

    private static final class Holding {
        long qty, available, cost, boughtDay = -1;
    }

    private static final class Account {
        final String id, name;
        /** The trade and the fund password (11106 and 11108 change them). */
        String password, fundPassword;
        final String[][] holders;
        long cash, frozen, debt, financeLimit, shortLimit;
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        /** Shares borrowed by short selling (credit account), by code. */
        final Map<String, Long> owed = new LinkedHashMap<>();

        Account(String id, String password, String name, long cash, String[][] holders) {
            this.id = id;
            this.password = fundPassword = password;
            this.name = name;
            this.cash = cash;
            this.holders = holders;
        }
    }

    private final Market market;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The credit (margin) accounts, signed in with 1552=1: cash, collateral holdings and a financing debt. */
    private final Map<String, Account> credit = new LinkedHashMap<>();
    private int orderNo = 100000, session;

    TradeServer(int port, Market market) throws IOException {
        super(port, "stub-trade");
        this.market = market;
        Account a = new Account("10000001", "111111", "张三", 50_000_000, new String[][]{{"3", "A100000001", "1"}, {"2", "0100000001", "1"}, {"6", "0200000001", "1"}});
        hold(a, "SH600000", 10000, 97);
        hold(a, "SZ000001", 5000, 103);
        Account b = new Account("10000002", "222222", "李四", 8_000_000, new String[][]{{"3", "A100000002", "1"}, {"2", "0100000002", "1"}});
        hold(b, "SH600519", 100, 92);
        hold(b, "SZ300750", 200, 105);
        accounts.put(a.id, a);
        accounts.put(b.id, b);
        Account c = new Account("10000001", "111111", "张三", 20_000_000, new String[][]{{"3", "E100000001", "1"}, {"2", "0600000001", "1"}});
        c.debt = 5_000_000;
        c.financeLimit = 50_000_000;
        c.shortLimit = 20_000_000;
        c.owed.put("SH601318", 1000L);
        hold(c, "SH601318", 3000, 96);
        credit.put(c.id, c);
        // 李四's credit account: the financing contract of its 1000 招商银行, bought 175 days ago, falls due in 5 days
        Account d = new Account("10000002", "222222", "李四", 10_000_000, new String[][]{{"3", "E100000002", "1"}, {"2", "0600000002", "1"}});
        d.debt = 2_000_000;
        d.financeLimit = 10_000_000;
        hold(d, "SH600036", 1000, 98);
        d.orders.get(0).date = LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE).minusDays(175).format(DateTimeFormatter.BASIC_ISO_DATE);
        credit.put(d.id, d);
        place(c, Map.of("1026", "0", "1036", "601318", "1040", "300", "1041", money(market.get("SH601318").last * 95 / 100)), new ArrayList<>());
        place(a, Map.of("1026", "0", "1036", "600036", "1040", "500", "1041", money(market.get("SH600036").last * 95 / 100)), new ArrayList<>());
        place(b, Map.of("1026", "1", "1036", "600519", "1040", "100", "1041", money(market.get("SH600519").last * 105 / 100)), new ArrayList<>());
        // credit account 10000016 has signed neither the e-signature agreement (0) nor the new-share agreement (8)
        Account u = new Account("10000016", "161616", "王五", 10_000_000, new String[][]{{"3", "E100000016", "1"}, {"2", "0600000016", "1"}});
        hold(u, "SH601318", 3000, 96);
        credit.put(u.id, u);
        unsigned.put(u.id, new java.util.LinkedHashSet<>(List.of("0", "8")));
        twoHolderAccount();
    }

    /** A holding bought at the given percentage of today's price. */
    private void hold(Account a, String code, long qty, int percent) {
        Holding h = new Holding();
        h.qty = h.available = qty;
        h.cost = market.get(code).last * percent / 100;
        a.holdings.put(code, h);
        Order o = new Order();
        o.no = String.valueOf(++orderNo);
        o.code = code;
        o.name = market.get(code).name;
        o.dir = "0";
        o.price = o.fillPrice = h.cost;
        o.qty = o.filled = qty;
        o.time = "10:30:00";
        o.date = LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE).minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE);
        o.status = "已成";
        a.orders.add(o);
    }

    @Override
    byte[] answer(Object[] conn, int type, In in) {
        if (type == TYPE_HANDSHAKE) {
            return handshake(in);
        }
        if (type != TYPE_TRADE && type != 15 && type != 172) {
            return new byte[0];
        }
        String function = in.str();
        in.i32();
        in.str();
        Map<String, String> req = new LinkedHashMap<>();
        for (int rows = in.i16(); rows > 0; rows--) {
            for (int f = in.i16(); f > 0; f--) {
                String k = in.str(), v = in.str();
                for (int n = 1; req.putIfAbsent(n == 1 ? k : k + "#" + n, v) != null; n++) { } // a batch's later rows: key#2, key#3, ...
            }
        }
        market.update();
        List<Map<String, String>> rows = new ArrayList<>();
        String error;
        synchronized (this) {
            synchronized (market) {
                error = call(conn, function, req, rows);
            }
        }
        Out o = new Out().str(function).i32(error == null ? 0 : -1).str(error == null ? "" : error).i16(rows.size());
        for (Map<String, String> row : rows) {
            o.i16(row.size());
            row.forEach((k, v) -> o.str(k).str(v));
        }
        return o.bytes();
    }

    /** Fills the reply rows; returns the error message, or null on success. */
    private String call(Object[] conn, String function, Map<String, String> req, List<Map<String, String>> rows) {
        if ("11100".equals(function) && unsigned.containsKey(nz(req.get("1016"))) && "1".equals(req.get("1552"))) {
            return signPrompts(conn, req, rows);
        }
        if ("11100".equals(function)) {
            return dictionary(req, rows, login(conn, req, rows));
        }
        if ("13028".equals(function) || "13008".equals(function) || "12010".equals(function)) {
            return beforeLogin(function, req, rows);
        }
        Account a = (Account) conn[0];
        if (a == null) {
            return "请先登录交易账号";
        }
        fill(a);
        if (structured(req.get("1036")) != null && List.of("11102", "11110", "11116", "12124", "12896").contains(function)) {
            return structuredFund(a, function, req, rows);
        }
        if (loans.containsKey(a.id) && List.of("11132", "11134", "11114").contains(function)) {
            return repoOrders(a, function, req, rows);
        }
        if (moneyFund(req.get("1036")) != null && List.of("11102", "12124", "12342").contains(function)) {
            return moneyFundOrder(a, function, req, rows);
        }
        switch (function) {
            case "11102": return repo(req.get("1036")) != null ? repoInfo(a, req, rows) : fund(req.get("1036")) != null ? fundInfo(a, req, rows) : lookup(a, req, rows);
            case "11104": return funds(a, rows);
            case "11110": return maxQuantity(a, req, rows);
            case "11116": return repo(req.get("1036")) != null ? lend(a, req, rows) : orderReply(place(a, req, rows), rows);
            case "11114": return cancel(a, req, rows);
            case "11132": return list(req, rows, pending(orders(a, false, today(), today(), "")));
            case "11134": return list(req, rows, orders(a, false, today(), today(), nz(req.get("1026"))));
            case "11140": return list(req, rows, orders(a, true, today(), today(), nz(req.get("1026"))));
            case "11136": return list(req, rows, orders(a, false, nz(req.get("1022")), nz(req.get("1023")), nz(req.get("1026"))));
            case "11142": return list(req, rows, orders(a, true, nz(req.get("1022")), nz(req.get("1023")), nz(req.get("1026"))));
            case "11146": return list(req, rows, holdings(a, req.get("1036")));
            case "12130": return list(req, rows, holdings(a, req.get("1036")));
            case "12132": return creditFunds(a, rows);
            case "12140": return list(req, rows, pending(orders(a, false, today(), today(), "")));
            case "12136": return cancel(a, req, rows);
            case "12138": return list(req, rows, orders(a, false, today(), today(), nz(req.get("1026"))));
            case "12142": return list(req, rows, orders(a, true, today(), today(), nz(req.get("1026"))));
            case "12144": return list(req, rows, orders(a, false, nz(req.get("1022")), nz(req.get("1023")), nz(req.get("1026"))));
            case "12146": return list(req, rows, orders(a, true, nz(req.get("1022")), nz(req.get("1023")), nz(req.get("1026"))));
            case "11164": return list(req, rows, statements(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12152": return list(req, rows, collateral(nz(req.get("1036"))));
            case "12028": return list(req, rows, shortDebts(a));
            case "12324": return list(req, rows, returns(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12240": return list(req, rows, todaysDebts(a));
            case "12322": return list(req, rows, repayments(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12154": return list(req, rows, lendable(a, nz(req.get("1036"))));
            case "12320": return list(req, rows, debtMoves(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12510": return list(req, rows, allotments(a));
            case "12522": return list(req, rows, wins(a));
            case "12124": return fund(req.get("1036")) != null ? fundMax(a, req, rows) : issue(req.get("1036")) != null ? issueMax(a, req, rows)
                    : List.of("7", "8").contains(nz(req.get("1026"))) || ("1".equals(req.get("1552")) || credit.get(a.id) == a) && List.of("1", "2", "3", "4").contains(nz(req.get("1026"))) ? marginMax(a, req, rows) : creditMax(a, threeBoard(req), rows);
            case "12026": return List.of("1", "2", "3", "4").contains(nz(req.get("1026"))) ? orderReply(marginOrder(a, req, rows), rows) : repay(a, req, rows);
            case "11106": return changePassword(a, false, req.get("1030"), req.get("1032"), rows);
            case "11108": return "0".equals(req.get("1349")) ? changePassword(a, true, req.get("1031"), req.get("1033"), rows) : "功能号11108暂不支持该密码";
            case "11130": return banks(a, rows);
            case "11122": return transfer(a, req, rows);
            case "11124": return list(req, rows, transfers(a, req.get("1186")));
            case "12556": return quotas(a, rows);
            case "12924": return list(req, rows, issues(a, req.get("1036")));
            case "12508": return unsigned.getOrDefault(a.id, java.util.Set.of()).contains("8") ? "您尚未签署《客户参与首次公开发行股票网上发行相关事项约定书》，不能申购" : subscribe(a, req, rows);
            case "12558": return quotas(a, rows);
            case "12938": return list(req, rows, issues(a, req.get("1036")));
            case "12512": return unsigned.getOrDefault(a.id, java.util.Set.of()).contains("8") ? "您尚未签署《客户参与首次公开发行股票网上发行相关事项约定书》，不能申购" : subscribe(a, req, rows);
            case "12376": return List.of("0", "8").contains(nz(req.get("1026"))) ? signStatus(a, req, rows) : permissionAccounts(a, req, rows);
            case "12380": return setPermission(a, req, rows);
            case "11148": return list(req, rows, allotments(a));
            case "12526": return orderReply(place(a, threeBoard(req), rows), rows);
            case "12352": return creditLimits(a, rows);
            case "12326": return creditFunds(a, rows);
            case "12126": return list(req, rows, financingContracts(a));
            case "12252": return list(req, rows, targets(nz(req.get("1036")), 1_000_000_000L));
            case "12254": return list(req, rows, targets(nz(req.get("1036")), 10_000_000_000L));
            case "22264": return list(req, rows, meetings(a));
            case "12882": return motions(a, req.get("6075"), rows);
            case "12896": return fundOrder(a, req, rows);
            case "22096": return list(req, rows, bjIssues(a, req.get("1036"), req.get("6292")));
            case "22082": return bjSubscribe(a, req, rows);
            case "22028": return tradeUnit(req, rows);
            case "11150": return list(req, rows, fundFlow(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "11152": return list(req, rows, statements(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12148": return list(req, rows, fundFlow(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12412": return list(req, rows, statements(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "12952": return list(req, rows, extendable(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "18404": return extend(a, nz(req.get("1800")), rows);
            case "12958": return list(req, rows, extensions.getOrDefault(a.id, new ArrayList<>()));
            case "12420": return adjustQuota(a, req, rows);
            case "12134": return orderReply(place(a, req, rows), rows);
            case "12150": return transferCollateral(a, req, rows);
            case "12350": return list(req, rows, holdings("0".equals(req.get("1552")) && accounts.containsKey(a.id) ? accounts.get(a.id) : a, req.get("1036")));
            case "12598": return list(req, rows, thirdBoard(orders(a, false, today(), today(), "")));
            case "12622": return list(req, rows, thirdBoard(orders(a, true, today(), today(), "")));
            case "22090": return list(req, rows, thirdBoard(orders(a, false, nz(req.get("1022")), nz(req.get("1023")), "")));
            case "22092": return list(req, rows, thirdBoard(orders(a, true, nz(req.get("1022")), nz(req.get("1023")), "")));
            case "12422": return list(req, rows, quotaChanges.getOrDefault(a.id, new ArrayList<>()));
            case "12024": return list(req, rows, wins(a));
            case "18412": return vote(a, req, rows);
            case "12886": return list(req, rows, votes(a));
            case "12338": return list(req, rows, tenderOffers(req.get("1036")));
            case "12336": return tender(a, req, rows);
            case "11154": return blockSeats(a, rows);
            case "12364": return contact(a, rows);
            case "22152": return blockOrder(a, req, rows);
            case "22156": return list(req, rows, blockOrders(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "22154": return blockCancel(a, req, rows);
            case "22158": return list(req, rows, blockDeals(a, nz(req.get("1022")), nz(req.get("1023"))));
            case "13036": return reservedInfo(a, req, rows);
            case "12604": return list(req, rows, products(a, nz(req.get("6002"))));
            case "12612": return productCash(a, rows);
            case "12606": return productOrder(a, req, rows);
            case "12608": return productCancel(a, nz(req.get("1800")), rows);
            case "12614": return list(req, rows, productOrders(a, false));
            case "12616": return list(req, rows, productOrders(a, true));
            case "12624": return list(req, rows, productShares(a));
            case "12610": return list(req, rows, List.of(row("6003", "TA" + a.id, "1037", "理财账户", "1036", "TA" + a.id, "1043", "正常")));
            case "12898": return list(req, rows, institutions(a, "1".equals(req.get("1011"))));
            case "12900": return openInstitution(a, nz(req.get("6110")), rows);
            case "12902": return list(req, rows, structuredHoldings(a));
            case "12312": return bookWithdrawal(a, req, rows);
            case "12314": return list(req, rows, withdrawals.getOrDefault(a.id, new ArrayList<>()));
            case "12074": return list(req, rows, blockIntents(nz(req.get("1036"))));
            case "12926": return list(req, rows, paymentOrder(a));
            case "18406": return setPaymentOrder(a, req, rows);
            case "12410": return list(req, rows, openRepos(a));
            case "12974": return list(req, rows, holdings(a, req.get("1036")));
            case "12368": return list(req, rows, financingContracts(a));
            case "12370": return list(req, rows, shortDebts(a));
            case "22016": return list(req, rows, holdings(a, req.get("1036")));
            case "22018": return creditFunds(a, rows);
            case "12378": return sign(a, req, rows);
            case "12180": return list(req, rows, collateralMoves(a));
            case "12182": return collateralMoves(a).stream().anyMatch(r -> r.get("1042").equals(req.get("1042"))) ? "该划转已完成，不能撤单" : "委托不存在";
            case "12282": return riskEvaluation(a, rows);
            default: return "功能号" + function + "暂不支持";
        }
    }

    private String login(Object[] conn, Map<String, String> req, List<Map<String, String>> rows) {
        Account a = ("1".equals(req.get("1552")) ? credit : accounts).get(nz(req.get("1016")));
        if (a == null) {
            return "客户号不存在";
        }
        if (!a.password.equals(req.get("1030"))) {
            rows.add(row("6274", "1"));
            return "交易密码错误";
        }
        conn[0] = a;
        String n = String.valueOf(a.holders.length);
        String[] last = lastLogin(a, req);
        rows.add(row("21010", "S" + a.id + "-" + (++session), "1016", a.id, "1017", a.id, "1018", a.name, "1005", "0001", "1207", "0",
                "1215", last[0], "1216", last[1], "1331", "00", "1329", "", "1322", "1", "1336", riskLevel(a),
                "1350", "0", "21000", n));
        for (String[] h : a.holders) {
            rows.add(row("1021", h[0], "1019", h[1], "1394", h[2], "21000", n));
        }
        dueSoon(a, rows.get(0));
        return null;
    }

    private String lookup(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        String m = marketType(s);
        rows.add(row("1036", bare(s), "1037", s.name, "1021", m, "1019", holder(a, m), "1003", "0",
                "1181", money(s.last), "1078", money(a.cash - a.frozen), "1172", money(s.upLimit()), "1173", money(s.downLimit()),
                "1178", money(s.prevClose), "3801", "2"));
        return null;
    }

    /** The clients' risk evaluations, by client number: investor type, score out of 100, days since the evaluation; it holds two years. */
    private static final Map<String, Object[]> RISK = Map.of("10000001", new Object[]{"普通投资者", 56, 100},
            "10000002", new Object[]{"普通投资者", 30, 700}, "10000003", new Object[]{"专业投资者", 75, 400});
    private static final String[] RISK_LEVELS = {"保守型", "谨慎型", "稳健型", "积极型", "激进型"};

    /** The level of the client's evaluation, 1 to 5, one more for each 20 points; "0" when it has none. */
    private static String riskLevel(Account a) {
        Object[] r = RISK.get(a.id);
        return r == null ? "0" : String.valueOf(Math.min(5, (Integer) r[1] / 20 + 1));
    }

    /** 12282: investor type (1393), level (1336) and its name (1322), score (1351) and the day it expires (1337); no row without an evaluation. */
    private String riskEvaluation(Account a, List<Map<String, String>> rows) {
        Object[] r = RISK.get(a.id);
        if (r != null) {
            String level = riskLevel(a);
            String expires = LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE).minusDays((Integer) r[2]).plusYears(2).format(DateTimeFormatter.BASIC_ISO_DATE);
            rows.add(row("1393", (String) r[0], "1336", level, "1322", RISK_LEVELS[Integer.parseInt(level) - 1], "1351", String.valueOf(r[1]), "1337", expires));
        }
        return null;
    }

    private String funds(Account a, List<Map<String, String>> rows) {
        long value = 0, profit = 0, day = 0;
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            Market.Stock s = market.get(e.getKey());
            value += s.last * e.getValue().qty;
            profit += (s.last - e.getValue().cost) * e.getValue().qty;
            day += (s.last - s.prevClose) * e.getValue().qty;
        }
        rows.add(row("1028", "0", "1077", money(a.cash), "1078", money(a.cash - a.frozen), "1079", money(a.cash - a.frozen),
                "1065", money(value), "1087", money(a.cash + value), "1064", money(profit), "2223", money(day)));
        return null;
    }

    private String maxQuantity(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        long p = parsePrice(req.get("1041"), s.last);
        Holding h = a.holdings.get(s.code);
        long max = "1".equals(req.get("1026")) ? (h == null ? 0 : h.available) : p <= 0 ? 0 : (a.cash - a.frozen) / p / 100 * 100;
        rows.add(row("1462", String.valueOf(max), "1061", String.valueOf(max), "1078", money(a.cash - a.frozen)));
        return null;
    }

    /** 1026 direction (0 buy, 1 sell), 1036 code, 1040 quantity, 1041 price (empty: market price). */
    private String place(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null || !s.isAShare()) {
            return "证券代码不存在或不支持该市场";
        }
        String dir = nz(req.get("1026"));
        long qty = parseLong(req.get("1040"));
        long p = parsePrice(req.get("1041"), s.last);
        if (!"0".equals(dir) && !"1".equals(dir)) {
            return "买卖方向错误";
        }
        if ("0".equals(dir) && s.code.startsWith("SH688") && qty < 200) {
            return "科创板股票单笔买入数量不得低于200股";
        }
        if (qty <= 0 || "0".equals(dir) && qty % 100 != 0 && !s.code.startsWith("SH688")) {
            return "委托数量错误，买入须为100股的整数倍";
        }
        if (p <= 0 || p > s.upLimit() || p < s.downLimit()) {
            return "委托价格超出涨跌停范围";
        }
        Holding h = a.holdings.get(s.code);
        if ("0".equals(dir)) {
            if (p * qty > a.cash - a.frozen) {
                return "可用资金不足";
            }
            a.frozen += p * qty;
        } else {
            if (h == null || h.available < qty) {
                return "可卖数量不足";
            }
            h.available -= qty;
        }
        Order o = new Order();
        o.no = String.valueOf(++orderNo);
        o.code = s.code;
        o.name = s.name;
        o.dir = dir;
        o.price = p;
        o.qty = qty;
        o.time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        o.date = today();
        a.orders.add(o);
        fill(a);
        rows.add(row("1042", o.no, "1208", "委托已提交，合同号" + o.no));
        return null;
    }

    /** Cancels the pending order named by 1042 (or 1800). */
    private String cancel(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        for (Order o : a.orders) {
            if (o.no.equals(req.get("1042")) || o.no.equals(req.get("1800"))) {
                if (!"已报".equals(o.status)) {
                    return "该委托已" + o.status.substring(1) + "，不能撤单";
                }
                o.status = "已撤";
                if ("0".equals(o.dir)) {
                    a.frozen -= "1".equals(o.business) ? 0 : o.price * o.qty;
                } else {
                    a.holdings.get(o.code).available += o.qty;
                }
                rows.add(row("1042", o.no, "1208", "撤单已提交"));
                return null;
            }
        }
        return "委托不存在";
    }

    /** Fills each pending order whose limit the market price has reached, at the market price. */
    private void fill(Account a) {
        for (Order o : a.orders) {
            Market.Stock s = market.get(o.code);
            if (!"已报".equals(o.status) || ("0".equals(o.dir) ? s.last > o.price : s.last < o.price)) {
                continue;
            }
            o.status = "已成";
            o.filled = o.qty;
            o.fillPrice = s.last;
            Holding h = a.holdings.computeIfAbsent(o.code, c -> new Holding());
            if ("0".equals(o.dir)) {
                a.frozen -= "1".equals(o.business) ? 0 : o.price * o.qty;
                a.cash -= s.last * o.qty;
                h.cost = (h.cost * h.qty + s.last * o.qty) / (h.qty + o.qty);
                h.qty += o.qty;
                h.boughtDay = s.days.size();
            } else {
                a.cash += s.last * o.qty;
                h.qty -= o.qty;
                if (h.qty == 0) {
                    a.holdings.remove(o.code);
                }
            }
            settle(a, o, s);
        }
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            Holding h = e.getValue();
            if (h.boughtDay >= 0 && h.boughtDay != market.get(e.getKey()).days.size()) {
                long pending = 0;
                for (Order o : a.orders) {
                    pending += "1".equals(o.dir) && "已报".equals(o.status) && o.code.equals(e.getKey()) ? o.qty : 0;
                }
                h.available = h.qty - pending;
                h.boughtDay = -1;
            }
        }
    }

    /** Orders (or deals) dated from..to (yyyyMMdd, empty: any) of direction dir (0, 1; else both), newest first. */
    private List<Map<String, String>> orders(Account a, boolean dealsOnly, String from, String to, String dir) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            if (!from.isEmpty() && o.date.compareTo(from) < 0 || !to.isEmpty() && o.date.compareTo(to) > 0
                    || (dir.equals("0") || dir.equals("1")) && !dir.equals(o.dir)) {
                continue;
            }
            Market.Stock s = market.get(o.code);
            String m = marketType(s);
            if (!dealsOnly) {
                out.add(row("1042", o.no, "1800", o.no, "1036", bare(s), "1037", o.name, "1041", money(o.price), "1039", o.time,
                        "1040", String.valueOf(o.qty), "1047", String.valueOf(o.filled), "1048", money(o.fillPrice), "1026", o.dir,
                        "1027", "0".equals(o.dir) ? "买入" : "卖出",
                        "1043", o.status, "1021", m, "1019", holder(a, m), "1003", "0", "1038", o.date));
            } else if (o.filled > 0) {
                out.add(row("1042", o.no, "1036", bare(s), "1037", o.name, "1048", money(o.fillPrice), "1046", o.time,
                        "1049", money(o.fillPrice * o.filled), "1047", String.valueOf(o.filled), "1026", o.dir, "1027", "0".equals(o.dir) ? "买入" : "卖出", "1021", m,
                        "1045", o.date, "1019", holder(a, m)));
            }
        }
        return out;
    }

    private List<Map<String, String>> holdings(Account a, String code) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            Market.Stock s = market.get(e.getKey());
            Holding h = e.getValue();
            if (code != null && !code.isEmpty() && !bare(s).equals(code)) {
                continue;
            }
            String m = marketType(s);
            long profit = (s.last - h.cost) * h.qty;
            out.add(row("1036", bare(s), "1037", s.name, "1060", String.valueOf(h.qty), "1061", String.valueOf(h.available),
                    "1062", money(h.cost), "1181", money(s.last), "1065", money(s.last * h.qty), "1064", money(profit),
                    "1320", String.format(Locale.ROOT, "%.2f", h.cost == 0 ? 0 : (s.last - h.cost) * 100.0 / h.cost), "1021", m,
                    "1019", holder(a, m), "1004", m.equals("3") ? "上海A股" : m.equals("2") ? "深圳A股" : "北交所"));
        }
        return out;
    }

    /** A page of rows: 1206 first row, 1277 row count (absent or 0: all). */
    private static String list(Map<String, String> req, List<Map<String, String>> rows, List<Map<String, String>> all) {
        int from = (int) Math.min(all.size(), Math.max(0, parseLong(req.get("1206"))));
        long count = parseLong(req.get("1277"));
        rows.addAll(all.subList(from, (int) Math.min(all.size(), count <= 0 ? all.size() : from + count)));
        return null;
    }

    /** The stock of 1036 (bare code), its market taken from 1021 or 1019 when they hold a market type. */
    private Market.Stock stock(Map<String, String> req) {
        String code = nz(req.get("1036"));
        Market.Stock s = market.get(code);
        if (s != null || code.isEmpty()) {
            return s;
        }
        String type = nz(req.get("1021")).length() == 1 ? req.get("1021") : nz(req.get("1019"));
        String prefix = type.equals("3") || type.equals("5") ? "SH" : type.equals("2") || type.equals("4") ? "SZ" : type.equals("6") || type.equals("7") ? "BJ" : "";
        for (Market.Stock st : market.all) {
            if (st.isAShare() && st.code.endsWith(code) && st.code.startsWith(prefix)) {
                return st;
            }
        }
        return null;
    }

    /** Registered phones and their passwords (the mobile login's account), as the handshake proves them. */
    final Map<String, String> phones = new LinkedHashMap<>(Map.of("13800000001", "123456"));

    /**
     * Request: 20 bytes client key, int, the phone in 20 bytes (GBK, zero-padded), 16 random bytes,
     * int checksum. Reply: byte success, 16 bytes iv, the iv encrypted (AES/ECB) under MD5(iv, the
     * phone's password, the random bytes), int key version; an unknown phone gets success 0.
     */
    private byte[] handshake(In in) {
        byte[] phone = new byte[20], random = new byte[16], iv = new byte[16];
        in.b.position(Math.min(in.b.limit(), 24));
        in.b.get(phone, 0, Math.min(20, in.remaining()));
        in.b.get(random, 0, Math.min(16, in.remaining()));
        String password = phones.get(new String(phone, java.nio.charset.Charset.forName("GBK")).trim());
        if (password == null) {
            return new Out().u8(0).i64(0).i64(0).i64(0).i64(0).i32(0).bytes();
        }
        new java.security.SecureRandom().nextBytes(iv);
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(iv);
            md5.update(password.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(md5.digest(random), "AES"));
            Out o = new Out().u8(1);
            for (byte b : iv) {
                o.u8(b);
            }
            for (byte b : aes.doFinal(iv)) {
                o.u8(b);
            }
            return o.i32(1).bytes();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String marketType(Market.Stock s) {
        return s.code.startsWith("SH") ? "3" : s.code.startsWith("SZ") ? "2" : "6";
    }

    private static String holder(Account a, String market) {
        for (String[] h : a.holders) {
            if (h[0].equals(market)) {
                return h[1];
            }
        }
        return "";
    }

    private static String bare(Market.Stock s) {
        return s.code.substring(2);
    }

    private static long parsePrice(String text, long fallback) {
        try {
            return text == null || text.trim().isEmpty() ? fallback : Math.round(Double.parseDouble(text.trim()) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0 : (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The market's trading day, yyyyMMdd. */
    private String today() {
        List<long[]> days = market.bars(market.all.get(0), 7);
        return String.valueOf(days.get(days.size() - 1)[0]);
    }

    /** The rows of orders still open (status 已报). */
    private static List<Map<String, String>> pending(List<Map<String, String>> orders) {
        orders.removeIf(r -> !"已报".equals(r.get("1043")));
        return orders;
    }

    /** Credit funds: the plain funds row plus the debt (1568) and the day's reference profit of the positions, their
     * prices against the previous close (2223). */
    private String creditFunds(Account a, List<Map<String, String>> rows) {
        funds(a, rows);
        rows.get(0).put("1568", money(a.debt));
        return null;
    }

    /** 1026 5 (direct repayment): 1462 the most that can be repaid, 1568 the debt; 6 (direct return of
     * borrowed shares of 1036): 1462 the most that can be returned, 1568 the shares owed; 0/1: the maximum quantity. */
    private String creditMax(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        if ("6".equals(req.get("1026"))) {
            return returnable(a, req, rows);
        }
        if (!"5".equals(req.get("1026"))) {
            return maxQuantity(a, req, rows);
        }
        rows.add(row("1462", money(Math.min(a.cash - a.frozen, a.debt)), "1568", money(a.debt)));
        return null;
    }

    /** Direct repayment (1026 5) of the amount 1041 from the cash: at most the debt. */
    private String repay(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        if ("6".equals(req.get("1026"))) {
            return returnShares(a, req, rows);
        }
        if (!"5".equals(req.get("1026"))) {
            return "功能号12026业务类型" + req.get("1026") + "暂不支持";
        }
        long amount = parsePrice(req.get("1041"), 0);
        if (amount <= 0) {
            return "还款金额必须大于0";
        }
        if (amount > a.cash - a.frozen) {
            return "可用资金不足";
        }
        if (a.debt == 0) {
            return "无需还款";
        }
        amount = Math.min(amount, a.debt);
        a.cash -= amount;
        a.debt -= amount;
        debtMoved(a, "直接还款", -amount, null);
        rows.add(row("1042", String.valueOf(++orderNo), "1208", "还款成功，还款金额" + money(amount) + "元"));
        return null;
    }

    /** 11106 (trade) / 11108 with 1349=0 (fund): the old password must be the account's; the new one is stored. */
    private String changePassword(Account a, boolean fund, String old, String now, List<Map<String, String>> rows) {
        if (!(fund ? a.fundPassword : a.password).equals(old)) {
            return fund ? "原资金密码错误" : "原交易密码错误";
        }
        if (fund) {
            a.fundPassword = now;
        } else {
            a.password = now;
        }
        rows.add(row("1208", (fund ? "资金" : "交易") + "密码修改成功"));
        return null;
    }

    /** The bank linked to each account: code, name, currency, bank password, balance in cents. */
    private final Map<String, String[]> banks = new LinkedHashMap<>(Map.of(
            "10000001", new String[]{"1002", "工商银行", "0", "135790", "20000000"},
            "10000002", new String[]{"3080", "招商银行", "0", "246800", "5000000"}));
    /** Per account its transfers: serial, time, bank code, direction (0 bank to securities, 1 back), amount in cents. */
    private final Map<String, List<String[]>> transfers = new LinkedHashMap<>();

    /** 11130: the account's linked banks. */
    private String banks(Account a, List<Map<String, String>> rows) {
        String[] b = banks.get(a.id);
        rows.add(row("1186", b[0], "1187", b[1], "1028", b[2], "1017", a.id));
        return null;
    }

    /** 11122: 1193 direction, 1186 bank, 1192 amount; the bank password (1189) to take money in, the fund password (1031) to take it out. */
    private String transfer(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] b = banks.get(a.id);
        if (!b[0].equals(nz(req.get("1186")))) {
            return "未开通该银行的银证转账";
        }
        long amount = parsePrice(req.get("1192"), 0);
        String dir = nz(req.get("1193"));
        if (amount <= 0) {
            return "转账金额错误";
        }
        if ("0".equals(dir)) {
            if (!b[3].equals(req.get("1189"))) {
                return "银行密码错误";
            }
            if (amount > Long.parseLong(b[4])) {
                return "银行可用余额不足";
            }
            b[4] = String.valueOf(Long.parseLong(b[4]) - amount);
            a.cash += amount;
        } else if ("1".equals(dir)) {
            if (!a.fundPassword.equals(req.get("1031"))) {
                return "资金密码错误";
            }
            if (amount > a.cash - a.frozen) {
                return "可取资金不足";
            }
            a.cash -= amount;
            b[4] = String.valueOf(Long.parseLong(b[4]) + amount);
        } else {
            return "转账方向错误";
        }
        String serial = String.valueOf(++orderNo);
        transfers.computeIfAbsent(a.id, k -> new ArrayList<>()).add(new String[]{serial,
                new SimpleDateFormat("HH:mm:ss").format(new Date()), b[0], dir, String.valueOf(amount)});
        rows.add(row("1042", serial, "1208", "转账申请已提交，流水号" + serial));
        return null;
    }

    /** 11124: the account's transfers of today, newest first, of bank 1186 when given. */
    private List<Map<String, String>> transfers(Account a, String bank) {
        String[] b = banks.get(a.id);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<Map<String, String>> out = new ArrayList<>();
        List<String[]> list = transfers.getOrDefault(a.id, new ArrayList<>());
        for (int i = list.size() - 1; i >= 0; i--) {
            String[] t = list.get(i);
            if (bank == null || bank.trim().isEmpty() || bank.trim().equals(t[2])) {
                out.add(row("1042", t[0], "1022", today, "1039", t[1], "1186", t[2], "1187", b[1], "1193", t[3],
                        "1194", "0".equals(t[3]) ? "银行转证券" : "证券转银行", "1192", money(Long.parseLong(t[4])), "1028", b[2], "1043", "成功"));
            }
        }
        return out;
    }

    /** Per account its subscriptions to Market.ISSUES: code, quantity, serial, time, first allotment number. */
    private final Map<String, List<String[]>> subscriptions = new LinkedHashMap<>();
    private long allotmentNo = 10_000_000;

    /** The subscription unit of an issue: shares of the SH main board 1000, STAR and SZ 500, BJ 100; bonds 10. */
    private static long unit(String[] issue) {
        return issue[4].equals("1") ? 10 : issue[0].startsWith("SH732") ? 1000 : issue[0].startsWith("BJ") ? 100 : 500;
    }

    /** The new-share quota of a market: per 10000 yuan of its A-shares held, 1000 shares on SH, per 5000 yuan 500 on SZ. */
    private long quota(Account a, String prefix, String prefix2) {
        long value = 0;
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            if (e.getKey().startsWith(prefix) && (prefix2 == null || e.getKey().startsWith(prefix2))) {
                value += market.get(e.getKey()).last * e.getValue().qty;
            }
        }
        return prefix.equals("SH") ? value / 1_000_000 * 1000 : value / 500_000 * 500;
    }

    private static String[] issue(String code) {
        for (String[] i : Market.ISSUES) {
            if (i[0].substring(2).equals(nz(code))) {
                return i;
            }
        }
        return null;
    }

    /** 12556: the new-share quotas, as the subscription screens read them: 1021 "3" Shanghai (6288 its STAR part), "2" Shenzhen. */
    private String quotas(Account a, List<Map<String, String>> rows) {
        String sh = String.valueOf(quota(a, "SH", null)), sz = String.valueOf(quota(a, "SZ", null));
        rows.add(row("1021", "3", "1060", sh, "2323", sh, "6288", String.valueOf(quota(a, "SH", null) / 2)));
        rows.add(row("1021", "2", "1060", sz, "2323", sz));
        return null;
    }

    /** 12924: today's issues open to subscription (of code 1036 when given), with the most this account may ask for. */
    private List<Map<String, String>> issues(Account a, String code) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] i : Market.ISSUES) {
            if (code != null && !code.trim().isEmpty() && !i[0].substring(2).equals(code.trim())) {
                continue;
            }
            String m = i[0].startsWith("SH") ? "3" : i[0].startsWith("SZ") ? "2" : "6";
            long max = Long.parseLong(i[3]);
            long limit = i[4].equals("1") || i[0].startsWith("BJ") ? max : Math.min(max, quota(a, i[0].substring(0, 2), null));
            out.add(row("1036", i[0].substring(2), "1037", i[1], "1116", money(Long.parseLong(i[2])), "2323", String.valueOf(limit / unit(i) * unit(i)),
                    "6138", i[3], "6281", String.valueOf(unit(i)), "1021", m, "1019", holder(a, m), "1022", new SimpleDateFormat("yyyyMMdd").format(new Date())));
        }
        return out;
    }

    /** 12508: subscribes 1040 of issue 1036 at its issue price; once per issue, in whole units, within the limit. */
    private String subscribe(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] i = issue(req.get("1036"));
        if (i == null) {
            return "该证券今日不可申购";
        }
        long qty = parseLong(req.get("1040"));
        if (qty <= 0 || qty % unit(i) != 0) {
            return "申购数量须为" + unit(i) + "的整数倍";
        }
        List<Map<String, String>> offer = issues(a, i[0].substring(2));
        if (qty > Long.parseLong(offer.get(0).get("2323"))) {
            return "申购数量超过可申购上限" + offer.get(0).get("2323");
        }
        List<String[]> mine = subscriptions.computeIfAbsent(a.id, k -> new ArrayList<>());
        for (String[] s : mine) {
            if (s[0].equals(i[0])) {
                return "同一新股只能申购一次";
            }
        }
        String serial = String.valueOf(++orderNo);
        mine.add(new String[]{i[0], String.valueOf(qty), serial, new SimpleDateFormat("HH:mm:ss").format(new Date()), String.valueOf(allotmentNo)});
        allotmentNo += qty / unit(i);
        rows.add(row("1042", serial, "1208", "申购委托已提交"));
        return null;
    }

    /** 11148: the allotment numbers of this account's subscriptions: the first number and how many. */
    private List<Map<String, String>> allotments(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] s : subscriptions.getOrDefault(a.id, new ArrayList<>())) {
            String[] i = issue(s[0].substring(2));
            String m = s[0].startsWith("SH") ? "3" : s[0].startsWith("SZ") ? "2" : "6";
            out.add(row("1036", s[0].substring(2), "1037", i[1], "1042", s[2], "1039", s[3], "1040", s[1], "1116", money(Long.parseLong(i[2])),
                    "1097", s[4], "1098", String.valueOf(Long.parseLong(s[1]) / unit(i)), "1021", m, "1019", holder(a, m)));
        }
        return out;
    }

    /** A third-board request as a plain order: business 1026 44/46 (81/83 to order) buys, 45/47 (82/84) sells; others stay. */
    private static Map<String, String> threeBoard(Map<String, String> req) {
        Map<String, String> plain = new LinkedHashMap<>(req);
        String b = nz(req.get("1026"));
        plain.put("1026", List.of("45", "47", "82", "84").contains(b) ? "1" : List.of("44", "46", "81", "83").contains(b) ? "0" : b);
        return plain;
    }

    /** Margin targets: Shanghai and Shenzhen shares of at least minShares total shares whose code starts with the prefix. */
    private List<Map<String, String>> targets(String prefix, long minShares) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Market.Stock s : market.all) {
            if (s.isAShare() && !s.code.startsWith("BJ") && s.totalShares >= minShares && bare(s).startsWith(prefix)) {
                out.add(row("1036", bare(s), "1037", s.name, "1021", marketType(s), "1181", money(s.last)));
            }
        }
        return out;
    }

    private String returnable(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        long owed = a.owed.getOrDefault(s.code, 0L);
        Holding h = a.holdings.get(s.code);
        rows.add(row("1462", String.valueOf(Math.min(owed, h == null ? 0 : h.available)), "1568", String.valueOf(owed)));
        return null;
    }

    /** Direct return (1026 6) of 1040 borrowed shares of 1036 from the holding. */
    private String returnShares(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        long qty = parseLong(req.get("1040"));
        long owed = a.owed.getOrDefault(s.code, 0L);
        Holding h = a.holdings.get(s.code);
        if (qty <= 0) {
            return "还券数量必须大于0";
        }
        if (owed == 0) {
            return "该证券无融券负债";
        }
        if (h == null || h.available < Math.min(qty, owed)) {
            return "可用股份不足";
        }
        qty = Math.min(qty, owed);
        h.qty -= qty;
        h.available -= qty;
        if (h.qty == 0) {
            a.holdings.remove(s.code);
        }
        a.owed.put(s.code, owed - qty);
        sharesReturned(a, "直接还券", qty, s.code);
        rows.add(row("1042", String.valueOf(++orderNo), "1208", "还券成功，还券数量" + qty + "股"));
        return null;
    }

    /** Credit limits: financing (the debt) and short selling (the borrowed shares at today's price) against their limits. */
    private String creditLimits(Account a, List<Map<String, String>> rows) {
        long shortValue = 0;
        for (Map.Entry<String, Long> e : a.owed.entrySet()) {
            shortValue += market.get(e.getKey()).last * e.getValue();
        }
        long used = a.debt + shortValue, limit = a.financeLimit + a.shortLimit;
        rows.add(row("1730", money(a.debt), "1652", money(shortValue), "1776", money(a.financeLimit - a.debt),
                "1781", money(a.shortLimit - shortValue), "1475", money(a.financeLimit), "1485", money(a.shortLimit),
                "1836", money(a.debt), "1835", money(shortValue), "1532", money(limit - used), "1705", money(limit),
                "1533", money(used), "1028", "0"));
        return null;
    }

    /** The open financing contract: the debt, taken out with the first holding's purchase, at 6 % a year, due in 180 days. */
    private List<Map<String, String>> financingContracts(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Order o : a.orders) {
            if (a.debt == 0 || !"已成".equals(o.status)) {
                continue;
            }
            LocalDate from = LocalDate.parse(o.date, DateTimeFormatter.BASIC_ISO_DATE);
            long days = java.time.temporal.ChronoUnit.DAYS.between(from, LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE));
            long interest = a.debt * 6 * days / 36500;
            Market.Stock s = market.get(o.code);
            out.add(row("1911", "HT" + o.no, "1221", o.no, "1036", bare(s), "1037", s.name, "1021", marketType(s), "1045", o.date,
                    "1512", money(a.debt), "1986", money(interest), "1463", money(a.debt + interest),
                    "1929", from.plusDays(180 + extended.getOrDefault("HT" + o.no, 0)).format(DateTimeFormatter.BASIC_ISO_DATE)));
            break;
        }
        return out;
    }

    private static final String[] MOTIONS = {"关于2025年度利润分配预案的议案", "关于续聘会计师事务所的议案", "关于修订公司章程的议案"};

    /** 22264: the shareholder meetings of the companies whose A-shares the account holds; the meeting number is "M" and the code. */
    private List<Map<String, String>> meetings(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            Market.Stock s = market.get(e.getKey());
            String m = marketType(s);
            if (s.isAShare() && !m.equals("6")) {
                out.add(row("6003", "M" + bare(s), "2532", s.name, "1036", bare(s), "2527", "2026年第一次临时股东大会", "1946", "0",
                        "1021", m, "1019", holder(a, m)));
            }
        }
        return out;
    }

    /** 12882: the motions of meeting 6075 under its vote code (SH 738 or SZ 360 and the code's last three digits), with the shares that vote. */
    private String motions(Account a, String meeting, List<Map<String, String>> rows) {
        for (Map<String, String> mt : meetings(a)) {
            if (mt.get("6003").equals(nz(meeting))) {
                String code = mt.get("1036"), m = mt.get("1021");
                String shares = String.valueOf(a.holdings.get((m.equals("3") ? "SH" : "SZ") + code).qty);
                for (int i = 0; i < MOTIONS.length; i++) {
                    rows.add(row("1036", (m.equals("3") ? "738" : "360") + code.substring(3), "2529", MOTIONS[i], "6075", mt.get("6003"),
                            "6076", (i + 1) + ".00", "6077", "0", "2531", "0", "1946", shares, "1462", shares, "1021", m, "1019", holders(a, m) > 1 ? "" : mt.get("1019")));
                }
                return null;
            }
        }
        return "股东大会不存在";
    }

    /** Per account its fund shares in hundredths, by fund code with market. */
    private final Map<String, Map<String, Long>> fundShares = new LinkedHashMap<>();

    private static String[] fund(String code) {
        for (String[] f : Market.FUNDS) {
            if (f[0].substring(2).equals(nz(code))) {
                return f;
            }
        }
        return null;
    }

    /** 11102 for a fund: its name, market, net value and the cash available. */
    private String fundInfo(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] f = fund(req.get("1036"));
        String m = f[0].startsWith("SH") ? "3" : "2";
        rows.add(row("1036", f[0].substring(2), "1037", f[1], "1021", m, "1019", holder(a, m), "1181",
                String.format(Locale.ROOT, "%.4f", Long.parseLong(f[2]) / 10000.0), "1078", money(a.cash - a.frozen)));
        return null;
    }

    /** 12124 for a fund: the most to buy or subscribe (1026 74, 73) in yuan, or to redeem (75) in shares. */
    private String fundMax(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] f = fund(req.get("1036"));
        long shares = fundShares.getOrDefault(a.id, Map.of()).getOrDefault(f[0], 0L);
        rows.add(row("1462", "75".equals(req.get("1026")) ? money(shares) : money(a.cash - a.frozen), "1078", money(a.cash - a.frozen)));
        return null;
    }

    /** 12896: 1026 1 subscribe or 2 buy for 1040 yuan at the net value, 3 redeem 1040 shares. */
    private String fundOrder(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] f = fund(req.get("1036"));
        if (f == null) {
            return "基金代码不存在";
        }
        long nav = Long.parseLong(f[2]), amount = parsePrice(req.get("1040"), 0);
        if (amount <= 0) {
            return "委托数量错误";
        }
        Map<String, Long> mine = fundShares.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
        long held = mine.getOrDefault(f[0], 0L);
        String dir = nz(req.get("1026"));
        if ("3".equals(dir)) {
            if (amount > held) {
                return "可赎回份额不足";
            }
            mine.put(f[0], held - amount);
            a.cash += amount * nav / 10000;
        } else if ("1".equals(dir) || "2".equals(dir)) {
            if (amount > a.cash - a.frozen) {
                return "可用资金不足";
            }
            a.cash -= amount;
            mine.put(f[0], held + amount * 10000 / nav);
        } else {
            return "业务类型错误";
        }
        String no = String.valueOf(++orderNo);
        rows.add(row("1042", no, "1208", "委托已提交，合同号" + no));
        return null;
    }

    /** 22096: the Beijing issues open today (6292 "2" subscription; "1" price inquiry has none), of code 1036 when given. */
    private List<Map<String, String>> bjIssues(Account a, String code, String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (Map<String, String> r : issues(a, code)) {
            String[] i = issue(r.get("1036"));
            if (i[0].startsWith("BJ") && "2".equals(nz(kind))) {
                out.add(row("1036", r.get("1036"), "1037", i[1], "2422", r.get("1116"), "2423", r.get("1116"), "1116", r.get("1116"),
                        "2323", i[3], "6281", String.valueOf(unit(i)), "1383", String.valueOf(unit(i)), "1021", "6", "2283", today, "1023", today, "6293", "1"));
            }
        }
        return out;
    }

    /** 12124 for an issue: the most this account may ask for at the price 1041 with its cash (whole units, within the issue's limit). */
    private String issueMax(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] i = issue(req.get("1036"));
        long price = parsePrice(req.get("1041"), Long.parseLong(i[2]));
        long max = price <= 0 ? 0 : Math.min(Long.parseLong(i[3]), (a.cash - a.frozen) / price / unit(i) * unit(i));
        rows.add(row("1462", String.valueOf(max), "1078", money(a.cash - a.frozen)));
        return null;
    }

    /** 22082: subscribes a Beijing issue at its issue price; the money is frozen; once per issue, in whole units. */
    private String bjSubscribe(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] i = issue(req.get("1036"));
        if (i == null || !i[0].startsWith("BJ")) {
            return "该证券今日不可申购";
        }
        long price = parsePrice(req.get("1041"), -1), qty = parseLong(req.get("1040"));
        if (price != Long.parseLong(i[2])) {
            return "申购价格须为发行价" + money(Long.parseLong(i[2]));
        }
        if (qty <= 0 || qty % unit(i) != 0 || qty > Long.parseLong(i[3])) {
            return "申购数量须为" + unit(i) + "的整数倍且不超过" + i[3];
        }
        if (price * qty > a.cash - a.frozen) {
            return "可用资金不足";
        }
        List<String[]> mine = subscriptions.computeIfAbsent(a.id, k -> new ArrayList<>());
        for (String[] s : mine) {
            if (s[0].equals(i[0])) {
                return "同一新股只能申购一次";
            }
        }
        a.frozen += price * qty;
        String serial = String.valueOf(++orderNo);
        mine.add(new String[]{i[0], String.valueOf(qty), serial, new SimpleDateFormat("HH:mm:ss").format(new Date()), String.valueOf(allotmentNo)});
        allotmentNo += qty / unit(i);
        rows.add(row("1042", serial, "1208", "申购委托已提交"));
        return null;
    }

    /** 22028: how the stock of 1036 trades: 6203 its quantity unit, 6001 the business flag (0 ordinary), 1123 special account (0). */
    private String tradeUnit(Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        rows.add(row("1036", bare(s), "6203", s.isStock() ? "股" : "张", "6001", "0", "1123", "0"));
        return null;
    }

    /**
     * Before any login: 13028 (type 15 or 172) sends the SMS code for the phone 2002, only a registered
     * phone gets one; 13008 the session of a verified phone (2002, its code 2007): 32003 how the branch
     * is chosen (0: from the list), then the branches (1005 id, 1004 name, 6004 normal/margin/options);
     * 12010 the account types (1021 id, 1004 name, 6004).
     */
    private String beforeLogin(String function, Map<String, String> req, List<Map<String, String>> rows) {
        String phone = nz(req.get("2002"));
        if ("12010".equals(function)) {
            return accountTypes(rows);
        }
        if (!phones.containsKey(phone)) {
            return "手机号码" + phone + "未登记";
        }
        if ("13008".equals(function)) {
            if (!phones.get(phone).equals(req.get("2007"))) {
                return "验证码错误";
            }
            rows.add(row("32003", "0", "32002", ""));
            return branches(rows);
        }
        rows.add(row("2002", phone, "1208", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7)));
        return null;
    }

    /** The trade dictionary's version; a login that names another (1329) gets the dictionary. */
    private static final String DICTIONARY_VERSION = "D20261217";
    /** The table headers the server sends at login, by reply function: header name=field, in column order. */
    private static final String[][] DICTIONARY = {
            {"11135", "名称=1037,代码=1036,价格=1041,时间=1039,委托=1040,成交=1047,方向=1026,状态=1043,"},
            {"11137", "名称=1037,代码=1036,价格=1041,日期=1038,委托=1040,成交=1047,方向=1026,状态=1043,"},
            {"11151", "业务名称=1083,日期=1045,发生金额=1049,资金余额=1077,证券名称=1037,证券代码=1036,"},
            {"11153", "名称=1037,代码=1036,业务名称=1083,成交日期=1045,成交价格=1048,成交数量=1047,成交金额=1049,清算金额=1050,资金余额=1077,"},
            {"12149", "业务名称=1083,日期=1045,发生金额=1049,资金余额=1077,证券名称=1037,证券代码=1036,"},
            {"11165", "成交日期=1045,业务名称=1083,证券名称=1037,证券代码=1036,成交数量=1047,成交价格=1048,发生金额=1050,资金余额=1077,"},
            {"12153", "证券名称=1037,证券代码=1036,折算率=1579,现价=1181,"},
            {"12029", "证券名称=1037,证券代码=1036,未还数量=1568,现价=1181,市值=1065,"},
            {"12325", "证券名称=1037,证券代码=1036,了结日期=1045,了结方式=1083,还券数量=1040,未还数量=1568,"},
            {"12241", "负债类型=1083,证券名称=1037,证券代码=1036,负债数量=1568,负债金额=1065,日期=1045,"},
            {"12327", "总资产=1087,总市值=1065,资金余额=1077,可用资金=1078,可取资金=1079,负债余额=1568,总盈亏=1064,当日参考盈亏=2223,"},
            {"12323", "证券名称=1037,证券代码=1036,了结日期=1045,了结方式=1083,了结金额=1049,负债余额=1568,"},
            {"12155", "证券名称=1037,证券代码=1036,可融券数量=1462,现价=1181,"},
            {"12351", "证券名称=1037,证券代码=1036,持仓数量=1060,可用数量=1061,现价=1181,市值=1065,"},
            {"11125", "业务=1194,金额=1192,日期=1022,时间=1039,银行=1187,流水号=1042,状态=1043,"},
            {"12321", "业务名称=1083,日期=1045,发生金额=1049,负债余额=1568,证券名称=1037,证券代码=1036,"},
            {"12511", "名称=1037,代码=1036,起始配号=1097,配号数量=1098,申购数量=1040,委托时间=1039,"},
            {"12523", "名称=1037,代码=1036,中签日期=1279,中签数量=1047,中签金额=6134,申购数量=1040,"},
            {"12369", "证券名称=1037,合约编号=1911,未还金额=1463,本金=1512,利息=1986,到期日=1929,"},
            {"12371", "证券名称=1037,证券代码=1036,欠券数量=1568,现价=1181,市值=1065,"},
            {"12953", "合约编号=1911,证券名称=1037,到期日=1929,未还金额=1463,本金=1512,利息=1986,"},
            {"12423", "申请日期=1022,时间=1039,融资额度=1475,融券额度=1485,总额度=1476,状态=1043,"},
            {"12599", "名称=1037,代码=1036,价格=1041,时间=1039,委托=1040,成交=1047,方向=1026,状态=1043,"},
            {"22091", "名称=1037,代码=1036,价格=1041,日期=1038,委托=1040,成交=1047,方向=1026,状态=1043,"},
            {"12623", "名称=1037,代码=1036,价格=1048,时间=1046,成交额=1049,成交量=1047,方向=1026,"},
            {"22093", "名称=1037,代码=1036,价格=1048,日期=1045,成交额=1049,成交量=1047,方向=1026,"},
            {"12413", "名称=1037,代码=1036,业务名称=1083,成交日期=1045,成交价格=1048,成交数量=1047,成交金额=1049,清算金额=1050,资金余额=1077,"},
            {"12181", "名称=1037,代码=1036,业务=1027,数量=1040,时间=1039,状态=1043,"},
            {"12339", "证券代码=1036,证券名称=1037,收购编号=1821,收购人=1822,收购价格=1823,开始日期=1045,截止日期=1046,"},
    };

    /** After a login: 1331 "01" and a row 1326 "function,count,name=field,..." for each table when the client's 1329 is not this version. */
    private static String dictionary(Map<String, String> req, List<Map<String, String>> rows, String error) {
        if (error != null || DICTIONARY_VERSION.equals(nz(req.get("1329")))) {
            return error;
        }
        rows.get(0).put("1331", "01");
        rows.get(0).put("1329", DICTIONARY_VERSION);
        for (String[] d : DICTIONARY) {
            rows.add(row("1326", d[0] + "," + d[1].split(",").length + "," + d[1]));
        }
        return null;
    }

    /** 11150 (credit 12148): the cash moves dated from..to (deals and today's bank transfers), newest first, each with the balance after it. */
    private List<Map<String, String>> fundFlow(Account a, String from, String to) {
        List<Object[]> moves = new ArrayList<>();
        for (Order o : a.orders) {
            if (o.filled > 0) {
                long amount = o.fillPrice * o.filled;
                moves.add(new Object[]{o.date + o.time, "0".equals(o.dir) ? "证券买入" : "证券卖出", "0".equals(o.dir) ? -amount : amount, o});
            }
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (String[] t : transfers.getOrDefault(a.id, new ArrayList<>())) {
            long amount = Long.parseLong(t[4]);
            moves.add(new Object[]{today + t[1], "0".equals(t[3]) ? "银行转证券" : "证券转银行", "0".equals(t[3]) ? amount : -amount, null});
        }
        moves.sort((x, y) -> ((String) y[0]).compareTo((String) x[0]));
        List<Map<String, String>> out = new ArrayList<>();
        long balance = a.cash;
        for (Object[] m : moves) {
            String date = ((String) m[0]).substring(0, 8);
            Order o = (Order) m[3];
            if (date.compareTo(from) >= 0 && (to.isEmpty() || date.compareTo(to) <= 0)) {
                Map<String, String> r = row("1045", date, "1083", (String) m[1], "1049", money((Long) m[2]), "1077", money(balance),
                        "1036", o == null ? "" : bare(market.get(o.code)), "1037", o == null ? "" : o.name, "1028", "0");
                if (o != null) {
                    r.putAll(row("1048", money(o.fillPrice), "1047", String.valueOf(o.filled), "1021", marketType(market.get(o.code))));
                }
                out.add(r);
            }
            balance -= (Long) m[2];
        }
        return out;
    }

    /** 12024: the winning lots of this account's subscriptions: of each issue the allotment numbers ending in its code's last digit win. */
    private List<Map<String, String>> wins(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : allotments(a)) {
            String[] i = issue(r.get("1036"));
            long first = Long.parseLong(r.get("1097")), n = Long.parseLong(r.get("1098")), won = 0;
            for (long no = first; no < first + n; no++) {
                won += no % 10 == i[0].charAt(i[0].length() - 1) - '0' ? 1 : 0;
            }
            if (won > 0) {
                long qty = won * unit(i);
                out.add(row("1036", r.get("1036"), "1037", r.get("1037"), "1116", r.get("1116"), "1040", r.get("1040"), "1047", String.valueOf(qty),
                        "1219", String.valueOf(qty), "1060", String.valueOf(won), "6134", money(qty * Long.parseLong(i[2])),
                        "1279", today(), "1021", r.get("1021"), "1019", r.get("1019")));
            }
        }
        return out;
    }

    /** Per account its votes: meeting, motion, vote code, choice, time. */
    private final Map<String, List<String[]>> votes = new LinkedHashMap<>();

    /** 18412: the batch's rows (6075 meeting, 6076 motion, 1026 choice 1 for, 2 against, 3 abstain); a row per vote with 6146 1 done or 0 refused. */
    private String vote(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        List<String[]> mine = votes.computeIfAbsent(a.id, k -> new ArrayList<>());
        int done = 0;
        for (int n = 1; req.containsKey(n == 1 ? "6076" : "6076#" + n); n++) {
            String sfx = n == 1 ? "" : "#" + n, meeting = nz(req.get("6075" + sfx)), motion = nz(req.get("6076" + sfx)), choice = nz(req.get("1026" + sfx));
            List<Map<String, String>> motions = new ArrayList<>();
            String error = motions(a, meeting, motions);
            boolean known = false, voted = false;
            for (Map<String, String> m : motions) {
                known |= m.get("6076").equals(motion);
            }
            for (String[] v : mine) {
                voted |= v[0].equals(meeting) && v[1].equals(motion);
            }
            String holder = nz(req.get("1019" + sfx));
            String note = error != null ? error : holderMarket(a, holder) == null ? "股东账号" + holder + "不存在" : !known ? "议案不存在" : voted ? "该议案已投票" : !List.of("1", "2", "3").contains(choice) ? "表决意见错误" : null;
            if (note == null) {
                mine.add(new String[]{meeting, motion, nz(req.get("1036" + sfx)), choice, new SimpleDateFormat("HH:mm:ss").format(new Date())});
                done++;
            }
            rows.add(row("6146", note == null ? "1" : "0", "6147", note == null ? "已受理" : note));
        }
        if (done == 0) {
            return rows.isEmpty() ? "没有表决议案" : rows.get(0).get("6147");
        }
        rows.get(0).put("1273", "投票已提交，" + done + "项议案表决成功");
        return null;
    }

    /** 12886: the account's votes, newest first. */
    private List<Map<String, String>> votes(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        List<String[]> mine = votes.getOrDefault(a.id, new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            String[] v = mine.get(i);
            out.add(row("6075", v[0], "6076", v[1], "1036", v[2], "1026", v[3], "1083", v[3].equals("1") ? "同意" : v[3].equals("2") ? "反对" : "弃权",
                    "1039", v[4], "1022", today()));
        }
        return out;
    }

    /** 11152 (credit 12412): the deals dated from..to as settled: 1049 the amount, 1050 the cash moved, 1077 the balance after. */
    private List<Map<String, String>> statements(Account a, String from, String to) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : fundFlow(a, from, to)) {
            if (!r.get("1036").isEmpty()) {
                r.put("1050", r.get("1049"));
                r.put("1049", r.get("1049").replace("-", ""));
                out.add(r);
            }
        }
        return out;
    }

    /** Tender offers: the stock, the acquirer, its code (SH: the declaration code), the premium over the previous close in percent. */
    private static final String[][] TENDER_OFFERS = {{"SH600000", "浦江投资控股", "706018", "10"}, {"SZ000001", "深港产业资本", "990021", "8"}};
    /** Per account the shares declared to a tender offer, by stock. */
    private final Map<String, Map<String, Long>> tendered = new LinkedHashMap<>();

    /** 12338: the open tender offers (of the stock or declaration code 1036 when given): 1823 the offer price. */
    private List<Map<String, String>> tenderOffers(String code) {
        List<Map<String, String>> out = new ArrayList<>();
        String today = today(), end = LocalDate.parse(today, DateTimeFormatter.BASIC_ISO_DATE).plusDays(30).format(DateTimeFormatter.BASIC_ISO_DATE);
        for (String[] t : TENDER_OFFERS) {
            Market.Stock s = market.get(t[0]);
            if (nz(code).isEmpty() || bare(s).equals(code.trim()) || t[2].equals(code.trim())) {
                out.add(row("1036", bare(s), "1037", s.name, "1021", marketType(s), "1821", t[2], "1822", t[1],
                        "1823", money(s.prevClose * (100 + Long.parseLong(t[3])) / 100), "1045", today, "1046", end));
            }
        }
        return out;
    }

    /** Days added to a financing contract's term by its extensions, by contract number. */
    private final Map<String, Integer> extended = new LinkedHashMap<>();
    /** Per account its extension applications, newest first. */
    private final Map<String, List<Map<String, String>>> extensions = new LinkedHashMap<>();

    /** 12952: the open financing contracts falling due from..to (yyyyMMdd, empty: any); 1800 names one to extend. */
    private List<Map<String, String>> extendable(Account a, String from, String to) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : financingContracts(a)) {
            String due = c.get("1929");
            if ((from.isEmpty() || due.compareTo(from) >= 0) && (to.isEmpty() || due.compareTo(to) <= 0)) {
                c.put("1800", c.get("1911"));
                c.put("1026", "0");
                out.add(c);
            }
        }
        return out;
    }

    /** 18404: extends the open contract 1800 by 180 days, once. */
    private String extend(Account a, String contract, List<Map<String, String>> rows) {
        for (Map<String, String> c : financingContracts(a)) {
            if (c.get("1911").equals(contract)) {
                if (extended.containsKey(contract)) {
                    return "合约" + contract + "已展期，不能再次展期";
                }
                extended.put(contract, 180);
                String due = LocalDate.parse(c.get("1929"), DateTimeFormatter.BASIC_ISO_DATE).plusDays(180).format(DateTimeFormatter.BASIC_ISO_DATE);
                extensions.computeIfAbsent(a.id, k -> new ArrayList<>()).add(0, row("1911", contract, "1037", c.get("1037"), "1929", due,
                        "1039", new SimpleDateFormat("HH:mm:ss").format(new Date()), "1043", "已受理"));
                rows.add(row("1273", "展期申请已提交", "6146", "0", "6147", "合约" + contract + "展期至" + due));
                return null;
            }
        }
        return "合约" + contract + "不存在";
    }

    /** Per account its credit limit changes, newest first. */
    private final Map<String, List<Map<String, String>>> quotaChanges = new LinkedHashMap<>();

    /** 12420: sets the financing (1026 1: 1475), short-selling (2: 1485) or total (3: 1476, or 1876, the financing part moving) limit; none below what is used. */
    private String adjustQuota(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String kind = nz(req.get("1026"));
        long shortUsed = 0;
        for (Map.Entry<String, Long> e : a.owed.entrySet()) {
            shortUsed += market.get(e.getKey()).last * e.getValue();
        }
        long finance = a.financeLimit, shortLimit = a.shortLimit;
        long amount = parsePrice("1".equals(kind) ? req.get("1475") : "2".equals(kind) ? req.get("1485") : nz(req.get("1476")).isEmpty() ? req.get("1876") : req.get("1476"), -1);
        if (amount < 0 || !List.of("1", "2", "3").contains(kind)) {
            return "申请额度或类型错误";
        }
        if ("1".equals(kind)) {
            finance = amount;
        } else if ("2".equals(kind)) {
            shortLimit = amount;
        } else {
            finance = amount - shortLimit;
        }
        if (finance < a.debt || shortLimit < shortUsed) {
            return "申请额度低于已用额度，不能调整";
        }
        a.financeLimit = finance;
        a.shortLimit = shortLimit;
        String no = String.valueOf(++orderNo);
        quotaChanges.computeIfAbsent(a.id, k -> new ArrayList<>()).add(0, row("1042", no, "1026", kind, "1475", money(finance), "1485", money(shortLimit),
                "1476", money(finance + shortLimit), "1022", today(), "1039", new SimpleDateFormat("HH:mm:ss").format(new Date()), "1043", "已生效"));
        rows.add(row("1042", no, "1208", "额度变更已生效"));
        return null;
    }

    /** The third-board (Beijing, market 6) rows of an order or deal list: the third-board query screens. */
    private static List<Map<String, String>> thirdBoard(List<Map<String, String>> rows) {
        rows.removeIf(r -> !"6".equals(r.get("1021")));
        return rows;
    }

    /** 12124, 1026 1 (financing buy) of 1036 at 1041: 1462 the shares the unused financing limit buys, in lots of 100. */
    private String financingMax(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        long p = parsePrice(req.get("1041"), s.last);
        long room = financingRoom(a);
        rows.add(row("1462", String.valueOf(p <= 0 ? 0 : Math.max(0, room) / p / 100 * 100), "1568", money(a.debt)));
        return null;
    }

    /** The financing limit left for a new financing buy: the limit less the debt and the open financing buys. */
    private static long financingRoom(Account a) {
        long room = a.financeLimit - a.debt;
        for (Order o : a.orders) {
            room -= "1".equals(o.business) && "已报".equals(o.status) ? o.price * o.qty : 0;
        }
        return room;
    }

    /**
     * 12026, 1026 1: a financing buy of 1040 shares of 1036 at 1041 within the unused financing limit. The money is
     * borrowed as the order fills (settle: the debt grows by the deal's amount, which pays it); the open order holds
     * none of the account's cash, and a cancelled one borrows nothing.
     */
    private String financingBuy(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null || !s.isAShare()) {
            return "证券代码不存在或不支持该市场";
        }
        long amount = parsePrice(req.get("1041"), s.last) * parseLong(req.get("1040"));
        if (amount > financingRoom(a)) {
            return "可融资金额不足，剩余融资额度" + money(financingRoom(a));
        }
        Map<String, String> buy = new LinkedHashMap<>(req);
        buy.put("1026", "0");
        int before = a.orders.size();
        a.cash += Math.max(0, amount);
        String error = place(a, buy, rows);
        a.cash -= Math.max(0, amount);
        if (error == null) {
            Order o = a.orders.get(before);
            o.business = "1";
            if ("已成".equals(o.status)) {
                settle(a, o, s);
            } else {
                a.frozen -= amount;
            }
        }
        return error;
    }

    /** 12124 on the margin pages (1552 1) and in a credit login's quick trade (no 1552): 1026 7/8 the shares that can move in/out as collateral, 1 what the financing limit buys, 2 what the short-selling limit sells, 3 the shares to sell for repaying, 4 the borrowed shares to buy back. */
    private String marginMax(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String kind = nz(req.get("1026"));
        if ("1".equals(kind)) {
            return financingMax(a, req, rows);
        }
        Market.Stock s = stock(req);
        if (s == null) {
            return "证券代码不存在";
        }
        if ("7".equals(kind) || "8".equals(kind)) {
            Holding from = ("7".equals(kind) ? accounts.get(a.id) : a).holdings.get(s.code);
            rows.add(row("1462", String.valueOf(from == null ? 0 : from.available)));
            return null;
        }
        if ("2".equals(kind)) {
            long p = parsePrice(req.get("1041"), s.last), room = a.shortLimit - shortValue(a);
            rows.add(row("1462", String.valueOf(!shortTarget(s) || p <= 0 ? 0 : Math.max(0, room) / p / 100 * 100)));
            return null;
        }
        Holding h = a.holdings.get(s.code);
        long p = parsePrice(req.get("1041"), s.last), owed = a.owed.getOrDefault(s.code, 0L);
        long max = "3".equals(kind) ? (h == null ? 0 : h.available) : p <= 0 ? 0 : Math.min(owed, (a.cash - a.frozen) / p / 100 * 100);
        rows.add(row("1462", String.valueOf(max), "1568", "3".equals(kind) ? money(a.debt) : String.valueOf(owed)));
        return null;
    }

    /** 12026 on the margin pages: 1026 1 a financing buy, 3 a sale that repays the debt when it fills, 4 a purchase that returns borrowed shares when it fills. */
    private String marginOrder(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String kind = nz(req.get("1026"));
        if ("1".equals(kind)) {
            return financingBuy(a, req, rows);
        }
        if ("2".equals(kind)) {
            return shortSale(a, req, rows);
        }
        Market.Stock s = stock(req);
        if ("3".equals(kind) && a.debt == 0) {
            return "无融资负债，无需卖券还款";
        }
        if ("4".equals(kind) && (s == null || a.owed.getOrDefault(s.code, 0L) < parseLong(req.get("1040")))) {
            return "买券还券数量超过融券负债";
        }
        Map<String, String> order = new LinkedHashMap<>(req);
        order.put("1026", "3".equals(kind) ? "1" : "0");
        int before = a.orders.size();
        String error = place(a, order, rows);
        if (error == null) {
            Order o = a.orders.get(before);
            o.business = kind;
            if ("已成".equals(o.status)) {
                settle(a, o, market.get(o.code));
            }
        }
        return error;
    }

    /** A filled margin order's settlement: a financing buy (1) borrows what it paid; a sale to repay (3) repays the debt with its proceeds; a purchase to return (4) returns its shares. */
    private void settle(Account a, Order o, Market.Stock s) {
        if ("1".equals(o.business)) {
            a.cash += o.fillPrice * o.filled;
            a.debt += o.fillPrice * o.filled;
            debtMoved(a, "融资买入", o.fillPrice * o.filled, o.code);
        } else if ("3".equals(o.business)) {
            long repaid = Math.min(a.debt, o.fillPrice * o.filled);
            a.cash -= repaid;
            a.debt -= repaid;
            debtMoved(a, "卖券还款", -repaid, o.code);
        } else if ("4".equals(o.business)) {
            long returned = Math.min(a.owed.getOrDefault(o.code, 0L), o.filled);
            a.owed.put(o.code, a.owed.get(o.code) - returned);
            sharesReturned(a, "买券还券", returned, o.code);
            Holding h = a.holdings.get(o.code);
            h.qty -= returned;
            if (h.qty == 0) {
                a.holdings.remove(o.code);
            }
        }
    }

    /** 12336: 1026 0 declares 1040 shares of 1036 to its offer (SH: 1036 the declaration code, 1821 the offer price; SZ: 1821 the acquirer's code), 1 relieves them. */
    private String tender(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        List<Map<String, String>> offer = tenderOffers(req.get("1036"));
        if (nz(req.get("1036")).isEmpty() || offer.isEmpty()) {
            return "该证券没有要约收购";
        }
        Map<String, String> t = offer.get(0);
        boolean sh = "3".equals(t.get("1021"));
        if (sh ? parsePrice(req.get("1821"), -1) != parsePrice(t.get("1823"), 0) : !t.get("1821").equals(nz(req.get("1821")).trim())) {
            return sh ? "要约申购价格错误" : "收购人代码错误";
        }
        String code = (sh ? "SH" : "SZ") + t.get("1036");
        Holding h = a.holdings.get(code);
        Map<String, Long> mine = tendered.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
        long qty = parseLong(req.get("1040")), declared = mine.getOrDefault(code, 0L);
        if (qty <= 0) {
            return "委托数量错误";
        }
        if ("0".equals(req.get("1026"))) {
            if (h == null || h.available < qty) {
                return "可用股份不足";
            }
            h.available -= qty;
            mine.put(code, declared + qty);
        } else {
            if (qty > declared) {
                return "解除数量超过已申报数量" + declared;
            }
            h.available += qty;
            mine.put(code, declared - qty);
        }
        String no = String.valueOf(++orderNo);
        rows.add(row("1042", no, "1208", "委托已提交，合同号" + no));
        return null;
    }

    /** Treasury reverse repos: code with market, name, days, the day's rate in thousandths of a percent. */
    private static final String[][] REPOS = {{"SH204001", "GC001", "1", "1850"}, {"SH204007", "GC007", "7", "1920"}, {"SZ131810", "R-001", "1", "1835"}};
    /** Per account its repo loans: code, amount in cents, rate, days, order number, status (已报 on the day it is placed, cancellable), time, date. */
    private final Map<String, List<String[]>> loans = new LinkedHashMap<>();

    private static String[] repo(String code) {
        for (String[] r : REPOS) {
            if (r[0].substring(2).equals(nz(code).trim())) {
                return r;
            }
        }
        return null;
    }

    /** 11102 for a repo: its name, market, the day's rate and the cash available. */
    private String repoInfo(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] r = repo(req.get("1036"));
        String m = r[0].startsWith("SH") ? "3" : "2";
        rows.add(row("1036", r[0].substring(2), "1037", r[1], "1021", m, "1019", holder(a, m), "1181",
                String.format(Locale.ROOT, "%.3f", Long.parseLong(r[3]) / 1000.0), "1078", money(a.cash - a.frozen)));
        return null;
    }

    /** 11116 for a repo: lends (1026 1) 1040 units of 100 yuan, in tens, at the rate 1041; the cash leaves the account. */
    private String lend(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] r = repo(req.get("1036"));
        long units = parseLong(req.get("1040")), rate = parsePrice(req.get("1041"), 0);
        if (!"1".equals(req.get("1026"))) {
            return "逆回购只能融券卖出";
        }
        if (units <= 0 || units % 10 != 0) {
            return "借出数量须为10张的整数倍";
        }
        if (rate <= 0) {
            return "年化收益率错误";
        }
        if (units * 10_000 > a.cash - a.frozen) {
            return "可用资金不足";
        }
        a.cash -= units * 10_000;
        String no = String.valueOf(++orderNo);
        loans.computeIfAbsent(a.id, k -> new ArrayList<>()).add(new String[]{r[0], String.valueOf(units * 10_000), money(rate), r[2],
                no, "已报", new SimpleDateFormat("HH:mm:ss").format(new Date()), today()});
        rows.add(row("1042", no, "1208", "委托已提交，合同号" + no));
        return null;
    }

    /** 11154: the account's block-trade seats, a main one (1394 1) per exchange (1021 3 Shanghai, 2 Shenzhen). */
    private String blockSeats(Account a, List<Map<String, String>> rows) {
        rows.add(row("1021", "3", "1059", "4" + a.id.substring(3), "1394", "1"));
        rows.add(row("1021", "2", "1059", "0" + a.id.substring(3, 8), "1394", "1"));
        return null;
    }

    /** 12364: the contact on file, the account holder's name. */
    private String contact(Account a, List<Map<String, String>> rows) {
        rows.add(row("1018", a.name));
        return null;
    }

    /** The block-trade orders placed: account, business, code, quantity, price, number, date, status. */
    private final List<String[]> blockOrders = new ArrayList<>();

    /**
     * 22152: a block-trade order (1026 113/114 intent, 115/116 fixed price, 117/118 deal, 119/120 paired; odd buys): at
     * least 300000 shares or 2 million yuan, within the day's price limits; binding orders need the cash or shares.
     */
    private String blockOrder(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        int business = (int) parseLong(req.get("1026"));
        if (s == null || !s.isAShare()) {
            return "证券代码不存在";
        }
        if (business < 113 || business > 120) {
            return "业务类型错误";
        }
        long qty = parseLong(req.get("1040")), p = parsePrice(req.get("1041"), 0);
        if (p <= 0 || p > s.upLimit() || p < s.downLimit()) {
            return "申报价格超出当日涨跌幅限制";
        }
        if (qty < 300_000 && p * qty < 200_000_000) {
            return "大宗交易申报数量不得低于30万股或金额不低于200万元";
        }
        boolean buy = business % 2 == 1;
        Holding h = a.holdings.get(s.code);
        if (business > 114 && (buy ? p * qty > a.cash - a.frozen : h == null || h.available < qty)) {
            return buy ? "可用资金不足" : "可卖数量不足";
        }
        blockOrders.add(new String[]{a.id, String.valueOf(business), s.code, String.valueOf(qty), money(p), String.valueOf(++orderNo), today(), "已报"});
        rows.add(row("1042", String.valueOf(orderNo)));
        return null;
    }

    /** 22156: the account's block-trade orders dated from..to (yyyyMMdd, empty: any), newest first. */
    private List<Map<String, String>> blockOrders(Account a, String from, String to) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = blockOrders.size() - 1; i >= 0; i--) {
            String[] o = blockOrders.get(i);
            if (!o[0].equals(a.id) || !from.isEmpty() && o[6].compareTo(from) < 0 || !to.isEmpty() && o[6].compareTo(to) > 0) {
                continue;
            }
            Market.Stock s = market.get(o[2]);
            String m = marketType(s);
            out.add(row("1042", o[5], "1800", o[5], "1036", bare(s), "1037", s.name, "1041", o[4], "1040", o[3], "1047", "0", "1026", o[1],
                    "1043", o[7], "1021", m, "1019", holder(a, m), "1038", o[6]));
        }
        return out;
    }

    /** 22158: the block-trade deals dated from..to: the orders filled (block orders are matched after the close). */
    private List<Map<String, String>> blockDeals(Account a, String from, String to) {
        List<Map<String, String>> out = blockOrders(a, from, to);
        out.removeIf(r -> !"已成".equals(r.get("1043")));
        return out;
    }

    /** 22154: cancels the account's open block-trade order numbered 1800. */
    private String blockCancel(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        for (String[] o : blockOrders) {
            if (o[0].equals(a.id) && o[5].equals(req.get("1800"))) {
                if (!"已报".equals(o[7])) {
                    return "该委托已" + o[7].substring(1) + "，不能撤单";
                }
                o[7] = "已撤";
                rows.add(row("1042", o[5], "1208", "撤单已提交"));
                return null;
            }
        }
        return "委托不存在";
    }

    /** A short-selling target: a Shanghai or Shenzhen share of at least 10bn shares (as 12254 lists them). */
    private static boolean shortTarget(Market.Stock s) {
        return s.isAShare() && !s.code.startsWith("BJ") && s.totalShares >= 10_000_000_000L;
    }

    /** The borrowed shares at today's prices. */
    private long shortValue(Account a) {
        long value = 0;
        for (Map.Entry<String, Long> e : a.owed.entrySet()) {
            value += market.get(e.getKey()).last * e.getValue();
        }
        return value;
    }

    /** 12026, 1026 2: a short sale of 1040 shares of 1036 at 1041 within the unused short-selling limit; the shares are borrowed when it is placed. */
    private String shortSale(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        if (s == null || !shortTarget(s)) {
            return "该证券不是融券标的";
        }
        long qty = parseLong(req.get("1040"));
        if (parsePrice(req.get("1041"), s.last) * qty > a.shortLimit - shortValue(a)) {
            return "可融券额度不足";
        }
        if (qty <= 0 || qty % 100 != 0) {
            return "融券数量须为100股的整数倍";
        }
        Holding h = a.holdings.computeIfAbsent(s.code, c -> new Holding());
        h.qty += qty;
        h.available += qty;
        a.owed.merge(s.code, qty, Long::sum);
        Map<String, String> sell = new LinkedHashMap<>(req);
        sell.put("1026", "1");
        String error = place(a, sell, rows);
        if (error != null) {
            h.qty -= qty;
            h.available -= qty;
            a.owed.merge(s.code, -qty, Long::sum);
            if (h.qty == 0) {
                a.holdings.remove(s.code);
            }
        }
        return error;
    }

    /** 12150: moves 1040 shares of 1036 from the customer's ordinary account into the credit account as collateral (1026 1), or back (2). */
    private String transferCollateral(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        Market.Stock s = stock(req);
        Account ordinary = accounts.get(a.id);
        if (s == null || ordinary == null || !credit.containsValue(a)) {
            return "证券代码不存在或非信用账户";
        }
        String dir = nz(req.get("1026"));
        Account from = "1".equals(dir) ? ordinary : a, to = "1".equals(dir) ? a : ordinary;
        long qty = parseLong(req.get("1040"));
        Holding h = from.holdings.get(s.code);
        if (qty <= 0 || !"1".equals(dir) && !"2".equals(dir)) {
            return "划转数量或方向错误";
        }
        if (h == null || h.available < qty) {
            return "可划转数量不足";
        }
        h.qty -= qty;
        h.available -= qty;
        Holding t = to.holdings.computeIfAbsent(s.code, c -> new Holding());
        t.cost = t.qty + qty == 0 ? h.cost : (t.cost * t.qty + h.cost * qty) / (t.qty + qty);
        t.qty += qty;
        t.available += qty;
        if (h.qty == 0) {
            from.holdings.remove(s.code);
        }
        rows.add(row("1042", moved(a, s, dir, qty), "1208", "划转成功"));
        return null;
    }

    /** The accounts' reserved information (the text shown to the customer to tell the real app), by account. */
    private final Map<String, String> reserved = new LinkedHashMap<>();

    /** 13036: sets the account's reserved information to 9007 (1 to 20 characters). */
    private String reservedInfo(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String text = nz(req.get("9007")).trim();
        if (text.isEmpty() || text.length() > 20) {
            return "预留信息须为1至20个字";
        }
        boolean first = reserved.put(a.id, text) == null;
        rows.add(row("9007", text, "1208", first ? "预留信息设置成功" : "预留信息修改成功"));
        return null;
    }

    /** Collateral (12152): the Shanghai and Shenzhen shares whose code starts with the prefix; 1579 the conversion rate, 70 % for the short-selling targets, else 65 %. */
    private List<Map<String, String>> collateral(String prefix) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Market.Stock s : market.all) {
            if (s.isAShare() && !s.code.startsWith("BJ") && bare(s).startsWith(prefix)) {
                out.add(row("1036", bare(s), "1037", s.name, "1021", marketType(s), "1181", money(s.last), "1579", shortTarget(s) ? "0.70" : "0.65"));
            }
        }
        return out;
    }

    /**
     * Financial products (理财): code, name, net value in 1/10000 yuan, the least first buy and the step above it
     * in cents, state (1 in its subscription period: 认购, 0 open: 申购 and 赎回).
     */
    private static final String[][] PRODUCTS = {
            {"A00101", "稳盈理财30天", "10000", "100000", "10000", "1"}, {"A00202", "鑫享收益1号", "10385", "500000", "100000", "0"}};
    /** Financial product orders by account: no, code, type (1026), amount, time, status; and the shares held by code. */
    private final Map<String, List<String[]>> productOrders = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> productShares = new LinkedHashMap<>();

    private static String[] product(String code) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(code)) {
                return p;
            }
        }
        return null;
    }

    /** 12604: the products (or the one of 6002) with the account's TA account, the least buy and step (2352/2353, institutions 2354/2355). */
    private List<Map<String, String>> products(Account a, String code) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] p : PRODUCTS) {
            if (code.isEmpty() || p[0].equals(code)) {
                String nav = String.format(Locale.ROOT, "%.4f", Long.parseLong(p[2]) / 10000.0);
                out.add(row("6002", p[0], "2363", p[1], "1036", p[0], "1037", p[1], "6003", "TA" + a.id, "1181", nav,
                        "2352", money(Long.parseLong(p[3])), "2353", money(Long.parseLong(p[4])), "2354", money(Long.parseLong(p[3]) * 10),
                        "2355", money(Long.parseLong(p[4])), "1043", "1".equals(p[5]) ? "认购期" : "开放期"));
            }
        }
        return out;
    }

    /** Shares to lend (12154): of each short-selling target 1462 what the account may borrow: the pool (a 100,000th of its shares) less what it owes of it, at most what the unused short-selling limit borrows, in lots of 100. */
    private List<Map<String, String>> lendable(Account a, String prefix) {
        List<Map<String, String>> out = targets(prefix, 10_000_000_000L);
        long room = Math.max(0, a.shortLimit - shortValue(a));
        for (Map<String, String> r : out) {
            Market.Stock s = market.get(("3".equals(r.get("1021")) ? "SH" : "SZ") + r.get("1036"));
            long pool = s.totalShares / 100_000 / 100 * 100 - a.owed.getOrDefault(s.code, 0L);
            r.put("1462", String.valueOf(Math.max(0, Math.min(pool, room / s.last / 100 * 100))));
        }
        return out;
    }

    /** Per account its debt moves since the start: date, time, business, change in cents, debt after, code (or null). */
    private final Map<String, List<Object[]>> debtMoves = new LinkedHashMap<>();

    private void debtMoved(Account a, String business, long change, String code) {
        debtMoves.computeIfAbsent(a.id, k -> new ArrayList<>()).add(new Object[]{today(), new SimpleDateFormat("HH:mm:ss").format(new Date()), business, change, a.debt, code});
    }

    /** 12320: the financing debt's moves dated from..to, newest first; the first is the opening loan, taken with the first holding's purchase. */
    private List<Map<String, String>> debtMoves(Account a, String from, String to) {
        List<Object[]> moves = new ArrayList<>(debtMoves.getOrDefault(a.id, new ArrayList<>()));
        long opening = a.debt;
        for (Object[] m : moves) {
            opening -= (Long) m[3];
        }
        for (Order o : a.orders) {
            if (opening > 0 && "已成".equals(o.status)) {
                moves.add(0, new Object[]{o.date, o.time, "融资买入", opening, opening, o.code});
                break;
            }
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = moves.size() - 1; i >= 0; i--) {
            Object[] m = moves.get(i);
            String date = (String) m[0];
            if (!from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0) {
                continue;
            }
            Market.Stock s = m[5] == null ? null : market.get((String) m[5]);
            out.add(row("1045", date, "1039", (String) m[1], "1083", (String) m[2], "1049", money((Long) m[3]), "1568", money((Long) m[4]),
                    "1036", s == null ? "" : bare(s), "1037", s == null ? "" : s.name));
        }
        return out;
    }

    private String productCash(Account a, List<Map<String, String>> rows) {
        rows.add(row("1078", money(a.cash - a.frozen)));
        return null;
    }

    /** 12606: 1026 2 subscribes (认购) or 1 buys (申购) 6002 for 1040 yuan, 3 redeems 1040 shares; buys from the least amount up in steps. */
    private String productOrder(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String[] p = product(nz(req.get("6002")));
        String type = nz(req.get("1026"));
        long amount = parsePrice(req.get("1040"), 0), nav = p == null ? 0 : Long.parseLong(p[2]);
        if (p == null) {
            return "产品代码不存在";
        }
        if (!type.equals("3") && !type.equals("1".equals(p[5]) ? "2" : "1")) {
            return "1".equals(p[5]) ? "该产品处于认购期，只可认购" : "该产品已过认购期，请申购";
        }
        Map<String, Long> mine = productShares.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
        long held = mine.getOrDefault(p[0], 0L);
        if (type.equals("3")) {
            if (amount <= 0 || amount > held) {
                return "可赎回份额不足";
            }
            mine.put(p[0], held - amount);
            a.cash += amount * nav / 10000;
        } else {
            long least = Long.parseLong(p[3]), step = Long.parseLong(p[4]);
            if (amount < least || (amount - least) % step != 0) {
                return "委托金额须不低于" + money(least) + "元，并以" + money(step) + "元递增";
            }
            if (amount > a.cash - a.frozen) {
                return "可用资金不足";
            }
            a.cash -= amount;
            mine.put(p[0], held + amount * 10000 / nav);
        }
        String no = String.valueOf(++orderNo);
        productOrders.computeIfAbsent(a.id, k -> new ArrayList<>()).add(new String[]{no, p[0], type, String.valueOf(amount),
                new SimpleDateFormat("HH:mm:ss").format(new Date()), "已报"});
        rows.add(row("1042", no));
        return null;
    }

    /** 12614 the day's product orders, 12616 those that can still be cancelled. */
    private List<Map<String, String>> productOrders(Account a, boolean open) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] o : productOrders.getOrDefault(a.id, new ArrayList<>())) {
            if (!open || "已报".equals(o[5])) {
                String[] p = product(o[1]);
                out.add(row("1042", o[0], "1800", o[0], "6002", o[1], "2363", p[1], "1036", o[1], "1037", p[1], "1039", o[4],
                        "1027", o[2].equals("3") ? "赎回" : o[2].equals("2") ? "认购" : "申购", "1040", money(Long.parseLong(o[3])),
                        "1041", String.format(Locale.ROOT, "%.4f", Long.parseLong(p[2]) / 10000.0), "1043", o[5]));
            }
        }
        return out;
    }

    /** 12028: the open short-selling debts: of each stock the borrowed shares still owed and their value today. */
    private List<Map<String, String>> shortDebts(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : a.owed.entrySet()) {
            Market.Stock s = market.get(e.getKey());
            if (e.getValue() > 0) {
                out.add(row("1036", bare(s), "1037", s.name, "1021", marketType(s), "1568", String.valueOf(e.getValue()),
                        "1181", money(s.last), "1065", money(s.last * e.getValue())));
            }
        }
        return out;
    }

    /** 12608: cancels the order 1800 and undoes its cash and shares. */
    private String productCancel(Account a, String no, List<Map<String, String>> rows) {
        for (String[] o : productOrders.getOrDefault(a.id, new ArrayList<>())) {
            if (o[0].equals(no) && "已报".equals(o[5])) {
                long amount = Long.parseLong(o[3]), nav = Long.parseLong(product(o[1])[2]);
                Map<String, Long> mine = productShares.get(a.id);
                boolean redeem = o[2].equals("3");
                mine.merge(o[1], redeem ? amount : -amount * 10000 / nav, Long::sum);
                a.cash += redeem ? -amount * nav / 10000 : amount;
                o[5] = "已撤";
                rows.add(row("1208", "撤单成功，合同号" + no));
                return null;
            }
        }
        return "该委托不可撤销";
    }

    /** 12624: the product shares held. */
    private List<Map<String, String>> productShares(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        productShares.getOrDefault(a.id, Map.of()).forEach((code, shares) -> {
            String[] p = product(code);
            out.add(row("6002", code, "2363", p[1], "1036", code, "1037", p[1], "1060", money(shares),
                    "1065", money(shares * Long.parseLong(p[2]) / 10000)));
        });
        return out;
    }

    /** Registration institutions (登记机构) of OTC products: code, name. */
    private static final String[][] INSTITUTIONS = {{"98", "中国结算TA"}, {"A1", "鑫享资管TA"}, {"B3", "稳盈基金TA"}};
    /** The institutions each account has opened an account at, by code. */
    private final Map<String, List<String>> institutionAccounts = new LinkedHashMap<>();

    /** 12898: the institutions the account has opened (1011 1) or not yet (2), with its registration account at the opened ones. */
    private List<Map<String, String>> institutions(Account a, boolean opened) {
        List<String> mine = institutionAccounts.getOrDefault(a.id, List.of());
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] t : INSTITUTIONS) {
            if (mine.contains(t[0]) == opened) {
                out.add(row("1115", t[0], "1089", t[1], "6110", t[0], "3195", t[1], "1036", t[0], "1037", t[1],
                        "6003", opened ? t[0] + a.id : "", "1043", opened ? "已开户" : "未开户"));
            }
        }
        return out;
    }

    /** 12322: the financing debt paid off (direct repayments and sales to repay) dated from..to, newest first. */
    private List<Map<String, String>> repayments(Account a, String from, String to) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : debtMoves(a, from, to)) {
            if (m.get("1049").startsWith("-")) {
                m.put("1049", m.get("1049").substring(1));
                out.add(m);
            }
        }
        return out;
    }

    /** 12900: opens the account's registration account at institution 6110. */
    private String openInstitution(Account a, String code, List<Map<String, String>> rows) {
        for (String[] t : INSTITUTIONS) {
            if (t[0].equals(code)) {
                List<String> mine = institutionAccounts.computeIfAbsent(a.id, k -> new ArrayList<>());
                if (mine.contains(code)) {
                    return "已在" + t[1] + "开户";
                }
                mine.add(code);
                rows.add(row("6003", code + a.id, "1208", t[1] + "开户成功，登记账号" + code + a.id));
                return null;
            }
        }
        return "登记机构不存在";
    }

    /**
     * Structured funds (分级基金): code with market, name, net value in 1/10000 yuan, the parent's code ("" for the
     * parent). One parent share splits into half a share of each child; a share of each child merges into two.
     */
    private static final String[][] STRUCTURED = {
            {"SZ161022", "创业板分级", "10234", ""}, {"SZ150152", "创业板A", "10120", "SZ161022"}, {"SZ150153", "创业板B", "10348", "SZ161022"}};
    /** Structured fund shares by account and code; 10000001 starts with some of each. */
    private final Map<String, Map<String, Long>> structuredShares = new LinkedHashMap<>(Map.of("10000001",
            new LinkedHashMap<>(Map.of("SZ161022", 20000L, "SZ150152", 5000L, "SZ150153", 5000L))));

    private static String[] structured(String code) {
        for (String[] f : STRUCTURED) {
            if (f[0].substring(2).equals(nz(code))) {
                return f;
            }
        }
        return null;
    }

    /** 12902: the structured fund shares held, with the parent's code and name (6111, 6128) and 6116 "1" on a parent. */
    private List<Map<String, String>> structuredHoldings(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        structuredShares.getOrDefault(a.id, Map.of()).forEach((code, qty) -> {
            String[] f = structured(code.substring(2)), parent = f[3].isEmpty() ? f : structured(f[3].substring(2));
            long nav = Long.parseLong(f[2]);
            if (qty > 0) {
                out.add(row("1090", code.substring(2), "1091", f[1], "1036", code.substring(2), "1037", f[1], "1019", holder(a, "2"), "1021", "2",
                        "1060", String.valueOf(qty), "1061", String.valueOf(qty), "1062", "1.0000",
                        "1181", String.format(Locale.ROOT, "%.4f", nav / 10000.0), "1065", money(qty * nav / 100),
                        "1064", money(qty * (nav - 10000) / 100), "6111", parent[0].substring(2), "6128", parent[1], "6116", f[3].isEmpty() ? "1" : "0"));
            }
        });
        return out;
    }

    /** 11102 the fund's name; 12124/12896 as for a listed fund (structuredOrder); 11110 the shares that can be split (1026 70: the parent's) or merged (71: twice the lesser child); 11116 the split or merge of 1040 parent shares. */
    private String structuredFund(Account a, String function, Map<String, String> req, List<Map<String, String>> rows) {
        String[] f = structured(req.get("1036")), parent = f[3].isEmpty() ? f : structured(f[3].substring(2));
        Map<String, Long> mine = structuredShares.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
        String childA = STRUCTURED[1][0], childB = STRUCTURED[2][0];
        long parentQty = mine.getOrDefault(parent[0], 0L), pairs = Math.min(mine.getOrDefault(childA, 0L), mine.getOrDefault(childB, 0L));
        String dir = nz(req.get("1026"));
        if (function.equals("11102")) {
            rows.add(row("1036", f[0].substring(2), "1037", f[1], "1021", "2", "1019", holder(a, "2")));
            return null;
        }
        if (function.startsWith("12")) {
            return structuredOrder(a, f, function, req, rows);
        }
        if (!dir.equals("70") && !dir.equals("71")) {
            return "分级基金只可拆分或合并";
        }
        if (function.equals("11110")) {
            rows.add(row("1061", String.valueOf(dir.equals("71") ? pairs * 2 : parentQty)));
            return null;
        }
        long qty = parseLong(req.get("1040"));
        if (qty <= 0 || qty % 2 != 0) {
            return "份额须为2的整数倍";
        }
        if (qty > (dir.equals("71") ? pairs * 2 : parentQty)) {
            return dir.equals("71") ? "可合并份额不足" : "可拆分份额不足";
        }
        long sign = dir.equals("71") ? 1 : -1;
        mine.merge(parent[0], sign * qty, Long::sum);
        mine.merge(childA, -sign * qty / 2, Long::sum);
        mine.merge(childB, -sign * qty / 2, Long::sum);
        rows.add(row("1042", String.valueOf(++orderNo)));
        return null;
    }

    /** CashBao (现金宝) withdrawals booked, by account: 1042 number, 1040 amount, 1022 the day the cash is paid out. */
    private final Map<String, List<Map<String, String>>> withdrawals = new LinkedHashMap<>();

    /** 12312: books a withdrawal of 1040 yuan for the next weekday, within the cash not yet booked. */
    private String bookWithdrawal(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        long amount = parsePrice(req.get("1040"), 0), booked = 0;
        List<Map<String, String>> mine = withdrawals.computeIfAbsent(a.id, k -> new ArrayList<>());
        for (Map<String, String> w : mine) {
            booked += parsePrice(w.get("1040"), 0);
        }
        if (amount <= 0 || amount > a.cash - a.frozen - booked) {
            return "预约金额超过可取资金";
        }
        LocalDate day = LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE).plusDays(1);
        while (day.getDayOfWeek().getValue() > 5) {
            day = day.plusDays(1);
        }
        Map<String, String> w = row("1042", String.valueOf(++orderNo), "1037", "预约取款", "1040", money(amount),
                "1022", day.format(DateTimeFormatter.BASIC_ISO_DATE), "1043", "已预约");
        mine.add(w);
        rows.add(w);
        return null;
    }

    /** 12074 (大宗行情): the open intent orders of every account (of stock 1036 when given), each with its poster's seat, newest first. */
    private List<Map<String, String>> blockIntents(String code) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = blockOrders.size() - 1; i >= 0; i--) {
            String[] o = blockOrders.get(i);
            Market.Stock s = market.get(o[2]);
            if ((o[1].equals("113") || o[1].equals("114")) && "已报".equals(o[7]) && (code.isEmpty() || bare(s).equals(code))) {
                String m = marketType(s);
                out.add(row("1036", bare(s), "1037", s.name, "1026", o[1], "1027", o[1].equals("113") ? "意向买入" : "意向卖出",
                        "1041", o[4], "1040", o[3], "1059", m.equals("3") ? "4" + o[0].substring(3) : "0" + o[0].substring(3, 8), "1038", o[6], "1021", m));
            }
        }
        return out;
    }

    /**
     * The account's orders with its repo loans among them: 11132 those that can be cancelled, 11134 the day's; 11114
     * cancels a repo placed today (its cash comes back) or else an order. A loan placed on an earlier day runs to its term.
     */
    private String repoOrders(Account a, String function, Map<String, String> req, List<Map<String, String>> rows) {
        if (function.equals("11114")) {
            for (String[] l : loans.get(a.id)) {
                if (l[4].equals(req.get("1042")) || l[4].equals(req.get("1800"))) {
                    if (!"已报".equals(l[5]) || !l[7].equals(today())) {
                        return "该委托已成交，不能撤单";
                    }
                    l[5] = "已撤";
                    a.cash += Long.parseLong(l[1]);
                    rows.add(row("1042", l[4], "1208", "撤单已提交"));
                    return null;
                }
            }
            return cancel(a, req, rows);
        }
        List<Map<String, String>> all = orders(a, false, today(), today(), function.equals("11134") ? nz(req.get("1026")) : "");
        for (String[] l : loans.get(a.id)) {
            String m = l[0].startsWith("SH") ? "3" : "2";
            if (l[7].equals(today()) && (function.equals("11134") || "已报".equals(l[5]))) {
                all.add(0, row("1042", l[4], "1800", l[4], "1036", l[0].substring(2), "1037", repo(l[0].substring(2))[1], "1041", l[2],
                        "1039", l[6], "1040", String.valueOf(Long.parseLong(l[1]) / 10_000), "1047", "0", "1048", "0.00", "1026", "1",
                        "1043", l[5], "1021", m, "1019", holder(a, m), "1003", "0", "1038", l[7]));
            }
        }
        return list(req, rows, function.equals("11132") ? pending(all) : all);
    }

    /** 12124 the most to buy (in yuan) or redeem (1026 75, in shares); 12896 a purchase (1026 1, 2) of 1040 yuan at the net value or a redemption (3) of 1040 shares of a parent fund. */
    private String structuredOrder(Account a, String[] f, String function, Map<String, String> req, List<Map<String, String>> rows) {
        Map<String, Long> mine = structuredShares.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
        long held = mine.getOrDefault(f[0], 0L), nav = Long.parseLong(f[2]), cash = a.cash - a.frozen;
        String dir = nz(req.get("1026"));
        if (function.equals("12124")) {
            rows.add(row("1462", "75".equals(dir) ? String.valueOf(f[3].isEmpty() ? held : 0) : money(cash), "1078", money(cash)));
            return null;
        }
        if (!f[3].isEmpty()) {
            return "分级子基金只可在场内买卖，不能申购赎回";
        }
        if ("3".equals(dir)) {
            long qty = parseLong(req.get("1040"));
            if (qty <= 0 || qty > held) {
                return "可赎回份额不足";
            }
            mine.put(f[0], held - qty);
            a.cash += qty * nav / 100;
        } else {
            long amount = parsePrice(req.get("1040"), 0);
            if (amount <= 0 || amount > cash) {
                return amount <= 0 ? "委托数量错误" : "可用资金不足";
            }
            a.cash -= amount;
            mine.put(f[0], held + amount * 100 / nav);
        }
        rows.add(row("1042", String.valueOf(++orderNo)));
        return null;
    }

    /** Money funds (货币基金): code with market, name; a share is worth one yuan. */
    private static final String[][] MONEY_FUNDS = {{"SH519888", "添富快线"}, {"SZ159001", "货币ETF"}};
    /** Money fund shares by account and code. */
    private final Map<String, Map<String, Long>> moneyShares = new LinkedHashMap<>();

    private static String[] moneyFund(String code) {
        for (String[] f : MONEY_FUNDS) {
            if (f[0].substring(2).equals(nz(code))) {
                return f;
            }
        }
        return null;
    }

    /** 11102 the fund's name; 12124 the most to buy (1078, in yuan) or redeem (1026 35: 1462, the shares held); 12342 a purchase (1026 0, 2) of 1040 yuan or a redemption (1) of 1040 shares. */
    private String moneyFundOrder(Account a, String function, Map<String, String> req, List<Map<String, String>> rows) {
        String[] f = moneyFund(req.get("1036"));
        String m = f[0].startsWith("SH") ? "3" : "2", dir = nz(req.get("1026"));
        Map<String, Long> mine = moneyShares.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
        long held = mine.getOrDefault(f[0], 0L), cash = a.cash - a.frozen;
        if (function.equals("11102")) {
            rows.add(row("1036", f[0].substring(2), "1037", f[1], "1021", m, "1019", holder(a, m), "1181", "1.000", "1078", money(cash)));
        } else if (function.equals("12124")) {
            rows.add(row("1462", "35".equals(dir) ? String.valueOf(held / 100) : money(cash), "1078", money(cash)));
        } else {
            long amount = parsePrice(req.get("1040"), 0);
            if (amount <= 0) {
                return "委托数量错误";
            }
            if ("1".equals(dir) ? amount > held : amount > cash) {
                return "1".equals(dir) ? "可赎回份额不足" : "可用资金不足";
            }
            mine.put(f[0], "1".equals(dir) ? held - amount : held + amount);
            a.cash += "1".equals(dir) ? amount : -amount;
            rows.add(row("1042", String.valueOf(++orderNo)));
        }
        return null;
    }

    /** The time and place of each account's last login, by account (credit accounts apart). */
    private final Map<Account, String[]> lastLogins = new java.util.HashMap<>();

    /** 11100 (1215, 1216): the account's last login as recorded, "" before the first; records this one, at the branch 1005 it names (else 0001). */
    private String[] lastLogin(Account a, Map<String, String> req) {
        String branch = nz(req.get("1005")).isEmpty() ? "0001" : req.get("1005");
        String[] last = lastLogins.put(a, new String[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "营业部" + branch});
        return last == null ? new String[]{"", ""} : last;
    }

    /** Per account its returns of borrowed shares: date, time, business, shares returned, shares still owed, code. */
    private final Map<String, List<Object[]>> shareMoves = new LinkedHashMap<>();

    private void sharesReturned(Account a, String business, long qty, String code) {
        shareMoves.computeIfAbsent(a.id, k -> new ArrayList<>()).add(new Object[]{today(), new SimpleDateFormat("HH:mm:ss").format(new Date()), business, qty, a.owed.get(code), code});
    }

    /** 12324: the short-selling debt paid off (borrowed shares returned) dated from..to, newest first. */
    private List<Map<String, String>> returns(Account a, String from, String to) {
        List<Object[]> moves = shareMoves.getOrDefault(a.id, new ArrayList<>());
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = moves.size() - 1; i >= 0; i--) {
            Object[] m = moves.get(i);
            String date = (String) m[0];
            if (!from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0) {
                continue;
            }
            Market.Stock s = market.get((String) m[5]);
            out.add(row("1045", date, "1039", (String) m[1], "1083", (String) m[2], "1040", String.valueOf(m[3]), "1568", String.valueOf(m[4]),
                    "1036", bare(s), "1037", s.name, "1021", marketType(s)));
        }
        return out;
    }

    /** 12240: the debts as of today: the financing debt, then each stock's borrowed shares at today's price. */
    private List<Map<String, String>> todaysDebts(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        if (a.debt > 0) {
            out.add(row("1083", "融资负债", "1036", "", "1037", "", "1568", "", "1065", money(a.debt), "1045", today()));
        }
        for (Map<String, String> m : shortDebts(a)) {
            out.add(row("1083", "融券负债", "1036", m.get("1036"), "1037", m.get("1037"), "1568", m.get("1568"), "1065", m.get("1065"), "1045", today()));
        }
        return out;
    }

    /** The branch (营业部 id, name) that keeps each account. */
    private static final Map<String, String[]> BRANCH_OF = Map.of("10000001", new String[]{"1001", "总部营业部"}, "10000002", new String[]{"1002", "上海浦东营业部"});

    /** 12010: the account types that a login names its account by; 6004 the trade modes they serve (normal if there are accounts, margin if there are credit accounts, no options). */
    private String accountTypes(List<Map<String, String>> rows) {
        for (String[] t : new String[][]{{"0", "资金账号"}, {"1", "客户号"}}) {
            rows.add(row("1021", t[0], "1004", t[1], "6004", (accounts.isEmpty() ? "0" : "1") + (credit.isEmpty() ? "0" : "1") + "0"));
        }
        return null;
    }

    /** 13008's branch rows: the branches that keep the accounts; 6004 says which trade modes they serve (normal, margin if one of their accounts has credit, no options). */
    private String branches(List<Map<String, String>> rows) {
        Map<String, String[]> seen = new LinkedHashMap<>();
        for (Account a : accounts.values()) {
            String[] b = BRANCH_OF.get(a.id);
            if (b != null) {
                String[] had = seen.get(b[0]);
                seen.put(b[0], new String[]{b[1], had != null && had[1].equals("1") || credit.containsKey(a.id) ? "1" : "0"});
            }
        }
        seen.forEach((id, v) -> rows.add(row("1005", id, "1004", v[0], "6004", "1" + v[1] + "0")));
        return null;
    }

    /** Per account the payment priority of each winning subscription (by its serial). */
    private final Map<String, Map<String, String>> paymentPriorities = new LinkedHashMap<>();

    /** 12926: the winnings to pay for, each with its subscription's serial (1800) and payment priority (3204, "" unset). */
    private List<Map<String, String>> paymentOrder(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> w : wins(a)) {
            for (Map<String, String> s : allotments(a)) {
                if (s.get("1036").equals(w.get("1036"))) {
                    w.put("1800", s.get("1042"));
                    w.put("3204", paymentPriorities.getOrDefault(a.id, Map.of()).getOrDefault(s.get("1042"), ""));
                }
            }
            out.add(w);
        }
        return out;
    }

    /** 18406: a row per winning (1800 its serial, 3204 its priority); every winning once, the priorities 1..n each once. */
    private String setPaymentOrder(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        List<Map<String, String>> wins = paymentOrder(a);
        Map<String, String> set = new LinkedHashMap<>();
        for (int n = 1; req.containsKey(n == 1 ? "1800" : "1800#" + n); n++) {
            String sfx = n == 1 ? "" : "#" + n, serial = nz(req.get("1800" + sfx)), priority = nz(req.get("3204" + sfx));
            if (wins.stream().noneMatch(w -> w.get("1800").equals(serial))) {
                return "中签记录" + serial + "不存在";
            }
            if (parseLong(priority) < 1 || parseLong(priority) > wins.size() || set.containsValue(priority) || set.put(serial, priority) != null) {
                return "优先级须为1至" + wins.size() + "且各不相同";
            }
        }
        if (set.size() != wins.size()) {
            return "须为全部中签记录设置优先级";
        }
        paymentPriorities.put(a.id, set);
        rows.add(row("1273", "缴款优先级设置成功"));
        return null;
    }

    /** 12410: the repo loans not yet due: amount, rate, the day lent (1038) and the day it is repaid (1598, its days later). */
    private List<Map<String, String>> openRepos(Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] l : loans.getOrDefault(a.id, new ArrayList<>())) {
            java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
            String due = java.time.LocalDate.parse(l[7], day).plusDays(Long.parseLong(l[3])).format(day);
            if (!"已撤".equals(l[5]) && due.compareTo(today()) >= 0) {
                String m = l[0].startsWith("SH") ? "3" : "2";
                out.add(row("1042", l[4], "1800", l[4], "1036", l[0].substring(2), "1037", repo(l[0].substring(2))[1], "1684", l[2],
                        "1040", String.valueOf(Long.parseLong(l[1]) / 10_000), "1065", money(Long.parseLong(l[1])), "1038", l[7], "1598", due,
                        "1021", m, "1019", holder(a, m)));
            }
        }
        return out;
    }

    /** Per account and permission type (12376's 1026, handed back in 12380's 1864): the holder accounts it is open for. */
    private final Map<String, java.util.Set<String>> permissions = new LinkedHashMap<>();

    /** 12376 for a permission page (13 CDR, 14 stocks, 15 cancel, 18 REITs): the holders as "market,account,open" joined by '|'. */
    private String permissionAccounts(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String type = nz(req.get("1026"));
        if (!List.of("13", "14", "15", "18").contains(type)) {
            return "功能号12376暂不支持";
        }
        java.util.Set<String> open = permissions.getOrDefault(a.id + "/" + type, java.util.Set.of());
        StringBuilder holders = new StringBuilder();
        for (String[] h : a.holders) {
            holders.append(holders.length() > 0 ? "|" : "").append(h[0]).append(',').append(h[1]).append(',').append(open.contains(h[1]) ? "1" : "0");
        }
        rows.add(row("1326", holders.toString(), "1864", type, "1867", "", "1800", ""));
        return null;
    }

    /** 12380: opens (1026 0) or cancels (1) permission 1864 for the holder accounts 1019 (comma-joined). */
    private String setPermission(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        java.util.Set<String> open = permissions.computeIfAbsent(a.id + "/" + nz(req.get("1864")), k -> new java.util.LinkedHashSet<>());
        boolean cancel = "1".equals(req.get("1026"));
        for (String account : nz(req.get("1019")).split(",")) {
            if (cancel) {
                open.remove(account);
            } else if (holderMarket(a, account) != null) {
                open.add(account);
            } else {
                return "股东账号" + account + "不存在";
            }
        }
        rows.add(row("1208", cancel ? "权限注销成功" : "权限开通成功"));
        return null;
    }

    private static String holderMarket(Account a, String account) {
        for (String[] h : a.holders) {
            if (h[1].equals(account)) {
                return h[0];
            }
        }
        return null;
    }

    /** The order forms (11116, 12526, margin 12134 and 12026 1-4) read a 1208 as a warning to confirm and send again: the reply holds the order number 1042 only. */
    private static String orderReply(String error, List<Map<String, String>> rows) {
        rows.forEach(r -> r.remove("1208"));
        return error;
    }

    /** The login's prompt 15 (1292, 1799): the financing contracts falling due within 7 days, as JSON (tsnr the notice, hyxx the contracts). */
    private void dueSoon(Account a, Map<String, String> first) {
        String limit = LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE).plusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE);
        List<String> due = new ArrayList<>();
        for (Map<String, String> c : financingContracts(a)) {
            if (c.get("1929").compareTo(limit) <= 0) {
                due.add(String.format("{\"lsh\":\"%s\",\"dqrq\":\"%s\",\"zqdm\":\"%s\",\"zqmc\":\"%s\"}", c.get("1911"), c.get("1929"), c.get("1036"), c.get("1037")));
            }
        }
        if (!due.isEmpty()) {
            first.put("1292", "{\"tsnr\":\"您有" + due.size() + "笔融资合约7日内到期，请及时了结或申请展期。\",\"hyxx\":[" + String.join(",", due) + "]}");
            first.put("1799", "15");
        }
    }

    /** Per account, the agreements not signed yet (0 the e-signature agreement, 8 the new-share agreement). */
    private final Map<String, java.util.Set<String>> unsigned = new LinkedHashMap<>();

    /** 11100 of an account with agreements to sign: the login, a prompt of type 5 (sign) per agreement left on the holder rows (the dictionary's rows follow them). */
    private String signPrompts(Object[] conn, Map<String, String> req, List<Map<String, String>> rows) {
        String error = login(conn, req, rows);
        int row = 1;
        for (String p : error != null ? java.util.Set.<String>of() : unsigned.get(nz(req.get("1016")))) {
            rows.get(row++).putAll(row("1292", "您尚未签署《" + agreement(p) + "》，请签署", "1799", "5"));
        }
        return dictionary(req, rows, error);
    }

    private static String agreement(String protocol) {
        return "0".equals(protocol) ? "电子签名约定书" : "8".equals(protocol) ? "客户参与首次公开发行股票网上发行相关事项约定书" : "协议" + protocol;
    }

    /** 12376 with 1026 0 or 8: 1863 1 when that agreement is signed, else the agreement to sign (1867: title, code, status, text by \u0002); 8 may be signed (1871) only after 0. */
    private String signStatus(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String p = nz(req.get("1026"));
        java.util.Set<String> open = unsigned.getOrDefault(a.id, java.util.Set.of());
        String state = open.contains(p) ? "0" : "1", sep = String.valueOf((char) 2);
        rows.add(row("1863", state, "1871", "8".equals(p) && open.contains("0") ? "0" : "1", "1864", p, "1819", p, "1021", "", "1800", a.id,
                "1865", "0".equals(p) && open.contains(p) ? "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！" : "请阅读《" + agreement(p) + "》",
                "1867", agreement(p) + sep + p + sep + state + sep + "本人已阅读并理解《" + agreement(p) + "》的全部内容，自愿签署。"));
        return null;
    }

    /** Per account the agreements signed (protocol 1864 / document 1868). */
    private final Map<String, java.util.Set<String>> signed = new LinkedHashMap<>();

    /** 12378: the account signs document 1868 of protocol 1864, each once; the new-share agreement (8) needs the e-signature agreement (0) first. */
    private String sign(Account a, Map<String, String> req, List<Map<String, String>> rows) {
        String p = nz(req.get("1864"));
        java.util.Set<String> open = unsigned.getOrDefault(a.id, new java.util.HashSet<>());
        if (p.isEmpty()) {
            return "协议类型不能为空";
        }
        if ("8".equals(p) && open.contains("0")) {
            return "请先签署《电子签名约定书》";
        }
        if (!signed.computeIfAbsent(a.id, k -> new java.util.LinkedHashSet<>()).add(p + "/" + nz(req.get("1868")))) {
            return "该协议已签署，无需重复签署";
        }
        open.remove(p);
        rows.add(row("1864", p, "1208", "《" + agreement(p) + "》签署成功"));
        return null;
    }

    /** Account 10000003/333333: two Shanghai holder accounts (main and secondary), one Shenzhen; holds 浦发银行 and 平安银行. */
    private void twoHolderAccount() {
        Account d = new Account("10000003", "333333", "王五", 10_000_000, new String[][]{{"3", "A100000003", "1"}, {"3", "A200000003", "0"}, {"2", "0100000003", "1"}});
        hold(d, "SH600000", 2000, 99);
        hold(d, "SZ000001", 1000, 101);
        accounts.put(d.id, d);
    }

    /** How many holder accounts the account has in market m. */
    private static long holders(Account a, String m) {
        return java.util.Arrays.stream(a.holders).filter(h -> h[0].equals(m)).count();
    }

    /** The collateral transfers (12150) by account, newest first; each completes at once. */
    private final Map<String, List<Map<String, String>>> moves = new LinkedHashMap<>();

    /** Records a completed transfer of qty shares of s (dir 1 in, 2 out); its number. */
    private String moved(Account a, Market.Stock s, String dir, long qty) {
        String no = String.valueOf(++orderNo), m = marketType(s);
        moves.computeIfAbsent(a.id, k -> new ArrayList<>()).add(0, row("1042", no, "1800", no, "1036", bare(s), "1037", s.name,
                "1027", "1".equals(dir) ? "担保品转入" : "担保品转出", "1040", String.valueOf(qty), "1039", new SimpleDateFormat("HH:mm:ss").format(new Date()),
                "1043", "已成", "1021", m, "1019", holder(a, m), "1038", today()));
        return no;
    }

    /** 12180: the day's collateral transfers with their status (12182 refuses to cancel a completed one). */
    private List<Map<String, String>> collateralMoves(Account a) {
        List<Map<String, String>> out = new ArrayList<>(moves.getOrDefault(a.id, List.of()));
        out.removeIf(r -> !today().equals(r.get("1038")));
        return out;
    }
}
