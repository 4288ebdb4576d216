/*
 * Drives the part-time home page: a KRecyclerView whose header holds a banner and three shortcut
 * entries, plus a search bar and the user's avatar. PartHomePresenter is created in initView
 * before initRecyclerView takes its adapter. detailTag and recList run on first visibility and
 * again on pull-to-refresh. Their results arrive in getBannerInfo, which fills the banner, and
 * getHomeInfo, which fills the list. Every click (search, banner, list item, shortcut) opens
 * WebViewActivity with a from_part flag and a built URL. The avatar is reloaded from the stored
 * iconurl preference on first visibility and on every resume.
 */
package com.norvivel.jinniu.union.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.part.entity.PartHomeInfo;
import com.norvivel.jinniu.union.part.http.IPartHomeView;
import com.norvivel.jinniu.union.part.http.PartHomePresenter;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.widget.banner.XBanner;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PartJobHomeFragment extends BaseFragment implements IPartHomeView {

    private KRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    /**
     * Inflated on its own and attached to the list as a header in initRecyclerView, so its views
     * are looked up through mHeaderView rather than the fragment root.
     */
    private View mHeaderView;
    private XBanner mXBanner;
    private RelativeLayout mRlSearch;
    /**
     * Banner click positions index into this list, and it is the same list handed to setBannerData
     * in getBannerInfo.
     */
    private List<PartHomeInfo.ListBean> mBanners;

    private PartHomePresenter mPartHomePresenter;

    private ImageView mIcon;

    /**
     * Set by a pull-to-refresh and not cleared elsewhere in this class. Once true, getHomeInfo and
     * onError call refreshComplete on every later result.
     */
    private boolean mIsPullRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_home;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        // A null root inflates the header detached, so KRecyclerView can add it as a header later.
        mHeaderView = View.inflate(mContext, R.layout.layout_part_job_home_header, null);
        mRlSearch = findViewById(R.id.rl_search);
        // Created before initRecyclerView because that method reads the adapter from this
        // presenter.
        mPartHomePresenter = new PartHomePresenter(this, mContext);
        mIcon = findViewById(R.id.icon);
        // initHeaderView has to run before initListener, because initListener sets a click
        // listener on mXBanner, which it assigns.
        initHeaderView();
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part", true);
                // The search page URL is fixed and carries neither a jobDetailId nor a member id.
                bundle.putString("url", "https://cdn.parttime.example/part_time/search.html");
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Repeats both first-load requests, so a pull refreshes the banner and the list
                // together.
                mPartHomePresenter.detailTag();
                mPartHomePresenter.recList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView baseRecyclerView, View view, int position) {
                // The cast assumes list items are PartHomeInfo.ListBean, as set by replaceAll in
                // getHomeInfo.
                PartHomeInfo.ListBean info = (PartHomeInfo.ListBean) mAdapter.getData(position);
                clickItem(info);
            }
        });
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Banner positions match mBanners because that list is what the banner was given
                // in getBannerInfo.
                PartHomeInfo.ListBean info = mBanners.get(position);
                clickItem(info);
            }
        });
        mHeaderView.findViewById(R.id.ll_ic_home_term).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three shortcuts share one pattern and differ only in the fixed jobDetailId
                // (5, 6, 7) passed to public.html. For example, with a token stored this one
                // builds public.html?jobDetailId=5&memberId=<member id>, and without a token just
                // public.html?jobDetailId=5.
                String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                StringBuilder builder = new StringBuilder("https://cdn.parttime.example/part_time/public.html?");
                builder.append("jobDetailId=");
                builder.append(5);
                if (!TextUtils.isEmpty(token)) {
                    builder.append("&memberId=");
                    builder.append(DeviceUtils.getMemberId());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part", true);
                bundle.putString("url", builder.toString());
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mHeaderView.findViewById(R.id.ic_home_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                StringBuilder builder = new StringBuilder("https://cdn.parttime.example/part_time/public.html?");
                builder.append("jobDetailId=");
                builder.append(6);
                if (!TextUtils.isEmpty(token)) {
                    builder.append("&memberId=");
                    builder.append(DeviceUtils.getMemberId());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part", true);
                bundle.putString("url", builder.toString());
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mHeaderView.findViewById(R.id.ic_home_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                StringBuilder builder = new StringBuilder("https://cdn.parttime.example/part_time/public.html?");
                builder.append("jobDetailId=");
                builder.append(7);
                if (!TextUtils.isEmpty(token)) {
                    builder.append("&memberId=");
                    builder.append(DeviceUtils.getMemberId());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part", true);
                bundle.putString("url", builder.toString());
                startActivity(WebViewActivity.class, bundle);
            }
        });
    }

    private void clickItem(PartHomeInfo.ListBean info) {
        // Same rule as the shortcuts but on detail.html, with the id taken from the clicked entry.
        // The member id is added only when a login token is stored.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String jobDetailId = info.getJobDetailId();
        StringBuilder builder = new StringBuilder("https://cdn.parttime.example/part_time/detail.html?");
        builder.append("jobDetailId=");
        builder.append(jobDetailId);
        if (!TextUtils.isEmpty(token)) {
            builder.append("&memberId=");
            builder.append(DeviceUtils.getMemberId());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_part", true);
        bundle.putString("url", builder.toString());
        startActivity(WebViewActivity.class, bundle);
    }

    private void initHeaderView() {
        mXBanner = mHeaderView.findViewById(R.id.banner);
    }

    @Override
    protected void initData() {

    }

    private void initRecyclerView() {
        mAdapter = mPartHomePresenter.getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is active on this list.
        mRecyclerView.setLoadMoreEnabled(false);
        // The header built in initHeaderView becomes the first row above the adapter's entries.
        mRecyclerView.addHeaderView(mHeaderView);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        mPartHomePresenter.detailTag();
        mPartHomePresenter.recList();

        // The avatar shows the default image as a placeholder while loading, center- and
        // circle-cropped, and the same image is set as the fallback.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_avatar).centerCrop().circleCrop().fallback(R.drawable.ic_default_avatar);
        String url = SharedPreferencesUtils.getInstance(mContext).getString("iconurl", "");

        // Glide is started only when isValidContextForGlide accepts mContext.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(url)
                    .apply(requestOptions).into(mIcon);
        }

    }

    @Override
    public void onError(String message) {
        hideLoading();
        // refreshComplete is only needed when a pull started the request. A first-load failure
        // just hides the spinner.
        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Repeats the avatar load on each resume so a changed iconurl preference appears after
        // returning to this page.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_avatar).centerCrop().circleCrop().fallback(R.drawable.ic_default_avatar);
        String url = SharedPreferencesUtils.getInstance(mContext).getString("iconurl", "");
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(url)
                    .apply(requestOptions).into(mIcon);
        }
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void getBannerInfo(PartHomeInfo info) {
        // A null response leaves the banner as it was and skips the click data update.
        if (info == null)
            return;
        mBanners = info.getList();
        // A missing list becomes an empty one, so the banner and later mBanners.get calls work on
        // a list rather than null.
        if (mBanners == null)
            mBanners = new ArrayList<>();
        mXBanner.setBannerData(mBanners);

        //加载广告图片
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Rounds each banner image's corners with a 10 px radius.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                // Each banner model is a PartHomeInfo.ListBean from mBanners, and its job icon URL
                // is loaded into the banner's ImageView.
                Glide.with(mContext).load(((PartHomeInfo.ListBean) model).getJobIcon()).apply(requestOptions).into((ImageView) view);
            }
        });
    }

    @Override
    public void getHomeInfo(PartHomeInfo info) {
        // The spinner and refresh state are reset before the null check, so a null response still
        // ends the loading UI while leaving the old rows.
        hideLoading();
        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
        }
        if (info == null)
            return;
        mAdapter.replaceAll(info.getList());
    }
}
