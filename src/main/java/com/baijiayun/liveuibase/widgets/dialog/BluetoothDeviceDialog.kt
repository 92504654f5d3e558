/*
 * One device list feeds the rendered rows. setData fills it before showing, the scan subscription
 * opened in onCreateView appends devices not yet listed by address, and refresh reorders it so
 * recent devices come first. Every change rebuilds all rows through render. render does nothing
 * until the view exists, and again once onDestroyView clears the list; the scan subscription is
 * disposed at that same point.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.isBluetoothEnable
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.zxyb.zxybbaselib.ble.entity.BleDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The writing pads to connect: the recent ones and those the scan finds. Choosing one connects it.
 * With Bluetooth off it says so instead.
 */
class BluetoothDeviceDialog(private val liveRoom: LiveRoom) : DialogFragment() {
    private val devices = ArrayList<BleDevice>()
    private var list: LinearLayout? = null
    private var scanDisposable: Disposable? = null

    /**
     * Returns the dialog itself so the call can be chained before showing it.
     */
    fun setData(data: List<BleDevice>): BluetoothDeviceDialog {
        devices.clear()
        devices.addAll(data)
        return this
    }

    fun refresh() {
        // Keeps the devices whose address is not in the recent list, so a recent device is not
        // listed twice. For example, recent [A] and devices [A, B] give [A, B], with A taken from
        // the recent list.
        val found = devices.filter { d -> liveRoom.getZXYBVM().recentBleDevices.none { it.address == d.address } }
        setData(liveRoom.getZXYBVM().recentBleDevices + found)
        render()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(getDp(16), getDp(16), getDp(16), getDp(16))
        }
        root.addView(TextView(requireContext()).apply { setText(R.string.base_live_bluetooth_devices) })
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        root.addView(list)
        scanDisposable = liveRoom.getZXYBVM().observableOfScanDevice
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { device ->
                if (devices.none { it.address == device.address }) {
                    devices.add(device)
                    render()
                }
            }
        render()
        return root
    }

    private fun render() {
        // Returns early before onCreateView and after onDestroyView, when the list is null.
        val list = list ?: return
        list.removeAllViews()
        // The Bluetooth check runs on every render, so once Bluetooth is on the device rows come
        // back on the next render.
        if (!isBluetoothEnable(context)) {
            list.addView(TextView(requireContext()).apply { setText(R.string.base_live_bluetooth_off) })
            return
        }
        devices.forEach { device ->
            list.addView(TextView(requireContext()).apply {
                text = device.name
                setPadding(0, getDp(8), 0, getDp(8))
                setOnClickListener {
                    liveRoom.getZXYBVM().connectZXYB(device)
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scanDisposable?.dispose()
        list = null
    }
}
