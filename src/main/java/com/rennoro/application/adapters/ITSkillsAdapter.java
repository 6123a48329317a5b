/*
 * Shows a profile's IT skill entries in a RecyclerView. Each row has a read-only view and an
 * inline edit form, and the row's own icons switch between them. Saving checks the required
 * fields, posts an update built from the form, then reloads the dashboard profile and replaces the
 * whole list with its skill list. Deleting asks for confirmation, posts the entry's id, and on
 * success removes the entry that still carries that id. Typing a skill name fetches suggestions
 * whose names and ids go into two adapter-wide parallel lists; picking one sets the row's skill id
 * that the update sends.
 */
package com.rennoro.application.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.Skills;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter state is shared by every row: the suggestion lists, the last built request and the last
 * fetched profile all live here rather than in a holder.
 */
public class ITSkillsAdapter extends RecyclerView.Adapter<ITSkillsAdapter.ITSKillsViewHolder> {
    private Context context;
    /**
     * Backs binding and the item count; updateITSkillsUI swaps it for the fetched profile's list,
     * after which the constructor's list no longer backs the adapter.
     */
    ArrayList<Skills> arrITSkills;
    /**
     * Last dashboard profile parsed after a successful update; only updateITSkillsUI reads it.
     */
    Profile profile;
    /**
     * Suggestion names and their ids from category replies; one pair serves every row and is read
     * by index in step, so both must keep the same order.
     */
    private ArrayList<String> arrSkillNames;
    private ArrayList<String> arrSkillId;
    /**
     * Holds whichever request was built last; each method sends it right after assigning it.
     */
    HttpRequest httpRequest;
    Calendar myCalendar = Calendar.getInstance();
    UserDetailModel model;

    /**
     * The list is kept by reference, so removals after a delete also change the caller's list
     * until an update replaces it.
     */
    public ITSkillsAdapter(Context context, ArrayList<Skills> arrITSkills) {
        model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
        this.context = context;
        this.arrITSkills = arrITSkills;
    }

    @NonNull
    @Override
    public ITSkillsAdapter.ITSKillsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_custom_other_skills, parent, false);
        return new ITSKillsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ITSkillsAdapter.ITSKillsViewHolder holder, final int position) {
        // Both the item and the position are captured at bind time. The update handler uses
        // these values; the delete callback looks the entry up by its id when the reply arrives.
        final Skills s = arrITSkills.get(position);

        holder.onBind(s);
        // Fields are checked in the order name, last used, experience years, and only the first
        // empty one gets an error and focus; version and months may be left empty.
        holder.imgItSkillsEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.autoCompleteSkillName.getText().toString().isEmpty()) {
                    holder.autoCompleteSkillName.setError(Constants.REQUIRED);
                    holder.autoCompleteSkillName.requestFocus();
                } else if (holder.editLastUsed.getText().toString().isEmpty()) {
                    holder.editLastUsed.setError(Constants.REQUIRED);
                    holder.editLastUsed.requestFocus();
                } else if (holder.editExperienceYear.getText().toString().isEmpty()) {
                    holder.editExperienceYear.setError(Constants.REQUIRED);
                    holder.editExperienceYear.requestFocus();
                } else {
                    updateITSkills(holder, s);
                }
            }
        });

        holder.imgItSkillsDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirmDialog(holder, s.getJsItSkillId(), position);
            }
        });
    }


    /**
     * Delete ITSkills Dialog
     */
    private void showDeleteConfirmDialog(final ITSKillsViewHolder holder, final String jsItSkillId, final int position) {
        // The confirmation dialog reuses a shared yes/no layout; requestFeature must run before
        // setContentView, or the window throws.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue_sure);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete this entry?");

        Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is not removed here; removal happens only in the success callback of the
                // delete request.
                deleteITSkillsEntryFromServer(holder, jsItSkillId, position);
                dialog.dismiss();
            }
        });

        Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog
                .show();
    }

    /**
     * Calling delete ITSkill api
     */
    private void deleteITSkillsEntryFromServer(final ITSKillsViewHolder holder, final String jsItSkillId, final int position) {
        // An exception while building or sending ends the attempt with no message, and the row
        // stays.
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsItSkill/delete",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                            Utility.showShortToast(context, "Delete Sucessful");
                            // If no entry carries the id any more, for example after an update
                            // replaced the list, nothing is removed; break stops at the first
                            // match.
                            for (int i = 0; i < arrITSkills.size(); i++) {
                                if (TextUtils.equals(arrITSkills.get(i).getJsItSkillId(), jsItSkillId)) {
                                    removeItem(i);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(String status, String message) {
                            // Status and message are joined with no separator between them.
                            Utility.showShortToast(context, status + message);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForDelete(jsItSkillId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Remove item internally after delete
     */
    private void removeItem(int position) {
        // notifyItemRangeChanged rebinds the rows from the removed position on, so their delete
        // listeners capture the new positions; removing index 1 of 4 leaves 3 items and calls
        // notifyItemRangeChanged(1, 3).
        arrITSkills.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Create Json for Delete
     */
    private JSONObject createJsonForDelete(String jsItSkillId) {
        // Only the entry id is filled in on an otherwise new Skills model.
        Skills model = new Skills();
        model.setJsItSkillId(jsItSkillId);
        return Utility.cModelToJsonObject(model);
    }


    /**
     * Updating ITSkills
     */
    private void updateITSkills(final ITSKillsViewHolder holder, final Skills skills) {
        // The progress dialog opened here is dismissed in both callbacks and in the catch block.
        Utility.customProgressAlertDialog(context);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsItSkill/update",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                            // The list is not patched from the form; the dashboard profile is
                            // fetched again and its skill list replaces the adapter's.
                            getUpdatedDataFromServer(holder);
                            Utility.dismissProgressAlertDialog();
                        }

                        @Override
                        public void onFailure(String status, String message) {
                            Utility.showLongToastForError(context, status, message);
                            Utility.dismissProgressAlertDialog();
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForUpdating(holder, skills));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.dismissProgressAlertDialog();
        }
    }

    /**
     * Get UpdatedData from server
     */
    private void getUpdatedDataFromServer(ITSKillsViewHolder holder) {
        // The row's own progress bar covers the refetch, and the update's dialog is dismissed
        // right after this call returns.
        holder.showProgressBar();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/dashboard",
                    new HttpResponseListener() {

                        @Override
                        public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                            holder.hideProgressBar();
                            // The whole dashboard reply is parsed as a Profile, and only its IT
                            // skill list is used.
                            profile = Utility.cStringToModel(Profile.class, jsonObject.toString());
                            updateITSkillsUI(holder);
                        }

                        @Override
                        public void onFailure(String status, String message) {
                            holder.hideProgressBar();
                            Utility.showShortToast(context, status + message);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(Utility.createJsonProfile(context));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Update ITSkills Details UI
     */
    private void updateITSkillsUI(ITSKillsViewHolder holder) {
        // The edited row is switched back to read-only first, because onBind never toggles the
        // containers and the rebind below would leave the form open.
        holder.hideSkillEditView();
        holder.showItSkillView();
        // A null list from the profile makes getItemCount report 0.
        arrITSkills = profile.getJsItSkillList();
        ITSkillsAdapter.this.notifyDataSetChanged();
    }

    /**
     * Create JSON for updating ITSkills details
     */
    private JSONObject createJsonForUpdating(ITSKillsViewHolder holder, Skills skills) {
        // A new model is built from the form, taking the entry id from the bound item and the
        // profile id from preferences, so the bound item itself is left unchanged.
        Skills model = new Skills();
        model.setJsInfoId(PreferenceHelper.getJsInfoId(context));
        model.setJsItSkillId(skills.getJsItSkillId());
        // itemSkillId is null whenever the name was typed after the last bind or pick; then no
        // skill id is sent and only the typed name names the skill.
        if (holder.itemSkillId != null) {
            model.setSkillId(holder.itemSkillId);
        }
        model.setItSkillName(holder.autoCompleteSkillName.getText().toString());
        // An empty version is left unset, while last used and both experience fields are sent as
        // typed, months even when empty.
        if (!TextUtils.isEmpty(holder.editVersion.getText().toString())) {
            model.setVersion(holder.editVersion.getText().toString());
        }
        model.setLastUsed(holder.editLastUsed.getText().toString());
        model.setExperienceYr(holder.editExperienceYear.getText().toString());
        model.setExperienceMon(holder.editExperienceMonth.getText().toString());
        return Utility.cModelToJsonObject(model);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrITSkills != null ? arrITSkills.size() : 0;
    }

    /**
     * Non-static inner class, so each holder reads and writes the adapter's shared suggestion
     * lists and request field; it handles the edit and cancel icons itself, while the adapter
     * wires save and delete at each bind.
     */
    class ITSKillsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSkills, tvVersion, tvLastUsed, tvExp, imageOtherSkills;
        AutoCompleteTextView autoCompleteSkillName;
        EditText
                editVersion,
                editLastUsed,
                editExperienceYear,
                editExperienceMonth;
        ProgressBar progress;
        String itemSkillId;
        ImageView
                imgItSkillsEditDone,
                imgItSkillsEditCancel,
                imgItSkillsDelete;
        View
                container_IT_Skills,
                container_IT_SkillsEdit;

        public ITSKillsViewHolder(View itemView) {
            super(itemView);
            tvSkills = itemView.findViewById(R.id.tvSkills);
            tvVersion = itemView.findViewById(R.id.tvVersion);
            tvLastUsed = itemView.findViewById(R.id.tvLastUsed);
            tvExp = itemView.findViewById(R.id.tvExp);
            imageOtherSkills = itemView.findViewById(R.id.imageOtherSkills);
            imgItSkillsEditDone = itemView.findViewById(R.id.imgItSkillsEditDone);
            imgItSkillsEditCancel = itemView.findViewById(R.id.imgItSkillsEditCancel);
            imgItSkillsDelete = itemView.findViewById(R.id.imgITSkillsDelete);
            autoCompleteSkillName = itemView.findViewById(R.id.autoCompleteSkillName);
            editVersion = itemView.findViewById(R.id.editVersion);
            editLastUsed = itemView.findViewById(R.id.editLastUsed);
            editExperienceYear = itemView.findViewById(R.id.editExperienceYear);
            editExperienceMonth = itemView.findViewById(R.id.editExperienceMonth);
            // The casts throw if either container is declared as another view type in the layout.
            container_IT_Skills = (LinearLayout) itemView.findViewById(R.id.container_IT_Skills);
            container_IT_SkillsEdit = (LinearLayout) itemView.findViewById(R.id.container_IT_SkillsEdit);
            progress = itemView.findViewById(R.id.progress);
            // Only the edit and cancel icons use the holder as their listener.
            imageOtherSkills.setOnClickListener(this);
            imgItSkillsEditCancel.setOnClickListener(this);

            autoCompleteSkillName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // itemSkillId belongs to this row. It holds whatever the last bind, keystroke
                    // or suggestion pick in this row left there.
                    // Any edit of the name drops the chosen id until a suggestion is picked again.
                    itemSkillId = null;
                    // Every change sends a suggestion request, including the setText calls made
                    // while binding.
                    getSkillListFromServer(charSequence, "it");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            autoCompleteSkillName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (arrSkillId != null) {
                        // The picked name's index in arrSkillNames is used as an index into
                        // arrSkillId. The id list must stay in the same order as the name list.
                        int index = arrSkillNames.indexOf(parent.getItemAtPosition(position));
                        // A name that is not in the current list leaves itemSkillId null, as the
                        // watcher left it.
                        if (index >= 0) {
                            itemSkillId = arrSkillId.get(index);
                        }
                    }

                }
            });
        }

        /**
         * Get Skill List From Server
         */
        private void getSkillListFromServer(CharSequence charSequence, String type) {
            // A reply updates the shared lists for all rows but resets only this row's dropdown.
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                        "/rest/mob/category/getCategory",
                        new HttpResponseListener() {
                            @Override
                            public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                                Skills model = new Skills(jsonObject);
                                // Each list is replaced only when the reply carries it; otherwise
                                // the previous one stays.
                                if (model.getArrSkillNames() != null) {
                                    arrSkillNames = model.getArrSkillNames();
                                }
                                if (model.getArrSkillId() != null) {
                                    arrSkillId = model.getArrSkillId();
                                }
                                setAutoAdapterSkills(arrSkillNames);
                            }

                            @Override
                            public void onFailure(String status, String message) {
                                Utility.showLongToastForError(context, status, message);
                            }
                        });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJsonForSearchList(charSequence, type));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
            }

        }

        /**
         * Create JSON FOR getting SkillList from server
         */
        private JSONObject createJsonForSearchList(CharSequence charSequence, String type) {
            // The body sets only the category type, which the watcher passes as "it".
            Skills model = new Skills();
            model.setType(type);
            return Utility.cModelToJsonObject(model);
        }

        /**
         * Setting  SkillName in AutoComplete TextView
         */
        private void setAutoAdapterSkills(ArrayList<String> arrSkillNames) {
            try {
                // A new dropdown adapter is built over the shared name list on every reply; a
                // NullPointerException keeps the previous dropdown.
                ArrayAdapter adapterSkills = new ArrayAdapter(context, R.layout.spinner_item, arrSkillNames);
                autoCompleteSkillName.setAdapter(adapterSkills);
            } catch (NullPointerException e) {

            }
        }

        /**
         * Fills the read-only labels and the edit form from one entry and skips null fields; a
         * NullPointerException ends binding at that point.
         */
        private void onBind(Skills skills) {
            try {
                if (skills.getSkill() != null)
                    tvSkills.setText(skills.getSkill());
                if (skills.getVersion() != null)
                    tvVersion.setText(skills.getVersion());
                if (skills.getLastUsed() != null)
                    tvLastUsed.setText(skills.getLastUsed());
                // Example: year 3 and month 6 give "3 Year 6 Months", month alone gives " 6
                // Months" with a leading space, and neither gives an empty label.
                String exp = "";
                if (skills.getExperienceYr() != null) {
                    exp = skills.getExperienceYr() + " Year";
                }
                if (skills.getExperienceMon() != null) {
                    exp = exp + " " + skills.getExperienceMon() + " Months";
                }
                tvExp.setText(exp);

                if (skills.getSkill() != null)
                    autoCompleteSkillName.setText(skills.getSkill());
                if (skills.getVersion() != null)
                    editVersion.setText(skills.getVersion());
                if (skills.getLastUsed() != null)
                    editLastUsed.setText(skills.getLastUsed());
                if (skills.getExperienceYr() != null)
                    editExperienceYear.setText(skills.getExperienceYr());
                if (skills.getExperienceMon() != null)
                    editExperienceMonth.setText(skills.getExperienceMon());
                // This must stay after the setText calls above. Setting the skill name fires the
                // TextWatcher, which clears itemSkillId, so the id is restored only here.
                itemSkillId = skills.getSkillId();
            } catch (NullPointerException e) {

            }
        }


        @Override
        public void onClick(View view) {
            // Edit shows the form and hides the labels; cancel hides the form without resetting
            // its fields, so edits stay until the next bind.
            switch (view.getId()) {
                case R.id.imageOtherSkills:
                    showITSkillEditView();
                    hideItSkillView();
                    break;

                case R.id.imgItSkillsEditCancel:
                    showItSkillView();
                    hideSkillEditView();
                    break;
            }
        }

        private void hideSkillEditView() {
            Utility.hideView(container_IT_SkillsEdit);
        }

        private void showItSkillView() {
            Utility.showView(container_IT_Skills);
        }

        private void hideItSkillView() {
            Utility.hideView(container_IT_Skills);
        }

        private void showITSkillEditView() {
            Utility.showView(container_IT_SkillsEdit);
        }

        /**
         * Shown only while the dashboard is refetched after an update.
         */
        private void showProgressBar() {
            Utility.showView(progress);
        }

        private void hideProgressBar() {
            Utility.hideView(progress);
        }

    }

}
