/*
 * Shows a list of FunctionsDetails as editable rows of name, date, time and venue, and writes each
 * edit back into the item at that row's index, so getFunctions returns what was entered. Name and
 * venue are saved by TextWatchers on every change, while date and time are saved only from the
 * picker dialogs opened by tapping those fields. Adding or removing a row redraws the whole list,
 * which also renews the positions that the row listeners captured at bind time.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.adapters;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.FunctionsDetails;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adapter for editable function rows. Each row writes its edits back into the FunctionsDetails at its
 * position, so getItems reflects what the user typed.
 */
public class FunctionsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    private Context context;
    /**
     * Shared with callers by reference: setFunctions replaces it and getFunctions hands it out, so
     * edits here change their list too.
     */
    private List<FunctionsDetails> items = new ArrayList<>();
    private int initialHour, initialMinute, selectedHour, selectedMinute;
    /**
     * Scratch values written by the date callback; as fields they are shared by every row.
     */
    private String date, selectedYear, selectedDay;


    /**
     * With a null context, both context and inflater are left null.
     */
    public FunctionsRecyclerViewAdapter(Context context, CreateFragment fragment) {
        if (context != null) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the list. The full
     * notifyDataSetChanged rebinds every row, so the positions captured by their listeners move up
     * past the removed one.
     */
    private void removeItem(int position) {
        Log.d("FUNC_LIST_SIZE: ", "" + items.size());
        Log.d("FUNC_LIST: ", items.toString());
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends at the end and redraws every row, binding the new row from the item's current
     * fields.
     */
    public void addFunction(FunctionsDetails functionItem) {
        items.add(functionItem);
        Log.d("FUNC_LIST_SIZE: ", "" + items.size());
        Log.d("FUNC_LIST: ", "" + items.toString());
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, holding every edit written by the row listeners.
     */
    public List<FunctionsDetails> getFunctions() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder builds only FunctionViewHolder instances.
        FunctionViewHolder holder = (FunctionViewHolder) viewHolder;
        Log.d("func_list_size:", "" + position + "----" + items.size());
        Log.d("func_list:", "" + position + "----" + items.get(position));

        Calendar.getInstance();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // Today's month and day with a fixed year; the date dialog opens on it when the row's text
        // cannot be parsed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2020);

        holder.functionName.setText(items.get(position).getName());
        holder.funDate.setText(items.get(position).getDate());
        holder.funTime.setText(items.get(position).getTime());
        holder.venue.setText(items.get(position).getVenue());

        // Opens a 12-hour time picker; the picked time is written only into this row's funTime and
        // into the item at the position captured in this bind.
        holder.funTime.setOnClickListener(v -> {
            ViewUtils.hideKeyboard(holder.itemView);
            TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                            selectedHour = hourOfDay;
                            selectedMinute = minutes;
                            int displayHour = hourOfDay;
                            String meridiem = "";
                            // Converts to 12-hour form: hours 0-11 are AM, 12-23 are PM minus 12,
                            // and hour 0 is shown as 12. For example, 18:05 gives "06:05 PM", 0:30
                            // gives "12:30 AM" and 12:00 gives "12:00 PM".
                            if (hourOfDay < 12) {
                                meridiem = "AM";
                            } else {
                                displayHour = hourOfDay - 12;
                                meridiem = "PM";
                            }
                            if (displayHour == 0) {
                                displayHour = 12;
                            }
                            String time = displayHour <= 9 ? ("0" + displayHour + ":") : (displayHour + ":");
                            time += selectedMinute <= 9 ? ("0" + selectedMinute + " ") : (selectedMinute + " ");
                            time += meridiem;
                            holder.funTime.setText(time);
                            items.get(position).setTime(time);
                        }
                    }, initialHour, initialMinute, false);

            // selectedHour and selectedMinute are adapter fields, so every row's dialog opens at
            // the last time picked in any row. selectedHour holds the 24-hour value.
            timePickerDialog.updateTime(selectedHour, selectedMinute);
            timePickerDialog.show();
        });


        // Opens a date picker preset from the row's current text; the result is stored as
        // dd-MM-yyyy text, the same form parsed back below.
        holder.funDate.setOnClickListener(v -> {
                    ViewUtils.hideKeyboard(holder.itemView);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                        selectedYear = String.valueOf(year);
                        String selectedMonth = String.valueOf(month);
                        selectedDay = String.valueOf(dayOfMonth);
                        // The day is zero-padded to two digits, so 5 becomes "05".
                        date = dayOfMonth <= 9 ? ("0" + selectedDay) : (selectedDay);

                        // month is zero-based here, so month < 9 means a shown month of 1 to 9,
                        // which gets a leading zero: index 2 gives "-03-" and index 10 gives
                        // "-11-", then the year follows.
                        date = month < 9 ? (date + "-0" + (month + 1) + "-" + selectedYear) : (date + "-" + (month + 1) + "-" + selectedYear);
                        holder.funDate.setText(date);
                        items.get(position).setDate(date);
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                    );

                    // Days before today cannot be chosen; the minimum is the current time less one
                    // second.
                    datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis() - 1000));
                    String string = holder.funDate.getText().toString();
                    // Reads dd-MM-yyyy back and turns the month into the picker's zero-based form.
                    // Empty or other text throws on parts[1] or in parseInt; the exception is
                    // caught and the dialog keeps the initial date from calendar.
                    try {
                        String[] parts = string.split("-");
                        String partOne = parts[0];
                        String partTwo = parts[1];
                        String partThree = parts[2];
                        int day = Integer.parseInt(partOne);
                        int month = Integer.parseInt(partTwo) - 1;
                        int year = Integer.parseInt(partThree);
                        datePickerDialog.updateDate(year, month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    datePickerDialog.setTitle("Select Date");
                    datePickerDialog.show();
                }
        );
        // Uses getAdapterPosition instead of the bound position, so a recycled or shifted row
        // writes to its current item. When the holder is unbound the index is -1, items.get throws
        // and the catch drops that edit.
        TextWatcher functionName = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    items.get(viewHolder.getAdapterPosition()).setName(String.valueOf(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // empty
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // empty
            }
        };
        // The old watcher is removed before the new one is added; otherwise watchers would pile up
        // on a recycled holder, one more per bind, and each would write every keystroke.
        holder.functionName.removeTextChangedListener(holder.nameWatcher);
        holder.nameWatcher = functionName;
        holder.functionName.addTextChangedListener(functionName);

        TextWatcher venue = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    items.get(viewHolder.getAdapterPosition()).setVenue(String.valueOf(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        holder.venue.removeTextChangedListener(holder.venueWatcher);
        holder.venueWatcher = venue;
        holder.venue.addTextChangedListener(venue);
        // Row 0 never shows the delete icon, so the first function cannot be removed through this
        // list.
        holder.ivDelete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);


        // Uses the position captured in this bind; removeItem's full redraw rebinds every row and
        // so renews it.
        holder.ivDelete.setOnClickListener(v -> removeItem(position));

    }


    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Needs the inflater set by the constructor, so the adapter has to be built with a
        // non-null context.
        View view = inflater.inflate(R.layout.functions_item_layout, parent, false);
        return new FunctionViewHolder(view);
    }

    /**
     * Replaces the list by reference without notifying, so the rows show the new items only after
     * a later redraw.
     */
    public void setFunctions(List<FunctionsDetails> items) {
        Log.d("FUNC_LIST:2 ", items.toString());
        this.items = items;
        Log.d("FUNC_LIST:3 ", items.toString());
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fun_name) TextInputEditText functionName;
        @BindView(R.id.fun_date) TextInputEditText funDate;
        @BindView(R.id.fun_time) TextInputEditText funTime;
        @BindView(R.id.venue) TextInputEditText venue;
        @BindView(R.id.iv_delete) ImageView ivDelete;
        TextWatcher nameWatcher;
        TextWatcher venueWatcher;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
