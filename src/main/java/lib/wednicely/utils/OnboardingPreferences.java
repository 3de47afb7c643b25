/*
 * Stores which AppType a user was onboarded through, as the enum's name, in the private
 * "common_preferences" file.
 */
package lib.wednicely.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import lib.wednicely.utils.enums.AppType;

public class OnboardingPreferences {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    @SuppressLint("CommitPrefEdits")
    public OnboardingPreferences(Context context) {
        prefs = context.getSharedPreferences("common_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getOnboardingChannel() {
        // Returns the raw stored name, or GENERAL's name when none has been saved.
        return prefs.getString("user_onboarding_channel", AppType.GENERAL.name());
    }

    public void setOnboardingChannel(AppType type) {
        editor.putString("user_onboarding_channel", type.name());
        // commit writes synchronously; the one editor made in the constructor is reused for every
        // save.
        editor.commit();
    }
}
