/*
 * Finds the bookmark screen fragment's views by id through requireView, with each access repeating
 * the lookup.
 */
package kotlinx.android.synthetic.main.fragment_bookmark_cards

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
/**
 * noBookmarkBranding, no_bookmark and branding are plain views or text, which the screen can
 * toggle to show an empty state beside bookmark_list.
 */
val Fragment.noBookmarkBranding: View get() = requireView().findViewById(R.id.noBookmarkBranding)
val Fragment.no_bookmark: TextView get() = requireView().findViewById(R.id.no_bookmark)
val Fragment.branding: View get() = requireView().findViewById(R.id.branding)
val Fragment.bookmark_layout: LinearLayout get() = requireView().findViewById(R.id.bookmark_layout)
val Fragment.bookmark_list: RecyclerView get() = requireView().findViewById(R.id.bookmark_list)
