/*
 * Builds one inflated question-and-answer row for each object in the JSON array passed as the
 * Question_answer extra, then shows a no-answers text when no row was added.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a reviewer's answers to the review questions. They arrive as the "Question_answer" extra,
 * the text of the review's question_answer JSON array ({question, answer} objects), one row each.
 */
public class ReviewerComments extends BaseActivity {

    LinearLayout layAnswers;
    TextView txtNoAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewer_comments);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layAnswers = findViewById(R.id.layAnswers);
        txtNoAnswers = findViewById(R.id.txtNoAnswers);
        try {
            // A missing or malformed extra, or an object without question or answer, throws into
            // the catch; rows added before the failure stay on screen.
            JSONArray answers = new JSONArray(getIntent().getStringExtra("Question_answer"));
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                // The row is inflated against layAnswers for its layout params but not attached,
                // because addView below attaches it.
                View row = LayoutInflater.from(this).inflate(R.layout.reviewsadapter, layAnswers, false);
                ((TextView) row.findViewById(R.id.question)).setText(answer.getString("question"));
                ((TextView) row.findViewById(R.id.answer)).setText(answer.getString("answer"));
                layAnswers.addView(row);
            }
        } catch (Exception e) {
            Log.e("ReviewerComments", "" + e.getMessage());
        }
        // This is decided after the loop, so it covers both an empty array and a failure on the
        // first item.
        txtNoAnswers.setVisibility(layAnswers.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen, and the item still falls through to the base class.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
