/*
 * Reads every row of the DBHelper table named by TableName and turns each row into a
 * CalenderModel. Each call builds a fresh DBHelper and database handle rather than keeping one
 * between calls. getAllProduct opens the database and walks a raw select cursor. It copies the
 * first 28 columns by position into the model constructor, then closes the cursor and the database
 * before returning the list. The stored Context is the only shared state, and it is passed to each
 * DBHelper so the same database file is opened every time.
 */
package com.evbevex.carrentalvendor.Activitys.DB.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evbevex.carrentalvendor.Activitys.DB.database.DBHelper;
import com.evbevex.carrentalvendor.Model.CalenderModel;

import java.util.ArrayList;
import java.util.List;

public class ProductController {
    /**
     * Set once by the constructor and handed to every DBHelper built here; the class keeps no
     * database handle between calls.
     */
    Context context;

    public ProductController(Context context) {
        this.context=context;

    }

    public boolean addProduct(CalenderModel passData){
        SQLiteDatabase db=new DBHelper(context, DBHelper.DataBaseName, null, DBHelper.Version).getWritableDatabase();
        return true;
    }
    public boolean updateProduct(){
        return true;
    }
    public boolean removeProduct(CalenderModel passData){
        SQLiteDatabase db=new DBHelper(context, DBHelper.DataBaseName, null, DBHelper.Version).getWritableDatabase();
        return true;
    }
    public List<CalenderModel> getAllProduct(){
        List<CalenderModel> ProductList=new ArrayList<CalenderModel>();
        // Passing DataBaseName and Version makes this open the same file and schema version as any
        // other DBHelper in the app.
        SQLiteDatabase db=new DBHelper(context, DBHelper.DataBaseName, null, DBHelper.Version).getWritableDatabase();
        // A select-star cursor returns columns in table order, so the constructor call below
        // depends on column position, not column names.
        Cursor c=db.rawQuery("select * from "+DBHelper.TableName,null);

        // The cursor starts before the first row, so on an empty table the loop never runs and an
        // empty list is returned.
        while(c.moveToNext()){
            // A row whose reading or construction throws is dropped without logging, and the loop
            // moves on to the next row.
            try{
                CalenderModel passData=new CalenderModel(
                        c.getString(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8),
                        c.getString(9),
                        c.getString(10),
                        c.getString(11),
                        c.getString(12),
                        c.getString(13),
                        c.getString(14),
                        c.getString(15),
                        c.getString(16),
                        c.getString(17),
                        c.getString(18),
                        c.getString(19),
                        c.getString(20),
                        c.getString(21),
                        c.getString(22),
                        c.getString(23),
                        c.getString(24),
                        c.getString(25),
                        c.getString(26),
                        c.getString(27));
                ProductList.add(passData);
            }catch (Exception e){

            }

        }
        // The cursor is closed before the database it was opened from.
        c.close();
        db.close();
        return ProductList;
    }
    public CalenderModel searchProduct(int id){
        return null;
    }
}
