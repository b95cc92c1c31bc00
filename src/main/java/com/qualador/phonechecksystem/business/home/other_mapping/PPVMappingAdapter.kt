package com.qualador.phonechecksystem.business.home.other_mapping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.model.PropertyNameListModel

/**
 * The properties whose price property value (PPV) the user picks by hand: one row per property,
 * its values as radio buttons. Each pick is handed on as (property id, PPV id).
 */
class PPVMappingAdapter(private val onPicked: (id: Int, ppvId: Int) -> Unit) :
    ListAdapter<PropertyNameListModel, PPVMappingAdapter.Holder>(DIFF) {

    /** The picked PPV of each property id, so a recycled row shows its own choice. */
    private val picked = mutableMapOf<Int, Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ppv_mapping, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.values.setOnCheckedChangeListener(null)
        holder.values.removeAllViews()
        item.pricePropertyValues.orEmpty().forEach { value ->
            val button = RadioButton(holder.itemView.context)
            button.id = View.generateViewId()
            button.text = value.name
            button.tag = value.id
            holder.values.addView(button)
            if (picked[item.id] == value.id) button.isChecked = true
        }
        holder.values.setOnCheckedChangeListener { group, checkedId ->
            val ppvId = group.findViewById<RadioButton>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
            picked[item.id] = ppvId
            onPicked(item.id, ppvId)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvPropertyName)
        val values: RadioGroup = view.findViewById(R.id.rgPropertyValues)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PropertyNameListModel>() {
            override fun areItemsTheSame(oldItem: PropertyNameListModel, newItem: PropertyNameListModel) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PropertyNameListModel, newItem: PropertyNameListModel) = oldItem == newItem
        }
    }
}
