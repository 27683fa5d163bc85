/*
 * Drives the sign-up screen against a local PublisherServer. setUp points SdkConfig at the server
 * and has SignUp place its views in the activity. Tests then find views by resource name, fill
 * them in, click, and wait for toasts or the login state. Server answers arrive on other threads,
 * so await idles the main looper until a condition holds, and tearDown stops the server so each
 * test gets a new one.
 */
package com.velrorex.oversea.sdk.module.login.newLogin;

import static com.velrorex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrorex.TestSupport;
import com.velrorex.oversea.sdk.base.EMAUtil;
import com.velrorex.oversea.sdk.base.ResourceUtil;
import com.velrorex.oversea.sdk.config.SdkConfig;
import com.velrorex.oversea.sdk.module.login.EMAUser;
import com.velrorex.oversea.sdk.module.view.EMADialog;
import com.velrorex.oversea.server.PublisherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private PublisherServer server;
    private Activity activity;
    private ResourceUtil resources;

    @Before
    public void setUp() throws Exception {
        server = new PublisherServer("client-1", "client-key-1");
        activity = TestSupport.startGame();
        // Set in setUp, so every request made during the test goes to this server.
        SdkConfig.getInstance().setServer_url(server.url());
        resources = ResourceUtil.getInstance(activity);
        SignUp.getInstance().setSignUp(activity, resources);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        return (T) activity.findViewById(resources.getViewId(name));
    }

    /**
     * The terms box is ticked before the click because confirm has no listener until it is
     * checked.
     */
    private void confirm(String email, String password) {
        ((EditText) view("sign_email")).setText(email);
        ((EditText) view("sign_password")).setText(password);
        ((CheckBox) view("checkBox")).setChecked(true);
        view("confirm").performClick();
    }

    private void awaitToast(String text) {
        // Polls the latest toast text, since the server's reply arrives later.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aValidSignUpRegistersAndLogsTheAccountIn() {
        // The spaces around the address are trimmed before sending, as the stored account shows.
        confirm(" player@example.com ", "secret12");

        await("login", () -> EMAUser.getInstance().isLogin());
        assertEquals("player@example.com", EMAUser.getInstance().getUserLoginInfo(activity).getAccount());
    }

    @Test
    public void theCaptchaIsHiddenAndConfirmIsInertUntilTheTermsAreChecked() {
        // Until the terms are checked, the captcha field and image stay invisible and confirm has
        // no listener and a dark solid background.
        assertEquals(View.INVISIBLE, view("signverify_code").getVisibility());
        assertEquals(View.INVISIBLE, view("signcode_view").getVisibility());
        View confirm = view("confirm");
        int dark = activity.getColor(resources.getIdentifier("neo_dark_color", "color"));
        assertFalse(confirm.hasOnClickListeners());
        assertEquals(dark, ((GradientDrawable) confirm.getBackground()).getColor().getDefaultColor());

        ((CheckBox) view("checkBox")).setChecked(true);
        assertTrue(confirm.hasOnClickListeners());
        // Checking swaps the dark GradientDrawable for another background and adds the listener;
        // unchecking restores both.
        assertFalse(confirm.getBackground() instanceof GradientDrawable);

        ((CheckBox) view("checkBox")).setChecked(false);
        assertFalse(confirm.hasOnClickListeners());
        assertEquals(dark, ((GradientDrawable) confirm.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void invalidInputIsToastedAndNotSent() {
        // Each bad input is rejected and toasted right away, without a request: a blank account,
        // an address that is not an e-mail, and a five-character password.
        confirm("   ", "secret12");
        assertEquals(resources.getString("ema_account_null"), ShadowToast.getTextOfLatestToast());
        confirm("player.example.com", "secret12");
        assertEquals(resources.getString("ema_not_email"), ShadowToast.getTextOfLatestToast());
        confirm("player@example.com", "12345");
        assertEquals(resources.getString("ema_password_ditto"), ShadowToast.getTextOfLatestToast());
        // After the reset, the next assertion passes only if a new toast is shown, since its text
        // matches the previous one; seven identical letters are refused with that same message.
        ShadowToast.reset();
        confirm("player@example.com", "aaaaaaa");
        assertEquals(resources.getString("ema_password_ditto"), ShadowToast.getTextOfLatestToast());
        // None of the bad inputs led to a login.
        assertFalse(EMAUser.getInstance().isLogin());
    }

    @Test
    public void afterARefusalTheServerAsksForTheCaptchaItServes() {
        // Registers an account first, then reuses its address to get the server's refusal.
        confirm("player@example.com", "secret12");
        await("first account", () -> EMAUser.getInstance().isLogin());
        confirm("player@example.com", "secret34");
        awaitToast("This e-mail is already registered");

        // After that refusal the server asks for a captcha on the next sign-up, and the screen
        // shows the image and the code field.
        confirm("second@example.com", "secret34");
        awaitToast("Please enter the code in the picture");
        ImageView codeView = view("signcode_view");
        await("captcha shown", () -> codeView.getVisibility() == View.VISIBLE && codeView.getDrawable() != null);
        assertEquals(View.VISIBLE, view("signverify_code").getVisibility());
        Drawable first = codeView.getDrawable();
        // Clicking the image fetches a new captcha, seen as a different Drawable instance.
        codeView.performClick();
        await("new captcha", () -> codeView.getDrawable() != first);

        ((EditText) view("signverify_code")).setText(server.captchaShown(EMAUtil.getDEVICE_ID(activity)));
        // The code comes from what the server served for this device id, so the captcha check
        // passes and the second account logs in.
        confirm("second@example.com", "secret34");
        await("second account", () -> "second@example.com".equals(EMAUser.getInstance().getUserLoginInfo(activity).getAccount()));
    }

    @Test
    public void theEyeShowsAndMasksThePassword() {
        View eye = view("show_view");
        EditText password = view("sign_password");
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // The eye's background switches between show_view and show_view_off along with the
        // transformation.
        assertEquals(resources.getIdentifier("show_view", "drawable"), shadowOf(eye.getBackground()).getCreatedFromResId());

        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(resources.getIdentifier("show_view_off", "drawable"), shadowOf(eye.getBackground()).getCreatedFromResId());
    }

    /**
     * Clicks a link, idles so the EMADialog opens, and returns the URL its WebView loaded. The
     * WebView is the first child of the content frame because EMADialog sets it as the content
     * view.
     */
    private String pageOpenedBy(String text) {
        view(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EMADialog dialog = (EMADialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        assertEquals("https://www.publisher.example/terms", pageOpenedBy("terms_text2"));
        assertEquals("https://www.publisher.example/privacy", pageOpenedBy("terms_text4"));
    }

    @Test
    public void backShowsTheLoginScreen() {
        view("back_loginneo").performClick();

        // Back leaves sign-up mode and removes its views, so confirm is no longer found.
        assertFalse(SignUp.getInstance().isSignUp());
        assertNull(view("confirm"));
    }
}
