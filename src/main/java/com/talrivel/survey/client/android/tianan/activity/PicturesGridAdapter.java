/*
 * Shows the device's images as a grid made of list rows of three cells over a MediaStore cursor of
 * image ids, with the first cell of the first row used as a take-photo button. getView maps a list
 * row to a cursor start position, and bindView advances the cursor to fill up to three cells,
 * tagging each image view with its id. Thumbnails come from the activity's bitmap cache or are
 * loaded on its executor by ThumbnailLoadRunnable and delivered through ThumbnailLoadHandler. A
 * set of image ids decides which tag marks show.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivel.survey.c.android.tianan.util.ViewUtils;
import com.talrivel.survey.ui.android.tianan.R;

import java.util.HashSet;
import java.util.Set;

class PicturesGridAdapter extends CursorAdapter {
    final PicturesFecthActivity activity;

    /**
     * Cell size example: on a 1080 px wide display where 4 dp comes to 12 px, four gaps (one more
     * than the columns) give 1080 - 48 = 1032, and 1032 / 3 = 344 px per square cell. columnCount
     * is already 3 here, because field initializers run right after super.
     */
    public PicturesGridAdapter(PicturesFecthActivity activity, Context context, Cursor c) {
        super(context, c);
        this.activity = activity;
        this.dataCursor = c;
        Display display = activity.getWindowManager().getDefaultDisplay();
        itemSize = display.getWidth() - (ViewUtils.dpToPx(activity.getApplicationContext(), 4.0F) * (columnCount + 1));
        itemSize = itemSize / columnCount;
    }

    /**
     * Kept from the constructor; getCount reads its size, while getView positions the base class's
     * mCursor.
     */
    Cursor dataCursor;
    int columnCount = 3;//每行显示的图片个数
    int itemSize;
    /**
     * Shifts image indexes by the one camera cell: image i sits at cell i + 1, so in row (i + 1) /
     * 3, which makes image 2 the first cell of row 1.
     */
    int rowOffset = 1;//第一个条目是拍照按钮的偏差
    /**
     * bindView matches entries against the cursor's _ID values, so a tag mark shows only for
     * entries stored in that form.
     */
    private Set<String> selectedPaths = new HashSet<String>();


    /**
     * Shows a cached bitmap at once. On a miss it queues a background load, which the handler
     * applies only if the view's tag still equals filePath; the value passed in as filePath is the
     * image id from bindView.
     */
    private void loadThumbnail(ImageView holder, String filePath, int row) {
        ThumbnailLoadHandler handler = new ThumbnailLoadHandler(this, holder, filePath);
        Bitmap bmp = activity.bitmapCache.getBitmap(filePath);
        if (null == bmp) {//没有缓存的图，所以需要及时更换占位符
            holder.setImageResource(R.drawable.pictures_pick_placeholder);
            activity.fixedExecutor.submit(new ThumbnailLoadRunnable(this, row, filePath, handler));
        } else {
            holder.setImageBitmap(bmp);
        }
    }

    public Set<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Adds or removes one entry; since the store is a set, repeated calls still leave a single
     * entry.
     */
    public void setSelected(String path, boolean isSelected) {
        if (isSelected) {
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }
        } else {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            }
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The shared static arrays are refilled from this view on each call, so they refer to this
        // row's views only until the next bindView.
        ThumbnailViewHolderArrays.thumbs[0] = (ImageView) view.findViewById(R.id.iv0);
        ThumbnailViewHolderArrays.thumbs[1] = (ImageView) view.findViewById(R.id.iv1);
        ThumbnailViewHolderArrays.thumbs[2] = (ImageView) view.findViewById(R.id.iv2);

        ThumbnailViewHolderArrays.tags[0] = (ImageView) view.findViewById(R.id.tag0);
        ThumbnailViewHolderArrays.tags[1] = (ImageView) view.findViewById(R.id.tag1);
        ThumbnailViewHolderArrays.tags[2] = (ImageView) view.findViewById(R.id.tag2);

        ThumbnailViewHolderArrays.thumbs[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
        ThumbnailViewHolderArrays.thumbs[1].setScaleType(ImageView.ScaleType.CENTER_CROP);
        ThumbnailViewHolderArrays.thumbs[2].setScaleType(ImageView.ScaleType.CENTER_CROP);

        ThumbnailViewHolderArrays.thumbs[0].setOnClickListener(activity);
        ThumbnailViewHolderArrays.thumbs[1].setOnClickListener(activity);
        ThumbnailViewHolderArrays.thumbs[2].setOnClickListener(activity);

        // pos is where getView placed the cursor: 0 for the camera row, otherwise row * 3 - 1, so
        // row 2 starts at image 5.
        int pos = cursor.getPosition();
        final int columnIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);

        // Example: pos 5 gives (5 + 1) / 3 = 2, the list position that ThumbnailLoadRunnable
        // compares with the visible range.
        int row = (pos + rowOffset) / columnCount;
        String[] targetIds = new String[3];//通过ID定位图片
        if (pos != 0) {//非拍照步骤
            //定位第一个图片
            targetIds[0] = cursor.getString(columnIdx);//图片ID
            ThumbnailViewHolderArrays.thumbs[0].setVisibility(View.VISIBLE);

            //定位第二个图片
            if (cursor.moveToNext()) {//将游标移到下一个位置,如果可以移动
                targetIds[1] = cursor.getString(columnIdx);//图片ID
                ThumbnailViewHolderArrays.thumbs[1].setVisibility(View.VISIBLE);
            } else {
                ThumbnailViewHolderArrays.thumbs[1].setVisibility(View.GONE);
                targetIds[1] = null;
            }

            //定位第三个图片
            if (cursor.moveToNext()) {//将游标移到下一个位置,如果可以移动
                targetIds[2] = cursor.getString(columnIdx);//图片ID
                ThumbnailViewHolderArrays.thumbs[2].setVisibility(View.VISIBLE);
            } else {
                ThumbnailViewHolderArrays.thumbs[2].setVisibility(View.GONE);
                targetIds[2] = null;
            }

            // Each visible cell gets its id as tag before loading, so ThumbnailLoadHandler can
            // tell whether the view still shows this id when the bitmap arrives.
            for (int position = 0; position < ThumbnailViewHolderArrays.thumbs.length; position++) {
                ImageView iv = ThumbnailViewHolderArrays.thumbs[position];
                ImageView tv = ThumbnailViewHolderArrays.tags[position];
                int targetWidth;
                int targetHeight;

                targetWidth = itemSize;
                targetHeight = itemSize;
                iv.getLayoutParams().width = targetWidth;
                iv.getLayoutParams().height = targetHeight;

                if (iv.getVisibility() == View.VISIBLE) {
                    if (targetIds[position] != null) {
                        iv.setTag(targetIds[position]);
                        loadThumbnail(iv, targetIds[position], row);

                        if (selectedPaths.contains(targetIds[position])) {
                            tv.setVisibility(View.VISIBLE);
                        } else {
                            tv.setVisibility(View.GONE);
                        }

                    } else {
                        iv.setVisibility(View.GONE);
                    }
                }
                // A hidden cell shows no selection mark left from the row this view showed before.
                if (iv.getVisibility() != View.VISIBLE) {
                    tv.setVisibility(View.GONE);
                }
            }
        } else {//拍照步骤
            // In row 0, slot 0 becomes the camera button, and slot 1 takes the image at the
            // cursor's current position 0 rather than moving first.
            ThumbnailViewHolderArrays.thumbs[0].setScaleType(ImageView.ScaleType.CENTER);
            // An empty cursor leaves the position after the last row, which hides both image slots
            // and shows only the button.
            if (!cursor.isAfterLast()) {
                targetIds[1] = cursor.getString(columnIdx);//图片ID
                ThumbnailViewHolderArrays.thumbs[1].setVisibility(View.VISIBLE);
            } else {
                ThumbnailViewHolderArrays.thumbs[1].setVisibility(View.GONE);
                targetIds[1] = null;
            }

            //定位第三个图片
            if (cursor.moveToNext()) {//将游标移到下一个位置,如果可以移动
                targetIds[2] = cursor.getString(columnIdx);//图片ID
                ThumbnailViewHolderArrays.thumbs[2].setVisibility(View.VISIBLE);
            } else {
                ThumbnailViewHolderArrays.thumbs[2].setVisibility(View.GONE);
                targetIds[2] = null;
            }
            for (int idx = 0; idx < ThumbnailViewHolderArrays.thumbs.length; idx++) {
                ImageView iv = ThumbnailViewHolderArrays.thumbs[idx];
                ImageView tv = ThumbnailViewHolderArrays.tags[idx];
                int targetWidth;
                int targetHeight;
                targetWidth = itemSize;
                targetHeight = itemSize;
                iv.getLayoutParams().width = targetWidth;
                iv.getLayoutParams().height = targetHeight;

                // The button's tag is an Integer, so a pending thumbnail handler for this view
                // fails its String cast inside its catch and never draws over the icon.
                if (idx == 0) {
                    iv.setImageDrawable(activity.takePhotoIcon);
                    iv.setTag(idx);
                    tv.setVisibility(View.GONE);
                    iv.setBackgroundResource(R.drawable.pic_function_img_bg);
                } else {
                    if (iv.getVisibility() == View.VISIBLE) {
                        if (targetIds[idx] != null) {
                            iv.setTag(targetIds[idx]);
                            loadThumbnail(iv, targetIds[idx], row);

                            if (!TextUtils.isEmpty(targetIds[idx])) {
                                if (selectedPaths.contains(targetIds[idx])) {
                                    tv.setVisibility(View.VISIBLE);
                                } else {
                                    tv.setVisibility(View.GONE);
                                }
                            } else {
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Rounds up the number of rows, the camera cell counted: 3 images and the camera cell take
        // 2 rows.
        int count = (dataCursor.getCount() + rowOffset) / columnCount;
        if ((dataCursor.getCount() + rowOffset) % columnCount > 0) {
            count = count + 1;
        }
        if(count == 0){
        	count += 1;//至少要有一个拍照按钮
        }
        return count;
    }

    /**
     * Replaces CursorAdapter's one-row-per-record mapping: list position n starts at image n * 3 -
     * 1, so position 1 starts at image 2, after the two images beside the camera cell. bindView
     * then walks the cursor forward itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fails fast when the base class has marked its cursor data invalid, as it does after the
        // cursor is swapped for null.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        //由于行视图携带N个参数，在拍照条目处要提前，故N行之前需要把拍照条目加入
        int p = position * columnCount - (rowOffset);
        if (p < 0) {
            p = 0;
        }
        mCursor.moveToPosition(p);

        View v;
        if (convertView == null) {
            v = newView(mContext, mCursor, parent);
        } else {
            v = convertView;
        }

        bindView(v, mContext, mCursor);
        return v;
    }

    /**
     * Inflating without a parent means the list does not apply the item layout's root layout
     * params.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return activity.inflater.inflate(R.layout.pictures_fetch_item, null);
    }
}
