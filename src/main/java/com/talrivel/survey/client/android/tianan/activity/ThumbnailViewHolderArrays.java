/*
 * Static three-slot arrays that bindView refills with one row's image views and tag-mark views.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.widget.ImageView;

class ThumbnailViewHolderArrays {
    public static final ImageView[] thumbs = new ImageView[3];

    public static final ImageView[] tags = new ImageView[3];
}
