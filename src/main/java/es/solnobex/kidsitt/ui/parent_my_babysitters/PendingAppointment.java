/*
 * Shows one pending appointment to the parent and lets them act on it. The appointment comes in
 * through setAppointment, which also stores it in the arguments; onCreateView reads it back, fills
 * the header, and starts three sitter requests whose answers each fill or hide one list block.
 * Booking a sitter or cancelling the appointment calls the server and, on success, restarts
 * MainParentHome through goMyBabySitters. onDestroyView unbinds the views, and the sitter-list and
 * booking callbacks check a bound view for null before touching the UI.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.pending_appointment_parent_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.BookOrRate;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.ui.parent_home.SearchDetailsActivity;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Una solicitud pendiente del padre: los canguros que la han aceptado (se puede reservar a uno),
 * los que la han rechazado y los que aún no han respondido; también cancelarla y ver sus detalles
 * de búsqueda. setAppointment() debe llamarse antes de crear la vista.
 */
public class PendingAppointment extends Fragment {

    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_date_pa_parent)
    TextView tvDate;
    @BindView(R.id.tv_price_pa_parent)
    TextView tvPrice;
    @BindView(R.id.tv_title_status_pa_parent)
    TextView tvTitleStatus;
    @BindView(R.id.tv_ace_dec_pen_pa_parent)
    TextView tvAceDecPen;
    @BindView(R.id.tv_seeSearchDetails_btn_pa)
    TextView tvSeeSearchDetailsBtn;
    @BindView(R.id.tv_cancelAppointment_btn_pa)
    TextView tvCancelAppointmentBtn;
    @BindView(R.id.tv_title_acepteds_pa)
    TextView tvTitleAcepteds;
    @BindView(R.id.rv_acepteds_pa)
    RecyclerView rvAcepted;
    @BindView(R.id.ly_pa_acepted)
    LinearLayout lyPaAcepted;
    @BindView(R.id.tv_title_declineds_pa)
    TextView tvTitleDeclineds;
    @BindView(R.id.rv_declineds_pa)
    RecyclerView rvDeclined;
    @BindView(R.id.ly_pa_declined)
    LinearLayout lyPaDeclined;
    @BindView(R.id.tv_title_pending_pa)
    TextView tvTitlePending;
    @BindView(R.id.rv_pending_pa)
    RecyclerView rvPending;
    @BindView(R.id.ly_pa_pending)
    LinearLayout lyPaPending;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    Unbinder unbinder;
    Context context;
    /**
     * Read from the arguments in onCreateView; setAppointment sets it too, but only the argument
     * copy survives recreation by the system.
     */
    Appointment appointment;

    /**
     * Returns a fragment without arguments; setAppointment must be called on it before its view is
     * created.
     */
    public static PendingAppointment newInstance() {
        return new PendingAppointment();
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
        Bundle args = new Bundle();
        args.putSerializable("appointment", appointment);
        // Fragment.setArguments throws once the fragment is added and its state saved, so this
        // must come before adding it.
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_appointment, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        // setAppointment la guarda en los argumentos, que conserva el fragmento que el sistema
        // crea de nuevo.
        appointment = (Appointment) getArguments().getSerializable("appointment");
        setAppointmentInfo();
        populateSitters();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Las respuestas que lleguen después ven los campos a null y no tocan nada.
        unbinder.unbind();
    }

    private void setAppointmentInfo() {
        Calendar date = new GregorianCalendar();
        // The date must parse as "yyyy-MM-dd" and both times need at least five characters; a from
        // time of "18:30:00" shows as "18:30".
        date.setTime(Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd"));
        tvDate.setText(Validator.composeString(getString(R.string.date_form_day_month_fromHour_toHour),
                date.get(Calendar.DAY_OF_MONTH) + "", Utils.getShortMonthForInt(date.get(Calendar.MONTH)),
                appointment.getFrom_time().substring(0, 5), appointment.getTo_time().substring(0, 5)));
        // Aún no hay canguro ni precio por hora: solo se sabe la tarifa de gestión.
        tvPrice.setText(Validator.composeString(getString(R.string.book_fee), String.format("%.2f", new AppPreferences().getFee())));
        int confirmed = appointment.getConfirmed_sitters().size();
        int declined = appointment.getDeclined_sitters().size();
        // Pending is everyone asked minus those who answered: 5 sitters with 2 confirmed and 1
        // declined give 2 pending.
        tvAceDecPen.setText(Validator.composeString(getString(R.string.ace_dec_pen), confirmed + "", declined + "",
                (appointment.getSitters().size() - confirmed - declined) + ""));
    }

    /**
     * Pide las tres listas de canguros; solo la de los que aceptaron lleva el botón de reservar.
     */
    private void populateSitters() {
        // The three requests run independently and may answer in any order; each callback touches
        // only its own list and block, and the code argument is not used.
        DataManager.getDataSource().confirmedAppointmentSitter(appointment.getId(), (users, code) -> setSitters(users, rvAcepted, lyPaAcepted, true));
        DataManager.getDataSource().declinedAppointmentSitter(appointment.getId(), (users, code) -> setSitters(users, rvDeclined, lyPaDeclined, false));
        DataManager.getDataSource().pendingAppointmentSitter(appointment.getId(), (users, code) -> setSitters(users, rvPending, lyPaPending, false));
    }

    /**
     * Una lista vacía o fallida oculta su bloque.
     */
    private void setSitters(List<User> users, RecyclerView recyclerView, LinearLayout layout, boolean accepted) {
        // A null RecyclerView means the view was already unbound, so an answer arriving after that
        // is dropped.
        if (recyclerView == null) return;
        if (users == null || users.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A new layout manager and adapter are set on every call; the flag is true only for the
        // accepted list.
        recyclerView.setAdapter(new pending_appointment_parent_adapter(users, this, accepted));
    }

    @OnClick({R.id.iv_back_btn, R.id.tv_seeSearchDetails_btn_pa, R.id.tv_cancelAppointment_btn_pa})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_seeSearchDetails_btn_pa:
                Intent intent = new Intent(context, SearchDetailsActivity.class);
                intent.putExtra("appointment", appointment);
                startActivity(intent);
                break;
            case R.id.tv_cancelAppointment_btn_pa:
                // Cancelling needs a Yes in the dialog; on failure the Snackbar is anchored to the
                // tapped button.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.parent_cancel_appointment_message)
                        .setPositiveButton(R.string.yes, (dialog, which) ->
                                DataManager.getDataSource().cancelAppointment(appointment.getId(), (response, code) -> {
                                    // Success needs both a non-null response and a valid code.
                                    if (response != null && Validator.isValidResponse(code)) {
                                        goMyBabySitters();
                                    } else {
                                        Snackbar.make(view, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                                    }
                                }))
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
        }
    }

    /**
     * Reserva al canguro (uno de los que aceptaron) para esta cita, tras confirmarlo. El pago se
     * hace al terminar la cita (AppointmentSummary).
     */
    public void openDialogToBook(User sitter) {
        new AlertDialog.Builder(context)
                .setMessage(Validator.composeString(getString(R.string.book_confirm_book), sitter.getFirst_name()))
                .setPositiveButton(R.string.parent_book, (dialog, which) -> {
                    // Only the chosen sitter's id is set in the request body.
                    BookOrRate bookOrRate = new BookOrRate();
                    bookOrRate.setSitter(sitter.getId());
                    DataManager.getDataSource().bookAppointment(appointment.getId(), bookOrRate, (response, code) -> {
                        if (response != null && Validator.isValidResponse(code)) {
                            Utils.dialogDone(context, "", getString(R.string.book_booked), new Utils.InteractDispatcher() {
                                @Override
                                public void dialogDone(int resultCode, String birthday) {
                                    // The callback's result code and string are not used; closing
                                    // the done dialog just restarts the parent home.
                                    goMyBabySitters();
                                }
                            });
                        } else if (tvDate != null) {
                            // tvDate is null once the view is unbound, so an error reply that
                            // arrives after leaving shows nothing.
                            Snackbar.make(tvDate, R.string.error_unkown, Snackbar.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton(R.string.parent_cancel, null)
                .show();
    }

    /**
     * Vuelve a abrir la pestaña de canguros, para que sus listas se carguen de nuevo.
     */
    private void goMyBabySitters() {
        Intent intent = new Intent(context, MainParentHome.class);
        // CLEAR_TOP closes the activities above an existing MainParentHome in the task; "settings"
        // false keeps it off the settings tab, which ParentSettings opens with true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("settings", false);
        startActivity(intent);
    }
}
