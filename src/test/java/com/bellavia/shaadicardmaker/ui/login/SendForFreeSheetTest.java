/*
 * Opens a draft "Thank You" card through Payments.openDraft and taps getThisCard to bring up
 * SendForFreeSheet. The first test checks the price shown and that sendForFree starts an
 * ACTION_SEND intent whose text joins a share title with the card's page URL on the backend, built
 * from the card_table_id argument. The second test sets the support contact and day hours in the
 * backend config before Home opens. It then checks that the need-help text ends with the number,
 * that only the number carries a ClickableSpan, and that clicking it starts ACTION_DIAL with a
 * tel: URI.
 */
package com.bellavia.shaadicardmaker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.payment.Payments;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** A card that may be sent for free: its sheet shows the price and the support number, and "send invites for free" shares the card's text. */
@RunWith(RobolectricTestRunner.class)
public class SendForFreeSheetTest {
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
    public void sendInvitesForFreeSharesTheCardText() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        DraftCardDetailsFragment draft = Payments.openDraft(backend, home, "Thank You");
        // The id is read from the fragment's arguments because the shared URL embeds it; id 5
        // gives the backend URL followed by "card/5.html".
        int id = draft.requireArguments().getInt("card_table_id");
        draft.requireView().findViewById(R.id.getThisCard).performClick();
        View sheet = VideoScreens.shown(home, SendForFreeSheet.class).requireView();
        // The price is compared as displayed text, currency sign and space included.
        assertEquals("₹ 99", ((TextView) sheet.findViewById(R.id.card_price)).getText().toString());
        sheet.findViewById(R.id.sendForFree).performClick();

        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share title and the invitation text are joined by a newline in a single EXTRA_TEXT.
        assertEquals("Share card\nYou are invited! See our card: " + backend.url() + "card/" + id + ".html",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void needHelpShowsTheSupportNumberAndTappingItDials() throws Exception {
        // Config is put before HomeSession.open so it is part of what the session loads; hours 00
        // to 24 span the whole day, so the current hour always falls inside them.
        backend.config.put("support_contact", "+91 98123 45678");
        backend.config.put("day_start_hour", "00");
        backend.config.put("day_end_hour", "24");
        HomeActivity home = HomeSession.open(backend);
        Payments.openDraft(backend, home, "Thank You").requireView().findViewById(R.id.getThisCard).performClick();
        TextView help = VideoScreens.shown(home, SendForFreeSheet.class).requireView().findViewById(R.id.need_help);
        // Expected text is the two string resources with a space between them, then " : " and the
        // configured number.
        assertEquals(home.getString(R.string.need_help) + " " + home.getString(R.string.call_us) + " : +91 98123 45678",
                help.getText().toString());

        Spanned text = (Spanned) help.getText();
        // Searching the whole text for ClickableSpan must find one span covering exactly the phone
        // number.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("+91 98123 45678", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Earlier intents are cleared so that the next one read is the dial intent from the link.
        shadowOf(home).clearNextStartedActivities();
        // onClick is called on the span directly, as a tap on that part of the text would.
        links[0].onClick(help);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The tel: URI keeps the number exactly as configured, spaces included.
        assertEquals("tel:+91 98123 45678", call.getData().toString());
    }
}
