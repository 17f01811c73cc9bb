/*
 * Builds a comparison step by step: each compareX call returns the chain to use next, and result
 * gives the sign. LESS and GREATER are Decided chains that ignore every later comparison and
 * report -1 or 1. EQUAL is the one chain that keeps comparing.
 */
package unnamed;

import java.util.Comparator;

/** Guava's ComparisonChain: EQUAL goes on comparing; LESS and GREATER have decided. */
public abstract class ComparisonChain {
    public static final ComparisonChain EQUAL = new ComparisonChainImpl();
    public static final ComparisonChain LESS = new Decided(-1);
    public static final ComparisonChain GREATER = new Decided(1);

    public abstract ComparisonChain compareInts(int left, int right);

    public abstract ComparisonChain compareWith(Object left, Object right, Comparator comparator);

    public abstract ComparisonChain compareBooleans(boolean left, boolean right);

    public abstract ComparisonChain compareBooleansReversed(boolean left, boolean right);

    public abstract int result();

    /**
     * Each compare returns this, so once LESS, compareInts(5, 1) still gives LESS and result()
     * gives -1.
     */
    private static final class Decided extends ComparisonChain {
        private final int result;

        Decided(int result) {
            this.result = result;
        }

        @Override
        public ComparisonChain compareInts(int left, int right) {
            return this;
        }

        @Override
        public ComparisonChain compareWith(Object left, Object right, Comparator comparator) {
            return this;
        }

        @Override
        public ComparisonChain compareBooleans(boolean left, boolean right) {
            return this;
        }

        @Override
        public ComparisonChain compareBooleansReversed(boolean left, boolean right) {
            return this;
        }

        @Override
        public int result() {
            return result;
        }
    }
}
