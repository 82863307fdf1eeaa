/*
 * Renders the widget from a task file through WidgetHost and then draws the laid-out view into a
 * bitmap. The NATIVE graphics mode makes Robolectric draw real pixels.
 */
package com.solrorel.goal_venture

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start example: `mvn -q test -Dtest=WidgetExample -Dtasks=<file>`. It stores the task lists of
 * the file (an object of the four flutter.* keys, each a JSON list of tasks), places the widget, prints
 * the texts that it shows and saves it as target/widget.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetExample {
    @Test
    fun show() {
        // The tasks system property must be set, or the file cannot be opened.
        val lists = JsonParser.parseString(File(System.getProperty("tasks")).readText()).asJsonObject
        // Each value is written back as JSON text, since saveTasks stores strings.
        WidgetHost.saveTasks(lists.entrySet().associate { it.key to it.value.toString() })
        val view = WidgetHost.placeWidget()
        WidgetHost.texts(view).forEach(::println)
        // The size is the 720x1280 that WidgetHost.view lays out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target directory must already exist; PNG ignores the quality of 100.
        File("target/widget.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
