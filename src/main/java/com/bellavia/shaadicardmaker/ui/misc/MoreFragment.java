/*
 * Builds the More menu from two parallel arrays: ACTIONS holds the key sent to the host and TITLES
 * holds the string shown, matched by index. onCreateView inflates one item_more_menu TextView per
 * entry into the moreMenu LinearLayout in array order. Each tap calls the host's onMoreMenuAction
 * with that row's key and a null value. onAttach checks that the host implements
 * OnMoreActionListener, and onDetach drops the reference.
 */
package com.bellavia.shaadicardmaker.ui.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.R;

/**
 * The "More" tab: one row per menu entry. A tap hands the entry's action key to the host, which
 * opens the screen or intent for it.
 */
public class MoreFragment extends Fragment {

    /**
     * ACTIONS[i] pairs with TITLES[i], so both arrays must keep the same length and order. For
     * example, index 8 shows R.string.more_share_app and sends "share_app".
     */
    private static final String[] ACTIONS = {"about_us", "contact_us", "privacy_policy", "blogs", "faqs",
            "purchased_history", "team_Member", "update_eventId", "share_app", "open_facebook", "open_instagram",
            "open_youtube", "open_linkedin", "open_twitter"};
    private static final int[] TITLES = {R.string.more_about_us, R.string.more_contact_us, R.string.more_privacy_policy,
            R.string.more_blogs, R.string.more_faqs, R.string.more_purchased_history, R.string.more_team_member,
            R.string.more_update_event, R.string.more_share_app, R.string.more_facebook, R.string.more_instagram,
            R.string.more_youtube, R.string.more_linkedin, R.string.more_twitter};

    private OnMoreActionListener listener;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMoreActionListener) {
            listener = (OnMoreActionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnMoreActionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        LinearLayout menu = view.findViewById(R.id.moreMenu);
        // The loop counts ACTIONS, so a key added without a matching title throws
        // ArrayIndexOutOfBoundsException when the view is built.
        for (int i = 0; i < ACTIONS.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_more_menu, menu, false);
            row.setText(TITLES[i]);
            // Copied into a local so that each row's lambda captures its own fixed key.
            String action = ACTIONS[i];
            // The listener is read when the row is tapped, not when it is built. From this screen
            // the value argument is always null.
            row.setOnClickListener(v -> listener.onMoreMenuAction(action, null));
            menu.addView(row);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnMoreActionListener {
        void onMoreMenuAction(String key, Object value);
    }
}
