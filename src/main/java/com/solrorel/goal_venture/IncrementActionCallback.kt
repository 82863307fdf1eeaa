/*
 * Handles a widget tap in three steps: it opens the tapped widget's state store, launches
 * MainActivity through a pending intent with a fixed URI, and then redraws that widget. The click
 * parameters are not read.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetPlugin

class IncrementActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // The block reads count4 from the home_widget shared data and falls back to "1" when the
        // key is absent.
        updateAppWidgetState(context, glanceId) { prefs ->
            HomeWidgetPlugin.getData(context).getString("count4", "1")
        }
        HomeWidgetLaunchIntent.getActivity(
                        context,
                        MainActivity::class.java,
                        Uri.parse("xxxxxx")
                    ).send()

        // Trigger an update of the app widget
        // Redraws only the clicked widget instance, identified by glanceId.
        CounterWidget().update(context, glanceId)
    }
}
