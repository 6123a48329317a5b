/*
 * Shows a "Register" toolbar whose left button acts as Back, then hosts the wizard steps in one
 * container. On first creation only, it reads three string extras from the launch intent and adds
 * the first step built from them. Later steps are not added here.
 */
package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.Reg_Apply_Step_1;

/**
 * Registration wizard. It starts with Reg_Apply_Step_1 in R.id.regApplyContainer, given the
 * "register", "mobile" and "email_detail" extras; the steps replace each other in that container.
 */
public class RegisterAndApply extends AppCompatActivity {

    View containerImageLeft;
    ImageView imageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_apply);
        setUpToolBar();

        // On re-creation the fragment manager restores the step that was showing.
        if (savedInstanceState == null) {
            // With no extras at all, all three values stay null and are passed to createInstance
            // as null.
            String register = null, mobile = null, email = null;
            if (getIntent().getExtras() != null) {
                register = getIntent().getExtras().getString("register");
                mobile = getIntent().getExtras().getString("mobile");
                email = getIntent().getExtras().getString("email_detail");
            }
            // Uses add rather than replace because the container is still empty on first creation.
            // The tag lets the first step be found again through findFragmentByTag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.regApplyContainer, Reg_Apply_Step_1.createInstance(register, mobile, email), "reg_apply_step_one")
                    .commit();
        }
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Register");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        // A tap follows the same path as the system Back key.
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
