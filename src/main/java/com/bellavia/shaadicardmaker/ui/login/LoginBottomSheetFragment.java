/*
 * A bottom sheet pre-filled with the mobile number from its arguments. On Continue it trims the
 * input, refuses an empty value, saves the number to PreferenceStore, closes and notifies the
 * parent. It must be built through newInstance, because onCreateView reads its arguments with
 * requireArguments.
 */
package com.bellavia.shaadicardmaker.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asks for the mobile number when no other sign-in is at hand, stores it and tells the parent
 * fragment through LoginListener.
 */
public class LoginBottomSheetFragment extends BottomSheetDialogFragment {

    public interface LoginListener {
        void onLoginComplete();
    }

    public static LoginBottomSheetFragment newInstance(String mobile, CardType2 cardType) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putSerializable("card_type", cardType);
        LoginBottomSheetFragment fragment = new LoginBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottomsheet_login, container, false);
        EditText etMobile = view.findViewById(R.id.et_mobile);
        // requireArguments throws IllegalStateException when no arguments were set.
        etMobile.setText(requireArguments().getString("mobile"));
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            // For example, "  " trims to "" and shows the field error; the sheet stays open and
            // nothing is saved.
            if (TextUtils.isEmpty(mobile)) {
                etMobile.setError(getString(R.string.please_enter_your_mobile_number));
                return;
            }
            new PreferenceStore(requireContext()).setMobile(mobile);
            // dismiss comes before the callback, so the parent is notified after the sheet has
            // begun closing.
            dismiss();
            // If the host is an activity, or the parent does not implement LoginListener, no
            // callback is made, though the number is still saved.
            if (getParentFragment() instanceof LoginListener) {
                ((LoginListener) getParentFragment()).onLoginComplete();
            }
        });
        return view;
    }
}
