/*
 * Shows a paged list of FAQ questions and answers for one category, taking the title and category
 * from the arguments set by newInstance. onViewCreated sets things up in a fixed order: the
 * toolbar step hides bottom navigation and creates the loader dialog, the list step creates the
 * adapter and sends the category to FaqViewModel, and only then do the observers start. Paging
 * data flows from the view model into FaqAdapter. The adapter's load states drive the loader
 * dialog and the error snackbar. The back arrow hands off to the hosting MasterActivity.
 */
package lib.wednicely.matrimony.dialogs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.faq.FaqViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.utils.JsonParser
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException

class QueAnsFragment : Fragment() {
    private val viewModel: FaqViewModel by viewModel()
    private var title: String? = null
    private var category: String? = null
    private lateinit var defaultLoader: LoaderDialog



    private lateinit var queAnsAdapter: FaqAdapter

    companion object Factory {
        /**
         * Uses the same keys that onCreate reads back; category may be null, while title may not.
         */
        fun newInstance(category: String?,title:String): QueAnsFragment {
            val fragment = QueAnsFragment()
            val bundle = Bundle()
            bundle.putString("arg_title", title)
            bundle.putString("arg_category", category)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            title = bundle.getString("arg_title")
            category = bundle.getString("arg_category")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_que_ans, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        setApiObserver()
        requireView().findViewById<ImageView>(R.id.imageBack)
            .setOnClickListener {
                handleBackPressed(it)
            }
    }


    private fun setupToolbar() {
        (activity as MasterActivity).setBottomNavVisible(false)
        // The loader must exist before setApiObserver runs, because its load-state collector shows
        // and dismisses it.
        defaultLoader = LoaderDialog(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = title
    }

    private fun setupRecyclerView() {
        val context = requireContext()
        queAnsAdapter = FaqAdapter(context, FaqDiffCallback())

        requireView().findViewById<RecyclerView>(R.id.listOfQuesAns).apply {
            // to display items in a vertical linear list
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        requireView().findViewById<RecyclerView>(R.id.listOfQuesAns).adapter =queAnsAdapter

        // A null category is sent as an empty string; this runs before setApiObserver subscribes
        // to viewModel.pagingData.
        viewModel.setSearchQuery(category ?:"")
    }

    //region ********************************************** ViewModelObservers ***************************************************************

    private fun setApiObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // pagingData is nullable, and when it is null nothing is collected and the list stays
            // empty; collectLatest drops work on an older PagingData once a newer one arrives.
            viewModel.pagingData?.collectLatest {

                if (::queAnsAdapter.isInitialized) {
                    queAnsAdapter.submitData(it)
                }
            }
        }



        viewLifecycleOwner.lifecycleScope.launch {
            // The loader is only toggled while the list is empty, so loading more pages on a
            // populated list never shows it; once items exist, every state dismisses it.
            queAnsAdapter.loadStateFlow.collectLatest { loadState ->
                // Check if the list is still empty
                if (queAnsAdapter.itemCount == 0) {
                    // Show or hide the loader based on the refresh load state
                    when (loadState.refresh) {
                        is LoadState.Loading -> {
                            defaultLoader.show()

                        }

                        else ->  {    defaultLoader.dismiss()

                        }
                    }
                    if (loadState.refresh is LoadState.Error) {
                        val error = (loadState.refresh as LoadState.Error).error
                        if (error is HttpException) {
                            // Only HTTP errors produce a message: the raw error body is read and
                            // its first JSON value is shown. IO errors, or a missing body, only
                            // dismiss the loader, because Error is not Loading.
                            val errorBody = error.response()?.errorBody()?.string()
                            errorBody?.let {
                                val errorMessage = JsonParser.extractFirstValue(it)
                                showErrorToast(errorMessage)

                            }
                        }
                    }
                } else {
                    // Hide the loader once items are shown
                    defaultLoader.dismiss()


                }
            }
        }



    }

    private fun showErrorToast(message: String) {
        val errorIcon: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        errorIcon?.let {
            // Nothing is shown if the error icon drawable cannot be loaded.
            SnackbarBuilder().show(
                requireContext(),
                message,
                it,
                0,
                -1,
                80,
                requireView(),
                null
            )
        }
    }



    private fun handleBackPressed(view: View) {
        (activity as MasterActivity).onBackPressed()


    }
}
