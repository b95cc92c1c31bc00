/*
 * Shows a full-screen, swipeable gallery of the images in an ImagePreviewModel passed under the
 * "KEY_ARG_IMAGE_MODEL" extra. onCreate builds a pager adapter that inflates one zoomable photo
 * page per image and loads its URL through Glide. bindPage fills the "n/total" indicator and the
 * title and description panel; it runs once at start and again whenever a page is selected.
 * PhotoScaleTarget changes the zoom limits for tall images when the bitmap arrives. Without the
 * extra, neither the pager nor the back button is set up.
 */
package com.qualador.framelibrary.view.photopage

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.qualador.framelibrary.R
import com.bumptech.glide.Glide
import uk.co.senab.views.PhotoView

class PhotoViewPagerActivity : AppCompatActivity() {

    private var viewPager: PhotoViewPager? = null

    private fun setTransparentStatusBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the window flags are in place before the content view
        // is set.
        setTransparentStatusBar(window)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pager)
        val params = intent.getParcelableExtra<ImagePreviewModel>("KEY_ARG_IMAGE_MODEL")

        if (params != null) {
            val imageList = params.imageList
            val startPosition = params.position
            viewPager = findViewById(R.id.pager);
            viewPager?.adapter = object : PagerAdapter() {
                override fun getCount(): Int {
                    return imageList.size
                }

                // instantiateItem returns the page view itself as its key, so a view matches only
                // its own key.
                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View)
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = View.inflate(container.context, R.layout.layout_photo, null)
                    val photoView = view.findViewById<PhotoView>(R.id.imageView)
                    // Pages are not recycled: each instantiateItem inflates a new layout and
                    // starts a new Glide load.
                    loadPhoto(photoView, imageList[position].url)
                    container.addView(view)
                    return view
                }
            }
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    bindPage(imageList, position)
                }
            })

            // Binds page 0 up front, so the indicator and panel are filled when the pager starts
            // on the first page and the selected page never changes.
            if (imageList.isNotEmpty()) bindPage(imageList, 0)
            // A start position past the end is ignored and the pager stays on page 0; with 3
            // images and position 5, nothing changes.
            if (imageList.size > startPosition) viewPager?.currentItem = startPosition

            findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                finish()
            }
        }
    }

    /**
     * The indicator is 1-based: position 2 of 5 images shows "3/5". The panel is hidden only when
     * both title and description are empty. The views are looked up again on every call.
     */
    private fun bindPage(imageList: List<ImagePreviewModel.ImageModel>, position: Int) {
        val tvIndicator = findViewById<TextView>(R.id.tv_indicator)
        tvIndicator.text = "${position + 1}/${imageList.size}"

        val model = imageList[position]
        val llDesc = findViewById<LinearLayout>(R.id.ll_desc)
        llDesc.visibility = if (model.title.isEmpty() && model.description.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_desc_title).text = model.title
        findViewById<TextView>(R.id.tv_desc_property).text = model.description
    }

    @Suppress("CheckResult")
    private fun loadPhoto(photoView: PhotoView, url: String) {
        Glide
                .with(photoView.context)
                .asBitmap()
                .load(url)
                .into(PhotoScaleTarget(photoView, photoView))
    }

    class PhotoScaleTarget(private val photoView: PhotoView, imageView: ImageView?) : BitmapImageViewTarget(imageView) {
        /**
         * Overrides BitmapImageViewTarget's handling, so the bitmap is set on the PhotoView
         * directly here.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            resource.run {
                photoView.setImageBitmap(this)
                // Only images more than 1.5 times as tall as they are wide get new scales; others
                // keep the PhotoView's current scales.
                if (height > width * 1.5) {
                    val viewHeight = photoView.height
                    val viewWidth = photoView.width
                    // On the right side, width and height are still the bitmap's; after this line
                    // the local height hides the bitmap height. Example: a 1000×3000 bitmap in a
                    // 1080×1920 view gives 1000/3000 × 1920 = 640, then screenHeight = 1080 / 640
                    // = 1.6875.
                    val height = (width / height.toFloat()) * viewHeight
                    val screenWidth = viewWidth.toFloat()
                    val screenHeight = screenWidth / height
                    // With that example, the limits become 5.0625, 3.375 and 1.6875.
                    photoView.maximumScale = screenHeight * 3
                    photoView.mediumScale = screenHeight * 2
                    photoView.minimumScale = screenHeight
                    // b is given the minimum scale, half the view width, 0 and false.
                    photoView.b(screenHeight, screenWidth / 2, 0f, false)
                }
            }
        }
    }
}
