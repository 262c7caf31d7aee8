/*
 * Pull-to-refresh ListView with a load-more footer. Touches in onTouchEvent move headState through
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. updateHeaderState turns each state into
 * header padding, arrow animation and text, and a release past the threshold calls
 * ExListViewListener.onRefresh. onScrollStateChanged reads the pullingUp flag that onTouchEvent
 * sets, and calls onLoadMore when the list settles with the footer on screen. The caller closes
 * each cycle: onRefreshComplete or resetHeader ends a refresh, and finishLoadMore clears the
 * loadingMore guard so a later load-more can fire. The header starts in REFRESHING, so pulling
 * does nothing until one of those reset calls is made.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExListView extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater inflater;

	private LinearLayout headerView;
	private View footerView;
	private TextView lastUpdatedText;
	private TextView loadingText;
	private TextView noContentText;
	private TextView headTipsText;
	private ProgressBar headProgressBar;
	private ImageView arrowImage;
	private ProgressBar footerProgressBar;

	/**
	 * Current header phase, one of RELEASE_TO_REFRESH, PULL_TO_REFRESH, REFRESHING or
	 * REFRESH_DONE; onTouchEvent also treats LOADING as busy.
	 */
	private int headState;

	private int footerState;

	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int REFRESH_DONE = 3;
	private final static int LOADING = 4;
	private final static int LOADING_FAIL = 6;
	private final static int LOADING_MORE = 5;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	/**
	 * Measured header height in pixels; a top padding of minus this hides the header, and half the
	 * drag distance is compared with it.
	 */
	private int headerHeight;

	/**
	 * Latest first visible position from onScroll; 0 means the header row is at the top, which is
	 * the only time a pull may start.
	 */
	private int firstVisibleItem;

	/**
	 * True once a drag began while the list was at the top; pullStartY holds the finger Y at that
	 * moment, and pull distances are measured from it.
	 */
	private boolean pullStarted;

	private int pullStartY;

    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;

	/**
	 * Set when the arrow was turned up for RELEASE_TO_REFRESH, so that going back to
	 * PULL_TO_REFRESH plays the turn-down animation once.
	 */
	private boolean flipped;

	private ExListViewListener refreshListener;

	private	Context context;

	private boolean footerShown = true;		// 控制footer显示和隐藏

	/**
	 * Y of the last ACTION_DOWN; each move compares against it to set pullingUp.
	 */
	private int touchDownY;

	private boolean pullingUp = false;	// 用户是否是 在往上拉，而不是往下滑动
	private boolean loadingMore = false;	// 标记是否已经有一个更新任务启动了，如果已经在更新，则不需要再加载
	RelativeLayout footerLayout;


	public ExListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ExListView(Context context, BaseAdapter adapter) {
		super(context);
		this.context = context;
		initView();
		setAdapter(adapter);
	}

	/**
	 * Measures a view that has not been laid out yet, so that getMeasuredHeight is valid. A
	 * positive layout height is taken exactly; otherwise the height is left unspecified and the
	 * content decides it.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0+ 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Only LOADING_MORE shows the spinner and loading text, and LOADING_FAIL shows the no-content
	 * text; any other state matches no case and leaves the footer as it was.
	 */
	private void updateFooterState() {
		switch (footerState) {
			case LOADING_MORE:
				footerProgressBar.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.VISIBLE);
				noContentText.setVisibility(View.GONE);
				break;
			case LOADING_FAIL:
				footerProgressBar.setVisibility(View.INVISIBLE);
				loadingText.setVisibility(View.GONE);
				noContentText.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Does nothing while pullDownEnabled is false, so the header keeps whatever look it had.
	 */
	private void updateHeaderState() {
        if(pullDownEnabled){
			switch (headState) {
				case RELEASE_TO_REFRESH:
					arrowImage.setVisibility(View.VISIBLE);
					headProgressBar.setVisibility(View.GONE);
					headTipsText.setVisibility(View.VISIBLE);
					lastUpdatedText.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipUpAnimation);
					headTipsText.setText(getResources().getString(R.string.release_to_refresh));
					break;

				case PULL_TO_REFRESH:
					headProgressBar.setVisibility(View.GONE);
					headTipsText.setVisibility(View.VISIBLE);
					lastUpdatedText.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					arrowImage.setVisibility(View.VISIBLE);
					if (flipped) {
						flipped = false;
						arrowImage.clearAnimation();
						arrowImage.startAnimation(flipDownAnimation);
						headTipsText.setText(getResources().getString(R.string.pull_to_refresh));
					} else {
						headTipsText.setText(getResources().getString(R.string.pull_to_refresh));
					}
					break;

				case REFRESHING:
					// Zero top padding shows the whole header while the refresh runs.
					headerView.setPadding(0, 0, 0, 0);
					headProgressBar.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					arrowImage.setVisibility(View.GONE);
					headTipsText.setText(getResources().getString(R.string.refreshing));
					lastUpdatedText.setVisibility(View.VISIBLE);
					break;

				case REFRESH_DONE:

					// Negative padding equal to the header height pushes the header out of view
					// again.
					headerView.setPadding(0, -1 * headerHeight, 0, 0);
					headProgressBar.setVisibility(View.GONE);
					arrowImage.clearAnimation();
					arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
					headTipsText.setText(getResources().getString(R.string.pull_to_refresh));
					lastUpdatedText.setVisibility(View.VISIBLE);
					break;
			}
        }
	}

	private void updateLastUpdatedTime() {
		// kk is the 1-24 hour field; the formatted time is appended to the updating label.
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd kk:mm:ss", Locale.CHINA);
		String time = sdf.format(new Date(System.currentTimeMillis()));
		lastUpdatedText.setText(getResources().getString(R.string.updating) + time);
	}

	/**
	 * Only detaches the header; later state updates still set its padding and text.
	 */
	public void removeHeader() {
		removeHeaderView(headerView);
	}

	/**
	 * hasMore only picks LOADING or LOADING_FAIL; either way the loadingMore guard is cleared, so
	 * onScrollStateChanged may call onLoadMore again.
	 */
	public void finishLoadMore(boolean hasMore) {
		if (hasMore) {
			footerState = LOADING;
			updateFooterState();
		} else {
			footerState = LOADING_FAIL;
			updateFooterState();
		}
		loadingMore = false;
	}

	public void initView() {
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.pull_list_head, null);
		footerView = inflater.inflate(R.layout.footer_view, null);
		// Header and footer are added here, before any setAdapter call, which older ListView
		// versions require; the constructor that takes an adapter relies on this order.
		addFooterView(footerView, null, false);
		footerLayout=(RelativeLayout)footerView.findViewById(R.id.footerlayout);
		noContentText = (TextView) footerView.findViewById(R.id.no_content);
		noContentText.setVisibility(View.GONE);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.progressBar1);
		loadingText=(TextView)footerView.findViewById(R.id.loading_content);

		headProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		updateLastUpdatedTime();// 更新时间（记录时间）

		// The header has not been laid out yet, so it must be measured before its height is read.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Rotations about the arrow centre; fill-after keeps the arrow turned once the 250 ms or
		// 200 ms animation ends.
		flipUpAnimation = new RotateAnimation(0, -180,RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180,0, RotateAnimation.RELATIVE_TO_SELF,0.5f,
				RotateAnimation.RELATIVE_TO_SELF,0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		pullStarted = false;

		setOnScrollListener(this);

		// REFRESHING resets the padding to 0, so the header shows with its spinner; touch handling
		// ignores pulls until resetHeader, stopRefresh or onRefreshComplete moves it to
		// REFRESH_DONE.
		headState = REFRESHING;
		updateHeaderState();

		// Stays invisible but still takes space until setShowFooterView(true) or
		// onRefreshComplete.
		footerView.setVisibility(View.INVISIBLE);	// 初始化隐藏
	}

	public void onRefreshComplete() {
		headState = REFRESH_DONE;
		resetHeader();
		updateHeaderState();
		updateLastUpdatedTime();// 更新时间（记录时间）
		// Also marks the footer LOADING_FAIL, which shows the no-content text, and clears the
		// loadingMore guard.
		finishLoadMore(false);	// 仅仅是更新footer状态
		setShowFooterView(true);
	}

	public void resetHeader() {
		headState = REFRESH_DONE;
		updateHeaderState();
	}

	public void stopRefresh() { resetHeader(); }

	@Override
	protected void onAttachedToWindow() {
		// In the layout editor preview the superclass attach step is skipped.
		if (!isInEditMode())
		{
			super.onAttachedToWindow();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 通知外层--滚动状态改变
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (refreshListener != null) {
				refreshListener.onScrollIdle();
			}
		}

		// 用户在手指抬起的时候（回到ACTION_IDLE）并且当前 往上拉 才做加载更多的操作
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && pullingUp && pullUpEnabled) {
			// 用户手指抬起的时候，如果显示了列表的最后一个位置（footer），就加载更多（排除了 没有自动显示存满屏幕的item ）
			if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getFirstVisiblePosition() != 0) {
				// Example: a header, 10 rows and a footer make 12 positions, so a last visible
				// position of 11 with a first visible position of 3 gets here. The footer shows
				// loading on every such stop, but onLoadMore fires only once until finishLoadMore
				// clears loadingMore.
				if (refreshListener != null) {
					footerState = LOADING_MORE;
					updateFooterState();
					if (!loadingMore) {
						loadingMore = true;
						refreshListener.onLoadMore();
					}
				}
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && pullingUp) {
			// LOADING matches no case in updateFooterState, so this leaves the footer display as
			// it was.
			footerState = LOADING;
			updateFooterState();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// 同时可以判断是否是 往上拉
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = (int) event.getY();

				if (firstVisibleItem == 0 && !pullStarted) {
					pullStarted = true;
					pullStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release during a refresh changes nothing. From PULL_TO_REFRESH the header
				// collapses; from RELEASE_TO_REFRESH the refresh starts.
				if (headState != REFRESHING && headState != LOADING) {
					if (headState == REFRESH_DONE) {
					}

					if (headState == PULL_TO_REFRESH) {
						headState = REFRESH_DONE;
						updateHeaderState();
					}

					if (headState == RELEASE_TO_REFRESH) {
						headState = REFRESHING;
						updateHeaderState();
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
				}
				// Only the pull state is cleared here; pullingUp keeps the last move's direction,
				// so onScrollStateChanged can still read it once scrolling goes idle.
				pullStarted = false;
				flipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int positionY = (int) event.getY();
				// A finger at or above its down point counts as pulling up, equal Y included.
				if (positionY > touchDownY) {	// 用户是否是 在往上拉，而不是往下滑动
					pullingUp = false;
				} else {
					pullingUp = true;
				}

				// 用户由上拉 变为 下拉
				if (!pullStarted && firstVisibleItem == 0) {
					pullStarted = true;
					pullStartY = positionY;
				}

				// 如果正在加载，就不更新header View状态了
				// With pull-down disabled the header state does not move either.
				if (headState == REFRESHING || !pullStarted || headState == LOADING || !pullDownEnabled) {
					break;
				}

				if (headState == RELEASE_TO_REFRESH) {
					// Holds the list at its top while the header is stretched.
					setSelection(0);

					// 下拉的距离可以比header大或者等于
					if (((positionY - pullStartY) / 2 < headerHeight) && (positionY - pullStartY > 0)) {
						// Drag distance is halved before the compare: with a 100 px header, a 150
						// px drag gives 75, below the threshold, so the state drops back to pull.
						headState = PULL_TO_REFRESH;
						updateHeaderState();
					} else if (positionY - pullStartY <= 0) {
						headState = REFRESH_DONE;
						updateHeaderState();
					}
				}

				if (headState == PULL_TO_REFRESH) {
					// 下拉的距离必须比header大，才能松手做刷新操作
					if ((positionY - pullStartY) / 2 >= headerHeight) {
						// With a 100 px header, a 200 px drag gives 100, enough to start a refresh
						// on release.
						headState = RELEASE_TO_REFRESH;
						updateHeaderState();
						flipped = true;
					} else if (positionY - pullStartY <= 0) {
						// 当前已经在下拉状态，但是又往上滚动，小于0表示已经滚回了顶部
						headState = REFRESH_DONE;
						updateHeaderState();
					}
				}

				// The three checks run in order within one move, so a drag that starts from
				// REFRESH_DONE reaches at most PULL_TO_REFRESH; RELEASE_TO_REFRESH comes on a
				// later move.
				if (headState == REFRESH_DONE) {
					if (positionY - pullStartY > 0) {
						headState = PULL_TO_REFRESH;
						updateHeaderState();
					}
				}

				if (headState == PULL_TO_REFRESH && pullDownEnabled) {
					// Shows half the drag: a 100 px header and a 150 px drag give -100 + 75 = -25,
					// so 75 px of the header is visible.
					headerView.setPadding(0, -1 * headerHeight + (positionY - pullStartY) / 2,
							0, 0);
				}

				if (headState == RELEASE_TO_REFRESH && pullDownEnabled) {
					// Past the threshold the padding goes positive: a 300 px drag gives 150 - 100
					// = 50 px of space above the header.
					headerView.setPadding(0, (positionY - pullStartY) / 2 - headerHeight, 0, 0);
				}

				break;
		}

		// The superclass still receives every event, so the list keeps scrolling normally.
		return super.onTouchEvent(event);
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Without a listener, a release still enters REFRESHING but no onRefresh is sent, and
	 * load-more is skipped entirely.
	 */
	public void setExListViewListener(ExListViewListener l) {
		refreshListener = l;
	}

	public void setFooterText(String text) {
		noContentText.setText(text);
	}

    /**
     * Hides the inner layout with GONE, unlike setShowFooterView, which hides the whole footer
     * with INVISIBLE and keeps its space.
     */
    public void setFooterLayoutVisible(boolean visible){
		if(visible){
			footerLayout.setVisibility(View.VISIBLE);
		}else{
			footerLayout.setVisibility(View.GONE);
		}
    }

    /**
     * When false, updateHeaderState and the move handling leave the header alone.
     */
    public void setPullDownEnable(boolean enable){
        pullDownEnabled = enable;
    }

    /**
     * false stops load-more and removes the footer. A failure to remove it is logged and ignored.
     */
    public void setPullUpEnable(boolean enable){
        pullUpEnabled = enable;
        if(!enable && footerView != null){
			try {
				removeFooterView(footerView);
			}catch(Exception ex){
				Log.e("gg", "gg");
			}
        }
    }

    public void setShowFooterView(boolean isShow){
    	footerShown = isShow;
    	if(!footerShown){
    		footerView.setVisibility(View.INVISIBLE);
    	}else{
    		footerView.setVisibility(View.VISIBLE);
    	}
    }
}
