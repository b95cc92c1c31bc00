/*
 * Lets the user pick their device from a product list supplied in intent extras, then loads
 * initial data for that choice. initData turns the products into DeviceModel rows plus one
 * trailing entry with productId -1, and the adapter works on that same list. A row tap stores the
 * model in selectedDevice. Confirm either saves it to AppConfig and requests data, or, for a
 * non-positive id, hands off to UnmatchedDeviceHandler. Successful loading restarts the index
 * screen as a new task, and errors open DeviceErrorActivity with a retry callback.
 */
package com.qualador.phonechecksystem.business.select_device

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualador.inspectioncore.entity.ChooseProductEntity
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.ui.IndexActivityV2
import com.qualador.phonechecksystem.util.ActivityTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_select_device.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.UnmatchedDeviceHandler
import kotlin.system.exitProcess

class SelectDeviceActivity : BaseActivity(), DeviceAdapter.OnDeviceClickListener {

    /**
     * Backing list shared with DeviceAdapter, which flips isSelected on its elements in place.
     */
    private val devices = mutableListOf<DeviceModel>()
    private lateinit var adapter: DeviceAdapter
    /**
     * Null until the first row tap; confirm does nothing while it stays null.
     */
    private var selectedDevice: DeviceModel? = null
    /**
     * Forwarded unchanged to FeedBackActivity when the feedback link is tapped.
     */
    private var errorMessage: String = ""

    /**
     * On failure the error screen gets a retry lambda that calls this method again, so each retry
     * repeats the whole base-data load.
     */
    private fun initCheckerData() {
        CheckerManager.initBaseData(
            { startIndexActivity() },
            {
                DeviceErrorActivity.showError(
                    this,
                    it as Exception
                ) {
                    initCheckerData()
                    true
                }
            }
        )
    }

    /**
     * On success the app is marked as authorized and the index screen opens. On error, retry does
     * not repeat this request but falls back to initCheckerData.
     */
    private fun requestInitialData() {
        InitTestData().requestAppCodePropertyData(
            null,
            object : InitTestData.OnLoadInitialDataResult {
                override fun onCompleted() {
                    hideLoading()
                    AppConfig.saveAuth(true)
                    startIndexActivity()
                }

                override fun onError(exception: Throwable) {
                    DeviceErrorActivity.showError(
                        this@SelectDeviceActivity,
                        exception as Exception
                    ) {
                        hideLoading()
                        initCheckerData()
                        true
                    }
                }
            }
        )
    }

    /**
     * Info type and select flag are always written as the fixed value 2. The confirm handler calls
     * this only inside selectedDevice?.let, so a selection exists by then.
     */
    private fun saveSelectedDevice() {
        AppConfig.run {
            selectedDevice!!.let { device ->
                saveProductId(device.productId)
                saveProductName(device.deviceName)
                saveCategoryId(device.categoryId)
                saveInfoType(2)
                saveSelectFlag(2)
                saveInspectionScene(device.inspectionScene)
            }
        }
    }

    /**
     * Rows keep the order the products arrive in, all unselected. With two products the list ends
     * up with three rows, the last having productId -1 and categoryId -1 and reusing the first
     * product's inspection scene. With no product extra, no rows are created.
     */
    private fun initData() {
        errorMessage = intent.extras?.getString(KEY_ERROR_MESSAGE) ?: ""
        val arrayList = intent.extras
            ?.getParcelableArrayList<ChooseProductEntity>(KEY_CHOOSE_PRODUCT_LIST)
        arrayList?.let { products ->
            repeat(products.size) { index ->
                val product = products[index]
                devices.add(DeviceModel(
                    product.productName,
                    product.productId,
                    isSelected = false,
                    product.inspectionScene,
                    product.categoryId
                ))
            }
            // Extra entry for when none of the listed devices matches
            devices.add(
                DeviceModel(
                    deviceName = "\u4ee5\u4e0a\u5747\u4e0d\u662f/\u65e0\u6cd5\u8bc6\u522b",
                    productId = -1,
                    isSelected = false,
                    products[0].inspectionScene,
                    -1
                )
            )
        }
    }

    /**
     * The layout manager refuses vertical scrolling, so the list never scrolls by itself.
     */
    private fun initView() {
        val customLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this@SelectDeviceActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        customLayoutManager.orientation = RecyclerView.VERTICAL
        device_recycle_view.layoutManager = customLayoutManager
        adapter = DeviceAdapter(devices, this@SelectDeviceActivity)
        device_recycle_view.adapter = adapter
    }

    /**
     * On Lollipop and newer, each of this app's tasks is finished and removed from recents. On
     * older versions the process ends with status 0.
     */
    private fun exitApp() {
        val activityManager = applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val appTasks = activityManager.appTasks
            for (task in appTasks) {
                task.finishAndRemoveTask()
            }
        } else {
            exitProcess(0)
        }
    }

    /**
     * All extras from the intent that opened this screen are copied over. The clear-task and
     * new-task flags wipe the existing back stack, so the index screen becomes the task root.
     */
    private fun startIndexActivity() {
        val intent = Intent(this@SelectDeviceActivity, IndexActivityV2::class.java)
        val extras = getIntent()
        if (extras != null) {
            intent.putExtras(extras)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_ai_icon_close)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        toolbarTitle.text = getString(R.string.select_device_title)
    }

    private fun setupListeners() {
        btn_confirm.setOnClickListener { v: View ->
            selectedDevice?.let {
                // Ids above zero are real products; the catch-all entry with -1 takes the other
                // branch.
                if (it.productId > 0) {
                    showLoading()
                    saveSelectedDevice()
                    requestInitialData()
                } else {
                    // Runs on a main-thread coroutine against whatever activity ActivityTracker
                    // reports as current, and is skipped when none is tracked.
                    CoroutineScope(Dispatchers.Main).launch {
                        ActivityTracker.currentActivity
                            ?.let { activity -> UnmatchedDeviceHandler.handle(activity) }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        tv_feedback.setOnClickListener { v: View ->
            val intent = Intent(this@SelectDeviceActivity, FeedBackActivity::class.java).apply {
                putExtras(FeedBackActivity.createArguments(errorMessage = errorMessage))
            }
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * The adapter has already updated the flags, so a full rebind repaints every row's state and
     * color.
     */
    override fun onDeviceClick(deviceModel: DeviceModel) {
        selectedDevice = deviceModel
        adapter.notifyDataSetChanged()
    }

    /**
     * Back sends the whole task to the background instead of finishing, so this screen is never
     * left by going back.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * initData runs before initView, so the adapter gets an already filled list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_device)
        setColorNoTranslucent(Color.WHITE)

        setupToolbar()
        initData()
        initView()
        setupListeners()
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button, shown as a close icon, exits the app instead of navigating up. Both
        // branches record the menu click before returning.
        if (item.getItemId() == android.R.id.home) {
            exitApp()
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return onOptionsItemSelected
    }

    /**
     * Builds the extras this activity reads; the keys must match those used in initData.
     */
    companion object ExtrasBuilder {
        private const val KEY_CHOOSE_PRODUCT_LIST = "CHOOSE_PRODUCTLIST"
        private const val KEY_ERROR_MESSAGE = "ERROR_MESSAGE"

        fun createArguments(chooseProductList: ArrayList<ChooseProductEntity>, errorMessage: String):
                Bundle {
            return Bundle().apply {
                putParcelableArrayList(KEY_CHOOSE_PRODUCT_LIST, chooseProductList)
                putString(KEY_ERROR_MESSAGE, errorMessage)
            }
        }
    }
}
