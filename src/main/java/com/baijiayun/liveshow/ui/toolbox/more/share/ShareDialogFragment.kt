/*
 * This bottom sheet lists the share platforms of the globally registered share listener in a
 * horizontally paged grid with a page indicator. onViewCreated creates the adapter, picks the page
 * layout by device type, links the scroll helper and indicator, and then loads the platforms.
 * Tapping an item sends its share type back to that same listener. Dismissal is forwarded to an
 * optional listener. A disposable set is created with each view and disposed in onDestroyView.
 */
package com.baijiayun.liveshow.ui.toolbox.more.share

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveshow.ui.view.PageIndicator
import com.baijiayun.liveshow.ui.view.PageScrollHelper
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.share.LPShareModel
import io.reactivex.disposables.CompositeDisposable

class ShareDialogFragment : BaseDialogFragment() {
    private var clickListener: DialogInterface.OnDismissListener? = null
    private var shareAdapter: ShareAdapter? = null
    private var disposables: CompositeDisposable? = null
    /**
     * The value -1 means no item has been tapped yet. A click stores the tapped adapter position
     * here.
     */
    private var selectedPosition: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_share
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.live_half_transparent))
    }

    /**
     * 设置当Dialog关闭监听
     *
     * @param listener DialogInterface.OnDismissListener
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        clickListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh CompositeDisposable is created for each view, because onDestroyView disposes the
        // previous one, and a disposed set accepts no new disposables.
        disposables = CompositeDisposable()
        shareAdapter = ShareAdapter()
        // Pads pass 8 as the second argument of HorizontalPageLayoutManager; other devices pass 4.
        if (DisplayUtils.isPad(contextReference)) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = HorizontalPageLayoutManager(1, 8)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = HorizontalPageLayoutManager(1, 4)
        }
        val snapHelper = PageScrollHelper()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = shareAdapter
        // The adapter is set before the scroll helper and indicator are attached. The indicator
        // then starts from a recycler view that already has its adapter.
        snapHelper.setUpRecycleView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator).attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView), snapHelper)
        // The indicator's observer is registered before setDatas runs, so the notifyDataSetChanged
        // call in setDatas reaches the indicator.
        shareAdapter?.registerAdapterDataObserver(requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator).adapterDataObserver)
        // If no share listener is registered, no data is set and the adapter keeps its empty list.
        CallbackManager.getInstance().shareListener?.let { shareAdapter?.setDatas(it.sharePlatforms) }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // The sheet has a fixed height of 251dp, spans the full width and sits at the bottom-end
        // corner.
        windowParams.height = getDp(251)
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM or Gravity.END
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The external listener runs after the base dismissal and is skipped when none is set.
        clickListener?.onDismiss(dialog)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposables)
    }

    /**
     * ShareAdapter is an inner class so its click handler can write selectedPosition and read the
     * fragment's context.
     */
    inner class ShareAdapter : RecyclerView.Adapter<ShareViewHolder>() {
        /**
         * The list starts empty, so getItemCount returns 0 until setDatas is called.
         */
        private var items: List<LPShareModel> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.bjy_show_item_share_dialog, parent, false)
            return ShareViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Every bind resets the icon, the text size (14 sp under setTextSize's default unit) and
         * the label for this position.
         */
        override fun onBindViewHolder(viewHolder: ShareViewHolder, position: Int) {
            val shareItem = items[position]
            viewHolder.ivPicture.setImageResource(shareItem.shareIconRes)
            viewHolder.tvShareChannel.textSize = 14F
            viewHolder.tvShareChannel.text = shareItem.shareIconText
            // This clears any compound drawables on the label, leaving ivPicture as the item's
            // only image.
            viewHolder.tvShareChannel.setCompoundDrawables(null, null, null, null)

            // The position is captured at bind time. The share listener is fetched when the click
            // happens; if none is registered by then, the click only updates selectedPosition.
            viewHolder.itemView.setOnClickListener {
                selectedPosition = position
                val shareListener = CallbackManager.getInstance().shareListener
                if (shareListener != null) {
                    shareListener.onShareClicked(context, shareItem.shareType)
                }
            }
        }

        /**
         * The list reference is replaced, not merged. notifyDataSetChanged rebinds every item and
         * also notifies the registered indicator observer.
         */
        fun setDatas(items: List<LPShareModel>) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    /**
     * Both views are looked up once, when the holder is created, and are reused on each bind.
     */
    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPicture: ImageView = itemView.findViewById(R.id.ivPicture)
        val tvShareChannel: TextView = itemView.findViewById(R.id.tvShareChannel)
    }
}
