/*
 * Gives screens one static toolkit for toasts, view visibility, JSON request bodies, the OAuth
 * session, a progress dialog, date parsing and formatting, text shaping and sharing. The one piece
 * of shared mutable state is progressAlertDialog, so each show first dismisses the previous dialog
 * and only one is ever open. The token path runs through preferences: checkOAuth stores the token
 * and expiry, isTokenExpired reads them back to decide whether a refresh is needed, and
 * createHeader puts the token into each request. The date helpers share the strict parseDate, and
 * makeTextViewResizable calls itself to switch between the cut and the full text.
 */
package com.rennoro.application.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.storage.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the activities, fragments and adapters: toasts, view visibility,
 * request headers and bodies, the OAuth token, the progress dialog, dates, text and sharing.
 */
public class Utility {

    /**
     * Log tag for the messages written from checkOAuth and the progress dialog.
     */
    private static final String TAG = "Utility";
    /**
     * The pattern PreferenceHelper.setExpiryTime stores the token expiry in (default locale).
     */
    private static final String EXPIRY_PATTERN = "E yyyy.MM.dd 'at' hh:mm:ss a";
    /**
     * Format of dates written by the default date picker and read by compareDates, for example
     * "2020/01/05".
     */
    private static final String PICKER_PATTERN = "yyyy/MM/dd";

    /**
     * The one progress dialog; dismissProgressAlertDialog takes no argument.
     */
    private static AlertDialog progressAlertDialog;

    /* ---------------- toasts ---------------- */

    public static void showShortToast(Context context, String message) {
        // Toasts need a context, so a null one (such as a detached fragment's) is skipped instead
        // of throwing.
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message, followed by the error code when there is one.
     */
    public static void showLongToastForError(Context context, String errorCode, String message) {
        if (TextUtils.isEmpty(errorCode)) {
            showLongToast(context, message);
        } else {
            // For example, message "Failed" with code "401" gives "Failed (401)".
            showLongToast(context, message + " (" + errorCode + ")");
        }
    }

    public static void showLongToastForErrorNoCode(Context context, String message) {
        showLongToast(context, message);
    }

    /* ---------------- views ---------------- */

    public static void showView(View... views) {
        // Null entries are skipped, so optional views such as checkOAuth's progress bar can be
        // passed as null.
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View... views) {
        for (View view : views) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    /* ---------------- requests ---------------- */

    /**
     * Authorization: Bearer with the stored OAuth token.
     */
    public static Map<String, String> createHeader(Context context) {
        Map<String, String> headerParams = new HashMap<>();
        // The token is the one checkOAuth last stored; Constants.BEARER supplies the scheme
        // prefix.
        headerParams.put("Authorization", Constants.BEARER + PreferenceHelper.getoAuth2Key(context));
        return headerParams;
    }

    /**
     * The model's fields as JSON, field name = key. Null fields are left out, so a request carries
     * only what was set.
     */
    public static JSONObject cModelToJsonObject(Object model) {
        try {
            return new JSONObject(new Gson().toJson(model));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a conversion failure the request still gets a body, just an empty one.
            return new JSONObject();
        }
    }

    public static <T> T cStringToModel(Class<T> modelClass, String json) {
        return new Gson().fromJson(json, modelClass);
    }

    public static String modelToString(Object model) {
        return new Gson().toJson(model);
    }

    /**
     * Body for the profile dashboard request: the stored user's userDetailId.
     */
    public static JSONObject createJsonProfile(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id comes from the stored user; a JSONException leaves the object empty and it is
            // still returned.
            jsonObject.put("userDetailId", PreferenceHelper.getUserDetailId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /* ---------------- session ---------------- */

    public static boolean isLoggedIn(Context context) {
        // The session counts as logged in exactly when a user model is stored; the token is
        // checked separately by isTokenExpired.
        return PreferenceHelper.getUserDetailModel(context) != null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is treated as offline.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network can exist but not be connected (for example while connecting), so both checks
        // are needed.
        return info != null && info.isConnected();
    }

    /**
     * True when there is no token, no stored expiry, or the expiry has passed.
     */
    public static boolean isTokenExpired(Context context) {
        if (PreferenceHelper.getoAuth2Key(context) == null) return true;
        String expiry = PreferenceHelper.getExpiryTime(context);
        if (expiry == null) return true;
        try {
            // The pattern uses the default locale to match how the expiry was written; a stored
            // value that does not fit the pattern falls to the catch and counts as expired.
            Date expiryDate = new SimpleDateFormat(EXPIRY_PATTERN).parse(expiry);
            // The check uses not-before rather than after, so a token whose expiry equals the
            // current instant already counts as expired.
            return !new Date().before(expiryDate);
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Fetches a new client-credentials token, stores access_token and expires_in, then calls back
     * onAuthenticationUpdated(true), or onAuthenticationError(code, message) on failure. The
     * progress bar, when given, shows while the request runs.
     */
    public static void checkOAuth(final Context context, final NetworkoAuth networkoAuth, final ProgressBar progressBar) {
        // showView and hideView skip null, so callers without a progress bar can pass null; every
        // exit path below hides it again.
        showView(progressBar);
        try {
            HttpRequestImpl httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, Constants.OAUTHENTICATION_URL, new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerMap, JSONObject jsonResponse) {
                    hideView(progressBar);
                    // Passing null as the fallback makes a missing access_token come back as null
                    // instead of an empty string.
                    String token = jsonResponse.optString("access_token", null);
                    if (token == null) {
                        networkoAuth.onAuthenticationError("NO TOKEN", "Could not authenticate with the server.");
                        return;
                    }
                    PreferenceHelper.setoAuth2Key(context, token);
                    // When the response has no expires_in, the previously stored expiry is kept.
                    if (jsonResponse.has("expires_in")) {
                        PreferenceHelper.setExpiryTime(context, String.valueOf(jsonResponse.optLong("expires_in")));
                    }
                    networkoAuth.onAuthenticationUpdated(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideView(progressBar);
                    networkoAuth.onAuthenticationError(errorCode, errorMessage);
                }
            });
            // The listener runs when the dispatcher finishes; this method returns at once.
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // Any exception while building or sending the request is reported through the same
            // error callback as a failed response.
            Log.d(TAG, "checkOAuth: " + e);
            hideView(progressBar);
            networkoAuth.onAuthenticationError("CONNECTION ERROR", e.getMessage());
        }
    }

    /* ---------------- progress dialog ---------------- */

    public static void customProgressAlertDialog(Context context) {
        customProgressAlertDialog(context, "Please wait...");
    }

    public static void customProgressAlertDialog(Context context, String message) {
        // Dismissing first keeps the static field pointing at the only open dialog, so
        // dismissProgressAlertDialog closes the right one.
        dismissProgressAlertDialog();
        if (context == null) return;
        LinearLayout layout = new LinearLayout(context);
        // Converts 24dp to pixels: at density 2.0 this gives 48px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView tvMessage = new TextView(context);
        tvMessage.setPadding(padding, 0, 0, 0);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        try {
            progressAlertDialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setCancelable(false)
                    .create();
            progressAlertDialog.show();
        } catch (RuntimeException e) {
            // A context that is not a live activity cannot show a dialog.
            Log.d(TAG, "progress dialog: " + e);
            progressAlertDialog = null;
        }
    }

    public static void dismissProgressAlertDialog() {
        // Calling this with no dialog open does nothing.
        if (progressAlertDialog == null) return;
        try {
            if (progressAlertDialog.isShowing()) progressAlertDialog.dismiss();
        } catch (RuntimeException e) {
            // The activity that showed it is already gone.
        }
        // The field is cleared even when dismissing fails, so no reference to a finished activity
        // is kept.
        progressAlertDialog = null;
    }

    /* ---------------- dates ---------------- */

    /**
     * Reformats a date from the server (epoch milliseconds, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
     * or "MMM dd,yyyy") into outputPattern. Anything else is returned as it is.
     */
    public static String dateFormatter(String date, String outputPattern) {
        if (date == null) return null;
        Date parsed = null;
        // Twelve or more digits are read as epoch milliseconds, for example "1577836800000";
        // shorter digit strings go on to the patterns and, matching none, come back unchanged.
        if (date.matches("\\d{12,}")) {
            parsed = new Date(Long.parseLong(date));
        } else {
            // Order matters: DateFormat.parse may stop before the end of the text, so "yyyy-MM-dd"
            // placed first would also match "2019-03-05 10:00:00" and drop the time. The longer
            // patterns are therefore tried first, and each fails on text that lacks its time part.
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MMM dd,yyyy"};
            for (String pattern : patterns) {
                parsed = parseDate(date, pattern);
                if (parsed != null) break;
            }
        }
        if (parsed == null) return date;
        // Locale.ENGLISH keeps month names such as "Mar" the same on every device; for example,
        // "2019-03-05" with "dd MMM yyyy" gives "05 Mar 2019".
        return new SimpleDateFormat(outputPattern, Locale.ENGLISH).format(parsed);
    }

    /**
     * Compares two picker dates ("yyyy/MM/dd"): "d2" when the second is later, "d1" when the first
     * is, "equal" when they are the same day, null when either cannot be read.
     */
    public static String compareDates(String date1, String date2) {
        Date d1 = parseDate(date1, PICKER_PATTERN);
        Date d2 = parseDate(date2, PICKER_PATTERN);
        if (d1 == null || d2 == null) return null;
        // For example, "2020/01/05" and "2020/01/10" give "d2"; swapping them gives "d1".
        if (d2.after(d1)) return "d2";
        if (d1.after(d2)) return "d1";
        return "equal";
    }

    private static Date parseDate(String date, String pattern) {
        if (date == null) return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Non-lenient parsing rejects impossible dates such as "2020/02/30" instead of rolling
            // them into March.
            format.setLenient(false);
            // Surrounding spaces are trimmed first, so " 2020/01/05 " still parses.
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static void myDatePicker(Context context, EditText editText) {
        // The default pattern matches PICKER_PATTERN, so dates picked here can be passed straight
        // to compareDates.
        myDatePicker(context, editText, PICKER_PATTERN);
    }

    /**
     * Opens a date picker at the field's date (today if it has none) and writes the picked date
     * into the field in the given pattern.
     */
    public static void myDatePicker(Context context, final EditText editText, final String pattern) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // ParseException covers an empty or unreadable field; IllegalArgumentException covers
            // a pattern SimpleDateFormat cannot compile.
            Date current = new SimpleDateFormat(pattern, Locale.US).parse(editText.getText().toString());
            calendar.setTime(current);
        } catch (ParseException | IllegalArgumentException e) {
            // Empty or unreadable field: start at today.
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run from zero, like Calendar's, so no adjustment is needed.
                calendar.set(year, month, dayOfMonth);
                editText.setText(new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime()));
                // Clears any validation error the form put on the field earlier.
                editText.setError(null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /* ---------------- text ---------------- */

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // Null becomes an empty Spanned rather than an exception.
        if (html == null) html = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the mode argument is required; the legacy mode matches what the older
            // single-argument call did.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static boolean emailValidation(String email) {
        // Leading and trailing spaces are ignored; null is invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean requiredField(String value) {
        // Fields that hold only spaces count as empty.
        return value != null && value.trim().length() > 0;
    }

    /**
     * Upper-cases the first letter of every word: "senior java developer" → "Senior Java Developer".
     */
    public static String capitalizeString(String text) {
        if (text == null) return null;
        char[] chars = text.toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            // Any run of whitespace, including a leading one, starts a new word; only the first
            // letter is changed, so "mcDONALD" becomes "McDONALD".
            if (Character.isWhitespace(chars[i])) {
                wordStart = true;
            } else if (wordStart) {
                chars[i] = Character.toUpperCase(chars[i]);
                wordStart = false;
            }
        }
        return new String(chars);
    }

    /**
     * Upper-cases the first letter of the text only.
     */
    public static String capitalizeFirstLetter(String text) {
        // Null and empty text come back as they are.
        if (text == null || text.isEmpty()) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * A comma-separated list with one space after each comma: "java,android ,sql" → "java, android, sql".
     */
    public static String stringWhitespace(String text) {
        if (text == null) return null;
        // Empty items keep their place: "a,,b" becomes "a, , b".
        return text.trim().replaceAll("\\s*,\\s*", ", ");
    }

    /**
     * Cuts the text to maxLines and ends it with a clickable expandText; clicking shows the whole
     * text with "Read Less", which cuts it again. viewMore says which of the two to show now.
     */
    public static void makeTextViewResizable(final TextView textView, final int maxLines, final String expandText, final boolean viewMore) {
        // The full text is captured before the view is shortened, and both click handlers restore
        // it.
        final CharSequence fullText = textView.getText();
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the handler runs only once; otherwise setText below would
                // cause another layout and cut the text again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // If the view has no layout yet, nothing changes, and because the listener was
                // already removed it will not retry.
                if (textView.getLayout() == null) return;
                SpannableStringBuilder text;
                if (viewMore) {
                    // Text that already fits in maxLines is left without a link.
                    if (textView.getLineCount() <= maxLines) return;
                    // maxLines counts from one and line indexes from zero, so this is the end of
                    // the last allowed line.
                    int end = textView.getLayout().getLineEnd(maxLines - 1);
                    // Makes room for "... " plus the link text: with a line end of 120 and "Read
                    // More" (9 characters), the cut is at 107, and it never goes below 0.
                    end = Math.max(0, end - expandText.length() - 4);
                    text = new SpannableStringBuilder(fullText.subSequence(0, end)).append("... ");
                } else {
                    text = new SpannableStringBuilder(fullText).append(" ");
                }
                int start = text.length();
                text.append(expandText);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Restoring the full text first lets the recursive call measure and cut
                        // from the whole text, not from the shortened copy.
                        textView.setText(fullText);
                        if (viewMore) {
                            makeTextViewResizable(textView, maxLines, "Read Less", false);
                        } else {
                            makeTextViewResizable(textView, maxLines, "Read More", true);
                        }
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(text, TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod the ClickableSpan would not react to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        // Forces a layout pass so the listener above fires even when the view is already laid out.
        textView.requestLayout();
    }

    /* ---------------- toggles ---------------- */

    /**
     * Selected left half: white text. Callers tell the selected side by Color.WHITE text.
     */
    public static void highlightTogglePositive(Context context, TextView toggle) {
        // Positive is the left half of the two-part toggle and negative the right; each selected
        // or dimmed drawable is drawn for its own side.
        toggle.setBackgroundResource(R.drawable.drawable_toggle_background_select_left);
        toggle.setTextColor(ContextCompat.getColor(context, android.R.color.white));
    }

    public static void higlightToggleNegative(Context context, TextView toggle) {
        toggle.setBackgroundResource(R.drawable.drawable_toggle_background_select_right);
        toggle.setTextColor(ContextCompat.getColor(context, android.R.color.white));
    }

    public static void dimTogglePositive(Context context, TextView toggle) {
        toggle.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_left);
        // The dimmed side uses grey text, so it is never mistaken for the selected white one.
        toggle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    public static void dimToggleNegative(Context context, TextView toggle) {
        toggle.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_right);
        toggle.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    /* ---------------- sharing ---------------- */

    public static void shareApp(Context context) {
        String text = "Find jobs with " + context.getString(R.string.app_name) + ": "
                + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        share(context, text, "Share the app");
    }

    public static void shareJob(Context context, String title, String jobCreateId) {
        // A null title is left out instead of printing "null"; the job link is
        // Constants.JOB_DETAILS_SHARE followed by the job id.
        String text = (title == null ? "" : title + "\n") + "Apply Now via JobPortal\n"
                + Constants.JOB_DETAILS_SHARE + jobCreateId;
        share(context, text, "Share the job");
    }

    private static void share(Context context, String text, String chooserTitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick any app that accepts plain text, and shows chooserTitle.
        Intent chooser = Intent.createChooser(share, chooserTitle);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs a
            // new task, or Android throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
