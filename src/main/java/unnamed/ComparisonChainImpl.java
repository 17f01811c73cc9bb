/*
 * Each compare method turns one comparison into a sign and passes it to fromSign, which returns
 * one of three shared ComparisonChain constants. result() on this instance gives 0, so a chain
 * with no comparison yet counts as equal.
 */
package unnamed;

import java.util.Comparator;

public final class ComparisonChainImpl extends ComparisonChain {

    @Override
    public final ComparisonChain compareInts(int left, int right) {
        return fromSign(Integer.compare(left, right));
    }

    @Override
    public final ComparisonChain compareWith(Object left, Object right, Comparator comparator) {
        return fromSign(comparator.compare(left, right));
    }

    @Override
    public final ComparisonChain compareBooleans(boolean left, boolean right) {
        return fromSign(Boolean.compare(left, right));
    }

    @Override
    public final ComparisonChain compareBooleansReversed(boolean left, boolean right) {
        // Arguments are swapped, so true sorts before false: left true and right false give
        // Boolean.compare(false, true) = -1, which becomes LESS.
        return fromSign(Boolean.compare(right, left));
    }

    @Override
    public final int result() {
        return 0;
    }

    public static ComparisonChain fromSign(int sign) {
        if (sign < 0) {
            return ComparisonChain.LESS;
        }
        if (sign > 0) {
            return ComparisonChain.GREATER;
        }
        return ComparisonChain.EQUAL;
    }
}
