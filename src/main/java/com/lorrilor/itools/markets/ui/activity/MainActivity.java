/*
 * Hosts the seven home tabs as fragments inside a ContentLayout, with a navigation drawer that
 * lists the same tab titles. selectTab is the single path for switching tabs: it keeps
 * currentIndex, the action bar title, the drawer's highlighted row and the visible fragment in
 * step. The starting tab comes from the saved "hot_index", which intent extras override, and
 * onNewIntent can switch it later. The back key first returns to tab 0. From tab 0 it either asks
 * before leaving while downloads run, or needs a second press within two seconds.
 * onSaveInstanceState stores fragments under "MainHome_" + i, and onCreate reads them back under
 * the same keys.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.player.RingtonePlayer;
import com.lorrilor.itools.ui.adapter.DrawerAdapter;
import com.lorrilor.itools.ui.fragment.AppHomeFragment;
import com.lorrilor.itools.ui.fragment.AppResListFragment;
import com.lorrilor.itools.ui.fragment.BaseFragment;
import com.lorrilor.itools.ui.fragment.GameHomeFragment;
import com.lorrilor.itools.ui.fragment.MyAppFragment;
import com.lorrilor.itools.ui.fragment.RingtoneHomeFragment;
import com.lorrilor.itools.ui.fragment.SettingsFragment;
import com.lorrilor.itools.ui.fragment.WallpaperHomeFragment;
import com.selvobex.util.UpdateManager;
import com.selvobex.widget.ContentLayout;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private DrawerAdapter drawerAdapter;
    /**
     * One fragment per tab, indexed 0..6 like tabTitles and the cases of createFragment.
     */
    private BaseFragment[] fragments;
    /**
     * Tab shown now; 0 is the home tab that the back key returns to.
     */
    private int currentIndex = 0;
    /**
     * Time in milliseconds of the last back press on the home tab that showed the exit toast; 0
     * until the first such press.
     */
    private long lastBackPressTime = 0;

    private String[] tabTitles;
    ActionBarTitleHolder actionBarHelper;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle; //Handle the NavigationDrawer's button.
    ContentLayout contentLayout;

    /**
     * Maps a tab index to a new fragment. Any index outside 0..6 yields null, so callers pass only
     * 0..6.
     */
    private static BaseFragment createFragment(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                fragment = new AppResListFragment();
                break;
            case 1:
                fragment = new GameHomeFragment();
                break;
            case 2:
                fragment = new AppHomeFragment();
                break;
            case 3:
                fragment = new WallpaperHomeFragment();
                break;
            case 4:
                fragment = new RingtoneHomeFragment();
                break;
            case 5:
                fragment = new MyAppFragment();
                break;
            case 6:
                fragment = new SettingsFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * index must be valid in tabTitles, because it is used there before the content layout and the
     * adapter get it. Closing the drawer here makes a drawer tap and a programmatic switch end in
     * the same state.
     */
    public final void selectTab(int index) {
        currentIndex = index;
        actionBarHelper.setTitle(tabTitles[index]);
        drawerLayout.closeDrawers();
        contentLayout.setCurrentItem(currentIndex);
        drawerAdapter.setSelectedIndex(currentIndex);
    }

    @Override
    public void onBackPressed() {

    	// 非首页，返回到首页
        if (currentIndex != 0) {
            selectTab(0);
        } else {
        	// While any download is running, leaving the app is confirmed in a dialog instead of
        	// by the double-press rule.
        	int runningCount = DownloadManager.getInstance().getRunningCount();
            if (runningCount  > 0) {
            	
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setTitle(R.string.str_1);
            	builder.setMessage(R.string.str_2);
            	builder.setNegativeButton(R.string.str_3, null);
            	builder.setPositiveButton(R.string.str_4, new ExitConfirmListener(this));
            	// Not cancelable, so the dialog closes only through its two buttons; the negative
            	// button has no listener and just dismisses it.
            	builder.setCancelable(false);
            	
            	builder.show();
            } else {
                // Example: a press at 10000 ms shows the toast, and one at 11500 ms (1500 < 2000)
                // exits. A press at 12500 ms instead (2500) shows the toast again and restarts the
                // window.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    super.onBackPressed();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show(this, R.string.str_5);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_main_title_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        // Bundle.getInt returns 0 for a missing key, so either source without "hot_index" selects
        // the home tab. Extras are read second, so they win over saved state.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("hot_index");
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentIndex = extras.getInt("hot_index");
        }

        tabTitles = getResources().getStringArray(R.array.home_bottom_tab);
        // tabTitles is indexed by currentIndex here and in selectTab, so "hot_index" must fall
        // within the string array.
        actionBarHelper = new ActionBarTitleHolder(getSupportActionBar(), tabTitles[currentIndex]);

        getSupportActionBar().setTitle(tabTitles[currentIndex]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        // The toggle is registered as the drawer listener, so it sees open and close events and
        // can drive the home button in onOptionsItemSelected.
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);

        drawerAdapter = new DrawerAdapter(this, tabTitles);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new MainTabItemClickListener(this));

        int currentItem = currentIndex;

        contentLayout = (ContentLayout) findViewById(R.id.content);
        contentLayout.attach(this);
        
        // Size 7 matches createFragment's cases 0..6.
        fragments = new BaseFragment[7];
        if (savedInstanceState == null) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = createFragment(i);
            }
        } else {
            for (int i = 0; i < fragments.length; i++) {
                // Looks each fragment up under the same key that onSaveInstanceState uses. A tab
                // not saved there comes back null and is created fresh.
                fragments[i] = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MainHome_" + i);
                if (fragments[i] == null) {
                    fragments[i] = createFragment(i);
                }
            }
        }

        // Fragments are added in index order, so position i in contentLayout is tab i, the index
        // that selectTab passes to setCurrentItem.
        for (int i = 0; i < fragments.length; i++) {
            contentLayout.addFragment(fragments[i]);
        }
        contentLayout.initialize(savedInstanceState, currentItem);

        selectTab(currentIndex);

        // A missing "first_installed" reads as true, so the block below runs until the flag is
        // written as false.
        SharedPreferences sp = getSharedPreferences("app_config", Context.MODE_PRIVATE);

        // On first launch, add a home screen shortcut and open the drawer
        if(sp.getBoolean("first_installed", true)) {
            // Asks the launcher to add a home screen shortcut that starts this activity. The
            // "duplicate" extra set to false asks it not to add a second one.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);

            intent.putExtra("duplicate", false);

            Intent shortCutIntent = new Intent(this, MainActivity.class);
            shortCutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);

            sendBroadcast(intent);
            drawerLayout.openDrawer(drawerList);
            // Stores the flag right after the shortcut and drawer step, so later launches skip
            // both.
            sp.edit().putBoolean("first_installed", false).commit();
        }	
        
        // Runs each time the activity is created, after the tabs are set up; false is passed
        // through to checkUpdate unchanged.
        UpdateManager.getInstance(this).checkUpdate(false);
        RingtonePlayer.getInstance(this).bindService();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_home, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RingtonePlayer.getInstance(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // contentLayout is assigned only in onCreate, so tab switching is skipped until it exists.
        if (contentLayout != null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                currentIndex = extras.getInt("hot_index");
                selectTab(currentIndex);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first, opening or closing the drawer, before any menu
        // item is matched.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            switch (item.getItemId()) {
                case R.id.search:
                    startActivity(new Intent(this, SearchActivity.class));
                    return true;
                case R.id.download:
                    startActivity(new Intent(this, DownloadFragmentActivity.class));
                    return true;
                case R.id.game_ranking:
                case R.id.app_ranking:
                    Intent intent = new Intent(this, AppResRankingActivity.class);
                    // Both ranking items open the same activity and differ only in the
                    // "http_extra" query string and the title taken from the menu item.
                    intent.putExtra("http_extra", item.getItemId() == R.id.game_ranking ? "m=rank&e=game" : "m=rank&e=app");
                    intent.putExtra("title", item.getTitle().toString());
                    startActivity(intent);
                    return true;
                case R.id.essential:
                    startActivity(new Intent(this, AppResEssentialActivity.class));
                    return true;
                case R.id.game_itemize:
                    startActivity(new Intent(this, AppResGameItemizeActivity.class));
                    return true;
                case R.id.soft_itemize:
                    startActivity(new Intent(this, AppResSoftItemizeActivity.class));
                    return true;
                case R.id.subject_list:
                    startActivity(new Intent(this, AppResSubjectListActivity.class));
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after restore so the drawer indicator matches whether the drawer was left open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The download item is hidden while the drawer is open and shown again when it closes.
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        menu.findItem(R.id.download).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("hot_index", currentIndex);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // putFragment needs a fragment that the FragmentManager currently holds, so only those
            // found under the tag "0" through "6" are stored. Others are rebuilt in onCreate.
            if (manager.findFragmentByTag("" + i) != null) {
                manager.putFragment(outState, "MainHome_" + i, fragments[i]);
            }
        }
    }
}
