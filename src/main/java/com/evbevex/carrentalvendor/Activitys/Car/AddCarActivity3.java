package com.evbevex.carrentalvendor.Activitys.Car;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.evbevex.carrentalvendor.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Step three of adding a car, and the document screen of a saved car: registration, insurance,
 * PUC, fitness and permit details with a photo of each document, for the car stored in
 * "CarImages". Next saves them; when adding a car it moves on to the features, otherwise back to
 * the car list. Same extras as AddCarActivity2.
 */
public class AddCarActivity3 extends AddCarActivity2 {

    /** Upload field of each text box, in layout order; each starts from its "CarImages" value. */
    static final String[] TEXT_FIELDS = {"Registration_date", "RTO_Zone", "Insurance_Company", "Premium", "Expiry_Date",
            "PUC_Expiry_date", "Fitness_Expiry_date", "t_permit_valid_till"};
    static final int[] TEXT_IDS = {R.id.registration_date, R.id.rto_zone, R.id.insurance_company, R.id.premium,
            R.id.insurance_expiry_date, R.id.puc_expiry_date, R.id.fitness_expiry_date, R.id.permit_valid_till};

    EditText[] textBoxes;
    /** The values the screen opened with; only changed values are sent. */
    final Map<String, String> stored = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textBoxes = new EditText[TEXT_IDS.length];
        for (int i = 0; i < TEXT_IDS.length; i++) {
            textBoxes[i] = findViewById(TEXT_IDS[i]);
            String value = carPrefs.getString(TEXT_FIELDS[i], "");
            stored.put(TEXT_FIELDS[i], value == null ? "" : value);
            textBoxes[i].setText(stored.get(TEXT_FIELDS[i]));
            if (!textBoxes[i].isFocusable()) {
                final EditText box = textBoxes[i];
                box.setOnClickListener(v -> pickDate(box));
            }
        }
    }

    /** Date boxes take yyyy-MM-dd from a date picker. */
    void pickDate(EditText box) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) ->
                box.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    int layout() {
        return R.layout.activity_add_car3;
    }

    @Override
    String title() {
        return "Car Documents";
    }

    @Override
    String[][] slots() {
        return new String[][]{
                {"RC_Book", "RC_Book", "RC Book"},
                {"RC_Book_1", "RC_Book_1", "RC Book (front)"},
                {"RC_Book_2", "RC_Book_2", "RC Book (back)"},
                {"Insurance_copy", "Insurance_copy", "Insurance"},
                {"PUC", "PUC", "PUC Certificate"},
                {"Fitness_Certificate", "Fitness_Certificate", "Fitness Certificate"},
                {"t_permit_img", "t_permit_img", "Permit"},
                {"t_permit_img_1", "T_Permit_1", "Permit (page 2)"},
                {"t_permit_img_2", "T_Permit_2", "Permit (page 3)"}};
    }

    @Override
    String uploadUrl() {
        return "https://www.carrental.example/add_car_documents_ws";
    }

    @Override
    Map<String, String> texts() {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < TEXT_FIELDS.length; i++) {
            String value = textBoxes[i].getText().toString().trim();
            if (!value.equals(stored.get(TEXT_FIELDS[i]))) {
                values.put(TEXT_FIELDS[i], value);
            }
        }
        return values;
    }

    @Override
    Class<?> nextScreen() {
        return AddCarFeatures.class;
    }
}
