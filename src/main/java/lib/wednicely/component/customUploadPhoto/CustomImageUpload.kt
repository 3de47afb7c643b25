/*
 * A labelled photo slot whose add and delete actions are carried out by a host. A tap on add shows
 * the loader, hides the add area and sends "add" through onQueryChanged. A tap on delete shows the
 * loader and sends "del". The host answers through handleUploadStatus with a status string. That
 * string sets which of loader, add area, photo and delete button are visible, loads the image with
 * Glide, and tints the root green for VALID or secondary for EDIT while onPairSelected reports the
 * label. setConfig supplies the listener and the activity Glide uses for uploads, so it has to run
 * before clicks or an "add_success" status.
 */
package lib.wednicely.component.customUploadPhoto

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.state.ValidationState

class CustomImageUpload : ConstraintLayout {

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        init(context, attributes)
    }

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var label: TextView
    private lateinit var addImageLayout: LinearLayout
    private lateinit var uploadedPhotoImageView: ImageView
    private lateinit var loader: ProgressBar
    private lateinit var deleteLayout: ConstraintLayout
    private lateinit var listener: TextListener
    /**
     * Glide context for images loaded in handleUploadStatus; setInitialSelectedValue uses this
     * view instead.
     */
    private lateinit var globalActivity: Activity

    /**
     * Initializes the view by inflating the layout and setting up components.
     */
    private fun init(context: Context, attributes: AttributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true adds the inflated children to this view, so findViewById on the
        // returned view finds them.
        val view = inflater.inflate(R.layout.custom_image_component, this, true)

        bindViews(view)
        setupClickListeners()
    }

    /**
     * Binds all layout views from XML.
     */
    private fun bindViews(view: View) {
        label = view.findViewById(R.id.label)
        addImageLayout = view.findViewById(R.id.addImageLayout)
        uploadedPhotoImageView = view.findViewById(R.id.uploadedPhotoImageView)
        loader = view.findViewById(R.id.loader)
        deleteLayout = view.findViewById(R.id.deleteLayout)
        rootLayout = view.findViewById(R.id.imageRootLayout)
    }

    /**
     * Sets up click listeners for add and delete actions.
     */
    private fun setupClickListeners() {
        addImageLayout.setOnClickListener {
            loader.visibility = View.VISIBLE
            addImageLayout.visibility = View.GONE
            // The add area stays hidden until handleUploadStatus reports "add_success", which
            // keeps it hidden, or "add_error", which shows it again.
            listener.onQueryChanged("add")
        }

        deleteLayout.setOnClickListener {
            loader.visibility = View.VISIBLE
            // Unlike add, the photo and delete button stay visible while the delete is pending.
            listener.onQueryChanged("del")
        }
    }

    /**
     * Updates UI based on upload result or delete result.
     */
    fun handleUploadStatus(type: String, imageUrl: String?) {
        // Any other type string is ignored and leaves the loader showing.
        when (type) {
            "add_success" -> imageUrl?.let {
                loader.visibility = View.GONE
                addImageLayout.visibility = View.GONE
                uploadedPhotoImageView.visibility = View.VISIBLE
                deleteLayout.visibility = View.VISIBLE
                // thumbnail(0.05f) first shows a copy at 5% of full size while the full image
                // loads.
                Glide.with(globalActivity).load(it).thumbnail(0.05f)
                    .into(uploadedPhotoImageView)

                showValidState()
            }

            "del_success" -> {
                loader.visibility = View.GONE
                addImageLayout.visibility = View.VISIBLE
                uploadedPhotoImageView.visibility = View.GONE
                deleteLayout.visibility = View.GONE

                // Replaces the green tint with the secondary colour and reports EDIT for this
                // label.
                notifyEditState()
            }

            "add_error" -> {
                loader.visibility = View.GONE
                // Brings back the add area that the add click hid, so another add can be tried.
                addImageLayout.visibility = View.VISIBLE
            }

            "del_error" -> {
                // The delete click hid nothing else, so hiding the loader restores the previous
                // layout.
                loader.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the label, host activity and listener.
     */
    fun setConfig(
        labelText: SpannableString,
        activity: Activity,
        callback: TextListener
    ) {
        label.text = labelText
        listener = callback
        this.globalActivity = activity
    }

    fun setInitialSelectedValue(imageUrl: String?) {
        // A null URL leaves the layout's default add state untouched and notifies no one.
        imageUrl?.let {
            loader.visibility = View.GONE
            addImageLayout.visibility = View.GONE
            uploadedPhotoImageView.visibility = View.VISIBLE
            deleteLayout.visibility = View.VISIBLE
            // Glide.with(this) ties the request to this view, so it works before setConfig has set
            // globalActivity.
            Glide.with(this).load(it).thumbnail(0.05f)
                .into(uploadedPhotoImageView)

            showValidState()
        }
    }

    private fun showValidState() {
        val greenTint = ContextCompat.getColor(context, R.color.go_green_bg)
        rootLayout.background.setTint(greenTint)
        // The guard lets setInitialSelectedValue run before setConfig; then only the tint changes.
        if (this::listener.isInitialized) {
            listener.onPairSelected(
                label.text.toString(),
                ValidationState.VALID.value
            )
        }
    }

    // Helper to notify edit state easily
    private fun notifyEditState() {
        val secondaryColor = ContextCompat.getColor(context, R.color.secondary_bg)
        // Same guard as showValidState, so a missing listener only skips the EDIT report.
        rootLayout.background.setTint(secondaryColor)
        if (this::listener.isInitialized) {
            listener.onPairSelected(
                label.text.toString(),
                ValidationState.EDIT.value
            )
        }
    }
}
