/*
 * Renders DeviceModel entries as selectable text rows and keeps exactly one of them selected after
 * a click. Each bound row reads isSelected to set its selected state and text color. Its click
 * handler rewrites the flags in the shared list before telling the listener. The adapter changes
 * the list it was given in place, so the caller sees the new selection in its own objects. It
 * never refreshes itself, so the listener has to trigger the rebind.
 */
package com.qualador.phonechecksystem.business.select_device

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.dialog_item_screen_test.view.*

class DeviceAdapter(
    private val data: List<DeviceModel>,
    private val onClickListener: OnDeviceClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Receives the clicked model after the adapter has already marked it as the only selected
    // entry.
    interface OnDeviceClickListener {
        fun onDeviceClick(device: DeviceModel)
    }

    inner class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_item_screen_test, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.text_normal.isSelected = data[position].isSelected
        holder.itemView.text_normal.setTextColor(
            if (data[position].isSelected) Color.WHITE
            else ContextCompat.getColor(holder.itemView.context, R.color.primary_text_color)
        )
        holder.itemView.text_normal.text = data[position].deviceName
        // The lambda captures the position from the last bind, so a click acts on the index the
        // row had then.
        holder.itemView.text_normal.setOnClickListener { v: View ->
            onItemClick(position, v)
        }
    }

    override fun getItemCount(): Int = data.size

    // Single selection: every other item is cleared before the clicked one is selected
    @SensorsDataInstrumented
    private fun onItemClick(position: Int, v: View) {
        for (i in data.indices) {
            if (i != position) data[i].isSelected = false
        }
        data[position].isSelected = true
        onClickListener.onDeviceClick(data[position])
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
