package com.qualador.phonechecksystem.business.clearprivate

/**
 * One page of the old home screen's QR pager: the encoded content, the page title and the
 * background colour of the code area (-1 when the result has no level colour).
 */
data class QrCodeItem(val code: String, val title: String, val color: Int)
