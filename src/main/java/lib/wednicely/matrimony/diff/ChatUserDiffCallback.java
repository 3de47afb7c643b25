/*
 * Tells DiffUtil how to compare two chat-list entries, using full equality for both checks.
 */
package lib.wednicely.matrimony.diff;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.chat.model.GetChatUserResponse;

public final class ChatUserDiffCallback extends DiffUtil.ItemCallback<GetChatUserResponse> {

    @Override
    public boolean areItemsTheSame(GetChatUserResponse oldItem, GetChatUserResponse newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identity here also uses full equality, so an entry whose fields change is treated as
        // removed and re-inserted rather than updated in place.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(GetChatUserResponse oldItem, GetChatUserResponse newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
