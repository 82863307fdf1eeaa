package com.solrorel.goal_venture

import androidx.glance.action.ActionParameters

private val TAG = "MyWidget"
val actionWidgetKey = ActionParameters.Key<String>("taskId")

/**
 * Each read builds a new list, which is always empty.
 */
val tasks: List<TaskWidgetClass>
    get() = arrayOf<TaskWidgetClass>().toList()
