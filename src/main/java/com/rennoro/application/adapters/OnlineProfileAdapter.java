/*
 * Lists online profiles, and each row switches in place between a read view and an edit form.
 * Saving an edit posts it to the update endpoint, then refetches the dashboard; the adapter's list
 * is replaced by the returned profile list, and the edited row goes back to read mode. Deleting
 * goes through a yes/no dialog, posts the id to the delete endpoint, and on success removes the
 * row whose id matches. The user details are read once from preferences at construction and supply
 * the userDetailId for the refetch.
 */
package com.rennoro.application.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.rennoro.application.model.OnlineProfile;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineProfileAdapter extends RecyclerView.Adapter<OnlineProfileAdapter.OnlineProfileViewHolder> {
    private Context context;
    private ArrayList<OnlineProfile> arrOnlineProfile;
    /**
     * Every request method builds a new request and stores it here, so this field only refers to
     * the most recently started request.
     */
    HttpRequest httpRequest;
    /**
     * Parsed from the stored user details when the adapter is built. Only its userDetailId is
     * used, in the dashboard refetch body.
     */
    UserDetailModel model;
    /**
     * Filled from the dashboard response. Its online profile list becomes the adapter's list.
     */
    Profile profile;


    public OnlineProfileAdapter(Context context, ArrayList<OnlineProfile> arrOnlineProfile) {
        this.context = context;
        this.arrOnlineProfile = arrOnlineProfile;
        this.model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
    }

    @Override
    public OnlineProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.profile_showcase_online_profile, parent, false);
        return new OnlineProfileViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final OnlineProfileViewHolder opVh, final int position) {
        final OnlineProfile onlineProfile = arrOnlineProfile.get(position);
        opVh.onBind(onlineProfile, position);

        // Save and delete listeners are set here rather than in the holder because they need the
        // adapter's network methods and this row's profile.
        opVh.imgOnlineProfileEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new values come from the holder's edit fields at click time; onlineProfile
                // supplies only the id.
                updateOnlineProfileInServer(opVh, onlineProfile);
            }
        });

        opVh.imgOnlineProfileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is looked up by its id after the server confirms, so positions that
                // shifted in the meantime do not matter.
                showDeleteConfirmDialog(opVh,onlineProfile.getJsOnlineProfileId(),position);

            }
        });
    }

    private void showDeleteConfirmDialog(final OnlineProfileViewHolder opVh, final String jsOnlineProfileId, final int position) {
        // A custom layout with no title bar. The prompt text is set below, and both buttons
        // dismiss the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue_sure);

        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        tvSure.setText("Delete Online Profile?");

        Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is dismissed. Its result arrives later
                // through the listener, after the dialog is gone.
                deleteOnlineProfileFromServer(opVh,jsOnlineProfileId,position);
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
     * Sends only the id as the JSON body and shows no progress dialog. On success the row is
     * removed locally without refetching. On failure the toast shows the error code and message
     * joined with no separator.
     */
    private void deleteOnlineProfileFromServer(OnlineProfileViewHolder opVh, final String jsOnlineProfileId, final int position) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsOnlineProfile/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.showShortToast(context, "Delete Sucessful");
                    removeItemById(jsOnlineProfileId);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showShortToast(context,errorCode+errorMessage);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForDelete(jsOnlineProfileId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception ignored) {

        }
    }

    private void removeItemById(String jsOnlineProfileId) {
        // Stops at the first match, so with duplicate ids only one row goes. An id no longer
        // present, for example after a refetch replaced the list, removes nothing.
        for (int i = 0; arrOnlineProfile != null && i < arrOnlineProfile.size(); i++) {
            String id = arrOnlineProfile.get(i).getJsOnlineProfileId();
            if (id != null && id.equals(jsOnlineProfileId)) {
                removeItem(i);
                return;
            }
        }
    }

    private void removeItem(int position) {
        arrOnlineProfile.remove(position);
        // The range change makes rows from the removed index onward rebind. That refreshes each
        // holder's stored position and the position captured by its delete listener. For example,
        // with 5 rows and index 1 removed, rows 1 onward are rebound.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }



    private JSONObject createJsonForDelete(String jsOnlineProfileId) {
        // Builds a fresh OnlineProfile that holds just the id and converts it with the shared
        // model-to-JSON helper.
        OnlineProfile dataDelete = new OnlineProfile();
        dataDelete.setJsOnlineProfileId(jsOnlineProfileId);
        return Utility.cModelToJsonObject(dataDelete);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. A null can come from the constructor argument or from
        // the profile list returned by the refetch.
        return arrOnlineProfile != null ? arrOnlineProfile.size() : 0;
    }

    private void updateOnlineProfileInServer(final OnlineProfileViewHolder opVh, OnlineProfile onlineProfile) {
        // This progress dialog is closed on every path: in onSuccess, in onFailure, or in the
        // catch if building or sending the request throws.
        Utility.customProgressAlertDialog(context);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsOnlineProfile/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // This dialog is dismissed before the refetch starts, and the refresh opens
                    // its own progress dialog.
                    Utility.dismissProgressAlertDialog();
                    getUpdatedDataFromServer(opVh);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.dismissProgressAlertDialog();
                    Utility.showLongToast(context, "Code : " + errorCode + "\nError Message" + errorMessage);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body is built from the holder's edit fields. Those fields hold whatever is typed
            // at the moment the save click runs.
            httpRequest.setJsonBody(createJsonForUpdating(opVh, onlineProfile));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ignored) {
            Utility.dismissProgressAlertDialog();

        }
    }

    private void getUpdatedDataFromServer(final OnlineProfileViewHolder opVh) {
        // Opens a second progress dialog. On success it is closed only after the list has been
        // swapped and the adapter notified.
        Utility.customProgressAlertDialog(context);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The whole dashboard response is parsed as a Profile, but only its online
                    // profile list is used.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    updateOnlineProfileUI(opVh);
                    Utility.dismissProgressAlertDialog();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showShortToast(context,errorCode+errorMessage);
                    Utility.dismissProgressAlertDialog();

                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(context));
            // The body carries only userDetailId, built by createJsonProfile.
            httpRequest.setJsonBody(createJsonProfile());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ignored) {
            Utility.dismissProgressAlertDialog();
        }

    }

    private JSONObject createJsonProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put throws, the method still returns the empty object and the request is sent
            // without the id.
            jsonObject.put("userDetailId", model.getUserDetailId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void updateOnlineProfileUI(final OnlineProfileViewHolder opVh) {
        // Only the edited row is toggled back directly. notifyDataSetChanged then rebinds every
        // row, and onBind puts each one in read mode.
        opVh.hideOnlineProfileEditView();
        opVh.showOnlineProfileView();

        // Replaces the list reference instead of copying into it, so from here on the rows come
        // from the server's list, not from the one passed to the constructor.
        this.arrOnlineProfile = profile.getJsOnlineProfileList();
        notifyDataSetChanged();

    }

    private JSONObject createJsonForUpdating(OnlineProfileViewHolder opVh, OnlineProfile onlineProfile) {
        OnlineProfile dataUpdate = new OnlineProfile();

        // Keeps the id of the bound profile but takes name, url and description from the edit
        // fields.
        dataUpdate.setJsOnlineProfileId(onlineProfile.getJsOnlineProfileId());
        dataUpdate.setProfileName(opVh.editProfileName.getText().toString());
        dataUpdate.setUrl(opVh.editUrl.getText().toString());
        dataUpdate.setDescription(opVh.editDescription.getText().toString());
        return Utility.cModelToJsonObject(dataUpdate);
    }

    class OnlineProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvProfileName, tvUrl, tvDescription, imageViewOnlineProfileEdit;
        ImageView imgOnlineProfileEditDone, imgOnlineProfileEditCancel, imgOnlineProfileDelete;
        EditText editProfileName, editUrl, editDescription;
        View containerOnlineProfile, containerOnlineProfileEdit;
        Context context;
        int position;
        OnlineProfile op;
        ProgressBar progressShowcaseOnline;

        public OnlineProfileViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            tvProfileName = (TextView) view.findViewById(R.id.tvProfileName);
            tvUrl = (TextView) view.findViewById(R.id.tvUrl);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            imageViewOnlineProfileEdit = (TextView) view.findViewById(R.id.imageViewOnlineProfileEdit);
            imgOnlineProfileEditDone = (ImageView) view.findViewById(R.id.imgOnlineProfileEditDone);
            imgOnlineProfileEditCancel = (ImageView) view.findViewById(R.id.imgOnlineProfileEditCancel);
            imgOnlineProfileDelete = (ImageView) view.findViewById(R.id.imgOnlineProfileDelete);
            editProfileName = (EditText) view.findViewById(R.id.editProfileName);
            editUrl = (EditText) view.findViewById(R.id.editUrl);
            editDescription = (EditText) view.findViewById(R.id.editDescription);
            containerOnlineProfile = (LinearLayout) view.findViewById(R.id.containerOnlineProfile);
            containerOnlineProfileEdit = (LinearLayout) view.findViewById(R.id.containerOnlineProfileEdit);
            progressShowcaseOnline = (ProgressBar) view.findViewById(R.id.progressShowcaseOnline);
            // Only edit and cancel go to this holder's onClick, since they just swap the two
            // containers. Save and delete are wired by the adapter at bind time.
            imageViewOnlineProfileEdit.setOnClickListener(this);
            imgOnlineProfileEditCancel.setOnClickListener(this);
        }

        public void onBind(OnlineProfile onlineProfile, int position) {
            this.op = onlineProfile;
            this.position = position;
            // Shows the read view and hides the edit form before filling the texts, so every bind
            // starts in read mode. This also holds for a recycled row left in edit mode.
            showOnlineProfileView();
            hideOnlineProfileEditView();

            tvProfileName.setText(onlineProfile.getProfileName());
            tvUrl.setText(onlineProfile.getUrl());
            tvDescription.setText(onlineProfile.getDescription());

            // The edit fields are preloaded with the stored values, so opening the form starts
            // from what is saved.
            editProfileName.setText(onlineProfile.getProfileName());
            editUrl.setText(onlineProfile.getUrl());
            editDescription.setText(onlineProfile.getDescription());
        }

        @Override
        public void onClick(View view) {
            // Edit and cancel only swap which container is visible. Nothing is saved, and the edit
            // fields are not reset.
            switch (view.getId()) {
                case R.id.imageViewOnlineProfileEdit:
                    hideOnlineProfileView();
                    showOnlineProfileEditView();
                    break;
                case R.id.imgOnlineProfileEditCancel:
                    showOnlineProfileView();
                    hideOnlineProfileEditView();
                    break;

                default:
                    break;
            }
        }

        private void hideOnlineProfileView() {
            Utility.hideView(containerOnlineProfile);
        }

        private void showOnlineProfileView() {
            Utility.showView(containerOnlineProfile);
        }

        private void showOnlineProfileEditView() {
            Utility.showView(containerOnlineProfileEdit);
        }

        private void hideOnlineProfileEditView() {
            Utility.hideView(containerOnlineProfileEdit);
        }

        private void showProgress() {
            progressShowcaseOnline.setVisibility(View.VISIBLE);
        }

        private void hideProgress() {
            progressShowcaseOnline.setVisibility(View.GONE);
        }
    }
}
