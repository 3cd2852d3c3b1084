package es.solnobex.kidsitt.ui.parent_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.toDo_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Paso de búsqueda: el padre elige las tareas para el canguro del día y las horas que le pasa
 * PickDateAppointment, y sigue a BabySitterForKids. Con el extra "appointment" solo muestra las
 * tareas de esa cita, sin poder cambiarlas.
 */
public class SearchDetailsActivity extends AppCompatActivity {

    ImageView ivBackBtn;
    TextView tv_date;
    TextView tv_hours;
    RecyclerView rv_toDoList;
    TextView tv_btn_next;

    private Context context;
    /**
     * Ids de las tareas marcadas, en el orden en que se marcaron.
     */
    ArrayList<Integer> toDoListItems = new ArrayList<>();
    /**
     * El padre (getMe): su dirección y sus hijos hacen falta para buscar canguros.
     */
    User user;
    Appointment appointment;
    String dateFormated;
    String hoursFormated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        context = this;

        ivBackBtn = findViewById(R.id.iv_back_btn);
        tv_date = findViewById(R.id.tv_date_searchDetails);
        tv_hours = findViewById(R.id.tv_hours_searchDetails);
        rv_toDoList = findViewById(R.id.rv_toDoList_searchDetails);
        tv_btn_next = findViewById(R.id.tv_next_searchDetails);

        rv_toDoList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ivBackBtn.setOnClickListener(view -> onBackPressed());

        appointment = (Appointment) getIntent().getSerializableExtra("appointment");
        if (appointment != null) {
            // Solo consulta: la fecha y las horas son las de la cita y no hay paso siguiente.
            Calendar calendar = new GregorianCalendar();
            // Calendar.MONTH ya cuenta desde 0, así que va directo a formatDate.
            calendar.setTime(Utils.stringToDate(appointment.getDate(), "yyyy-MM-dd"));
            tv_date.setText(formatDate(calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH)));
            // substring(0, 5) se queda con "HH:mm" de un valor como "09:00:00"; la hora debe traer
            // al menos 5 caracteres.
            tv_hours.setText(appointment.getFrom_time().substring(0, 5) + "-" + appointment.getTo_time().substring(0, 5));
            tv_btn_next.setVisibility(View.GONE);
        } else {
            // El mes llega de 1 a 12; getShortMonthForInt cuenta desde 0.
            dateFormated = formatDate(getIntent().getIntExtra("whichDay", 1), getIntent().getIntExtra("day", 1), getIntent().getIntExtra("month", 1) - 1);
            // "09:00-12:00": BabySitterForKids lo parte por el guion en las horas de la cita.
            hoursFormated = getIntent().getStringExtra("startHour") + "-" + getIntent().getStringExtra("endHour");
            tv_date.setText(dateFormated);
            tv_hours.setText(hoursFormated);
            // Sin el padre no se puede buscar; el botón se activa cuando llega.
            tv_btn_next.setEnabled(false);
            DataManager.getDataSource().getMe((code, me) -> {
                if (me != null && Validator.isValidResponse(code)) {
                    user = me;
                    tv_btn_next.setEnabled(true);
                }
            });
            tv_btn_next.setOnClickListener(view -> goSearch());
        }

        // Las tareas se piden en los dos modos; appointment es null en el de búsqueda.
        DataManager.getDataSource().getTodos(todos -> {
            if (todos != null) {
                rv_toDoList.setAdapter(new toDo_adapter(todos, this, appointment));
            }
        });
    }

    /**
     * "lunes, 7 de mar."
     *
     * @param whichDay día de la semana de Calendar (1 domingo)
     * @param month    mes contado desde 0
     */
    private String formatDate(int whichDay, int day, int month) {
        // getWeekdays() deja vacío el índice 0 y va de 1 (domingo) a 7 (sábado), la misma
        // numeración que Calendar.DAY_OF_WEEK.
        return Validator.composeString(getString(R.string.book_date_weekday_day_month),
                new DateFormatSymbols().getWeekdays()[whichDay], String.valueOf(day), Utils.getShortMonthForInt(month));
    }

    /**
     * Pasa a la lista de canguros con la fecha (los extras de PickDateAppointment, con "calendar"),
     * las horas, las tareas y el padre.
     */
    private void goSearch() {
        Intent intent = new Intent(context, BabySitterForKids.class);
        intent.putExtra("pastBundle", getIntent().getExtras());
        // user no es null aquí: el botón solo se habilita cuando getMe lo ha dado.
        intent.putExtra("kidsNumber", String.valueOf(user.getChildren().size()));
        intent.putExtra("user", user);
        intent.putExtra("toDoList", toDoListItems);
        intent.putExtra("dateFormated", dateFormated);
        intent.putExtra("hoursFormated", hoursFormated);
        startActivity(intent);
    }

    /**
     * Marca o desmarca una tarea (toDo_adapter).
     *
     * @param id       id de la tarea
     * @param selected estado tras el clic
     */
    public void modifySelected(String id, boolean selected) {
        // Se guarda como Integer para que remove quite por valor; con un int quitaría por
        // posición. Un id que no sea número lanza NumberFormatException.
        Integer toDoId = Integer.valueOf(id);
        if (selected) {
            // Marcar dos veces la misma tarea la añade dos veces, y remove solo quita la primera
            // aparición.
            toDoListItems.add(toDoId);
        } else {
            toDoListItems.remove(toDoId);
        }
    }
}
