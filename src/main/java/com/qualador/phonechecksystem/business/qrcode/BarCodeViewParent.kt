/*
 * Open base class that joins the bar-code activity behaviour with the BaseView contract and adds
 * no members.
 */
package com.qualador.phonechecksystem.business.qrcode

import com.qualador.phonechecksystem.base.BarCodeBaseActivity
import com.qualador.phonechecksystem.base.BaseView

open class BarCodeViewParent : BarCodeBaseActivity(), BaseView {

}
