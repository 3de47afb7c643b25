/*
 * Feeds a ViewPager from a fragment list and a parallel title list installed by setData, and
 * rebuilds every page whenever the data set changes. saveState returns null and restoreState
 * ignores its input. Pages created after the pager restores come from getItem with none of their
 * earlier saved state. Only the page on screen is resumed.
 */
package com.bellavia.shaadicardmaker.ui.common;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class StateFragmentAdapter extends FragmentStatePagerAdapter {
  private List<? extends Fragment> fragments;

  private List<String> titles;

  // Page state is neither saved nor restored.
  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void restoreState( Parcelable parcelable,  ClassLoader classLoader) {
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  public final void setData( List<? extends Fragment> fragmentList,  List<String> fragmentTitleList) {
    Intrinsics.checkNotNullParameter(fragmentList,"fragmentList");
    Intrinsics.checkNotNullParameter(fragmentTitleList,"fragmentTitleList");
    this.fragments = fragmentList;
    this.titles = fragmentTitleList;
  }

  @Override
  public int getCount() {
    return this.fragments.size();
  }

  @Override
  public int getItemPosition( Object object) {
    Intrinsics.checkNotNullParameter(object,"object");
    // Every page is reported as gone, so after notifyDataSetChanged the pager destroys its pages
    // and calls getItem again for each one.
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return this.titles.get(position);
  }

  public StateFragmentAdapter( FragmentManager fm) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    Intrinsics.checkNotNullParameter(fm,"fm");
    // Both lists start empty, so getCount is 0 until setData runs.
    this.fragments = new ArrayList<>();
    this.titles = new ArrayList<>();
  }
}
