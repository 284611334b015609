/*
 * Shows a start screen with three buttons over six animated images and sends the user on from
 * there. The first two buttons open Signup with a "key" extra of "agent" or "owner", and the third
 * opens LoginActivity. onCreate sets up the window, inflates the layout, has findView wire every
 * button to this activity's onClick, then starts the animations. Each route finishes this
 * activity, so Back from the next screen does not come back here.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.evbevex.carrentalvendor.Activitys.First.signup.Signup;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class SelectionActivity extends BaseActivity implements View.OnClickListener {

    Button id_btn_travel_agent, id_btn_travel_owner, id_btn_travel_alredy_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is set up before the layout is inflated, so the screen is drawn fullscreen
        // and without an action bar from its first frame.
        getSupportActionBar().hide();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        findView();

        StartAnimations();


    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; a missing
     * id would return null and fail at setOnClickListener.
     */
    private void findView() {

        id_btn_travel_agent = findViewById(R.id.id_btn_travel_agent);
        id_btn_travel_owner = findViewById(R.id.id_btn_travel_owner);
        id_btn_travel_alredy_register = findViewById(R.id.id_btn_travel_alredy_register);


        id_btn_travel_agent.setOnClickListener(this);
        id_btn_travel_owner.setOnClickListener(this);
        id_btn_travel_alredy_register.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the three stored buttons, so at most one branch
        // matches and clicks from any other view do nothing.
        if (v == id_btn_travel_agent) {
            Intent_signup(Signup.class, "agent");

        }

        if (v == id_btn_travel_owner) {
            Intent_signup(Signup.class, "owner");
        }
        if (v == id_btn_travel_alredy_register) {
            Intent_login(LoginActivity.class);
        }
    }

    /**
     * The extra under "key" tells Signup which button was pressed, and finish drops this screen
     * from the back stack.
     */
    private void Intent_signup(Class class_1, String key) {
        Intent ii = new Intent(SelectionActivity.this, class_1);
        ii.putExtra("key", key);
        startActivity(ii);

        finish();
    }

    /**
     * Same route as Intent_signup but with no extra.
     */
    private void Intent_login(Class class_1) {
        Intent ii = new Intent(SelectionActivity.this, class_1);

        startActivity(ii);
        finish();
    }

    /**
     * Each image gets its own Animation from its own loadAnimation call, so anim1 and anim6 share
     * the left resource but run as separate instances; reset and clearAnimation make each start
     * from the beginning.
     */
    private void StartAnimations() {

        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.right);
        anim1.reset();
        ImageView iv1 = (ImageView) findViewById(R.id.carimage);
        iv1.clearAnimation();
        iv1.startAnimation(anim1);

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.left);
        anim2.reset();
        ImageView iv2 = (ImageView) findViewById(R.id.clour1);
        iv2.clearAnimation();
        iv2.startAnimation(anim2);

        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.left3);
        anim3.reset();
        ImageView iv3 = (ImageView) findViewById(R.id.cloud2);
        iv3.clearAnimation();
        iv3.startAnimation(anim3);

        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.left2);
        anim4.reset();
        ImageView iv4 = (ImageView) findViewById(R.id.cloud3);
        iv4.clearAnimation();
        iv4.startAnimation(anim4);


        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.left4);
        anim5.reset();
        ImageView iv5 = (ImageView) findViewById(R.id.cloud4);
        iv5.clearAnimation();
        iv5.startAnimation(anim5);


        Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.left);
        anim6.reset();
        ImageView iv6 = (ImageView) findViewById(R.id.cloud5);
        iv6.clearAnimation();
        iv6.startAnimation(anim6);
    }

}
