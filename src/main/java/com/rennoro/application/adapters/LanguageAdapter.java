/*
 * Shows a user's language entries in a RecyclerView, each row with a read-only view and an inline
 * edit form, and keeps edits and deletions in step with a REST backend. Binding a row fetches the
 * full list of selectable languages for that row's spinner, and the reply is applied only if the
 * holder still shows that entry. Saving posts the edited fields, then reloads the dashboard
 * profile and replaces the whole list. Deleting asks for confirmation, posts the entry's id, and
 * removes the matching row locally. Every request carries a bearer header built from preferences
 * and goes through the dispatcher from getInstance.
 */
package com.rennoro.application.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Languages;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Rows shown by the adapter; updateUI swaps in the list from the dashboard reply, and
     * removeItem deletes from it in place.
     */
    ArrayList<Languages> arrLanguage;
    Context context;
    /**
     * Holds the most recently built request; each network method assigns a new one here before
     * dispatching it.
     */
    HttpRequest httpRequest;
    /**
     * jsinfoId and model are read once from preferences in the constructor; jsinfoId goes into
     * update bodies and model supplies userDetailId for the dashboard request.
     */
    String jsinfoId;
    UserDetailModel model;
    /**
     * Last parsed dashboard reply, whose language list becomes the adapter's rows in updateUI.
     */
    Profile profile;
    /**
     * Ids and names from the latest language-list reply of any row, in matching order so that a
     * spinner position picks the right id in createJson; arrLangId stays null until a reply
     * arrives.
     */
    private ArrayList<String> arrLangId, arrLangName;

    public LanguageAdapter(Context context, ArrayList<Languages> arrLanguage) {
        this.arrLanguage = arrLanguage;
        this.context = context;
        jsinfoId = PreferenceHelper.getJsInfoId(context);
        model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
    }

    /**
     * Posts a request of type lang for the selectable languages and fills this row's spinner on
     * reply. The id and name fields are replaced before the tag check, so even a reply for a
     * rebound holder updates them.
     */
    private void getLanguageListFromServer(final LanguageViewHolder holder, final Languages lang) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject responseBody) {

                    final Languages languages = new Languages(responseBody);
                    arrLangId = languages.getArrLangId();
                    arrLangName = languages.getArrLangName();
                    // The tag was set to lang at bind; if the holder has since been rebound to
                    // another entry, this reply is for an old row and must not touch the spinner.
                    if (holder.itemView.getTag() != lang) {
                        return;
                    }
                    holder.spinnerSelectLanguage.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, arrLangName));
                    String[] langName = new String[arrLangName.size()];

                    // Selects the entry whose name equals the row's description, ignoring case:
                    // for names [English, Hindi] and description hindi it selects 1. With no match
                    // the spinner keeps its first item, and with several matches the last one
                    // wins.
                    for (int i = 0; i < arrLangName.size(); i++) {
                        langName[i] = arrLangName.get(i);
                        if (langName[i].equalsIgnoreCase(lang.getLangDesc())) {
                            holder.spinnerSelectLanguage.setSelection(i);
                        }
                    }

                }

                @Override
                public void onFailure(String responseCode, String responseMessage) {
                    Utility.showLongToastForError(context, responseCode, responseMessage);
                }
            });
            // Header and body are set before the request is handed to the dispatcher.
            httpRequest.setHeaderParams(createHeader());
            httpRequest.setJsonBody(createJsonForLanguageList());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    private JSONObject createJsonForLanguageList() {
        Languages languages = new Languages();
        languages.setType("lang");
        JSONObject jsonObject = Utility.cModelToJsonObject(languages);
        return jsonObject;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row itself.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_custom_language, parent, false);
        LanguageViewHolder holder = new LanguageViewHolder(viewGroup);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, final int position) {
        // The tag is set before the request so that the reply can check the holder still shows
        // this entry.
        final Languages lang = arrLanguage.get(position);
        holder.itemView.setTag(lang);
        // Each bind, including every rebind after notifyDataSetChanged, sends another
        // language-list request.
        getLanguageListFromServer(holder, lang);
        holder.onBind(lang);
        // Resets the row to view mode, because a recycled holder may still show another row's edit
        // form.
        hideLanguageEditView(holder);
        showLanguageView(holder);
        final ArrayList<String> arrayLanguage = new ArrayList<>();

        // Flags are compared to y ignoring case, so getRead, getWrite and getSpeak must not return
        // null.
        if (lang.getRead().equalsIgnoreCase("y")) {
            arrayLanguage.add("Read");
        }
        if (lang.getWrite().equalsIgnoreCase("y")) {
            arrayLanguage.add("Write");
        }
        if (lang.getSpeak().equalsIgnoreCase("y")) {
            arrayLanguage.add("Speak");
        }
        String language = TextUtils.join(", ", arrayLanguage);

        // Example: proficiency Expert with read Y, write N and speak y shows "Expert (Read,
        // Speak)"; with no flag set only the proficiency text appears.
        if (arrayLanguage.size() > 0) {
            holder.tvProficiency.setText(lang.getProficiency() + " (" + language + ")");
        } else {
            holder.tvProficiency.setText(lang.getProficiency());
        }

        // Listeners capture holder, lang and position from this bind and are replaced on every
        // rebind.
        holder.imageView_languages_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageEditView(holder, lang);
                hideLanguageView(holder);
            }
        });

        holder.imageView_languages_edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLanguageEditView(holder);
                showLanguageView(holder);
            }
        });

        holder.imageView_languages_edit_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time and is passed on to the reload path.
                sendUpdatedDataToServer(holder, lang, position);
            }
        });


        holder.imageView_languages_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog(holder, lang, position);
            }
        });
    }

    /**
     * Confirmation dialog: Yes sends the delete for the entry's jsLangId and dismisses the dialog,
     * while No only dismisses it.
     */
    private void showDeleteConfirmDialog(final LanguageViewHolder holder, final Languages lang, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialogue_sure);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete Language?");
        final Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String jsLangId = lang.getJsLangId();
                deleteLanguageFromServer(holder, jsLangId, position);
                dialog.dismiss();
            }
        });

        final Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On success, the row with this jsLangId at reply time is removed locally. A failure shows
     * nothing and keeps the row.
     */
    private void deleteLanguageFromServer(final LanguageViewHolder holder, final String jsLangId, final int position) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsLang/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject responseBody) {
                    Utility.showShortToast(context, "Delete Sucessful");
                    // Looks the row up by id instead of using the bind-time position, since rows
                    // may have moved while the request was in flight; it stops at the first match.
                    for (int i = 0; i < arrLanguage.size(); i++) {
                        if (TextUtils.equals(arrLanguage.get(i).getJsLangId(), jsLangId)) {
                            removeItem(holder, i);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(String responseCode, String responseMessage) {
                }
            });
            httpRequest.setHeaderParams(createHeader());
            httpRequest.setJsonBody(createJsonForDelete(jsLangId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    private JSONObject createJsonForDelete(String jsLangId) {

        Languages languages = new Languages();
        languages.setJsLangId(jsLangId);
        return Utility.cModelToJsonObject(languages);
    }

    /**
     * Shows the row's progress bar, posts the edited fields, and on success reloads the whole
     * profile. The bar is hidden on success, on failure together with a toast of the server
     * message, or when building the request throws.
     */
    private void sendUpdatedDataToServer(final LanguageViewHolder holder, Languages languages, final int position) {
        showProgressBar(holder);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsLang/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject responseBody) {
                    hideProgressBar(holder);
                    // getUpdatedDataFromServer shows the progress bar again while the reload runs.
                    getUpdatedDataFromServer(holder, position);
                }

                @Override
                public void onFailure(String responseCode, String responseMessage) {
                    Utility.showLongToast(context, responseMessage);
                    hideProgressBar(holder);
                }
            });
            httpRequest.setHeaderParams(createHeader());
            httpRequest.setJsonBody(createJson(holder, languages));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBar(holder);
        }
    }

    private void showProgressBar(LanguageViewHolder holder) {
        holder.progressLanguage.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(LanguageViewHolder holder) {
        holder.progressLanguage.setVisibility(View.GONE);
    }

    /**
     * Fetches the dashboard profile for the stored userDetailId and rebuilds the list from it on
     * success; a failure only hides the progress bar.
     */
    private void getUpdatedDataFromServer(final LanguageViewHolder holder, final int position) {
        showProgressBar(holder);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject responseBody) {
                    hideProgressBar(holder);
                    profile = Utility.cStringToModel(Profile.class, responseBody.toString());
                    updateUI(holder, position);
                }

                @Override
                public void onFailure(String responseCode, String responseMessage) {
                    hideProgressBar(holder);
                }
            });
            httpRequest.setHeaderParams(createHeader());
            httpRequest.setJsonBody(createJsonProfile());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * If put throws, the exception is printed and an empty object is returned.
     */
    private JSONObject createJsonProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userDetailId", model.getUserDetailId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void updateUI(LanguageViewHolder holder, int position) {
        hideLanguageEditView(holder);
        showLanguageView(holder);
        // Replaces the whole list with the server's copy and rebinds every row, so the rows show
        // what the reply holds.
        arrLanguage = profile.getJsLangList();
        notifyDataSetChanged();
    }

    /**
     * Builds the update body from the edit form: jsInfoId from preferences, langId taken from
     * arrLangId at the spinner's selected position, and the row's jsLangId. A language-list reply
     * must have arrived first, because arrLangId is read here.
     */
    private JSONObject createJson(LanguageViewHolder holder, Languages languages) {
        Languages lang = new Languages();
        lang.setJsInfoId(jsinfoId);
        for (int i = 0; i < arrLangId.size(); i++) {
            lang.setLangId(arrLangId.get(holder.spinnerSelectLanguage.getSelectedItemPosition()));
        }
        lang.setJsLangId(languages.getJsLangId());
        int selectedStatusRadioButtonID = holder.rgProficiencyEdit.getCheckedRadioButtonId();
        View radioButton = holder.rgProficiencyEdit.findViewById(selectedStatusRadioButtonID);
        int index = holder.rgProficiencyEdit.indexOfChild(radioButton);
        if (index == 0) {
            lang.setProficiency("E");
        } else if (index == 1) {
            lang.setProficiency("N");
        } else if (index == 2) {
            lang.setProficiency("I");
        } else if (index == 3) {
            lang.setProficiency("B");
        }

        // Each checkbox becomes Y or N, so all three flags are always sent.
        if (holder.cbReadEdit.isChecked()) {
            lang.setRead("Y");
        } else {
            lang.setRead("N");
        }

        if (holder.cbWriteEdit.isChecked()) {
            lang.setWrite("Y");
        } else {
            lang.setWrite("N");
        }

        if (holder.cbSpeakEdit.isChecked()) {
            lang.setSpeak("Y");
        } else {
            lang.setSpeak("N");
        }
        return Utility.cModelToJsonObject(lang);
    }

    /**
     * Authorization is Constants.BEARER followed by the stored OAuth2 key, which is read again on
     * each call.
     */
    private Map<String, String> createHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", Constants.BEARER + PreferenceHelper.getoAuth2Key(context));
        return header;
    }

    private void showLanguageView(LanguageViewHolder holder) {
        holder.containerLanguages.setVisibility(View.VISIBLE);
    }

    private void hideLanguageEditView(LanguageViewHolder holder) {
        holder.containerLanguagesEdit.setVisibility(View.GONE);
    }

    /**
     * Opens the edit form pre-filled from the row, matching proficiency text ignoring case. An
     * unmatched value leaves the radio group as it was, which on a recycled holder may be another
     * row's choice.
     */
    private void showLanguageEditView(LanguageViewHolder holder, Languages lang) {
        holder.containerLanguagesEdit.setVisibility(View.VISIBLE);
        if (lang.getProficiency().equalsIgnoreCase("beginner")) {
            holder.rbBeginnerEdit.setChecked(true);
        } else if (lang.getProficiency().equalsIgnoreCase("expert")) {
            holder.rbExpertEdit.setChecked(true);
        } else if (lang.getProficiency().equalsIgnoreCase("native")) {
            holder.rbNativeEdit.setChecked(true);
        } else if (lang.getProficiency().equalsIgnoreCase("intermediate")) {
            holder.rbIntermediateEdit.setChecked(true);
        }

        holder.cbReadEdit.setChecked(lang.getRead().equalsIgnoreCase("y"));
        holder.cbSpeakEdit.setChecked(lang.getSpeak().equalsIgnoreCase("y"));
        holder.cbWriteEdit.setChecked(lang.getWrite().equalsIgnoreCase("y"));
    }

    private void hideLanguageView(LanguageViewHolder holder) {
        holder.containerLanguages.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Reads arrLanguage directly, so the list must not be null.
        return arrLanguage.size();
    }

    /**
     * position must be a valid index. The range notify makes the rows after it rebind with their shifted
     * positions.
     */
    public Languages removeItem(LanguageViewHolder holder, int position) {
        Languages removed = arrLanguage.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        return removed;
    }

    /**
     * Caches one row's views: the read-only container, the edit container with its spinner, radio
     * group and checkboxes, and the progress bar.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView tvLanguage, tvProficiency, imageView_languages_edit;
        ImageView imageView_languages_delete;

        //editing
        ImageView imageView_languages_edit_cancel, imageView_languages_edit_done;
        Spinner spinnerSelectLanguage;
        RadioGroup rgProficiencyEdit;
        RadioButton rbExpertEdit, rbNativeEdit, rbIntermediateEdit, rbBeginnerEdit;
        CheckBox cbReadEdit, cbSpeakEdit, cbWriteEdit;
        ProgressBar progressLanguage;
        View containerLanguages, containerLanguagesEdit, containerDrivingDetails;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            tvLanguage = (TextView) itemView.findViewById(R.id.tvLanguage);
            tvProficiency = (TextView) itemView.findViewById(R.id.tvProficiency);
            imageView_languages_edit = (TextView) itemView.findViewById(R.id.imageView_languages_edit);
            containerLanguagesEdit = (LinearLayout) itemView.findViewById(R.id.containerLanguagesEdit);
            containerLanguages = (LinearLayout) itemView.findViewById(R.id.containerLanguages);
            containerDrivingDetails = (RelativeLayout) itemView.findViewById(R.id.containerDrivingDetails);

            spinnerSelectLanguage = (Spinner) itemView.findViewById(R.id.spinnerSelectLanguage);
            imageView_languages_edit_done = (ImageView) itemView.findViewById(R.id.imageView_languages_edit_done);
            imageView_languages_delete = (ImageView) itemView.findViewById(R.id.imageView_languages_delete);
            imageView_languages_edit_cancel = (ImageView) itemView.findViewById(R.id.imageView_languages_edit_cancel);
            rgProficiencyEdit = (RadioGroup) itemView.findViewById(R.id.rgProficiencyEdit);
            rbExpertEdit = (RadioButton) itemView.findViewById(R.id.rbExpertEdit);
            rbNativeEdit = (RadioButton) itemView.findViewById(R.id.rbNativeEdit);
            rbIntermediateEdit = (RadioButton) itemView.findViewById(R.id.rbIntermediateEdit);
            rbBeginnerEdit = (RadioButton) itemView.findViewById(R.id.rbBeginnerEdit);
            cbReadEdit = (CheckBox) itemView.findViewById(R.id.cbReadEdit);
            cbWriteEdit = (CheckBox) itemView.findViewById(R.id.cbWriteEdit);
            cbSpeakEdit = (CheckBox) itemView.findViewById(R.id.cbSpeakEdit);
            progressLanguage = (ProgressBar) itemView.findViewById(R.id.progressLanguage);
        }

        /**
         * Only the language name is set here; proficiency text and listeners are set in
         * onBindViewHolder.
         */
        private void onBind(Languages lang) {
            tvLanguage.setText(lang.getLangDesc());
        }
    }
}
