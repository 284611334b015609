package com.evbevex.carrentalvendor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.evbevex.carrentalvendor.R;

/**
 * Binding of layout activity_video_view (what the data binding compiler would generate; see
 * DataBindingUtil): its views by their ids, as VideoViewActivity uses them.
 */
public class ActivityVideoViewBinding extends ViewDataBinding {
    public final VideoView videoView;
    public final SeekBar seekBar;
    public final ImageView imgPlay;
    public final ImageView imgPause;
    public final ImageView imgClose;

    public ActivityVideoViewBinding(View root) {
        super(root);
        videoView = root.findViewById(R.id.video_view);
        seekBar = root.findViewById(R.id.seek_bar);
        imgPlay = root.findViewById(R.id.img_play);
        imgPause = root.findViewById(R.id.img_pause);
        imgClose = root.findViewById(R.id.img_close);
    }
}
