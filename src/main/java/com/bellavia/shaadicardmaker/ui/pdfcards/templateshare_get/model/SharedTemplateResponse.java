/*
 * Holds a reply about a shared template: a message, a success flag and the template details, which
 * Gson reads from the "template_details" JSON key. Lombok's @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.model;

import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

public @Data class SharedTemplateResponse {

    private String message;
    private boolean success;

    @SerializedName("template_details")
    private TemplateDetails templateDetails;

    public SharedTemplateResponse(String message, boolean success, TemplateDetails templateDetails) {
        this.message = message;
        this.success = success;
        this.templateDetails = templateDetails;
    }
}
