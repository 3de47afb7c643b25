package com.bellavia.shaadicardmaker.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.u;

import j.h0.d.l_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Same as FragmentListAdapter, except the constructor passes 1 as a second argument and
 * getItemPosition returns -1.
 */
public final class ReloadingFragmentAdapter extends u {
  private List<? extends Fragment> fragments=new ArrayList<>();

  private List<String> titles=new ArrayList<>();

  public ReloadingFragmentAdapter(m_2 fm) {
    super(fm, 1);
    l_2.f(fm,"fm");
  }

  @Override
  public Fragment a(int position) {
    // Throws IndexOutOfBoundsException for a position outside the list.
    return fragments.get(position);
  }

  public final void setData( List<? extends Fragment> fragmentList,  List<String> fragmentTitleList) {
    l_2.f(fragmentList,"fragmentList");
    l_2.f(fragmentTitleList,"fragmentTitleList");
    // The caller's lists are stored directly, so later changes to them show up here.
    this.fragments = fragmentList;
    this.titles = fragmentTitleList;
  }


  @Override
  public int getCount() {
    // Titles must have at least as many entries as fragments.
    return this.fragments.size();
  }

  // Pages keep their positions when the data changes.
  @Override
  public int getItemPosition( Object object) {
    l_2.f(object,"object");
    return -1;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return this.titles.get(position);
  }
}
