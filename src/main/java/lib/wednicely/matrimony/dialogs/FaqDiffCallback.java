/*
 * Lets DiffUtil compare FAQ items by equality for both identity and content, so an item that stops
 * equaling its old version is treated as removed and re-added rather than updated in place.
 */
package lib.wednicely.matrimony.dialogs;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import lib.wednicely.matrimony.profile.model.GetFaqsResponse;

import org.jetbrains.annotations.NotNull;

public final class FaqDiffCallback extends DiffUtil.ItemCallback<GetFaqsResponse> {

  @Override
  public boolean areContentsTheSame(
    @NotNull GetFaqsResponse oldItem,
    @NotNull GetFaqsResponse newItem
  ) {
    return Objects.equals(oldItem, newItem);
  }

  @Override
  public boolean areItemsTheSame(
    @NotNull GetFaqsResponse oldItem,
    @NotNull GetFaqsResponse newItem
  ) {
    return Objects.equals(oldItem, newItem);
  }
}
