/*
 * Shows the part-time section's profile page. On each resume it reads the stored token and, when
 * one is present, fills the name and member ID from preferences, then loads the stored avatar URL
 * into a circular image. The token is kept in mToken so the avatar tap can open login only for a
 * user without one. The sign-up, about and feedback rows each open WebViewActivity with a fixed
 * page, and the cache row clears application data. The exit button blanks the stored login data,
 * sets the exit flag, deactivates the device on the HTTP client and finishes all activities.
 */
package com.norvivel.jinniu.union.part.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.AppCleanMgr;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public class PartJobMineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvIcon;
    private LinearLayout mLlSign;
    private LinearLayout mLlAbout;
    private LinearLayout mLlAdviceFeed;
    private LinearLayout mLlCleanCache;
    /**
     * Set only in onResume and read by the avatar click listener, so it is null until the first
     * resume and otherwise reflects the token as of the latest resume.
     */
    private String mToken;
    private TextView mTvName;
    private TextView mTvId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_mine;
    }

    @Override
    protected void initView() {
        mLlSign = findViewById(R.id.ll_mine_sign);
        mLlAbout = findViewById(R.id.ll_about_us);
        mLlAdviceFeed = findViewById(R.id.ll_advice_feed);
        mLlCleanCache = findViewById(R.id.ll_clean_cache);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);

        // The four rows share this fragment as listener and are dispatched by the switch in
        // onClick.
        mLlCleanCache.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
        mLlAbout.setOnClickListener(this);
        mLlAdviceFeed.setOnClickListener(this);

        mIvIcon = findViewById(R.id.iv_icon);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty covers both null (before any resume) and the blank string the exit
                // button writes, so either case opens login; with a token the tap does nothing.
                if (TextUtils.isEmpty(mToken)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    startActivity(LoginActivity.class, bundle);
                }
            }
        });

        findViewById(R.id.tv_exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an empty string rather than removing the key is enough for onResume's
                // isEmpty check to treat the user as logged out.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                SharedPreferencesUtils.getInstance(mContext).setString("iconurl", "");
                SharedPreferencesUtils.getInstance(mContext).setString("nickName", "");
                HnHttpClient.getInstance().setActiveDevice(false);
                // Runs last, after the stored login state and device flag have been cleared.
                ActivityUtils.finishAllActivity();
            }
        });
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login completed in LoginActivity shows up when returning to
        // this page.
        mToken = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // Without a token the name and ID views are not reset here and keep whatever they last
        // showed.
        if (!TextUtils.isEmpty(mToken)) {
            String nickName = SharedPreferencesUtils.getInstance(mContext).getString("nickName", "");
            mTvName.setText(nickName);
            mTvId.setText("ID:" + DeviceUtils.getMemberId());
        }

        // The default avatar is used both as the placeholder while loading and as the fallback for
        // a null model; centerCrop is applied before circleCrop.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.
                placeholder(R.drawable.ic_default_avatar)
                .centerCrop()
                .circleCrop()
                .fallback(R.drawable.ic_default_avatar);
        String iconUrl = SharedPreferencesUtils.getInstance(mContext).getString("iconurl", "");
        // When isValidContextForGlide rejects the context, no load is started and the image view
        // keeps its previous content.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(iconUrl)
                    .apply(requestOptions)
                    .into(mIvIcon);
        }
    }

    @Override
    public void initImmersionBar() {
        // Colors the status bar with the part-time title color and turns on ImmersionBar's
        // keyboard handling.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_part_title)
                .fitsSystemWindows(isFitsSystemWindows())
                .keyboardEnable(true).init();
    }

    /**
     * Only the four rows registered in initView reach this method; the avatar and exit button have
     * their own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_sign:
                // Each web row passes from_part=true plus the page under the "url" key, the same
                // bundle shape used for item pages elsewhere in this package.
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part", true);
                bundle.putString("url", "http://cdn.partjob.example/part_time/enterName.html");
                startActivity(com.norvivel.jinniu.union.activities.WebViewActivity.class, bundle);
                break;
            case R.id.ll_about_us:
                Bundle aboutBundle = new Bundle();
                aboutBundle.putBoolean("from_part", true);
                aboutBundle.putString("url", "http://cdn.partjob.example/part_time/about.html");
                startActivity(com.norvivel.jinniu.union.activities.WebViewActivity.class, aboutBundle);
                break;
            case R.id.ll_advice_feed:
                Bundle feedBundle = new Bundle();
                feedBundle.putBoolean("from_part", true);
                feedBundle.putString("url", "http://cdn.partjob.example/part_time/suggestion.html");
                startActivity(com.norvivel.jinniu.union.activities.WebViewActivity.class, feedBundle);
                break;
            case R.id.ll_clean_cache:
                // The confirmation toast is shown unconditionally once this call returns.
                AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
                ToastUtil.showLong(mContext, "清除成功!");
                break;
            default:
                break;
        }
    }
}
