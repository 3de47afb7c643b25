/*
 * Finds the my-cards fragment's two lists, their containers and their view-all buttons by id
 * through requireView.
 */
package kotlinx.android.synthetic.main.fragment_my_cards

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R

/**
 * The single no_draft text view serves both lists, and there is no separate empty view per list.
 */
val Fragment.no_draft: TextView get() = requireView().findViewById(R.id.no_draft)
val Fragment.ecard_list: RecyclerView get() = requireView().findViewById(R.id.ecard_list)
val Fragment.video_list: RecyclerView get() = requireView().findViewById(R.id.video_list)
val Fragment.llCards: LinearLayout get() = requireView().findViewById(R.id.llCards)
val Fragment.llVideos: LinearLayout get() = requireView().findViewById(R.id.llVideos)
val Fragment.viewAllCards: View get() = requireView().findViewById(R.id.viewAllCards)
val Fragment.viewAllVideos: View get() = requireView().findViewById(R.id.viewAllVideos)
