/*
 * Runs a dialog where the user enters one IT skill: a name with suggestions from the server, an
 * optional version, a last-used year, and years and months of experience. Each change to the name
 * text clears any chosen skill id and sends a category request of type "it". Each reply replaces
 * the parallel name and id lists and the suggestion adapter, and picking a suggestion maps its
 * name back to an id. Add checks the required fields, then builds the JSON from the fields and
 * that id and POSTs it to the skill registration endpoint. On success the dialog closes and the
 * host activity, which onAttach requires to implement AddITSkillsListener, is notified.
 */
package com.rennoro.application.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import android.widget.DatePicker;
import android.widget.EditText;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Skills;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddITSkills extends DialogFragment implements View.OnClickListener {

	/**
	 * Suggestion names, index-aligned with arrSkillId; each list is replaced only when a category
	 * reply carries a non-null list for it.
	 */
	private ArrayList<String> arrSkillNames;
	private ArrayList<String> arrSkillId;
	/**
	 * Holds the last date picked, so the picker reopens on that day rather than today.
	 */
	Calendar myCalendar = Calendar.getInstance();
	AutoCompleteTextView autoCompleteSkillName;
	EditText editVersion;
	EditText editLastUsed;
	EditText editExperienceYear;
	EditText editExperienceMonth;
	Button buttonAdd;
	Button buttonCancel;
	AddITSkillsListener addITSkillsListener;
	/**
	 * Server id of the picked suggestion; null until a suggestion is chosen, and sent only when
	 * non-null.
	 */
	private String SkillId;
	/**
	 * Shared by the category and registration calls, so it always holds the most recently built
	 * request.
	 */
	HttpRequest httpRequest;

	public static AddITSkills createInstance() {
		AddITSkills addITSkills = new AddITSkills();
		return addITSkills;

	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature must be requested before the dialog's content is set, which is why
		// this runs here on the fresh dialog.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// If the host does not implement the listener, attaching fails at once, so
		// addITSkillsListener is never null once the dialog is shown.
		if (context instanceof AddITSkillsListener) {
			addITSkillsListener = (AddITSkillsListener) context;
		}else {
			throw new RuntimeException(
					"OnInterfaceOfFragmentListener not implemented in context");
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// The window exists by onStart, so the dialog can be widened to full screen width
			// while its height follows the content.
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_add_it_skills, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		autoCompleteSkillName = (AutoCompleteTextView) view. findViewById(R.id.autoCompleteSkillName);
		editVersion = (EditText)view. findViewById(R.id.editVersion);
		editLastUsed = (EditText)view. findViewById(R.id.editLastUsed);
		editLastUsed.setOnClickListener(this);
		editExperienceYear = (EditText)view. findViewById(R.id.editExperienceYear);
		editExperienceMonth = (EditText)view. findViewById(R.id.editExperienceMonth);
		buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
	    buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonAdd.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		autoCompleteSkillName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s,
									  int start, int before, int count) {
				// Any edit, even one made after a suggestion was picked, drops the id, so a typed
				// name is never sent paired with an earlier id.
				SkillId = null;
				getSkillListFromServer(s,"it");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		autoCompleteSkillName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked name is looked up in arrSkillNames, so arrSkillId must line up with
				// arrSkillNames. If the user types a name without picking a suggestion, SkillId
				// stays null.
				if(arrSkillId!=null && arrSkillNames!=null) {
					// String.valueOf turns the adapter item back into a name; indexOf gives -1
					// when the name is not in the current list, and the id is then left unset.
					int index = arrSkillNames.indexOf(String.valueOf(parent.getItemAtPosition(position)));
					if(index>=0) {
						SkillId =arrSkillId.get(index);
					}
				}
			}
		});
	}

	private void getSkillListFromServer(CharSequence chars, String type) {

		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
				@Override
				public void onSuccess(Map<String, String> headers, JSONObject response) {
					// Skills parses the category reply into the two parallel name and id lists
					// read below.
					Skills skills = new Skills(response);
					if (skills.getArrSkillNames() != null) {
						arrSkillNames = skills.getArrSkillNames();
					}
					if (skills.getArrSkillId() != null) {
						arrSkillId = skills.getArrSkillId();
					}
					// The adapter is rebuilt from whatever names are now held, including the
					// earlier list if this reply carried none.
					setAutoAdapterSkills(arrSkillNames);
				}


				@Override
				public void onFailure(String errorCode, String errorMsg) {
					Utility.showLongToastForError(getActivity(),errorCode,errorMsg);
				}
			});
			// Headers and body must be set on the request before it is handed to the dispatcher;
			// any exception while building or sending is swallowed, so no suggestions and no
			// message appear.
			httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
			httpRequest.setJsonBody(createJsonForSearchList(chars,type));
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
		} catch (Exception ignored) {

		}
	}

	private void setAutoAdapterSkills(ArrayList<String> skillNames) {
		try {
			// A NullPointerException while building or setting the adapter is dropped, leaving the
			// previous suggestions in place.
			ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, skillNames);
			autoCompleteSkillName.setAdapter(arrayAdapter);
		} catch (NullPointerException ignored) {
		}
	}
	/**
	 * The search body carries only the category type set below.
	 */
	private JSONObject createJsonForSearchList(CharSequence chars, String type) {
		Skills skills = new Skills();
		skills.setType(type);
		return Utility.cModelToJsonObject(skills);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.buttonAdd:
				// Fields are checked in order: name, last used, experience years; the first empty
				// one gets the required error and focus, and nothing is sent. Version and months
				// may stay empty.
				if(autoCompleteSkillName.getText().toString().isEmpty()) {
					autoCompleteSkillName.setError(Constants.REQUIRED);
					autoCompleteSkillName.requestFocus();
				}else if(editLastUsed.getText().toString().isEmpty()){
					editLastUsed.setError(Constants.REQUIRED);
					editLastUsed.requestFocus();
				}else if(editExperienceYear.getText().toString().isEmpty()){
					editExperienceYear.setError(Constants.REQUIRED);
					editExperienceYear.requestFocus();
				}else {
					addITSkillsToServer();
				}

				break;
			case R.id.buttonCancel:
				getDialog().dismiss();
				break;
			// The last-used field has this fragment as its click listener, so tapping it opens the
			// date picker.
			case R.id.editLastUsed:
				getDateFromDatePicker();
				break;
		}
	}

	private void getDateFromDatePicker() {
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// The full date is kept in myCalendar, but only the year is written to the field;
				// picking 14 March 2019 shows "2019". Locale.US keeps the digits in Western form.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
				editLastUsed.setText(sdf.format(myCalendar.getTime()));
			}

		};

		// Calendar.MONTH and the picker's month are both zero-based, so the stored values pass
		// straight through.
		new DatePickerDialog(getActivity(), date, myCalendar
				.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}


	public interface AddITSkillsListener {
		/**
		 * Called only with true, after a successful save; failures show a toast and leave the
		 * dialog open.
		 */
		void onAddITSkillsAdded(boolean status);
	}

   private void addITSkillsToServer(){
	   try {
		   httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsItSkill/reg", new HttpResponseListener() {
			   @Override
			   public void onSuccess(Map<String, String> headers, JSONObject response) {
				   try {
					   // If the dialog is already gone, only the host callback runs.
					   Dialog dialog = getDialog();
					   if (dialog != null) {
						   dialog.dismiss();
					   }
					   // A NullPointerException here is swallowed, but the finally block still
					   // shows the saved toast.
					   addITSkillsListener.onAddITSkillsAdded(true);
				   } catch (NullPointerException ignored) {

				   }
				   finally {
					   Utility.showShortToast(getActivity(),"IT Skill Saved");
				   }
			   }

			   @Override
			   public void onFailure(String errorCode, String errorMsg) {
				// Only the server message is shown; the error code is dropped.
				Utility.showLongToast(getActivity(),errorMsg);
			   }
		   });
		   httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
		   httpRequest.setJsonBody(createJson());
		   HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
	   } catch (Exception ignored) {

	   }
   }

	/**
	 * Empty optional fields fall back: no version is set, and an empty years or months field is
	 * sent as "0", so months left blank with years "3" gives experienceYr "3" and experienceMon
	 * "0".
	 */
	private JSONObject createJson() {
		Skills skills=new Skills();
		// The profile id comes from stored preferences, not from the dialog.
		skills.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
			if(SkillId!=null) {
				skills.setSkillId(SkillId);
			}
		skills.setItSkillName(autoCompleteSkillName.getText().toString());
		if(!TextUtils.isEmpty(editVersion.getText().toString())) {
			skills.setVersion(editVersion.getText().toString());
		}
		skills.setLastUsed(editLastUsed.getText().toString());
		String ymonth=TextUtils.isEmpty(editExperienceYear.getText().toString())?"0":editExperienceYear.getText().toString();
		skills.setExperienceYr(ymonth);
		String xmonth=TextUtils.isEmpty(editExperienceMonth.getText().toString())?"0":editExperienceMonth.getText().toString();
		skills.setExperienceMon(xmonth);
		return Utility.cModelToJsonObject(skills);
	}
}
