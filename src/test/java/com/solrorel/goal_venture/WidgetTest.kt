/*
 * Tests the widget end to end. Each test stores task lists, places the widget through WidgetHost
 * and taps a target found by its position among the clickable views. It then checks the
 * MainActivity start, the broadcast, the redrawn texts or the stored lists. Callbacks with no tap
 * target are run directly through RunCallbackAction against the placed widget's Glance id.
 */
package com.solrorel.goal_venture

import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.RunCallbackAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The widget placed and tapped as the launcher and the user would, each result read where it lands. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app get() = WidgetHost.app

    /**
     * Builds one task in the stored JSON shape; the colour Long is written out as a decimal
     * number, and the id is what the links carry.
     */
    private fun task(id: Int, name: String, color: Long = 0xFFF44336) =
        """{"name":"$name","deadlineText":"due $name","isCompleted":false,"order":0,"colorValue":$color,"id":$id}"""

    /**
     * list() gives [] and list(a, b) gives [a,b].
     */
    private fun list(vararg tasks: String) = tasks.joinToString(",", "[", "]")

    private fun place(vararg lists: Pair<String, String>): View {
        WidgetHost.saveTasks(lists.toMap())
        return WidgetHost.placeWidget()
    }

    /**
     * Every stored preference, so a test sees which lists completion changed and that none was
     * added.
     */
    private fun lists() = app.getSharedPreferences("FlutterSharedPreferences", 0).all

    /** The tap targets: the title, plus and refresh, then each task's row, circle and alarm icon. */
    private fun targets(view: View) = WidgetHost.views(view).filter { it.isClickable && it !is ListView }

    /**
     * The three header targets come first, then three per task: taskTarget(view, 1, 0) is
     * targets[6], the second task's row.
     */
    private fun taskTarget(view: View, task: Int, part: Int) = targets(view)[3 + 3 * task + part]

    /** The link of the MainActivity start that [until] waits for, running the host until its condition holds. */
    private fun startedLink(until: (() -> Boolean) -> Unit): String {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the captured value is the first
        // start seen.
        until { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        return started!!.dataString!!
    }

    private fun opened(target: View) = startedLink { WidgetHost.tap(target, it) }

    /**
     * settle gives false after ten seconds without a matching broadcast, which fails the
     * assertion.
     */
    private fun sent(target: View, link: String) =
        assertTrue(WidgetHost.tap(target) { shadowOf(app).broadcastIntents.any { it.dataString == link } })

    /**
     * runBlocking is needed because getGlanceIdBy and run are suspend calls; the callback is named
     * by its class, as a click action names it.
     */
    private fun runCallback(callback: Class<*>, parameters: ActionParameters) = runBlocking {
        val glanceId = GlanceAppWidgetManager(app).getGlanceIdBy(WidgetHost.widgetId)
        RunCallbackAction.run(app, callback.name, glanceId, parameters)
    }

    @Test
    fun showsHeaderThenSectionsInOrderWithTintedIcons() {
        // The lists are saved future first, so the expected texts show that the section order
        // comes from the widget and not from the storage order.
        val view = place(
            "flutter.futureTasks" to list(task(4, "F")),
            "flutter.tommorowTasks" to list(task(3, "M")),
            "flutter.todayTasks" to list(task(2, "T"), task(5, "U")),
            "flutter.prevTasks" to list(task(1, "P", 0xFF2196F3)),
        )
        assertEquals(listOf("Tasks", "Previous", "P", "due P", "Today", "T", "due T", "U", "due U",
            "Tomorrow", "M", "due M", "Future", "F", "due F"), WidgetHost.texts(view))
        // Parts 1 and 2 of the first task are its circle and alarm icon, and both must carry P's
        // colour 0xFF2196F3 as their tint.
        val icons = listOf(1, 2).map { taskTarget(view, 0, it) }
            .map { WidgetHost.views(it).filterIsInstance<ImageView>().first { image -> image.colorFilter != null } }
        assertEquals(listOf(0xFF2196F3.toInt(), 0xFF2196F3.toInt()), icons.map { (it.colorFilter as PorterDuffColorFilter).color })
    }

    @Test
    fun leavesOutAbsentEmptyAndMalformedLists() {
        // An empty list and text that is not JSON both leave their section out, just like the
        // absent prevTasks.
        val view = place("flutter.todayTasks" to "[]", "flutter.tommorowTasks" to "{not json", "flutter.futureTasks" to list(task(4, "F")))
        assertEquals(listOf("Tasks", "Future", "F", "due F"), WidgetHost.texts(view))
    }

    @Test
    fun tapOnRowOpensTheTask() {
        val view = place("flutter.todayTasks" to list(task(11, "A"), task(12, "B")))
        assertEquals("openTask://message?task_id=12", opened(taskTarget(view, 1, 0)))
    }

    @Test
    fun tapOnCircleCompletesTheTask() {
        val view = place("flutter.todayTasks" to list(task(11, "A"), task(12, "B")))
        sent(taskTarget(view, 0, 1), "completeTask://message?task_id=11")
        // view(view) waits for a view other than the tapped one, so the redraw has happened before
        // the texts are read.
        assertEquals(listOf("Tasks", "Today", "B", "due B"), WidgetHost.texts(WidgetHost.view(view)))
        assertEquals(mapOf("flutter.todayTasks" to list(task(12, "B"))), lists())
    }

    @Test
    fun completingChangesOnlyTheFirstListHoldingTheId() {
        val view = place("flutter.prevTasks" to list(task(5, "P")), "flutter.todayTasks" to list(task(5, "T")),
            "flutter.futureTasks" to list(task(5, "F")))
        // P is shown first, yet T is the one removed: completion searches todayTasks ahead of
        // prevTasks and futureTasks and stops at the first match.
        sent(taskTarget(view, 0, 1), "completeTask://message?task_id=5")
        assertEquals(listOf("Tasks", "Previous", "P", "due P", "Future", "F", "due F"), WidgetHost.texts(WidgetHost.view(view)))
        assertEquals(mapOf("flutter.prevTasks" to list(task(5, "P")), "flutter.todayTasks" to "[]",
            "flutter.futureTasks" to list(task(5, "F"))), lists())
    }

    @Test
    fun completingAnIdThatNoListHoldsChangesNothing() {
        val view = place("flutter.todayTasks" to list(task(11, "A")))
        // The stored list changes behind the drawn widget, so the tapped id 11 is no longer in any
        // list.
        WidgetHost.saveTasks(mapOf("flutter.todayTasks" to list(task(12, "B"))))
        sent(taskTarget(view, 0, 1), "completeTask://message?task_id=11")
        // Waiting for the redraw makes sure completion has run before the lists are read.
        WidgetHost.view(view)
        assertEquals(mapOf("flutter.todayTasks" to list(task(12, "B"))), lists())
    }

    @Test
    fun tapOnAlarmTracksTheTask() {
        val view = place("flutter.todayTasks" to list(task(11, "A")))
        assertEquals("trackTask://message?task_id=11", opened(taskTarget(view, 0, 2)))
    }

    @Test
    fun tapOnPlusCreatesATask() {
        assertEquals("createTask://message", opened(targets(place())[1]))
    }

    @Test
    fun tapOnRefreshAsksForTasksAndDrawsTheCurrentLists() {
        val view = place("flutter.todayTasks" to list(task(11, "A")))
        WidgetHost.saveTasks(mapOf("flutter.todayTasks" to list(task(12, "B"))))
        // Drawing B shows that the refresh rereads the stored lists rather than keeping what it
        // drew before.
        sent(targets(view)[2], "refreshTasks://message")
        assertEquals(listOf("Tasks", "Today", "B", "due B"), WidgetHost.texts(WidgetHost.view(view)))
    }

    @Test
    fun tapOnTitleOpensTheTasksPage() {
        assertEquals("opentaskspage://message", opened(targets(place())[0]))
    }

    @Test
    fun openTaskOpensTheLinkItIsGiven() {
        place()
        val link = startedLink { done ->
            runCallback(OpenTask::class.java, actionParametersOf(ActionParameters.Key<String>("taskId") to "openTask://message?task_id=7"))
            WidgetHost.settle(done)
        }
        assertEquals("openTask://message?task_id=7", link)
    }

    @Test
    fun incrementOpensTheAppAndDrawsTheWidgetAgain() {
        val view = place("flutter.todayTasks" to list(task(11, "A")))
        val link = startedLink { done ->
            runCallback(IncrementActionCallback::class.java, actionParametersOf())
            WidgetHost.settle(done)
        }
        // The increment callback's link is this fixed text, and the redraw still shows A.
        assertEquals("xxxxxx", link)
        assertEquals(listOf("Tasks", "Today", "A", "due A"), WidgetHost.texts(WidgetHost.view(view)))
    }
}
