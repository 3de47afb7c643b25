package lib.wednicely.matrimony.addname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import lib.wednicely.matrimony.R

/** Profile edit page opened from ProfileEditFragment; MasterActivity asks it before going back. */
class EditBasicDetailFragment : Fragment() {

    companion object {
        fun newInstance(): EditBasicDetailFragment = EditBasicDetailFragment()
    }

    private var busy = false
    private var done = false

    fun isUpdateInProgress(): Boolean = busy

    fun isDetailsUpdated(): Boolean = done

    fun showPleaseWait() {
        Toast.makeText(requireContext(), getString(R.string.please_wait_saving), Toast.LENGTH_SHORT).show()
    }

    /** Nothing on this page is changed yet, so there is nothing to send: mark it done and go back. */
    fun submitBasicDetails() {
        done = true
        requireActivity().onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.editPageHeading).text = getString(R.string.edit_basic_details)
        view.findViewById<Button>(R.id.editPageSaveButton).apply {
            text = getString(R.string.saveButtonLabel)
            setOnClickListener { submitBasicDetails() }
        }
    }
}
