/*
 * Wraps an AlertDialog showing the custom_default_loader layout as a loading indicator with a
 * transparent window background and a fixed width of 200 pixels. The constructor configures
 * everything; show and dismiss only toggle visibility, and dismiss does nothing unless the dialog
 * is showing.
 */
package lib.wednicely.component.loader;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import lib.wednicely.component.R;

public final class LoaderDialog {
	private AlertDialog dialog;
	
	public LoaderDialog(Activity activity) {
		AlertDialog.Builder loaderBuilder = new AlertDialog.Builder(activity) ;
		loaderBuilder.setView(activity.getLayoutInflater().inflate(R.layout.custom_default_loader,null));
		dialog = loaderBuilder.create();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				window.setLayout(200,ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		if (dialog != null) {
			// Not cancelable, so the back key doesn't close it; only dismiss does.
			dialog.setCancelable(false);
		}
	}
	
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
