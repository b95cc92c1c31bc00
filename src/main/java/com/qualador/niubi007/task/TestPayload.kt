package com.qualador.niubi007.task

import androidx.annotation.Keep

// Data model
@Keep
data class TestPayload(val itemId: Int)
