/*
 * Gson maps a JSON reply holding a success flag, a message, and four dynamic text strings: a title
 * and a description for the single-function maximum and the same for the multiple-function
 * maximum. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.bellavia.shaadicardmaker.ui.model;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class BaseWeddingCardDetailsResponse {

  @SerializedName("success")
  private boolean success;

  @SerializedName("message")
  private String message;

  @SerializedName("dynamic_text_create_page_max_single_func_title")
  private String maxSingleFuncTitle;

  @SerializedName("dynamic_text_create_page_max_single_func_description")
  private String maxSingleFuncDescription;

  @SerializedName("dynamic_text_create_page_max_multiple_func_title")
  private String maxMultipleFuncTitle;

  @SerializedName("dynamic_text_create_page_max_multiple_func_description")
  private String maxMultipleFuncDescription;


}
