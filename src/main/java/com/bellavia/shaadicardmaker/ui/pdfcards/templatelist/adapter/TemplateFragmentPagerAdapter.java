/*
 * Serves pager pages from a caller-supplied fragment list, with the page count passed separately.
 * getItem indexes the list directly, so the count must not exceed the list's size. The title falls
 * back to the base class, which returns null.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList();
    int pageCount;

    public TemplateFragmentPagerAdapter(FragmentManager fm, int pageCount, List<Fragment> fragments) {
        // Only the current page's fragment is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
