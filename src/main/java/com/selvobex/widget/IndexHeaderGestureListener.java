package com.selvobex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class IndexHeaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    final IndexHeaderListView listView;

    IndexHeaderGestureListener(IndexHeaderListView indexheaderlistview) {
        listView = indexheaderlistview;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
    	
       // A fling reveals the index strip, or restarts its fade-out wait while it is hiding.
       listView.indexScroller.show();
        return super.onFling(motionevent, motionevent1, f, f1);
    }
}
