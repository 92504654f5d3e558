/*
 * Binds an icon to the live room's ZXYB writing-board connection: the icon's image follows the
 * connect type and status, and tapping it opens connect, disconnect or wake actions. Construction
 * subscribes to three view-model streams on the main thread, which forward scan and status events
 * to optional callbacks. Setting config draws the initial icon and installs the click handler.
 * Status events change the icon only once all six config ids are set. Permission requests and a
 * delayed device dialog start the Bluetooth flow, and onDestroy releases every subscription.
 */
package com.baijiayun.liveuibase.toolbox.zxyb

import android.Manifest
import android.os.Build
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog
import com.zxyb.zxybbaselib.ble.entity.BleDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class WritingBoardWrapper(private val context: AppCompatActivity, private val liveRoom: LiveRoom, private val icon: ImageView) {

    /**
     * Every assignment re-runs initView, including null, which returns early. Changing fields on
     * an already assigned Config does not redraw the icon until config is assigned again.
     */
    var config: Config? = null
        set(value) {
            field = value
            initView()
        }
    val tag = "zyxb-ble"
    /**
     * Collects the three stream subscriptions from construction and each delayed dialog
     * subscription, so onDestroy can cancel them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created once and reused, so repeated requests refresh the same dialog instead of stacking
     * new ones.
     */
    private val bleDialog by lazy { BluetoothDeviceDialog(liveRoom) }
    /**
     * Holds the most recent permission request only, so onDestroy can dispose it.
     */
    private var permissionDisposable: Disposable? = null

    /**
     * Invoked on the main thread from the scan subscriptions; while null, scan events are only
     * logged.
     */
    var deviceScanCallback: DeviceScanCallback? = null
    /**
     * Only called after the icon has been updated, and only while config has all six ids set.
     */
    var connectStateCallback: ConnectStateCallback? = null

    /**
     * Subscribing here means status events can arrive before config is set; those events are
     * dropped by the config check, not queued.
     */
    init {
        subscribeZXYBSDK()
    }

    /**
     * Driven by observableOfScanStatus, where true calls onStartScan and false calls onStopScan,
     * and by observableOfScanDevice, which calls onScanDevice once per emitted device.
     */
    interface DeviceScanCallback {
        /**
         * 开始扫描设备
         */
        fun onStartScan()

        /**
         * 发现蓝牙设备
         * @param bleDevice 蓝牙设备
         */
        fun onScanDevice(bleDevice: BleDevice)

        /**
         * 停止扫描设备
         */
        fun onStopScan()
    }

    interface ConnectStateCallback {
        /**
         * 写字板连接状态变化
         * @param connectState 连接状态
         */
        fun onConnectState(connectState: LPConstants.ZXYBConnectStatus)
    }

    /**
     * 申请权限并显示蓝牙列表
     */
    fun showBleDialogWithPermission() {
        // When the request emits true, the device list opens; otherwise a tip dialog appears whose
        // button only dismisses it.
        val consumer = Consumer<Boolean> {
            if (it) {
                showBluetoothDevicesDialog()
            } else {
                CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                    .setMainDisplayText(context.resources.getString(R.string.base_live_ble_open_tips))
                    .setPositive(context.resources.getString(R.string.base_live_i_know_ok)) { dialog, which -> dialog.dismiss() }
                    .show()
            }
        }

        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions only from Android 12 (S),
        // so older versions request just location and BLUETOOTH_ADMIN.
        permissionDisposable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            AppPermissions.newPermissions(context)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN)
                    .subscribe(consumer)
        } else {
            AppPermissions.newPermissions(context)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                    .subscribe(consumer)
        }
    }

    /**
     * 展示可连接的蓝牙列表
     */
    private fun showBluetoothDevicesDialog() {
        // The SDK is initialised with the activity on every request, including reconnect from the
        // failure dialog, and the list is touched only after the one-second delay.
        liveRoom.getZXYBVM().initZXYB(context)

        //延迟1秒后刷新或显示蓝牙设备列表
        Observable.just("")
            .delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If the fragment is already added, for example when reconnecting while it is
                // open, it is refreshed, because showing an added fragment again would throw.
                if (bleDialog.isAdded){
                    bleDialog.refresh()
                }else{
                    // The first show seeds the list with the view-model's recent devices.
                    bleDialog.setData(liveRoom.getZXYBVM().recentBleDevices)
                        .show(context.supportFragmentManager, "BluetoothDeviceDialog")
                }
            }.let {
                // Registering the delayed subscription lets onDestroy cancel a pending show after
                // the activity is gone.
                disposables.add(it)
            }
    }

    private fun initView() {
        // A local copy lets the null and -1 checks smart-cast the mutable property.
        val config = config
        // A value of -1 marks an unset id. If any of the six is missing, neither the icon nor the
        // click listener is set up.
        if (config == null || config.bleConnectResId == -1 || config.bleDisconnectResId == -1 || config.bleSleepResId == -1 ||
            config.usbConnectResId == -1 || config.usbDisconnectResId == -1 || config.usbSleepResId == -1) {
            return
        }

        // The icon always starts in the disconnected image for the current type, whatever the
        // actual status. Types other than the three listed leave the image unchanged.
        when(liveRoom.getZXYBVM().connectType) {
            LPConstants.ZXYBConnectType.TYPE_BLE -> {
                icon.setImageResource(config.bleDisconnectResId)
            }
            LPConstants.ZXYBConnectType.TYPE_SERIALPORT, LPConstants.ZXYBConnectType.TYPE_USB -> {
                icon.setImageResource(config.usbDisconnectResId)
            }
        }

        // The type and status are read at click time, not when the listener is installed.
        icon.setOnClickListener {
            // In the BLE branch, a successful connection asks before disconnecting and sleep shows
            // a wake toast. Connecting is ignored. Any other status, such as failed or unknown,
            // goes through permissions to the device list.
            if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                when(liveRoom.getZXYBVM().connectStatus) {
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {//连接成功
                        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                                .setMainDisplayText(context.resources.getString(R.string.base_live_ble_disconnect_by_hand))
                                .setPositive(context.resources.getString(R.string.base_confirm)) { dialog,which ->
                                    dialog?.dismiss()
                                    liveRoom.getZXYBVM().closeZXYB()
                                    // The icon is reset right after closing, without waiting for a
                                    // status event. Config is read again because it may have been
                                    // replaced or cleared since the listener was set.
                                    this@WritingBoardWrapper.config?.let { icon.setImageResource(it.bleDisconnectResId) }
                                }
                                .setNegative(context.resources.getString(R.string.base_cancel)) { dialog,which -> dialog?.dismiss() }
                                .show()
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                        ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), 0)
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING -> {}//连接中点击无作用
                    else -> { showBleDialogWithPermission() }
                }
            } else {
                // The serial port and USB branch has no device list; any status not matched below
                // does nothing on click.
                when(liveRoom.getZXYBVM().connectStatus) {
                    // For an unknown status, a direct connect is attempted without any dialog.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_UNKOWN -> { liveRoom.getZXYBVM().connectZXYB() }//兜底方案
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                            .setMainDisplayText(context.resources.getString(R.string.base_live_usb_disconnect_by_hand))
                            .setPositive(context.resources.getString(R.string.base_confirm)) { dialog,which ->
                                dialog?.dismiss()
                                liveRoom.getZXYBVM().closeZXYB()
                                this@WritingBoardWrapper.config?.let { icon.setImageResource(it.usbDisconnectResId) }
                            }
                            .setNegative(context.resources.getString(R.string.base_cancel)) { dialog,which -> dialog?.dismiss() }
                            .show()
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                        // A sleeping serial-port board is woken by calling setWorkState(true); for
                        // USB only a toast asks the user to wake it.
                        if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_SERIALPORT) {
                            liveRoom.getZXYBVM().setWorkState(true)
                        } else if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_USB) {
                            ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), 0)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 订阅展视希。蓝牙的sdk状态结果
     */
    private fun subscribeZXYBSDK() {
        liveRoom.getZXYBVM().observableOfScanStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        // Only the start of a scan is logged; the stop event goes straight to the
                        // callback.
                        LPLogger.d(tag, "observableOfScanStatus=$it")
                        deviceScanCallback?.onStartScan()
                    } else {
                        deviceScanCallback?.onStopScan()
                    }
                }.let {
                    disposables.add(it)
                }

        liveRoom.getZXYBVM().observableOfScanDevice
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LPLogger.d(tag, "onScanDevice name=${it.name}, address=${it.address}")
                    deviceScanCallback?.onScanDevice(it)
                }.let {
                    disposables.add(it)
                }

        liveRoom.getZXYBVM().observableOfConnectStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LPLogger.d(tag, "connectStatus=$it")
                    // With config null or incomplete, the status is logged and then dropped:
                    // neither icon nor callback sees it. For example, a config with only the three
                    // BLE ids set never reacts to status.
                    config?.let { config ->
                        if (config.bleConnectResId == -1 || config.bleDisconnectResId == -1 || config.bleSleepResId == -1 ||
                            config.usbConnectResId == -1 || config.usbDisconnectResId == -1 || config.usbSleepResId == -1) {
                            return@let
                        }
                        onConnectStatus(it)
                        connectStateCallback?.onConnectState(it)
                    }

                }.let {
                    disposables.add(it)
                }
    }

    /**
     * This is reached only from the complete-config check, which the config!! reads rely on. For
     * example, SUCCESS on TYPE_BLE shows bleConnectResId and a success toast, while on USB it
     * shows usbConnectResId.
     */
    private fun onConnectStatus(connectStatus: LPConstants.ZXYBConnectStatus) {
        when(connectStatus) {
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                icon.setImageResource(if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_BLE) config!!.bleConnectResId else config!!.usbConnectResId)
                ToastCompat.showToast(context, context.getString(R.string.base_live_writing_board_connect_success), 0)
            }
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                icon.setImageResource(if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_BLE) config!!.bleSleepResId else config!!.usbSleepResId)
                ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), 1)
            }
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_FAIL -> {
                // A failure on serial port or USB changes nothing here, and the icon keeps its
                // last image. On BLE, the dialog's reconnect reopens the device list without
                // asking for permissions again.
                if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                            .setMainDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection))
                            .setSubtitleDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection_tips))
                            .setSubtitleTextColor(ContextCompat.getColor(context, R.color.base_live_bluetooth_disconnected_tips))
                            .setNegative(context.resources.getString(R.string.base_cancel)) { dialog,which -> dialog.dismiss() }
                            .setPositive(context.resources.getString(R.string.base_live_reconnect)) { dialog,which -> showBluetoothDevicesDialog() }
                            .show()
                }
            }
            else -> {
                // Every other status, such as connecting or unknown, shows the disconnected image
                // for the current type.
                icon.setImageResource(if (liveRoom.getZXYBVM().connectType == LPConstants.ZXYBConnectType.TYPE_BLE) config!!.bleDisconnectResId else config!!.usbDisconnectResId)
            }
        }
    }

    /**
     * Call this when the host is destroyed. It stops all event forwarding and any pending dialog
     * show, but does not call closeZXYB.
     */
    fun onDestroy() {
        RxUtils.dispose(disposables)
        RxUtils.dispose(permissionDisposable)
    }

    /**
     * Each id defaults to -1 (unset). All six, BLE and USB alike, must be set before the wrapper
     * draws anything, even if only one connect type is used.
     */
    class Config {
        var bleConnectResId: Int = -1
        var bleDisconnectResId: Int = -1
        var bleSleepResId: Int = -1

        var usbConnectResId: Int = -1
        var usbDisconnectResId: Int = -1
        var usbSleepResId: Int = -1
    }
}
