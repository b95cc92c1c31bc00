package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

/**
 * Rows of the side-key test: the key's name and its state; tapping a row reports that key as not
 * working (the listener gets the key's jsonKey).
 */
class SideKeyAdapter : RecyclerView.Adapter<SideKeyAdapter.Holder>() {

    private val data = mutableListOf<KeyState>()
    private var onKeyClick: ((String) -> Unit)? = null

    fun setOnKeyClick(listener: (String) -> Unit) {
        onKeyClick = listener
    }

    fun setData(list: List<KeyState>) {
        data.clear()
        data.addAll(list)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_side_key, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.name
        holder.state.setText(
            when (item.status) {
                1 -> R.string.items_side_key_pass
                2 -> R.string.items_side_key_fail
                else -> R.string.items_side_key_wait
            }
        )
        holder.itemView.setOnClickListener { onKeyClick?.invoke(item.jsonKey) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_side_key_name)
        val state: TextView = view.findViewById(R.id.tv_side_key_state)
    }
}
