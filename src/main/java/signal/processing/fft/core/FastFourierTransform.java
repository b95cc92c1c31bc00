package signal.processing.fft.core;

/**
 * In-place forward FFT of real samples, result in the half-complex layout the audio tests read:
 * x[0] is the DC term, bin k (1 <= k < n/2) is (x[2k-1], x[2k]) = (re, im), and x[n-1] is the real
 * Nyquist term. The length of the array given to transform must be a power of two; the size
 * passed to the constructor is the largest length the twiddle table is prepared for.
 */
public class FastFourierTransform {
    private int size;
    private double[] cos;
    private double[] sin;

    public FastFourierTransform(int size) {
        prepare(size);
    }

    private void prepare(int n) {
        size = n;
        cos = new double[n / 2];
        sin = new double[n / 2];
        for (int i = 0; i < n / 2; i++) {
            cos[i] = Math.cos(-2 * Math.PI * i / n);
            sin[i] = Math.sin(-2 * Math.PI * i / n);
        }
    }

    public void transform(double[] x) {
        int n = x.length;
        if (n < 2 || (n & (n - 1)) != 0) {
            throw new IllegalArgumentException("length must be a power of two: " + n);
        }
        if (n != size) {
            prepare(n);
        }
        double[] re = x.clone();
        double[] im = new double[n];
        // bit-reversal permutation
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        // iterative radix-2 butterflies
        for (int len = 2; len <= n; len <<= 1) {
            int step = n / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = cos[k * step];
                    double wi = sin[k * step];
                    int a = i + k;
                    int b = a + len / 2;
                    double tr = re[b] * wr - im[b] * wi;
                    double ti = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
        x[0] = re[0];
        for (int k = 1; k < n / 2; k++) {
            x[2 * k - 1] = re[k];
            x[2 * k] = im[k];
        }
        x[n - 1] = re[n / 2];
    }
}
