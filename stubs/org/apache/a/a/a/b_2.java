// Stand-in for commons-lang's builder.HashCodeBuilder under its renamed (R8) name org.apache.a.a.a.b_2
// (17/37 as in the default builder): a(x) = append, a() = toHashCode.
package org.apache.a.a.a;

import java.util.Arrays;

public class b_2 {
    private final int multiplier;
    private int total;

    public b_2() {
        this(17, 37);
    }

    public b_2(int initialOddNumber, int multiplierOddNumber) {
        total = initialOddNumber;
        multiplier = multiplierOddNumber;
    }

    /** append */
    public b_2 a(Object value) {
        if (value == null) {
            total = total * multiplier;
        } else if (value.getClass().isArray()) {
            total = total * multiplier + Arrays.deepHashCode(new Object[]{value});
        } else {
            total = total * multiplier + value.hashCode();
        }
        return this;
    }

    public b_2 a(long value) {
        total = total * multiplier + ((int) (value ^ (value >> 32)));
        return this;
    }

    public b_2 a(int value) {
        total = total * multiplier + value;
        return this;
    }

    public b_2 a(boolean value) {
        total = total * multiplier + (value ? 0 : 1);
        return this;
    }

    public b_2 a(double value) {
        return a(Double.doubleToLongBits(value));
    }

    public b_2 a(float value) {
        total = total * multiplier + Float.floatToIntBits(value);
        return this;
    }

    /** toHashCode */
    public int a() {
        return total;
    }
}
