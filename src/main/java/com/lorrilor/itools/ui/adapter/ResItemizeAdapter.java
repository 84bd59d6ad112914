/*
 * Lists resource categories, each row showing an entity's title, description and icon. Rows are
 * recycled through a SimpleViewHolder kept as the view's tag. The icon is loaded through
 * ImageLoader with a default drawable as placeholder.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResItemizeEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.selvobex.util.Utils;

import java.util.ArrayList;

public final class ResItemizeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AppResItemizeEntity> items;

	public ResItemizeAdapter(Context context,
			ArrayList<AppResItemizeEntity> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// The list must not be null.
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		SimpleViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.lvi_res_itemize, null);
			holder = new SimpleViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.imageview);
			holder.title = (TextView) view.findViewById(R.id.title1);
			holder.subtitle = (TextView) view.findViewById(R.id.title2);
			view.setTag(holder);
		} else {
			holder = (SimpleViewHolder) view.getTag();
		}

		// The position must be inside the list, or get throws.
		final AppResItemizeEntity info = items.get(position);

		holder.title.setText(info.title);
		holder.subtitle.setText(info.desc);

		// 加载图片
		int width = Utils.dipToPx(context, 48);
		int height = width;

		// A load is started on every bind, so a recycled row's image is replaced by the current
		// entity's icon.
		ImageLoader.getInstance().displayWithResource(
				info.icon, holder.icon, width,
				height, R.drawable.ic_dl_app_default);

		return view;
	}
}
