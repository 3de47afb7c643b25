/*
 * Binds testimonial records into rows that show an image, a title, formatted content and a link
 * title; tapping the link title hands that row's link URL to the listener given at construction.
 * Images load through Glide and are cleared when absent, so a reused row never keeps the previous
 * row's picture. updateTestimonials diffs the held list against a new one, replaces the held
 * list's contents in place, then dispatches the changes. The constructor's list is stored by
 * reference, so updateTestimonials also changes the caller's list object.
 */
package lib.wednicely.matrimony.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.profile.model.GetTestimonialsResponse;
import lib.wednicely.utils.TextFormatter;

import org.jetbrains.annotations.NotNull;

public final class FeatureAdapter
  extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

  private final Context context;
  /**
   * The list every row reads from. It is the same object passed to the constructor and is only
   * ever changed in place by updateTestimonials.
   */
  private ArrayList<GetTestimonialsResponse> features;
  private final Activity activity;
  /**
   * Receives the URL of a tapped link, and only when that URL is non-empty.
   */
  private final FeatureAdapter.LinkClickListener listener;

  public FeatureAdapter(
    @NotNull Context context,
    @NotNull ArrayList<GetTestimonialsResponse> list,
    @NotNull Activity activity,
    @NotNull FeatureAdapter.LinkClickListener listener
  ) {
    super();
    this.context = context;
    this.features = list;
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return features.size();
  }

  @Override
  public void onBindViewHolder(
    @NotNull FeatureAdapter.FeatureViewHolder holder,
    int position
  ) {
    // The click lambda below reads the holder's position at tap time, so a tap acts on the row's
    // current item. The title alone uses the position argument.
    int itemPosition = holder.getAbsoluteAdapterPosition();
    // Glide.with(activity) ties the load to the activity's lifecycle, and thumbnail(0.05f) first
    // shows a copy at 5% of full size while the full image loads. Clearing in the else branch
    // cancels any pending load into this recycled ImageView.
    if (features.get(itemPosition).getImage() != null) Glide
      .with(this.activity)
      .load(features.get(itemPosition).getImage())
      .thumbnail(0.05f)
      .into(holder.getIconView());
    else Glide.with(this.activity).clear(holder.getIconView());
    holder.getNameView().setText(features.get(position).getTitle());
    // The description shows the formatted content, or is cleared when the content is null or empty.
    if (
      !(
        (features.get(itemPosition).getContent() == null ||
          (features.get(itemPosition).getContent() != null &&
          (features.get(itemPosition).getContent().length() == 0)))
      )
    ) {
      holder
        .getDescriptionView()
        .setText(
          TextFormatter.htmlFormatter.formatContent(
            features.get(itemPosition).getContent()
          )
        );
    } else {
      holder.getDescriptionView().setText("");
    }
    // The action text shows the formatted link title, or is cleared when it is null or empty.
    if (
      !((features.get(itemPosition).getLinkTitle() == null ||
          (features.get(itemPosition).getLinkTitle() != null &&
          (features.get(itemPosition).getLinkTitle().length() == 0))))
    ) {
      holder
        .getActionView()
        .setText(
          TextFormatter.htmlFormatter.formatLinkTitle(
            features.get(itemPosition).getLinkTitle()
          )
        );
    } else {
      holder.getActionView().setText("");
    }
    // A new listener is set on each bind and replaces the one left by the row's previous item.
    holder
      .getActionView()
      .setOnClickListener(view -> {
        int clickedPosition = holder.getAbsoluteAdapterPosition();
        // NO_POSITION is returned while the row is being removed or the adapter has pending
        // changes, and such taps are ignored.
        if (clickedPosition != RecyclerView.NO_POSITION) openLink(this, clickedPosition, view);
      });
  }

  /**
   * Forwards the URL only when it is neither null nor empty; otherwise the tap does nothing. The
   * position is the one read at tap time.
   */
  private static final void openLink(
    FeatureAdapter adapter,
    int position,
    View view
  ) {
    if (
      !(
        (adapter.features.get(position).getLinkUrl() == null ||
          (adapter.features.get(position).getLinkUrl() != null &&
          (adapter.features.get(position).getLinkUrl().length() == 0)))
      )
    ) {
      adapter.listener.onLinkClick(adapter.features.get(position).getLinkUrl());
    }
  }

  @NotNull
  @Override
  public FeatureAdapter.FeatureViewHolder onCreateViewHolder(
    @NotNull ViewGroup parent,
    int viewType
  ) {
    // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
    // lets the layout's params be applied.
    View itemView =
      LayoutInflater
        .from(this.context)
        .inflate(
          R.layout.layout_feature_container,
          parent,
          false
        );
    return new FeatureAdapter.FeatureViewHolder(itemView);
  }

  /**
   * The order matters: calculateDiff runs synchronously and compares against features, so it must
   * finish before features is cleared, or it would compare against an empty list. Example: old ids
   * [1, 2] and new ids [2, 3] dispatch a removal of id 1 and an insertion of id 3, and id 2 is
   * rebound only if its image or title changed.
   */
  public final void updateTestimonials(
    @NotNull ArrayList<GetTestimonialsResponse> testimonialList
  ) {
    final FeatureAdapter.TestimonialDiffCallback diffCallback = new FeatureAdapter
      .TestimonialDiffCallback(
      this.features,
      testimonialList
    );
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
    this.features.clear();
    this.features.addAll(testimonialList);
    diffResult.dispatchUpdatesTo(this);
  }

  /**
   * Implemented by the host to open a tapped link.
   */
  public interface LinkClickListener {
    public abstract void onLinkClick(@NotNull String url);
  }

  /**
   * Looks up the four row views once, when the row is created, so binding does no searching.
   */
  public static final class FeatureViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descriptionView;
    private final TextView actionView;

    public FeatureViewHolder(@NotNull View itemView) {
      super(itemView);
      this.iconView = itemView.findViewById(R.id.iconImageView);
      this.nameView = itemView.findViewById(R.id.featureName);
      this.descriptionView = itemView.findViewById(R.id.descriptionAboutFeature);
      this.actionView = itemView.findViewById(R.id.featureAction);
    }

    @NotNull
    public final TextView getActionView() {
      return actionView;
    }

    @NotNull
    public final TextView getDescriptionView() {
      return descriptionView;
    }

    @NotNull
    public final ImageView getIconView() {
      return iconView;
    }

    @NotNull
    public final TextView getNameView() {
      return nameView;
    }
  }

  /**
   * Items are matched by id. Contents are compared on image and title only, so a change
   * in any other field does not rebind the row.
   */
  public final class TestimonialDiffCallback extends DiffUtil.Callback {

    private final List<GetTestimonialsResponse> oldList;
    private final List<GetTestimonialsResponse> newList;

    public TestimonialDiffCallback(
      @NotNull List<GetTestimonialsResponse> oldList,
      @NotNull List<GetTestimonialsResponse> newList
    ) {
      super();
      this.oldList = oldList;
      this.newList = newList;
    }

    @Override
    public int getOldListSize() {
      return this.oldList.size();
    }

    @Override
    public int getNewListSize() {
      return this.newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      return (
        this.oldList.get(oldItemPosition).getId() ==
        this.newList.get(newItemPosition).getId()
      );
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      GetTestimonialsResponse oldData = this.oldList.get(oldItemPosition);
      String oldImage = oldData.getImage();
      String oldTitle = oldData.getTitle();
      GetTestimonialsResponse newData = this.newList.get(newItemPosition);
      String newImage = newData.getImage();
      String newTitle = newData.getTitle();
      // Objects.equals counts two nulls as equal, so a row whose image stays null is not treated
      // as changed.
      return (
        Objects.equals(oldTitle, newTitle) &&
        Objects.equals(oldImage, newImage)
      );
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
      // The default returns a null payload, so a changed row gets a full rebind through
      // onBindViewHolder.
      return super.getChangePayload(oldItemPosition, newItemPosition);
    }
  }
}
