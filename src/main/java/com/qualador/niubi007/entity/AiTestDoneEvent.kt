/*
 * Kept event class carrying one flag, false unless screen locking is requested.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
class AiTestDoneEvent(val needLockScreen:Boolean=false)
