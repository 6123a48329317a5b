/*
 * Lists the user's publication entries in a RecyclerView, where each row switches between a
 * read-only view and an inline edit form. Edit and cancel toggle the two containers inside the
 * holder, and the from and to fields open a date picker that writes yyyy/MM/dd text. Saving posts
 * the edited fields to the update endpoint, then fetches the dashboard profile and replaces the
 * whole list with its publication list. Deleting asks for confirmation, posts the id to the delete
 * endpoint and removes the matching row by id once the server answers. All rows share the
 * adapter's httpRequest, profile and myCalendar fields.
 */
package com.rennoro.application.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.rennoro.application.model.WhitePaper;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WhitePaperAdapter extends RecyclerView.Adapter<WhitePaperAdapter.WhitePaperViewHolder> {
    private Context context;
    private ArrayList<WhitePaper> arrWhitePaper;
    /**
     * Holds only the most recent request of any kind; each call overwrites it.
     */
    HttpRequest httpRequest;
    /**
     * Set from each dashboard response; updateWhitePaperUI reads the new list from it.
     */
    Profile profile;
    /**
     * One calendar shared by every row's date picker. It starts at the current date, and each
     * picker opens on the last date chosen in any row.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Keeps the caller's list until a successful save replaces it with the server's list.
     */
    public WhitePaperAdapter(Context context, ArrayList<WhitePaper> arrWhitePaper){
        this.context = context;
        this.arrWhitePaper = arrWhitePaper;
    }
    @Override
    public WhitePaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_showcase_white_paper, parent, false);
        WhitePaperViewHolder whitePaperViewHolder = new WhitePaperViewHolder(view);
        return whitePaperViewHolder;
    }

    @Override
    public void onBindViewHolder(final WhitePaperViewHolder wp, final int position) {
        final WhitePaper whitePaper = arrWhitePaper.get(position);
        wp.onBind(whitePaper);
        wp.imgWhiteEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the form's current text, tied to this item's publication id.
                updateWhitePaper(wp,whitePaper);
            }
        });
        wp.imgWhiteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, but the delete handler finds the row
                // again by id and does not use it.
                showDeleteConfirmDialog(wp,whitePaper.getJsPublicationId(),position);
            }
        });

    }

    private void showDeleteConfirmDialog(final WhitePaperViewHolder wp, final String jsPublicationId, final int position) {
        final Dialog dialog = new Dialog(context);
        // requestFeature has to run before setContentView, as Android requires for window
        // features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue_sure);
        TextView tvSure= (TextView)dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete this entry?");
        Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent, then the dialog closes at once without waiting for the
                // answer.
                deleteWhitePaperFromServer(wp,jsPublicationId,position);
                dialog.dismiss();
            }
        });
        Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteWhitePaperFromServer(final WhitePaperAdapter.WhitePaperViewHolder wp, final String jsPublicationId, final int position) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPublication/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.showShortToast(context, "Delete Sucessful");
                    // The row is found again by id because the list may have changed while the
                    // request was out. If no entry matches, index is -1 and nothing is removed.
                    int index = indexOfPublication(jsPublicationId);
                    if (index >= 0) {
                        removeItem(index);
                    }
                }

                @Override
                public void onFailure(String erroCode, String errorMsg) {
                    // The list is left unchanged when the delete fails.
                    Utility.showShortToast(context, erroCode + errorMsg);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForDelete(jsPublicationId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ignored) {
        }
    }

    private void removeItem(int position) {
        arrWhitePaper.remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed index onward, so the remaining rows capture their new positions
        // in the delete listener.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Linear search by publication id that counts two nulls as equal; returns the first match or
     * -1. For ids [a, b, c] and b it returns 1.
     */
    private int indexOfPublication(String jsPublicationId) {
        for (int i = 0; i < arrWhitePaper.size(); i++) {
            String id = arrWhitePaper.get(i).getJsPublicationId();
            if (id == null ? jsPublicationId == null : id.equals(jsPublicationId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The delete body carries only the publication id; the other fields of the new WhitePaper stay
     * unset.
     */
    private JSONObject createJsonForDelete(String jsPublicationId){
        WhitePaper whitePaper = new WhitePaper();
        whitePaper.setJsPublicationId(jsPublicationId);
        return Utility.cModelToJsonObject(whitePaper);
    }

    private void updateWhitePaper(final WhitePaperAdapter.WhitePaperViewHolder wp, WhitePaper whitePaper) {
        // The spinner is shown for the update and again for the follow-up fetch, and each response
        // handler hides it.
        wp.showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPublication/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    wp.hideProgress();
                    // On success the list is reloaded from the server instead of patched locally.
                    getUpdatedDataFromServer(wp);
                }

                @Override
                public void onFailure(String erroCode, String errorMsg) {
                    wp.hideProgress();
                    Utility.showLongToast(context, "Code : " + erroCode + "\nError Message" + errorMsg);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body is built from this row's edit fields when save is tapped, so unsaved edits
            // in other rows are not sent.
            httpRequest.setJsonBody(createJsonForUpdating(wp,whitePaper));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ignored) {
        }
    }

    private void getUpdatedDataFromServer(final WhitePaperViewHolder wp) {
        wp.showProgress();
        try {
            // Fetches the dashboard profile with the standard profile body; its publication list
            // becomes the new backing list.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    wp.hideProgress();
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    updateWhitePaperUI(wp);
                }

                @Override
                public void onFailure(String erroCode, String errorMsg) {
                    wp.hideProgress();
                    Utility.showShortToast(context, erroCode + errorMsg);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(Utility.createJsonProfile(context));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ignored) {
        }
    }
    private void updateWhitePaperUI(WhitePaperViewHolder wp) {
        // Returns the saved row to read mode before the refresh. Every other row also comes back
        // in read mode, because onBind shows the read container on each bind.
        wp.hideContainerWhiteEdit();
        wp.showContainerWhite();
        // Replaces the reference, not the contents, so the list passed to the constructor no
        // longer tracks this adapter after a save.
        arrWhitePaper = profile.getJsPublicationList();
        notifyDataSetChanged();
    }

    /**
     * Copies all five edit fields as plain text, empty ones included, plus the original
     * publication id that ties the update to this entry.
     */
    private JSONObject createJsonForUpdating(WhitePaperAdapter.WhitePaperViewHolder wp, WhitePaper whitePaper){
        WhitePaper editPaper = new WhitePaper();
        editPaper.setPublicationTitle(wp.editWorkTitle.getText().toString());
        editPaper.setUrl(wp.editUrl.getText().toString());
        editPaper.setDurationFrom(wp.editDurationFrom.getText().toString());
        editPaper.setDurationTo(wp.editDurationTo.getText().toString());
        editPaper.setDescription(wp.editDescription.getText().toString());
        editPaper.setJsPublicationId(whitePaper.getJsPublicationId());
        return Utility.cModelToJsonObject(editPaper);
    }

    @Override
    public int getItemCount() {
        // Counts the current backing list, which a save may have swapped for the server's list.
        return arrWhitePaper.size();
    }

    /**
     * Holds both the read-only views and the edit form of one entry, and switches modes by showing
     * one container and hiding the other.
     */
    public class WhitePaperViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
        View containerWhite;
        View containerWhiteEdit;
        TextView tvWorkTitle;
        TextView tvUrl;
        TextView tvDuration;
        TextView tvDescription;
        EditText editWorkTitle;
        EditText editUrl;
        EditText editDurationFrom;
        EditText editDurationTo;
        EditText editDescription;
        TextView imgWhiteEdit;
        ImageView imgWhiteEditDone;
        ImageView imgWhiteEditCancel;
        ImageView imgWhiteDelete;
        ProgressBar progressWhitePaper;

        public WhitePaperViewHolder(View itemView) {
            super(itemView);
            containerWhite = (LinearLayout) itemView.findViewById(R.id.containerWhite);
            containerWhiteEdit = (LinearLayout) itemView.findViewById(R.id.containerWhiteEdit);
            tvWorkTitle = (TextView) itemView.findViewById(R.id.tvWorkTitle);
            tvUrl = (TextView) itemView.findViewById(R.id.tvUrl);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            editWorkTitle = (EditText) itemView.findViewById(R.id.editWorkTitle);
            editUrl = (EditText) itemView.findViewById(R.id.editUrl);
            editDurationFrom = (EditText) itemView.findViewById(R.id.editDurationFrom);
            editDurationTo = (EditText) itemView.findViewById(R.id.editDurationTo);
            editDescription = (EditText) itemView.findViewById(R.id.editDescription);
            imgWhiteEdit = (TextView) itemView.findViewById(R.id.imgWhiteEdit);
            imgWhiteEditDone = (ImageView) itemView.findViewById(R.id.imgWhiteEditDone);
            imgWhiteEditCancel = (ImageView) itemView.findViewById(R.id.imgWhiteEditCancel);
            imgWhiteDelete = (ImageView) itemView.findViewById(R.id.imgWhiteDelete);
            progressWhitePaper = (ProgressBar) itemView.findViewById(R.id.progressWhitePaper);

            // The holder handles the four clicks that need no item data; save and delete are wired
            // in onBindViewHolder.
            imgWhiteEdit.setOnClickListener(this);
            imgWhiteEditCancel.setOnClickListener(this);
            editDurationFrom.setOnClickListener(this);
            editDurationTo.setOnClickListener(this);

        }

        /**
         * Always resets the row to read mode, so a recycled row never shows another entry's edit
         * form. The shown title is capitalized while the edit field gets the raw value, and the
         * duration reads "from - to".
         */
        private void onBind(WhitePaper whitePaper){
            showContainerWhite();
            hideContainerWhiteEdit();
            tvWorkTitle.setText(Utility.capitalizeString(whitePaper.getPublicationTitle()));
            tvUrl.setText(whitePaper.getUrl());
            tvDuration.setText(whitePaper.getDurationFrom() + " - " + whitePaper.getDurationTo());
            tvDescription.setText(whitePaper.getDescription());

            editWorkTitle.setText(whitePaper.getPublicationTitle());
            editUrl.setText(whitePaper.getUrl());
            editDurationFrom.setText(whitePaper.getDurationFrom());
            editDurationTo.setText(whitePaper.getDurationTo());
            editDescription.setText(whitePaper.getDescription());
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.imgWhiteEdit:
                    hideContainerWhite();
                    showContainerWhiteEdit();
                    break;

                case R.id.imgWhiteEditCancel:
                    hideContainerWhiteEdit();
                    showContainerWhite();
                    break;

                case R.id.editDurationFrom:
                    getDateFromDatePicker("from");
                    break;

                case R.id.editDurationTo:
                    getDateFromDatePicker("to");
                    break;
            }
        }

        /**
         * type picks the field that receives the chosen date; any value other than "from" or "to"
         * changes neither field.
         */
        private void getDateFromDatePicker(final String type){
            DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The picked date is stored in the shared calendar first, so the next picker
                    // in any row opens on it. Months are zero-based here: month index 2 is printed
                    // by SimpleDateFormat as 03.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    String myFormat = "yyyy/MM/dd";
                    // Locale.US keeps the digits and separators fixed whatever the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                    if (type.equalsIgnoreCase("from")) {
                        editDurationFrom.setText(sdf.format(myCalendar.getTime()));
                    } else if (type.equalsIgnoreCase("to")) {
                        editDurationTo.setText(sdf.format(myCalendar.getTime()));
                    }
                }
            };
            // Opens on the shared calendar's current value.
            new DatePickerDialog(context, getDate, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        private void hideContainerWhiteEdit() {
            Utility.hideView(containerWhiteEdit);
        }
        private void showContainerWhite() {
            Utility.showView(containerWhite);
        }
        private void hideContainerWhite() {
            Utility.hideView(containerWhite);
        }

        private void showContainerWhiteEdit() {
            Utility.showView(containerWhiteEdit);
        }

        /**
         * The save flow calls these from the adapter, through the holder reference captured by the
         * listeners.
         */
        private void showProgress(){
            Utility.showView(progressWhitePaper);
        }
        private void hideProgress(){
            Utility.hideView(progressWhitePaper);
        }
    }
}
