/*
 * Shows ReviewBottomSheetFragment directly on Home's fragment manager and drives its submit button
 * twice. An empty review sets the field's feedback error and posts nothing. A filled review closes
 * the sheet and posts the review with flag_draft_made false and an access token the backend
 * issued. It also writes flag_review_submitted and today's day of the month to the "welcome"
 * shared preferences.
 */
package com.bellavia.shaadicardmaker.ui.master.review.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The review sheet (nothing in the app opens it; shown here over Home): it posts the review and stores its flags. */
@RunWith(RobolectricTestRunner.class)
public class ReviewBottomSheetFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void postsTheReviewAndStoresTheFlags() {
        HomeActivity home = HomeSession.open(backend);
        ReviewBottomSheetFragment sheet = ReviewBottomSheetFragment.newInstance();
        sheet.show(home.getSupportFragmentManager(), "review");
        // settle lets the dialog fragment create its view before requireView is called.
        Screens.settle(300);
        EditText review = sheet.requireView().findViewById(R.id.etReview);
        // The second text in the sheet must be the msg_review_before_draft string.
        assertEquals(home.getString(R.string.msg_review_before_draft), Screens.texts(sheet.requireView()).get(1));

        sheet.requireView().findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.feedback_msg), review.getError().toString());
        assertTrue(backend.more.reviews.isEmpty());

        review.setText("Lovely templates");
        sheet.requireView().findViewById(R.id.btnSubmit).performClick();
        // The sheet is dismissed once the post is done, so the test polls for isAdded turning
        // false.
        assertTrue(Screens.waitFor(() -> !sheet.isAdded()));
        Map<String, Object> posted = backend.more.reviews.get(0);
        assertEquals("Lovely templates", posted.get("review"));
        assertFalse((Boolean) posted.get("flag_draft_made"));
        // The token is checked only for being one the backend knows, not for a particular value.
        assertTrue(backend.tokens.containsKey((String) posted.get("access_token")));
        SharedPreferences prefs = home.getSharedPreferences("welcome", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("flag_review_submitted", false));
        // review_delay_date holds only the day of the month as a string, for example "7" on the
        // 7th, with no month or year.
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), prefs.getString("review_delay_date", null));
    }
}
