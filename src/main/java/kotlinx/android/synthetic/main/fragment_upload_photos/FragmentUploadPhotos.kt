/*
 * Finds the photo upload fragment's list, next button and guide text by id through requireView.
 */
package kotlinx.android.synthetic.main.fragment_upload_photos

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import lib.wednicely.matrimony.R

val Fragment.uploadImageRecyclerView: RecyclerView get() = requireView().findViewById(R.id.uploadImageRecyclerView)
val Fragment.nextButton: View get() = requireView().findViewById(R.id.nextButton)
val Fragment.guideLine: TextView get() = requireView().findViewById(R.id.guideLine)
