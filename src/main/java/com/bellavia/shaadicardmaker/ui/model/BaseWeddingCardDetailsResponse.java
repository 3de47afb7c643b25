package com.bellavia.shaadicardmaker.ui.model;

import lombok.Data;

@Data
public class BaseWeddingCardDetailsResponse {

  @f.a.b.y.c("success")
  private boolean success;

  @f.a.b.y.c("message")
  private String message;

  @f.a.b.y.c("dynamic_text_create_page_max_single_func_title")
  private String maxSingleFuncTitle;

  @f.a.b.y.c("dynamic_text_create_page_max_single_func_description")
  private String maxSingleFuncDescription;

  @f.a.b.y.c("dynamic_text_create_page_max_multiple_func_title")
  private String maxMultipleFuncTitle;

  @f.a.b.y.c("dynamic_text_create_page_max_multiple_func_description")
  private String maxMultipleFuncDescription;


}
