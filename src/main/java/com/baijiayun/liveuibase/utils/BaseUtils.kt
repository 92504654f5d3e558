/*
 * Top-level helpers for the live-room UI. Most of them decide whether a feature is offered, such
 * as bonus points, roll call, class start, drawing, video preview or discuss mode. They read the
 * current user's type, the room type, the partner config and the admin auth from a LiveRoom or
 * RouterViewModel. Other helpers build resolution lists capped by the recorder's maximum video
 * definition, request the Bluetooth permission, show a hint dialog, open or save files, and set up
 * the SVGA and HTTP caches. Two mutable top-level properties hold roll-call state that any caller
 * in the process can read or replace.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Environment
import android.view.ViewGroup

import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.kt.isBluetoothEnable
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.FileUtils
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.utils.LPMediaIdUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.providers.HomeworkProvider
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.responder.model.ResponderRecordModel
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGASoundManager

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Process-wide mutable state that starts as None; no function here reads or resets it.
 */
var rollCallStatus = RollCallStatus.None
/**
 * Starts empty. The declared type is a read-only List, so callers replace the whole list rather
 * than adding to it.
 */
var responderRecord: List<ResponderRecordModel> = ArrayList()

/**
 * @Description: [Switchable]是否为主视频布局
 */
fun isMainVideoItem(switchable: Switchable?): Boolean {
    // The safe calls turn a null switchable into two null comparisons, so null yields false; only
    // the PPT and MainItem types yield true.
    return switchable?.switchableType == SwitchableType.PPT || switchable?.switchableType == SwitchableType.MainItem
}

/**
 * @Description: 从有父类布局中移除
 */
fun Switchable.removeSwitchableFromParent() {
    // Does nothing when there is no view or the view has no parent, so calling it on an already
    // detached item is harmless.
    view?.let {
        val parent = it.parent
        parent?.let { p ->
            (p as ViewGroup).removeView(it)
        }
    }
}

/**
 * A null view counts as detached, so the result is true only when a view exists and currently has
 * a parent.
 */
fun hasParentView(switchable: Switchable): Boolean {
    switchable.view?.let {
        it.parent?.let {
            return true
        }
    }
    return false
}

/**
 * The checks run in order: a null room gives false, then NewSmallGroup rooms show the tab only
 * outside a study room, then only newGroupLive values 1 or 2 can show it. For example, with
 * newGroupLive 1 and a group teacher, the result is false.
 */
fun showBonusPointsTab(liveRoom: LiveRoom?): Boolean {
    return if (liveRoom == null) {
        false
    } else if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
        //小班课 新小组课
        !liveRoom.studyRoomVM.isStudyRoom
    } else {
        if (liveRoom.roomInfo.newGroupLive == 1
                || liveRoom.roomInfo.newGroupLive == 2) {//老师直播间展示
            if (liveRoom.isTeacherOrAssistant) {//老师视角显示
                true
            } else if (liveRoom.isGroupTeacherOrAssistant) {//组长不显示
                false
            } else {
                //父级房间且组内用户不能发布时显示
                liveRoom.isParentRoom && !liveRoom.onlineUserVM.enableMyGroupUsersPublish()
            }
        } else {
            false
        }
    }
}

/**
 * 点名
 * */
fun enableRollCall(liveRoom: LiveRoom?): Boolean {
    // A NewSmallGroup room lets anyone whose user type is Teacher or Assistant roll call; other
    // rooms defer to the LiveRoom role flags.
    return if (liveRoom == null) {
        false
    } else if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
        isAdmin(liveRoom)
    } else {
        // Only when newGroupLive is 1 and assistant roll call is enabled does the right move to
        // isGroupTeacherOrAssistant; in every other case it follows isTeacherOrAssistant.
        if (liveRoom.roomInfo.newGroupLive == 1 && liveRoom.toolBoxVM.enableAssistantRollCall()) {
            //新小组直播开启助教点名时，由组内老师或助教点名
            liveRoom.isGroupTeacherOrAssistant
        } else {
            liveRoom.isTeacherOrAssistant
        }
    }
}

/**
 * Same type rule as isUserAdmin, applied to the room's current user.
 */
fun isAdmin(liveRoom: LiveRoom): Boolean {
    return liveRoom.currentUser.type == LPConstants.LPUserType.Teacher || liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
}

/**
 * @param liveRoom
 * @return boolean true 为分组内的老师或助教
 */
fun isGroupAuthInParentRoom(liveRoom: LiveRoom): Boolean {
    return liveRoom.isGroupTeacherOrAssistant
}


fun isUserAdmin(user: IUserModel): Boolean {
    return user.type == LPConstants.LPUserType.Teacher || user.type == LPConstants.LPUserType.Assistant
}

fun isTeacher(user: IUserModel): Boolean {
    return user.type == LPConstants.LPUserType.Teacher
}


/**
 * Teachers can always start class. Assistants need an adminAuth with classStartEnd, group 0, and
 * neither mock nor push live; a null adminAuth falls to false through the elvis. For example, an
 * assistant with classStartEnd true but group 3 gets false.
 */
fun enableStartClass(liveRoom: LiveRoom): Boolean {
    return when {
        liveRoom.currentUser.type == LPConstants.LPUserType.Teacher -> {
            true
        }
        liveRoom.currentUser.type == LPConstants.LPUserType.Assistant -> {
            liveRoom.adminAuth?.let { adminAuthModel ->
                if (adminAuthModel.classStartEnd
                        && liveRoom.currentUser.group == 0
                        && !liveRoom.roomInfo.isMockLive
                        && !liveRoom.roomInfo.isPushLive) {
                    true
                } else {
                    false
                }
            } ?: false
        }
        else -> false
    }
}

/**
 * @Description: Android12上的蓝牙权限校验
 */
fun shouldRequestBluetoothConnectPermission(context: Context?, webrtcType: Int): Boolean {
    // All three must hold: webrtcType equals 5, the device runs API level S (31) or higher, and
    // isBluetoothEnable reports true for the context.
    return webrtcType == 5
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && isBluetoothEnable(context)
}

/**
 * When no request is needed, the result emits a single true at once, so subscribers handle both
 * branches alike; otherwise it emits the grant result from the permission request for
 * BLUETOOTH_CONNECT.
 */
fun getBluetoothObservable(activity: Activity?, webrtcType: Int): Observable<Boolean> {
    return if (shouldRequestBluetoothConnectPermission(activity, webrtcType)) {
        AppPermissions.newPermissions(activity)
                .request(PermissionTipBuilderFactory.createPermissionTipsView(activity, Manifest.permission.BLUETOOTH_CONNECT), Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        Observable.just(true)
    }
}

/**
 * All four conditions must hold, so assistants and students never get the preview, and it turns
 * off once class starts.
 */
fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel): Boolean {
    return !routerViewModel.isLiveEE
            && !routerViewModel.liveRoom.isClassStarted
            && routerViewModel.liveRoom.partnerConfig.enableVideoPreviewBeforeClass
            && routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
}

fun showSystemSettingDialog(activity: Activity?, type: Int) {
    // Skips a null or finishing activity so the dialog is never attached to a closing window.
    if (activity != null && !activity.isFinishing) {
        val content = mapType2String(activity, type)
        ThemeMaterialDialogBuilder(activity)
                .title(activity.getString(R.string.live_sweet_hint))
                .content(content)
                .positiveText(activity.getString(R.string.live_quiz_dialog_confirm))
                .onPositive { dialog: MaterialDialog, action: DialogAction? -> dialog.dismiss() }
                .canceledOnTouchOutside(true)
                .build()
                .show()
    }
}

/**
 * @Description: 弹框类型转换
 */
private fun mapType2String(context: Context, type: Int): String {
    // Only type 12345 maps to a message; any other type gives empty content, so the dialog shows
    // just the title and the confirm button.
    if (type == 12345) {
        return context.getString(R.string.live_no_write_permission)
    }
    return ""
}


/**
 * Does nothing for a null or missing file.
 */
fun openFileInSystem(context: Context, file: File?) {
    if (file != null && file.exists()) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = HomeworkProvider.getUriForFile(context, context.applicationInfo.processName + ".homeworkProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, FileUtils.getMimeType(file.name))
        // If no app can handle the chooser, ActivityNotFoundException is printed and swallowed, so
        // the caller gets no signal.
        try {
            context.startActivity(Intent.createChooser(intent, "选择浏览工具"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

/**
 * Writes the bitmap as JPEG at quality 100 into the bjhl_lp_image folder under public Pictures,
 * whatever extension fileName carries. It returns the file on success or null when an IOException
 * occurs.
 */
fun saveChatImageFile(photoView: BitmapDrawable, fileName: String?): File? {
    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bjhl_lp_image")
    if (!dir.exists()) {
        // mkdir creates only the last folder, and its result is not checked; a failure surfaces as
        // an IOException when the stream opens.
        dir.mkdir()
    }
    val file = File(dir, fileName)
    try {
        val outputStream = FileOutputStream(file)
        photoView.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
        return file
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
}

/**
 * The labels are ordered from lowest to highest, and the maximum definition picks a prefix of
 * them. For example, HIGH gives the first three labels; _720 gives five labels, but outside
 * NewSmallGroup rooms without support720p the 720 label is filtered out, leaving four.
 */
fun getResolutionList(context: Context, liveRoom: LiveRoom): List<String> {
    val definitionArrays = mutableListOf(context.getString(R.string.bjy_base_setting_definition_low),
            context.getString(R.string.bjy_base_setting_definition_360),
            context.getString(R.string.bjy_base_setting_definition_high),
            context.getString(R.string.bjy_base_setting_definition_super_high),
            context.getString(R.string.bjy_base_setting_definition_720),
            context.getString(R.string.bjy_base_setting_definition_1080)
    )
    var finalArray = when (liveRoom.recorder.maxVideoDefinition) {
        LPConstants.LPResolutionType._360 -> {
            definitionArrays.subList(0, 2)
        }
        LPConstants.LPResolutionType.HIGH -> {
            definitionArrays.subList(0, 3)
        }
        LPConstants.LPResolutionType._540 -> {
            definitionArrays.subList(0, 4)
        }
        LPConstants.LPResolutionType._720 -> {
            definitionArrays.subList(0, 5)
        }
        LPConstants.LPResolutionType._1080 -> {
            definitionArrays
        }
        else -> {
            listOf(context.getString(R.string.bjy_base_setting_definition_low))
        }
    }
    if (!(liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup || liveRoom.partnerConfig.support720p)) {
        // Matching is done on the localized label text, so it removes the 720 entry only while
        // that string differs from every other label.
        finalArray = finalArray.filter { it != context.getString(R.string.bjy_base_setting_definition_720) }
    }
    return finalArray
}

/**
 * Same order, caps and 720 filter as the string overload, so the entry at a given index in both
 * lists describes the same definition.
 */
fun getResolutionList(liveRoom: LiveRoom): List<LPConstants.LPResolutionType> {
    val definitionArrays = mutableListOf(LPConstants.LPResolutionType.LOW,
            LPConstants.LPResolutionType._360,
            LPConstants.LPResolutionType.HIGH,
            LPConstants.LPResolutionType._540,
            LPConstants.LPResolutionType._720,
            LPConstants.LPResolutionType._1080
    )
    var finalArray = when (liveRoom.recorder.maxVideoDefinition) {
        LPConstants.LPResolutionType._360 -> {
            definitionArrays.subList(0, 2)
        }
        LPConstants.LPResolutionType.HIGH -> {
            definitionArrays.subList(0, 3)
        }
        LPConstants.LPResolutionType._540 -> {
            definitionArrays.subList(0, 4)
        }
        LPConstants.LPResolutionType._720 -> {
            definitionArrays.subList(0, 5)
        }
        LPConstants.LPResolutionType._1080 -> {
            definitionArrays
        }
        else -> {
            listOf(LPConstants.LPResolutionType.LOW)
        }
    }
    if (!(liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup || liveRoom.partnerConfig.support720p)) {
        finalArray = finalArray.filter { it != LPConstants.LPResolutionType._720 }
    }

    return finalArray
}

/**
 * _540 is shown with the super_high label, and any unlisted type falls back to the low label,
 * which matches the single-entry fallback in getResolutionList.
 */
fun getDefinitionString(context: Context, definition: LPConstants.LPResolutionType): String {
    return when (definition) {
        LPConstants.LPResolutionType.LOW -> {
            context.getString(R.string.bjy_base_setting_definition_low)
        }
        LPConstants.LPResolutionType._360 -> {
            context.getString(R.string.bjy_base_setting_definition_360)
        }
        LPConstants.LPResolutionType.HIGH -> {
            context.getString(R.string.bjy_base_setting_definition_high)
        }
        LPConstants.LPResolutionType._540 -> {
            context.getString(R.string.bjy_base_setting_definition_super_high)
        }
        LPConstants.LPResolutionType._720 -> {
            context.getString(R.string.bjy_base_setting_definition_720)
        }
        LPConstants.LPResolutionType._1080 -> {
            context.getString(R.string.bjy_base_setting_definition_1080)
        }
        else -> {
            context.getString(R.string.bjy_base_setting_definition_low)
        }
    }
}

/**
 * 混流中是否有摄像头以外的媒体（如屏幕分享）
 */
fun hasMediaOrScreenShareInMixStream(liveRoom: LiveRoom): Boolean {
    // Returns true at the first media id whose source type is neither MainCamera nor ExtCamera; an
    // empty map gives false.
    for (userId in liveRoom.player.chmUserMediaModel.keys) {
        if (LPMediaIdUtils.getMediaSourceType(userId) != LPConstants.MediaSourceType.MainCamera &&
                LPMediaIdUtils.getMediaSourceType(userId) != LPConstants.MediaSourceType.ExtCamera) {
            return true
        }
    }
    return false
}

/**
 * A VIDEO template disables drawing for everyone before any role is checked.
 */
fun isEnableDrawing(routerViewModel: RouterViewModel): Boolean {
    if (routerViewModel.liveRoom.templateType == LPConstants.TemplateType.VIDEO) {
        return false
    }
    return when (routerViewModel.liveRoom.currentUser.type) {
        // Teachers draw unless they are group staff in the parent room; assistants must also have
        // no adminAuth or one with painter set.
        LPConstants.LPUserType.Teacher -> !isGroupAuthInParentRoom(routerViewModel.liveRoom)
        LPConstants.LPUserType.Assistant ->
            !isGroupAuthInParentRoom(routerViewModel.liveRoom) &&
                    (routerViewModel.liveRoom.adminAuth == null || routerViewModel.liveRoom.adminAuth.painter)
        else -> {
            // For all other users, drawing is off while broadcastStatus is true. Granted drawing
            // auth turns it on; otherwise it is on only when liveDisableGrantStudentBrush is 1 and
            // speakApplyStatus equals 2, with a null status read as 0.
            if (routerViewModel.broadcastStatus.value == true) {
                return false
            }
            if (!routerViewModel.isGetDrawingAuth) {
                if (routerViewModel.liveRoom.partnerConfig.liveDisableGrantStudentBrush == 1) {
                    return (routerViewModel.speakApplyStatus.value ?: 0) == 2
                }
                return false
            } else {
                return true
            }
        }
    }
}

fun initSVGAConfig(context: Context) {
    val cacheDir = File(context.applicationContext.cacheDir, "http")
    // The size is 1024 * 1024 * 128 = 134,217,728 bytes (128 MiB). The Int product is multiplied
    // by a Long, so the argument is a Long.
    HttpResponseCache.install(cacheDir, 1024 * 1024 * 128.toLong())
    // Sets up the shared SVGA parser, a file-backed SVGA cache and the sound manager after the
    // HTTP cache is installed.
    SVGAParser.shareParser().init(context)
    SVGACache.onCreate(context, SVGACache.Type.FILE)
    SVGASoundManager.init()
}

fun isInDiscussMode(routerViewModel: RouterViewModel): Boolean {
    // All three must hold: LiveEE mode, discuss template enabled for speaking, and isVideoMain
    // equal to 1.
    return routerViewModel.isLiveEE &&
            routerViewModel.liveRoom.partnerConfig.enableSpeakUseDiscussTemplate &&
            routerViewModel.liveRoom.partnerConfig.isVideoMain == 1;
}

/**
 * The function is never hidden for admins; for other users it follows hideFunctionXunlong in the
 * partner config.
 */
fun hideFunctionXunlong(liveRoom: LiveRoom): Boolean {
    return !isAdmin(liveRoom) && liveRoom.partnerConfig.hideFunctionXunlong
}

fun isLiveEETemplate2(routerViewModel: RouterViewModel): Boolean {
    // Requires isVideoMain to be 0 while isInDiscussMode requires 1, so for one config the two
    // checks are never both true.
    return !isAdmin(routerViewModel.liveRoom) &&
            routerViewModel.liveRoom.partnerConfig.isVideoMain == 0 && routerViewModel.isLiveEE &&
            routerViewModel.liveRoom.partnerConfig.isH5TemplateInPPTMajor
}
