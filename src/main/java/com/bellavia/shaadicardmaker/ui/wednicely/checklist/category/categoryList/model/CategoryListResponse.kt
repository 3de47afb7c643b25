/*
 * Holds a JSON reply with a success flag, a message and a nullable ArrayList of TaskCategory
 * records, which stays null when the key is absent.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class CategoryListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("task_category_list") val taskCategoryList: ArrayList<TaskCategory>?
)
