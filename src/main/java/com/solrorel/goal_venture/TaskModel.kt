/*
 * Gson-mapped task record holding priority, estimate fields, a note, an optional Time, a list of
 * Subtask items, and optional project and section ids.
 */
package com.solrorel.goal_venture

import com.google.gson.annotations.SerializedName

/**
 * time, projectId and sectionId have no defaults, so Kotlin callers must pass them, even as null.
 */
data class TaskModel (
    @SerializedName("priority")
    val priority: Priority = Priority.NONE,
    @SerializedName("id")
    val id: Int = 1,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("completed")
    val completed: Boolean = false,
    @SerializedName("estimateBase")
    val estimateBase: Int = 0,
    @SerializedName("note")
    val note: String = "",
    @SerializedName("estimateTimes")
    val estimateTimes: Int = 0,
    @SerializedName("time")
    val time: Time?,
    @SerializedName("subtasks")
    val subtasks: List<Subtask> = emptyList(),
    @SerializedName("projectId")
    val projectId: Int?,
    @SerializedName("sectionId")
    val sectionId: Int?,
    @SerializedName("order")
    val order: Int = 0

)
