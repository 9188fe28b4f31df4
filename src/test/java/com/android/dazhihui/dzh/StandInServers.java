package com.android.dazhihui.dzh;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.servers.StubServers;

/** For tests: the stand-in quote, trade and HTTP servers up around each test; the app finds them on this machine. */
public final class StandInServers extends ExternalResource {
    private StubServers servers;

    @Override
    protected void before() throws IOException {
        servers = StubServers.start(0, 0, 0);
    }

    /** How many requests the HTTP server had for a path containing the word (lower case). */
    public int httpAsked(String word) {
        return servers.httpAsked(word);
    }

    @Override
    protected void after() {
        try {
            com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
            servers.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
