/*
 * Hosts all of the app's screens in one container view, with a five-tab bottom bar. Notification
 * extras, Firebase Dynamic Links and the callbacks from many fragments all end in openFragment
 * (replace and push) or showFragment (hide the top fragment and add). Each of those then calls
 * updateBottomNavSelection, which works out the checked tab and the bottom bar's visibility from
 * the back stack. Every back-stack entry is named with the same tag as its fragment, and the home
 * tab's tag (HomeFragment2's class name plus CardType2.PDF_CARD) is the entry clearFragmentStack
 * pops back to. Razorpay results and Google Play Billing purchases are recorded through
 * purchaseRepo with the card table id held in PreferenceStore. PreferenceStore is also the state
 * shared with the team presenters and the support menu: the access token, wedding event ids and
 * support contact settings.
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
import com.bellavia.shaadicardmaker.common.types.ShareType;
import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.services.api.JsonCardSender;
import com.bellavia.shaadicardmaker.span.DeviceInfo;
import com.bellavia.shaadicardmaker.span.SocialIntents;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.guests.view.GuestListFragment;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;
import com.bellavia.shaadicardmaker.ui.home.mycards.view.MyCardsFragment;
import com.bellavia.shaadicardmaker.ui.home.mycards.view.tabs.BookmarksTabFragment;
import com.bellavia.shaadicardmaker.ui.home.bookmarks.MyCardsTabFragment;
import com.bellavia.shaadicardmaker.ui.home.fragments.HomeFragment;
import com.bellavia.shaadicardmaker.ui.home.fragments.HomeFragment2;
import com.bellavia.shaadicardmaker.ui.master.privacypolicy.PrivacyPolicyFragment;
import com.bellavia.shaadicardmaker.ui.master.purchasehistory.view.PurchaseHistoryFragment;
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashView;
import com.bellavia.shaadicardmaker.ui.media.MediaSource;
import com.bellavia.shaadicardmaker.ui.more.IdeasFragment;
import com.bellavia.shaadicardmaker.ui.more.MoreFragment;
import com.bellavia.shaadicardmaker.ui.more.about.AboutUsFragment;
import com.bellavia.shaadicardmaker.ui.privacy.PrivacyPolicyFragment2;
import com.bellavia.shaadicardmaker.ui.contact.ContactUsFragment;
import com.bellavia.shaadicardmaker.ui.support.faq.view.FaqFragment;
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenterImpl;
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashDataSource;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.PaymentDetailsResponse;
import com.bellavia.shaadicardmaker.ui.payment.verify.presenter.PurchaseRepository;
import com.bellavia.shaadicardmaker.ui.payment.verify.presenter.PurchaseRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.payment.verify.provider.PaymentApiImpl;
import com.bellavia.shaadicardmaker.ui.payment.verify.view.PaymentCallback;
import com.bellavia.shaadicardmaker.ui.pdf.bookmarks.view.BookmarkListFragment;
import com.bellavia.shaadicardmaker.ui.pdf.create.model.CardImage;
import com.bellavia.shaadicardmaker.ui.pdf.mycards.view.CardsFragment;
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
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenter;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenterImpl;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProviderImpl;
import com.bellavia.shaadicardmaker.ui.planner.weddingteam.sheet.view.CreateWeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenter;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenterImpl;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProviderImpl;
import com.bellavia.shaadicardmaker.ui.planner.weddingteam.switchteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.referral.team.TeamMemberFragment;
import com.bellavia.shaadicardmaker.ui.stipe.PaymentFragment;
import com.bellavia.shaadicardmaker.ui.video.bookmarks.view.VideoBookmarkListFragment;
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosFragment;
import com.bellavia.shaadicardmaker.ui.video.share.view.SharedVideoTemplateFragment;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails.view.VideoPurchasedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view.SharedVideoCardFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails.VideoTemplateDetailsListFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListFragment;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.facebook.d0.g_2;
import com.google.android.exoplayer2.b1;
import com.google.android.exoplayer2.c0;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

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
 * Every listener interface here is a way for one fragment to call back into this activity, and
 * most callbacks take a String type and an Object payload. The switch on the type decides which
 * cast is applied to the payload, so a fragment and this class must agree on both the key string
 * and the payload's class. A mismatch fails with ClassCastException, and a missing map entry
 * unboxed to int fails with NullPointerException.
 */
public class BioDataMakerActivity extends AppCompatActivity implements PaymentResultListener,
        PaymentCallback, BottomNavigationView.OnNavigationItemSelectedListener, HomeFragment2.OnHomeParentInteractionListener, MyCardsFragment.OnMyCardsInteractionListener, MoreFragment.OnMoreActionListener, HomeCheckListFragment.HomeCheckListListener, IdeasFragment.OnIdeasActionListener, MyCardsTabFragment.OnDetailInteractionListener, BookmarksTabFragment.OnBookmarkListListener, HomeFragment.OnHomeDetailInteractionListener, TemplateViewPagerParentFragment.OnTemplateViewPagerListener, CreateFragment.OnCreateFragmentListener, TemplateListFragment.OnTemplateActionListener, TemplateDetailsFragment.OnCardActionListener, TemplateDetailsListFragment.OnDetailInteractionListener, PurchasedCardDetailsFragment.ActivityDetailListener, DraftCardDetailsFragment.DetailInteractionListener, BookmarkListFragment.OnBookmarkInteractionListener, CardsFragment.OnCardsInteractionListener, VideoTemplateListFragment.OnTemplateInteractionListener,
        VideoTemplateDetailsListFragment.CardActionListener, VideoDraftCardDetailsFragment.ActivityInteractionListener,
        VideoPurchasedCardDetailsFragment.DetailInteractionListener, VideoBookmarkListFragment.Listener, MyVideosFragment.Listener, AboutUsFragment.OnAboutUsInteractionListener, ContactUsFragment.BackPressedListener,
        PrivacyPolicyFragment.OnBackPressedListener, PrivacyPolicyFragment2.BackPressedListener, FaqFragment.FaqFragmentListener, SharedTemplateDetailsFragment.DetailInteractionListener, SharedCardDetailsFragment.OnCardDetailsInteractionListener, SharedVideoTemplateFragment.OnActionListener,
        SharedVideoCardFragment.OnFragmentInteractionListener, AllTaskFragment.TaskActionListener,
        TaskListFragment.OnActivityDetailInteractionListener, CategoryWiseFragment.OnActivityDetailInteractionListener, CategoryTaskListFragment.DetailListener, AddTaskFragment.ActivityInteractionListener, TaskDetailFragment.Listener, EditTaskFragment.ActivityListener, TeamMemberFragment.BackPressListener, CreateWeddingTeamView, WeddingTeamView, SplashView, PaymentFragment.OnFragmentInteractionListener, PurchasesUpdatedListener {

    // These view fields are injected by ButterKnife.bind in onCreate and stay null until then, so
    // nothing that touches them may run earlier.
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.fab1)
    FloatingActionButton fab1;

    @BindView(R.id.fab2)
    FloatingActionButton fab2;

    // Rows of the floating support menu; expandFabMenu slides them above fab, and collapseFabMenu
    // hides them once the slide-back animation ends.
    @BindView(R.id.whatsapp_us)
    LinearLayout whatsapp_us;

    @BindView(R.id.call_us)
    LinearLayout call_us;

    @BindView(R.id.whatsapp_tv)
    TextView whatsappTv;

    // Full-screen backdrop shown while the support menu is open; tapping it collapses the menu.
    @BindView(R.id.fab_bg_layout)
    View fabBGLayout;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    // Set to this in onCreate and used for toasts, the dialog builder and the device-info calls
    // made inside anonymous listeners.
    private Context context;

    private PreferenceStore prefs;

    // Records successful and failed payments for the card id stored in prefs; built in onCreate
    // after onNewIntent has run.
    private PurchaseRepository purchaseRepo;

    private FirebaseAnalytics analytics;

    // Team presenters built on the same WeddingTeamApi client; their results return through the
    // WeddingTeamView and CreateWeddingTeamView callbacks this activity implements.
    private WeddingTeamPresenter userRepo;

    private CreateWeddingTeamPresenter eventRepo;

    private g_2 appEventsLogger;

    // Marks why the team list was requested: "initially" from onCreate or "onTemplateCreate" after
    // a card is created or the event id is refreshed. Only "onTemplateCreate" makes the team
    // callbacks set the after-login flag in prefs, which stops later requests for the same reason.
    private String pendingAction;

    // Shared by the fab click toggle and the collapse animation's end listener, which reads it to
    // decide whether the menu rows should really be hidden.
    boolean isFabExpanded = false;

    // Created only when prefs enables in-app purchase, so it may stay null; onDestroy checks for
    // that before ending the connection.
    BillingClient billingClient;

    // Holds the outcome of the latest billing connection callback: "SUCCESS", "ERROR" or
    // "DISCONNECTED".
    private String billingState;

    // Created in onCreate and released through releasePlayer whenever the activity pauses, goes
    // back, or leaves a video screen.
    private b1 player;

    private String purchaseSource;

    // Link taken from a pending dynamic link. handleDeepLink reads it either right away, when an
    // access token already exists, or from onProfileSaved once profile registration has stored a
    // token.
    private Uri deepLink = null;

    // Created on the main thread during construction, so the runnables posted from onNewIntent run
    // on the UI thread where fragment transactions are allowed.
    Handler handler = new Handler();


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another activity can leave a stale tab highlight, so the tab and bar
        // state are worked out again on every resume.
        updateBottomNavSelection();
        Log.d("HomeActivity", "onResume() called" + prefs.getFcmToken());

        // The push token is sent again on every resume together with the current access token, but
        // only when a token has been stored; an empty string means none has been received yet.
        if (!prefs.getFcmToken().equals("")) {
            JsonCardSender pushTokenRegistrar = new JsonCardSender();

            pushTokenRegistrar.send(prefs.getAccessToken(), prefs.getFcmToken());
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of every screen this activity hosts,
        // and blanks its preview in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_biodatamaker);
        // Binding must happen before setupBottomNavigation, setupFab and any setBottomBarVisible
        // call, all of which use the injected views.
        ButterKnife.bind(this);

        initState();

        player = c0.a(this);


        // Preloads Razorpay checkout resources with the application context, so that a later
        // payment screen opens faster and this activity is not held by the preload.
        Checkout.preload(getApplicationContext());


        context = this;

        prefs = new PreferenceStore(this);

        analytics = FirebaseAnalytics.getInstance(this);


        userRepo = new WeddingTeamPresenterImpl(this, new WeddingTeamProviderImpl(ApiClient.getInstance().create(WeddingTeamApi.class)));

        eventRepo = new CreateWeddingTeamPresenterImpl(this, new CreateWeddingTeamProviderImpl(ApiClient.getInstance().create(WeddingTeamApi.class)));


        // Selecting the home tab here queues its fragment transaction before onNewIntent schedules
        // any notification screen, so the notification screen lands on top of home.
        setupBottomNavigation();

        // The launch intent goes through the same extras parsing as later intents, so a
        // notification tap that starts the app opens its target screen too.
        onNewIntent(getIntent());

        prefs.setAppInitialized(true);

        purchaseRepo = new PurchaseRepositoryImpl(this, new PaymentApiImpl());

        appEventsLogger = g_2.i(this);

        // Billing is set up only when prefs enables in-app purchase; otherwise billingClient stays
        // null and no purchase updates arrive.
        if (prefs.isUseInAppPurchase()) {
            setupBillingClient();
        }

        // setupFab reads the support settings stored in prefs at this moment; settings saved later
        // by onProfileSaved change only the click behaviour until the activity is created again.
        setupFab();

        // Dynamic links are read from getIntent() only here, so a link delivered later through
        // onNewIntent is not resolved by this path.
        setupDynamicLinks();

        // Until prefs records that an event id was generated, the user's wedding team is fetched
        // on each start, tagged "initially" so the after-login flag stays untouched.
        if (!prefs.isGenerateEventId()) {
            pendingAction = "initially";
            loadUserWeddingTeam();
        }

    }

    private void initState() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ending the connection releases the billing service binding; billingClient is null when
        // in-app purchase is off.
        if (billingClient != null)
            billingClient.endConnection();
    }

    // Reads notification payloads in two shapes: string extras with a "notification_type" key, or
    // a HashMap serialized under "data". Within either shape a video card id wins over an event
    // id, which wins over an "UPDATED_BLOG" type. For example, extras notification_type "2" and
    // video_card_id "15" open the video draft screen for card 15. Ids are parsed with
    // Integer.parseInt, so a non-numeric value throws NumberFormatException.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("HomeActivity", "checkOpenedViaNotification: ");

        // A type of 0 and ids of -1 mean "not supplied"; the routing after parsing checks these
        // values rather than the bundle.
        int open_via_notification_type = 0;
        int video_card_id = -1;
        String community_article_id = null;
        String article_type = null;
        int event_id = -1;
        int task_id = -1;


        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d("HomeActivity", "checkOpenedViaNotification: not null");


            // In this shape every value is read as a String, so numbers arrive as text and are
            // parsed here.
            if (bundle.containsKey("notification_type")) {
                Log.d("HomeActivity", "checkOpenedViaNotification: " + bundle.getString("notification_type") + "==" + bundle.getString("video_card_id"));
                if (bundle.getString("video_card_id") != null) {
                    open_via_notification_type = Integer.parseInt(bundle.getString("notification_type"));
                    video_card_id = Integer.parseInt(bundle.getString("video_card_id"));
                } else if (bundle.getString("event_id") != null) {
                    article_type = bundle.getString("notification_type");
                    event_id = Integer.parseInt(bundle.getString("event_id"));
                    if (bundle.getString("task_id") != null) {
                        task_id = Integer.parseInt(bundle.getString("task_id"));
                    }
                } else if (bundle.getString("notification_type").equals("UPDATED_BLOG")) {
                    // The type string itself is stored; only whether community_article_id is
                    // non-null matters to the routing below.
                    community_article_id = bundle.getString("notification_type");

                }

            } else {
                Log.d("HomeActivity", "checkOpenedViaNotification: bundle is null");
                Map<String, Object> data;
                // Values in this map can be of any type, so each one goes through String.valueOf
                // before parsing, and the type is cast to String directly.
                data = (HashMap) bundle.getSerializable("data");

                Log.d("HomeActivity", "checkOpenedViaNotification() called" + data);

                if (data != null && !data.isEmpty()) {

                    Log.d("HomeActivity", "checkOpenedViaNotification: " + data.toString());

                    if (data.get("video_card_id") != null) {
                        open_via_notification_type = Integer.parseInt(String.valueOf(data.get("notification_type")));
                        video_card_id = Integer.parseInt(String.valueOf(data.get("video_card_id")));
                    } else if (data.get("event_id") != null) {
                        article_type = (String) data.get("notification_type");
                        event_id = Integer.parseInt(String.valueOf(data.get("event_id")));
                        if (data.get("task_id") != null) {
                            task_id = Integer.parseInt(String.valueOf(data.get("task_id")));
                        }

                    } else if (Objects.equals(data.get("notification_type"), "UPDATED_BLOG")) {
                        community_article_id = (String) data.get("notification_type");
                    }

                }
            }
        }

        // Only type 2 with a video id opens the video draft screen; a video id paired with any
        // other type opens nothing.
        if (open_via_notification_type == 2 && video_card_id != -1) {
            Log.d("HomeActivity", "checkOpenedViaNotification: will open video fragment");
            final VideoDraftCardDetailsFragment videoDraftCardDetailsFragment = VideoDraftCardDetailsFragment.newInstance(video_card_id);
            // The 200 ms delay makes this commit run after the home tab transaction that onCreate
            // queued, and then the bottom bar is hidden for the detail screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openFragment(videoDraftCardDetailsFragment, VideoDraftCardDetailsFragment.class.getName());
                    setBottomBarVisible(false);

                }
            }, 200);
        } else if (article_type != null && event_id != -1) {


            // "team_joining" opens the team member screen for the event. "task_assigned" and
            // "task_completed" open the task detail by event and task id, with task_id left at -1
            // when absent. Any other type with an event id opens nothing.
            if (article_type.equals("team_joining")) {
                TeamMemberFragment teamMemberFragment = TeamMemberFragment.newInstance(event_id);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openFragment(teamMemberFragment, TeamMemberFragment.class.getName());
                        setBottomBarVisible(false);

                    }
                }, 200);
            } else if (article_type.equals("task_assigned") || article_type.equals("task_completed")) {
                // No Task object is available from a notification, so the detail screen receives
                // null and the two ids instead.
                TaskDetailFragment taskDetailFragment = TaskDetailFragment.newInstance(null, event_id, task_id);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openFragment(taskDetailFragment, TaskDetailFragment.class.getName());
                        setBottomBarVisible(false);

                    }
                }, 200);
            }

        } else if (community_article_id != null) {
            // The ideas screen is a bottom-bar tab, so the bar stays visible, unlike the detail
            // screens above.
            IdeasFragment ideasFragment = new IdeasFragment();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openFragment(ideasFragment, IdeasFragment.class.getName());
                    setBottomBarVisible(true);

                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        // The player is released before the superclass call so that playback stops whenever the
        // activity leaves the foreground.
        releasePlayer();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("HomeActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    @Override
    public void onAddTaskAction(String type, Object data) {

        // requireNonNull makes a null type fail at once. Only "add_new_task" opens a screen, but
        // the bar is hidden for every type.
        switch (Objects.requireNonNull(type)) {

            case "add_new_task":
                // Passes -1 and null where onAddTaskFragmentAction passes a category Id and name,
                // so the add screen opens with no category chosen.
                openFragment(AddTaskFragment.newInstance(-1, null), AddTaskFragment.class.getName());
                break;


        }

        setBottomBarVisible(false);

    }

    @Override
    public void onTaskViewAction(String type, Object data) {
        switch (Objects.requireNonNull(type)) {

            case "view_Task_Detail":
                // data must be the Task being viewed; the -1 ids are the values used when the task
                // object is supplied, unlike the notification path that passes ids.
                openFragment(TaskDetailFragment.newInstance((Task) data, -1, -1), TaskDetailFragment.class.getName());
                setBottomBarVisible(false);
                break;


        }

    }

    @Override
    public void onTaskUpdate(String type, Object data) {
        // The edit screen is popped through this activity's onBackPressed first; the detail
        // fragment underneath is then found by its tag and given the updated response.
        onBackPressed();
        if ("update_Task_Detail".equals(type)) {
            TaskDetailFragment taskDetailFragment = (TaskDetailFragment) getSupportFragmentManager().findFragmentByTag(TaskDetailFragment.class.getName());
            if (taskDetailFragment != null) {
                taskDetailFragment.updateTaskDetail((TaskDetailResponse) data);
            }
        }

    }

    @Override
    public void onEditTaskAction(String type, Object data) {

        switch (Objects.requireNonNull(type)) {

            case "open_edit_task":
                openFragment(EditTaskFragment.newInstance((Task) data), EditTaskFragment.class.getName());
                break;


        }

        setBottomBarVisible(false);

    }

    @Override
    public void onTaskNavigation(String type, Object data, Object object, String normalIcon) {
        // For "open_category_wise_task_list", data is the Integer category id and object its
        // String name, passed with normalIcon to the category task list.
        switch (Objects.requireNonNull(type)) {

            case "open_category_wise_task_list":
                openFragment(CategoryTaskListFragment.newInstance((Integer) data, (String) object, normalIcon), CategoryTaskListFragment.class.getName());
                break;

            case "open_add_new_category_bottomsheet":

                break;
        }

        setBottomBarVisible(false);

    }

    @Override
    public void onAddTaskFragmentAction(String type, Object data) {
        switch (Objects.requireNonNull(type)) {

            case "open_add_task_fragment":
                // data must be a Map whose "Id" holds an Integer and whose "name" holds a String;
                // these select the category the new task belongs to.
                openFragment(AddTaskFragment.newInstance((Integer) ((Map<?, ?>) data).get("Id"), (String) ((Map<?, ?>) data).get("name")), AddTaskFragment.class.getName());
                break;
        }

        setBottomBarVisible(false);
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        // The home tab is the only screen where back leaves the app; its tag is HomeFragment2's
        // class name with CardType2.PDF_CARD appended, the same tag onNavigationItemSelected uses.
        boolean isHomeVisible = isFragmentVisible(HomeFragment2.class.getName() + CardType2.PDF_CARD);


        // The last entry of getFragments() is taken as the fragment most recently added, and its
        // class decides whether a screen-specific back rule applies.
        Fragment lastFragment = getSupportFragmentManager().getFragments()
                .get(getSupportFragmentManager().getFragments().size() - 1);
        Log.d("lastFragment", lastFragment.getClass().getName());

        if (!isHomeVisible) {
            // On the payment screen, a "cancel" status makes back cancel the payment through the
            // fragment and stay on the screen. Any other status falls through and pops normally,
            // and a missing fragment leaves the back press unhandled.
            if (Objects.equals(lastFragment.getClass().getName(), PaymentFragment.class.getName())) {
                PaymentFragment paymentFragment = (PaymentFragment) getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName());
                if (paymentFragment == null)
                    return;
                if (paymentFragment.getPaymentStatus().equals("cancel")) {
                    Log.d("lastFragment", "payment didnt happened");
                    paymentFragment.cancelStripePayment();
                    return;
                }
            } else if (Objects.equals(lastFragment.getClass().getName(), IdeasFragment.class.getName())) {
                IdeasFragment ideasFragment = (IdeasFragment) getSupportFragmentManager().findFragmentByTag(IdeasFragment.class.getName());
                // On the ideas screen, back is consumed without popping when the fragment is
                // absent or reports that it handles back itself.
                if (ideasFragment == null || ideasFragment.canHandleBack()) {
                    return;
                }
            }

            // The superclass pops the top back-stack entry, then the tab highlight and bar
            // visibility are worked out again for the screen now showing.
            super.onBackPressed();
            updateBottomNavSelection();

        } else {
            finish();
        }


    }

    @Override
    public void onBookmarkAction(String type, Object data) {

        // Payload maps come from the bookmarks list. The PDF preview reads "List_template" while
        // the video preview reads "List_template_". Both pass category 0, null card types, page -1
        // and source "Bookmark" where the home preview passes real values.
        switch (type) {
            case "preview_template":
                HashMap<String, Object> hashMap = (HashMap<String, Object>) data;

                TemplateDetailsListFragment templateDetailsListFragment = TemplateDetailsListFragment.newInstance((Integer) hashMap.get("template_id"), (String) hashMap.get("html_url"), (String) hashMap.get("pdf_url"), 0, null, null, (ArrayList<TemplateDetails>) hashMap.get("List_template"), -1, "Bookmark");
                // The list fragment is tagged with TemplateDetailsFragment's class name, so
                // lookups by that tag find this list fragment.
                showFragment(templateDetailsListFragment, TemplateDetailsFragment.class.getName());
                break;

            case "preview_video_template":
                HashMap<String, Object> VideohashMap = (HashMap<String, Object>) data;
                VideoTemplateDetailsListFragment videoTemplateDetailsListFragment = VideoTemplateDetailsListFragment.newInstance((Integer) VideohashMap.get("template_id"), (String) VideohashMap.get("video_url"), 0, null, null, (ArrayList<VideoTemplate>) VideohashMap.get("List_template_"), -1, "Bookmark");
                showFragment(videoTemplateDetailsListFragment, VideoTemplateDetailsListFragment.class.getName());
                break;

            case "bookmarked_cards_view_all":
                BookmarkListFragment bookmarkListFragment = BookmarkListFragment.newInstance();
                openFragment(bookmarkListFragment, BookmarkListFragment.class.getName());
                break;

            case "bookmarked_videos_view_all":
                VideoBookmarkListFragment bookmarkListFragment1 = VideoBookmarkListFragment.newInstance();
                openFragment(bookmarkListFragment1, VideoBookmarkListFragment.class.getName());
                break;
        }

        setBottomBarVisible(false);

    }

    @Override
    public void onPreviewAction(String type, Object data) {
        // For "view_all_card", the map must hold a CardType2 under "parent_card_type", a CardType
        // under "card_type" and an Integer under "category_id". The preview cases add the template
        // id, urls and the template list under "List_template_", and open at page 0 with source
        // "Home".
        switch (type) {
            case "view_all_card":
                Map<String, Object> hashMap = (Map<String, Object>) data;

                showFragment(TemplateViewPagerParentFragment.newInstance((CardType2) hashMap.get("parent_card_type"), (CardType) hashMap.get("card_type"), (Integer) hashMap.get("category_id")), TemplateViewPagerParentFragment.class.getName());
                break;

            case "preview_template":
                HashMap<String, Object> hashMap1 = (HashMap<String, Object>) data;
                TemplateDetailsListFragment templateDetailsListFragment2 = TemplateDetailsListFragment.newInstance((Integer) hashMap1.get("template_id"), (String) hashMap1.get("html_url"), (String) hashMap1.get("pdf_url"), (Integer) hashMap1.get("category_id"), (CardType2) hashMap1.get("parent_card_type"), (CardType) hashMap1.get("card_type"), (ArrayList<TemplateDetails>) hashMap1.get("List_template_"), 0, "Home");
                showFragment(templateDetailsListFragment2, TemplateDetailsFragment.class.getName());
                break;

            case "preview_video_template":
                HashMap<String, Object> hashMap2 = (HashMap<String, Object>) data;
                // Logging the list size dereferences "List_template_", so the video preview map
                // must contain that list.
                Log.d("sizeCategoryVideo==", String.valueOf(((ArrayList<VideoTemplate>) hashMap2.get("List_template_")).size()));
                VideoTemplateDetailsListFragment videoTemplateDetailsListFragment = VideoTemplateDetailsListFragment.newInstance((Integer) hashMap2.get("template_id"), (String) hashMap2.get("video_url"), (Integer) hashMap2.get("category_id"), (CardType2) hashMap2.get("parent_card_type"), (CardType) hashMap2.get("card_type"), (ArrayList<VideoTemplate>) hashMap2.get("List_template_"), 0, "Home");
                showFragment(videoTemplateDetailsListFragment, VideoTemplateDetailsListFragment.class.getName());
                break;
            case "start Payment":
                Log.d("Secret-key", "start Payment");
                // The payment screen receives the payload map unchanged as its order details, and
                // the bottom bar is hidden afterwards like every other case here.
                PaymentFragment paymentFragment = PaymentFragment.newInstance((HashMap<String, Object>) data);
                openFragment(paymentFragment, PaymentFragment.class.getName());
                break;

        }

        setBottomBarVisible(false);

    }


    @Override
    public void onVideoTemplateBookmark(String type, Object data) {

        // type is ignored; the payload always opens the video template list in bookmark mode, with
        // category 0, null card types and page -1.
        Map<String, Object> hashMap = (Map<String, Object>) data;
        VideoTemplateDetailsListFragment videoTemplateDetailsListFragment = VideoTemplateDetailsListFragment.newInstance((Integer) hashMap.get("template_id"), (String) hashMap.get("video_url"), 0, null, null, (ArrayList<VideoTemplate>) hashMap.get("List_template_"), -1, "Bookmark");
        showFragment(videoTemplateDetailsListFragment, VideoTemplateDetailsListFragment.class.getName());

    }

    @Override
    public void onSectionTemplatePreview(String type, Object data) {

        // Uses the same bookmark-mode arguments as onBookmarkAction's "preview_template",
        // including the "List_template" key.
        switch (type) {
            case "preview_template":
                HashMap<String, Object> hashMap = (HashMap<String, Object>) data;

                TemplateDetailsListFragment templateDetailsListFragment = TemplateDetailsListFragment.newInstance((Integer) hashMap.get("template_id"), (String) hashMap.get("html_url"), (String) hashMap.get("pdf_url"), 0, null, null, (ArrayList<TemplateDetails>) hashMap.get("List_template"), -1, "Bookmark");
                showFragment(templateDetailsListFragment, TemplateDetailsFragment.class.getName());
                break;

        }

        setBottomBarVisible(false);

    }

    @Override
    public void onMoreMenuAction(String type, Object data) {

        Fragment fragment;
        Class<?> cls;

        // Information screens open with openFragment, which replaces the container and pushes an
        // entry, so back returns to the more tab. The sharing and social cases start other
        // activities instead.
        switch (type) {
            case "team_Member":
                fragment = new TeamMemberFragment();
                cls = TeamMemberFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case "about_us":
                fragment = new AboutUsFragment();
                cls = AboutUsFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case "contact_us":
                fragment = new ContactUsFragment();
                cls = ContactUsFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case "privacy_policy":
                fragment = new PrivacyPolicyFragment();
                cls = PrivacyPolicyFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case "blogs":
                fragment = new PrivacyPolicyFragment2();
                cls = PrivacyPolicyFragment2.class;
                openFragment(fragment, cls.getName());
                break;
            case "faqs":
                fragment = new FaqFragment();
                cls = FaqFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case "purchased_history":
                fragment = new PurchaseHistoryFragment();
                cls = PurchaseHistoryFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case "share_app":
                Intent shareIntent = new Intent();
                // ACTION_SEND with text/plain lets the system offer every app that accepts shared
                // text.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out Invite Maker app at: https://play.google.com/store/apps/details?id=com.bellavia.shaadicardmaker");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                setBottomBarVisible(true);
                break;
            case "open_facebook":
                Intent facebookIntent = SocialIntents.getFacebookIntent(getPackageManager());
                context.startActivity(facebookIntent);
                setBottomBarVisible(true);
                break;
            case "open_instagram":
                Uri uriInstagram = Uri.parse("https://www.instagram.com/example_brand/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uriInstagram);
                // The intent is pinned to the social app's package, so ActivityNotFoundException
                // is thrown when that app is missing; the catch then opens the profile in a
                // browser instead.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/example_brand")));
                }
                break;

            case "open_youtube":
                try {
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                    // Same pattern: the app package is tried first, and a plain VIEW intent with
                    // the web address is the fallback when it is not installed.
                    youtubeIntent.setPackage("com.google.android.youtube");
                    youtubeIntent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(youtubeIntent);
                } catch (ActivityNotFoundException e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(browserIntent);
                }
                break;
            case "open_linkedin":
                try {
                    Intent open_linkedin = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("twitter://user?screen_name=" + "[ExampleBrand]"));
                    startActivity(open_linkedin);
                } catch (Exception e) {
                    Log.e("HomeActivity", "onMoreFragmentInteraction: ", e);
                }
                break;

            case "open_twitter":
                try {
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("twitter://user?screen_name=" + "[ExampleBrand]"));
                    // A scheme no installed app handles throws from startActivity, and the catch
                    // sends the user to the web profile instead.
                    startActivity(twitterIntent);
                } catch (Exception e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://twitter.com/ExampleBrand"));
                    startActivity(browserIntent);
                }
                break;

            case "update_eventId":

                // A team is requested only for a user with a stored mobile or email, and only
                // until the after-login flag is set by a team callback tagged "onTemplateCreate".
                if (!prefs.getMobile().equals("") || !prefs.getEmail().equals("")) {

                    if (!prefs.isGenerateEventIdAfterLogin()) {
                        pendingAction = "onTemplateCreate";
                        loadUserWeddingTeam();
                    } else System.out.println("true");

                }

                break;

        }


        // This runs after every case, so the bar is left visible only for "update_eventId" and
        // hidden for all other types.
        setBottomBarVisible(type.equals("update_eventId"));


    }

    @Override
    public void onStopPlayback(String type, Object data) {
        // Called by fragments that stop video playback themselves, so the shared player is
        // released regardless of type and data.
        releasePlayer();
    }

    @Override
    public void onCardAction(String type, Object data) {

        Fragment fragment;
        Class<?> cls;

        // Draft and purchased payloads are CardDetails for PDF cards and VideoCardDetails for
        // video cards; the view-all cases pass a String on to the list fragment.
        switch (type) {
            case "open_draft_details":
                CardDetails cardDetails = (CardDetails) data;
                fragment = new DraftCardDetailsFragment();
                Bundle args = new Bundle();
                args.putInt("card_table_id", cardDetails.getCardTableId());
                args.putString("html_url", cardDetails.getHtmlUrl());
                args.putSerializable("card_details", cardDetails);
                args.putString("status", cardDetails.getStatus());
                // "calledFrom" tells the draft screen it was opened from my cards; the create and
                // edit paths in onCardCreateAction set "CreateCard" and "EditCreateCard".
                args.putString("calledFrom", "MyCard");
                fragment.setArguments(args);


                cls = DraftCardDetailsFragment.class;
                openFragment(fragment, cls.getName());

                break;

            case "open_video_draft_details":
                VideoCardDetails cardDetails2 = (VideoCardDetails) data;

                fragment = VideoDraftCardDetailsFragment.newInstance(cardDetails2.getCardTableId());
                // The video draft screen is tagged with the PDF draft fragment's class name, so
                // tag lookups for DraftCardDetailsFragment can return this video fragment.
                cls = DraftCardDetailsFragment.class;
                openFragment(fragment, cls.getName());

                break;

            case "open_purchased_details":
                CardDetails purchasedDetails = (CardDetails) data;
                // The purchased screen receives the table id, card type, html url, the full
                // details object and status from the card; 3 is passed through as given.
                fragment = PurchasedCardDetailsFragment.newInstance(3, purchasedDetails.getCardTableId(), purchasedDetails.getCardType(), purchasedDetails.getHtmlUrl(), purchasedDetails, purchasedDetails.getStatus());
                cls = PurchasedCardDetailsFragment.class;
                openFragment(fragment, cls.getName());

                break;

            case "open_video_purchased_details":
                VideoCardDetails videoPurchasedDetails = (VideoCardDetails) data;
                fragment = VideoPurchasedCardDetailsFragment.newInstance(videoPurchasedDetails.getCardTableId());
                // As with the video draft above, the tag is the PDF purchased fragment's class
                // name, not VideoPurchasedCardDetailsFragment's.
                cls = PurchasedCardDetailsFragment.class;
                openFragment(fragment, cls.getName());

                break;

            case "my_card_view_all":
                fragment = CardsFragment.newInstance((String) data);
                cls = CardsFragment.class;
                openFragment(fragment, cls.getName());
                break;

            case "my_videos_view_all":
                fragment = MyVideosFragment.newInstance((String) data);
                cls = MyVideosFragment.class;
                openFragment(fragment, cls.getName());
                break;
        }
        setBottomBarVisible(false);

    }

    @Override
    public void onCreateAction(String type, Object data) {
        // data is the Integer placed in CreateFragment's first argument, with -1 for the second;
        // the edit paths swap these roles. showFragment hides the current screen rather than
        // replacing it, so going back shows it again as it was.
        showFragment(CreateFragment.newInstance((Integer) data, -1, CardType2.PDF_CARD), CreateFragment.class.getName());
        setBottomBarVisible(false);
    }

    @Override
    public void onVideoCreateAction(String type, Object data) {
        // The video preview player is released before the create screen replaces the container.
        releasePlayer();
        openFragment(CreateFragment.newInstance((Integer) data, -1, CardType2.VIDEO_CARD), CreateFragment.class.getName());
        setBottomBarVisible(false);
    }

    @Override
    public void onDraftOpenAction(String type, Object data) {
        Fragment fragment;
        Class<?> cls;
        switch (type) {
            // Same arguments as onCardAction's draft case except that no "calledFrom" is set; this
            // callback leaves the bottom bar as it is.
            case "open_draft_details":
                CardDetails cardDetails = (CardDetails) data;
                fragment = DraftCardDetailsFragment.newInstance();
                Bundle args = new Bundle();
                args.putInt("card_table_id", cardDetails.getCardTableId());
                args.putString("html_url", cardDetails.getHtmlUrl());
                args.putSerializable("card_details", cardDetails);
                args.putString("status", cardDetails.getStatus());
                fragment.setArguments(args);
                cls = DraftCardDetailsFragment.class;
                openFragment(fragment, cls.getName());
                break;

            case "open_purchased_details":
                CardDetails purchasedDetails = (CardDetails) data;
                fragment = PurchasedCardDetailsFragment.newInstance(3, purchasedDetails.getCardTableId(), purchasedDetails.getCardType(), purchasedDetails.getHtmlUrl(), purchasedDetails, purchasedDetails.getStatus());
                cls = PurchasedCardDetailsFragment.class;
                openFragment(fragment, cls.getName());

                break;
        }

    }

    @Override
    public void onVideoDraftOpenAction(String type, Object data) {
        Fragment fragment;
        Class<?> cls;
        switch (type) {
            case "open_draft_details":

                // Here data is the Integer card table id itself rather than a details object.
                fragment = VideoDraftCardDetailsFragment.newInstance((Integer) data);
                cls = VideoDraftCardDetailsFragment.class;
                openFragment(fragment, cls.getName());
                break;

            case "open_purchased_details":

                fragment = VideoPurchasedCardDetailsFragment.newInstance((Integer) data);
                cls = VideoPurchasedCardDetailsFragment.class;
                openFragment(fragment, cls.getName());

                break;
        }
        setBottomBarVisible(false);

    }

    @Override
    public void onGuestAction(String type, Object data) {
        // Only "add_guest" is handled; data must be the Integer card table id, which the guest
        // list receives under "card_table_id".
        if (type.equals("add_guest")) {
            int cardTableId = (Integer) data;
            Fragment fragment = new GuestListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("card_table_id", cardTableId);
            fragment.setArguments(bundle);
            openFragment(fragment, GuestListFragment.class.getName());
            setBottomBarVisible(false);
        }
    }

    @Override
    public void onPaymentResult(PaymentDetailsResponse response, int cardTableId, int selectedTab, String amount) {
        // The progress bar is hidden and the server message is toasted before the success dialog
        // is built.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(BioDataMakerActivity.this, "" + response.message, Toast.LENGTH_SHORT).show();
        String paymentId = response.getPaymentId();

        // Without a caller-supplied amount, the dialog text is built as the response currency, a
        // space and the formatted response amount.
        if (amount == null) {
            amount = response.getCurrency() + " " + ViewUtils.formatAmount(response.getAmount());
        }
        // The dialog pops the stack back to home first, and then the purchased card screen is
        // pushed above home, so back from it lands on the home tab.
        showPaymentSuccess(amount, paymentId);
        openPurchasedTab(response.getPaymentType(), cardTableId);
    }


    @Override
    public void onPaymentFragmentInteraction(String amount, float rate, String purchaseId) {

        // The dialog text is amount, a space, then the formatted rate. The purchased screen is
        // chosen by AppState.paymentGateway's name, which openPurchasedTab compares with the
        // CardType2 names.
        showPaymentSuccess(amount + " " + ViewUtils.formatAmount(rate), purchaseId);
        openPurchasedTab(AppState.paymentGateway.name(), AppState.paymentType);

    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        Log.d("HomeActivity", "onPaymentSuccess: " + razorpayPaymentId);
        try {
            // Any exception while logging or recording is caught and printed so the payment
            // callback never crashes. In that case the stored card id is not reset.
            analytics.logEvent("payment_success", null);
            appEventsLogger.g("Purchase Successful");

            // Razorpay purchases carry no source, transaction id or price, so empty, 0 and null
            // are sent where handlePurchase sends Play Billing values.
            purchaseRepo.recordPurchase(prefs.getAccessToken(), AppState.paymentGateway,
                    AppState.paymentType, razorpayPaymentId, prefs.getCustomCardTableId(), "", 0, null);
            // -1 clears the stored card id so a later payment result cannot be recorded against
            // the same card.
            prefs.setCustomCardTableId(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openPurchasedTab(String paymentType, int cardTableId) {
        Log.d("Payment_Type=", "onOpenPurchaseTab");
        // Both comparisons ignore case against the enum names, so "pdf_card" matches PDF_CARD. Any
        // other value returns early and leaves the bar as it is.
        if (paymentType.equalsIgnoreCase(CardType2.PDF_CARD.name())) {
            Log.d("Payment_Type=", "PDF_TYPE");
            Bundle bundle = new Bundle();
            bundle.putInt("card_table_id", cardTableId);
            bundle.putString("status", "purchased");
            Fragment fragment = new PurchasedCardDetailsFragment();
            fragment.setArguments(bundle);
            openFragment(fragment, PurchasedCardDetailsFragment.class.getName());

        } else if (paymentType.equalsIgnoreCase(CardType2.VIDEO_CARD.name())) {
            Log.d("Payment_Type=", "VIDEO_TYPE");
            openFragment(VideoPurchasedCardDetailsFragment.newInstance(cardTableId), VideoPurchasedCardDetailsFragment.class.getName());

        } else {
            return;
        }

        setBottomBarVisible(false);


    }

    @Override
    public void onPaymentError(int i, String s) {
        Log.d("HomeActivity", "onPaymentError: i=" + i + "  s= " + s);
        analytics.logEvent("payment_failed", null);
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        // The failure is recorded for the stored card id before that id is reset to -1, mirroring
        // the success path.
        purchaseRepo.recordFailure(prefs.getAccessToken(), AppState.paymentType, prefs.getCustomCardTableId());
        prefs.setCustomCardTableId(-1);
    }


    @Override
    public void onVideoTemplateAction(String type, Object data, Object object) {
        // Nothing opens unless both the template and its context map are present, but the bar is
        // hidden either way.
        if (data != null && object != null) {

            switch (type) {

                case "open_video_template":
                    VideoTemplate videoTemplate = (VideoTemplate) data;
                    Map<String, Object> hashMap = (Map<String, Object>) object;
                    // These casts unbox to int, so the map must contain "category_id" and
                    // "current_page"; a missing key throws NullPointerException.
                    int category_id = (int) hashMap.get("category_id");
                    int current_page = (int) hashMap.get("current_page");
                    CardType2 parent_card_type = (CardType2) hashMap.get("parent_card_type");
                    CardType card_type = (CardType) hashMap.get("card_type");
                    ArrayList<VideoTemplate> List_template = (ArrayList<VideoTemplate>) hashMap.get("List_template");

                    VideoTemplateDetailsListFragment videoTemplateDetailsListFragment =
                            VideoTemplateDetailsListFragment.newInstance(videoTemplate.getId(),
                                    videoTemplate.getVideoUrl(), category_id, parent_card_type, card_type, List_template, current_page, "TemplateList");
                    showFragment(videoTemplateDetailsListFragment, VideoTemplateDetailsListFragment.class.getName());

            }

        }

        setBottomBarVisible(false);

    }

    @Override
    public void onDraftCardAction(DraftCardDetailsFragment.ActionType action, Object data) {

        Fragment fragment;
        Class<?> cls;
        switch (action) {
            // For editing, data is the Integer card table id, placed in CreateFragment's second
            // argument with -1 as the first.
            case EDIT_CARD:
                showFragment(CreateFragment.newInstance(-1, (Integer) data, CardType2.PDF_CARD), CreateFragment.class.getName());
                break;
            case FREE_PURCHASED_CARD:
                int cardTableId = (int) data;
                // Popping back to the home entry first means the purchased screen sits directly
                // above home, so back from it skips the draft screen.
                clearFragmentStack();
                Bundle bundle = new Bundle();
                bundle.putInt("card_table_id", cardTableId);
                bundle.putString("status", "purchased");
                fragment = new PurchasedCardDetailsFragment();
                fragment.setArguments(bundle);
                cls = PurchasedCardDetailsFragment.class;
                openFragment(fragment, cls.getName());
                break;
            case STRIP_PAYMENT:
                HashMap<String, Object> orderDetails = (HashMap<String, Object>) data;

                fragment = PaymentFragment.newInstance(orderDetails);
                cls = PaymentFragment.class;
                openFragment(fragment, cls.getName());
                break;
            default:
                // Unhandled action types return before the bar is touched.
                return;

        }
        setBottomBarVisible(false);

    }

    @Override
    public void onVideoDraftAction(VideoDraftCardDetailsFragment.ActionType action, Object data) {

        // The draft's video player is released first because every action here leaves the video
        // draft screen.
        releasePlayer();

        Fragment fragment;
        Class<?> cls;
        switch (action) {
            case EDIT_CARD:
                openFragment(CreateFragment.newInstance(-1, (Integer) data, CardType2.VIDEO_CARD), CreateFragment.class.getName());
                break;
            case FREE_PURCHASED_CARD:
                int cardTableId = (int) data;
                clearFragmentStack();
                fragment = VideoPurchasedCardDetailsFragment.newInstance(cardTableId);
                cls = PurchasedCardDetailsFragment.class;
                openFragment(fragment, cls.getName());
                setBottomBarVisible(false);
                break;
            case STRIP_PAYMENT:
                HashMap<String, Object> orderDetails = (HashMap<String, Object>) data;

                fragment = PaymentFragment.newInstance(orderDetails);
                cls = PaymentFragment.class;
                openFragment(fragment, cls.getName());
                setBottomBarVisible(false);
                break;
            default:
                break;

        }
        setBottomBarVisible(false);

    }

    @Override
    public void onTemplateInteraction(String type, Object data, Object object) {
        switch (type) {

            // Payment requests carry the order map in data; any other type is treated as a
            // template tap whose data is a TemplateDetails.
            case "start Payment":
                openFragment(PaymentFragment.newInstance((HashMap<String, Object>) data), PaymentFragment.class.getName());
                break;

            default:

                TemplateDetails templateDetails = (TemplateDetails) data;
                // The cast above succeeds on null, so a null template or context map opens
                // nothing; the context map must contain the int keys read next.
                if (data != null && object != null) {
                    Map<String, Object> hashMap = (Map<String, Object>) object;
                    int category_id = (int) hashMap.get("category_id");
                    int current_page = (int) hashMap.get("current_page");
                    CardType2 parent_card_type = (CardType2) hashMap.get("parent_card_type");
                    CardType card_type = (CardType) hashMap.get("card_type");
                    ArrayList<TemplateDetails> List_template = (ArrayList<TemplateDetails>) hashMap.get("List_template");

                    TemplateDetailsListFragment templateDetailsListFragment =
                            TemplateDetailsListFragment.newInstance(templateDetails.getId(),
                                    templateDetails.getHtmlUrl(),
                                    templateDetails.getPdfUrl(), category_id,
                                    parent_card_type, card_type, List_template, current_page, "TemplateList");
                    showFragment(templateDetailsListFragment, TemplateDetailsFragment.class.getName());
                }

        }

        setBottomBarVisible(false);
    }

    @Override
    public void updateBottomNavSelection() {
        // Each tab's tag is tested in bar order, and the first match checks menu item 0 to 4. The
        // menu's item order must therefore match this chain. A screen that is not a tab hides the
        // bar.
        Log.d("HomeActivity", "updateBottomNavigationView: is executed");
        if (isFragmentVisible(HomeFragment2.class.getName() + CardType2.PDF_CARD)) {
            setBottomBarVisible(true);
            bottomNavigationView.getMenu().getItem(0).setChecked(true);
        } else if (isFragmentVisible(HomeCheckListFragment.class.getName())) {
            setBottomBarVisible(true);
            // setBottomBarVisible(true) also shows the fab, so the checklist tab must hide the fab
            // after that call, never before.
            fab.setVisibility(View.GONE);
            bottomNavigationView.getMenu().getItem(1).setChecked(true);
        } else if (isFragmentVisible(MyCardsFragment.class.getName())) {
            setBottomBarVisible(true);
            bottomNavigationView.getMenu().getItem(2).setChecked(true);
        } else if (isFragmentVisible(IdeasFragment.class.getName())) {
            setBottomBarVisible(true);
            bottomNavigationView.getMenu().getItem(3).setChecked(true);
        } else if (isFragmentVisible(MoreFragment.class.getName())) {
            setBottomBarVisible(true);
            bottomNavigationView.getMenu().getItem(4).setChecked(true);
        } else {
            Log.d("HomeActivity", "updateBottomNavigationView: false");
            setBottomBarVisible(false);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        Class<?> cls;

        // Each tab replaces the container and pushes an entry named by its tag, so back walks
        // through previously selected tabs until home, where onBackPressed finishes the activity.
        switch (menuItem.getItemId()) {
            case R.id.nav_cards:
                HomeFragment2 homeFragment = HomeFragment2.newInstance(CardType2.PDF_CARD);
                cls = HomeFragment2.class;
                openFragment(homeFragment, cls.getName() + CardType2.PDF_CARD);
                setBottomBarVisible(true);
                break;
            case R.id.nav_checkList:
                HomeCheckListFragment homeCheckListFragment = HomeCheckListFragment.newInstance();
                cls = HomeCheckListFragment.class;
                openFragment(homeCheckListFragment, cls.getName());
                setBottomBarVisible(true);
                // The checklist tab shows the bar without the support fab; this line must follow
                // setBottomBarVisible(true), which makes the fab visible.
                fab.setVisibility(View.GONE);
                break;
            case R.id.nav_my_cards:

                MyCardsFragment myCardsFragment = MyCardsFragment.newInstance();
                cls = MyCardsFragment.class;
                openFragment(myCardsFragment, cls.getName());
                setBottomBarVisible(true);
                break;
            case R.id.nav_ideas:
                IdeasFragment ideasFragment = new IdeasFragment();
                cls = IdeasFragment.class;
                openFragment(ideasFragment, cls.getName());
                setBottomBarVisible(true);
                break;
            case R.id.nav_more:
                MoreFragment moreFragment = MoreFragment.newInstance();
                cls = MoreFragment.class;
                openFragment(moreFragment, cls.getName());
                setBottomBarVisible(true);
                break;
            default:
                return false;
        }

        // Returning true lets the view check the selected item itself, because
        // updateBottomNavSelection runs before the queued commit and still sees the old tab.
        return true;
    }

    // The back-stack entry and the fragment share tagName, which isFragmentVisible and
    // clearFragmentStack rely on when they match entries by name.
    public void replaceFragment(Fragment fragment, String tagName) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With the replace recorded on the back stack, popping it restores the replaced fragment.
        ft.addToBackStack(tagName);
        ft.replace(R.id.container, fragment, tagName);
        ft.commit();
    }

    private void openFragment(Fragment fragment, String fragmentName) {
        replaceFragment(fragment, fragmentName);
        // The commit above is queued, so this check still sees the previous screen; callers set
        // the bar visibility themselves afterwards.
        updateBottomNavSelection();
    }

    @Override
    public void onCardCreateAction(String type, Object data) {
        Fragment fragment;
        switch (type) {

            case "on_card_created":

                // Creating a card also requests the wedding team, once, for a user with a mobile
                // or email, tagged "onTemplateCreate" so the callback sets the after-login flag.
                if (!prefs.getMobile().equals("") || !prefs.getEmail().equals("")) {

                    if (!prefs.isGenerateEventIdAfterLogin()) {
                        pendingAction = "onTemplateCreate";
                        loadUserWeddingTeam();
                    } else System.out.println("true");

                }

                // data is the CardImage returned by the create screen, giving the new card's table
                // id and html url.
                CardImage cardImage = (CardImage) data;
                analytics.logEvent("create_new_card_submit", null);
                appEventsLogger.g("PDF Draft Created");
                int cardTableId = cardImage.getCardTableId();
                String htmlUrl = cardImage.getHtmlUrl();

                Bundle bundle = new Bundle();
                bundle.putInt("card_table_id", cardTableId);
                bundle.putString("html_url", htmlUrl);
                bundle.putString("status", "draft");
                bundle.putString("calledFrom", "CreateCard");

                // Popping to home before adding the draft screen removes the create screen from
                // the stack, so back from the draft returns to home.
                clearFragmentStack();
                fragment = new DraftCardDetailsFragment();
                fragment.setArguments(bundle);
                showFragment(fragment, DraftCardDetailsFragment.class.getName());

                break;
            case "on_card_edited":
                CardImage cardImage1 = (CardImage) data;
                analytics.logEvent("edit_draft_card_submit", null);
                int cardTableId1 = cardImage1.getCardTableId();
                String htmlUrl1 = cardImage1.getHtmlUrl();

                Bundle bundle1 = new Bundle();
                bundle1.putInt("card_table_id", cardTableId1);
                bundle1.putString("html_url", htmlUrl1);
                bundle1.putString("status", "draft");
                bundle1.putString("calledFrom", "EditCreateCard");

                clearFragmentStack();
                fragment = new DraftCardDetailsFragment();
                fragment.setArguments(bundle1);
                showFragment(fragment, DraftCardDetailsFragment.class.getName());

                break;

            case "on_video_card_created":

                if (!prefs.getMobile().equals("") || !prefs.getEmail().equals("")) {

                    if (!prefs.isGenerateEventIdAfterLogin()) {
                        pendingAction = "onTemplateCreate";
                        loadUserWeddingTeam();
                    } else System.out.println("true");

                }

                // For video cards, data is a MediaSource that carries the new card's table id.
                MediaSource mediaSource = (MediaSource) data;
                analytics.logEvent("create_new_video_card_submit", null);
                appEventsLogger.g("Video Draft Created");
                int cardTableId2 = mediaSource.getCardTableId();

                clearFragmentStack();
                openFragment(VideoDraftCardDetailsFragment.newInstance(cardTableId2), VideoDraftCardDetailsFragment.class.getName());


                break;

            case "on_video_card_edited":
                MediaSource mediaSource2 = (MediaSource) data;
                analytics.logEvent("edit_new_video_card_submit", null);

                int cardTableId3 = mediaSource2.getCardTableId();

                clearFragmentStack();
                openFragment(VideoDraftCardDetailsFragment.newInstance(cardTableId3), VideoDraftCardDetailsFragment.class.getName());

                break;

            default:
                return;
        }
        setBottomBarVisible(false);
    }

    @Override
    public void onProfileSaved(SplashResponse data) {
        // The access token is stored before the deep link is handled, because the shared screens
        // opened from a link rely on it.
        prefs.setAccessToken(data.getAccessToken());

        initState();

        //set Support Contact here

        prefs.setSupportContactPhone(data.getSupportPhone());
        // Hours arrive as strings and are parsed, so a non-numeric value throws
        // NumberFormatException and the values after it are not saved.
        prefs.setDayStartHour(Integer.parseInt(data.getDayStartHour()));
        prefs.setDayEndHour(Integer.parseInt(data.getDayEndHour()));
        prefs.setWhatsappSupport(data.isWhatsappSupport());

        // setupDynamicLinks defers a link while no access token exists; this is where that
        // deferred link is finally opened.
        if (deepLink != null) {
            handleDeepLink();
        }

    }

    @Override
    public void showMessage(String message) {
        // Messages from the presenters are shown as toasts.
        ViewUtils.showToast(this, message);

    }

    @Override
    public void showLoader(boolean show) {

    }

    @Override
    public void showProgress(boolean show) {

    }

    private void handlePurchase(Purchase purchase) {

        // The account identifier string of the purchase must hold JSON with an int
        // "transaction_id" and a string "amount". These are sent with the purchase token as the
        // server record. A purchase without account identifiers throws NullPointerException, which
        // the JSONException handler does not catch.
        try {
            String Json = Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId();
            JSONObject jsonObject = new JSONObject(Json);
            int transactionId = jsonObject.getInt("transaction_id");
            String realPrice = jsonObject.getString("amount");

            purchaseSource = "android_in_app_purchase";

            purchaseRepo.recordPurchase(prefs.getAccessToken(), AppState.paymentGateway,
                    AppState.paymentType, purchase.getPurchaseToken(), prefs.getCustomCardTableId(),
                    purchaseSource, transactionId, realPrice);
            // The stored card id is reset only after the record call, so a JSON error leaves it in
            // place.
            prefs.setCustomCardTableId(-1);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void processPurchase(Purchase item) {
        // A purchased item is consumed first and is recorded only after consumption succeeds, so
        // the one-time product can be bought again and a failed consume records nothing.
        if (item.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(item.getPurchaseToken());
            ConsumeParams consumeParams = builder.build();

            billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchase(item);
                }
            });
        } else if (item.getPurchaseState() == Purchase.PurchaseState.PENDING) {

            // Pending purchases are only reported; a later purchase update with the PURCHASED
            // state goes through the consume path.
            ViewUtils.showToast(context, " Purchase is Pending. Please complete Transaction");
        } else if (item.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            ViewUtils.showToast(context, " Purchase Status Unknown");
        }
    }

    @Override
    public void onRequestFailed(String message) {
        System.out.println("toast message of failure:" + message);
    }

    @Override
    public void onTeamDetailLoaded(GetWeddingTeamDetailResponse response) {

        // An empty event list changes nothing. Otherwise the first event's ids, refer code and
        // user type become current, and more than one event enables switching between wedding
        // projects.
        if (Objects.requireNonNull(response.getEventList()).size() != 0) {
            System.out.println("toast message of success:" + response.getEventList().get(0).getEventId());


            prefs.setEventPrimaryId(response.getEventList().get(0).getId());
            prefs.setEventId(response.getEventList().get(0).getEventId());
            prefs.setReferCode(response.getEventList().get(0).getReferal_code());
            prefs.setUserType(response.getEventList().get(0).getUser_type());
            prefs.setGenerateEventId(true);


            if (response.getEventList().size() > 1) {
                prefs.setSwitchWeddingProject(true);
            }

            // The after-login flag is set only for team loads started by card creation or the
            // event id refresh, which blocks further loads for that reason.
            if (pendingAction != null) {
                if (pendingAction.equals("onTemplateCreate")) {
                    prefs.setGenerateEventIdAfterLogin(true);
                }
            }

        }

    }

    @Override
    public void onEventListLoaded(GetWeddingTeamDetailResponse response) {
        // With no events, a team is created dated today in the yyyy-MM-dd pattern. Both the access
        // token and the date are sent as multipart form-data parts.
        if (Objects.requireNonNull(response.getEventList()).size() == 0) {

            final String pattern = "yyyy-MM-dd";
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            final Date date = new Date();
            final String today = simpleDateFormat.format(date);

            RequestBody accessToken = RequestBody.create(MediaType.parse("multipart/form-data"), prefs.getAccessToken());
            RequestBody eventDate = RequestBody.create(MediaType.parse("multipart/form-data"), today);


            eventRepo.fetchWeddingTeam(accessToken, eventDate);
        } else {
            // When events exist, the last one in the list becomes current, unlike
            // onTeamDetailLoaded, which takes the first. Its detail text is stored as the team
            // name only when present.
            prefs.setEventPrimaryId(response.getEventList().get(response.getEventList().size() - 1).getId());
            prefs.setEventId(response.getEventList().get(response.getEventList().size() - 1).getEventId());
            prefs.setReferCode(response.getEventList().get(response.getEventList().size() - 1).getReferal_code());
            prefs.setUserType(response.getEventList().get(response.getEventList().size() - 1).getUser_type());

            if (response.getEventList().get(response.getEventList().size() - 1).getEvent_detail() != null) {
                prefs.setWeddingTeamName(response.getEventList().get(response.getEventList().size() - 1).getEvent_detail());
            }
            prefs.setGenerateEventId(true);


            if (response.getEventList().size() > 1) {
                prefs.setSwitchWeddingProject(true);
            }

            if (pendingAction != null) {
                if (pendingAction.equals("onTemplateCreate")) {
                    prefs.setGenerateEventIdAfterLogin(true);
                }
            }

        }

    }

    public void releasePlayer() {
        Log.d("HomeActivity", "release: ");
        // A null player is skipped, so releasePlayer may be called from back presses and
        // navigation callbacks before onCreate has created one.
        if (player != null) {
            player.x(false);
            player.a0();
            player.Z(0L);
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // On success each purchase in the update goes through consume and record; purchases may be
        // null even with OK, hence the check.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                processPurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            // ITEM_ALREADY_OWNED means an earlier purchase was never consumed; querying owned
            // in-app purchases and processing them consumes and records it, so the product can be
            // bought again.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(), (billingResult1, list) -> {
                        for (Purchase item : list) {
                            processPurchase(item);
                        }
                    }
            );

        } else if (billingResult.getResponseCode()
                == BillingClient.BillingResponseCode.USER_CANCELED) {

            ViewUtils.showToast(context, "Purchase Item: Cancel");
        } else {

            // Any other response code is shown with the library's debug message.
            ViewUtils.showToast(context, "billing code:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    // Deep link paths end in /<app>/<share type>/<id>; the share id itself comes from the "id" query parameter.
    private void handleDeepLink() {

        // For example, a path ending /video_card/<share type>/9 gives appName "video_card", and
        // the share type picks the video template or video card screen. The id handed to that
        // screen comes from the "id" query parameter, not from the last path segment.
        String url = deepLink.toString();

        String[] splitUrl = url.split("/");
        String shareId = splitUrl[splitUrl.length - 1];
        String shareType = splitUrl[splitUrl.length - 2];

        String appName = splitUrl[splitUrl.length - 3];

        Log.d("HomeActivity", "setupFirebase appName: " + appName);
        Log.d("HomeActivity", "setupFirebase page: " + shareType);
        Log.d("HomeActivityDynamicLink", "deepLink: " + deepLink);
        Log.d("HomeActivityDynamicLink", "deepLink.getUserInfo(): " + deepLink.getUserInfo());

        Fragment fragment;
        Class<?> cls;

        // The app segment chooses the PDF or video screens and the share type chooses template or
        // card. Any other combination returns without opening anything.
        if (appName.equals("card")) {
            if (shareType.equals(ShareType.share_template.toString())) {
                String share_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_id);

                fragment = SharedTemplateDetailsFragment.newInstance(share_id);
                cls = SharedTemplateDetailsFragment.class;
            } else if (shareType.equals(ShareType.share_card.toString())) {
                Log.d("HomeActivityDynamicLink", "deepLink: " + deepLink);
                Log.d("HomeActivityDynamicLink", "deepLink.getUserInfo(): " + deepLink.getUserInfo());

                String share_card_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_card_id);

                fragment = SharedCardDetailsFragment.newInstance(share_card_id);
                cls = SharedCardDetailsFragment.class;
            } else {
                return;
            }
        } else if (appName.equals("video_card")) {
            if (shareType.equals(ShareType.share_template.toString())) {
                String share_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_id);

                fragment = SharedVideoTemplateFragment.newInstance(share_id);
                cls = SharedVideoTemplateFragment.class;
            } else if (shareType.equals(ShareType.share_card.toString())) {
                Log.d("HomeActivityDynamicLink", "deepLink: " + deepLink);
                Log.d("HomeActivityDynamicLink", "deepLink.getUserInfo(): " + deepLink.getUserInfo());

                String share_card_id = deepLink.getQueryParameter("id");
                Log.d("HomeActivityDynamicLink", "share_id: " + share_card_id);

                fragment = SharedVideoCardFragment.newInstance(share_card_id);
                cls = SharedVideoCardFragment.class;
            } else {
                return;
            }
        } else {
            return;
        }

        // The shared screen replaces the container and pushes an entry, and the bar is hidden for
        // it.
        openFragment(fragment, cls.getName());
        setBottomBarVisible(false);

    }


    private void setupBottomNavigation() {
        // The listener must be set before the selection, because setSelectedItemId calls
        // onNavigationItemSelected, and that call opens the home tab.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.nav_cards);
    }

    private void setupDynamicLinks() {

        // The success and failure listeners are registered with this activity, so they are removed
        // when it stops.
        com.google.android.gms.tasks.Task<PendingDynamicLinkData> dynamicLinksTask = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        dynamicLinksTask.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                Log.d("HomeActivity", "setupFirebaseDynamicLinks() called");

                // The link is stored even when it cannot be opened yet, because handling may wait
                // for a token.
                if (pendingDynamicLinkData != null) {
                    Log.d("HomeActivity", "setupFirebaseDynamicLinks: " + pendingDynamicLinkData);
                    deepLink = pendingDynamicLinkData.getLink();
                }

                // With no access token, the device profile is registered first and the link is
                // handled later in onProfileSaved; this registration also runs when no link was
                // received.
                if (prefs.getAccessToken().equals("")) {
                    String deviceInfo = DeviceInfo.getDebugInfo(context);
                    Locale locale = DeviceInfo.getAppLocale(context);
                    String language = locale.getLanguage();

                    TelephonyManager manager =
                            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    //Getting current Country code
                    String countryCode = manager.getNetworkCountryIso();

                    //Convert Country code to Country Name
                    String country = new Locale(locale.getLanguage(), countryCode).getDisplayCountry();

                    SplashPresenterImpl splashPresenter = new SplashPresenterImpl(BioDataMakerActivity.this, new SplashDataSource());
                    // The profile is sent with the current, empty access token; 212 is passed as
                    // given.
                    splashPresenter.saveProfile(prefs.getAccessToken(), deviceInfo, 212, language, country, countryCode.toUpperCase());
                } else if (pendingDynamicLinkData != null) {
                    handleDeepLink();
                }

            }
        });
        dynamicLinksTask.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("", "getDynamicLink:onFailure", e);
            }
        });
    }

    private void setupFab() {

        // The support fab is hidden only when neither WhatsApp support nor the support hours
        // apply. Otherwise the first row opens WhatsApp, or dials when only the hours apply, and
        // the call row appears only when both apply.
        if (!prefs.isWhatsappSupport() && !prefs.isWithinDayHours()) {
            fab.setVisibility(View.GONE);
        } else {

            // The fab toggles the menu, and isFabExpanded tracks its state for the collapse
            // animation's listener.
            fab.setOnClickListener(v -> {
                if (!isFabExpanded) {
                    expandFabMenu();
                } else {
                    collapseFabMenu();
                }
            });

            fabBGLayout.setOnClickListener(v -> collapseFabMenu());

            // Without WhatsApp support, the first row is relabelled and its icon switched to a
            // call action during support hours.
            if (!prefs.isWhatsappSupport()) {

                if (prefs.isWithinDayHours()) {
                    fab1.setImageResource(R.drawable.ic_call_accent_24dp);
                    whatsappTv.setText(R.string.call_us);
                }

            }

            // Prefs are read again on each tap, so a support setting saved after onCreate still
            // chooses between openWhatsApp and the dialer here.
            whatsapp_us.setOnClickListener(v -> {
                if (prefs.isWhatsappSupport()) {
                    ViewUtils.openWhatsApp(prefs.getSupportContactPhone(), this);
                } else if (prefs.isWithinDayHours()) {
                    ViewUtils.openDialer(prefs.getSupportContactPhone(), this);
                }
            });

            call_us.setOnClickListener(v -> {
                ViewUtils.openDialer(prefs.getSupportContactPhone(), this);
            });

        }

    }


    private void expandFabMenu() {
        fab.setImageResource(R.drawable.plus);
        isFabExpanded = true;
        whatsapp_us.setVisibility(View.VISIBLE);

        // The call row appears only when WhatsApp support and the support hours both apply;
        // otherwise the first row covers whichever contact applies.
        if (prefs.isWhatsappSupport() && prefs.isWithinDayHours()) {
            call_us.setVisibility(View.VISIBLE);
        }
        fabBGLayout.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(45);
        // The rows are lifted by the standard_55 and standard_105 dimensions so they stack above
        // the fab.
        whatsapp_us.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        call_us.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
    }

    private void collapseFabMenu() {
        // The flag is cleared first so the end listener below sees the menu as collapsed.
        isFabExpanded = false;
        fabBGLayout.setVisibility(View.GONE);
        fab.animate().rotation(0);
        whatsapp_us.animate().translationY(0);
        call_us.animate().translationY(0);
        // A ViewPropertyAnimator keeps its listener for later animations, so this end callback
        // also fires after an expand. The isFabExpanded check keeps the rows visible in that case
        // and when a collapse is interrupted by a new expand.
        call_us.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFabExpanded) {
                    whatsapp_us.setVisibility(View.GONE);
                    call_us.setVisibility(View.GONE);
                    // The fab icon is restored only after the rows are hidden, replacing the plus
                    // icon set by expandFabMenu.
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

    private void loadUserWeddingTeam() {

        // The result comes back through the team callbacks, which read pendingAction to decide
        // whether to set the after-login flag.
        userRepo.loadWeddingTeam(prefs.getAccessToken());
    }

    private void setupBillingClient() {
        // enablePendingPurchases lets purchases arrive in the PENDING state; the listener routes
        // every purchase update to onPurchasesUpdated.
        BillingClient.Builder builder = BillingClient.newBuilder(BioDataMakerActivity.this).enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        // The connection is made in the background, and the result is kept only in billingState; a
        // failure code is also toasted.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingState = "SUCCESS";
                } else {
                    ViewUtils.showToast(context, billingResult.getResponseCode() + "");
                    billingState = "ERROR";
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingState = "DISCONNECTED";
            }
        });
    }

    // Hides the fragment currently on top and adds the new one above it.
    public void showFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With no fragment yet, replace adds the first one; otherwise the current top fragment is
        // hidden and the new one added above it.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            ft.replace(R.id.container, fragment, fragmentName);
        } else {
            List<Fragment> fragments;
            int lastFragmentPosition;
            // The fragment to hide is chosen by back-stack depth when back-stack entries exist and
            // the fragment count exceeds that depth minus one, otherwise by fragment count. For
            // example, 3 fragments and 2 entries give index 2, minus 1 is 1, so fragments.get(1)
            // is hidden; 2 fragments and 0 entries also give index 1.
            if ((getSupportFragmentManager().getFragments().size()) > (getSupportFragmentManager().getBackStackEntryCount() - 1)
                    && getSupportFragmentManager().getBackStackEntryCount() != 0) {
                fragments = getSupportFragmentManager().getFragments();
                lastFragmentPosition = getSupportFragmentManager().getBackStackEntryCount();
            } else {
                fragments = getSupportFragmentManager().getFragments();
                lastFragmentPosition = getSupportFragmentManager().getFragments().size();
            }
            lastFragmentPosition--;
            ft.hide(fragments.get(lastFragmentPosition));
            ft.add(R.id.container, fragment, fragmentName);
        }

        // The add and hide are recorded together, so back removes the new fragment and shows the
        // hidden one again.
        ft.addToBackStack(fragmentName);
        ft.commit();
        updateBottomNavSelection();
    }


    public void clearFragmentStack() {
        Log.d("HomeActivity", "clearFragmentsStack: " + getSupportFragmentManager().getFragments().size());
        Log.d("HomeActivity", "clearFragmentsStack: " + getSupportFragmentManager().getBackStackEntryCount());
        try {
            // Flag 0 pops every entry above the home tab's entry and keeps that entry, so home
            // becomes the top screen. The pop is queued and runs later. The catch keeps an
            // exception from the pop, for example after state is saved, from reaching the caller.
            getSupportFragmentManager().popBackStack(HomeFragment2.class.getName() + CardType2.PDF_CARD, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFragmentVisible(String fragmentName) {

        Log.d("HomeActivity", "getSupportFragmentManager().getFragments().size()" + getSupportFragmentManager().getFragments().size());
        Log.d("HomeActivity", "getSupportFragmentManager().getBackStackEntryCount()" + getSupportFragmentManager().getBackStackEntryCount());
        boolean visible = false;
        Log.d("HomeActivity", "checkFragmentVisible: " + fragmentName);
        // A fragment counts as visible only if it is found by tag, isVisible() holds, and its tag
        // names the top back-stack entry. With no entries, visibility alone decides, as for a
        // first fragment added without the back stack.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(fragmentName);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String backStackFragment = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Log.d("HomeActivity", "BackStack " + backStackFragment);
            visible = fragment != null && fragment.isVisible();
            // Hidden or covered fragments can still report visible while the commit is pending, so
            // requiring the top entry's name rejects a tab that is no longer on top.
            if (visible && !fragmentName.equals(backStackFragment)) {
                visible = false;
            }
            Log.d("HomeActivity", "checkFragmentVisible()_returned: " + visible);
        } else if (fragment != null && fragment.isVisible()) {
            visible = true;
        }

        return visible;

    }


    private void setBottomBarVisible(boolean visible) {

        // The fab is shown or hidden with the bar, and the bar slides by its own height over 250
        // ms rather than changing visibility. clearAnimation runs first so a new direction starts
        // at once.
        if (visible) {
            fab.setVisibility(View.VISIBLE);
            bottomNavigationView.clearAnimation();
            bottomNavigationView.animate().translationY(0).setDuration(250);

        } else {
            fab.setVisibility(View.GONE);
            bottomNavigationView.clearAnimation();
            bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(250);

        }
    }


    private void showPaymentSuccess(String amount, String razorpayPaymentId) {
        // Popping back to home first means the dialog appears over home, and whatever the caller
        // pushes next lands directly above it.
        clearFragmentStack();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View mView = getLayoutInflater().inflate(R.layout.dialog_payment_success, null);
        TextView payment_amount = (TextView) mView.findViewById(R.id.payment_amount);
        TextView payment_id = (TextView) mView.findViewById(R.id.payment_id);
        ImageView dialog_close = (ImageView) mView.findViewById(R.id.dialog_close);
        payment_amount.setText("Payment Amount: " + amount);
        payment_id.setText("Payment ID: " + razorpayPaymentId);

        mBuilder.setView(mView);
        // The dialog cannot be dismissed by back or outside taps; only the close icon, wired to
        // the shown dialog, cancels it.
        mBuilder.setCancelable(false);
        mBuilder.create();
        AlertDialog dialog = mBuilder.show();

        dialog_close.setOnClickListener(v -> {
            dialog.cancel();
        });
    }

}
