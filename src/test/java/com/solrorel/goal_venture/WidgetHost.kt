/*
 * Drives a home-screen widget under Robolectric. saveTasks first writes the lists the widget
 * reads; placeWidget then binds a new widget id and broadcasts the update. view polls the shadow
 * AppWidgetManager until the drawn view stops changing. settle is the shared loop that advances
 * the main looper and lets worker threads run, and both tap and view rely on it. views and texts
 * walk the resulting hierarchy.
 */
package com.solrorel.goal_venture

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.glance.appwidget.action.InvisibleActionTrampolineActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The launcher's part under Robolectric, the host here, for the start example and the tests alike:
 * WorkManager set up as the app's start-up would, one widget placed and updated, the main looper run.
 */
object WidgetHost {
    /** The placed widget's id: a new one at each placement, as a launcher allocates it, so that no
     *  session of Glance's from an earlier test (its sessions outlive Robolectric's reset) takes it. */
    var widgetId = 0
        private set
    /**
     * A getter, since Robolectric gives each test a fresh Application.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()
    private val manager get() = AppWidgetManager.getInstance(app)

    /** Stores task lists (JSON text by flutter.* key) where the Flutter side saves them. */
    fun saveTasks(lists: Map<String, String>) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the lists are stored before the
        // widget reads them.
        val editor = app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
        lists.forEach { (key, json) -> editor.putString(key, json) }
        editor.commit()
    }

    /** Places one widget of SimpleCounterWidgetReceiver, sends it the system's update and returns its view. */
    fun placeWidget(): View {
        // The first placement in a run gets id 1.
        widgetId++
        val config = Configuration.Builder().build()
        // Builds a new WorkManager for each placement and installs it as the instance that
        // WorkManager.getInstance returns from here on.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(app, SimpleCounterWidgetReceiver::class.java)
            initialLayout = R.layout.glance_default_loading_layout
        }
        shadowOf(manager).apply {
            addInstalledProvider(info)
            addBoundWidget(widgetId, info)
            // Each update then inflates a new view, so view() can tell a redraw by object
            // identity.
            setAlwaysRecreateViewsDuringUpdate(true)
        }
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        return view()
    }

    /** Runs the main looper, and gives the other threads time, until done() holds or ten seconds pass. */
    fun settle(done: () -> Boolean): Boolean {
        // Ten seconds in nanoseconds.
        val end = System.nanoTime() + 10_000_000_000
        while (!done()) {
            if (System.nanoTime() > end) return false
            // idleFor moves the paused main looper's clock forward 100ms and runs what falls due;
            // the sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return true
    }

    /** The widget's view once drawn anew after [old] and left unchanged a while, laid out at 720x1280. */
    fun view(old: View? = null): View {
        var last: View? = null
        var rounds = 0
        check(settle {
            val now = shadowOf(manager).getViewFor(widgetId)
            // Counts consecutive polls that see the same non-null view other than old; any change
            // resets the count to 0. A view first seen at poll 1 reaches 10 at poll 11.
            rounds = if (now != null && now !== old && now === last) rounds + 1 else 0
            last = now
            rounds == 10
        }) { "the widget was not drawn anew" }
        val view = last!!
        view.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        return view
    }

    /** Taps a view as the user would; a list row's tap starts glance's trampoline, built here as Android would. */
    fun tap(view: View, done: () -> Boolean): Boolean {
        // performClick is true only when a click listener ran, so a target without one fails here.
        check(view.performClick())
        return settle {
            val next = shadowOf(app).peekNextStartedActivity()
            if (next?.component?.className == InvisibleActionTrampolineActivity::class.java.name)
                // nextStartedActivity removes the intent peeked above. Creating the trampoline is
                // what runs the row's action, which would not run otherwise.
                Robolectric.buildActivity(InvisibleActionTrampolineActivity::class.java, shadowOf(app).nextStartedActivity).create()
            done()
        }
    }

    /** The shown views below root, in drawing order. */
    fun views(root: View): List<View> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts the widget shows, in order. */
    fun texts(root: View): List<String> = views(root).filterIsInstance<TextView>().map { it.text.toString() }
}
