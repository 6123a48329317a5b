/*
 * Shows one email passed in as a JSON string extra and can report to the server that it was
 * opened. onCreate parses the "email_detail" extra into ecl, and if the boolean extra stored under
 * the makeViewed path is set, it fires a POST carrying only the email's content id. It then builds
 * the toolbar and fills the date, sender and body views from ecl. A successful viewed-report is
 * ignored, and a failed one shows an error toast.
 */
package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.EmailContentList;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class EmailDetail extends AppCompatActivity {
    ImageView imageBack;
    Toolbar toolbar;

    TextView tvDate, tvFrom, tvEmailContent;
    HttpRequest httpRequest;
    EmailContentList ecl;
    boolean isViewedAlready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_detail);
        // When this extra is empty, ecl stays null and the view filling below ends in its
        // NullPointerException branch instead of showing the email.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("email_detail"))) {
            ecl = Utility.cStringToModel(EmailContentList.class,
                    getIntent().getExtras().getString("email_detail"));
            // The flag's key is the endpoint path itself; Bundle.getBoolean returns false when the
            // key is absent, so no request is sent by default.
            if (getIntent().getExtras().getBoolean("/rest/mob/emailContent/makeViewed"))
                sendEmailViewedToServer();
        }
        // These run after ecl is parsed because initViews reads ecl straight away.
        setUpToolBar();
        initViews();
    }

    private void sendEmailViewedToServer() {
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/emailContent/makeViewed", new HttpResponseListener() {


            @Override
            public void onSuccess(Map headers, JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Utility.showLongToastForError(EmailDetail.this, errorCode, errorMessage);
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(this));
        httpRequest.setJsonBody(createViewedBody());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    /**
     * A fresh model with only the content id set is converted, so the posted JSON is built from
     * that id alone rather than from the whole email.
     */
    private JSONObject createViewedBody() {
        EmailContentList ecll = new EmailContentList();
        ecll.setEmailContentId(ecl.getEmailContentId());
        return Utility.cModelToJsonObject(ecll);
    }

    private void initViews() {
        tvEmailContent = (TextView) findViewById(R.id.tvEmailContent);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvFrom = (TextView) findViewById(R.id.tvFrom);
        setUpDataToViews();
    }

    /**
     * Fields are set in order date, content, sender; a null ecl or null field stops at that point,
     * and views already set keep their new text.
     */
    private void setUpDataToViews() {
        try {
            // The pattern gives an abbreviated month, two-digit day, four-digit year and 12-hour
            // time with an AM/PM marker.
            tvDate.setText(Utility.dateFormatter(ecl.getCreatedDate(), "MMM dd, yyyy, hh:mm a"));
            tvEmailContent.setText(Utility.fromHtml(ecl.getContent()));
            tvFrom.setText(ecl.getFromEmail());
        } catch (NullPointerException ex) {
            Utility.showLongToastForError(EmailDetail.this, null, ex.getMessage());
        }
    }


    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back image is looked up inside the toolbar, not the whole layout.
        imageBack = (ImageView) toolbar.findViewById(R.id.imageLeft);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("Email Detail");
        imageBack.setImageResource(R.mipmap.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
