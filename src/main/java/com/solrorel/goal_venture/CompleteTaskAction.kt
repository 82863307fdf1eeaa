/*
 * Handles a tap on the widget's complete-task action: it reads the task id from the action
 * parameters, sends it to the Flutter side as a home_widget background broadcast, and then deletes
 * the task from the JSON task lists stored in Flutter's shared preferences. The four lists are
 * searched in the order today, prev, tommorow, future, and only the first list that holds the id
 * is rewritten. Afterwards the Glance state is changed and the widget is redrawn.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.antonborri.home_widget.HomeWidgetBackgroundIntent
import kotlin.random.Random
import kotlin.random.nextULong

class CompleteTaskAction : ActionCallback {
    companion object {
        /**
         * Name of the Int action parameter that carries the id of the task to complete.
         */
        const val MESSAGE_KEY = "OpenTaskActionMessageKey"
    }

    /**
     * Each list is parsed on its own, so a missing key or unreadable JSON for one list leaves that
     * list empty while the others are still searched.
     */
    private fun removeCompletedTask(taskId: Int?, context: Context) {
        val keyToday = "flutter.todayTasks"
        val keyPrev = "flutter.prevTasks"
        val keyTommorow = "flutter.tommorowTasks"
        val keyFuture = "flutter.futureTasks"

        // This is the file the Flutter shared_preferences plugin writes, which is why every key
        // carries the "flutter." prefix.
        val sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

        val todayTasksJson = sharedPreferences.getString(keyToday, "") ?: ""
        val prevTasksJson = sharedPreferences.getString(keyPrev, "") ?: ""
        val tommorowTasksJson = sharedPreferences.getString(keyTommorow, "") ?: ""
        val futureTasksJson = sharedPreferences.getString(keyFuture, "") ?: ""

        val gson = Gson()
        // The TypeToken keeps the generic element type, so Gson builds TaskWidgetClass objects
        // instead of plain maps.
        val typeToken  = object : TypeToken<List<TaskWidgetClass>>() {}.type

        var todayTasks: MutableList<TaskWidgetClass> = mutableListOf()
        var prevTasks: MutableList<TaskWidgetClass> = mutableListOf()
        var tommorowTasks: MutableList<TaskWidgetClass> = mutableListOf()
        var futureTasks: MutableList<TaskWidgetClass> = mutableListOf()

        try {
            todayTasks = gson.fromJson(todayTasksJson, typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            prevTasks = gson.fromJson(prevTasksJson, typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            tommorowTasks = gson.fromJson(tommorowTasksJson, typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            futureTasks = gson.fromJson(futureTasksJson, typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val editor = sharedPreferences.edit()

        // The loop only finds the first match. removeIf then drops every task with that id, and
        // the method returns at once, so the list is not iterated again after it changes. For
        // example, if id 7 is in both the today and future lists, only the today entries are
        // removed.
        for (task in todayTasks) {
            if(task.id == taskId) {
                todayTasks.removeIf {
                    it.id == taskId
                }
                val updatedTasksJson = gson.toJson(todayTasks)
                editor.putString(keyToday, updatedTasksJson)
                Log.d("MyWidget","Removing today task with ID: $taskId")
                editor.apply()
                return
            }
        }

        for (task in prevTasks) {
            if(task.id == taskId) {
                prevTasks.removeIf {
                    it.id == taskId
                }
                val updatedTasksJson = gson.toJson(prevTasks)
                editor.putString(keyPrev, updatedTasksJson)
                Log.d("MyWidget","Removing prev task with ID: $taskId")
                editor.apply()
                return
            }
        }

        for (task in tommorowTasks) {
            if(task.id == taskId) {
                tommorowTasks.removeIf {
                    it.id == taskId
                }
                val updatedTasksJson = gson.toJson(tommorowTasks)
                editor.putString(keyTommorow, updatedTasksJson)
                Log.d("MyWidget","Removing tommorow task with ID: $taskId")
                editor.apply()
                return
            }
        }

        for (task in futureTasks) {
            if(task.id == taskId) {
                futureTasks.removeIf {
                    it.id == taskId
                }
                val updatedTasksJson = gson.toJson(futureTasks)
                editor.putString(keyFuture, updatedTasksJson)
                Log.d("MyWidget","Removing future task with ID: $taskId")
                // break, not return, falls through to the single apply below, which also runs with
                // nothing pending when no list held the id.
                break
            }
        }

        editor.apply()
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters,
    ) {
        // If the parameter is missing, taskId is null and the broadcast URI carries the text
        // "null".
        val taskId = parameters[ActionParameters.Key<Int>(MESSAGE_KEY)]
        // The broadcast is sent before the local removal, so the Flutter callback receives the id
        // whether or not a stored list contained it.
        HomeWidgetBackgroundIntent.getBroadcast(
            context,
            Uri.parse("completeTask://message?task_id=$taskId")
        ).send()
        removeCompletedTask(taskId, context)

        updateAppWidgetState(context, glanceId) {
            // Random values make the stored state change so the widget is redrawn
            it[stringPreferencesKey("___FAKE_UPDATE___")] = Random.nextULong().toString()
            it[CounterWidget.state] = Random.nextInt()
        }
        // Redraws this widget instance from the state written just above.
        CounterWidget().update(context, glanceId)
    }
}
