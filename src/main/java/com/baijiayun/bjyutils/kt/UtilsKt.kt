/*
 * Top-level helpers, exposed to Java under the UtilsKt class name. They cover unit conversion,
 * string parsing and masking, number and time formatting, and network, Bluetooth and foreground
 * checks. Others copy to the clipboard, open URLs, play sounds and style the status bar. The
 * functions share no state, and each one stands alone. Those that accept a nullable Context return
 * false, or do nothing, when it is null.
 */
@file:JvmName("UtilsKt")

package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.reactivex.RxUtils
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.regex.Pattern

/**
 * Converts with the system display metrics rather than any Context, so 2f.dp on a density-2.0
 * screen gives 4f.
 */
val Float.dp
    get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            Resources.getSystem().displayMetrics
    )

/**
 * Same conversion as Float.dp, but toInt() truncates toward zero: 3.dp at density 1.5 is 4.5,
 * which becomes 4.
 */
val Int.dp
    get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Adding 0.5 before truncating rounds to the nearest value: 14 at scaledDensity 1.3 is 18.2 + 0.5,
 * which becomes 18.
 */
fun Int.sp(context: Context) = (this * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

/**
 * Cuts to two decimals by truncating, not rounding: 3.14159 becomes 314 and then 3.14, while 2.999
 * gives 2.99.
 */
val Float.two
    get() = (this * 100).toInt() / 100.0f


/**
 * An empty string gives 0, but any other non-numeric text throws NumberFormatException from
 * toInt().
 */
val String.int
    get() = if (TextUtils.isEmpty(this)) 0 else this.toInt()
val String.long
    get() = if (TextUtils.isEmpty(this)) 0L else this.toLong()
/**
 * Does nothing for a null view or for one whose parent is not a ViewGroup.
 */
fun View?.removeViewFromParent() {
    (this?.parent as? ViewGroup)?.run { removeView(this@removeViewFromParent) }
}

fun getParentViewGroup(view: View?): ViewGroup? {
    return if (view?.parent == null || view.parent !is ViewGroup) null else view.parent as ViewGroup
}

/**
 * True only while the fragment is attached to an activity that is neither finishing nor destroyed;
 * a detached fragment gives false.
 */
fun Fragment.canShowDialog(): Boolean {
    return activity?.let { it ->
        return@let !it.isFinishing && !it.isDestroyed
    } ?: false
}

fun isMobileNumber(mobiles: String?): Boolean {
    // Accepts a run of 11 digits or dashed forms: 7–8 digits, optionally after a 3–4 digit prefix
    // and a dash, optionally followed by a dash and 1–4 digits. Because matches() needs the whole
    // string, "13812345678" passes and "1381234567a" fails.
    val p = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
    return mobiles?.let { p.matcher(it).matches() } ?: false
}

/**
 * @param source object string
 * @param slipStr replace str
 */
fun filterEmoji(source: String, slipStr: String?): String {
    // Blank input comes back unchanged, so slipStr may be null only then; otherwise the !! throws.
    if (source.isBlank()) {
        return source
    } else {
        return source.replace("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]".toRegex(), slipStr!!)
    }
}

/**
 * 是否仅仅包含表情
 */
fun isOnlyEmojis(source: String): Boolean {
    // Matched characters are removed with an empty replacement, so anything left over means the
    // text held other characters.
    val temp = filterEmoji(source, "")
    return temp == null || temp.isEmpty()
}

/**
 * 将秒转成 00:00:00
 */
fun getFormatterTime(time: Int): String {
    // Hours are not wrapped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
    val hi = "%02d".format(time / 3600)
    val min = "%02d".format(time / 60 % 60)
    val sec = "%02d".format(time % 60)
    return "$hi:$min:$sec"
}


fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Reads the capabilities of the current default network only; with no active network the
    // result is null and the function returns false.
    val capabilities =
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
    if (capabilities != null) {
        // Only Wi-Fi, cellular and Ethernet transports count; a network with only some other
        // transport is reported as unavailable.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR
        )
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
    return false
}

fun isWifiConnected(context: Context?): Boolean {
    if (context == null)
        return false
    val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities =
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
    if (capabilities != null) {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
    return false
}

fun isMobileData(context: Context?): Boolean {
    if (context == null)
        return false
    val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities =
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
    if (capabilities != null) {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
    return false
}

fun convertLikeCount(likeCount1: Int): String {
    var likeCount = likeCount1
    var likeString = likeCount.toString()
    // Thresholds are checked from largest down and each test is strict, so a value exactly on a
    // boundary falls to the next branch; 10000 or less stays plain digits. Examples: 1500000000
    // gives "15亿", 250000000 gives "2.5亿", 12345678 gives "1.2kw", 2500000 gives "250w", 123456
    // gives "12.3w" and 12345 gives "1.23w". String.format uses the default locale, so the decimal
    // mark can differ.
    if (likeCount > 1000000000) {
        likeCount /= 100000000
        likeString = "$likeCount"
        likeString += "亿"
    } else if (likeCount > 100000000) {
        val d = String.format("%.1f", likeCount.toFloat() * 1f / 100000000)
        likeString = "$d"
        likeString += "亿"
    } else if (likeCount > 10000000) {
        val d = String.format("%.1f", likeCount.toFloat() * 1f / 10000000)
        likeString = "$d"
        likeString += "kw"
    } else if (likeCount > 1000000) {
        likeCount /= 10000
        likeString = "$likeCount"
        likeString += "w"
    } else if (likeCount > 100000) {
        val d = String.format("%.1f", likeCount.toFloat() * 1f / 10000)
        likeString = "$d"
        likeString += "w"
    } else if (likeCount > 10000) {
        val d = String.format("%.2f", likeCount.toFloat() * 1f / 10000)
        likeString = "$d"
        likeString += "w"
    }
    return likeString
}

fun isBluetoothEnable(context: Context?): Boolean {
    val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    var bluetoothAdapter: BluetoothAdapter? = null
    if (bluetoothManager != null) {
        bluetoothAdapter = bluetoothManager.adapter
    }
    // False for a null context, a missing Bluetooth service or a missing adapter.
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled
}

/**
 * 根据输入框光标的位置删除字符
 *
 * @param editText 输入框EditText
 */
fun deleteLastChar(editText: EditText) {
    val index = editText.selectionStart
    // 光标在开头或没有光标时无字符可删
    if (index <= 0) {
        return
    }
    val editable = editText.text
    // Removes the one character before the cursor; if a range is selected, the character before
    // its start is removed.
    editable.delete(index - 1, index)
}

fun copy(context: Context, copyStr: String): Boolean {
    // Any exception from the service lookup or the clip write is caught and reported as false.
    try {
        //获取剪贴板管理器：
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", copyStr)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        return true
    } catch (e: Exception) {
        return false
    }

}

fun isOrientationLandscape(context: Context): Boolean = context.resources.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * The error is sent to the observer instead of being thrown, so the caller must stop setting up
 * the subscription when this returns false.
 */
fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}

fun View.clicks(): Observable<Int> {
    return RxUtils.clicks(this)
}


fun startActivityByUrl(context: Context?, url: String) {
    if (context == null || TextUtils.isEmpty(url)) {
        return
    }
    val openUrl =
        if (!url.startsWith("http://") && !url.startsWith("https://") && !TextUtils.isEmpty(url)) {
            "http://$url"
        } else url
    // Failures, such as no app able to handle the URL, are only printed and never reach the
    // caller.
    try {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(openUrl)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * 是否当前在焦点窗口
 */
fun isFocus(context: Context?): Boolean {
    // An activity in multi-window mode counts as not focused even when its app is in the
    // foreground; other contexts go straight to the foreground check.
    if (context is Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.isInMultiWindowMode) {
            return false
        }
    }
    return isAppForeground(context)
}


/**
 * 判断当前应用程序处于前台还是后台
 */
fun isAppForeground(context: Context?): Boolean {
    val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val runningAppProcesses = am?.runningAppProcesses
    if (runningAppProcesses == null || runningAppProcesses.size == 0) {
        return false
    }
    // Only a foreground process whose name equals the package name counts.
    for (process in runningAppProcesses) {
        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
            process.processName == context?.packageName
        ) {
            return true
        }
    }
    return false
}

fun getEncodePhoneNumber(originName: String?): String {
    var encodeName: String = originName ?: ""
    // Masking needs exactly 11 digits: "13812345678" becomes "138****5678". Other forms that
    // isMobileNumber accepts, such as "1234567", stay unchanged.
    if (isMobileNumber(originName)) {
        encodeName = encodeName.replace("""^(\d{3})\d{4}(\d{4})$""".toRegex(), "$1****$2")
    }
    return encodeName
}

fun getEncodeName(originName: String?): String {
    // Keeps only the first character: "Alice" becomes "A***", and null or empty gives "".
    return if (TextUtils.isEmpty(originName))
        ""
    else
        "${originName!!.substring(0, 1)}***"
}

fun <V> isEmptyList(sourceList: List<V>?): Boolean {
    return sourceList == null || sourceList.isEmpty()
}

fun <V> isEmptySet(sourceSet: Set<V>?): Boolean {
    return sourceSet == null || sourceSet.isEmpty()
}


/**
 * 获取内存大小
 */
fun getTotalMemory(context: Context): Long {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)
    // totalMem is in bytes.
    return memoryInfo.totalMem
}

fun playAudio(context: Context, rawId: Int): SoundPool {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val streamType: Int = AudioManager.STREAM_MUSIC //音频类别
    val maxStreams: Int = 1 //可容纳最大声音数量
    val srcQuality = 0 //音频质量，这里为默认
    val soundPool: SoundPool = SoundPool(maxStreams, streamType, srcQuality)

    // Loading is asynchronous, so playback starts in the load-complete listener and not right
    // after load(). The pool is returned so the caller can release it.
    val soundID = soundPool.load(context, rawId, 1)
    soundPool.setOnLoadCompleteListener { _, _, _ ->
        soundPool.play(soundID, currentVolume.toFloat(), currentVolume.toFloat(), 0, 0, 1F)
    }
    return soundPool
}

fun immersiveStatusBar(window: Window) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    val decorView = window.decorView
    // Layout-fullscreen lets content draw under the now transparent status bar; this assignment
    // replaces any earlier systemUiVisibility flags instead of adding to them.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

fun setStatusBarWithTheme(activity: Activity?, attrColor: Int) {
    activity?.let {
        val window = it.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = attrColor
        val decorView = window.decorView
        // The light-status-bar flag asks for dark icons over the given color, and it overwrites
        // earlier visibility flags here too; a null activity leaves everything unchanged.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

fun isInMultiMode(activity: Activity): Boolean {
    // Multi-window mode exists only from API 24 (N), so on older versions this returns false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode
}
