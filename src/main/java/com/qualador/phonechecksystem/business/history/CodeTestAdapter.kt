/*
 * Renders history cards in a RecyclerView. Each CodeTestItem becomes a card holding a nested list
 * of its reports, and each report holds a further nested list of HistoryEntry lines, both set up
 * with recyclical's setup DSL. onBindViewHolder wires both nested lists on every bind. It stores
 * each line-level data source in idBinders under the card position and report index, so
 * updateBinder can reach it later. A line's type decides between coloured text and an icon, and
 * tapping the icon sends the card, report and line to the constructor's listener.
 */
package com.qualador.phonechecksystem.business.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.toDataSource
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.data.db.entity.HistoryEntry
import com.bumptech.glide.Glide
import java.io.File

/**
 * The listener receives the enclosing card, its report and the tapped line together, so the caller
 * needs no position lookups of its own.
 */
class CodeTestAdapter(val actionClickListener: (item: CodeTestItem, reportItem: ReportItem, testHistoryItem: HistoryEntry) -> Unit) :
        ListAdapter<CodeTestItem, CodeTestAdapter.CodeTestViewHolder>(
                object : DiffUtil.ItemCallback<CodeTestItem>() {
                    /**
                     * Identity here is full equality, the same test as the content check below. An
                     * item whose fields change is therefore treated as a removal plus an insertion
                     * rather than an in-place change.
                     */
                    override fun areItemsTheSame(oldItem: CodeTestItem, newItem: CodeTestItem): Boolean {
                        //判断是不是同一个数据
                        return oldItem == newItem
                    }

                    override fun areContentsTheSame(oldItem: CodeTestItem, newItem: CodeTestItem): Boolean {
                        //判断数据的内容是否变化
                        return oldItem == newItem
                    }
                }) {


    private val positionBinders: MutableMap<Int, DataSource<*>> = mutableMapOf()
    // Keyed by (card position, report index); binding the same pair again replaces the earlier
    // data source.
    private val idBinders: MutableMap<Pair<Int, Int>, DataSource<*>> = mutableMapOf()

    fun getItemTitle(position: Int): String? {
        // getItem throws for a position outside the current list, so callers must pass a valid
        // adapter position.
        return getItem(position).title
    }


    fun updateBinder(pagedItem: Int, item: Int, position: Int) {
        // Uses the entry registered for that card and report index; if nothing has been bound there
        // yet this does nothing.
        idBinders[pagedItem to item]?.c(position)
    }

    override fun onBindViewHolder(holder: CodeTestViewHolder, position: Int) {
        // Colours are resolved through the item view's context on every bind, so they come from
        // that context's resources.
        val colorAbnormal = ContextCompat.getColor(holder.itemView.context, R.color.colour_abnormal)
        val colorNormal = ContextCompat.getColor(holder.itemView.context, R.color.colour_normal)
        val colorFont2 = ContextCompat.getColor(holder.itemView.context, R.color.colour_font_2)

        // pagedItem is captured by the click lambdas below, so a tap reports the card as it was
        // when this row was bound.
        val pagedItem = getItem(position)
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setup {
            // Reads the same position again, so this is the same item as pagedItem.
            val pDataSource = getItem(position).reports.toDataSource()
            positionBinders[position] = pDataSource
            withDataSource(pDataSource)
            withItem<ReportItem, ReportViewHolder>(R.layout.item_layout_test_code_card) {
                // reportIndex is the report's position inside this card and becomes the second
                // half of the idBinders key.
                onBind(::ReportViewHolder) { reportIndex, item ->
                    itemView.findViewById<TextView>(R.id.reportTitle).text = item.title
                    val reportRecyclerView = itemView.findViewById<RecyclerView>(R.id.reportRecyclerView)
                    reportRecyclerView.setup {
                        val reportDataSource = item.lines.toDataSource()
                        // Keyed by the card position and the report's index within the card.
                        idBinders[position to reportIndex] = reportDataSource
                        withDataSource(reportDataSource)
                        withItem<HistoryEntry, TestHistoryViewHolder>(R.layout.item_test_history_line) {
                            // The divider is hidden on the last line only. With three lines,
                            // indices 0 and 1 show it and index 2 hides it, because size() - 1 is
                            // 2.
                            onBind(::TestHistoryViewHolder) { index, lineItem ->
                                itemView.findViewById<View>(R.id.bottomLine).visibility = if (index == reportDataSource.size() - 1) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                                itemView.findViewById<TextView>(R.id.textTestHistoryName).text = lineItem.name
                                // The listener is attached for every line, but types 0, 1 and 2
                                // hide the icon, so only types 3 and 4 leave it tappable.
                                itemView.findViewById<ImageView>(R.id.imageIcon).setOnClickListener {
                                    actionClickListener(pagedItem, item, lineItem)
                                }
                                // Type 1 and type 2 show the value in the normal and abnormal
                                // colours, type 0 picks a colour from the text, type 3 shows a
                                // play or stop icon, and type 4 loads an image file.
                                when (lineItem.type) {
                                    2 -> {
                                        itemView.findViewById<ImageView>(R.id.imageIcon).visibility = View.GONE
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).setTextColor(colorAbnormal)
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).text = lineItem.value
                                    }
                                    1 -> {
                                        itemView.findViewById<ImageView>(R.id.imageIcon).visibility = View.GONE
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).setTextColor(colorNormal)
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).text = lineItem.value
                                    }
                                    // The text is cleared so a value left from a recycled row does
                                    // not show beside the icon; isRunning selects the stop icon
                                    // while running and the play icon otherwise.
                                    3 -> {
                                        itemView.findViewById<ImageView>(R.id.imageIcon).visibility = View.VISIBLE
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).text = ""
                                        Glide.with(itemView.findViewById<ImageView>(R.id.imageIcon))
                                                .load(if (lineItem.isRunning) {
                                                    R.drawable.ic_stop_history
                                                } else {
                                                    R.drawable.ic_play_history
                                                }).into(itemView.findViewById<ImageView>(R.id.imageIcon))
                                    }
                                    4 -> {
                                        itemView.findViewById<ImageView>(R.id.imageIcon).visibility = View.VISIBLE
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).text = ""
                                        // Here value is read as a file path, and Glide loads the
                                        // image from that file into the icon.
                                        Glide.with(itemView.findViewById<ImageView>(R.id.imageIcon))
                                                .load(File(lineItem.value))
                                                .into(itemView.findViewById<ImageView>(R.id.imageIcon))
                                    }
                                    0 -> {
                                        itemView.findViewById<ImageView>(R.id.imageIcon).visibility = View.GONE
                                        // The abnormal check runs first, so a value containing
                                        // both markers gets the abnormal colour; a value
                                        // containing neither gets the secondary font colour.
                                        if (lineItem.value.contains("异常")) {
                                            itemView.findViewById<TextView>(R.id.textTestHistoryValue).setTextColor(colorAbnormal)
                                        } else if (lineItem.value.contains("正常")) {
                                            itemView.findViewById<TextView>(R.id.textTestHistoryValue).setTextColor(colorNormal)
                                        } else {
                                            itemView.findViewById<TextView>(R.id.textTestHistoryValue).setTextColor(colorFont2)
                                        }
                                        itemView.findViewById<TextView>(R.id.textTestHistoryValue).text = lineItem.value
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeTestViewHolder {
        // attachToRoot is false because RecyclerView attaches the card view itself; viewType is
        // ignored since every card uses this one layout.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_code_test, parent, false)
        return CodeTestViewHolder(itemView)
    }

    // The holders keep no view references, so every bind looks its views up with findViewById.
    class CodeTestViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TestHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
