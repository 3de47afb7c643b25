/*
 * Keeps settings and session values in one private SharedPreferences file named "welcome", with a
 * typed getter and setter for each key. The constructor opens the file and creates a single Editor
 * that every setter reuses. Each setter puts one value and commits at once, so the value is on
 * disk when the setter returns. Getters supply fallbacks for unset keys, template type ids are
 * stored as a Gson JSON string, and setBaseUrl also updates the static ApiConstants.BASE_URL
 * field.
 */
package com.bellavia.shaadicardmaker.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.bellavia.shaadicardmaker.config.ApiConstants;
import com.bellavia.shaadicardmaker.span.ViewUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PreferenceStore {
    /**
     * A single Editor is made in the constructor and shared by all setters. Each setter commits
     * right after its own put, so no edit waits for a later call.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    /**
     * The lint check expects edit() to be followed by commit or apply in the same place. Here the
     * editor is kept, and each setter commits it instead.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferenceStore(Context context) {

        // Android hands out one SharedPreferences object per file name within a process, so every
        // PreferenceStore sees the values the others have committed.
        prefs = context.getSharedPreferences("welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    /**
     * -1 marks an id that was never stored.
     */
    public int getCustomCardTableId() {
        return prefs.getInt("custom_card_table_id", -1);
    }

    /**
     * Unset hours fall back to 9 and 19, and these form the window that isWithinDayHours checks.
     */
    public int getDayEndHour() {
        return prefs.getInt("day_end_hour", 19);
    }

    public int getDayStartHour() {
        return prefs.getInt("day_start_hour", 9);
    }

    /**
     * Both device dimensions read 0 until setDeviceHeight and setDeviceWidth have stored a value.
     */
    public int getDeviceHeight() {
        return prefs.getInt("device_height", 0);
    }

    public int getDeviceWidth() {
        return prefs.getInt("device_width", 0);
    }

    public int getEventPrimaryId() {
        return prefs.getInt("event_primary_id", 0);
    }

    /**
     * Falls back to an empty string. Several getters below (name, address, event id, country, user
     * type) fall back to null instead, so their callers must check for null.
     */
    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public String getAdminName() {
        return prefs.getString("admin_name", null);
    }

    public String getAddress() {
        return prefs.getString("address", null);
    }

    /**
     * Returns ApiConstants.DEFAULT_BASE_URL until setBaseUrl has stored a value.
     */
    public String getBaseUrl() {
        return prefs.getString("base_url", ApiConstants.DEFAULT_BASE_URL);
    }

    public String getCountry() {
        return prefs.getString("country", null);
    }

    public String getCountryCode() {
        return prefs.getString("country_code", null);
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getEventId() {
        return prefs.getString("event_id", null);
    }

    public String getFcmToken() {
        return prefs.getString("fcm_token", "");
    }

    public String getFirebaseUser() {
        return prefs.getString("firebase_user", "");
    }

    public String getLanguage() {
        return prefs.getString("language", "");
    }

    public String getLanguageNativeName() {
        return prefs.getString("language_native_name", ViewUtils.getDefaultLanguageName());
    }

    public String getMobile() {
        return prefs.getString("mobile", "");
    }

    public String getName() {
        return prefs.getString("name", null);
    }

    public String getReferCode() {
        return prefs.getString("refer_code", null);
    }

    /**
     * Decodes the stored JSON array into a List<Integer>, so "[3,7]" gives [3, 7]. Gson returns
     * null for the empty fallback and for a stored "null", and both become a new empty list.
     * Malformed text makes Gson throw rather than return.
     */
    public List<Integer> getTemplateTypes() {
        Gson gson = new Gson();
        String templateTypeJson = prefs.getString("template_type_list", "");
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> templateTypes = gson.fromJson(templateTypeJson, type);
        if (templateTypes == null) {
            return new ArrayList<>();
        } else {
            return templateTypes;
        }
    }

    public String getSortKey() {
        return prefs.getString("sort_key", "");
    }

    public String getSupportContactPhone() {
        return prefs.getString("support_contact_phone", "+91 0000000000");
    }

    public String getUserType() {
        return prefs.getString("user_type", null);
    }

    public String getWeddingTeamName() {
        return prefs.getString("wedding_team_name", null);
    }

    public boolean isGenerateEventId() {
        return prefs.getBoolean("flag_generate_event_id", false);
    }

    public boolean isGenerateEventIdAfterLogin() {
        return prefs.getBoolean("flag_generate_event_id_after_login", false);
    }

    public boolean isSwitchWeddingProject() {
        return prefs.getBoolean("flag_switch_wedding_project", false);
    }

    public boolean isUseInAppPurchase() {
        return prefs.getBoolean("flag_use_in_app_purchase", false);
    }

    public boolean isWhatsappSupport() {
        return prefs.getBoolean("whatsapp_support", false);
    }

    /**
     * Reads the current hour in the fixed Asia/Calcutta zone, whatever the device zone, and tests
     * start <= hour < end. With the 9 and 19 fallbacks, 18:59 gives hour 18 and true, while 19:00
     * gives false. If the start hour is not below the end hour, no hour passes.
     */
    public boolean isWithinDayHours() {
        Calendar calendar = Calendar.getInstance();

        // Setting the zone after getInstance makes the following get compute HOUR_OF_DAY for the
        // same instant in that zone.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        return currentHour >= getDayStartHour() && currentHour < getDayEndHour();
    }

    /**
     * commit writes synchronously on the calling thread. It returns a success flag, which these
     * setters do not read.
     */
    public void setAccessToken(String token) {
        editor.putString("access_token", token);
        editor.commit();
    }

    /**
     * After committing, the new URL is also copied into the static ApiConstants.BASE_URL, so code
     * in this process that reads that field sees it without going through the prefs.
     */
    public void setBaseUrl(String baseUrl) {
        editor.putString("base_url", baseUrl);
        editor.commit();
        ApiConstants.BASE_URL = baseUrl;
    }

    public void setCustomCardTableId(int id) {
        editor.putInt("custom_card_table_id", id);
        editor.commit();
    }

    /**
     * Stored as given. An end hour at or below the start hour leaves isWithinDayHours false for
     * every hour.
     */
    public void setDayEndHour(int dayEndHour) {
        editor.putInt("day_end_hour", dayEndHour);
        editor.commit();
    }

    public void setDayStartHour(int dayStartHour) {
        editor.putInt("day_start_hour", dayStartHour);
        editor.commit();
    }

    public void setDeviceHeight(int deviceHeight) {
        editor.putInt("device_height", deviceHeight);
        editor.commit();
    }

    public void setDeviceWidth(int deviceWidth) {
        editor.putInt("device_width", deviceWidth);
        editor.commit();
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    public void setFcmToken(String fcmToken) {
        editor.putString("fcm_token", fcmToken);
        editor.commit();
    }

    public void setFirebaseUser(String firebaseUser) {
        editor.putString("firebase_user", firebaseUser);
        editor.commit();
    }

    public void setHomeOpened(boolean homeOpened) {
        editor.putBoolean("home_opened", homeOpened);
        editor.commit();
    }

    public void setReviewSubmitted(boolean reviewSubmitted) {
        editor.putBoolean("flag_review_submitted", reviewSubmitted);
        editor.commit();
    }

    public void setUseInAppPurchase(boolean b) {
        editor.putBoolean("flag_use_in_app_purchase", b);
        editor.commit();
    }

    public void setAppLogin(boolean appLogin) {
        editor.putBoolean("app_login", appLogin);
        editor.commit();
    }

    public void setAdminName(String adminName) {
        editor.putString("admin_name", adminName);
        editor.commit();
    }

    public void setCountry(String country) {
        editor.putString("country", country);
        editor.commit();
    }

    public void setCountryCode(String countryCode) {
        editor.putString("country_code", countryCode);
        editor.commit();
    }

    public void setEventId(String eventId) {
        editor.putString("event_id", eventId);
        editor.commit();
    }

    public void setEventPrimaryId(int eventPrimaryId) {
        editor.putInt("event_primary_id", eventPrimaryId);
        editor.commit();
    }

    public void setGenerateEventId(boolean generateEventId) {
        editor.putBoolean("flag_generate_event_id", generateEventId);
        editor.commit();
    }

    public void setGenerateEventIdAfterLogin(boolean generateEventIdAfterLogin) {
        editor.putBoolean("flag_generate_event_id_after_login", generateEventIdAfterLogin);
        editor.commit();
    }

    public void setSwitchWeddingProject(boolean switchWeddingProject) {
        editor.putBoolean("flag_switch_wedding_project", switchWeddingProject);
        editor.commit();
    }

    public void setAddress(String address) {
        editor.putString("address", address.toString());
        editor.commit();
    }

    public void setReferCode(String referCode) {
        editor.putString("refer_code", referCode);
        editor.commit();
    }

    public void setName(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    public void setUserType(String userType) {
        editor.putString("user_type", userType);
        editor.commit();
    }

    public void setWeddingTeamName(String weddingTeamName) {
        editor.putString("wedding_team_name", weddingTeamName);
        editor.commit();
    }

    public void setLanguage(String language) {
        editor.putString("language", language);
        editor.commit();
    }

    public void setLanguageNativeName(String languageNativeName) {
        editor.putString("language_native_name", languageNativeName);
        editor.commit();
    }

    public void setMobile(String mobile) {
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public void setReviewDelayDate(String date) {
        editor.putString("review_delay_date", date);
        editor.commit();
    }

    /**
     * Serializes the list to a JSON array string such as "[3,7]". A null list is written as
     * "null", which getTemplateTypes reads back as an empty list.
     */
    public void setTemplateTypes(List<Integer> templateTypes) {
        Gson gson = new Gson();
        String templateTypesJson = gson.toJson(templateTypes);
        editor.putString("template_type_list", templateTypesJson);
        editor.commit();
    }

    public void setSortKey(String sortKey) {
        editor.putString("sort_key", sortKey);
        editor.commit();
    }

    public void setSupportContactPhone(String number) {
        editor.putString("support_contact_phone", number);
        editor.commit();
    }

    public void setWhatsappSupport(boolean whatsappSupport) {
        editor.putBoolean("whatsapp_support", whatsappSupport);
        editor.commit();
    }
}
