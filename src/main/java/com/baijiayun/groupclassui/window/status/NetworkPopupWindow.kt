/*
 * Shows a popup with network details for the class. Device brand, device model and IP address are
 * filled in once, when the window is built. After that, a StatusBarPresenter pushes packet loss
 * rates and audio and video bitrates into the show* callbacks; the presenter is created and
 * subscribed during construction, with this window as its view. Each metric callback either writes
 * a "- -" placeholder with the unknown tint, or writes a two-decimal value and tints its icon by
 * quality. The callbacks for class name, class time and worst quality are left empty here. Owners
 * must call onDestroy to tear the presenter down.
 */
package com.baijiayun.groupclassui.window.status

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.NetworkUtils
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow
import java.util.Locale

/**
 * 显示网络详情
 */
class NetworkPopupWindow(context: Context?, router: IRouter) :
    BaseAutoArrangePopupWindow(context), StatusBarContract.View {

    override fun initViewDataHashMap() {
    }

    /**
     * Does nothing here, so a reset request leaves the popup's values as they are.
     */
    override fun showResetStatusBarText() {
    }

    /**
     * The given presenter is ignored; this window talks only to the one it builds itself in the
     * presenter property.
     */
    override fun setPresenter(presenter: StatusBarContract.Presenter) {

    }

    // 网络详情弹窗的内容视图
    private val container by lazy {
        // Inflated with a null root, so the layout's root attributes get no parent layout params;
        // the base window receives the view through createView.
        LayoutInflater.from(context).inflate(R.layout.bjysc_base_popuwindow_status_bar_network, null)
    }

    /**
     * Lazy, but first read in init, so it is created during construction; it receives this window
     * as its view, so its updates arrive at the show* methods below.
     */
    private val presenter by lazy { StatusBarPresenter(this, context) }

    /**
     * This init block must stay below the two lazy properties. Kotlin runs initializers in
     * declaration order, and reading container or presenter before their delegates are set would
     * throw a NullPointerException.
     */
    init {
        initView(router)
    }

    private fun initView(router: IRouter) {
        presenter.setRouter(router)
        presenter.subscribe()

        setDirectionMode(1)

        // 设置内容容器背景
        container?.background = DrawableBuilder()
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
            .strokeWidth(1)
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
            .build()

        // 设备类型
        container.findViewById<TextView>(R.id.window_network_device_type_value).text = (Build.BRAND + " " + Build.MODEL)
        // IP地址
        container.findViewById<TextView>(R.id.window_network_device_ip_value).text = NetworkUtils.getIPAddress(context)

        // The container is fully populated before it is handed to the base window.
        createView(container, false)
    }

    /**
     * Owners call this when the window goes away; since presenter was created in init, this
     * destroys that instance rather than creating a new one.
     */
    fun onDestroy() {
        presenter.destroy()
    }

    override fun show(anchor: View) {
        showWithViewOfDirection(anchor, -2)
    }

    /**
     * Class name and class time are not shown in this popup, so both callbacks do nothing.
     */
    override fun showClassName(className: String) {

    }

    override fun showClassTime(classTime: String) {

    }

    override fun showDownLinkLossRate(downLossRate: Double, downLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // A value of -1 or lower means no measurement: the text becomes "- -", the icon gets the
        // unknown tint, and the quality argument is ignored.
        if (downLossRate <= -1.0) {
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
            return
        }
        // Locale.CHINA keeps a dot as the decimal separator, so 1.5 becomes "1.50%". The value is
        // shown as already a percentage, not a fraction.
        container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text = "${String.format(Locale.CHINA, "%.2f", downLossRate)}%"
        val view = container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon)
        updateNetworkStatusIcon(view, downLinkNetStatus)
    }

    override fun showUpLinkLossRate(upLossRate: Double, upLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // Same -1 sentinel rule as the downlink loss rate.
        if (upLossRate <= -1.0) {
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
            return
        }
        container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text = "${String.format(Locale.CHINA, "%.2f", upLossRate)}%"
        val view = container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon)
        updateNetworkStatusIcon(view, upLinkNetStatus)
    }

    override fun showUpVideoBitrate(videoBitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        // Bitrates follow the same sentinel and formatting rules, with a kbps suffix: 256.0 shows
        // as "256.00kbps".
        if (videoBitrate <= -1.0) {
            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
            return
        }
        container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = "${String.format(Locale.CHINA, "%.2f", videoBitrate)}kbps"
        val view = container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon)
        updateNetworkStatusIcon(view, videoNetWorkQuality)
    }

    override fun showUpAudioBitrate(audioBitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if (audioBitrate <= -1.0) {
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
            return
        }
        container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = "${String.format(Locale.CHINA, "%.2f", audioBitrate)}kbps"
        val view = container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon)
        updateNetworkStatusIcon(view, audioNetWorkQuality)
    }

    /**
     * Downlink bitrates mirror the uplink ones, writing into the down_link views.
     */
    override fun showDownVideoBitrate(videoBitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if (videoBitrate <= -1.0) {
            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
            return
        }
        container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = "${String.format(Locale.CHINA, "%.2f", videoBitrate)}kbps"
        val view = container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon)
        updateNetworkStatusIcon(view, videoNetWorkQuality)
    }

    override fun showDownAudioBitrate(audioBitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if (audioBitrate <= -1.0) {
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
            return
        }
        container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = "${String.format(Locale.CHINA, "%.2f", audioBitrate)}kbps"
        val view = container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon)
        updateNetworkStatusIcon(view, audioNetWorkQuality)
    }

    /**
     * Worst-quality summaries are not reflected in this popup; only the per-metric icons are
     * tinted.
     */
    override fun updateWorstNetworkQuality(upQuality: LPConstants.MediaNetworkQuality?, downQuality: LPConstants.MediaNetworkQuality?) {

    }

    /**
     * Maps each of the four known quality levels to its color filter. Any other value falls
     * through the empty else and leaves the icon's current tint, for example the unknown tint from
     * an earlier "- -" update.
     */
    private fun updateNetworkStatusIcon(netWorkIcon: AppCompatImageView, netStatus: LPConstants.MediaNetworkQuality) {
        when (netStatus) {
            LPConstants.MediaNetworkQuality.EXCELLENT -> {
                netWorkIcon.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_excellent))
            }
            LPConstants.MediaNetworkQuality.GOOD -> {
                netWorkIcon.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_good))
            }
            LPConstants.MediaNetworkQuality.BAD -> {
                netWorkIcon.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_bad))
            }
            LPConstants.MediaNetworkQuality.TERRIBLE -> {
                netWorkIcon.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_terrible))
            }
            else -> {
            }
        }
    }
}
