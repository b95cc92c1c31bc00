package ah

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

/**
 * One row of the new main test list (MainActivityV3): a test item by its key, its name, its result
 * text, whether it has a result ([tested]: 1 pass, 2 fail, another code a chosen value), whether it
 * runs now, and whether a tap starts it.
 */
open class HomeItem(
    val id: Int,
    val key: String,
    val title: String,
    val result: String,
    val resultCode: Int,
    val running: Boolean,
    open val isClickable: Boolean
) {
    val tested: Boolean get() = resultCode != 0

    override fun equals(other: Any?): Boolean = other is HomeItem && other.javaClass == javaClass &&
        other.id == id && other.key == key && other.title == title && other.result == result &&
        other.resultCode == resultCode && other.running == running && other.isClickable == isClickable

    override fun hashCode(): Int = listOf(id, key, title, result, resultCode, running).hashCode()
}

/** The row shown when the list has no item to test: a tap offers to start again. */
object EmptyDataItem : HomeItem(0, "", "", "", 0, false, true)

/** The adapter of the new main test list: item rows and the empty-data row. */
open class ItemAdapter(private val onClick: (HomeItem) -> Unit) : ListAdapter<HomeItem, ItemAdapter.Holder>(HomeItemDiff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvMainItemName)
        val progress: ProgressBar = view.findViewById(R.id.pbMainItem)
        val result: TextView = view.findViewById(R.id.tvMainItemResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_main_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        if (item is EmptyDataItem) {
            holder.name.setText(R.string.empty_data)
            holder.result.text = ""
            holder.progress.visibility = View.GONE
        } else {
            holder.name.text = item.title
            holder.result.text = item.result
            holder.result.setTextColor(resultColor(item.resultCode))
            holder.progress.visibility = if (item.running) View.VISIBLE else View.GONE
        }
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/** Green for a pass, red for a fail, grey otherwise. */
internal fun resultColor(code: Int): Int = when (code) {
    1 -> Color.rgb(0x2E, 0x7D, 0x32)
    2 -> Color.rgb(0xC6, 0x28, 0x28)
    else -> Color.DKGRAY
}

internal object HomeItemDiff : DiffUtil.ItemCallback<HomeItem>() {
    override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem) = oldItem.key == newItem.key && oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem) = oldItem == newItem
}

/** The outcome of a step of the new main list (start, stop, report): its data or its error. */
sealed class Resource<out T> {
    class Success<out T>(val data: T) : Resource<T>()

    /** [code] the server's error code (0 when none), [message] its text, or the [exception]. */
    class Error(val code: Int = 0, val message: String? = null, val exception: Throwable? = null) : Resource<Nothing>()
}
