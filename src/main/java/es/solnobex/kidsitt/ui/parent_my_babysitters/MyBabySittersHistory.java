package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.Fav_babySitters_history_adapter;
import es.solnobex.kidsitt.adapters.LastAppointment_history_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.PastAppointmentInfo;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.List;

public class MyBabySittersHistory extends Fragment {

    /***** Accessory variables *****/
    Unbinder unbinder;

    /***** Layout variables *****/
    Dialog dialogRemoveFavBb;
    TextView tv_btn_cancel_dialog_removeFav, tv_title_dialog_removeFav, tv_btn_remove_dialog_removeFav, tv_message_dialog_removeFav;

    @BindView(R.id.nsc_scroll)                      NestedScrollView nscScroll;
    @BindView(R.id.rv_fav_babySitters_history)      RecyclerView rvFavoritesBabysitters;
    @BindView(R.id.rv_lastApo_history_babySitters)  RecyclerView rvHistoryBabysitters;
    @BindView(R.id.tv_last_appointments)            TextView tvLastAppointments;
    @BindView(R.id.tv_favourites)                   TextView tvFavourites;
    @BindView(R.id.progress_1)                      ProgressBar progress_favBabySitters;
    @BindView(R.id.tv_no_fav_babysitters)           TextView tvNoFavBabysitters;
    @BindView(R.id.progress_2)                      ProgressBar progress_lastAppointments;
    @BindView(R.id.tv_no_lastAppointments)          TextView tvNoLastAppointments;

    /***** Adapter variables *****/
    Fav_babySitters_history_adapter fav_babySitters_history_adapter;
    LastAppointment_history_adapter lastAppointment_history_adapter;

    /***** Data variables *****/
    List<User> favouriteList; // List of favorites (only need one)
    List<Appointment> historyList; // List of history (need maybe more than one)
    /**
     * The next history page to request. It starts at 1 and is advanced on every request.
     */
    int currentHistoryPage = 1;
    /**
     * Set from the last page's next link, and cleared while a page is asked for, so a scroll to the
     * bottom asks for no more until the answer comes.
     */
    boolean moreHistoryLeft;
    /** History requests made; only the answer to the last one is taken. */
    int historyRequests;

    /** DIALOG REMOVE FAV BABYSITTER */
    User removeFavorite; // To know and remember which user should be removed

    /**
     * This holds a reference to the fragment itself, which the adapters receive so they can call
     * back into it.
     */
    MyBabySittersHistory esto = this;

    public static MyBabySittersHistory newInstance() {
        return new MyBabySittersHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateDialogRemoveFavBb(); // Inflate layout to remove a babysitter from favorites
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_baby_sitters_history, container, false);
        unbinder = ButterKnife.bind(this, view);

        /***** Favorites babysitters list *****/
        rvFavoritesBabysitters.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        populateFavorites();

        /***** History babysitters list *****/
        rvHistoryBabysitters.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        populateHistory();

        /***** Nested scroll *****/
        nscScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() { // Triggers a method when scrolls down
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Exact equality with zero means the bottom of the last child lines up with the
                // bottom of the visible area. For example, child bottom 2400 minus (height 800
                // plus scrollY 1600) gives 0.
                if (v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + v.getScrollY()) == 0) { // On detect if arrives to the bottom
                    // Posting defers the load to the next UI loop pass, outside the scroll
                    // callback. moreHistoryLeft is read at that point.
                    nscScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            // This stays false until the first page reports a next link. Any
                            // scroll events that arrive before then start no load.
                            if (moreHistoryLeft) {
                                populateHistory();
                            }
                        }
                    });
                }
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound view fields. Callbacks that arrive afterwards see them as
        // null.
        unbinder.unbind();
        // The remove-favourite dialog goes with the view, so its window is not leaked.
        dialogRemoveFavBb.dismiss();
        // The history belongs to this view: a view made again loads it from the first page into a
        // new adapter.
        currentHistoryPage = 1;
        historyList = null;
        lastAppointment_history_adapter = null;
    }

    /** SHOWING THE DIALOG FOR ACCEPTING REMOVING A BABYSITTER FAVOURITE **/
    private void inflateDialogRemoveFavBb() {

        // This runs from onCreate, before any view exists. The dialog is built once and reused for
        // every removal.
        dialogRemoveFavBb = new Dialog(getContext());
        // Failures from requesting the no-title feature are ignored, so the content view below is
        // set regardless.
        try {dialogRemoveFavBb.requestWindowFeature(Window.FEATURE_NO_TITLE);} catch (Exception ignored){}
        dialogRemoveFavBb.setContentView(R.layout.dialog_remove_fav_babysitter); // Change XML for current one

        // Reference to TextView
        tv_btn_cancel_dialog_removeFav  =  dialogRemoveFavBb.findViewById(R.id.tv_btn_noRemove_dialog_removeFavBb);
        tv_title_dialog_removeFav       =  dialogRemoveFavBb.findViewById(R.id.tv_title_dialog_removeFavBb);
        tv_btn_remove_dialog_removeFav  =  dialogRemoveFavBb.findViewById(R.id.tv_btn_remove_dialog_removeFavBb);
        tv_message_dialog_removeFav     =  dialogRemoveFavBb.findViewById(R.id.tv_dialog_message_removeFavBb);

        /** REMOVE */
        tv_btn_remove_dialog_removeFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.loadingButton(tv_btn_remove_dialog_removeFav); // Loading button

                // removeFavorite must be set before the dialog's remove button can be pressed.
                // Only openDialogRemoveFav sets it.
                DataManager.getDataSource().favoriteSitter(removeFavorite.getId(), new DataStrategy.InteractDispatcherFavoriteSitter() {
                    @Override
                    public void favoriteSitter(String message) {
                        Utils.unLoadingButton(tv_btn_remove_dialog_removeFav, getString(R.string.remove_fav_babysitter)); // Unload button
                        dialogRemoveFavBb.dismiss(); // Result of calling API
                        /** FAVOURITES **/
                        favouriteList.remove(removeFavorite);
                        if (favouriteList.isEmpty()) { // If the list is empty show no favorites
                            tvNoFavBabysitters.setVisibility(View.VISIBLE);
                            rvFavoritesBabysitters.setVisibility(View.GONE);
                        }
                        // Notify data change
                        fav_babySitters_history_adapter.notifyDataSetChanged();
                        /** HISTORY **/
                        // Get history items from first page again cause could vary
                        currentHistoryPage = 1;
                        // The list and adapter are cleared together so the next response creates a
                        // new list and binds a new adapter. Clearing only the list would make the
                        // old adapter keep pointing at the discarded list.
                        historyList = null;
                        lastAppointment_history_adapter = null;
                        // The page was reset to 1 above, so this requests page 1 and then advances
                        // the counter to 2.
                        populateHistory();
                    }
                });

            }
        });

        /** CANCEL */
        tv_btn_cancel_dialog_removeFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRemoveFavBb.dismiss();
            }
        });

    }

    /** GO TO PAST APPOINTMENT ITEM **/
    public void openPastAppointmentFrag(Appointment appointment) {
        PastAppointmentInfo pastAppointmentInfo = PastAppointmentInfo.newInstance();
        pastAppointmentInfo.setAppointment(appointment);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout, pastAppointmentInfo) // Container to replace the new fragment
                .addToBackStack("My past appointment item")
                .commit();
    }

    /** OPEN DIALOG TO ACCEPT REMOVING THE BABYSITTER (from favorites) **/
    public void openDialogRemoveFav(User user) {
        dialogRemoveFavBb.show();
        // The user is stored after show(), but before any click can reach the remove listener that
        // reads it.
        removeFavorite = user;
        tv_message_dialog_removeFav.setText(Validator.composeString(getString(R.string.message_remove_fav_babysitter), user.getFirst_name()));
    }

    /** GET FAVORITE BABYSITTER INFO **/
    private void populateFavorites() {
        DataManager.getDataSource().favoriteSitters(new DataStrategy.InteractDispatcherFavoriteSitters() {
            @Override
            public void favoriteSitters(int count, List<User> favouriteList) {
                // The outer field is replaced by the list from the response. The favourites
                // adapter is built on that same list, so later removals made through the field
                // also show up in the adapter.
                MyBabySittersHistory.this.favouriteList = favouriteList;
                try {
                    progress_favBabySitters.setVisibility(View.GONE); // Hide progressBar
                    if (!MyBabySittersHistory.this.favouriteList.isEmpty()) {
                        fav_babySitters_history_adapter = new Fav_babySitters_history_adapter(MyBabySittersHistory.this.favouriteList, esto);
                        rvFavoritesBabysitters.setAdapter(fav_babySitters_history_adapter);
                        rvFavoritesBabysitters.setVisibility(View.VISIBLE);
                    } else {
                        tvNoFavBabysitters.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {e.printStackTrace();}
            }
        });
    }

    /** GET HISTORY OF LAST APPOINTMENTS INFO **/
    private void populateHistory() {
        // The page number is taken and then incremented before the response arrives; a request
        // made since (the list started again when a favourite is removed) makes this answer stale.
        moreHistoryLeft = false;
        int request = ++historyRequests;
        DataManager.getDataSource().history(currentHistoryPage++, new DataStrategy.InteractDispatcherHistory() {
            @Override
            public void getHistory(Pager<Appointment> pager) {
                if (request != historyRequests) return;
                // A null rvHistoryBabysitters means the view was destroyed before the response
                // arrived, so the whole update is skipped.
                if (rvHistoryBabysitters != null && pager != null) {

                    // On later pages the new results are appended to the list the adapter already
                    // holds. On the first page the response list itself is adopted.
                    if (historyList != null) { // If there is list
                        historyList.addAll(pager.getResults()); // Add the patch of new items
                    } else {
                        historyList = pager.getResults();
                    }

                    // A non-null next link means the server has more pages. This flag gates
                    // scroll-triggered loads.
                    moreHistoryLeft = pager.getNext() != null; // If more pages left from endpoint, set true, otherwise false

                    if (historyList.isEmpty()) { // If the list is empty show no history
                        tvNoLastAppointments.setVisibility(View.VISIBLE);
                    } else {
                        rvHistoryBabysitters.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created only once per list. After that it is only notified,
                    // because it shares the same list that was appended to.
                    if (lastAppointment_history_adapter == null) { // First time show populate
                        lastAppointment_history_adapter = new LastAppointment_history_adapter(historyList, esto);
                        rvHistoryBabysitters.setAdapter(lastAppointment_history_adapter);
                    } else { // Rest of times notify data changed
                        lastAppointment_history_adapter.notifyDataSetChanged();
                    }
                    // The bottom spinner stays visible while more pages can still be loaded.
                    progress_lastAppointments.setVisibility(!moreHistoryLeft ? View.GONE : View.VISIBLE); // Hide progressBar if there are no items left to retrieve
                }
            }
        });
    }

}
