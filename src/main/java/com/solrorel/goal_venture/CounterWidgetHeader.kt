/*
 * Builds the Glance header of the task widget from nested composable lambdas. header opens a
 * full-width Row, and its RowScope lets titleAndButtons split that Row into two equal-weight Rows:
 * one for the title and one for the plus and repeat buttons. Taps reach the app only through
 * actionRunCallback, on the title Row and on each button Box, each with empty parameters. The
 * title text and every icon tint use GlanceTheme.colors.background, so they change with the theme
 * together. playIcon instead fills with that colour and tints with the outline colour.
 */
package com.solrorel.goal_venture

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

/**
 * Composable lambdas for the widget header: header wraps titleAndButtons, which lays out the title
 * beside the buttons.
 */
internal object CounterWidgetHeader {
    //<editor-fold desc="Screen Content Components">

    internal val title: @Composable RowScope.() -> Unit = {
        Text(
            text = "Tasks",
            style = TextStyle(color = GlanceTheme.colors.background, fontSize = 14.sp, fontWeight = FontWeight.Bold),
        )
    }

    // Background colour 0xFFFFFF has zero alpha, i.e. transparent
    internal val addIcon: @Composable () -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.res_plus),
            contentDescription = "A Meterial Icon",
            modifier = GlanceModifier.background(Color(0xFFFFFF)).size(18.dp),
            colorFilter = ColorFilter.tint(GlanceTheme.colors.background),
        )
    }
    /**
     * Same transparent background as addIcon, but the icon is 2dp smaller (16dp against 18dp).
     */
    internal val refreshIcon: @Composable () -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.res_repeat),
            contentDescription = "A Meterial Icon",
            modifier = GlanceModifier.background(Color(0xFFFFFF)).size(16.dp),
            colorFilter = ColorFilter.tint(GlanceTheme.colors.background),
        )
    }

    /**
     * The plus icon runs CreateTaskAction and the repeat icon runs RefreshTasksAction, 16dp apart,
     * with an 8dp gap after the last button.
     */
    internal val buttons: @Composable RowScope.() -> Unit = {
        Box(
            modifier = GlanceModifier.padding(4.dp).cornerRadius(10.dp).clickable(actionRunCallback<CreateTaskAction>(actionParametersOf())),
        ) {
            // The clickable Box is the tap target, not the icon: its 4dp padding on each side
            // grows the 18dp icon to a 26dp square, rounded by the 10dp corner radius.
            addIcon()
        }
        Spacer(GlanceModifier.width(16.dp))
        Box(
            modifier = GlanceModifier.padding(4.dp).cornerRadius(10.dp).clickable(actionRunCallback<RefreshTasksAction>(actionParametersOf())),
        ) {
            // The same padding turns the 16dp icon into a 24dp tap target, so the whole button
            // group is 26 + 16 + 24 + 8 = 74dp wide.
            refreshIcon()
        }
        Spacer(GlanceModifier.width(8.dp))
    }

    /**
     * Both rows take defaultWeight, so they split the width equally; taps on the title half run
     * OpenTasksPage, and the buttons sit at the end of the other half.
     */
    internal val titleAndButtons: @Composable RowScope.() -> Unit = {
        Row(
            modifier = GlanceModifier.padding(horizontal = 16.dp).fillMaxWidth().defaultWeight().clickable(actionRunCallback<OpenTasksPage>(actionParametersOf())),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // title is a RowScope extension lambda, so it can only run inside a Row's content,
            // which supplies the receiver.
            title()
        }
        Row(
            modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.End
        ) {
            // With Alignment.End the 74dp of buttons sit against the end edge of this half, and
            // any spare width stays before them.
            buttons()
        }
    }

    /**
     * header takes no receiver, unlike the lambdas it nests, so a caller can place it in any
     * layout; its Row is what opens the RowScope they need.
     */
    internal val header: @Composable () -> Unit = {
        Row(
            modifier = GlanceModifier.fillMaxWidth().cornerRadius(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // defaultWeight is only reachable in a RowScope, which is why titleAndButtons has to
            // run inside this Row.
            titleAndButtons()
        }
    }

    /**
     * A 300dp corner radius is more than half the 20dp size, so the image is clipped to a circle.
     */
    internal val playIcon: @Composable () -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.res_circle_play),
            contentDescription = "A Meterial Icon",
            modifier = GlanceModifier.background(GlanceTheme.colors.background).size(20.dp)
                .cornerRadius(300.dp),
            colorFilter = ColorFilter.tint(GlanceTheme.colors.outline),
        )
    }

    //</editor-fold>
}
