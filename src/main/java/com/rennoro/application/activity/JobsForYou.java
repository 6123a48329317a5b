package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.JobsForYouFragment;
import com.rennoro.application.model.PushNotification;

/**
 * Hosts JobsForYouFragment for one list: "recommended", "alert" or "bookmark". The list comes
 * from the "hash_key" extra; a push notification (Parcelable "NOTIFICATION") picks it by status
 * code, 102 for job alerts and 101 for jobs for you. When opened from a notification, Back returns
 * to DefaultPage.
 */
public class JobsForYou extends AppCompatActivity {

    View containerImageLeft;
    ImageView imageBack;
    String type = "recommended";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_for_you);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String hashKey = extras.getString("hash_key");
            PushNotification pushNotification = extras.getParcelable("NOTIFICATION");
            // The list types the fragment knows; any other key (a notification's own hash key)
            // means the recommended jobs.
            if ("alert".equals(hashKey) || "bookmark".equals(hashKey) || "recommended".equals(hashKey)) {
                type = hashKey;
            } else if (pushNotification != null && "102".equals(pushNotification.getStatusCode())) {
                type = "alert";
            }
        }
        setUpToolBar();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.jobsForYouContainer, JobsForYouFragment.createInstance(type), "jobs_for_you")
                    .commit();
        }
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        switch (type) {
            case "alert":
                textTitle.setText("Job Alerts");
                break;
            case "bookmark":
                textTitle.setText("Bookmarked Jobs");
                break;
            default:
                textTitle.setText("Jobs For You");
                break;
        }
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("EXTRA_LAUNCHED_BY_NOTIFICATION", false)) {
            Intent intent = new Intent(JobsForYou.this, DefaultPage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
