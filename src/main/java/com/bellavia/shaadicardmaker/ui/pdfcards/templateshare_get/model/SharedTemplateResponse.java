package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.model;

import com.bellavia.shaadicardmaker.ui.templates.detail.model.TemplateDetails;

import g.b.c.y.c;

import lombok.Data;

public @Data class SharedTemplateResponse {

    private String message;
    private boolean success;

    @c("template_details")
    private TemplateDetails templateDetails;

    public SharedTemplateResponse(String message, boolean success, TemplateDetails templateDetails) {
        this.message = message;
        this.success = success;
        this.templateDetails = templateDetails;
    }
}
