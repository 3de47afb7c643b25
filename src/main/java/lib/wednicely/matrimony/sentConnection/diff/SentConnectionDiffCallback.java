/*
 * Compares sent-connection items for a DiffUtil-based list, which decides whether rows are kept,
 * changed or replaced.
 */
package lib.wednicely.matrimony.sentConnection.diff;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import lib.wednicely.matrimony.connectionList.model.GetSentConnectionResponse;

public final class SentConnectionDiffCallback extends DiffUtil.ItemCallback<GetSentConnectionResponse> {
    @Override
    public boolean areItemsTheSame(@NonNull @org.jetbrains.annotations.NotNull GetSentConnectionResponse oldItem, @NonNull @org.jetbrains.annotations.NotNull GetSentConnectionResponse newItem) {
        // Both checks use Objects.equals, so identity and contents both rest on
        // GetSentConnectionResponse.equals, and two nulls count as equal.
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull @org.jetbrains.annotations.NotNull GetSentConnectionResponse oldItem, @NonNull @org.jetbrains.annotations.NotNull GetSentConnectionResponse newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
