/*
 * Supplies a DiffUtil comparison for GetConnectedUserResponse, the item type ConnectedUserAdapter
 * takes, and decides both identity and content with equals.
 */
package lib.wednicely.matrimony.diff;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;

public final class ConnectedUserDiffCallback extends DiffUtil.ItemCallback<GetConnectedUserResponse> {

    @Override
    public boolean areItemsTheSame(GetConnectedUserResponse oldItem, GetConnectedUserResponse newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Both arguments are already checked non-null, so areEqual here gives the result of
        // oldItem.equals(newItem).
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(GetConnectedUserResponse oldItem, GetConnectedUserResponse newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // With identity and content both decided by equals, any pair DiffUtil has matched is also
        // reported as having the same contents, so matched rows are not rebound.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
