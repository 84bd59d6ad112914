package com.selvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

/**
 * A row of title tabs over a ViewPager, one TextView per page, with an indicator line under the
 * current tab. The strip takes the pager's page change listener for itself and forwards every
 * callback to onPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    ViewPager pager;
    ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Child i is the tab of page i.
     */
    LinearLayout tabContainer;
    int currentPosition = 0;
    float currentPositionOffset = 0f;
    int textColor;
    int selectedTextColor;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Few tabs share the whole width; the row scrolls only when they do not fit.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textColor = getResources().getColor(R.color.text_secondary);
        selectedTextColor = getResources().getColor(R.color.primary);
        indicatorPaint.setColor(selectedTextColor);
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * The pager must have its adapter already; one tab is made for each of its page titles.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(new PageChangeListener(this));
        tabContainer.removeAllViews();
        currentPosition = pager.getCurrentItem();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(15f);
            // onPageSelected only recolours on a change, so the starting tab is coloured here.
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Scrolls so that tab position, moved on by offset pixels, starts at the left edge.
     */
    void scrollToChild(int position, int offset) {
        scrollTo(tabContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabContainer.getChildCount() == 0)
            return;
        View currentTab = tabContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // While the pager is between pages the line slides towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabContainer.getChildCount() - 1) {
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        TabStripSavedState state = new TabStripSavedState(super.onSaveInstanceState());
        state.currentPosition = currentPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        TabStripSavedState savedState = (TabStripSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }
}
