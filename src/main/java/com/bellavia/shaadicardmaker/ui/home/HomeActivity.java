/*
 * Hosts the app's main screens in one fragment container and switches them in response to
 * bottom-navigation taps, fragment callbacks, notification extras and shared dynamic links.
 * Screens go in through replaceFragment or addFragment, which use the class name as both tag and
 * back stack name; the home tab's name also has its card type appended. checkFragmentVisibilty and
 * clearFragmentStack match on that naming, and updateBottomNavSelection uses it to decide whether
 * the bottom bar and floating support button show and which tab is checked. Payment results come
 * from Razorpay checkout callbacks, Play Billing and the payment fragment, and each route ends in
 * server verification or a success dialog followed by the purchased card's details. On start the
 * activity also registers the push token, loads the user's wedding team into preferences, and
 * registers a new device before opening a waiting deep link, with PreferenceStore holding the
 * state these steps share.
 */
package com.bellavia.shaadicardmaker.ui.home;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.AppState;
import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.constants.types.SharePage;
import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.services.api.JsonCardSender;
import com.bellavia.shaadicardmaker.ui.common.MediaSource;
import com.bellavia.shaadicardmaker.ui.guests.view.GuestListFragment;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;
import com.bellavia.shaadicardmaker.ui.home.mycards.view.MyCardsFragment;
import com.bellavia.shaadicardmaker.ui.home.bookmarks.MyCardsTabFragment;
import com.bellavia.shaadicardmaker.ui.home.mycards.view.tabs.MyVideosTabFragment;
import com.bellavia.shaadicardmaker.ui.home.fragments.HomeFragment2;
import com.bellavia.shaadicardmaker.ui.master.privacypolicy.PrivacyPolicyFragment;
import com.bellavia.shaadicardmaker.ui.master.purchasehistory.view.PurchaseHistoryFragment;
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashView;
import com.bellavia.shaadicardmaker.ui.misc.IdeasFragment;
import com.bellavia.shaadicardmaker.ui.misc.MoreFragment;
import com.bellavia.shaadicardmaker.ui.misc.about.AboutUsFragment;
import com.bellavia.shaadicardmaker.ui.privacy.PrivacyPolicyFragment2;
import com.bellavia.shaadicardmaker.ui.contact.ContactUsFragment;
import com.bellavia.shaadicardmaker.ui.support.faq.view.FaqFragment;
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenterImpl;
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashDataSource;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.PaymentDetailsResponse;
import com.bellavia.shaadicardmaker.ui.payment.verify.presenter.PaymentPresenter;
import com.bellavia.shaadicardmaker.ui.payment.verify.presenter.PaymentPresenterImpl;
import com.bellavia.shaadicardmaker.ui.payment.verify.provider.PaymentProviderImpl;
import com.bellavia.shaadicardmaker.ui.payment.verify.view.PaymentView;
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListFragment;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.pdf.mycards.view.AllMyCardsFragment;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view.SharedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view.PurchasedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails.TemplateDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails.TemplateDetailsListFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateViewPagerParentFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view.SharedTemplateDetailsFragment;
import com.bellavia.shaadicardmaker.ui.categorytask.CategoryTaskListFragment;
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list.CategoryWiseFragment;
import com.bellavia.shaadicardmaker.ui.homecheck.HomeCheckListFragment;
import com.bellavia.shaadicardmaker.ui.pagination.TaskDetailFragment;
import com.bellavia.shaadicardmaker.ui.addtask.AddTaskFragment;
import com.bellavia.shaadicardmaker.ui.editTask.EditTaskFragment;
import com.bellavia.shaadicardmaker.ui.alltasks.AllTaskFragment;
import com.bellavia.shaadicardmaker.ui.alltasks.TaskListFragment;
import com.bellavia.shaadicardmaker.ui.referral.team.TeamMemberFragment;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenter;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenterImpl;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProviderImpl;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenter;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenterImpl;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProviderImpl;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.stipe.PaymentFragment;
import com.bellavia.shaadicardmaker.ui.bookmarks.BookmarkFragment;
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosFragment;
import com.bellavia.shaadicardmaker.ui.templatedetails.view.TemplateDetailsFragment2;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails.view.VideoPurchasedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view.SharedVideoCardFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails.VideoTemplateDetailsListFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListFragment;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.span.DeviceInfo;
import com.bellavia.shaadicardmaker.utils.FacebookIntentHelper;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import lib.wednicely.utils.OnboardingPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of the fragments it hosts, so each fragment calls back here
 * and the activity decides which screen comes next. Several interfaces declare the same method
 * names, such as onAction, onCardAction and logEvent, so one method near the end serves more than
 * one fragment and dispatches on the key it receives.
 */
public class HomeActivity extends AppCompatActivity implements
        PaymentResultListener,
        PaymentView,
        BottomNavigationView.OnNavigationItemSelectedListener,
        HomeFragment2.OnHomeParentInteractionListener,
        MyCardsFragment.OnMyCardsInteractionListener,
        MoreFragment.OnMoreActionListener,
        HomeCheckListFragment.HomeCheckListListener,
        IdeasFragment.OnIdeasInteractionListener,
        MyCardsTabFragment.OnDetailInteractionListener,
        MyVideosTabFragment.OnVideoCardInteractionListener,
        TemplateViewPagerParentFragment.TemplateListListener,
        CreateFragment.FragmentListener,
        TemplateListFragment.OnTemplateActionListener,
        TemplateDetailsFragment.OnCardActionListener,
        TemplateDetailsListFragment.OnDetailInteractionListener,
        PurchasedCardDetailsFragment.ActivityDetailListener,
        DraftCardDetailsFragment.DetailInteractionListener,
        BookmarkListFragment.OnBookmarkListListener,
        AllMyCardsFragment.OnMyCardInteractionListener,
        VideoTemplateListFragment.OnTemplateInteractionListener,
        VideoTemplateDetailsListFragment.CardActionListener,
        VideoDraftCardDetailsFragment.ActivityInteractionListener,
        VideoPurchasedCardDetailsFragment.DetailInteractionListener,
        BookmarkFragment.Listener,
        MyVideosFragment.OnFragmentInteractionListener,
        com.bellavia.shaadicardmaker.ui.home.bookmarks.BookmarkListFragment.OnBookmarkInteractionListener,
        AboutUsFragment.OnFragmentInteractionListener,
        ContactUsFragment.BackPressedListener,
        PrivacyPolicyFragment.OnBackPressedListener,
        PrivacyPolicyFragment2.BackPressedListener,
        FaqFragment.FaqFragmentListener,
        SharedTemplateDetailsFragment.DetailInteractionListener,
        SharedCardDetailsFragment.DetailInteractionListener,
        TemplateDetailsFragment2.OnActionListener,
        SharedVideoCardFragment.OnFragmentInteractionListener,
        AllTaskFragment.TaskActionListener,
        TaskListFragment.OnActivityDetailInteractionListener,
        CategoryWiseFragment.OnActivityDetailInteractionListener,
        CategoryTaskListFragment.DetailListener,
        AddTaskFragment.ActivityInteractionListener,
        TaskDetailFragment.Listener,
        EditTaskFragment.ActivityListener,
        TeamMemberFragment.BackPressListener,
        com.bellavia.shaadicardmaker.ui.weddingteam.view.WeddingTeamView,
        WeddingTeamView,
        SplashView,
        PaymentFragment.OnFragmentInteractionListener,
        PurchasesUpdatedListener

{

    private static final String TAG = "HomeActivity";

    // Created in onCreate before any setup step runs; almost every method reads it, so nothing
    // that touches prefs may run before that assignment.
    private PreferenceStore prefs;
    @BindView(R.id.bottomNavView)
    BottomNavigationView bottomNavigationView;
    // True while the support menu above the floating button is open; the button's click toggles on
    // it, and the collapse animation's end checks it before hiding the rows.
    boolean isFabExpanded = false;
    // Created on the main thread, so the runnables onNewIntent posts through it run on the main
    // thread 200 ms later.
    Handler handler = new Handler();
    // Built only when preferences enable in-app purchase, so it stays null otherwise; onDestroy
    // and getBillingClientIfReady both allow for that.
    BillingClient billingClient;
    // Verification presenter built with this activity as its PaymentView, so its results come back
    // through onPaymentResult, showMessage and the other view methods.
    private PaymentPresenter purchaseRepo;
    // Used only by showTeamDetails, to create a wedding team when the user has no events yet.
    private CreateWeddingTeamPresenter createWeddingTeamPresenter;
    // Source label sent with a verification; acknowledgePurchase is the only place that sets it.
    private String purchaseSource;
    private WeddingTeamPresenter weddingTeamPresenter;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    // Connection state of billingClient: null until setup reports, then SUCCESS, ERROR or
    // DISCONNECTED. getBillingClientIfReady returns the client only while it holds SUCCESS.
    private String billingState;
    @BindView(R.id.fab1)
    FloatingActionButton fab1;
    @BindView(R.id.fab2)
    FloatingActionButton fab2;
    @BindView(R.id.fabBGLayout)
    View fabBGLayout;
    @BindView(R.id.whatsapp_tv)
    TextView whatsappTv;
    @BindView(R.id.fabLayout1)
    LinearLayout whatsapp_us;
    @BindView(R.id.fabLayout2)
    LinearLayout call_us;
    // Says why the wedding team is being loaded: initially from onCreate, or onTemplateCreate
    // after a card is made or when the More menu asks. The team callbacks set the after-login flag
    // only for onTemplateCreate.
    private String pendingAction;
    private Context context;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private FirebaseAnalytics analytics;
    private AppEventsLogger appEventsLogger;
    // One ExoPlayer for the whole activity, shared with fragments through getPlayer; releasePlayer
    // pauses and rewinds it but keeps the instance for reuse.
    private SimpleExoPlayer player;
    // Holds the link from a pending Firebase dynamic link, so onConfigLoaded can still open it
    // after a new device has finished registering.
    private Uri deepLink = null;

    // Only a purchase in state 1 is consumed, and only a consume that reports response code 0 goes
    // on to server verification in acknowledgePurchase. States 2 and 0 only show a toast, and any
    // other state is ignored. Consuming a one-time product is what lets the same product be bought
    // again later.
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams params = builder.build();
            // consumeAsync answers on a callback, so verification starts only after Play confirms
            // the consume; when the consume fails, this method starts no verification.
            billingClient.consumeAsync(params, (billingResult, token) -> {
                if (billingResult.getResponseCode() == 0) {
                    acknowledgePurchase(purchase);
                }
            });
        } else if (purchase.getPurchaseState() == 2) {
            ViewUtils.showToast(context, " Purchase is Pending. Please complete Transaction");
        } else if (purchase.getPurchaseState() == 0) {
            ViewUtils.showToast(context, " Purchase Status Unknown");
        }


    }

    // Play Billing calls this after every purchase flow on billingClient, because
    // setupBillingClient registers this activity as the purchases listener.
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // An OK result with a null purchase list matches no branch below and falls through to the
        // last one, which shows billing code 0 and the debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // When Play reports the item as already owned, the user's owned one-time purchases are
            // fetched and each goes through handlePurchase. That consumes and verifies a purchase
            // still held, so the item can be bought again.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                    (queryResult, purchases1) -> {
                        for (Purchase purchase : purchases1) {
                            handlePurchase(purchase);
                        }
                    });

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            ViewUtils.showToast(context, "Purchase Item: Cancel");
        } else {
            // Any other response code is shown to the user with its number and Play's debug text.
            ViewUtils.showToast(context, "billing code:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    // Asks Firebase Messaging for the device token. When the task succeeds with a non-empty token,
    // the token is saved and sent together with the current access token. Called from onCreate and
    // again from onConfigLoaded, so after a new device registers the token is resent paired with
    // the freshly stored access token.
    private void registerPushToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) return;
                String token = task.getResult();
                if (!token.equals("")) {
                    prefs.setFcmToken(token);
                    Log.d(TAG, "FCMTOKEN updated");
                    new JsonCardSender().send(prefs.getAccessToken(), prefs.getFcmToken());

                }

            });
        } catch (Exception e) {
            // Only a synchronous failure of getInstance or getToken lands here; a failed token
            // task is dropped by the isSuccessful check instead.
            e.printStackTrace();
        }
    }

    // Opens the shared template or card a deep link points to. The link's text is split on slashes
    // and read from the end: the third-last segment is the card category, the second-last the
    // share page, and the last is replaced by the id query parameter. Example: a link ending in
    // /card/P/x?id=42, where P is SharePage.share_card's string, opens SharedCardDetailsFragment
    // with 42. Requires deepLink to be set, which both callers check first.
    private void handleDeepLink() {
        String[] deep_links = deepLink.toString().split("/");
        String share_id = deep_links[deep_links.length - 1];
        String page_category = deep_links[deep_links.length - 2];
        String card_category = deep_links[deep_links.length - 3];
        Log.d(TAG, "setupFirebase appName: " + card_category);
        Log.d(TAG, "setupFirebase page: " + page_category);
        Log.d("HomeActivityDynamicLink", "deepLink: " + deepLink);
        Log.d("HomeActivityDynamicLink", "deepLink.getUserInfo(): " + deepLink.getUserInfo());
        Fragment fragment;
        Class fragmentName;

        // Categories other than card and video_card, and pages other than the two share pages,
        // return here without opening anything or touching the bar.
        if (card_category.equals("card")) {
            if (page_category.equals(SharePage.share_template.toString())) {
                // The id query parameter replaces the last path segment; a link without an id
                // parameter gives the fragment null.
                share_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_id);
                fragment = SharedTemplateDetailsFragment.newInstance(share_id);
                fragmentName = SharedTemplateDetailsFragment.class;
            } else if (page_category.equals(SharePage.share_card.toString())) {
                Log.d("HomeActivityDynamicLink", "deepLink: " + deepLink);
                Log.d("HomeActivityDynamicLink", "deepLink.getUserInfo(): " + deepLink.getUserInfo());
                share_id = deepLink.getQueryParameter("id");

                Log.d("HomeActivityDynamicLink", "share_id: " + share_id);
                fragment = SharedCardDetailsFragment.newInstance(share_id);
                fragmentName = SharedCardDetailsFragment.class;
            } else {
                return;
            }
        } else if (card_category.equals("video_card")) {
            if (page_category.equals(SharePage.share_template.toString())) {
                share_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_id);
                // A shared video template opens TemplateDetailsFragment2, while a shared card
                // template above opens SharedTemplateDetailsFragment.
                fragment = TemplateDetailsFragment2.newInstance(share_id);
                fragmentName = TemplateDetailsFragment2.class;
            } else if (page_category.equals(SharePage.share_card.toString())) {
                Log.d("HomeActivityDynamicLink", "deepLink: " + deepLink);
                Log.d("HomeActivityDynamicLink", "deepLink.getUserInfo(): " + deepLink.getUserInfo());
                share_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_id);
                fragment = SharedVideoCardFragment.newInstance(share_id);
                fragmentName = SharedVideoCardFragment.class;
            } else {
                return;
            }
        } else {
            return;
        }
        // The shared screen goes on the back stack like any other screen, and the bar hides
        // because that screen is not one of the tabs.
        showFragment(fragment, fragmentName.getName());
        setBottomBarVisible(false);

    }


    // Replaces the container's content and then syncs the bar. The replaced screen stays on the
    // back stack, so back brings it back with a recreated view.
    private void showFragment(Fragment fragment, String fragmentName) {
        replaceFragment(fragment, fragmentName);
        updateBottomNavSelection();

    }

    // Opens the details of a card that was just paid for. The type is compared with the CardType2
    // names without regard to case, so pdf_card and PDF_CARD both open
    // PurchasedCardDetailsFragment; an unknown type opens nothing and leaves the bar alone.
    // Callers show the success dialog first, and its clearFragmentStack pop is queued ahead of
    // this screen's replace, so the details end up directly above the home tab.
    private void openPurchasedTab(String cardType, int card_table_id) {
        Bundle bundle;
        Log.d("Payment_Type=", "onOpenPurchaseTab");
        if (cardType.equalsIgnoreCase(CardType2.PDF_CARD.name())) {
            Log.d("Payment_Type=", "PDF_TYPE");
            bundle = new Bundle();
            bundle.putInt("card_table_id", card_table_id);
            bundle.putString("status", "purchased");
            Fragment fragment = new PurchasedCardDetailsFragment();
            fragment.setArguments(bundle);

            showFragment(fragment, PurchasedCardDetailsFragment.class.getName());
        } else if (cardType.equalsIgnoreCase(CardType2.VIDEO_CARD.name())) {
            Log.d("Payment_Type=", "VIDEO_TYPE");
            showFragment(VideoPurchasedCardDetailsFragment.newInstance(card_table_id),
                    VideoPurchasedCardDetailsFragment.class.getName());
        } else {
            return;
        }
        setBottomBarVisible(false);
    }

    // Shows or hides the bar by sliding it rather than changing its visibility: hiding moves it
    // down by its own height over 250 ms, so it stays laid out. The floating support button is
    // switched together with it. A new animate() call takes over from a slide still running, so
    // quick show and hide calls end at the position of the last call.
    private void setBottomBarVisible(boolean isVisible) {
        if (isVisible) {
            fab.setVisibility(View.VISIBLE);
            bottomNavigationView.clearAnimation();
            bottomNavigationView.animate().translationY(0).setDuration(250);
        } else {
            fab.setVisibility(View.GONE);
            bottomNavigationView.clearAnimation();
            bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(250);
        }
    }


    // Connects to Play Billing with this activity as the purchases listener.
    // enablePendingPurchases lets purchases that are completed later be delivered; they arrive in
    // state 2, which handlePurchase only reports with a toast. The connection result only updates
    // billingState. After onBillingServiceDisconnected, getBillingClientIfReady returns null
    // because the state is no longer SUCCESS.
    private void setupBillingClient() {
        final PurchasesUpdatedListener purchasesUpdatedListener = this;
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(purchasesUpdatedListener);
        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished() called with: billingResult = [" + billingResult + "]");
                if (billingResult.getResponseCode() == 0) {
                    billingState = "SUCCESS";
                } else {
                    billingState = "ERROR";
                    // A failed setup shows the user only the numeric response code.
                    ViewUtils.showToast(context, "" + billingResult.getResponseCode());
                }

            }


            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected() called");
                billingState = "DISCONNECTED";

            }
        });

    }

    // The listener is set before setSelectedItemId, because selecting the cards tab calls
    // onNavigationItemSelected, and that call is what first puts the home screen in the container.
    private void setupBottomNavigation() {
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Transactions commit later: the checked tab follows the screen once it is on top.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateBottomNavSelection);
        bottomNavigationView.setSelectedItemId(R.id.nav_cards);
    }

    // The floating support button appears only when WhatsApp support is on or the current time is
    // within the support day hours; otherwise it is hidden and none of its clicks are wired. When
    // only one channel is available, the whatsapp_us row is the one shown, relabelled to calling
    // if WhatsApp is off. The call_us row is shown only when both channels exist.
    private void setupFab() {
        if (prefs.isWhatsappSupport() || prefs.isWithinDayHours()) {
            fab.setOnClickListener(view -> {
                if (!isFabExpanded) {
                    expandFabMenu();
                } else {
                    collapseFabMenu();
                }
            });

            fabBGLayout.setOnClickListener(view -> collapseFabMenu());


            // WhatsApp support off but calls allowed: offer a call instead
            if (!prefs.isWhatsappSupport() && prefs.isWithinDayHours()) {
                fab1.setImageResource(R.drawable.ic_call_accent_24dp);
                whatsappTv.setText(R.string.call_us);
            }


            // The choice is checked again at click time. A click picks WhatsApp if support is on,
            // otherwise a call if the time is within day hours, and does nothing when neither
            // holds.
            whatsapp_us.setOnClickListener(view -> {
                if (prefs.isWhatsappSupport()) {
                    ViewUtils.openWhatsApp(prefs.getSupportContactPhone(), this);
                } else if (prefs.isWithinDayHours()) {
                    ViewUtils.makeCall(prefs.getSupportContactPhone(), this);
                }

            });

            call_us.setOnClickListener(view -> ViewUtils.makeCall(prefs.getSupportContactPhone(), this));
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    // Resolves the launching intent into a Firebase dynamic link. Both listeners are bound to this
    // activity, so the Tasks API drops them if the activity stops before the lookup finishes.
    private void setupDynamicLinks() {
        com.google.android.gms.tasks.Task<PendingDynamicLinkData> pendingDynamicLinkDataTask = FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(getIntent());

        pendingDynamicLinkDataTask.addOnSuccessListener(this, pendingDynamicLinkData -> {
            Log.d(TAG, "setupFirebaseDynamicLinks() called");
            if (pendingDynamicLinkData != null) {
                Log.d(TAG, "setupFirebaseDynamicLinks: " + pendingDynamicLinkData);
                deepLink = pendingDynamicLinkData.getLink();
            }
            // A device without an access token must be registered first. The deep link is kept in
            // the field and opened from onConfigLoaded once the token exists.
            if (prefs.getAccessToken().equals("")) {
                // The registration carries device details, the app language, and the network
                // country both as a display name and as an upper-case ISO code. Example: language
                // en with network country in gives the country's display name in the default
                // locale and the code IN.
                String deviceDetails = DeviceInfo.getDebugInfo(this);

                Locale locale = DeviceInfo.getAppLocale(this);
                String languageCode = locale.getLanguage();
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String countryShortCode = telephonyManager.getNetworkCountryIso();
                String countryLongCode = new Locale(locale.getLanguage(), countryShortCode).getDisplayCountry();

                // The presenter reports back through this activity as its SplashView;
                // onConfigLoaded then stores the new access token and opens deepLink.
                new SplashPresenterImpl(this, new SplashDataSource()).loadSplash(prefs.getAccessToken(),
                        deviceDetails,
                        212,
                        languageCode,
                        countryLongCode,
                        countryShortCode.toUpperCase());
            } else {
                // With a token already stored, the link opens at once; null link data means the
                // app was not opened from a dynamic link, so nothing opens.
                if (pendingDynamicLinkData != null) {
                    handleDeepLink();
                }
            }

        }).addOnFailureListener(this, e -> Log.w("", "getDynamicLink:onFailure", e));
    }

    // Opens the support menu: the button turns 45 degrees and shows the plus icon, the background
    // that closes the menu on tap appears, and the rows slide up by the standard_55 and
    // standard_105 dimensions so they stack above the button.
    private void expandFabMenu() {
        fab.setImageResource(R.drawable.plus);
        isFabExpanded = true;
        whatsapp_us.setVisibility(View.VISIBLE);
        // The second row appears only when both channels are available; with one channel the first
        // row already offers it.
        if (prefs.isWithinDayHours() && prefs.isWhatsappSupport()) {
            call_us.setVisibility(View.VISIBLE);
        }
        fabBGLayout.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(45);
        whatsapp_us.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        call_us.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
    }

    private void acknowledgePurchase(Purchase purchase) {
        JSONObject object;
        try {
            object = new JSONObject(Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId());
            int transactionId = object.getInt("transaction_id");
            String amount = object.getString("amount");
            purchaseSource = "android_in_app_purchase";
            purchaseRepo.verifyPayment(prefs.getAccessToken(), AppState.cardType, AppState.cardTableId, purchase.getPurchaseToken(), prefs.getCustomCardTableId(), purchaseSource, transactionId, amount);
            // The custom card id is reset to -1 right after the request is made, so the next
            // payment starts without it; a JSON failure skips this reset.
            prefs.setCustomCardTableId(-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // Pops back to the home tab, then shows a dialog with the amount and payment id. message
    // arrives already formatted by the caller, for example a currency symbol, a space and the
    // formatted amount.
    private void showPaymentSuccess(String message, String id) {
        clearFragmentStack();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        LayoutInflater inflater = getLayoutInflater();
        View successView = inflater.inflate(R.layout.dialog_payment_success, null);
        TextView paymentAmount = successView.findViewById(R.id.payment_amount);
        TextView paymentId = successView.findViewById(R.id.payment_id);
        ImageView closeDialog = successView.findViewById(R.id.dialog_close);
        paymentAmount.setText("Payment Amount: " + message);
        paymentId.setText("Payment ID: " + id);
        builder.setView(successView);
        builder.setCancelable(false);
        builder.create();
        AlertDialog dialog = builder.show();
        // The close listener is attached after show() because that call returns the dialog
        // instance. With setCancelable(false), back and outside taps do nothing, so the close icon
        // is the only way to dismiss it.
        closeDialog.setOnClickListener(view -> dialog.cancel());
    }

    // Tells whether the screen tagged currentFragmentName is the one the user sees. With a back
    // stack, the fragment must be visible and must also be the newest entry, whose name is the tag
    // it was pushed with. Without a back stack, visibility alone decides. Example: after the home
    // tab and then MyCards, the newest entry carries MyCards' tag, so checking home returns false.
    private boolean checkFragmentVisibilty(String currentFragmentName) {

        Log.d(TAG, "getSupportFragmentManager().getFragments().size()" + getSupportFragmentManager().getFragments().size());
        Log.d(TAG, "getSupportFragmentManager().getBackStackEntryCount()" + getSupportFragmentManager().getBackStackEntryCount());
        Log.d(TAG, "checkFragmentVisible: " + currentFragmentName);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentName);
        boolean isVisible = false;

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String lastBackStackFragment = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Log.d(TAG, "BackStack " + lastBackStackFragment);

            if (fragment != null && fragment.isVisible()) {
                isVisible = true;
            }

            if (isVisible) {
                if (!currentFragmentName.equals(lastBackStackFragment)) {
                    isVisible = false;
                }
            }
            Log.d(TAG, "checkFragmentVisible()_returned: " + isVisible);
            return isVisible;

        } else if (fragment != null && fragment.isVisible()) {
            return true;

        } else {
            return false;
        }
    }

    // Closes the support menu: the rows slide back to 0 and the button rotates back. The rows are
    // hidden only when the slide ends, so they are seen moving back down first.
    private void collapseFabMenu() {
        isFabExpanded = false;
        fabBGLayout.setVisibility(View.GONE);
        fab.animate().rotation(0);
        whatsapp_us.animate().translationY(0);
        call_us.animate().translationY(0);

        // A ViewPropertyAnimator keeps its listener for later animations, so this listener also
        // fires when the next expand slide on call_us ends. The isFabExpanded check then leaves
        // the rows shown, and it does the same if the menu is reopened during this slide.
        call_us.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFabExpanded) {
                    whatsapp_us.setVisibility(View.GONE);
                    call_us.setVisibility(View.GONE);
                    // Puts back the closed-state icon in place of the plus shown while the menu
                    // was open.
                    fab.setImageResource(R.drawable.ic_call_accent_24dp);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    // The result arrives in showTeamDetails.
    private void fetchUserDetails() {
        weddingTeamPresenter.loadWeddingTeam(prefs.getAccessToken());
    }

    // Only open_category_wise_task_list navigates, and it expects an Integer, a String and a
    // String. The bottom-sheet key and unknown keys open nothing, but every key hides the bar.
    @Override
    public void onDetailAction(String key, Object value, Object value1, String value2) {
        switch (key) {
            case "open_category_wise_task_list":
                showFragment(CategoryTaskListFragment.newInstance((Integer) value, (String) value1, value2),
                        CategoryTaskListFragment.class.getName());
                break;
            case "open_add_new_category_bottomsheet":
                break;
            default:
                break;
        }
        setBottomBarVisible(false);
    }

    // Opens the swipeable details of a video template picked in a list. value is the tapped
    // VideoTemplate, and value1 is a map with category_id, current_page, parent_card_type,
    // card_type and List_template. The details are added over the hidden list instead of replacing
    // it, so the list keeps its view for the way back. If either argument is null, or the key is
    // different, nothing opens but the bar still hides.
    @Override
    public void onTemplateAction(String key, Object value, Object value1) {
        Fragment fragment;
        Class fragmentName;

        if (value != null && value1 != null) {
            switch (key) {
                case "open_video_template":
                    VideoTemplate videoTemplate = (VideoTemplate) value;
                    HashMap<String, Object> params = (HashMap<String, Object>) value1;
                    int categoryId = (int) params.get("category_id");
                    int currentPage = (int) params.get("current_page");
                    CardType2 parentCardType = (CardType2) params.get("parent_card_type");
                    CardType cardType = (CardType) params.get("card_type");
                    final ArrayList videoTemplateArrayList = (ArrayList) params.get("List_template");
                    fragment = VideoTemplateDetailsListFragment.newInstance(videoTemplate.getTemplateId(), videoTemplate.getVideoUrl(), categoryId, parentCardType,
                            cardType, videoTemplateArrayList, currentPage,
                             "TemplateList");

                    fragmentName = VideoTemplateDetailsListFragment.class;
                    addFragment(fragment, fragmentName.getName());
                    break;
                default:
            }
        }

        setBottomBarVisible(false);
    }


    // Opens a card picked on the My Cards screens. The draft and purchased keys take a
    // CardDetails, the video keys a VideoCardDetails, and the view-all keys a String that is
    // passed to the list screen. A PDF draft is told through its arguments that it was called from
    // MyCard. Every key hides the bar, including unknown keys that open nothing.
    @Override
    public void openDetail(String key, Object value) {
        Fragment fragment;
        Class fragmentName;

        switch (key) {
            case "open_draft_details":
                fragment = new DraftCardDetailsFragment();
                CardDetails cardDetails = (CardDetails) value;
                Bundle bundle = new Bundle();
                bundle.putInt("card_table_id", cardDetails.getCardTableId());
                bundle.putString("html_url", cardDetails.getHtmlUrl());
                bundle.putSerializable("card_details", cardDetails);
                bundle.putString("status", cardDetails.getStatus());
                bundle.putString("calledFrom", "MyCard");
                fragment.setArguments(bundle);
                fragmentName = DraftCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());

                break;
            case "open_purchased_details":
                cardDetails = (CardDetails) value;
                fragment = PurchasedCardDetailsFragment.newInstance(3, cardDetails.getCardTableId(),
                        cardDetails.getPdfUrl(),
                        cardDetails.getHtmlUrl(),
                        (CardDetails) value,
                        cardDetails.getStatus());
                fragmentName = PurchasedCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "open_video_draft_details":
                fragment = VideoDraftCardDetailsFragment.newInstance(((VideoCardDetails) value).getCardTableId());


                fragmentName = DraftCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "open_video_purchased_details":
                fragment = VideoPurchasedCardDetailsFragment.newInstance(((VideoCardDetails) value).getCardTableId());
                fragmentName = PurchasedCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "my_card_view_all":
                fragment = AllMyCardsFragment.newInstance(((String) value));
                fragmentName = AllMyCardsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;


            case "my_videos_view_all":
                fragment = MyVideosFragment.newInstance((String) value);
                fragmentName = MyVideosFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;

            default:
        }
        setBottomBarVisible(false);
    }


    // Opens an empty add-task form: -1 and null take the id and name slots that onNavigate fills
    // from its Id and name entries.
    public void onAddTaskAction(String action, Object value) {
        if (Objects.requireNonNull(action).equals("add_new_task")) {
            showFragment(AddTaskFragment.newInstance(-1, null), AddTaskFragment.class.getName());
        }
        setBottomBarVisible(false);
    }

    // Leaves the current screen first. Only then is update_Task_Detail data handed to the task
    // detail screen found by its tag, and nothing happens if no such screen exists.
    @Override
    public void onResult(String action, Object data) {
        onBackPressed();

        if (action == "update_Task_Detail") {
            TaskDetailFragment taskDetailFragment = (TaskDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag(TaskDetailFragment.class.getName());
            if (taskDetailFragment != null) {
                taskDetailFragment.onTaskDetailLoaded2((TaskDetailResponse) data);
            }
        }


    }

    // Only open_edit_task opens a screen, with value cast to the Task being edited; any action
    // hides the bar, and a null action throws from requireNonNull.
    public void onEditTaskAction(String action, Object value) {
        if (Objects.requireNonNull(action).equals("open_edit_task")) {
            showFragment(EditTaskFragment.newInstance((Task) value), EditTaskFragment.class.getName());
        }
        setBottomBarVisible(false);
    }

    // value must be a map with an Integer under Id and a String under name; those prefill the
    // add-task form that onAddTaskAction opens empty.
    @Override
    public void onNavigate(String action, Object value) {
        if (Objects.requireNonNull(action).equals("open_add_task_fragment")) {
            Map<String, Object> data = (Map<String, Object>) value;
            showFragment(AddTaskFragment.newInstance((Integer) data.get("Id"),
                    (String) data.get("name")), AddTaskFragment.class.getName());
        }
        setBottomBarVisible(false);
    }

    // Handles actions from a PDF draft's detail screen. EDIT_CARD adds a create form with -1 in
    // the first slot and the card id in the second, the reverse of onCreateCardAction's layout for
    // a new card. STRIP_PAYMENT opens PaymentFragment with the caller's map.
    @Override
    public void onCardAction(DraftCardDetailsFragment.CardAction action, Object value) {
        Fragment fragment;
        Class fragmentName;

        switch (action) {
            case EDIT_CARD:
                addFragment(CreateFragment.newInstance(-1, (Integer) value, CardType2.PDF_CARD), CreateFragment.class.getName());
                break;
            case FREE_PURCHASED_CARD:
                int cardTableId = (int) value;
                Bundle bundle;

                // A free card needs no payment: the stack is cut back to home and the purchased
                // details open above it, the same place a paid card reaches after its success
                // dialog.
                clearFragmentStack();
                bundle = new Bundle();
                bundle.putInt("card_table_id", cardTableId);
                bundle.putString("status", "purchased");
                fragment = new PurchasedCardDetailsFragment();
                fragment.setArguments(bundle);
                fragmentName = PurchasedCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;

            case STRIP_PAYMENT:
                HashMap<String, Object> hashMap = (HashMap<String, Object>) value;
                fragment = PaymentFragment.newInstance(hashMap);
                fragmentName = PaymentFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            default:
                // Unknown actions return before the bar is hidden, so they leave it as it is.
                return;
        }
        setBottomBarVisible(false);
    }

    // Handles results of the create and edit forms. Each case logs an analytics event and cuts the
    // stack back to home before showing the new draft, so back from the draft goes to home instead
    // of the form. PDF drafts get their id, HTML url, draft status and the caller's name as
    // arguments and are added; video drafts are built from the card id alone and replace. Unknown
    // keys return before the bar is hidden.
    @Override
    public void sendEvent(String key, Object value) {
        int cardTableId;
        Fragment fragment;
        Class fragmentName;
        Bundle bundle;
        MediaSource mediaSource;
        switch (key) {
            case "on_card_edited":
                HtmlLinkResponse createdCard = (HtmlLinkResponse) value;
                analytics.logEvent("edit_draft_card_submit", null);
                cardTableId = createdCard.getCardTableId();
                String htmlUrl = createdCard.getHtmlUrl();
                bundle = new Bundle();
                bundle.putInt("card_table_id", cardTableId);
                bundle.putString("html_url", htmlUrl);
                bundle.putString("status", "draft");
                bundle.putString("calledFrom", "EditCreateCard");

                // clearFragmentStack's pop is queued before the add below, so the form is already
                // gone when the draft appears.
                clearFragmentStack();
                fragment = new DraftCardDetailsFragment();
                fragment.setArguments(bundle);
                addFragment(fragment, DraftCardDetailsFragment.class.getName());
                break;

            case "on_card_created":
                // Only a logged-in user, with email or mobile, is linked to a wedding team. The
                // fetch runs once, until showTeamDetails sets the after-login flag.
                if (!prefs.getEmail().equals("") || !prefs.getMobile().equals("")) {
                    if (!prefs.isGenerateEventIdAfterLogin()) {
                        pendingAction = "onTemplateCreate";
                        fetchUserDetails();
                    } else {
                        System.out.println("true");
                    }
                }
                createdCard = (HtmlLinkResponse) value;
                analytics.logEvent("create_new_card_submit", null);
                // Creating a card, unlike editing one, is also reported to the Facebook events
                // logger.
                appEventsLogger.logEvent("PDF Draft Created");
                cardTableId = createdCard.getCardTableId();
                htmlUrl = createdCard.getHtmlUrl();
                bundle = new Bundle();
                bundle.putInt("card_table_id", cardTableId);
                bundle.putString("html_url", htmlUrl);
                bundle.putString("status", "draft");
                bundle.putString("calledFrom", "CreateCard");

                clearFragmentStack();
                fragment = new DraftCardDetailsFragment();
                fragment.setArguments(bundle);
                addFragment(fragment, DraftCardDetailsFragment.class.getName());
                break;


            case "on_video_card_edited":
                mediaSource = (MediaSource) value;
                analytics.logEvent("edit_new_video_card_submit", null);
                cardTableId = mediaSource.getCardTableId();

                clearFragmentStack();
                fragment = VideoDraftCardDetailsFragment.newInstance(cardTableId);
                fragmentName = VideoDraftCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "on_video_card_created":
                if (!prefs.getEmail().equals("") || !prefs.getMobile().equals("")) {
                    if (!prefs.isGenerateEventIdAfterLogin()) {
                        pendingAction = "onTemplateCreate";
                        fetchUserDetails();
                    } else {
                        System.out.println("true");
                    }
                }
                mediaSource = (MediaSource) value;
                analytics.logEvent("create_new_video_card_submit", null);
                appEventsLogger.logEvent("Video Draft Created");
                cardTableId = mediaSource.getCardTableId();

                clearFragmentStack();
                fragment = VideoDraftCardDetailsFragment.newInstance(cardTableId);
                fragmentName = VideoDraftCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());

                break;
            default:
                return;
        }
        setBottomBarVisible(false);
    }

    // Stores the event's primary id, event id, referral code, user type and, when present, its
    // team name, then marks event ids as generated. Project switching is enabled when the list
    // holds more than one event, and an empty list changes nothing.
    @Override
    public void showWeddingTeamDetail(GetWeddingTeamDetailResponse getWeddingTeamDetailResponse) {
        // Takes the first event of the list. showTeamDetails takes the last.
        if (Objects.requireNonNull(getWeddingTeamDetailResponse.getEventList()).size() != 0) {
            System.out.println("toast message of success:" + getWeddingTeamDetailResponse.getEventList().get(0).getEventId());
            prefs.setEventPrimaryId(getWeddingTeamDetailResponse.getEventList().get(0).getId());
            prefs.setEventId(getWeddingTeamDetailResponse.getEventList().get(0).getEventId());
            prefs.setReferCode(getWeddingTeamDetailResponse.getEventList().get(0).getReferal_code());
            prefs.setUserType(getWeddingTeamDetailResponse.getEventList().get(0).getUser_type());
            if (getWeddingTeamDetailResponse.getEventList().get(0).getEvent_detail() != null) {
                prefs.setWeddingTeamName(getWeddingTeamDetailResponse.getEventList().get(0).getEvent_detail());
            }
            prefs.setGenerateEventId(true);
            if (getWeddingTeamDetailResponse.getEventList().size() > 1) {
                prefs.setSwitchWeddingProject(true);
            }

            // Only a load started from card creation or from update_eventId sets the after-login
            // flag. The initial load from onCreate does not, so the load after the first card is
            // created still runs once.
            if (pendingAction != null) {
                if (pendingAction.equals("onTemplateCreate")) {
                    prefs.setGenerateEventIdAfterLogin(true);
                }
            }


        }

    }

    // Adds the details of a bookmarked template using the template_id, html_url, pdf_url and
    // List_template entries. Category 0, null card types, page -1 and the source Bookmark fill the
    // slots that list screens fill with real values and TemplateList.
    public void onTemplatePreviewAction(String key, Object value) {
        switch (key) {
            case "preview_template":
                HashMap<String, Object> params = (HashMap<String, Object>) value;
                final ArrayList templates = (ArrayList) params.get("List_template");
                addFragment(TemplateDetailsListFragment.newInstance((Integer) params.get("template_id"),
                        (String) params.get("html_url"),
                        (String) params.get("pdf_url"),
                        0, null,null,
                        templates,
                        -1, "Bookmark"),
                        TemplateDetailsFragment.class.getName());
                break;
            default:

        }
        setBottomBarVisible(false);
    }


    // Runs the More tab's menu. Screen keys push an information screen, social keys start an
    // outside app, with a web fallback where one is given. share_app sends a plain-text share
    // intent, and update_eventId reloads the wedding team for a logged-in user.
    @Override
    public void onMoreMenuAction(String key, Object value) {
        Fragment fragment;
        Class fragmentName;
        Intent intent;

        switch (key) {
            case "about_us":
                fragment = new AboutUsFragment();
                fragmentName = AboutUsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "contact_us":
                fragment = new ContactUsFragment();
                fragmentName = ContactUsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "privacy_policy":
                fragment = new PrivacyPolicyFragment();
                fragmentName = PrivacyPolicyFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "blogs":
                fragment = new PrivacyPolicyFragment2();
                fragmentName = PrivacyPolicyFragment2.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "faqs":
                fragment = new FaqFragment();
                fragmentName = FaqFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "purchased_history":
                fragment = new PurchaseHistoryFragment();
                fragmentName = PurchaseHistoryFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "share_app":
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out CardStudio app at: "
                        + "https://play.google.com/store/apps/details?id=com.example.cardstudio");
                intent.setType("text/plain");
                startActivity(intent);
                setBottomBarVisible(true);
                break;
            case "open_facebook":
                intent = FacebookIntentHelper.getOpenFacebookIntent(getPackageManager());
                context.startActivity(intent);
                setBottomBarVisible(true);
                break;

            case "open_instagram":
                Uri uri = Uri.parse("https://www.instagram.com/cardstudio/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Setting the package targets the Instagram app. If that app is missing,
                // startActivity throws ActivityNotFoundException and the profile opens by URL in
                // any app that can view it.
                intent.setPackage("com.instagram.android");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://instagram.com/cardstudio")));
                }
                break;
            case "open_youtube":
                // Same app-first, web-second approach for YouTube: the channel URL is tried with
                // the YouTube package, then without it.
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.google.android.youtube");
                    intent.setData(Uri.parse("https://www.youtube.com/channel/CARDSTUDIO_CHANNEL_ID"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.youtube.com/channel/CARDSTUDIO_CHANNEL_ID"));
                    startActivity(intent);

                }
                break;

            case "open_linkedin":
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=[CardStudio]"));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "onMoreFragmentInteraction: ", e);
                }
                break;
            case "open_twitter":
                // The twitter scheme needs an installed app that handles it; any exception,
                // including none being found, falls back to the web profile.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=[CardStudio]"));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/CardStudio"));
                    startActivity(intent);
                }
                break;
            case "update_eventId":
                // With neither an email nor a mobile number stored, the user is not logged in and
                // no team is loaded.
                if (prefs.getEmail().equals("") && prefs.getMobile().equals("")) {
                    break;
                } else {
                    if (!prefs.isGenerateEventIdAfterLogin()) {
                        pendingAction = "onTemplateCreate";
                        fetchUserDetails();
                    } else {
                        System.out.println("true");
                    }
                }
                break;
            case "team_Member":
                fragment = new TeamMemberFragment();
                fragmentName = TeamMemberFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;

            default:

        }
        // This final call decides the bar. Only update_eventId, which opens no screen, leaves it
        // shown; for share_app and open_facebook, the show above is replaced by a hide here.
        setBottomBarVisible(key.equals("update_eventId"));
    }


    // Handles the bookmark screens. PDF previews read their list under List_template, while video
    // previews read it under List_template_ with a trailing underscore, so callers must use the
    // matching key. Both previews are added over the bookmark list; the view-all keys replace the
    // screen with the full lists.
    public void onBookmarkAction(String key, Object object) {
        Fragment fragment;
        Class fragmentName;
        switch (key) {
            case "preview_template":
                HashMap<String, Object> params = (HashMap<String, Object>) object;
                final ArrayList templates = (ArrayList) params.get("List_template");
                fragment = TemplateDetailsListFragment.newInstance((Integer) params.get("template_id"),
                        (String) params.get("html_url"),
                        (String) params.get("pdf_url"),
                        0, null,null,
                        templates,
                        -1, "Bookmark");
                fragmentName = TemplateDetailsFragment.class;
                addFragment(fragment, fragmentName.getName());
                break;
            case "bookmarked_cards_view_all":
                fragment = BookmarkListFragment.newInstance();
                fragmentName = BookmarkListFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "preview_video_template":
                HashMap<String, Object> videoParams = (HashMap<String, Object>) object;
                fragment = VideoTemplateDetailsListFragment.newInstance((int) videoParams.get("template_id"),
                        (String) videoParams.get("video_url"),
                        0, null,
                        null, (ArrayList) videoParams.get("List_template_"),
                        -1, "Bookmark");
                fragmentName = VideoTemplateDetailsListFragment.class;
                addFragment(fragment, fragmentName.getName());
                break;
            case "bookmarked_videos_view_all":
                fragment = BookmarkFragment.newInstance();
                fragmentName = BookmarkFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            default:
        }
        setBottomBarVisible(false);
    }

    // Pauses, stops and rewinds the shared player without releasing it, so fragments can keep
    // using the same instance from getPlayer. Called on pause, on back, and before a video screen
    // gives way to a form.
    public void releasePlayer() {
        Log.d(TAG, "release: ");
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.seekTo(0L);
        }
    }


    // Verification result from the payment presenter. The progress bar is hidden and the server's
    // message is shown as a toast. When amount is null, the dialog text is built from the
    // response: currency symbol S and amount A become S, a space and ViewUtils.formatAmount(A). A
    // non-null amount is shown unchanged. The success dialog then cuts the stack to home, and the
    // purchased card opens above it.
    @Override
    public void onPaymentResult(PaymentDetailsResponse paymentDetailsResponse,
                                int cardTableId,
                                int cardType,
                                String amount) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "" + paymentDetailsResponse.message, Toast.LENGTH_SHORT).show();
        String id = paymentDetailsResponse.getTransactionId();

        if (amount == null) {
            amount = paymentDetailsResponse.getCurrencySymbol() + " " + ViewUtils.formatAmount(paymentDetailsResponse.getAmount());
        }

        showPaymentSuccess(amount, id);
        openPurchasedTab(paymentDetailsResponse.getCardType(), cardTableId);
    }

    // Handles actions from a video draft's screen. The player is paused first because each branch
    // leaves that screen. EDIT_CARD replaces it with a video edit form, with the card id in the
    // second slot. STRIP_PAYMENT opens PaymentFragment. FREE_PURCHASED_CARD cuts the stack to home
    // and opens the purchased video details above it.
    @Override
    public void onAction(VideoDraftCardDetailsFragment.ActionType type, Object value) {
        releasePlayer();
        Fragment fragment;
        Class fragmentName;

        switch (type) {
            case EDIT_CARD:
                showFragment(CreateFragment.newInstance(-1, (Integer) value, CardType2.VIDEO_CARD), CreateFragment.class.getName());
                break;
            case STRIP_PAYMENT:
                HashMap<String, Object> hashMap = (HashMap<String, Object>) value;
                fragment = PaymentFragment.newInstance(hashMap);
                fragmentName = PaymentFragment.class;
                showFragment(fragment, fragmentName.getName());
                setBottomBarVisible(false);
                break;
            case FREE_PURCHASED_CARD:
                int cardTableId = (int) value;
                clearFragmentStack();
                fragment = VideoPurchasedCardDetailsFragment.newInstance(cardTableId);
                fragmentName = PurchasedCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                setBottomBarVisible(false);
                break;
        }
        setBottomBarVisible(false);
    }

    // Replaces whatever the container holds and records the change on the back stack under
    // fragmentName, the same string used as the tag; checkFragmentVisibilty and clearFragmentStack
    // match on that name. Any exception from the transaction, such as committing after the
    // activity state was saved, is printed and the screen is not shown.
    public void replaceFragment(Fragment fragment, String fragmentName) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(fragmentName);
            transaction.replace(R.id.container, fragment, fragmentName);
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pushes a screen over the current one and hides a fragment instead of replacing it, so the
    // hidden screen keeps its view for the way back. An empty container gets a plain replace
    // instead. The fragment to hide is picked by index: with n back stack entries and at least n
    // fragments, index n-1 of getFragments(); otherwise the last fragment. Example: home placed by
    // replace leaves one entry and one fragment, so index 0, the home screen, is hidden.
    public void addFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            // If there is not any fragment added yet
            transaction.replace(R.id.container, fragment, fragmentName);
        } else {
            // Before adding new fragment, hide the last fragment
            if (getSupportFragmentManager().getFragments().size() > (getSupportFragmentManager().getBackStackEntryCount() - 1)
                    && getSupportFragmentManager().getBackStackEntryCount() != 0) {
                transaction.hide(
                        getSupportFragmentManager().getFragments().get(
                                getSupportFragmentManager().getBackStackEntryCount() - 1
                        )
                );
            } else {
                transaction.hide(
                        getSupportFragmentManager().getFragments().get(
                                getSupportFragmentManager().getFragments().size() - 1
                        )
                );
            }

            transaction.add(R.id.container, fragment, fragmentName);
        }
        transaction.addToBackStack(fragmentName);
        transaction.commit();
        // commit only queues the transaction, so this sync still sees the screen being covered.
        updateBottomNavSelection();
    }

    // Opens the same two PDF screens as openDetail's draft and purchased cases, but the draft gets
    // no calledFrom argument and the bar is left as it is.
    public void onDraftOpenAction(String key, Object object) {
        Fragment fragment;
        Class fragmentName;
        switch (key) {
            case "open_draft_details":
                CardDetails cardDetails = (CardDetails) object;
                fragment = DraftCardDetailsFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("card_table_id", cardDetails.getCardTableId());
                bundle.putString("html_url", cardDetails.getHtmlUrl());
                bundle.putSerializable("card_details", cardDetails);
                bundle.putString("status", cardDetails.getStatus());
                fragment.setArguments(bundle);
                fragmentName = DraftCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            case "open_purchased_details":
                cardDetails = (CardDetails) object;
                fragment = PurchasedCardDetailsFragment.newInstance(3, cardDetails.getCardTableId(),
                        cardDetails.getPdfUrl(),
                        cardDetails.getHtmlUrl(), cardDetails,
                        cardDetails.getStatus());
                fragmentName = PurchasedCardDetailsFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;

            default:
        }
    }

    // Opens a task's detail from the Task object; the two -1 values fill the event and task id
    // slots that onNewIntent fills from a notification.
    @Override
    public void onTaskEvent(String action, Object value) {
        if (Objects.requireNonNull(action).equals("view_Task_Detail")) {
            showFragment(TaskDetailFragment.newInstance((Task) value, -1, -1), TaskDetailFragment.class.getName());
            setBottomBarVisible(false);
        }
    }


    // Finds which tab screen, if any, is on top, checking home, checklist, my cards, ideas and
    // more in that order. It then checks the menu item at the matching index, 0 to 4, so the menu
    // must list the tabs in that order. A tab on top shows the bar; any other screen hides it and
    // leaves the checked item unchanged.
    @Override
    public void updateBottomNavSelection() {
        boolean isVisible = false;
        Menu menu;
        MenuItem item;

        Log.d(TAG, "updateBottomNavigationView: is executed");

        if (isVisible = checkFragmentVisibilty(HomeFragment2.class.getName() + CardType2.PDF_CARD)) {
            setBottomBarVisible(true);
            menu = bottomNavigationView.getMenu();
            item = menu.getItem(0);
        } else if (isVisible = checkFragmentVisibilty(HomeCheckListFragment.class.getName())) {
            setBottomBarVisible(true);
            // The checklist tab has no support button, so the button is hidden again right after
            // setBottomBarVisible(true) showed it.
            fab.setVisibility(View.GONE);
            menu = bottomNavigationView.getMenu();
            item = menu.getItem(1);
        } else if (isVisible = checkFragmentVisibilty(MyCardsFragment.class.getName())) {
            setBottomBarVisible(true);
            menu = bottomNavigationView.getMenu();
            item = menu.getItem(2);
        } else if (isVisible = checkFragmentVisibilty(IdeasFragment.class.getName())) {
            setBottomBarVisible(true);
            menu = bottomNavigationView.getMenu();
            item = menu.getItem(3);
        } else if (isVisible = checkFragmentVisibilty(MoreFragment.class.getName())) {
            setBottomBarVisible(true);
            menu = bottomNavigationView.getMenu();
            item = menu.getItem(4);
        } else {
            Log.d(TAG, "updateBottomNavigationView: false");
            setBottomBarVisible(false);
            return;

        }
        item.setChecked(true);

    }

    @Override
    public void showMessage(String message) {
        ViewUtils.showToast(this, message);
    }

    // Presenter failures are only printed; the user sees no message.
    @Override
    public void onRequestFailed(String failureResponse) {
        System.out.println("toast message of failure:" + failureResponse);
    }

    // Progress reports from the presenters are ignored.
    @Override
    public void onProgressChanged(boolean progress) {

    }


    // Adds a new PDF card form with value in the first slot and -1 in the second, the reverse of
    // the edit layout in onCardAction.
    @Override
    public void onCreateCardAction(String key, Object value) {
        addFragment(CreateFragment.newInstance((Integer) value, -1, CardType2.PDF_CARD), CreateFragment.class.getName());
        setBottomBarVisible(false);

    }

    @Override
    public void onSwipeRefresh(boolean currentStatus) {

    }

    // Each tap pushes a new instance of the tab's screen through showFragment. Returning false
    // stops BottomNavigationView from checking the item itself; updateBottomNavSelection checks it
    // once that screen is on top.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Fragment fragment;
        String fragmentName;
        switch (item.getItemId()) {
            case R.id.nav_more:
                fragment = MoreFragment.newInstance();
                fragmentName = MoreFragment.class.getName();
                break;
            case R.id.nav_cards:
                fragment = HomeFragment2.newInstance(CardType2.PDF_CARD);
                // The card type name is appended to the home tab's tag, so it differs from
                // HomeFragment2's plain class name; every lookup of the home tab in this class
                // uses the same suffix.
                fragmentName = HomeFragment2.class.getName() + CardType2.PDF_CARD;
                break;
            case R.id.nav_checkList:
                // The checklist tab shows its own screen and returns early, because it must also
                // hide the support button that setBottomBarVisible(true) shows.
                showFragment(HomeCheckListFragment.newInstance(), HomeCheckListFragment.class.getName());
                setBottomBarVisible(true);
                fab.setVisibility(View.GONE);
                return false;
            case R.id.nav_my_cards:
                fragment = MyCardsFragment.newInstance();
                fragmentName = MyCardsFragment.class.getName();
                break;
            case R.id.nav_ideas:
                fragment = new IdeasFragment();
                fragmentName = IdeasFragment.class.getName();
                break;
            default:
                return false;
        }
        showFragment(fragment, fragmentName);
        setBottomBarVisible(true);
        return false;
    }


    // Stops playback, then replaces the screen with a new video card form, with value in the first
    // slot and -1 in the second.
    public void onVideoCreateAction(String key, Object value) {
        releasePlayer();
        showFragment(CreateFragment.newInstance((Integer) value, -1, CardType2.VIDEO_CARD), CreateFragment.class.getName());
        setBottomBarVisible(false);
    }


    // Result of fetchUserDetails. A user with no events gets a new wedding team, created from the
    // access token and today's date; both are sent as multipart text parts, the date as
    // year-month-day. Otherwise the event data fills the same preferences that
    // showWeddingTeamDetail fills. Example: with 3 events, index 2 is stored and project switching
    // is enabled.
    @Override
    public void showTeamDetails(GetWeddingTeamDetailResponse getWeddingTeamDetailResponse) {
        if (Objects.requireNonNull(getWeddingTeamDetailResponse.getEventList()).size() == 0) {
            createWeddingTeamPresenter.fetchWeddingTeam(
                    RequestBody.create(MediaType.parse("multipart/form-data"), prefs.getAccessToken()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));

        } else {
            int eventCount = getWeddingTeamDetailResponse.getEventList().size();
            prefs.setEventPrimaryId(getWeddingTeamDetailResponse
                    .getEventList().get(eventCount - 1).getId());
            prefs.setEventId(getWeddingTeamDetailResponse.getEventList().get(eventCount - 1).getEventId());
            prefs.setReferCode(getWeddingTeamDetailResponse.getEventList().get(eventCount - 1).getReferal_code());
            prefs.setUserType(getWeddingTeamDetailResponse.getEventList().get(eventCount - 1).getUser_type());
            if( getWeddingTeamDetailResponse.getEventList().get(eventCount - 1).getEvent_detail()!=  null){
            prefs.setWeddingTeamName(getWeddingTeamDetailResponse.getEventList().get(eventCount - 1).getEvent_detail());}
            prefs.setGenerateEventId(true);
            if (eventCount > 1) {
                prefs.setSwitchWeddingProject(true);
            }

            // Same flag rule as in showWeddingTeamDetail: only an onTemplateCreate load sets the
            // after-login flag.
            if (pendingAction != null) {
                if (pendingAction.equals("onTemplateCreate")) {
                    prefs.setGenerateEventIdAfterLogin(true);
                }
            }


        }
    }

    // Opens a video card picked from a list, with value as the card's int id. Other actions open
    // nothing but still hide the bar.
    @Override
    public void openDetails(String action, Object value) {
        Fragment fragment;
        Class fragmentName;
        if (action.equals("open_draft_details")) {
            fragment = VideoDraftCardDetailsFragment.newInstance((int) value);
            fragmentName = VideoDraftCardDetailsFragment.class;
            showFragment(fragment, fragmentName.getName());

        } else if (action.equals("open_purchased_details")) {
            fragment = VideoPurchasedCardDetailsFragment.newInstance((int) value);
            fragmentName = VideoPurchasedCardDetailsFragment.class;
            showFragment(fragment, fragmentName.getName());

        }
        setBottomBarVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode
                + "], data = [" + data + "]");
    }

    // On the home tab, back closes the activity. Otherwise the newest fragment decides what
    // happens. A payment screen whose status is cancel cancels the payment and stays put, an ideas
    // screen may use the press itself, and anything else pops one entry and resyncs the bar. The
    // player is paused first, since a video screen may be the one leaving.
    @Override
    public void onBackPressed() {
        releasePlayer();
        boolean isVisible = checkFragmentVisibilty(HomeFragment2.class.getName() + CardType2.PDF_CARD);
        Fragment fragment;
        // The last element of getFragments() is taken as the screen on top.
        fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
        Log.d("lastFragment", fragment.getClass().getName());

        if (isVisible) {
            finish();

        } else {
            if (Objects.equals(fragment.getClass().getName(), PaymentFragment.class.getName())) {
                PaymentFragment fragment1 = (PaymentFragment) getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName());
                // If no fragment carries the PaymentFragment tag, the press is ignored.
                if (fragment1 == null) {
                    return;
                }
                // Any payment status other than cancel falls through to a normal pop.
                if (fragment1.getPaymentStatus().equals("cancel")) {
                    Log.d("lastFragment", "payment didnt happened");
                    fragment1.cancelStripePayment();
                    return;
                }

            } else if (Objects.equals(fragment.getClass().getName(), IdeasFragment.class.getName())) {
                IdeasFragment ideasFragment = (IdeasFragment) getSupportFragmentManager().findFragmentByTag(IdeasFragment.class.getName());
                // handleBackPress returning true means the ideas screen used the press itself; a
                // missing ideas fragment for that tag also consumes the press.
                if (ideasFragment == null || ideasFragment.handleBackPress()) {
                    return;
                }
            }
            super.onBackPressed();
            updateBottomNavSelection();
        }
    }


    // Sets up the activity in order: preferences first, because later steps read them; then the
    // layout and view binding, before any bound view is used; then the player, the presenters, and
    // bottom navigation with the initial home tab. After that come the launch notification extras,
    // billing, the support button, dynamic links and the initial wedding team load.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        prefs = new PreferenceStore(this);
        new OnboardingPreferences(this);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_main_old);

        // Binding must happen before setupBottomNavigation and setupFab, which use the bound
        // views.
        ButterKnife.bind(this);
        registerPushToken();
        player = new SimpleExoPlayer.Builder(this).build();
        // Razorpay's Checkout.preload loads checkout resources ahead of the first payment.
        Checkout.preload(getApplicationContext());
        context = this;
        prefs = new PreferenceStore(this);

        analytics = FirebaseAnalytics.getInstance(this);
        weddingTeamPresenter = new WeddingTeamPresenterImpl(
                this,
                new WeddingTeamProviderImpl(ApiClient.instance.getRetrofit()
                        .create(WeddingTeamApi.class)));

        createWeddingTeamPresenter = new CreateWeddingTeamPresenterImpl(
                this,
                new CreateWeddingTeamProviderImpl(ApiClient.instance.getRetrofit()
                        .create(WeddingTeamApi.class)));

        setupBottomNavigation();
        // Launch extras go through the same notification handling as later intents. Any screen it
        // opens is posted for later, so it lands above the home tab queued just before.
        onNewIntent(getIntent());

        prefs.setHomeOpened(true);

        purchaseRepo = new PaymentPresenterImpl(this, new PaymentProviderImpl());
        appEventsLogger = AppEventsLogger.newLogger(this);
        // Play Billing connects only when preferences enable in-app purchase; otherwise
        // billingClient stays null and getBillingClientIfReady returns null.
        if (prefs.isUseInAppPurchase()) {
            setupBillingClient();
        }
        setupFab();
        setupDynamicLinks();

        // Until event ids have been generated, the team is loaded with pendingAction set to
        // initially, which stores event data without setting the after-login flag.
        if (!prefs.isGenerateEventId()) {
            pendingAction = "initially";
            fetchUserDetails();
        }


    }

    // Closes the Play Billing connection when one was set up.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    // Reads a notification payload, given either as string extras or as a serializable map under
    // data, and opens the screen it names. A video_card_id opens a video draft when the type
    // number is 2. Failing that, an event_id with type team_joining opens the team, and
    // task_assigned or task_completed opens the task. Failing both, type UPDATED_BLOG opens the
    // ideas tab. The ids start at -1 and the code at 0, so a payload missing them opens nothing.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String articleType = null;
        String notificationType = null;
        int videoCardId = -1;
        int notificationCode = 0;
        int eventId = -1;
        int taskId = -1;


        Log.d(TAG, "checkOpenedViaNotification: ");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "checkOpenedViaNotification: not null");
            if (bundle.containsKey("notification_type")) {

                Log.d(TAG, "checkOpenedViaNotification: " + bundle.getString(
                        "notification_type") + "==" + bundle.getString(
                        "video_card_id"));

                // A video_card_id takes precedence over every other key, and its notification_type
                // is parsed as a number rather than compared as text.
                if (bundle.getString("video_card_id") != null) {

                    notificationCode = Integer.parseInt(bundle.getString("notification_type"));
                    videoCardId = Integer.parseInt(bundle.getString("video_card_id"));
                } else {
                    if (bundle.getString("event_id") != null) {
                        notificationType = bundle.getString("notification_type");
                        eventId = Integer.parseInt(bundle.getString("event_id"));
                        if (bundle.getString("task_id") != null) {
                            taskId = Integer.parseInt(bundle.getString("task_id"));

                        }
                    } else {

                        if (bundle.getString("notification_type").equals("UPDATED_BLOG")) {

                            articleType = bundle.getString("notification_type");
                        }
                    }
                }
            } else {
                Log.d(TAG, "checkOpenedViaNotification: bundle is null");
                // Without a notification_type extra, the payload may instead be a HashMap under
                // data. Its values go through String.valueOf before parsing, so numbers and
                // numeric strings both work.
                HashMap<String, Object> dataReceived = (HashMap<String, Object>) bundle.getSerializable("data");
                Log.d(TAG, "checkOpenedViaNotification() called" + dataReceived);

                if (dataReceived != null) {
                    if (!dataReceived.isEmpty()) {
                        Log.d(TAG, "checkOpenedViaNotification: " + dataReceived.toString());

                        if (dataReceived.get("video_card_id") != null) {
                            notificationCode = Integer.parseInt(String.valueOf(dataReceived.get("notification_type")));
                            videoCardId = Integer.parseInt(String.valueOf(dataReceived.get("video_card_id")));
                        } else {
                            if(dataReceived.get("event_id") != null){
                                notificationType = (String) dataReceived.get("notification_type");
                                eventId = Integer.parseInt(String.valueOf(dataReceived.get("event_id")));
                                if(dataReceived.get("task_id") != null){
                                    taskId = Integer.parseInt(String.valueOf(dataReceived.get("task_id")));
                                }
                            }else{

                                if (Objects.equals(dataReceived.get("notification_type"), "UPDATED_BLOG")){

                                articleType = (String) dataReceived.get("notification_type");
                                }
                            }
                        }
                    }
                }

            }
        }

        // The screen is posted 200 ms later on the main-thread handler, so it runs after this call
        // returns, when the home tab queued in onCreate is already ahead of it.
        if (notificationCode == 2 && videoCardId != -1) {
            Log.d(TAG, "checkOpenedViaNotification: will open video fragment");
            Fragment fragment = VideoDraftCardDetailsFragment.newInstance(videoCardId);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFragment(fragment, VideoDraftCardDetailsFragment.class.getName());
                    setBottomBarVisible(false);
                }


            }, 200);

        } else if (notificationType != null && eventId != -1) {
            if (notificationType.equals("team_joining")) {
                Fragment fragment = TeamMemberFragment.newInstance(eventId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFragment(fragment, TeamMemberFragment.class.getName());
                        setBottomBarVisible(false);
                    }
                }, 200);
            } else if (notificationType.equals("task_assigned") || notificationType.equals("task_completed")) {
                // Opened from a notification, the task detail gets no Task object, only the event
                // and task ids; taskId stays -1 when the payload carries none.
                Fragment fragment = TaskDetailFragment.newInstance(null, eventId, taskId);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFragment(fragment, TaskDetailFragment.class.getName());
                        setBottomBarVisible(false);
                    }
                }, 200);
            }
        } else if (articleType != null) {
            Fragment fragment = new IdeasFragment();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ideas screen is a tab, so the bar stays shown above it.
                    showFragment(fragment, IdeasFragment.class.getName());
                    setBottomBarVisible(true);
                }
            }, 200);
        }


    }

    @Override
    protected void onPause() {
        // Playback stops whenever the activity leaves the foreground.
        releasePlayer();
        super.onPause();
    }

    // Razorpay failure callback: logs an analytics event, shows the gateway's message, reports the
    // failure for the AppState card and the custom card id, and resets the custom id to -1.
    @Override
    public void onPaymentError(int i, String s) {
        Log.d(TAG, "onPaymentError: i=" + i + "  s= " + s);
        analytics.logEvent("payment_failed", null);
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        purchaseRepo.reportPaymentFailure(prefs.getAccessToken(), AppState.cardTableId, prefs.getCustomCardTableId());
        prefs.setCustomCardTableId(-1);

    }


    // Success reported by PaymentFragment. No verification request is made here: the dialog shows
    // the currency, a space and the formatted amount, and the purchased card opens for the type
    // and id held in AppState.
    @Override
    public void onPaymentFragmentInteraction(String currency, float amount, String id) {
        String amount_dialog = currency + " " + ViewUtils.formatAmount(amount);
        showPaymentSuccess(amount_dialog, id);
        openPurchasedTab(AppState.cardType.name(), AppState.cardTableId);
    }

    // Razorpay success callback, where s is the gateway's payment id. It is sent for verification
    // with an empty source, transaction id 0 and a null amount, so onPaymentResult builds the
    // amount text from the response if that null is passed back to it.
    @Override
    public void onPaymentSuccess(String s) {

        Log.d(TAG, "onPaymentSuccess: " + s);
        try {

            analytics.logEvent("payment_success", null);
            appEventsLogger.logEvent("Purchase Successful");
            purchaseRepo.verifyPayment(prefs.getAccessToken(), AppState.cardType, AppState.cardTableId, s, prefs.getCustomCardTableId(), "", 0, null);
            prefs.setCustomCardTableId(-1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each resume resyncs the bar, since the screens may have changed while paused, and resends
    // any stored push token with the current access token.
    @Override
    protected void onResume() {
        super.onResume();
        updateBottomNavSelection();
        Log.d(TAG, "onResume() called");
        if (!prefs.getFcmToken().equals("")) {
            new JsonCardSender().send(prefs.getAccessToken(), prefs.getFcmToken());
        }
    }

    // Adds a fragment with no tag and no back stack name, hiding the fragment at index n-1 when
    // there are n back stack entries; a null or already-added fragment is skipped. Such a screen
    // matches no tab in checkFragmentVisibilty, so the bar hides on the next sync. It also hides
    // the action bar, and requireNonNull throws if the activity has none.
    public void pushFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null && !fragment.isAdded()) {

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Log.d("HomeActivity", "" + fragmentManager.getBackStackEntryCount());
            if (fragmentManager.getBackStackEntryCount() > 0) {
                Fragment lastFragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1);
                fragmentTransaction.hide(lastFragment);
            }
            fragmentTransaction.add(R.id.container, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        if (Objects.requireNonNull(getSupportActionBar()).isShowing()) {
            getSupportActionBar().hide();
        }
    }

    // start Payment replaces the screen with PaymentFragment built from the caller's map. Any
    // other action reads object as TemplateDetails and object2 as the map of list parameters, and
    // adds the template details list over the current screen. If either is null nothing opens, but
    // the bar still hides.
    @Override
    public void navigate(String action, Object object, Object object2) {
        TemplateDetails templateDetails;
        Fragment fragment;
        Class fragmentName;
        switch (action) {
            case "start Payment":
                fragment = PaymentFragment.newInstance((HashMap<String, Object>) object);
                fragmentName = PaymentFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;
            default:
                templateDetails = (TemplateDetails) object;
                if (object != null && object2 != null) {
                    HashMap<String, Object> params = (HashMap<String, Object>) object2;
                    int categoryId = (int) params.get("category_id");
                    int currentPage = (int) params.get("current_page");
                    CardType2 parentCardType = (CardType2) params.get("parent_card_type");
                    CardType cardType = (CardType) params.get("card_type");
                    final ArrayList templates = (ArrayList) params.get("List_template");
                    addFragment(TemplateDetailsListFragment.newInstance(templateDetails.getTemplateId(),
                            templateDetails.getHtmlUrl(),
                            templateDetails.getPdfUrl(),
                            categoryId, parentCardType, cardType, templates, currentPage,
                            "TemplateList"), TemplateDetailsFragment.class.getName());
                    break;
                }
        }
        setBottomBarVisible(false);
    }

    // Any playback stop request just pauses and rewinds the shared player; action and object are
    // not read.
    public void onStopPlayback(String action, Object object) {
        releasePlayer();
    }


    // Pops every entry above the newest one named with the home tab's tag; flag 0 keeps that entry
    // itself, so home becomes the top screen. If no such entry exists, nothing is popped. The pop
    // is queued, so a transaction committed right after it runs on top of home.
    public void clearFragmentStack() {
        Log.d(TAG, "clearFragmentsStack: " + getSupportFragmentManager().getFragments().size());
        Log.d(TAG, "clearFragmentsStack: " + getSupportFragmentManager().getBackStackEntryCount());
        try {
            getSupportFragmentManager()
                    .popBackStack(HomeFragment2.class.getName() + CardType2.PDF_CARD, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Result of registering a new device. The access token is stored before registerPushToken,
    // which sends the push token with it. The support phone, the day hours parsed as ints, and the
    // WhatsApp flag follow, and then any waiting deep link opens.
    @Override
    public void onConfigLoaded(SplashResponse splashResponse) {
        prefs.setAccessToken(splashResponse.getAccessToken());
        registerPushToken();
        prefs.setSupportContactPhone(splashResponse.getSupportContactPhone());
        prefs.setDayStartHour(Integer.parseInt((splashResponse.getDayStartHour())));
        prefs.setDayEndHour(Integer.parseInt(splashResponse.getDayEndHour()));
        prefs.setWhatsappSupport(splashResponse.isWhatsappSupport());

        if (deepLink != null) {
            handleDeepLink();
        }

    }

    // Returns billingClient only after a successful setup. It returns null while connecting, after
    // an error, after a disconnect, or when billing was never set up.
    public BillingClient getBillingClientIfReady() {
        if (Objects.equals(billingState, null)) {
            return null;
        }
        if (billingState.equals("SUCCESS")) {
            return billingClient;

        } else {
            return null;
        }
    }

    // Handles the home screen's actions. Template previews read template_id, html_url or
    // video_url, category_id, parent_card_type, card_type and the list under List_template_ with a
    // trailing underscore, then open at page 0 with source Home. view_all_card opens the
    // category's pager from parent_card_type, card_type and category_id. start Payment replaces
    // the screen with PaymentFragment.
    public void onPreviewAction(String action, Object object) {
        Fragment fragment;
        Class fragmentName;
        switch (action) {
            case "preview_template":
                HashMap<String, Object> params = (HashMap<String, Object>) object;
                int templateId = (int) params.get("template_id");
                String htmlUrl = (String) params.get("html_url");
                String pageUrl = (String) params.get("pdf_url");
                int categoryId = (int) params.get("category_id");
                CardType2 parentCardType = (CardType2) params.get("parent_card_type");
                CardType cardType = (CardType) params.get("card_type");
                final ArrayList templates = (ArrayList) params.get("List_template_");

                fragment = TemplateDetailsListFragment.newInstance(templateId, htmlUrl, pageUrl, categoryId, parentCardType, cardType, templates, 0, "Home");
                fragmentName = TemplateDetailsFragment.class;
                addFragment(fragment, fragmentName.getName());
                break;
            case "view_all_card":
                Map<String, Object> map = (Map<String, Object>) object;
                fragment = TemplateViewPagerParentFragment.newInstance((CardType2) map.get("parent_card_type"), (CardType) map.get("card_type"), (int) map.get("category_id"));
                fragmentName = TemplateViewPagerParentFragment.class;
                addFragment(fragment, fragmentName.getName());
                break;
            case "preview_video_template":
                params = (HashMap<String, Object>) object;
                int template_id = (int) params.get("template_id");
                String video_url = (String) params.get("video_url");

                categoryId = (int) params.get("category_id");
                parentCardType = (CardType2) params.get("parent_card_type");
                cardType = (CardType) params.get("card_type");

                final ArrayList videoTemplates = (ArrayList) params.get("List_template_");
                // The video list must be present under List_template_, since its size is read
                // here.
                Log.d("sizeCategoryVideo==", String.valueOf(videoTemplates.size()));
                fragment = VideoTemplateDetailsListFragment.newInstance(template_id, video_url, categoryId, parentCardType, cardType, videoTemplates,
                        0,
                        "Home");
                fragmentName = VideoTemplateDetailsListFragment.class;
                addFragment(fragment, fragmentName.getName());
                break;
            case "start Payment":
                fragment= PaymentFragment.newInstance((HashMap<String, Object>) object);
                fragmentName = PaymentFragment.class;
                showFragment(fragment, fragmentName.getName());
                break;

            default:


        }
        setBottomBarVisible(false);
    }

    // Opens the guest list for a card, with value as its int id; other actions do nothing.
    public void onGuestAdd(String action, Object value) {
        if (action.equals("add_guest")) {
            int cardTableId = (int) value;
            Fragment fragment = new GuestListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("card_table_id", cardTableId);
            fragment.setArguments(bundle);
            showFragment(fragment, GuestListFragment.class.getName());
            setBottomBarVisible(false);
        }
    }

    // Adds the video details list for a bookmarked template, reading template_id, video_url and
    // List_template_; unlike most openers here, it does not touch the bar.
    @Override
    public void openPreview(String action, Object object) {
        Map<String, Object> data = (Map<String, Object>) object;
        addFragment(VideoTemplateDetailsListFragment.newInstance((int) data.get("template_id"),
                (String) data.get("video_url"), 0,
                null,
                null,
                (ArrayList) data.get("List_template_"), -1,
                 "Bookmark"), VideoTemplateDetailsListFragment.class.getName());
    }

    // Screens report "ready" under several names; each re-syncs the bar with the visible screen.
    // The Home tab reports from onViewCreated, before it counts as visible, so its sync waits for
    // the views' queue (the tab is on screen then).
    @Override public void onParentReady() { bottomNavigationView.post(this::updateBottomNavSelection); }
    @Override public void onReady() { updateBottomNavSelection(); }
    @Override public void onDetailReady() { updateBottomNavSelection(); }
    @Override public void onFragmentReady() { updateBottomNavSelection(); }
    @Override public void onDetailsReady() { updateBottomNavSelection(); }
    @Override public void onViewReady() { updateBottomNavSelection(); }
    @Override public void onDetailsLoaded() { updateBottomNavSelection(); }
    @Override public void loadBookmarks() { updateBottomNavSelection(); }

    // WeddingTeamView's loading and error reports go to the same handlers as the payment ones.
    @Override public void setLoading(boolean loading) { onProgressChanged(loading); }
    @Override public void showError(String message) { onRequestFailed(message); }

    // logEvent: SharedTemplateDetailsFragment sends create_card, VideoPurchasedCardDetailsFragment
    // release_media_player, the bookmark screens their preview and view-all keys.
    @Override
    public void logEvent(String key, Object value) {
        if (key.equals("create_card")) onCreateCardAction(key, value);
        else if (key.equals("release_media_player")) onStopPlayback(key, value);
        else onBookmarkAction(key, value);
    }

    // onActionRequested: PurchasedCardDetailsFragment sends add_guest, TaskDetailFragment open_edit_task.
    @Override
    public void onActionRequested(String action, Object value) {
        if (action.equals("add_guest")) onGuestAdd(action, value);
        else onEditTaskAction(action, value);
    }

    // onAction: TemplateDetailsFragment2 sends create_card (video), AllTaskFragment add_new_task.
    @Override
    public void onAction(String action, Object value) {
        if (action.equals("create_card")) onVideoCreateAction(action, value);
        else onAddTaskAction(action, value);
    }

    // onCardAction: VideoTemplateDetailsListFragment sends create_card with a video template id.
    // TemplateDetailsFragment's create_card has the same key and types, but no screen opens that
    // fragment, so every create_card here is a video one.
    @Override
    public void onCardAction(String key, Object value) {
        onVideoCreateAction(key, value);
    }

    // Returns the one player made in onCreate, so every caller shares the same instance.
    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
