/*
 * Tests the first onboarding page, CompleteProfileFragment, for a signed-in user whose stored
 * profile already holds a name and an email. setUp waits until the name field shows "Asha", so
 * tests begin with the prefill done. The main test checks the locked mobile field, picks a gender,
 * rejects an impossible date, enters a valid one, saves, and reads back the stored profile. The
 * other test clears the first name and checks that the field shows its error.
 */
package lib.wednicely.matrimony.completeprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.JsonObject;

import lib.wednicely.component.datePicker.CustomDatePicker;
import lib.wednicely.component.radioButton.CustomRadioButton;
import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.photoUpload2.UploadPhotosFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The first onboarding page: prefilled from the server, gender and date of birth added, saved, then photos. */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {
    private static final String MOBILE = "9876543250";
    private Backend backend;
    private MasterActivity activity;
    /**
     * The onboarding page under test, looked up once in setUp and used by every test.
     */
    private CompleteProfileFragment page;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // What the LinkedIn step left on the server for this user.
        JsonObject user = backend.profiles.user(MOBILE);
        user.addProperty("first_name", "Asha");
        user.addProperty("last_name", "Verma");
        user.addProperty("email", "asha@example.com");
        MatrimonySession.signIn(backend, MOBILE);
        activity = MatrimonySession.open(null);
        page = MatrimonySession.shows(activity, CompleteProfileFragment.class);
        // Blocks until the prefill has reached the name field; the tests rely on it without
        // asserting it here.
        Screens.waitFor(() -> "Asha".equals(text(R.id.nameLayout)));
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Each form field is a custom layout whose text sits in an inner editText.
     */
    private String text(int field) {
        return ((EditText) page.requireView().findViewById(field).findViewById(R.id.editText)).getText().toString();
    }

    @Test
    public void basicInfoIsSavedAndPhotosOpen() {
        assertEquals(MOBILE, text(R.id.mobileLayout));
        // The mobile number is shown but cannot be edited.
        assertFalse(page.requireView().findViewById(R.id.mobileLayout).findViewById(R.id.editText).isEnabled());

        assertTrue(MatrimonySession.tap(page.requireView().findViewById(R.id.genderLayout), "Female"));
        CustomRadioButton gender = page.requireView().findViewById(R.id.genderLayout);
        // The radio button's input value updates after the tap, so it is polled until it names
        // Female.
        assertTrue(Screens.waitFor(() -> gender.getInputValue() != null && "Female".equals(gender.getInputValue().getName())));
        CustomDatePicker dob = page.requireView().findViewById(R.id.datePickerLayout);
        // A day the month does not have (31 Feb) is flagged, and Next reopens the picker instead of saving it.
        dob.onDateSelected("date", "31");
        dob.onDateSelected("month", "Feb");
        dob.onDateSelected("year", "1994");
        // Day 31 with Feb is invalid, so the date picker's error group becomes visible.
        assertEquals(View.VISIBLE, dob.findViewById(R.id.groupError).getVisibility());
        page.requireView().findViewById(R.id.nextButton).performClick();
        // A list height above zero means Next reopened the date picker rather than saving the
        // invalid date.
        assertTrue(dob.findViewById(R.id.dobRecyclerView).getLayoutParams().height > 0);

        dob.onDateSelected("date", "05");
        dob.onDateSelected("month", "Mar");
        dob.onDateSelected("year", "1994");
        page.requireView().findViewById(R.id.nextButton).performClick();

        assertNotNull(MatrimonySession.shows(activity, UploadPhotosFragment.class));
        JsonObject saved = backend.profiles.user(MOBILE);
        assertEquals("Female", saved.get("gender").getAsString());
        // Stored as day-month-year with the day as entered and the month as an unpadded number:
        // 05, Mar and 1994 give "05-3-1994".
        assertEquals("05-3-1994", saved.get("dob").getAsString());
        // The prefilled first name is saved along with the new fields.
        assertEquals("Asha", saved.get("first_name").getAsString());
    }

    @Test
    public void emptyFirstNameShowsItsError() {
        View name = page.requireView().findViewById(R.id.nameLayout);
        ((EditText) name.findViewById(R.id.editText)).setText("");
        name.findViewById(R.id.buttonLayout).performClick();

        // An empty first name shows the field's errorLayout.
        assertEquals(View.VISIBLE, name.findViewById(R.id.errorLayout).getVisibility());
    }
}
