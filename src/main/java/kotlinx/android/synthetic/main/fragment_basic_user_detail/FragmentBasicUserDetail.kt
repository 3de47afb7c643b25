/*
 * Finds the basic user detail fragment's views by id through requireView. Ids resolve through a
 * different R class than most files here, so the layout must belong to that module. The radio
 * groups and sliders are the custom types named in the imports.
 */
package kotlinx.android.synthetic.main.fragment_basic_user_detail

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import lib.wednicely.component.customScroller.CustomScroller
import lib.wednicely.component.radioButton.CustomRadioButton
import lib.wednicely.matrimony.R

/**
 * A MotionLayout, so a cast to a plain layout type is not needed to drive its transitions.
 */
val Fragment.basicUserDetailsLayout: MotionLayout get() = requireView().findViewById(R.id.basicUserDetailsLayout)
val Fragment.religionLayout: CustomRadioButton get() = requireView().findViewById(R.id.religionLayout)
val Fragment.communityLayout: CustomRadioButton get() = requireView().findViewById(R.id.communityLayout)
val Fragment.currentCityLayout: CustomRadioButton get() = requireView().findViewById(R.id.currentCityLayout)
val Fragment.occupationLayout: CustomRadioButton get() = requireView().findViewById(R.id.occupationLayout)
/**
 * Both sliders use the custom scroller type, so the layout's views for these ids must be that
 * class.
 */
val Fragment.heightCustomSlider: CustomScroller get() = requireView().findViewById(R.id.heightCustomSlider)
val Fragment.incomeRangeCustomSlider: CustomScroller get() = requireView().findViewById(R.id.incomeRangeCustomSlider)
val Fragment.nextButton: View get() = requireView().findViewById(R.id.nextButton)
val Fragment.nestedScroller: NestedScrollView get() = requireView().findViewById(R.id.nestedScroller)
