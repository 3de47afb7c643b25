/*
 * Shows team members in a RecyclerView, each row with the member's name, an uppercase initial in a
 * tinted circle and a cancel icon. Rows are added through addMembers, which appends to the backing
 * list and rebinds everything. Binding shows the cancel icon from userType and an "(Admin)" marker
 * in the name, and picks the circle's colours from "(You)" and "(Admin)" markers. Tapping a row's
 * cancel icon passes that row's TeamList to the OnMemberClickListener supplied at construction.
 */
package com.bellavia.shaadicardmaker.ui.referral.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.TeamList;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TeamMemberListAdapter extends RecyclerView.Adapter<TeamMemberListAdapter.TeamMemberViewHolder> {
    private final Context context;
    /**
     * Starts empty and only grows through addMembers; it is never cleared or replaced here.
     */
    private List<TeamList> teamMembers;
    private final OnMemberClickListener memberClickListener;
    /**
     * Compared case-sensitively with "admin" when binding; any other value keeps the cancel icon
     * hidden on every row.
     */
    private final String userType;


    /**
     * Looks the member up in the list when the click happens, not when the row was bound, so index
     * must still be within teamMembers at that moment.
     */
    private final void dispatchMemberClick(int index, View view) {
        this.memberClickListener.onMemberClicked(
                this.teamMembers.get(index)
        );
    }

    public interface OnMemberClickListener {
        void onMemberClicked(TeamList member);
    }

    /**
     * Finds the four child views of item_rv_member_list once per holder so binding does not search
     * the layout again; each checkNotNull throws if the inflated layout lacks that id.
     */
    public static final class TeamMemberViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView firstLetterView;
        private final FrameLayout iconFrame;

        private final ImageView cancelIcon;

        public TeamMemberViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            TextView textViewName = view.findViewById(R.id.textViewName);
            Intrinsics.checkNotNull(textViewName);
            this.nameView = textViewName;
            TextView textViewFirstLetter = view.findViewById(R.id.textViewFirstLetter);
            Intrinsics.checkNotNull(textViewFirstLetter);
            this.firstLetterView = textViewFirstLetter;
            FrameLayout frameLayout = view.findViewById(R.id.frameLayoutIcon);
            Intrinsics.checkNotNull(frameLayout);
            this.iconFrame = frameLayout;
            ImageView img = view.findViewById(R.id.cancel);
            Intrinsics.checkNotNull(img);
            this.cancelIcon = img;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getFirstLetterView() {
            return this.firstLetterView;
        }

        public final FrameLayout getIconFrame() {
            return this.iconFrame;
        }

        public final ImageView getCancelIcon() {
            return this.cancelIcon;
        }
    }

    public TeamMemberListAdapter(Context context, OnMemberClickListener onMemberClickListener, String userType) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onMemberClickListener, "adapterInterface");
        Intrinsics.checkNotNullParameter(userType, "userType");
        this.context = context;
        this.memberClickListener = onMemberClickListener;
        this.userType = userType;
        this.teamMembers = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.teamMembers.size();
    }

    @Override
    public void onBindViewHolder(TeamMemberViewHolder teamMemberViewHolder, final int position) {
        Intrinsics.checkNotNullParameter(teamMemberViewHolder, "holder");
        final TeamList teamMember = this.teamMembers.get(position);
        // Only admins may remove members, and never the admin entry itself
        if(Intrinsics.areEqual(userType,"admin")){
            // The match is case-sensitive, so a name containing "(admin)" in lower case still gets
            // a visible cancel icon.
            if(Intrinsics.areEqual(userType,"admin") && StringsKt.contains(teamMember.getName(), "(Admin)",false)){
                teamMemberViewHolder.getCancelIcon().setVisibility(View.GONE);
            }else{
                teamMemberViewHolder.getCancelIcon().setVisibility(View.VISIBLE);
            }
        }else{
            teamMemberViewHolder.getCancelIcon().setVisibility(View.GONE);
        }
        teamMemberViewHolder.getNameView().setText(teamMember.getName());
        // The name must be non-null and non-empty: checkNotNull throws on null and charAt(0)
        // throws on an empty string.
        String name = teamMember.getName();
        Intrinsics.checkNotNull(name);
        TextView firstLetterView = teamMemberViewHolder.getFirstLetterView();
        char firstLetter = name.charAt(0);
        StringBuilder sb = new StringBuilder();
        sb.append(firstLetter);
        String capitalize = StringsKt.capitalize(sb.toString());
        // For example "ravi (You)" gives 'r', then "R"; toUpperCase uses the device's default
        // locale.
        String upperCase = capitalize.toUpperCase();
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
        firstLetterView.setText(upperCase);
        // "(You)" is tested before "(Admin)", so a name containing both markers gets the red
        // colours.
        if (StringsKt.contains(teamMember.getName(), "(You)",false)) {
            // mutate() gives this row's background its own drawable state, so the tint does not
            // carry over to other rows that share the same background resource.
            teamMemberViewHolder.getIconFrame().getBackground().mutate().setTint(ContextCompat.getColor(this.context,R.color.red_bg));
            teamMemberViewHolder.getFirstLetterView().setTextColor(ContextCompat.getColor(this.context,R.color.red_text));
        }else if(StringsKt.contains(teamMember.getName(), "(Admin)",false)){
            teamMemberViewHolder.getIconFrame().getBackground().mutate().setTint(ContextCompat.getColor(this.context,R.color.green_bg));
            teamMemberViewHolder.getFirstLetterView().setTextColor(ContextCompat.getColor(this.context,R.color.green_text));
        }else{
            teamMemberViewHolder.getIconFrame().getBackground().mutate().setTint(ContextCompat.getColor(this.context,R.color.purple_bg));
            teamMemberViewHolder.getFirstLetterView().setTextColor(ContextCompat.getColor(this.context,R.color.purple_text));
        }
        // The listener is replaced on every bind and captures this bind's position, which stays
        // valid because addMembers triggers a full rebind.
        teamMemberViewHolder.getCancelIcon().setOnClickListener(v -> {
            dispatchMemberClick(position,v);
        });
    }

    @Override
    public TeamMemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_member_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new TeamMemberViewHolder(itemView);
    }

    /**
     * Appends and does not replace, so passing the same members twice shows them twice;
     * notifyDataSetChanged rebinds all visible rows.
     */
    public final void addMembers(List<TeamList> list) {
        Intrinsics.checkNotNullParameter(list, "teamMemberList");
        this.teamMembers.addAll(list);
        notifyDataSetChanged();
    }
}
