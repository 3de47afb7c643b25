/*
 * Shows subscription plans as selectable rows with rupee prices, a struck-through original price
 * when a discount exists, and a most-popular badge. A single selection is kept in selectedPosition
 * and selectedPlan, with -1 meaning none. The first most-popular row bound while nothing is
 * selected becomes the selection. A tap refreshes both the old and the new selected rows, so only
 * one row shows the enabled background, and getSelectedPlanId reports the chosen plan's id.
 */
package lib.wednicely.matrimony.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.profile.model.GetSubscriptionResponse;

import org.jetbrains.annotations.NotNull;

public final class SubscriptionPlanAdapter
  extends RecyclerView.Adapter<SubscriptionPlanAdapter.SubscriptionPlanViewHolder
> {

  private ArrayList<GetSubscriptionResponse> plans;
  private final Context context;
  /**
   * Adapter position of the highlighted row, or -1 when none. It is set by the preselection during
   * bind or by a tap.
   */
  private int selectedPosition;
  /**
   * The plan at selectedPosition, kept so getSelectedPlanId needs no list lookup. It stays null
   * until something is selected.
   */
  private GetSubscriptionResponse selectedPlan;

  public SubscriptionPlanAdapter(
    @NotNull Context context,
    @NotNull ArrayList<GetSubscriptionResponse> list
  ) {
    super();
    this.context = context;
    this.plans = list;
    this.selectedPosition = -1;
  }

  @Override
  public int getItemCount() {
    return plans.size();
  }

  public final int getSelectedPlanId() {
    GetSubscriptionResponse plan = selectedPlan;
    // Gives -1 when nothing is selected yet, for example when the list holds no most-popular plan
    // and no row has been tapped.
    return plan != null ? plan.getId() : -1;
  }

  @Override
  public void onBindViewHolder(
    @NotNull SubscriptionPlanAdapter.SubscriptionPlanViewHolder holder,
    int position
  ) {
    GetSubscriptionResponse data = plans.get(holder.getAdapterPosition());
    holder.getDurationView().setText(data.getTitle());
    // A discounted price of 0 means no discount, so the full price goes into the discount view.
    // Example: price 999 and discounted 799 put the indian_rupee_symbol string plus " 799" in the
    // discount view and the symbol plus " 999", struck through, in the original view.
    if (data.getDiscounted_price() == 0) {

      String price = context.getString(R.string.indian_rupee_symbol) + " "+data.getPrice();
      holder.getDiscountPriceView().setText(price);

    } else {
      String discountedPrice =context.getString(R.string.indian_rupee_symbol) + " " +  data.getDiscounted_price();
      holder.getDiscountPriceView().setText(discountedPrice);
      String originalPrice =context.getString(R.string.indian_rupee_symbol) + " "+ data.getPrice();
      holder.getOriginalPriceView().setText(originalPrice);
      // The strike-through flag is ORed into the existing flags so the view's other paint flags
      // are kept.
      holder
        .getOriginalPriceView()
        .setPaintFlags(
          holder.getOriginalPriceView().getPaintFlags() |
          Paint.STRIKE_THRU_TEXT_FLAG
        );
    }
    if (data.is_most_popular()) {
      holder.getMostPopularView().setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE, not GONE, keeps the badge's space so every row keeps the same layout.
      holder.getMostPopularView().setVisibility(View.INVISIBLE);
    }
    // Preselect the most popular plan while nothing is selected yet
    if (data.is_most_popular() && this.selectedPosition == -1){this.selectedPosition = holder.getAdapterPosition(); this.selectedPlan = data;}
    // The highlight depends only on the position comparison, so each rebind redraws the right
    // background.
    if (this.selectedPosition == holder.getAdapterPosition()) {
      holder
        .getPlanContainer()
        .setBackground(
          ContextCompat.getDrawable(this.context, R.drawable.enable_layout_)
        );
    } else {
      holder
        .getPlanContainer()
        .setBackground(
          ContextCompat.getDrawable(this.context, R.drawable.disable_layout_)
        );
    }
    // The lambda captures this bind's data; a recycled row gets a fresh listener with its new item
    // on its next bind.
    holder.itemView.setOnClickListener(view ->
      selectPlan(this, holder, data, view)
    );
  }

  /**
   * Refreshes the previous row first so it rebinds with the disabled background. Example: with row
   * 0 selected, tapping row 2 notifies row 0, stores 2 and its plan, then notifies row 2. The
   * check for >= 0 skips the first step when nothing was selected.
   */
  private static final void selectPlan(
    SubscriptionPlanAdapter adapter,
    SubscriptionPlanAdapter.SubscriptionPlanViewHolder holder,
    GetSubscriptionResponse data,
    View view
  ) {
    if (adapter.selectedPosition >= 0) adapter.notifyItemChanged(
      adapter.selectedPosition
    );
    adapter.selectedPosition = holder.getAdapterPosition();
    adapter.selectedPlan = data;
    adapter.notifyItemChanged(adapter.selectedPosition);
  }

  public static final class SubscriptionPlanViewHolder
    extends RecyclerView.ViewHolder {

    private final TextView durationView;
    private final TextView discountPriceView;
    private final TextView originalPriceView;
    private final TextView mostPopularView;
    private final ConstraintLayout planContainer;

    public SubscriptionPlanViewHolder(@NotNull View itemView) {
      super(itemView);
      this.durationView = itemView.findViewById(R.id.durationTextViewTwo);
      this.discountPriceView = itemView.findViewById(R.id.discountPriceTextViewTwo);
      this.originalPriceView = itemView.findViewById(R.id.originalPriceTextViewTwo);
      this.mostPopularView = itemView.findViewById(R.id.mostPopular);
      this.planContainer = itemView.findViewById(R.id.planContainer);
    }

    @NotNull
    public final TextView getDiscountPriceView() {
      return discountPriceView;
    }

    @NotNull
    public final TextView getDurationView() {
      return durationView;
    }

    @NotNull
    public final TextView getMostPopularView() {
      return mostPopularView;
    }

    @NotNull
    public final TextView getOriginalPriceView() {
      return originalPriceView;
    }

    @NotNull
    public final ConstraintLayout getPlanContainer() {
      return planContainer;
    }
  }

  @Override
  public SubscriptionPlanAdapter.SubscriptionPlanViewHolder onCreateViewHolder(
    @NotNull ViewGroup parent,
    int viewType
  ) {
    View itemView =
      LayoutInflater
        .from(this.context)
        .inflate(
          R.layout.layout_subscription_plan,
          parent,
          false
        );
    return new SubscriptionPlanViewHolder(itemView);
  }
}
