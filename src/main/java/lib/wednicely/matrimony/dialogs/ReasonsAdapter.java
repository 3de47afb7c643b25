/*
 * Shows each reason string in a row and reports the string of a tapped row to the ReasonListener
 * given at construction. The list is held by reference, not copied.
 */
package lib.wednicely.matrimony.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lib.wednicely.matrimony.R;

import org.jetbrains.annotations.NotNull;

public final class ReasonsAdapter
  extends RecyclerView.Adapter<ReasonsAdapter.ReasonViewHolder> {

  private final ArrayList<String> reasons;
  private final ReasonsAdapter.ReasonListener listener;

  public ReasonsAdapter(
    @NotNull ArrayList<String> list,
    @NotNull ReasonsAdapter.ReasonListener listener
  ) {
    super();
    this.reasons = list;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return reasons.size();
  }

  @Override
  public void onBindViewHolder(
    @NotNull ReasonsAdapter.ReasonViewHolder holder,
    int position
  ) {
    // The text is read through the holder's current adapter position.
    holder.getReasonText().setText(reasons.get(holder.getAdapterPosition()));
    holder
      .getRootLayout()
      .setOnClickListener(view -> onReasonClicked(this, holder, view));
  }

  /**
   * Reads the holder's position when the tap happens, so the string sent is whatever now sits at
   * that row, not the item captured at bind time.
   */
  private static final void onReasonClicked(
    ReasonsAdapter adapter,
    ReasonsAdapter.ReasonViewHolder holder,
    View view
  ) {
    ReasonsAdapter.ReasonListener listener = adapter.listener;
    String data = adapter.reasons.get(holder.getAdapterPosition());
    listener.onReasonSelected(data);
  }

  @NotNull
  @Override
  public ReasonsAdapter.ReasonViewHolder onCreateViewHolder(
    @NotNull ViewGroup parent,
    int viewType
  ) {
    // Inflates with the parent's context, so the adapter needs no Context of its own.
    View itemView =
      LayoutInflater
        .from(parent.getContext())
        .inflate(
          R.layout.item_recycler_reasons,
          parent,
          false
        );
    return new ReasonsAdapter.ReasonViewHolder(itemView);
  }

  /**
   * Finds the text and the clickable root once, when the row is created.
   */
  public static final class ReasonViewHolder extends RecyclerView.ViewHolder {

    private final TextView reasonText;
    private final ConstraintLayout rootLayout;

    public ReasonViewHolder(@NotNull View itemView) {
      super(itemView);
      this.reasonText = itemView.findViewById(R.id.optionFullParent);
      this.rootLayout = itemView.findViewById(R.id.rootFullParentLayout);
    }

    @NotNull
    public final ConstraintLayout getRootLayout() {
      return rootLayout;
    }

    @NotNull
    public final TextView getReasonText() {
      return reasonText;
    }
  }

  /**
   * Implemented by CancellationBottomSheet, which decides what the chosen reason triggers.
   */
  public interface ReasonListener {
    public abstract void onReasonSelected(@NotNull String value);
  }
}
