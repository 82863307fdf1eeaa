/*
 * Gson-mapped hour and minute pair, each defaulting to zero.
 */
package com.solrorel.goal_venture

import com.google.gson.annotations.SerializedName

data class Time(
    @SerializedName("hour")
    val hour: Int = 0,
    @SerializedName("minute")
    val minute: Int = 0
)
