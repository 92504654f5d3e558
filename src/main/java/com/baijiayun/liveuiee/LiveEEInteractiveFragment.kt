/*
 * Adapts the shared interactive panel to the EE templates. Before the base initView builds its
 * pages, it edits liveFeatureTabs: it adds "ppt" unless the room is a wall template and adds
 * "graphic_live" when the industry type and graphic status are both 1. In template 2 it drops
 * "ppt", and drops "answer" unless Q&A is enabled. getFragmentByTag supplies its own pages for
 * ppt, answer and, for students or visitors when chat identity is distinguished, chat. A
 * full-screen observer hides the tab bar and, outside template 2, parks the pager on page 0, then
 * restores the previous page on exit.
 */
package com.baijiayun.liveuiee

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.chat.ChatPadFragment
import com.baijiayun.liveuibase.panel.InteractiveFragment
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.toolbox.questionanswer.QAInteractiveFragment
import com.baijiayun.liveuibase.utils.isLiveEETemplate2

class LiveEEInteractiveFragment : InteractiveFragment() {

    companion object {
        fun newInstance(): LiveEEInteractiveFragment {
            return LiveEEInteractiveFragment()
        }
    }

    /**
     * Tab edits must come before super.initView, which builds the pages from liveFeatureTabs.
     */
    override fun initView() {
        viewPager.setCanScroll(false)
        if (routerViewModel.liveRoom.templateType != LPConstants.TemplateType.LIVE_WALL) {
            // In template 2 "ppt" is added here and removed again below.
            liveFeatureTabs.add(0, "ppt")
        }

        if (routerViewModel.liveRoom.partnerConfig.industryType == 1 && routerViewModel.liveRoom.liveEEVM.graphicConfig.status == 1) {
            liveFeatureTabs.add("graphic_live")
        }
        if (isLiveEETemplate2(routerViewModel)) {
            if (routerViewModel.liveRoom.partnerConfig.enableLiveQuestionAnswer != 1) {
                liveFeatureTabs.remove("answer")
            }
            liveFeatureTabs.remove("ppt")
        }
        super.initView()
        tabLayout.layoutParams.height = resources.getDimension(R.dimen.live_ee_interactive_tab_item_height).toInt()
        viewPager.offscreenPageLimit = 2
        // observeForever is not bound to the lifecycle, so onDestroyView removes it.
        routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
        // Any non-null max-screen switch resets pptOrVideoTv to the ppt tab's string.
        routerViewModel.switch2MaxScreen.observe(this) {
            if (it != null) {
                pptOrVideoTv?.text = getStringByTag("ppt")
            }
        }
    }

    /**
     * Lazy so that the same instance is added and later removed.
     */
    private val switch2FullScreenObserver: Observer<Pair<Boolean, Switchable?>> by lazy {
        Observer {
            if (it == null) {
                return@Observer
            }
            tabLayout.visibility = if (it.first) View.GONE else View.VISIBLE
            if (!isLiveEETemplate2(routerViewModel)) {
                if (it.first) {
                    // On page 2, entering full screen stores 2 and moves to page 0; leaving it
                    // moves back to page 2.
                    currentItem = viewPager.currentItem
                    if (currentItem != 0) {
                        viewPager.setCurrentItem(0)
                    }
                } else {
                    if (viewPager.currentItem != currentItem) {
                        viewPager.setCurrentItem(currentItem)
                    }
                }
            }
        }
    }

    private var currentItem = 0

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
    }

    /**
     * Any other tag, and chat when the condition fails, falls back to the base class.
     */
    override fun getFragmentByTag(tag: String): Fragment? {
        if (tag == "ppt") {
            return LiveEEPPTFragment.newInstance()
        } else if (tag == "chat" && isCurrentStudentOrVisitor() && routerViewModel.liveRoom.partnerConfig.distinguishChatIdentity) {
            return ChatPadFragment.newInstance(false)
        } else if(tag == "answer") {
            return QAInteractiveFragment.newInstance()
        }
        return super.getFragmentByTag(tag)
    }
}
