/*
 * Builds one custom-text tab and one pager page per tag in liveFeatureTabs, and keeps the two in
 * step with a pair of listeners. Every page change is posted to routerViewModel.interactiveIndex,
 * and reaching the answer page clears hasNewQa. Subclasses change tags, titles or pages by editing
 * the list before initView or by overriding getFragmentByTag.
 */
package com.baijiayun.liveuibase.panel

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.chat.ChatPadFragment
import com.baijiayun.liveuibase.toolbox.questionanswer.QAInteractiveFragment
import com.baijiayun.liveuibase.widgets.ScrollControlViewPager
import com.google.android.material.tabs.TabLayout

/**
 * The room's interaction tabs (chat, Q&A, and what a template adds to liveFeatureTabs before
 * initView): one page each; the shown page is reported as interactiveIndex (index, tag), and
 * actionShowQAInteractiveFragment turns to the Q&A page.
 */
open class InteractiveFragment : BasePadFragment() {

    protected lateinit var viewPager: ScrollControlViewPager
    protected lateinit var tabLayout: TabLayout
    /**
     * Tag order is tab and page order. Tabs are added once in initView while the adapter reads the
     * list's size live, so editing the list afterwards puts tabs and pages out of step.
     */
    protected val liveFeatureTabs: MutableList<String> = mutableListOf("chat", "answer")
    /** The text of the "ppt" tab, when there is one. */
    protected var pptOrVideoTv: TextView? = null

    override fun getLayoutId(): Int = R.layout.bjy_base_fragment_interactive

    override fun init(view: View) {
        super.init(view)
        viewPager = view.findViewById(R.id.interactive_view_pager)
        tabLayout = view.findViewById(R.id.interactive_tab_layout)
        initView()
    }

    open fun initView() {
        liveFeatureTabs.forEach { tag ->
            val textView = TextView(contextReference).apply { text = getStringByTag(tag) }
            // Only the ppt tab's TextView is kept in pptOrVideoTv; with several ppt tags, the last
            // one wins.
            if (tag == "ppt") {
                pptOrVideoTv = textView
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(textView))
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page reaches resumed, and the
        // other pages stay started.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = liveFeatureTabs.size
            // A tag with no page gets a blank Fragment, so the pager still has an item at that
            // position.
            override fun getItem(position: Int): Fragment = getFragmentByTag(liveFeatureTabs[position]) ?: Fragment()
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab to page. Changing the page then selects the same tab again, which lands in
                // the empty onTabReselected and ends the loop.
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
                // Example: with tags chat and answer, swiping to the second page posts (1,
                // "answer") and clears hasNewQa.
                routerViewModel.interactiveIndex.value = Pair(position, liveFeatureTabs[position])
                if (liveFeatureTabs[position] == "answer") {
                    routerViewModel.hasNewQa.value = false
                }
            }
        })
        // The pager does not report its first page, so the starting (0, tag) is posted here; an
        // empty list posts (0, null).
        routerViewModel.interactiveIndex.value = Pair(0, liveFeatureTabs.firstOrNull())
        // Observed with the view lifecycle, so a recreated view observes afresh. A null value, or
        // a list without "answer", leaves the page unchanged.
        routerViewModel.actionShowQAInteractiveFragment.observe(viewLifecycleOwner) {
            val index = liveFeatureTabs.indexOf("answer")
            if (it != null && index >= 0) {
                viewPager.currentItem = index
            }
        }
    }

    /**
     * An unknown tag uses the tag itself as its title.
     */
    fun getStringByTag(tag: String): String = when (tag) {
        "ppt" -> getString(R.string.base_tab_ppt)
        "chat" -> getString(R.string.base_tab_chat)
        "answer" -> getString(R.string.base_tab_answer)
        "graphic_live" -> getString(R.string.base_tab_graphic_live)
        else -> tag
    }

    /** Students and visitors (not the teacher or assistants). */
    fun isCurrentStudentOrVisitor(): Boolean {
        val type = routerViewModel.liveRoom.currentUser.type
        return type == LPConstants.LPUserType.Student || type == LPConstants.LPUserType.Visitor
    }

    /** The page of a tab; null leaves the page empty. */
    open fun getFragmentByTag(tag: String): Fragment? = when (tag) {
        "chat" -> ChatPadFragment.newInstance(true)
        "answer" -> QAInteractiveFragment.newInstance()
        else -> null
    }
}
