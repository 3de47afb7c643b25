package com.bellavia.shaadicardmaker.ui.model;

/**
 * There are no setters. Each field keeps its Java default of false, null or 0 until something
 * writes it.
 */
public class LoginResponse {

  @f.a.b.y.c("success")
  private boolean success;

  @f.a.b.y.c("access_token")
  private String accessToken;

  @f.a.b.y.c("card_table_id")
  private int cardTableId;

  @f.a.b.y.c("message")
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
