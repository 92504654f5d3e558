/*
 * Shows a full-screen, non-cancelable dialog that pages through a list of image URLs, loading each
 * page with Glide at the screen's size. newInstance packs the arguments into a Bundle, onCreate
 * applies the theme from it, and onViewCreated reads the rest back, picks a background and wires
 * up the pager. When page display is on, a close button and a position label appear and a page
 * listener is attached, which onDestroy removes. The inner adapter inflates pages on demand and
 * clears their Glide requests when the pager destroys them.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.glide.Glide
import com.baijiayun.glide.request.target.SimpleTarget
import com.baijiayun.glide.request.transition.Transition
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.widgets.view.FullWidthImageView

import java.lang.ref.WeakReference

class PictureWatcherFragment : BaseDialogFragment() {
    private var isShowPage = false
    private var position: Int = 0
    /**
     * Public so callers can reach the pager; it stays null until onViewCreated runs.
     */
    var viewPager: PreviewViewpager? = null
    private val pictureUrls = ArrayList<String>()
    private var whiteboardUrl: String = ""
    /**
     * A caller may set this before the view is created to skip the whiteboard load. It is also
     * filled once the whiteboard bitmap arrives, so a later view creation reuses it.
     */
    var defaultBackground: Drawable? = null

    companion object {
        private const val URLS = "urls"
        private const val POSITION = "position"
        private const val IS_SHOW_PAGE = "is_show_page"
        private const val WHITEBOARD_URL = "whiteboard_url"
        private const val STYLE_RES = "style_res"

        fun newInstance(
            pictureUrls: List<String>,
            position: Int,
            isShowPage: Boolean,
            whiteboardUrl: String? = null,
            styleRes: Int = R.style.DialogTheme
        ): PictureWatcherFragment {
            val bundle = Bundle()
            // Copied into an ArrayList because putStringArrayList accepts only that type, so later
            // changes to the caller's list don't reach the fragment.
            val list = ArrayList<String>(pictureUrls)
            val fragment = PictureWatcherFragment()
            bundle.putStringArrayList(URLS, list)
            bundle.putInt(POSITION, position)
            bundle.putBoolean(IS_SHOW_PAGE, isShowPage)
            bundle.putString(WHITEBOARD_URL, whiteboardUrl)
            bundle.putInt(STYLE_RES, styleRes)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to DialogTheme when the arguments are missing or carry no style.
        val theme = arguments?.getInt(STYLE_RES, R.style.DialogTheme) ?: R.style.DialogTheme
        setStyle(STYLE_NO_TITLE, theme)
        // Back presses and outside touches don't close the dialog; it closes only through the
        // close button or a tap on a picture.
        isCancelable = false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_picture_watcher
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    fun init(view: View) {
        arguments?.let {
            // A missing URL list leaves pictureUrls empty, which gives an adapter with zero pages.
            it.getStringArrayList(URLS)?.apply { pictureUrls.addAll(this) }
            position = it.getInt(POSITION)
            isShowPage = it.getBoolean(IS_SHOW_PAGE)
            whiteboardUrl = it.getString(WHITEBOARD_URL, "")
        }


        // Background priority: a preset defaultBackground, else the whiteboard image when a URL
        // was given, else transparent.
        if (defaultBackground == null) {
            if (whiteboardUrl.isNotEmpty()) {
                // The view is passed weakly so the pending image load doesn't hold it after the
                // dialog closes.
                this.updateWhiteboardBg(WeakReference<View>(view))
            } else {
                contentBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.base_transparent
                    )
                )
            }
        } else {
            view.background = defaultBackground
        }

        val tvPage = view.findViewById<TextView>(R.id.tv_page)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        viewPager =
            view.findViewById<PreviewViewpager>(R.id.picture_view_page).also {
                it?.adapter = PicturePagerAdapter(pictureUrls)
            }
        if (isShowPage) {
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
            tvPage.visibility = View.VISIBLE
            // position is zero-based, so position 0 of five URLs shows 1/5.
            tvPage.text =
                "${position + 1}/${pictureUrls.size}"
            viewPager?.addOnPageChangeListener(
                PictureWatcherPageLabelListener(
                    tvPage,
                    this
                )
            )
        } else {
            tvPage.visibility = View.GONE
            ivClose.visibility = View.GONE
        }
        // Set after the adapter is attached so the pager can move to the requested page.
        viewPager?.currentItem = (position)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0.85f
            windowAnimations = R.style.BJYViewBigPicAnim
        }
    }

    inner class PicturePagerAdapter(private val urls: List<String>) : PagerAdapter() {

        override fun getCount(): Int = urls.size

        /**
         * instantiateItem returns the ViewHolder as the page key, so a view matches when it is
         * that holder's root.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == (`object` as ViewHolder).rootView
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val holder = ViewHolder(
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_picture_watcher, container, false)
            )

            // Each URL is rewritten to request an image scaled to the screen's pixel width and
            // height before it is loaded into the page.
            Glide.with(requireContext())
                .load(
                    AliCloudImageUtil.getScaledUrl(
                        urls[position], "m_mfit",
                        DisplayUtils.getScreenWidthPixels(requireContext()),
                        DisplayUtils.getScreenHeightPixels(requireContext())
                    )
                ).into(holder.photoView)

            holder.photoView.setOnClickListener {
                // Dismisses only while the fragment is still attached to a fragment manager.
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
            }

            container.addView(holder.rootView)
            return holder
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val holder: ViewHolder = `object` as ViewHolder
            // Cancels any pending load for the discarded page and releases its image before the
            // view is removed.
            Glide.with(requireContext()).clear(holder.photoView)
            container.removeView(holder.rootView)
        }
    }

    class ViewHolder(val rootView: View) {
        val photoView: FullWidthImageView = rootView.findViewById(R.id.item_photo_view)
    }

    /**
     * Loads the whiteboard image as a bitmap tied to this fragment's lifecycle and uses it as the
     * dialog background.
     */
    private fun updateWhiteboardBg(view: WeakReference<View>) {
        Glide
            .with(this)
            .asBitmap()
            .load(whiteboardUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    defaultBackground = BitmapDrawable(requireContext().resources, resource)
                    // If the view has already been collected, only defaultBackground is kept.
                    view.get()?.apply {
                        setBackground(defaultBackground)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A toast is shown only when Glide supplies no error drawable.
                    if (null == errorDrawable) {
                        showToast(whiteboardUrl)
                    }
                }
            })
    }

    override fun onDestroy() {
        // Drops the page label listener, which holds the label view and this fragment.
        viewPager?.clearOnPageChangeListeners()
        super.onDestroy()
    }

}
