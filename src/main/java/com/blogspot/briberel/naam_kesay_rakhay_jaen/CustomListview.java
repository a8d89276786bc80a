/*
 * Shows an array of strings as list rows, each pairing the string at its position with one image
 * resource shared by every row. getView reuses a recycled row when the list passes one in, taking
 * its looked-up views from the ViewHolder stored as the row's tag. It inflates and tags a new row
 * only when none is given.
 */
package com.blogspot.briberel.naam_kesay_rakhay_jaen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListview extends ArrayAdapter<String> {


    private int image;
    private String[] images_name;
    private Activity context;

    public CustomListview(Activity context, String[] images_name, int image) {
        super(context, R.layout.listview_layout, images_name);
        this.context = context;
        this.images_name = images_name;
        this.image = image;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View r = view;
        ViewHolder viewHolder = null;
        if (r == null) {
            LayoutInflater layoutInflater = context.getLayoutInflater();
            r = layoutInflater.inflate(R.layout.listview_layout, null, true);
            viewHolder = new ViewHolder(r);
            r.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) r.getTag();
        }
        // Every row gets the same image id from the constructor; only the text changes with
        // position.
        viewHolder.ivw.setImageResource(image);
        viewHolder.tvw1.setText(images_name[position]);
        return r;
    }

    class ViewHolder {
        TextView tvw1;
        ImageView ivw;

        ViewHolder(View v) {
            tvw1 = v.findViewById(R.id.tvname);
            ivw = v.findViewById(R.id.imageView);
        }
    }
}
