/*
 * Gson-mapped item with an id, completion flag and name; only id must be supplied.
 */
package com.solrorel.goal_venture

import com.google.gson.annotations.SerializedName

data class Subtask (
    @SerializedName("id")
    val id: Int,
    @SerializedName("isCompleted")
    val isCompleted: Boolean = false,
    @SerializedName("name")
    val name: String = ""
)
