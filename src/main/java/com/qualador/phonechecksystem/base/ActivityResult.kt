/*
 * Holds the result code and optional Intent delivered to onActivityResult.
 */
package com.qualador.phonechecksystem.base

import android.content.Intent

class ActivityResult(
  val resultCode: Int,
  val data: Intent?
)
