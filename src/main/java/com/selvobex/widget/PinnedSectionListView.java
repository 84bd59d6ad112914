package com.selvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that keeps the title row of the current section pinned at its top. The adapter must
 * be a PinnedSectionAdapter; its pinned view types mark the title rows.
 */
public class PinnedSectionListView extends ListView {
    /**
     * The caller's scroll listener; PinnedSectionScrollListener forwards to it.
     */
    OnScrollListener scrollListener;
    ItemHolder pinnedSection;
    /**
     * How far the pinned row is pushed up, 0 or less.
     */
    int translateY;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private boolean isPinnedRow(int position) {
        PinnedSectionAdapter adapter = (PinnedSectionAdapter) getAdapter();
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /**
     * The nearest title row at or before fromPosition, or -1.
     */
    int findSectionBefore(int fromPosition) {
        for (int position = fromPosition; position >= 0; position--) {
            if (isPinnedRow(position))
                return position;
        }
        return -1;
    }

    /**
     * The first title row among the visible ones, or -1.
     */
    int findVisibleSection(int firstVisibleItem, int visibleItemCount) {
        for (int position = firstVisibleItem; position < firstVisibleItem + visibleItemCount; position++) {
            if (isPinnedRow(position))
                return position;
        }
        return -1;
    }

    /**
     * Builds the row at position apart from the list, laid out at the list's inner width.
     */
    void pinSection(int position) {
        View view = getAdapter().getView(position, null, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        ItemHolder holder = new ItemHolder();
        holder.view = view;
        holder.position = position;
        pinnedSection = holder;
        translateY = 0;
    }

    void unpinSection() {
        // Unpins; nothing is drawn over the list until the next pin.
        pinnedSection = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedSection != null) {
            canvas.save();
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + translateY);
            pinnedSection.view.draw(canvas);
            canvas.restore();
        }
    }
}
