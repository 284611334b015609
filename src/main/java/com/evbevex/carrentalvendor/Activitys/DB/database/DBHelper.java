/*
 * Defines and manages a local SQLite database with three tables: a five-column date table
 * (TableName), a wide search-result table (TABLE_NAME) whose columns are the String constants
 * below, and a feature table (TABLE_NAME_feature) linked by a car id. SQLiteOpenHelper calls
 * onCreate when the file is first opened and onUpgrade when Version rises, and onUpgrade drops and
 * recreates all three tables. InsertDBoutstation and InsertDBFeatures write rows, and the getAll
 * methods read every row by column name and log it. The DeleteAllRecord methods empty a table
 * without dropping it. Each method fetches its own database handle from the helper.
 */
package com.evbevex.carrentalvendor.Activitys.DB.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evbevex.carrentalvendor.Model.SearchListModel;

import java.util.ArrayList;

/**
 * The column-name constants double as ContentValues keys and cursor lookups, so renaming one
 * changes the schema and every read and write at once; the file itself changes only through
 * onCreate and onUpgrade.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * This is the database file name, and ProductController opens the same file by passing it and
     * Version to the four-argument constructor.
     */
    public static final String DataBaseName = "Calander1";
    /**
     * This five-column table is created in onCreate and read by ProductController by column
     * position; no method in this class inserts into it.
     */
    public static final String TableName = "DataTable1";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, for example
     * from 1 to 2, which deletes every stored row.
     */
    public static final int Version = 2;
    //======================================== For Search ========================================
    public static final String TABLE_NAME = "SearchTable";
    /**
     * Holds a text tag for each row; InsertDBoutstation writes "outstation" here for every row it
     * inserts.
     */
    public static final String SearchType = "SearchType";
    /**
     * This is the search table's primary key; inserts leave it out, so SQLite assigns the next
     * AUTOINCREMENT value.
     */
    public static final String SearchTypeId = "SearchTypeId";
    /**
     * The column is declared REAL, so InsertDBoutstation parses the model's text into a double
     * before storing it; Total_Estimated_Price is handled the same way.
     */
    public static final String Rating = "Rating";
    public static final String Distance = "Distance";
    public static final String Car_Number = "Car_Number";
    public static final String Total_Estimated_Price = "Total_Estimated_Price";
    public static final String Service_Tax_percentage = "Service_Tax_percentage";
    public static final String Service_Tax_amount = "Service_Tax_amount";
    public static final String Additiona_Km_Rate = "Additiona_Km_Rate";
    public static final String Distance_between_user_and_car = "Distance_between_user_and_car";
    public static final String From_latitude = "From_latitude";
    public static final String From_longitude = "From_longitude";
    public static final String To_latitude = "To_latitude";
    public static final String To_longitude = "To_longitude";
    public static final String Car_city = "Car_city";
    public static final String Car_state = "Car_state";
    public static final String Car_features = "Car_features";
    public static final String Price_Json = "Price_Json";
    public static final String Rate_per_km = "Rate_per_km";
    public static final String Minimum_day_KM = "Minimum_day_KM";
    public static final String Car_color = "Car_color";
    public static final String Car_color_name = "Car_color_name";
    public static final String Night_driver_Allowance = "Night_driver_Allowance";
    public static final String Day_Driver_allowance = "Day_Driver_allowance";
    public static final String Estimated_Billing_KM = "Estimated_Billing_KM";
    public static final String Billing_Days = "Billing_Days";
    public static final String Estimated_KM_Price = "Estimated_KM_Price";
    public static final String Total_Night_driver_Allowance = "Total_Night_driver_Allowance";
    public static final String Total_Day_Driver_allowances = "Total_Day_Driver_allowances";
    public static final String Total_Estimated_Billing = "Total_Estimated_Billing";
    public static final String Estimated_billing_with_service_tax = "Estimated_billing_with_service_tax";
    public static final String Advance_paid_online = "Advance_paid_online";
    // ====================================== For Car Data ====================================================
    public static final String Car_id="Car_id";
    public static final String Make_name="Make_name";
    public static final String Model_name="Model_name";
    public static final String Car_type_name="Car_type_name";
    public static final String Fuel_type_name="Fuel_type_name";
    public static final String Vendor_id="Vendor_id";
    public static final String Make="Make";
    public static final String Model="Model";
    public static final String Car_type="Car_type";
    public static final String Year_of_Mfg="Year_of_Mfg";
    public static final String Year_of_Mfg_Text="Year_of_Mfg_Text";
    public static final String Fuel="Fuel";
    public static final String FrontImage="FrontImage";
    public static final String BackImage="BackImage";
    public static final String Side_rigthImage="Side_rigthImage";
    public static final String Side_leftImage="Side_leftImage";
    public static final String Interior_FrontImage="Interior_FrontImage";
    public static final String Interior_BackImage="Interior_BackImage";
    public static final String Is_created="Is_created";
    public static final String No_of_Passengers="No_of_Passengers";
    public static final String Type_of_Travel="Type_of_Travel";
    // ==========================================Total Data ===============================================
    public static final String Package_id="Package_id";
    public static final String Price="Price";
    public static final String Package_hours="Package_hours";
    public static final String Package_km="Package_km";
    public static final String Additonal_charges_per_hours="Additonal_charges_per_hours";
    public static final String Additonal_charges_per_km="Additonal_charges_per_km";
    public static final String Service_Tax="Service_Tax";
    public static final String Online_Trasaction_charges="Online_Trasaction_charges";
    public static final String Kuldev_commission="Kuldev_commission";
    /**
     * The stored column name differs in letter case from this constant's name, and SQLite matches
     * column names without regard to case.
     */
    public static final String Your_Comission="Your_comission";
    public static final String Bufer_Hours="Bufer_Hours";
    public static final String Advance_paid_online_if_any="Advance_paid_online_if_any";
    public static final String Route_id="Route_id";
    public static final String KM_Included_in_route="KM_Included_in_route";
    public static final String Hours_included="Hours_included";
    public static final String Extra_hour_charges="Extra_hour_charges";
    public static final String Route_price="Route_price";



    //==================================================================
    //For Feature
    public static final String TABLE_NAME_feature = "FeatureTable";
    /**
     * This is the feature table's integer key, assigned by SQLite; the car link reuses the Car_id
     * constant from the search table.
     */
    public static final String Feature_id="Feature_id";
    public static final String Feature_name="Feature_name";
    public static final String Feature_path="Feature_path";

    /**
     * Only the four-argument constructor assigns this field; the one-argument constructor leaves
     * it unset.
     */
    Context context;

    /**
     * Opens the default file and version, the same as passing DataBaseName, null and Version to
     * the other constructor.
     */
    public DBHelper(Context context) {
        super(context, DataBaseName, null, Version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context=context;
    }

    /**
     * Runs when the database file is first created and again after onUpgrade drops the tables; no
     * table refers to another through a constraint, so creation order does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // In SQLite, varchar has TEXT affinity, so all five columns store their values as strings.
        sqLiteDatabase.execSQL("create table "+TableName+"(car_id varchar, actualdate varchar, datess varchar, status varchar, booking_id varchar)");

        // This string is built only for the debug log; the execSQL call below assembles an
        // identical statement separately, so a column added to one must be added to the other.
        String query="CREATE TABLE "+TABLE_NAME+"("+
                SearchTypeId+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                SearchType+" TEXT , "+
                Rating+" REAL , "+
                Distance+" TEXT  , "+
                Car_Number+" TEXT  , "+
                Total_Estimated_Price+" REAL  , "+
                Service_Tax_percentage+" TEXT  , "+
                Service_Tax_amount+" TEXT  , "+
                Additiona_Km_Rate+" TEXT  , "+
                Distance_between_user_and_car+" TEXT  , "+
                From_latitude+" TEXT  , "+
                From_longitude+" TEXT  , "+
                To_latitude+" TEXT , "+
                To_longitude+" TEXT NULL , "+
                Car_features+" TEXT  , "+
                Price_Json+" TEXT  , "+
                Rate_per_km+" TEXT  , "+
                Minimum_day_KM+" TEXT  , "+
                Car_color+" TEXT  , "+
                Car_color_name+" TEXT  , "+
                Night_driver_Allowance+" TEXT  , "+
                Day_Driver_allowance+" TEXT  , "+
                Estimated_Billing_KM+" TEXT  , "+
                Billing_Days+" TEXT  , "+
                Estimated_KM_Price+" TEXT  , "+
                Total_Night_driver_Allowance+" TEXT  , "+
                Total_Day_Driver_allowances+" TEXT  , "+
                Total_Estimated_Billing+" TEXT  , "+
                Estimated_billing_with_service_tax+" TEXT  , "+
                Advance_paid_online+" TEXT  , "+
                Car_id+" TEXT  , "+
                Make_name+" TEXT  , "+
                Model_name+" TEXT  , "+
                Car_type_name+" TEXT  , "+
                Fuel_type_name+" TEXT  , "+
                Vendor_id+" TEXT  , "+
                Make+" TEXT  , "+
                Model+" TEXT  , "+
                Car_type+" TEXT  , "+
                Year_of_Mfg+" Integer  , "+
                Year_of_Mfg_Text+" TEXT  , "+
                Fuel+" TEXT  , "+
                FrontImage+" TEXT  , "+
                BackImage+" TEXT  , "+
                Side_rigthImage+" TEXT  , "+
                Side_leftImage+" TEXT  , "+
                Interior_FrontImage+" TEXT  , "+
                Interior_BackImage+" TEXT  , "+
                Is_created+" TEXT  , "+
                No_of_Passengers+" TEXT  , "+
                Type_of_Travel+" TEXT  , "+
                Car_city+" TEXT  , "+
                Car_state+" TEXT  , "+
                Package_id+" TEXT , "+
                Price+" TEXT  , "+
                Package_hours+" TEXT  , "+
                Package_km+" TEXT  , "+
                Additonal_charges_per_hours+" TEXT  , "+
                Additonal_charges_per_km+" TEXT  , "+
                Service_Tax+" TEXT  , "+
                Online_Trasaction_charges+" TEXT  , "+
                Kuldev_commission+" TEXT  , "+
                Bufer_Hours+" TEXT  , "+
                Advance_paid_online_if_any+" TEXT  , "+
                Route_id+" TEXT  , "+
                KM_Included_in_route+" TEXT  , "+
                Hours_included+" TEXT  , "+
                Extra_hour_charges+" TEXT  , "+
                Route_price+" TEXT , "+
                Your_Comission+" TEXT "+
                ")";
        // Writes the search-table statement to the debug log under the tag "query".
        Log.d("query",query);

        // This column list must match the keys that InsertDBoutstation puts into ContentValues; a
        // key with no matching column makes that row's insert fail.
        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_NAME+"("+
                SearchTypeId+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                SearchType+" TEXT , "+
                Rating+" REAL , "+
                Distance+" TEXT  , "+
                Car_Number+" TEXT  , "+
                Total_Estimated_Price+" REAL  , "+
                Service_Tax_percentage+" TEXT  , "+
                Service_Tax_amount+" TEXT  , "+
                Additiona_Km_Rate+" TEXT  , "+
                Distance_between_user_and_car+" TEXT  , "+
                From_latitude+" TEXT  , "+
                From_longitude+" TEXT  , "+
                To_latitude+" TEXT , "+
                To_longitude+" TEXT NULL , "+
                Car_features+" TEXT  , "+
                Price_Json+" TEXT  , "+
                Rate_per_km+" TEXT  , "+
                Minimum_day_KM+" TEXT  , "+
                Car_color+" TEXT  , "+
                Car_color_name+" TEXT  , "+
                Night_driver_Allowance+" TEXT  , "+
                Day_Driver_allowance+" TEXT  , "+
                Estimated_Billing_KM+" TEXT  , "+
                Billing_Days+" TEXT  , "+
                Estimated_KM_Price+" TEXT  , "+
                Total_Night_driver_Allowance+" TEXT  , "+
                Total_Day_Driver_allowances+" TEXT  , "+
                Total_Estimated_Billing+" TEXT  , "+
                Estimated_billing_with_service_tax+" TEXT  , "+
                Advance_paid_online+" TEXT  , "+
                Car_id+" TEXT  , "+
                Make_name+" TEXT  , "+
                Model_name+" TEXT  , "+
                Car_type_name+" TEXT  , "+
                Fuel_type_name+" TEXT  , "+
                Vendor_id+" TEXT  , "+
                Make+" TEXT  , "+
                Model+" TEXT  , "+
                Car_type+" TEXT  , "+
                Year_of_Mfg+" Integer  , "+
                Year_of_Mfg_Text+" TEXT  , "+
                Fuel+" TEXT  , "+
                FrontImage+" TEXT  , "+
                BackImage+" TEXT  , "+
                Side_rigthImage+" TEXT  , "+
                Side_leftImage+" TEXT  , "+
                Interior_FrontImage+" TEXT  , "+
                Interior_BackImage+" TEXT  , "+
                Is_created+" TEXT  , "+
                No_of_Passengers+" TEXT  , "+
                Type_of_Travel+" TEXT  , "+
                Car_city+" TEXT  , "+
                Car_state+" TEXT  , "+
                Package_id+" TEXT , "+
                Price+" TEXT  , "+
                Package_hours+" TEXT  , "+
                Package_km+" TEXT  , "+
                Additonal_charges_per_hours+" TEXT  , "+
                Additonal_charges_per_km+" TEXT  , "+
                Service_Tax+" TEXT  , "+
                Online_Trasaction_charges+" TEXT  , "+
                Kuldev_commission+" TEXT  , "+
                Bufer_Hours+" TEXT  , "+
                Advance_paid_online_if_any+" TEXT  , "+
                Route_id+" TEXT  , "+
                KM_Included_in_route+" TEXT  , "+
                Hours_included+" TEXT  , "+
                Extra_hour_charges+" TEXT  , "+
                Route_price+" TEXT , "+
                Your_Comission+" TEXT "+
                ")");

        // No foreign key ties this Car_id to the search table, so features and cars match only by
        // equal text values.
        String Feature_table="CREATE TABLE "+TABLE_NAME_feature+
                "("+Feature_id+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Feature_name+" TEXT , "+
                Feature_path+" TEXT , "+
                Car_id+" TEXT "+
                ")";
        // The statement is logged before execution, so it appears in the log even if execSQL then
        // throws.
        Log.d("query_path",Feature_table);
        sqLiteDatabase.execSQL(Feature_table);

    }


    /**
     * The old and new version numbers are not consulted, so every upgrade, whatever its size,
     * discards all cached rows in all three tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TableName);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_feature);
        // Dropping first is required because onCreate uses CREATE TABLE without IF NOT EXISTS,
        // which fails on a table that already exists.
        onCreate(sqLiteDatabase);
    }

    //============================Insert========Outstation======Table=============
    public void InsertDBoutstation(ArrayList<SearchListModel> searchListModels){

        // Each model is written as its own row inside its own try, so a failure on one entry is
        // logged and the remaining entries are still inserted; an empty list does nothing.
        for (int i=0;i<searchListModels.size();i++){
            try {
                SearchListModel model=searchListModels.get(i);
                // SQLiteOpenHelper caches the open database, so calling this inside the loop
                // returns the same connection for every row.
                SQLiteDatabase db = this.getWritableDatabase();
                isTableExists(TABLE_NAME, true, db);
                ContentValues cv=new ContentValues();
                // Every row inserted by this method gets the fixed tag "outstation" in SearchType.
                cv.put(SearchType,"outstation");
                // Double.parseDouble throws on null or on text such as "" or "4.5 stars", sending
                // the row to the catch before anything is inserted; the text "4.5" is stored as
                // the REAL 4.5.
                cv.put(Rating,Double.parseDouble(model.getRating()));
                // Concatenating with "" turns a null getter result into the four-character text
                // "null" rather than SQL NULL, so readers see "null" for missing values.
                cv.put(Distance,""+model.getDistance());
                cv.put(Car_Number,""+model.getCar_Number());
                cv.put(Total_Estimated_Price,Double.parseDouble(model.getTotal_Estimated_Price()));
                cv.put(Service_Tax_percentage,""+model.getService_Tax_percentage());
                cv.put(Service_Tax_amount,""+model.getService_Tax_amount());
                cv.put(Additiona_Km_Rate,""+model.getAdditiona_Km_Rate());
                cv.put(Distance_between_user_and_car,""+model.getDistance_between_user_and_car());
                cv.put(From_latitude,""+model.getFrom_latitude());
                cv.put(From_longitude,""+model.getFrom_longitude());
                cv.put(To_latitude,""+model.getTo_latitude());
                cv.put(To_longitude,""+model.getTo_longitude());
                cv.put(Car_features,""+model.getCar_features());
                cv.put(Price_Json,""+model.getPrice_Json());
                cv.put(Rate_per_km,""+model.getRate_per_km());
                cv.put(Minimum_day_KM,""+model.getMinimum_day_KM());
                cv.put(Night_driver_Allowance,""+model.getNight_driver_Allowance());
                cv.put(Day_Driver_allowance,""+model.getDay_Driver_allowance());
                cv.put(Estimated_Billing_KM,""+model.getEstimated_Billing_KM());
                cv.put(Billing_Days,""+model.getBilling_Days());
                cv.put(Estimated_KM_Price,""+model.getEstimated_KM_Price());
                cv.put(Total_Night_driver_Allowance,""+model.getTotal_Night_driver_Allowance());
                cv.put(Total_Day_Driver_allowances,""+model.getTotal_Day_Driver_allowances());
                cv.put(Total_Estimated_Billing,""+model.getTotal_Estimated_Billing());
                cv.put(Estimated_billing_with_service_tax,""+model.getEstimated_billing_with_service_tax());
                cv.put(Advance_paid_online,""+model.getAdvance_paid_online());
                cv.put(Car_id,""+model.getCar_id());
                cv.put(Make_name,""+model.getMake_name());
                cv.put(Model_name,""+model.getModel_name());
                cv.put(Car_type_name,""+model.getCar_type_name());
                cv.put(Fuel_type_name,""+model.getFuel_type_name());
                cv.put(Vendor_id,""+model.getVendor_id());
                cv.put(Make,""+model.getMake());
                cv.put(Model,""+model.getModel());
                // These two colour fields are put without concatenation, so a null from the model
                // is stored as SQL NULL, unlike the fields around them.
                cv.put(Car_color,model.getCar_color());
                cv.put(Car_color_name,model.getCar_color_name());
                cv.put(Car_type,""+model.getCar_type());
                // Integer.parseInt needs whole-number text such as "2018"; text like "2018.0" or
                // an empty string throws and skips the row.
                cv.put(Year_of_Mfg,Integer.parseInt(model.getYear_of_Mfg()));
                cv.put(Year_of_Mfg_Text,""+model.getYear_of_Mfg_Text());
                cv.put(Fuel,""+model.getFuel());
                cv.put(FrontImage,""+model.getFrontImage());
                cv.put(BackImage,""+model.getBackImage());
                cv.put(Side_rigthImage,""+model.getSide_rigthImage());
                cv.put(Side_leftImage,""+model.getSide_leftImage());
                cv.put(Interior_FrontImage,""+model.getInterior_FrontImage());
                cv.put(Interior_BackImage,""+model.getInterior_BackImage());
                cv.put(Is_created,""+model.getIs_created());
                cv.put(No_of_Passengers,""+model.getNo_of_Passengers());
                cv.put(Type_of_Travel,""+model.getType_of_Travel());
                cv.put(Car_city,""+model.getCar_city());
                cv.put(Car_state,""+model.getCar_state());
                cv.put(Your_Comission,""+model.getYour_Comission());

                cv.put(Package_id,""+model.getPackage_id());
                cv.put(Price,""+model.getPrice());
                cv.put(Package_hours,""+model.getPackage_hours());
                cv.put(Package_km,""+model.getPackage_km());
                cv.put(Additonal_charges_per_hours,""+model.getAdditonal_charges_per_hours());
                cv.put(Additonal_charges_per_km,""+model.getAdditonal_charges_per_km());
                cv.put(Service_Tax,""+model.getService_Tax());
                cv.put(Online_Trasaction_charges,""+model.getOnline_Trasaction_charges());
                cv.put(Kuldev_commission,""+model.getKuldev_commission());
                cv.put(Bufer_Hours,""+model.getBufer_Hours());
                cv.put(Advance_paid_online_if_any,""+model.getAdvance_paid_online_if_any());
                cv.put(Route_id,""+model.getRoute_id());
                cv.put(KM_Included_in_route,""+model.getKM_Included_in_route());
                cv.put(Hours_included,""+model.getHours_included());
                cv.put(Extra_hour_charges,""+model.getExtra_hour_charges());
                cv.put(Route_price,""+model.getRoute_price());


                Log.e("Values",cv.toString());
                // SQLiteDatabase.insert reports SQL errors by returning -1 rather than throwing,
                // so a schema mismatch at this step does not reach the catch below.
                db.insert(TABLE_NAME, null, cv);
            }catch (Exception e){
                // Exceptions raised while reading or parsing the model land here; the message is
                // logged and the loop continues with the next index.
                Log.d("msg",""+e.getMessage());
            }
        }
    }

//==============================Insert=================Feature==============

    public void InsertDBFeatures(String FID,String FeatureName,String FeaturePath){
        // Each call inserts one feature row, with FID stored in the Car_id column to tie the
        // feature to a car.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            isTableExists(TABLE_NAME_feature, true, db);
            ContentValues cv=new ContentValues();
            cv.put(Feature_name,FeatureName);
            cv.put(Feature_path,FeaturePath);
            cv.put(Car_id,FID);
            db.insert(TABLE_NAME_feature, null, cv);
        }catch (Exception e){
            Log.d("msg",""+e.getMessage());
        }
    }

    /**
     * Walks every row of the search table and logs seven fields without returning them; columns
     * are found by name, so their order in the table does not matter.
     */
    public void getAllOutstationData() {
        ArrayList<SearchListModel> productLists = new ArrayList<SearchListModel>();

        // A readable handle is enough for a select, and when the file is writable the helper
        // returns the same cached database object used for writes.
        SQLiteDatabase db = this.getReadableDatabase();
        String query1 = "select * from "+TABLE_NAME;
        Cursor cursor = db.rawQuery(query1, null);

        // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Lookups by name rely on the same constants used in onCreate; a name missing from the
            // table makes getColumnIndex return -1.
            String Car_No=cursor.getString(cursor.getColumnIndex(Car_Number));
            String Car_ID=cursor.getString(cursor.getColumnIndex(Car_id));
            String Model_Name=cursor.getString(cursor.getColumnIndex(Model_name));
            String Car_colorName=cursor.getString(cursor.getColumnIndex(Car_color_name));
            // Year_of_Mfg is stored as INTEGER but read with getString, which SQLite converts to
            // text, so 2018 comes back as "2018".
            String Year_Mfg=cursor.getString(cursor.getColumnIndex(Year_of_Mfg));
            String Mfg_Year_Format=cursor.getString(cursor.getColumnIndex(Year_of_Mfg_Text));
            String Rate_Rating=cursor.getString(cursor.getColumnIndex(Rating));

            Log.e("Data",Car_No+","+Car_ID+","+Model_Name+","+Car_colorName+","+Year_Mfg+","+Mfg_Year_Format+","+Rate_Rating);
        }
        // Only the cursor is closed here; the database stays open and cached by the helper for
        // later calls.
        cursor.close();
    }

    /**
     * Follows the same pattern as getAllOutstationData for the feature table, reading every row by
     * column name and logging the car id, name and path.
     */
    public void getAll_Feature() {
        ArrayList<SearchListModel> productLists = new ArrayList<SearchListModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        String query1 = "select * from "+TABLE_NAME_feature;
        Cursor cursor = db.rawQuery(query1, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String carID=cursor.getString(cursor.getColumnIndex(Car_id));
            String Feature_Name=cursor.getString(cursor.getColumnIndex(Feature_name));
            String Feature_Path=cursor.getString(cursor.getColumnIndex(Feature_path));


            Log.e("Feature",carID+","+Feature_Name+","+Feature_Path);
        }
        cursor.close();
    }

    /**
     * Removes every row but keeps the table and its schema; because the key uses AUTOINCREMENT,
     * SQLite keeps counting from the highest id used, so new ids do not restart at 1.
     */
    public void DeleteAllRecord(){
        try{
            SQLiteDatabase db=this.getReadableDatabase();
            String query="delete from "+TABLE_NAME;
            db.execSQL(query);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears only the feature table and leaves the search table untouched, so the two tables can
     * be emptied independently.
     */
    public void DeleteAllRecord_feature(){
        try{
            SQLiteDatabase db=this.getReadableDatabase();
            String query="delete from "+TABLE_NAME_feature;
            db.execSQL(query);

        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Reports whether a table named tableName appears in sqlite_master, querying through the
     * handle that was passed in.
     */
    public boolean isTableExists(String tableName, boolean openDb,SQLiteDatabase db) {


        // When openDb is false, the given handle is used as it is, so the caller must pass an open
        // database.
        if(openDb) {
            // Reassigning db changes only this method's parameter; the caller's reference stays as
            // it was.
            if(db == null || !db.isOpen()) {
                db = getReadableDatabase();
            }

            if(!db.isReadOnly()) {

            }
        }

        // table name is passed as a bound argument, not spliced into the SQL
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if(cursor!=null) {
            // DISTINCT tbl_name yields at most one row per name, so any positive count means the
            // table exists; the cursor is closed on both paths.
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        // Reached when the query finds no matching row, or when rawQuery returned null.
        return false;
    }


}
