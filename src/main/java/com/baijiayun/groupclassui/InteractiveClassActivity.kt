package com.baijiayun.groupclassui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.global.Router
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.groupclassui.window.ppt.PPTTabLayer
import com.baijiayun.groupclassui.window.ppt.PPTWindow
import com.baijiayun.groupclassui.window.status.NetworkPopupWindow
import com.baijiayun.groupclassui.window.status.StatusBarContract
import com.baijiayun.groupclassui.window.status.StatusBarPresenter
import com.baijiayun.groupclassui.window.toolbox.browser.BrowserWindow2
import com.baijiayun.livebase.context.LPConstants.MediaNetworkQuality
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPWebPageInfoModel
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.toolbox.browser.Tuple
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The professional (interactive class) template's room: a status bar (class name and time, the
 * network button) over the PPT windows' sync and max layers, the full-screen layer, the PPT tab
 * strip and the toolbox layer with the web page window.
 */
class InteractiveClassActivity : LiveRoomBaseActivity(), RouterListener, com.baijiayun.liveuibase.base.RouterListener {
    private val router = Router { routerViewModel.liveRoom }
    private val disposables = CompositeDisposable()
    private lateinit var statusBar: View
    private lateinit var classInfoTv: TextView
    lateinit var networkTv: TextView
        private set
    private lateinit var syncLayer: FrameLayout
    private lateinit var maxLayer: FrameLayout
    private lateinit var fullLayer: FrameLayout
    private lateinit var toolboxLayer: FrameLayout
    lateinit var pptTabLayer: PPTTabLayer
        private set
    private var statusBarPresenter: StatusBarPresenter? = null
    var networkPopupWindow: NetworkPopupWindow? = null
        private set
    var browserWindow: BrowserWindow2? = null
        private set

    override fun getRouter(): IRouter = router

    override fun getLiveRoom(): LiveRoom = routerViewModel.liveRoom

    override fun onDismissRollCall(dismiss: Boolean) {
    }

    override fun createContentView(): View {
        classInfoTv = TextView(this).apply { setTextColor(Color.WHITE) }
        networkTv = TextView(this).apply {
            text = "Network"
            setTextColor(Color.WHITE)
            setOnClickListener { showNetworkPopup() }
        }
        statusBar = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(8), 0, getDp(8), 0)
            setBackgroundColor(0xFF1D1F26.toInt())
            addView(classInfoTv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(networkTv)
        }
        syncLayer = FrameLayout(this)
        maxLayer = FrameLayout(this)
        val content = FrameLayout(this).apply {
            setBackgroundColor(0xFF2B2E38.toInt())
            addView(syncLayer)
            addView(maxLayer)
        }
        fullLayer = FrameLayout(this).apply { visibility = View.GONE }
        pptTabLayer = PPTTabLayer(this).apply { visibility = View.GONE }
        toolboxLayer = FrameLayout(this)
        return FrameLayout(this).apply {
            addView(LinearLayout(this@InteractiveClassActivity).apply {
                orientation = LinearLayout.VERTICAL
                addView(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, getDp(32))
                addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            })
            addView(fullLayer)
            addView(pptTabLayer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            addView(toolboxLayer)
            addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> router.setValueByKey(EventKey.FullScreenWidth, v.width) }
        }
    }

    override fun onRoomEntered(liveRoom: LiveRoom) {
        statusBarPresenter = StatusBarPresenter(statusBarView, this).apply {
            setRouter(router)
            subscribe()
        }
        disposables.add(router.getSubjectByKey(EventKey.PPTWindows).subscribe { layoutPPTWindows() })
        disposables.add(router.getSubjectByKey(EventKey.ClosePPTWindow).subscribe { closePPTWindow((it as Tuple<*>).value) })
        disposables.add(liveRoom.docListVM.observableOfDocOpened
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { openPPTWindow(it.id, it.name) })
        disposables.add(liveRoom.toolBoxVM.observableOfWebPage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showWebPage(it) })
        openPPTWindow("0", getString(R.string.bjy_group_whiteboard))
    }

    private fun openPPTWindow(id: String, name: String) {
        router.getQueueByKey(EventKey.PPTWindows, PPTWindow::class.java).add(PPTWindow(this, router, id, name))
        PPTWindow.notifyChanged(router)
    }

    private fun closePPTWindow(id: Any?) {
        val windows = router.getQueueByKey(EventKey.PPTWindows, PPTWindow::class.java)
        val window = windows.firstOrNull { it.id == id } ?: return
        windows.remove(window)
        window.view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        window.onDestroy()
        PPTWindow.notifyChanged(router)
    }

    /** Puts each PPT window in its layer (cascaded in the sync layer) and refreshes the tab strip. */
    private fun layoutPPTWindows() {
        router.getQueueByKey(EventKey.PPTWindows, PPTWindow::class.java).forEachIndexed { i, window ->
            val view = window.view ?: return@forEachIndexed
            val layer = when {
                window.isMaxInFull() -> fullLayer
                window.isMaxInSync() -> maxLayer
                else -> syncLayer
            }
            val params = if (layer === syncLayer) {
                FrameLayout.LayoutParams(getDp(320), getDp(200)).apply { setMargins(getDp(24) * i, getDp(24) * i, 0, 0) }
            } else {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            if (view.parent !== layer) {
                (view.parent as? ViewGroup)?.removeView(view)
                layer.addView(view, params)
            } else {
                view.layoutParams = params
            }
        }
        fullLayer.visibility = if (fullLayer.childCount > 0) View.VISIBLE else View.GONE
        pptTabLayer.translationY = if (fullLayer.childCount > 0) 0f else getDp(32).toFloat()
        pptTabLayer.refreshTabs()
    }

    private fun showWebPage(info: LPWebPageInfoModel) {
        if (info.isOpenStatus) {
            if (browserWindow == null) {
                browserWindow = BrowserWindow2(this).also {
                    toolboxLayer.addView(it.view, FrameLayout.LayoutParams(getDp(400), getDp(260), Gravity.CENTER))
                }
            }
        } else {
            browserWindow?.let {
                toolboxLayer.removeView(it.view)
                it.onDestroy()
            }
            browserWindow = null
        }
    }

    private fun showNetworkPopup() {
        val popup = networkPopupWindow ?: NetworkPopupWindow(this, router).also { networkPopupWindow = it }
        popup.show(networkTv)
    }

    /** The status bar: class name and time, and the network button tinted by the worst quality. */
    private val statusBarView = object : StatusBarContract.View {
        private var className = ""

        override fun initViewDataHashMap() {
        }

        override fun showResetStatusBarText() {
            classInfoTv.text = className
        }

        override fun setPresenter(presenter: StatusBarContract.Presenter) {
        }

        override fun showClassName(className: String) {
            this.className = className
            classInfoTv.text = className
        }

        override fun showClassTime(classTime: String) {
            classInfoTv.text = "$className  $classTime"
        }

        override fun showDownLinkLossRate(downLossRate: Double, downLinkNetStatus: MediaNetworkQuality) {
        }

        override fun showUpLinkLossRate(upLossRate: Double, upLinkNetStatus: MediaNetworkQuality) {
        }

        override fun showUpVideoBitrate(videoBitrate: Double, videoNetWorkQuality: MediaNetworkQuality) {
        }

        override fun showUpAudioBitrate(audioBitrate: Double, audioNetWorkQuality: MediaNetworkQuality) {
        }

        override fun showDownVideoBitrate(videoBitrate: Double, videoNetWorkQuality: MediaNetworkQuality) {
        }

        override fun showDownAudioBitrate(audioBitrate: Double, audioNetWorkQuality: MediaNetworkQuality) {
        }

        override fun updateWorstNetworkQuality(upQuality: MediaNetworkQuality?, downQuality: MediaNetworkQuality?) {
            val worst = listOfNotNull(upQuality, downQuality).maxOrNull()
            networkTv.setTextColor(if (worst == MediaNetworkQuality.TERRIBLE) ContextCompat.getColor(this@InteractiveClassActivity, R.color.bjysc_net_terrible) else Color.WHITE)
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        statusBarPresenter?.destroy()
        networkPopupWindow?.onDestroy()
        browserWindow?.onDestroy()
        super.onDestroy()
    }
}
