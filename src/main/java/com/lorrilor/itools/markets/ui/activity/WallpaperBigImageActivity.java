/*
 * Full-screen wallpaper viewer with two modes chosen by whether "intent_entity" holds a
 * WallpaperEntities list. With a list, a ViewPager pages through it from "intent_position", and
 * download, set and share act on the current page, reading the cached image file for it. Without
 * one, the file at "intent_name" is decoded into a PhotoView, share and download are hidden, and
 * setting the wallpaper uses that bitmap. Tapping the photo toggles the manage bar, and image
 * loading is paused while the activity is not in the foreground.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.bean.WallpaperEntity;
import com.lorrilor.itools.util.DisplayUtils;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.imageutil.ImageCache;
import com.lorrilor.itools.imageutil.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class WallpaperBigImageActivity extends BaseActivity implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

	/**
	 * 壁纸列表
	 */
    ArrayList<WallpaperEntity> wallpapers;
	
	private ViewPager pager;
	private PhotoView photoView;	//用于显示单张照片(大图)的view
	private Bitmap bitmap;
	private int position;
	private LinearLayout manageBar;
	private ImageView shareButton;
	private ImageView downloadButton;
	
	private String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.wallpaper_big_image);
		manageBar = (LinearLayout) findViewById(R.id.wallpaper_manage);
		
		pager = (ViewPager) findViewById(R.id.viewpager);
		shareButton = (ImageView) findViewById(R.id.share);
		downloadButton = (ImageView)findViewById(R.id.wallpaper_download);
		
		photoView = (PhotoView) findViewById(R.id.photoview);
		photoView.setOnViewTapListener(this);
		
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		
		// A null list selects single-image mode; onSaveInstanceState stores null there in that
		// mode, so a restore takes the same branch.
		WallpaperEntities entities = 
				(WallpaperEntities)savedInstanceState.getSerializable("intent_entity");
		if (entities != null) {
			
			wallpapers = entities.wallpaperEntityList;
			position = savedInstanceState.getInt("intent_position");

			// A null list inside the entities gives the adapter a count of 0.
			pager.setAdapter(new WallpaperPagerAdapter(this,
					getSupportFragmentManager(), wallpapers == null ? 0
							: wallpapers.size()));
			pager.setCurrentItem(position);
		} else {
			photoView.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			//显示单张大图
			imagePath = savedInstanceState.getString("intent_name");
			shareButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			
			// Only this mode fills bitmap, and onDestroy recycles it.
			bitmap = BitmapFactory.decodeFile(imagePath);
			photoView.setImageBitmap(bitmap);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoader.getInstance().setPaused(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageLoader.getInstance().setPaused(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("intent_entity", wallpapers == null ? null : new WallpaperEntities(wallpapers));
		
		// Saves the page the user reached, not the one that was opened.
		outState.putInt("intent_position", pager != null ? pager
				.getCurrentItem() : position);
		
		 outState.putString("intent_name", imagePath);
	}
	
	public void downloadWallpaper(View view) {
		com.stats.agent.StatsAgent.onEvent(this, "Wallpaper_Download_Start");
		int position = pager.getCurrentItem();
		WallpaperEntity entity = wallpapers.get(position);
		String path = entity.getBigPath();
		// The local name is the URL's hashCode plus its extension from the last dot. Example:
		// "…/a.jpg" becomes its hash value followed by ".jpg".
		String filePath = String.valueOf(path.hashCode());
		String fileType = path.substring(path.lastIndexOf("."), path.length());
		
		filePath = filePath + fileType;
		Toast.makeText(getApplicationContext(), "壁纸开始下载", Toast.LENGTH_SHORT).show();
		DownloadManager.getInstance().addTask(path, filePath, entity.getSmallPath(), 1422, null);
	}
	
	
	/**
	 * 是否正在设置壁纸
	 */
	private boolean settingWallpaper;
	/**
	 * Works only with the pager's list when bitmap is null. If the current page's image is not
	 * cached yet, a loading toast is shown and nothing is set.
	 */
	public void wallpaperSet(View view) {
		if (settingWallpaper) {
			ToastUtils.show(getApplicationContext(), R.string.wallpaper_setting);
			return;
		}
		settingWallpaper = true;
		if (bitmap == null) {
			File cacheFile = getCachedImageFile();
			boolean cacheMissing = cacheFile == null || !cacheFile.exists();
			if (cacheMissing) {
				ToastUtils.show(getApplicationContext(), R.string.wallpaper_loadding);
			} else {
				DisplayUtils.setWallpaper(this, BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
			}
		} else {
			DisplayUtils.setWallpaper(this, bitmap);
		}
		
		settingWallpaper = false;
		
		com.stats.agent.StatsAgent.onEvent(this, "Wallpaper_Set");
	}

	/**
	 * 分享壁纸，得到壁纸的本地缓存文件，进行分享
	 * @param view
	 */
	public void wallpaperShare(View view) {
		File cacheFile = getCachedImageFile();
		boolean cacheMissing = cacheFile == null || !cacheFile.exists();
		if (cacheMissing) {
			ToastUtils.show(getApplicationContext(), R.string.wallpaper_loadding);
			return;
		}
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cacheFile));
		share.setType("image/jpeg");
		startActivity(Intent.createChooser(share,getResources().getText(R.string.wallpaper_share)));
	}
	
	/**
	 * Depends on the pager's list, so it is used only in list mode. The name is the ImageCache key
	 * of the large image URL plus ".0", under the image cache directory.
	 */
	private File getCachedImageFile() {
		int position = pager.getCurrentItem();
		WallpaperEntity wallpaperEntity = wallpapers.get(position);
		String imageUrl = wallpaperEntity.getBigPath();
		
		String name = ImageCache.keyForUrl(imageUrl) + "." + 0;
		File parent = ImageCache.cacheDir(getApplicationContext(),  "appmarket/appmarket/imagecache");
		return new File(parent, name);
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Result code 6 goes to the caller on every back press.
		setResult(6, new Intent());
		super.onBackPressed();
	}

	@Override
	public final void onViewTap(View view, float x, float y) {
		// Only VISIBLE and GONE are toggled; an INVISIBLE bar is left as it is.
		switch (manageBar.getVisibility()) {
		case View.VISIBLE:
			manageBar.setVisibility(View.GONE);
			break;
		case View.GONE:
			manageBar.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
}
