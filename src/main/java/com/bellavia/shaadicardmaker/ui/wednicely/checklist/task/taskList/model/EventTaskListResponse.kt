/*
 * Gson-mapped reply for one page of event tasks. It holds a success flag and message, the total
 * page count, per-status task counts in TaskStatus, and the tasks themselves.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model

import androidx.annotation.Keep

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task

import com.google.gson.annotations.SerializedName

@Keep
data class EventTaskListResponse(

    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("total_pages")
    val totalPages: Int,

    @SerializedName("status")
    val status: TaskStatus,

    @SerializedName("task_list")
    val taskList: List<Task>?
)
