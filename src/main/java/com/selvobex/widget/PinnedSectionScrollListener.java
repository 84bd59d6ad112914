/*
 * Keeps one section item pinned at the top of a PinnedSectionListView while it scrolls. Each
 * onScroll forwards the event to the list's own scrollListener, finds the first visible section,
 * and then pins, swaps or unpins through the list's pinSection and unpinSection. It also sets the
 * list's translateY so the next section pushes the pinned view upward. Scroll state changes are
 * only forwarded.
 */
package com.selvobex.widget;

import android.view.View;
import android.widget.AbsListView;

final class PinnedSectionScrollListener implements android.widget.AbsListView.OnScrollListener {
	
    final PinnedSectionListView listView;
    PinnedSectionScrollListener(PinnedSectionListView pinnedListView) {
        listView = pinnedListView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list's own listener gets every event first, even when nothing can be pinned.
        if (listView.scrollListener != null)
        	listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (view.getAdapter() == null)
            return;
        if (visibleItemCount == 0)
            return;
        
        int sectionPosition = listView.findVisibleSection(firstVisibleItem, visibleItemCount);
        // No section is on screen, so the nearest section above firstVisibleItem is pinned; if it
        // is already pinned, only its offset is reset.
        if (sectionPosition == -1) { //if this section is out of visible area
        	
        	int position = listView.findSectionBefore(firstVisibleItem);
            if(position != -1) {
            	if (listView.pinnedSection != null) {
            		if(listView.pinnedSection.position == position) {
            			listView.translateY = 0;
            			return;
            		}
            		else {
            			listView.unpinSection();
            		}
            	}
            	
            	listView.pinSection(position);
            }
            return;
        }

        // Child views are indexed from firstVisibleItem, so subtracting it gives the section's
        // child.
        View firstSectionView = view.getChildAt(sectionPosition - firstVisibleItem);
        int sectionTop = firstSectionView.getTop();
        int paddingTop = listView.getListPaddingTop();

        if(listView.pinnedSection == null) {
        	if(sectionTop < paddingTop) {
        		listView.pinSection(sectionPosition);
        	}
        	return;
        }

        if(sectionPosition == listView.pinnedSection.position) {

        	// The pinned section has slid back below the top padding, so the section before it
        	// takes the pin, shifted up by the overlap.
        	if(sectionTop > paddingTop) {

        		listView.unpinSection();

        		int firstSectionPosition = listView.findSectionBefore(sectionPosition - 1);
        		if(firstSectionPosition >= 0) {
        			listView.pinSection(firstSectionPosition);

        			// E.g. sectionTop 30, padding 10 and height 40 give -20; any positive result
        			// is clamped to 0.
        			int offset = sectionTop - paddingTop - listView.pinnedSection.view.getHeight();
        			if (offset > 0) { offset = 0; }
        			listView.translateY = offset;
        		}
        	}
        	return;
        }

        int bottom = paddingTop + listView.pinnedSection.view.getHeight();
        if(sectionTop < bottom) {
        	if(sectionTop < paddingTop) {

        		listView.unpinSection();
        		listView.pinSection(sectionPosition);
        	}
        	else {

        		// E.g. padding 10 and pinned height 40 give bottom 50; a next section with top 35
        		// shifts the pinned view up by 15.
        		int listViewTranslationY = sectionTop - bottom;
        		listView.translateY = listViewTranslationY;
        	}
        }
        else {
        	listView.translateY = 0;
        }
        return;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    	 if (listView.scrollListener != null)
    		 listView.scrollListener.onScrollStateChanged(absListView, scrollState);
    }
}
