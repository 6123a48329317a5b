/*
 * Shows each patent in a user's profile as a list row that can switch between a read-only view and
 * an inline edit form, and sends edits and deletions to the server. Binding fills both views of a
 * row from a Patent and wires its done and delete buttons to the adapter. Done posts the form
 * values and, on success, fetches the dashboard profile and replaces the adapter's list with that
 * profile's patent list. Delete goes through a confirm dialog, then a delete request whose success
 * removes the row with the matching id. The view holder handles edit and cancel switching, the
 * Issued/Pending toggle and date picking, and shares the adapter's context and calendar.
 */
package com.rennoro.application.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rennoro.application.model.Patent;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PatentAdapter extends RecyclerView.Adapter<PatentAdapter.PatentViewHolder>{

    /**
     * Used for dialogs, toasts, request headers, colour lookups and date picker dialogs; row
     * inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Backing list for the rows. removeItem changes it in place, while a successful refresh
     * replaces it with the list from the fetched profile.
     */
    private ArrayList<Patent> arrPatent;

    /**
     * One calendar shared by every row, starting at the current date. Each picked date is written
     * into it, so the next picker, on any row, opens at the last picked date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Parsed at construction from the user detail string kept in preferences.
     */
    UserDetailModel model;
    /**
     * Holds the most recently built request; each network method overwrites it just before
     * dispatching.
     */
    HttpRequest httpRequest;
    /**
     * Set from each successful dashboard response; its patent list becomes the adapter's data.
     */
    Profile profile;


    public PatentAdapter(Context context, ArrayList<Patent> arrPatent) {
        this.context = context;
        this.arrPatent = arrPatent;
        this.arrPatent = arrPatent;
        model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches rows itself.
     */
    @Override
    public PatentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup)LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_showcase_patent, parent, false);
        return new PatentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PatentViewHolder holder, final int position) {
        final Patent patent = arrPatent.get(position);
        // onBind also puts the row back in read mode, so a recycled row that was left in edit mode
        // comes back showing its read-only view.
        holder.onBind(patent);

        // The listener is set again on every bind and replaces the old one, so it always acts on
        // the patent currently bound to this row.
        holder.imgPatentEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For Updating On The Server
                updatePatent(holder, patent);
            }
        });
        holder.imgPatentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is captured when the row is bound. The delete callback looks the
                // item up again by its id, because the list may have changed by then.
                showDeleteConfirmDialog(holder, patent.getJsPatentId(), position);
            }
        });

    }

    /**
     * Yes starts the delete request and closes the dialog at once; the result arrives later
     * through the request listener. No only closes the dialog.
     */
    private void showDeleteConfirmDialog(final PatentViewHolder holder, final String jsPatentId, final int position)
    {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialogue_sure);
        TextView tvSure = (TextView)dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete Patent Profile?");
        Button buttonYes = (Button)dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePatentFromServer(holder, jsPatentId, position);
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

    /**
     * Posts the patent id to the delete endpoint. On success a toast is shown and the row is found
     * again by id. On failure the error code and message are joined with no separator and shown as
     * a toast.
     */
    private void deletePatentFromServer(final PatentViewHolder holder, final String jsPatentId, final int position) {

        try{
            httpRequest = (new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPatent/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    Utility.showShortToast(context, "Delete Sucessful");
                    // A negative index means no row has this id any more, for example after a
                    // refresh replaced the list, and then nothing is removed.
                    int index = indexOfPatent(jsPatentId);
                    if (index >= 0)
                        removeItem(index);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showShortToast(context, errorCode+errorMessage);
                }
            }));
            // Headers and body must both be set before the request is handed to the dispatcher.
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForDelete(jsPatentId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e)
        {

        }

    }

    /**
     * Linear scan that returns the first row whose id equals the given one, or -1. For ids [a, b,
     * c], looking up b returns 1. A null id never matches and always yields -1.
     */
    private int indexOfPatent(String jsPatentId) {
        for (int i = 0; i < arrPatent.size(); i++) {
            if (jsPatentId != null && jsPatentId.equals(arrPatent.get(i).getJsPatentId()))
                return i;
        }
        return -1;
    }

    /**
     * The item is removed from the list before the adapter is notified, so the removal animation
     * and the new count agree. The range update makes rows from that position on bind again, so
     * the positions captured by their listeners follow the shorter list.
     */
    private void removeItem(int position) {
        arrPatent.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Builds a Patent with only the id set and converts it to JSON with the shared model
     * converter.
     */
    private JSONObject createJsonForDelete(String jsPatentId) {
        Patent patent = new Patent();
        patent.setJsPatentId(jsPatentId);
        JSONObject jObj = Utility.cModelToJsonObject(patent);
        return jObj;
    }


    /**
     * Shows the row's progress bar and posts the edited values. The local list is not changed
     * here; rows change only when the refresh that follows success replaces the list.
     */
    private void updatePatent(final PatentViewHolder holder, final Patent patent){
        holder.showProgress();
        try{
            httpRequest = (new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPatent/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    // A successful update is followed by a dashboard fetch, so the rows show the
                    // server's stored values rather than the typed ones.
                    // The progress bar is hidden before the refresh, which shows it again.
                    holder.hideProgress();
                    getUpdatedDataFromServer(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    holder.hideProgress();
                    Utility.showLongToast(context, "Code : "+errorCode+"\nError Message"+errorMessage);
                }
            }));

            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body is read from the row's views at the moment Done is tapped; only the id
            // comes from the bound patent.
            httpRequest.setJsonBody(createJsonForUpdating(holder, patent));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Copies every field from the edit form into a new Patent and converts it to JSON. Dates are
     * sent as the text in the two date fields, which is yyyy/MM/dd when they were set through the
     * picker.
     */
    private JSONObject createJsonForUpdating(PatentViewHolder holder, final Patent patent) {
        Patent updatedPatent = new Patent();
        // A highlighted Issued toggle has white text. So this check sends "I" only while Issued
        // is selected, and "P" for any other colour. If the highlight colour changes, this
        // comparison must change with it.
        if(holder.toggleIssued.getCurrentTextColor() == Color.WHITE)
        {
            updatedPatent.setStatus("I");

        }
        else
        {
            updatedPatent.setStatus("P");
        }
        // The id from the bound patent is what ties this update to the server record.
        updatedPatent.setJsPatentId(patent.getJsPatentId());
        updatedPatent.setPatentTitle(holder.editPatentTitle.getText().toString());
        updatedPatent.setUrl(holder.editUrl.getText().toString());
        updatedPatent.setPatentOffice(holder.editPatentOffice.getText().toString());
        updatedPatent.setApplicationNo(holder.editApplicationNo.getText().toString());
        updatedPatent.setIssueDateFrom(holder.editDurationFrom.getText().toString());
        updatedPatent.setIssueDateTo(holder.editDurationTo.getText().toString());
        updatedPatent.setDescription(holder.editDescription.getText().toString());



        return Utility.cModelToJsonObject(updatedPatent);
    }

    /**
     * Posts the profile body built by Utility and turns the whole response into a Profile, which
     * updatePatentUI then uses as the new row data.
     */
    private void getUpdatedDataFromServer(final PatentViewHolder holder) {
        holder.showProgress();
        try{
            httpRequest = (new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    holder.hideProgress();
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    updatePatentUI(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    holder.hideProgress();
                    Utility.showShortToast(context, errorCode+errorMessage);
                }
            }));
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(Utility.createJsonProfile(context));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e)
        {

        }
    }

    /**
     * Puts the tapped row back in read mode at once. It then swaps in the refreshed list and
     * rebinds every row, and each onBind also resets its row to read mode.
     */
    private void updatePatentUI(final PatentViewHolder holder) {
        holder.hidePatentEditView();
        holder.showPatentView();
        arrPatent = profile.getJsPatentList();
        notifyDataSetChanged();
    }




    @Override
    public int getItemCount() {
        // Counts whichever list is current, either the original list or the refreshed one.
        return arrPatent.size();
    }

    /**
     * Looks up the row's views once. It handles the clicks that stay inside the row: edit, cancel,
     * the two status toggles and the two date fields. Done and delete are wired by the adapter
     * because they need network calls.
     */
    public class PatentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View containerPatent;
        View containerPatentEdit;
        View imgPatentEdit;
        ImageView imgPatentEditDone, imgPatentDelete, imgPatentEditCancel;
        TextView tvPatentTitle, tvPatentUrl, tvPatentOffice, tvStatus, tvApplicaionNo, tvDuration, tvDescription;
        TextView toggleIssued, togglePending;
        EditText editPatentTitle, editUrl, editApplicationNo, editDurationFrom, editDurationTo, editDescription, editPatentOffice;
        ProgressBar progressPatent;

        public PatentViewHolder(View view) {
            super(view);
            containerPatent = (LinearLayout)view.findViewById(R.id.containerPatent);
            containerPatentEdit = (LinearLayout)view.findViewById(R.id.containerPatentEdit);
            // The edit control is cast to TextView, so in the layout it must be a TextView or a
            // subclass of it.
            imgPatentEdit = (TextView) view.findViewById(R.id.imgPatentEdit);
            imgPatentDelete = (ImageView) view.findViewById(R.id.imgPatentDelete);
            imgPatentEditCancel = (ImageView) view.findViewById(R.id.imgPatentEditCancel);
            imgPatentEditDone = (ImageView)view.findViewById(R.id.imgPatentEditDone);


            tvPatentTitle = (TextView) view.findViewById(R.id.tvPatentTitle);
            tvPatentUrl = (TextView) view.findViewById(R.id.tvUrl);
            tvPatentOffice = (TextView) view.findViewById(R.id.tvPatentOffice);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvApplicaionNo = (TextView) view.findViewById(R.id.tvApplicaitonNo);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);

            toggleIssued = (TextView) view.findViewById(R.id.toggleIssued);
            togglePending = (TextView) view.findViewById(R.id.togglePending);

            editPatentTitle = (EditText)view.findViewById(R.id.editPatentTitle);
            editUrl = (EditText)view.findViewById(R.id.editUrl);
            editApplicationNo = (EditText)view.findViewById(R.id.editApplicationNo);
            editDurationFrom = (EditText)view.findViewById(R.id.editDurationFrom);
            editDurationTo = (EditText)view.findViewById(R.id.editDurationTo);
            editDescription = (EditText)view.findViewById(R.id.editDescription);
            editPatentOffice = (EditText)view.findViewById(R.id.editPatentOffice);
            progressPatent = (ProgressBar)view.findViewById(R.id.progressPatent);

            // These six views send their clicks to onClick below, which tells them apart by view
            // id.
            imgPatentEdit.setOnClickListener(this);
            imgPatentEditCancel.setOnClickListener(this);
            toggleIssued.setOnClickListener(this);
            togglePending.setOnClickListener(this);
            editDurationFrom.setOnClickListener(this);
            editDurationTo.setOnClickListener(this);
        }

        /**
         * Fills the read-only texts and the edit fields with the same values, so an edit starts
         * from the stored data.
         */
        private void onBind(Patent patent)
        {
            showPatentView();
            hidePatentEditView();
            tvPatentTitle.setText(Utility.capitalizeString(patent.getPatentTitle()));
            tvPatentUrl.setText(patent.getUrl());
            tvPatentOffice.setText(Utility.capitalizeString(patent.getPatentOffice()));
            // A status of "i" in either case shows Issued, and any other value shows Pending. A
            // null status throws here.
            if(patent.getStatus().equalsIgnoreCase("i"))
            {
                tvStatus.setText("Issued");
                highlightToggleIssued();
                dimTogglePending();
            }
            else
            {
                tvStatus.setText("Pending");
                higlightTogglePending();
                dimToggleIssued();
            }
            tvApplicaionNo.setText(patent.getApplicationNo());
            // Joins the two dates with " to ", for example "2015/01/02 to 2016/03/04".
            tvDuration.setText(patent.getIssueDateFrom()+" to "+patent.getIssueDateTo());
            tvDescription.setText(Utility.capitalizeFirstLetter(patent.getDescription()));

            editPatentTitle.setText(Utility.capitalizeString(patent.getPatentTitle()));
            editUrl.setText(patent.getUrl());
            editApplicationNo.setText(patent.getApplicationNo());
            editDurationFrom.setText(patent.getIssueDateFrom());
            editDurationTo.setText(patent.getIssueDateTo());
            editDescription.setText(Utility.capitalizeFirstLetter(patent.getDescription()));
            editPatentOffice.setText(Utility.capitalizeString(patent.getPatentOffice()));

        }

        /**
         * The toggles change only backgrounds and text colours; the chosen status is read back
         * later from the Issued toggle's text colour. Edit and cancel each show one container and
         * hide the other.
         */
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.imgPatentEdit:
                    showPatentEditView();
                    hidePatentView();
                    break;
                case R.id.imgPatentEditCancel:
                    showPatentView();
                    hidePatentEditView();
                    break;
                case R.id.toggleIssued:
                    highlightToggleIssued();
                    dimTogglePending();
                    break;
                case R.id.togglePending:
                    higlightTogglePending();
                    dimToggleIssued();
                    break;
                case R.id.editDurationFrom:
                    getDateFromDatePicker("from");
                    break;
                case R.id.editDurationTo:
                    getDateFromDatePicker("to");
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens a date picker at the shared calendar's date. On confirm it stores the chosen date
         * in that calendar and writes it, formatted, into the from or the to field, depending on
         * type. monthOfYear is zero-based, so a picked March arrives as 2 and is formatted as 03.
         */
        private void getDateFromDatePicker(final String type)
        {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Locale.US keeps the digits and separators the same whatever the device
                    // locale is.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    if(type.equalsIgnoreCase("from"))
                        editDurationFrom.setText(sdf.format(myCalendar.getTime()));
                    else if(type.equalsIgnoreCase("to"))
                        editDurationTo.setText(sdf.format(myCalendar.getTime()));
                }

            };

            new DatePickerDialog(context, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        /**
         * Each highlight call is paired with a dim of the other toggle wherever it is used, so
         * only one toggle shows white text at a time.
         */
        private void higlightTogglePending() {
            togglePending.setBackgroundResource(R.drawable.drawable_toggle_background_select_right);
            togglePending.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }

        /**
         * Dark gray text on Issued is what createJsonForUpdating reads as Pending.
         */
        private void dimToggleIssued() {
            toggleIssued.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_left);
            toggleIssued.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        }

        /**
         * android.R.color.white is fully opaque white, so it equals Color.WHITE, the value
         * createJsonForUpdating checks for.
         */
        private void highlightToggleIssued() {
            toggleIssued.setBackgroundResource(R.drawable.drawable_toggle_background_select_left);
            toggleIssued.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }

        private void dimTogglePending() {
            togglePending.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_right);
            togglePending.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        }

        /**
         * The show and hide helpers here only toggle visibility through Utility and are always
         * called in pairs, so one container is shown while the other is hidden.
         */
        private void hidePatentEditView() {
            Utility.hideView(containerPatentEdit);
        }
        private void showPatentView() {
            Utility.showView(containerPatent);
        }

        private void hidePatentView() {
            Utility.hideView(containerPatent);
        }
        private void showPatentEditView() {
            Utility.showView(containerPatentEdit);
        }


        /**
         * Each row has its own progress bar, so only the row being saved or refreshed shows
         * activity.
         */
        private void showProgress() {
            Utility.showView(progressPatent);
        }
        private void hideProgress() {
            Utility.hideView(progressPatent);
        }
    }
}
