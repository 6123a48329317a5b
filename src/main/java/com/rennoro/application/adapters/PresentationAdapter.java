/*
 * Shows a profile's presentation entries in a RecyclerView, each row switching between a read-only
 * view and an inline edit form with date pickers for the two duration fields. Saving an edit posts
 * the row's form fields to the update endpoint; on success the adapter posts a dashboard request,
 * parses the reply into a Profile and swaps its whole list for that profile's presentation list.
 * Deleting asks for confirmation in a dialog, posts only the entry id, and removes the row once
 * the server answers success. Every request goes through the shared dispatcher with headers built
 * from the context, and each one reassigns the single httpRequest field.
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
import com.rennoro.application.model.Presentation;
import com.rennoro.application.model.Profile;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PresentationAdapter extends RecyclerView.Adapter<PresentationAdapter.PresentationViewHolder> {
    private Context context;
    /**
     * Backing list; updatePresentationUI replaces it wholesale after a successful edit, so no code
     * should keep the old reference.
     */
    private ArrayList<Presentation> arrPresentation;
    /**
     * Holds whichever request was built most recently; each network method overwrites it before
     * dispatching.
     */
    HttpRequest httpRequest;
    /**
     * Set from the dashboard reply in getUpdatedDataFromServer and read right after by
     * updatePresentationUI.
     */
    Profile profile;
    String jsInfoId;

    /**
     * One calendar shared by every row's date picker, so a picker opens on the last date chosen in
     * any row, or on today before any choice.
     */
    Calendar myCalendar = Calendar.getInstance();

    public PresentationAdapter(Context context, ArrayList<Presentation> arrPresentation) {
        this.context = context;
        this.arrPresentation = arrPresentation;
    }

    @Override
    public PresentationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params are resolved against it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_showcase_presentation, parent, false);
        return new PresentationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PresentationViewHolder holder, final int position) {
        // holder and p are captured by the two listeners below, which are set again on every bind
        // so a recycled holder acts on its current entry.
        final Presentation p = arrPresentation.get(position);
        holder.onBind(p);

        holder.imgPresentationEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePresentation(holder,p);
            }
        });
        holder.imgPresentationDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is passed on because the list may shift before the server replies; the
                // row is found again by id at that point.
                showDeleteConfirmDialog(holder,p.getJsPresentationId(),position);
            }
        });
    }

    private void showDeleteConfirmDialog(final PresentationViewHolder holder, final String jsPresentationId,final int position) {
        final Dialog dialog = new Dialog(context);
        // requestFeature has to run before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.custom_dialogue_sure);
       TextView tvSure=(TextView) dialog.findViewById(R.id.tvSure);
       tvSure.setText("Delete this entry?");
       Button btnBlockYes=(Button) dialog.findViewById(R.id.buttonYes);
       btnBlockYes.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The dialog closes at once; the outcome is reported later by a toast from the
               // request callbacks.
               deletePresentationEntryFromServer(holder,jsPresentationId,position);
               dialog.dismiss();
           }
       });
        Button btnBlockNo = (Button) dialog.findViewById(R.id.buttonNo);
        btnBlockNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The row is removed locally only after the server reports success, at the position the id
     * currently holds in the list.
     */
    private void deletePresentationEntryFromServer(final PresentationViewHolder holder, final String jsPresentationId, final int position){
        try {
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPresentation/delete",new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    Utility.showShortToast(context,"Delete Sucessful");
                    // For example, if the row above was removed meanwhile, an entry once at index
                    // 3 is now found at 2; -1 means it is already gone and nothing is removed.
                    int index = indexOfPresentation(jsPresentationId);
                    if (index != -1) {
                        removeItem(index);
                    }

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showShortToast(context,errorCode+errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body carries only the id, taken from an otherwise empty Presentation.
            httpRequest.setJsonBody(createJsonForDelete(jsPresentationId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){

        }

    }

    /**
     * Linear scan returning the first index whose id matches, compared null-safely so a null id
     * matches only a null id; -1 when no entry matches.
     */
    private int indexOfPresentation(String jsPresentationId) {
        for (int i = 0; i < arrPresentation.size(); i++) {
            String id = arrPresentation.get(i).getJsPresentationId();
            if (jsPresentationId == null ? id == null : jsPresentationId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    // delete entry
    private void removeItem(int position) {
        arrPresentation.remove(position);
        // notifyItemRemoved animates the removal; the range change then rebinds the rows that
        // moved up, so their delete listeners capture their new positions.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    private JSONObject createJsonForDelete(String jsPresentationId){
        Presentation presentation=new Presentation();
        presentation.setJsPresentationId(jsPresentationId);
        return Utility.cModelToJsonObject(presentation);
    }

    private void updatePresentation(final PresentationViewHolder holder, Presentation p) {
        // The spinner stays until one of the callbacks hides it; on success the follow-up
        // dashboard request shows it again.
        holder.showProgress();
        try {
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPresentation/update",new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    holder.hideProgress();
                    // Success only starts a reload; the local entry is not patched from the edit
                    // fields.
                    getUpdatedDataFromServer(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    holder.hideProgress();
                    Utility.showLongToast(context,"Code : "+ errorCode+"\nError Message"+ errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForUpdating(holder, p));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){

        }
    }

    // get updated data from server
    private void getUpdatedDataFromServer(final PresentationViewHolder holder) {
        holder.showProgress();
        try {
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard",new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    holder.hideProgress();
                    // The whole dashboard reply is parsed into a Profile, whose presentation list
                    // becomes the new backing list.
                    profile= Utility.cStringToModel(Profile.class,jsonObject.toString());
                    updatePresentationUI(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    holder.hideProgress();
                    Utility.showShortToast(context,errorCode+ errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(Utility.createJsonProfile(context));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){

        }
    }

    // update UI
    private void updatePresentationUI(PresentationViewHolder holder) {
        // Only this row's containers are switched here; notifyDataSetChanged then rebinds every
        // row, and onBind also puts each one back in read-only mode.
        holder.hideContainerPresentationEdit();
        holder.showContainerPresentation();
        // From here on the adapter points at the profile's list, so later deletions modify that
        // list.
        arrPresentation = profile.getJsPresentationList();
        notifyDataSetChanged();
    }

    /**
     * Only the id comes from the stored entry; every other field is whatever text the edit views
     * hold, such as dates in yyyy/MM/dd form when they were set with the picker.
     */
    private JSONObject createJsonForUpdating(PresentationViewHolder holder, Presentation p) {
        Presentation p1 = new Presentation();
        p1.setJsPresentationId(p.getJsPresentationId());
        p1.setPresentationTitle(holder.editPresentationTitle.getText().toString());
        p1.setUrl(holder.editUrl.getText().toString());
        p1.setDurationFrom(holder.editDurationFrom.getText().toString());
        p1.setDurationTo(holder.editDurationTo.getText().toString());
        p1.setDescription(holder.editDescription.getText().toString());
        return Utility.cModelToJsonObject(p1);

    }

    @Override
    public int getItemCount() {
        return arrPresentation.size();
    }

    /**
     * Owns both containers of one row; its own click handling covers edit, cancel and the two date
     * fields, while the adapter wires the done and delete buttons on each bind.
     */
    public class PresentationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View containerPresentation, containerPresentationEdit;

        TextView tvPresentationTitle, tvUrl, tvDuration, tvDescription;
        EditText editPresentationTitle, editUrl, editDurationFrom, editDurationTo, editDescription;
        TextView imgPresentationEdit;
        ImageView imgPresentationEditDone, imgPresentationEditCancel,imgPresentationDelete;

        ProgressBar progressPresentation;

        public PresentationViewHolder(View itemView) {
            super(itemView);

            containerPresentation = (LinearLayout) itemView.findViewById(R.id.containerPresentation);
            containerPresentationEdit = (LinearLayout) itemView.findViewById(R.id.containerPresentationEdit);

            tvPresentationTitle = (TextView) itemView.findViewById(R.id.tvPresentationTitle);
            tvUrl = (TextView) itemView.findViewById(R.id.tvUrl);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);

            editPresentationTitle = (EditText) itemView.findViewById(R.id.editPresentationTitle);
            editUrl = (EditText) itemView.findViewById(R.id.editUrl);
            editDurationFrom = (EditText) itemView.findViewById(R.id.editDurationFrom);
            editDurationTo = (EditText) itemView.findViewById(R.id.editDurationTo);
            editDescription = (EditText) itemView.findViewById(R.id.editDescription);

            imgPresentationEdit = (TextView) itemView.findViewById(R.id.imgPresentationEdit);
            imgPresentationEditDone = (ImageView) itemView.findViewById(R.id.imgPresentationEditDone);
            imgPresentationEditCancel = (ImageView) itemView.findViewById(R.id.imgPresentationEditCancel);
            imgPresentationDelete=(ImageView)itemView.findViewById(R.id.imgPresentationDelete);
            progressPresentation = (ProgressBar) itemView.findViewById(R.id.progressPresentation);

            // These listeners don't depend on the bound entry, so they are registered once per
            // holder.
            imgPresentationEdit.setOnClickListener(this);
            imgPresentationEditCancel.setOnClickListener(this);
            editDurationFrom.setOnClickListener(this);
            editDurationTo.setOnClickListener(this);
        }

        /**
         * Fills the display and edit views from the same entry and always resets to display mode,
         * so unsaved edits are dropped when a holder is rebound or recycled.
         */
        private void onBind(Presentation p) {
            showContainerPresentation();
            hideContainerPresentationEdit();
            // The title is capitalized only for display; the edit field below keeps the raw title.
            tvPresentationTitle.setText(Utility.capitalizeString(p.getPresentationTitle()));
            tvUrl.setText(p.getUrl());
            tvDuration.setText(p.getDurationFrom() + " - " + p.getDurationTo());
            tvDescription.setText(p.getDescription());

            editPresentationTitle.setText(p.getPresentationTitle());
            editUrl.setText(p.getUrl());
            editDurationFrom.setText(p.getDurationFrom());
            editDurationTo.setText(p.getDurationTo());
            editDescription.setText(p.getDescription());
        }

        @Override
        public void onClick(View view) {
            // Tapping a date field opens a picker; the type string tells its callback which field
            // to fill.
            switch (view.getId()) {
                case R.id.imgPresentationEdit:
                    hideContainerPresentation();
                    showContainerPresentationEdit();
                    break;
                case R.id.imgPresentationEditCancel:
                    hideContainerPresentationEdit();
                    showContainerPresentation();
                    break;
                case R.id.editDurationFrom:
                    getDateFromDatePicker("from");
                    break;
                case R.id.editDurationTo:
                    getDateFromDatePicker("to");
                    break;
            }
        }

        // get date from date picker
        private void getDateFromDatePicker(final String type) {
            // The callback stores the chosen day in the shared calendar before formatting it; a
            // type other than from or to leaves both fields unchanged.
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    myCalendar.set(Calendar.YEAR, year);
                    // DatePicker gives a zero-based month, the same base Calendar.MONTH uses, so
                    // it is stored unchanged.
                    myCalendar.set(Calendar.MONTH, month);
                    myCalendar.set(Calendar.DAY_OF_MONTH, day);

                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

                    if (type.equalsIgnoreCase("from")) {
                        editDurationFrom.setText(f.format(myCalendar.getTime()));
                    } else if (type.equalsIgnoreCase("to")) {
                        editDurationTo.setText(f.format(myCalendar.getTime()));
                    }
                }
            };

            new DatePickerDialog(context, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        private void hideContainerPresentationEdit() {
            Utility.hideView(containerPresentationEdit);
        }

        private void showContainerPresentation() {
            Utility.showView(containerPresentation);
        }

        private void hideContainerPresentation() {
            Utility.hideView(containerPresentation);
        }

        private void showContainerPresentationEdit() {
            Utility.showView(containerPresentationEdit);
        }

        private void showProgress() {
            Utility.showView(progressPresentation);
        }

        private void hideProgress() {
            Utility.hideView(progressPresentation);
        }

    }

}
