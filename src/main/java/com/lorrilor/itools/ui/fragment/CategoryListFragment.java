/*
 * Loads ringtone categories from a server and shows them in a list, with separate loading and
 * error views. loadCategories refills the shared params list and runs an HttpRequest. Its
 * CategoryResponseHandler clears loading and posts either ShowCategoriesRunnable or
 * ShowCategoryErrorRunnable to the UI thread. The loading flag blocks a second request while one
 * is pending. A load starts from onActivityCreated if the fragment was shown before, from onShow
 * while categories is empty, or from a tap on the error view or the refresh button.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.RingtoneCategoryEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.net.HttpRequest;
import com.lorrilor.itools.ui.adapter.RingtoneCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CategoryListFragment extends BaseFragment implements View.OnClickListener 
{

    /**
     * Created empty in onCreate. ShowCategoriesRunnable later replaces the whole field with the
     * parsed list and gives that list to the adapter.
     */
    protected ArrayList<RingtoneCategoryEntity> categories;
    protected RingtoneCategoryAdapter adapter;
    public CustomeListView listView;
    View errorView;
    View loadingView;
    private Button refreshButton;
    /**
     * The same list object is cleared, refilled and passed to every HttpRequest.
     */
    protected List<BasicNameValuePair> params;
    /**
     * loadCategories sets this to true, and CategoryResponseHandler.onResult clears it on any
     * result, success or failure.
     */
    protected boolean loading;

    public CategoryListFragment()
    {
        params = new ArrayList<BasicNameValuePair>();
        loading = false;
    }

    private void loadCategories()
    {
        if(!loading)
        {
            // loadingView stays null until onCreateView has run.
            if(loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
            loading = true;
            // While there are no categories yet, the empty list is hidden so only
            // the loading view shows.
            if(categories == null || categories.size() <= 0)
                listView.setVisibility(View.GONE);
            params.clear();
            params.add(new BasicNameValuePair("m", "applist"));
            params.add(new BasicNameValuePair("a", "cate"));
            HttpRequest request = new HttpRequest(activity, "http_get", "http://media.example/index.php", params, new CategoryResponseHandler(this));
            // The request is built either way but is only sent while activity is set.
            if(activity != null)
                BackgroundTask.execute(request, false);
        }
    }

    /**
     * Every result code takes the same path: show errorView and hide loadingView. The list's
     * visibility is left unchanged.
     */
    protected final void showError(int result)
    {
        switch(result)
        {
        case HttpRequest.EX_CONNECT_TIMEOUT_EXCEPTION: 
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;

        case HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION: 
        case HttpRequest.EX_CHECK_STATE_ERROR: 
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;

        default:
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;
        }
    }

    public final void onShow()
    {
        super.onShow();
        // categories is non-null only after onCreate. An empty list means no category has been
        // loaded yet.
        if(isAdded() && categories != null && categories.size() == 0)
            loadCategories();
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // If the fragment has not been shown yet, the load waits for onShow.
        if(isEverShowed())
            loadCategories();
    }

    /**
     * Both the refresh button and the error view call this. It switches back to the loading view
     * and retries, and loadCategories ignores the tap if a request is still pending.
     */
    public void onClick(View v)
    {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadCategories();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        categories = new ArrayList<RingtoneCategoryEntity>();
    
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root;
        root = inflater.inflate(R.layout.layout_wallpaper_list, null);
        loadingView = root.findViewById(R.id.loading);
        errorView = root.findViewById(R.id.loading_error);
        listView = (CustomeListView)root.findViewById(R.id.wallpaper_grid);
        refreshButton = (Button)root.findViewById(R.id.clickRefresh);
        refreshButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // onCreate has already created categories, so the adapter starts with that same empty
        // list.
        adapter = new RingtoneCategoryAdapter(listView, activity, categories, ImageLoader.getInstance());
        listView.setAdapter(adapter);
        return root;
    }

    public void onPause()
    {
        super.onPause();
        // Pauses the shared ImageLoader instance while this fragment is paused. onResume un-pauses
        // it.
        ImageLoader.getInstance().setPaused(true);
    }

    public void onResume()
    {
        super.onResume();
        ImageLoader.getInstance().setPaused(false);
    }

}
