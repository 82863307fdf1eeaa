/*
 * Glance action callback that reads a task id from the click's parameters and launches
 * MainActivity with a trackTask URI carrying that id.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri

import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

import es.antonborri.home_widget.HomeWidgetLaunchIntent

class TrackTaskAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // If the key is absent, this is null, and the URI then carries the text null.
        val taskId = parameters[ActionParameters.Key<Int>(MESSAGE_KEY)]

        HomeWidgetLaunchIntent.getActivity(
            context,
            MainActivity::class.java,
            Uri.parse("trackTask://message?task_id=$taskId")
        ).send()
    }

    companion object {
        const val MESSAGE_KEY = "OpenTaskActionMessageKey"
    }
}
