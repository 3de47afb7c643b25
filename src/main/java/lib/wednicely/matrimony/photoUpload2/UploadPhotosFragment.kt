/*
 * Runs the photo step of sign-up: it shows the user's photos in a two-column grid, lets them add
 * or delete photos, and moves on to basic details. When the view is created it hides the bottom
 * navigation, shows a loader, fetches existing photos and support info, and observes four LiveData
 * streams that carry the results. Adding a photo is a chain of callbacks: adapter retry, storage
 * permission, gallery pick (request 200), crop (request 69), then a multipart upload. Deleting
 * goes from the adapter's action callback to the view model. pendingHolder is the state these
 * handlers share: it is set before a delete or retry, and the result handlers later update that
 * grid cell.
 */
package lib.wednicely.matrimony.photoUpload2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.fragment_upload_photos.*
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.basicdetail.BasicUserDetailFragment
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment
import lib.wednicely.matrimony.permission.PermissionBottomSheet
import lib.wednicely.matrimony.uploadPhoto.adapter.PhotoUploadAdapter
import lib.wednicely.matrimony.uploadPhoto.UserPhotoUploadViewModel
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse
import lib.wednicely.utils.ImageCropper
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.StoragePermissionHelper
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the photo adapter's action listener and as the storage-permission callback, so the
 * adapter and the permission helper call back into this fragment.
 */
class UploadPhotosFragment : Fragment(), PhotoUploadAdapter.PhotoActionListener,
    StoragePermissionHelper.PermissionCallback {

    private lateinit var photoAdapter: PhotoUploadAdapter
    private val photos = arrayListOf<UserPhotosResponse>()
    private lateinit var loader: LoaderDialog
    /**
     * The grid cell waiting on a delete or upload result. Only one is tracked, so starting a
     * second action before the first returns overwrites it. Nothing resets it after a result.
     */
    private var pendingHolder: PhotoUploadAdapter.PhotoViewHolder? = null
    private var guidelineUrl: String ?=null
    /**
     * Set on the first denial only. Every later denial also shows the bottom sheet that points the
     * user to app settings.
     */
    private var permissionAsked: Boolean = false

    private val photoViewModel: UserPhotoUploadViewModel by viewModel()
    private val masterViewModel: CommonMatrimonyViewModel by viewModel()

    companion object Factory {
        fun newInstance() = UploadPhotosFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_photos, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoader()
        setupNextButton()
        setupRecyclerView()
        setupClickListeners()
        observeViewModels()
        loadInitialData()
    }

    private fun setupLoader() {
        (activity as MasterActivity).setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
    }

    private fun setupNextButton() {
        with(nextButton) {
            findViewById<TextView>(R.id.button_text).apply {
                text = requireContext().getString(R.string.nextButtonLabel)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_regular))
            }
            findViewById<ImageView>(R.id.button_icon).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_next_white_svg
                )
            )
            findViewById<ConstraintLayout>(R.id.rootRightButtonIconLayout).setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.teritory_button
                )
            )
        }
    }

    private fun setupRecyclerView() {
        // The same photos list is handed to the adapter by reference. The fragment never adds to
        // it itself, so the Next-button count depends on the adapter changing this shared list.
        photoAdapter = PhotoUploadAdapter(this, photos, 4,requireActivity())
        uploadImageRecyclerView.apply {
            layoutManager = GridLayoutManager(this@UploadPhotosFragment.context, 2) // Number of columns
            adapter = photoAdapter
        }
    }

    private fun setupClickListeners() {
        nextButton.setOnClickListener { onNextClicked(it) }
        guideLine.setOnClickListener { onGuidelineClicked(it) }
    }

    private fun observeViewModels() {
        photoViewModel.uploadResult.observe(viewLifecycleOwner) { handleUploadResult(it) }
        photoViewModel.deleteResult.observe(viewLifecycleOwner) { handleDeleteResult(it) }
        photoViewModel.userPhotos.observe(viewLifecycleOwner) { handlePhotosResult(it) }
        masterViewModel.supportInfo.observe(viewLifecycleOwner) { handleSupportInfo(it) }
    }

    /**
     * Both requests start together under one loader. The first result to arrive from either
     * request, success or error, dismisses it.
     */
    private fun loadInitialData() {
        loader.show()
        photoViewModel.getUserPhoto()
        masterViewModel.requestSupportInfo()
    }

    /**
     * On success, the pending cell goes back to its "add" state and the server's photo
     * (CommonResponse.result cast to UserPhotosResponse) is appended. On error, only the cell is
     * restored and a message is shown. With no pending cell, a success adds nothing.
     */
    private fun handleUploadResult(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> result.data?.let {
                if (::photoAdapter.isInitialized) {
                    pendingHolder?.let { holder ->
                        photoAdapter.updateHolderState(holder, "add")
                        val photo = (it as CommonResponse<*>).result as UserPhotosResponse
                        photoAdapter.addPhoto(photo)
                    }
                }
            }
            ResultStatus.ERROR -> {
                pendingHolder?.let { holder ->
                    photoAdapter.updateHolderState(holder, "add")
                }
                result.message?.let {
                    // Server error text goes through JsonParser.extractFirstValue so that only its
                    // first value is shown in the snackbar.
                    val jsonArray = JsonParser.extractFirstValue(it)
                    println("JSON___ARRAY---$jsonArray")
                    showErrorMessage(jsonArray)
                }

            }
            else -> {}
        }
    }

    /**
     * On success, the pending cell is removed from the adapter and the Next button is rechecked.
     * On error, the cell goes back to its "del" state.
     */
    private fun handleDeleteResult(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                pendingHolder?.let { photoAdapter.removePhoto(it) }
                updateNextButtonVisibility()
            }
            ResultStatus.ERROR -> {
                pendingHolder?.let { photoAdapter.updateHolderState(it, "del") }
                result.message?.let {
                    val jsonArray = JsonParser.extractFirstValue(it)
                    println("JSON___ARRAY---$jsonArray")
                    showErrorMessage(jsonArray)
                }
            }
            else -> {}
        }
    }

    /**
     * Loads the existing photos into the adapter. An empty list changes nothing, so the Next
     * button keeps its layout visibility.
     */
    private fun handlePhotosResult(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                loader.dismiss()
                result.data?.let {
                    if (((it as CommonResponse<*>).result as Collection<*>).isNotEmpty()) {
                        // Sizes the grid at six slots once four or more photos exist: 4 photos
                        // give 4+2=6, 5 give 5+1=6, 6 give 6. With one to three photos the
                        // adapter's item count is left as it was.
                        when ((it.result as java.util.ArrayList<*>).size) {
                            4 -> photoAdapter.setItemCount((it.result as java.util.ArrayList<*>).size + 2)
                            5 -> photoAdapter.setItemCount((it.result as java.util.ArrayList<*>).size + 1)
                            6 -> photoAdapter.setItemCount((it.result as java.util.ArrayList<*>).size)
                        }
                        photoAdapter.setPhotos(it.result as java.util.ArrayList<UserPhotosResponse>)
                        updateNextButtonVisibility()
                    }
                }
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                result.message?.let {
                    val jsonArray = JsonParser.extractFirstValue(it)
                    println("JSON___ARRAY---$jsonArray")
                    showErrorMessage(jsonArray)
                }
            }
            else -> {}
        }
    }

    /**
     * Stores the guideline URL. It stays null until this succeeds, so tapping the guideline before
     * then does nothing.
     */
    private fun handleSupportInfo(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                loader.dismiss()
                result.data?.let {
                    guidelineUrl = (it as SupportInfoResponse).result.photo_guideline_url
                }
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                result.message?.let {
                    val jsonArray = JsonParser.extractFirstValue(it)
                    println("JSON___ARRAY---$jsonArray")
                    showErrorMessage(jsonArray)
                }
            }
            else -> {}
        }
    }

    /**
     * A "del" action records the cell and deletes by adapter position. Any other action string
     * rechecks the Next button and asks the adapter for placeholder slots.
     */
    override fun onPhotoAction(action: String, position: Int,holder:  PhotoUploadAdapter.PhotoViewHolder?) {
        if (action == "del") {
            pendingHolder = holder
            photoViewModel.deleteUserBasicPhoto(position)
        } else {
            updateNextButtonVisibility()
            photoAdapter.addPlaceholderSlots()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * At least two photos are needed to continue: with 1 photo the button is INVISIBLE, with 2 it
     * is VISIBLE. INVISIBLE keeps the button's space in the layout.
     */
    private fun updateNextButtonVisibility() {
        nextButton.visibility = if (photos.size >= 2) View.VISIBLE else View.INVISIBLE
    }

    private fun uploadImage(uri: Uri) {
        val realPath = ImageCropper.INSTANCE.getFilePathFromUri(uri, requireActivity())
        val imageFile = realPath?.let { File(it) }
        if (imageFile != null) {
            imageFile.toString()
        }
        if (imageFile != null) {
            val requestFile: RequestBody =
                imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)
            photoViewModel.uploadUserBasicPhoto(part)
        }
    }

    /**
     * Starts the add-photo chain for a cell. The cell is remembered first so that the later upload
     * or cancel can update it. Permission type 0 is passed back in onPermissionResult.
     */
    override fun onUploadRetry(adapterHolderView: PhotoUploadAdapter.PhotoViewHolder) {
        pendingHolder = adapterHolderView
        StoragePermissionHelper.requestStoragePermissions(requireActivity(), this, 0)
    }

    private fun onNextClicked(view: View) {
        (activity as MasterActivity).navigateTo(BasicUserDetailFragment.newInstance(), false, null)
    }

    private fun onGuidelineClicked(view: View) {
        guidelineUrl?.let {
            (activity as MasterActivity).navigateTo(CommonWebFragment.newInstance(it),
                false, "addNew")
        }
    }

    /**
     * 200 is the gallery pick started in onPermissionResult, and 69 is the crop result read with
     * UCrop.getOutput. A successful pick or crop returns early. A non-OK result or any other
     * request code falls through to the cancel path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            200 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the Intent is assumed non-null; if it carries no Uri, the code
                    // falls through to the cancel path.
                    val selectedImageUri = data!!.data
                    selectedImageUri?.let {
                        // Crops the picked image at a 9:16 aspect ratio. The crop result returns
                        // to this fragment under the crop request code.
                        ImageCropper.INSTANCE.startCrop(
                            it,
                            9f,
                            16f,
                            requireContext(),
                            ContextCompat.getColor(requireContext(), R.color.primary_bg),
                            ContextCompat.getColor(requireContext(), R.color.black_regular),
                            this
                        )
                        return
                    }
                }
            }

            69 -> {
                if (resultCode == Activity.RESULT_OK) {
                    handleCropResult(data)
                    return
                }
            }
        }
        // Any other outcome counts as a cancelled pick or crop
        handleCropCancelled()
    }

    /**
     * If the Intent or the crop output Uri is missing, it returns silently: nothing is uploaded
     * and the pending cell keeps its current state.
     */
    private fun handleCropResult(data: Intent?) {
        data?.let {
            val resultUri: Uri = UCrop.getOutput(it) ?: return
            uploadImage(resultUri)
        }
    }

    /**
     * Puts the pending cell back to "add" so that the user can try again, and tells them the crop
     * was cancelled.
     */
    private fun handleCropCancelled() {
        pendingHolder?.let { photoAdapter.updateHolderState(it, "add") }
        showErrorMessage("Image Crop got cancelled")
    }

    /**
     * Shows the message only when the error icon drawable loads. The snackbar is attached to this
     * fragment's root view, so it needs a live view.
     */
    private fun showErrorMessage(message: String) {
        val rootView: View = requireView()
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
            ?.let {
                SnackbarBuilder().show(
                    requireContext(),
                    message,
                    it, 0, -1, 80, rootView, null) }
    }

    /**
     * When permission is granted, opens a gallery chooser whose result returns under request code
     * 200.
     */
    override fun onPermissionResult(isGranted: Boolean, permissionType: Int) {
        if (isGranted) {
            startActivityForResult(
                Intent.createChooser(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ),
                    "select_picture"
                ), 200
            )
        } else {
            // The first denial shows nothing. A denial after that shows the settings bottom sheet.
            if (permissionAsked) {
                val permissionBottomSheet =
                    PermissionBottomSheet(requireContext().getString(R.string.allow_storage_permission_form_setting))
                permissionBottomSheet.show(
                    childFragmentManager,
                    PermissionBottomSheet::class.java.simpleName
                )
            }
            permissionAsked = true
        }
    }

}
