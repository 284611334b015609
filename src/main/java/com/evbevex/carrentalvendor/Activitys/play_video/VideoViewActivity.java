/*
 * Plays the training video whose path arrives in the "VideoUrl" intent extra, using its own play
 * and pause buttons and a seek bar instead of the platform controls. A Runnable refreshes the seek
 * bar every 500 ms while the video plays. onPause and onResume pause and resume the video from a
 * saved position. When playback ends, a dialog offers Replay or close; close posts the stored
 * vendor id to the server, and a status of "1" opens the dashboard and finishes this screen. Back
 * is swallowed until a video has completed, and the close icon warns the user and then finishes
 * without reporting anything.
 */
package com.evbevex.carrentalvendor.Activitys.play_video;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.evbevex.carrentalvendor.databinding.ActivityVideoViewBinding;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    ActivityVideoViewBinding binding;
    /**
     * Copies the playback position into the seek bar and reposts itself only while the video is
     * playing, so the loop stops on its own after a pause or at the end; pauseVideo, playVideo and
     * onPrepared restart it.
     */
    Runnable onEverySecond;
    /**
     * Position in milliseconds saved by pauseVideo and sought to by playVideo; it starts at 0, so
     * the first onResume plays from the beginning.
     */
    private int stopPosition = 0;
    /**
     * Static, so it outlives this activity instance; onCompletion sets it true and nothing in this
     * class resets it, so after one completion, back works in later instances too.
     */
    public static boolean isVideoComplete = false;
    String mVideoUrl =new String();
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_view);

        // Passing null removes the platform media controller, leaving the layout's play and pause
        // icons as the only playback controls.
        binding.videoView.setMediaController(null);
        binding.videoView.setOnCompletionListener(this);
        mVideoUrl = getIntent().getStringExtra("VideoUrl");
        clickListeners();
        // VideoView prepares the source asynchronously, so onPrepared runs later on the main
        // thread, after onEverySecond below has been assigned.
        setVideo(mVideoUrl);

        onEverySecond = new Runnable() {
            @Override
            public void run() {
                long pos = binding.videoView.getCurrentPosition();
                binding.seekBar.setProgress((int) pos);
                if (binding.videoView.isPlaying())
                    binding.seekBar.postDelayed(onEverySecond, 500);
            }
        };
    }

    private void clickListeners() {
        binding.imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseVideo();
            }
        });

        binding.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The seek bar max is the duration in milliseconds, so getCurrentPosition values
                // map straight onto progress.
                binding.seekBar.setMax(binding.videoView.getDuration());
                binding.seekBar.postDelayed(onEverySecond, 500);
            }
        });

        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing first keeps the video from playing behind the dialog; the dialog's OK
                // button then finishes the activity without calling the server.
                pauseVideo();
                String strMsg = getString(R.string.training_video);
                AlertDialogCondition(strMsg, "You Need to Watch this Video Again for you Training Completion.");
            }
        });
    }


    /**
     * Used both at start-up and by Replay; setting the path again restarts the video from its
     * beginning.
     */
    public void setVideo(String videoUrl) {
        binding.videoView.setVideoPath(videoUrl);
        binding.videoView.start();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, and the "later" button is hidden,
     * so OK, which closes the dialog and finishes the activity, is the only way out.
     */
    private void AlertDialogCondition(String qes, String text) {
        final Dialog dialog = new Dialog(VideoViewActivity.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(false);

        TextView question, textTitle;
        Button okbutton, laterButton;

        question = dialog.findViewById(R.id.question);
        textTitle = dialog.findViewById(R.id.text);
        okbutton = dialog.findViewById(R.id.ok);
        laterButton = dialog.findViewById(R.id.later);

        question.setText(qes);
        textTitle.setText(text);

        laterButton.setVisibility(View.GONE);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set before the dialog appears, so back is allowed from now on even if the user picks
        // Replay.
        isVideoComplete = true;
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Playback Finished!");
        alert.setCancelable(false);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setPositiveButton("Replay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setVideo(mVideoUrl);
            }
        });
        alert.setNegativeButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only this button reports completion; the dialog is not cancelable, so the user
                // must choose Replay or close.
                updateStatusOfVideoUrl();
            }
        });

        alert.setMessage("Want to replay video?");
        alert.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this seeks to stopPosition 0 and starts the
        // video that setVideo loaded.
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        // The queue is created lazily by updateStatusOfVideoUrl, so it stays null unless close was
        // chosen after playback.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a video has completed; the close icon is the only other exit.
        if(isVideoComplete){
            super.onBackPressed();
        }
    }

    private void pauseVideo(){
        binding.imgPlay.setVisibility(View.VISIBLE);
        binding.imgPause.setVisibility(View.GONE);
        // Saved before pausing so that playVideo can seek back to the same point.
        stopPosition = binding.videoView.getCurrentPosition(); //stopPosition is an int
        binding.videoView.pause();
        binding.seekBar.setMax(binding.videoView.getDuration());
        // One more poll moves the bar to the paused position; because nothing is playing, the
        // Runnable does not repost.
        binding.seekBar.postDelayed(onEverySecond,500);
    }

    private void playVideo(){
        binding.imgPause.setVisibility(View.VISIBLE);
        binding.imgPlay.setVisibility(View.GONE);
        binding.videoView.seekTo(stopPosition);
        binding.videoView.start();
        binding.seekBar.setMax(binding.videoView.getDuration());
        binding.seekBar.postDelayed(onEverySecond,500);
    }


    /**
     * Shows a non-cancelable spinner, then POSTs {"vendor_id": id} as JSON; every response, parse
     * and error path dismisses the spinner.
     */
    private void updateStatusOfVideoUrl() {
        KProgressHUD hud = KProgressHUD.create(VideoViewActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        SharedPreferences sharedPreferences = getSharedPreferences("VenderID", MODE_PRIVATE);
        // An empty id is sent when no "vid" value has been stored.
        String vendorID = sharedPreferences.getString("vid", "");
        Map<String, String> params = new HashMap<>();
        params.put("vendor_id", vendorID);
        String updateVideoUrl = "https://api.carvendor.example/wsnew/update_priviliges";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, updateVideoUrl, new JSONObject(params),
                response -> {
                    try {
                        hud.dismiss();
                        String status = response.getString("status");
                        response.getString("message");
                        // Any other status leaves the user on this screen with no message; a
                        // network error shows a toast instead.
                        if (status.equals("1")) {
                            callDashboardScreen();
                        }
                    } catch (Exception e) {
                        hud.dismiss();
                        e.printStackTrace();
                    }
                }, error -> {
            hud.dismiss();
            Toast.makeText(VideoViewActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // 60-second timeout with one retry; a backoff multiplier of 1.0 gives the retry the same
        // 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Created once and reused, so pressing close again after a failure adds to the same queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);


    }

    private void callDashboardScreen() {
        // Finishing removes this activity from the back stack, so back from the dashboard does not
        // return to the video.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }
}
