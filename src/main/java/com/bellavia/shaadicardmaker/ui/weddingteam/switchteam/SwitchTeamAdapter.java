/*
 * Shows a list of events as radio buttons and reports the tapped event to a listener. On bind, a
 * row is checked when its id equals the id given at construction, unless that id is 0. Events only
 * build up through addEvents, and nothing in this class removes them.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.switchteam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SwitchTeamAdapter extends RecyclerView.Adapter<SwitchTeamAdapter.EventViewHolder> {

    private List<Event> events;
    /**
     * Compared with Event.getId() on each bind; 0 leaves every row unchecked.
     */
    private final int selectedEventId;
    private final SwitchTeamSelectionListener selectionListener;

    public SwitchTeamAdapter(Context context, int selectedEventId, SwitchTeamSelectionListener selectionListener) {
        events = new ArrayList<>();
        this.selectedEventId = selectedEventId;
        this.selectionListener = selectionListener;
    }

    public final void addEvents(List<Event> eventList) {
        // Appends rather than replaces, so passing the same list twice shows each event twice.
        events.addAll(eventList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(SwitchTeamAdapter.EventViewHolder holder, int position) {
        // Bind only ever sets a button checked and never unchecks it. Turning off recycling keeps
        // a checked holder from being reused for another row.
        holder.setIsRecyclable(false);

        if (selectedEventId != 0 && selectedEventId == events.get(position).getId()) {
            System.out.println("selectedEvent");
            holder.getRadioButton().setChecked(true);
        }
        Event event = events.get(position);

        // The label is the event detail text, or the numeric event id as text when the detail is
        // null.
        if (event.getEvent_detail() != null) {
            holder.getRadioButton().setText(event.getEvent_detail());
        } else
            holder.getRadioButton().setText(String.valueOf(event.getEventId()));


        // The bound position is captured here, and the event is looked up at that index when the
        // button is tapped.
        holder.getRadioButton().setOnClickListener(view -> onItemClicked(position, view));
    }

    private void onItemClicked(int position, View view) {
        // A tap throws NullPointerException if the adapter was built without a listener.
        Objects.requireNonNull(selectionListener).onEventSelected(events.get(position));
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_switch_wedding_team, parent, false);
        return new EventViewHolder(itemView);
    }

    public static final class EventViewHolder extends RecyclerView.ViewHolder {

        private final RadioButton radioButton;

        public EventViewHolder(View itemView) {
            super(itemView);
            // Fails at creation with NullPointerException if the row layout has no view with id
            // radioButton.
            radioButton = Objects.requireNonNull(itemView.findViewById(R.id.radioButton));
        }

        public final RadioButton getRadioButton() {
            return radioButton;
        }
    }


    public interface SwitchTeamSelectionListener {
        void onEventSelected(Event event);
    }
}
