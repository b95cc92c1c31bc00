// Stand-in for the app's renamed copy of jfftpack's RealDoubleFFT (ca.uol.aig.fftpack, not served by
// a registry): ft(x) replaces x in place with the forward transform of the real sequence x in
// FFTPACK's packed order: x[0] = sum, then (re, im) of frequency k at x[2k-1], x[2k], and for an
// even length the last value is the real part at n/2. The transform is a plain radix-2 FFT
// (lengths of a power of two, as the app's callers use), unnormalised like rfftf.
package com.qualador.inspectioncore.util.fft

class RealDoubleFFT(private val ndim: Int) {

    fun ft(x: DoubleArray) {
        val n = x.size
        require(n > 0 && n and (n - 1) == 0) { "length $n is not a power of two" }
        val re = x.copyOf()
        val im = DoubleArray(n)
        fft(re, im)
        x[0] = re[0]
        var k = 1
        while (2 * k < n) {
            x[2 * k - 1] = re[k]
            x[2 * k] = im[k]
            k++
        }
        if (n % 2 == 0 && n > 1) x[n - 1] = re[n / 2]
    }

    private fun fft(re: DoubleArray, im: DoubleArray) {
        val n = re.size
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
                im[i] = im[j].also { im[j] = im[i] }
            }
        }
        var len = 2
        while (len <= n) {
            val ang = -2 * Math.PI / len
            for (i in 0 until n step len) {
                for (m in 0 until len / 2) {
                    val wr = Math.cos(ang * m)
                    val wi = Math.sin(ang * m)
                    val ur = re[i + m]
                    val ui = im[i + m]
                    val vr = re[i + m + len / 2] * wr - im[i + m + len / 2] * wi
                    val vi = re[i + m + len / 2] * wi + im[i + m + len / 2] * wr
                    re[i + m] = ur + vr
                    im[i + m] = ui + vi
                    re[i + m + len / 2] = ur - vr
                    im[i + m + len / 2] = ui - vi
                }
            }
            len = len shl 1
        }
    }
}
