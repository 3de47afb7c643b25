/*
 * Inflates fragment_about_us and turns a tap on the toolbar's navigation icon into the host's
 * onBackPressed. onAttach checks that the host implements OnFragmentInteractionListener, and
 * onDetach drops the reference.
 */
package com.bellavia.shaadicardmaker.ui.misc.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.R;

/**
 * A short text about the app, with a toolbar that goes back.
 */
public class AboutUsFragment extends Fragment {

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The host decides what Back does here. The listener is read on each tap and is only set
        // between onAttach and onDetach.
        toolbar.setNavigationOnClickListener(v -> listener.onBackPressed());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentInteractionListener {
        void onBackPressed();
    }
}
