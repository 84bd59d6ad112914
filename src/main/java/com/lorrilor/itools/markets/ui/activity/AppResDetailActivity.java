/*
 * Detail screen for one app. It takes the app id from a link's id query parameter, or from the
 * extras or saved state. It shows ViewFlipper child 0 while requestDetail() loads the detail in
 * the background. fillDetails() then switches to child 2 and fills the safety, description,
 * screenshot and developer views. bindEntity() chooses the action button and progress area from
 * three sources: the installed version code, a finished download record and a running
 * DownloadTask. It runs again whenever a PackageEvent names this app, so installs, updates and
 * removals refresh the button.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResDetailEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.light.ExpandableTextView;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.pkgevent.PackageEvent;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.SizeFormatter;
import com.selvobex.util.StringUtils;
import com.selvobex.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AppResDetailActivity extends BaseActivity {
    String appId;
    AppResDetailEntity detailEntity;
    Handler handler;
    private DownloadBroadcast downloadReceiver;
    private AppResViewHolder views;
    ViewFlipper viewFlipper;
    private View loadingErrorView;
    ExpandableTextView introduceText;
    ExpandableTextView newsText;
    ExpandableTextView permissionText;
    View safeHideView;
    ArrayList<String> screenshotUrls;
    private ViewGroup screenshotContainer;

    /**
     * Built in the constructor, so the handler exists before onCreate.
     */
    public AppResDetailActivity() {
        handler = new AppResDetailHandler(this);
    }

    private void loadScreenshots() {
        // Cleared first so a second call replaces the previous screenshots instead of adding to
        // them.
        screenshotContainer.removeAllViews();
        // Each screenshot is 120×200 dp, with a 3 dp spacer between neighbours.
        int screenshotWidth = Utils.dipToPx(this, 120);
        int screenshotHeight = Utils.dipToPx(this, 200);
        int marginPx = Utils.dipToPx(this, 3);
        for (int i = 0; i < screenshotUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(Color.parseColor("#e6e6e6"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag holds the screenshot's position in screenshotUrls.
            imageView.setTag(Integer.valueOf(i));
            android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.MarginLayoutParams(
                    screenshotWidth, screenshotHeight);
            imageView.setLayoutParams(lp);
            screenshotContainer.addView(imageView);
            // Spacers go only between images. For example, 3 URLs give the children image, spacer,
            // image, spacer, image.
            if (i < screenshotUrls.size() - 1)
            {
                View placeHolder = new View(this);
                android.view.ViewGroup.LayoutParams lp1 = new android.view.ViewGroup.MarginLayoutParams(
                        marginPx, screenshotHeight);
                placeHolder.setLayoutParams(lp1);
                screenshotContainer.addView(placeHolder);
            }

            String screenShotUrl = screenshotUrls.get(i);
            ThumbnailBitmapCallback callback = new ThumbnailBitmapCallback(this, screenshotHeight, imageView);
            ImageLoader.getInstance().loadBitmap(screenShotUrl, callback, screenshotWidth, screenshotHeight);

            imageView.setOnClickListener(new BigImageOpenClickListener(this));
        }
    }

    public final void bindEntity() {
        // Nothing to bind until the detail has loaded or arrived in the extras.
        if (detailEntity == null)
            return;

        AppResDetailEntity detail = detailEntity;
        views.nameView.setText(detail.name.trim());

        if (detail.official != 0) {
            views.badge.setVisibility(View.VISIBLE);
        } else {
            views.badge.setVisibility(View.GONE);
        }

        views.ratingBar.setRating(detail.like_rate);

        // whole days since the last update
        long days = (System.currentTimeMillis() / 1000L - detail.updateDate) / 86400L;
        // Fills str_15 with the formatted size, the version and a day text. A fixed text is used
        // for 0 days; otherwise a format is filled with the day count.
        String summary = String.format(getString(R.string.str_15),
                new Object[] { SizeFormatter.formatSize(detail.fileSize),
                        detail.version,
                        days == 0L ? "\u4eca\u5929" : String.format("%d\u5929\u524d", Long.valueOf(days)) });

        views.sizeView.setText(summary);

        int iconSize = Utils.dipToPx(this, 48);
        String url = detail.icon114;

        ImageLoader.getInstance().displayWithResource(url, views.icon, iconSize, iconSize, R.drawable.ic_dl_app_default);

        views.actionButton.setOnClickListener(new AppDownloadClickListener(
                this, detail));
        // detail.id is used as the package name key, the same id onEventMainThread compares with.
        Integer appVersionCode = InstalledAppRegistry
                .getInstance().installedVersions.get(detail.id);
        DownloadTask downloadTask = (DownloadTask) detail
                .getTag("dl_down");
        DownloadRecord record = (DownloadRecord) detail
                .getTag("dl_finish");

        // Decision order: installed and up to date shows Open; installed, older, with no download
        // shows Update. Otherwise a finished record of an equal or newer version shows Install,
        // then a task shows its progress, and anything else shows Download. Each case returns or
        // ends the method, so later cases never overwrite an earlier one.
        if (appVersionCode != null) {

            // For example, server code 5 with installed 5 or 6 counts as up to date and shows
            // Open.
            if (detail.version_code <= appVersionCode) {

                views.actionArea.setVisibility(View.GONE);

                views.ratingBar.setVisibility(View.VISIBLE);

                views.sizeView.setVisibility(View.VISIBLE);

                views.actionButton.setBackgroundResource(R.drawable.bg_res_open);
                views.actionButton.setText(R.string.open);
                return;
            }
            // Set before checking downloads. If a record or task exists, the branches below
            // replace this label.
            views.actionButton.setBackgroundResource(R.drawable.bg_res_update);
            views.actionButton.setText(R.string.update);
            if ((downloadTask == null) && (record == null)) {

                views.actionArea.setVisibility(View.GONE);

                views.ratingBar.setVisibility(View.VISIBLE);

                views.sizeView.setVisibility(View.VISIBLE);

                return;
            }
        }

        if (record != null) {

            AppEntity entity = (AppEntity) record
                    .getTag("res_tag");
            // A record tagged with an older version than the server's does not count as ready to
            // install.
            if ((entity != null)
                    && (entity.getVersionCode() >= detail.version_code)) {

                views.actionArea.setVisibility(View.GONE);

                views.ratingBar.setVisibility(View.VISIBLE);

                views.sizeView.setVisibility(View.VISIBLE);

                views.actionButton.setBackgroundResource(R.drawable.bg_res_install);

                views.actionButton.setText(R.string.install);

                return;
            }

        }

        if (downloadTask != null) {

            // A completed task shows Install even when no record was found.
            if (downloadTask.isComplete()) {
                views.actionArea.setVisibility(View.GONE);
                views.ratingBar.setVisibility(View.VISIBLE);
                views.sizeView.setVisibility(View.VISIBLE);
                views.actionButton.setText(R.string.install);
                views.actionButton.setBackgroundResource(R.drawable.bg_res_install);
            } else {
                views.actionArea.setVisibility(View.VISIBLE);
                views.ratingBar.setVisibility(View.GONE);
                views.sizeView.setVisibility(View.GONE);
                // Shows downloaded and total size as "downloaded/total", for example
                // "1.2MB/4.0MB".
                String sizeText = String.format("%s/%s", new Object[] {
                        SizeFormatter.formatSize(downloadTask.getDownloadedBytes()),
                        SizeFormatter.formatSize(downloadTask.getTotalSize()) });
                views.downloadCountView.setText(sizeText);
                // Byte counts are set in KB, so files of 2 GB or more still fit the bar's int values.
                views.progressBar.setMax((int) (downloadTask.getTotalSize() / 1024));

                views.progressBar.setProgress((int) (downloadTask.getDownloadedBytes() / 1024));

                if (downloadTask.isQueued()) {
                    views.categoryView.setText(R.string.str_16);
                    views.actionButton.setBackgroundResource(R.drawable.bg_res_downloading);
                    views.actionButton.setText(R.string.downloading);
                } else if (downloadTask.isRunning()) {
                    views.categoryView.setText(downloadTask.getSpeed());
                    views.actionButton.setBackgroundResource(R.drawable.bg_res_downloading);
                    views.actionButton.setText(R.string.downloading);
                } else {
                    // A task that is neither queued nor running shows Resume. Its status text is
                    // str_17 when getState() is 1 and str_18 otherwise.
                    if (downloadTask.getState() == 1) {
                        views.categoryView.setText(R.string.str_17);
                    } else {
                        views.categoryView.setText(R.string.str_18);
                    }
                    views.actionButton.setBackgroundResource(R.drawable.bg_res_resume);
                    views.actionButton.setText(R.string.resume);
                }
            }
        } else {

            // Reached with no task and no usable record. This includes an older installed version
            // that has only an older finished record.
            views.actionArea.setVisibility(View.GONE);

            views.ratingBar.setVisibility(View.VISIBLE);

            views.sizeView.setVisibility(View.VISIBLE);
            views.actionButton.setBackgroundResource(R.drawable.bg_res_download);
            views.actionButton.setText(R.string.download);
        }
    }

    public final void fillDetails() {
        if (detailEntity == null)
            return;
        // Child 2 is the details page; requestDetail() shows child 0 while loading.
        viewFlipper.setDisplayedChild(2);

        if (detailEntity.official != 0) {
            this.findViewById(R.id.quality).setVisibility(View.VISIBLE);
            this.findViewById(R.id.quality_develop).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.quality).setVisibility(View.GONE);
            this.findViewById(R.id.quality_develop).setVisibility(View.GONE);
        }

        TextView safeTextView = (TextView)findViewById(R.id.safe_360);
        // Each of the three security fields shows str_19 only when equal to 1, and str_20 for any
        // other value.
        if (detailEntity.security_360 == 1) {
            safeTextView.setText(R.string.str_19);
        } else {
            safeTextView.setText(R.string.str_20);
        }
        
        safeTextView = (TextView)findViewById(R.id.safe_qq);
        if (detailEntity.security_tencent == 1) {
            safeTextView.setText(R.string.str_19);
        } else {
            safeTextView.setText(R.string.str_20);
        }
        
        safeTextView = (TextView)findViewById(R.id.safe_lbe);
        if (detailEntity.security_lbe  == 1) {
            safeTextView.setText(R.string.str_19);
        } else {
            safeTextView.setText(R.string.str_20);
        }
        
        ImageView appsafe_img = (ImageView)findViewById(R.id.app_safety);
        // Only a zero app_safety value changes the icon; any other value keeps the layout's image.
        if(detailEntity.app_safety == 0)
        {
            appsafe_img.setImageResource(R.drawable.aa_app_detail_warn_strong);
        }

        ImageView appsafe_img_root = (ImageView)findViewById(R.id.app_privacy);
        final View layout_privacy_detail = findViewById(R.id.layout_app_privacy_detail);
        // compareTo returning 0 is the same test as equals. Only the exact text "dangerous" shows
        // the privacy detail.
        if (detailEntity.permission.compareTo("dangerous")==0) {
            appsafe_img_root.setImageResource(R.drawable.aa_app_detail_warn_little);
            layout_privacy_detail.setVisibility(View.VISIBLE);
            TextView tv = (TextView)layout_privacy_detail.findViewById(R.id.tv_app_privacy_detail);
            // app_privacy is put into the str_21 template, and the whole result is parsed as HTML.
            CharSequence btext = Html.fromHtml(String.format(getString(R.string.str_21), detailEntity.app_privacy));
            tv.setText(btext);
        }
        else {
            layout_privacy_detail.setVisibility(View.GONE);
        }
        
        final View layout_ad_detail = findViewById(R.id.layout_app_adv_detail);
        // A zero no_adv value shows the ad warning and its detail row. Any other value hides the
        // row.
        if (detailEntity.no_adv ==0) {
            ImageView appsafe_img_no_adv = (ImageView)findViewById(R.id.no_adv);
            appsafe_img_no_adv.setImageResource(R.drawable.aa_app_detail_warn_little);
            TextView safeTextViewNoadv = (TextView)findViewById(R.id.no_adv_tv);
            safeTextViewNoadv.setText(R.string.str_22);
            layout_ad_detail.setVisibility(View.VISIBLE);
        }
        else {
            layout_ad_detail.setVisibility(View.GONE);
        }
        if (detailEntity.wdj_verified ==0) {

            ImageView appsafe_img_oficial = (ImageView)findViewById(R.id.official);
            appsafe_img_oficial.setImageResource(R.drawable.aa_app_detail_unknown);

        }
        
        
        safeHideView = findViewById(R.id.app_safe_hide);
        ImageView imageViewHideDetail = (ImageView) findViewById(R.id.app_safe_arrow);
        SafetyDetailToggleListener listener = new SafetyDetailToggleListener(this, imageViewHideDetail);
        safeHideView.setOnClickListener(listener);
        SafetyTitleToggleListener click = new SafetyTitleToggleListener(this, imageViewHideDetail);
        findViewById(R.id.app_safe_top).setOnClickListener(click);

        // The safety details start hidden. The two listeners toggle them and update the arrow
        // image.
        safeHideView.setVisibility(View.GONE);

        try {
            StringBuilder builder = new StringBuilder();
            // Joins the permissions with newlines and no trailing one, so [a, b] becomes "a\nb".
            for (int i = 0; i < detailEntity.perms_list.size(); i++) {
                builder.append(detailEntity.perms_list.get(i));
                if (i < detailEntity.perms_list.size() - 1)
                    builder.append("\n"); 
            }
            // If reading perms_list throws JsonParseException, the permission text is left unset
            // and the rest of the page still fills.
            permissionText.setExpandableText(builder.toString());
        } catch (com.google.gson.JsonParseException ex){
        }

        introduceText.setExpandableText(Html.fromHtml(detailEntity.description));

        newsText.setExpandableText(Html.fromHtml(detailEntity.news));

        // A blank seller name hides the whole developer row.
        if (StringUtils.isBlank(detailEntity.sellerName))
            findViewById(R.id.layout_developer).setVisibility(View.GONE);
        else {
            ((TextView) findViewById(R.id.developer)).setText(detailEntity.sellerName);
        }
        // Run after the text fields so the action button reflects the current install and download
        // state.
        bindEntity();

        screenshotUrls = detailEntity.screenshotUrls;
        // With no screenshot list, the container keeps whatever it held before.
        if (screenshotUrls != null)
        {
            loadScreenshots();
        }

        View v = findViewById(R.id.share);
        v.setOnClickListener(new ShareClickListener(AppResDetailActivity.this));

    }

    /**
     * Shows the loading child before the background load starts. Entries reached through the error
     * view reload the same way.
     */
    public final void requestDetail() {
        viewFlipper.setDisplayedChild(0);
        BackgroundTask.execute(new AppDetailLoadRunnable(this), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screenshots reload only for request code 12 with result code 6, and only once a list
        // exists.
        if ((screenshotUrls != null) && (requestCode == 12)
                && (resultCode == 6))
            loadScreenshots();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_res_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.str_38);

        Intent intent = getIntent();
        // A launch with a data URI supplies only the id. detailEntity stays null until the
        // background load fills it.
        if (intent.getData() != null) {
            appId = intent.getData().getQueryParameter("id");
        } else {
            Bundle bundle;
            // Saved state holds only search_key, because onSaveInstanceState stores nothing else,
            // so detailEntity is null after a restore.
            if (savedInstanceState != null)
                bundle = savedInstanceState;
            else {
                bundle = getIntent().getExtras();
                if (bundle == null) {
                    // A launch with neither data, saved state nor extras closes at once and skips
                    // all the setup below.
                    finish();
                    return;
                }
            }
            appId = bundle.getString("search_key");
            detailEntity = (AppResDetailEntity) bundle
                    .getSerializable("intent_entity");
        }

        downloadReceiver = new DownloadBroadcast();
        downloadReceiver.setListener(new DownloadStateCallback(this));
        // Registered here and unregistered in onDestroy. The callback handles download state
        // changes for this screen.
        downloadReceiver.register(this);

        views = new AppResViewHolder();
        // The name, badge, rating and size views are looked up inside the top view. The button and
        // progress area are looked up on the whole activity.
        views.itemView = findViewById(R.id.top);
        views.icon = ((ImageView) findViewById(R.id.imageview));
        views.badge = ((ImageView) views.itemView.findViewById(R.id.quality));

        views.nameView = ((TextView) views.itemView.findViewById(R.id.text1));

        views.ratingBar = ((RatingBar) views.itemView.findViewById(R.id.text2));

        views.sizeView = ((TextView) views.itemView.findViewById(R.id.text3));
        views.actionButton = ((Button) findViewById(R.id.option));
        views.actionArea = findViewById(R.id.download);
        views.downloadCountView = ((TextView) views.actionArea.findViewById(R.id.proc));
        views.categoryView = ((TextView) views.actionArea.findViewById(R.id.status));
        views.progressBar = ((ProgressBar) views.actionArea.findViewById(R.id.progressbar));

        viewFlipper = ((ViewFlipper) findViewById(R.id.viewflipper));
        loadingErrorView = findViewById(R.id.loading_error);
        loadingErrorView.setOnClickListener(new ReloadClickListener(this));

        screenshotContainer = ((ViewGroup) findViewById(R.id.screenshot));

        introduceText = ((ExpandableTextView) findViewById(R.id.introduce));
        newsText = ((ExpandableTextView) findViewById(R.id.news));
        permissionText = ((ExpandableTextView) findViewById(R.id.permiss));

        findViewById(R.id.comment).setOnClickListener(
                new CommentOpenClickListener(this));
        introduceText.setOnClickListener(new IntroduceTextClickListener(this));

        findViewById(R.id.introduce_title).setOnClickListener(new IntroduceTitleClickListener(this));
        ImageView img = (ImageView) findViewById(R.id.introduce_arrow);
        introduceText.setOnCollapseListener(new DescArrowDownUpdater(this, img));
        introduceText.setOnExpandListener(new DescArrowTopUpdater(this, img));

        findViewById(R.id.news_title).setOnClickListener(new NewsTitleClickListener(this));

        newsText.setOnClickListener(new NewsTextClickListener(this));

        img = (ImageView) findViewById(R.id.news_arrow);
        newsText.setOnCollapseListener(new NewsArrowDownUpdater(this, img));
        newsText.setOnExpandListener(new NewsArrowTopUpdater(this, img));

        permissionText.setOnClickListener(new PermissionTextClickListener(this));

        findViewById(R.id.permiss_title).setOnClickListener(new PermissionTitleClickListener(this));

        img = (ImageView) findViewById(R.id.permiss_arrow);
        permissionText.setOnCollapseListener(new PermissionArrowDownUpdater(this, img));
        permissionText.setOnExpandListener(new PermissionArrowTopUpdater(this, img));

        viewFlipper.setDisplayedChild(0);
        // The detail is requested even when an entity already came in the extras.
        requestDetail();

        // EventBus delivers PackageEvent to onEventMainThread on the main thread, because of that
        // method name.
        EventBus.getDefault().register(this, PackageEvent.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main1, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early for a launch without an app.
        if (downloadReceiver != null)
            downloadReceiver.unregister(this);
        EventBus.getDefault().unregister(this, new Class[]{
                PackageEvent.class
        });
        super.onDestroy();
    }

    /**
     * Rebinds only for events about this app. It compares against detailEntity.id, so events
     * before the entity is loaded are ignored.
     */
    public void onEventMainThread(PackageEvent event) {
        if (detailEntity != null && event.getPackageInfo().packageName
                .equals(detailEntity.id))
            bindEntity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // The download menu item opens the download list; Up finishes this screen.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.download:
                Intent intent = new Intent(this, DownloadFragmentActivity.class);
                startActivity(intent);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved. String is Serializable, and onCreate reads it back with getString.
        outState.putSerializable("search_key", appId);
    }
}
