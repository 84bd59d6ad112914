/*
 * One list row: type 1 is a section title and any other type is an app; index points into
 * sectionTitles or apps to match.
 */
package com.lorrilor.itools.ui.fragment;

final class ItemRef {
    int index;
    int type;
    
    ItemRef() {
        type = 0;
        index = 0;
    }
}
