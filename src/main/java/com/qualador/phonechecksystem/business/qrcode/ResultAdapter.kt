package com.qualador.phonechecksystem.business.qrcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

/**
 * The result list of the QR result screen: header views, one row per result (item name and
 * result), footer views. With no rows, headers and footers are shown only as
 * [setHeaderFooterEmpty] says.
 */
class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()
    private val data = ArrayList<ResultInfo?>()
    private var headerWhenEmpty = true
    private var footerWhenEmpty = true

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvResultName)
        val value: TextView = view.findViewById(R.id.tvResultValue)
    }

    private class WrapHolder(view: View) : RecyclerView.ViewHolder(view)

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    fun addFooterView(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    fun setHeaderFooterEmpty(isHeadAndEmpty: Boolean, isFootAndEmpty: Boolean) {
        headerWhenEmpty = isHeadAndEmpty
        footerWhenEmpty = isFootAndEmpty
        notifyDataSetChanged()
    }

    fun setNewData(list: List<ResultInfo?>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    private fun headerCount() = if (data.isEmpty() && !headerWhenEmpty) 0 else headers.size
    private fun footerCount() = if (data.isEmpty() && !footerWhenEmpty) 0 else footers.size

    override fun getItemCount(): Int = headerCount() + data.size + footerCount()

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount() -> HEADER_BASE + position
        position < headerCount() + data.size -> ROW
        else -> FOOTER_BASE + (position - headerCount() - data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        viewType >= FOOTER_BASE -> WrapHolder(detach(footers[viewType - FOOTER_BASE]))
        viewType >= HEADER_BASE -> WrapHolder(detach(headers[viewType - HEADER_BASE]))
        else -> RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_qr_result, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RowHolder) {
            val info = data[position - headerCount()]
            holder.name.text = info?.ppn.orEmpty()
            holder.value.text = info?.ppv.orEmpty()
        }
    }

    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        return view
    }

    private companion object {
        const val ROW = 0
        const val HEADER_BASE = 1000
        const val FOOTER_BASE = 2000
    }
}
