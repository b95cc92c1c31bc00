// Stand-in for commons-lang's builder.EqualsBuilder under its renamed (R8) name org.apache.a.a.a.a_2:
// a(x, y) = append, a() = isEquals.
package org.apache.a.a.a;

import java.util.Arrays;

public class a_2 {
    private boolean isEquals = true;

    public a_2() {
    }

    /** append */
    public a_2 a(Object lhs, Object rhs) {
        if (!isEquals || lhs == rhs) {
            return this;
        }
        if (lhs == null || rhs == null) {
            isEquals = false;
            return this;
        }
        if (lhs.getClass().isArray() && rhs.getClass().isArray()) {
            isEquals = Arrays.deepEquals(new Object[]{lhs}, new Object[]{rhs});
        } else {
            isEquals = lhs.equals(rhs);
        }
        return this;
    }

    public a_2 a(long lhs, long rhs) {
        if (isEquals) {
            isEquals = lhs == rhs;
        }
        return this;
    }

    public a_2 a(int lhs, int rhs) {
        if (isEquals) {
            isEquals = lhs == rhs;
        }
        return this;
    }

    public a_2 a(boolean lhs, boolean rhs) {
        if (isEquals) {
            isEquals = lhs == rhs;
        }
        return this;
    }

    public a_2 a(double lhs, double rhs) {
        if (isEquals) {
            isEquals = Double.doubleToLongBits(lhs) == Double.doubleToLongBits(rhs);
        }
        return this;
    }

    public a_2 a(float lhs, float rhs) {
        if (isEquals) {
            isEquals = Float.floatToIntBits(lhs) == Float.floatToIntBits(rhs);
        }
        return this;
    }

    /** isEquals */
    public boolean a() {
        return isEquals;
    }
}
