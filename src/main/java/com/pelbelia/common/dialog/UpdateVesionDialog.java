/*
 * Shows a new-version prompt whose title and change notes come from the public fields, which must
 * be set before the dialog is created. Pressing update checks whether the app may install packages
 * from unknown sources; without that permission the matching settings screen opens. With it,
 * UpdateService starts with downLoadUrl and the button gives way to a progress area. The dialog
 * stays registered on EventBus from onActivityCreated until onDestroy. It receives
 * UpdateVesionProgressEvent on the main thread to update the bar and, once an event carries a
 * path, launches the installer for that file.
 */
package com.pelbelia.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelbelia.common.R;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.UpdateVesionProgressEvent;
import com.pelbelia.common.service.UpdateService;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本更新提示
 */
public class UpdateVesionDialog extends AbsDialogFragment implements View.OnClickListener {


    /**
     * Set by the caller before showing: the version label, the change notes and the APK URL handed
     * to UpdateService.
     */
    public String vesionStr;
    public String contentTip;
    public String downLoadUrl;
    private ProcessResultUtil mProcessResultUtil;
    private TextView mUpdateBtn;
    private ProgressBar mProgressView;
    private TextView mProgressText;
    private TextView mContentDes;
    private TextView mTitle;
    private View mProgressContentView;



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_vesion;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.y = -DpUtil.dp2px(30);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an AbsActivity, both for this cast and for installApk.
        mProcessResultUtil = new ProcessResultUtil((AbsActivity) mContext);
        mUpdateBtn = (TextView) findViewById(R.id.vesion_update);
        mUpdateBtn.setEnabled(true);
        mProgressView = (ProgressBar) findViewById(R.id.vesion_progress);
        mProgressContentView = findViewById(R.id.vesion_progress_content);
        mProgressText = (TextView) findViewById(R.id.vesion_progress_text);
        mTitle = (TextView) findViewById(R.id.vesion_titleLb);
        mContentDes = (TextView) findViewById(R.id.content_des);
        findViewById(R.id.vesion_update).setOnClickListener(this);
        findViewById(R.id.vesion_close).setOnClickListener(this);
        // Events posted before this registration are not delivered, because the subscriber is not
        // sticky.
        EventBus.getDefault().register(this);

        // The title is "发现新版本V" plus vesionStr, so "1.2.0" gives "发现新版本V1.2.0". The notes get a
        // label and a line break in front.
        mTitle.setText("发现新版本V"+vesionStr);
        mContentDes.setText("更新内容：\n"+contentTip);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vesion_update) {
            checkReadWritePermissions();
        } else if (id == R.id.vesion_close) {
            dismiss();
        }
    }

    /*** 事件接收通知 安装包下载进度*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownApkProgress(UpdateVesionProgressEvent e) {
        // progress is shown as a percentage on both the bar and the text, so 45 reads "下载中...45%".
        // Any event with a non-null path starts installation, whatever its progress.
        Log.d("a", "onDownApkProgress: " +e.progress);
        mProgressView.setProgress(e.progress);
        mProgressText.setText("下载中..."+e.progress+"%");
        if (e.path != null) {
            installApk(mContext, e.path);
        }
    }


    private void checkReadWritePermissions() {
        boolean haveInstallPermission;

        //先获取是否有安装未知来源应用的权限
        haveInstallPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mContext.getPackageManager().canRequestPackageInstalls();
        if (!haveInstallPermission) {//没有权限
            //弹窗需要设置的权限
            startInstallPermissionSettingActivity(mContext);
        } else {//有了权限，具体的动作
            //更新版本操作
            Intent service_intent = new Intent(mContext, UpdateService.class);
            service_intent.putExtra("downUrl",downLoadUrl);
            mContext.startService(service_intent);
            mProgressText.setVisibility(View.VISIBLE);
            mProgressContentView.setVisibility(View.VISIBLE);
            mUpdateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * android 8.0以上安装APP需要用户允许未知来源权限
     */
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // The "package:" URI points the settings screen at this app's own entry. From API 26 the
        // unknown-app-sources screen opens; below it, the general security settings.
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        intent.setData(Uri.parse("package:" + packageName));
        //注意这个是8.0新API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        mContext = null;
        // Matches the registration in onActivityCreated, so no further progress events reach the
        // destroyed dialog.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Builds an ACTION_VIEW intent with the package-archive MIME type for the APK at outpath and
     * starts it from context, which must be an AbsActivity. From API 24 (N) the file has to be
     * shared as a content URI, granted with read permission; earlier versions use a plain file
     * URI.
     */
    public static void installApk(Context context, String outpath) {
        try {
            File file = new File(outpath);
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            Uri uri;
            //关键部分,7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //与清单androidManifest里面的内容对应上
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If this authority does not match the provider, getUriForFile throws, the catch
                // below absorbs it and nothing is installed.
                uri = FileProvider.getUriForFile(context, "com.dingding.phonelive.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            ((AbsActivity) context).startActivityForResult(i, 100);
        } catch (Exception e) {
        }
    }
}
