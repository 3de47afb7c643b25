/*
 * Provides the same lookups as the fragment version on any View, which can be used where a
 * fragment's view is not available.
 */
package kotlinx.android.synthetic.main.fragment_add_task.view

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.ui.addtask.MapSpinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The search starts at the receiver and covers its descendants, so the receiver must be the
 * inflated add-task layout or a view inside it.
 */
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val View.etTaskTitle: TextInputEditText get() = findViewById(R.id.etTaskTitle)
val View.tilTaskTitle: TextInputLayout get() = findViewById(R.id.tilTaskTitle)
val View.tilResponsiblePerson: MapSpinner get() = findViewById(R.id.tilResponsiblePerson)
val View.etCategoryName: TextInputEditText get() = findViewById(R.id.etCategoryName)
val View.etDueDate: TextInputEditText get() = findViewById(R.id.etDueDate)
val View.etFeedback: TextInputEditText get() = findViewById(R.id.etFeedback)
val View.btnSave: Button get() = findViewById(R.id.btnSave)
val View.btnSaveAddMore: Button get() = findViewById(R.id.btnSaveAddMore)
val View.progress: ProgressBar get() = findViewById(R.id.progress)
