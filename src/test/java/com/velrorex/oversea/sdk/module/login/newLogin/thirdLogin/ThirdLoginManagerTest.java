/*
 * Tests ThirdLoginManager's Facebook, Google and Twitter logins. Each test starts a login and then
 * feeds onActivityResult the provider's request code, a result code, and an Intent holding account
 * JSON that the provider library reads back. One LoginThirdCallback records each success as name,
 * user id, type and token, and each failure as its message. The manager is a shared singleton that
 * drops a login too soon after the last one, so every login is preceded by a wait.
 */
package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.velrorex.TestSupport;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.google.GooglePlusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginManagerTest {
    private final ThirdLoginManager manager = ThirdLoginManager.getInstance();
    private final List<String> results = new ArrayList<>();
    private final LoginThirdCallback callback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser user) {
            // In the expected strings the type is 1 for Facebook, 2 for Google and 3 for Twitter,
            // and the token is a JSON object whose fields depend on the provider.
            results.add(user.getShowName() + " " + user.getUserId() + " " + user.getType() + " " + user.getToken());
        }

        @Override
        public void onFilure(String msg) {
            results.add(msg);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = TestSupport.startGame();
    }

    /** The double-tap guard drops a login within 1 s of the last guarded call. */
    private static void waitOutTheGuard() throws InterruptedException {
        // 1100 ms clears the one-second guard with 100 ms to spare.
        Thread.sleep(1100);
    }

    private static Intent account(String extra, String json) {
        return new Intent().putExtra(extra, json);
    }

    @Test
    public void facebookReportsTheProfileWithItsBusinessTokenOncePerLogin() throws Exception {
        waitOutTheGuard();
        manager.facebookLogin(activity, callback);
        // A cancelled Facebook result with no data reports Cancelled authorization.
        manager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("Cancelled authorization"), results);

        waitOutTheGuard();
        manager.facebookLogin(activity, callback);
        // The reported user id is token_for_business rather than id, and the token is the current
        // access token wrapped in JSON.
        Intent data = account(LoginManager.EXTRA_ACCOUNT, "{\"id\":\"1001\",\"first_name\":\"Ana\",\"token_for_business\":\"biz-77\"}");
        manager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, data);
        String token = "{\"token\":\"" + AccessToken.getCurrentAccessToken().getToken() + "\"}";
        // Delivering the same result a second time adds nothing, so only one success is recorded.
        manager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, data);

        assertEquals(List.of("Cancelled authorization", "Ana biz-77 1 " + token), results);
    }

    @Test
    public void googleReportsTheSignedInAccount() throws Exception {
        waitOutTheGuard();
        manager.googleLogin(activity, callback);
        // Google sign-in starts an activity for result with RC_SIGN_IN.
        assertEquals(GooglePlusManager.RC_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        manager.onActivityResult(GooglePlusManager.RC_SIGN_IN, Activity.RESULT_CANCELED, null);

        waitOutTheGuard();
        manager.googleLogin(activity, callback);
        manager.onActivityResult(GooglePlusManager.RC_SIGN_IN, Activity.RESULT_OK,
                account(GoogleSignIn.EXTRA_ACCOUNT, "{\"id\":\"g-1\",\"displayName\":\"Bo\",\"idToken\":\"idt\"}"));

        // A cancelled Google result is reported as Authorization failed followed by the status
        // 12501 and its message.
        assertEquals(List.of("Authorization failed:12501: sign-in cancelled", "Bo g-1 2 {\"token\":\"idt\"}"), results);
    }

    @Test
    public void twitterReportsTheSessionUser() throws Exception {
        waitOutTheGuard();
        manager.twitterLogin(activity, callback);
        manager.onActivityResult(TwitterAuthClient.REQUEST_CODE, Activity.RESULT_CANCELED, null);

        waitOutTheGuard();
        manager.twitterLogin(activity, callback);
        manager.onActivityResult(TwitterAuthClient.REQUEST_CODE, Activity.RESULT_OK, account(TwitterAuthClient.EXTRA_ACCOUNT,
                "{\"user_id\":42,\"screen_name\":\"cy\",\"token\":\"t\",\"secret\":\"s\"}"));

        // The numeric user_id 42 becomes the user id, and the token JSON carries both the token
        // and the secret.
        assertEquals(List.of("Authorization failed:Authorize failed.", "cy 42 3 {\"token\":\"t\",\"secret\":\"s\"}"), results);
    }

    @Test
    public void aSecondLoginWithinTheGuardIsDropped() throws Exception {
        waitOutTheGuard();
        manager.facebookLogin(activity, callback);
        // Called without a wait, the Google login is dropped, so no activity for result is
        // started.
        manager.googleLogin(activity, callback);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Leaves a Google account signed in, without an idToken, for the logout tests.
     */
    private void signInToGoogle() throws InterruptedException {
        waitOutTheGuard();
        manager.googleLogin(activity, callback);
        manager.onActivityResult(GooglePlusManager.RC_SIGN_IN, Activity.RESULT_OK,
                account(GoogleSignIn.EXTRA_ACCOUNT, "{\"id\":\"g-2\",\"displayName\":\"Di\"}"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void logoutSignsOutOfGoogleWhenFirebaseIsConfigured() throws Exception {
        signInToGoogle();
        // Under the default resources, logout also signs out of Google.
        manager.logout();

        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void logoutLeavesGoogleAloneWithoutFirebase() throws Exception {
        signInToGoogle();
        // Under mcc001, logout keeps the Google account signed in.
        manager.logout();

        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
    }
}
