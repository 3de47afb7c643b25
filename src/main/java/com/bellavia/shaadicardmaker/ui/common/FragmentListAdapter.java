/*
 * Feeds a ViewPager from two parallel lists, page fragments and tab titles, which setData replaces
 * as whole lists. A position indexes both lists directly, so titles needs at least as many entries
 * as fragments. getCount counts only the fragments list.
 */
package com.bellavia.shaadicardmaker.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListAdapter extends FragmentStatePagerAdapter {
  private List<? extends Fragment> fragments=new ArrayList<>();

  private List<String> titles=new ArrayList<>();

  public FragmentListAdapter(FragmentManager fm) {
    super(fm);
    Intrinsics.checkNotNullParameter(fm,"fm");
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  public final void setData( List<? extends Fragment> fragmentList,  List<String> fragmentTitleList) {
    Intrinsics.checkNotNullParameter(fragmentList,"fragmentList");
    Intrinsics.checkNotNullParameter(fragmentTitleList,"fragmentTitleList");
    // Keeps the caller's lists, not copies. setData does not call notifyDataSetChanged, so the
    // pager shows the new pages only after the caller makes that call.
    this.fragments = fragmentList;
    this.titles = fragmentTitleList;
  }

  @Override
  public int getCount() {
    return this.fragments.size();
  }

  // Pages are always treated as changed, so they are rebuilt on every data change.
  @Override
  public int getItemPosition( Object object) {
    Intrinsics.checkNotNullParameter(object,"object");
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return this.titles.get(position);
  }
}
