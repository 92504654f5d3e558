// Stand-in for the live core SDK's writing-pad view model over the pad vendor's SDK (com.zxyb, a
// device: plain stand-in). It keeps the connect type and status and the pads connected before;
// what the device itself does (a pad found by the scan, going to sleep, losing the link) arrives
// through the plain public methods under "device side".
package com.baijiayun.livecore.viewmodels;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants.ZXYBConnectStatus;
import com.baijiayun.livebase.context.LPConstants.ZXYBConnectType;
import com.zxyb.zxybbaselib.ble.entity.BleDevice;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ZXYBViewModel {
    private final PublishSubject<Boolean> scanStatus = PublishSubject.create();
    private final PublishSubject<BleDevice> scanDevice = PublishSubject.create();
    private final PublishSubject<ZXYBConnectStatus> connectStatusSubject = PublishSubject.create();
    private final List<BleDevice> recentBleDevices = new ArrayList<>();
    private ZXYBConnectType connectType = ZXYBConnectType.TYPE_BLE;
    private ZXYBConnectStatus connectStatus = ZXYBConnectStatus.CONNECT_STATUS_UNKOWN;

    /** Starts the pad SDK; for Bluetooth it starts scanning. */
    public void initZXYB(Context context) {
        if (connectType == ZXYBConnectType.TYPE_BLE) {
            scanStatus.onNext(true);
        }
    }

    /** Connects the wired pad. */
    public void connectZXYB() {
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_CONNECTING);
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_SUCCESS);
    }

    /** Connects a Bluetooth pad; the scan stops. */
    public void connectZXYB(BleDevice device) {
        scanStatus.onNext(false);
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_CONNECTING);
        for (int i = recentBleDevices.size() - 1; i >= 0; i--) {
            if (recentBleDevices.get(i).getAddress().equals(device.getAddress())) recentBleDevices.remove(i);
        }
        recentBleDevices.add(0, device);
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_SUCCESS);
    }

    public void closeZXYB() {
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_UNKOWN);
    }

    /** Wakes (true) or puts to sleep (false) a serial-port pad. */
    public void setWorkState(boolean work) {
        setStatus(work ? ZXYBConnectStatus.CONNECT_STATUS_SUCCESS : ZXYBConnectStatus.CONNECT_STATUS_SLEEP);
    }

    public ZXYBConnectType getConnectType() {
        return connectType;
    }

    public ZXYBConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public List<BleDevice> getRecentBleDevices() {
        return new ArrayList<>(recentBleDevices);
    }

    public Observable<Boolean> getObservableOfScanStatus() {
        return scanStatus;
    }

    public Observable<BleDevice> getObservableOfScanDevice() {
        return scanDevice;
    }

    public Observable<ZXYBConnectStatus> getObservableOfConnectStatus() {
        return connectStatusSubject;
    }

    private void setStatus(ZXYBConnectStatus status) {
        connectStatus = status;
        connectStatusSubject.onNext(status);
    }

    // device side

    /** The kind of pad plugged in (Bluetooth by default). */
    public void setConnectType(ZXYBConnectType type) {
        connectType = type;
    }

    /** The scan found a Bluetooth pad. */
    public void onDeviceFound(BleDevice device) {
        scanDevice.onNext(device);
    }

    /** The connected pad went to sleep. */
    public void onDeviceSleep() {
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_SLEEP);
    }

    /** The connected pad lost its link. */
    public void onConnectionLost() {
        setStatus(ZXYBConnectStatus.CONNECT_STATUS_FAIL);
    }
}
