package com.baijiayun.liveuiee.menu.pptmanage

import android.os.Bundle
import android.view.View
import com.baijiayun.livebase.base.BaseFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuiee.R

/**
 * 课件管理-操作面板
 */
class PPTNavigationFragment(private val liveRoom: LiveRoom,
                            private val navigation2ManagerFragmentListener: Navigation2ManagerFragmentListener) : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.bjy_ee_fragment_ppt_manager_navigation


    override fun init(savedInstanceState: Bundle?) {

        `$`.id(R.id.window_course_ware_class_files_tv).clicked {
            navigation2ManagerFragmentListener.toClassFile()
        }
        `$`.id(R.id.window_course_ware_cloud_files_tv).clicked {
            navigation2ManagerFragmentListener.toCloudDisk()
        }
        `$`.id(R.id.window_course_ware_homework_tv).clicked {
            navigation2ManagerFragmentListener.toHomework()
        }

        if (!liveRoom.isOrganizationUser) {
            //个人用户，没有云文件权限
            `$`.id(R.id.window_course_ware_cloud_files_tv).visibility(View.GONE)
        }

        if (liveRoom.partnerConfig.enableUseHomeWork != 1 ) {
            `$`.id(R.id.window_course_ware_homework_tv).visibility(View.GONE)
        }

    }

    interface Navigation2ManagerFragmentListener {
        fun toClassFile()
        fun toCloudDisk()
        fun toHomework()
        fun toNavigation()//返回navigation
    }

}
