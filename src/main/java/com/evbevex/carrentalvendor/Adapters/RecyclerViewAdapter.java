/*
 * Adapts a list of LiveBean items to rows inflated from the activity_about layout. Binding reads
 * each item but sets nothing, so every row shows the layout exactly as inflated, and the row count
 * follows the list's size.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.LiveBean;
import com.evbevex.carrentalvendor.R;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    /**
     * The default empty list is replaced by the constructor argument, so the caller's list is the
     * one counted.
     */
    private List<LiveBean> alist  = new ArrayList<>();

    public RecyclerViewAdapter(List<LiveBean> alist) {
        this.alist = alist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_about,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final LiveBean syn = alist.get(position);

    }
    @Override
    public int getItemCount() {
        return alist.size();
    }

    /**
     * The holder looks up no views, so its fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv1, tv2;
        public ImageView ivicon;
        CircularImageView civ;


        public MyViewHolder(View view) {
            super(view);


        }
    }}
