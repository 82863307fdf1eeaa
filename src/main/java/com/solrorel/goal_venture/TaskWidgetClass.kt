/*
 * Gson-mapped widget entry whose JSON keys isCompleted and colorValue differ from the property
 * names completed and color, so renaming either side breaks decoding.
 */
package com.solrorel.goal_venture

import com.google.gson.annotations.SerializedName

data class TaskWidgetClass(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("deadlineText")
    val deadlineText: String = "",
    @SerializedName("isCompleted")
    val completed: Boolean = false,
    @SerializedName("order")
    val order: Int = 0,
    @SerializedName("colorValue")
    val color: Long = 0,
    @SerializedName("id")
    val id: Int = 0

)
