/*
 * Draws one circle per page in a row or column, plus a filled marker for the current page of a
 * bound ViewPager. Pager positions are reduced modulo pageCount, which callers set directly, so a
 * looping adapter can use more items than there are circles. The view registers itself as the
 * pager's page change listener and forwards each event to an optional listener. Scroll events
 * slide the marker between circles, or move it on selection when snap is set. Drags on the
 * indicator fake-drag the pager, and taps to either side of the centre step it by one item.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.idreamsky.gamecenter.R;
import com.viewpagerindicator.PageIndicator;

public class LoopCirclePageIndicator extends View implements PageIndicator {

	/**
	 * Circle radius in pixels; circle centres are 3 * radius apart, which is a diameter plus a gap
	 * of one radius.
	 */
	private float radius;
	
	/**
	 * Marker page within 0..pageCount-1, moved by scrolling; selectedPage is the page used when
	 * snap is on.
	 */
	private int currentPage;
	private int selectedPage;
	/**
	 * Scroll fraction from the pager, added to the marker position only when snap is off.
	 */
	private float positionOffset;
	private int scrollState;
	private final Paint pageFillPaint;
	private final Paint strokePaint;
	private final Paint selectedFillPaint;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private ViewPager viewPager;
	private boolean centered;
	private boolean snap;

	private int orientation;
	private boolean dragging;

	private float lastMotionX = -1;
	/**
	 * -1 means no pointer is being tracked.
	 */
	private int activePointerId = -1;
	private int touchSlop;
	/**
	 * Number of circles drawn. Page callbacks and setCurrentItem take positions modulo it, so a
	 * value of 0 makes them throw ArithmeticException.
	 */
	public int pageCount = 0;

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}
	
	public LoopCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// In the layout editor only the paints exist, so radius, colours and touch slop stay at
		// zero.
		if (isInEditMode()) return;
		Resources res = getResources();
		int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
		int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
		int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
		int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
		float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
		float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
		boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
		boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);
		//Retrieve styles attributes
		TypedArray a = context.obtainStyledAttributes(attrs, com.viewpagerindicator.R.styleable.CirclePageIndicator, defStyle, 0);
		centered = a.getBoolean(com.viewpagerindicator.R.styleable.CirclePageIndicator_centered, defaultCentered);
		orientation = a.getInt(com.viewpagerindicator.R.styleable.CirclePageIndicator_android_orientation, defaultOrientation);
		pageFillPaint.setStyle(Paint.Style.FILL);
		pageFillPaint.setColor(a.getColor(com.viewpagerindicator.R.styleable.CirclePageIndicator_pageColor, defaultPageColor));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(com.viewpagerindicator.R.styleable.CirclePageIndicator_strokeColor, defaultStrokeColor));
		strokePaint.setStrokeWidth(a.getDimension(com.viewpagerindicator.R.styleable.CirclePageIndicator_strokeWidth, defaultStrokeWidth));
		selectedFillPaint.setStyle(Paint.Style.FILL);
		selectedFillPaint.setColor(a.getColor(com.viewpagerindicator.R.styleable.CirclePageIndicator_fillColor, defaultFillColor));
		radius = a.getDimension(com.viewpagerindicator.R.styleable.CirclePageIndicator_radius, defaultRadius);		
		snap = a.getBoolean(com.viewpagerindicator.R.styleable.CirclePageIndicator_snap, defaultSnap);

		Drawable background = a.getDrawable(com.viewpagerindicator.R.styleable.CirclePageIndicator_android_background);
		if (background != null) {
			setBackgroundDrawable(background);
		}

		a.recycle();
		
		// Distance a pointer must move before a touch counts as a drag.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
		
	}
	
	/**
	 * Along the long axis the size is count diameters plus count - 1 one-radius gaps, plus padding
	 * and 1. For example, radius 4 and 5 pages with no padding give 40 + 16 + 1 = 57. EXACTLY, or
	 * no bound pager, uses the spec size as given.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
        	final int count = pageCount;
            result = (int)(getPaddingLeft() + getPaddingRight()
            		+ (count * 2 * radius) + (count - 1) * radius + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
	}
	
	/**
	 * One diameter plus padding plus 1; for example, radius 4 with no padding gives 9.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int)(2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Only redraws; pageCount is not read from the adapter here.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
            return;
        }
		final int count = pageCount;
        if (count == 0) {
            return;
        }
        
		// When pageCount has shrunk below the marker page, the pager moves to the last circle and
		// this frame draws nothing; the invalidate in setCurrentItem draws it next time.
		if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
		
		int longSize;
        int longPaddingBefore;
        int longPaddingAfter;
        int shortPaddingBefore;
        // The long axis is where the circles are laid out; the short axis only needs its leading
        // padding to place the centres.
        if (orientation == LinearLayout.HORIZONTAL) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }
        
        final float threeRadius = radius * 3;
        // Centres sit one radius past the leading padding so the first circle touches the padding
        // edge.
        final float shortOffset = shortPaddingBefore + this.radius;
        float longOffset = longPaddingBefore + this.radius;
        if (centered) {
            // Centring shifts the row by half the free space minus half of count * 3r. For
            // example, width 100, no padding, radius 4 and 5 pages give 4 + 50 - 30 = 24, so the
            // centres are 24, 36, 48, 60 and 72.
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
        }
        
        float dX;
        float dY;

        float pageFillRadius = radius;
        // A stroke is drawn centred on the circle edge, so the fill shrinks by half the stroke
        // width; radius 4 with stroke 2 gives a fill of radius 3.
        if (strokePaint.getStrokeWidth() > 0) {
            pageFillRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }
        
        //Draw stroked circles
        for (int i = 0; i < count; i++) {
            float drawLong = longOffset + (i * threeRadius);
            if (orientation == LinearLayout.HORIZONTAL) {
                dX = drawLong;
                dY = shortOffset;
            } else {
                dX = shortOffset;
                dY = drawLong;
            }
            // Only paint fill if not completely transparent
            if (pageFillPaint.getAlpha() > 0) {
                canvas.drawCircle(dX, dY, pageFillRadius, pageFillPaint);
            }

            //Only paint stroke if a stroke width was non-zero
            if (pageFillRadius != radius) {
                canvas.drawCircle(dX, dY, radius, strokePaint);
            }
        }
        
        //Draw the filled circle according to the current scroll
        float cx = (snap ? selectedPage : currentPage) * threeRadius;
        if (!snap) {
            cx += positionOffset * threeRadius;
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            dX = longOffset + cx;
            dY = shortOffset;
        } else {
            dX = shortOffset;
            dY = longOffset + cx;
        }
        canvas.drawCircle(dX, dY, radius, selectedFillPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In vertical mode the specs are swapped, so the long-axis formula sizes the height and
		// the short-axis formula sizes the width.
		if (orientation == LinearLayout.HORIZONTAL) {
			setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
		} else {
			setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Stored so that onPageSelected can tell whether the pager is idle.
		scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Pager position 7 with pageCount 5 puts the marker on circle 2.
		currentPage = position % pageCount;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
	}

	@Override
	public void onPageSelected(int position) {
		// Without snap, a selection made mid-scroll is left to onPageScrolled, which already moves
		// the marker. An idle selection, or any selection with snap on, moves it here.
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position % pageCount;
            this.selectedPage = position % pageCount;
            invalidate();
        }
		if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
	}
	
	@Override
    public void onRestoreInstanceState(Parcelable state) {
		// Both currentPage and selectedPage come from the single saved page.
		CircleSavedState savedState = (CircleSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        selectedPage = savedState.currentPage;
        requestLayout();
    }

	@Override
    public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		CircleSavedState savedState = new CircleSavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The indicator handles the touch itself only if super did not consume it and a pager with
		// at least one page is bound.
		if (super.onTouchEvent(event)) {
            return true;
        }
        if ((viewPager == null) || (pageCount == 0)) {
            return false;
        }

		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// dragging is not reset here; it is cleared on ACTION_UP or ACTION_CANCEL.
			activePointerId = MotionEventCompat.getPointerId(event, 0);
			lastMotionX = event.getX();
			break;
			
		case MotionEvent.ACTION_MOVE:
			final int activePointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
            final float x = MotionEventCompat.getX(event, activePointerIndex);
            final float deltaX = x - lastMotionX;

            if (!dragging) {
                // The first drag delta includes the whole slop distance, because lastMotionX is
                // updated only once dragging has begun.
                if (Math.abs(deltaX) > touchSlop) {
                    dragging = true;
                }
            }

            if (dragging) {
                lastMotionX = x;
                // A fake drag is started on the first move that needs one, and each later move
                // feeds its delta to the pager.
                if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                    viewPager.fakeDragBy(deltaX);
                }
            }
 			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (!dragging) {
                final int count = viewPager.getAdapter().getCount();
                final int width = getWidth();
                final float halfWidth = width / 2f;
                final float sixthWidth = width / 6f;

                // A tap without a drag left of a third of the width targets the pager's item - 1,
                // and right of two thirds its item + 1. E.g. for width 300 that is below 100 or
                // above 200. The bounds use the adapter count, not pageCount.
                // ACTION_CANCEL consumes the event but requests no change.
                if ((viewPager.getCurrentItem() > 0) && (event.getX() < halfWidth - sixthWidth)) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                    return true;
                } else if ((viewPager.getCurrentItem() < count - 1) && (event.getX() > halfWidth + sixthWidth)) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                    return true;
                }
            }

            // Reached after a drag or a tap in the middle band: the drag state is cleared and any
            // fake drag is ended so the pager can settle on a page.
            dragging = false;
            activePointerId = -1;
            if (viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
            break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A new pointer takes over the tracking, and its own x becomes the reference so the
			// next delta does not jump.
			final int index = MotionEventCompat.getActionIndex(event);
            lastMotionX = MotionEventCompat.getX(event, index);
            activePointerId = MotionEventCompat.getPointerId(event, index);
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
            final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
            if (pointerId == activePointerId) {
                // When the active pointer lifts, tracking moves to whichever of indices 0 and 1 is
                // not lifting, and lastMotionX is read again from that pointer.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
            }
            lastMotionX = MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event, activePointerId));
			break;
		}
        // Every event is consumed while a pager with pages is bound, so the view keeps receiving
        // the rest of the gesture.
        return true;
	}
	
	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager receives the raw item, while the marker stores it modulo pageCount.
        viewPager.setCurrentItem(item);
        currentPage = item % pageCount;
        invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again is a no-op, so its listener is not reset.
		if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Clears the old pager's listener so it stops driving this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        // Throws IllegalStateException when view.getAdapter() returns null.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // Replaces any listener already on the pager; other code should use
        // setOnPageChangeListener here to keep receiving events.
        viewPager.setOnPageChangeListener(this);
        invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
        // Needs pageCount above zero, because setCurrentItem reduces the position modulo it.
        setCurrentItem(initialPosition);
	}

}
