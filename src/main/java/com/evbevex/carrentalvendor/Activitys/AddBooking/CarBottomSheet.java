package com.evbevex.carrentalvendor.Activitys.AddBooking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AddBooking.adapter.CarTypeAdapter;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * Sheet listing the car bands of an add-booking form as tiles. Picking a tile passes the band to
 * the form's listener and closes the sheet; the tile picked last time stays highlighted.
 */
public class CarBottomSheet extends BottomSheetDialogFragment {

    private final int selectedPos;
    private final List<BandCar> bands;
    private final OnBandClickListener listener;

    public CarBottomSheet(int selectedPos, List<BandCar> bands, OnBandClickListener listener) {
        this.selectedPos = selectedPos;
        this.bands = bands;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_car_bottom_sheet, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.car_type_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        CarTypeAdapter.selectPos = selectedPos;
        recyclerView.setAdapter(new CarTypeAdapter(bands, (position, band) -> {
            listener.onBandItemClick(position, band);
            dismiss();
        }));
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> dismiss());
        return view;
    }
}
