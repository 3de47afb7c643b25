/*
 * Calls SplashPresenterImpl.loadSplash with a SplashDataSource and records the outcome through an
 * anonymous SplashView, which stores the loaded response or the message in fields. The base URL is
 * set in PreferenceStore before each call, so the data source reaches the backend given there.
 * When the backend answers, the response carries the configured support number, a day start hour
 * of 09 and an access token the backend issued; when it is stopped, only the retry message
 * arrives.
 */
package com.bellavia.shaadicardmaker.ui.master.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenterImpl;
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashDataSource;
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The splash config job: the app's presenter and data source against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    private Backend backend;
    private PreferenceStore prefs;
    /**
     * Both fields start null in each test; whichever becomes non-null shows which view callback
     * ran.
     */
    private SplashResponse loaded;
    private String message;

    private final SplashView view = new SplashView() {
        @Override
        public void onConfigLoaded(SplashResponse splashResponse) {
            loaded = splashResponse;
        }

        @Override
        public void showMessage(String text) {
            message = text;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Application app = ApplicationProvider.getApplicationContext();
        prefs = new PreferenceStore(app);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void configArrivesFromTheBaseUrlSetting() {
        backend.config.put("support_contact", "+919876543210");
        prefs.setBaseUrl(backend.url());

        // The call returns before the request finishes, so the fields are polled afterwards.
        new SplashPresenterImpl(view, new SplashDataSource()).loadSplash(null, "device", 212, "en", "India", "IN");

        assertTrue(Screens.waitFor(() -> loaded != null));
        assertEquals("+919876543210", loaded.supportContactPhone);
        // day_start_hour was not put in the config here, so "09" comes from the backend's own
        // default config.
        assertEquals("09", loaded.dayStartHour);
        assertTrue(backend.tokens.containsKey(loaded.accessToken));
        assertTrue(backend.calls.contains("GET master/splash/"));
        assertNull(message);
    }

    @Test
    public void unreachableServerShowsRetryMessage() throws Exception {
        // The URL is read before stop, so it points at a port with nothing listening.
        String url = backend.url();
        backend.stop();
        prefs.setBaseUrl(url);

        new SplashPresenterImpl(view, new SplashDataSource()).loadSplash(null, "device", 212, "en", "India", "IN");

        assertTrue(Screens.waitFor(() -> message != null));
        assertEquals("Please try again", message);
        assertNull(loaded);
        // A new backend is started so that tearDown's stop has a running one to stop.
        backend = Backend.start();
    }
}
