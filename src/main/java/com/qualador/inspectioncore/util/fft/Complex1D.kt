/*
 * Mutable holder for two nullable double arrays, exposed as plain Java fields.
 */
package com.qualador.inspectioncore.util.fft

class Complex1D {
    @JvmField
    var x: DoubleArray? = null
    @JvmField
    var y: DoubleArray? = null

}
