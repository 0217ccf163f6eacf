package com.example.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Provides convenience methods for checking whether the scroll position of a
 * {@link View} is at the top or at the bottom.
 */
public class ScrollableViewHelper {

	/**
	 * Computes the scroll position of the given {@link View} from the top or
	 * the bottom. This takes the actual scroll position which corresponds to
	 * the top of the view and computes the scroll offset from the top or the
	 * bottom of the view.
	 * 
	 * @param scrollableView
	 *            the {@link View} to compute the scroll position
	 * @param scrollTop
	 *            indicates whether the scroll position is computed from the top
	 *            or the bottom
	 * @return the scroll position of the given {@link View}
	 */
    public int getScrollableViewScrollPosition(View scrollableView,
			boolean scrollTop) {
		if (scrollableView == null) {
			return 0;
		} else if (scrollableView instanceof NestedScrollView) {
			NestedScrollView scrollView = (NestedScrollView) scrollableView;
			if (scrollTop) {
				return scrollView.getScrollY();
			} else {
				View contentView = scrollView.getChildAt(0);
				return contentView.getBottom()
						- (scrollView.getHeight() + scrollView.getScrollY());
			}
		} else if (scrollableView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) scrollableView;
			if (scrollTop) {
				return scrollView.getScrollY();
			} else {
				View contentView = scrollView.getChildAt(0);
				return contentView.getBottom()
						- (scrollView.getHeight() + scrollView.getScrollY());
			}
		} else if (scrollableView instanceof ListView) {
			ListView listView = (ListView) scrollableView;
			if (listView.getChildCount() > 0) {
				if (listView.getAdapter() == null) {
					return 0;
				}

				if (scrollTop) {
					View firstChildView = listView.getChildAt(0);
					return listView.getFirstVisiblePosition()
							* firstChildView.getHeight()
							- firstChildView.getTop();
				} else {
					View lastChildView = listView.getChildAt(listView
							.getChildCount() - 1);
					return (listView.getAdapter().getCount()
							- listView.getLastVisiblePosition() - 1)
							* lastChildView.getHeight()
							+ lastChildView.getBottom() - listView.getBottom();
				}
			}
		} else if (scrollableView instanceof RecyclerView) {
			RecyclerView listView = (RecyclerView) scrollableView;
			if (listView.getChildCount() > 0) {
				RecyclerView.LayoutManager layoutManager = listView
						.getLayoutManager();
				if (listView.getAdapter() == null) {
					return 0;
				}

				if (scrollTop) {
					View firstChildView = listView.getChildAt(0);
					return listView.getChildLayoutPosition(firstChildView)
							* layoutManager
									.getDecoratedMeasuredHeight(firstChildView)
							- layoutManager.getDecoratedTop(firstChildView);
				} else {
					View lastChildView = listView.getChildAt(listView
							.getChildCount() - 1);
					return (listView.getAdapter().getItemCount()
							- listView.getChildLayoutPosition(lastChildView) - 1)
							* layoutManager
									.getDecoratedMeasuredHeight(lastChildView)
							+ layoutManager.getDecoratedBottom(lastChildView)
							- listView.getBottom();
				}
			}
		}
		return 0;
	}
}
