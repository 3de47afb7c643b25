/*
 * Tests the conversation screen for one accepted connection to "Priya Shah" that holds one
 * incoming message. setUp opens the chat tab, clicks her row and waits for the message, so every
 * test starts inside the conversation. Assertions read the stub's Connection and Message objects,
 * which the backend updates as the app calls it: new messages go in at index 0, and likes, seen
 * flags and status changes land on the same objects. Pickers run through Robolectric's
 * ShadowActivity: the test grants storage, clicks a button, takes the started intent and feeds a
 * result back. Native graphics mode lets Bitmap.compress write real JPEG data whose size can be
 * compared.
 */
package lib.wednicely.matrimony.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.MatrimonyTabs;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;
import lib.wednicely.matrimony.chat.model.GetConversationOfUserResponse;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.sent.view.ViewSentFragment;

import com.bellavia.shaadicardmaker.services.NewFirebaseService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.Backend;
import stubs.backend.MatrimonyMatchRoutes.Connection;
import stubs.backend.MatrimonyMatchRoutes.Message;

/** The conversation: its messages, sending a text, an image or a PDF, like, seen, pushed messages, the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationOfUserFragmentTest {
    private Backend backend;
    /**
     * The stub's live connection for the chat under test; its messages and status reflect every
     * call the app makes.
     */
    private Connection chat;
    private MasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // connected returns the connection id, and connection(id) gives the stub's object for it.
        chat = backend.matches.connection(ChatFragmentTest.connected(backend, "Priya", "Shah"));
        backend.matches.messageFrom(chat.id, "Hi there");
        // The user verified their PAN (Settings, see SettingsTest): a stored PAN verifies the member.
        backend.profiles.user(ChatFragmentTest.MOBILE).addProperty("pancard_number", "ABCPE1234F");
        activity = MatrimonyTabs.open(backend, ChatFragmentTest.MOBILE, R.id.chat);
        MatrimonyTabs.click(activity, "Priya Shah");
        assertNotNull(MatrimonyTabs.shown(activity, ConversationOfUserFragment.class));
        assertTrue(MatrimonyTabs.showsText(activity, "Hi there"));
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Looked up on each call so it returns whatever page is shown now, not a fragment saved
     * earlier.
     */
    private ConversationOfUserFragment page() {
        return (ConversationOfUserFragment) MatrimonyTabs.page(activity);
    }

    @Test
    public void aTextIsSentAndListed() {
        EditText edit = page().requireView().findViewById(R.id.editMessage);
        edit.setText("Hello Priya");

        page().requireView().findViewById(R.id.sendMessage).performClick();

        // The input being cleared is taken as the sign that the send finished.
        assertTrue(Screens.waitFor(() -> edit.getText().length() == 0));
        assertTrue(MatrimonyTabs.showsText(activity, "Hello Priya"));
        // The sent message is at index 0, ahead of the seeded "Hi there".
        assertEquals("Hello Priya", chat.messages.get(0).content);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        page().requireView().findViewById(R.id.sendMessage).performClick();
        Screens.settle(500);

        // Nothing was posted, and the chat still holds only the seeded message.
        assertFalse(backend.calls.contains("POST api/chat/post_a_message/"));
        assertEquals(1, chat.messages.size());
    }

    @Test
    public void aLongPressLikesTheOtherPersonsMessage() {
        Message hi = chat.messages.get(0);

        View row = MatrimonyTabs.find(activity, "Hi there");
        // Walks up from the text view to the nearest long-clickable ancestor, the row view that
        // receives the long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();

        assertTrue(Screens.waitFor(() -> hi.liked));
        assertTrue(MatrimonyTabs.showsText(activity, activity.getString(R.string.chat_liked)));
    }

    @Test
    public void aPushedMessageIsAddedAndMarkedSeen() {
        backend.matches.messageFrom(chat.id, "Are you there?");
        // messageFrom adds the message on the stub at index 0; the push below tells the open
        // conversation about it.
        Message pushed = chat.messages.get(0);
        // The detail and user_data entries carry these objects as Gson JSON, as the service
        // expects in a push's data map.
        GetConversationOfUserResponse detail = new GetConversationOfUserResponse(pushed.id, pushed.content, null, null,
                pushed.created, false, false, false, false);
        GetConnectedUserResponse user = new GetConnectedUserResponse(chat.id, "Priya Shah", null, true, true);

        Map<String, String> push = new HashMap<>();
        push.put("notification_type_code", "message");
        push.put("message_action_code", "append");
        push.put("message_id", String.valueOf(pushed.id));
        push.put("detail", new Gson().toJson(detail));
        push.put("user_data", new Gson().toJson(user));
        push.put("notify_object_UID", String.valueOf(chat.id));
        push.put("title", "Priya Shah");
        push.put("body", pushed.content);

        // Creates the messaging service through Robolectric and hands it a push built from the
        // data map, as if one had arrived.
        Robolectric.setupService(NewFirebaseService.class).onMessageReceived(new RemoteMessage.Builder("matrimony").setData(push).build());

        assertTrue(MatrimonyTabs.showsText(activity, "Are you there?"));
        // Because the conversation is open, the app marks the pushed message seen on the backend.
        assertTrue(Screens.waitFor(() -> pushed.seen));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the conversation open the message is shown in place, so no system notification is
        // posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    /** Storage is granted: the permission check passes and the picker opens. */
    private Intent pick(int button) {
        // Granting both storage permissions first lets the permission check pass without a prompt.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page().requireView().findViewById(button).performClick();
        // Waits for the picker intent to be started; the assertNotNull below fails the test if it
        // never was.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        return picker.intent;
    }

    @Test
    public void aPickedImageIsCompressedAndSent() throws Exception {
        sendsPickedImage("photo.jpg");
    }

    /** The extension is matched whatever its case, as a camera names its photos. */
    @Test
    public void aPickedImageWithAnUpperCaseExtensionIsSent() throws Exception {
        sendsPickedImage("IMG_0001.JPG");
    }

    private void sendsPickedImage(String name) throws Exception {
        File photo = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1600x1200 JPEG at quality 90; the sent media must come out smaller than this file,
            // so the app must have compressed it again.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picker = pick(R.id.uploadPhotoImage);

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Two messages: the seeded one plus the image just sent.
        assertTrue(Screens.waitFor(() -> chat.messages.size() == 2));
        assertEquals("image", chat.messages.get(0).mediaType);
        assertTrue(chat.messages.get(0).media.length < photo.length());
    }

    @Test
    public void aPickedPdfIsSentAndOpensInThePreview() throws Exception {
        File pdf = new File(activity.getCacheDir(), "invite.pdf");
        // A minimal PDF header and end marker, enough for a small file with a .pdf name.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Intent picker = pick(R.id.attachFileImage);

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        assertTrue(Screens.waitFor(() -> chat.messages.size() == 2));
        assertEquals("pdf", chat.messages.get(0).mediaType);
        MatrimonyTabs.click(activity, activity.getString(R.string.chat_pdf_document));
        ImagePreviewFragment preview = MatrimonyTabs.shown(activity, ImagePreviewFragment.class);
        assertNotNull(preview);
        WebView web = preview.requireView().findViewById(R.id.webView);
        // The preview loads an embedded viewer URL with the message's media URL encoded into it,
        // libUrl plus "media/chat/<id>/"; for id 7 that is media/chat/7/.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url="
                + Uri.encode(backend.libUrl() + "media/chat/" + chat.messages.get(0).id + "/"), shadowOf(web).getLastLoadedUrl());
    }

    /** Chat settings, from the conversation's menu. */
    private ChatSettingsSheet settings() {
        page().requireView().findViewById(R.id.moreImage).performClick();
        // The settings sheet is a child fragment of the conversation under the tag
        // "ChatSettingsSheet".
        Screens.waitFor(() -> page().getChildFragmentManager().findFragmentByTag("ChatSettingsSheet") != null);
        return (ChatSettingsSheet) page().getChildFragmentManager().findFragmentByTag("ChatSettingsSheet");
    }

    @Test
    public void viewProfileOpensTheProfileWithoutRevoke() {
        settings().requireView().findViewById(R.id.buttonViewProfile).performClick();

        ViewSentFragment profile = MatrimonyTabs.shown(activity, ViewSentFragment.class);
        assertNotNull(profile);
        assertTrue(Screens.waitFor(() -> Screens.texts(profile.requireView()).contains("Priya Shah, 27")));
        // Opened from chat settings, the profile keeps buttonFrame hidden, as the test name says,
        // without the revoke option.
        assertFalse(MatrimonyTabs.visible(profile, R.id.buttonFrame));
    }

    @Test
    public void reportBlocksTheConnectionAndReturns() {
        settings().requireView().findViewById(R.id.buttonReport).performClick();

        // Confirms the report reason directly through the page's callback; the stub connection
        // then turns "blocked" and the app goes back to the chat list.
        page().onActionConfirmed("Fake profile");

        assertNotNull(MatrimonyTabs.shown(activity, ChatFragment.class));
        assertEquals("blocked", chat.status);
    }

    @Test
    public void unmatchEndsTheChatAndReturns() {
        settings().requireView().findViewById(R.id.buttonUnMatch).performClick();

        assertNotNull(MatrimonyTabs.shown(activity, ChatFragment.class));
        // Unmatching needs no reason step; the connection status becomes "unmatched".
        assertEquals("unmatched", chat.status);
    }

    @Test
    public void rotatingWithTheSettingsOpenClosesThem() {
        assertNotNull(settings());

        MasterActivity rotated = Screens.recreate(activity);
        // After recreation, as on rotation, the settings sheet is not restored.
        assertNull(Checklist.find(rotated, ChatSettingsSheet.class));
    }
}
