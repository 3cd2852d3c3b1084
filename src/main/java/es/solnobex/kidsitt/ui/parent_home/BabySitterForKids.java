/*
 * Shows a paged list of sitters for a parent to choose from and sends an appointment request to
 * the chosen ones. On creation it reads the to-do list, kids number, user, date and hours from the
 * launching intent and loads the first unfiltered page. Reaching the bottom of the scroll view
 * loads the next page. Typing in the search box, or returning from the filter screen, starts a
 * filtered search at page 1. Both loaders share currentPage, nextPageAvailable, sitterList and the
 * adapter. Public selection methods keep the chosen sitter ids, and the send button is enabled
 * only while that list is non-empty.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.BabySitterForKids_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.api.DataWebService;
import es.solnobex.kidsitt.entities.AppointmentPatch;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.Search;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.AppointmentCreated;
import es.solnobex.kidsitt.ui.parent.SitterDetails;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class BabySitterForKids extends AppCompatActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rc_bForKids)
  RecyclerView rcBForKids;
  @BindView(R.id.tv_btn_send_request_to_babySitters)
  TextView tv_btn_sendRequest;
  @BindView(R.id.toDoCountItems_bForKids)
  TextView tv_countToDoItems;
  @BindView(R.id.title_toDoListCount_bForKids)
  TextView title_toDoListCount;
  @BindView(R.id.iv_back_btn)
  ImageView ivBackBtn;
  @BindView(R.id.tv_date_searchDetails)
  TextView tv_date;
  @BindView(R.id.tv_hours_searchDetails)
  TextView tv_hours;
  @BindView(R.id.tv_resultsCount)
  TextView tv_resultsCount;
  @BindView(R.id.tv_appointment_summary)
  TextView tv_title_toolbar;
  @BindView(R.id.nsc_scroll)
  NestedScrollView nscScroll;
  @BindView(R.id.button_filter)
  ImageView buttonFilter;
  /**
   * Not bound by ButterKnife, because it belongs to the confirmation dialog. It is set in
   * inflateDialogSendRequest.
   */
  TextView tv_dialog_sentRequest_to_babySitters;
  @BindView(R.id.edit_search_user)
  EditText editSearchUser;

  @BindView(R.id.progress_1)
  ProgressBar progress1;

  /**
   * Ids of the chosen sitters, in the order they were picked. The list can hold duplicates, since
   * add does not check for them.
   */
  ArrayList<Integer> babySittersSelected;
  List<Integer> toDoListItems;
  BabySitterForKids_adapter babySitterForKids_adapter;
  RecyclerView recyclerView;
  Dialog dialog;
  Bundle pastBundle;
  /**
   * Date of the appointment, taken from pastBundle. It is only set when the intent has extras.
   */
  Calendar calendar;
  /**
   * The activity itself, handed to the adapter from inside callbacks, where this would refer to
   * the callback object.
   */
  BabySitterForKids esto;
  /**
   * Number of the next page to request. Each request passes it and then increments it.
   */
  int currentPage = 1;

  private User user;
  private Context context;
  /**
   * True while the last reply had a next link. It gates scroll paging and the visibility of the
   * progress bar.
   */
  boolean nextPageAvailable;
  /**
   * The list handed to the adapter when the adapter is created. Later pages are added to it, and
   * after additions the adapter is notified.
   */
  List<User> sitterList;
  private String search = "";
  /**
   * Most recent sitter request. A text change cancels it.
   */
  private Call sitterCall = null;
  /**
   * Filter criteria sent to FilterSitterActivity and replaced by what it returns.
   */
  private Search sitterSearch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_baby_sitter_for_kids_);
    ButterKnife.bind(this);

    this.context = this;
    esto = this;

    // Stays disabled until itemControl sees at least one selection.
    tv_btn_sendRequest.setEnabled(false);
    babySittersSelected = new ArrayList<>();
    setToDoItemsCount();
    setListeners();

    // Same RecyclerView as rcBForKids, looked up again by id.
    recyclerView = findViewById(R.id.rc_bForKids);
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    // The NestedScrollView does the scrolling, so its scroll listener is what triggers paging.
    recyclerView.setNestedScrollingEnabled(false);

    // Assumes the intent has extras. pastBundle is read again in inflateDateAndHours.
    pastBundle = getIntent().getExtras().getBundle("pastBundle");
    // String concatenation turns a missing extra into the text "null" rather than failing.
    String numberOfKids = "" + getIntent().getExtras().getString("kidsNumber");
    this.user = (User) getIntent().getSerializableExtra("user");

    sitterSearch = new Search();

    // Requests page 1 unfiltered and leaves currentPage at 2, so the first scroll-triggered page
    // is page 2.
    populateRecycler();
    inflateDateAndHours();
    tv_title_toolbar.setText(Validator.composeString(getString(R.string.title_search_kidsitters_for_kids), numberOfKids));
    // The dialog is built once here and reused for each send.
    inflateDialogSendRequest();

    nscScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Loads the next page once the bottom of the scroll view is reached
        if (v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + v.getScrollY()) == 0) {
          // Posting defers the load until after the scroll event, and nextPageAvailable is checked
          // only when it runs. For example, a child bottom of 2000 with height 800 and scrollY
          // 1200 gives 0, which triggers the check.
          nscScroll.post(new Runnable() {
            @Override
            public void run() {
              if (nextPageAvailable) {
                populateRecyclerSearch(search, true);
              }
            }
          });
        }
      }
    });

    editSearchUser.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Cancels the request held in sitterCall before a new search starts, so a slower earlier
        // reply does not land after a newer one; the first load and each search or page keep
        // their call there.
        if (sitterCall != null) {
          sitterCall.cancel();
        }
        // Each edit, including clearing the box, restarts the search from page 1 with the new
        // text.
        search = editable.toString();
        populateRecyclerSearch(search, false);
      }
    });
  }

  /**
   * Establece los escuchadores.
   */
  private void setListeners() {
    buttonFilter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(context, FilterSitterActivity.class);
        i.putExtra("search", sitterSearch);
        // Request code 1000 is the one onActivityResult checks for.
        startActivityForResult(i, 1000);
      }
    });
  }

  /**
   * Puebla recycler de ls cuidadores.
   *
   * @param search
   * @param nextPage true to add the following page, false for a new search
   */
  private void populateRecyclerSearch(String search, boolean nextPage) {
    // A new search restarts at page 1; either way the counter then moves on, so the next request
    // asks for the following page.
    if (!nextPage) {
      currentPage = 1;
    }
    // The post-increment sends the current value and then advances it. A new search sends page 1
    // and leaves 2; the next scroll sends 2 and leaves 3. The age, wage and language filters come
    // from sitterSearch.
    sitterCall = new DataWebService().getSittersSearchFiltered(currentPage++, user.getAddress(), search, sitterSearch.getFromAge(), sitterSearch.getToAge(), sitterSearch.getFromWage(), sitterSearch.getToWage(), sitterSearch.getLanguages(),
        sitterPager -> {
          // A null pager is treated as a failed load: the spinner is hidden and the list is left
          // as it was.
          if (sitterPager == null) {
            progress1.setVisibility(View.GONE);
            return;
          }
          // A new search empties the list before its results are added; a following page is
          // added to it.
          if (sitterList != null && !nextPage) {
            sitterList.clear();
          }
          nextPageAvailable = sitterPager.getNext() != null;
          // The adapter is created by whichever loader's reply first brings a page. After that,
          // replies only change its list.
          if (babySitterForKids_adapter == null) {
            sitterList = sitterPager.getResults();
            // This handler is used only if a search reply creates the adapter. Otherwise the
            // handler from populateRecycler, which also passes the user, stays in place.
            babySitterForKids_adapter = new BabySitterForKids_adapter(sitterList, esto, (sitter, allData) -> {
              Intent intent = new Intent(context, SitterDetails.class);
              intent.putExtra("allData", allData);
              intent.putExtra("sitter", sitter);
              startActivity(intent);
            });
            recyclerView.setAdapter(babySitterForKids_adapter);
          } else {
            sitterList.addAll(sitterPager.getResults());
            babySitterForKids_adapter.notifyDataSetChanged();
          }
          // An empty result shows a count of 0 rather than the previous search's number.
          setResultsCount(sitterList.size());
          // The spinner stays visible at the end of the list while more pages exist.
          progress1.setVisibility(nextPageAvailable ? View.VISIBLE : View.GONE);
        });
  }

  private void populateRecycler() {
    // Loads the first unfiltered page through the data source. Unlike populateRecyclerSearch it
    // never clears the list, and it leaves the count unchanged when the list is empty.
    sitterCall = DataManager.getDataSource().getSitters(currentPage++, user.getAddress(),
        new DataStrategy.InteractDispatcherGetSitters() {
          @Override
          public void getSitters(Pager<User> sitterPager) {
            if (sitterPager == null) {
              progress1.setVisibility(View.GONE);
              return;
            }
            nextPageAvailable = sitterPager.getNext() != null;
            if (babySitterForKids_adapter == null) {
              sitterList = sitterPager.getResults();
              babySitterForKids_adapter = new BabySitterForKids_adapter(sitterList, esto, (sitter, allData) -> {
                Intent intent = new Intent(context, SitterDetails.class);
                intent.putExtra("allData", allData);
                intent.putExtra("sitter", sitter);
                intent.putExtra("user", user);
                startActivity(intent);
              });
              recyclerView.setAdapter(babySitterForKids_adapter);
            } else {
              sitterList.addAll(sitterPager.getResults());
              babySitterForKids_adapter.notifyDataSetChanged();
            }
            if (!sitterList.isEmpty()) {
              setResultsCount(sitterList.size());
            }
            progress1.setVisibility(nextPageAvailable ? View.VISIBLE : View.GONE);
          }
        });
  }

  /**
   * Establece la lista de todo.
   */
  private void setToDoItemsCount() {
    // The extra must be present, because size() is called on it straight away.
    toDoListItems = (List<Integer>) getIntent().getSerializableExtra("toDoList");
    tv_countToDoItems.setText(String.valueOf(toDoListItems.size()));
  }

  /**
   * Establece el conteo de resultados.
   *
   * @param numberOfResults
   */
  private void setResultsCount(int numberOfResults) {
    tv_resultsCount.setText(Validator.composeString(getString(R.string.count_results), String.valueOf(numberOfResults)));
  }

  /**
   * Three of the targets only go back; the send button builds and submits the request.
   */
  @OnClick({R.id.iv_back_btn, R.id.title_toDoListCount_bForKids, R.id.toDoCountItems_bForKids, R.id.tv_btn_send_request_to_babySitters})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back_btn:
        super.onBackPressed();
        break;
      case R.id.title_toDoListCount_bForKids:
        super.onBackPressed();
        break;
      case R.id.toDoCountItems_bForKids:
        super.onBackPressed();
        break;
      case R.id.tv_btn_send_request_to_babySitters:
        // The dialog text is set before the request is made, using the current number of
        // selections.
        tv_dialog_sentRequest_to_babySitters.setText(Validator.composeString(getResources().getString(R.string.dialog_sent_request_for_babyssiters), String.valueOf(babySittersSelected.size())));
        AppointmentPatch appointmentPatch = new AppointmentPatch();
        appointmentPatch.setSitters(Utils.toString(babySittersSelected.toArray()));
        // Formats the chosen day, for example as 2024-03-05. calendar must have been set by
        // inflateDateAndHours.
        appointmentPatch.setDate(Utils.dateToString(calendar.getTime(), "yyyy-MM-dd"));
        String hoursFormated = getIntent().getExtras().getString("hoursFormated");
        // Expects "from-to", for example "10:00-12:00", which gives from 10:00 and to 12:00. Text
        // without a dash leaves no second element, and reading it throws.
        String[] hoursParse = hoursFormated.split("-");
        appointmentPatch.setFrom_time(hoursParse[0]);
        appointmentPatch.setTo_time(hoursParse[1]);
        appointmentPatch.setTodos(Utils.toString(toDoListItems.toArray()));

        DataManager.getDataSource().createAppointment(appointmentPatch, new DataStrategy.InteractDispatcherCreateAppointment() {
          @Override
          public void createAppointment(AppointmentCreated appointmentCreated) {
            if (appointmentCreated != null) {
              // The button only switches to its loading state once the appointment exists.
              Utils.loadingButton(tv_btn_sendRequest);
              dialog.show();
              // The size is adjusted after show, on the shown dialog's window attributes.
              dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
              dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
              // Leaves the confirmation on screen for 2.5 seconds before returning to the home
              // screen with CLEAR_TOP; a false "settings" extra opens its babysitters tab.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  Intent i = new Intent(getApplicationContext(), MainParentHome.class);
                  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  i.putExtra("settings", false);
                  startActivity(i);
                  dialog.dismiss();
                  Utils.unLoadingButton(tv_btn_sendRequest, Validator.composeString(getResources().getString(R.string.send_request_to_x_babyssiters), String.valueOf(babySittersSelected.size())));
                }
              }, 2500);
            } else {
              // A null reply means the appointment was not created. The error is shown anchored to
              // the clicked button.
              Snackbar.make(view, getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
            }
          }
        });
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Also finishes explicitly after the default back handling.
    finish();
  }

  /**
   * Infla la fecha y las hroas.
   */
  private void inflateDateAndHours() {
    if (getIntent().getExtras() != null) {
      // When the intent has no extras, calendar stays null and the date and hours labels stay
      // empty.
      calendar = (Calendar) getIntent().getExtras().getBundle("pastBundle").get("calendar");
      tv_date.setText(getIntent().getExtras().getString("dateFormated"));
      tv_hours.setText(getIntent().getExtras().getString("hoursFormated"));
    }
  }

  /***
   * Infla el diálogo del request.
   */
  private void inflateDialogSendRequest() {
    dialog = new Dialog(BabySitterForKids.this);
    try {
      // Must run before setContentView. A failure here is ignored and the dialog keeps its title.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (Exception e) {
    }

    dialog.setContentView(R.layout.dialog_sent_request_to_babysitters);
    // The TextView lives inside the dialog's layout, so it is found through the dialog, not the
    // activity.
    tv_dialog_sentRequest_to_babySitters = dialog.findViewById(R.id.tv_dialog_sentRequest_to_babySitters);
  }

  /**
   * Add ids babysitters selecconados
   *
   * @param idBabySitterSelected
   */
  public void addSelectedBabySitter(int idBabySitterSelected) {
    babySittersSelected.add(idBabySitterSelected);
    // Refreshes the button state after every change to the selection.
    itemControl();
  }

  /**
   * Whether the babysitter with this id is selected.
   *
   * @param idBabySitter
   */
  public boolean isSelectedBabySitter(int idBabySitter) {
    return babySittersSelected.contains(idBabySitter);
  }

  /**
   * Elimina lid del bsabysitter seleccionado de la lista.
   *
   * @param idBabySitterSelected
   */
  public void removeSelectedBabySitter(int idBabySitterSelected) {
    // Integer.valueOf makes this List.remove(Object), which removes the id itself. Id 3 removes
    // the entry 3, not the element at index 3. Only the first matching entry is removed.
    babySittersSelected.remove(Integer.valueOf(idBabySitterSelected));
    itemControl();
  }

  /**
   * Control de items. Hay algun item seleccionado ?, si no hay nada el btn notify esta desabilitado.
   */
  private void itemControl() {
    // With 2 selections the plural text shows "2"; with 1 the singular text is used. An empty
    // selection greys out and disables the button.
    if (!babySittersSelected.isEmpty()) {
      tv_btn_sendRequest.setEnabled(true);
      tv_btn_sendRequest.setBackgroundColor(getResources().getColor(R.color.colorAccent));
      if (babySittersSelected.size() > 1) {
        tv_btn_sendRequest.setText(Validator.composeString(getResources().getString(R.string.send_request_to_x_babyssiters), String.valueOf(babySittersSelected.size())));
      } else {
        tv_btn_sendRequest.setText(Validator.composeString(getResources().getString(R.string.send_request_to_x_babyssiters_singular), String.valueOf(babySittersSelected.size())));
      }
    } else {
      tv_btn_sendRequest.setEnabled(false);
      tv_btn_sendRequest.setBackgroundColor(getResources().getColor(R.color.colorLightGrey));
      tv_btn_sendRequest.setText(getResources().getString(R.string.select_babysitters));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for other request codes, and cancelled results, are ignored.
    if (resultCode == RESULT_OK && requestCode == 1000) {
      sitterSearch = (Search) data.getSerializableExtra("search");
      // The returned filters apply with the current search text, starting again at page 1.
      populateRecyclerSearch(search, false);
    }
  }
}
