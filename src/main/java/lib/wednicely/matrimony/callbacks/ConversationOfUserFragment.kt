/*
 * Shows a one-to-one chat with a connected user: it loads message pages from ChatViewModel into a
 * reversed RecyclerView, sends text and file messages, and applies live events from the EventBus.
 * fetchConversationPage asks for the current page, and observeConversationData then replaces or
 * appends what arrives. The scroll listener, the observers and the reload paths share pageNumber,
 * totalPages, isLastPage, isLoadingMore and replaceOnLoad to decide which page comes next and how
 * its result is merged. Attachments first pass a verification check and a storage permission
 * check. They then go through an image picker with compression or a PDF picker, and both end in a
 * multipart upload. The user's id is marked as the active account from start or resume until stop
 * or destroy, when it is reset to 0.
 */
package lib.wednicely.matrimony.callbacks

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.io.File
import java.util.Timer
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.actions.MembershipAction
import lib.wednicely.matrimony.adapter.ChatMessageAdapter
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse
import lib.wednicely.matrimony.chat.model.GetConversationOfUserResponse
import lib.wednicely.matrimony.chat.model.LinkUnLikeResponse
import lib.wednicely.matrimony.chat.viewmodel.ChatViewModel
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.dialogs.CancellationBottomSheet
import lib.wednicely.matrimony.dialogs.VerifyIdentityFragment
import lib.wednicely.matrimony.livemessage.LiveMessageEvent
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.utils.FileCompressor
import lib.wednicely.utils.FileUtils
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.PaginationScrollListener
import lib.wednicely.utils.StoragePermissionHelper
import lib.wednicely.utils.resource.ResultStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the callback target for permission results, adapter message events, the settings sheet,
 * identity verification and the block-reason sheet, and routes each of them to ChatViewModel calls
 * or UI changes.
 */
class ConversationOfUserFragment : Fragment(), StoragePermissionHelper.PermissionCallback,
    ChatMessageAdapter.MessageListener, ChatSettingsSheet.ChatSettingsListener,
    VerifyIdentityFragment.VerifyIdCallback, CancellationBottomSheet.CancellationListener {

    /**
     * Koin-provided ViewModel that serves conversation pages, message sending, like/unlike and
     * seen marking, each exposed through an observed result.
     */
    private val chatViewModel: ChatViewModel by viewModel()
    /**
     * Receives the open chat's user id as the active account while the chat is visible, and 0 once
     * it is stopped or destroyed.
     */
    private val presenceViewModel: PreferenceViewModel by viewModel()
    /**
     * The same list instance is handed to the adapter, so code here mutates it directly and then
     * calls a notify method. Index 0 holds the newest message.
     */
    private var conversationList: MutableList<GetConversationOfUserResponse> = ArrayList()

    private val refreshTimer = Timer()
    /**
     * Read from the arguments in onCreate and replaceable through updateUserDetail. While it is
     * null, no page is fetched and no text is sent.
     */
    private var userDetail: GetConnectedUserResponse? = null

    /**
     * Created in setupScreen. The observers dismiss it with !!, so setupScreen must run before any
     * conversation result is delivered.
     */
    private var defaultLoader : LoaderDialog?=null

    /**
     * 1-based number of the page last requested. It is raised by pagination and lowered again when
     * that page fails.
     */
    private var pageNumber = 1
    /**
     * Taken from each successful response and compared with pageNumber to set isLastPage.
     */
    private var totalPages = 1

    private lateinit var conversationAdapter: ChatMessageAdapter
    /**
     * When true, the next non-empty page replaces the adapter's contents instead of being
     * appended. It is cleared only inside the non-empty success branch, so an empty page leaves it
     * set.
     */
    private var replaceOnLoad: Boolean = false
    /**
     * Set in onStop and not cleared in this class, so every resume after the first stop reloads
     * page 1.
     */
    private var wasStopped: Boolean = false
    /**
     * True once pageNumber >= totalPages. The pagination listener reads it and stops requesting
     * further pages.
     */
    private var isLastPage = false
    /**
     * Guards the pagination listener against overlapping requests while a page is in flight.
     */
    private var isLoadingMore: Boolean = false
    private val tag = "ConversationOfUserFragm"
    /**
     * Registered as a property initializer, which satisfies the Activity Result API rule that
     * registration happens before the fragment is started. It handles only the PDF picker.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onFileResult(result)
        }

    /**
     * Assigned only in handleMoreClick. onActionConfirmed reads it, so reaching that callback
     * before the sheet has ever been opened throws UninitializedPropertyAccessException.
     */
    private lateinit var chatSettingBottomSheet: ChatSettingsSheet



    companion object {
        /**
         * Stores the user as a Serializable under "basicDetail", the key onCreate reads back.
         */
        fun newInstance(basicDetail: GetConnectedUserResponse): ConversationOfUserFragment {
            val fragment = ConversationOfUserFragment()
            val args = Bundle()
            args.putSerializable("basicDetail", basicDetail)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Initial setup of UI elements
     * Requests first page of data
     */
    private fun setupScreen() {
        (activity as MasterActivity).setBottomNavVisible(false)
        // Must exist before the first fetch below, because the LOADING and ERROR branches show and
        // dismiss it.
        defaultLoader= LoaderDialog(requireActivity())
        // Runs before the fetch so the title, presence and input focus rules reflect the user
        // before any message arrives.
        bindUserHeader()

        requireView().findViewById<View>(R.id.deniedPermission)
            .findViewById<TextView>(R.id.deniedDescription).text =
            "Please allow SampleApp in Settings > App Permissions > Storage > Allow"

        // Resetting to page 1 lets the LOADING branch show the full-screen loader for this first
        // request.
        pageNumber = 1
        fetchConversationPage()
    }

    /**
     * Sets up RecyclerView with adapter and pagination
     * Configures reverse layout for chat-style scrolling
     */
    private fun setupRecyclerView() {
        // The adapter gets the shared conversationList and this fragment as its MessageListener,
        // which is how taps reach onLikeToggled and onMessageSelected.
        conversationAdapter = ChatMessageAdapter(
            requireContext(),
            requireActivity(),
            requireView(),
            conversationList,
            this
        )
        // reverseLayout is true, so position 0 is drawn at the bottom. Newer messages are inserted
        // at index 0 and appear at the bottom, while older pages added at the end fill in upward.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).adapter =conversationAdapter
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).setHasFixedSize(true)
        // A null item animator disables insert and change animations, so notifyItemUpdated and top
        // insertions redraw in place.
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).itemAnimator = null
        attachPaginationListener(layoutManager)
    }

    /**
     * Sets up pagination listener for loading more messages
     */
    private fun attachPaginationListener(layoutManager: LinearLayoutManager) {
        // The listener consults isLastPage and isLoading, and loadMoreItems below is where the
        // next page is requested.
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = this@ConversationOfUserFragment.isLastPage
            override fun isLoading(): Boolean = isLoadingMore
            override fun loadMoreItems() {
                // Set before fetching so the scroll listener does not request the same page again.
                // It is cleared when a page succeeds or fails.
                isLoadingMore = true
                // Adds a loading row that is removed again by either the SUCCESS or the ERROR
                // branch of observeConversationData.
                conversationAdapter.addLoader()
                // The page is raised before the fetch. If it fails, the ERROR branch lowers it
                // again: a failed page 2 sets pageNumber back to 1, so the next scroll requests
                // page 2 again.
                pageNumber++
                fetchConversationPage()
            }
        })
    }

    /**
     * Observes all required ViewModels
     */
    private fun observeViewModels() {
        observeConversationData()
        observeNewMessageResult()
        observeLikeUnlikeStatus()
    }

    /**
     * Observes conversation data from ViewModel
     * Handles loading, success, and error states
     */
    private fun observeConversationData() {
        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        chatViewModel.userConversationResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    defaultLoader!!.dismiss()
                    isLoadingMore = false
                    // Called on every success, including first-page loads and reloads where no
                    // loader row was added.
                    conversationAdapter.removeLoader()
                    result.data?.let { pagingData ->
                        totalPages = pagingData.result.total_pages
                        // With total_pages 3, page 2 gives false and page 3 gives true, which ends
                        // pagination.
                        isLastPage = pageNumber>=totalPages
                        // An empty page adds nothing, adds no acceptance line and leaves
                        // replaceOnLoad unchanged.
                        if (pagingData.result.data.isNotEmpty()) {
                            // This branch serves reloads from onResume and user switches through
                            // updateUserDetail, so the previous contents are swapped out rather
                            // than duplicated.
                            if (replaceOnLoad) {
                                replaceOnLoad = false
                                conversationAdapter.replaceMessages(pagingData.result.data)
                            } else {
                                conversationAdapter.appendMessages(pagingData.result.data)
                            }
                            // The acceptance line is added only after the oldest page has been
                            // merged, so it sits behind all loaded history. It may be null when
                            // acceptedByMe is null.
                            if (isLastPage) {
                                conversationAdapter.appendLocalMessage(buildAcceptanceMessage())
                            }
                        }
                    }
                }
                ResultStatus.LOADING -> {
                    // The full-screen loader appears only for an initial first-page load.
                    // Pagination uses the row loader, and reloads show neither.
                    if (pageNumber == 1 && !replaceOnLoad) {
                        defaultLoader?.show()
                    }
                }
                ResultStatus.IDLE -> {}
                ResultStatus.ERROR -> {
                    defaultLoader!!.dismiss()
                    // Error text is shown only for an initial first-page load. Pagination errors
                    // and reload errors are handled silently apart from the rollback below.
                    if (pageNumber == 1 && !replaceOnLoad) {
                        result.message?.let { msg ->
                            val parsed = JsonParser.extractFirstValue(msg)
                            // The error text is reduced with JsonParser.extractFirstValue. A "No
                            // Data Available" result counts as an empty conversation rather than a
                            // failure.
                            if (parsed != "No Data Available") {
                                showErrorMessage(parsed)
                            } else {
                                // On a first load totalPages still holds its starting value of 1,
                                // so 1 >= 1 makes isLastPage true and pagination stays off for an
                                // empty chat.
                                isLastPage = pageNumber>=totalPages
                                // An empty chat gets only the acceptance line, placed with
                                // prependLocalMessage, whereas the success path uses
                                // appendLocalMessage.
                                conversationAdapter.prependLocalMessage(buildAcceptanceMessage())
                            }
                        }
                    }
                    // Rolls back only when the failed request came from pagination, removing its
                    // loader row and restoring the previous page number.
                    if (isLoadingMore) {
                        isLoadingMore = false
                        conversationAdapter.removeLoader()
                        // pageNumber never goes below 1.
                        if (pageNumber > 1) {
                            pageNumber--
                        }
                    }
                }
            }
        }
    }

    /**
     * Observes new message send results
     */
    private fun observeNewMessageResult() {
        chatViewModel.newMessageResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    // Re-enables the button that handleSendClick disabled. The ERROR branch does
                    // the same, so a failed send does not leave it locked.
                    requireView().findViewById<ImageView>(R.id.sendMessage).isEnabled = true
                    result.data?.let { responseBody ->
                        responseBody.result?.let { newConversation ->
                            requireView().findViewById<EditText>(R.id.editMessage).text.clear()
                            // Inserted at index 0 as the newest entry, then scrolled to position 0
                            // so it is visible at the bottom.
                            conversationList.add(0, newConversation)
                            conversationAdapter.notifyTopInserted()
                            requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).scrollToPosition(0)
                        }
                    }
                }
                ResultStatus.ERROR -> {
                    requireView().findViewById<ImageView>(R.id.sendMessage).isEnabled = true
                    result.message?.let { msg ->
                        showErrorMessage(JsonParser.extractFirstValue(msg))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Observes like/unlike operation results
     */
    private fun observeLikeUnlikeStatus() {
        chatViewModel.likeUnLikeResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    // The adapter keeps the message selected by onLikeToggled. Success flips its
                    // like state, and an error only clears the selection.
                    conversationAdapter.toggleLikeOfSelected()
                }
                ResultStatus.ERROR -> {
                    conversationAdapter.clearSelection()
                }
                else -> {}
            }
        }
    }

    /**
     * Builds acceptance/request acceptance message based on connection status
     */
    private fun buildAcceptanceMessage(): String? {
        // When acceptedByMe is true it returns the "You Accepted" text, when false the "Accepted
        // your Request" text, and when it is null or userDetail is null it returns null. Both
        // texts start with a space.
        return userDetail?.takeIf { it.acceptedByMe == true }
            ?.let { " Yay! You Accepted ${it.name}'s Request" }
            ?: userDetail?.takeIf { it.acceptedByMe == false }
                ?.let { " Yay! ${it.name} Accepted your Request" }
    }

    /**
     * Updates header UI with current user info
     */
    private fun bindUserHeader() {
        userDetail?.let { user ->
            presenceViewModel.setActiveAccount(user.id)
            requireView().findViewById<TextView>(R.id.title).text = user.name
            // For an unverified user, taps no longer focus the field and reach handleEditClick
            // instead. markUserVerified restores focusability, but this method never sets it back.
            if (!user.iAmVerified) {
                requireView().findViewById<EditText>(R.id.editMessage).isFocusableInTouchMode = false
            }
        }
    }

    /**
     * Shows error message in snackbar
     */
    private fun showErrorMessage(message: String?) {
        // Nothing is shown if the drawable cannot be loaded. message!! means a null message
        // throws.
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)?.let {
            SnackbarBuilder().show(
                requireContext(),
                message!!,
                it,
                0,
                -1,
                80,
                requireView(),
                requireView().findViewById<View>(R.id.bgView)
            )
        }
    }

    /**
     * Sets up click listeners for all interactive UI elements
     */
    private fun setupClickListeners() {
        // Back navigation
        requireView().findViewById<View>(R.id.toolView)
            .setOnClickListener { handleBackClick(it) }

        // Settings/more options
        requireView().findViewById<ImageView>(R.id.moreImage)
            .setOnClickListener { handleMoreClick(it) }

        // Message input interactions
        requireView().findViewById<EditText>(R.id.editMessage)
            .setOnFocusChangeListener { view, hasFocus -> onEditFocusChanged(view, hasFocus) }


        requireView().findViewById<EditText>(R.id.editMessage)
            .setOnClickListener { handleEditClick(it) }

        // The verify button sits inside nested included layouts. It opens VerifyIdentityFragment,
        // whose result comes back through onVerificationResult.
        requireView().findViewById<View>(R.id.verifyUser).findViewById<View>(R.id.getVerifyButton)
            .findViewById<Button>(R.id.button_with_gradient_background)
            .setOnClickListener { handleAddClick(it) }

        // Send message
        requireView().findViewById<ImageView>(R.id.sendMessage)
            .setOnClickListener { handleSendClick(it) }

        // The settings button inside the denied-permission panel shown by onPermissionResult.
        requireView().findViewById<View>(R.id.deniedPermission)
            .findViewById<AppCompatButton>(R.id.openSetting)
            .setOnClickListener { handleOpenSettingsClick(it) }
        // Attachment buttons
        requireView().findViewById<ImageView>(R.id.uploadPhotoImage)
            .setOnClickListener { handleAttachPhotoClick(it) }

        requireView().findViewById<ImageView>(R.id.attachFileImage)
            .setOnClickListener { handleAttachFileClick(it) }
    }


    // --- Click Handler Functions ---
    private fun handleBackClick(view: View) {
        (activity as MasterActivity).onBackPressed()
    }

    private fun handleMoreClick(view: View) {
        userDetail?.let {
            // A new sheet is built on every tap and replaces the previous reference.
            // onActionConfirmed later forwards the block reason to this latest instance.
            chatSettingBottomSheet =  ChatSettingsSheet(
                it.image,
                it.name,
                it.id,
                this@ConversationOfUserFragment
            )
            chatSettingBottomSheet
                .show(childFragmentManager, ChatSettingsSheet::class.java.getSimpleName())
        }
    }

    private fun onEditFocusChanged(view: View, hasFocus: Boolean) {
        println("HAS_FOCUS---$hasFocus")
    }


    /**
     * An unverified user sees the verification panel with its text and button label filled in. A
     * verified user, or a null userDetail, gets only a log line, and the field behaves normally.
     */
    private fun handleEditClick(view: View) {
        if (userDetail != null && !userDetail!!.iAmVerified) {
            Log.d("Edit Message", "11111")
            val verifyUser = requireView().findViewById<View>(R.id.verifyUser)
            verifyUser.visibility = View.VISIBLE
            verifyUser.findViewById<TextView>(R.id.verifyDescription).text =
                requireContext().getString(R.string.get_verified_description_inside_chat)
            verifyUser.findViewById<View>(R.id.getVerifyButton)
                .findViewById<Button>(R.id.button_with_gradient_background).text =
                requireContext().getString(R.string.ok_get_verify)
        } else {
            Log.d("Edit Message", "22222")
        }
    }

    /**
     * Passes this fragment as the VerifyIdCallback so the verification result returns to
     * onVerificationResult.
     */
    private fun handleAddClick(view: View) {
        (activity as MasterActivity).navigateTo(
            VerifyIdentityFragment.newInstance(this@ConversationOfUserFragment),
            true,
            "addNew"
        )
    }

    private fun handleSendClick(view: View) {
        // Any non-empty text is sent, including whitespace: "  " has length 2 and is posted.
        if (requireView().findViewById<EditText>(R.id.editMessage).text.length > 0 && userDetail != null) {
            // Stays disabled until newMessageResult reports SUCCESS or ERROR, which keeps repeated
            // taps from posting the same text twice.
            requireView().findViewById<ImageView>(R.id.sendMessage).isEnabled = false
            val messageText = requireView().findViewById<EditText>(R.id.editMessage).text.toString()
            // Passing a null media part makes this a text-only message, the counterpart of
            // uploadMedia.
            chatViewModel.postNewMessage(messageText, null, userDetail!!.id)
        }
    }

    private fun handleOpenSettingsClick(view: View) {
        // Hides the denied panel before leaving for the system app-details screen for this
        // package.
        requireView().findViewById<View>(R.id.deniedPermission).visibility = View.GONE
        // Open app settings
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
            }
        startActivity(intent)
    }


    private fun handleAttachPhotoClick(view: View) {
        // The same verification gate as handleEditClick. Once it passes, storage permission is
        // requested with code 312, which onPermissionResult maps to the image picker.
        if (userDetail != null && !userDetail!!.iAmVerified) {
            Log.d("Edit Message", "11111")
            val verifyUser = requireView().findViewById<View>(R.id.verifyUser)
            verifyUser.visibility = View.VISIBLE
            verifyUser.findViewById<TextView>(R.id.verifyDescription).text =
                requireContext().getString(R.string.get_verified_description_inside_chat)
            verifyUser.findViewById<View>(R.id.getVerifyButton)
                .findViewById<Button>(R.id.button_with_gradient_background).text =
                requireContext().getString(R.string.ok_get_verify)
        } else {
            StoragePermissionHelper.requestStoragePermissions(
                requireActivity(),
                this@ConversationOfUserFragment,
                312,
            )
        }
    }

    private fun handleAttachFileClick(view: View) {
        // The same gate as the photo path, but code 313 leads to the PDF picker.
        if (userDetail != null && !userDetail!!.iAmVerified) {
            Log.d("Edit Message", "11111")
            val verifyUser = requireView().findViewById<View>(R.id.verifyUser)
            verifyUser.visibility = View.VISIBLE
            verifyUser.findViewById<TextView>(R.id.verifyDescription).text =
                requireContext().getString(R.string.get_verified_description_inside_chat)
            verifyUser.findViewById<View>(R.id.getVerifyButton)
                .findViewById<Button>(R.id.button_with_gradient_background).text =
                requireContext().getString(R.string.ok_get_verify)
        } else {
            StoragePermissionHelper.requestStoragePermissions(
                requireActivity(),
                this@ConversationOfUserFragment,
                313,
            )
        }
    }

    private fun launchImagePicker() {
        // The image result comes back through onActivityResult and handlePickerResult under the
        // same code 312, while PDFs use filePickerLauncher.
        startActivityForResult(
            Intent.createChooser(
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ), "select_picture"
            ), 312
        )
    }

    private fun launchDocumentPicker() {
        // Limits the pick to openable PDF documents, and the result goes to onFileResult.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        filePickerLauncher.launch(intent)
    }


    override fun onPermissionResult(isGranted: Boolean, requestCode: Int) {
        // Handle permission result
        if (isGranted) {
            when (requestCode) {
                312 -> {
                    launchImagePicker()
                }
                313 -> {
                    launchDocumentPicker()
                }
            }
        } else {
            requireView().findViewById<View>(R.id.deniedPermission).visibility = View.VISIBLE
        }
    }


    private fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 312 is handled. RESULT_OK with a resolvable path validates and returns, and
        // every other outcome (cancel, null Uri, unresolvable path) falls through to the cancelled
        // message. On RESULT_OK, data!! throws if the Intent is null.
        when (requestCode) {
            312 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data!!.data?.also { uris ->
                        val path = FileUtils.getImagePath(requireContext(), uris)
                        path?.let {
                            validateAndUploadImage(File(it))
                            return
                        }
                    }
                }
                showErrorMessage("Image uploading was cancelled")
            }
        }
    }

    private fun validateAndUploadImage(file: File) {
        // A name such as "scan.webp" yields "webp", which fails the check below.
        val extension = file.extension.lowercase()
        // The comparison ignores case, so "photo.JPG" is accepted.
        if (extension != "jpg" && extension != "png" && extension != "jpeg") {
            showErrorMessage("Only jpg, png, and jpeg formatted images are supported.")
            return
        }
        // Compression reports back through the callback: onSuccess uploads the compressed file,
        // and onError shows the compressor's message.
        FileCompressor(
            requestCode = 0,
            uri = Uri.fromFile(file),
            activity = requireActivity(),
            maxSize = 1000,
            onSuccessFullCompress = object : FileCompressor.CompressCallback {
                override fun onLoadingChanged(isLoading: Boolean) {
                }

                override fun onSuccess(
                    compressedBitmap: Bitmap,
                    base64Image: String,
                    compressedFile: File,
                    requestCode: Int
                ) {
                    // Only the compressed file is uploaded. The loading callback does nothing.
                    uploadMedia(compressedFile)
                }

                override fun onError(errorMessage: String) {
                    showErrorMessage(errorMessage)
                }
            }
        )
    }


    private fun handleDocumentResult(data: Intent?) {
        // A null Intent, a null Uri or a path that cannot be resolved all end at the cancelled
        // message below.
        data?.data?.also { uris ->
            FileUtils.getDocumentPath(requireContext(), uris)?.let { path ->
                uploadMedia(File(path))
                return
            }
        }
        showErrorMessage("File uploading was cancelled")
    }

    private fun onFileResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // data!! throws if RESULT_OK arrives without an Intent.
            handleDocumentResult(result.data!!)
        } else {
            showErrorMessage("File uploading was cancelled.")
        }
    }

    private fun uploadMedia(file: File) {
        // Sent as a multipart field named "media" with the file's own name and a wildcard media
        // type. userDetail!! requires a current user.
        val fileBody = file.asRequestBody("*/*".toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("media", file.name, fileBody)
        chatViewModel.postNewMessage(null, filePart, userDetail!!.id)
    }


    override fun onLikeToggled(position: Int, pk: String, like: Boolean) {
        // Sends the new like state for message pk. The adapter changes only after
        // observeLikeUnlikeStatus sees the outcome.
        chatViewModel.postLikeUnLikeMessage(
            pk,
            LinkUnLikeResponse(is_liked = like)
        )
    }

    override fun onMessageSelected(messageData: GetConversationOfUserResponse) {
        // Only messages that carry both media and mediaType open the preview. Text messages are
        // ignored.
        if (userDetail != null && messageData.media != null && messageData.mediaType != null) {
            (activity as MasterActivity).navigateTo(
                ImagePreviewFragment.newInstance(
                    userDetail!!.name,
                    messageData.created,
                    messageData.media,
                    messageData.mediaType
                ),
                true,
                "addNew"
            )
        }
    }

    fun updateUserDetail(detail: GetConnectedUserResponse) {
        // Setting replaceOnLoad and page 1 makes the new user's first page replace the previous
        // user's messages instead of being appended to them.
        replaceOnLoad = true
        pageNumber = 1
        userDetail=detail
        bindUserHeader()
        fetchConversationPage()
    }

    override fun onBlockReasonEntered(action: String) {
        // Only the block-report action opens the reason sheet. The chosen reason comes back
        // through onActionConfirmed.
        if (action==requireContext().getString(R.string.block_report)){
            val data = arrayListOf(*requireContext().resources.getStringArray(R.array.block_report_reason))
            val fragment = CancellationBottomSheet(
                data,
                MembershipAction.BLOCK_MATCHES.label,
                requireView(),
                requireContext(),
                this
            )
            fragment.show(
                childFragmentManager,
                CancellationBottomSheet::class.java.simpleName
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack "basicDetail", the cast of null to a non-null type throws.
        if (arguments != null)
            userDetail = requireArguments().getSerializable("basicDetail") as GetConnectedUserResponse
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_conversation_box, container, false)
    }

    override fun onDestroy() {
        // Clears the active account so this user is no longer marked active after the fragment is
        // gone.
        refreshTimer.cancel()
        presenceViewModel.setActiveAccount(0)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, and only between onStart's register and onStop's unregister.
     * Events for any other user id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onLiveMessageEvent(liveMessageEvent: LiveMessageEvent) {
        Log.d(tag, "onLiveMessageEvent() called with: liveMessageEvent = " + liveMessageEvent)
        // The event's user JSON is parsed only to compare its id with the open chat's user.
        val eventUser = Gson().fromJson(
            liveMessageEvent.userDetail,
            GetConnectedUserResponse::class.java
        )
        if (userDetail != null) {
            Log.d(
                tag,
                "onLiveMessageEvent: 0000" + (userDetail)!!.id + "----" + eventUser.id
            )
            if ((userDetail)!!.id == eventUser.id) {
                Log.d(tag, "onLiveMessageEvent: 00111")
                when (liveMessageEvent.actionCode) {
                    "append" -> {
                        println("ISACTIVEUSER----Conversation " + presenceViewModel.getActiveAccount())
                        // A detail of "None" carries no message, so the event is dropped without
                        // marking anything seen.
                        if (liveMessageEvent.detail == "None") {
                            return
                        }
                        Log.d(tag, "onLiveMessageEvent: 11111")
                        val detail = Gson().fromJson(
                            liveMessageEvent.detail,
                            GetConversationOfUserResponse::class.java
                        )
                        Log.d(tag, "onLiveMessageEvent: 2222")
                        // The chat is open when the message arrives, so it is marked seen right
                        // away.
                        chatViewModel.postSeenMessage(
                            (userDetail)!!.id.toString()
                        )
                        Log.d(tag, "onLiveMessageEvent: 3333")
                        // If a typing placeholder sits at index 0, the real message takes its
                        // slot, so one row becomes the message instead of both showing.
                        if (!conversationList.isEmpty() && conversationList[0].isTyping == true) {
                            Log.d(tag, "onLiveMessageEvent: 4444")
                            conversationList[0] = detail
                            conversationAdapter.notifyItemUpdated(0)
                        } else {
                            Log.d(tag, "onLiveMessageEvent: 5555")
                            conversationList.add(0, detail)
                            conversationAdapter.notifyTopInserted()
                        }
                    }

                    "typing" -> {
                        // Placeholder entry that shows the typing indicator at the top
                        val conversationOfUserResponse = GetConversationOfUserResponse(
                            -1,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            true,
                            true
                        )

                        // Inserted at index 0 each time a typing event arrives, even when a
                        // placeholder is already there.
                        conversationList.add(0, conversationOfUserResponse)
                        conversationAdapter.notifyTopInserted()
                    }

                    "unlike" -> {
                        // The like and unlike events set isLiked to true and false respectively.
                        // toInt throws if messageId is not numeric. Both branches return,
                        // so only append and typing reach the scroll below.
                        val messageId = liveMessageEvent.messageId.toInt()
                        val requiredUnlikeMessage =
                            conversationList.firstOrNull { it.id == messageId }
                        if (requiredUnlikeMessage != null) {
                            requiredUnlikeMessage.isLiked = false
                            conversationAdapter.notifyItemUpdated(conversationList.indexOf(requiredUnlikeMessage));
                        }
                        return
                    }

                    "like" -> {
                        // The mirror of "unlike": an id with no matching loaded message is
                        // ignored, and nothing is scrolled.
                        val messageId = liveMessageEvent.messageId.toInt()
                        val requiredUnlikeMessage =
                            conversationList.firstOrNull { it.id == messageId }
                        if (requiredUnlikeMessage != null) {
                            requiredUnlikeMessage.isLiked = true
                            conversationAdapter.notifyItemUpdated(conversationList.indexOf(requiredUnlikeMessage));
                        }
                        return
                    }

                    else -> return
                }
                // Reached only by "append" and "typing", bringing the newest entry into view.
                requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).scrollToPosition(0)
            }
        }
    }




    override fun onResume() {
        super.onResume()
        // Restores the active account that onStop cleared.
        userDetail?.let { presenceViewModel.setActiveAccount(it.id) }
        if (wasStopped) {
            // After a stop, page 1 is fetched again and replaces the list, so messages missed
            // while unregistered from the bus appear.
            reloadFirstPage()
            requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).scrollToPosition(0)
            userDetail?.let {
                // A seen mark is sent only when the newest loaded message came from the other
                // user.
                if (conversationAdapter.isFirstMessageFromOther()) {
                    chatViewModel.postSeenMessage(it.id.toString())
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        userDetail?.let { presenceViewModel.setActiveAccount(it.id) }
        // Pairs with the unregister in onStop, so live events reach this chat only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        refreshTimer.cancel()
        // Makes the next onResume reload page 1.
        wasStopped = true
        presenceViewModel.setActiveAccount(0)
        EventBus.getDefault().unregister(this)

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order matters: setupScreen creates the loader and starts the first fetch,
        // setupRecyclerView creates the adapter that the observers use, and only then are the
        // observers attached.
        setupScreen()
        setupRecyclerView()
        observeViewModels()
        setupClickListeners()

        // Posts an Int event of 0 on the default bus. This class has no subscriber for Int.
        EventBus.getDefault().post(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only image picks (code 312) arrive here. PDF picks come through filePickerLauncher.
        handlePickerResult(requestCode, resultCode, data)
    }

    /**
     * Requests the current page of conversation data
     */
    private fun fetchConversationPage() {
        // Nothing is requested while userDetail is null. The id is passed as a string together
        // with the current pageNumber.
        userDetail?.let {
            chatViewModel.getUserConversationList(
                pageNumber,
                it.id.toString()
            )
        }
    }

    /**
     * Called when cancellation is confirmed with reason
     */
    override fun onActionConfirmed(reason: String) {
        // Forwards the reason only while the settings sheet is still attached.
        if(chatSettingBottomSheet.isAdded){
            chatSettingBottomSheet.submitBlockReason(reason)
        }
    }

    override fun onVerificationResult(isSuccessful: Boolean) {
        // Only hides the verification panel. Unlike markUserVerified, it leaves the input's focus
        // setting unchanged.
        if (isSuccessful){
            requireView().findViewById<View>(R.id.verifyUser).visibility = View.GONE
        }
    }

    /**
     * Marks the current user as verified and enables message input
     */
    fun markUserVerified() {
        userDetail?.let { user ->
            user.iAmVerified=true
            requireView().findViewById<EditText>(R.id.editMessage).isFocusableInTouchMode = true
        }
    }

    /**
     * Resets to page 1 and reloads data
     */
    private fun reloadFirstPage() {
        // Replaces rather than appends, so a reload does not duplicate messages that are already
        // shown.
        replaceOnLoad = true
        pageNumber = 1
        fetchConversationPage()
    }

}
