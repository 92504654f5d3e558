/*
 * Shows the live room's online users in a bottom dialog, with paged loading, role badges and
 * speak-invite controls for admins. The list itself lives in OnlineUserViewModel, which the
 * adapter reads through count and getUser. Scrolling to the end sets isLoading, which adds a
 * footer row, and calls loadMore. Any emission of the user list, the notify list or
 * RouterViewModel.timeOutStart clears isLoading and redraws every row. RouterViewModel is shared
 * at activity scope and supplies the live room, the set of pending invite ids and the timeout
 * signal that invite clicks also write to.
 */
package com.baijiayun.liveshow.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadUserListBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowLayoutItemUserBinding
import com.baijiayun.liveuibase.user.OnlineUserViewModel
import com.baijiayun.liveuibase.utils.ColorUtil
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.isGroupAuthInParentRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * 在线人员菜单
 */
class LiveShowUserFragment : BaseDialogFragment2<BjyShowFragmentPadUserListBinding>() {

    /**
     * Creating the adapter runs its init block, which attaches a scroll listener to
     * binding.recyclerView, so the first access has to happen after the binding is inflated; it is
     * first touched in onViewCreated.
     */
    private val onlineUserAdapter: OnlineUserAdapter by lazy {
        OnlineUserAdapter()
    }
    /**
     * Activity-scoped, so every fragment of the same activity gets one shared instance; the
     * factory runs only when none exists yet, and it reads routerViewModel, which forces that lazy
     * value first.
     */
    private val onlineUserViewModel: OnlineUserViewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory { OnlineUserViewModel(routerViewModel.liveRoom) }).get(
            OnlineUserViewModel::class.java
        )
    }

    /**
     * activity!! throws if this is read while the fragment is detached.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(
            activity!!,
            BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
    }

    /**
     * True from a loadMore call until the next list, notify or timeout emission; while true the
     * adapter reports one extra row, which is the loading footer.
     */
    var isLoading = false

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BjyShowFragmentPadUserListBinding {
        return BjyShowFragmentPadUserListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both list signals end a pending load and rebind everything, because neither says which
        // rows changed.
        onlineUserViewModel.onlineUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
        onlineUserViewModel.notifyUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
        binding.apply {
            recyclerView.apply {
                layoutManager = LinearLayoutWrapManager(this@LiveShowUserFragment.context)
                adapter = onlineUserAdapter
            }
            closeIv.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        // Invite and cancel clicks emit here, so every row rebinds and the invite label moves
        // between invite and cancel; it also clears any pending load flag.
        routerViewModel.timeOutStart.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is built, so the rounded top-corner background is
        // applied here instead of at creation.
        dialog?.window?.apply {
            setBackgroundDrawable(
                DrawableBuilder()
                    .rectangle()
                    .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            context,
                            com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color
                        )
                    )
                    .topLeftRadius(16.dp)
                    .topRightRadius(16.dp)
                    .build()
            )
        }
    }

    /**
     * Sizes the dialog as a full-width bottom sheet about two thirds of the screen tall, for
     * example 2400 px screen height gives (2400 * 0.667).toInt() = 1600 px; dimAmount 0 leaves the
     * content behind undimmed.
     */
    override fun generateWindowParams(): WindowManager.LayoutParams? {
        val params = super.generateWindowParams()
        params?.apply {
            windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
            dimAmount = 0f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = (DisplayUtils.getScreenHeightPixels(binding.root.context) * 0.667f).toInt()
            gravity = Gravity.BOTTOM
        }
        return params
    }

    inner class OnlineUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var onItemClickListener: OnItemClickListener? = null

        /**
         * Updated on every scroll event and read only inside the listener's end-of-list check.
         */
        var lastVisibleItem = 0
        var totalItemCount = 0

        init {
            // 滑到底部时加载更多
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    totalItemCount = layoutManager.itemCount
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // Loads more when the last visible row is the last item: for example 20 items
                    // and last visible position 19 gives 20 <= 20. The isLoading check stops
                    // repeated calls while the user keeps scrolling before data arrives.
                    if (!isLoading && totalItemCount <= lastVisibleItem + 1) {
                        isLoading = true
                        onlineUserViewModel.loadMore()
                    }
                }
            })
        }

        /**
         * The footer is only ever the final position and only while isLoading is true; every other
         * position is a user row.
         */
        override fun getItemViewType(position: Int): Int {
            if (isLoading) {
                return if (position == itemCount - 1) {
                    VIEW_TYPE_LOADING
                } else VIEW_TYPE_USER
            }
            return VIEW_TYPE_USER
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEW_TYPE_LOADING) {
                return LoadingViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.bjy_item_online_user_loadmore, viewGroup, false
                    )
                )
            }
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                R.layout.bjy_show_layout_item_user,
                viewGroup,
                false
            ) as BjyShowLayoutItemUserBinding
            return OnlineUserViewHolder(binding, binding.root)
        }

        /**
         * Adds one row for the loading footer on top of the view model's user count.
         */
        override fun getItemCount(): Int {
            return if (isLoading) {
                onlineUserViewModel.count + 1
            } else {
                onlineUserViewModel.count
            }
        }

        override fun getItemId(position: Int): Long {
            // The footer gets -1; user rows are keyed by the hash of their number.
            return if (isLoading && position == itemCount - 1) -1L else {
                getUser(position).number.hashCode().toLong()
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is LoadingViewHolder) {
                // Footer rows just spin; they carry no data.
                viewHolder.progressBar.isIndeterminate = true
                return
            }
            if (viewHolder is OnlineUserViewHolder) {
                val dmUser = getUser(position)
                viewHolder.dataBinding.user = dmUser
                // For the local user, the speaking marker follows whether the local recorder is
                // publishing; for others it follows the room's active-user check.
                if (routerViewModel.liveRoom.currentUser.userId == dmUser.userId) {
                    viewHolder.speakStateTextView.visibility =
                        if (routerViewModel.liveRoom.recorder.isPublishing)
                            View.VISIBLE
                        else
                            View.GONE
                } else {
                    viewHolder.speakStateTextView.visibility =
                        if (routerViewModel.liveRoom.onlineUserVM.isActiveUser(dmUser)) View.VISIBLE else View.GONE
                }
                // PC_H5, Android and iOS get their own icons; every other end type falls back to
                // the PC icon.
                viewHolder.deviceTypeIv.setImageResource(
                    when (dmUser.endType) {
                        LPConstants.LPEndType.PC_H5 -> {
                            R.drawable.bjy_show_ic_end_type_h5
                        }
                        LPConstants.LPEndType.Android -> {
                            R.drawable.bjy_show_ic_end_type_android
                        }
                        LPConstants.LPEndType.iOS -> {
                            R.drawable.bjy_show_ic_end_type_ios
                        }
                        else -> {
                            R.drawable.bjy_show_ic_end_type_pc
                        }
                    }
                )
                // The local user's row always shows the "me" badge, whatever their role, so the
                // role branch below applies only to other users.
                if (dmUser.userId == routerViewModel.liveRoom.currentUser.userId) {
                    viewHolder.roleTextView.text = getString(R.string.bjy_show_me)
                    viewHolder.roleTextView.visibility = View.VISIBLE
                    viewHolder.roleTextView.background = DrawableBuilder()
                        .rectangle()
                        .cornerRadius(20.dp)
                        .solidColor(Color.parseColor("#99FF9F00"))
                        .build()
                } else {
                    when (dmUser.type) {
                        LPConstants.LPUserType.Assistant -> {
                            // The assistant avatar's circle color is derived from the user number
                            // through ColorUtil and converted from HSV, so the same number always
                            // gets the same color.
                            val color = ColorUtil.getColor(dmUser.number)
                            viewHolder.dataBinding.userAvatarIv.setCircleBackgroundColor(
                                Color.HSVToColor(color)
                            )

                            viewHolder.roleTextView.visibility = View.VISIBLE
                            // A custom assistant label from the room overrides the built-in string
                            // when it is non-empty.
                            viewHolder.roleTextView.text = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeAssistantLabel)) {
                                context?.resources?.getString(R.string.live_assistant)
                            } else {
                                routerViewModel.liveRoom.customizeAssistantLabel
                            }
                            viewHolder.roleTextView.background = DrawableBuilder().build()
                            viewHolder.roleTextView.background = DrawableBuilder()
                                .rectangle()
                                .cornerRadius(10.dp)
                                .solidColor(Color.parseColor("#CCFF286C"))
                                .build()
                        }
                        LPConstants.LPUserType.Teacher -> {
                            viewHolder.roleTextView.visibility = View.VISIBLE
                            // Same pattern as assistants: a non-empty custom teacher label wins,
                            // otherwise the default string is used.
                            viewHolder.roleTextView.text =
                                if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeTeacherLabel)) {
                                    context?.resources?.getString(R.string.live_teacher)
                                } else {
                                    routerViewModel.liveRoom.customizeTeacherLabel
                                }
                            viewHolder.roleTextView.background = DrawableBuilder()
                                .rectangle()
                                .cornerRadius(10.dp)
                                .solidColor(Color.parseColor("#FF53D6F4"))
                                .build()
                        }
                        else -> {
                            viewHolder.roleTextView.visibility = View.GONE
                        }
                    }
                }
                // The invite button appears only for student rows, and only when the class has
                // started, the room allows student raise, it is neither push nor mock live, the
                // viewer is an admin and is not acting with group authority in the parent room.
                val isSTC =
                    routerViewModel.liveRoom.isClassStarted
                            && routerViewModel.liveRoom.hasStudentRaise()
                            && !routerViewModel.liveRoom.roomInfo.isPushLive
                            && !routerViewModel.liveRoom.roomInfo.isMockLive
                            && isAdmin(routerViewModel.liveRoom)
                            && !isGroupAuthInParentRoom(routerViewModel.liveRoom)
                            && dmUser.type == LPConstants.LPUserType.Student
                viewHolder.speakInviteTextView.visibility = if (isSTC) {
                    // 学生的邀请上台按钮
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Reset to white on every bind, so a recycled row does not keep the red color set
                // below for an "end speak" label.
                viewHolder.speakInviteTextView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.speakInviteTextView.context,
                        R.color.base_white
                    )
                )
                // With inviteSpeakType 1, a student with audio or video on shows red "end speak",
                // otherwise "force speak". In any other mode a student with media on also shows
                // "end speak"; otherwise the label is "cancel" if their id is in invitingUserIds
                // and "invite" if not.
                viewHolder.speakInviteTextView.text =
                    if (routerViewModel.liveRoom.partnerConfig.inviteSpeakType == 1) {
                        if (routerViewModel.liveRoom.player.chmUserMediaModel.get(dmUser.userId)?.videoOn == true ||
                            routerViewModel.liveRoom.player.chmUserMediaModel.get(dmUser.userId)?.audioOn == true) {
                            viewHolder.speakInviteTextView.setTextColor(
                                ContextCompat.getColor(
                                    viewHolder.speakInviteTextView.context,
                                    R.color.live_pad_red
                                )
                            )
                            getString(com.baijiayun.liveuibase.R.string.live_end_speak)
                        } else {
                            getString(com.baijiayun.liveuibase.R.string.live_force_speak)
                        }
                    } else {
                        if (routerViewModel.liveRoom.player.chmUserMediaModel.get(dmUser.userId)?.audioOn == true ||
                            routerViewModel.liveRoom.player.chmUserMediaModel.get(dmUser.userId)?.videoOn == true
                        ) {
                            viewHolder.speakInviteTextView.setTextColor(
                                ContextCompat.getColor(
                                    viewHolder.speakInviteTextView.context,
                                    R.color.live_pad_red
                                )
                            )
                            getString(com.baijiayun.liveuibase.R.string.live_end_speak)
                        } else {
                            if (routerViewModel.invitingUserIds.contains(dmUser.userId)) {
                                getString(com.baijiayun.liveuibase.R.string.live_invite_cancel)
                            } else {
                                getString(com.baijiayun.liveuibase.R.string.live_invite_speak)
                            }
                        }
                    }
                // The action is chosen by comparing the current label to the string resources, so
                // the displayed text is the row's state and each label must stay distinct.
                viewHolder.speakInviteTextView.setOnClickListener {
                    if (viewHolder.speakInviteTextView.text == getString(com.baijiayun.liveuibase.R.string.live_force_speak)) {
                        // While the room is broadcasting, forcing or inviting is refused and a
                        // toast is requested through actionShowToast.
                        if (routerViewModel.liveRoom.isBroadcasting) {
                            routerViewModel.actionShowToast.value =
                                getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip)
                            return@setOnClickListener
                        }
                        // 仅上台体验
                        routerViewModel.liveRoom.speakQueueVM.controlRemoteUser(dmUser.userId, true, true)
                    } else if (viewHolder.speakInviteTextView.text == getString(com.baijiayun.liveuibase.R.string.live_invite_speak)) {
                        if (routerViewModel.liveRoom.isBroadcasting) {
                            routerViewModel.actionShowToast.value =
                                getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip)
                            return@setOnClickListener
                        }
                        // The invite id is recorded and the timeout signal fired only when the
                        // request reports success; the signal's observer rebinds the list, so the
                        // label becomes "cancel".
                        val result = routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(dmUser.userId, true)
                        if (result) {
                            routerViewModel.invitingUserIds.add(dmUser.userId)
                            routerViewModel.timeOutStart.value = dmUser.userId to true
                        }
                    } else if (viewHolder.speakInviteTextView.text == getString(com.baijiayun.liveuibase.R.string.live_invite_cancel)) {
                        // A successful cancel removes the pending id and fires the timeout signal
                        // with false, which flips the label back to "invite" on rebind.
                        val result = routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(dmUser.userId, false)
                        if (result) {
                            routerViewModel.invitingUserIds.remove(dmUser.userId)
                            routerViewModel.timeOutStart.value = dmUser.userId to false
                        }
                    } else if (viewHolder.speakInviteTextView.text == getString(com.baijiayun.liveuibase.R.string.live_end_speak)) {
                        // Ends the student's speaking; no local state is touched here, so the
                        // label follows their media state on a later rebind.
                        routerViewModel.liveRoom.speakQueueVM.closeOtherSpeak(dmUser.userId)
                    }
                }
                // The position is captured at bind time, so it is only as current as the last bind
                // of this row.
                viewHolder.itemView.setOnClickListener {
                    onItemClickListener?.let {
                        it.onItemClick(viewHolder.itemView, position)
                    }
                }
            }
        }

        /**
         * When the view model has no user at a position, a placeholder with userId and number both
         * "0" is returned so binding never handles a null.
         */
        private fun getUser(position: Int): IUserModel {
            return onlineUserViewModel.getUser(position) ?: LPUserModel().apply {
                userId = "0"
                number = userId
            }
        }

        /**
         * Only one listener is kept; a later call replaces the earlier one.
         */
        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }
    }

    /**
     * Holds the item's data binding plus direct references to the four views that onBindViewHolder
     * changes on every bind.
     */
    class OnlineUserViewHolder(val dataBinding: BjyShowLayoutItemUserBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val roleTextView: TextView = itemView.findViewById(R.id.user_role_tv)
        val speakStateTextView: TextView = itemView.findViewById(R.id.speak_state_tv)
        val deviceTypeIv: ImageView = itemView.findViewById(R.id.end_type_iv)
        val speakInviteTextView: TextView = itemView.findViewById(R.id.speak_invite_tv)
    }

    /**
     * Holds the footer's progress bar, which is set to indeterminate on bind.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.item_online_user_progress)
    }

    /**
     * Receives the clicked row view and the position captured when that row was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and checked in onCreateViewHolder; they only
         * need to differ from each other.
         */
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_LOADING = 1

        /**
         * Creates the fragment with an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): LiveShowUserFragment {
            val args = Bundle()
            val fragment = LiveShowUserFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
