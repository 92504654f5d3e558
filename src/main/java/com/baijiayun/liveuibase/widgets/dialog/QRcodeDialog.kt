/*
 * Shows a QR code for the "url" string argument. The bitmap is generated on the io scheduler and
 * set into the image view on the main thread. The code is square, with its side taken from a
 * dimension resource. If generation returns null, nothing is emitted and the image stays empty.
 * The subscription is kept in `qrCodeDispose` and disposed in `onDestroyView`, so a late result is
 * not delivered once the view is gone.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.zxing.ZxingUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QRcodeDialog : BaseDialogFragment() {
    private var qrCodeDispose: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_qrcode_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        // If the "url" argument is missing, no code is generated, but the close icon still works.
        val url = arguments?.getString("url")
        url?.run {
            // This one size is used for both width and height, so the bitmap is square.
            val red = view.resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_qrcode_size)
            qrCodeDispose = Observable.create<Bitmap> { t ->
                val qrWeixinBitmap = ZxingUtils.generateQRCodeBitmap(
                        url, red, red)
                if (qrWeixinBitmap != null) {
                    t.onNext(qrWeixinBitmap)
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // observeOn moves this onto the main thread, which is required for touching the
                // view.
                view!!.findViewById<AppCompatImageView>(R.id.ivQRcode).setImageBitmap(it)
            }
        }
        view.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Touching outside the dialog does not cancel it, so the close icon is the way to dismiss
        // it here.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            setBackgroundDrawable(DrawableBuilder().rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this@QRcodeDialog.context, R.attr.base_theme_window_bg_color))
                    .cornerRadius(getDp(4)).build())
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // Both window dimensions come from resources, so the container does not resize to fit the
        // bitmap.
        windowParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_width)
        windowParams.height = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_height)
        windowParams.gravity = Gravity.CENTER
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the stored subscription stops a pending bitmap from reaching a destroyed view.
        RxUtils.dispose(qrCodeDispose)
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }
}
