/*
 * Shows an app-update dialog built from a VersionBean read from the arguments, then downloads,
 * checks and installs the new APK. Tapping OK requests storage permission and downloads with
 * FileDownloader into a fixed folder, showing progress on the bar. On completion the file is
 * accepted only if its package name and signer set match the running app, then it goes to the
 * system installer, asking for install permission on Android 8 and later. mIsDownloading locks the
 * close button during a transfer, and mIsForceUpdate, taken from the bean's type, hides the close
 * row and turns Back into finishing all activities.
 */
package com.norvivel.jinniu.union.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.jinniu.union.DownloadApkProvider;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.VersionBean;
import com.norvivel.jinniu.union.permission.OnPermission;
import com.norvivel.jinniu.union.permission.XXPermissions;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.ColorUtil;
import com.norvivel.jinniu.union.utils.DensityUtil;
import com.norvivel.jinniu.union.utils.DrawableUtil;
import com.norvivel.jinniu.union.utils.FileUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.NumberProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckVersionDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Toast text shown when storage permission is denied.
     */
    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";

    /**
     * Set in onAttach and used for permissions, toasts and the package manager; the permission and
     * install paths cast it to Activity.
     */
    private Context mContext;

    private LinearLayout mLlClose;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private NumberProgressBar mNumberProgressBar;
    private Button mUpdateOkButton;
    private TextView mIgnore;

    private VersionBean mVersionBean;
    private ImageView mIvClose;
    private ImageView mTopIv;
    /**
     * True from the first progress callback until completed or error; during the pending stage the
     * close button still works.
     */
    private boolean mIsDownloading;
    /**
     * Set in initData from the bean's type; read by the Back-key handler.
     */
    private boolean mIsForceUpdate;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onStart() {
        super.onStart();
        //外部不可取消
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed, so it never closes the dialog; with a forced update, or
                // before any bean is loaded, it finishes all activities instead.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsForceUpdate || mVersionBean == null) {
                        ActivityUtils.finishAllActivity();
                    }
                    return true;
                }
                return false;
            }
        });
        Window win = getDialog().getWindow();


        win.setGravity(Gravity.CENTER);

        // Height is 80 percent of the screen height; a 2000 px tall screen gives a 1600 px dialog.
        WindowManager.LayoutParams attributes = win.getAttributes();
        //设置高度
        attributes.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);


        win.setAttributes(attributes);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_app_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {

        mContentTextView = view.findViewById(R.id.tv_update_info);
        mTitleTextView = view.findViewById(R.id.tv_title);
        mUpdateOkButton = view.findViewById(R.id.btn_ok);
        mNumberProgressBar = view.findViewById(R.id.npb);
        mIvClose = view.findViewById(R.id.iv_close);
        mLlClose = view.findViewById(R.id.ll_close);
        mIgnore = view.findViewById(R.id.tv_ignore);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key must match the one callers put into the bundle given to newInstance; a bundle
        // without the bean leaves mVersionBean null, which initData then dereferences.
        mVersionBean = (VersionBean) getArguments().getSerializable("dialog_fragment_intent_key");
        initData();
    }

    private void initData() {
        mContentTextView.setText(mVersionBean.getRemark());
        mTitleTextView.setText(String.format("是否升级到%s版本？", mVersionBean.getVersionName()));
        //0否，1是
        if (mVersionBean.getType() == 1) {
            // Type 1 is a forced update: no close row, and Back leaves the app.
            mIsForceUpdate = true;
            mLlClose.setVisibility(View.GONE);
        } else {
            mIsForceUpdate = false;
            mLlClose.setVisibility(View.VISIBLE);
        }
        // Listeners are attached only after the bean is loaded, so a tap never reaches downloadApk
        // with a null bean.
        initListener();
    }

    private void initListener() {

        mUpdateOkButton.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    /**
     * A null bundle leaves the arguments unset.
     */
    public static CheckVersionDialogFragment newInstance(Bundle bundle) {
        CheckVersionDialogFragment fragment = new CheckVersionDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void setDialogTheme(int colorpress, int top) {

        mTopIv.setImageResource(top);

        mUpdateOkButton.setBackgroundDrawable(DrawableUtil.getDrawable(DensityUtil.dip2px(mContext, 4), colorpress));
        mNumberProgressBar.setProgressTextColor(colorpress);
        mNumberProgressBar.setReachedBarColor(colorpress);
        mUpdateOkButton.setTextColor(ColorUtil.isTextColorDark(colorpress) ? Color.BLACK : Color.WHITE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                checkPermission();

                break;
            case R.id.iv_close:
                // Closing is ignored while a download runs; otherwise the dialog closes and the
                // string "close_update" is posted for EventBus subscribers.
                if (!mIsDownloading) {
                    this.dismiss();
                    EventBus.getDefault().post("close_update");
                }
                break;
        }


    }

    private void checkPermission() {
        // If the host context is not an Activity, tapping OK does nothing.
        if (mContext instanceof Activity) {
            XXPermissions.with((Activity) mContext)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                                // The isAll flag is not checked; any granted callback starts the
                                // download.
                                downloadApk();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showLong(mContext, TIPS);
                        }
                    });
        }


    }

    private void downloadApk() {

        // The file name carries the version name; a version of "2.1.0" gives HU_NIU_EARN_PATH plus
        // "earn_2.1.0.apk".
        final String targetPath = FileUtils.HU_NIU_EARN_PATH + "earn_" + mVersionBean.getVersionName() + ".apk";
        // Canonical paths resolve ".." parts, so a version name that would place the file outside
        // the folder is rejected before anything is downloaded.
        if (!isInsideFolder(FileUtils.HU_NIU_EARN_PATH, targetPath)) {
            ToastUtil.showLong(mContext, "安装包校验失败");
            return;
        }
        FileDownloader.getImpl().create(mVersionBean.getDownloadUrl())
                .setPath(targetPath)
                .setListener(new FileDownloadLargeFileListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // isRemoving skips view changes while the dialog is being dismissed.
                        if (!isRemoving()) {
                            mUpdateOkButton.setVisibility(View.GONE);
                            mNumberProgressBar.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        if (!isRemoving()) {
                            mIsDownloading = true;
                            Log.e("DialogFragment", "progress: " + soFarBytes);
                            // Percent rounded to an integer: 512 of 2048 bytes gives 0.25 × 100 =
                            // 25; a totalBytes of 0 makes the float quotient infinite or NaN,
                            // which Math.round turns into Integer.MAX_VALUE or 0.
                            mNumberProgressBar.setProgress(Math.round(soFarBytes * 1.0f / totalBytes * 100));
                            mNumberProgressBar.setMax(100);
                        }


                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // A dialog closed while the task was queued neither shows nor installs it.
                        if (!isAdded()) {
                            return;
                        }
                        mIsDownloading = false;
                        // On a mismatch the OK button comes back with its text unchanged, so the
                        // user can tap it to download again.
                        if (!isSignedLikeThisApp(targetPath)) {
                            mUpdateOkButton.setVisibility(View.VISIBLE);
                            mNumberProgressBar.setVisibility(View.GONE);
                            ToastUtil.showLong(mContext, "安装包校验失败");
                            return;
                        }
                        // The button text changes before install runs, so it reads "安装" whether or
                        // not installation goes ahead.
                        mUpdateOkButton.setText("安装");
                        mUpdateOkButton.setVisibility(View.VISIBLE);
                        mNumberProgressBar.setVisibility(View.GONE);
                        install(targetPath);

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A failed download frees the close button and brings the update button
                        // back, so the user can retry or leave.
                        mIsDownloading = false;
                        if (isAdded()) {
                            mUpdateOkButton.setVisibility(View.VISIBLE);
                            mNumberProgressBar.setVisibility(View.GONE);
                            ToastUtil.showLong(mContext, "下载失败");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

    }

    /**
     * The separator is appended so "/a/bc" does not count as inside "/a/b"; the folder itself is
     * not inside, and an IOException from resolving either path yields false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Accepts the archive only if it parses, carries at least one signature, has this app's
     * package name and the same set of signatures; order and duplicates do not matter in the set
     * comparison.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return own.packageName.equals(archive.packageName)
                    && new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if the running package cannot be looked up; the archive is then rejected.
            return false;
        }
    }

    /**
     * From Android 8 the app must be allowed to request package installs; without it that
     * permission is requested first, and a refusal only shows a toast.
     */
    private void install(String downLoadApkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();

            if (!haveInstallPermission) {
                // The cast holds because downloads only start from checkPermission's Activity
                // branch, which is the only way install is reached.
                XXPermissions.with((Activity) mContext)
                        .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                installApp(downLoadApkPath);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.showLong(mContext, "安装权限被拒绝,安装失败");
                            }
                        });
            } else {
                installApp(downLoadApkPath);
            }
        } else {
            installApp(downLoadApkPath);
        }
    }


    public void installApp(String filePath) {

        File file = new File(filePath);
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer run as its own task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果Android 7.0以上
            apkUri = DownloadApkProvider.getUriForFile(mContext, ApplicationUtil.getInstance().getApplicationContext().getPackageName() + ".versionProvider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }

        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Uses the fragment's startActivity, so the fragment must still be attached when install
        // runs.
        startActivity(install);
    }
}
