package com.rennoro.application.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.QuestionaireAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.interfaces.RecyclerViewRadioButtonListener;
import com.rennoro.application.model.CvUpload;
import com.rennoro.application.model.JobDetails;
import com.rennoro.application.model.QuestionaireList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The step before applying to a job that asks questions and/or wants a cover letter. Extras:
 * "questionaire" (the question set id), "jobCreateId", "coverletter" ("Y" when a letter is
 * required) and "pos" (the list row, echoed back). The questions come from
 * /rest/mob/question/getQues; the answers and the uploaded cover letter go to
 * /rest/mob/jobApply/applyRequirements. On success the screen ends with result code 7
 * (JobSearchDetail.QUESTIONAIRE_CODE) and the caller then applies.
 */
public class Questionaire extends AppCompatActivity implements RecyclerViewRadioButtonListener, NetworkoAuth, View.OnClickListener {

    private static final int FILE_SELECT_CODE = 13;
    View containerImageLeft;
    ImageView imageBack;
    TextView tvQuesTitle, tvUploadCoverLetter, tvCoverLetterName, tvSubmit;
    LinearLayout containerCoverLetter;
    RelativeLayout relativeSubmit;
    RecyclerView recyclerQuestions;
    ProgressBar progress;
    HttpRequest httpRequest;

    String questionId, jobCreateId, coverLetter, pos;
    /**
     * The uploaded cover letter's file name; null until an upload succeeds.
     */
    String coverLetterFile;
    ArrayList<QuestionaireList> questions = new ArrayList<>();
    /**
     * Per question, by position: its jobQuesListId from the reply, and the option key chosen.
     */
    ArrayList<String> questionIds = new ArrayList<>();
    String[] answers = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionaire);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            questionId = extras.getString("questionaire");
            jobCreateId = extras.getString("jobCreateId");
            coverLetter = extras.getString("coverletter");
            pos = extras.getString("pos");
        }
        setUpToolBar();
        initViews();

        if (needsCoverLetter()) {
            Utility.showView(containerCoverLetter);
        } else {
            Utility.hideView(containerCoverLetter);
        }
        if (questionId != null) {
            if (!Utility.isNetworkAvailable(this)) {
                Utility.showShortToast(this, "Couldn't establish a reliable connection.");
            } else if (Utility.isTokenExpired(this)) {
                Utility.checkOAuth(this, this, progress);
            } else {
                getQuestionsFromServer();
            }
        }
    }

    private boolean needsCoverLetter() {
        return coverLetter != null && coverLetter.equalsIgnoreCase("Y");
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Apply");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        progress = (ProgressBar) findViewById(R.id.progress);
        tvQuesTitle = (TextView) findViewById(R.id.tvQuesTitle);
        recyclerQuestions = (RecyclerView) findViewById(R.id.recyclerQuestions);
        recyclerQuestions.setLayoutManager(new LinearLayoutManager(this));
        containerCoverLetter = (LinearLayout) findViewById(R.id.containerCoverLetter);
        tvUploadCoverLetter = (TextView) findViewById(R.id.tvUploadCoverLetter);
        tvCoverLetterName = (TextView) findViewById(R.id.tvCoverLetterName);
        relativeSubmit = (RelativeLayout) findViewById(R.id.relativeSubmit);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvUploadCoverLetter.setOnClickListener(this);
        relativeSubmit.setOnClickListener(this);
    }

    private void getQuestionsFromServer() {
        Utility.showView(progress);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/question/getQues", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    com.rennoro.application.model.Questionaire questionaire =
                            Utility.cStringToModel(com.rennoro.application.model.Questionaire.class, response.toString());
                    if (questionaire != null && questionaire.getJobQuestionList() != null) {
                        questions = questionaire.getJobQuestionList();
                        tvQuesTitle.setText(questionaire.getQuesTitle());
                    }
                    // The question ids are read from the reply itself, row by row.
                    JSONArray list = response.optJSONArray("jobQuestionList");
                    questionIds = new ArrayList<>();
                    for (int i = 0; i < questions.size(); i++) {
                        JSONObject item = list != null ? list.optJSONObject(i) : null;
                        questionIds.add(item != null ? item.optString("jobQuesListId", null) : null);
                    }
                    answers = new String[questions.size()];
                    recyclerQuestions.setAdapter(new QuestionaireAdapter(Questionaire.this, questions, Questionaire.this));
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(Questionaire.this, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonQuestions());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.hideView(progress);
        }
    }

    private JSONObject createJsonQuestions() {
        JobDetails jobDetails = new JobDetails();
        jobDetails.setQuestionId(questionId);
        jobDetails.setJobCreateId(jobCreateId);
        return Utility.cModelToJsonObject(jobDetails);
    }

    @Override
    public void onRadioButtonClicked(int position, String type) {
        if (position >= 0 && position < answers.length) {
            answers[position] = type;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvUploadCoverLetter:
                showFileChooser();
                break;
            case R.id.relativeSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        for (String answer : answers) {
            if (answer == null) {
                Utility.showShortToast(this, "Please answer all the questions.");
                return;
            }
        }
        if (needsCoverLetter() && coverLetterFile == null) {
            Utility.showShortToast(this, "Please upload your cover letter.");
            return;
        }
        Utility.showView(progress);
        relativeSubmit.setEnabled(false);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/applyRequirements", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    Intent data = new Intent();
                    if (pos != null) {
                        data.putExtra("pos", pos);
                    }
                    setResult(JobSearchDetail.QUESTIONAIRE_CODE, data);
                    finish();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.hideView(progress);
                    relativeSubmit.setEnabled(true);
                    Utility.showLongToastForErrorNoCode(Questionaire.this, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonSubmit());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.hideView(progress);
            relativeSubmit.setEnabled(true);
        }
    }

    /**
     * The application (jsInfoId, jobCreateId, coverLetter) with one answer entry per question.
     */
    private JSONObject createJsonSubmit() {
        String jsInfoId = PreferenceHelper.getJsInfoId(this);
        com.rennoro.application.model.Questionaire application = new com.rennoro.application.model.Questionaire();
        application.setJsInfoId(jsInfoId);
        application.setJobCreateId(jobCreateId);
        application.setCoverLetter(coverLetterFile);
        ArrayList<com.rennoro.application.model.Questionaire> jobAnsList = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            com.rennoro.application.model.Questionaire answer = new com.rennoro.application.model.Questionaire();
            answer.setJobQuesListId(questionIds.get(i));
            answer.setJobQuesForId(questionId);
            answer.setJs_info_id(jsInfoId);
            answer.setAnswer(answers[i]);
            jobAnsList.add(answer);
        }
        application.setJobAnsList(jobAnsList);
        return Utility.cModelToJsonObject(application);
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select your cover letter"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Utility.showLongToast(this, "Please install a File Chooser");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadCoverLetter(data.getData());
        }
    }

    /**
     * Multipart POST of the letter (part "file", with the job id as "jobId") to
     * COVERLETTER_UPLOAD_USING_JAVA. The reply's fileName is sent with the answers.
     */
    private void uploadCoverLetter(Uri uri) {
        Utility.showView(progress);
        tvUploadCoverLetter.setEnabled(false);
        try {
            String mimeType = getContentResolver().getType(uri);
            final String fileName = getFileName(uri);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, RequestBody.create(
                            MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), readBytes(uri)));
            if (jobCreateId != null) {
                body.addFormDataPart("jobId", jobCreateId);
            }
            Request.Builder request = new Request.Builder().url(Constants.COVERLETTER_UPLOAD_USING_JAVA).post(body.build());
            for (Map.Entry<String, String> header : Utility.createHeader(this).entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            final Handler mainThread = new Handler(Looper.getMainLooper());
            new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            coverLetterFailed("Couldn't establish a reliable connection.");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final boolean ok = response.isSuccessful();
                    final String reply = response.body() != null ? response.body().string() : "";
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            CvUpload upload = null;
                            try {
                                upload = Utility.cStringToModel(CvUpload.class, reply);
                            } catch (Exception ignored) {
                            }
                            if (ok && upload != null && upload.getFileName() != null) {
                                Utility.hideView(progress);
                                tvUploadCoverLetter.setEnabled(true);
                                coverLetterFile = upload.getFileName();
                                tvCoverLetterName.setText(fileName);
                            } else {
                                coverLetterFailed(upload != null && upload.getMessage() != null
                                        ? upload.getMessage() : "Upload Failed");
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            coverLetterFailed("Couldn't read the selected file.");
        }
    }

    private void coverLetterFailed(String message) {
        Utility.hideView(progress);
        tvUploadCoverLetter.setEnabled(true);
        Utility.showShortToast(this, message);
    }

    private byte[] readBytes(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No data");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    private String getFileName(Uri uri) {
        String name = null;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (index >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(index);
            }
            cursor.close();
        }
        return name != null && !TextUtils.isEmpty(name) ? name : uri.getLastPathSegment();
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        getQuestionsFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(this, errorMessage);
    }
}
