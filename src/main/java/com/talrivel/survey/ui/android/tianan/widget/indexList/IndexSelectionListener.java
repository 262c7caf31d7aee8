/*
 * Callback receiving the tag of the selected index entry.
 */
package com.talrivel.survey.ui.android.tianan.widget.indexList;

/**
 * 索引选择监听器
 */
public interface IndexSelectionListener {

	void onIndexSelected(String indexTag);
	
}
