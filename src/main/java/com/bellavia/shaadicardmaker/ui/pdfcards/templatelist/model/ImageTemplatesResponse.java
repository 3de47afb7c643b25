/*
 * Gson-mapped page of templates. When a key is missing, templateList is null rather than an empty
 * list and totalPages is 0. totalPages counts pages, not templates.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import java.util.List;

/**
 * Answer to card/templates/ and card/bookmark/list/: one page of PDF templates.
 */
public class ImageTemplatesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("template_list")
    private List<TemplateDetails> templateList;
    @SerializedName("total_pages")
    private int totalPages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<TemplateDetails> getTemplateList() {
        return templateList;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
