/*
 * Shows a loading screen whose progress bar animates toward each launch step and, at step 2,
 * applies partner branding from the live room's configuration. The layout is inflated once,
 * lazily, and bound at construction; an attach listener rebinds it on attach, and on detach it
 * drops the binding and cancels any running animation. onLaunchSteps reads the bar's current
 * progress, replaces any running animator with a new 200 ms one toward the new percentage, then
 * checks the activity-scoped RouterViewModel for background, logo and colors. checkDevice runs the
 * enter callback at once, and getView returns the same root view on every call.
 */
package com.baijiayun.liveuibase.loading

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.glide.Glide
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentLoading2Binding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LoadingWindow2(private val activity: FragmentActivity) : ILoadingWindow {
    private var _binding: BjyBaseFragmentLoading2Binding? = null
    /**
     * Non-null accessor that throws while _binding is null, so binding calls only work between
     * construction or attach and the next detach.
     */
    private val binding: BjyBaseFragmentLoading2Binding get() = _binding!!
    private val rootView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.bjy_base_fragment_loading2, null)
    }
    /**
     * The provider is scoped to the activity, so this returns the RouterViewModel instance already
     * stored for that activity and creates one through the factory only if none exists.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(activity, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
    }

    private var animator: ObjectAnimator? = null

    init {
        // Binding here lets onLaunchSteps update the views before the root view is ever attached.
        _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
            }

            override fun onViewDetachedFromWindow(v: View) {
                _binding = null
                // Stops an unfinished animation from setting progress on a detached view.
                animator?.cancel()
            }
        })
    }

    override fun onLaunchSuccess(liveRoom: LiveRoom) {

    }

    override fun onLaunchError(error: LPError) {

    }

    override fun onLaunchSteps(step: Int, totalStep: Int) {
        val curProgress = binding.windowLoadingProgressbar.progress
        // Integer percentage that truncates, e.g. step 2 of 5 gives 40 and step 1 of 3 gives 33.
        val toProgress = step * 100 / totalStep

        // Cancel leaves the bar at its mid-animation value, which is what curProgress already
        // holds, so the new animation continues from there without a jump.
        if (animator != null && animator!!.isRunning) {
            animator?.cancel()
        }
        binding.windowLoadingProgressbar
        // Animates through the bar's "progress" property from the current value to the target.
        animator = ObjectAnimator.ofInt(binding.windowLoadingProgressbar, "progress", curProgress, toProgress)
        animator?.apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }
        animator?.start()

        LPLogger.d("loadingWindow", "onLaunchSteps: 百分比=$step")

        // Branding needs an initialized room with a partner config, and is applied only on step 2.
        if (routerViewModel.isLiveRoomInitialized && routerViewModel.liveRoom.partnerConfig != null) {
            if (step == 2) {
                val customLogoUrl = routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingCustomIconUrl

                // An empty background URL falls back to the default dark loading color.
                if (!TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingBgUrl)) {
                    Glide.with(activity).load(routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingBgUrl).into(binding.windowLoadingBgIv)
                } else {
                    binding.windowLoadingBgIv.setBackgroundColor(ContextCompat.getColor(activity, R.color.bjy_base_dark_loading_window_bg))
                }

                // The blue default logo is used both when no custom URL is set and when loading
                // the custom one fails.
                if (!TextUtils.isEmpty(customLogoUrl)) {
                    Glide.with(activity)
                        .load(customLogoUrl)
                        .apply(RequestOptions().error(R.drawable.base_ic_vector_logo_blue))
                        .into(binding.windowLoadingLogoIv)
                } else {
                    binding.windowLoadingLogoIv.setImageResource(R.drawable.base_ic_vector_logo_blue)
                }

                LPLogger.d(
                    "LPLaunchListener",
                    "onLaunchSteps: text color=${routerViewModel.liveRoom.partnerConfig.progressTextColor}" +
                            ".....bar color=" + routerViewModel.liveRoom.partnerConfig.progressBarColor + "....step=" + step
                )

                binding.windowLoadingProgressbar.setDescColor(routerViewModel.liveRoom.partnerConfig.progressTextColor)
                binding.windowLoadingProgressbar.setProgressBarColor(routerViewModel.liveRoom.partnerConfig.progressBarColor)
            }
        }
    }

    override fun checkDevice(enterRoom: () -> kotlin.Unit) {
        enterRoom()
    }

    override fun getView(): View {
        return rootView
    }
}
