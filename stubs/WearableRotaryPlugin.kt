// Stand-in for the wearable_rotary plugin (com.samsung.wearable_rotary), which no registry here
// serves: a small working replacement with only the member that MainActivity calls.
package com.samsung.wearable_rotary

import android.view.InputDevice
import android.view.MotionEvent

/**
 * Sends no event to Flutter, unlike the plugin.
 */
object WearableRotaryPlugin {
    /** Consumes a rotary-encoder scroll event; any other event is left to the caller. */
    fun onGenericMotionEvent(event: MotionEvent): Boolean =
        event.action == MotionEvent.ACTION_SCROLL && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)
}
