package app.core

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.qualador.phonechecksystem.service.bean.ImageFolder
import com.qualador.phonechecksystem.service.bean.ImageItem
import java.io.File
import java.lang.ref.WeakReference

/**
 * Loads the device's pictures from the media store through the activity's LoaderManager (loader id
 * 0), newest first, and hands them to [Callback] grouped in folders: the first folder holds every
 * picture (or, with [path], those under that folder), the others one folder each.
 */
class ImageLoader(
    private val activity: WeakReference<out FragmentActivity>,
    private val loaderManager: LoaderManager,
    private val path: String?,
    private val callback: Callback
) : LoaderManager.LoaderCallbacks<Cursor> {

    interface Callback {
        fun onImagesLoaded(list: MutableList<ImageFolder>?)
    }

    @Volatile
    private var stopped = false

    init {
        loaderManager.restartLoader(LOADER_ID, null, this)
    }

    /** No further results are delivered, and the loader is destroyed. */
    fun stop() {
        stopped = true
        try {
            loaderManager.destroyLoader(LOADER_ID)
        } catch (e: IllegalStateException) {
            AppLog.logInfoAny("image loader stop: ${e.message}")
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val context = activity.get() ?: throw IllegalStateException("activity is gone")
        val selection = if (path.isNullOrBlank()) null else "${MediaStore.Images.Media.DATA} like ?"
        val selectionArgs = if (path.isNullOrBlank()) null else arrayOf("$path%")
        return CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
            selection, selectionArgs, "${MediaStore.Images.Media.DATE_ADDED} DESC")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (stopped) return
        val all = ArrayList<ImageItem>()
        val folders = LinkedHashMap<String, ImageFolder>()
        data?.let { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val item = ImageItem(
                        name = cursor.string(MediaStore.Images.Media.DISPLAY_NAME),
                        path = cursor.string(MediaStore.Images.Media.DATA),
                        size = cursor.long(MediaStore.Images.Media.SIZE),
                        width = cursor.long(MediaStore.Images.Media.WIDTH).toInt(),
                        height = cursor.long(MediaStore.Images.Media.HEIGHT).toInt(),
                        mimeType = cursor.string(MediaStore.Images.Media.MIME_TYPE),
                        addTime = cursor.long(MediaStore.Images.Media.DATE_ADDED)
                    )
                    val itemPath = item.path ?: continue
                    all.add(item)
                    val parent = File(itemPath).parentFile ?: continue
                    val folder = folders.getOrPut(parent.absolutePath) {
                        ImageFolder(parent.name, parent.absolutePath, item, ArrayList())
                    }
                    folder.images?.add(item)
                } while (cursor.moveToNext())
            }
        }
        val result = mutableListOf<ImageFolder>()
        if (all.isNotEmpty()) {
            result.add(ImageFolder(ALL_IMAGES, path ?: "/", all[0], all))
            result.addAll(folders.values)
        }
        callback.onImagesLoaded(result)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    private fun Cursor.string(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0) null else getString(index)
    }

    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0) 0 else getLong(index)
    }

    companion object {
        private const val LOADER_ID = 0
        private const val ALL_IMAGES = "all"
        private val PROJECTION = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED
        )
    }
}
