/*
 * Receives the outcome of a delete: success, or an error text to show.
 */
package com.bellavia.shaadicardmaker.ui.delete.view;

public interface DeleteView {
    void onDeleteSuccess();
    void showError2(String message);
}
