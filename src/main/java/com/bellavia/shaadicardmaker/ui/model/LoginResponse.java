/*
 * Gson target for a login reply: a success flag, an access token, a card table id and a message,
 * read through getters with no setters. Keys missing from the JSON leave false, null or 0.
 */
package com.bellavia.shaadicardmaker.ui.model;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.SerializedName;
public class LoginResponse implements com.bellavia.shaadicardmaker.ui.common.MediaSource {

  @SerializedName("success")
  private boolean success;

  @SerializedName("access_token")
  private String accessToken;

  @SerializedName("card_table_id")
  private int cardTableId;

  @SerializedName("message")
  private String message;


  public boolean isSuccess() {
    return success;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public int getCardTableId() {
    return cardTableId;
  }

  public String getMessage() {
    return message;
  }

}
