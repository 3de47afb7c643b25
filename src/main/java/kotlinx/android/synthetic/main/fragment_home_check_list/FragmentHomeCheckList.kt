/*
 * Finds the checklist home fragment's tab layout and view pager by id through requireView.
 */
package kotlinx.android.synthetic.main.fragment_home_check_list

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellavia.shaadicardmaker.R
import com.google.android.material.tabs.TabLayout

val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
