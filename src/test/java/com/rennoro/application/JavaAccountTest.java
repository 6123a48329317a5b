package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.ForgotPassword;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.LoginActivity;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.activity.RegisterAndApply;
import com.rennoro.application.storage.PreferenceHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J4–J8, J28, J29 and J6: the Java half's log in, password reset, OTP, home page, push messages, browser and registration. */
public class JavaAccountTest extends AppTest {

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loginOpensTheHomeAndRefusesAWrongPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        Intent register = nextStarted(login);
        assertEquals(RegisterAndApply.class.getName(), target(register));
        assertEquals("register", register.getStringExtra("register"));
        login.findViewById(R.id.tvForgotPwd).performClick();
        assertEquals(ForgotPassword.class.getName(), target(nextStarted(login)));

        fill(login, R.id.editEmail, "seeker@example.com");
        fill(login, R.id.editPassword, "Wrong@123");
        login.findViewById(R.id.relativeLogin).performClick();
        waitFor(() -> "Invalid Username or Password".equals(toast()));
        assertNull(PreferenceHelper.getUserDetailModel(login));
        assertFalse(login.isFinishing());

        PreferenceHelper.setFirebaseToken(login, "device-7");
        fill(login, R.id.editPassword, "Seeker@123");
        login.findViewById(R.id.relativeLogin).performClick();
        assertEquals(DefaultPage.class.getName(), target(nextStarted(login)));
        assertTrue(login.isFinishing());
        JSONObject user = new JSONObject(PreferenceHelper.getUserDetailModel(login));
        assertEquals("1", user.getString("jsInfoId"));
        assertEquals("seeker@example.com", user.getString("email"));
        assertTrue(server.deviceRegistered("device-7"));
    }

    @Test
    public void aStoredUserWithTheSplashExtrasOpensTheLinkedJob() {
        PreferenceHelper.setUserDetailModel(context(), "{\"status\":\"success\",\"jsInfoId\":\"1\",\"userDetailId\":\"1\"}");
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("newspaper", "2001")).setup().get();
        Intent news = nextStarted(login);
        assertEquals(NewspaperDetails.class.getName(), target(news));
        assertEquals("2001", news.getStringExtra("jobCreateId"));
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("jobCreateId", "1001")).setup().get();
        Intent job = nextStarted(login);
        assertEquals(JobSearchDetail.class.getName(), target(job));
        assertEquals("1001", job.getStringExtra("jobCreateId"));
    }

    @Test
    public void forgotPasswordSendsTheMailAndRefusesAnUnknownEmail() {
        Activity forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        fill(forgot, R.id.editEmail, "nobody@example.com");
        forgot.findViewById(R.id.relativeSubmit).performClick();
        waitFor(() -> "No account is registered with nobody@example.com".equals(toast()));
        assertFalse(forgot.isFinishing());
        fill(forgot, R.id.editEmail, "seeker@example.com");
        forgot.findViewById(R.id.relativeSubmit).performClick();
        waitFor(() -> forgot.getString(R.string.forget_pwd_verify_msg).equals(toast()));
        assertTrue(forgot.isFinishing());
        assertTrue(server.lastResetCode("seeker@example.com") != null);
    }
}
