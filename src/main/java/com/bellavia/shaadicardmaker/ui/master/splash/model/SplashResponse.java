/*
 * Gson model of the splash reply, holding scalar fields for version, forced update, access token,
 * support contact and purchase settings, plus lists of template categories and of card and video
 * categories. The public scalar fields can be read directly, while the private lists are reached
 * only through the accessors Lombok's @Data generates.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.model;

import com.bellavia.shaadicardmaker.ui.templates.model.TemplateType;
import com.bellavia.shaadicardmaker.ui.templates.model.WeddingCardCategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class SplashResponse {
    /**
     * Gson leaves a key that is missing from the JSON at its Java default: 0 for ints, false for
     * booleans, null for strings and lists.
     */
    @SerializedName("version")
    public int version;
    @SerializedName("compulsory_update")
    public boolean compulsoryUpdate;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("support_contact")
    public String supportContactPhone;

    /**
     * The start and end hours are kept as the strings the server sends. They are not parsed here.
     */
    @SerializedName("day_end_hour")
    public String dayEndHour;

    @SerializedName("day_start_hour")
    public String dayStartHour;

    @SerializedName("is_whatsapp_support")
    public boolean whatsappSupport;

    @SerializedName("flag_use_android_in_app_purchase")
    public boolean flagUseInAppPurchase;

    @SerializedName("wedding_card_category_list")
    private List<WeddingCardCategory> weddingCardCategoryList;

    @SerializedName("template_type_list")
    private List<TemplateType> templateTypeList;

    @SerializedName("sort_list")
    private List<String> sortList;

    @SerializedName("card_greeting_list")
    private List<CategoryDetails> cardWithGreetingList;

    @SerializedName("card_invitation_list")
    private List<CategoryDetails> cardWithInvitationList;

    /**
     * The video lists are exposed under "story" names, but their JSON keys are video_greeting_list
     * and video_invitation_list.
     */
    @SerializedName("video_greeting_list")
    private List<CategoryDetails> storyWithGreetingList;

    @SerializedName("video_invitation_list")
    private List<CategoryDetails> storyWithInvitationList;
}
