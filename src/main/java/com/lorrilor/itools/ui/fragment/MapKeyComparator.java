/*
 * Sorts Map.Entry objects by their String keys in natural, case-sensitive order; for example, "B"
 * sorts before "a" because uppercase letters come first.
 */
package com.lorrilor.itools.ui.fragment;

import java.util.Comparator;
import java.util.Map;

final class MapKeyComparator implements Comparator {
    final InstalledFragment fragment;

    MapKeyComparator(InstalledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Map.Entry e1 = (Map.Entry) o1;
        Map.Entry e2 = (Map.Entry) o2;
        return ((String) e1.getKey()).compareTo((String) e2.getKey());
    }
}
