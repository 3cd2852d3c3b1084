package es.solnobex.kidsitt.ui.parent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.parent_sitterDetails_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Perfil de un canguro (extra "sitter") para el padre: foto, edad, ciudad y distancia, precio,
 * valoración, descripción, experiencia e idiomas, y favorito. "allData" true (cita ya pasada)
 * muestra también su teléfono. "user", si llega, es el padre: la distancia se mide desde su
 * dirección en vez de desde la ubicación guardada.
 */
public class SitterDetails extends AppCompatActivity {

    ImageView ivBackBtn;
    ImageView img_sitter;
    ImageView img_faceRate;
    TextView tv_nameYears;
    TextView tv_cityDistance;
    TextView tv_price;
    TextView tv_phone;
    TextView tv_description;
    RecyclerView rv_experiences;
    RecyclerView rv_languages;
    LinearLayout ll_favourite;
    ImageView img_addToFav;
    TextView tv_text_addFav;

    private Context context;
    User sitter;
    User user;
    /**
     * Local copy of the favourite state; it flips on each reply to favoriteSitter.
     */
    boolean favouriteSitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitter_details);
        context = this;

        ivBackBtn = findViewById(R.id.iv_back_btn);
        img_sitter = findViewById(R.id.img_sitterDetails);
        img_faceRate = findViewById(R.id.img_icon_sitterDetails);
        tv_nameYears = findViewById(R.id.tv_name_sitterDetails);
        tv_cityDistance = findViewById(R.id.tv_cityDistance_sitterDetails);
        tv_price = findViewById(R.id.tv_pricePerH_sitterDetails);
        tv_phone = findViewById(R.id.tv_phone_sitterDetails);
        tv_description = findViewById(R.id.tv_description_sitterDetails);
        rv_experiences = findViewById(R.id.rv_experiences_sitterDetails);
        rv_languages = findViewById(R.id.rv_languages_sitterDetails);
        ll_favourite = findViewById(R.id.ll_fav_sitterDetails);
        img_addToFav = findViewById(R.id.img_fav_sitterDetails);
        tv_text_addFav = findViewById(R.id.tv_fav_sitterDetails);

        // "sitter" must be present, because its fields are read without null checks below. "user"
        // may be absent and stays null.
        sitter = (User) getIntent().getSerializableExtra("sitter");
        user = (User) getIntent().getSerializableExtra("user");

        ivBackBtn.setOnClickListener(view -> onBackPressed());
        setSitterInfo();
        tv_phone.setVisibility(getIntent().getBooleanExtra("allData", false) ? View.VISIBLE : View.GONE);

        rv_experiences.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv_experiences.setAdapter(new parent_sitterDetails_adapter(sitter.getExperiences()));
        rv_languages.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv_languages.setAdapter(new parent_sitterDetails_adapter(sitter.getLanguages()));

        favouriteSitter = sitter.isFavorited();
        img_addToFav.setImageResource(favouriteSitter ? R.drawable.ic_full_star_round : R.drawable.ic_empty_star_round);
        tv_text_addFav.setText(getString(favouriteSitter ? R.string.rmv_fav : R.string.add_fav));
        ll_favourite.setOnClickListener(view -> {
            // Desactivado hasta la respuesta, para no mandar el cambio dos veces.
            Utils.loadingButton(tv_text_addFav);
            ll_favourite.setEnabled(false);
            DataManager.getDataSource().favoriteSitter(sitter.getId(), response -> {
                ll_favourite.setEnabled(true);
                // Como en las otras pantallas: cualquier respuesta cambia el estado local.
                favouriteSitter = !favouriteSitter;
                img_addToFav.setImageResource(favouriteSitter ? R.drawable.ic_full_star_round : R.drawable.ic_empty_star_round);
                Utils.unLoadingButton(tv_text_addFav, getString(favouriteSitter ? R.string.rmv_fav : R.string.add_fav));
            });
        });
    }

    private void setSitterInfo() {
        Calendar today = new GregorianCalendar();
        // Igual que en las listas: año actual menos la edad; sin edad, el texto de desconocido.
        String years = sitter.getAge() > 0 ? String.valueOf(today.get(Calendar.YEAR) - sitter.getAge()) : getString(R.string.unknown);
        tv_nameYears.setText(Validator.composeString(getString(R.string.name_years_form_babySitter), sitter.getFirst_name(), years));

        Utils.loadGlideWithCache(context, sitter.getImage(), img_sitter, true);

        // The city always shows; the distance is appended only if computing it succeeds.
        StringBuilder cityDistance = new StringBuilder(Utils.getCityFromLocation(context, sitter.getAddress()));
        try {
            // Metros entre 1000 y truncado: 2750 m son 2 km. Si falla, solo la ciudad.
            Float metres = user != null ? Utils.getStreetDistanceFromLocation(user.getAddress(), sitter.getAddress())
                    : Utils.getStreetDistanceFromLocation(sitter.getAddress(), null);
            // Unboxing a null metres throws NullPointerException, which the catch handles, so only
            // the city is left. The int cast truncates: 999 m shows 0.
            String kms = String.valueOf((int) (metres / 1000));
            cityDistance.append(", ").append(Validator.composeString(getString(R.string.away), kms));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cityDistance.setText(cityDistance.toString());

        tv_price.setText(Validator.composeString(getString(R.string.dolar_price_hour), String.valueOf(sitter.getPrice())));
        tv_phone.setText(sitter.getPhone());
        tv_description.setText(sitter.getDescription());

        // Sin valoraciones no hay cara; si no, por debajo de 2/3 roja, de 4/3 amarilla, y verde.
        if (sitter.getRate_number() != 0) {
            // 2 / 3.0 is a double division (0.667); with 2 / 3 the bounds would be the integers 0
            // and 1. Rate 0.5 is red, 1.0 yellow and 1.5 green.
            img_faceRate.setImageResource(sitter.getRate() < 2 / 3.0 ? R.drawable.ic_face_red
                    : sitter.getRate() < 4 / 3.0 ? R.drawable.ic_face_yellow : R.drawable.ic_face_green);
        }
    }
}
