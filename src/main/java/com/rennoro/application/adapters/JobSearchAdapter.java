/*
 * Turns a JSON string into a list of job rows and shows them in a RecyclerView. It parses either a
 * job-search result or a company's job-search list, depending on `from`. Binding fills each row
 * through setUpDataToViews and attaches two click handlers. The row click opens a detail screen
 * chosen by job type. The apply-area click branches on login state and on how the job accepts
 * applications: it may start a questionnaire through the host fragment, post an application at
 * once, open a browser screen, or show a pop-up. After a questionnaire, the host calls applyJob
 * with the returned position. On a successful apply, the model is marked applied, every row
 * redraws, and a congratulation dialog appears.
 */
package com.rennoro.application.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.activity.Questionaire;
import com.rennoro.application.fragments.CongratulateDialog;
import com.rennoro.application.fragments.UnregisteredJobPopUp;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.JobDetails;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.model.JobSearchParser;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * mContext is cast to Activity, AppCompatActivity and FragmentActivity in the click and dialog
 * paths, so those paths throw ClassCastException unless the context is a support-library
 * AppCompatActivity.
 */
public class JobSearchAdapter extends RecyclerView.Adapter<JobSearchAdapter.SimpleViewHolder> {

    private Context mContext;


    /**
     * Caches the row's views, looked up once when the row layout is inflated, so each rebind while
     * scrolling reuses them instead of searching the layout again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView tvDesignation;
        TextView tvApplyJob;
        TextView tvTickApplied;
        TextView tvCompanyName;
        TextView tvMoney;
        TextView tvExp;
        TextView tvPostedOn;
        TextView tvExperience;
        TextView tvKeySkills;
        Context context;
        RecyclerView recyclerSkillList;

        View relativeViewJobs;
        View relativeApply;
        View relativeMainView;
        ProgressBar progressBar;

        TextView tvAddress;


        public SimpleViewHolder(View itemView) {
            super(itemView);


            // The spinner is shown while a direct apply request for this row is in flight and
            // hidden when it answers.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

            tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
            tvApplyJob = (TextView) itemView.findViewById(R.id.tvApplyJob);
            tvTickApplied = (TextView) itemView.findViewById(R.id.tvTickApplied);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvExp = (TextView) itemView.findViewById(R.id.tvExp);
            tvPostedOn = (TextView) itemView.findViewById(R.id.tvPostedOn);
            // These three containers are cast to RelativeLayout but kept as View; relativeMainView
            // takes row clicks and relativeApply takes apply clicks.
            relativeViewJobs = (RelativeLayout) itemView.findViewById(R.id.relativeViewJobs);
            relativeApply = (RelativeLayout) itemView.findViewById(R.id.relativeApply);
            relativeMainView = (RelativeLayout) itemView.findViewById(R.id.relativeMainView);
            tvKeySkills = (TextView) itemView.findViewById(R.id.tvKeySkills);


        }


    }

    /**
     * The rows shown, set once in the constructor; its size does not change afterwards, but its
     * models are mutated when an application succeeds.
     */
    private ArrayList<JobSearchList> arrJobSearchList;
    /**
     * Either "jobsearch" or "company"; it selects the parser in the constructor and whether the
     * row click forwards a hash key.
     */
    String from;
    /**
     * Set only when from is "jobsearch"; the row click reads its hash key only in that case.
     */
    JobSearchParser jsp;
    Company company;

    UnregisteredJobPopUp jobPopUp;
    /**
     * Questionnaire screens are started through this fragment, so its onActivityResult, not the
     * activity's, receives the result.
     */
    Fragment fragment;

    /**
     * from must be non-null because equalsIgnoreCase is called on it. Any other tag leaves the
     * list empty. For "company", the parsed list replaces the empty one only when it has entries.
     */
    public JobSearchAdapter(Context mContext, String result, String from, Fragment fragment) {
        this.mContext = mContext;
        this.from = from;
        this.fragment = fragment;
        arrJobSearchList = new ArrayList<>();
        if (from.equalsIgnoreCase("jobsearch")) {
            jsp = Utility.cStringToModel(JobSearchParser.class, result);
            arrJobSearchList = jsp.getJobSearchList();

        } else if (from.equalsIgnoreCase("company")) {

            company = Utility.cStringToModel(Company.class, result);
            if (company.getJobSearch().getJobSearchList().size() != 0)
                arrJobSearchList = company.getJobSearch().getJobSearchList();

        }

    }


    @Override
    public JobSearchAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_search_result, parent, false);
        SimpleViewHolder vh = new SimpleViewHolder(view);


        return vh;

    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        // position indexes arrJobSearchList directly; getItemCount keeps it within range.
        final JobSearchList model = arrJobSearchList.get(position);
        Log.d("TEST::", model.toString());
        // A NullPointerException anywhere in this block ends binding for this row silently, so
        // later steps such as attaching the click listeners are skipped for it.
        try {
            setUpDataToViews(holder, model);
            // Newspaper jobs (type "NJ") hide the apply area; a null type shows it.
            if (model.getJobType()!=null&&model.getJobType().equalsIgnoreCase("NJ")) {
                Utility.hideView(holder.relativeApply);
            } else {
                Utility.showView(holder.relativeApply);
            }
            holder.relativeMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // "NJ" opens NewspaperDetails and "HJ" opens JobSearchDetail; the job id is
                    // passed as "jobCreateId".
                    Intent i = null;
                    if (model.getJobType().equalsIgnoreCase("NJ")) {
                        i = new Intent(mContext, NewspaperDetails.class);
                    } else if (model.getJobType().equalsIgnoreCase("HJ")) {
                        i = new Intent(mContext, JobSearchDetail.class);
                    }
                    i.putExtra("jobCreateId", model.getJobCreateId());
                    // hash_key is forwarded only for search results whose parser carried one.
                    if (from.equalsIgnoreCase("jobsearch") && jsp.getHashKey() != null) {
                        i.putExtra("hash_key", jsp.getHashKey());
                    }
                    mContext.startActivity(i);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                }
            });


            holder.relativeApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Holds the id read at click time; only the not-logged-in pop-up path uses it.
                    final String[] jobCreateId = {model.getJobCreateId()};

                    try {
                        if (Utility.isLoggedIn(mContext)) {
                            // getApplied must be non-null here, otherwise the outer catch shows a
                            // long toast; "Y" only shows a toast.
                            if (model.getApplied().equalsIgnoreCase("Y")) {
                                Utility.showShortToast(mContext, "You've already applied for this job.");
                            } else {

                                try {
                                    // Routes are tried in order: in-app application, then URL,
                                    // then post. The first non-null field decides the route, and a
                                    // job with none of them does nothing.
                                    if (model.getAppViaJobejee() != null) {


                                        // Questionnaire cases, checked in order: questions plus a
                                        // cover letter of "Y", questions only, cover letter only;
                                        // otherwise the apply is sent directly. pos is sent as a
                                        // string so the result can come back to applyJob, for
                                        // example row 3 → "3" → applyJob("3").
                                        if (model.getQuestionId() != null && model.getCoverLetter() != null && model.getCoverLetter().equalsIgnoreCase("Y")) {
                                            Intent i = new Intent(mContext, Questionaire.class);
                                            i.putExtra("questionaire", model.getQuestionId());
                                            i.putExtra("jobCreateId", model.getJobCreateId());
                                            i.putExtra("coverletter", model.getCoverLetter());
                                            i.putExtra("pos", "" + position);

                                            // The request code is
                                            // JobSearchDetail.QUESTIONAIRE_CODE; the fragment must
                                            // match it to call applyJob with the returned pos.
                                            fragment.startActivityForResult(i, JobSearchDetail.QUESTIONAIRE_CODE);
                                        } else if (model.getQuestionId() != null) {


                                            Intent i = new Intent(mContext, Questionaire.class);
                                            i.putExtra("questionaire", model.getQuestionId());
                                            i.putExtra("jobCreateId", model.getJobCreateId());
                                            i.putExtra("pos", "" + position);

                                            fragment.startActivityForResult(i, JobSearchDetail.QUESTIONAIRE_CODE);
                                        } else if (model.getCoverLetter() != null && model.getCoverLetter().equalsIgnoreCase("Y")) {

                                            Intent i = new Intent(mContext, Questionaire.class);
                                            i.putExtra("coverletter", model.getCoverLetter());
                                            i.putExtra("jobCreateId", model.getJobCreateId());
                                            i.putExtra("pos", "" + position);

                                            fragment.startActivityForResult(i, JobSearchDetail.QUESTIONAIRE_CODE);

                                        } else {
                                            // With no questionnaire needed, the application is
                                            // posted immediately and progress shows in this row.
                                            applyForJob(model, holder);
                                        }

                                    } else if (model.getApplyViaUrl() != null) {
                                        Intent intent = new Intent(mContext, JobejeeBrowser.class);

                                        intent.putExtra("url", model.getApplyViaUrl());
                                        mContext.startActivity(intent);

                                    } else if (model.getAppViaPost() != null) {
                                        // The postal contact is shown in a toast, and then the
                                        // browser screen opens.
                                        Utility.showShortToast(mContext, "Please contact this company via postmail (हुलाक).\n" + model.getAppViaPost());

                                        Intent intent = new Intent(mContext, JobejeeBrowser.class);

                                        intent.putExtra("url", "http://www.google.com");
                                        mContext.startActivity(intent);
                                    }
                                } catch (NullPointerException e) {

                                    Utility.showShortToast(mContext, e.getMessage());
                                }
                            }
                        } else {
                            // Users who are not logged in cannot apply in-app; they get a pop-up
                            // instead, while URL and post routes behave almost as when logged in.
                            try {
                                if (model.getAppViaJobejee() != null) {
                                    // The pop-up receives the job id and, when present, the
                                    // question id.
                                    JobDetails jobDetails=new JobDetails();
                                    jobDetails.setJobCreateId(jobCreateId[0]);
                                    if (model.getQuestionId() != null) {
                                        jobDetails.setQuestionId(model.getQuestionId());
                                    }
                                    // Any existing "jobPop" dialog is removed in the same
                                    // transaction before the new one is shown, so only one is on
                                    // screen; addToBackStack lets Back dismiss it.
                                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                                    Fragment prev = ((AppCompatActivity) mContext).getSupportFragmentManager().findFragmentByTag("jobPop");
                                    if (prev != null) {
                                        fragmentTransaction.remove(prev);
                                    }
                                    fragmentTransaction.addToBackStack(null);
                                    jobPopUp = UnregisteredJobPopUp.createInstance(jobDetails);
                                    jobPopUp.show(fragmentTransaction, "jobPop");
                                } else if (model.getApplyViaUrl() != null) {
                                    Utility.showShortToast(mContext, "URL");
                                    Intent intent = new Intent(mContext, JobejeeBrowser.class);

                                    intent.putExtra("url", model.getApplyViaUrl());
                                    mContext.startActivity(intent);

                                } else if (model.getAppViaPost() != null) {
                                    // Unlike the logged-in path, the post route here only shows
                                    // the contact and opens no browser.
                                    Utility.showShortToast(mContext, "Please contact this company via postmail (हुलाक).\n" + model.getAppViaPost());
                                }
                            }catch (NullPointerException e){

                                Utility.showShortToast(mContext, e.getMessage());
                            }

                        }
                    } catch (NullPointerException e) {
                        Utility.showLongToastForErrorNoCode(mContext, e.getMessage());
                    }
                }
            });
        } catch (NullPointerException e) {

        }

    }

    /**
     * Sets each text field only when its source value is non-null. A NullPointerException stops
     * filling the remaining fields and is only logged.
     */
    private void setUpDataToViews(SimpleViewHolder holder, JobSearchList model) {

        try {
            if (model.getTitle() != null) {
                // A title with a null job type throws here, and the remaining fields are skipped.
                if (model.getJobType().equalsIgnoreCase("NJ")) {
                    holder.tvDesignation.setText(model.getTitle() + " (Newspaper Job)");
                } else {
                    holder.tvDesignation.setText(model.getTitle());
                }
            }

            if (model.getExpMin() != null && model.getExpMax() != null) {
                // For example, expMin 2 and expMax 5 give "2 - 5 year(s)".
                String exp = model.getExpMin() + " - " + model.getExpMax() + " year(s)";
                holder.tvExp.setText(exp);

            }
            if (model.getJobExpiry() != null) {
                holder.tvPostedOn.setText("Valid Until : " + model.getJobExpiry());
            }

            // With empDetails "n", a company type code is shown as its label; with "y", the
            // company name is shown. Without empDetails, the name or the not-available text is
            // shown.
            if (model.getEmpDetails() != null) {

                if (model.getEmpDetails().equalsIgnoreCase("n")) {

                    final String[] typeCodes = mContext.getResources().getStringArray(R.array.company_type_value);
                    final String[] typeLabels = mContext.getResources().getStringArray(R.array.company_type);
                    // Maps a code to a label by matching index in two parallel arrays, which must
                    // have the same length and order. An unmatched code leaves the text unchanged,
                    // and the last match wins.
                    for (int j = 0; j < typeCodes.length; j++) {
                        if (model.getCompanyType() != null && typeCodes[j].equalsIgnoreCase(model.getCompanyType())) {
                            holder.tvCompanyName.setText(typeLabels[j]);
                        }
                    }

                } else if (model.getEmpDetails().equalsIgnoreCase("y") && model.getCompanyName() != null) {
                    holder.tvCompanyName.setText(model.getCompanyName());
                }
            } else if (model.getCompanyName() != null) {
                holder.tvCompanyName.setText(model.getCompanyName());
            } else {
                holder.tvCompanyName.setText(mContext.getResources().getString(R.string.not_available_text));
            }

            // An applied row shows the tick and "Applied", with the button's compound drawable
            // cleared.
            if (model.getApplied() != null && model.getApplied().equalsIgnoreCase("Y")) {
                Utility.showView(holder.tvTickApplied);
                holder.tvApplyJob.setText("Applied");
                holder.tvApplyJob.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                Utility.hideView(holder.tvTickApplied);
                holder.tvApplyJob.setText("Apply");
            }

            // These labels override both "Apply" and "Applied"; when both routes exist, "Apply Via
            // Web" wins because it is set last.
            if (model.getAppViaPost() != null) {
                holder.tvApplyJob.setText("Apply Via Post");
            }
            if (model.getApplyViaUrl() != null) {
                holder.tvApplyJob.setText("Apply Via Web");
            }


            // "F" gives, for example, lakh 3 and thousand 50 → "3 Lakh(s) 50 Thou(s)". "R" gives
            // "2 - 4 Lakh(s)", or a single value, or hides the view. "N" gives "Negotiable", and
            // any other type hides it. A null type leaves visibility as it was.
            if (model.getCtcType() != null) {
                Utility.showView(holder.tvMoney);

                if (model.getCtcType().equalsIgnoreCase("F")) {

                    holder.tvMoney.setText(model.getCtcLakhMin() + " Lakh(s) " + model.getCtcThouMin() + " Thou(s)");

                } else if (model.getCtcType().equalsIgnoreCase("R")) {
                    if (model.getCtcLakhMax() != null && model.getCtcLakhMin() != null) {
                        holder.tvMoney.setText(model.getCtcLakhMin() + " - " + model.getCtcLakhMax() + " Lakh(s)");
                    } else if (model.getCtcLakhMax() != null || model.getCtcLakhMin() != null) {
                        holder.tvMoney.setText((model.getCtcLakhMin() != null ? model.getCtcLakhMin() : model.getCtcLakhMax()) + " Lakh(s)");
                    } else {
                        Utility.hideView(holder.tvMoney);
                    }
                } else if (model.getCtcType().equalsIgnoreCase("N")) {

                    holder.tvMoney.setText("Negotiable");

                } else {
                    Utility.hideView(holder.tvMoney);
                }
                // Checked after formatting, so a hidden salary stays hidden whatever the type.
                if (model.getHideCtc() != null && model.getHideCtc().equalsIgnoreCase("y")) {
                    Utility.hideView(holder.tvMoney);
                }
            }

            if (model.getKeySkill() != null) {
                // Key skills are passed through Utility.stringWhitespace before display.
                holder.tvKeySkills.setText(Utility.stringWhitespace(model.getKeySkill()));
            }

        } catch (NullPointerException e) {
            Log.d("NULL", e.getMessage());

        }
    }

    /**
     * Shows the row spinner and posts an application built by createJson, with headers from
     * Utility.createHeader. Success marks the model applied, rebinds all rows, shows the dialog
     * and hides the spinner. Failure shows the server message and hides the spinner.
     */
    private void applyForJob(final JobSearchList model, final SimpleViewHolder holder) {


        showProgress(holder);


        try {

            // Each call replaces the shared httpRequest field with the new request.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {

                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {

                    model.setApplied("Y");
                    // Rebinding every row makes setUpDataToViews show the tick and "Applied" for
                    // this model.
                    notifyDataSetChanged();
                    showSuccessDialog();
                    hideProgress(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                    Utility.showLongToastForErrorNoCode(mContext, errorMessage);
                    hideProgress(holder);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(mContext));
            httpRequest.setJsonBody(createJson(model));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception exception) {
            // An exception while building or dispatching the request shows its text in a long
            // toast.
            Utility.showLongToast(mContext, exception.toString());
        }
    }

    /**
     * The request most recently built by either apply method.
     */
    HttpRequest httpRequest;

    private void showProgress(SimpleViewHolder holder) {
        Utility.showView(holder.progressBar);
    }

    private void hideProgress(SimpleViewHolder holder) {
        Utility.hideView(holder.progressBar);
    }

    /**
     * Uses the same remove-then-show pattern under the tag "apply", so repeated applies never
     * stack dialogs.
     */
    private void showSuccessDialog() {


        FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        Fragment alert = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("apply");

        if (alert != null) {
            ft.remove(alert);
        }
        ft.addToBackStack(null);

        cDialog = CongratulateDialog.createInstance();
        cDialog.show(ft, "apply");

    }

    CongratulateDialog cDialog;

    /**
     * The body carries only the job id and the seeker id stored in preferences.
     */
    private JSONObject createJson(JobSearchList model) {

        JobApply apply = new JobApply();
        apply.setJobCreateId(model.getJobCreateId());
        apply.setJsInfoId(PreferenceHelper.getJsInfoId(mContext));
        return Utility.cModelToJsonObject(apply);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the parser gave a null list.
        return arrJobSearchList != null ? arrJobSearchList.size() : 0;

    }

    // jobPos is the list position passed back from the questionnaire screen
    public void applyJob(String jobPos) {

        // A non-numeric string throws NumberFormatException, and the position must still refer to
        // the same row in the list.
        int pos = Integer.parseInt(jobPos);
        JobSearchList jobDetail = arrJobSearchList.get(pos);
        applyForJobAfterQuestionaire(jobDetail);
    }

    /**
     * Sends the same request as applyForJob without a row spinner, since no holder is available
     * after the questionnaire.
     */
    private void applyForJobAfterQuestionaire(final JobSearchList model) {

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {

                    model.setApplied("Y");
                    notifyDataSetChanged();
                    showSuccessDialog();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                    Utility.showLongToastForErrorNoCode(mContext, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(mContext));
            httpRequest.setJsonBody(createJson(model));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception exception) {
            Utility.showLongToast(mContext, exception.toString());
        }
    }

    private String[] skills;
}
