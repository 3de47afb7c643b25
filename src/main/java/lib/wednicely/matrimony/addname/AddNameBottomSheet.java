/*
 * Shows a bottom sheet where the user edits one text value and returns it through OnSaveListener,
 * with the sheet's title passed as the field key. onViewCreated runs three steps in order: it
 * attaches a text watcher, fills the views, then wires the save button. Single-line mode is a
 * plain field. Multi-line mode allows at most 160 characters and shows a count of what is left.
 * Every view lookup goes through findCachedView, whose id-to-view map is emptied in onDestroyView.
 * Saving dismisses the sheet and hands back the current text.
 */
package lib.wednicely.matrimony.addname;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;
import lib.wednicely.utils.KeyboardUtils;

public final class AddNameBottomSheet extends BottomSheetDialogFragment {
    private final String hint;
    private final String initialText;
    private final OnSaveListener listener;
    private final boolean singleLine;
    private final String title;
    /**
     * Holds views found under the current root view, keyed by resource id. It must be emptied
     * whenever that root goes away, or a later view would be served stale entries.
     */
    public Map<Integer, View> viewCache;

    /**
     * field receives the sheet's title exactly as passed to the constructor, and value receives
     * the EditText content at the moment of the click.
     */
    public interface OnSaveListener {
        void onSave(String field, String value);
    }

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public AddNameBottomSheet() {
        this.title = null;
        this.hint = null;
        this.initialText = null;
        this.singleLine = false;
        this.listener = null;
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * title, hintString and listener must be non-null or the checks throw. initialText may be null
     * or empty, and then the field starts blank.
     */
    public AddNameBottomSheet(String title, String hintString, String initialText, boolean singleLine, OnSaveListener listener) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(hintString, "hintString");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.title = title;
        this.hint = hintString;
        this.initialText = initialText;
        this.singleLine = singleLine;
        this.listener = listener;
        this.viewCache = new LinkedHashMap<>();
    }

    private final void setupSaveButton() {
        // The click handler is set only here, so the listener is reached only through a tap on
        // saveButton.
        findCachedView(R.id.saveButton).setOnClickListener(view -> onSaveClicked(this, view));
    }

    private static final void onSaveClicked(AddNameBottomSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.dismiss();
        // The text is read after dismiss() is requested. The EditText comes from the cache that
        // populateViews already filled, not from a fresh search of the root.
        sheet.listener.onSave(sheet.title, ((EditText) sheet.findCachedView(R.id.editText)).getText().toString());
    }

    private final void setupTextWatcher() {
        EditText editText = (EditText) findCachedView(R.id.editText);
        Intrinsics.checkNotNullExpressionValue(editText, "editText");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // In multi-line mode, shows how many of the 160 allowed characters are left while there is text.
                if (!singleLine && text != null && text.length() != 0) {
                    // For example, with 25 characters typed the counter reads "135 " followed by
                    // the char_left string.
                    TextView charLeftView = (TextView) findCachedView(R.id.totalCharLeft);
                    Intrinsics.checkNotNullExpressionValue(charLeftView, "totalCharLeft");
                    charLeftView.setVisibility(View.VISIBLE);
                    ((TextView) findCachedView(R.id.totalCharLeft)).setText(160 - text.length() + " " + requireContext().getString(R.string.char_left));
                } else {
                    // Clearing all text in multi-line mode hides the counter, even though
                    // populateViews first showed it with the one_sixty text.
                    TextView charLeftView = (TextView) findCachedView(R.id.totalCharLeft);
                    Intrinsics.checkNotNullExpressionValue(charLeftView, "totalCharLeft");
                    charLeftView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * It runs after setupTextWatcher, so setting the initial text below already goes through the
     * watcher.
     */
    private final void populateViews() {
        ((TextView) findCachedView(R.id.heading)).setText(this.title);
        ((EditText) findCachedView(R.id.editText)).setHint(this.hint);
        // Single-line mode sets no length filter and hides both the counter and the error icon.
        if (this.singleLine) {
            ((EditText) findCachedView(R.id.editText)).setSingleLine(true);
            TextView charLeftView = (TextView) findCachedView(R.id.totalCharLeft);
            Intrinsics.checkNotNullExpressionValue(charLeftView, "totalCharLeft");
            charLeftView.setVisibility(View.GONE);
            ImageView errorIcon = (ImageView) findCachedView(R.id.errorIcon);
            Intrinsics.checkNotNullExpressionValue(errorIcon, "errorIcon");
            errorIcon.setVisibility(View.GONE);
        } else {
            ((EditText) findCachedView(R.id.editText)).setSingleLine(false);
            ((EditText) findCachedView(R.id.editText)).setMinLines(3);
            ((EditText) findCachedView(R.id.editText)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(160)});
            // The LengthFilter(160) cap matches the 160 used by the watcher's arithmetic, so the
            // count left never drops below zero.
            TextView charLeftView = (TextView) findCachedView(R.id.totalCharLeft);
            Intrinsics.checkNotNullExpressionValue(charLeftView, "totalCharLeft");
            charLeftView.setVisibility(View.VISIBLE);
            ImageView errorIcon = (ImageView) findCachedView(R.id.errorIcon);
            Intrinsics.checkNotNullExpressionValue(errorIcon, "errorIcon");
            errorIcon.setVisibility(View.VISIBLE);
            ((TextView) findCachedView(R.id.totalCharLeft)).setText(requireContext().getString(R.string.one_sixty) + " " + requireContext().getString(R.string.char_left));
        }
        // Null or empty initial text leaves the hint visible. Any other text fires the watcher, so
        // a 40-character value shows 120 left instead of the one_sixty text.
        if (this.initialText != null && (this.initialText.length() > 0)) {
            ((EditText) findCachedView(R.id.editText)).setText(this.initialText);
        }
        EditText editText = (EditText) findCachedView(R.id.editText);
        Intrinsics.checkNotNullExpressionValue(editText, "editText");
        KeyboardUtils.INSTANCE.showKeyboard(editText);
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    // Looks a view up once in the fragment's root and caches it by id.
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // Only hits are stored. A miss returns null without caching, so a later call after the
        // view exists looks it up again.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the theme is replaced.
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent_);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the dialog adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_bottomsheet_add_name, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the cache after the view is torn down, so the next onViewCreated finds the
        // new views and not the old ones.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The watcher must be in place before populateViews sets the initial text, so the counter
        // reflects that text.
        setupTextWatcher();
        populateViews();
        setupSaveButton();
    }
}
