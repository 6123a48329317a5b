/*
 * Collects answers to a job's questions and, when required, an uploaded cover letter before an
 * application. onCreate reads the extras and loads the questions, after a token refresh through
 * checkOAuth if needed. The reply fills questions, questionIds and a same-sized answers array that
 * the adapter's radio callbacks write into. The upload stores the server-side file name in
 * coverLetterFile. submit checks every answer and the letter, then either hands the built
 * application back to a guest caller or posts it and finishes with QUESTIONAIRE_CODE.
 */
package com.rennoro.application.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.rennoro.application.model.JobDetails;
import com.rennoro.application.model.QuestionaireList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.FileUtils;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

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

    /**
     * Request code for the file chooser; onActivityResult ignores results for any other code.
     */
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
    /**
     * Starts empty and is replaced with one null slot per question when the questions arrive;
     * submit treats a null slot as unanswered.
     */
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

        // The extra only decides whether the letter section is visible; submit checks
        // needsCoverLetter again.
        if (needsCoverLetter()) {
            Utility.showView(containerCoverLetter);
        } else {
            Utility.hideView(containerCoverLetter);
        }
        // With no question set id nothing is fetched and answers stays empty, so submit asks only
        // for the cover letter if one is needed.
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
        // The check is case-insensitive, so "y" also asks for a letter; null or any other value
        // does not.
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
                    // If the reply does not parse, questions keeps its earlier list (empty on
                    // first load) and the title is unchanged.
                    if (questionaire != null && questionaire.getJobQuestionList() != null) {
                        questions = questionaire.getJobQuestionList();
                        tvQuesTitle.setText(questionaire.getQuesTitle());
                    }
                    // The question ids are read from the reply itself, row by row.
                    JSONArray list = response.optJSONArray("jobQuestionList");
                    // Rebuilt in step with questions: the id at index i comes from the i-th
                    // element of the reply's jobQuestionList, and a missing element or field gives
                    // null.
                    questionIds = new ArrayList<>();
                    for (int i = 0; i < questions.size(); i++) {
                        JSONObject item = list != null ? list.optJSONObject(i) : null;
                        questionIds.add(item != null ? item.optString("jobQuesListId", null) : null);
                    }
                    // A reload resets every answer to null, so choices made before it must be made
                    // again.
                    answers = new String[questions.size()];
                    // This activity is passed as the adapter's radio listener, which reports each
                    // choice through onRadioButtonClicked.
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
        // JobDetails serves only to carry the two ids in this request body.
        JobDetails jobDetails = new JobDetails();
        jobDetails.setQuestionId(questionId);
        jobDetails.setJobCreateId(jobCreateId);
        return Utility.cModelToJsonObject(jobDetails);
    }

    @Override
    public void onRadioButtonClicked(int position, String type) {
        // Positions outside the current answers array are dropped: with three questions, position
        // 3 changes nothing.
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
        // The checks run in order: every answer, then the letter, then whether the user is signed
        // in.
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
        if (PreferenceHelper.getJsInfoId(this) == null) { // a guest: ApplyWithoutReg sends them with its application
            // The guest result carries only the application JSON, with no "pos" extra.
            setResult(JobSearchDetail.QUESTIONAIRE_CODE, new Intent().putExtra("application", createJsonSubmit().toString()));
            finish();
            return;
        }
        Utility.showView(progress);
        // The button is disabled while the request runs, so a second tap cannot send the
        // application twice; failure and exceptions re-enable it.
        relativeSubmit.setEnabled(false);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/applyRequirements", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    Intent data = new Intent();
                    if (pos != null) {
                        // pos is passed back unchanged so the caller can find the list row it came
                        // from.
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
        // jsInfoId is null for a guest and is then sent as null in the application and in each
        // answer.
        String jsInfoId = PreferenceHelper.getJsInfoId(this);
        com.rennoro.application.model.Questionaire application = new com.rennoro.application.model.Questionaire();
        application.setJsInfoId(jsInfoId);
        application.setJobCreateId(jobCreateId);
        application.setCoverLetter(coverLetterFile);
        ArrayList<com.rennoro.application.model.Questionaire> jobAnsList = new ArrayList<>();
        // answers and questionIds are both built from questions.size(), so questionIds.get(i) has
        // an entry for each i. For two questions answered "a" and "b", jobAnsList holds two
        // entries, each pairing an id with its answer.
        for (int i = 0; i < answers.length; i++) {
            com.rennoro.application.model.Questionaire answer = new com.rennoro.application.model.Questionaire();
            answer.setJobQuesListId(questionIds.get(i));
            // Every answer repeats the question set id and the user id alongside its own question
            // id.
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
        // Any MIME type that can be opened as a stream is accepted; the file type is not checked
        // here.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select your cover letter"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // This toast appears when no installed app can handle ACTION_GET_CONTENT.
            Utility.showLongToast(this, "Please install a File Chooser");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a result without a Uri does nothing.
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadCoverLetter(data.getData());
        }
    }

    /**
     * Uploads the letter (with the job id) to COVERLETTER_UPLOAD_USING_JAVA. The reply's fileName is sent with the
     * answers.
     */
    private void uploadCoverLetter(Uri uri) {
        Utility.showView(progress);
        // The upload link is disabled during an upload so two cannot overlap; both callbacks
        // re-enable it.
        tvUploadCoverLetter.setEnabled(false);
        // The display name is read from the Uri before uploading; the server's storedName, not
        // this name, goes into the application.
        final String fileName = FileUtils.getFileName(this, uri);
        FileUtils.upload(this, uri, Constants.COVERLETTER_UPLOAD_USING_JAVA, jobCreateId, new FileUtils.UploadListener() {
            @Override
            public void onUploaded(String storedName) {
                Utility.hideView(progress);
                tvUploadCoverLetter.setEnabled(true);
                // coverLetterFile is set only on success, so a failed upload keeps any earlier
                // letter, and submit keeps blocking if there was none.
                coverLetterFile = storedName;
                tvCoverLetterName.setText(fileName);
            }

            @Override
            public void onUploadFailed(String message) {
                coverLetterFailed(message);
            }
        });
    }

    /**
     * The shared failure path leaves coverLetterFile as it was.
     */
    private void coverLetterFailed(String message) {
        Utility.hideView(progress);
        tvUploadCoverLetter.setEnabled(true);
        Utility.showShortToast(this, message);
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        // Only onCreate defers work to checkOAuth here, so after a refresh the questions are
        // loaded; isUpdated is not consulted.
        getQuestionsFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // After an auth error the questions are not loaded, and answers stays as it was.
        Utility.showShortToast(this, errorMessage);
    }
}
