/*
 * Merges two LiveData streams into one MediatorLiveData that reruns the combiner whenever either
 * source emits, pairing the new value with the other source's current value.
 */
package com.qualador.phonechecksystem.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.core.AppLog

fun <A, B, R> LiveData<A>.combineLatest(
    source2: LiveData<B>,
    combiner: (A?, B?) -> R
): MediatorLiveData<R> {
    val data1 = MediatorLiveData<R>()
    data1.addSource(this) {
        AppLog.logInfoAny("combineLatest addSource a $it")
        // postValue delivers on the main thread, so several quick emissions may collapse into one
        // result; the other side is null until it has a value.
        data1.postValue(combiner(it, source2.value))
    }
    data1.addSource(source2) {
        AppLog.logInfoAny("combineLatest addSource b $it")
        data1.postValue(combiner(this@combineLatest.value, it))
    }
    return data1
}

/** The two-source form of [combineLatest] (InspectionViewModel's call). */
@JvmName("combineLatestOf")
fun <A, B, R> combineLatest(
    source1: LiveData<A>,
    source2: LiveData<B>,
    combiner: (A?, B?) -> R
): MediatorLiveData<R> = source1.combineLatest(source2, combiner)
