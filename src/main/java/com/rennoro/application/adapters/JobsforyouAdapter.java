/*
 * Drives a RecyclerView that shows a paged list of job search results, with an optional trailing
 * loading row, and lets a logged-in user open a job or apply for it. Each bind fills a card from a
 * JobSearchList and picks an apply route. The route is a questionnaire or cover-letter screen
 * started through the host fragment, an in-app browser, or a direct POST to the apply endpoint. A
 * successful POST sets the item's applied flag to "Y", refreshes the list and shows a
 * congratulation dialog. Callers page data in with addAll, bracketed by addLoadingFooter and
 * removeLoadingFooter.
 */
package com.rennoro.application.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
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
import com.rennoro.application.fragments.NewspaperResumeUpload;
import com.rennoro.application.fragments.UnregisteredJobPopUp;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class JobsforyouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder: ITEM is a job card, LOADING the placeholder footer row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    Fragment fragment;
    /**
     * Optional value forwarded to the detail screen as "hash_key"; it stays null unless setHashKey
     * is called.
     */
    String HASH_KEY;
    private Context mContext;
    private ArrayList<JobSearchList> arrJobSearchList;
    /**
     * True while the last entry of arrJobSearchList is the empty placeholder appended by
     * addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    /**
     * Holds the most recently built apply request; applyForJob and applyJob both overwrite it.
     */
    HttpRequest httpRequest;
    UnregisteredJobPopUp jobPopUp;
    NewspaperResumeUpload newspaperResumeUpload;
    CongratulateDialog cDialog;

    /**
     * mContext is cast to Activity and FragmentActivity in the click handlers and dialog helpers,
     * so it must be one. The fragment is used to start the questionnaire for a result, so the
     * result is delivered to that fragment.
     */
    public JobsforyouAdapter(Context mContext, Fragment fragment) {
        this.mContext = mContext;
        this.fragment = fragment;
        arrJobSearchList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two that getItemViewType can return.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1 = null;
        switch (viewType) {
            case ITEM:
                v1 = inflater.inflate(R.layout.custom_search_result, parent, false);
                viewHolder = new JobsHeader(v1);
                break;
            case LOADING:
                v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new JobsFooter(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // For the footer row this is the empty placeholder and is not used.
        final JobSearchList model = arrJobSearchList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final JobsHeader vh = (JobsHeader) holder;

                // Views are filled first, and the listeners are re-attached on every bind because
                // holders are recycled; each listener captures this row's model and position.
                setUpDataToViews(vh, model);

                vh.relativeMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The detail screen is chosen by job type: "NJ" opens the newspaper
                        // details screen and "HJ" opens the regular detail screen. Only these two
                        // types lead to startActivity.
                        Intent intentJobDetail = null;
                        try {
                            if (model.getJobType().equalsIgnoreCase("NJ")) {
                                intentJobDetail = new Intent(mContext, NewspaperDetails.class);
                            } else if (model.getJobType().equalsIgnoreCase("HJ")) {
                                intentJobDetail = new Intent(mContext, JobSearchDetail.class);
                            }
                            intentJobDetail.putExtra("jobCreateId", model.getJobCreateId());
                            // The extra is added only after setHashKey has supplied a value.
                            if (HASH_KEY != null) {
                                intentJobDetail.putExtra("hash_key", HASH_KEY);
                            }
                            mContext.startActivity(intentJobDetail);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                        } catch (NullPointerException ex) {

                        }
                    }
                });
                vh.relativeApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // When the user is not logged in, the tap does nothing.
                            if (Utility.isLoggedIn(mContext)) {

                                // "Y" means already applied; a successful apply below sets the
                                // same value.
                                if (model.getApplied().equalsIgnoreCase("Y")) {
                                    Utility.showShortToast(mContext, "You've already applied for this job.");
                                } else {
                                    try {
                                        // Only "HJ" jobs are handled here; setUpDataToViews hides
                                        // the apply button for "NJ" jobs.
                                        if (model.getJobType().equalsIgnoreCase("HJ")) {
                                            // A non-null in-app apply flag sends the job through
                                            // the questionnaire and cover-letter checks, in this
                                            // order: both present; questions only; cover letter
                                            // "Y" only; neither, which posts directly. For
                                            // example, a question id with cover letter "N" takes
                                            // the second branch and launches the questionnaire
                                            // without a cover letter extra.
                                            if (model.getAppViaJobejee() != null) {
                                                if (model.getQuestionId() != null && (model.getCoverLetter() != null && model.getCoverLetter().equalsIgnoreCase("Y"))) {
                                                    Intent intentCoverQues = new Intent(mContext, Questionaire.class);
                                                    intentCoverQues.putExtra("questionaire", model.getQuestionId());
                                                    intentCoverQues.putExtra("jobCreateId", model.getJobCreateId());
                                                    intentCoverQues.putExtra("coverletter", model.getCoverLetter());
                                                    // The position travels as a string, the same form
                                                    // applyJob accepts and parses back.
                                                    intentCoverQues.putExtra("pos", "" + position);
                                                    // Started through the fragment so its
                                                    // onActivityResult receives the QUESTIONAIRE_CODE
                                                    // result.
                                                    fragment.startActivityForResult(intentCoverQues, JobSearchDetail.QUESTIONAIRE_CODE);
                                                } else if (model.getQuestionId() != null) {
                                                    Intent intentQues = new Intent(mContext, Questionaire.class);
                                                    intentQues.putExtra("questionaire", model.getQuestionId());
                                                    intentQues.putExtra("jobCreateId", model.getJobCreateId());
                                                    intentQues.putExtra("pos", "" + position);
                                                    fragment.startActivityForResult(intentQues, JobSearchDetail.QUESTIONAIRE_CODE);
                                                } else if (model.getCoverLetter() != null && model.getCoverLetter().equalsIgnoreCase("Y")) {
                                                    Intent intentCoverLetter = new Intent(mContext, Questionaire.class);
                                                    intentCoverLetter.putExtra("coverletter", model.getCoverLetter());
                                                    intentCoverLetter.putExtra("jobCreateId", model.getJobCreateId());
                                                    intentCoverLetter.putExtra("pos", "" + position);
                                                    fragment.startActivityForResult(intentCoverLetter, JobSearchDetail.QUESTIONAIRE_CODE);
                                                } else {
                                                    applyForJob(model, vh);
                                                }
                                            } else if (model.getApplyViaUrl() != null) {
                                                Intent intentWebview = new Intent(mContext, JobejeeBrowser.class);
                                                intentWebview.putExtra("url", model.getApplyViaUrl());
                                                mContext.startActivity(intentWebview);

                                            } else if (model.getAppViaPost() != null) {
                                                Utility.showShortToast(mContext, "Please contact this company via postmail (हुलाक).\n" + model.getAppViaPost());
                                                Intent intentWebview = new Intent(mContext, JobejeeBrowser.class);
                                                intentWebview.putExtra("url", "http://www.google.com");
                                                mContext.startActivity(intentWebview);
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                        Utility.showShortToast(mContext, ex.getMessage());
                                    }
                                }
                            }
                        } catch (NullPointerException ex) {
                            Utility.showLongToastForErrorNoCode(mContext, ex.getMessage());
                        }
                    }
                });

                break;

            case LOADING:
//                Do nothing
                break;
        }

    }

    /**
     * Shows the newspaper resume upload dialog under the tag "news". Any earlier fragment with
     * that tag is removed in the same transaction, so only one is shown, and the transaction goes
     * on the back stack.
     */
    private void applyForNewspaperJobs(String jobId) {

        FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        Fragment prevNews = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("news");
        if (prevNews != null) {
            fragmentTransaction.remove(prevNews);
        }
        fragmentTransaction.addToBackStack(null);
        newspaperResumeUpload = NewspaperResumeUpload.createInstance(jobId);
        newspaperResumeUpload.show(fragmentTransaction, "news");
    }

    /**
     * Shows the card's spinner, then POSTs the apply body. On success the item is marked applied,
     * the list is refreshed, the dialog is shown and the spinner hidden. On failure the spinner is
     * hidden and the server message is shown as a toast.
     */
    private void applyForJob(final JobSearchList model, final JobsHeader vh) {

        showProgress(vh);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    // Changing the model in place is what makes the rebind show "Applied";
                    // notifyDataSetChanged rebinds every visible row.
                    model.setApplied("Y");
                    JobsforyouAdapter.this.notifyDataSetChanged();
                    showSuccessDialog();
                    hideProgress(vh);
                }

                @Override
                public void onFailure(String code, String message) {
                    hideProgress(vh);
                    Utility.showLongToastForErrorNoCode(mContext, message);
                }
            });
            // Headers come from Utility.createHeader; the body is built by createJson from the job
            // id.
            httpRequest.setHeaderParams(Utility.createHeader(mContext));
            httpRequest.setJsonBody(createJson(model));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(mContext, e.toString());
        }
    }

    private void showProgress(JobsHeader vh) {
        Utility.showView(vh.progressBar);
    }

    private void hideProgress(JobsHeader vh) {
        Utility.hideView(vh.progressBar);
    }

    /**
     * Shows the congratulation dialog under the tag "apply", removing any earlier one with that
     * tag first and adding the transaction to the back stack.
     */
    private void showSuccessDialog() {

        FragmentTransaction fragTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("apply");
        if (prev != null) {
            fragTransaction.remove(prev);
        }
        fragTransaction.addToBackStack(null);
        cDialog = CongratulateDialog.createInstance();
        cDialog.show(fragTransaction, "apply");

    }

    /**
     * The request body carries only the job's create id and the job-seeker id stored in
     * preferences.
     */
    private JSONObject createJson(JobSearchList model) {
        JobApply body = new JobApply();
        body.setJobCreateId(model.getJobCreateId());
        body.setJsInfoId(PreferenceHelper.getJsInfoId(mContext));
        return Utility.cModelToJsonObject(body);
    }

    /**
     * Fills one card. Newspaper ("NJ") titles get a " (Newspaper Job)" suffix and have the apply
     * button hidden; any other type shows it.
     */
    private void setUpDataToViews(JobsHeader vh, JobSearchList model) {
        try {
            if (model.getTitle() != null) {
                if (model.getJobType().equalsIgnoreCase("NJ")) {
                    vh.tvDesignation.setText(model.getTitle() + " (Newspaper Job)");
                } else {
                    vh.tvDesignation.setText(model.getTitle());
                }
            } else {
                vh.tvDesignation.setText("");
            }
            if (model.getJobType().equalsIgnoreCase("NJ")) {
                Utility.hideView(vh.relativeApply);
            } else {
                Utility.showView(vh.relativeApply);
            }
            // With no key skills, the text view is left as it was.
            if (model.getKeySkill() != null) {
                vh.tvKeySkills.setText(Utility.stringWhitespace(model.getKeySkill()));
            }

            // With min 2 and max 5 this gives "2 - 5 year(s)"; with only min 2 it gives "2
            // year(s)"; with no min it stays empty.
            String experience = "";

            if (model.getExpMin() != null && model.getExpMax() != null) {
                experience = model.getExpMin() + " - " + model.getExpMax() + " year(s)";
            } else if (model.getExpMin() != null) {
                experience = model.getExpMin() + " year(s)";
            }

            vh.tvExp.setText(experience);
            if(model.getJobExpiry() != null) {
                vh.tvPostedOn.setText("Valid Until : " + model.getJobExpiry());
            }
            // empDetails "n" shows a company-type label instead of the name, and "y" shows the
            // name. With no empDetails, the name is shown, or the not-available text when the name
            // is also null.
            if(model.getEmpDetails() != null) {
                if (model.getEmpDetails().equalsIgnoreCase("n")) {
                    // The two arrays are parallel: the code at index i in company_type_value pairs
                    // with the label at index i in company_type, matched case-insensitively
                    // against the job's company type.
                    String[] typeCodes = mContext.getResources().getStringArray(R.array.company_type_value);
                    String[] typeLabels = mContext.getResources().getStringArray(R.array.company_type);

                    for (int i = 0; i < typeCodes.length; i++) {
                        if (typeCodes[i].equalsIgnoreCase(model.getCompanyType())) {
                            vh.tvCompanyName.setText(typeLabels[i]);
                        }
                    }
                } else if (model.getEmpDetails().equalsIgnoreCase("y")) {
                    vh.tvCompanyName.setText(model.getCompanyName());
                }
            }else if (model.getCompanyName() != null) {
                vh.tvCompanyName.setText(model.getCompanyName());
            } else {
                vh.tvCompanyName.setText(mContext.getResources().getString(R.string.not_available_text));
            }

            // Applied rows show the tick and "Applied" with no drawables. Other rows get back the
            // label and drawables captured when the holder was created, undoing what a recycled
            // "Applied" row left behind.
            if (model.getApplied().equalsIgnoreCase("Y")) {
                Utility.showView(vh.tvTickApplied);
                vh.tvApplyJob.setText("Applied");
                vh.tvApplyJob.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                Utility.hideView(vh.tvTickApplied);
                vh.tvApplyJob.setText(vh.applyText);
                vh.tvApplyJob.setCompoundDrawables(vh.applyDrawables[0], vh.applyDrawables[1], vh.applyDrawables[2], vh.applyDrawables[3]);
            }
            // These labels replace the apply text set above. The two checks are independent, so
            // when both are present the web label is the one left.
            if (model.getAppViaPost() != null) {
                vh.tvApplyJob.setText("Appy Via Post");
            } if (model.getApplyViaUrl() != null) {
                vh.tvApplyJob.setText("Appy Via Web");
            }
            // Salary by type: "F" with 3 and 50 shows "3 Lakh(s) 50 Thou(s)", "R" with 3 and 5
            // shows "3 - 5 Lakh(s)", "N" shows "Negotiable", and any other type hides the view.
            if (model.getCtcType().equalsIgnoreCase("F")) {
                vh.tvMoney.setText(model.getCtcLakhMin() + " Lakh(s) " + model.getCtcThouMin() + " Thou(s)");
            } else if (model.getCtcType().equalsIgnoreCase("R")) {
                vh.tvMoney.setText(model.getCtcLakhMin() + " - " + model.getCtcLakhMax() + " Lakh(s)");
            } else if (model.getCtcType().equalsIgnoreCase("N")) {
                vh.tvMoney.setText("Negotiable");
            } else {
                Utility.hideView(vh.tvMoney);
            }
            // A hide flag of "y" hides the salary whatever its type.
            if (model.getHideCtc() != null) {
                if (model.getHideCtc().equalsIgnoreCase("y")) {
                    Utility.hideView(vh.tvMoney);
                }
            }
        } catch (NullPointerException ex) {

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size, footer placeholder included.
        return arrJobSearchList == null ? 0 : arrJobSearchList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position can be LOADING, and only while the flag is set. For example, with
        // 10 jobs plus the footer the size is 11, so position 10 is LOADING.
        return (position == arrJobSearchList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Each item is appended and announced with its own insert notification.
     */
    public void addAll(ArrayList<JobSearchList> arrJobSearchList) {
        for (JobSearchList t : arrJobSearchList) {
            add(t);
        }
    }

    private void add(JobSearchList t) {
        arrJobSearchList.add(t);
        notifyItemInserted(arrJobSearchList.size() - 1);
    }

    /**
     * Appends an empty JobSearchList as the footer row. The flag only marks the last position, so
     * the footer must be removed before the next addAll, or it would be bound as an ITEM.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new JobSearchList());
    }

    /**
     * Clears the flag and removes whatever entry is last, so it expects the footer placeholder to
     * be there.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = arrJobSearchList.size() - 1;
        JobSearchList result = getItem(position);

        if (result != null) {
            arrJobSearchList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public JobSearchList getItem(int position) {
        return arrJobSearchList.get(position);
    }

    /**
     * Holds the views of one job card, plus the apply button's default text and drawables.
     */
    class JobsHeader extends RecyclerView.ViewHolder {

        TextView tvDesignation, tvApplyJob, tvTickApplied, tvCompanyName, tvMoney, tvExp, tvExperience, tvAddress;
        Context context;
        RecyclerView recyclerSkillList;
        View relativeApply, relativeMainView;
        ProgressBar progressBar;

        TextView tvKeySkills, tvPostedOn;
        CharSequence applyText;
        Drawable[] applyDrawables;

        public JobsHeader(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
            tvApplyJob = (TextView) itemView.findViewById(R.id.tvApplyJob);
            // Captured once at creation so that unapplied rows can restore the original look after
            // a recycled holder showed "Applied".
            applyText = tvApplyJob.getText();
            applyDrawables = tvApplyJob.getCompoundDrawables();
            tvTickApplied = (TextView) itemView.findViewById(R.id.tvTickApplied);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvExp = (TextView) itemView.findViewById(R.id.tvExp);
            relativeMainView = (RelativeLayout) itemView.findViewById(R.id.relativeMainView);
            relativeApply = (RelativeLayout) itemView.findViewById(R.id.relativeApply);

            tvKeySkills = (TextView) itemView.findViewById(R.id.tvKeySkills);
            tvPostedOn = (TextView) itemView.findViewById(R.id.tvPostedOn);

        }

        public void onBind(JobSearchList model) {

        }
    }


    /**
     * Holds the footer row's progress bar.
     */
    class JobsFooter extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;

        public JobsFooter(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Stores the value that later detail-screen launches pass on as "hash_key".
     */
    public void setHashKey(String HASH_KEY){
        this.HASH_KEY = HASH_KEY;
    }

    /**
     * Applies for the job at a position given as a decimal string, for example "3" for the fourth
     * entry. It sends the same POST as applyForJob but shows no spinner, and on success it marks
     * the entry at that position as applied and shows the dialog.
     */
    public void applyJob(final String questionairePosition) {
        // The parse happens before the try block, so a non-numeric string throws
        // NumberFormatException to the caller.
        final JobSearchList model = arrJobSearchList.get(Integer.parseInt(questionairePosition));
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {

                    arrJobSearchList.get(Integer.parseInt(questionairePosition)).setApplied("Y");
                    JobsforyouAdapter.this.notifyDataSetChanged();
                    showSuccessDialog();
                }

                @Override
                public void onFailure(String code, String message) {
                    Utility.showLongToastForErrorNoCode(mContext, message);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(mContext));
            httpRequest.setJsonBody(createJson(model));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(mContext, e.toString());
        }
    }
}
