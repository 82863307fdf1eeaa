// Stand-in for the Flutter engine's activity (io.flutter.embedding.android.FlutterActivity). The
// engine is a host program that is not rebuilt here: a plain open Activity, so that MainActivity runs.
package io.flutter.embedding.android

import android.app.Activity

/**
 * Empty: unlike Flutter's, starts no engine.
 */
open class FlutterActivity : Activity()
