package com.lorrilor.itools.markets.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;

import java.util.ArrayList;

/**
 * The comments of one app (extra "id"), one per row. It is also the Runnable that loads them off
 * the UI thread and the handler callback that shows them.
 */
public class AppResCommentActivity extends BaseActivity implements Runnable, Handler.Callback {
    private String appId;
    private ListView listView;
    private Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appId = getIntent().getStringExtra("id");
        listView = new ListView(this);
        setContentView(listView);
        BackgroundTask.execute(this, false);
    }

    /**
     * Off the UI thread: arg1 1 carries the comments, 2 the CodedException.
     */
    @Override
    public void run() {
        Message msg = handler.obtainMessage(1);
        try {
            msg.obj = ApiClient.getComments(appId);
            msg.arg1 = 1;
        } catch (CodedException e) {
            msg.obj = e;
            msg.arg1 = 2;
        }
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            listView.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, (ArrayList<String>) msg.obj));
        } else {
            ((CodedException) msg.obj).handle();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen. Every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
