/*
 * Shows a fixed list of training video entries in a ListView, each row giving an English title, a
 * Hindi title and a link. onCreate attaches the adapter first and then calls getTraining, which
 * fills the shared trainingList and notifies the adapter. The adapter reads the list directly by
 * position. Tapping a row checks connectivity first: an entry with a non-empty video id opens the
 * in-app player, and any other entry hands its link to Utils. When offline, a dialog restarts the
 * activity. Both the back key and the up button lead to Dashboard.
 */
package com.evbevex.carrentalvendor.Activitys.Training;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.YoutubePlayer.YoutubePlayerActivity;
import com.evbevex.carrentalvendor.Model.TrainingBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Training extends BaseActivity {
    /**
     * Shared by the adapter and the click listener; a row position is used directly as an index
     * into this list.
     */
    List<TrainingBean> trainingList = new ArrayList<>();
    TrainingAdapter trainingAdapter;
    ListView lvTraining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        lvTraining = findViewById(R.id.listtraining);
        trainingAdapter = new TrainingAdapter();
        lvTraining.setAdapter(trainingAdapter);
        // The list is still empty here, so this notify draws nothing; getTraining notifies again
        // once the entries are added.
        trainingAdapter.notifyDataSetChanged();
        new Notification_Click().go(this, "Training Videos", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getTraining();

        lvTraining.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in trainingList itself because the adapter's getItem
                // returns null.
                final TrainingBean trainingBean = trainingList.get(position);
                Connection connection = new Connection();
                if (connection.isConnectingToInternet(getApplicationContext()) == true) {
                    // Entries with a video id play in-app; others open their link
                    if (!trainingBean.getVideoId().isEmpty()) {
                        Intent intent = YoutubePlayerActivity.Companion.intent(getApplicationContext(), trainingBean.getVideoId());
                        startActivity(intent);
                    } else {
                        Utils.youTubeVideoLinks(Training.this, trainingBean.getLink());
                    }
                } else {
                    alertInternetConnection();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and Dashboard is then started explicitly, so
        // back leads to Dashboard rather than to whatever screen came before.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }

    /**
     * Appends eight hard-coded entries in display order and never clears the list first, so a
     * second call on the same instance would show each entry twice. The first entry has an empty
     * video id, so tapping it opens its link through Utils; the other seven play in the in-app
     * player.
     */
    void getTraining() {
        TrainingBean object = new TrainingBean();
        object.setTitle("RoadNest Channel Link");
        object.setHindititle("रोडनेस्ट चैनल लिंक\n");
        object.setLink("https://www.youtube.com/channel/CHANNEL_ID");
        object.setVideoId("");
        TrainingBean object1 = new TrainingBean();
        object1.setTitle("How to add Package price ?");
        object1.setHindititle("पैकेज प्राइस कैसे डाले ?");
        object1.setLink("https://youtu.be/AbrkjEGuB70");
        object1.setVideoId("AbrkjEGuB70");
        TrainingBean object2 = new TrainingBean();
        object2.setTitle("How to add Oneway Price ?");
        object2.setHindititle("वनवे प्राइस कैसे डाले ?");
        object2.setLink("https://youtu.be/PPmqWl3PUyE");
        object2.setVideoId("PPmqWl3PUyE");
        TrainingBean object3 = new TrainingBean();
        object3.setTitle("Allocate driver for New new booking ?");
        object3.setHindititle("नए बुकिंग के लिए ड्राइवर कैसे असाइन करे ?");
        object3.setLink("https://youtu.be/xlaIgIrTJiE");
        object3.setVideoId("xlaIgIrTJiE");
        TrainingBean object4 = new TrainingBean();
        object4.setTitle("How to start trip using Driver App ?");
        object4.setHindititle("ड्राइव्हर अप्प से ट्रिप कैसे असाइन करे ?");
        object4.setLink("https://youtu.be/cN8r3UvYJ7w");
        object4.setVideoId("cN8r3UvYJ7w");
        TrainingBean object5 = new TrainingBean();
        object5.setTitle("How to End Trip using Driver App ?");
        object5.setHindititle("ड्राइव्हर अप्प से ट्रिप कैसे स्टॉप करे ?");
        object5.setLink("https://youtu.be/WHXpm_kKgXw");
        object5.setVideoId("WHXpm_kKgXw");
        TrainingBean object6 = new TrainingBean();
        object6.setTitle("How to Add Bank Account Details?");
        object6.setHindititle("बैंक खाता विवरण किस तरह करें ?");
        object6.setLink("https://www.youtube.com/watch?v=L5DVBQqWmvk");
        object6.setVideoId("L5DVBQqWmvk");

        TrainingBean object7 = new TrainingBean();
        object7.setTitle("What is RoadNest Cab rental Cloud ? What is my benefit ?");
        object7.setHindititle("रोडनेस्ट क्लाउड क्या है? मेरा क्या फायदा है?");
        object7.setLink("https://youtu.be/m_0egguA9-c");
        object7.setVideoId("m_0egguA9-c");

        trainingList.add(object);
        trainingList.add(object1);
        trainingList.add(object2);
        trainingList.add(object3);
        trainingList.add(object4);
        trainingList.add(object5);
        trainingList.add(object6);
        trainingList.add(object7);
        trainingAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to Dashboard like the back key, and super is still called so that
        // other menu handling runs.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out: it finishes the activity
     * and restarts it with the same intent, which runs onCreate again and rebuilds the list.
     */
    void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button button_close = dialog_internet.findViewById(R.id.btn);
        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();

    }

    /**
     * Reads the outer trainingList. getItem returns null and getItemId returns 0, so callers must
     * index trainingList themselves.
     */
    class TrainingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trainingList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so no rows are reused
            // while scrolling.
            View view = getLayoutInflater().inflate(R.layout.trainingadapter, null);
            TextView title = view.findViewById(R.id.title);
            TextView hindititle = view.findViewById(R.id.hindititle);
            TextView trainingLink = view.findViewById(R.id.trainingLink);
            TrainingBean trainingBean = trainingList.get(position);
            title.setText(trainingBean.getTitle());
            hindititle.setText(trainingBean.getHindititle());
            trainingLink.setText(trainingBean.getLink());
            return view;
        }
    }
}
