/*
 * About screen. It shows the version name reported by UpdateManager and routes two clickable rows
 * to openWebsite() and sendFeedbackEmail() through their listener classes. Both actions start an
 * external activity inside a try block. A failure only prints a stack trace for the website, but
 * shows a toast for the feedback mail. The action bar's Up button finishes the activity.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToastUtils;
import com.selvobex.util.UpdateManager;

/**
 * Shows the app version and wires the website and feedback actions to click listeners.
 */
public class AboutActivity extends BaseActivity {
    public final void openWebsite() {
        // startActivity throws ActivityNotFoundException when nothing can view the URI. The catch
        // turns that into a stack trace.
        try {
            Uri uri = Uri.parse("http://www.appmarket.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendFeedbackEmail() {
        try {
            // ACTION_SENDTO with a mailto: URI is offered only to apps that handle that scheme.
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setData(Uri.parse("mailto:support@appmarket.example"));

            // Builds the body as three labelled lines, each ending in CRLF: device model, OS
            // release and this app's versionName. A closing text with no line break follows them.
            StringBuffer builder = new StringBuffer();
            builder.append(getString(R.string.str_6)).append(Build.MODEL)
                    .append("\r\n");
            builder.append(getString(R.string.str_7)).append(Build.VERSION.RELEASE)
                    .append("\r\n");
            builder.append(getString(R.string.str_8)).append(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName).append("\r\n");
            builder.append(getString(R.string.str_9));

            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_10));
            intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
            startActivity(intent);
        } catch (Exception e) {
            // Any failure while building or sending shows a short toast.
            ToastUtils.show(AboutActivity.this, getString(R.string.str_11),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about);
        
        findViewById(R.id.main_page).setOnClickListener(new AboutWebsiteClickListener(this));
        findViewById(R.id.feedback).setOnClickListener(new AboutFeedbackClickListener(this));
        TextView versionView = (TextView) findViewById(R.id.version);
        String versionName = UpdateManager.getInstance(this).getVersionName();
        versionView.setText(versionName);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for Up after finishing. Every other item falls through to the superclass.
        boolean flag = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
