package minefen.mediwellipatient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * The set-up of a measurement: the language, the symptoms, and which ECG to record. Its static
 * fields carry the choices to the other screens.
 */
public class CreateMeasurement extends AppCompatActivity {
    // The chosen symptoms of each chapter; "[]" is none.
    public static String HeadSymptom = "[]";
    public static String ThorakasSymptom = "[]";
    public static String KoiliaSymptom = "[]";
    public static String MastonSymptom = "[]";
    public static String PsychologikoSymptom = "[]";
    public static String GenikoSymptom = "[]";
    public static String AnapneystikoSymptom = "[]";
    public static String KardiaSymptom = "[]";
    public static String KatoAkraSymptom = "[]";
    public static String MyoskeletikoSymptom = "[]";
    public static String SymptomsForDisplay = "";
    /**
     * 3 is the ischemia ECG of five rounds; any other value is one ECG.
     */
    public static int ECGType = 1;
    /**
     * Seconds of one recording.
     */
    public static float ECGTime = 30;
    /**
     * The ischemia round that is shown or recorded next, 1 to 5.
     */
    public static int IschemiaScreenNumber = 1;
    public static boolean ECGExists;
    public static boolean ECGAnalysis;

    private TextView symptomsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_measurement);
        this.symptomsText = findViewById(R.id.symptomsText);

        // symptomsActivity reads the choice: 0 Greek, 1 English.
        final SharedPreferences userData = getSharedPreferences("USERDATA", Context.MODE_PRIVATE);
        RadioGroup language = findViewById(R.id.language);
        language.check(userData.getInt("language", 0) == 0 ? R.id.greek : R.id.english);
        language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                userData.edit().putInt("language", checkedId == R.id.greek ? 0 : 1).apply();
            }
        });

        findViewById(R.id.symptomsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateMeasurement.this, symptomsActivity.class));
            }
        });

        findViewById(R.id.ecgButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECGType = 1;
                startActivity(new Intent(CreateMeasurement.this, MainActivity.class));
            }
        });

        findViewById(R.id.ischemiaButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECGType = 3;
                IschemiaScreenNumber = 1;
                // Each round appends to ECGData.txt, so the new test starts without the old one's.
                new File(getExternalFilesDir(null), "ECGData.txt").delete();
                startActivity(new Intent(CreateMeasurement.this, ECGIschemia.class));
            }
        });
    }

    /**
     * Shows the symptoms chosen on symptomsActivity once the user is back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StringBuilder symptoms = new StringBuilder();
        for (String symptom : new String[]{HeadSymptom, ThorakasSymptom, KoiliaSymptom, MastonSymptom, PsychologikoSymptom,
                GenikoSymptom, AnapneystikoSymptom, KardiaSymptom, KatoAkraSymptom, MyoskeletikoSymptom}) {
            if (!symptom.isEmpty() && !symptom.equals("[]")) {
                symptoms.append(symptoms.length() > 0 ? ", " : "").append(symptom);
            }
        }
        SymptomsForDisplay = symptoms.toString();
        this.symptomsText.setText(SymptomsForDisplay);
    }
}
