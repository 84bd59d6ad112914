/*
 * Sorts AppEntity objects alphabetically by label, ignoring case and leading or trailing
 * whitespace.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.AppEntity;

import java.util.Comparator;

final class AppLabelComparator implements Comparator {
    final InstalledFragment fr;

    AppLabelComparator(InstalledFragment fragment) {
        fr = fragment;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        AppEntity appEntity1 = (AppEntity) o1;

        AppEntity appEntity2 = (AppEntity) o2;
        // For example, " apple" against "Banana" compares "apple" with "banana" and gives a
        // negative result.
        return appEntity1.getLabel().trim().compareToIgnoreCase(appEntity2.getLabel().trim());
    }
}
