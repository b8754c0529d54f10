/*
 * Lets the user tick symptoms grouped under body-area categories and passes the ticked names to
 * CreateMeasurement through its static string fields. onCreate resets those fields, reads the
 * saved language, builds the category list and attaches a child-click listener. That listener
 * keeps each category's sorted selection list in step with its check marks and copies the list's
 * text into the matching field. Leaving by the toolbar's up arrow or the back key strips the
 * brackets from every non-empty field and closes the activity, so the fields end up as plain
 * comma-separated text. CustomComparator supplies the alphabetical order used for each selection.
 */
package minefen.mediwellipatient;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

///This activity relates to the selection of the Symptoms - activity_symptoms layout
public class symptomsActivity extends AppCompatActivity {

    /**
     * Feeds the categories to the expandable list; the click listener relies on the adapter's
     * group positions matching the indexes in categories.
     */
    private SettingsListAdapter adapter;
    protected Context mContext;
    private ExpandableListView categoriesList;
    /**
     * Categories for the current language. Each one's name picks the CreateMeasurement field to
     * write, and its selection list holds the ticked symptom texts.
     */
    private ArrayList<Category> categories;

    /**
     * 0 means Greek titles and Greek category names; any other value means English. It also
     * decides which switch in the click listener matches the category names.
     */
    int languageCode = 0;


    /**
     * Resets the shared symptom fields first, then sets the toolbar and fills the list, so the
     * listener attached last always writes into freshly reset fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so every visit starts with all ten category fields at
        // "[]". That bracketed empty form is what the exit handlers test for when deciding to skip
        // a category.
        CreateMeasurement.HeadSymptom = "[]";
        CreateMeasurement.ThorakasSymptom = "[]";
        CreateMeasurement.KoiliaSymptom = "[]";
        CreateMeasurement.MastonSymptom = "[]";
        CreateMeasurement.PsychologikoSymptom = "[]";
        CreateMeasurement.GenikoSymptom = "[]";
        CreateMeasurement.AnapneystikoSymptom = "[]";
        CreateMeasurement.KardiaSymptom = "[]";
        CreateMeasurement.KatoAkraSymptom = "[]";
        CreateMeasurement.MyoskeletikoSymptom = "[]";

        CreateMeasurement.SymptomsForDisplay = "";

        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_symptoms);
        // Locks the screen to portrait, so turning the device does not recreate the activity,
        // which would rerun onCreate and wipe the fields.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = findViewById(R.id.toolbar);

        // The language choice is read from the private "USERDATA" preferences; with no saved
        // "language" key, the default 0 selects Greek.
        SharedPreferences userData = getSharedPreferences("USERDATA", Context.MODE_PRIVATE);
        languageCode = userData.getInt("language", 0);

        if (languageCode == 0) {
            toolbar.setTitle(getResources().getString(R.string.symptomsGR));
        } else {
            toolbar.setTitle(getResources().getString(R.string.symptomsEN));
        }



        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar. Tapping it arrives in onOptionsItemSelected as
        // android.R.id.home, which applies its own stripping before closing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // get context
        mContext = this;

        // get view
        categoriesList = findViewById(R.id.categories);



        // Builds the category list for the chosen language. Its names must match the literal cases
        // in the click listener's switches for ticks to reach CreateMeasurement.
        categories = Category.getCategories(languageCode);


        // setup adapter
        adapter = new SettingsListAdapter(this, categories,categoriesList);

        // setup list view
        categoriesList.setAdapter(adapter);
        // Each tap on a symptom row flips its check mark and updates that category's selection
        // list. It then shows the list under the category header and copies its text into the
        // category's CreateMeasurement field.
        categoriesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The row's CheckedTextView holds both the check state and the symptom text, so
                // the text stored below is exactly what the user sees.
                CheckedTextView cb = v.findViewById(R.id.list_item_text_child);
                cb.toggle();

                // find sub TextView and select proper sub
                View topselectedView = categoriesList.findViewWithTag(categories.get(groupPosition).name);
                if(topselectedView != null) {
                    TextView txtSub = topselectedView.findViewById(R.id.list_item_text_subscriptions);
                    if (txtSub != null) {
                        Category cat = categories.get(groupPosition);

                        // Ticking appends and re-sorts, so the list stays alphabetical whatever
                        // the tap order. For example, with ["Fever"] selected, ticking "Cough"
                        // gives ["Cough", "Fever"].
                        if (cb.isChecked())
                        {
                            cat.selection.add(cb.getText().toString());
                            Collections.sort(cat.selection, new CustomComparator());
                        }
                        else
                        {
                            // remove drops only the first equal entry. Because each tap toggles, a
                            // symptom appears at most once as long as the list and the check marks
                            // stay in step.
                            cat.selection.remove(cb.getText().toString());
                        }

                        // set text
                        txtSub.setText(cat.selection.toString());

                        // Category names are compared as literal strings, so the Greek cases apply
                        // only when languageCode is 0 and the English ones otherwise. Only five
                        // categories are mapped. A category with any other name still updates its
                        // subtitle but changes no CreateMeasurement field, so the other five
                        // fields keep "[]" from onCreate.
                        if (languageCode == 0) {
                        switch (cat.name) {
                            case "ΘΩΡΑΚΑΣ":
                                CreateMeasurement.ThorakasSymptom = cat.selection.toString();
                                break;
                            case "ΚΟΙΛΙΑΣ":
                                CreateMeasurement.KoiliaSymptom = cat.selection.toString();
                                break;
                            case "ΚΕΦΑΛΙ - ΚΡΑΝΙΟ":
                                CreateMeasurement.HeadSymptom = cat.selection.toString();
                                break;
                            case "ΓΕΝΙΚΟ":
                                CreateMeasurement.GenikoSymptom = cat.selection.toString();
                                break;
                                case "ΜΥΟΣΚΕΛΕΤΙΚΟ":
                                    CreateMeasurement.MyoskeletikoSymptom = cat.selection.toString();
                                    break;
                            }
                        } else {
                            switch (cat.name) {
                                case "CHEST":
                                    CreateMeasurement.ThorakasSymptom = cat.selection.toString();
                                    break;
                                case "BELLY":
                                    CreateMeasurement.KoiliaSymptom = cat.selection.toString();
                                    break;
                                case "HEAD - SKULL":
                                    CreateMeasurement.HeadSymptom = cat.selection.toString();
                                    break;
                                case "GENERAL":
                                    CreateMeasurement.GenikoSymptom = cat.selection.toString();
                                    break;
                                case "MUSCULOSKELETAL SYSTEM":
                                    CreateMeasurement.MyoskeletikoSymptom = cat.selection.toString();
                                    break;
                            }
                        }
                    }
                }




                // Returning true marks the click as handled.
                return true; }
        });


    }


    /**
     * Strips the outer brackets from each non-empty field, then closes the activity. Unlike the
     * up-arrow path, it keeps the space after each comma, so "[Cough, Fever]" becomes "Cough,
     * Fever".
     */
    @Override
    public void onBackPressed() {

        // A field still equal to "[]" (nothing ticked, or never written here) is left as "[]", so
        // whatever reads it must treat that text as empty.
        if (!"[]".equals(CreateMeasurement.HeadSymptom)){
            // replace removes every bracket character, including any that appear inside a
            // symptom's own text.
            CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace("[","");
            CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace("]","");
            List<String> HeadSymptoms = Arrays.asList(CreateMeasurement.HeadSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.ThorakasSymptom)){
            CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace("[","");
            CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace("]","");
            List<String> ThorakasSymptoms = Arrays.asList(CreateMeasurement.ThorakasSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.KoiliaSymptom)){
            CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace("[","");
            CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace("]","");
            List<String> KoiliaSymptoms = Arrays.asList(CreateMeasurement.KoiliaSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.MastonSymptom)){
            CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace("[","");
            CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace("]","");
            List<String> MastonSymptoms = Arrays.asList(CreateMeasurement.MastonSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.PsychologikoSymptom)){
            CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace("[","");
            CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace("]","");
            List<String> PsychologikoSymptoms = Arrays.asList(CreateMeasurement.PsychologikoSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.GenikoSymptom)){
            CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace("[","");
            CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace("]","");
            List<String> GenikoSymptoms = Arrays.asList(CreateMeasurement.GenikoSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.AnapneystikoSymptom)){
            CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace("[","");
            CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace("]","");
            List<String> AnapneystikoSymptoms = Arrays.asList(CreateMeasurement.AnapneystikoSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.KardiaSymptom)){
            CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace("[","");
            CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace("]","");
            List<String> KardiaSymptoms = Arrays.asList(CreateMeasurement.KardiaSymptom.split(","));
        }

        if (!"[]".equals(CreateMeasurement.KatoAkraSymptom)){
            CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace("[","");
            CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace("]","");
            List<String> KatoAkraSymptoms = Arrays.asList(CreateMeasurement.KatoAkraSymptom.split(","));
        }


        if (!"[]".equals(CreateMeasurement.MyoskeletikoSymptom)){
            CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace("[","");
            CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace("]","");
            List<String> MyoskeletikoSymptoms = Arrays.asList(CreateMeasurement.MyoskeletikoSymptom.split(","));
        }
        // finish() alone closes the screen here; super.onBackPressed is not called.
        finish();


    }


    //When user has chosen which symptoms to add as a "problem" we close this activity
    //after converting those symptoms to a single string to be read in the CreateMeasurement activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled. Every item, including this one after finish(),
        // still falls through to the superclass result on the last line.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Repeats the back-key steps and adds a third one. For "[Cough, Fever]", the
                // bracket strips give "Cough, Fever" and the third replace gives "Cough,Fever".
                if (!"[]".equals(CreateMeasurement.HeadSymptom)){
                    CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace("[","");
                    CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace("]","");
                    // Turns the ", " separators into bare commas, so the field becomes a comma
                    // list with no spaces. A symptom text that itself contains ", " is changed the
                    // same way.
                    CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace(", ",",");
                    List<String> HeadSymptoms = Arrays.asList(CreateMeasurement.HeadSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.ThorakasSymptom)){
                    CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace("[","");
                    CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace("]","");
                    CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace(", ",",");
                    List<String> ThorakasSymptoms = Arrays.asList(CreateMeasurement.ThorakasSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.KoiliaSymptom)){
                    CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace("[","");
                    CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace("]","");
                    CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace(", ",",");
                    List<String> KoiliaSymptoms = Arrays.asList(CreateMeasurement.KoiliaSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.MastonSymptom)){
                    CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace("[","");
                    CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace("]","");
                    CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace(", ",",");
                    List<String> MastonSymptoms = Arrays.asList(CreateMeasurement.MastonSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.PsychologikoSymptom)){
                    CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace("[","");
                    CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace("]","");
                    CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace(", ",",");
                    List<String> PsychologikoSymptoms = Arrays.asList(CreateMeasurement.PsychologikoSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.GenikoSymptom)){
                    CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace("[","");
                    CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace("]","");
                    CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace(", ",",");
                    List<String> GenikoSymptoms = Arrays.asList(CreateMeasurement.GenikoSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.AnapneystikoSymptom)){
                    CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace("[","");
                    CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace("]","");
                    CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace(", ",",");
                    List<String> AnapneystikoSymptoms = Arrays.asList(CreateMeasurement.AnapneystikoSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.KardiaSymptom)){
                    CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace("[","");
                    CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace("]","");
                    CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace(", ",",");
                    List<String> KardiaSymptoms = Arrays.asList(CreateMeasurement.KardiaSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.KatoAkraSymptom)){
                    CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace("[","");
                    CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace("]","");
                    CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace(", ",",");
                    List<String> KatoAkraSymptoms = Arrays.asList(CreateMeasurement.KatoAkraSymptom.split(","));
                }

                if (!"[]".equals(CreateMeasurement.MyoskeletikoSymptom)){
                    CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace("[","");
                    CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace("]","");
                    CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace(", ",",");
                    List<String> MyoskeletikoSymptoms = Arrays.asList(CreateMeasurement.MyoskeletikoSymptom.split(","));
                }
                // Closes only after all ten fields are rewritten, so whatever reads them next sees
                // the stripped form.
                finish();

                break; }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Orders symptom texts by String.compareTo, which compares UTF-16 code units. It is
     * case-sensitive, so "Zeta" sorts before "alpha", and it follows code point order rather than
     * locale-aware collation. As an inner class, each instance holds a reference to the activity;
     * a new one is made on every tick.
     */
    public class CustomComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            // Returns a negative number, zero or a positive number as o1 sorts before, equal to or
            // after o2; a null o1 throws NullPointerException here.
            return o1.compareTo(o2);
        }
    }


}
