/*
 * Widget click callback that opens MainActivity with the fixed opentaskspage URI. It ignores the
 * click parameters and leaves widget state untouched, so every tap goes to the same target.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import es.antonborri.home_widget.HomeWidgetLaunchIntent

class OpenTasksPage : ActionCallback {

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        HomeWidgetLaunchIntent.getActivity(
            context,
            MainActivity::class.java,
            Uri.parse("opentaskspage://message")
        ).send()
    }
}
