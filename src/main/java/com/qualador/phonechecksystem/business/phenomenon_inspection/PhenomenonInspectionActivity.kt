/*
 * Shows a phenomenon list of titles, selectable items and footers, lets the user pick items, and
 * matches the picks against properties through a presenter. onCreate reads the intent extras,
 * attaches the presenter and requests the config by id or by position. getPhenomenonConfigSuccess
 * fills originDatas, and updateList filters it into datas, the list the adapter renders. Each item
 * tap updates the selection and runs a match that hides items. The bottom button runs the same
 * match with btnSaveMatchProperty set, so the success callback saves a report and finishes instead
 * of refreshing.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AppLog
import com.afollestad.materialdialogs.MaterialDialog
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.inspectioncore.util.HtmlUtil
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.test.BaseTestActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.widget.PhenomenonInfoDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_phonomenon_inspection.*

const val IS_AUTO = "IS_AUTO"
/**
 * Intent extra keys that initData reads. IS_AUTO also decides the bottom button label.
 */
const val POSITION_ITEM = "POSITION_ITEM"
const val PHENOMENON_ID = "PHENOMENON_ID"

class PhenomenonInspectionActivity : BaseTestActivity(), PhenomenonInspectionAdapter.ItemOnclickListener, PhenomenonInspectionContract.View,
  View.OnClickListener {
  override fun getAppCode(): String {
    return ""
  }

  /**
   * This is the same instance handed to the adapter, so it is cleared and refilled in place and
   * then followed by notifyDataSetChanged, never reassigned.
   */
  private var datas = mutableListOf<PhenomenonInspectionModel>()
  /**
   * Holds the full config, hidden items included. Match results set isHide on its items, and
   * updateList filters it into datas.
   */
  private var originDatas = mutableListOf<PhenomenonInspectionModel>()
  private lateinit var presenter: PhenomenonInspectionContract.Presenter
  private var position: Int = 0
  private var isAuto: Boolean = false
  /**
   * Set true only by btnSave and false by each item tap. It tells the match callbacks whether a
   * result is for saving (report, finish and show errors) or only for filtering (refresh the list
   * and ignore failures).
   */
  private var btnSaveMatchProperty: Boolean = false
  private var ppvId = 0
  private var ppvName = ""
  private var propertyName = ""
  /**
   * Taken from the last ITEM entry of the loaded config and sent as the template in the save
   * match.
   */
  private var phenomenonTemplateId = 0
  private var phenomenonId = 0
  private var adapter: PhenomenonInspectionAdapter? = null
  private var phenomenonInfo = ""
  /**
   * Filled by the presenter through setSelectItemIdSuccess or loadSelectId. While it is null,
   * requests send an empty list.
   */
  private var selectItemId: MutableList<Int>? = null
  /**
   * Time of the last accepted item tap. Taps that arrive within 200 ms of it are dropped.
   */
  private var lastClick = 0L

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_phonomenon_inspection)
    this.setColorNoTranslucent(Color.WHITE)
    setSupportActionBar(toolbar)
    supportActionBar?.let {
      it.setDisplayShowTitleEnabled(false)
      it.setHomeButtonEnabled(true)
      it.setDisplayHomeAsUpEnabled(true)
    }
    // initView runs first so the adapter exists before loading starts.
    initView()
    initData()
    // isAuto is only read in initData, so the label is chosen after it.
    if (isAuto) {
      bottomText.setText(R.string.go_next)
    } else {
      bottomText.setText(R.string.save)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // The icon is added only after onGetPhenomenonInfo has stored non-empty text and called
    // invalidateOptionsMenu, which makes the system rebuild the menu.
    if (!phenomenonInfo.isNullOrEmpty()) {
      menu.add("Menu").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setIcon(R.drawable.ai_ic_illustration_icon)
        .setOnMenuItemClickListener {
          PhenomenonInfoDialog.newInstance(getPropertyName(), phenomenonInfo).show(supportFragmentManager, "")
          true
        }
    }
    return super.onCreateOptionsMenu(menu)
  }

  private fun btnSave() {
    // 保存
    btnSaveMatchProperty = true
    // Sends the current selection with the save flag set, so phenomenonPropertyMatchSuccess saves
    // the report and finishes.
    presenter.phenomenonPropertyMatch(
      ReqMatchPropertyModel(
        productId = AppConfig.getProductId(Int.MIN_VALUE),
        templateId = phenomenonTemplateId,
        phenomenonIds = selectItemId ?: mutableListOf()
      )
    )
  }

  private fun initData() {
    presenter = PhenomenonInspectionPresenter()
    presenter.attachView(this)

    // Extras override the defaults only when the intent carries any.
    intent?.let {
      if (it.extras != null) {
        position = it.getIntExtra(POSITION_ITEM, 0)
        isAuto = it.getBooleanExtra(IS_AUTO, false)
        phenomenonId = it.getIntExtra(PHENOMENON_ID, 0)
      }
    }

    // A non-zero PHENOMENON_ID loads that config directly. Otherwise the config is chosen by
    // POSITION_ITEM, which defaults to 0.
    if (phenomenonId != 0) {
      presenter.getPhenomenonConfigById(phenomenonId)
    } else {
      presenter.getPhenomenonConfig(position)
    }
  }

  private fun initView() {
    adapter = PhenomenonInspectionAdapter(datas, this)
    rv_phenomenon.layoutManager = LinearLayoutManager(this)
    rv_phenomenon.adapter = adapter
    bottomButton.setOnClickListener {
      btnSave()
    }
  }

  private fun showDialogPrompt() {
    MaterialDialog(this).show {
      title(R.string.prompt)
      message(R.string.inspection_not_fill)
      positiveButton(R.string.ok)
    }
  }

  @SuppressLint("InflateParams")
  private fun showInspectionStandardDialog(itemModel: PhenomenonInspectionItemModel) {
    val bottomSheetView = LayoutInflater.from(this).inflate(R.layout.activity_property_test_with_standard_dialog, null)
    val linearContainer = bottomSheetView.findViewById<View>(R.id.linear_container) as LinearLayout
    bottomSheetView.findViewById<TextView>(R.id.title_tv).text = getPropertyName()

    // Any failure while inflating or converting is logged, including a null result hitting the !!.
    // The sheet still opens, just without web content.
    try {
      // Inflated with attachToRoot false, so the view can be configured before addView puts it in
      // linear_container.
      val webViewContainer = LayoutInflater.from(InspectionCore.getContext()).inflate(
        R.layout.activity_property_test_with_standard_dialog_webview,
        linearContainer, false
      )
      val webView = webViewContainer as WebView

      val settings = webView.settings

      //启用缩放，隐藏缩放按钮
      settings.displayZoomControls = false
      settings.builtInZoomControls = true
      linearContainer.addView(webView)

      val htmlTxt = HtmlUtil.convertPicInHtml(itemModel.phenomenonImage)!!
      webView.loadDataWithBaseURL(null, htmlTxt, "text/html", "utf-8", null)
    } catch (e: Exception) {
      AppLog.logErrorValue(this, "error is ${e.message}")
    }


    val logoDialog = BottomSheetDialog(this, R.style.Theme_MaterialComponents_Light_BottomSheetDialog)

    logoDialog.setContentView(bottomSheetView)
    logoDialog.show()
    bottomSheetView.findViewById<View>(R.id.ivClose).setOnClickListener {
      logoDialog.dismiss()
    }
  }


  override fun onClick(itemModel: PhenomenonInspectionItemModel) {
    // Example: if the last accepted tap was at 1000 ms, a tap at 1150 returns here and a tap at
    // 1200 proceeds.
    if (System.currentTimeMillis() - lastClick < 200) {
      return
    }
    lastClick = System.currentTimeMillis()
    bottomButton.visibility = View.VISIBLE
    // The check below reads selectItemId as it stands after this call.
    presenter.setSelectItemId(itemModel)
    // Cleared so the match result from this tap only filters and never saves.
    btnSaveMatchProperty = false
    // With nothing selected, every item is unhidden. With a selection, a filter-only match is
    // sent, and its success callback refreshes the list again.
    if (selectItemId.isNullOrEmpty()) {
      datas.clear()
      datas.addAll(originDatas.map { (it as? PhenomenonInspectionItemModel)?.isHide = false; it })
    } else {
      presenter.phenomenonPropertyMatch(
        ReqMatchPropertyModel(AppConfig.getProductId(Int.MIN_VALUE), itemModel.phenomenonTemplateId, selectItemId ?: mutableListOf())
      )
    }
    // Rebuilds from the current isHide flags without waiting for a match result.
    updateList()

  }

  override fun onClick(v: View?) {
    v?.id
  }

  override fun phenomenonPropertyMatchSuccess(phenomenonMatchPropertyModel: PhenomenonMatchPropertyModel) {
    AppLog.logInfoAny("phenomenonPropertyMatch succeed  $phenomenonMatchPropertyModel")
    // An item is hidden when its id is in hiddenPhenomenonIds, and visible otherwise, including
    // when that list is null.
    originDatas.forEach {
      (it as? PhenomenonInspectionItemModel)?.let { item ->
        item.isHide = phenomenonMatchPropertyModel.hiddenPhenomenonIds?.contains(item.id) ?: false
      }
    }
    AppLog.logInfoAny("phenomenonPropertyMatch succeed  selectItemId  sid:${selectItemId}  pid:$phenomenonId  ptid:$phenomenonTemplateId")
    // In save mode, the matched value whose propertyId equals phenomenonId becomes the result
    // (ppvId, ppvName) and is marked selected. Every other matched value goes into the report's
    // properties. If none matches, ppvId and ppvName keep whatever they already held.
    if (btnSaveMatchProperty) {
      val properties = mutableListOf<MatchedPropertyValue>()
      for (i in phenomenonMatchPropertyModel.matchedPropertyValues.indices) {
        if (phenomenonMatchPropertyModel.matchedPropertyValues[i].propertyId == phenomenonId) {
          presenter.setPhenomenonSelected(
            phenomenonId,
            phenomenonMatchPropertyModel.matchedPropertyValues[i].propertyValueName,
            selectItemId
          )
          ppvId = phenomenonMatchPropertyModel.matchedPropertyValues[i].propertyValueId
          ppvName = phenomenonMatchPropertyModel.matchedPropertyValues[i].propertyValueName
        } else {
          properties.add(phenomenonMatchPropertyModel.matchedPropertyValues[i])
        }
      }
      presenter.saveTestReport(phenomenonId, ppvId, selectItemId, properties)
      AppLog.logInfoAny("phenomenonPropertyMatch succeed  $ppvName  $ppvId")
      setPassAndFinish(ppvName, ppvId)
      // Returns after finishing, without refreshing the list.
      return
    }
    updateList()
  }

  /**
   * hasItem counts visible items since the last title. At the next title, at a footer, and at the
   * end, a zero count removes a title that is the last element of datas; a footer itself is still
   * added. Example: [Title A, hidden Item, Title B, visible Item] becomes [Title B, Item], because
   * at Title B the count is 0 and datas ends with Title A.
   */
  private fun updateList() {
    datas.clear()
    AppLog.logInfoAny("updateList $originDatas")
    var hasItem = 0
    originDatas.forEach { phenomenonInspectionModel ->
      var isAdd = true
      if (phenomenonInspectionModel is PhenomenonInspectionTitleModel) {
        if (hasItem == 0) {
          if (datas.getOrNull(datas.lastIndex) is PhenomenonInspectionTitleModel) {
            datas.removeAt(datas.lastIndex)
          }
        }
        hasItem = 0
      }
      if (phenomenonInspectionModel is PhenomenonInspectionItemModel) {
        if (phenomenonInspectionModel.isHide) {
          isAdd = false
        } else {
          hasItem++
        }
      }
      if (phenomenonInspectionModel is PhenomenonInspectionFootModel) {
        if (hasItem == 0) {
          if (datas.getOrNull(datas.lastIndex) is PhenomenonInspectionTitleModel) {
            datas.removeAt(datas.lastIndex)
          }
        }
      }
      if (isAdd) {
        datas.add(phenomenonInspectionModel)
      }
    }
    if (hasItem == 0) {
      if (datas.getOrNull(datas.lastIndex) is PhenomenonInspectionTitleModel) {
        datas.removeAt(datas.lastIndex)
      }
    }
    AppLog.logInfoAny("updateList datas:$datas")
    adapter?.notifyDataSetChanged()
  }

  override fun phenomenonPropertyMatchFailed(e: Throwable) {
    // Failures are reported only in save mode. An ApiException gets a dialog, and any other error
    // gets a toast.
    if (!btnSaveMatchProperty) { //非保存，匹配失败
      return
    }
    if (e is ApiException) {
      MaterialDialog(this).show {
        message(R.string.not_match_property)
        positiveButton(R.string.ok)
      }
    } else {
      ToastUtil.showThrowable(e)
    }
  }

  /**
   * Replaces the selection with the list the presenter computed after a tap.
   */
  override fun setSelectItemIdSuccess(list: MutableList<Int>) {
    selectItemId?.clear()
    selectItemId = list
  }

  /**
   * getPhenomenonConfigSuccess uses a selection stored here to show the button and replay the
   * first selected item.
   */
  override fun loadSelectId(list: MutableList<Int>) {
    this.selectItemId = list
  }

  override fun loadTestItemId(phenomenonId: Int) {
    // Also opens ScreenColorTestActivity for these two ids before recording the id.
    if (350 == phenomenonId || 299 == phenomenonId) {
      startActivity(Intent(this, ScreenColorTestActivity::class.java))
    }
    this.phenomenonId = phenomenonId
  }

  override fun getPropertyId(): Int {
    return phenomenonId
  }

  override fun hintImageOnClick(itemModel: PhenomenonInspectionItemModel) {
    showInspectionStandardDialog(itemModel)
  }

  override fun getPhenomenonConfigSuccess(
    phenomenonInspectionModel: List<PhenomenonInspectionModel>
  ) {
    // Replaces both lists with the new config and then rebuilds datas. If a selection already
    // exists, the first visible selected item is replayed through onClick, which reruns the match.
    datas.clear()
    originDatas.clear()
    originDatas.addAll(phenomenonInspectionModel)
    for (i in phenomenonInspectionModel.indices) {
      // Entries whose type equals ITEM are cast to PhenomenonInspectionItemModel, so the type code
      // and the class must agree.
      if (phenomenonInspectionModel[i].type == InspectionTypeEnum.ITEM.type) {
        phenomenonTemplateId =
          (phenomenonInspectionModel[i] as PhenomenonInspectionItemModel).phenomenonTemplateId
      }
    }
    updateList()
    selectItemId?.let {
      if (it.isNotEmpty()) {
        bottomButton.visibility = View.VISIBLE
        //自动切换当前答案可展示界面
        val selectDetail =
          datas.firstOrNull { p -> p is PhenomenonInspectionItemModel && p.selected }
        selectDetail?.let {
          onClick(it as PhenomenonInspectionItemModel)
        }
      }
    }
  }

  override fun getPhenomenonConfigFailed(e: Throwable) {
    ToastUtil.showThrowable(e)
  }

  override fun onGetPhenomenonInfo(info: String) {
    // Storing the text and invalidating the menu makes onCreateOptionsMenu add the info icon.
    phenomenonInfo = info
    invalidateOptionsMenu()
  }

  override fun showTitleName(titleName: String) {
    // The title is also kept in propertyName.
    toolbarTitle.text = titleName
    propertyName = titleName
  }

}
