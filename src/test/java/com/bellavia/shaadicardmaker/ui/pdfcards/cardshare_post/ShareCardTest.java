/*
 * Shares a card from its draft details screen against a stub backend. setUp opens Home signed in
 * and keeps the access token, so each test can add a card to that user on the backend before
 * opening it. The first test runs the real share path up to the short link and checks its failure.
 * It then opens the long link and expects the shared card's page to load. The second test installs
 * a package manager that offers one share app, then calls the sheet step directly with the long
 * link.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.CardDetailsTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view.SharedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view.CardShareBottomSheetFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import stubs.backend.Backend;

/** Sharing a card from its details: the server's link, the short link (Firebase, out of reach here), the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardTest {
    private Backend backend;
    private HomeActivity home;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = HomeSession.open(backend);
        // Cards added with this token belong to the signed-in user, so they appear in that user's
        // card list.
        token = new PreferenceStore(home).getAccessToken();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void shareGetsTheServersLinkWhichOpensTheCard() throws Exception {
        int id = backend.myCards.addCard(token, "Royal Red", "Asha", "draft");
        Fragment draft = CardDetailsTest.open(home, 0);
        draft.requireView().findViewById(R.id.imageShare).performClick();
        // shareUrl is private and is read by reflection. Waiting until it is non-null keeps the
        // check from racing the server's answer.
        assertTrue(Screens.waitFor(() -> ReflectionHelpers.getField(draft, "shareUrl") != null));
        String link = ReflectionHelpers.getField(draft, "shareUrl");
        // The link carries the new card's id. For example, id 7 gives backend.url() +
        // "card/share_card/x?id=S7".
        assertEquals(backend.url() + "card/share_card/x?id=S" + id, link);
        // The short link comes from Firebase's server through Play services, out of reach here: its failure closes the
        // progress dialog and says so, and only its success opens the sheet.
        assertTrue(Screens.waitFor(() -> !((ProgressDialog) ReflectionHelpers.getField(draft, "progressDialog")).isShowing()));
        assertEquals(home.getString(R.string.TITLE_ERROR), ShadowToast.getTextOfLatestToast());
        // No fragment is tagged with the sheet's class name, which shows the failed short link
        // stopped before the sheet.
        assertNull(draft.getChildFragmentManager().findFragmentByTag(CardShareBottomSheetFragment.class.getName()));

        // Opening the long link goes to the shared card screen. Its WebView must load the
        // backend's page for the same id, for example card/7.html for id 7.
        WebView card = VideoScreens.shown(VideoScreens.openLink(link), SharedCardDetailsFragment.class).requireView().findViewById(R.id.webView);
        assertTrue(Screens.waitFor(() -> (backend.url() + "card/" + id + ".html").equals(shadowOf(card).getLastLoadedUrl())));
    }

    @Test
    public void sheetListsTheShareAppsAndCopiesTheLink() throws Exception {
        // The label "Chat" is what the sheet's row should show, and this package is what the send
        // intent must target.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Share";
        app.activityInfo.nonLocalizedLabel = "Chat";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.chat";
        // One app takes shared text. Robolectric answers queryIntentActivityOptions with null, and its
        // queryIntentActivities needs a newer Guava than the app's: the package manager answers here.
        PackageManager answers = new ApplicationPackageManager(null, null) {
            @Override
            public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) {
                // Only a plain-text send query gets the app; any other query gets an empty list,
                // so the sheet has exactly one row.
                return Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType()) ? List.of(app) : List.of();
            }
        };
        // The subclass is built with null arguments, so it takes the context of the real package
        // manager in order to act for this app.
        ReflectionHelpers.setField(answers, "mContext", ReflectionHelpers.getField(home.getPackageManager(), "mContext"));
        // Swapping mPackageManager on the activity's base context makes later lookups reach this
        // subclass. It must happen before the sheet is opened.
        ReflectionHelpers.setField(home.getBaseContext(), "mPackageManager", answers);

        int id = backend.myCards.addCard(token, "Royal Red", "Asha", "draft");
        Fragment draft = CardDetailsTest.open(home, 0);
        String link = backend.url() + "card/share_card/x?id=S" + id;
        // What the short link's success does, given the long link.
        ReflectionHelpers.callInstanceMethod(draft, "showShareSheet", ClassParameter.from(String.class, link));
        Screens.settle(500);
        // The sheet is added to the draft's child fragment manager, tagged with its class name.
        Fragment sheet = draft.getChildFragmentManager().findFragmentByTag(CardShareBottomSheetFragment.class.getName());
        RecyclerView apps = sheet.requireView().findViewById(R.id.rvAppList);
        assertEquals(List.of("Chat"), Screens.texts(VideoScreens.rows(apps, 1)));
        sheet.requireView().findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bare long link on the clipboard, with no added text.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Robolectric records the started activity instead of launching it, so the intent can be
        // read back next.
        apps.getChildAt(0).performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.chat", send.getPackage());
        // The shared text is the share string resource followed directly by the link, with no
        // separator.
        assertEquals(home.getString(R.string.txt_share_card) + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
