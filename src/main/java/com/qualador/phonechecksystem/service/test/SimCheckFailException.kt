package com.qualador.phonechecksystem.service.test

/***
 * sim check exception
 */

class SimCheckFailException(message: String) : IllegalStateException(message)
