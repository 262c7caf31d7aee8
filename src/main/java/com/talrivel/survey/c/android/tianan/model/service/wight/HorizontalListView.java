/*
 * Lays out every adapter item side by side in one horizontal LinearLayout inside the scroll view,
 * without recycling views. Any data change removes all item views and asks the adapter for new
 * ones.
 */
package com.talrivel.survey.c.android.tianan.model.service.wight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把adapter的每一项从左到右排开，可左右滑动；数据变化时重建各项
 */
public class HorizontalListView extends HorizontalScrollView {
	/**
	 * The single child the scroll view allows; all item views go inside it.
	 */
	private final LinearLayout container;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	private void fillItems() {
		container.removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null convertView means each item view is created new, and all items are built
				// at once, so the cost grows with the count.
				container.addView(adapter.getView(i, null, container));
			}
		}
	}
}
