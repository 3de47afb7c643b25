/*
 * Feeds a ViewPager from a fragment list and a parallel title list set through setData, and a
 * position indexes both lists. Because getItemPosition keeps every page in place, a later setData
 * changes the count and titles but does not replace fragments the pager has already created at
 * existing positions. getItem is asked again only when a page has to be created.
 */
package com.bellavia.shaadicardmaker.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Same as FragmentListAdapter, except the constructor passes BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * and getItemPosition returns POSITION_UNCHANGED.
 */
public final class ReloadingFragmentAdapter extends FragmentStatePagerAdapter {
  private List<? extends Fragment> fragments=new ArrayList<>();

  private List<String> titles=new ArrayList<>();

  public ReloadingFragmentAdapter(FragmentManager fm) {
    // Only the page on screen is moved to resumed, and other loaded pages stop at started.
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    Intrinsics.checkNotNullParameter(fm,"fm");
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  public final void setData( List<? extends Fragment> fragmentList,  List<String> fragmentTitleList) {
    Intrinsics.checkNotNullParameter(fragmentList,"fragmentList");
    Intrinsics.checkNotNullParameter(fragmentTitleList,"fragmentTitleList");
    // Keeps the caller's lists as they are, so titles must be at least as long as fragments.
    this.fragments = fragmentList;
    this.titles = fragmentTitleList;
  }


  @Override
  public int getCount() {
    return this.fragments.size();
  }

  // Pages keep their positions when the data changes.
  @Override
  public int getItemPosition( Object object) {
    Intrinsics.checkNotNullParameter(object,"object");
    return POSITION_UNCHANGED;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return this.titles.get(position);
  }
}
