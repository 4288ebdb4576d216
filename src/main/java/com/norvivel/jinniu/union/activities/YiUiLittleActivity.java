package com.norvivel.jinniu.union.activities;

import android.os.Bundle;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ui.itoolbar.IToolBar;

/**
 * 一览云短视频: the short-video screen. The code names no content for it, so it shows its title
 * and a way back.
 */
public class YiUiLittleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_ui_little);
        IToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("短视频");
    }
}
