/*
 * Tests the contact-us screen and the response handling beneath it. Form tests reach
 * ContactUsActivity from the More fragment, hosted in a plain FragmentActivity, send a message,
 * and compare the server's stored messages before and after. Call and e-mail tests tap an option,
 * press yes on the confirmation dialog, and inspect the intents Robolectric recorded; the
 * permission answer is delivered by calling onRequestPermissionsResult directly. The last tests
 * run ContactUsRepository and handleResponse synchronously with runBlocking, passing the coroutine
 * continuation by hand, to see which Resource each kind of reply becomes.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.rennoro.application.support.data.api.ApiFactory;
import com.rennoro.application.support.data.api.responses.LoginApiResponse;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.support.data.handler.ResponseHandlerKt;
import com.rennoro.application.support.manager.AccessTokenManager;
import com.rennoro.application.support.manager.AuthenticationManager;
import com.rennoro.application.ui.contactUs.ContactUsActivity;
import com.rennoro.application.ui.contactUs.viewModel.ContactUsRepository;
import com.rennoro.application.ui.more.More;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;

/** Contact us (form, call, e-mail) and the response rules (ResponseHandler, the stored token) it rests on. */
public class ContactUsTest extends AppTest {

    @Test
    public void seekerSendsTheFormFromTheMoreTab() throws Exception {
        // login stores the token; AccessTokenManager must return the token type, a space, then the
        // access token.
        LoginApiResponse auth = login("seeker@example.com", "Seeker@123");
        // the token string the repositories send is the one the server gave
        assertEquals(auth.getTokenType() + " " + auth.getAccessToken(), AccessTokenManager.INSTANCE.getAccessToken());
        // Counted first, because the shared server keeps messages from earlier tests; the new
        // message is the last one.
        int before = server.contactMessages().size();

        Activity contact = openFromTheMoreTab();
        fill(contact, "Sita Sharma", "9800000001", "sita@example.com", "Where is your office?");
        contact.findViewById(R.id.sendBtn).performClick();

        // The screen finishing marks a successful send.
        waitFor(contact::isFinishing);
        assertEquals("Thank you for contacting us. We will get back to you soon", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> messages = server.contactMessages();
        assertEquals(before + 1, messages.size());
        Map<String, Object> sent = messages.get(messages.size() - 1);
        assertEquals("Sita Sharma", sent.get("name"));
        assertEquals("9800000001", sent.get("phone"));
        assertEquals("sita@example.com", sent.get("email"));
        assertEquals("Where is your office?", sent.get("message"));
    }

    @Test
    public void formRefusesEmptyAndInvalidFields() throws Exception {
        login("seeker@example.com", "Seeker@123");
        int before = server.contactMessages().size();
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        // Each call fills one more field, so each toast is the first failing check in order: name,
        // number, number length (five digits refused, ten accepted), blank email (a single space
        // counts as empty), email format, message.
        assertEquals("Please enter full name", refusal(contact, "", "", "", ""));
        assertEquals("Please enter contact number", refusal(contact, "Sita", "", "", ""));
        assertEquals("Please enter valid contact number", refusal(contact, "Sita", "98000", "", ""));
        assertEquals(contact.getString(R.string.emailEmpty), refusal(contact, "Sita", "9800000001", " ", ""));
        assertEquals(contact.getString(R.string.invalidEmail), refusal(contact, "Sita", "9800000001", "sita@", ""));
        assertEquals("Please enter your message", refusal(contact, "Sita", "9800000001", "sita@example.com", ""));
        // None of the refused forms reached the server.
        assertEquals(before, server.contactMessages().size());
    }

    @Test
    public void callAsksForThePermissionThenDialsTheOffice() {
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.callLayout).performClick();
        // Yes on the confirmation dialog starts the permission request.
        answerYes();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action; the
        // empty queue after it shows no call was placed before permission.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contact).getNextStartedActivity().getAction());
        assertNull(shadowOf(contact).getNextStartedActivity());

        // refused: nothing is dialled
        contact.onRequestPermissionsResult(10012, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(contact.getString(R.string.pleaseGrantAllRequestedPermission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contact).getNextStartedActivity());

        // granted: the call goes out
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.onRequestPermissionsResult(10012, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The office number is dialled through a tel: URI.
        assertEquals("tel:01-5550100", call.getDataString());
    }

    @Test
    public void emailOpensTheMailApp() {
        // Registers an activity in that mail package accepting ACTION_SEND of text/html, so the
        // package manager can resolve the mail intent.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/html");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(gmail);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(gmail, send);

        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.emailLayout).performClick();
        answerYes();

        // The send intent is wrapped in a chooser; its first recipient must be the support
        // address.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aGuestsMessageIsStoredWithoutAUserAndRefusalsKeepTheirCode() throws Exception {
        // Removes any stored login so the message is sent as a guest.
        new AuthenticationManager().removeAuth(context());
        int before = server.contactMessages().size();
        Activity contact = openFromTheMoreTab();
        fill(contact, "Sita Sharma", "9800000001", "sita@example.com", "Hello");
        contact.findViewById(R.id.sendBtn).performClick();
        waitFor(contact::isFinishing);
        assertEquals("Thank you for contacting us. We will get back to you soon", toast());
        List<Map<String, Object>> messages = server.contactMessages();
        assertEquals(before + 1, messages.size());
        // Exactly one message was added, so index before is the new one.
        assertEquals("Hello", messages.get(before).get("message"));
        // A guest's message carries no userDetailId.
        assertNull(messages.get(before).get("userDetailId"));

        // a refused session's 401 and a 403 come with their codes
        Resource<?> unauthorized = handle(Response.error(401, ResponseBody.create("{}", MediaType.get("application/json"))));
        assertEquals(Integer.valueOf(401), unauthorized.getCode());
        Resource<?> forbidden = handle(Response.error(403, ResponseBody.create("{}", MediaType.get("application/json"))));
        assertEquals(Integer.valueOf(403), forbidden.getCode());
    }

    @Test
    public void otherFailuresShowTheServersMessageOrTheGenericOne() throws Exception {
        login("seeker@example.com", "Seeker@123");
        // Called through the repository, bypassing the screen's checks; the server refuses the
        // blank name and the Error carries its message.
        Resource<?> refused = contactUs(message(" ", "Hello"));
        assertTrue(refused instanceof Resource.Error);
        assertEquals("Name and message are required", refused.getMessage());

        // the server always answers JSON, so the malformed body and the empty body are built here
        Resource<?> malformed = handle(Response.error(502, ResponseBody.create("<html>Bad gateway</html>",
                MediaType.get("text/html"))));
        assertEquals("Error encountered. Please try again later.", malformed.getMessage());
        // A 204 success with no body still becomes an Error without data.
        Resource<?> empty = handle(Response.success(204, null));
        assertTrue(empty instanceof Resource.Error);
        assertNull(empty.getData());
    }

    // ---------------- helpers ----------------

    /** More hosted on its own (LandingPage, its real host, reads a store page from the internet). */
    private static Activity openFromTheMoreTab() {
        // commitNow adds the fragment at once, so its views exist before the click.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new More()).commitNow();
        host.findViewById(R.id.contactUsLayout).performClick();
        Intent intent = nextStarted(host);
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
    }

    /**
     * Fills the four form fields by their fixed ids.
     */
    private static void fill(Activity a, String name, String phone, String email, String message) {
        ((EditText) a.findViewById(R.id.fullNameET)).setText(name);
        ((EditText) a.findViewById(R.id.contactNumberET)).setText(phone);
        ((EditText) a.findViewById(R.id.emailET)).setText(email);
        ((EditText) a.findViewById(R.id.messageET)).setText(message);
    }

    private static String refusal(Activity a, String name, String phone, String email, String message) {
        fill(a, name, phone, email, message);
        a.findViewById(R.id.sendBtn).performClick();
        // Runs the queued work so the toast of a refusal decided on the device is shown; no
        // waiting is needed.
        idle();
        return toast();
    }

    private static void answerYes() {
        // The latest dialog is taken to be the confirmation holding yesBtn.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.yesBtn).performClick();
        idle();
    }

    /**
     * Phone and email are fixed valid values, so only name and message vary.
     */
    private static HashMap<String, String> message(String name, String text) {
        HashMap<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("phone", "9800000001");
        body.put("email", "sita@example.com");
        body.put("message", text);
        return body;
    }

    private static Resource<?> contactUs(HashMap<String, String> body) throws InterruptedException {
        ContactUsRepository repository = new ContactUsRepository(ApiFactory.Companion.getAPIService(context()));
        // From Java a suspend function takes the continuation as its last argument; runBlocking
        // supplies it and blocks until the Resource is ready.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.contactUs(body, c));
    }

    private static Resource<?> handle(Response<Object> response) throws InterruptedException {
        // Same blocking call for handleResponse, turning a built response into a Resource.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ResponseHandlerKt.handleResponse(response, c));
    }
}
