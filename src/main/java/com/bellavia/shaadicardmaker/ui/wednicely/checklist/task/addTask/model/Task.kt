/*
 * Describes one checklist task read from JSON: an id and title, plus nullable text for person,
 * category, budget, dates, status, detail, venue and currency.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements java.io.Serializable so a Task can be written with Java serialization, for example as
 * an Intent extra; budget, dates and times stay strings and must be parsed before arithmetic.
 */
@Keep
data class Task(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("responsible_person") val responsiblePerson: String?,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("budget")val budget:String?,
    @SerializedName("due_date") val dueDate: String?,
    @SerializedName("added_time") val addedTime: String?,
    @SerializedName("added_date") val addedDate: String?,
    @SerializedName("admin_name") val adminName: String?,
    @SerializedName("img_url") val img_url: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("detail") val detail: String?,
    @SerializedName("venue") val venue: String?,
    @SerializedName("currency_symbol") val currencySymbol: String?,
    @SerializedName("currency_code") val currencyCode: String?
):Serializable
