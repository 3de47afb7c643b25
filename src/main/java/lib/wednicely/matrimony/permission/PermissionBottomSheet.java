/*
 * Shows a bottom sheet with a permission-denied message and a button that opens this app's system
 * settings page. The message comes from the one-argument constructor. onCreate applies a
 * transparent style and closes the sheet at once when there is no message. onCreateDialog supplies
 * a PermissionDialog with that style, and onViewCreated fills the inflated layout and wires the
 * button. A map caches findViewById lookups between onViewCreated and onDestroyView.
 */
package lib.wednicely.matrimony.permission;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;

public final class PermissionBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    private final String message;
    /**
     * Caches views by id for findCachedView. It belongs to one inflated layout and is emptied in
     * onDestroyView, so a later layout never gets views from an earlier one.
     */
    public Map<Integer, View> viewCache;

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its message is
     * gone then, so onCreate closes it.
     */
    public PermissionBottomSheet() {
        this.message = null;
        this.viewCache = new LinkedHashMap<>();
    }

    public PermissionBottomSheet(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.message = text;
        this.viewCache = new LinkedHashMap<>();
    }

    // Closes the sheet and opens the app's system settings page.
    private static final void onOpenSettingClick(PermissionBottomSheet permissionBottomSheet, View view) {
        Intrinsics.checkNotNullParameter(permissionBottomSheet, "this$0");
        permissionBottomSheet.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts with the package scheme and this app's own package name tells the
        // details-settings screen which app to show.
        intent.setData(Uri.fromParts("package", permissionBottomSheet.requireContext().getPackageName(), null));
        permissionBottomSheet.startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // getTheme() returns the style set in onCreate, which runs before this method, so the
        // dialog gets the transparent style.
        return new PermissionDialog(requireContext(), getTheme());
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Looks in the cache first, then in the fragment's root view. It returns null before a view
     * exists or when the id is absent, and it caches only views it finds.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        if (foundView == null) {
            return null;
        }
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(true);
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent);
        if (message == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_permission_bottomsheet, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((TextView) findCachedView(R.id.deniedPermission).findViewById(R.id.deniedDescription)).setText(this.message);
        findCachedView(R.id.deniedPermission).findViewById(R.id.openSetting)
                .setOnClickListener(clickedView -> onOpenSettingClick(this, clickedView));
    }
}
