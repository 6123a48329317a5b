/*
 * Collects one employment record in a dialog and posts it to the server. When the view is created,
 * an industry category request runs first, and its success chains a functional-area request; that
 * reply fills both spinners and hides the progress bar. Each text change in the company or
 * designation field fires a search request, and the results replace that field's autocomplete
 * adapter. The Add button validates the form in a fixed order, then either refreshes OAuth (which
 * calls back into onAuthenticationUpdated) or posts at once; on success it reports
 * Constants.STATUS_OK to the host activity and dismisses.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.Employment;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment-side state is read straight from the views when the record is built, so view visibility
 * and selections at submit time decide what is sent.
 */
public class AddEmployment extends DialogFragment implements View.OnClickListener, NetworkoAuth {
	
	TextView tv, toggleYes, toggleNo, addToggleCurrent, addTogglePast, tvCurrent;
	EditText editFromYear, editToYear, editSalaryLakh, editSalaryThou, addDurationTo, addDurationFrom;
    AutoCompleteTextView autoDesignation, autoMonthExp, autoYearExp, autoCompany;
	private ArrayList<String> designationNameArr;
	Spinner autoTvLakhs, autoTvThousands;
	MyDialogCloseListener myDialogCloseListener;
	Button buttonAdd, buttonCancel;
	Spinner spinnerJobType, spinnerFunctionalArea, spinnerIndustry, spinnerNoticePeriod;
	private ArrayList<String> designationIdArr;
	String cmpSearchQuery;
	View containerDesignation, containerNoticePeriod;
	private ArrayList<String> companyNames, companyIdList;
	ProgressBar progressBar;
	String funcCategoryId;
	ImageView imgDone, imgCancel;
	ScrollView scrollView;
	/**
	 * Every request method assigns its new request to this one field before dispatching, so it
	 * only ever refers to the most recently built request.
	 */
	HttpRequest httpRequest;
	/**
	 * Name and id lists are index-aligned with the spinner positions; createJsonForEmployment
	 * looks up the id at the selected position.
	 */
	ArrayList<String> arrIndustryName, arrIndustryId;
	ArrayList<String> arrFunctionalName, arrFunctionalId, arrFunctionalCategoryId, arrDesignationName, arrDesignationId;
	ArrayAdapter<JobSearchModel> adapter;
	RadioGroup rgJobType, rgSalaryType;
	RadioButton rbFullTime, rbPartTime, rbMonthly, rbYearly;
	Calendar myCalendar = Calendar.getInstance();
	String[] jobType, jobTypeValue;
	/**
	 * Shared by both salary spinners: index 0 is "--Select--" and indices 1 to 100 hold "0" to
	 * "99".
	 */
	ArrayList<String> expSalaryValue;
	JobSearchModel[] jobTags;

	/**
	 * Called back by Utility.checkOAuth after a token refresh; the record is posted whatever the
	 * status flag says.
	 */
	@Override
	public void onAuthenticationUpdated(boolean status) {
		addEmploymentRecordToServer();
	}

	@Override
	public void onAuthenticationError(String errorCode, String message) {
		Utility.showShortToast(getActivity(), message);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title bar has to be removed here, on the freshly created dialog, because Android
		// only accepts requestFeature before content is added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement MyDialogCloseListener, since the save callback reports
		// through it; any other host fails at attach time.
		if (context instanceof MyDialogCloseListener) {
			myDialogCloseListener = (MyDialogCloseListener) context;
		} else {
			throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jobType = getActivity().getResources().getStringArray(R.array.jobType);
		jobTypeValue = getActivity().getResources().getStringArray(R.array.jobTypeValue);
		expSalaryValue = new ArrayList<>();
		expSalaryValue.add("--Select--");
		// Position p greater than 0 therefore shows p - 1; for example, position 11 shows "10".
		for (int i = 0; i < 100; i++)
		expSalaryValue.add(String.valueOf(i));

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_add_employment, container, false);
		initViews(view);
		// Starts the chain industry, then functional area, then setDataToViews; the progress bar
		// shown here stays up until that chain ends or fails.
		getIndustryFromServer("ind");
		return view;
	}

	private void getIndustryFromServer(final String type) {
		showProgress();
		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
					"/rest/mob/category/getCategory",
					new HttpResponseListener() {

						@Override
						public void onSuccess(Map<String, String> headers, JSONObject response) {
							// Success does not hide progress, because the chained functional-area
							// request is still to come.
							JobSearchModel jobSearchModel = new JobSearchModel(response, "ind");
							arrIndustryName = jobSearchModel.getArrIndustryName();
							arrIndustryId = jobSearchModel.getArrIndustryId();
							// The functional-area request is only sent after industry succeeds, so
							// a failed industry call leaves both spinners empty.
							getFunctionalArea("func");
						}

						@Override
						public void onFailure(String errorCode, String message) {
							Utility.showLongToastForError(getActivity(), errorCode, message);
							hideProgress();
						}
					});

			httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
			httpRequest.setJsonBody(createJsonIndustry(type));
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

		} catch (Exception e) {

		}

	}

	private void getFunctionalArea(final String functionalAreaType) {
		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
					"/rest/mob/category/getCategory",
					new HttpResponseListener() {

						@Override
						public void onSuccess(Map<String, String> headers, JSONObject response) {
							// Progress is hidden here, not in the industry callback, because this
							// reply ends the chain.
							hideProgress();
							Category category = new Category(response, "func");
							arrFunctionalName = category.getArrFunctionalName();
							arrFunctionalId = category.getArrFunctionalId();
							arrFunctionalCategoryId = category.getArrFunctionalCategoryId();
							// Both spinners are filled together, only after both lists have
							// arrived.
							setDataToViews();
						}

						@Override
						public void onFailure(String errorCode, String message) {
							Utility.showLongToastForError(getActivity(), errorCode, message);
							hideProgress();
						}
					});

			httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
			httpRequest.setJsonBody(createJsonIndustry(functionalAreaType));
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

		} catch (Exception e) {

		}

	}



	/**
	 * Runs on every keystroke in the designation field; each reply replaces arrDesignationName and
	 * arrDesignationId, which are later matched against the typed text.
	 */
	private void getDesignationFromServer(String data) {
		final String designationType = "desig";
		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
					"/rest/mob/category/getCategory",
					new HttpResponseListener() {

						@Override
						public void onSuccess(Map<String, String> headers, JSONObject response) {
							hideProgress();
							Category category = new Category(response,designationType);
							arrDesignationName = category.getArrDesignationName();
							arrDesignationId = category.getArrDesignationId();
                            setUpDesignationAdapter();

						}

						@Override
						public void onFailure(String errorCode, String message) {
							Utility.showLongToastForError(getActivity(), errorCode, message);
							hideProgress();
						}
					});

			httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createDesignation(data));
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

		} catch (Exception e) {

		}

	}

    /**
     * The typed text travels as the category description with type "desig", rather than through
     * createJsonIndustry.
     */
    private JSONObject createDesignation(String data) {
        Category category = new Category();
        category.setType("desig");
        category.setCategoryDesc(data);
        return Utility.cModelToJsonObject(category);
    }

    private void setUpDesignationAdapter() {
		try {
            // The adapter is rebuilt on each reply, so suggestions always reflect the latest
            // response.
            ArrayAdapter<String> desDataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, arrDesignationName);
            autoDesignation.setAdapter(desDataAdapter);
        } catch (NullPointerException e) {}
	}

	private JSONObject createJsonIndustry(String type) {
		Category category = new Category();
		category.setType(type);
        if (type.equalsIgnoreCase("desig"))
            category.setParentCategoryId(funcCategoryId);
		return Utility.cModelToJsonObject(category);
	}

	private void showProgress() {
		Utility.showView(progressBar);
	}
	private void hideProgress() {
		Utility.hideView(progressBar);
	}

	private void setDataToViews() {
		try {
			// Position 0 of each list is treated as "nothing chosen" by validation, so the lists
			// are shown as received, placeholder included.
			ArrayAdapter<String> industryDataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, arrIndustryName);
			spinnerIndustry.setAdapter(industryDataAdapter);

			ArrayAdapter<String> functionalAreaDataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, arrFunctionalName);
			spinnerFunctionalArea.setAdapter(functionalAreaDataAdapter);
		} catch (NullPointerException e) {
		}
	}

	private void initViews(View view) {
		containerDesignation = (LinearLayout) view.findViewById(R.id.containerDesignation);
		containerNoticePeriod = (LinearLayout) view.findViewById(R.id.containerNoticePeriod);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		spinnerIndustry = (Spinner) view.findViewById(R.id.spinnerIndustry);
		spinnerFunctionalArea = (Spinner) view.findViewById(R.id.spinnerFunctionalArea);
		spinnerNoticePeriod = (Spinner) view.findViewById(R.id.spinnerNoticePeriod);

		// The current and past toggles are bound to the toggleYes and toggleNo fields; onClick
		// still switches on their ids R.id.addToggleCurrent and R.id.addTogglePast.
		toggleYes = (TextView) view.findViewById(R.id.addToggleCurrent);
		toggleNo = (TextView) view.findViewById(R.id.addTogglePast);
		toggleYes.setOnClickListener(this);
		toggleNo.setOnClickListener(this);
		tvCurrent = (TextView) view.findViewById(R.id.tvCurrent);
		editToYear = (EditText) view.findViewById(R.id.editToYear);
		editFromYear = (EditText) view.findViewById(R.id.editFromYear);
		editToYear.setOnClickListener(this);
		editFromYear.setOnClickListener(this);

		autoDesignation = (AutoCompleteTextView) view.findViewById(R.id.autoDesignation);
		autoCompany = (AutoCompleteTextView) view.findViewById(R.id.autoCompany);
		rgJobType = (RadioGroup) view.findViewById(R.id.rgJobType);
		rgSalaryType = (RadioGroup) view.findViewById(R.id.rgSalaryType);
		rbFullTime = (RadioButton) view.findViewById(R.id.rbFullTime);
		rbPartTime = (RadioButton) view.findViewById(R.id.rbPartTime);
		autoTvLakhs = (Spinner) view.findViewById(R.id.autoTvLakhs);
		autoTvThousands = (Spinner) view.findViewById(R.id.autoTvThousands);
		autoYearExp = (AutoCompleteTextView) view.findViewById(R.id.autoYearExp);
		autoMonthExp = (AutoCompleteTextView) view.findViewById(R.id.autoMonthExp);

		spinnerFunctionalArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		autoCompany.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each change triggers a fresh GET, so a word typed letter by letter sends one
				// request per letter.
				getCompanyListFromServer(charSequence);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		ArrayAdapter<String> noticePeriodAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.notice_period));
		spinnerNoticePeriod.setAdapter(noticePeriodAdapter);

		buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
		buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonAdd.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);

		autoDesignation.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The designation lookup also refires per keystroke, passing the whole current
				// text.
				getDesignationFromServer(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		// Expected salary spinner
		ArrayAdapter<String> etSalLakhAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, expSalaryValue);
		// Both salary spinners share expSalaryValue, so each shows the same 101 entries.
		autoTvLakhs.setAdapter(etSalLakhAdapter);

		ArrayAdapter<String> etSalThousandAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, expSalaryValue);
		autoTvThousands.setAdapter(etSalThousandAdapter);
	}


    /**
     * Builds the dialog with no arguments; all of its data is fetched after the view is created.
     */
    public static AddEmployment createInstance() {
		return new AddEmployment();
	}

	private void getCompanyListFromServer(CharSequence data) {
		try {
			String searchQuery = data.toString();
			if (searchQuery != null) {
				// The query is URL-encoded into the path, so spaces and slashes in a company name
				// do not break the URL.
				httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.GET,
						"/rest/mob/employerDetail/companyName/" + Uri.encode(searchQuery),
						new HttpResponseListener() {
							@Override
							public void onSuccess(Map<String, String> headers, JSONObject response) {
								Company company = new Company(response);
								companyNames = company.getCompanyNames();
								companyIdList = company.getCompanyIdList();
								// The name list is copied to an array for the adapter; failures
								// are ignored, so the previous suggestions stay.
								String[] cmpNames = new String[companyNames.size()];
								cmpNames = companyNames.toArray(cmpNames);
								showCompanyDropDownList(cmpNames);

							}

							@Override
							public void onFailure(String errorCode, String message) {
							}
						});
				httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
				HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
			}
		} catch (Exception e) {
		}
	}

	private void showCompanyDropDownList(String[] companyNames) {
		autoCompany.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, companyNames));
	}

	/**
	 * The host receives Constants.STATUS_OK through statusCode once a record has been saved.
	 */
	public interface MyDialogCloseListener {

		public void statusCode(int status);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The current-job state hides the end date and shows the current label and
			// notice-period row; validateAndHitServer branches on whether editToYear is visible.
			case R.id.addToggleCurrent:
				Utility.highlightTogglePositive(getActivity(), toggleYes);
				Utility.dimToggleNegative(getActivity(), toggleNo);
				Utility.showView(tvCurrent, containerNoticePeriod);
				Utility.hideView(editToYear);
				break;

			// The past-job state reverses the current-job state: the end date is required and no
			// notice period is asked for.
			case R.id.addTogglePast:
				Utility.higlightToggleNegative(getActivity(), toggleNo);
				Utility.dimTogglePositive(getActivity(), toggleYes);
				Utility.showView(editToYear);
				Utility.hideView(tvCurrent, containerNoticePeriod);
				break;

			case R.id.buttonAdd:
				validateAndHitServer();
				break;

			case R.id.buttonCancel:
				// Closes without notifying the listener, so the host only hears of successful
				// saves.
				AddEmployment.this.getDialog().dismiss();
				break;

			case R.id.editFromYear:
				Utility.myDatePicker(getActivity(), editFromYear, "YYYY/MM/dd");
				break;

			case R.id.editToYear:
				Utility.myDatePicker(getActivity(), editToYear, "YYYY/MM/dd");
				break;
		}
	}

	private void validateAndHitServer() {
		// The checks run top to bottom and stop at the first failure, so only one error is shown
		// per tap.
		if (!Utility.requiredField(autoCompany.getText().toString())) {
			autoCompany.setError(Constants.REQUIRED);
			autoCompany.requestFocus();
			return;
		} else if (spinnerIndustry.getSelectedItemPosition() == 0) {
			Utility.showLongToast(getActivity(), "Select Industry type");
			return;
		} else if (spinnerFunctionalArea.getSelectedItemPosition() == 0) {
			Utility.showLongToast(getActivity(), "Select Functional Area");
			return;
		} else if (TextUtils.isEmpty(autoDesignation.getText().toString())) {
			autoDesignation.setError(Constants.REQUIRED);
			return;
		} else if (!Utility.requiredField(editFromYear.getText().toString())) {
			editFromYear.setError(Constants.REQUIRED);
			editFromYear.requestFocus();
			return;
		} else {
			// editToYear is visible only in the past-job state, so only then is an end date
			// required and compared.
			if (editToYear.getVisibility() == View.VISIBLE) {

				if (!Utility.requiredField(editToYear.getText().toString())) {
					editToYear.setError(Constants.REQUIRED);
					editToYear.requestFocus();
					return;
				}
				// Only a result of "d2" (case-insensitive) passes; any other non-null result
				// rejects the end date, and a null result lets it through.
				String dateStatus = Utility.compareDates(editFromYear.getText().toString(), editToYear.getText().toString());
				if (dateStatus != null) {
					if (!dateStatus.equalsIgnoreCase("d2")) {
						editToYear.setError("Invalid Date Selected");
						Utility.showShortToast(getActivity(), "Invalid. Please choose a different date");
						editToYear.requestFocus();
						return;
					}
				}
			} else {
				// For a current job the notice period is required instead of an end date.
				if (spinnerNoticePeriod.getSelectedItemPosition() == 0) {
					Utility.showShortToast(getActivity(), "Please Select Notice Period");
					spinnerNoticePeriod.requestFocus();
					return;
				}
			}
			// Choose your salary
			if (autoTvLakhs.getSelectedItemPosition() == 0 && autoTvThousands.getSelectedItemPosition() == 0) {
				Utility.showShortToast(getActivity(), "Choose your Salary");
				autoTvLakhs.requestFocus();
				return;
			}
			// for full time and part time
			int selected = rgJobType.getCheckedRadioButtonId();
			View rButton = rgJobType.findViewById(selected);
			int idx = rgJobType.indexOfChild(rButton);
			if (idx != 0 && idx != 1) {
				Utility.showLongToast(getActivity(), "Please Select Job Type");
				rgJobType.requestFocus();
				return;
			}

			// for monthly or yearly salary selection
			selected = rgSalaryType.getCheckedRadioButtonId();
			rButton = rgSalaryType.findViewById(selected);
			idx = rgSalaryType.indexOfChild(rButton);
			if (idx != 0 && idx != 1) {
				Utility.showLongToast(getActivity(), "Please Select Salary type");
				return;
			}
			// An expired token is refreshed first; the post then happens from
			// onAuthenticationUpdated rather than here.
			if (Utility.isTokenExpired(getActivity())) {
				Utility.checkOAuth(getActivity(), this, progressBar);
			} else {
				addEmploymentRecordToServer();
			}
		}
	}

	private void addEmploymentRecordToServer() {
		showProgress();

		try {
			httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
					"/rest/mob/jsEmployment/reg",
					new HttpResponseListener() {

						@Override
						public void onSuccess(Map<String, String> headers, JSONObject response) {
							// The listener is told before dismissal; dismiss is guarded because
							// getDialog can return null.
							Utility.showLongToast(getActivity(), "Employment Data Saved.");
							myDialogCloseListener.statusCode(Constants.STATUS_OK);
							Dialog dialog = AddEmployment.this.getDialog();
							if (dialog != null) {
								dialog.dismiss();
							}
							hideProgress();
						}

						@Override
						public void onFailure(String errorCode, String message) {
							// The server message and error code are shown joined with no
							// separator.
							Utility.showLongToast(getActivity(), message + errorCode);
							hideProgress();
						}
					});

			httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
			httpRequest.setJsonBody(createJsonForEmployment());
			HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

		} catch(Exception e) {
			// An exception while building the request is shown as a toast, and progress is hidden
			// so the bar does not stay up.
			Utility.showShortToast(getActivity(), "ERROR " + e.getMessage());
			hideProgress();
		}
	}

	private JSONObject createJsonForEmployment() {
		Employment employment = new Employment();
		employment.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
		if (spinnerIndustry.getSelectedItemPosition() > 0) {
			// The spinner position indexes the id and name lists directly; for example, position 3
			// sends arrIndustryId.get(3) and arrIndustryName.get(3).
			employment.setIndustryId(arrIndustryId.get(spinnerIndustry.getSelectedItemPosition()));
			employment.setIndustry(arrIndustryName.get(spinnerIndustry.getSelectedItemPosition()));
		}
		if (spinnerFunctionalArea.getSelectedItemPosition() > 0) {
			employment.setFunctionalId(arrFunctionalId.get(spinnerFunctionalArea.getSelectedItemPosition()));
			employment.setFunctionalName(arrFunctionalName.get(spinnerFunctionalArea.getSelectedItemPosition()));
		}
		if (!TextUtils.isEmpty(autoDesignation.getText().toString())) {
            employment.setDesignationName(autoDesignation.getText().toString());
            // The id comes from a case-insensitive match against the last designation reply; for
            // example, typed "android developer" matching "Android Developer" at index 2 sends
            // arrDesignationId.get(2). If several names match, the last one wins; if none match,
            // only the typed name is sent.
            if (arrDesignationName != null && arrDesignationName.size() > 0) {
                for (int i = 0; i < arrDesignationName.size(); i++) {
                    if (autoDesignation.getText().toString().equalsIgnoreCase(arrDesignationName.get(i)))
                        employment.setDesignationId(arrDesignationId.get(i));
                }
            }
        }
		employment.setCompany(autoCompany.getText().toString());
		// Current versus past is read back from toggleYes's text color: white sends "C" with a
		// notice period, and any other color sends "P" with the end date.
		if (toggleYes.getCurrentTextColor() == Color.WHITE) {
			employment.setJobStatus("C");
			// The notice_period_value array must line up with the notice_period array shown in the
			// spinner, since the same position indexes both.
			employment.setNoticePeriod(getResources().getStringArray(R.array.notice_period_value)[spinnerNoticePeriod.getSelectedItemPosition()]);
		} else {
			employment.setJobStatus("P");
			employment.setDateTo(editToYear.getText().toString());
		}
		employment.setDateFrom(editFromYear.getText().toString());
		// Index 0 maps to "M" and index 1 to "Y"; any other index leaves the salary type unset.
		int selected = rgSalaryType.getCheckedRadioButtonId();
		View rButton = rgSalaryType.findViewById(selected);
		int idx = rgSalaryType.indexOfChild(rButton);
		// Set Monthly
		if (idx == 0) {
			employment.setSalaryType("M");
		} else if (idx == 1) {
			employment.setSalaryType("Y");
		}

		// The placeholder sends "0"; otherwise the shown text is sent, for example position 6
		// sends "5".
		if (autoTvLakhs.getSelectedItemPosition() == 0) {
			employment.setAnnualSalLakh("0");
		} else {
			employment.setAnnualSalLakh(autoTvLakhs.getSelectedItem().toString());
		}
		if (autoTvThousands.getSelectedItemPosition() == 0) {
			employment.setAnnualSalThousand("0");
		} else {
			employment.setAnnualSalThousand(autoTvThousands.getSelectedItem().toString());
		}

		// Index 0 maps to job type "F" and index 1 to "P", matching the validation's two allowed
		// positions.
		selected = rgJobType.getCheckedRadioButtonId();
		rButton = rgJobType.findViewById(selected);
		idx = rgJobType.indexOfChild(rButton);
		// Set for Full Time Job
		if (idx == 0) {
			employment.setJobType("F");
		} else if (idx == 1) {
			employment.setJobType("P");
		}

		return Utility.cModelToJsonObject(employment);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window is widened to full screen width and wrapped to content height once the dialog
		// exists.
		Dialog dialog = AddEmployment.this.getDialog();
		if (dialog != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}
}
