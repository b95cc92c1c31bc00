/*
 * Shows phenomenon inspection data in one RecyclerView that mixes group titles, selectable option
 * rows and a footer. Each model's type value is also its view type, so onCreateViewHolder picks
 * the layout and onBindViewHolder picks the binder from the same number. Tapping an option row
 * first flips selected flags in that row's phenomenonModels list and then hands the model to the
 * caller's ItemOnclickListener. Taps on the hint image go to the same listener.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.widget.clickWithTrigger
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Item count and positions are read straight from data, so whoever changes that list must also
 * notify the adapter.
 */
class PhenomenonInspectionAdapter(private val data: List<PhenomenonInspectionModel>,
                                  private val onClickListener: ItemOnclickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each branch casts to the model class for that type, so a model whose type does not match
        // its class throws ClassCastException; any other type binds nothing.
        when {
            getItemViewType(position) == InspectionTypeEnum.TITLE.type -> {
                bindTitleHolder(holder.itemView, data[position] as PhenomenonInspectionTitleModel)
            }

            getItemViewType(position) == InspectionTypeEnum.ITEM.type -> {
                bindItemHolder(holder.itemView, data[position] as PhenomenonInspectionItemModel)
            }

            getItemViewType(position) == InspectionTypeEnum.FOOT.type -> {
                bindFootViewType(holder.itemView, data[position] as PhenomenonInspectionFootModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = LayoutInflater.from(parent.context)

        return if (viewType == InspectionTypeEnum.TITLE.type) {
            val view = context.inflate(R.layout.layout_title_phenomenon_inspection, parent, false)
            InspectionTitleHolder(view)
        } else if (viewType == InspectionTypeEnum.ITEM.type) {
            val view = context.inflate(R.layout.layout_item_phenomenon_inspection, parent, false)
            InspectionItemHolder(view)
        } else if (viewType == InspectionTypeEnum.FOOT.type) {
            val view = context.inflate(R.layout.inspection_foot_layout, parent, false)
            InspectionFootHolder(view)
        } else {
            // Unknown view types get a bare empty View instead of an inflated layout.
            EmptyHolder(View(parent.context))
        }
    }

    private fun bindItemHolder(itemView: View, itemModel: PhenomenonInspectionItemModel) {
        itemView.findViewById<TextView>(R.id.tv_value).apply {
            this.text = itemModel.value
        }

        // The highlight is set only while binding, so a changed selection shows once the row is
        // bound again.
        changeItemBackground(itemView, itemModel)

        // Selection flags change before the listener runs, so onClick already sees the new state.
        itemView.findViewById<TextView>(R.id.tv_value).setOnClickListener {
            changeSelectStatus(itemModel)
            onClickListener.onClick(itemModel)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // GONE rather than INVISIBLE frees the hint image's space in rows that have no image.
        if (itemModel.hasPhenomenonImage) {
            itemView.findViewById<ImageView>(R.id.hint_image).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.hint_image).visibility = View.GONE
        }

        // Hint image taps never change selection; they only report the model.
        itemView.findViewById<ImageView>(R.id.hint_image).clickWithTrigger {
            onClickListener.hintImageOnClick(itemModel)
        }
    }

    private fun bindTitleHolder(itemView: View, titleModel: PhenomenonInspectionTitleModel) {
        if (titleModel.supportMulti) {
            // The title is the group name followed by a hint string, which depends on whether
            // several options may be picked.
            itemView.findViewById<TextView>(R.id.tv_group_title).text = StringBuilder().append(titleModel.name).append(itemView.context.getString(R.string.select_more)).toString()
        } else {
            itemView.findViewById<TextView>(R.id.tv_group_title).text = StringBuilder().append(titleModel.name).append(itemView.context.getString(R.string.select_one)).toString()
        }
    }

    /**
     * The footer keeps its inflated layout as is; info is not read here.
     */
    private fun bindFootViewType(itemView: View, footModel: PhenomenonInspectionFootModel) {

    }

    private fun changeItemBackground(itemView: View, itemModel: PhenomenonInspectionItemModel) {
        // position indexes the option inside phenomenonModels and must be within that list's
        // range.
        itemView.findViewById<LinearLayout>(R.id.ll_item).isSelected = itemModel.phenomenonModels[itemModel.position].selected
    }

    /**
     * For example, with single choice, flags [true, false, false] and position 1, the loop clears
     * index 0 and the toggle sets index 1, giving [false, true, false]; with multi choice only
     * index 1 would flip.
     */
    private fun changeSelectStatus(itemModel: PhenomenonInspectionItemModel) {
        // Single choice: clear every other option in the group first
        if (!itemModel.supportMulti) {
            for (i in 0 until itemModel.phenomenonModels.size) {
                if (i != itemModel.position) {
                    itemModel.phenomenonModels[i].selected = false
                }
            }
        }
        // The flag is toggled rather than set, so tapping a selected option clears it and can
        // leave a single-choice group with nothing chosen.
        itemModel.phenomenonModels[itemModel.position].selected = !itemModel.phenomenonModels[itemModel.position].selected
    }

    inner class InspectionTitleHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class InspectionItemHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class InspectionFootHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    interface ItemOnclickListener {
        fun onClick(itemModel: PhenomenonInspectionItemModel)
        fun hintImageOnClick(itemModel: PhenomenonInspectionItemModel)
    }
}
