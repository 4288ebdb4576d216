/*
 * Builds and drives a non-cancelable reward dialog with a gold or cash amount, a claim button, an
 * optional watch-a-video offer for an extra reward, an optional close icon and one ad. The
 * constructor inflates the layout, binds views and click handlers through initView and
 * initListener, then fills one of two ad containers. The one-argument form always uses TTAdUtil in
 * mFlAdContainer, while the two-argument form picks TTAdUtil or a NativeExpressAD from a daily
 * rotation counter kept in SharedPreferences. Callers then chain the setters to store amounts and
 * texts, register listeners and call show. Stored amounts go back through the listeners when
 * buttons are tapped, and the claim and close taps dismiss the dialog before calling back.
 */
package com.norvivel.jinniu.union.widget;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.bean.AdConfigBean;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DateUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.TTAdUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class VideoRewardDialog implements UnifiedBannerADListener, NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "VideoRewardDialog-->>";
    /**
     * Values for default_button_type: GET_GOLD and CLOSE send the claim tap to
     * OnGetGoldRewardListener, and GET_MONEY sends it to OnGetMoneyRewardListener.
     */
    public static final int BUTTON_TYPE_CLOSE = 1;
    public static final int BUTTON_TYPE_GET_GOLD = 2;
    public static final int BUTTON_TYPE_GET_MONEY = 3;
    private View mContentView;
    private CustomDialog mDialog;
    private TextView mTvGoldReward;
    private TextView mTvGetGoldReward;
    private ImageView mIvClose;
    private FrameLayout mFlAdContainer;
    private ViewGroup bannerContainer;
    private RelativeLayout mRlWatchVideoAddGold;
    private TextView mTvWatchVideoAddGold;
    private TextView mTvWatchVideoMultiple;
    private Activity mActivity;
    private OnGetGoldRewardListener mGetGoldRewardListener;
    private OnGetMoneyRewardListener mGetMoneyRewardListener;
    private onWatchVideoListener mWatchVideoListener;
    private CloseSignDialogListener mSignDialogListener;
    /**
     * Picks which listener the claim button calls; only setBtnGetGoldRewardText changes it, and
     * only when given non-empty text.
     */
    private int default_button_type = BUTTON_TYPE_GET_GOLD;
    private int mEarnGold;
    /**
     * Cash amounts are kept in hundredths and divided by 100 only for display, so a stored 250
     * reads as 2.5.
     */
    private float mEarnMoney;
    /**
     * Extra reward offered for watching a video; the multiple setters store extra times multiple
     * here.
     */
    private int mExtraEarnGold;
    private float mExtraEarnMoney;
    /**
     * Set only by the multiple setters. Above 1, the watch tap reports the extra alone; at 0 or 1
     * it reports base plus extra.
     */
    private int multiple;
    /**
     * Read by initView, so it must be assigned before initView runs; the one-argument constructor
     * leaves it false, which hides the close icon.
     */
    private boolean mCanClose;
    private int type;
    /**
     * 0 selects the TTAdUtil ad in mFlAdContainer, and any other value selects the NativeExpressAD
     * in bannerContainer.
     */
    private int mBannerType;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private int rewardType;
    UnifiedBannerView bv;
    String posId;

    public VideoRewardDialog(Activity activity) {
        this.mActivity = activity;
        mContentView = View.inflate(mActivity, R.layout.video_gold_reward_layout, null);
        mDialog = new CustomDialog(mActivity);
        mDialog.setContentView(mContentView);
        // With cancel disabled, the back key does not close the dialog; only dismiss() does.
        mDialog.setCancelable(false);
        initView();
        // Must come after initView, because mFlAdContainer is bound there.
        TTAdUtil ttAdUtil = new TTAdUtil(activity, mFlAdContainer);
        ttAdUtil.initTTAd();
    }

    public VideoRewardDialog(Activity activity, boolean canClose) {
        // Assigned before initView so the close icon visibility reflects it.
        this.mCanClose = canClose;
        this.mActivity = activity;
        mContentView = View.inflate(mActivity, R.layout.video_gold_reward_layout, null);
        mDialog = new CustomDialog(mActivity);
        mDialog.setContentView(mContentView);
        mDialog.setCancelable(false);
        initView();
        // The key includes today's date, so the rotation counter starts again from 0 each day.
        String key = Constants.SpConstants.SP_BANNER_TYPE + DateUtil.getDate("yyyyMMdd");
        // type is 0 in a new instance, so the day's stored counter is used, defaulting to 0.
        if (type == 0) {
            type = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getInt(key, 0);
        } else {
            type++;
        }
        AdConfigBean adConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                .getShareObject(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.SP_AD_CONFIG);
        mBannerType = 0;
        // With a non-empty configured list, entries are cycled by type: list [0,1,1] and type 4
        // give index 4 % 3 = 1, so mBannerType is 1 and the native express ad loads. Without a
        // list the choice alternates, so type 4 gives 4 % 2 = 0 and TTAdUtil.
        if (adConfigBean != null && adConfigBean.getVedioRewardShow() != null && adConfigBean.getVedioRewardShow().size() > 0) {
            List<Integer> list = adConfigBean.getVedioRewardShow();
            mBannerType = list.get(type % list.size());
        } else {
            mBannerType = type % 2;
        }
        Log.e(TAG, "showBanner: temp = " + mBannerType);
        // Only one container is shown, and the other is set GONE so it takes no space.
        if (mBannerType == 0) {
            mFlAdContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            TTAdUtil ttAdUtil = new TTAdUtil(activity, mFlAdContainer);
            ttAdUtil.initTTAd();
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            mFlAdContainer.setVisibility(View.GONE);
            // Asks for one ad; the result arrives in onADLoaded, which fills bannerContainer.
            nativeExpressAD = new NativeExpressAD(activity, getMyADSize(), getPosId(), this);
            nativeExpressAD.loadAD(1);
        }
        // Stores the next counter value so the next dialog built today takes the next rotation
        // entry.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).setInt(key, type + 1);
    }

    /**
     * 全宽、高度自适应的广告尺寸
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    private String getPosId() {
        return "YOUR_POS_ID";
    }
    private void initView() {
        mTvGoldReward = mContentView.findViewById(R.id.tv_gold_reward);
        mTvGetGoldReward = mContentView.findViewById(R.id.tv_get_gold_reward);
        mFlAdContainer = mContentView.findViewById(R.id.fl_ad_container);
        bannerContainer = mContentView.findViewById(R.id.bannerContainer);
        mRlWatchVideoAddGold = mContentView.findViewById(R.id.rl_watch_video_add_gold);
        mTvWatchVideoAddGold = mContentView.findViewById(R.id.tv_watch_video_add_gold);
        mTvWatchVideoMultiple = mContentView.findViewById(R.id.tv_watch_video_multiple);
        mIvClose = mContentView.findViewById(R.id.iv_close);
        if (mCanClose){
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {
        mTvGetGoldReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gold listener is checked first. If the type is gold or close but no gold
                // listener is set, nothing happens and the dialog stays open. The dialog is
                // dismissed before the callback runs.
                if (mGetGoldRewardListener != null && (default_button_type == BUTTON_TYPE_GET_GOLD || default_button_type == BUTTON_TYPE_CLOSE)) {
                    dismiss();
                    mGetGoldRewardListener.getGoldRewardListener(default_button_type, mEarnGold);
                } else if (mGetMoneyRewardListener != null && default_button_type == BUTTON_TYPE_GET_MONEY) {
                    dismiss();
                    mGetMoneyRewardListener.getMoneyRewardListener(default_button_type, mEarnMoney);
                }
            }
        });
        mTvWatchVideoAddGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWatchVideoListener != null) {
                    // Example: base 10 and setTvWatchVideoGoldMultiple(20, 3) store 60, and the
                    // tap reports 60. With only setTvWatchVideoAddGoldText(20), multiple stays 0
                    // and the tap reports 10 + 20 = 30. This tap does not dismiss the dialog.
                    if (multiple > 1) {
                        mWatchVideoListener.watchVideoListener(mExtraEarnGold, mExtraEarnMoney);
                    } else {
                        mWatchVideoListener.watchVideoListener(mEarnGold + mExtraEarnGold, mEarnMoney + mExtraEarnMoney);
                    }

                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the close icon does nothing, not even dismiss.
                if (mSignDialogListener != null) {
                    dismiss();
                    mSignDialogListener.closeDialogListener();
                }

            }
        });
    }

    /**
     * The ad lifecycle callbacks here take no action; onADLoaded is the only one that changes the
     * dialog, so after onNoAD or onRenderFail the containers keep the state the constructor set.
     */
    @Override
    public void onADClicked() {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADReceive() {

    }

    /**
     * 广告加载成功：替换旧广告并渲染第一个
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Destroys the ad view held so far before the field is pointed at the new one.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Shows the container again in case it was hidden.
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        // Takes the first ad, since loadAD(1) asks for one. render() runs after the view is added,
        // so it draws inside bannerContainer; onRenderSuccess or onRenderFail then report the
        // result.
        nativeExpressADView = list.get(0);
        bannerContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * 关闭签到弹窗
     */
    public interface CloseSignDialogListener {
        void closeDialogListener();
    }

    public void setOnCloseSignDialogListener(CloseSignDialogListener listener) {
        this.mSignDialogListener = listener;
    }

    /**
     * 设置金币数
     */
    public void setTvGoldRewardText(String text) {
        // Sets the label only; mEarnGold is unchanged, so the claim callback still reports the
        // last value given to setTvGoldReward.
        mTvGoldReward.setText(text);
    }

    /**
     * 设置提示文字和获得的金额
     */
    public VideoRewardDialog setTvGoldReward(int goldNumber) {
        mEarnGold = goldNumber;
        // Html.fromHtml renders the amount between the font tags in the given color, for example
        // 50 for goldNumber 50.
        String tip = "恭喜您获得<font color='#FF6D2B'>" + goldNumber + "</font>金币";
        mTvGoldReward.setText(Html.fromHtml(tip));
        return this;
    }

    /**
     * 设置提示文字和获得的现金
     */
    public VideoRewardDialog setTvMoneyReward(float moneyNumber) {
        mEarnMoney = moneyNumber;
        // Float division: 250 reads as 2.5 and 200 as 2.0, while mEarnMoney keeps the undivided
        // value.
        String tip = "恭喜您获得<font color='#FF6D2B'>" + moneyNumber / 100 + "</font>元";
        mTvGoldReward.setText(Html.fromHtml(tip));
        return this;
    }

    public VideoRewardDialog setRewardType(int rewardType) {
        this.rewardType = rewardType;
        return this;
    }

    /**
     * 获得金币按钮
     */
    public VideoRewardDialog setBtnGetGoldRewardText(String btnText, int buttonType) {
        // Empty or null text leaves both the label and the button type unchanged, so the type only
        // changes together with the text.
        if (!TextUtils.isEmpty(btnText)) {
            mTvGetGoldReward.setText(btnText);
            default_button_type = buttonType;
        }
        return this;
    }

    /*因为此按钮可以设置button_type,根据button_type，在这里分出是获取金币reward还是获取金额reward*/
    public interface OnGetGoldRewardListener {
        void getGoldRewardListener(int buttonType, int goldNum);
    }

    public VideoRewardDialog setOnGetGoldRewardListener(OnGetGoldRewardListener listener) {
        this.mGetGoldRewardListener = listener;
        return this;
    }

    public interface OnGetMoneyRewardListener {
        void getMoneyRewardListener(int buttonType, float moneyNum);
    }

    public VideoRewardDialog setOnGetMoneyRewardListener(OnGetMoneyRewardListener listener) {
        this.mGetMoneyRewardListener = listener;
        return this;
    }

    public interface onWatchVideoListener {
        void watchVideoListener(int extraGold, float extraMoney);
    }

    /**
     * 设置监听
     */
    public VideoRewardDialog setonWatchVideoListener(onWatchVideoListener listener) {
        this.mWatchVideoListener = listener;
        return this;
    }

    /**
     * 设置看视频布局的显示
     */
    public VideoRewardDialog setRlWatchVideoAddGoldVisibility(boolean flag) {
        if (mRlWatchVideoAddGold != null) {
            if (flag) {
                mRlWatchVideoAddGold.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the whole watch-video row from the layout.
                mRlWatchVideoAddGold.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * 设置看视频额外加金币
     */
    public VideoRewardDialog setTvWatchVideoAddGoldText(int extra) {
        // Values of 0 or less are ignored. Otherwise it hides the multiple label and overwrites
        // mExtraEarnGold, so calling it after a multiple setter replaces extra × multiple with the
        // plain extra while multiple keeps its value.
        if (extra > 0) {
            mExtraEarnGold = extra;
            mTvWatchVideoMultiple.setVisibility(View.GONE);
            mTvWatchVideoAddGold.setText(String.format("看视频再得%s金币", String.valueOf(extra)));
        }
        return this;
    }

    /**
     * 设置看视频额外加现金
     */
    public VideoRewardDialog setTvWatchVideoAddMoneyText(float extraMoney) {
        if (extraMoney > 0) {
            mExtraEarnMoney = extraMoney;
            mTvWatchVideoMultiple.setVisibility(View.GONE);
            // Displayed divided by 100, so 150 reads as 1.5 while mExtraEarnMoney keeps 150.
            mTvWatchVideoAddGold.setText(String.format("看视频再得%s元", String.valueOf(extraMoney / 100)));
        }
        return this;
    }

    /**
     * 设置看视频判断倍数
     */
    public VideoRewardDialog setTvWatchVideoGoldMultiple(int extra, int multiple) {
        // Example: extra 20 and multiple 3 store 60 and show x3. A multiple of 0 or less hides the
        // label and leaves the stored values as they were.
        if (mTvWatchVideoMultiple != null && multiple > 0) {
            this.multiple = multiple;
            mTvWatchVideoMultiple.setVisibility(View.VISIBLE);
            mExtraEarnGold = extra * multiple;
            mTvWatchVideoMultiple.setText("x" + multiple);
        } else {
            mTvWatchVideoMultiple.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置看视频判断倍数
     */
    public VideoRewardDialog setTvWatchVideoMoneyMultiple(float extraMoney, int multiple) {
        if (mTvWatchVideoMultiple != null && multiple > 0) {
            this.multiple = multiple;
            mTvWatchVideoMultiple.setVisibility(View.VISIBLE);
            // Same as the gold version: extraMoney 50 and multiple 2 store 100.0, reported in
            // hundredths through the watch listener.
            mExtraEarnMoney = extraMoney * multiple;
            mTvWatchVideoMultiple.setText("x" + multiple);
        } else {
            mTvWatchVideoMultiple.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 让Dialog消失的方法，在外部使用的时候可以使用
     */
    public void dismiss() {
        // The isShowing check makes a second call, or a call before show, do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示Dialog的方法
     */
    public void show() {
        // Does nothing while the dialog is already showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

}
