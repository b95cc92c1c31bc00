/*
 * Pager adapter that turns each QrCodeItem in data into a page with title, QR image and coloured
 * background. instantiateItem inflates the page and styles it according to whether the channel
 * draws vertical QR codes. It also wires a long press that opens a dialog with a freshly drawn
 * copy. destroyItem removes the page again. Because every page is rebuilt after
 * notifyDataSetChanged, changes to data appear once that is called.
 */
package com.qualador.phonechecksystem.business.clearprivate

import android.app.AlertDialog
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.ahsbase.util.ScreenUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.config.ChannelConfig
import com.qualador.phonechecksystem.util.ImageUtils

/**
 * 二维码ViewPager适配器
 */
class QrCodeViewPagerAdapter : PagerAdapter() {

    /**
     * Read by getCount and instantiateItem; call notifyDataSetChanged after changing it.
     */
    var data = ArrayList<QrCodeItem>()

    private fun createQrCode(content: String): Bitmap {
        return if (ChannelConfig.isVerticalQrChannel()) {
            // Vertical channels draw at full screen width by 240 dp high, then rotate -90 degrees;
            // others use a fixed 800x800 QR.
            ImageUtils.rotate(ImageUtils.createBitmap(content, ScreenUtils.getWidth(), ScreenUtils.dp(240f), false), -90f)
        } else {
            QrCodeUtils.encode(content, 800, 800)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val qrItem = data[position]
        val view = LayoutInflater.from(container.context)
                .inflate(R.layout.qrcode_item, container, false)
        view.tag = qrItem.code

        val title = view.findViewById<TextView>(R.id.tv_title)
        title.setText(qrItem.title)

        val ivQrcode = view.findViewById<ImageView>(R.id.img_qrcode)
        val llQrCode = view.findViewById<ViewGroup>(R.id.llQrCode)
        val tvQrcodeNum = view.findViewById<TextView>(R.id.tv_code_no)

        if (ChannelConfig.isVerticalQrChannel()) {
            tvQrcodeNum.text = qrItem.code
            tvQrcodeNum.visibility = View.VISIBLE
            // Vertical layout shows the code as text and drops top and bottom padding; the other
            // branch reuses the left padding for top and bottom.
            llQrCode.setPadding(llQrCode.paddingLeft, 0, llQrCode.paddingRight, 0)


        } else {
            tvQrcodeNum.visibility = View.GONE
            llQrCode.setPadding(
                    llQrCode.paddingLeft,
                    llQrCode.paddingLeft,
                    llQrCode.paddingRight,
                    llQrCode.paddingLeft)
        }

        ivQrcode.setImageBitmap(createQrCode(qrItem.code))
        llQrCode.setBackgroundColor(qrItem.color)

        // Long press opens a dialog holding a new bitmap of the same code; tapping that image
        // dismisses it, and returning true consumes the press.
        ivQrcode.setOnLongClickListener {
            val imageView = ImageView(it.context)
            imageView.setImageBitmap(createQrCode(qrItem.code))

            val dialog = AlertDialog.Builder(it.context)
                    .setTitle(qrItem.title)
                    .setView(imageView).create()

            imageView.setOnClickListener(QrCodeClickDismisser(dialog))
            dialog.show()
            true
        }

        // The view itself is returned as the page key, which is what isViewFromObject compares and
        // destroyItem casts back.
        container.addView(view)

        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getItemPosition(`object`: Any): Int {
        // Makes ViewPager destroy and recreate every page on notifyDataSetChanged instead of
        // keeping existing ones.
        return POSITION_NONE
    }
}
