/*
 * Receiver that binds the home screen widget to CounterWidget and refreshes every listed widget
 * instance on each system update. For each app widget id it looks up the Glance id, writes a
 * random value into that widget's state, and then redraws it.
 */
package com.solrorel.goal_venture

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import kotlin.random.Random
import kotlin.random.nextULong
import kotlinx.coroutines.runBlocking

class SimpleCounterWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * Each read builds a fresh CounterWidget instance.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = CounterWidget()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // runBlocking keeps onUpdate from returning until every widget has been processed, which
        // blocks the receiver's thread. An empty id array does nothing.
        runBlocking {
            for (appWidgetId in appWidgetIds) {
                val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)

                // The random string changes the stored state before each redraw.
                updateAppWidgetState(context, glanceId) { prefs ->
                    prefs[stringPreferencesKey("___FAKE_UPDATE___")] = Random.nextULong().toString()
                }
                CounterWidget().update(context, glanceId)
            }
        }
    }
}
