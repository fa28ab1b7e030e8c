/*
 * Sorts Integer values in descending order; for example, 3, 7, 5 becomes 7, 5, 3.
 */
package com.brilanix.appg.atv;

import java.util.Comparator;

final class AtvMainDescendingComparator implements Comparator {

    final AtvMain main;

    AtvMainDescendingComparator(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        Integer aValue = (Integer) a;
        Integer bValue = (Integer) b;
        // Swapping the operands reverses natural order; non-Integer inputs fail the casts with
        // ClassCastException.
        return bValue.compareTo(aValue);
    }

}
