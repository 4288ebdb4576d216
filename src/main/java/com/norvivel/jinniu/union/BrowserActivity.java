/*
 * Opens the URL from the "url" extra through an ACTION_VIEW intent and then finishes in every
 * case, so the screen is never left showing. A missing or empty URL only closes it.
 */
package com.norvivel.jinniu.union;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvivel.jinniu.union.utils.ToastUtil;

/**
 * 外部浏览器: hands the "url" extra to the device's browser and closes.
 */
public class BrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showLong(this, "请检查是否安装浏览器");
            }
        }
        finish();
    }
}
