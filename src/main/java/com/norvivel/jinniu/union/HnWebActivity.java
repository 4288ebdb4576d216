package com.norvivel.jinniu.union;

import android.os.Bundle;

import com.norvivel.jinniu.union.activities.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Task or game page: the "url" extra under the "title" extra. A page of a fast task
 * ("fastTaskId") may change the member's task records, so closing it asks them to reload.
 */
public class HnWebActivity extends WebViewActivity {

    private Object mFastTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mFastTaskId = extras == null ? null : extras.get("fastTaskId");
    }

    @Override
    protected void onDestroy() {
        if (mFastTaskId != null) {
            EventBus.getDefault().post("my_task_event");
        }
        super.onDestroy();
    }
}
