/*
 * Draws a letter index strip along a ListView's right edge, handles touches on it, and runs its
 * fade-in and fade-out. State moves from HIDDEN to SHOWING, DRAGGING, HIDING and back to HIDDEN.
 * setState starts or cancels fade ticks, and FadeHandler steps alpha on each tick, calling back
 * into setState, scheduleFade and the list's invalidate. The host must call setSize before draw or
 * touches reach it, because bounds is created there. A drag maps y to a section and jumps the list
 * with setSelection.
 */
package com.selvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public final class SectionIndexScroller {

    /**
     * Package-private so FadeHandler can invalidate the list after each alpha step.
     */
    ListView listView; 
    private SectionIndexer sectionIndexer; 
    private String[] sections; 
    private RectF bounds; //滚动条位置 
     
    int state = 0; //0隐藏，1说明可以出现在屏幕，2说明正在拖动，3说明正在慢慢隐藏 
    final static int STATE_HIDDEN = 0; 
    final static int STATE_SHOWING = 1; 
    final static int STATE_DRAGGING = 2; 
    final static int STATE_HIDING = 3; 
     
    /**
     * -1 means no drag is in progress, which keeps draw from showing the large centered letter.
     */
    private int currentSection = -1; //代码此时Section索引
    private boolean dragging = false; //是否拖动 
    /**
     * Ranges from 0 to 1 and scales the strip background and the letter paints.
     */
    float alpha; //透明度 
    private int width, height; 
    private float density, scaledDensity, indexWidth, margin, padding; 
    /**
     * Posts only message 0; setState and scheduleFade remove that same message to cancel or
     * restart ticks.
     */
    private Handler handler = new FadeHandler(this);
     
    /**
     * The list's current adapter is read once here, so a later adapter change needs setAdapter
     * again. The sizes below are dp converted to pixels by display density.
     */
    public SectionIndexScroller(Context context, ListView listView) { 
        density = context.getResources().getDisplayMetrics().density; 
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity; 
        this.listView = listView; 
        final ListAdapter adapter = this.listView.getAdapter();
        setAdapter(adapter);  
        indexWidth = 20 * density; //边框宽度 
        margin = 10 * density; //边框的边缘 
        padding = 5 * density; //边框内填补 
    } 

    /**
     * 根据制定的Y返回对应的象index
     * @param y y的位置 
     */
    private int sectionForY(float y) { 
        // With no sections there is nothing to map, so 0 is returned before bounds is read.
        if(sections == null || sections.length == 0) return 0; 

        // E.g. density 1 and height 500 give bounds top 10 and height 480. The 460 px between
        // margins over 26 sections is about 17.7 px each, so y 100 maps to (100-20)/17.7 = 4, y
        // below 20 maps to 0, and y from 480 on maps to 25.
        if(y < bounds.top + margin) { 
            //超过Top的话返回0
            return 0;  
        } else if(y >= bounds.top + bounds.height() - margin) { 
            //超过bound bottom的话返回最后一个位置 
            return sections.length - 1; 
        } else { 
            //如果在水平之间
            //使用y除以（移动范围（高度-上下的边框）除以索引总高度）
            return (int)((y - bounds.top - margin) / ((bounds.height() - 2 * margin) / sections.length)); 
        } 
    } 
     
    /**
     * 设置拖动滚动条时候的状态
     */
    void setState(int state) { 
        // Values outside 0 to 3 are ignored and leave state unchanged.
        if(state < STATE_HIDDEN || state > STATE_HIDING) return; //检查状态是否正确 

        this.state = state; 
        switch (this.state) { 
        //隐藏
        case STATE_HIDDEN: 
            // Removing message 0 drops any pending fade tick, so nothing animates while hidden or
            // dragging.
            handler.removeMessages(0);
            break; 
         //显示	
        case STATE_SHOWING: 
            // Fade-in restarts from fully transparent, with the first tick posted at once.
            alpha = 0f;
            scheduleFade(0);
            break; 
        //拖动时
        case STATE_DRAGGING: 
            handler.removeMessages(0);
            break; 
         //拖动完成
        case STATE_HIDING: 
            alpha = 1; 
            // Alpha stays at 1 until the delayed tick starts the decay in FadeHandler.
            scheduleFade(3000); //3秒后隐藏
            break; 
        default: 
            break; 
        } 
    } 
     
    /**
     * 在mill毫秒后发送淡入淡出消息
     */
    void scheduleFade(long mill) { 
        // Removing first keeps at most one tick pending, so repeated calls restart the delay
        // instead of stacking ticks.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + mill); 
    } 

     
    /**
     * 检测该X,Y象素是否在可显示的区域
     */
    private boolean isTouchInside(float x, float y) { 
        //左，上，下 
        if(x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height()) { 
            // Any x from the strip's left edge onward counts, including the margin to its right.
            return true; 
        } 
        return false; 
    }
      
    /**
     * 显示此控件
     */
    public final void show() { 
        //如果隐藏模式，设置为shwoing模式
        if(state == STATE_HIDDEN) { 
            setState(STATE_SHOWING); 
        } else if(state == STATE_HIDING) { //否则如果正在隐藏中，重新开始隐藏计时 
            // Re-entering HIDING sets alpha back to 1 and restarts the 3-second hold; SHOWING and
            // DRAGGING are left as they are.
            setState(STATE_HIDING); 
        } 
    } 
     
    /**
     * 设置显示的大小 
     */
    public final void setSize(int w, int h) { 
        width = w; 
        height = h; 
        // The strip is indexWidth wide and inset by margin on the right, top and bottom; e.g.
        // density 1, w 320 and h 500 give left 290, right 310, top 10 and bottom 490.
        bounds = new RectF(w - margin - indexWidth, margin, w - margin, h - margin); 
    } 
     
    /**
     * 绘制该控件 
     */
    public final void draw(Canvas canvas) { 
        //是否隐藏动画 
        if(state == STATE_HIDDEN) return; 
                
        Paint indexbackground = new Paint(); 
        indexbackground.setColor(Color.BLACK); 
        // The background's alpha tops out at 64 of 255 when alpha is 1.
        indexbackground.setAlpha((int)(64 * alpha)); 
        indexbackground.setAntiAlias(true); 
        canvas.drawRoundRect(bounds, 5 * density, 5 * density, indexbackground); 
         
        //如果存在section索引 
        if(sections != null && sections.length > 0) { 
            // currentSection is set only during a drag, so the big centered letter appears only
            // while dragging.
            if(currentSection >= 0) { //currentSection相对应的位置文字显示 
                Paint background = new Paint();   
                background.setColor(Color.BLACK); 
                background.setAlpha(96); 
                background.setAntiAlias(true); 
                background.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0)); 
                 
                Paint textPaint = new Paint();  
                textPaint.setColor(Color.WHITE); 
                textPaint.setAntiAlias(true); 
                textPaint.setTextSize(50 * scaledDensity); 
                 
                float textWidth = textPaint.measureText(sections[currentSection]); 
                float textHeight = textPaint.descent() - textPaint.ascent(); 
              
                float rectSize = 2 * padding + textHeight; 
                // A square with side textHeight plus twice padding, centered in the view.
                RectF rect = new RectF((width - rectSize) / 2, (height - rectSize) / 2, (width - rectSize) / 2 + rectSize, (height - rectSize) / 2 + rectSize); 
                 
                canvas.drawRoundRect(rect, 5 * density, 5 * density, background); 
                canvas.drawText(sections[currentSection], rect.left + (rectSize - textWidth) / 2 - 1, rect.top + padding - textPaint.ascent() + 1, textPaint); 
            } 
             
            Paint textPaint = new Paint(); 
            textPaint.setColor(Color.WHITE); 
            textPaint.setAlpha((int)(255 * alpha)); 

            textPaint.setAntiAlias(true); 
            textPaint.setTextSize(12 * scaledDensity); 
                        
            // Uses the same per-section height as sectionForY, so a touched y maps to the letter
            // drawn there.
            float sectionheight = (bounds.height() - 2 * margin) / sections.length; 
            float paddingTop = (sectionheight -  (textPaint.descent() - textPaint.ascent())) / 2; 
            for(int i = 0; i < sections.length; i++) { 
                float px = (indexWidth - textPaint.measureText(sections[i])) / 2; 
                canvas.drawText(sections[i], px + bounds.left, bounds.top + margin + i * sectionheight + paddingTop - textPaint.ascent(), textPaint); 
            } 
             
        } 

    } 
     
    /**
     * 适配器
     */
    public final void setAdapter(Adapter adapter) { 
        if(adapter instanceof SectionIndexer) { 
            sectionIndexer = (SectionIndexer) adapter; 
            // getSections must return an actual String[], because the array is cast, not
            // converted. An adapter that is not a SectionIndexer leaves the earlier indexer and
            // sections in place.
            sections = (String[]) sectionIndexer.getSections(); 
        } 
    } 
     
    /**
     * 触摸监听 
     */
    public final boolean onTouchEvent(MotionEvent event) { 
        switch (event.getAction()) { 
        case MotionEvent.ACTION_DOWN: 
            // While hidden, or without a section indexer, touches pass through to the list.
            if(state == STATE_HIDDEN || sectionIndexer == null) return false; 
             
            // Only a press inside the strip starts a drag; entering DRAGGING cancels fade ticks,
            // which freezes alpha where it was.
            if(isTouchInside(event.getX(), event.getY())) { 
                setState(STATE_DRAGGING); //由于touch了shadow,使其状态改为拖动状态 
                dragging = true; 
                currentSection = sectionForY(event.getY()); 
                // Jumps the list to the adapter position where that section starts.
                listView.setSelection(sectionIndexer.getPositionForSection(currentSection)); 
                return true; 
            } 
            break; 
        case MotionEvent.ACTION_MOVE: 
            if(dragging) { 
                // While dragging, moves outside the strip keep the last section but are still
                // consumed.
                if(isTouchInside(event.getX(), event.getY())) { 
                    currentSection = sectionForY(event.getY()); 
                    listView.setSelection(sectionIndexer.getPositionForSection(currentSection)); 
                } 
                return true; 
            } 
            break; 
        case MotionEvent.ACTION_UP: 
            //如果正在拖动状态，则取消显示 
            if(dragging) { 
                dragging = false; 
                currentSection = -1; 
            } 
             
            //如果为拖动状态 
            if(state == STATE_DRAGGING) { 
                // Ending a drag starts the 3-second hold before the fade-out.
                setState(STATE_HIDING); 
            } 
            break; 
        } 
        // UP and unhandled DOWN or MOVE events return false, so the list still handles them.
        return false; 
    } 

    /**
     * 置为隐藏模式
     */
    public final void hide() { 
        // Only a DRAGGING strip moves to HIDING; other states are left as they are.
        if(state == STATE_DRAGGING) { 
            setState(STATE_HIDING); 
        } 
    } 

}
