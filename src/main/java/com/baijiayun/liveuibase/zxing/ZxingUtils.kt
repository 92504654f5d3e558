/*
 * A stateless helper: the zxing bit matrix is encoded at the requested size and copied pixel by
 * pixel into an ARGB bitmap of exactly width by height.
 */
package com.baijiayun.liveuibase.zxing

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object ZxingUtils {
    /**
     * Encodes the text as a black-on-white QR code of the given size; null if it cannot be encoded.
     */
    @JvmStatic
    fun generateQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? {
        val matrix = try {
            // The margin hint of 1 keeps a narrow quiet zone. Empty content or invalid sizes
            // surface as IllegalArgumentException and give null.
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.MARGIN to 1))
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // The index is row-major: pixel x 3, y 2 in a 100-wide code lands at 2 * 100 + 3 =
                // 203.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
