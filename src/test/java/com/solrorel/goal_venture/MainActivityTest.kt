/*
 * Checks under Robolectric that MainActivity.onGenericMotionEvent reports a rotary-encoder scroll
 * as handled and a mouse scroll as not.
 */
package com.solrorel.goal_venture

import android.view.InputDevice
import android.view.MotionEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * obtain takes no source, so the source is set afterwards; isFromSource compares these bits.
     */
    private fun event(action: Int, source: Int) =
        MotionEvent.obtain(0, 0, action, 0f, 0f, 0).apply { this.source = source }

    @Test
    fun rotaryScrollGoesToThePluginOtherEventsToTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.onGenericMotionEvent(event(MotionEvent.ACTION_SCROLL, InputDevice.SOURCE_ROTARY_ENCODER)))
        // Both events share ACTION_SCROLL, so only the source tells them apart.
        assertFalse(activity.onGenericMotionEvent(event(MotionEvent.ACTION_SCROLL, InputDevice.SOURCE_MOUSE)))
    }
}
