/*
 * Feeds a grid from two parallel arrays, so cell i shows icon resource i and label i. getView
 * inflates a cell layout only when no recycled cell is passed in, then rebinds both views each
 * time.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter over two parallel arrays: cell i shows icon i above label i.
 */
public class sellevex_adapterClass extends BaseAdapter {
    Context context;
    /**
     * names sets the cell count, so icons needs at least as many entries or getView fails at the
     * first missing index.
     */
    String[] names;
    int[] icons;

    public sellevex_adapterClass(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            // attachToRoot false applies the parent's layout params without attaching the cell,
            // which the grid does itself; a recycled cell skips this and just has its icon and
            // text overwritten below.
            cell = LayoutInflater.from(context).inflate(R.layout.places_grid_item, parent, false);
        }
        ((ImageView) cell.findViewById(R.id.place_icon)).setImageResource(icons[position]);
        ((TextView) cell.findViewById(R.id.place_name)).setText(names[position]);
        return cell;
    }
}
