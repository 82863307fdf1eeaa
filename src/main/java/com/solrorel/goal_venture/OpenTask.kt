/*
 * Widget click callback that opens MainActivity with a link supplied by the clicked element.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import es.antonborri.home_widget.HomeWidgetLaunchIntent

class OpenTask : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Reading the link from the action parameters lets each clickable element carry its own
        // target, which becomes the launched intent's data URI.
        val link = parameters.get(actionWidgetKey)
        HomeWidgetLaunchIntent.getActivity(
                context,
                MainActivity::class.java,
                Uri.parse(link)
            ).send()
    }
}
