/*
 * Describes one task category read from JSON: id, name, total and completed task counts, type,
 * status text and an optional image URL.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TaskCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("total_task_count") val total_task_count: Int,
    @SerializedName("completed_task_count") val completed_task_count: Int,
    @SerializedName("category_type") val category_type: String,
    @SerializedName("status") val status: String,
    @SerializedName("img_url") val imgUrl: String?
)
