/*
 * Finds the template pager fragment's list, empty text and progress bar by id. It reads view with
 * a safe call, so it returns null instead of throwing when the view is gone.
 */
package kotlinx.android.synthetic.main.fragment_view_pager

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R

/**
 * The property is nullable, so a callback that runs after onDestroyView gets null here instead of
 * an exception.
 */
val Fragment.templates_list: RecyclerView? get() = view?.findViewById(R.id.templates_list)
val Fragment.no_templates: TextView? get() = view?.findViewById(R.id.no_templates)
val Fragment.progressBar: ProgressBar? get() = view?.findViewById(R.id.progressBar)
