/*
 * Lets the user pick booking search filters (car models, colours, features, car age and verified
 * status) and hands them back to the calling screen as extras on the result intent. onCreate reads
 * the saved car type from the "Search" preferences and starts three background downloads. These
 * fill the model, colour and feature lists that the selection dialogs read when they open. Each
 * dialog keeps the checked ids in its own lists and writes a comma-joined id string to a field
 * only when its Done is pressed; the screen's Done button then copies those fields into the
 * result. Close and back instead return RESULT_CANCELED with every id set to "0".
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Filters_Selection extends BaseActivity implements MASTERURL {

    Context ctx;

    /**
     * Filled by AllFeaturs, ColoursFilter and ModelsFilter in onPostExecute. Each list is cleared
     * and refilled only when the response status is "1", so a failed or rejected request leaves
     * the previous contents, which start empty.
     */
    ArrayList<Make_POZO> flist = new ArrayList<>();
    ArrayList<Make_POZO> colorlist = new ArrayList<>();
    ArrayList<Make_POZO> modrellist = new ArrayList<>();
    /**
     * Refilled with the same three fixed labels every time AlYearDialog opens.
     */
    ArrayList<String> yearlist = new ArrayList<>();
    /**
     * years holds the last tapped age label and years_S its code ("1", "2" or "3"), which is
     * returned as the years_S extra.
     */
    String years,years_S;
    ListView list;
    /**
     * result, result1 and result2 hold the raw response of AllFeaturs, ModelsFilter and
     * ColoursFilter, or the exception text when the request failed. artypeid is either "All" or a
     * car type that model rows must match.
     */
    String result,result1,result2,artypeid;
    /**
     * Points to the adapter of whichever of the colour or feature dialogs was opened last, and is
     * null before either has been opened. Both of those tasks call notifyDataSetChanged on it when
     * they finish, so a dialog built before its data arrived can redraw.
     */
    ArrayAdapter<Make_POZO> adapf;
    Make_POZO mp;
    SearchAdapter adap;

    String selected = "",selectedcolors="",selectedfetures="";
    /**
     * Each id list has a name list kept in the same order. The lists outlive each dialog: on
     * reopening, rows start unchecked, and the first tap removes every unchecked row's id, so only
     * rows checked in the new dialog remain.
     */
    ArrayList<String> colors = new ArrayList<>();
    ArrayList<String> colorsname = new ArrayList<>();
    ArrayList<String> modrels = new ArrayList<>();
    ArrayList<String> modrelsname = new ArrayList<>();
    ArrayList<String> fetures = new ArrayList<>();
    ArrayList<String> feturesname = new ArrayList<>();

    TextView tvmodel,tvcolour,tvCarAge,tvfeatures;
    /**
     * modelid, colorid and featureid hold joined ids such as "4,9", built by the dialogs' Done
     * handlers.
     */
    String modelid,colorid,featureid,isver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters__selection);

        ctx = this;

        Button close = findViewById(R.id.close);
        Button done = findViewById(R.id.Done);
        Button model = findViewById(R.id.model);
        Button colour = findViewById(R.id.colour);
        Button AgeofCar = findViewById(R.id.Ageofcar);
        Button Features = findViewById(R.id.features);

        // The car type saved under "artypeid" decides which models ModelsFilter keeps.
        SharedPreferences sp = getSharedPreferences("Search", Context.MODE_PRIVATE);
        artypeid = sp.getString("artypeid", "");

        tvmodel = findViewById(R.id.tvmodel);
        tvcolour = findViewById(R.id.tvColor);
        tvCarAge = findViewById(R.id.tvcarage);
        tvfeatures = findViewById(R.id.tvcarfetures);
        RadioButton verified = findViewById(R.id.vf);
        RadioButton nonverified = findViewById(R.id.uvf);


        // The three downloads run concurrently. The connectivity check below only shows a toast
        // and does not stop them; without a network each task catches the failure and leaves its
        // list unchanged.
        new ModelsFilter().execute();

        new ColoursFilter().execute();

        new AllFeaturs().execute();

        Connection cd = new Connection();
        if (!cd.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Each click builds a fresh dialog over the shared lists, so a dialog opened before its
        // download finished shows whatever the list holds at that moment.
        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlModelDialog();
            }
        });
        colour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlColorDialog();
            }
        });

        AgeofCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlYearDialog();
            }
        });

        Features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlFeaturesDialog();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Each id extra stays null until the matching dialog's Done has been pressed.
                // Filters that were never confirmed reach the caller as null, not "0". isver is
                // "1" for verified, "0" for unverified, and null when neither is checked.
                isver = verified.isChecked() ? "1" : nonverified.isChecked() ? "0" : null;
                intent.putExtra("modelid", modelid);
                intent.putExtra("colorid", colorid);
                intent.putExtra("featureid", featureid);
                intent.putExtra("years_S", years_S);
                intent.putExtra("isver", isver);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Cancel carries "0" for every id and no isver extra, the same result onBackPressed
        // returns.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("modelid", "0");
                intent.putExtra("colorid", "0");
                intent.putExtra("featureid", "0");
                intent.putExtra("years_S", "0");

                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

    }

    /**
     * setResult has to run before super.onBackPressed, because the superclass call finishes the
     * activity and the result is delivered then.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        intent.putExtra("modelid", "0");
        intent.putExtra("colorid", "0");
        intent.putExtra("featureid", "0");
        intent.putExtra("years_S", "0");

        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Downloads every car model and keeps those that match artypeid. It is the only task that
     * shows a progress spinner, and the spinner is not cancellable while the request runs.
     */
    class ModelsFilter extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Reset before reading because the response is appended to this field character by
            // character.
            result1 = "";

            HttpURLConnection ur = null;
            try {
                URL url = new URL("https://www.vendorapi.example/get_all_models_of_cars");
                ur = (HttpURLConnection) url.openConnection();
                // getInputStream throws for a failed connection or an HTTP error status, and the
                // exception is caught below.
                InputStreamReader is = new InputStreamReader(new BufferedInputStream(ur.getInputStream()), "UTF-8");

                int k = 0;
                // Reads one char at a time from the body decoded as UTF-8 and appends it.
                do {

                    k = is.read();
                    if (k != -1) {
                        result1 += (char) k;

                    } else {
                        break;
                    }
                } while (true);
            } catch (Exception e) {
                // The exception text replaces the body. JSON parsing in onPostExecute then fails
                // and is only logged, so modrellist keeps what it had.
                result1 = e.toString();
            } finally {
                // Runs on both success and failure, releasing the connection either way.
                if (ur != null) ur.disconnect();
            }

            return result1;
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            // The spinner is dismissed before parsing so it closes even when the response cannot
            // be parsed.
            hud.dismiss();
            Log.e("result1", result1);

            try {
                JSONObject jsonObject1 = new JSONObject(result1);
                // Only status "1" replaces the list. Any other status leaves it untouched, and a
                // missing key throws and is logged.
                if (jsonObject1.getString("status").equals("1")) {

                    modrellist.clear();
                    JSONArray jsonArray = jsonObject1.getJSONArray("models");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Make_POZO ml = new Make_POZO();
                        String model_id = jsonObject2.getString("model_id");
                        String model_name = jsonObject2.getString("model_name");
                        String cartype = jsonObject2.getString("cartype");
                        // A model is kept when artypeid is "All" or equals its cartype. For
                        // example, with artypeid "2" a row with cartype "2" is added and one with
                        // cartype "5" is dropped.
                        if(artypeid.equals("All")){
                            ml.setName(model_name);
                            ml.setId(model_id);
                            modrellist.add(ml);
                        }else if(artypeid.equals(cartype)){
                            ml.setName(model_name);
                            ml.setId(model_id);
                            modrellist.add(ml);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("ModelsFilter err  = ",e+"");
            }
        }
    }


    /**
     * Works like ModelsFilter for the colour list, without a spinner.
     */
    class ColoursFilter extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            result2 = "";

            HttpURLConnection ur = null;
            try {
                URL url = new URL("https://www.vendorapi.example/get_all_colours_of_cars");
                ur = (HttpURLConnection) url.openConnection();
                InputStreamReader is = new InputStreamReader(new BufferedInputStream(ur.getInputStream()), "UTF-8");

                int k = 0;
                do {

                    k = is.read();
                    if (k != -1) {
                        result2 += (char) k;

                    } else {
                        break;
                    }
                } while (true);
            } catch (Exception e) {
                result2 = e.toString();
            } finally {
                if (ur != null) ur.disconnect();
            }

            return result2;
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);

            Log.e("result2", result2);

            try {
                JSONObject jsonObject1 = new JSONObject(result2);
                if (jsonObject1.getString("status").equals("1")) {

                    colorlist.clear();
                    // Colour entries are read from the "models" array. Each entry supplies an id,
                    // a name and a colour code.
                    JSONArray jsonArray = jsonObject1.getJSONArray("models");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Make_POZO ml = new Make_POZO();
                        String car_color_id = jsonObject2.getString("car_color_id");
                        String car_color_name = jsonObject2.getString("car_color_name");
                        String car_color_code = jsonObject2.getString("car_color_code");

                        ml.setName(car_color_name);
                        ml.setId(car_color_id);
                        ml.setColor(car_color_code);

                        colorlist.add(ml);
                    }

                }
            } catch (Exception e) {
                Log.e("ColoursFilter err = ",e+"");
            }
            // Refreshes whichever colour or feature dialog adapter exists, since adapf may belong
            // to either.
            if (adapf != null) adapf.notifyDataSetChanged();
        }
    }

    /**
     * Works like ColoursFilter, reading the "features" array into flist.
     */
    class AllFeaturs extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            result = "";

            HttpURLConnection ur = null;
            try {
                URL url = new URL("https://www.vendorapi.example/get_all_cars_features_ws");
                ur = (HttpURLConnection) url.openConnection();
                InputStreamReader is = new InputStreamReader(new BufferedInputStream(ur.getInputStream()), "UTF-8");

                int k = 0;
                do {

                    k = is.read();
                    if (k != -1) {
                        result += (char) k;

                    } else {
                        break;
                    }
                } while (true);
            } catch (Exception e) {
                result = e.toString();
            } finally {
                if (ur != null) ur.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);

            Log.e("result",result);

            try {
                JSONObject jsonObject1 = new JSONObject(result);
                if (jsonObject1.getString("status").equals("1")) {

                    flist.clear();
                    JSONArray jsonArray = jsonObject1.getJSONArray("features");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Make_POZO ml = new Make_POZO();
                        String feature_name = jsonObject2.getString("feature_name");
                        String id = jsonObject2.getString("feature_id");

                        ml.setName(feature_name);
                        ml.setId(id);

                        flist.add(ml);

                    }

                }
            } catch (Exception e) {
                Log.e("AllFeaturs err = ",e+"");
            }
            if (adapf != null) adapf.notifyDataSetChanged();
        }
    }


    /**
     * Opens a multi-choice list over modrellist. Taps keep modrels and modrelsname in step with
     * the check marks, and Done turns modrels into the comma-joined modelid string and shows the
     * names under the model button. The adapter wraps modrellist itself, and ModelsFilter never
     * notifies it, so the rows are whatever the list held when the dialog opened.
     */
    void AlModelDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_featureslist);
        dialog.setCancelable(true);
        final ListView lv = dialog.findViewById(R.id.list);
        final Button close = dialog.findViewById(R.id.close);
        final Button done = dialog.findViewById(R.id.Done);

        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_multiple_choice, modrellist);

        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                mp = modrellist.get(position);

                // Every tap rescans all rows instead of only the tapped one. Checked rows add
                // their id and name if the id is not already present, and unchecked rows remove
                // them. Example with rows A (id 4) and B (id 9): check A, then B gives [4, 9];
                // uncheck A gives [9].
                int count = lv.getCount();
                SparseBooleanArray position1 = lv.getCheckedItemPositions();
                for (int i = 0; i < count; i++) {
                    if (position1.get(i)) {
                        Make_POZO st = modrellist.get(i);
                        if (!modrels.contains(st.getId())) {
                            modrels.add(st.getId());
                            modrelsname.add(st.getName());
                        }
                        Filters_Selection.this.selected = Filters_Selection.this.selected + "" + lv.getItemAtPosition(i).toString() + ", ";
                    } else {
                        Make_POZO st = modrellist.get(i);
                        modrels.remove(st.getId());
                        modrelsname.remove(st.getName());
                    }
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvmodel.setVisibility(View.VISIBLE);

                // List.toString gives "[Alto, Swift]"; stripping the brackets leaves "Alto, Swift"
                // for display.
                String removedname = modrelsname.toString().replaceAll("\\]", "").replaceAll("\\[", "");
                tvmodel.setText(removedname);

                // "[4, 9]" becomes "4,9" once the brackets and spaces are removed. An empty list
                // gives "", so pressing Done with nothing checked sets modelid to an empty string
                // rather than leaving it null.
                String ids = modrels.toString();
                String removedstring = ids.replaceAll("\\]", "");
                String removedstringa = removedstring.replaceAll("\\[", "");
                String removedstringa1 = removedstringa.replaceAll(" ", "");
                modelid = removedstringa1;
                Log.e("modelid",modelid+" ");
                dialog.dismiss();

            }
        });

        // Close only dismisses. The id lists keep any changes made by taps, but modelid keeps its
        // last Done value until Done is pressed again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

   /**
    * Same flow as AlModelDialog for colorlist, except that the adapter is stored in adapf so
    * ColoursFilter can refresh an already open dialog.
    */
   void AlColorDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_featureslist);
        dialog.setCancelable(true);
        final ListView lv = dialog.findViewById(R.id.list);
        final Button close = dialog.findViewById(R.id.close);
        final Button done = dialog.findViewById(R.id.Done);

        adapf = new ArrayAdapter(this,
                android.R.layout.simple_list_item_multiple_choice, colorlist);

        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adapf);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                int count = lv.getCount();
                SparseBooleanArray position1 = lv.getCheckedItemPositions();
                for (int i = 0; i < count; i++) {
                    if (position1.get(i)) {
                        Make_POZO st = colorlist.get(i);
                        if (!colors.contains(st.getId())) {
                            colors.add(st.getId());
                            colorsname.add(st.getName());
                        }
                        Filters_Selection.this.selectedcolors = Filters_Selection.this.selectedcolors + "" + lv.getItemAtPosition(i).toString() + ", ";
                    } else {
                        Make_POZO st = colorlist.get(i);
                        colors.remove(st.getId());
                        colorsname.remove(st.getName());
                    }
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvcolour.setVisibility(View.VISIBLE);

                // Newlines are also stripped from the names and ids, in case a value returned by
                // the server contains them.
                String removedname = colorsname.toString().replaceAll("\\]", "").replaceAll("\\[", "").replaceAll("\n","");
                tvcolour.setText(removedname);

                String ids = colors.toString();
                String removedstring = ids.replaceAll("\\]", "");
                String removedstringa = removedstring.replaceAll("\\[", "");
                String removedstringa1 = removedstringa.replaceAll(" ", "");
                // "[1, 5]" becomes "1,5" after the brackets, spaces and newlines are removed.
                colorid = removedstringa1.replaceAll("\n", "");
                Log.e("colorid = ",colorid+" ");
                dialog.dismiss();

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same flow as AlColorDialog for flist. Opening it replaces adapf, so a colour adapter created
     * earlier is no longer refreshed.
     */
    void AlFeaturesDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_featureslist);
        dialog.setCancelable(true);
        final ListView lv = dialog.findViewById(R.id.list);
        final Button close = dialog.findViewById(R.id.close);
        final Button done = dialog.findViewById(R.id.Done);

        adapf = new ArrayAdapter(this,
                android.R.layout.simple_list_item_multiple_choice, flist);

        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adapf);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                mp = flist.get(position);

                int count = lv.getCount();
                SparseBooleanArray position1 = lv.getCheckedItemPositions();
                for (int i = 0; i < count; i++) {
                    if (position1.get(i)) {
                        Make_POZO st = flist.get(i);
                        if (!fetures.contains(st.getId())) {
                            fetures.add(st.getId());
                            feturesname.add(st.getName());
                        }
                        Filters_Selection.this.selectedfetures = Filters_Selection.this.selectedfetures + "" + lv.getItemAtPosition(i).toString() + ", ";
                    } else {
                        Make_POZO st = flist.get(i);
                        fetures.remove(st.getId());
                        feturesname.remove(st.getName());
                    }
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvfeatures.setVisibility(View.VISIBLE);

                String removedname = feturesname.toString().replaceAll("\\]", "").replaceAll("\\[", "").replaceAll("\n","");
                tvfeatures.setText(removedname);

                String ids = fetures.toString();
                String removedstring = ids.replaceAll("\\]", "");
                String removedstringa = removedstring.replaceAll("\\[", "");
                String removedstringa1 = removedstringa.replaceAll(" ", "");
                // Built the same way as colorid, for example "[2, 8]" becomes "2,8".
                featureid = removedstringa1.replaceAll("\n", "");
                dialog.dismiss();

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

   /**
    * Offers three fixed age ranges with single choice. Unlike the other dialogs, the chosen code
    * is stored on tap, not on Done.
    */
   void AlYearDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_featureslist);
        dialog.setCancelable(true);
        final ListView lv = dialog.findViewById(R.id.list);
        final Button close = dialog.findViewById(R.id.close);
        final Button done = dialog.findViewById(R.id.Done);

        // rebuilt on each opening so the options are not listed twice
        yearlist.clear();
        yearlist.add("Less than 1 year");
        yearlist.add("Less than 3 years");
        yearlist.add("Less than 5 years");


        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_single_choice, yearlist);

        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {
                // The label is mapped to its code, for example "Less than 3 years" gives years_S
                // "2". If no row is tapped, years_S keeps its previous value, which starts as
                // null.
                years = yearlist.get(position);

                if(years.equals("Less than 1 year")){
                    years_S = "1";
                }else if(years.equals("Less than 3 years")){
                    years_S = "2";
                }else if(years.equals("Less than 5 years")){
                    years_S = "3";
                }

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvCarAge.setVisibility(View.VISIBLE);
                // Shows the numeric code, such as "2", not the chosen label.
                tvCarAge.setText(""+ years_S);
                dialog.dismiss();
            }
        });

        // Because taps already set years_S, closing the dialog after a tap still keeps that choice
        // for the result.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
