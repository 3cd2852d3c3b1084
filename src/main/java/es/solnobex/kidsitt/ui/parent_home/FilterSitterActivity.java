package es.solnobex.kidsitt.ui.parent_home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Language;
import es.solnobex.kidsitt.entities.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtros de la búsqueda de canguros: edad, precio por hora e idioma. Recibe el "search" actual y
 * devuelve el nuevo en el extra "search" con RESULT_OK (BabySitterForKids, código 1000). Un campo
 * vacío deja fuera su filtro.
 */
public class FilterSitterActivity extends AppCompatActivity {

    ImageView ivBackBtn;
    EditText ed_fromAge;
    EditText ed_toAge;
    EditText ed_fromWage;
    EditText ed_toWage;
    Spinner sp_language;
    TextView tv_btn_apply;

    Search search;
    /**
     * Idiomas del spinner; la posición 0 es "cualquiera", así que el idioma de la posición p es
     * languages.get(p - 1).
     */
    List<Language> languages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sitter);

        ivBackBtn = findViewById(R.id.iv_back_btn);
        ed_fromAge = findViewById(R.id.ed_fromAge_filter);
        ed_toAge = findViewById(R.id.ed_toAge_filter);
        ed_fromWage = findViewById(R.id.ed_fromWage_filter);
        ed_toWage = findViewById(R.id.ed_toWage_filter);
        sp_language = findViewById(R.id.sp_language_filter);
        tv_btn_apply = findViewById(R.id.tv_apply_filter);

        // Se supone que "search" siempre viene; un getter que devuelve null deja el campo vacío.
        search = (Search) getIntent().getSerializableExtra("search");
        ed_fromAge.setText(search.getFromAge());
        ed_toAge.setText(search.getToAge());
        ed_fromWage.setText(search.getFromWage());
        ed_toWage.setText(search.getToWage());
        setLanguages();

        ivBackBtn.setOnClickListener(view -> onBackPressed());
        tv_btn_apply.setOnClickListener(view -> {
            // valueOf devuelve null para un campo vacío, y eso quita ese filtro del search.
            search.setFromAge(valueOf(ed_fromAge));
            search.setToAge(valueOf(ed_toAge));
            search.setFromWage(valueOf(ed_fromWage));
            search.setToWage(valueOf(ed_toWage));
            // La posición 0 ("cualquiera") quita el filtro de idioma; si la lista aún no llegó,
            // solo existe esa posición.
            int position = sp_language.getSelectedItemPosition();
            search.setLanguages(position > 0 ? String.valueOf(languages.get(position - 1).getId()) : null);
            Intent data = new Intent();
            data.putExtra("search", search);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /**
     * Llena el spinner con los idiomas del servidor y marca el del filtro actual.
     */
    private void setLanguages() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.book_any_language));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_language.setAdapter(adapter);
        // La respuesta es asíncrona; hasta que llega, o si llega null, el spinner solo ofrece
        // "cualquiera".
        DataManager.getDataSource().getLanguages((response, code) -> {
            if (response == null) return;
            languages = response;
            int selected = 0;
            for (Language language : languages) {
                names.add(language.getName());
                // Se compara como texto porque el search guarda un solo idioma como String. names
                // lleva "cualquiera" en 0, así que el idioma i queda en la posición i + 1.
                if (String.valueOf(language.getId()).equals(search.getLanguages())) {
                    selected = names.size() - 1;
                }
            }
            adapter.notifyDataSetChanged();
            sp_language.setSelection(selected);
        });
    }

    /**
     * El texto del campo, o null si está vacío.
     */
    private String valueOf(EditText editText) {
        // Con trim, un campo con solo espacios cuenta como vacío.
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
