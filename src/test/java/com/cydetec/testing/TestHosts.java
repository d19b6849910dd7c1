/*
 * Routes test traffic through a proxy. The constructor writes the MockWebServer's address into a
 * system property and makes SELECTOR the default, and SELECTOR reads that property on every
 * lookup. A selector installed earlier therefore starts proxying as soon as a server is named.
 * close clears the property and restores the selector seen at construction, and statisticsTo
 * separately redirects the fixed statistics address.
 */
package com.cydetec.testing;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.meituan.robust.ChangeQuickRedirect;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Test network: plain-http requests to the program's named test hosts (*.example) go to a local
 * MockWebServer acting as their HTTP proxy; nothing else is touched. Close to restore.
 * <p>
 * HTTP clients the program builds at start-up (MyApplication.onCreate, before the test runs)
 * keep the JVM's default ProxySelector of that moment, so FreshProcessPlugin installs SELECTOR
 * before each test's Application is created, and the proxy in use is kept in a system property
 * (the same for every class loader).
 */
public final class TestHosts implements AutoCloseable {
    private static final String PROPERTY = "cydetec.testhosts.proxy";

    /** Sends *.example over http to the proxy named in PROPERTY, while one is named. */
    public static final ProxySelector SELECTOR = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            // Read per call rather than captured, so clients that kept this selector follow
            // whichever server is named now.
            String proxy = System.getProperty(PROPERTY);
            boolean testHost = proxy != null && uri.getHost() != null && uri.getHost().endsWith(".example")
                    && "http".equals(uri.getScheme());
            if (!testHost) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            // The last colon splits host and port, so "localhost:50123" gives host localhost and
            // port 50123; https URLs and hosts not ending in .example returned NO_PROXY above.
            int colon = proxy.lastIndexOf(':');
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1)))));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    };

    /**
     * Field initializers run before the constructor body, so this holds the selector from before
     * SELECTOR is installed.
     */
    private final ProxySelector previous = ProxySelector.getDefault();

    public TestHosts(final MockWebServer server) {
        System.setProperty(PROPERTY, server.getHostName() + ":" + server.getPort());
        ProxySelector.setDefault(SELECTOR);
    }

    @Override
    public void close() {
        System.clearProperty(PROPERTY);
        ProxySelector.setDefault(previous);
    }

    /**
     * The statistics address is fixed in DigConfig2 (no setting names it): its hot-fix hook sends it
     * to the server's /utopia.gif until the test sets DigConfig2.changeQuickRedirect back to null.
     */
    public static void statisticsTo(final MockWebServer server) {
        // isSupport matches one method key only, so every other DigConfig2 method keeps its normal
        // result.
        DigConfig2.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(String methodName, Object[] args) {
                return "static:6477".equals(methodName);
            }

            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                // The URL is built from the server at call time, so it carries that server's host
                // and port.
                return server.url("/utopia.gif").toString();
            }
        };
    }
}
