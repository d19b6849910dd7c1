/*
 * Registers the "decorate" host with the app's header and anchor interceptors and its call
 * adapters, points it at a MockWebServer through the server-select dialog, then calls
 * SplashPresenter.loadMenus three times. RecordingView appends every callback name to seen.
 * awaitCallbacks pumps the main looper until there are two entries per request. The replies are
 * queued in call order: a code 2000 menu, then another code. The third call is made after the
 * server has been shut down.
 */
package com.cydetec.decoration.workflow.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cydetec.decoration.workflow.base.net.adapter.LinkCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.rxadapter.LinkRxCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.serverselect.ServerSelectDialog;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.splash.presenter.SplashPresenter;
import com.cydetec.decorationworkflow.splash.view.SplashView;
import com.cydetec.decorationworkflow.commons.bean.SplashBean;
import com.cydetec.httpservice.common.AbstractDependency;
import com.cydetec.httpservice.common.HttpServiceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import retrofit2.CallAdapter;

/**
 * Host "decorate" as MyApplication registers it, the server chosen through the server-switch
 * dialog, a request from the splash presenter through APIService/DecorationApiService: code 2000
 * brings the menu to the view; another code and an unreachable server take the error path.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorateHttpTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> seen = new ArrayList<>();
    /**
     * Set by showMenu so the test can inspect the parsed menu after the first request.
     */
    private MenuBean menu;

    @Before
    public void setUp() throws Exception {
        // Registered in setUp, before any presenter exists, so the first request already uses
        // these interceptors and adapters.
        HttpServiceHolder.registerHttpServiceInHost("decorate", new AbstractDependency() {
            @Override
            public List<Interceptor> interceptors() {
                return Arrays.<Interceptor>asList(new HeaderInterceptor(), AnchorInterceptor.createdInterceptor());
            }

            @Override
            public List<CallAdapter.Factory> callAdapterFactories() {
                return Arrays.<CallAdapter.Factory>asList(LinkCallAdapterFactory.created(), LinkRxCallAdapterFactory.create());
            }

            @Override
            public boolean loggable() {
                return false;
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog needs an activity as its context; setServerUrl makes the mock server's base
        // URL the target, which the recorded request below confirms.
        new ServerSelectDialog(activity).setServerUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void menuRequestReachesViewOrErrorPath() throws Exception {
        // MockWebServer serves replies in the order they were queued: this one answers the first
        // loadMenus and the code-5001 one answers the second.
        server.enqueue(new MockResponse().setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"menu\":[{\"key\":\"home\",\"name\":\"首页\"}]}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5001,\"message\":\"busy\"}"));
        SplashView view = new RecordingView();
        SplashPresenter presenter = new SplashPresenter();
        presenter.setView(view);

        presenter.loadMenus();
        awaitCallbacks(1);
        // Index 0 holds the first request's hideLoadingDlg and index 1 holds its outcome.
        assertEquals("showMenu", seen.get(1));
        assertEquals("首页", menu.getMenu().get(0).getName());
        // takeRequest returns the first recorded request, the menu call. Cookie must contain a
        // cydetec_udid entry and Authorization only has to be present.
        RecordedRequest request = server.takeRequest();
        assertEquals("/foreman/appapi/v1/menu/list", request.getPath());
        assertEquals("110000", request.getHeader("Cydetec-City-Id"));
        assertNotNull(request.getHeader("Authorization"));
        assertTrue(request.getHeader("Cookie").contains("cydetec_udid="));

        presenter.loadMenus();
        awaitCallbacks(2);
        // Index 3 holds the second request's outcome: a code other than 2000 leads to the
        // authorize dialog.
        assertEquals("showAuthorizeDialog", seen.get(3));

        // With the server stopped the third call cannot connect, and that failure must also end in
        // showAuthorizeDialog, at index 5.
        server.shutdown();
        presenter.loadMenus();
        awaitCallbacks(3);
        assertEquals("showAuthorizeDialog", seen.get(5));
    }

    /** Each finished request gives hideLoadingDlg plus one outcome. */
    private void awaitCallbacks(int requests) throws InterruptedException {
        // Waits at most 3000 rounds of 10 ms, about 30 seconds. Each round idles the main looper
        // so callbacks posted there run. For example, requests = 2 stops as soon as seen holds 4
        // entries.
        for (int i = 0; i < 3000 && seen.size() < 2 * requests; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message prints seen, so a timeout or an extra callback shows exactly which
        // calls arrived.
        assertEquals(seen.toString(), 2 * requests, seen.size());
    }

    /**
     * Records only the callback name, except showMenu, which also keeps the bean for the menu
     * assertion.
     */
    private class RecordingView implements SplashView {
        @Override
        public void hideLoadingDlg() {
            seen.add("hideLoadingDlg");
        }

        @Override
        public void showSplash(SplashBean splashBean) {
            seen.add("showSplash");
        }

        @Override
        public void showMenu(MenuBean menuBean) {
            menu = menuBean;
            seen.add("showMenu");
        }

        @Override
        public void close() {
            seen.add("close");
        }

        @Override
        public void showAuthorizeDialog() {
            seen.add("showAuthorizeDialog");
        }

        @Override
        public void showUpdateDialog() {
            seen.add("showUpdateDialog");
        }
    }
}
