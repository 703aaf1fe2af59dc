package com.dorsarex.way.milky.blognoter;

import android.app.Activity;

/**
 * The separator pictures with their names, in the drawer's rows.
 */
public class CustomList extends LeftList {

    /**
     * Adds nothing to LeftList; rows are built exactly as there.
     */
    public CustomList(Activity context, String[] web, Integer[] imageId) {
        super(context, web, imageId);
    }
}
