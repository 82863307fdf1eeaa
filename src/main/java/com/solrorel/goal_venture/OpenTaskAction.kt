/*
 * Widget click callback that opens MainActivity on one task, passing the task id as a query
 * parameter of an openTask URI.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import es.antonborri.home_widget.HomeWidgetLaunchIntent

class OpenTaskAction : ActionCallback {

    companion object {
        const val MESSAGE_KEY = "OpenTaskActionMessageKey"
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // The key is rebuilt from MESSAGE_KEY as an Int key, so the click must be set up with the
        // same name and type. If no id is present, the URI reads task_id=null.
        val id = parameters[ActionParameters.Key<Int>(MESSAGE_KEY)]
        HomeWidgetLaunchIntent.getActivity(
            context,
            MainActivity::class.java,
            Uri.parse("openTask://message?task_id=$id")
        ).send()
    }
}
