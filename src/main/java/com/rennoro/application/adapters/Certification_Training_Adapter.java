/*
 * Shows a profile's certifications in a RecyclerView, one row per Certification, and each row
 * switches between a read-only view and an inline edit form. Tapping the done icon posts the
 * edited name and year to the update endpoint. On success it fetches the dashboard profile again
 * and replaces the whole list with that profile's certificate list. Tapping delete asks for
 * confirmation, posts the id to the delete endpoint and, on success, removes the matching row
 * locally. Every request is built with HttpRequestImpl and Utility.createHeader and is sent
 * through the shared HttpDispatcherImpl. The callbacks drive the row's progress bar and show
 * toasts.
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
import com.rennoro.application.model.Certification;
import com.rennoro.application.model.Profile;
import com.rennoro.application.utils.MyAnimator;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Certification_Training_Adapter extends RecyclerView.Adapter<Certification_Training_Adapter.CertificationTrainingViewHolder> {

    /**
     * One Calendar is shared by every row's date picker, so the picker opens at whatever date was
     * last picked in any row, or at the current time before the first pick.
     */
    Calendar myCalendar = Calendar.getInstance();

    private Context context;
    /**
     * Backing list for the rows; getUpdatedDataFromServer replaces it with the list from the
     * refreshed profile, so the caller's list is no longer the one shown after an update.
     */
    private ArrayList<Certification> arrCertification;

    // view
    View parent;

    // POJO class;
    Profile profile;

    // HttpRequest and Dispatcher;
    HttpRequest httpRequest;

    // Misc;
    MyAnimator animator;
    String jsInfoId;

    public Certification_Training_Adapter(Context context, ArrayList<Certification> arrCertification) {
        this.context = context;
        this.arrCertification = arrCertification;
        animator = new MyAnimator();
    }

    @Override
    public CertificationTrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout params of profile_certificate_list are resolved.
        return new CertificationTrainingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_certificate_list,parent,false));
    }

    @Override
    public void onBindViewHolder(CertificationTrainingViewHolder holder, int position) {
        // The position is captured when the row is bound. The delete callback looks the entry up
        // by its certificate id when the reply arrives, not by this index.
        final Certification certification = arrCertification.get(position);
        holder.onBind(certification);

        // The done and delete icons are wired here rather than in the holder because they need the
        // bound Certification and adapter state; the edit, cancel and year views are handled by
        // the holder's own onClick.
        holder.imgCertificationEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCertification(holder,certification);
            }
        });
        holder.imgCertificationDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog(holder,certification.getJsCertificateId(),position);
            }
        });
    }

    private void showDeleteConfirmDialog(final CertificationTrainingViewHolder holder, final String jsCertificateId, final int position) {
        final Dialog dialog = new Dialog(context);
        // requestFeature has to run before setContentView, because the window rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue_sure);

        TextView tvSure = dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete this entry?");

        Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);

        // Yes starts the delete request and closes the dialog at once, without waiting for the
        // reply; No only closes the dialog.
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCertificationEntryFromServer(holder,jsCertificateId,position);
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
     * The reply comes back asynchronously, so the row to remove is found again by id in onSuccess
     * rather than taken from position; an exception while building or sending the request is
     * swallowed with no toast.
     */
    private void deleteCertificationEntryFromServer(final CertificationTrainingViewHolder holder, final String jsCertificateId, final int position) {

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsCertificate/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.showShortToast(context, "Delete Sucessful");
                    // If the list was replaced or the entry already removed in the meantime, the
                    // lookup returns -1 and nothing is removed, although the success toast has
                    // already been shown.
                    int index = indexOfCertificate(jsCertificateId);
                    if (index >= 0) {
                        removeItem(index);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // Error code and message are joined with no separator, for example "500" and
                    // "Server error" become "500Server error".
                    Utility.showShortToast(context, errorCode + errorMsg);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForDelete(jsCertificateId));

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception exception) {
        }
    }

    /**
     * Rows below the removed one shift up, so notifyItemRangeChanged rebinds them and their delete
     * listeners capture the new positions; for example, removing index 0 from three items rebinds
     * the two remaining rows from index 0.
     */
    private void removeItem(int position) {
        arrCertification.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Linear scan that returns the first index whose id matches, treating two null ids as equal,
     * or -1 when nothing matches or the list is empty.
     */
    private int indexOfCertificate(String jsCertificateId) {
        for (int i = 0; i < getItemCount(); i++) {
            String id = arrCertification.get(i).getJsCertificateId();
            if (id == null ? jsCertificateId == null : id.equals(jsCertificateId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The delete body carries only the certificate id; every other Certification field keeps
     * whatever value a new Certification has.
     */
    private JSONObject createJsonForDelete(String jsCertificateId) {
        Certification certification = new Certification();
        certification.setJsCertificateId(jsCertificateId);

        return Utility.cModelToJsonObject(certification);
    }

    /**
     * Shows the row's progress bar until the reply arrives; on success it chains into
     * getUpdatedDataFromServer, which shows the progress bar again while the profile loads.
     */
    private void updateCertification(final CertificationTrainingViewHolder holder, Certification certification) {
        holder.showProgress();

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsCertificate/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    holder.hideProgress();
                    getUpdatedDataFromServer(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    holder.hideProgress();
                    Utility.showLongToast(context, "Code : " + errorCode + "\nError Message" + errorMsg);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForUpdating(holder,certification));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception exception) {
        }
    }

    /**
     * Name and year are read from the row's edit fields, not from the model, so the request sends
     * what the user typed; only the id comes from the bound Certification.
     */
    private JSONObject createJsonForUpdating(CertificationTrainingViewHolder holder, Certification certification) {
        Certification newCertification = new Certification();

        newCertification.setJsCertificateId(certification.getJsCertificateId());
        newCertification.setCertificateName(holder.editCertification.getText().toString());
        newCertification.setYear(holder.editYear.getText().toString());

        return Utility.cModelToJsonObject(newCertification);
    }

    /**
     * Posts the profile JSON from Utility.createJsonProfile to the dashboard endpoint and parses
     * the whole response into a Profile, which becomes the source of the new certificate list.
     */
    private void getUpdatedDataFromServer(final CertificationTrainingViewHolder holder) {
        holder.showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    holder.hideProgress();
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    updateCertificationUI(holder);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    holder.hideProgress();
                    Utility.showShortToast(context, errorCode + errorMsg);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(Utility.createJsonProfile(context));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception exception) {
        }
    }

    /**
     * Only the holder that was edited is switched back to display mode before notifyDataSetChanged
     * rebinds every row from the new list.
     */
    private void updateCertificationUI(CertificationTrainingViewHolder holder) {
        holder.hideCertificationEditView();
        holder.showCertificationView();
        arrCertification = profile.getJsCertificateList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also covers a refreshed profile whose certificate
        // list is null.
        return arrCertification != null ? arrCertification.size() : 0;
    }

    /**
     * One click handler serves the edit, cancel and year views and dispatches on the clicked
     * view's id.
     */
    public class CertificationTrainingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCertification, tvYear, imgCertificationEdit;
        ImageView imgCertificationEditDone, imgCertificationEditCancel, imgCertificationDelete;
        View containerCertification, containerCertificationEdit;
        ProgressBar progressCertification;
        EditText editCertification,editYear;

        public CertificationTrainingViewHolder(View itemView) {
            super(itemView);
            tvCertification = itemView.findViewById(R.id.tvCertification);
            tvYear = itemView.findViewById(R.id.tvYear);

            imgCertificationEdit = itemView.findViewById(R.id.imgCertificationEdit);
            imgCertificationEditDone = itemView.findViewById(R.id.imgCertificationEditDone);
            imgCertificationEditCancel = itemView.findViewById(R.id.imgCertificationEditCancel);
            imgCertificationDelete = itemView.findViewById(R.id.imgCertificationDelete);

            // Both containers are looked up as LinearLayout but kept as View, because they are
            // only shown and hidden through Utility.
            containerCertification = (LinearLayout) itemView.findViewById(R.id.containerCertification);
            containerCertificationEdit = (LinearLayout) itemView.findViewById(R.id.containerCertificationEdit);
            progressCertification = itemView.findViewById(R.id.progressCertification);

            editCertification = itemView.findViewById(R.id.editCertification);
            editYear = itemView.findViewById(R.id.editYear);

            // Click Listener;
            imgCertificationEdit.setOnClickListener(this);
            imgCertificationEditCancel.setOnClickListener(this);
            editYear.setOnClickListener(this);

        }

        /**
         * Display and edit fields get the same values, so the edit form opens with the current
         * name (capitalized by Utility) and year already filled in.
         */
        private void onBind(Certification certification) {
            tvCertification.setText(Utility.capitalizeString(certification.getCertificateName()));
            tvYear.setText(certification.getYear());
            editCertification.setText(Utility.capitalizeString(certification.getCertificateName()));
            editYear.setText(certification.getYear());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgCertificationEdit:
                    showCertificationEditView();
                    hideCertificationView();
                    break;
                case R.id.imgCertificationEditCancel:
                    showCertificationView();
                    hideCertificationEditView();
                    break;
                // Tapping the year field opens a date picker; this is the last case, so no break
                // is needed.
                case R.id.editYear:
                    getDateFromDatePicker();
            }
        }

        private void getDateFromDatePicker() {
            // DatePicker reports months from zero, the same as Calendar.MONTH, so monthOfYear is
            // stored unchanged.
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // The "yyyy" pattern keeps only the year of the picked date and drops the day
                    // and month, although the full date stays in myCalendar for the next time the
                    // picker opens; Locale.US fixes the digits used.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.US);

                    editYear.setText(simpleDateFormat.format(myCalendar
                            .getTime()));

                }

            };

            // The picker opens at the date held in the shared myCalendar.
            new DatePickerDialog(context, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        private void hideCertificationEditView() {
            Utility.hideView(containerCertificationEdit);
        }

        private void showCertificationView() {
            Utility.showView(containerCertification);
        }

        private void hideCertificationView() {
            Utility.hideView(containerCertification);
        }

        private void showCertificationEditView() {
            Utility.showView(containerCertificationEdit);
        }

        private void showProgress() {
            progressCertification.setVisibility(View.VISIBLE);
        }

        private void hideProgress() {
            // GONE rather than INVISIBLE, so the hidden progress bar takes no space in the row.
            progressCertification.setVisibility(View.GONE);
        }
    }
}
