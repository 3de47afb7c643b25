/*
 * Finds the status tab's colour marker and two text views inside an inflated tab view.
 */
package kotlinx.android.synthetic.main.tab_item_task_status.view

import android.view.View
import android.widget.TextView
import com.bellavia.shaadicardmaker.R

val View.viewStatus: View get() = findViewById(R.id.viewStatus)
val View.textViewTotalTask: TextView get() = findViewById(R.id.textViewTotalTask)
val View.textViewStatus: TextView get() = findViewById(R.id.textViewStatus)
