package com.solrorel.goal_venture

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import es.antonborri.home_widget.HomeWidgetLaunchIntent

class CreateTaskAction: ActionCallback {
    @Throws(PendingIntent.CanceledException::class)
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Builds a PendingIntent for MainActivity that carries the URI and sends it at once;
        // send() throws CanceledException if the intent was cancelled, as the annotation declares.
        HomeWidgetLaunchIntent.getActivity(
            context,
            MainActivity::class.java,
            Uri.parse("createTask://message")).send()
    }
}
