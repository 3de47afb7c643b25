package com.bellavia.shaadicardmaker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals("Wedding Card Maker", app.getString(R.string.app_name));
    }
}
