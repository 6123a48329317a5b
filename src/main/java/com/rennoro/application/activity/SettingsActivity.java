/*
 * Shows the settings and support screen: a toolbar with a back control, a fixed list of actions, a
 * communications row and a floating call button. On creation it posts the user's jsInfoId with a
 * bearer header to the settings endpoint and keeps the parsed MailSettringsModel in the settings
 * field. The communications row later hands that field to MailSettingDialog through its argument
 * bundle. List taps open the password screen, feedback, FAQ, a rating dialog or sharing, while the
 * call button first makes sure CALL_PHONE is granted, requesting it otherwise, and only then shows
 * the TollFree dialog.
 */
package com.rennoro.application.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.MailSettingAdapter;
import com.rennoro.application.fragments.AppRateDialog;
import com.rennoro.application.fragments.TollFree;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.MailSettings;
import com.rennoro.application.model.MailSettringsModel;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String TAG = getClass().getSimpleName();
    RelativeLayout container_change_password;
    RelativeLayout container_communications;
    /**
     * Filled asynchronously by the settings request's success callback and null until a response
     * arrives; whatever it holds at tap time is what the communications dialog receives.
     */
    MailSettringsModel settings;
    Toolbar toolbar;
    ImageView imageBack;
    View containerImageLeft;
    MailSettingDialog mailSettingDialog;
    AppRateDialog appRateDialog;
    TollFree tollFree;
    ListView myList;
    HttpRequest httpRequest;
    RelativeLayout customFloatingButton;

    ArrayList<MailSettings> mailSettingsArrayList;
    /**
     * Bundle key under which createInstance stores the settings and MailSettingDialog.onCreate
     * reads them back, so both sides must use this same key.
     */
    private static final String SETTINGS = "mail_settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mailSettingsArrayList = new ArrayList<>();
        setUpToolBar();
        initViews();
        // Runs after initViews so the list and buttons are usable while the request is in flight;
        // the response only updates the settings field, not any view.
        getDataFromServer();
    }

    /**
     * Builds a POST with a bearer Authorization header and a JSON body holding jsInfoId, then
     * hands it to the shared dispatcher. The listener turns the response object back into a string
     * and parses it into MailSettringsModel. Failures reported by the dispatcher become a short
     * toast, while exceptions thrown while building or sending are swallowed here.
     */
    private void getDataFromServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsSetting/getSettings", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject object) {
                    String mail_settings_model = object.toString();
                    settings = Utility.cStringToModel(MailSettringsModel.class, mail_settings_model);
                }

                @Override
                public void onFailure(String failureType, String errorMessage) {
                    Utility.showShortToast(SettingsActivity.this, errorMessage);
                }
            });

            httpRequest.setHeaderParams(createHeader());
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {

        }
    }

    private JSONObject createJson() {
        // The user detail model is kept as a string in preferences, so it is parsed back into
        // UserDetailModel before jsInfoId can be read from it.
        String userDetailModelString = PreferenceHelper.getUserDetailModel(this);
        UserDetailModel userDetailModel = Utility.cStringToModel(UserDetailModel.class, userDetailModelString);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jsInfoId", userDetailModel.getJsInfoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private Map<String, String> createHeader() {
        Map<String, String> headerParams = new HashMap<>();
        // The token is read from preferences on each call, so a token saved after this activity
        // started is still used; Constants.BEARER is prefixed to it.
        headerParams.put("Authorization", Constants.BEARER + PreferenceHelper.getoAuth2Key(this));
        return headerParams;
    }

    private void setUpToolBar() {
        TextView titleText = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        titleText.setText("Settings & Support");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        // The back arrow goes through onBackPressed, so it gets the same fade transition as the
        // system back key.
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    private void initViews() {
        myList = (ListView) findViewById(R.id.myList);
        container_change_password = (RelativeLayout) findViewById(R.id.container_change_password);
        container_communications = (RelativeLayout) findViewById(R.id.container_communications);
        container_change_password.setOnClickListener(this);
        container_communications.setOnClickListener(this);

        // Rows come from R.array.settings_list, and onItemClick maps them by position, so the
        // array order must match the cases there.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, getResources().getStringArray(R.array.settings_list));
        myList.setAdapter(arrayAdapter);
        myList.setOnItemClickListener(this);
        customFloatingButton = (RelativeLayout) findViewById(R.id.customFloatingButton);
        customFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CALL_PHONE is missing, checkAndRequestPermissions starts a system request
                // and returns false, so nothing opens on that tap; the dialog appears on a later
                // tap once the permission is granted.
                if (checkAndRequestPermissions())
                    startPhoneDialog();
            }
        });

    }

    /**
     * Removes any dialog still tagged "toll" and adds the new one in the same transaction, so
     * repeated taps do not stack two copies. addToBackStack lets the back key dismiss it by
     * popping the transaction, and show commits the transaction.
     */
    private void startPhoneDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("toll");
        FragmentTransaction dialogTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            dialogTransaction.remove(fragment);
        }
        dialogTransaction.addToBackStack(null);
        tollFree = TollFree.createInstance();
        tollFree.show(dialogTransaction, "toll");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_change_password:
                startActivity(new Intent(SettingsActivity.this, SettingsChangePassword.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.container_communications:


                // Same replace-by-tag pattern as startPhoneDialog, using the "dialog" tag.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("dialog");
                FragmentTransaction dialogTransaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    dialogTransaction.remove(fragment);
                }
                dialogTransaction.addToBackStack(null);
                // Passes the current settings value, which is null if the request has not answered
                // yet. The dialog copies it from its arguments in onCreate, so a later server
                // response does not change a dialog that is already open.
                mailSettingDialog = MailSettingDialog.createInstance(settings);
                mailSettingDialog.show(dialogTransaction, "dialog");
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the fade replaces the default exit animation when this screen
        // closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 4 follow the order of R.array.settings_list, and any other position is
        // ignored. Position 0 opens the same screen as the change password row.
        switch (position) {
            case 0:
                startActivity(new Intent(SettingsActivity.this, SettingsChangePassword.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 1:
                feedback();
                break;
            case 2:
                faq();
                break;
            case 3:
                rateApp();
                break;
            case 4:
                shareApp();
                break;
        }
    }

    private void faq() {
        Intent intent = new Intent(SettingsActivity.this,JobejeeBrowser.class);
        // Passes the FAQ page address to JobejeeBrowser under the "url" extra.
        intent.putExtra("url","https://www.jobportal.example/#/faqQuestion");
        startActivity(intent);
    }

    private void shareApp() {
        Utility.shareApp(this);
    }

    private void feedback() {
        startActivity(new Intent(SettingsActivity.this, Feedback.class));
    }

    private void rateApp() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("rate");
        FragmentTransaction dialogTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            dialogTransaction.remove(fragment);
        }
        dialogTransaction.addToBackStack(null);
        // Same replace-by-tag pattern with the "rate" tag; the rating dialog is created with
        // argument 0.
        appRateDialog = AppRateDialog.createInstance(0);
        appRateDialog.show(dialogTransaction, "rate");

    }


    /**
     * Static so the fragment manager can recreate it without an outer activity instance; its data
     * travels only through the argument bundle built by createInstance.
     */
    public static class MailSettingDialog extends DialogFragment {

        ArrayList<MailSettings> modelArray;
        RecyclerView recyclerView;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Starts as an empty list so the adapter gets an empty list when no settings were
            // passed.
            modelArray = new ArrayList<>();
            MailSettringsModel settings = getArguments().getParcelable(SETTINGS);
            // Settings may not have been loaded from the server yet
            if (settings != null)
                modelArray = settings.getSettingsArrayList();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.custom_mailer_setting, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
            recyclerView.setItemAnimator(new FadeInLeftAnimator());
            // The adapter is built over modelArray as filled in onCreate, which runs before
            // onCreateView.
            MailSettingAdapter mailSettingAdapter = new MailSettingAdapter(getActivity(), modelArray);
            recyclerView.setAdapter(mailSettingAdapter);
            return view;
        }

        /**
         * Settings go into the arguments rather than a field so they survive the fragment being
         * destroyed and recreated by the framework.
         */
        public static MailSettingDialog createInstance(MailSettringsModel settings) {
            MailSettingDialog dialog = new MailSettingDialog();
            Bundle args = new Bundle();
            args.putParcelable(SETTINGS, settings);
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts an asynchronous
     * system request with code Constants.MULTIPLE_REQUEST and returns false, and the answer
     * arrives later in onRequestPermissionsResult. The list form lets more permissions join the
     * same request.
     */
    public boolean checkAndRequestPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocation != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), Constants.MULTIPLE_REQUEST);
            return false;
        }
        return true;
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SettingsActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for Constants.MULTIPLE_REQUEST are handled; any other request code falls
        // through with no effect.
        switch (requestCode) {
            case Constants.MULTIPLE_REQUEST: {
                Map<String, Integer> perms = new HashMap<>();
                // Pre-filled as granted, so if the result arrays do not mention CALL_PHONE the
                // check below treats it as granted and shows nothing.
                perms.put(android.Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    // Copies each result into the map by permission name; for example permissions
                    // [CALL_PHONE] with grantResults [PERMISSION_DENIED] overwrites the default
                    // and leads into the denied branch.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // When the permission was granted nothing opens here; the TollFree dialog
                    // appears the next time the call button is tapped.
                    if (perms.get(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The explanation dialog appears only when the system reports that a
                        // rationale should be shown; otherwise a denial produces no message.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                            showDialogOK("Grant JobPortal app to make phone calls?",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                // OK issues the permission request again and then
                                                // calls startPhoneDialog, while Cancel closes the
                                                // explanation dialog without further action.
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    startPhoneDialog();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        } 
                    }

                }
            }
        }

    }
}
