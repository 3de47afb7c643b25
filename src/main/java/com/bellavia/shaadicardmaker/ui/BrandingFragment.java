/*
 * Shows a support panel with a logo, an underlined support phone number and a help label, and
 * makes the number tappable. Both the label and the tap action follow
 * preferences.isWithinDayHours(). Inside those hours a tap dials the number. Outside them the
 * label adds a WhatsApp prompt and a tap opens WhatsApp. ButterKnife binds the views in
 * onViewCreated and releases them in onDestroyView, so the bound fields are valid only between
 * those two calls.
 */
package com.bellavia.shaadicardmaker.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;

public class BrandingFragment extends Fragment {

  @BindView(R.id.contactNumber)
  TextView contactNumber;

  @BindView(R.id.tvCallUs)
  TextView tvCallUs;

  @BindView(R.id.iv_logo)
  ImageView ivLogo;

  private Context context;
  private PreferenceStore preferences;
  private Unbinder unbinder;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.branding_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    context = getContext();
    preferences = new PreferenceStore(context);
    // Binding must come before any bound field is used below, because it is what fills
    // contactNumber, tvCallUs and ivLogo.
    unbinder = ButterKnife.bind(this, view);

    Glide.with(context)
        .load(context.getResources().getDrawable(R.drawable.ic_wednicely_pink_logo))
        .into(ivLogo);

    String phone = preferences.getSupportContactPhone();
    SpannableString spannableString = new SpannableString(phone);
    // Underlines the whole number, from index 0 to its length, so getSupportContactPhone must not
    // return null.
    spannableString.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
    contactNumber.setText(spannableString);

    if (!preferences.isWithinDayHours()) {
      tvCallUs.setText(context.getString(R.string.need_help)
          + " " + context.getString(R.string.whatsapp_us));
    }

    // The hours check and the phone number are read again at tap time, so a tap after the hours
    // boundary picks the action that fits that time.
    contactNumber.setOnClickListener(view1 -> {
      if (!preferences.isWithinDayHours()) {
        ViewUtils.openWhatsApp(preferences.getSupportContactPhone(), context);
      } else {
        ViewUtils.dialPhone(preferences.getSupportContactPhone(), context);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    unbinder = null;
  }
}
