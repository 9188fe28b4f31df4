// Stand-in servers for tests and for running the app on this machine: quote, trade and HTTP
// servers on localhost sharing one market. In tests: StubServers.start(0, 0, 0) ... close().
// Start command: java -cp <test classes> stubs.servers.StubServers [quotePort tradePort httpPort]
package stubs.servers;

import java.io.IOException;

/** Starts the three servers and points the app's network classes at them (dzh.* system properties). */
public final class StubServers implements AutoCloseable {
    /** The standard ports, under which the app's bundled server list names the quote and trade servers. */
    public static final int QUOTE_PORT = 7001, TRADE_PORT = 7002;

    private final QuoteServer quote;
    private final TradeServer trade;
    private final HttpServer http;

    private StubServers(QuoteServer quote, TradeServer trade, HttpServer http) {
        this.quote = quote;
        this.trade = trade;
        this.http = http;
    }

    /** Port 0 takes any free port. Sets dzh.quote.host/port, dzh.trade.host/port and dzh.http.base. */
    public static StubServers start(int quotePort, int tradePort, int httpPort) throws IOException {
        Market market = new Market(20240101L);
        StubServers s = new StubServers(new QuoteServer(quotePort, market), new TradeServer(tradePort, market), new HttpServer(httpPort, market));
        System.setProperty("dzh.quote.host", "127.0.0.1");
        System.setProperty("dzh.quote.port", String.valueOf(s.quote.getPort()));
        System.setProperty("dzh.trade.host", "127.0.0.1");
        System.setProperty("dzh.trade.port", String.valueOf(s.trade.getPort()));
        System.setProperty("dzh.http.base", "http://127.0.0.1:" + s.http.getPort());
        return s;
    }

    public int quotePort() {
        return quote.getPort();
    }

    public int tradePort() {
        return trade.getPort();
    }

    public int httpPort() {
        return http.getPort();
    }

    /** How many requests the HTTP server had for a path containing the word (lower case). */
    public int httpAsked(String word) {
        return http.asked(word);
    }

    @Override
    public void close() throws IOException {
        quote.close();
        trade.close();
        http.close();
    }

    public static void main(String[] args) throws Exception {
        int[] ports = {QUOTE_PORT, TRADE_PORT, 7003};
        for (int i = 0; i < args.length && i < 3; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        StubServers s = start(ports[0], ports[1], ports[2]);
        System.out.println("quote server 127.0.0.1:" + s.quotePort() + ", trade server 127.0.0.1:" + s.tradePort()
                + ", http server http://127.0.0.1:" + s.httpPort() + " (Ctrl-C stops)");
        Thread.currentThread().join();
    }
}
