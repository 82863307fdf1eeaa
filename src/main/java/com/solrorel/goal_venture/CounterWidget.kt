/*
 * Builds a Glance home-screen widget that lists tasks in four sections, Previous, Today, Tomorrow
 * and Future, read as JSON text from the "FlutterSharedPreferences" SharedPreferences file.
 * provideGlance reads the four strings and turns each into a list of TaskWidgetClass with Gson.
 * Any section whose parse throws falls back to the empty tasks list. The lists then feed a
 * LazyColumn where each non-empty section gets a Heading followed by one TaskTile per task. Each
 * tile wires three tap targets, for open, complete and track, to action callbacks that receive the
 * task id as an Int parameter.
 */
package com.solrorel.goal_venture

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Log tag for the debug line written each time the provideContent lambda runs in provideGlance.
 */
private val TAG = "MyWidget"
val actionWidgetKey = ActionParameters.Key<String>("taskId")

/**
 * This is a getter, so each read builds a new empty list; provideGlance uses it as the fallback
 * when a section's JSON cannot be parsed.
 */
val tasks: List<TaskWidgetClass>
    get() = arrayOf<TaskWidgetClass>().toList()

class CounterWidget : GlanceAppWidget() {
    // State definition
    companion object {
        const val key = "count4"

        /**
         * Only the name of each of these four keys is used, as the key string in the
         * SharedPreferences file read by provideGlance; none of them is looked up in the Glance
         * Preferences state.
         */
        val todayTasksKey = stringPreferencesKey("flutter.todayTasks")
        val prevTasksKey = stringPreferencesKey("flutter.prevTasks")
        val tommorowTasksKey = stringPreferencesKey("flutter.tommorowTasks")
        val futureTasksKey = stringPreferencesKey("flutter.futureTasks")


        /**
         * Int key that provideGlance reads from the widget's Glance Preferences state at the start
         * of each composition.
         */
        val state = intPreferencesKey("state")
        val tasksKey = "tasksKey"
    }

    // All reading and parsing happens inside the provideContent lambda, so it runs again on every
    // recomposition and the widget shows whatever the SharedPreferences file holds at that moment.
    override suspend fun provideGlance(context: Context, id: GlanceId) {

        provideContent {
            val state = currentState<Preferences>()
            val count = state[CounterWidget.state]
            Log.d(TAG,"provideGlance: ")
            val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

            // A missing key yields "" from the default, and the elvis operator covers a stored
            // null, so each string is non-null before it reaches Gson.
            val todayTasksString = prefs.getString(todayTasksKey.name, "") ?: ""
            val prevTasksString = prefs.getString(prevTasksKey.name, "") ?: ""
            val tommorowTasksString = prefs.getString(tommorowTasksKey.name, "") ?: ""
            val futureTasksString = prefs.getString(futureTasksKey.name, "") ?: ""

            var todayTasksList = listOf<TaskWidgetClass>()
            var prevTasksList = listOf<TaskWidgetClass>()
            var tommorowTasksList = listOf<TaskWidgetClass>()
            var futureTasksList = listOf<TaskWidgetClass>()


            val gson = Gson()
            // The TypeToken keeps the generic element type, which erasure would otherwise remove
            // at runtime; without it Gson would not build the list elements as TaskWidgetClass.
            val type = object : TypeToken<List<TaskWidgetClass?>?>() {}.type

            // Parse the JSON data into a list of TaskWidgetClass instances
            try {
                // Each section has its own try, so malformed JSON in one string empties only that
                // section while the other three still render; the stack trace goes to the log.
                todayTasksList = gson.fromJson<List<TaskWidgetClass>>(todayTasksString, type)
            } catch (e: Exception) {
                // The fallback is an empty list, so the isNotEmpty check below drops the whole
                // section, heading included.
                todayTasksList = tasks
                e.printStackTrace()
            }
            try {
                prevTasksList = gson.fromJson<List<TaskWidgetClass>>(prevTasksString, type)
            } catch (e: Exception) {
                prevTasksList = tasks
                e.printStackTrace()
            }
            try {
                tommorowTasksList = gson.fromJson<List<TaskWidgetClass>>(tommorowTasksString, type)
            } catch (e: Exception) {
                tommorowTasksList = tasks
                e.printStackTrace()
            }
            try {
                futureTasksList = gson.fromJson<List<TaskWidgetClass>>(futureTasksString, type)
            } catch (e: Exception) {
                futureTasksList = tasks
                e.printStackTrace()
            }

            // GlanceTheme supplies the colors used below (background, onSurfaceVariant,
            // onBackground and outline) from the widget's theme.
            GlanceTheme {
                val size = LocalSize.current
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(GlanceTheme.colors.background)
                        .cornerRadius(16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This box draws the header across the top of the widget, on onSurfaceVariant
                    // with 8dp of padding above and below: the title, the plus and the refresh button.
                    Box(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .background(GlanceTheme.colors.onSurfaceVariant)
                            .cornerRadius(12.dp)
                            .padding(vertical = 8.dp)
                    ) {
                        CounterWidgetHeader.header()
                    }
                    // Sections are emitted in the fixed order Previous, Today, Tomorrow, Future,
                    // each only when its list has items. For example, with empty Previous and
                    // Future lists the column shows the Today heading and its tasks, then the
                    // Tomorrow heading and its tasks.
                    LazyColumn(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                    ) {


                        if(prevTasksList.isNotEmpty()){
                            item {
                                Heading(headingTitle = "Previous",)
                            }
                            items(prevTasksList) {
                                TaskTile(it)
                            }
                        }

                        if(todayTasksList.isNotEmpty()){
                            item {
                                Heading(headingTitle = "Today",)
                            }
                            items(todayTasksList) {
                                TaskTile(it)
                            }
                        }
                        if(tommorowTasksList.isNotEmpty()){
                            item {
                                Heading(headingTitle = "Tomorrow")
                            }
                            items(tommorowTasksList) {
                                TaskTile(it)
                            }
                        }
                        if(futureTasksList.isNotEmpty()){
                            item {
                                Heading(headingTitle = "Future",)
                            }
                            items(futureTasksList) {
                                TaskTile(it)
                            }
                        }
                    }
                }
            }
        }
    }

    // Section title row with bold 15sp text in onSurfaceVariant, padded 8dp at the sides and 4dp
    // above and below.
    @Composable
    fun Heading(
        headingTitle: String,
    ){
        Row(
            modifier = GlanceModifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .fillMaxWidth()
        ) {
            Text(
                headingTitle,
                style = TextStyle(
                    color = GlanceTheme.colors.onSurfaceVariant,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }

    // Draws one task as a full-width row: a tinted circle icon, the task name above its deadline
    // text, and an alarm icon at the right end.
    @Composable
    fun TaskTile(it: TaskWidgetClass) {

        // The row itself runs OpenTaskAction with the task id; the two icon boxes inside it carry
        // their own click actions.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .clickable(
                    actionRunCallback<OpenTaskAction>(
                        actionParametersOf(ActionParameters.Key<Int>("OpenTaskActionMessageKey") to it.id)
                    )
                ),
            verticalAlignment = Alignment.CenterVertically,


            ) {
            // defaultWeight makes this box take the width left over after the alarm box, which
            // pushes the alarm icon to the right edge.
            Box(
                modifier = GlanceModifier
                    .defaultWeight()
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Tapping the circle runs CompleteTaskAction; the 16dp side and 10dp vertical
                    // padding make the tap area larger than the 20dp icon.
                    Box(
                        modifier = GlanceModifier
                            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp)
                            .clickable(
                                actionRunCallback<CompleteTaskAction>(
                                    actionParametersOf(ActionParameters.Key<Int>("OpenTaskActionMessageKey") to it.id)
                                )
                            )
                    ) {
                        // A 300dp corner radius is far more than half of the 20dp size, so the
                        // image is clipped to a circle.
                        Image(
                            provider = ImageProvider(R.drawable.res_circle_outline),
                            contentDescription = "A Meterial Icon",
                            modifier = GlanceModifier.background(Color(0xFFFFFF))
                                .size(20.dp).cornerRadius(300.dp),

                            colorFilter = ColorFilter.tint(
                                ColorProvider(
                                    day = Color(it.color),
                                    night = Color(it.color)
                                )
                            ),
                        )
                    }

                    Box(
                        modifier = GlanceModifier
                            .padding(top = 10.dp, bottom = 10.dp)
                    ) {
                        // Shows the name in 15sp onBackground above the deadline text in smaller
                        // 10sp outline color.
                        Column(horizontalAlignment = Alignment.Start) {
                            Text(
                                it.name,
                                style = TextStyle(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Normal,
                                    color = GlanceTheme.colors.onBackground
                                )
                            )
                            Text(
                                it.deadlineText,
                                style = TextStyle(
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Normal,
                                    color = GlanceTheme.colors.outline
                                )
                            )
                        }
                    }
                    // Keeps 8dp of space between the text and the alarm box.
                    Spacer(modifier = GlanceModifier.width(8.dp))
                }
            }
            // Tapping the alarm icon runs TrackTaskAction with the task id; the 24dp start padding
            // separates it from the text.
            Box(
                modifier = GlanceModifier
                    .padding(start = 24.dp, end = 16.dp, top = 10.dp, bottom = 10.dp).clickable(
                        actionRunCallback<TrackTaskAction>(
                            actionParametersOf(ActionParameters.Key<Int>("OpenTaskActionMessageKey") to it.id)
                        )
                    )
            ) {
                // Rounded and tinted like the circle icon, but 18dp, so each task's alarm uses the
                // same per-task color.
                Image(
                    provider = ImageProvider(R.drawable.res_alarm),
                    contentDescription = "A Meterial Icon",
                    modifier = GlanceModifier.background(Color(0xFFFFFF))
                        .size(18.dp).cornerRadius(300.dp),

                    colorFilter = ColorFilter.tint(
                        ColorProvider(
                            day = Color(it.color),
                            night = Color(it.color)
                        )
                    ),
                )
            }
        }
    }
}
