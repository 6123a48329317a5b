/*
 * Runs a dialog that adds one online profile: a name, a URL and a description, all required. The
 * profile id is read from preferences in onCreate and sent with the three fields as JSON to the
 * online profile registration endpoint. On success the dialog closes and the host activity, which
 * onAttach requires to implement OnlineProfileListener, is told. On failure a toast shows the
 * error.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.OnlineProfile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class AddOnlineProfile extends DialogFragment implements View.OnClickListener {
	EditText editProfileName;
	EditText editUrl;
	EditText editDescription;
	Button buttonAdd;
	Button buttonCancel;
	private OnlineProfileListener onlineProfileListener;
	Calendar myCalendar = Calendar.getInstance();
	String  jsinfoId;
	HttpRequest httpRequest;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature must be requested before the dialog's content is set, so it is done on
		// the newly created dialog.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	public static AddOnlineProfile createInstance() {
		AddOnlineProfile addOnlineProfile = new AddOnlineProfile();
		return addOnlineProfile;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host that lacks the listener throws, so onlineProfileListener is set
		// whenever the dialog can submit.
		if (context instanceof OnlineProfileListener) {
			onlineProfileListener = (OnlineProfileListener) context;
		} else {
			throw new RuntimeException(
					"OnInterfaceOfFragmentListener not implemented in context");
		}
	}


	public interface OnlineProfileListener {
		/**
		 * Called only with true, after a successful save; a failure shows a toast instead and the
		 * dialog stays open.
		 */
		void onOnProfileAdded(boolean status);

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here and reused for every submit from this dialog.
		jsinfoId=PreferenceHelper.getJsInfoId(getActivity());

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_showcase_add_online_profile, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		editProfileName = (EditText) view.findViewById(R.id.editProfileName);
		editUrl = (EditText) view.findViewById(R.id.editUrl);
		editDescription = (EditText) view.findViewById(R.id.editDescription);
		buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
		buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonAdd.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonAdd:
				// Checked in order: name, URL, description; the first empty one gets an error and
				// focus, and the request is sent only when all three have text.
				if (editProfileName.getText().toString().isEmpty()) {
					editProfileName.setError(Constants.REQUIRED);
					editProfileName.requestFocus();
				} else if (editUrl.getText().toString().isEmpty()) {
					editUrl.setError(Constants.REQUIRED);
					editUrl.requestFocus();
				}else if(editDescription.getText().toString().isEmpty()) {
					// The description gets its own message rather than Constants.REQUIRED.
					editDescription.setError("Please give some description");
					editDescription.requestFocus();
				}
				else {
					addOnlineProfileToServer();
				}
				break;
			case R.id.buttonCancel:
				getDialog().dismiss();
				break;
		}
	}

	private void addOnlineProfileToServer() {
		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsOnlineProfile/reg", new HttpResponseListener() {
				@Override
				public void onSuccess(Map<String, String> headers, JSONObject response) {
					// If the dialog is already gone, only the host is notified.
					try {
						Dialog dialog = getDialog();
						if (dialog != null) {
							dialog.dismiss();
						}
						// A NullPointerException here is swallowed, so a failed notify does not
						// crash the callback.
						onlineProfileListener.onOnProfileAdded(true);
					} catch (NullPointerException ignored) {

					}
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					// Code and message are joined with no separator, so "401" and "Unauthorized"
					// show as "401Unauthorized".
					Utility.showShortToast(getActivity(),errorCode+errorMsg);
				}
			});
			// Headers and body are set before dispatch; any exception while building or sending is
			// swallowed, so nothing is shown to the user.
			httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
			httpRequest.setJsonBody(createJson());
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
		} catch (Exception ignored) {

		}
	}

	/**
	 * Field text is copied as typed, with no trimming or URL check beyond the non-empty test in
	 * onClick.
	 */
	private JSONObject createJson() {
		OnlineProfile onlineProfile = new OnlineProfile();
		onlineProfile.setJsInfoId(jsinfoId);
		onlineProfile.setProfileName(editProfileName.getText().toString());
		onlineProfile.setUrl(editUrl.getText().toString());
		onlineProfile.setDescription(editDescription.getText().toString());
		return Utility.cModelToJsonObject(onlineProfile);
	}
	@SuppressWarnings("ConstantConditions")
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// The window exists by onStart, so the dialog can be set to full width with height that
		// wraps its content.
		if (dialog != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}
}
