/*
 * Shows the check results as a list, headed by a QR code of the passed uuid plus RAM and storage
 * figures, then marks the clearing result completed. initView wires the RecyclerView, header and
 * footer to resultAdapter, and onCreate then builds the rows from the app's configured properties
 * and inspection models and hands them to the adapter. initView has to run after setContentView,
 * because it looks up views of that layout.
 */
package com.qualador.phonechecksystem.business.qrcode

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.ahsbase.util.ScreenUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.ActivityUtils
import com.qualador.phonechecksystem.util.DeviceInfoUtils

class TestResultWithQrActivity : BarCodeViewParent() {

    /**
     * Created with the activity and shared by initView, which attaches the header and footer, and
     * by onCreate, which supplies the rows.
     */
    private val resultAdapter = ResultAdapter()

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(baseContext)
            it.adapter = resultAdapter
            DividerItemDecoration(baseContext, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ColorDrawable(ContextCompat.getColor(baseContext, R.color.cool_grey)))
                it.addItemDecoration(this)
            }
            val headerView = LayoutInflater.from(baseContext).inflate(R.layout.qr_result_header, null)

            (headerView.findViewById<View>(R.id.tvDeviceInfo) as TextView).text = getString(R.string.ram) + " : " + DeviceInfoUtils.getRamSize() + " | " + getString(R.string.capacity) + " " + DeviceInfoUtils.getStorageCapacity()

            intent.getStringExtra(QRCodeActivity.getUuidKey()).let { uuid ->
                QrCodeUtils.createQrCode(uuid, headerView.resources.getDimensionPixelSize(R.dimen.qr_code_width), headerView.resources.getDimensionPixelSize(R.dimen.qr_code_height)).let {
                    headerView.findViewById<ImageView>(R.id.qrCodeImg).setImageBitmap(it)
                }
            }

            findViewById<TextView>(R.id.titleText).text = AppConfig.getProductName("")

            findViewById<View>(R.id.btn_close).setOnClickListener { onBackPressed() }
            it.let {
                resultAdapter.addHeaderView(headerView)
                // A zero-width, 30 dp high spacer is added as the footer, leaving blank room below
                // the last row.
                Space(this).apply {
                    layoutParams = ViewGroup.LayoutParams(0, ScreenUtils.dp2px(30f))
                    resultAdapter.addFooterView(this)
                }
                resultAdapter.let { adapter ->
                    adapter.setHeaderFooterEmpty(true, false)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_result_with_qr)
        initView()
        // properties without a SKU property map to null entries
        val checkResultList = AppConfig.getAppProperty().map {
            val info = ResultInfo("", "")
            it.skuProperty?.let { skuProperty ->
                info.apply {
                    this.ppn = skuProperty.name?:""
                    // The value is the text of the price value whose id equals the selected id;
                    // with no match, or no values, the status name is used. For example,
                    // selectedId 3 against values with ids 1 and 2 gives statusName.
                    this.ppv = skuProperty.pricePropertyValues?.find { pricePropertyValue -> pricePropertyValue.id == it.selectedId }?.value?: it.statusName
                }
            }
        }.toMutableList()
        // A null inspection model still yields a row, with an empty name and value.
        val phenomenonInspectionModelList = AppConfig.phenomenonInspectionModel.map {
            ResultInfo("", "").apply {
                this.ppn = it?.propertyName?:""
                this.ppv = it?.testResultText?:""
            }
        }
        checkResultList.addAll(phenomenonInspectionModelList)
        // The column heading row goes first, so that distinctBy keeps it over any later row with
        // the same name.
        checkResultList.add(0, ResultInfo("质检项目", "质检结果"))
        // distinctBy keeps the first row for each name, so a later inspection row that repeats a
        // property name is dropped, and all null entries collapse into the first one, leaving at
        // most one null row.
        checkResultList.distinctBy { it?.ppn }.let {
            resultAdapter.setNewData(it)
        }
        ActivityUtils.reportPageOpened(this)
        ClearingResultStore.setCompleted(true)
    }
}
