/*
 * Puts a header band above each row that starts a new class in a list of children. getItemOffsets
 * pushes such a row down by the header height, and onDraw paints the band and the class name into
 * that gap. Both rely on isFirstOfClass, which compares a child's class id with the previous
 * child's. The babies list must therefore be grouped by class and hold the same order as the
 * adapter's positions.
 */
package com.quavivex.lib.android.ui.recycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;

import java.util.List;

/**
 * Draws the class name above the first child of each class; the list is sorted by class.
 */
public class BabyItemDecoration extends RecyclerView.ItemDecoration {
    private final List<Baby> babies;
    private final int headerHeight;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BabyItemDecoration(Context context, List<Baby> babies) {
        this.babies = babies;
        float density = context.getResources().getDisplayMetrics().density;
        // 32 dp converted to pixels; at density 2 that is 64 px.
        headerHeight = (int) (32 * density);
        background.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        text.setColor(Color.rgb(0x33, 0x33, 0x33));
        text.setTextSize(16 * density);
    }

    private boolean isFirstOfClass(int position) {
        // Position 0 always starts a group; class ids 1, 1, 2 give headers at positions 0 and 2.
        return position == 0 || babies.get(position).classId != babies.get(position - 1).classId;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offset and no header.
        if (position != RecyclerView.NO_POSITION && isFirstOfClass(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isFirstOfClass(position)) {
                continue;
            }
            // The band fills the offset gap just above the row's top, between the parent's left
            // and right padding.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
            Clazz clazz = babies.get(position).getClazzBean();
            // The baseline sits half the leftover height above the row's top, which centres the
            // text roughly: with a 64 px band and 32 px text it lands at top - 16. A child without
            // a class gets a fixed placeholder name.
            c.drawText(clazz == null ? "未知" : clazz.name, parent.getPaddingLeft() + headerHeight / 2f,
                    bottom - (headerHeight - text.getTextSize()) / 2f, text);
        }
    }
}
