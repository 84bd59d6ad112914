/*
 * Shows a grid of categories for one numeric type. loadData switches to the loading child and runs
 * the fragment itself as a Runnable through BackgroundTask. run calls
 * ApiClient.getCategories(type) and posts a what-1 message to AppResItemizeMessageHandler, which
 * fills items and shows the grid or the error child. The type is read in onCreateView and written
 * back in onSaveInstanceState, so onCreateView must run before any load.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResItemizeEntity;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.ResItemizeAdapter;

import java.util.ArrayList;

public class AppResItemizeFragment extends BaseFragment implements Runnable {
    ViewFlipper flipper;
    private View loadingLayout;
    private View errorView;
    private GridView gridView;
    ResItemizeAdapter adapter;
    ArrayList<AppResItemizeEntity> items = new ArrayList<AppResItemizeEntity>();
    /**
     * The handler is created along with the fragment, so its messages are handled on the thread
     * that constructs the fragment.
     */
    private Handler handler = new AppResItemizeMessageHandler(this);
    private int type;

    /**
     * Child 1 is the loading view; the handler later switches to child 0 on success or child 2 on
     * failure.
     */
    public final void loadData() {
        this.flipper.setDisplayedChild(1);
        BackgroundTask.execute(this, false);
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Loads only once the fragment is attached and nothing has been loaded yet, so showing it
        // again after a successful fetch sends no new request.
        if (isAdded() && this.items != null && this.items.size() == 0) {
            loadData();
        }
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// BaseFragment restores everShowed from saved state, so a recreated fragment that had been
		// shown reloads without waiting for another onShow.
		if(isEverShowed()){
			loadData();
		}
	}

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    	// With no saved state, the arguments must carry an int under "type"; getInt returns 0 when
    	// the key is absent.
    	Bundle bundle = savedInstanceState == null ? getArguments() :savedInstanceState;
		type = bundle.getInt("type");
        View inflate = layoutInflater.inflate(R.layout.layout_app_res_itemize, null);
        this.flipper = (ViewFlipper) inflate.findViewById(R.id.viewflipper);
        this.gridView = (GridView) inflate.findViewById(R.id.listview);
        this.loadingLayout = inflate.findViewById(R.id.layout_loading);
        this.errorView = inflate.findViewById(R.id.loading_error);
        this.errorView.setOnClickListener(new AppResItemizeRetryListener(this));
        this.adapter = new ResItemizeAdapter(getActivity(), this.items);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AppResItemizeItemClickListener(this));
        return inflate;
    }
    

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}
	@Override
	public void run() {
        Message message = this.handler.obtainMessage(1);
        try {
            // Only a CodedException becomes arg1 2, with the exception as obj; on success arg1 is
            // 1 and obj is the fetched list.
            ArrayList<AppResItemizeEntity> categories = ApiClient.getCategories(type);
            message.arg1 = 1;
            message.obj = categories;
        } catch (CodedException e) {
            e.printStackTrace();
            message.arg1 = 2;
            message.obj = e;
        }
        this.handler.sendMessage(message);
    }
}
