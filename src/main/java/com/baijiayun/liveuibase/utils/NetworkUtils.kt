/*
 * Finds an address to report by scanning every network interface's addresses in enumeration order
 * and returning the first non-loopback IPv4 one as text.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtils {
    /**
     * The device's first IPv4 address that is not a loopback one, or "" when it has none.
     */
    @JvmStatic
    fun getIPAddress(context: Context?): String {
        try {
            // getNetworkInterfaces can return null when the device has no interfaces, and that
            // case returns an empty string.
            for (networkInterface in NetworkInterface.getNetworkInterfaces() ?: return "") {
                for (address in networkInterface.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: SocketException) {
            return ""
        }
        return ""
    }
}
