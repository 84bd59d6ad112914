/*
 * Wraps an inflated list-footer layout that holds a message text and a progress bar. It switches
 * that layout among four states: loading a page, loading more, error, and no more data. Callers
 * add getView() to their list and call the matching show method as loading goes on.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

public final class ListFooter {

  private Context context;
  private LayoutInflater inflater; 
  private View footerView;
  private TextView messageView;
  private ProgressBar progressBar;
  
  public ListFooter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    // Inflated with a null parent, so the layout's root layout parameters are not applied here;
    // the list that later receives the view decides them.
    footerView = inflater.inflate(R.layout.layout_list_footer, null);
    messageView = (TextView)footerView.findViewById(R.id.text);
    progressBar = (ProgressBar)footerView.findViewById(R.id.progressbar);
  }
  
  public final View getView() {
    return footerView;
  }
  
  public final void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    messageView.setText(context.getResources().getString(R.string.loading_page));
  }
  
  public final void showLoadingMore() {
    progressBar.setVisibility(View.VISIBLE);
    messageView.setText(context.getResources().getString(R.string.loading_more));
  }
  
  public final void showError() {
    // The two end states hide the spinner with GONE, so it also gives up its space in the footer.
    progressBar.setVisibility(View.GONE);
    messageView.setText(context.getResources().getString(R.string.loading_error_click_refresh));
  }
  
  public final void showNoMore() {
    progressBar.setVisibility(View.GONE);
    messageView.setText(context.getResources().getString(R.string.no_more_data));
  }
}
