/*
 * Plays a gift award animation. A light image swings back and forth while the whole view scales up
 * from nothing; two seconds later the view scales back down, and then the caller's callback runs.
 * startAnim builds three animators and keeps them in fields. That way, cancelAnim can stop a run
 * in progress before a new one starts, and destroyAnim can tear everything down when the view
 * leaves the window. The gift image comes either from a resource or from a URL loaded with Glide.
 */
package com.baijiayun.liveshow.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.baijiayun.glide.Glide
import com.baijiayun.liveshow.ui.R

class CustomerGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var userName: String = ""
    private var scaleInAnimatorSet: AnimatorSet? = null
    private var scaleOutAnimatorSet: AnimatorSet? = null
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * The same Runnable instance is both posted and removed. A fresh lambda on each call could not
     * be found by removeCallbacks.
     */
    private val animatorRunnable = Runnable {
        scaleOutAnimatorSet?.start()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.bjy_show_group_layout_award, this)
        setWillNotDraw(false)

    }

    fun setUserName(userName: String) {
        this.userName = userName
        invalidate()
    }

    fun setImageResource(resId: Int) {
        findViewById<ImageView>(R.id.ivGift).setImageResource(resId)
    }

    fun loadImage(url: String) {
        Glide.with(context).load(url).into(findViewById<ImageView>(R.id.ivGift))
    }

    /**
     * Timeline of one call: the scale-in runs from 0 to 300 ms, the view holds at full size, the
     * scale-out starts at 2000 ms, and the callback fires when it ends, at about 2300 ms.
     */
    fun startAnim(callback: () -> Unit) {
        // Stops any earlier run, including its pending delayed scale-out, before the new animators
        // are created.
        cancelAnim()
        rotationAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivLight), "rotation", 0f, 360f)
                .apply {
                    duration = 2600
                    // With REVERSE, each cycle turns 0→360 over 2.6 s and then 360→0. The rotation
                    // never ends on its own and only stops through cancel.
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                    start()
                }

        //ScaleIn
        scaleInAnimatorSet = AnimatorSet().apply {
            // The keyframes 0, 0.8 and 1 are spread over the 300 ms, with a decelerating curve.
            val scaleXAnimator = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleX", 0f, 0.8f, 1f)
            val scaleYAnimator = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleY", 0f, 0.8f, 1f)
            duration = 300
            interpolator = DecelerateInterpolator()
            playTogether(scaleXAnimator, scaleYAnimator)
            start()
        }

        //ScaleOut
        scaleOutAnimatorSet = AnimatorSet()
        scaleOutAnimatorSet?.duration = 300
        scaleOutAnimatorSet?.interpolator = DecelerateInterpolator()
        val scaleXAnimator = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleX", 1f, 0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleY", 1f, 0f)
        // play(...).with(...) starts both scales together, like playTogether in the scale-in set.
        scaleOutAnimatorSet?.play(scaleXAnimator)
            ?.with(scaleYAnimator)

        //ScaleOut  end

        scaleOutAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Cleanup happens before the callback, so the callback sees the rotation already
                // stopped. The scale-out set stays in its field until the next startAnim or
                // destroyAnim.
                rotationAnimator?.cancel()
                rotationAnimator = null

                scaleInAnimatorSet?.cancel()
                scaleInAnimatorSet?.removeAllListeners()
                scaleInAnimatorSet = null

                callback.invoke()
            }
        })

        // The 2000 ms count from the start of the scale-in, not from its end.
        postDelayed(animatorRunnable, 2000)
    }

    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        removeCallbacks(animatorRunnable)
    }

    /**
     * Besides cancelling, this removes listeners and clears every field, so nothing from the last
     * run is kept. It also hides the view, so it does not stay on screen at whatever scale it was
     * frozen at.
     */
    private fun destroyAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleOutAnimatorSet?.removeAllListeners()
        scaleOutAnimatorSet = null

        scaleInAnimatorSet?.cancel()
        scaleInAnimatorSet?.removeAllListeners()
        scaleInAnimatorSet = null

        rotationAnimator?.cancel()
        rotationAnimator?.removeAllListeners()
        rotationAnimator = null

        removeCallbacks(animatorRunnable)

        this@CustomerGiftView.visibility = View.GONE

    }

    /**
     * After a detach, the view stays GONE until a caller makes it visible again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }
}
