/*
 * Gson-mapped task counts by status: all, pending, completed and overdue.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The "Pending" key is capitalised, unlike its siblings, and Gson matches serialized names
 * exactly.
 */
@Keep
data class TaskStatus(

    @SerializedName("all")
    val all: Int,

    @SerializedName("Pending")
    val Pending: Int,

    @SerializedName("completed")
    val completed: Int,

    @SerializedName("overdue")
    val overdue: Int
)
