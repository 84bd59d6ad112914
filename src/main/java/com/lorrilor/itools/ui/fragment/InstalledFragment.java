/*
 * Shows the installed non-system apps as a sectioned list and rebuilds it on a background thread.
 * A load starts from onActivityCreated when isEverShowed is true, and from onShow when the
 * fragment is added. loadInstalledApps reads the package manager through the context saved in
 * onCreateView. It builds a fresh InstalledListData of section titles, app rows and 27 jump
 * positions, then posts it to the UI thread.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrilor.itools.bean.AppEntity;
import com.selvobex.widget.IndexHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installed apps A-Z in sections, each row expanding to open, info and uninstall. The list is
 * read again each time the page is shown.
 */
public final class InstalledFragment extends BaseFragment {
    InstalledListData listData = new InstalledListData();
    /**
     * The expanded row, -1 for none.
     */
    int expandedPosition = -1;
    InstalledAdapter adapter;
    Context context;
    LayoutInflater inflater;
    ListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isEverShowed()) {
            new LoadInstalledThread(this).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for loadInstalledApps, which runs off the UI thread and needs it for the package
        // manager.
        this.context = activity;
        this.inflater = inflater;
        listView = new IndexHeaderListView(activity);
        adapter = new InstalledAdapter(this);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public final void onShow() {
        super.onShow();
        if (isAdded()) {
            new LoadInstalledThread(this).start();
        }
    }

    /**
     * Runs on LoadInstalledThread: reads the apps that are not part of the system, groups them
     * by the first letter of their label ("#" for any other first character) and hands the rows
     * to the UI thread.
     */
    final void loadInstalledApps() {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        ArrayList<AppEntity> apps = new ArrayList<AppEntity>();
        for (PackageInfo info : infos) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppEntity app = new AppEntity();
            app.setPkgName(info.packageName);
            app.setLabel(pm.getApplicationLabel(info.applicationInfo).toString());
            app.setVersionName(info.versionName);
            app.setVersionCode(info.versionCode);
            app.setPath(info.applicationInfo.sourceDir);
            apps.add(app);
        }
        // Sorting before grouping keeps each letter's apps in the comparator's order, since the
        // groups are filled in list order.
        Collections.sort(apps, new AppLabelComparator(this));

        String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        HashMap<String, ArrayList<AppEntity>> groups = new HashMap<String, ArrayList<AppEntity>>();
        for (AppEntity app : apps) {
            String key = app.getLabel().trim().toUpperCase();
            // The index must be above 0 because index 0 is '#'. A label starting with A-Z keys on
            // its letter, e.g. 'maps' gives 'M'. '3D Chess', an empty label and a label starting
            // with '#' all go to '#'.
            key = key.length() > 0 && letters.indexOf(key.charAt(0)) > 0 ? key.substring(0, 1) : "#";
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<AppEntity>());
            }
            groups.get(key).add(app);
        }
        ArrayList<Map.Entry<String, ArrayList<AppEntity>>> sections =
                new ArrayList<Map.Entry<String, ArrayList<AppEntity>>>(groups.entrySet());
        Collections.sort(sections, new MapKeyComparator(this));

        // Filled here and handed to InstalledUpdateRunnable, rather than changing listData from
        // this worker thread.
        InstalledListData data = new InstalledListData();
        for (Map.Entry<String, ArrayList<AppEntity>> section : sections) {
            // Records the row of the section's title at its letter's place in letters. E.g. a '#'
            // section with two apps followed by 'A' gives '#' row 0 and 'A' row 3.
            data.sectionPositions.set(letters.indexOf(section.getKey()), data.rows.size());
            ItemRef title = new ItemRef();
            // Type 1 marks a title row whose index points into sectionTitles; app rows keep the
            // default type and index into apps.
            title.type = 1;
            title.index = data.sectionTitles.size();
            data.sectionTitles.add(section.getKey());
            data.rows.add(title);
            for (AppEntity app : section.getValue()) {
                ItemRef row = new ItemRef();
                row.index = data.apps.size();
                data.apps.add(app);
                data.rows.add(row);
            }
        }
        // A letter without apps jumps to the section before it; only the first section starts
        // at row 0.
        for (int i = 1; i < 27; i++) {
            // E.g. 'A' at row 3 and no 'B' apps gives 'B' row 3. The loop starts at 1, so '#'
            // keeps its own value.
            if (data.sectionPositions.get(i) == 0) {
                data.sectionPositions.set(i, data.sectionPositions.get(i - 1));
            }
        }
        // If the fragment has lost its activity by the time loading ends, the rows are dropped.
        if (activity != null) {
            activity.runOnUiThread(new InstalledUpdateRunnable(this, data));
        }
    }
}
