/*
 * Shows a quiz category picker: five category images each open the same detail web page in
 * WebViewActivity, differing only in the type query value, and a back image finishes the activity.
 * All six images share this activity as their click listener, and onClick selects the action by
 * the clicked view's id.
 */
package com.norvivel.jinniu.union.ttqw;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.gyf.immersionbar.ImmersionBar;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvHistory;
    private ImageView mIvGeography;
    private ImageView mIvMusic;
    private ImageView mIvLife;
    private ImageView mIvHealth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ImmersionBar.with(this).statusBarColor(R.color.color_ttqw_bg).fitsSystemWindows(true).keyboardEnable(true).init();


        mIvBack = findViewById(R.id.iv_back);
        mIvHistory = findViewById(R.id.iv_history);
        mIvGeography = findViewById(R.id.iv_geography);
        mIvMusic = findViewById(R.id.iv_music);
        mIvLife = findViewById(R.id.iv_life);
        // The health image is found under the id iv_heath, the same id the onClick case matches.
        mIvHealth = findViewById(R.id.iv_heath);

        initListener();
    }

    private void initListener() {
        // Every image registered here needs a matching case in onClick; an id without a case does
        // nothing when clicked.
        mIvBack.setOnClickListener(this);
        mIvHistory.setOnClickListener(this);
        mIvGeography.setOnClickListener(this);
        mIvMusic.setOnClickListener(this);
        mIvLife.setOnClickListener(this);
        mIvHealth.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Categories map to type values in order: history 1, geography 2, music 3, life 4, health
        // 5. Each page also receives the from_part flag.
        switch (view.getId()){
            case R.id.iv_history:
                  Bundle bundle = new Bundle();
                  bundle.putString("url","http://dcdn.quizapp.example/question_a/detail.html?type=1");
                  bundle.putBoolean("from_part", true);
                  startActivity(WebViewActivity.class,bundle);
                break;
            case R.id.iv_geography:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url","http://dcdn.quizapp.example/question_a/detail.html?type=2");
                bundle2.putBoolean("from_part", true);
                startActivity(WebViewActivity.class,bundle2);
                break;
            case R.id.iv_music:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url","http://dcdn.quizapp.example/question_a/detail.html?type=3");
                bundle3.putBoolean("from_part", true);
                startActivity(WebViewActivity.class,bundle3);
                break;
            case R.id.iv_life:
                Bundle bundle4 = new Bundle();
                bundle4.putString("url","http://dcdn.quizapp.example/question_a/detail.html?type=4");
                bundle4.putBoolean("from_part", true);
                startActivity(WebViewActivity.class,bundle4);
                break;
            case R.id.iv_heath:
                Bundle bundle5 = new Bundle();
                bundle5.putString("url","http://dcdn.quizapp.example/question_a/detail.html?type=5");
                bundle5.putBoolean("from_part", true);
                startActivity(WebViewActivity.class,bundle5);
                break;
            case R.id.iv_back:
                // Back only finishes this screen and starts nothing.
                finish();
                break;
        }
    }
}
