/*
 * A Fragment whose onCreateView defers to the androidx default. That default returns null when no
 * layout id was given to the constructor, so this fragment has no view of its own.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.withincities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class AirportPickupFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
