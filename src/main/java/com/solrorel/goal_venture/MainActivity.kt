/*
 * Flutter host activity that offers each generic motion event to WearableRotaryPlugin first. Only
 * events the plugin does not consume reach the default FlutterActivity handling.
 */
package com.solrorel.goal_venture

import android.view.MotionEvent
import com.samsung.wearable_rotary.WearableRotaryPlugin
import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {
   override fun onGenericMotionEvent(motionEvent: MotionEvent): Boolean {
    return if (WearableRotaryPlugin.onGenericMotionEvent(motionEvent)) {
      true
    } else super.onGenericMotionEvent(motionEvent)
  }
}
