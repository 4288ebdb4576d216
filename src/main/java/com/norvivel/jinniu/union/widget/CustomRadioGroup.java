/*
 * A horizontal row of tabs built from resources. initItems creates one equal-width TextView per
 * title and checks the first; setCheckedIndex restyles every item; a tap on an unchecked item
 * checks it and then notifies the listener. The icon arrays are read by position, one entry for
 * each title.
 */
package com.norvivel.jinniu.union.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab footer: one item per title, with its icon for the unchecked and the checked state.
 */
public class CustomRadioGroup extends LinearLayout {

    private final List<TextView> mItems = new ArrayList<>();
    private int[] mUncheckedIcons;
    private int[] mCheckedIcons;
    /**
     * -1 means no tab is checked, and it stays so when there are no titles.
     */
    private int mCheckedIndex = -1;
    private OnItemChangedListener mListener;

    public interface OnItemChangedListener {
        void onItemChanged(int checkedIndex);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initItems(Context context, int textArray, int uncheckedIconArray, int checkedIconArray) {
        String[] titles = context.getResources().getStringArray(textArray);
        mUncheckedIcons = resourceIds(context, uncheckedIconArray);
        // Each icon array needs at least as many entries as there are titles, or setCheckedIndex
        // indexes past its end.
        mCheckedIcons = resourceIds(context, checkedIconArray);
        removeAllViews();
        mItems.clear();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checked tab does nothing: with tab 0 checked, tapping tab 2
                    // checks it and calls onItemChanged(2), and tapping tab 2 again is ignored.
                    if (index != mCheckedIndex) {
                        setCheckedIndex(index);
                        if (mListener != null) {
                            mListener.onItemChanged(index);
                        }
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly between the items.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mItems.add(item);
        }
        // Reset before checking the first item; with no titles, setCheckedIndex(0) returns early
        // and the index stays -1.
        mCheckedIndex = -1;
        setCheckedIndex(0);
    }

    private static int[] resourceIds(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource gives 0, which
            // setCompoundDrawablesWithIntrinsicBounds treats as no icon.
            ids[i] = array.getResourceId(i, 0);
        }
        // The TypedArray is recycled once its ids have been copied into the int array.
        array.recycle();
        return ids;
    }

    /**
     * Shows the item as checked; the listener hears only taps.
     */
    public void setCheckedIndex(int index) {
        // Out-of-range indexes, including any call before initItems, are ignored.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mCheckedIndex = index;
        for (int i = 0; i < mItems.size(); i++) {
            TextView item = mItems.get(i);
            boolean checked = i == index;
            item.setSelected(checked);
            item.setTextColor(checked ? Color.parseColor("#F44336") : Color.parseColor("#666666"));
            // The icon sits above the text; the checked item gets red text and its checked icon,
            // and the rest get grey text and their unchecked icons.
            item.setCompoundDrawablesWithIntrinsicBounds(0, checked ? mCheckedIcons[i] : mUncheckedIcons[i], 0, 0);
        }
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }
}
