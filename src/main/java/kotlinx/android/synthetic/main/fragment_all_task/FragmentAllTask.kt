/*
 * Finds the all-tasks fragment's button, tabs, pager, progress bar and empty-state view by id
 * through requireView, on each access.
 */
package kotlinx.android.synthetic.main.fragment_all_task

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellavia.shaadicardmaker.R
import com.google.android.material.tabs.TabLayout

val Fragment.btnAddNewTask: Button get() = requireView().findViewById(R.id.btnAddNewTask)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.taskListViewPager: ViewPager get() = requireView().findViewById(R.id.taskListViewPager)
val Fragment.progress: ProgressBar get() = requireView().findViewById(R.id.progress)
/**
 * This is typed as a plain View, so only generic operations such as visibility are available
 * without a cast.
 */
val Fragment.emptyLayout: View get() = requireView().findViewById(R.id.emptyLayout)
