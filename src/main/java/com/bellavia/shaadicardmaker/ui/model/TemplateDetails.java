package com.bellavia.shaadicardmaker.ui.model;

import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;

import java.io.Serializable;
import java.util.List;

/**
 * Because this is Serializable, CardImage must also be Serializable.
 */
public class TemplateDetails implements Serializable {

  @f.a.b.y.c("id")
  private int id;

  @f.a.b.y.c("currency_symbol")
  private String currencySymbol;

  /**
   * Held as a float, so a price like 99.99 is kept as the nearest float value.
   */
  @f.a.b.y.c("price_android_discounted")
  private float priceAndroidDiscounted;

  @f.a.b.y.c("parents_support")
  boolean parentsSupport;

  @f.a.b.y.c("grandparents_support")
  boolean grandparentsSupport;

  @f.a.b.y.c("main_date_modification_support")
  boolean mainDateModificationSupport;

  @f.a.b.y.c("main_venue_modification_support")
  boolean mainVenueModificationSupport;

  @f.a.b.y.c("special_message_support")
  boolean specialMessageSupport;

  @f.a.b.y.c("special_message2_support")
  boolean specialMessage2Support;

  @f.a.b.y.c("rsvp_support")
  boolean rsvpSupport;

  /**
   * Stays 0 if nothing sets it.
   */
  @f.a.b.y.c("max_function_limit")
  int maxFunctionLimit;

  @f.a.b.y.c("image_list")
  List<CardImage> imageList;

  @f.a.b.y.c("bookmark_active")
  private boolean bookmarkActive;

  @f.a.b.y.c("android_product_id")
  private int androidProductId;

  @f.a.b.y.c("flag_send_for_free")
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
