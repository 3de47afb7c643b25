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

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;
import lib.wednicely.utils.KeyboardUtils;

/**
 * Bottom sheet that edits one text value and returns it to the listener. Single-line mode is a
 * plain field; multi-line mode caps input at 160 characters and shows a live count.
 */
public final class AddNameBottomSheet extends BottomSheetDialogFragment {
    private final String hint;
    private final String initialText;
    private final OnSaveListener listener;
    private final boolean singleLine;
    private final String title;
    public Map<Integer, View> _$_findViewCache;

    public interface OnSaveListener {
        void onSave(String field, String value);
    }

    /**
     * title, hintString and listener must be non-null. initialText may be null or empty, and then
     * the field starts blank so the hint shows.
     */
    public AddNameBottomSheet(String title, String hintString, String initialText2, boolean singleLine2, OnSaveListener listener) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(hintString, "hintString");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.title = title;
        this.hint = hintString;
        this.initialText = initialText2;
        this.singleLine = singleLine2;
        this.listener = listener;
        this._$_findViewCache = new LinkedHashMap<>();
    }

    private final void setupSaveButton() {
        ((AppCompatButton) _$_findCachedViewById(R.id.saveButton)).setOnClickListener(view -> setupSaveButton$lambda0(this, view));
    }

    /**
     * The sheet title is passed as the field argument, so a listener shared by several sheets
     * tells them apart by title. The text is passed exactly as typed and may be empty.
     */
    private static final void setupSaveButton$lambda0(AddNameBottomSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
        this$0.listener.onSave(this$0.title, ((EditText) this$0._$_findCachedViewById(R.id.editText)).getText().toString());
    }

    private final void setupTextWatcher() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.editText);
        Intrinsics.checkNotNullExpressionValue(editText, "editText");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // Example: with 40 characters typed, the label reads "120" followed by the char_left
            // string.
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // In multi-line mode, shows how many of the 160 allowed characters are left while there is text.
                if (!singleLine && text != null && text.length() != 0) {
                    TextView charLeftView = (TextView) _$_findCachedViewById(R.id.totalCharLeft);
                    Intrinsics.checkNotNullExpressionValue(charLeftView, "totalCharLeft");
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    charLeftView.setVisibility(0);
                    ((TextView) _$_findCachedViewById(R.id.totalCharLeft)).setText(160 - text.length() + " " + requireContext().getString(R.string.char_left));
                } else {
                    TextView charLeftView = (TextView) _$_findCachedViewById(R.id.totalCharLeft);
                    Intrinsics.checkNotNullExpressionValue(charLeftView, "totalCharLeft");
                    charLeftView.setVisibility(8);
                }
            }
        });
    }

    private final void populateViews() {
        ((TextView) _$_findCachedViewById(R.id.heading)).setText(this.title);
        ((EditText) _$_findCachedViewById(R.id.editText)).setHint(this.hint);
        // In single-line mode there is no length filter and the counter and error icon are hidden.
        // Multi-line mode needs at least 3 lines and limits input to 160 characters.
        if (this.singleLine) {
            ((EditText) _$_findCachedViewById(R.id.editText)).setSingleLine(true);
            TextView textView = (TextView) _$_findCachedViewById(R.id.totalCharLeft);
            Intrinsics.checkNotNullExpressionValue(textView, "totalCharLeft");
            textView.setVisibility(8);
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.errorIcon);
            Intrinsics.checkNotNullExpressionValue(imageView, "errorIcon");
            imageView.setVisibility(8);
        } else {
            ((EditText) _$_findCachedViewById(R.id.editText)).setSingleLine(false);
            ((EditText) _$_findCachedViewById(R.id.editText)).setMinLines(3);
            ((EditText) _$_findCachedViewById(R.id.editText)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(160)});
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.totalCharLeft);
            Intrinsics.checkNotNullExpressionValue(textView2, "totalCharLeft");
            textView2.setVisibility(0);
            ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.errorIcon);
            Intrinsics.checkNotNullExpressionValue(imageView2, "errorIcon");
            imageView2.setVisibility(0);
            ((TextView) _$_findCachedViewById(R.id.totalCharLeft)).setText(requireContext().getString(R.string.one_sixty) + " " + requireContext().getString(R.string.char_left));
        }
        // The watcher is already attached, so setting the initial text here also updates the
        // counter.
        String str = this.initialText;
        if (str != null && (str.length() > 0)) {
            ((EditText) _$_findCachedViewById(R.id.editText)).setText(this.initialText);
        }
        // The keyboard opens only after the title, hint and text are in place.
        KeyboardUtils keyboardUtils = KeyboardUtils.INSTANCE;
        EditText editText = (EditText) _$_findCachedViewById(R.id.editText);
        Intrinsics.checkNotNullExpressionValue(editText, "editText");
        keyboardUtils.showKeyboard(editText);
    }

    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    // Looks a view up once in the fragment's root and caches it by id.
    public View _$_findCachedViewById(int i2) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            // Before onCreateView or after onDestroyView there is no root, so this returns null.
            // Misses are never cached, so a later call tries again.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 0 is STYLE_NORMAL. Only the theme is replaced.
        setStyle(0, R.style.DialogStyle_transparent_);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the dialog attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_bottomsheet_add_name, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a recreated view would be served the views of the destroyed layout.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The watcher is set before populateViews so that the initial text already counts.
        setupTextWatcher();
        populateViews();
        setupSaveButton();
    }
}
