/*
 * Shows recommended jobs as RecyclerView rows and handles each row's actions: applying, opening a
 * detail screen, and a popup menu for like, bookmark and share. Each holder keeps the job it last
 * bound, and its click handlers use that job. They either start another activity, launch a
 * questionnaire through the hosting fragment for a result, or POST to the jobApply or jobReview
 * endpoint through the shared dispatcher. A successful request changes flags in the shared job
 * list and calls notifyDataSetChanged, so every row is redrawn from that list. After a
 * questionnaire, applyJob sends the application using the row position passed back as a string.
 */
package com.rennoro.application.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.activity.Questionaire;
import com.rennoro.application.fragments.CongratulateDialog;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.JobDetails;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The holder is a non-static inner class, so it reads the adapter's context, fragment and list
 * directly. Its own httpRequest, createJson and showSuccessDialog hide the adapter's members of
 * the same names.
 */
public class RecommendedJobsAdapter extends RecyclerView.Adapter<RecommendedJobsAdapter.RecommendedViewHolder> {

    /**
     * Used for inflating, toasts, resources and starting activities. showSuccessDialog casts it to
     * FragmentActivity and startJobDetailPage casts it to Activity, so it must be an activity of
     * that kind.
     */
    private Context context;
    /**
     * The list is kept by reference, not copied. The apply and review callbacks change its
     * elements in place, and getItemCount reads its size on every call.
     */
    private ArrayList<JobSearchList> arrJobSearchList;
    /**
     * The questionnaire is started from this fragment rather than from the context, so the result
     * comes back to the fragment with the QUESTIONAIRE_CODE request code.
     */
    Fragment fragment;

    public RecommendedJobsAdapter(Context context, ArrayList<JobSearchList> arrJobSearchList, Fragment frag) {
        this.context = context;
        this.arrJobSearchList = arrJobSearchList;
        this.fragment = frag;
    }

    @Override
    public RecommendedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the RecyclerView.
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.custom_recommended_jobs, parent, false);
        RecommendedViewHolder recommendedViewHolder = new RecommendedViewHolder(vg);
        return recommendedViewHolder;
    }


    @Override
    public void onBindViewHolder(RecommendedViewHolder holder, int position) {

        // Binding is left to the holder, which also keeps the job so its click handlers can act on
        // it later.
        holder.onBind(arrJobSearchList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrJobSearchList.size();
    }

    /**
     * The position arrives as a decimal string, the same form processApply puts in the "pos"
     * extra. For example, "3" applies to the fourth job. A non-numeric string makes
     * Integer.parseInt throw NumberFormatException before any request is built.
     */
    public void applyJob(String questionairePosition) {
        applyForJobAfterQuestionaire(arrJobSearchList.get(Integer.parseInt(questionairePosition)), questionairePosition);
    }

    /**
     * This is the adapter-level twin of the holder's applyForJob but shows no progress state,
     * because no holder is involved when the call comes back from the questionnaire.
     */
    private void applyForJobAfterQuestionaire(final JobSearchList jobSearchList, final String questionairePosition) {

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject json) {

                    // The position is parsed again inside the callback. The row to mark "Y" is the
                    // one at that index when the response arrives, not necessarily the object that
                    // was sent.
                    arrJobSearchList.get(Integer.parseInt(questionairePosition)).setApplied("Y");
                    // Rebinding all rows is what turns this row's button label into the "Applied"
                    // text.
                    notifyDataSetChanged();
                    showSuccessDialog();
                }

                @Override
                public void onFailure(String error_code, String message) {

                    Utility.showLongToastForErrorNoCode(context, message);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body holds only the job id and the seeker id stored in preferences (see
            // createJson).
            httpRequest.setJsonBody(createJson(jobSearchList));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(context, e.toString());
        }
    }

    private JSONObject createJson(JobSearchList jobSearchList) {
        JobApply jq = new JobApply();
        jq.setJobCreateId(jobSearchList.getJobCreateId());
        jq.setJsInfoId(PreferenceHelper.getJsInfoId(context));

        return Utility.cModelToJsonObject(jq);
    }

    private void showSuccessDialog() {

        // Uses the activity's fragment manager, not the stored fragment's, so the dialog belongs
        // to the activity.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("apply");
        // Removing an existing "apply" dialog in the same transaction keeps a single
        // congratulation dialog on screen when applications succeed back to back.
        if (prev != null) {
            transaction.remove(prev);
        }
        // Adding to the back stack lets Back pop this transaction, which closes the dialog.
        transaction.addToBackStack(null);

        cDialog = CongratulateDialog.createInstance();
        cDialog.show(transaction, "apply");
    }

    /**
     * Holds the dialog most recently shown by either showSuccessDialog, because the holder's
     * version also assigns this adapter field.
     */
    CongratulateDialog cDialog;
    /**
     * Holds the most recent adapter-level apply request; each call replaces it.
     */
    HttpRequest httpRequest;

    public class RecommendedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout containerApplyNow, containerMenu;
        TextView tvTitle, tvWait, tvCompanyName, tvLocation, tvExperience, tvValidity,tvKeySkills, tvApplyJob;
        ProgressBar progress;
        /**
         * The button's text and drawables from the inflated layout, captured once so onBind can
         * restore them when a recycled row shows a job not yet applied to.
         */
        CharSequence defaultApplyText;
        Drawable[] defaultApplyIcons;
        /**
         * Set in onBind. The apply, menu, share and review paths use this object, while
         * startJobDetailPage and the review callback index the list by adapter position.
         */
        JobSearchList jobSearchList;
        TagFlowLayout flowLayout;
        private String[] skills;
        /**
         * A separate request slot for each holder; it hides the adapter's httpRequest field within
         * this class.
         */
        HttpRequest httpRequest;

        public RecommendedViewHolder(View view) {
            super(view);
            containerApplyNow = (RelativeLayout) view.findViewById(R.id.containerApplyNow);
            containerMenu = (RelativeLayout) view.findViewById(R.id.containerMenu);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvWait = (TextView) view.findViewById(R.id.tvWait);
            tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            tvLocation = (TextView) view.findViewById(R.id.tvCompanyType);
            tvExperience = (TextView) view.findViewById(R.id.tvExperience);
            tvValidity = (TextView) view.findViewById(R.id.tvValidity);
            tvApplyJob = (TextView) view.findViewById(R.id.tvApplyJob);
            defaultApplyText = tvApplyJob.getText();
            defaultApplyIcons = tvApplyJob.getCompoundDrawables();
            progress = (ProgressBar) view.findViewById(R.id.progress);
            flowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);

            // These three views are the only ones routed to onClick, which tells them apart by
            // view id.
            containerMenu.setOnClickListener(this);
            containerApplyNow.setOnClickListener(this);
            tvTitle.setOnClickListener(this);
        }

        public void onBind(JobSearchList jobSearchList) {
            try {
                this.jobSearchList = jobSearchList;

                // The button is shown again first because a recycled row may still have it hidden
                // from an earlier "NJ" job.
                Utility.showView(containerApplyNow);
                if (jobSearchList.getJobType() != null) {

                    if (jobSearchList.getJobType().equalsIgnoreCase("NJ"))
                        Utility.hideView(containerApplyNow);
                }
                if (jobSearchList.getTitle() != null) {

                    // Only "NJ" and "HJ" set the title. Any other type leaves whatever text the
                    // recycled row already had.
                    if (jobSearchList.getJobType().equalsIgnoreCase("NJ")) {
                        tvTitle.setText(jobSearchList.getTitle() + " (Newspaper Job)");
                    } else if (jobSearchList.getJobType().equalsIgnoreCase("HJ")) {
                        tvTitle.setText(jobSearchList.getTitle());
                    }
                }
                if (jobSearchList.getCompanyName() != null) {

                    tvCompanyName.setText(jobSearchList.getCompanyName());
                }
                if (jobSearchList.getLocation() != null) {

                    tvLocation.setText(jobSearchList.getLocation());
                }
                if (jobSearchList.getExpMax() != null || jobSearchList.getExpMin() != null) {

                    // Uses whichever bound exists. For example, min 2 and max 5 gives "2 - 5 yrs",
                    // min null and max 5 gives "5 yrs", and min 2 and max null gives "2 yrs".
                    tvExperience.setText((jobSearchList.getExpMin() == null ? "" + jobSearchList.getExpMax()
                            : jobSearchList.getExpMax() == null ? "" + jobSearchList.getExpMin()
                            : jobSearchList.getExpMin() + " - " + jobSearchList.getExpMax()) + " yrs");
                } else {
                    tvExperience.setText("");
                    // With no experience data the row's left icon is also removed so no empty
                    // label is drawn.
                    tvExperience.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (jobSearchList.getKeySkill() != null) {

                    // The regex swallows spaces around commas, so "java , android,sql" becomes
                    // three tags: "java", "android" and "sql".
                    List<String> skillList = Arrays.asList(jobSearchList.getKeySkill().split("\\s*,\\s*"));
                    skills = new String[skillList.size()];
                    skills = skillList.toArray(skills);
                    if (skills != null) {
                        // A new TagAdapter is set on every bind, so the tags always match the
                        // current job's skill list.
                        flowLayout.setAdapter(new TagAdapter(skills) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                // Each tag is inflated from box_t with the flow layout as parent
                                // but not attached; the TagFlowLayout adds the returned view
                                // itself.
                                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.box_t, flowLayout, false);
                                tv.setText(Utility.capitalizeString(o.toString()));
                                return tv;
                            }
                        });
                    }
                }
                if (jobSearchList.getApplied() != null && jobSearchList.getApplied().equalsIgnoreCase("Y")) {

                    // The text begins with an icon-font glyph, and the compound drawables are
                    // cleared so only that glyph shows.
                    tvApplyJob.setText("\uf00c Applied");
                    tvApplyJob.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tvApplyJob.setText(defaultApplyText);
                    // setCompoundDrawables (not the intrinsic-bounds variant) is used because the
                    // saved drawables already carry the bounds they had in the layout.
                    tvApplyJob.setCompoundDrawables(defaultApplyIcons[0], defaultApplyIcons[1], defaultApplyIcons[2], defaultApplyIcons[3]);
                }

                // These checks run after the applied check and override its label. When both post
                // and web are set, the web label wins because it is written last.
                if (jobSearchList.getAppViaPost() != null) {

                    tvApplyJob.setText("Appy Via Post");
                }
                if (jobSearchList.getApplyViaUrl() != null) {

                    tvApplyJob.setText("Appy Via Web");
                }
                if (jobSearchList.getJobExpiry() != null) {

                    // Also starts with an icon-font glyph ahead of the label text.
                    tvValidity.setText("\uf073 Valid Until : "+jobSearchList.getJobExpiry());
                } else {
                    tvValidity.setText("");
                }
            } catch (NullPointerException e) {
                //Invalid Job
            }
        }

        private void showProgress() {
            Utility.showView(progress, tvWait);
            Utility.hideView(tvApplyJob);
            // The gray background and the disabled state below mark the button as busy. Disabling
            // it blocks repeated taps from sending duplicate apply requests while one is in
            // flight.
            containerApplyNow.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_gray_rounded));
            // Tints the spinner white so it shows against the gray background.
            progress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            containerApplyNow.setEnabled(false);
        }

        /**
         * Undoes every change from showProgress; each apply callback and the catch block call it
         * so the button is never left disabled.
         */
        private void hideProgress() {
            Utility.hideView(progress, tvWait);
            Utility.showView(tvApplyJob);
            containerApplyNow.setBackground(ContextCompat.getDrawable(context, R.drawable.default_button_drawable));
            containerApplyNow.setEnabled(true);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.containerApplyNow:
                    processApply(jobSearchList);
                    break;

                case R.id.containerMenu:
                    initiatePopupWindow(containerMenu);
                    break;
                case R.id.tvTitle:
                    startJobDetailPage();
                    break;
            }
        }

        private void startJobDetailPage() {

            // Reads the job by current adapter position instead of the bound field, so it follows
            // the row's present place in the list.
            JobSearchList jobList = arrJobSearchList.get(getAdapterPosition());
            Intent intent = null;
            try {
                if (jobList.getJobType() != null) {
                    if (jobList.getJobType().equalsIgnoreCase("NJ")) {
                        // "NJ" jobs open NewspaperDetails and "HJ" jobs open JobSearchDetail. For
                        // any other or null type the intent stays null, putExtra throws, and the
                        // catch below ends the method without opening anything.
                        intent = new Intent(context, NewspaperDetails.class);
                    } else if (jobList.getJobType().equalsIgnoreCase("HJ")) {
                        intent = new Intent(context, JobSearchDetail.class);
                    }
                }
                intent.putExtra("jobCreateId", jobList.getJobCreateId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
            } catch (NullPointerException e) {
                //Don't care
            }
        }

        private void processApply(JobSearchList jobSearchList) {
            // The applied flag is read outside the try block below, so processApply relies on it
            // being set.
            if (jobSearchList.getApplied().equalsIgnoreCase("Y")) {
                Utility.showShortToast(context, "You've already applied for this job.");
            } else {
                try {
                    // A non-null appViaJobejee means the application goes through this app. The
                    // order of the checks below chooses between questionnaire plus cover letter,
                    // questionnaire only, cover letter only, and a direct apply.
                    if (jobSearchList.getAppViaJobejee() != null) {
                        if (jobSearchList.getQuestionId() != null && jobSearchList.getCoverLetter() != null && jobSearchList.getCoverLetter().equalsIgnoreCase("Y")) {
                            Intent intent = new Intent(context, Questionaire.class);
                            intent.putExtra("questionaire", jobSearchList.getQuestionId());
                            intent.putExtra("jobCreateId", jobSearchList.getJobCreateId());
                            intent.putExtra("coverletter", jobSearchList.getCoverLetter());
                            // The position travels as a string so it can be handed back to
                            // applyJob, which parses it again.
                            intent.putExtra("pos", "" + (getAdapterPosition()));
                            fragment.startActivityForResult(intent, JobSearchDetail.QUESTIONAIRE_CODE);
                        } else if (jobSearchList.getQuestionId() != null) {
                            Intent intent = new Intent(context, Questionaire.class);
                            intent.putExtra("questionaire", jobSearchList.getQuestionId());
                            intent.putExtra("jobCreateId", jobSearchList.getJobCreateId());
                            intent.putExtra("pos", "" + (getAdapterPosition()));
                            fragment.startActivityForResult(intent, JobSearchDetail.QUESTIONAIRE_CODE);
                        } else if (jobSearchList.getCoverLetter() != null && jobSearchList.getCoverLetter().equalsIgnoreCase("Y")) {
                            Intent intent = new Intent(context, Questionaire.class);
                            intent.putExtra("coverletter", jobSearchList.getCoverLetter());
                            intent.putExtra("jobCreateId", jobSearchList.getJobCreateId());
                            intent.putExtra("pos", "" + (getAdapterPosition()));
                            fragment.startActivityForResult(intent, JobSearchDetail.QUESTIONAIRE_CODE);
                        } else {
                            // No questionnaire and no cover letter are needed, so the application
                            // is posted at once.
                            applyForJob(jobSearchList);
                        }
                    } else if (jobSearchList.getApplyViaUrl() != null) {
                        // Only checked when appViaJobejee is null. The external application
                        // address opens in the in-app browser.
                        Intent intent = new Intent(context, JobejeeBrowser.class);
                        intent.putExtra("url", jobSearchList.getApplyViaUrl());
                        context.startActivity(intent);
                    } else if (jobSearchList.getAppViaPost() != null) {
                        Utility.showShortToast(context, "Please contact this company via postmail (हुलाक).\n" + jobSearchList.getAppViaPost());
                        // After the toast shows the postal details, the in-app browser opens at a
                        // fixed address.
                        Intent intent = new Intent(context, JobejeeBrowser.class);
                        intent.putExtra("url", "http://www.google.com");
                        context.startActivity(intent);
                    } else {
                        Utility.showShortToast(context, "Sorry, cannot apply to this job currently. Please try again later.");
                    }
                } catch (NullPointerException n) {
                    // A null field met in these branches appears to the user as the exception's
                    // message.
                    Utility.showShortToast(context, n.getMessage());
                }
            }
        }

        private void applyForJob(final JobSearchList jobSearchList) {

            // The busy state is shown before the request is built so the button is disabled even
            // if building fails; the catch block restores it.
            showProgress();

            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> header, JSONObject json) {

                        // The flag is set on the job that was sent.
                        jobSearchList.setApplied("Y");
                        // The whole list is redrawn so this row rebinds with the "Applied" label.
                        notifyDataSetChanged();
                        showSuccessDialog();
                        // Called last so the button comes back only after the list has been
                        // redrawn and the dialog started.
                        hideProgress();
                    }

                    @Override
                    public void onFailure(String error_code, String message) {

                        Utility.showLongToastForErrorNoCode(context, message);
                        hideProgress();
                    }
                });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJson(jobSearchList));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
                Utility.showLongToast(context, e.toString());
                hideProgress();
            }
        }

        /**
         * Builds the same JobApply body as the adapter's createJson: the job's id and the seeker
         * id from preferences, turned into a JSONObject by Utility.
         */
        private JSONObject createJson(JobSearchList jobSearchList) {

            JobApply jq = new JobApply();
            jq.setJobCreateId(jobSearchList.getJobCreateId());
            jq.setJsInfoId(PreferenceHelper.getJsInfoId(context));

            return Utility.cModelToJsonObject(jq);
        }

        /**
         * Same steps as the adapter's showSuccessDialog; it shares the "apply" tag with it, so a
         * dialog from either path is replaced by the next one.
         */
        private void showSuccessDialog() {

            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("apply");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);

            cDialog = CongratulateDialog.createInstance();
            cDialog.show(transaction, "apply");
        }

        private void initiatePopupWindow(View view) {
            // The popup is placed below the menu container, shifted 40 px left and 18 px down.
            popupDisplay(jobSearchList).showAsDropDown(view, -40, 18);
        }

        public PopupWindow popupDisplay(final JobSearchList job) {

            final PopupWindow popupWindow;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_recommended, null);
            // The last argument makes the window focusable when it is created, and the next line
            // sets it again.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            // Gives the popup a shadow background drawable.
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_shadow));
            popupWindow.setContentView(popupView);
            final TextView tvShare = (TextView) popupView.findViewById(R.id.tvShare);
            final TextView tvBookmark = (TextView) popupView.findViewById(R.id.tvBookmark);
            final TextView tvLike = (TextView) popupView.findViewById(R.id.tvLike);
            final TextView bookmarkIcon = (TextView) popupView.findViewById(R.id.bookmarkIcon);
            final TextView likeIcon = (TextView) popupView.findViewById(R.id.likeIcon);

            RelativeLayout containerBookmark = (RelativeLayout) popupView.findViewById(R.id.containerBookmark);
            RelativeLayout containerLike = (RelativeLayout) popupView.findViewById(R.id.containerLike);
            RelativeLayout containerShare = (RelativeLayout) popupView.findViewById(R.id.containerShare);

            containerBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup and the icon view are passed on so the review callback can update
                    // the icon when the server replies.
                    jobReviewAPI("bookmark", popupWindow, bookmarkIcon);
                }
            });
            containerLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jobReviewAPI("like", popupWindow, likeIcon);
                }
            });
            containerShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareJob();
                    // Sharing closes the popup at once; like and bookmark leave it open so the
                    // icon change can be seen.
                    popupWindow.dismiss();
                }
            });

            if (job.getLikes() != null) {
                int cnt = Integer.parseInt(job.getLikes());
                // The two tests together pass only positive counts. A count of 0 keeps the
                // layout's default label, for example "Likes", while 12 gives "Likes (12)".
                if (cnt != 0 && cnt >= 0) {

                    tvLike.setText("Likes (" + job.getLikes() + ")");
                }
            }

            if (job.getBookmarks() != null) {
                int cnt = Integer.parseInt(job.getBookmarks());
                if (cnt != 0 && cnt >= 0) {

                    tvBookmark.setText("Bookmarks (" + job.getBookmarks() + ")");
                }
            }

            if (job.getShares() != null) {
                int cnt = Integer.parseInt(job.getShares());
                if (cnt != 0 && cnt >= 0) {

                    tvShare.setText("Shares (" + job.getShares() + ")");
                }
            }

            if (job.getLiked() != null) {
                // "Y" shows the active icon and "N" the inactive one. Any other value, including
                // null, keeps the layout's default icon.
                if (job.getLiked().equalsIgnoreCase("Y")) {

                    likeIcon.setText(context.getResources().getString(R.string.like_active));
                } else if (job.getLiked().equalsIgnoreCase("N")) {

                    likeIcon.setText(context.getResources().getString(R.string.like_inactive));
                }
            }

            if (job.getBookmarked() != null) {
                if (job.getBookmarked().equalsIgnoreCase("Y")) {

                    bookmarkIcon.setText(context.getResources().getString(R.string.bookmark_active));
                } else if (job.getBookmarked().equalsIgnoreCase("N")) {

                    bookmarkIcon.setText(context.getResources().getString(R.string.bookmark_inactive));
                }
            }

            return popupWindow;
        }

        /**
         * Sends the inverse of the current like or bookmark flag (see createJsonReview). On
         * success it updates the popup icon and the shared list.
         */
        private void jobReviewAPI(final String type, final PopupWindow popupWindow, final TextView tv) {

            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobReview/review", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> header, JSONObject json) {

                        if (type.equalsIgnoreCase("like")) {

                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            // The icon is chosen from the flag before it changes, so its old value
                            // gives the new state. For example, liked "Y" shows like_inactive, and
                            // the lines below then store "N".
                            tv.setText(context.getResources().getString("Y".equalsIgnoreCase(jobSearchList.getLiked()) ? R.string.like_inactive : R.string.like_active));
                            if (jobSearchList.getLiked() != null) {
                                if (jobSearchList.getLiked().equalsIgnoreCase("Y")) {

                                    // The update goes to the list element at the current adapter
                                    // position, which the following notifyDataSetChanged uses to
                                    // rebind the row.
                                    arrJobSearchList.get(getAdapterPosition()).setLiked("N");
                                } else if (jobSearchList.getLiked().equalsIgnoreCase("N")) {

                                    arrJobSearchList.get(getAdapterPosition()).setLiked("Y");
                                }
                            }
                        } else {
                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            tv.setText(context.getResources().getString("Y".equalsIgnoreCase(jobSearchList.getBookmarked()) ? R.string.bookmark_inactive : R.string.bookmark_active));

                            if (type.equalsIgnoreCase("bookmark")) {
                                if (jobSearchList.getBookmarked() != null) {
                                    if (jobSearchList.getBookmarked().equalsIgnoreCase("Y")) {

                                        arrJobSearchList.get(getAdapterPosition()).setBookmarked("N");
                                    } else if (jobSearchList.getBookmarked().equalsIgnoreCase("N")) {

                                        arrJobSearchList.get(getAdapterPosition()).setBookmarked("Y");
                                    }
                                }
                            }
                        }
                        // Rebinds every row from the updated list. The popup keeps the icon
                        // already set here, because it read the flags when it was built.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error_code, String message) {

                        Utility.showLongToast(context, message);
                    }
                });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJsonReview(type));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
                Utility.showLongToast(context, e.toString());
            }
        }

        /**
         * Builds the review body from the bound job. Only the field for the given type is set, to
         * the inverse of the current flag: liked "Y" sends jobLike "N" and bookmarked "N" sends
         * jobBookmark "Y".
         */
        private JSONObject createJsonReview(String type) {

            JobDetails jq = new JobDetails();
            jq.setJobCreateId(jobSearchList.getJobCreateId());
            jq.setJsInfoId(PreferenceHelper.getJsInfoId(context));

            if (type.equalsIgnoreCase("like")) {
                // When the flag is null or not "Y"/"N", no jobLike is set and the body carries
                // only the two ids.
                if (jobSearchList.getLiked() != null) {
                    if (jobSearchList.getLiked().equalsIgnoreCase("Y")) {

                        jq.setJobLike("N");
                    } else if (jobSearchList.getLiked().equalsIgnoreCase("N")) {

                        jq.setJobLike("Y");
                    }
                }
            }

            if (type.equalsIgnoreCase("bookmark")) {
                if (jobSearchList.getBookmarked() != null) {
                    if (jobSearchList.getBookmarked().equalsIgnoreCase("Y")) {

                        jq.setJobBookmark("N");
                    } else if (jobSearchList.getBookmarked().equalsIgnoreCase("N")) {

                        jq.setJobBookmark("Y");
                    }
                }
            }
            return Utility.cModelToJsonObject(jq);
        }

        private void shareJob() {
            // Passes only the title and the job id; Utility.shareJob builds whatever is shared
            // from those two values.
            Utility.shareJob(context, jobSearchList.getTitle(), jobSearchList.getJobCreateId());
        }
    }
}
