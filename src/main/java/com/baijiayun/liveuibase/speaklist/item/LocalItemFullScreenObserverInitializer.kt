/*
 * Supplies, through a lazy delegate, the observer a LocalItem puts on the router's full-screen
 * event. When another tile enters full screen in LiveEE, the camera view is set below media
 * overlays directly rather than through the item's setZOrderMediaOverlay. When the event's flag is
 * false, the item's isMediaOverlay is passed back to that setter.
 */
package com.baijiayun.liveuibase.speaklist.item

import androidx.lifecycle.Observer
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class LocalItemFullScreenObserverInitializer(private val routerViewModel: RouterViewModel, private val item: LocalItem)
  : () -> Observer<Pair<Boolean, Switchable>> {

  override fun invoke(): Observer<Pair<Boolean, Switchable>> = Observer { switchableBeFullScreenChangeEvent ->
    switchableBeFullScreenChangeEvent?.let {
      // Only in LiveEE, and only for items that are not full screen and did not raise the event.
      if (routerViewModel.isLiveEE && !item.isInFullScreen && switchableBeFullScreenChangeEvent.second != item) {
        // When the first value is true, the camera view leaves the media overlay layer; otherwise
        // the item's own overlay setting is restored.
        if (switchableBeFullScreenChangeEvent.first)item.cameraView ?.setZOrderMediaOverlay(
          false
        ) else item.setZOrderMediaOverlay(item.isMediaOverlay)
      }
    }
  }
}
