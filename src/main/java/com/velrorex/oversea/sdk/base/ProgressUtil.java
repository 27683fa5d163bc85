/*
 * Shows and hides one non-cancelable "Loading..." dialog for the SDK. getInstance keeps a single
 * ProgressUtil and refreshes its activity from InitManager on every call. The no-argument open and
 * close therefore act on whatever activity InitManager holds at that moment, while the overloads
 * take the activity from the caller. Both paths share the progressDialog field, so whichever call
 * opened the dialog, a later close dismisses it. writeDialog builds the dialog from named style
 * and layout resources, and uses hasNavBar and getNavBarOverride to decide whether
 * hideBottomUIMenu makes its window fullscreen.
 */
package com.velrorex.oversea.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velrorex.oversea.sdk.module.init.InitManager;

import java.lang.reflect.Method;

/**
 * One shared dialog for the whole process, bound to the activity that InitManager holds when
 * getInstance runs.
 */
public class ProgressUtil {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ProgressUtil instance;
    /**
     * The dialog built last. Open replaces it only when it is missing or no longer showing; close
     * dismisses it but keeps the reference.
     */
    private Dialog progressDialog;
    private Activity mActivity;

    private ProgressUtil(Activity context) {
        mActivity = context;
    }
    /**
     * Each call takes the activity that InitManager holds now.
     */
    public static ProgressUtil getInstance() {
        if (instance==null) {
            instance=new ProgressUtil(InitManager.getInstance().getActivity());
        }
        instance.mActivity = InitManager.getInstance().getActivity();
        return instance;
    }

    /**
     * 打开圆形进度条
     */
    public void openProgressDialog() {
        try {
            // instanceof is false for null, so this returns when InitManager has no activity yet.
            if (mActivity instanceof Activity) {

            } else {
                return;
            }
            // A dialog already on screen is reused rather than stacked; a dismissed or never-built
            // one is rebuilt for the current activity.
            if (progressDialog == null || !progressDialog.isShowing()) {
                // writeDialog returns null when the activity is already finishing.
                progressDialog = writeDialog(mActivity, false, "Loading...");
                if (progressDialog != null)
                    progressDialog.setCancelable(false);
            }
            // Errors from building or showing are caught as Throwable and printed, so they never
            // reach the caller.
            if (!mActivity.isFinishing())
                progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void openProgressDialog(Activity activity) {
        try {
            // A null activity returns here at once.
            if (activity instanceof Activity) {

            } else {
                return;
            }
            // As in the no-argument overload, a dialog that is already showing is reused.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = writeDialog(activity, false, "Loading...");
                if (progressDialog != null)
                    progressDialog.setCancelable(false);
            }
            if (!activity.isFinishing())
                progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void closeProgressDialog(Activity activity) {
        try {
            if (activity instanceof Activity) {

            } else {
                return;
            }
            // Dismisses only until the activity is destroyed and while the dialog is showing;
            // failures are printed, not thrown.
            if (activity != null&&!activity.isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //圆形进度条
    public static Dialog writeDialog(Context activity, boolean isTouch, String content) {
        // The cast requires the context to be an Activity. For a finishing activity it returns
        // null instead of a dialog.
        if (!((Activity) activity).isFinishing()) {
            // The style, layout and view ids are looked up by name at runtime through
            // ResourceUtil, so renaming any of those resources breaks this method.
            Dialog myDialog = new Dialog(activity,ResourceUtil.getInstance(activity).getIdentifier("ActionSheetDialogStyle", "style"));

            //去除标题条
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // isTouch makes the window 80 percent opaque; both callers in this class pass false.
            if (isTouch) {
                WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
                lp.alpha = 0.8f;
                myDialog.getWindow().setAttributes(lp);
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(ResourceUtil.getInstance(activity).getIdentifier("ema_dialoglayout", "layout"), null);// 得到加载view
            LinearLayout layout = v.findViewById(ResourceUtil.getInstance(activity).getViewId("ll_dialog")); // 加载布局
            ProgressBar pb_dialog = v.findViewById(ResourceUtil.getInstance(activity).getViewId("pb_progress_bar"));
            pb_dialog.setVisibility(View.VISIBLE);
            // Only the ll_dialog view from the inflated layout becomes the content, stretched to
            // fill the dialog window.
            myDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if (hasNavBar(activity)) {
                hideBottomUIMenu(myDialog.getWindow());
            }
            return myDialog;
        } else {
            return null;
        }
    }

    /**
     * Has the same guards as the overload but no try/catch, so a failure in dismiss reaches the
     * caller.
     */
    public void closeProgressDialog() {
        if (mActivity instanceof Activity) {

        } else {
            return;
        }
        if (mActivity != null&&!mActivity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Below API 12 nothing is changed. API 12 to 18 hides the navigation bar. API 19
     * and up uses sticky immersive mode with a translucent navigation bar.
     */
    protected static void hideBottomUIMenu(Window window) {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = window.getDecorView();
            // Sticky immersive mode lets a swipe reveal the bars briefly and then hides them
            // again; the layout flags place content as if the bars were absent, so it does not
            // shift when they appear.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 判断是否有虚拟按键
     *
     * @param context
     * @return true 有虚拟按键存在
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Reads the framework's config_showNavigationBar flag by name; an id of 0 means it is not
        // exposed and the menu-key check is used instead.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            /* 判断系统属性的设置,来确定是否有虚拟按键 */
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the resource: "1" gives no bar and "0"
            // forces one. Any other value, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a device with no permanent menu key is treated as having a
            // soft bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection on API 19 and up; older versions
     * and any failure give null.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

}
