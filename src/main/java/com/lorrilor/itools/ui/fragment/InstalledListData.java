/*
 * Holds one snapshot of the installed-app list: the apps, the flattened rows that point into apps
 * or sectionTitles, and one row position per section letter. InstalledUpdateRunnable installs a
 * whole instance into the fragment at once.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.AppEntity;

import java.util.ArrayList;

final class InstalledListData {
    ArrayList<AppEntity> apps;
    int selectedPosition;
    ArrayList<Integer> sectionPositions;
    ArrayList<String> sectionTitles;
    ArrayList<ItemRef> rows;
    boolean ready;
    

    public InstalledListData() {
        rows = new ArrayList<ItemRef>();
        sectionTitles = new ArrayList<String>();
        apps = new ArrayList<AppEntity>();
        sectionPositions = new ArrayList<Integer>(27);
        // -1 means nothing is selected.
        selectedPosition = -1;
        ready = false;
        
        // one slot per section: '#' and A-Z
        for (int i = 0; i < 27; i++) {
        	// Each slot starts at 0, so a section that is never filled in maps to the top of the
        	// list.
        	sectionPositions.add(Integer.valueOf(0));
		}
    }
    
}
