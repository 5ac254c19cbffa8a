/*
 * ViewPager for boot ads that inspects every touch in dispatchTouchEvent before normal handling.
 * It reports the start and end of a touch to the touch listener, and it turns a press that moves
 * less than the touch slop into an item click. setNoScroll blocks swipe paging by refusing
 * interception and touch handling, while the click and touch reports keep working.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 启动广告翻页控件：可禁止滑动，回报点击和触摸状态
 */
public class RootAdsViewPager extends ViewPager {
    private boolean noScroll;
    private float downX, downY;
    private OnRootAdsPagerItemClickListener itemClickListener;
    private OnRootAdsViewPagerTouchListener touchListener;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (touchListener != null) touchListener.onTouch(true);
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) touchListener.onTouch(false);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Example: with a slop of 8 px, a 3 px drift counts as a click and a 20 px swipe
                // does not. The reported position is the raw pager position, which with
                // RootAdsAdapter can exceed the number of ads.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel also ends the touch, for example when a parent takes over the gesture.
                if (touchListener != null) touchListener.onTouch(false);
                break;
        }
        // Every event still reaches the pager, so reporting a click never consumes a swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is set, the pager doesn't take touches away from its children and doesn't
        // page when dragged.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        this.touchListener = listener;
    }

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouch(boolean isTouching);
    }
}
