package com.qualador.phonechecksystem.ui

/** The device line of the new main list: brand, model and storage size. */
data class DeviceDetail(val brand: String, val model: String, val storage: String)
