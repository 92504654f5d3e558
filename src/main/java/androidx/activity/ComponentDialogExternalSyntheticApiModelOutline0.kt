/*
 * Wraps single platform calls behind one overloaded name, m, with callers choosing an overload by
 * argument types: most overloads build a platform object, fetch a dialog's back dispatcher, cast a
 * value to a back callback, set one layout or configuration field, or pass style data to a view.
 * The object keeps no state, so calls may come in any order.
 */
package androidx.activity

import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.media.session.MediaSession
import android.os.Bundle
import android.util.AttributeSet
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.coordinatorlayout.widget.CoordinatorLayout

/** Static wrappers around platform calls that need a newer API level. */
object `ComponentDialog$$ExternalSyntheticApiModelOutline0` {
  @JvmStatic
  fun m(context: Context, id: String): ShortcutInfo.Builder {
    return ShortcutInfo.Builder(context, id)
  }

  @JvmStatic
  fun m(o: Any?): OnBackInvokedCallback? {
    // A null argument comes back as null, while a non-null value of any other type throws
    // ClassCastException.
    return o as OnBackInvokedCallback?
  }

  @JvmStatic
  fun m(context: Context, tag: String, sessionInfo: Bundle?): MediaSession {
    return MediaSession(context, tag, sessionInfo)
  }

  @JvmStatic
  fun m(dialog: ComponentDialog): OnBackInvokedDispatcher {
    // Reads the dispatcher from the platform Dialog method, which exists only on newer platform
    // releases.
    return dialog.getOnBackInvokedDispatcher()
  }

  @JvmStatic
  fun m(configuration: Configuration, colorMode: Int) {
    // Stores the value exactly as given, with no range check here.
    configuration.colorMode = colorMode
  }

  @JvmStatic
  fun m(layoutParams: WindowManager.LayoutParams, mode: Int) {
    layoutParams.layoutInDisplayCutoutMode = mode
  }

  @JvmStatic
  fun m(intent: Intent): JobWorkItem {
    return JobWorkItem(intent)
  }

  @JvmStatic
  fun m() {
  }

  @JvmStatic
  fun m(
      coordinatorLayout: CoordinatorLayout,
      context: Context,
      styleable: IntArray,
      attrs: AttributeSet?,
      ta: TypedArray,
      def_style_attr: Int,
      def_style_res: Int) {
    // Forwards all six arguments unchanged to the view method of the same name.
    coordinatorLayout.saveAttributeDataForStyleable(
        context, styleable, attrs, ta, def_style_attr, def_style_res)
  }
}
