/*
 * Builds the email sign-up screen on a host Activity and keeps its widgets in a process-wide
 * singleton. setSignUp(Activity, ResourceUtil) inflates the layout, looks up every view by
 * resource name and wires the listeners. The captcha field and image start invisible until
 * setLayout supplies a bitmap. The submit listener is attached to the confirm button only while
 * the terms checkbox is checked, and it validates input before handing it to
 * LoginView.loginVerify. The isSignUp flag is set while this screen is active and is cleared when
 * the user goes back to LoginNEO.
 */
package com.velrorex.oversea.sdk.module.login.newLogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorex.oversea.sdk.base.CheckUrl;
import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.base.EMAUtil;
import com.velrorex.oversea.sdk.base.NEOChangeLanguage;
import com.velrorex.oversea.sdk.base.ResourceUtil;
import com.velrorex.oversea.sdk.base.ThreadUtil;
import com.velrorex.oversea.sdk.base.ToastHelper;
import com.velrorex.oversea.sdk.module.view.EMADialog;

public class SignUp {

    private static SignUp signUp;

    /**
     * Lazily creates the single instance; synchronized so two concurrent first calls cannot create
     * two instances.
     */
    public static synchronized SignUp getInstance() {
        if (signUp == null) {
            signUp = new SignUp();
        }
        return signUp;
    }

    private SignUp() {

    }

    /**
     * These are assigned by setSignUp(Activity, ResourceUtil) and are null until then, so
     * setLayout must not run before it.
     */
    CheckBox checkBox;
    TextView checkText1, checkText2, checkText3, checkText4;
    EditText verifyCode;
    ImageView codeView;
    Button confirm;

    /**
     * True from the moment the screen is built until the back button returns to the login screen.
     * codeView clicks set it again, and other classes read or reset it through isSignUp() and
     * setSignUp(boolean).
     */
    private boolean isSignUp = false;

    public void setSignUp(final Activity act, ResourceUtil mResourceUtil) {
        NEOChangeLanguage.switchLanguage(act);
        // Replaces the Activity's whole content view, so views from any earlier screen are gone
        // and every lookup below must match an id in this layout.
        act.setContentView(mResourceUtil.getLayoutId("ema_signup"));

        isSignUp = true;
        TextView back = act.findViewById(mResourceUtil.getIdentifier("back_loginneo", "id"));

        checkText1 = act.findViewById(mResourceUtil.getIdentifier("terms_text1", "id"));
        checkText2 = act.findViewById(mResourceUtil.getIdentifier("terms_text2", "id"));
        checkText3 = act.findViewById(mResourceUtil.getIdentifier("terms_text3", "id"));
        checkText4 = act.findViewById(mResourceUtil.getIdentifier("terms_text4", "id"));
        checkBox = act.findViewById(mResourceUtil.getIdentifier("checkBox", "id"));
        confirm = act.findViewById(mResourceUtil.getIdentifier("confirm", "id"));

        final EditText account = act.findViewById(mResourceUtil.getIdentifier("sign_email", "id"));
        final EditText passWord = act.findViewById(mResourceUtil.getIdentifier("sign_password", "id"));
        verifyCode = act.findViewById(mResourceUtil.getIdentifier("signverify_code", "id"));
        codeView = act.findViewById(mResourceUtil.getIdentifier("signcode_view", "id"));
        // Hidden until setLayout receives a captcha image, so the user first sees only the email
        // and password fields.
        verifyCode.setVisibility(View.INVISIBLE);
        codeView.setVisibility(View.INVISIBLE);

        final ImageView showView = act.findViewById(mResourceUtil.getIdentifier("show_view", "id"));
        // Held in a one-element array because the anonymous listener can only capture effectively
        // final locals but must flip the value on each click.
        final boolean[] isShow = {false};
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click toggles the state: from shown back to masked with the off icon, or
                // from masked to plain text with the on icon.
                if (isShow[0]) {
                    isShow[0] = false;
                    showView.setBackgroundResource(mResourceUtil.getIdentifier("show_view_off", "drawable"));
                    passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShow[0] = true;
                    showView.setBackgroundResource(mResourceUtil.getIdentifier("show_view", "drawable"));
                    passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag before requesting a new code from LoginView.
                isSignUp = true;
                LoginView.getInstance().refreshcode();
            }
        });

        checkText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMALog.i("#############show terms###########");
                ThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = new WebView(act);
                        webView.destroy();
                        new EMADialog(act, "https://www.publisher.example/terms", false).show();
                    }
                });
            }
        });

        checkText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMALog.i("#############show privacy###########");
                ThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = new WebView(act);
                        webView.destroy();
                        new EMADialog(act, "https://www.publisher.example/privacy", false).show();
                    }
                });
            }
        });


        // Rounded dark background used while the terms are unchecked; the radius is in pixels.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12);

        // Context.getColor exists only from API 23, so older devices use the deprecated
        // Resources.getColor with the same color id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shape.setColor(act.getColor(ResourceUtil.getInstance(act).getIdentifier("neo_dark_color", "color")));
        } else {
            shape.setColor(act.getResources().getColor(ResourceUtil.getInstance(act).getIdentifier("neo_dark_color", "color")));
        }
        confirm.setBackground(shape);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = account.getText().toString().trim().replaceAll(" ", "");
                final String password = passWord.getText().toString().trim().replaceAll(" ", "");

                // Checks run in order and stop at the first failure: empty fields first, then
                // email format, then the password rules.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    ToastHelper.toast(act, ResourceUtil.getInstance(act).getString("ema_account_null"));
                    return;
                }
                if (!LoginNEO.getInstance().isEmail(email)) {
                    ToastHelper.toast(act, ResourceUtil.getInstance(act).getString("ema_not_email"));
                    return;
                }
                // The captcha is optional at this point; when it is empty, an empty string is
                // passed on.
                String vcode = verifyCode.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(vcode)) {
                    vcode = "";
                }

                // Both password checks must pass. If either fails, a single toast with the
                // ema_password_ditto text is shown on the UI thread.
                if (EMAUtil.checkPasswordlength(act, password) && EMAUtil.checkPasswordditto(act, password)) {
                    LoginView.getInstance().loginVerify(email, password, "", vcode, CheckUrl.checkRegister());
                } else {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, ResourceUtil.getInstance(act).getString("ema_password_ditto"), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        // Checking the box swaps in the button_styles drawable and attaches the submit listener.
        // Unchecking rebuilds the dark rounded shape and removes the listener, so clicks do
        // nothing until the box is checked again.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    confirm.setBackground(act.getResources().getDrawable(mResourceUtil.getIdentifier("button_styles", "drawable")));
                    confirm.setOnClickListener(onClickListener);
                } else {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(12);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        shape.setColor(act.getColor(ResourceUtil.getInstance(act).getIdentifier("neo_dark_color", "color")));
                    } else {
                        shape.setColor(act.getResources().getColor(ResourceUtil.getInstance(act).getIdentifier("neo_dark_color", "color")));
                    }
                    confirm.setBackground(shape);
                    confirm.setOnClickListener(null);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the login layout before clearing the flag.
                LoginNEO.getInstance().setLoginNEO(act, mResourceUtil);
                isSignUp = false;
            }
        });
    }

    /**
     * Shows the captcha bitmap and reveals both the input field and the image.
     */
    public void setLayout(Activity act, Bitmap bitmap) {
        codeView.setImageBitmap(bitmap);
        verifyCode.setVisibility(View.VISIBLE);
        codeView.setVisibility(View.VISIBLE);
    }

    public boolean isSignUp() {
        return isSignUp;
    }

    public void setSignUp(boolean signUp) {
        isSignUp = signUp;
    }
}
