/*
 * Bottom sheet for sharing a card link: it lists apps that accept text through ACTION_SEND in a
 * three-column grid and shows the link as copyable text. Tapping an app sends the share text plus
 * the link straight to that package and closes the sheet. Tapping the link copies it to the
 * clipboard. The link comes from the "share_link" argument written by newInstance.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.adapter.SharableAppHorizontalRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class CardShareBottomSheetFragment extends BottomSheetDialogFragment implements SharableAppHorizontalRecyclerViewAdapter.AppSelectionListener {

  @BindView(R.id.close)
  ImageView close;
  @BindView(R.id.rvAppList)
  RecyclerView rvAppList;
  @BindView(R.id.tvCopy)
  TextView tvCopy;
  @BindView(R.id.rbViewCard)
  RadioButton rbViewCard;

  private String shareLink;
  private Context context;

  /**
   * Asks the PackageManager for activities that can handle ACTION_SEND of plain text, restricted
   * to those with the default category, and leaves out the calling activity given as cn.
   */
  private List<ResolveInfo> queryShareApps(){
    PackageManager pm = context.getPackageManager();
    Intent forView = new Intent(Intent.ACTION_SEND);
    Intent forSend = new Intent(Intent.ACTION_SEND, null);
    forSend.setType("text/plain");
    // getActivity is used here, so this only works while the sheet is attached to an activity.
    ComponentName cn = getActivity().getComponentName();
    List<ResolveInfo> riList = pm.queryIntentActivityOptions(cn,
            new Intent[]{forView}, forSend, PackageManager.MATCH_DEFAULT_ONLY);
    return riList;
  }

  public interface ShareSheetParentListener {

  }

  public CardShareBottomSheetFragment() {
    // Required empty public constructor
  }

  public static CardShareBottomSheetFragment newInstance(String shareLink) {
    CardShareBottomSheetFragment fragment = new CardShareBottomSheetFragment();
    Bundle args = new Bundle();
    args.putString("share_link", shareLink);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Commits with state loss allowed, so showing the sheet after the host saved its state does not
   * throw; the cost is that such a transaction may be lost on restore.
   */
  @Override
  public void show(FragmentManager mgr,
      String tag) {
    FragmentTransaction wx = mgr.beginTransaction();
    wx.add(this, tag);
    wx.commitAllowingStateLoss();

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException when a parent fragment exists but does not implement
    // ShareSheetParentListener; with no parent it yields null.
    ShareSheetParentListener shareSheetParentListener = (ShareSheetParentListener) this.getParentFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments shareLink stays null, and the copy text and share text both use it as is.
    if (getArguments() != null) {
      shareLink = getArguments().getString("share_link");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(
        R.layout.fragment_bottomsheet_share_card, container, false);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    context = getContext();
    // context must be set before the query because queryShareApps reads it.
    List<ResolveInfo> appList = queryShareApps();
    SharableAppHorizontalRecyclerViewAdapter adapter = new SharableAppHorizontalRecyclerViewAdapter(context, this);
    // Three columns, scrolling vertically.
    rvAppList.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
    rvAppList.setAdapter(adapter);
    adapter.addApps(appList);
    adapter.notifyDataSetChanged();

    rbViewCard.setSelected(true);

    close.setOnClickListener(__ -> dismiss());
    tvCopy.setText(shareLink);
    // Copies the raw link with the label "dynamicLink" and confirms with a toast.
    tvCopy.setOnClickListener(v -> {
      ClipboardManager clipboard =
          ContextCompat.getSystemService(getContext(), ClipboardManager.class);
      ClipData clip = ClipData.newPlainText("dynamicLink", shareLink);
      clipboard.setPrimaryClip(clip);
      ViewUtils.showToast(context, "Link Copied");
    });
  }

  /**
   * Sends to the chosen package only and dismisses the sheet on success; if no activity handles
   * the intent the exception is logged and the sheet stays open.
   */
  @Override
  public void onAppSelected(String packageName) {
    try {
      String txtToShare = getString(R.string.txt_share_card);
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      sendIntent.setPackage(packageName);
      // The resource text and the link are joined directly, so any separator must be part of the
      // string resource.
      sendIntent.putExtra(Intent.EXTRA_TEXT,txtToShare+shareLink);
      sendIntent.setType("text/plain");
      context.startActivity(sendIntent);
      dismiss();
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }


}
