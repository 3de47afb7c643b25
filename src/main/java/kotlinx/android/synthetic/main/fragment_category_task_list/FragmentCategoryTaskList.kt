/*
 * Finds the category task list fragment's views by id through requireView, with each access
 * looking the view up again.
 */
package kotlinx.android.synthetic.main.fragment_category_task_list

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellavia.shaadicardmaker.R
import com.google.android.material.tabs.TabLayout

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.imageViewEdit: ImageView get() = requireView().findViewById(R.id.imageViewEdit)
val Fragment.imageViewDelete: ImageView get() = requireView().findViewById(R.id.imageViewDelete)
val Fragment.btnAddNewTask: Button get() = requireView().findViewById(R.id.btnAddNewTask)
val Fragment.emptyLayout: View get() = requireView().findViewById(R.id.emptyLayout)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
/**
 * This pager id differs from the all-tasks screen's taskListViewPager, so each layout keeps its
 * own id.
 */
val Fragment.categoryWiseTaskListViewPager: ViewPager get() = requireView().findViewById(R.id.categoryWiseTaskListViewPager)
