/*
 * Widget click callback that asks the Flutter side to refresh tasks in the background and then
 * redraws this widget. A broadcast with the refreshTasks URI goes out first without opening the
 * app. The widget's stored state is changed next, and update is called last.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import es.antonborri.home_widget.HomeWidgetBackgroundIntent
import kotlin.random.Random
import kotlin.random.nextULong

class RefreshTasksAction : ActionCallback {

    companion object {
        const val MESSAGE_KEY = "OpenTaskActionMessageKey"
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        HomeWidgetBackgroundIntent.getBroadcast(
            context,
            Uri.parse("refreshTasks://message")
        ).send()
        // Random values in the dummy key and in CounterWidget.state mean every tap changes the
        // stored state before update runs.
        updateAppWidgetState(context, glanceId) { prefs ->
            prefs[stringPreferencesKey("___FAKE_UPDATE___")] = Random.nextULong().toString()
            prefs[CounterWidget.state] = Random.nextInt()
        }
        CounterWidget().update(context, glanceId)
    }
}
