/*
 * Plays a raw audio resource in a non-cancellable dialog with play, pause, 5-second skip, seek bar
 * and close controls. showMusicDialog builds the dialog, creates the player and shows its
 * duration, defines the polling runnable, and then wires the listeners. It then simulates a play
 * tap, so playback starts as soon as the dialog opens. The shared MediaPlayer, Handler and
 * runnable tie the controls together. Play posts the runnable, which moves the seek bar every 500
 * ms, and each seek-bar change refreshes the position label. Close stops polling and releases the
 * player.
 */
package com.evbevex.carrentalvendor.Activitys.play_audio;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.databinding.DialogMusicDialogBinding;

import java.util.concurrent.TimeUnit;

public class ShowMusicPlayerDialog
{
    private DialogMusicDialogBinding binding;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the polling runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    Dialog dialog;

    public ShowMusicPlayerDialog(Context context)
    {
        this.context = context;
    }

    /**
     * audio is a raw resource id passed to MediaPlayer.create.
     */
    public void showMusicDialog(int audio)
    {
        dialog = new Dialog(context, R.style.CustomDialog);
        Window window = dialog.getWindow();
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be dismissed with back or an outside tap, so the close button, which
        // releases the player, is its only exit.
        dialog.setCancelable(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_music_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.show();

        try {
            // MediaPlayer.create returns an already prepared player, or null if the resource
            // cannot be played.
            mediaPlayer = MediaPlayer.create(context, audio);
            // getDuration is in milliseconds, and convertFormat turns it into a mm:ss label.
            String duration = convertFormat(mediaPlayer.getDuration());
            binding.txtDuration.setText(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Updates the seek bar with the playback position every 500 ms
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                // The runnable reposts itself, so it keeps running until removeCallbacks is called
                // from pause or close.
                handler.postDelayed(this, 500);
            }
        };

        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
        });

        clickListeners();
        // Calling performClick runs the play listener above, so playback begins without a tap.
        binding.imgPlay.performClick();
    }

    private void clickListeners()
    {
        binding.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                binding.imgPlay.setVisibility(View.INVISIBLE);
                binding.imgPause.setVisibility(View.VISIBLE);
                if (mediaPlayer != null)
                {
                    mediaPlayer.start();
                }
                // The seek bar's maximum is the duration in milliseconds, so the positions the
                // runnable writes map directly onto it.
                binding.seekBar.setMax(mediaPlayer.getDuration());
                // A delay of 0 starts the first seek-bar update immediately.
                handler.postDelayed(runnable, 0);
            }
        });

        binding.imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                binding.imgPause.setVisibility(View.INVISIBLE);
                binding.imgPlay.setVisibility(View.VISIBLE);
                if (mediaPlayer != null)
                {
                    mediaPlayer.pause();
                    handler.removeCallbacks(runnable);
                }
            }
        });

        binding.imgFastForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int current_position = mediaPlayer.getCurrentPosition();
                int total_duration = mediaPlayer.getDuration();
                // Skipping works only while playing. For example, at 12,000 ms of a 60,000 ms clip
                // it seeks to 17,000 ms and updates the label.
                if (mediaPlayer.isPlaying() && total_duration != current_position)
                {
                    int newPosition = current_position + (5 * 1000);
                    binding.txtPlayerPosition.setText(convertFormat(newPosition));
                    mediaPlayer.seekTo(newPosition);
                }
            }
        });

        binding.imgRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int current_position = mediaPlayer.getCurrentPosition();
                if (mediaPlayer.isPlaying())
                {
                    // Rewind works only when more than 5 s have played. At 8,000 ms it goes to
                    // 3,000 ms, and at 3,000 ms it does nothing.
                    if (current_position > (5 * 1000))
                    {
                        int newPosition = current_position - (5 * 1000);
                        binding.txtPlayerPosition.setText(convertFormat(newPosition));
                        mediaPlayer.seekTo(newPosition);
                    }
                }
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only a user drag seeks the player. Updates from the runnable arrive with
                // fromUser false and just refresh the position label.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                binding.txtPlayerPosition.setText(convertFormat(mediaPlayer.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The player is paused, polling stops and the player is released before the dialog closes.
                mediaPlayer.pause();
                handler.removeCallbacks(runnable);
                mediaPlayer.release();
                dialog.dismiss();
            }
        });

        // When playback ends, the play icon comes back and the player returns to position 0, ready
        // for the next play tap.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                binding.imgPause.setVisibility(View.INVISIBLE);
                binding.imgPlay.setVisibility(View.VISIBLE);
                mediaPlayer.seekTo(0);
            }
        });
    }

    /**
     * Whole minutes come from the milliseconds, and the seconds are what is left after removing
     * them. For example, 125,000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05".
     * Minutes are not split into hours, so 3,700,000 ms shows "61:40".
     */
    private String convertFormat(int duration)
    {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }
}
