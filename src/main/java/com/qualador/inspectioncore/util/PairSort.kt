/*
 * Orders pairs by their first element using case-sensitive String.compareTo; second elements are
 * ignored.
 */
package com.qualador.inspectioncore.util

import android.util.Pair

class PairSort : Comparator<Pair<String,String>> {
    override fun compare(leftPair: Pair<String, String>, rightPair: Pair<String, String>): Int {
        return leftPair.first.compareTo(rightPair.first)
    }
}
