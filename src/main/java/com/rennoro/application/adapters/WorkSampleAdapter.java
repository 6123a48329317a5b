/*
 * Shows a profile's work samples in a RecyclerView, where each row switches between a read-only
 * view and an inline edit form. Row buttons start server calls through HttpRequestImpl and the
 * shared HttpDispatcherImpl. Saving posts the edited fields to the update endpoint and, on
 * success, fetches the dashboard again and replaces the whole list. Deleting first asks for
 * confirmation, then posts the sample id and removes the matching row locally. The fields
 * httpRequest, profile and myCalendar are shared by every row and overwritten by each new request
 * or date pick.
 */
package com.rennoro.application.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.model.Works;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkSampleAdapter extends RecyclerView.Adapter<WorkSampleAdapter.WorkViewHolder> {
    private Context context;
    private ArrayList<Works> arrWorkList;
    /**
     * One calendar serves the whole adapter: every date pick writes into it, and the next picker
     * in any row opens at that date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the most recent request; each server method replaces it before sending.
     */
    HttpRequest httpRequest;
    /**
     * Set only by a successful dashboard response; updateWorkSampleUI takes the new list from it.
     */
    Profile profile;
    /**
     * Parsed once from the stored user details; createJsonProfile reads the user id from it, so
     * the preference must already hold those details when the adapter is built.
     */
    UserDetailModel model;

    public WorkSampleAdapter(Context context, ArrayList<Works> arrWorkList) {
        this.context = context;
        this.arrWorkList = arrWorkList;
        model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
    }

    /**
     * Keeps the caller's list reference as given and redraws every row.
     */
    public void setItems(ArrayList<Works> arrWorks) {
        this.arrWorkList = arrWorks;
        notifyDataSetChanged();
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        ViewGroup root = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.profile_custom_showcase_work_sample,
                viewGroup,
                false);
        return new WorkViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final WorkViewHolder viewHolder, final int position) {
        // Captured as final so each listener below acts on the item this holder was bound to.
        final Works works = arrWorkList.get(position);
        viewHolder.tvWorkTitle.setText(works.getWorkTitle());
        viewHolder.tvURL.setText(works.getUrl());
        viewHolder.tvDuration.setText(works.getDurationFrom() + " - " + works.getDurationTo());
        viewHolder.tvDescription.setText(works.getDescription());
        // Every bind resets the row to read mode, because a recycled holder may still show the
        // edit form of the row it last displayed.
        hideWorkViewEdit(viewHolder);
        showWorkView(viewHolder);

        viewHolder.imageView_work_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSampleAdapter.this.showWorkViewEdit(viewHolder, works);
                WorkSampleAdapter.this.hideWorkView(viewHolder);
            }
        });

        viewHolder.imgWorkSampleEditCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSampleAdapter.this.hideWorkViewEdit(viewHolder);
                WorkSampleAdapter.this.showWorkView(viewHolder);
            }
        });

        // Both date fields open a picker on click; the "from" or "to" tag decides which field gets
        // the result.
        viewHolder.editDurationFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSampleAdapter.this.getDateFromDatePicker("from", viewHolder);
            }
        });

        viewHolder.editDurationTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSampleAdapter.this.getDateFromDatePicker("to", viewHolder);
            }
        });

        // Done sends what is currently typed in the form; the row stays in edit mode until the
        // refreshed list arrives.
        viewHolder.imgWorkSampleEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSampleAdapter.this.updateWorkSamplesInServer(position, viewHolder, works);
            }
        });

        viewHolder.imgWorkSampleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the id and the position are passed on; the id is what later locates the row
                // to remove.
                WorkSampleAdapter.this.showDeleteConfirmDialog(viewHolder, works.getJsWorkSampleId(), position);

            }
        });
    }

    /**
     * Posts the sample id to the delete endpoint; on success it shows a toast and removes the row,
     * and on failure it shows the error in a toast.
     */
    private void deleteWorkSampleFromServer(final WorkViewHolder viewHolder, final String jsWorkSampleId, final int position) {

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsWorkSample/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.showShortToast(context, "Delete Sucessful");
                    // The row is looked up by id when the response arrives, since rows may have
                    // moved after the request was sent; -1 means the id is no longer listed and
                    // nothing is removed.
                    int index = WorkSampleAdapter.this.indexOfWorkSample(jsWorkSampleId);
                    if (index >= 0) {
                        WorkSampleAdapter.this.removeItem(viewHolder, index);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorResponse) {
                    Utility.showShortToast(context, errorCode + "" + errorResponse);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body carries only the sample id, built by createJsonForDelete.
            httpRequest.setJsonBody(createJsonForDelete(jsWorkSampleId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Removes the item at position from the backing list and returns it, so the caller can still
     * use the removed sample.
     */
    public Works removeItem(WorkViewHolder viewHolder, int position) {
        final Works model = arrWorkList.remove(position);
        notifyItemRemoved(position);
        // Rebinding every row from position onward refreshes the positions their click listeners
        // captured in onBindViewHolder.
        notifyItemRangeChanged(position, this.getItemCount());
        return model;
    }

    /**
     * Linear scan that returns the first match or -1; TextUtils.equals treats two nulls as equal,
     * so a null id matches the first sample that has no id.
     */
    private int indexOfWorkSample(String jsWorkSampleId) {
        for (int i = 0; i < arrWorkList.size(); i++) {
            if (TextUtils.equals(jsWorkSampleId, arrWorkList.get(i).getJsWorkSampleId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the id is set on the new Works; the delete request needs nothing more.
     */
    private JSONObject createJsonForDelete(String jsWorkSampleId) {
        Works works = new Works();
        works.setJsWorkSampleId(jsWorkSampleId);
        return Utility.cModelToJsonObject(works);
    }

    /**
     * On success the list is fetched again, not patched in place, so the rows show what the server
     * stored; on failure the row stays in edit mode with the typed values.
     */
    private void updateWorkSamplesInServer(final int position, final WorkViewHolder viewHolder, Works works) {

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsWorkSample/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    WorkSampleAdapter.this.getUpdatedDataFromServer(viewHolder, position);
                }

                @Override
                public void onFailure(String errorCode, String errorResponse) {
                    Utility.showLongToast(context, errorResponse);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForWorkSamples(viewHolder, works));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * The progress bar goes on before sending and off in both callbacks, so it does not stay
     * visible after a failed request.
     */
    private void getUpdatedDataFromServer(final WorkViewHolder viewHolder, final int position) {
        showProgressBar(viewHolder);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgressBar(viewHolder);
                    // The whole dashboard response is parsed into a Profile; only its work sample
                    // list is used here.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    WorkSampleAdapter.this.updateWorkSampleUI(viewHolder, position);
                }

                @Override
                public void onFailure(String errorCode, String errorResponse) {
                    hideProgressBar(viewHolder);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonProfile());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private void updateWorkSampleUI(WorkViewHolder viewHolder, int position) {
        hideWorkViewEdit(viewHolder);
        showWorkView(viewHolder);

        // Swaps in the server's list and rebinds every row; through onBindViewHolder this also
        // returns any other row in edit mode to read mode.
        arrWorkList = profile.getJsWorkSampleList();
        WorkSampleAdapter.this.notifyDataSetChanged();
    }

    private void hideProgressBar(WorkViewHolder viewHolder) {
        viewHolder.progressShowcase.setVisibility(View.GONE);
    }

    private void showProgressBar(WorkViewHolder viewHolder) {
        viewHolder.progressShowcase.setVisibility(View.VISIBLE);
    }

    private JSONObject createJsonProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put throws, the request goes out with an empty JSON object.
            jsonObject.put("userDetailId", model.getUserDetailId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The id comes from the bound item and every other field comes from the edit form as currently
     * typed.
     */
    private JSONObject createJsonForWorkSamples(WorkViewHolder viewHolder, Works works) {
        Works workSample = new Works();
        workSample.setJsWorkSampleId(works.getJsWorkSampleId());
        workSample.setWorkTitle(viewHolder.editWorkTitle.getText().toString());
        workSample.setUrl(viewHolder.editUrl.getText().toString());
        workSample.setDurationFrom(viewHolder.editDurationFrom.getText().toString());
        workSample.setDurationTo(viewHolder.editDurationTo.getText().toString());
        workSample.setDescription(viewHolder.editDescription.getText().toString());
        return Utility.cModelToJsonObject(workSample);
    }

    /**
     * Shows a date picker and writes the chosen month into the From or To field of this row's edit
     * form.
     */
    private void getDateFromDatePicker(final String idFromToDuration, final WorkViewHolder viewHolder) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at zero, and Calendar uses the same numbering, so no
                // adjustment is needed.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Only the year and month are kept; a pick with monthOfYear 0 is written as the
                // year followed by "/01", and the day is dropped.
                String myFormat = "yyyy/MM";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // A tag other than "from" or "to" updates neither field.
                if (idFromToDuration.equalsIgnoreCase("from")) {
                    viewHolder.editDurationFrom.setText(sdf.format(myCalendar.getTime()));
                } else if (idFromToDuration.equalsIgnoreCase("to")) {
                    viewHolder.editDurationTo.setText(sdf.format(myCalendar.getTime()));
                }
            }
        };
        // The picker starts at myCalendar, which is the current date on first use and the last
        // date picked in any row after that.
        new DatePickerDialog(this.context, date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    private void hideWorkViewEdit(WorkViewHolder viewHolder) {
        viewHolder.containerWorkSampleEditView.setVisibility(View.GONE);
    }

    private void showWorkView(WorkViewHolder viewHolder) {
        viewHolder.containerWorkSample.setVisibility(View.VISIBLE);
    }

    private void hideWorkView(WorkViewHolder viewHolder) {
        viewHolder.containerWorkSample.setVisibility(View.GONE);
    }

    /**
     * Refills every edit field from the item, so text typed in an earlier edit session that was
     * cancelled is discarded.
     */
    private void showWorkViewEdit(WorkViewHolder viewHolder, Works works) {
        viewHolder.containerWorkSampleEditView.setVisibility(View.VISIBLE);
        viewHolder.editWorkTitle.setText(works.getWorkTitle());
        viewHolder.editUrl.setText(works.getUrl());
        viewHolder.editDurationFrom.setText(works.getDurationFrom());
        viewHolder.editDurationTo.setText(works.getDurationTo());
        viewHolder.editDescription.setText(works.getDescription());
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list was last assigned by the constructor, setItems or a
        // dashboard refresh.
        return arrWorkList.size();
    }

    /**
     * Looks up every row widget once, so binds and clicks reuse the references instead of
     * searching the view tree.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        TextView tvWorkTitle;
        TextView tvURL;
        TextView tvDuration;
        TextView tvDescription;
        View containerWorkSample;
        View containerWorkSampleEditView;
        /**
         * The edit trigger is a TextView; clicking it swaps the read view for the edit form.
         */
        TextView imageView_work_edit;
        ImageView imgWorkSampleEditDone;
        ImageView imgWorkSampleEditCanel;
        ImageView imgWorkSampleDelete;
        EditText editWorkTitle;
        EditText editUrl;
        EditText editDurationFrom;
        EditText editDurationTo;
        EditText editDescription;
        ProgressBar progressShowcase;

        public WorkViewHolder(View itemView) {
            super(itemView);
            tvWorkTitle = (TextView) itemView.findViewById(R.id.tvWorkTitle);
            tvURL = (TextView) itemView.findViewById(R.id.tvURL);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            // Both containers are only shown or hidden, so they are stored as plain Views even
            // though the layout holds LinearLayouts.
            containerWorkSample = (LinearLayout) itemView.findViewById(R.id.containerWorkSample);
            containerWorkSampleEditView = (LinearLayout) itemView.findViewById(R.id.containerWorkSampleEditView);
            imageView_work_edit = (TextView) itemView.findViewById(R.id.imageView_work_edit);
            imgWorkSampleEditDone = (ImageView) itemView.findViewById(R.id.imgWorkSampleEditDone);
            imgWorkSampleEditCanel = (ImageView) itemView.findViewById(R.id.imgWorkSampleEditCancel);
            imgWorkSampleDelete = (ImageView) itemView.findViewById(R.id.imgWorkSampleDelete);
            editWorkTitle = (EditText) itemView.findViewById(R.id.editWorkTitle);
            editUrl = (EditText) itemView.findViewById(R.id.editUrl);
            editDurationFrom = (EditText) itemView.findViewById(R.id.editDurationFrom);
            editDurationTo = (EditText) itemView.findViewById(R.id.editDurationTo);
            editDescription = (EditText) itemView.findViewById(R.id.editDescription);
            progressShowcase = (ProgressBar) itemView.findViewById(R.id.progressShowcase);
        }
    }

    /**
     * Builds a yes/no dialog from the shared confirmation layout; only Yes sends the delete
     * request.
     */
    private void showDeleteConfirmDialog(final WorkViewHolder viewHolder, final String jsWorkSampleId, final int position) {
        final Dialog dialog = new Dialog(this.context);
        dialog.setContentView(R.layout.custom_dialogue_sure);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete Work Sample?");
        Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent; the outcome is reported later
                // by a toast.
                WorkSampleAdapter.this.deleteWorkSampleFromServer(viewHolder, jsWorkSampleId, position);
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
}
