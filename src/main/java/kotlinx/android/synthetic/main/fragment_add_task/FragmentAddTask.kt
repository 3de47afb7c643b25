/*
 * Finds the add-task fragment's views by id. Each property calls requireView, so it is only valid
 * between the fragment's view creation and its destruction.
 */
package kotlinx.android.synthetic.main.fragment_add_task

import androidx.fragment.app.Fragment
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.ui.addtask.MapSpinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * requireView throws IllegalStateException when the fragment has no view, and the lookup is
 * repeated on every access.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.etTaskTitle: TextInputEditText get() = requireView().findViewById(R.id.etTaskTitle)
val Fragment.tilTaskTitle: TextInputLayout get() = requireView().findViewById(R.id.tilTaskTitle)
/**
 * The id is declared as the custom MapSpinner type, so the layout must use that class for this id.
 */
val Fragment.tilResponsiblePerson: MapSpinner get() = requireView().findViewById(R.id.tilResponsiblePerson)
val Fragment.etCategoryName: TextInputEditText get() = requireView().findViewById(R.id.etCategoryName)
val Fragment.etDueDate: TextInputEditText get() = requireView().findViewById(R.id.etDueDate)
val Fragment.etFeedback: TextInputEditText get() = requireView().findViewById(R.id.etFeedback)
val Fragment.btnSave: Button get() = requireView().findViewById(R.id.btnSave)
val Fragment.btnSaveAddMore: Button get() = requireView().findViewById(R.id.btnSaveAddMore)
val Fragment.progress: ProgressBar get() = requireView().findViewById(R.id.progress)
