/*
 * Holds a JSON reply with a success flag, a message, a TaskStatus value and a list of Task
 * records.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model

import androidx.annotation.Keep

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.TaskStatus

import com.google.gson.annotations.SerializedName

/**
 * Unlike the category replies, both status and taskList are declared non-null, so callers read
 * them without null checks.
 */
@Keep
data class TaskDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: TaskStatus,
    @SerializedName("task_list") val taskList: List<Task>
)
