package app.core

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject

/** Shows each entry of a JSON object as "key: value" (the 007 screen's address code grid). */
class JsonInfoAdapter(json: String) : RecyclerView.Adapter<JsonInfoAdapter.Holder>() {

    val entries: List<Pair<String, String>> = JSONObject(json).let { o ->
        o.keys().asSequence().map { it to o.opt(it).toString() }.toList()
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTextColor(Color.BLACK)
        setPadding(16, 16, 16, 16)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (key, value) = entries[position]
        holder.text.text = "$key: $value"
    }

    override fun getItemCount() = entries.size
}

/** The mirror's colour pages: one solid colour per page, in the order the mirror reads them. */
class ScreenColorAdapter(
    val colors: List<Int> = listOf(Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.parseColor("#808080"))
) : RecyclerView.Adapter<ScreenColorAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.setBackgroundColor(colors[position])
    }

    override fun getItemCount() = colors.size
}
