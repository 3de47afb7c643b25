/*
 * A ViewPager that ignores swipes until setPagingEnabled(true) is called, since paging starts
 * disabled. While it is disabled, both touch methods return false without reaching ViewPager. The
 * pager then neither intercepts nor consumes touches, and its children still receive them.
 */
package com.bellavia.shaadicardmaker.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollDisabledViewpager extends ViewPager {

  private boolean pagingEnabled;

  public ScrollDisabledViewpager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.pagingEnabled = false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return pagingEnabled && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return pagingEnabled && super.onTouchEvent(ev);
  }

  public void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }
}
