// Stand-in for the home_widget plugin (es.antonborri.home_widget), which no registry here serves: a
// small working replacement written from this app's callers, with only the members that they call.
package es.antonborri.home_widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

private const val FLAGS = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

/** Starts an activity of the app with a deep link as its data. */
object HomeWidgetLaunchIntent {
    fun <T : Activity> getActivity(context: Context, activityClass: Class<T>, uri: Uri?): PendingIntent {
        // Sets ACTION_VIEW, whereas the plugin sets its own
        // es.antonborri.home_widget.action.LAUNCH action.
        val intent = Intent(context, activityClass).setAction(Intent.ACTION_VIEW).setData(uri)
        return PendingIntent.getActivity(context, 0, intent, FLAGS)
    }
}

/** Sends a URI to the app's background handler, a broadcast to the app's own package. */
object HomeWidgetBackgroundIntent {
    const val ACTION_BACKGROUND = "es.antonborri.home_widget.BACKGROUND"

    fun getBroadcast(context: Context, uri: Uri?): PendingIntent {
        val intent = Intent(ACTION_BACKGROUND).setPackage(context.packageName).setData(uri)
        return PendingIntent.getBroadcast(context, 0, intent, FLAGS)
    }
}

/** The data that the plugin shares between the app and its widgets. */
object HomeWidgetPlugin {
    /**
     * The plugin names this file HomeWidgetPreferences; this stub uses HomeWidgetPlugin instead.
     */
    fun getData(context: Context): SharedPreferences =
        context.getSharedPreferences("HomeWidgetPlugin", Context.MODE_PRIVATE)
}
