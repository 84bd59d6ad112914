/*
 * Lists downloaded update packages. Each row shows the installed app's label and icon, the package
 * size and the version name, with an update button that installs the record's file. The app
 * details come from an AppEntity stored on each record under "res_tag".
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.download.DownloadRecord;
import com.selvobex.util.SizeFormatter;

import java.util.ArrayList;

/**
 * 需要更新的数据列表
 *
 */
public final class UpdateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DownloadRecord> items;

    public UpdateAdapter(Context context, ArrayList<DownloadRecord> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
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
        final UpdateViewHolder holder;

        View view = convertView;
        if (view == null) {
            holder = new UpdateViewHolder();

            view = inflater.inflate(R.layout.lvi_no_net_update, null);

            holder.icon = (ImageView) view.findViewById(R.id.imageview);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            holder.updateButton = (Button) view.findViewById(R.id.update);

            view.setTag(holder);
        } else {
            holder = (UpdateViewHolder) view.getTag();
        }

        final DownloadRecord item = items.get(position);
        // Each record must carry an AppEntity under "res_tag". A missing one makes the next line
        // throw.
        final AppEntity appInfo = (AppEntity) item.getTag("res_tag");

        holder.title.setText(appInfo.getLabel());
        try {
            // The icon is taken from the package installed on the device. If the package manager
            // cannot supply it, for example because the package is not installed, the default icon
            // is shown.
            Drawable icon = context.getPackageManager().getApplicationIcon(
                    appInfo.getPkgName());
            holder.icon.setImageDrawable(icon);
        } catch (Exception e) {
            holder.icon
                    .setImageResource(R.drawable.ic_dl_app_default);
        }
        // A new listener per bind ties the button to the record shown now, including on recycled
        // rows.
        holder.updateButton.setOnClickListener(new UpdateClickListener(context,
                item));
        // The size comes from the record and the version from the entity, each placed after its
        // Chinese label.
        String subtitle = String.format("大小:%s | 版本:%s",
                SizeFormatter.formatSize(item.getSize()),
                appInfo.getVersionName());
        holder.subtitle.setText(subtitle);
        return view;
    }
}
