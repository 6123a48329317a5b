/*
 * Runs a dialog that adds one language to the user's profile: a spinner of languages, a
 * proficiency radio group, and read, write and speak checkboxes. onCreate starts a category
 * request of type "lang". Its reply fills two parallel lists, names for the spinner adapter and
 * ids picked by spinner position. Add posts the selection to the language registration endpoint
 * without checking any field. The result goes to the host, which must implement
 * OnLanguageAddListener, as a status flag plus the server's error text. Requests carry an
 * Authorization header this class builds from the stored OAuth key.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Languages;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddLanguages extends DialogFragment implements View.OnClickListener {

	Spinner spinnerSelectLanguage;
	RadioGroup radioGroupProficiency;
	RadioButton rbExpert;
	RadioButton rbNative;
	RadioButton rbIntermediate;
	RadioButton rbBeginner;
	CheckBox cbRead;
	CheckBox cbWrite;
	CheckBox cbSpeak;
	Button buttonAddLanguage;
	Button buttonCancelLanguage;
	OnLanguageAddListener languageAddListener;
	/**
	 * jsinfoId is read once in onCreate; languageId is set from the spinner selection and sent
	 * only when non-null.
	 */
	String jsinfoId, languageId;
	HttpRequest httpRequest;
	/**
	 * Parallel lists indexed by spinner position, both replaced on each successful language list
	 * reply.
	 */
	private ArrayList<String> arrLangName;
	private ArrayList<String> arrLangId;


	public interface OnLanguageAddListener {
		/**
		 * Success passes true with a null message; failure passes false with the server message,
		 * and the dialog then stays open.
		 */
		void onLanguageAdd(boolean status, String errorMsg);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnLanguageAddListener) {
			languageAddListener = (OnLanguageAddListener) context;
		} else {
			throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jsinfoId = PreferenceHelper.getJsInfoId(getActivity());
		// The list request is started in onCreate, before onCreateView inflates the spinner its
		// reply fills.
		getLanguageListFromServer();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_custom_add_language, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		spinnerSelectLanguage = (Spinner) view.findViewById(R.id.spinnerSelectLanguage);
		radioGroupProficiency = (RadioGroup) view.findViewById(R.id.radioGroupProficiency);
		rbExpert = (RadioButton) view.findViewById(R.id.rbExpert);
		rbNative = (RadioButton) view.findViewById(R.id.rbNative);
		rbIntermediate = (RadioButton) view.findViewById(R.id.rbIntermediate);
		rbBeginner = (RadioButton) view.findViewById(R.id.rbBeginner);
		cbRead = (CheckBox) view.findViewById(R.id.cbRead);
		cbWrite = (CheckBox) view.findViewById(R.id.cbWrite);
		cbSpeak = (CheckBox) view.findViewById(R.id.cbSpeak1);
		buttonAddLanguage = (Button) view.findViewById(R.id.buttonAddLanguage);
		buttonCancelLanguage = (Button) view.findViewById(R.id.buttonCancelLanguage);
		buttonAddLanguage.setOnClickListener(this);
		buttonCancelLanguage.setOnClickListener(this);

		spinnerSelectLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner adapter is built from arrLangName, whose order matches arrLangId, so
				// a position picks the matching id.
				languageId=arrLangId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}



	public static AddLanguages createInstance() {
		return new AddLanguages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonAddLanguage:
				// No field checks here; whatever the spinner and radio group hold at this moment
				// is sent.
				addLanguageToServer();
				break;
			case R.id.buttonCancelLanguage:
				getDialog().dismiss();
				break;
		}
	}

	private void addLanguageToServer() {
		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsLang/reg", new HttpResponseListener() {
				@Override
				public void onSuccess(Map<String, String> headers, JSONObject response) {
					try {
						// The host is told before the dialog is dismissed, so a
						// NullPointerException from a missing dialog is swallowed only after the
						// host has the result.
						languageAddListener.onLanguageAdd(true,null);
						getDialog().dismiss();
					} catch (NullPointerException ignored) {

					}
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					languageAddListener.onLanguageAdd(false,errorMsg);
				}
			});
			httpRequest.setHeaderParams(createHeader());
			httpRequest.setJsonBody(createJson());
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
		} catch (Exception ignored) {
		}
	}

	private Map<String, String> createHeader() {
		Map<String, String> mHeaders = new HashMap<>();
		// The header value is Constants.BEARER followed directly by the key stored in preferences.
		String authorizeValue = Constants.BEARER + PreferenceHelper.getoAuth2Key(getActivity());
		mHeaders.put("Authorization", authorizeValue);
		return mHeaders;
	}

	private JSONObject createJson() {
		Languages languages = new Languages();
		languages.setJsInfoId(jsinfoId);
		if(languageId!=null) {
			languages.setLangId(languageId);
		}
		// The description is the visible text of the selected spinner item.
		languages.setLangDesc(spinnerSelectLanguage.getSelectedItem().toString());
		// Proficiency is taken from the checked button's position in the group, not its id: 0
		// gives "E", 1 "N", 2 "I", 3 "B". With nothing checked the id is -1, the lookup finds no
		// view, the index is -1, and no proficiency is set.
		int selectedId = radioGroupProficiency.getCheckedRadioButtonId();
		View radioButton = radioGroupProficiency.findViewById(selectedId);
		int idx = radioGroupProficiency.indexOfChild(radioButton);
		if (idx == 0) {
			languages.setProficiency("E");
		} else if (idx == 1) {
			languages.setProficiency("N");
		} else if (idx == 2) {
			languages.setProficiency("I");
		} else if (idx == 3) {
			languages.setProficiency("B");
		}
		// Each checkbox becomes "Y" when checked and "N" otherwise, so all three flags are always
		// sent.
		if (cbRead.isChecked()) {
			languages.setRead("Y");
		} else {
			languages.setRead("N");
		}
		if (cbWrite.isChecked()) {
			languages.setWrite("Y");
		} else {
			languages.setWrite("N");
		}
		if (cbSpeak.isChecked()) {
			languages.setSpeak("Y");
		} else {
			languages.setSpeak("N");
		}
		return Utility.cModelToJsonObject(languages);
	}
	private void getLanguageListFromServer() {

		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
				@Override
				public void onSuccess(Map<String, String> headers, JSONObject response) {
					// A reply that arrives after the fragment lost its activity is dropped before
					// any view is touched.
					if (getActivity() == null) {
						return;
					}
					Languages languages=new Languages(response);
					arrLangId=languages.getArrLangId();
					arrLangName=languages.getArrLangName();
					spinnerSelectLanguage.setAdapter(new ArrayAdapter<>(getActivity(),
							R.layout.spinner_item, arrLangName));
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					// The error toast prefixes a fixed line to the server message.
					Utility.showLongToast(getActivity(),"Error retrieving languages.\n"+errorMsg);
				}
			});
			httpRequest.setHeaderParams(createHeader());
			httpRequest.setJsonBody(createJsonForLanguageList());
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
		} catch (Exception ignored) {

		}
	}

	private JSONObject createJsonForLanguageList() {
		Languages languages=new Languages();
		// The "lang" type makes the shared category endpoint return languages.
		languages.setType("lang");
		return Utility.cModelToJsonObject(languages);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// The window exists by onStart, so the dialog can be widened to full width with height
			// fitted to its content.
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

}
