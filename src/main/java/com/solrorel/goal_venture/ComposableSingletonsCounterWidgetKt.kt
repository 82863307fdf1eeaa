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
 * Composable lambdas for the widget header: lambda6 wraps lambda5, which lays out the title
 * (lambda1) beside the buttons (lambda4).
 */
internal object ComposableSingletonsCounterWidgetKt {
    //<editor-fold desc="Screen Content Components">

    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = "Tasks",
            style = TextStyle(color = GlanceTheme.colors.background, fontSize = 14.sp, fontWeight = FontWeight.Bold),
        )
    }

    // Background colour 0xFFFFFF has zero alpha, i.e. transparent
    internal val lambda2: @Composable () -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.res_plus),
            contentDescription = "A Meterial Icon",
            modifier = GlanceModifier.background(Color(0xFFFFFF)).size(18.dp),
            colorFilter = ColorFilter.tint(GlanceTheme.colors.background),
        )
    }
    /**
     * Same transparent background as lambda2, but the icon is 2dp smaller (16dp against 18dp).
     */
    internal val lambda3: @Composable () -> Unit = {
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
    internal val lambda4: @Composable RowScope.() -> Unit = {
        Box(
            modifier = GlanceModifier.padding(4.dp).cornerRadius(10.dp).clickable(actionRunCallback<CreateTaskAction>(actionParametersOf())),
        ) {
            lambda2()
        }
        Spacer(GlanceModifier.width(16.dp))
        Box(
            modifier = GlanceModifier.padding(4.dp).cornerRadius(10.dp).clickable(actionRunCallback<RefreshTasksAction>(actionParametersOf())),
        ) {
            lambda3()
        }
        Spacer(GlanceModifier.width(8.dp))
    }

    /**
     * Both rows take defaultWeight, so they split the width equally; taps on the title half run
     * OpenTasksPage, and the buttons sit at the end of the other half.
     */
    internal val lambda5: @Composable RowScope.() -> Unit = {
        Row(
            modifier = GlanceModifier.padding(horizontal = 16.dp).fillMaxWidth().defaultWeight().clickable(actionRunCallback<OpenTasksPage>(actionParametersOf())),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            lambda1()
        }
        Row(
            modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.End
        ) {
            lambda4()
        }
    }

    internal val lambda6: @Composable () -> Unit = {
        Row(
            modifier = GlanceModifier.fillMaxWidth().cornerRadius(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            lambda5()
        }
    }

    /**
     * A 300dp corner radius is more than half the 20dp size, so the image is clipped to a circle.
     */
    internal val lambda7: @Composable () -> Unit = {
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
