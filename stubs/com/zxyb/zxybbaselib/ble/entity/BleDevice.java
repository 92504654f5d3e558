// Stand-in for the writing-pad vendor library's Bluetooth device entry (com.zxyb.*, a device:
// plain stand-in). It only carries the name and address the UI lists.
package com.zxyb.zxybbaselib.ble.entity;

public class BleDevice {
    private final String name;
    private final String address;

    public BleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
