package com.selvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

/**
 * A list with pinned section titles and a section index strip on its right edge. The strip shows
 * on a fling and jumps the list to the touched section.
 */
public class IndexHeaderListView extends PinnedSectionListView {
    SectionIndexScroller indexScroller;
    private GestureDetector gestureDetector;

    public IndexHeaderListView(Context context) {
        this(context, null);
    }

    public IndexHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexScroller = new SectionIndexScroller(context, this);
        gestureDetector = new GestureDetector(context, new IndexHeaderGestureListener(this));
    }

    /**
     * The strip takes its sections from the adapter set here.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        indexScroller.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indexScroller.setSize(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        indexScroller.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch on the shown strip is taken from the rows, which would otherwise get it.
        if (indexScroller.onTouchEvent(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexScroller.onTouchEvent(ev))
            return true;
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
