package com.qualador.phonechecksystem.business.test.sim

/*
 * The call forms SignalManager's signal listeners use for SignalSample's levels (set...(level),
 * bestLevel), which are written as properties and getBestLevel().
 */

fun SignalSample.setSystemLevel(level: Int) { systemLevel = level }
fun SignalSample.setGsm(level: Int) { gsm = level }
fun SignalSample.setWcdma(level: Int) { wcdma = level }
fun SignalSample.setCdma(level: Int) { cdma = level }
fun SignalSample.setLte(level: Int) { lte = level }
fun SignalSample.setNr(level: Int) { nr = level }
fun SignalSample.setTdscdma(level: Int) { tdscdma = level }
fun SignalSample.setGsmdbm(dbm: Int) { gsmdbm = dbm }
fun SignalSample.setWcdmadbm(dbm: Int) { wcdmadbm = dbm }
fun SignalSample.setCdmadbm(dbm: Int) { cdmadbm = dbm }
fun SignalSample.setLtedbm(dbm: Int) { ltedbm = dbm }
fun SignalSample.setTdscdmadbm(dbm: Int) { tdscdmadbm = dbm }
val SignalSample.bestLevel: Int get() = getBestLevel()
