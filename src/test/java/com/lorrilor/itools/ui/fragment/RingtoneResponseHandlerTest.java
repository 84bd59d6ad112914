/*
 * Calls RingtoneResponseHandler.onResult with the socket-timeout code against a
 * RingtoneListFragment whose fields are set directly, with no fragment transaction. One test
 * checks that a footer reset coming from a background thread only lands once the main looper runs.
 * The other checks that a fragment with no activity still has its loading flag cleared.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.net.HttpRequest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RingtoneResponseHandlerTest {

    @Test
    public void aFailedNextPageResetsTheFooterOnTheUiThread() throws Exception {
        RingtoneListFragment fragment = new RingtoneListFragment();
        fragment.activity = Robolectric.setupActivity(android.app.Activity.class);
        fragment.ringtones = new ArrayList<RingtoneEntity>();
        fragment.ringtones.add(new RingtoneEntity());
        fragment.listView = new CustomeListView(fragment.activity);
        fragment.listView.setLoadMoreListener(null);
        // Puts the footer into its no-more-data state, so a return to the loading-more text can be
        // seen.
        fragment.listView.showNoMoreData();
        TextView footer = ReflectionHelpers.getField(fragment.listView, "footerText");
        String loadingMore = fragment.activity.getString(R.string.loading_more);

        // HttpRequest answers on its own thread.
        Thread request = new Thread(() -> new RingtoneResponseHandler(fragment).onResult(HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION, null));
        request.start();
        request.join();
        // After join the handler has returned, yet the footer is unchanged: the reset waits on the
        // main looper, and the idle below runs it.
        assertNotEquals(loadingMore, footer.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loadingMore, footer.getText().toString());
    }

    @Test
    public void aFailureAfterTheScreenIsGoneStillAllowsTheNextRequest() {
        RingtoneListFragment fragment = new RingtoneListFragment();
        fragment.ringtones = new ArrayList<RingtoneEntity>();
        // No activity is set, so the handler meets a fragment whose activity field is null.
        fragment.loading = true;
        // Detached: BaseFragment.onDetach cleared the activity.
        new RingtoneResponseHandler(fragment).onResult(HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION, null);
        assertFalse(fragment.loading);
    }
}
