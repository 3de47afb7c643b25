/*
 * Gson maps a wedding card from JSON: groom and bride details, the cardFor text, other details,
 * the function list, its template, thumbnail, send-for-free URI, images, status and id. It has
 * getters and no setters, but cardStatus is public and imageList package-private, so code can
 * change both directly. Java serialization also serializes every nested object, so
 * BrideGroomDetails, OtherDetails, FunctionsDetails and CardImage must be serializable, as
 * TemplateDetails is.
 */
package com.bellavia.shaadicardmaker.ui.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.BrideGroomDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.FunctionsDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.OtherDetails;

import java.io.Serializable;
import java.util.List;

public class WeddingCardDetails implements Serializable {

  @SerializedName("groom_details")
  private BrideGroomDetails groomDetails;

  @SerializedName("bride_details")
  private BrideGroomDetails brideDetails;

  @SerializedName("card_for")
  private String cardFor;

  @SerializedName("other_details")
  private OtherDetails otherDetails;

  @SerializedName("function_list")
  private List<FunctionsDetails> functionList;

  /**
   * The nested template carries its own image_list, kept apart from this card's imageList.
   */
  @SerializedName("template_details")
  private TemplateDetails templateDetails;

  @SerializedName("thumbnail")
  private String thumbnail;

  @SerializedName("send_for_free_uri")
  private String sendForFreeUri;

  @SerializedName("image_list")
  List<CardImage> imageList;

  /**
   * This field is public and also returned by getCardStatus, so any class can read or reassign it.
   */
  @SerializedName("card_status")
  public String cardStatus;

  /**
   * Stays 0 when the key is absent, while missing string, object and list fields stay null.
   */
  @SerializedName("id")
  private int id;

  public String getCardStatus() {
    return cardStatus;
  }

  public List<CardImage> getImageList() {
    return imageList;
  }


  public String getThumbnail() {
    return thumbnail;
  }

  public TemplateDetails getTemplateDetails() {
    return templateDetails;
  }

  public String getSendForFreeUri() {
    return sendForFreeUri;
  }

  public int getId() {
    return id;
  }

  public BrideGroomDetails getBrideDetails() {
    return brideDetails;
  }

  public BrideGroomDetails getGroomDetails() {
    return groomDetails;
  }

  public List<FunctionsDetails> getFunctionList() {
    return functionList;
  }

  public OtherDetails getOtherDetails() {
    return otherDetails;
  }

  public String getCardFor() {
    return cardFor;
  }

}
