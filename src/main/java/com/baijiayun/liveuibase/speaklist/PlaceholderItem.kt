/*
 * Stands in for a missing presenter video in the speak list: it inflates the standard video item
 * layout, registers clicks on it, starts in the main-video slot and reports no user, no identity
 * and no streams. Tapping it opens an options dialog offering full screen, exit full screen or
 * maximise to the main area. Maximising goes through switchPPTVideoSync, which either asks a
 * teacher or assistant whether to sync the switch or switches locally through the base class.
 * onRemove closes whichever dialog is still showing.
 */
package com.baijiayun.liveuibase.speaklist

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.utils.hideFunctionXunlong
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

/**
 * 占位播放item
 */
class PlaceholderItem(rootView: ViewGroup, routerViewModel: RouterViewModel)
  : BaseSwitchItem(routerViewModel), Playable {

  /**
   * Evaluated during construction, because the container inflation reads it; it throws
   * ClassCastException if the root view's context is not an Activity.
   */
  val context: Activity by lazy { rootView.context as Activity }
  val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }

  /**
   * Inflated with attachToRoot false, so the view is not yet added to rootView.
   */
  var container: ViewGroup = LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView, false) as ViewGroup

  private var optionsDialog: Dialog? = null
  private var switchDialog: Dialog? = null

  init {
    registerClickEvent(container)
    status = SwitchableStatus.MainVideo
  }

  private fun getString(@StringRes stringRes: Int) = context.getString(stringRes)

  override fun getSwitchableType(): SwitchableType = SwitchableType.MainItem

  override fun showOptionDialog() {
    // 讨论模式或隐藏功能时不开放设置
    if (isInDiscussMode(routerListener) || hideFunctionXunlong(routerListener.liveRoom)) {
      return
    }
    val items: MutableList<String> = mutableListOf()

    // With getSwitchableType returning MainItem, the full-screen entry is added whenever the item
    // is not in full screen; in full screen only the exit entry is offered.
    if (isInFullScreen()) {
      items.add(getString(R.string.live_full_screen_exit))
    } else if (getSwitchableType() != SwitchableType.SpeakItem) {
      items.add(getString(R.string.bjy_base_full_screen))
    }

    // The maximise entry is offered only outside full screen and when the base class allows a PPT
    // and main video switch.
    if (!isInFullScreen() && canSwitchPPTAndMainVideo()) items.add(getString(R.string.live_max_screen))

    if (context.isFinishing || items.isEmpty()) return


    optionsDialog = ThemeMaterialDialogBuilder(context)
      .items(items)
      .itemsCallback { materialDialog, _, _, charSequence ->
        if (!context.isFinishing && !context.isDestroyed) {
          // Picks the action by comparing the tapped text with the same localized strings used to
          // build the list.
          when {
            getString(R.string.live_max_screen) == charSequence.toString() -> {
              switchPPTVideoSync()
            }
            getString(R.string.bjy_base_full_screen) == charSequence.toString() -> {
              switchToFullScreen(true)
            }
            getString(R.string.live_full_screen_exit) == charSequence.toString() -> {
              switchToFullScreen(false)
            }
          }
          materialDialog.dismiss()
        }
      }
      .show()
  }

  override fun switchPPTVideoSync() {
    // The sync prompt needs all three: sync enabled, a teacher or assistant (including group
    // roles), and a started class; any other case switches only locally.
    if (liveRoom.isSyncPPTVideo
      && (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant)
      && liveRoom.isClassStarted) {
      showSwitchDialog()
    } else {
      switch2MaxScreenLocal()
    }
  }

  private fun showSwitchDialog() {
    // 仅在直播间页面且页面未销毁时弹出
    if (context !is LiveRoomBaseActivity || (context).isFinishing || (context).isDestroyed) return
    switchDialog = ThemeMaterialDialogBuilder(context)
      .title(getString(R.string.live_exit_hint_title))
      .content(getString(R.string.live_pad_sync_video_ppt))
      .positiveText(R.string.live_pad_switch_sync)
      .negativeText(R.string.live_pad_switch_local)
      .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
      .onPositive { _, _ ->
        // 同步课件与视频
        switch2MaxScreenSync()
      }
      .onNegative { _, _ ->
        // 本地切换
        switch2MaxScreenLocal()
      }
      .show()
  }

  private fun switch2MaxScreenLocal() {
    super.switchPPTVideoSync()
  }

  private fun switch2MaxScreenSync() {
    // Sends the sync request first, then applies the same switch locally.
    routerListener.requestPPTVideoSwitch(true)
    switch2MaxScreenLocal()
  }

  override fun getItemType(): SpeakItemType {
    return SpeakItemType.Presenter
  }

  override fun getView(): ViewGroup {
    return container
  }

  override fun refreshPlayable(videoOn: Boolean, audioOn: Boolean) {

  }

  override fun notifyAwardChange(count: Int) {

  }

  override fun stopStreaming() {

  }

  override fun refreshPlayable() {
  }

  /**
   * As a placeholder, every stream and media query reports false.
   */
  override fun isStreaming(): Boolean = false

  override fun hasVideo(): Boolean = false

  override fun isVideoStreaming(): Boolean = false

  override fun hasAudio(): Boolean = false

  override fun isAudioStreaming(): Boolean = false

  override fun getUser(): LPUserModel {
    // Returns a new empty user model on each call.
    return LPUserModel()
  }

  override fun isPlaceholderItem(): Boolean = true

  override fun getIdentity(): String {
    return ""
  }

  /**
   * Dismisses only the dialogs that are still showing, so that none stays on screen once the item
   * is removed.
   */
  fun onRemove() {
    if (optionsDialog != null && optionsDialog!!.isShowing) {
      optionsDialog?.dismiss()
    }
    if (switchDialog != null && switchDialog!!.isShowing) {
      switchDialog?.dismiss()
    }
  }
}
