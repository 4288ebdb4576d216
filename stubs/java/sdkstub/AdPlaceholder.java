// Plain placeholder view that the ad SDK stand-ins show in place of a real ad.
package sdkstub;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static TextView create(Context context, String network) {
        TextView view = new TextView(context);
        view.setText("广告 · " + network);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x42, 0x6F, 0xB5));
        return view;
    }
}
