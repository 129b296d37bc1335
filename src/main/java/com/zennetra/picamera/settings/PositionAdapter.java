/*
 * Adapts the four picture-in-picture corner names to a list, drawing each row as a plain TextView.
 * setSelectResolution stores the chosen index and redraws, and getView puts a check mark in front
 * of the row at that index. The array order defines the index each corner is saved under.
 */
package com.zennetra.picamera.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetra.picamera.R;

/**
 * The four PiP corners in the order of their saved index (as PipPresenter places them):
 * 0 top right, 1 bottom right, 2 top left, 3 bottom left. The selected row is marked.
 */
public class PositionAdapter extends BaseAdapter {
    /**
     * String resources in saved-index order; reordering them changes which corner a stored index
     * means.
     */
    private static final int[] NAMES = {
            R.string.str_pip_top_right, R.string.str_pip_bottom_right,
            R.string.str_pip_top_left, R.string.str_pip_bottom_left
    };

    private final Context context;
    /**
     * -1 marks no row, because no position equals -1.
     */
    private int selected = -1;

    public PositionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any int is stored; a value outside 0..3 simply leaves every row unmarked.
     * notifyDataSetChanged makes the list redraw so the mark moves.
     */
    public void setSelectResolution(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0..3; other positions throw ArrayIndexOutOfBoundsException.
        return context.getString(NAMES[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Size, gravity, text size and padding are set only when a view is first created, since a
        // recycled view already has them.
        if (view == null) {
            view = new TextView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.lazydimen_100)));
            view.setGravity(Gravity.CENTER_VERTICAL);
            // COMPLEX_UNIT_PX with getDimension applies the resource's pixel value as is, with no
            // second scaling.
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txsize_32));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.lazydimen_40);
            view.setPadding(padding, 0, padding, 0);
        }
        // Text and color are set on every call because a recycled view still shows the previous
        // row's mark and color.
        boolean isSelected = position == selected;
        // Example: with selected 2, row 2 reads "✓ " plus its name, and the other rows get three
        // spaces in front of theirs.
        view.setText((isSelected ? "\u2713 " : "   ") + context.getString(NAMES[position]));
        view.setTextColor(isSelected ? context.getResources().getColor(R.color.blue_gray) : Color.WHITE);
        return view;
    }
}
