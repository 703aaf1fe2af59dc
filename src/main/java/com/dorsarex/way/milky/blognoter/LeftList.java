/*
 * Supplies the rows of a side drawer from two parallel arrays: the title at a position goes into
 * the row's text and the drawable id at the same position into its image. Rows are inflated from
 * list_single, and a row the list hands back for reuse is filled again instead.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of a side drawer: each title with its icon. A "Разделитель" row shows only its picture.
 */
public class LeftList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final Integer[] imageId;

    public LeftList(Activity context, String[] web, Integer[] imageId) {
        super(context, R.layout.list_single, web);
        this.context = context;
        this.web = web;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means the list has no row to reuse, so a new one is inflated; otherwise the
        // old row's text and image are overwritten below.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.list_single, parent, false);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.txt);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        // The separator entry keeps its place in the array but shows an empty title, so only its
        // picture is seen.
        txtTitle.setText(web[position].equals("Разделитель") ? "" : web[position]);
        // imageId is indexed with the same position as web, so it must have at least as many
        // entries as there are titles.
        imageView.setImageResource(imageId[position]);
        return view;
    }
}
