/*
 * Tracks whether the fragment is really in front of the user by combining four signals: the pager
 * hint, hide and show through the fragment manager, resume and pause, and the parent fragment's
 * visibility. Every signal goes through dispatchVisible, which acts only on a real change. On the
 * first showing it runs the immersion setup and then the first-visible hook; on later showings it
 * runs the resume hook. It also passes the same state down to child BaseFragments that are resumed
 * and visible. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.norvivel.jinniu.union.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. The layout is inflated, then initView and initData run. Inside a
 * pager, onFragmentFirstVisible fires the first time the page is shown to the user and
 * onFragmentResume each time it is shown again. Every EventBus event reaches onBaseEvent.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Set from getActivity() in onAttach rather than from the context argument; it is null before
     * attach.
     */
    protected Context mContext;
    private View mRootView;
    private boolean mIsViewCreated;
    /**
     * True until the first visible dispatch and flipped only once, so initImmersionBar and
     * onFragmentFirstVisible run at most once per instance.
     */
    private boolean mIsFirstVisible = true;
    /**
     * The last visibility reported to the hooks; dispatchVisible compares against it to drop
     * repeated signals.
     */
    private boolean mCurrentVisible;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering an already registered object makes EventBus throw, hence the check;
        // onBaseEvent is the subscriber method that register needs to find.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so findViewById can search it; attachToRoot is false because the fragment manager
        // adds the view itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData so that data code can use the views. The created flag is
        // set only after both, so a pager hint that arrives earlier is ignored and onResume makes
        // the first dispatch.
        initView();
        initData();
        mIsViewCreated = true;
    }

    public <T extends View> T findViewById(int id) {
        // mRootView is null before onCreateView, so an earlier call throws NullPointerException.
        return mRootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mIsViewCreated) {
            return;
        }
        // Becoming visible also needs the fragment to be resumed; a hint given to a paused page
        // waits for onResume.
        if (isVisibleToUser && !mCurrentVisible && isResumed()) {
            dispatchVisible(true);
        } else if (!isVisibleToUser && mCurrentVisible) {
            dispatchVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding maps straight to invisible and showing to visible; if the state is unchanged,
        // dispatchVisible ignores the call.
        dispatchVisible(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four checks must pass. For example, an off-screen pager page is resumed with a false
        // hint, so nothing is dispatched until that page is selected.
        if (!mCurrentVisible && !isHidden() && getUserVisibleHint() && isParentVisible()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports invisible, so returning through onResume counts as a later
        // showing and calls onFragmentResume.
        if (mCurrentVisible) {
            dispatchVisible(false);
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        // A BaseFragment parent is asked for its tracked visibility and any other parent for its
        // pager hint; with no parent the check passes.
        return parent == null || (parent instanceof BaseFragment ? ((BaseFragment) parent).mCurrentVisible : parent.getUserVisibleHint());
    }

    private void dispatchVisible(boolean visible) {
        // Drops repeats; for example, setUserVisibleHint(true) followed by onResume fires the
        // hooks only once.
        if (mCurrentVisible == visible) {
            return;
        }
        mCurrentVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                // Immersion setup happens only on the first showing, before the subclass's
                // first-visible hook runs.
                if (immersionBarEnabled()) {
                    initImmersionBar();
                }
                onFragmentFirstVisible();
            } else {
                onFragmentResume();
            }
        }
        // child pages follow their parent
        if (isAdded()) {
            // isAdded guards getChildFragmentManager, which throws on a detached fragment. A child
            // gets the new state only if it would be visible on its own.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment && child.getUserVisibleHint() && !child.isHidden() && child.isResumed()) {
                    ((BaseFragment) child).dispatchVisible(visible);
                }
            }
        }
    }

    /**
     * The first time the page is shown to the user: load its data here.
     */
    public void onFragmentFirstVisible() {
    }

    /**
     * Each later time the page is shown to the user.
     */
    public void onFragmentResume() {
    }

    /**
     * Returning false skips initImmersionBar on the first showing.
     */
    public boolean immersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    protected void statusBarDarkFont() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Object event) {
    }

    public void showLoading() {
        // Does nothing unless the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void showMessage(String msg) {
        // mContext is null before onAttach.
        ToastUtil.showLong(mContext, msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Needs mContext, so it must be called after onAttach.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Goes through the fragment's own startActivityForResult, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Glide may only load into a context whose activity is still alive.
     */
    public boolean isValidContextForGlide(Context context) {
        // A null context fails. A context that is not an activity, such as the application, passes
        // because it has no lifecycle that ends.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
