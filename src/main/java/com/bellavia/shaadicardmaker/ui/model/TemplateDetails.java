package com.bellavia.shaadicardmaker.ui.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;

import java.io.Serializable;
import java.util.List;

/**
 * Because this is Serializable, CardImage must also be Serializable.
 */
public class TemplateDetails implements Serializable {

  @SerializedName("id")
  private int id;

  @SerializedName("currency_symbol")
  private String currencySymbol;

  /**
   * Held as a float, so a price like 99.99 is kept as the nearest float value.
   */
  @SerializedName("price_android_discounted")
  private float priceAndroidDiscounted;

  @SerializedName("parents_support")
  boolean parentsSupport;

  @SerializedName("grandparents_support")
  boolean grandparentsSupport;

  @SerializedName("main_date_modification_support")
  boolean mainDateModificationSupport;

  @SerializedName("main_venue_modification_support")
  boolean mainVenueModificationSupport;

  @SerializedName("special_message_support")
  boolean specialMessageSupport;

  @SerializedName("special_message2_support")
  boolean specialMessage2Support;

  @SerializedName("rsvp_support")
  boolean rsvpSupport;

  /**
   * Stays 0 if nothing sets it.
   */
  @SerializedName("max_function_limit")
  int maxFunctionLimit;

  @SerializedName("image_list")
  List<CardImage> imageList;

  @SerializedName("bookmark_active")
  private boolean bookmarkActive;

  @SerializedName("android_product_id")
  private int androidProductId;

  @SerializedName("flag_send_for_free")
  private boolean flagSendForFree;

  /**
   * Returns the int as text, so 1234 becomes "1234". An unset id gives "0".
   */
  public String getAndroidProductId() {
    return String.valueOf(androidProductId);
  }

  /**
   * This is the only setter, so the bookmark flag is the one value that can be changed on an
   * existing object.
   */
  public void setBookmarkActive(boolean bookmarkActive) {
    this.bookmarkActive = bookmarkActive;
  }

  public boolean isBookmarkActive() {
    return bookmarkActive;
  }

  public List<CardImage> getImageList() {
    return imageList;
  }

  public String getCurrencySymbol() {
    return currencySymbol;
  }

  public boolean isParentsSupport() {
    return parentsSupport;
  }

  public boolean isGrandparentsSupport() {
    return grandparentsSupport;
  }

  public boolean isMainDateModificationSupport() {
    return mainDateModificationSupport;
  }

  public boolean isMainVenueModificationSupport() {
    return mainVenueModificationSupport;
  }

  public boolean isSpecialMessageSupport() {
    return specialMessageSupport;
  }

  public boolean isSpecialMessage2Support() {
    return specialMessage2Support;
  }

  public boolean isRsvpSupport() {
    return rsvpSupport;
  }

  public int getMaxFunctionLimit() {
    return maxFunctionLimit;
  }

  public boolean isFlagSendForFree() {
    return flagSendForFree;
  }

  public int getId() {
    return id;
  }

  public float getPriceAndroidDiscounted() {
    return priceAndroidDiscounted;
  }
}
