/*
 * Runs Facebook login and turns it into an OAuthUser for the caller's callback in two stages.
 * login starts a read-permission login, whose result reaches facebookCallback through
 * callbackManager once the Activity forwards onActivityResult; onSuccess only stores the
 * LoginResult. The ProfileTracker created in init then waits for a current profile, asks the Graph
 * API for token_for_business and reports the user once. The stored result, the callback and the
 * isLoginCallbackSuccess flag are shared by these stages, so init must run before login for a
 * success to be reported.
 */
package com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrorex.oversea.sdk.base.EMALog;
import com.velrorex.oversea.sdk.base.EMAUtil;
import com.velrorex.oversea.sdk.base.log.Collections;
import com.velrorex.oversea.sdk.module.init.InitManager;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.LoginThirdCallback;
import com.velrorex.oversea.sdk.module.login.newLogin.thirdLogin.OAuthUser;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookManager {
	
	private static FacebookManager sFacebookManager;
	
	private Context mActivity;

	private CallbackManager callbackManager;

	private LoginThirdCallback mCallback;

	public static final synchronized FacebookManager getInstance() {
		if (sFacebookManager == null) {
			sFacebookManager = new FacebookManager();
		}
		return sFacebookManager;
	}

	/**
	 * Set by facebookCallback.onSuccess and read by the profile tracker to build the token.
	 */
	private LoginResult result;
	/**
	 * Guards against reporting the same login twice when the profile changes more than once; each
	 * login call resets it.
	 */
	private boolean isLoginCallbackSuccess = false;
	
	public void init(Context activity) {
		FacebookSdk.setAutoInitEnabled(true);
		new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, final Profile currentProfile) {
				// All four conditions are needed: a waiting callback, a completed login, a loaded
				// profile and no earlier report.
				if (mCallback != null && result != null && currentProfile != null && !isLoginCallbackSuccess) {
					try {
						//登录凭证信息
						final String token = new JSONObject().put("token", result.getAccessToken().getToken()).toString();
						// The token is wrapped as a JSON object under "token". The user id comes
						// from the token_for_business field of the profile's Graph node, not from
						// the profile id.
						String fieldName = "token_for_business";
						Bundle parameters = new Bundle();
						parameters.putString("fields", fieldName);
						GraphRequest request = new GraphRequest(
								AccessToken.getCurrentAccessToken(),
								"/" + currentProfile.getId() + "/",
								parameters,
								HttpMethod.GET,
								new GraphRequest.Callback() {
									public void onCompleted(GraphResponse response) {
										try {
											JSONObject jsonObject = response.getJSONObject();
											EMALog.e(jsonObject.toString());
											//数据返回
											isLoginCallbackSuccess = true;
											String userId = jsonObject.getString("token_for_business");
											OAuthUser oAuthUser = new FacebookUser();
											oAuthUser.setShowName(currentProfile.getFirstName());
											oAuthUser.setUserId(userId);
											// setType(1) is fixed for every Facebook user built
											// here.
											oAuthUser.setType(1);
											oAuthUser.setToken(token);
											mCallback.onSuccess(oAuthUser);

										} catch (Exception e) {
											EMALog.w(e.getLocalizedMessage());
											mCallback.onFilure(e.getLocalizedMessage());
										}
									}
								});
						// Runs off the caller's thread, so the tracker returns at once and the
						// result arrives in onCompleted.
						request.executeAsync();
					} catch (Exception e) {
						EMALog.w(e.getLocalizedMessage());
						mCallback.onFilure(e.getLocalizedMessage());
					}
				}
			}

		};

		EMALog.i("FacebookSdk init end!");
	}

	/**
	 * Each call resets the success flag, takes the new callback and registers facebookCallback on
	 * a fresh CallbackManager, which is the one onActivityResult forwards to.
	 */
	public void login(Context activity, LoginThirdCallback callback) {
		this.mActivity = activity;
		this.isLoginCallbackSuccess = false;
		this.mCallback = callback;
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
		try {
			// Logging out an existing token first makes the login start a fresh session instead of
			// reusing the previous account.
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			}
			LoginManager loginManager = LoginManager.getInstance();
			// 默认朋友
			loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
			// 设置登录行为
			loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
			List<String> readPermissions = Arrays.asList("email", "public_profile");
			// The cast needs an Activity. A plain Context throws ClassCastException, which the
			// Throwable catch only logs without calling the callback.
			loginManager.logInWithReadPermissions((Activity) activity, readPermissions);
		} catch (Throwable e) {
			EMALog.e("fb login Throwable:" + e.getLocalizedMessage());
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Before the first login there is no CallbackManager, so the result is ignored.
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			EMALog.w("Exception:" + e.getLocalizedMessage());
			mCallback.onFilure("Authorization failed, please reauthorize!");
			e.printStackTrace();
		}
	}

	/**
	 * Handles the outcome delivered through callbackManager. Cancel and error are reported to
	 * mCallback right away, while success waits for the profile tracker.
	 */
	FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			result = loginResult;
			EMALog.d("FacebookManager onSuccess");
		}

		@Override
		public void onCancel() {
			EMALog.w("FacebookManager onCancel");
			mCallback.onFilure("Cancelled authorization");
		}

		@Override
		public void onError(FacebookException e) {
			mCallback.onFilure("Authorization failed:" + e.getLocalizedMessage());
			// The failure is also saved through Collections under the EMA_SDK_LOGIN tag with code
			// 20001.
			Collections.getInstance().saveLog(InitManager.getInstance().getActivity(), "EMA_SDK_LOGIN", EMAUtil.getErrorMsg(20001, "Facebook Authorization failed:" + e.getLocalizedMessage()));
			EMALog.w("FacebookManager onError");
		}
	};

	/**
	 * Replaces the callback without starting a login, so a pending tracker report goes to the new
	 * callback.
	 */
	public void setLoginCallback(LoginThirdCallback callback){
		this.mCallback = callback;
	}

}
