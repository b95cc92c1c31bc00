package com.qualador.phonechecksystem.business.home

/**
 * The earlier (v2-era) home screen, which the old 007 page names MainActivity: the clearing home
 * IndexActivity that opens the 007 page and runs its box socket.
 */
typealias MainActivity = com.qualador.phonechecksystem.business.clearprivate.IndexActivity
