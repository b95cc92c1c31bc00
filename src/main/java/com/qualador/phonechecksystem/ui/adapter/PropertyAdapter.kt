package com.qualador.phonechecksystem.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.PropertyTestItemBinding
import com.qualador.inspectioncore.entity.IllustrationInterface
import com.qualador.phonechecksystem.R

/**
 * The values of the property test (layout property_test_item): a tap on a value chooses it, a tap
 * on its illustration icon (shown only when the value has one) shows the illustration.
 */
class PropertyAdapter(
    private val onItemClick: (PropertyItem) -> Unit,
    private val onIllustrationClick: (IllustrationInterface) -> Unit
) : RecyclerView.Adapter<PropertyAdapter.Holder>() {

    var items: List<PropertyItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val binding: PropertyTestItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(PropertyTestItemBinding(null, LayoutInflater.from(parent.context).inflate(R.layout.property_test_item, parent, false)))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.setItem(item)
        holder.binding.root.setOnClickListener { onItemClick(item) }
        val illustration = item.illustration
        holder.binding.ivIllustration.visibility = if (illustration != null) View.VISIBLE else View.GONE
        holder.binding.ivIllustration.setOnClickListener { illustration?.let(onIllustrationClick) }
    }
}
