package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

/**
 * The number grid of the speaker test: one button per [SoundItem]; a tapped item turns green when
 * it was the number played and red when not. A tap reports the item's number to [listener].
 */
class SoundAdapter(
    private val items: List<SoundItem>,
    private val listener: SoundItemListener
) : RecyclerView.Adapter<SoundAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tv_sound_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_sound, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.number.text = item.number.toString()
        val color = when {
            !item.isSelected -> R.color.items_sound_idle
            item.isCorrect -> R.color.items_sound_correct
            else -> R.color.items_sound_wrong
        }
        holder.number.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, color))
        holder.itemView.setOnClickListener { listener.onSoundItemClick(item.number) }
    }
}
