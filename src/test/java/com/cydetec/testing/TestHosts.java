package com.cydetec.testing;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Test network: plain-http requests to the program's named test hosts (*.example) go to a local
 * MockWebServer acting as their HTTP proxy; nothing else is touched. Close to restore.
 */
public final class TestHosts implements AutoCloseable {
    private final ProxySelector previous = ProxySelector.getDefault();

    public TestHosts(final MockWebServer server) {
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean testHost = uri.getHost() != null && uri.getHost().endsWith(".example") && "http".equals(uri.getScheme());
                return Collections.singletonList(testHost ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @Override
    public void close() {
        ProxySelector.setDefault(previous);
    }
}
