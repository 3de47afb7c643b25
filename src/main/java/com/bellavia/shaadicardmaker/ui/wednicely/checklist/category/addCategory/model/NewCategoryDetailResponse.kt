/*
 * Holds a JSON reply with a success flag, a message, and optionally a category type and a list of
 * TaskCategory records, each mapped from its snake_case key.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model

import androidx.annotation.Keep

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory

import com.google.gson.annotations.SerializedName

/**
 * Kept through code shrinking so Gson can still find and fill this class and its fields by
 * reflection.
 */
@Keep
data class NewCategoryDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("category_type") val categoryType: String?,
    @SerializedName("task_category_list") val taskCategoryList: List<TaskCategory>?
)
