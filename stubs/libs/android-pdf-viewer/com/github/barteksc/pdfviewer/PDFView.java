// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which is not served here.
// The app only binds this view from its layouts and never loads a document into it, so no loading API is written.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {
    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
