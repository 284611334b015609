/*
 * Holds the views of the music dialog as public final fields, each found once by id under the
 * given root in the constructor, with the root also handed to the ViewDataBinding base.
 */
package com.evbevex.carrentalvendor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evbevex.carrentalvendor.R;

/**
 * Binding of layout dialog_music_dialog (what the data binding compiler would generate; see
 * DataBindingUtil): its views by their ids, as ShowMusicPlayerDialog uses them.
 */
public class DialogMusicDialogBinding extends ViewDataBinding {
    public final TextView txtDuration;
    public final TextView txtPlayerPosition;
    public final SeekBar seekBar;
    public final ImageView imgPlay;
    public final ImageView imgPause;
    public final ImageView imgFastForward;
    public final ImageView imgRewind;
    public final ImageView imgClose;

    public DialogMusicDialogBinding(View root) {
        super(root);
        // findViewById gives null for an id that is not under root, so every field depends on root
        // being that layout's view tree.
        txtDuration = root.findViewById(R.id.txt_duration);
        txtPlayerPosition = root.findViewById(R.id.txt_player_position);
        seekBar = root.findViewById(R.id.seek_bar);
        imgPlay = root.findViewById(R.id.img_play);
        imgPause = root.findViewById(R.id.img_pause);
        imgFastForward = root.findViewById(R.id.img_fast_forward);
        imgRewind = root.findViewById(R.id.img_rewind);
        imgClose = root.findViewById(R.id.img_close);
    }
}
