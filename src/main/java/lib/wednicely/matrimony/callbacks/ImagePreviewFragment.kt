/*
 * Shows a chat attachment full screen, either as a zoomable image or as a PDF inside a WebView.
 * newInstance stores the sender name, time, URL and media type in the fragment arguments, which
 * survive re-creation, and onCreate reads them back. onViewCreated picks the layout from
 * mediaType. A PDF is loaded through the Google Docs embedded viewer, and a loader dialog is shown
 * while the WebView loads a page. Tapping the toolbar background goes back.
 */
package lib.wednicely.matrimony.callbacks

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.jsibbold.zoomage.ZoomageView
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity

class ImagePreviewFragment : Fragment() {
    private var userName: String? = null
    private var createdOn: String? = null
    private var mediaUrl: String? = null
    private var mediaType: String? = null
    /**
     * Created in onViewCreated before loadPdfViewer runs, because the WebViewClient callbacks
     * below use it.
     */
    private lateinit var defaultLoader: LoaderDialog


    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPdfViewer() {
        // The embedded viewer page needs JavaScript. Clearing the cache and history stops an
        // earlier document from showing.
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).clearCache(true)
        requireView().findViewById<WebView>(R.id.webView).clearHistory()
        val googleDocsViewerUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url="
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl(googleDocsViewerUrl + Uri.encode(mediaUrl!!))
        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            object : WebViewClient() {
                // Each loaded page fires this callback once, and it hides the loader.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    defaultLoader.dismiss()

                }

                // Shows the loader each time a page starts loading, including redirects inside the
                // viewer.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    defaultLoader.show()

                }
            }

    }


    private fun onBackButtonClick(view: View) {
        (activity as MasterActivity).onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments, all four fields stay null, and onViewCreated then shows
        // neither the image nor the PDF.
        arguments?.let {
            userName = it.getString("user_name")
            createdOn = it.getString("message_created_on")
            mediaUrl = it.getString("media_url")
            mediaType = it.getString("media_type")


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_image_preview, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultLoader = LoaderDialog(requireActivity())

        // A null value keeps whatever text the layout already has.
        if (userName != null) requireView().findViewById<TextView>(R.id.title).text = userName!!
        if (createdOn != null) requireView().findViewById<TextView>(R.id.dateTimeTextView).text =
            createdOn!!


        if (mediaUrl != null && mediaType != null) {

            // The match is exact and case-sensitive; any value other than "image" or "pdf" leaves
            // both views as the layout defines them.
            when (mediaType) {
                "image" -> {

                    requireView().findViewById<RelativeLayout>(R.id.imageLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE

                    Glide
                        .with(requireActivity())
                        .load(mediaUrl)
                        .thumbnail(0.01f)
                        .into(
                            requireView().findViewById<ZoomageView>(R.id.myZoomageView)

                        )
                }

                "pdf" -> {
                    requireView().findViewById<RelativeLayout>(R.id.imageLayout).visibility =
                        View.GONE
                    requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE

                    loadPdfViewer()
                }

            }

        }

        requireView().findViewById<View>(R.id.toolbarBg).setOnClickListener(::onBackButtonClick)

    }

    companion object {

        /**
         * The keys must match those read in onCreate, and null values are stored and read back as
         * null.
         */
        fun newInstance(
            userName: String?,
            createdOn: String?,
            mediaUrl: String?,
            mediaType: String?,
        ) = ImagePreviewFragment().apply {
            arguments = Bundle().apply {
                putString("user_name", userName)
                putString("message_created_on", createdOn)
                putString("media_url", mediaUrl)
                putString("media_type", mediaType)
            }
        }
    }
}
