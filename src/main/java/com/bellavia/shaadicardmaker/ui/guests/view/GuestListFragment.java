/*
 * Shows a paged, searchable list of guests for one card and lets the user add guests, open a
 * guest's purchased card and mark an invite as sent. onCreateView reads card_table_id, wires the
 * RecyclerView and a debounced search box, then creates the presenter, which answers through the
 * GuestView callbacks. Paging state (page, hasMore, loading, searchQuery) is shared by the search
 * stream, the bottom-of-list scroll listener, onGuestsLoaded and refreshGuests. A new query or a
 * refresh clears the adapter and restarts at page 1, and each loaded page moves page up by one.
 * The host must be HomeActivity, because back navigation and fragment pushes cast the context to
 * it.
 */
package com.bellavia.shaadicardmaker.ui.guests.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.guestlist.GuestPresenter;
import com.bellavia.shaadicardmaker.ui.guestlist.GuestView;
import com.bellavia.shaadicardmaker.ui.guestlist.model.Guest;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestListResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.presenter.GuestPresenterImpl;
import com.bellavia.shaadicardmaker.ui.guestlist.provider.GuestRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view.PurchasedCardDetailsFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GuestListFragment extends Fragment implements GuestView{

    private Context context;
    private GuestRecyclerViewAdapter adapter;
    private PreferenceStore session;
    private GuestPresenter presenter;
    private int cardTableId;
    /**
     * Copied from the last response; once it is false, the scroll listener stops asking for more
     * pages.
     */
    private boolean hasMore = true;
    /**
     * Next page to request. It starts at 1, onGuestsLoaded increments it, and a new search or a
     * refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Starts true so the scroll listener cannot request a page before the first load, which the
     * search stream triggers, has finished. onGuestsLoaded and showError clear it.
     */
    private boolean loading = true;
    /**
     * Sent with every page request, so pages loaded by scrolling continue the same search.
     */
    private String searchQuery = "";
    private FirebaseAnalytics analytics;
    /**
     * Kept so onDestroyView can stop the text-change stream.
     */
    private Disposable searchDisposable;

    /**
     * These fields are package-private because the generated GuestListFragment_ViewBinding assigns
     * them directly when ButterKnife.bind runs.
     */
    @BindView(R.id.rvGuestList)
    RecyclerView rvGuestList;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvNoGuest)
    TextView tvNoGuest;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_list, container, false);
        context = getContext();
        ButterKnife.bind(this,view);
        analytics = FirebaseAnalytics.getInstance(context);
        session = new PreferenceStore(context);
        // Arguments must be set, or getArguments() returns null and this throws. A missing key
        // gives -1.
        cardTableId = getArguments().getInt("card_table_id", -1);

        // The adapter must exist before the search stream can emit. The presenter is created
        // afterwards, which still works because the first result is delivered on the main thread
        // only after the debounce, so onCreateView has already returned.
        setupRecyclerView();
        setupSearch();

        presenter = new GuestPresenterImpl(this,new GuestRepositoryImpl());
        toolbar.setNavigationOnClickListener(v -> {
            ViewUtils.hideKeyboard(view);
            ((HomeActivity) context).onBackPressed();
        });

        // The empty-state label is tappable too, so the user can add a first guest from it.
        tvNoGuest.setOnClickListener(v -> {
            showAddGuestDialog();
        });

        fab.setOnClickListener(v -> {
            showAddGuestDialog();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops debounced emissions that arrive after the view is gone from touching the
        // adapter or views.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void setupSearch(){

        // RxTextView emits the current text on subscribe, so the first load runs with the initial,
        // empty text 200 ms after setup. Typing "ra" and then "ram" within 200 ms sends only
        // "ram". Results are observed on the main thread because the subscriber updates the
        // adapter.
        searchDisposable = RxTextView.textChanges(etSearch)
                .map(CharSequence::toString)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    Log.d("GuestListFragment", "debounced " + query);
                    // Clears the old results so pages of the new query are not appended to those
                    // of the previous one.
                    adapter.setGuests(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                    page = 1;
                    searchQuery = query;
                    presenter.loadGuests(session.getAccessToken(),cardTableId,page, searchQuery);
                });
    }

    private void setupRecyclerView() {
        adapter = new GuestRecyclerViewAdapter(context,GuestListFragment.this);
        rvGuestList.setLayoutManager(new LinearLayoutManager(context));
        adapter.setGuests(new ArrayList<>());
        rvGuestList.setHasFixedSize(true);
        rvGuestList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        rvGuestList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when the list cannot move further down, meaning
                // the bottom is reached. Checking only for the idle state gives one request when
                // scrolling stops rather than one per scroll event.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        if (!loading && hasMore){
                            // Set before the request so further idle events at the bottom are
                            // ignored until onGuestsLoaded or showError clears the flag.
                            loading = true;
                            presenter.loadGuests(session.getAccessToken(),cardTableId,page, searchQuery);
                        }
                    }
                }
            }
        });
    }

    private void showAddGuestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // Inflated with a null parent because the dialog supplies its own container once setView
        // is called.
        View dialogView = ((HomeActivity) context).getLayoutInflater().inflate(R.layout.dialog_add_guest,null);
        TextInputLayout tilName = dialogView.findViewById(R.id.tilName);
        TextInputLayout tilSpecialMessage = dialogView.findViewById(R.id.tilSpecialMessage);
        EditText etName = dialogView.findViewById(R.id.etName);
        EditText etSpecialMessage = dialogView.findViewById(R.id.etSpecialMessage);
        EditText etHaldi = dialogView.findViewById(R.id.etHaldi);
        EditText etReception = dialogView.findViewById(R.id.etReception);
        EditText etWalima = dialogView.findViewById(R.id.etWalima);
        Button btnProceed = dialogView.findViewById(R.id.btn_proceed);

        builder.setView(dialogView);
        builder.create();
        AlertDialog dialog = builder.show();

        etName.requestFocus();
        btnProceed.setOnClickListener(view -> {
            ViewUtils.hideKeyboard(dialogView);
            String name = etName.getText().toString();
            String specialMessage = etSpecialMessage.getText().toString();
            String haldi = etHaldi.getText().toString();
            String reception = etReception.getText().toString();
            String walima = etWalima.getText().toString();

            // Only an empty string is rejected, and the dialog stays open with the error shown on
            // the name field. A name made only of spaces is not empty and passes.
            if (name.isEmpty()) {
                tilName.setError("Name can not be empty");
                tilName.requestFocus();
                return;
            }

            // The dialog closes right after the request is handed to the presenter, without
            // waiting for its result.
            presenter.addGuest(session.getAccessToken(), cardTableId, name, specialMessage, haldi, reception, walima);
            dialog.cancel();
        });
    }

    @Override
    public void onGuestsLoaded(GuestListResponse response) {
        Bundle params = new Bundle();
        params.putString("open_guest_list", "success");
        // This event is logged for every page that loads, not only on the first open of the
        // screen.
        analytics.logEvent("open_guest_list", params);

        hasMore = response.isHasMore();
        // For example, after page 1 loads page becomes 2, so the next idle scroll at the bottom
        // asks for page 2.
        page++;
        // A zero count swaps the list for the empty-state label, and no guests are added to the
        // adapter.
        if (response.getCount() == 0){
            tvNoGuest.setVisibility(View.VISIBLE);
            rvGuestList.setVisibility(View.GONE);
        }
        else {
            tvNoGuest.setVisibility(View.GONE);
            rvGuestList.setVisibility(View.VISIBLE);
            adapter.addGuests(response.getGuests());
            adapter.notifyDataSetChanged();
        }
        loading = false;
    }

    @Override
    public void showError(String message) {
        loading = false;
        ViewUtils.showToast(context,message);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The list is hidden while loading, so it shows again only when the presenter calls this
        // with false.
        if (isLoading){
            rvGuestList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            rvGuestList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGuestUpdated(Guest guest, int position) {
        // Only the row at that position is redrawn, not the whole list.
        adapter.updateGuest(guest,position);
        adapter.notifyItemChanged(position);
    }

    void openPurchasedCard(int guestId, String htmlUrl){
        Bundle bundle = new Bundle();
        bundle.putInt("card_table_id", cardTableId);
        bundle.putInt("guest_id",guestId);
        // Whatever the guest, the status passed on from this screen is always "purchased".
        bundle.putString("status","purchased");
        bundle.putString("html_url",htmlUrl);
        Fragment fragment = new PurchasedCardDetailsFragment();
        fragment.setArguments(bundle);
        ((HomeActivity)context).pushFragment(fragment);
    }

    void confirmInviteSent(int position, int guestId) {
        Log.d("GuestListFragment", "" + guestId);
        // NO only dismisses the dialog. YES passes both the guest id and the row position to
        // markInviteSent.
        AlertDialog dialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert).create();
        dialog.setTitle("Invite Sent ?");
        dialog.setMessage("Are you sure you want to mark this guest invite as sent ?");

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",(dialogInterface, i) -> {
            dialog.dismiss();
        });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",(dialogInterface, i) -> {
            presenter.markInviteSent(session.getAccessToken(),guestId,position);
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void refreshGuests(Guest guest) {
        // This is the same reset a new search does, but searchQuery is kept, so the reload stays
        // within the current filter.
        adapter.setGuests(new ArrayList<>());
        adapter.notifyDataSetChanged();
        page = 1;
        presenter.loadGuests(session.getAccessToken(),cardTableId,page, searchQuery);
    }
}
