/*
 * Draws one short horizontal line per page for a ViewPager whose positions loop, and highlights
 * the line of the current page. setViewPager registers the indicator as the pager's page-change
 * listener. Each callback reduces the raw pager position to 0..pageCount-1 with a modulo, stores
 * it in currentPage, redraws, and forwards the event unchanged to an optional outside listener.
 * The caller sets pageCount, which drives both drawing and measuring. Taps and drags on the
 * indicator become page changes or fake drags on the pager, and currentPage survives
 * instance-state saving through SavedState.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.idreamsky.gamecenter.R;
import com.viewpagerindicator.PageIndicator;

/**
 * Draws a line for each page. The current page line is colored differently
 * than the unselected page lines.
 */
public class LoopLinePageIndicator extends View implements PageIndicator {

    private ViewPager viewPager;
	/**
	 * Number of real pages, set from outside; pager positions are reduced modulo this value, so it
	 * must be nonzero before page events arrive.
	 */
	public int pageCount = 0;
    private final Paint  unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint  selectedPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager.OnPageChangeListener   listener;

    private boolean centered;
    private float   lineWidth;
    private float   gapWidth;

    /**
     * Touch tracking: lastMotionX is the x of the last handled move, activePointerId the followed
     * pointer (-1 when none), and dragging turns true once movement passes the slop.
     */
    private float   lastMotionX   = -1;
    private int     activePointerId = -1;
    private boolean dragging;

    private int     currentPage;
    /**
     * Paging touch slop in pixels, read from the system configuration in the constructor.
     */
    private int     touchSlop;

    public LoopLinePageIndicator(Context context) {
        this(context, null);
    }

    public LoopLinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiLinePageIndicatorStyle);
    }

    public LoopLinePageIndicator(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            // Don't try to do anything here in the IDE
        } else {
            Resources resources = getResources();
            int defaultSelectedColor = resources.getColor(R.color.default_line_indicator_selected_color);
            int defaultUnselectedColor = resources.getColor(R.color.default_line_indicator_unselected_color);
            float defaultLineWidth = resources.getDimension(R.dimen.default_line_indicator_line_width);
            float defaultGapWidth = resources.getDimension(R.dimen.default_line_indicator_gap_width);
            float defaultStrokeWidth = resources.getDimension(R.dimen.default_line_indicator_stroke_width);
            boolean defaultCentered = resources.getBoolean(R.bool.default_line_indicator_centered);

            // Attributes from the layout or style override the resource defaults read above; the
            // TypedArray is recycled once every value has been read.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.viewpagerindicator.R.styleable.LinePageIndicator, defStyle, 0);
            centered = a.getBoolean(com.viewpagerindicator.R.styleable.LinePageIndicator_centered,
                    defaultCentered);
            lineWidth = a.getDimension(com.viewpagerindicator.R.styleable.LinePageIndicator_lineWidth,
                    defaultLineWidth);
            gapWidth = a.getDimension(com.viewpagerindicator.R.styleable.LinePageIndicator_gapWidth,
                    defaultGapWidth);
            // The stroke width sets line thickness on both paints, and onMeasure also uses it as
            // the content height.
            setStrokeWidth(a.getDimension(com.viewpagerindicator.R.styleable.LinePageIndicator_strokeWidth,
                    defaultStrokeWidth));
            unselectedPaint.setColor(a.getColor(
                    com.viewpagerindicator.R.styleable.LinePageIndicator_unselectedColor,
                    defaultUnselectedColor));
            selectedPaint.setColor(a.getColor(
                    com.viewpagerindicator.R.styleable.LinePageIndicator_selectedColor,
                    defaultSelectedColor));
            Drawable background = a
                    .getDrawable(com.viewpagerindicator.R.styleable.LinePageIndicator_android_background);
            if (background != null) {
                setBackgroundDrawable(background);
            }
            a.recycle();

            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        }
    }

    /**
     * Overwrites the unselected line color with a fixed hard-coded color and redraws.
     */
    public final void applyUnselectedColor() {
		unselectedPaint.setColor(0xFF1D5A7E);
		invalidate();
	}
	
	public final void setLineWidth(float lineW) {
		lineWidth = lineW;
    	invalidate();
	}
	
	/**
	 * Overwrites the selected line color with a fixed hard-coded color and redraws.
	 */
	public final void applySelectedColor() {
		selectedPaint.setColor(0xFFFB941E);
		invalidate();
	}

    /**
     * Both paints share one stroke width, so selected and unselected lines stay equally thick.
     */
    public final void setStrokeWidth(float lineW) {
    	selectedPaint.setStrokeWidth(lineW);
    	unselectedPaint.setStrokeWidth(lineW);
    	invalidate();
    }

	/**
	 * Only redraws; pageCount is not recomputed here, so callers update it themselves.
	 */
	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Nothing is drawn until a pager is bound and pageCount is positive.
        if (viewPager == null) { 
            return;
        }
        if (this.pageCount == 0) { 
            return;
        }
        // An out-of-range page is clamped to the last one through setCurrentItem, which also moves
        // the pager and invalidates, so the lines appear on the next draw rather than this one.
        if (currentPage >= this.pageCount) {
            setCurrentItem(this.pageCount - 1);
            return;
        }

        // Calculate views bounds
        float stride = lineWidth + gapWidth;
        // Each line spans lineWidth (twice this half width), and lines start stride apart; e.g.
        // lineWidth 10, gapWidth 5 and 3 pages give stride 15 and totalWidth 45 - 5 = 40.
        float pageFillRadius = lineWidth / 2.0f;
        float left = (float)getPaddingLeft();
        float right = (float)(getWidth() - getPaddingRight());
        float top = (float)getPaddingTop();
        float bottom = (float)(getHeight() - getPaddingBottom());
        float height = bottom - top;

        // Calculate total width of indicator
        float totalWidth = (stride * this.pageCount) - gapWidth;
        float x = left;
        // Lines sit at the vertical middle of the padded area. When centered, x shifts by half the
        // free width: a content width of 100 and totalWidth 40 move it by 50 - 20 = 30, so the
        // lines span 30-40, 45-55 and 60-70.
        float y = top + (height / 2);
        if (centered) {
            // Centre the indicator
        	x += ((right - left) / 2.0f) - (totalWidth / 2.0f);
        }

        // Draw the line for every page
        for (int id = 0; id < this.pageCount; id++) {
        	// Line id starts at x + stride * id, and only the line whose index equals currentPage
        	// uses selectedPaint.
        	canvas.drawLine(x + (stride * id), y, x + (stride * id) + pageFillRadius * 2, y,
            		(id == currentPage) ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width;
        float height;

        // Measure width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a bound pager the width falls back to the spec size, whatever the mode.
        if (widthMode == MeasureSpec.EXACTLY || viewPager == null) {
            // The parent has determined an exact size for us, so we use that.
            width = widthSize;
        } else {
            float count = this.pageCount;
            // Content width is the lines plus the gaps between them; e.g. 3 pages, lineWidth 10,
            // gapWidth 5 and no padding give 30 + 10 = 40, which AT_MOST caps at the spec size.
            width = getPaddingLeft() + getPaddingRight() + (lineWidth * count);
            width += gapWidth * (count - 1);

            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // Measure height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // The parent has determined an exact size for us, so we use that.
            height = heightSize;
        } else {
            float strokeWidth = selectedPaint.getStrokeWidth();
            // Content height is the stroke width plus vertical padding, capped by the spec size
            // under AT_MOST.
            height = getPaddingTop() + getPaddingBottom() + strokeWidth;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        // Fractional sizes are rounded up, so a width of 40.5 becomes 41.
        setMeasuredDimension((int) FloatMath.ceil(width), (int) FloatMath.ceil(height));
    }

    @Override
    public void onPageScrollStateChanged(int state) {	
        // Scroll state carries no position, so it is only forwarded.
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager loops, so its position is wrapped onto the real page count
        currentPage = position % this.pageCount;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
    	// This uses the same wrapping as onPageScrolled, so both paths store the same line for a
    	// given position.
    	this.currentPage = position % this.pageCount;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below.
        LoopLinePageIndicator.SavedState savedState = (LoopLinePageIndicator.SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        LoopLinePageIndicator.SavedState savedState = new LoopLinePageIndicator.SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Handling by the base View comes first; when it consumes the event, nothing below runs.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        // Returning false when there is no pager or the adapter is empty leaves the gesture
        // unconsumed, so its later events are not delivered here.
        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        }

        final int action = ev.getAction();
        // Masking strips the pointer index, so multi-touch actions match their base action.
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN:
        	  // A new gesture follows its first pointer from its starting x.
        	  activePointerId = MotionEventCompat.getPointerId(ev, 0);
              lastMotionX = ev.getX();
              break;

          case MotionEvent.ACTION_MOVE:
        	  // The followed pointer is looked up by id because pointer indices shift as fingers
        	  // go down and up.
        	  final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        	  final float x = MotionEventCompat.getX(ev, activePointerIndex);
              final float deltaX = x - lastMotionX;

              // A drag starts only once travel exceeds the slop; e.g. with a slop of 16, a 10 px
              // move is ignored and a 20 px move begins a drag.
              if (!dragging) {
                  if (Math.abs(deltaX) > touchSlop) {
                      dragging = true;
                  }
              }
              if (dragging) {
                  // lastMotionX is updated only while dragging, so the slop test measures total
                  // travel from the down point and each drag step measures movement since the last
                  // move.
                  lastMotionX = x;
                  // The first dragging move starts a fake drag, and later moves continue it, each
                  // moving the pager by deltaX.
                  if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                      viewPager.fakeDragBy(deltaX);
                  }
              }
              break;

          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
              // A release without a drag counts as a tap. A tap left of width/3 goes back one page
              // and a tap right of 2*width/3 goes forward, when such a page exists; e.g. width 300
              // gives bands below 100 and above 200.
              if (!dragging) {
                  // These bounds use the pager's raw item count and current item, not the wrapped
                  // pageCount.
                  int count = viewPager.getAdapter().getCount();
                  int width = getWidth();
                  float halfWidth = width / 2f;
                  float sixthWidth = width / 6f;

                  if ((viewPager.getCurrentItem() > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                      // A cancel inside a tap band is consumed but changes no page.
                      if (action != MotionEvent.ACTION_CANCEL) {
                          viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                      }
                      return true;
                  } else if ((viewPager.getCurrentItem() < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                      if (action != MotionEvent.ACTION_CANCEL) {
                          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                      }
                      return true;
                  }
              }

              // Tap branches return before this point; every other release or cancel clears the
              // drag and ends any fake drag in progress.
              dragging = false;
              activePointerId = -1;
              if (viewPager.isFakeDragging()) {
            	  viewPager.endFakeDrag();
              }
              break;

          case MotionEvent.ACTION_POINTER_DOWN: {
              // A newly pressed pointer becomes the followed one, and its x resets the delta base
              // so the drag does not jump.
              final int index = MotionEventCompat.getActionIndex(ev);
              lastMotionX = MotionEventCompat.getX(ev, index);
              activePointerId = MotionEventCompat.getPointerId(ev, index);
              break;
          }

          case MotionEvent.ACTION_POINTER_UP:
              final int pointerIndex = MotionEventCompat.getActionIndex(ev);
              final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
              // When the followed pointer lifts, following moves to index 1 if index 0 lifted, and
              // to index 0 otherwise.
              if (pointerId == activePointerId) {
                  final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                  activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
              }
              // lastMotionX is resynced to the followed pointer so the next move's delta starts
              // from it.
              lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
              break;
        }

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void setCurrentItem(int item) {
        // A pager must be bound first; calling this before setViewPager throws.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Wraps the item by pageCount, as onPageSelected does.
        currentPage = item % this.pageCount;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Outside listeners are set here rather than on the pager, because the indicator takes the
        // pager's listener slot and forwards each event to this one.
        this.listener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing.
        if (viewPager == view) {
            return;
        }
        
        if (viewPager != null) {
            // The old pager's listener is cleared so it stops updating this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // From here on, every page event of the pager passes through this indicator's callbacks.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view,
    		int initialPosition) {
        // Binds first, since setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Instance state that keeps the wrapped current page alongside the base View state.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel writes them: base state first, then
         * currentPage.
         */
        SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Unparcelling goes through LineSavedStateCreator, which builds SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new LineSavedStateCreator();

    }

}
