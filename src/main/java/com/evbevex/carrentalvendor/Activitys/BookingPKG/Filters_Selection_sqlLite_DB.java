/*
 * Lets the user narrow a car list by model, colour, age, feature, rating and car type, each shown
 * as an expandable multi-choice list built only from value sets passed in the launching Intent.
 * onCreate reads those sets and the earlier comma-joined choices, then calls six setup methods
 * that fill each list, re-check the earlier choices and attach two listeners. A header click opens
 * or closes its list and refreshes the summary label. An item click rebuilds that section's
 * selection list and its comma-joined string from the checked positions. Done returns the six
 * strings with RESULT_OK; close and Back return "0" in every extra.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Adapters.SearchAdapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.NonScrollableListView.NonScrollListView;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Its own onClick serves only the Done and close buttons; the six section headers and six lists
 * get anonymous listeners inside the setup methods.
 */
public class Filters_Selection_sqlLite_DB extends BaseActivity implements MASTERURL, View.OnClickListener {
    /**
     * Set once in onCreate to this activity; the adapters are built with the activity reference
     * directly rather than through this field.
     */
    Context ctx;
    SearchAdapter adap;
    Button close,Done,model,colour,Ageofcar,features,rating_1,car_type;
    TextView tvmodel,tvcolour,tvCarAge, tvfeatures,tvcarrating,tvcartype;
    ListView list;
    Make_POZO mp;
    ArrayAdapter<Make_POZO> adapf;
    ArrayAdapter<String> adapf_str,adapr,adap_car_type;
    ArrayAdapter<String> adapy;
    ArrayList<Make_POZO> flist=new ArrayList<>();
    ArrayList<Make_POZO> colorlist=new ArrayList<>();
    ArrayList<Make_POZO> modrellist=new ArrayList<>();
    /**
     * Year texts for the age list, sorted in CarAge; the age list's positions index into it, and
     * its item handler looks entries up by position.
     */
    ArrayList<String> yearlist=new ArrayList<>();
    String result,result1,result2;
    String selected="";

    ArrayList<String> colors = new ArrayList<>();
    /**
     * Colour names picked so far, appended in the order they were checked; its joined form becomes
     * selectedcolors.
     */
    ArrayList<String> colorsname = new ArrayList<>();
    ArrayList<String> modrels = new ArrayList<>();
    /**
     * Model names picked so far, in the order they were checked; its joined form becomes
     * selected_model.
     */
    ArrayList<String> modrelsname = new ArrayList<>();
    ArrayList<String> fetures = new ArrayList<>();
    ArrayList<String> feturesname = new ArrayList<>();
    String artypeid;
    String modelid;
    String featureid;
    String colorid;
    String years,years_S;
    String isver;


    /**
     * These LinkedHashSet starting values are replaced in onCreate by whatever the Intent extras
     * of the same meaning hold, so the lists show the sender's sets in their iteration order.
     */
    HashSet<String> newModelId = new LinkedHashSet<>();
    HashSet<String> newModelName = new LinkedHashSet<>();
    HashSet<String> newRating = new LinkedHashSet<>();
    HashSet<String> newFeature = new LinkedHashSet<>();
    HashSet<String> newYearOfMfg = new LinkedHashSet<>();
    HashSet<String> newYearOfMfg_Text = new HashSet<>();
    HashSet<String> newColorId = new LinkedHashSet<>();
    HashSet<String> newColorName = new LinkedHashSet<>();
    HashSet<String> newCarType = new LinkedHashSet<>();

    /**
     * Catalog lists: each backs one ListView adapter, so a list position equals an index here,
     * which is what the item handlers rely on when they map checked positions to values.
     */
    ArrayList<String> modrellist_1= new ArrayList<>();
    ArrayList<String> colorlist_1=new ArrayList<>();
    /**
     * The two age selection lists grow and shrink together: one holds the digits of each picked
     * year text for the label, the other the full text that is sent back.
     */
    ArrayList<String> yearofmfglist=new ArrayList<>();
    ArrayList<String> yearofmfglist_Text=new ArrayList<>();
    /**
     * Selection lists for rating, car type and feature, kept in the order the user checked the
     * items.
     */
    ArrayList<String> rating = new ArrayList<>();
    ArrayList<String> cartype = new ArrayList<>();
    ArrayList<String> feature = new ArrayList<>();

    ArrayList<String> featurelist = new ArrayList<>();
    ArrayList<String> ratinglist = new ArrayList<>();
    ArrayList<String> cartypelist = new ArrayList<>();

    ExpandableRelativeLayout expandableLayout_model,expandableLayout_color,expandableLayout_car_age,expandableLayout_car_feature,
            expandableLayout_car_rating,expandableLayout_cartype;
    /**
     * Each holds the picked values joined as "a, b" (list toString without brackets); this is the
     * form read from the Intent, split again when restoring checks, and returned by Done.
     */
    String selected_model = "", selectedcolors = "", selectedfetures = "", selected_rating = "", selected_year = "",selected_cartype="";
    /**
     * Lists that show all their rows inside the expandable layouts; each is filled by one setup
     * method.
     */
    NonScrollListView nonScrollListView_model,nonScrollListView_color,nonScrollListView_car_age,nonScrollListView_car_feature,
            nonScrollListView_car_rating,nonScrollListView_cartype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_filters__selection_sqllite_db);

        ctx = Filters_Selection_sqlLite_DB.this;
        close = (Button) findViewById(R.id.close) ;
        Done = (Button) findViewById(R.id.Done) ;
        model = (Button)findViewById(R.id.model);
        colour = (Button)findViewById(R.id.colour);
        Ageofcar = (Button)findViewById(R.id.Ageofcar);
        features = (Button)findViewById(R.id.features);
        rating_1 = (Button)findViewById(R.id.rating);
        car_type = (Button)findViewById(R.id.car_type);

        tvmodel = (TextView)findViewById(R.id.tvmodel);
        tvcolour = (TextView)findViewById(R.id.tvColor);
        tvCarAge = (TextView)findViewById(R.id.tvcarage);
        tvfeatures = (TextView)findViewById(R.id.tvcarfetures);
        tvcarrating = (TextView)findViewById(R.id.tvcarrating);
        tvcartype = (TextView)findViewById(R.id.tvcartype);

        RadioButton vf = (RadioButton)findViewById(R.id.vf);
        RadioButton uvf = (RadioButton)findViewById(R.id.uvf);

        nonScrollListView_model = (NonScrollListView)findViewById(R.id.list_model);
        expandableLayout_model = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_model);

        nonScrollListView_color = (NonScrollListView)findViewById(R.id.list_color);
        expandableLayout_color = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_color);

        nonScrollListView_car_age = (NonScrollListView)findViewById(R.id.list_car_age);
        expandableLayout_car_age = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_car_age);

        nonScrollListView_car_feature = (NonScrollListView)findViewById(R.id.list_car_feature);
        expandableLayout_car_feature = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_car_feature);

        nonScrollListView_car_rating = (NonScrollListView)findViewById(R.id.list_car_rating);
        expandableLayout_car_rating = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_car_rating);

        nonScrollListView_cartype = (NonScrollListView)findViewById(R.id.list_cartype);
        expandableLayout_cartype = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_cartype);

        // Internet Connection is not present
        if (!new Connection().isConnectingToInternet(getApplicationContext())) {
            // Only a toast is shown; the screen still builds, since every list here is filled from
            // Intent extras alone.
            Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Both buttons route to this activity's onClick, which tells them apart by comparing the
        // view reference.
        Done.setOnClickListener(this);
        close.setOnClickListener(this);

        Intent i=getIntent();

        // Each extra is cast to HashSet<String>, so the sender has to put a HashSet (or subclass)
        // of strings under these keys.
        newModelId = (HashSet<String>) i.getSerializableExtra("ModelId");

        newModelName = (HashSet<String>) i.getSerializableExtra("ModelName");

        newRating = (HashSet<String>) i.getSerializableExtra("Rating");

        newFeature = (HashSet<String>) i.getSerializableExtra("Feature");

        newYearOfMfg = (HashSet<String>) i.getSerializableExtra("YearOfMfg");

        newYearOfMfg_Text = (HashSet<String>) i.getSerializableExtra("YearOfMfg_Text");

        newColorId = (HashSet<String>) i.getSerializableExtra("ColorId");

        newColorName = (HashSet<String>) i.getSerializableExtra("ColorName");

        newCarType = (HashSet<String>) i.getSerializableExtra("CarType");

        // The six strings carry the choices from an earlier visit in the "a, b" form; an empty
        // string means nothing was chosen in that section.
        selected_model=i.getStringExtra("strModel");

        selectedcolors=i.getStringExtra("strColor");

        selectedfetures=i.getStringExtra("strFeature");

        selected_year=i.getStringExtra("strAge");

        selected_rating=i.getStringExtra("strRating");

        selected_cartype=i.getStringExtra("strCarType");


        // Restores each summary label before any list is built, so the earlier choices are visible
        // while every section is still collapsed.
        if (!selected_rating.equals(""))
        {
            tvcarrating.setVisibility(View.VISIBLE);
            tvcarrating.setText(selected_rating);
        }

        if (!selected_year.equals(""))
        {
            tvCarAge.setVisibility(View.VISIBLE);
            // The label keeps digits and commas only: "Year 2015, Year 2018" becomes "2015,2018",
            // with the space after the comma dropped as well.
            tvCarAge.setText(selected_year.replaceAll("[^0-9,]",""));
        }

        if (!selectedfetures.equals(""))
        {
            tvfeatures.setVisibility(View.VISIBLE);
            tvfeatures.setText(selectedfetures);
        }

        if (!selected_model.equals(""))
        {
            tvmodel.setVisibility(View.VISIBLE);
            tvmodel.setText(selected_model);
        }

        if (!selectedcolors.equals(""))
        {
            tvcolour.setVisibility(View.VISIBLE);
            tvcolour.setText(selectedcolors);
        }
        if (!selected_cartype.equals(""))
        {
            tvcartype.setVisibility(View.VISIBLE);
            tvcartype.setText(selected_cartype);
        }


        // These must run after the selected_* strings are read, because each setup method splits
        // its string to re-check items and to seed its selection list.
        ModelData();

        ColourData();

        CarAge();

        CarFeature();

        CarRating();

        CarType();

    }


    /**
     * Back sends result code 0, which equals RESULT_CANCELED, and "0" in every extra.
     * The result is set before super.onBackPressed() runs.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent();
        myIntent.putExtra("strModel", "0");
        myIntent.putExtra("strColor", "0");
        myIntent.putExtra("strFeature", "0");
        myIntent.putExtra("strAge", "0");
        myIntent.putExtra("strRating", "0");
        myIntent.putExtra("strCarType", "0");
        // Setting the result before super.onBackPressed() matters, because the superclass call
        // finishes the activity and the result has to be in place by then.
        setResult(0, myIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

        // Done sends back the current joined strings, which the item and header handlers keep in
        // step with the checked rows.
        if (v==Done)
        {

            Intent myIntent = new Intent();
            myIntent.putExtra("strModel", selected_model);
            myIntent.putExtra("strColor", selectedcolors);
            myIntent.putExtra("strFeature", selectedfetures);
            myIntent.putExtra("strAge", selected_year);
            myIntent.putExtra("strRating", selected_rating);
            myIntent.putExtra("strCarType", selected_cartype);
            // RESULT_OK lets the caller tell these real selections from the "0" values that close
            // and Back send with RESULT_CANCELED.
            setResult(RESULT_OK, myIntent);
            finish();

        }


        // Close discards every change made on this screen and returns the same "0" extras as Back.
        if (v==close)
        {

            Intent myIntent = new Intent();
            myIntent.putExtra("strModel", "0");
            myIntent.putExtra("strColor", "0");
            myIntent.putExtra("strFeature", "0");
            myIntent.putExtra("strAge", "0");
            myIntent.putExtra("strRating", "0");
            myIntent.putExtra("strCarType", "0");
            setResult(RESULT_CANCELED, myIntent);
            finish();
        }

    }

    /**
     * Fills the model list from newModelName, checks the models named in selected_model, and wires
     * the header toggle and the item handler that keeps modrelsname and selected_model current.
     */
    public void ModelData() {

        // Clearing first means a second call rebuilds both lists from scratch rather than
        // appending duplicates.
        modrellist_1.clear();
        modrelsname.clear();
        // The array follows the set's iteration order, and the model list is not sorted, so rows
        // appear in exactly that order.
        Object[] modelname = newModelName.toArray();

        for(int i=0;i<newModelName.size();i++)
        {
            modrellist_1.add(modelname[i].toString());
        }

        // adapf_str is reused for the model, colour and feature adapters; each ListView keeps its
        // own adapter, so reassigning the field later does not affect this list.
        adapf_str = new ArrayAdapter<>(Filters_Selection_sqlLite_DB.this, android.R.layout.simple_list_item_multiple_choice, modrellist_1);
        // Multiple-choice mode is what makes getCheckedItemPositions report every checked row in
        // the item handler.
        nonScrollListView_model.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nonScrollListView_model.setAdapter(adapf_str);

        // restore the previously selected models
        if (!selected_model.equals(""))
        {
            // Matches the joined format: "Sedan, SUV" splits into "Sedan" and " SUV", and trim
            // below turns the second into "SUV".
            String[] modelarray=selected_model.split(",");

            for (int j = 0; j < modelarray.length; j++) {

                // Each restored name is found by value in the catalog list, then its row is
                // checked and the name is added to the selection list in the saved order.
                int p = modrellist_1.indexOf(modelarray[j].trim());
                nonScrollListView_model.setItemChecked(p, true);
                modrelsname.add(modrellist_1.get(p));
            }
        }



        // The header click opens or closes the section and rebuilds the label from modrelsname;
        // with nothing picked the label is cleared and hidden.
        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout_model.toggle();

                if (modrelsname.size()==0)
                {
                    tvmodel.setText("");
                    tvmodel.setVisibility(View.GONE);
                }
                else
                {
                    Log.d("modrelsname",modrelsname.toString());
                    tvmodel.setVisibility(View.VISIBLE);
                    selected_model = "";
                    String Create_Team_USERID = new String();
                    String Create_Team_MEMBERID = new String();
                    String MEMBERARRYTYPE = new String();

                    // ["Sedan", "SUV"].toString() gives "[Sedan, SUV]"; removing both brackets
                    // leaves "Sedan, SUV", the format the restore step splits.
                    MEMBERARRYTYPE = modrelsname.toString()
                            .replaceAll("]", "")
                            .replaceAll("\\[", "");
                    selected_model = selected_model + MEMBERARRYTYPE;
                    tvmodel.setText(selected_model);
                }
            }
        });


        // Runs after the ListView has already flipped the tapped row's check, so the handler reads
        // the full checked state rather than using position.
        nonScrollListView_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvmodel.setVisibility(View.VISIBLE);
                tvmodel.setText("");
                selected_model = "";

                int len = nonScrollListView_model.getCount();

                // Positions never checked read as false from the SparseBooleanArray, so rows added
                // after the last check count as unchecked.
                SparseBooleanArray checked = nonScrollListView_model.getCheckedItemPositions();

                // Walks every row: checked rows missing from modrelsname are appended, unchecked
                // rows are removed, and the string is rebuilt each step, so only its value after
                // the last row is kept.
                for (int i = 0; i < len; i++)
                    if (checked.get(i)) {
                        // Already present, so only the string is rebuilt; this keeps a name from
                        // being added twice.
                        if (modrelsname.contains(modrellist_1.get(i))) {
                            selected_model = "";

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = modrelsname.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selected_model = selected_model + MEMBERARRYTYPE;
                            Log.d("selected_model",selected_model);
                            tvmodel.setText(selected_model);

                        } else {
                            selected_model = "";
                            // Appending puts new picks at the end: with [B] restored from rows A,
                            // B, C, checking A gives [B, A] and the string "B, A".
                            modrelsname.add(modrellist_1.get(i));

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = modrelsname.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selected_model = selected_model + MEMBERARRYTYPE;
                            Log.d("selected_model",selected_model);
                            tvmodel.setText(selected_model);
                        }
                    } else {

                        // Removing a name not in the list leaves it unchanged, so every unchecked
                        // row can be passed here safely.
                        modrelsname.remove(modrellist_1.get(i));
                        selected_model = "";

                        String Create_Team_USERID = new String();
                        String Create_Team_MEMBERID = new String();
                        String MEMBERARRYTYPE = new String();

                        MEMBERARRYTYPE = modrelsname.toString()
                                .replaceAll("]", "")
                                .replaceAll("\\[", "");
                        selected_model = selected_model + MEMBERARRYTYPE;
                        Log.d("selected_model",selected_model);
                        tvmodel.setText(selected_model);
                    }

            }
        });


    }


    /**
     * Works exactly like ModelData but for colours: newColorName fills the list unsorted,
     * selectedcolors re-checks rows, and colorsname follows the checks.
     */
    public void ColourData() {

        colorlist_1.clear();
        colorsname.clear();

        Object[] colorname = newColorName.toArray();

        for(int i=0;i<newColorName.size();i++)
        {
            colorlist_1.add(colorname[i].toString());
        }

        adapf_str = new ArrayAdapter<>(Filters_Selection_sqlLite_DB.this, android.R.layout.simple_list_item_multiple_choice, colorlist_1);
        nonScrollListView_color.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nonScrollListView_color.setAdapter(adapf_str);

        // Splits "Red, Blue" on commas and trims each part so it matches the catalog entries.
        if (!selectedcolors.equals(""))
        {
            String[] color=selectedcolors.split(",");

            for (int j = 0; j < color.length; j++) {

                int p = colorlist_1.indexOf(color[j].trim());
                nonScrollListView_color.setItemChecked(p, true);
                colorsname.add(colorlist_1.get(p));
            }
        }


        // Toggles the colour section and, when at least one colour is picked, rewrites
        // selectedcolors from colorsname before showing it.
        colour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout_color.toggle();

                if (colorsname.size()==0)
                {
                    tvcolour.setText("");
                    tvcolour.setVisibility(View.GONE);
                }
                else
                {
                    Log.d("modrelsname",colorsname.toString());
                    tvcolour.setVisibility(View.VISIBLE);
                    selectedcolors = "";
                    String Create_Team_USERID = new String();
                    String Create_Team_MEMBERID = new String();
                    String MEMBERARRYTYPE = new String();

                    MEMBERARRYTYPE = colorsname.toString()
                            .replaceAll("]", "")
                            .replaceAll("\\[", "");
                    selectedcolors = selectedcolors + MEMBERARRYTYPE;
                    tvcolour.setText(selectedcolors);
                }
            }
        });



        // Rebuilds colorsname from the checked rows on every tap; the label is cleared first and
        // refilled as the loop runs.
        nonScrollListView_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tvcolour.setVisibility(View.VISIBLE);
                selectedcolors = "";
                tvcolour.setText("");

                int len = nonScrollListView_color.getCount();

                SparseBooleanArray checked = nonScrollListView_color.getCheckedItemPositions();

                // Checked rows not yet listed are appended in tap order, and unchecked rows are
                // removed, so colorsname always matches the checked rows.
                for (int i = 0; i < len; i++)
                    if (checked.get(i)) {
                        if (colorsname.contains(colorlist_1.get(i))) {
                            selectedcolors = "";

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = colorsname.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selectedcolors = selectedcolors + MEMBERARRYTYPE;
                            tvcolour.setText(selectedcolors);
                        } else {
                            selectedcolors = "";
                            colorsname.add(colorlist_1.get(i));

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = colorsname.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selectedcolors = selectedcolors + MEMBERARRYTYPE;
                            tvcolour.setText(selectedcolors);
                        }
                    } else {

                        selectedcolors = "";
                        colorsname.remove(colorlist_1.get(i));

                        String Create_Team_USERID = new String();
                        String Create_Team_MEMBERID = new String();
                        String MEMBERARRYTYPE = new String();

                        MEMBERARRYTYPE = colorsname.toString()
                                .replaceAll("]", "")
                                .replaceAll("\\[", "");
                        selectedcolors = selectedcolors + MEMBERARRYTYPE;
                        tvcolour.setText(selectedcolors);
                    }

            }
        });



    }


    /**
     * Builds the age list from the year texts, sorted, and keeps two parallel selections:
     * digit-only values for the label and full texts for the returned selected_year.
     */
    public void CarAge() {

        yearlist.clear();
        yearofmfglist.clear();
        yearofmfglist_Text.clear();

        Object[] yearmfgText = newYearOfMfg_Text.toArray();

        for(int i=0;i<newYearOfMfg_Text.size();i++)
        {
            yearlist.add(yearmfgText[i].toString());
        }

        // A null comparator means natural String order, so "10" sorts before "9" because the first
        // characters are compared.
        Collections.sort(yearlist,null);


        // adapy backs only this list; the rows show the full year texts, not the digit-only
        // values.
        adapy = new ArrayAdapter<>(Filters_Selection_sqlLite_DB.this, android.R.layout.simple_list_item_multiple_choice, yearlist);
        nonScrollListView_car_age.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nonScrollListView_car_age.setAdapter(adapy);

        if (!selected_year.equals(""))
        {
            // selected_year holds full texts, so each trimmed part is looked up directly in
            // yearlist.
            String[] age=selected_year.split(",");

            for (int j = 0; j < age.length; j++) {

                int p = yearlist.indexOf(age[j].trim());
                nonScrollListView_car_age.setItemChecked(p, true);

                // The digit-only value comes from the list entry just checked: an entry "Year
                // 2015" adds "2015".
                String temp=yearlist.get(p);

                // digits only for the age value, full text for the label
                yearofmfglist.add(temp.replaceAll("[^0-9]", ""));

                yearofmfglist_Text.add(yearlist.get(p));

            }
        }


        // Rebuilds selected_year from the full texts and the label from the digits, so the label
        // shows "2015, 2018" while the caller gets "Year 2015, Year 2018".
        Ageofcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout_car_age.toggle();

                if (yearofmfglist.size()==0)
                {
                    tvCarAge.setText("");
                    tvCarAge.setVisibility(View.GONE);
                }
                else
                {
                    selected_year = "";
                    tvCarAge.setVisibility(View.VISIBLE);

                    String Create_Team_USERID = new String();
                    String Create_Team_MEMBERID = new String();
                    String MEMBERARRYTYPE = new String();

                    String Create_Team_USERID_TEXT = new String();
                    String Create_Team_MEMBERID_TEXT = new String();
                    String MEMBERARRYTYPE_TEXT = new String();

                    // Digit values joined as "2015, 2018" are used only for the label text.
                    MEMBERARRYTYPE = yearofmfglist.toString()
                            .replaceAll("]", "")
                            .replaceAll("\\[", "");

                    MEMBERARRYTYPE_TEXT = yearofmfglist_Text.toString().replaceAll("]", "")
                            .replaceAll("\\[", "");

                    selected_year = selected_year + MEMBERARRYTYPE_TEXT;

                    tvCarAge.setText(MEMBERARRYTYPE);

                }
            }
        });


        // Same rebuild as the other sections, but for every row it keeps both age lists in step
        // using the row's text and its digits.
        nonScrollListView_car_age.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selected_year = "";

                tvCarAge.setVisibility(View.VISIBLE);

                tvCarAge.setText("");

                int len = nonScrollListView_car_age.getCount();

                SparseBooleanArray checked = nonScrollListView_car_age.getCheckedItemPositions();

                for (int i = 0; i < len; i++) {

                    // The digits are worked out for every row, checked or not, because the
                    // unchecked branch needs them to remove the matching entry.
                    String temp=yearlist.get(i);

                    String s = temp.replaceAll("[^0-9]", "");

                    if (checked.get(i)) {

                        // Both lists must hold the row for it to count as present; if two texts
                        // share the same digits, checking the second appends that digit value
                        // again.
                        if (yearofmfglist.contains(s)&&yearofmfglist_Text.contains(temp)) {
                            selected_year = "";

                            tvCarAge.setVisibility(View.VISIBLE);

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            String Create_Team_USERID_TEXT = new String();
                            String Create_Team_MEMBERID_TEXT = new String();
                            String MEMBERARRYTYPE_TEXT = new String();

                            MEMBERARRYTYPE = yearofmfglist.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");

                            MEMBERARRYTYPE_TEXT = yearofmfglist_Text.toString().replaceAll("]", "")
                                    .replaceAll("\\[", "");

                            selected_year = selected_year + MEMBERARRYTYPE_TEXT;

                            tvCarAge.setText(MEMBERARRYTYPE);
                        } else {
                            // The two adds happen together, so the digit and text lists stay the
                            // same length and in the same order.
                            yearofmfglist.add(s);
                            yearofmfglist_Text.add(temp);
                            selected_year = "";

                            tvCarAge.setVisibility(View.VISIBLE);

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();
                            String MEMBERARRYTYPE_1 = new String();

                            MEMBERARRYTYPE = yearofmfglist.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");

                            MEMBERARRYTYPE_1 = yearofmfglist_Text.toString().replaceAll("]", "")
                                    .replaceAll("\\[", "");

                            selected_year = selected_year + MEMBERARRYTYPE_1;

                            tvCarAge.setText(MEMBERARRYTYPE);
                        }
                    } else {

                        // Each remove drops only the first equal entry, so when two texts share
                        // digits, one of the repeated digit values remains.
                        yearofmfglist.remove(s);
                        yearofmfglist_Text.remove(temp);
                        selected_year = "";

                        tvCarAge.setVisibility(View.VISIBLE);

                        String Create_Team_USERID = new String();
                        String Create_Team_MEMBERID = new String();
                        String MEMBERARRYTYPE = new String();

                        String Create_Team_USERID_TEXT = new String();
                        String Create_Team_MEMBERID_TEXT = new String();
                        String MEMBERARRYTYPE_TEXT = new String();

                        MEMBERARRYTYPE = yearofmfglist.toString()
                                .replaceAll("]", "")
                                .replaceAll("\\[", "");

                        MEMBERARRYTYPE_TEXT = yearofmfglist_Text.toString().replaceAll("]", "")
                                .replaceAll("\\[", "");

                        selected_year = selected_year + MEMBERARRYTYPE_TEXT;

                        tvCarAge.setText(MEMBERARRYTYPE);
                    }
                }

            }
        });


    }


    /**
     * Same pattern as ModelData for features: newFeature fills the list in set order, unsorted,
     * selectedfetures re-checks rows, and the feature list follows the checks.
     */
    public void CarFeature() {

        feature.clear();

        featurelist.clear();

        Object[] featurearray = newFeature.toArray();

        for(int i=0;i<newFeature.size();i++)
        {
            featurelist.add(featurearray[i].toString());
        }

        // Reassigning adapf_str here leaves it pointing at the feature adapter after onCreate; the
        // model and colour lists keep the adapters already set on them.
        adapf_str = new ArrayAdapter<>(Filters_Selection_sqlLite_DB.this, android.R.layout.simple_list_item_multiple_choice, featurelist);
        nonScrollListView_car_feature.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nonScrollListView_car_feature.setAdapter(adapf_str);

        if (!selectedfetures.equals(""))
        {
            String[] fetures=selectedfetures.split(",");

            for (int j = 0; j < fetures.length; j++) {

                // Each saved feature is found by its trimmed text and checked, and added to the
                // feature list in the saved order.
                int p = featurelist.indexOf(fetures[j].trim());
                nonScrollListView_car_feature.setItemChecked(p, true);
                feature.add(featurelist.get(p));
            }
        }


        // Opening or closing the section refreshes selectedfetures and the label from the feature
        // list; with none picked the label is hidden.
        features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout_car_feature.toggle();

                if (feature.size()==0)
                {
                    tvfeatures.setText("");
                    tvfeatures.setVisibility(View.GONE);
                }
                else
                {
                    selectedfetures = "";
                    tvfeatures.setVisibility(View.VISIBLE);

                    String Create_Team_USERID = new String();
                    String Create_Team_MEMBERID = new String();
                    String MEMBERARRYTYPE = new String();

                    MEMBERARRYTYPE = feature.toString()
                            .replaceAll("]", "")
                            .replaceAll("\\[", "");
                    selectedfetures = selectedfetures + MEMBERARRYTYPE;
                    tvfeatures.setText(MEMBERARRYTYPE);
                }
            }
        });


        // Rebuilds the feature list and selectedfetures from all checked rows after each tap, so
        // the string Done returns matches the visible checks.
        nonScrollListView_car_feature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedfetures = "";
                tvfeatures.setVisibility(View.VISIBLE);
                tvfeatures.setText("");

                int len = nonScrollListView_car_feature.getCount();

                SparseBooleanArray checked = nonScrollListView_car_feature.getCheckedItemPositions();

                // Present and checked rows only refresh the string; newly checked rows are
                // appended at the end; unchecked rows are removed.
                for (int i = 0; i < len; i++)
                    if (checked.get(i)) {
                        if (feature.contains(featurelist.get(i))) {
                            selectedfetures = "";

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = feature.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selectedfetures = selectedfetures + MEMBERARRYTYPE;
                            tvfeatures.setText(MEMBERARRYTYPE);
                        } else {

                            feature.add(featurelist.get(i));
                            selectedfetures = "";

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = feature.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selectedfetures = selectedfetures + MEMBERARRYTYPE;
                            tvfeatures.setText(MEMBERARRYTYPE);
                        }
                    } else {
                        feature.remove(featurelist.get(i));
                        selectedfetures = "";
                        String Create_Team_USERID = new String();
                        String Create_Team_MEMBERID = new String();
                        String MEMBERARRYTYPE = new String();

                        MEMBERARRYTYPE = feature.toString()
                                .replaceAll("]", "")
                                .replaceAll("\\[", "");
                        selectedfetures = selectedfetures + MEMBERARRYTYPE;
                        tvfeatures.setText(MEMBERARRYTYPE);
                    }

            }
        });

    }


    /**
     * Builds the rating list from newRating in natural String order and keeps the rating list and
     * selected_rating in step with the checked rows.
     */
    public void CarRating() {

        rating.clear();

        ratinglist.clear();

        Object[] ratingarray = newRating.toArray();

        for(int i=0;i<newRating.size();i++)
        {
            ratinglist.add(ratingarray[i].toString());
        }

        // Ratings sort as text: "10", "4.5" and "9" stay in that order, since '1' comes before '4'
        // and '4' before '9'.
        Collections.sort(ratinglist,null);

        adapr = new ArrayAdapter<>(Filters_Selection_sqlLite_DB.this, android.R.layout.simple_list_item_multiple_choice, ratinglist);
        nonScrollListView_car_rating.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nonScrollListView_car_rating.setAdapter(adapr);

        if (!selected_rating.equals(""))
        {
            String[] rating1 = selected_rating.split(",");

            for (int j = 0; j < rating1.length; j++) {

                // Because the list was sorted before the adapter was set, rows are found by value,
                // not by their place in the saved string.
                int p = ratinglist.indexOf(rating1[j].trim());
                nonScrollListView_car_rating.setItemChecked(p, true);
                rating.add(ratinglist.get(p));
            }
        }


        // The header toggles the rating section and writes the joined ratings into both
        // selected_rating and the label.
        rating_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout_car_rating.toggle();

                if (rating.size()==0)
                {
                    tvcarrating.setText("");
                    tvcarrating.setVisibility(View.GONE);
                }
                else
                {
                    selected_rating = "";
                    tvcarrating.setVisibility(View.VISIBLE);

                    String Create_Team_USERID = new String();
                    String Create_Team_MEMBERID = new String();
                    String MEMBERARRYTYPE = new String();

                    MEMBERARRYTYPE = rating.toString()
                            .replaceAll("]", "")
                            .replaceAll("\\[", "");
                    selected_rating = selected_rating + MEMBERARRYTYPE;
                    tvcarrating.setText(MEMBERARRYTYPE);
                }
            }
        });


        // Rebuilds the rating selection from the checked rows; the label is made visible up front
        // even if the loop ends with nothing checked.
        nonScrollListView_car_rating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int len = nonScrollListView_car_rating.getCount();
                selected_rating = "";
                tvcarrating.setVisibility(View.VISIBLE);
                tvcarrating.setText("");

                SparseBooleanArray checked = nonScrollListView_car_rating.getCheckedItemPositions();

                // Appends checked ratings not yet listed, removes unchecked ones, and rebuilds the
                // joined string after every row so the final pass holds the full result.
                for (int i = 0; i < len; i++)
                    if (checked.get(i)) {
                        if (rating.contains(ratinglist.get(i))) {
                            selected_rating = "";

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = rating.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selected_rating = selected_rating + MEMBERARRYTYPE;
                            tvcarrating.setText(MEMBERARRYTYPE);
                        } else {

                            rating.add(ratinglist.get(i));
                            selected_rating = "";
                            tvcarrating.setVisibility(View.VISIBLE);

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = rating.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selected_rating = selected_rating + MEMBERARRYTYPE;
                            tvcarrating.setText(MEMBERARRYTYPE);
                        }
                    } else {
                        rating.remove(ratinglist.get(i));
                        selected_rating = "";
                        tvcarrating.setVisibility(View.VISIBLE);
                        String Create_Team_USERID = new String();
                        String Create_Team_MEMBERID = new String();
                        String MEMBERARRYTYPE = new String();

                        MEMBERARRYTYPE = rating.toString()
                                .replaceAll("]", "")
                                .replaceAll("\\[", "");
                        selected_rating = selected_rating + MEMBERARRYTYPE;
                        tvcarrating.setText(MEMBERARRYTYPE);
                    }

            }
        });

    }


    /**
     * Same flow as CarRating for car types: a sorted list from newCarType, saved choices
     * re-checked, and the car type list and selected_cartype kept in step with the checks.
     */
    public void CarType() {

        cartype.clear();

        cartypelist.clear();

        Object[] cartypearray = newCarType.toArray();

        for(int i=0;i<newCarType.size();i++)
        {
            cartypelist.add(cartypearray[i].toString());
        }

        // Natural String order is case-sensitive, so names starting with uppercase letters sort
        // before those starting with lowercase.
        Collections.sort(cartypelist,null);

        adap_car_type = new ArrayAdapter<>(Filters_Selection_sqlLite_DB.this, android.R.layout.simple_list_item_multiple_choice, cartypelist);
        nonScrollListView_cartype.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nonScrollListView_cartype.setAdapter(adap_car_type);

        if (!selected_cartype.equals(""))
        {
            String[] cartype1 = selected_cartype.split(",");

            for (int j = 0; j < cartype1.length; j++) {

                // Each trimmed saved car type is matched by value against the sorted list, its row
                // is checked, and it is appended to the selection list.
                int p = cartypelist.indexOf(cartype1[j].trim());
                nonScrollListView_cartype.setItemChecked(p, true);
                cartype.add(cartypelist.get(p));
            }
        }


        // Toggling the car type section rewrites selected_cartype from the selection list, or
        // hides the label when nothing is picked.
        car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout_cartype.toggle();

                if (cartype.size()==0)
                {
                    tvcartype.setText("");
                    tvcartype.setVisibility(View.GONE);
                }
                else
                {
                    selected_cartype = "";
                    tvcartype.setVisibility(View.VISIBLE);

                    String Create_Team_USERID = new String();
                    String Create_Team_MEMBERID = new String();
                    String MEMBERARRYTYPE = new String();

                    MEMBERARRYTYPE = cartype.toString()
                            .replaceAll("]", "")
                            .replaceAll("\\[", "");
                    selected_cartype = selected_cartype + MEMBERARRYTYPE;
                    tvcartype.setText(MEMBERARRYTYPE);
                }
            }
        });


        // Rebuilds the car type selection on every tap by scanning all rows, the same way the
        // other five sections do.
        nonScrollListView_cartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int len = nonScrollListView_cartype.getCount();
                selected_cartype = "";
                tvcartype.setVisibility(View.VISIBLE);
                tvcartype.setText("");

                SparseBooleanArray checked = nonScrollListView_cartype.getCheckedItemPositions();

                for (int i = 0; i < len; i++)
                    if (checked.get(i)) {
                        if (cartype.contains(cartypelist.get(i))) {
                            selected_cartype = "";

                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = cartype.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selected_cartype = selected_cartype + MEMBERARRYTYPE;
                            tvcartype.setText(MEMBERARRYTYPE);
                        } else {

                            cartype.add(cartypelist.get(i));
                            selected_cartype = "";
                            tvcartype.setVisibility(View.VISIBLE);


                            String Create_Team_USERID = new String();
                            String Create_Team_MEMBERID = new String();
                            String MEMBERARRYTYPE = new String();

                            MEMBERARRYTYPE = cartype.toString()
                                    .replaceAll("]", "")
                                    .replaceAll("\\[", "");
                            selected_cartype = selected_cartype + MEMBERARRYTYPE;
                            tvcartype.setText(MEMBERARRYTYPE);
                        }
                    } else {
                        // Removing a car type that was never picked changes nothing; the joined
                        // string is still rebuilt so it reflects the list after this row.
                        cartype.remove(cartypelist.get(i));
                        selected_cartype = "";
                        tvcartype.setVisibility(View.VISIBLE);
                        String Create_Team_USERID = new String();
                        String Create_Team_MEMBERID = new String();
                        String MEMBERARRYTYPE = new String();

                        MEMBERARRYTYPE = cartype.toString()
                                .replaceAll("]", "")
                                .replaceAll("\\[", "");
                        selected_cartype = selected_cartype + MEMBERARRYTYPE;
                        tvcartype.setText(MEMBERARRYTYPE);
                    }

            }
        });

    }
}
