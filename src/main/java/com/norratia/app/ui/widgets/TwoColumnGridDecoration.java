/*
 * Spaces RecyclerView items in pairs: even adapter positions get a right gap and odd ones a left
 * gap, each a sixth of 12dp, plus a bottom gap of half of 12dp.
 */
package com.norratia.app.ui.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class TwoColumnGridDecoration extends RecyclerView.ItemDecoration {
    private final int margin = SizeUtils.dp2px(12f);

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division on the pixel value: at 3x density the margin is 36px, so the side gap
        // is 6px and the bottom gap 18px.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            rect.right = margin / 6;
        } else {
            rect.left = margin / 6;
        }
        rect.bottom = margin / 2;
    }
}
