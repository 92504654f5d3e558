/*
 * Builds a laser-pointer layer each time it is invoked, for use as a lazy factory for PadPPTView.
 * The layer fills the PPT view's laser group, is bound to the live room, and asks that view for
 * page position on changes.
 */
package com.baijiayun.liveuibase.ppt

import android.content.Context
import android.view.ViewGroup
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer
import kotlin.jvm.functions.Function0

internal class LaserShapeLayerInitializer(private val context: Context, private val pptView: PadPPTView) : Function0<LaserShapeLayer> {
    override fun invoke(): LaserShapeLayer = LaserShapeLayer(context).also {
        it.bringToFront()

        pptView.laserViewGroup.addView(
            it,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        it.setOnChangeLaserShapeListener { pptPagePositionInfo ->
            pptPagePositionInfo.isFull = pptView.routerViewModel.isFullScreen
            pptView.getPPTPagePositionInfo(pptPagePositionInfo)
        }
        it.setLiveRoom(pptView.routerViewModel.liveRoom)
    }
}
