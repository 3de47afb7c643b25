/*
 * Shows the splash screen, collects device, locale and network-country details, and asks
 * SplashPresenterImpl to load the app configuration. Launch extras are read first: a notification
 * type is kept for the home screen, and otherwise a url extra is kept as a deep link. When the
 * presenter reports back through onConfigLoaded, the values go into PreferenceStore. The activity
 * then opens the deep link or HomeActivity.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.DeviceInfo;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenter;
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenterImpl;
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashDataSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import lib.wednicely.utils.enums.AppType;
import lib.wednicely.utils.OnboardingPreferences;

public class SplashActivity extends AppCompatActivity implements SplashView {
    @BindView(R.id.tagline)
    TextView tagline;

    @BindView(R.id.splashImage)
    ImageView ivSplash;

    /**
     * Starts empty and becomes null when the launch extras lack a url. Both states mean there is
     * no deep link.
     */
    private String deepLinkUrl = "";

    private SplashPresenter splashPresenter;
    private Handler handler;
    private PreferenceStore prefs;
    /**
     * Null unless the launch extras carry notification_type. openHome forwards it only when it is
     * set.
     */
    private String notificationType;

    private FirebaseAnalytics firebaseAnalytics;

    private OnboardingPreferences analyticsTracker;


    /**
     * Clearing the component and selector leaves resolution to the URI and the browsable category,
     * so only apps that accept browsable links can take it. With no match startActivity throws,
     * which onConfigLoaded catches.
     */
    private void openDeepLink() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setComponent(null);
        browserIntent.setSelector(null);
        startActivity(browserIntent);
    }

    private void openHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        if (notificationType != null) {
            intent.putExtra("notification_type", notificationType);
        }
        startActivity(intent);
        finish();
    }


    /**
     * Shows the given message as a short toast.
     * @param message message to be shown
     */
    @Override
    public void showMessage(String message) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // failing.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fallback sent to the presenter if reading the network country throws before it is
        // reassigned.
        String telephonyCountryCode = "IN";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        prefs = new PreferenceStore(this);

        analyticsTracker = new OnboardingPreferences(this);

        //firebaseAnalytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("open_splash_screen", null);

        // Must follow the creation of analyticsTracker and firebaseAnalytics, which onNewIntent
        // uses. It must also precede loadSplash, so the deep link and notification type are set
        // before the configuration can arrive.
        onNewIntent(getIntent());

        ButterKnife.bind(this);

        String deviceInfo = DeviceInfo.getDebugInfo(this);

        Locale userLocale = DeviceInfo.getAppLocale(this);
        String language = userLocale.getLanguage();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryNetworkIso = telephonyManager.getNetworkCountryIso();


        Locale countryNetworkLocale = new Locale(userLocale.getLanguage(), countryNetworkIso);
        String countryNetwork = countryNetworkLocale.getDisplayCountry();

        // A network country of IN, in any case, shows the app tagline. Any other value, an empty
        // one included, shows beautiful_cards; for example us gives that tagline and the code US
        // below.
        try {
            if (!countryNetworkIso.equalsIgnoreCase("IN")) {
                tagline.setText(R.string.beautiful_cards);
            } else {
                tagline.setText(R.string.app_tag_line);
            }

            telephonyCountryCode = countryNetworkIso;
        } catch (Exception e) {
            tagline.setText(R.string.app_tag_line);
        }


        Glide.with(this).load(getResources().getDrawable(R.drawable.ic_wednicely_white_logo)).into(ivSplash);


        splashPresenter = new SplashPresenterImpl(this, new SplashDataSource());
        // The country code is upper-cased here, so a network ISO of in reaches the presenter as
        // IN.
        splashPresenter.loadSplash(prefs.getAccessToken(), deviceInfo, 212, language, countryNetwork, telephonyCountryCode.toUpperCase());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int deviceHeight = displayMetrics.heightPixels;
        int deviceWidth = displayMetrics.widthPixels;

        // Stored for later screens. BookmarkHorizontalRVAdapter reads the width to size its cards.
        prefs.setDeviceHeight(deviceHeight);
        prefs.setDeviceWidth(deviceWidth);

        // Sets the language preference only when none is stored yet: hi maps to Hindi, pt to
        // Portuguese and any other code to English. A stored value is left alone and onCreate
        // returns.
        switch (ViewUtils.getLanguageCode()) {
            case "hi":
                if (!prefs.getLanguage().equals("")) {
                    return;
                }
                prefs.setLanguage("Hindi");
                break;
            case "pt":
                if (!prefs.getLanguage().equals("")) {
                    return;
                }
                prefs.setLanguage("Portuguese");
                break;
            default:
                if (!prefs.getLanguage().equals("")) {
                    return;
                }
                prefs.setLanguage("English");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any action on the activity's intent marks the onboarding channel as E_INVITES and logs
        // an einvites_user event.
        if (getIntent().getAction() != null) {
            analyticsTracker.setOnboardingChannel(AppType.E_INVITES);
            firebaseAnalytics.logEvent("einvites_user", null);
        }

        Bundle bundle = intent.getExtras();
        // A notification_type key takes precedence over url, so an intent with both keeps the type
        // and leaves deepLinkUrl unchanged.
        if (bundle != null) {
            if (bundle.containsKey("notification_type")) {
                notificationType = bundle.getString("notification_type");
            } else {
                try {
                    deepLinkUrl = intent.getStringExtra("url");
                    Log.d("URL", deepLinkUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called with the splash configuration response.
     * @param response splash configuration response
     */
    @Override
    public void onConfigLoaded(SplashResponse response) {
        // The day start and end hours arrive as strings and must be plain integers, since parseInt
        // throws otherwise. In-app purchase use is written as false here whatever the response
        // holds.
        prefs.setAccessToken(response.getAccessToken());
        prefs.setUseInAppPurchase(false);
        prefs.setSupportContactPhone(response.getSupportContactPhone());
        prefs.setDayStartHour(Integer.parseInt(response.getDayStartHour()));
        prefs.setDayEndHour(Integer.parseInt(response.getDayEndHour()));
        prefs.setWhatsappSupport(response.isWhatsappSupport());

        // A zero delay still posts the navigation as a separate message on this thread's looper
        // instead of running it inline.
        handler = new Handler();
        handler.postDelayed(() -> {
            try {
                // After opening the link the activity finishes itself, because openDeepLink,
                // unlike openHome, does not.
                if (deepLinkUrl != null && !deepLinkUrl.equals("")) {
                    openDeepLink();
                    deepLinkUrl = "";
                    finish();
                } else {
                    openHome();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A link no app can open falls back to home.
                if (deepLinkUrl != null && !deepLinkUrl.equals("")) {
                    deepLinkUrl = "";
                    openHome();
                }
            }
        }, 0);
    }

}
