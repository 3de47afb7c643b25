/*
 * Shows a contact screen. onCreateView inflates the layout, then onViewCreated loads an image with
 * Glide, shows the support phone number from PreferenceStore and wires three taps. The toolbar's
 * back tap goes to the hosting activity, which onAttach requires to implement BackPressedListener.
 * The phone text dials through ViewUtils.callNumber, and the email text opens a mail chooser.
 * Views are looked up through getViewById, whose cache is emptied in onDestroyView.
 */
package com.bellavia.shaadicardmaker.ui.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContactUsFragment extends Fragment {
   /**
    * Maps a view id to the view found in the current layout; getViewById fills it on demand and
    * onDestroyView clears it.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   /**
    * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
    * attached.
    */
   private ContactUsFragment.BackPressedListener listener;

   private static final void onNavigationClick(ContactUsFragment fragment, View view) {
      fragment.listener.onBackPressed();
   }

   private static final void onPhoneClick(PreferenceStore prefs, Context context, View view) {
      ViewUtils.callNumber(prefs.getSupportContactPhone(), context);
   }

   private static final void onEmailClick(ContactUsFragment fragment, Context context, View view) {
      Intent intent = new Intent("android.intent.action.SENDTO");
      intent.setType("message/rfc822");
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@cardstudio.example"});
      intent.putExtra("android.intent.extra.SUBJECT", "Question about CardStudio for Android");

      // The chooser lets the user pick a mail app; if no activity can handle the intent,
      // startActivity throws and a message is shown instead of crashing.
      try {
         fragment.startActivity(Intent.createChooser(intent, "Send mail..."));
      } catch (ActivityNotFoundException e) {
         ViewUtils.showMessage(context, "There are no email clients installed.");
      }

   }

   public void clearViews() {
      this.viewCache.clear();
   }

   // Finds a view in the fragment's layout once and caches it by id.
   public View getViewById(int id) {
      // On a cache miss this falls back to findViewById on the root view and stores only non-null
      // results. An id absent from the layout, or a call made before onCreateView or after
      // onDestroyView, returns null and is looked up again next time.
      Map cache = this.viewCache;
      Integer key = id;
      View cached = (View)cache.get(key);
      Object result = cached;
      if (cached == null) {
         View root = this.getView();
         result = cached;
         if (root != null) {
            root = root.findViewById(id);
            result = root;
            if (root != null) {
               cache.put(key, root);
               result = root;
            }
         }
      }

      return (View)result;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Failing here makes a host without the listener an error at attach time rather than a null
      // listener on the first toolbar tap.
      if (context instanceof ContactUsFragment.BackPressedListener) {
         this.listener = (ContactUsFragment.BackPressedListener)context;
      } else {
         throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_contact_us, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Prevents cached views from an old layout being returned after the fragment's view is
      // created again.
      this.clearViews();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.listener = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Context context = this.getContext();
      PreferenceStore prefs = new PreferenceStore(context);
      Glide.with(this.requireActivity()).load(this.requireContext().getResources().getDrawable(R.drawable.ic_contact_us)).into((ImageView)this.getViewById(R.id.imageView));
      ((Toolbar)this.getViewById(R.id.toolbar)).setNavigationOnClickListener((clicked) -> onNavigationClick(this, clicked));
      TextView textView = (TextView)this.getViewById(R.id.tv_mobile);
      textView.setText(prefs.getSupportContactPhone());
      this.getViewById(R.id.tv_mobile).setOnClickListener((clicked) -> onPhoneClick(prefs, context, clicked));
      this.getViewById(R.id.tv_email).setOnClickListener((clicked) -> onEmailClick(this, context, clicked));
   }

   public interface BackPressedListener {
      void onBackPressed();
   }
}
