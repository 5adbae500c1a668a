/*
 * Keeps one extra header view that is not a child of the list. onMeasure and onLayout size and
 * place it. After every layout and scroll, configureHeaderView maps the first visible row to its
 * group and child, asks the adapter for a state, and then moves, fades or hides the header.
 * dispatchDraw paints it over the rows, and dispatchTouchEvent turns a tap on it into
 * headerViewClick. Expand state reaches the adapter through setGroupClickStatus, both for taps on
 * group rows and for taps on the pinned header.
 */
package com.lanralio.dhsnack.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws the header of the group at the top of the list over the rows. The
 * next group's row pushes it up, and a tap on it collapses or expands that group. The adapter must
 * implement HeaderAdapter.
 */
public final class PinnedHeaderExpandableListView extends ExpandableListView
        implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    public interface HeaderAdapter {
        /**
         * Values getHeaderState returns; any other value leaves the header's visibility as it was,
         * since the switch in configureHeaderView has no default.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Group and child of the first visible row; child is -1 when that row is the group row
         * itself.
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from 0 to 255 and is 255 unless the header is being pushed up.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * status is 1 for expanded and 0 for collapsed, as passed by onGroupClick and
         * headerViewClick.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private static final int MAX_ALPHA = 255;

    private HeaderAdapter mAdapter;
    private View mHeaderView;
    /**
     * Set by configureHeaderView; decides both drawing and whether a down event can start a header
     * tap.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * The list's last measure specs, kept so layoutHeaderView can measure the header again outside
     * onMeasure.
     */
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    /**
     * True from a down inside the shown header until the finger moves past the touch slop, the
     * gesture is cancelled or the finger lifts.
     */
    private boolean mHeaderTouched;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list is its own scroll and group click listener, so calling either setter from
        // outside would replace these and the header would stop updating.
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            if (view.getLayoutParams() == null) {
                // measureChild reads the child's layout params, so a header inflated without a
                // parent gets full width and wrap-content height.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        // Leads to onMeasure and onLayout, which size and place the new header.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that doesn't implement HeaderAdapter makes this cast throw
        // ClassCastException.
        mAdapter = (HeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        if (mHeaderView != null) {
            measureHeaderView();
        }
    }

    private void measureHeaderView() {
        measureChild(mHeaderView, mWidthMeasureSpec, mHeightMeasureSpec);
        mHeaderViewWidth = mHeaderView.getMeasuredWidth();
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // Placed at the top first; configureHeaderView then moves it for the current scroll
            // position.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is not a child, so the list never draws it; drawing it after the rows
            // puts it on top.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback so the header follows the rows.
        configureHeaderView(firstVisibleItem);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (mAdapter != null) {
            // Runs before the list toggles the group, so the status is the state after the toggle:
            // 1 when a collapsed group is about to expand.
            mAdapter.setGroupClickStatus(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
        }
        // false lets the list expand or collapse the group itself.
        return false;
    }

    private void configureHeaderView(int flatListPosition) {
        // The list's own header and footer rows map to no group; their group comes back -1, which
        // hides the pinned header.
        long packedPosition = getExpandableListPosition(flatListPosition);
        int groupPosition = getPackedPositionGroup(packedPosition);
        int childPosition = getPackedPositionChild(packedPosition);

        if (mHeaderView == null || mAdapter == null || groupPosition < 0
                || groupPosition >= ((ExpandableListAdapter) mAdapter).getGroupCount()) {
            mHeaderViewVisible = false;
            return;
        }

        switch (mAdapter.getHeaderState(groupPosition, childPosition)) {
            case HeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case HeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                layoutHeaderView(0);
                mHeaderViewVisible = true;
                break;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The first visible row decides how far the header is pushed.
                View firstView = getChildAt(0);
                if (firstView == null) {
                    mHeaderViewVisible = false;
                    break;
                }
                int bottom = firstView.getBottom();
                int y = 0;
                int alpha = MAX_ALPHA;
                // When that row's bottom is above the header's height, the header slides up by the
                // difference and fades in step. Example: height 60 and bottom 45 give y = -15 and
                // alpha 255 * 45 / 60 = 191.
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                }
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
                layoutHeaderView(y);
                mHeaderViewVisible = true;
                break;
        }
        // Redraws so dispatchDraw shows the new position, alpha or hidden state.
        invalidate();
    }

    private void layoutHeaderView(int y) {
        // configureHeader may change the header's content, which requests a layout, so it is
        // measured again before placing; otherwise it is moved only when its top differs.
        if (mHeaderView.isLayoutRequested()) {
            measureHeaderView();
            mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
        } else if (mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down counts only while the header is drawn and under the finger; the event
                // still goes on to the list below.
                mHeaderTouched = mHeaderViewVisible && isInHeader(ev.getX(), ev.getY());
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop, the gesture is a scroll rather than a tap on the header.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mHeaderTouched = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mHeaderTouched) {
                    mHeaderTouched = false;
                    // The list already saw the down, so it gets a cancel copy instead of the up;
                    // this keeps the row under the header from taking the click, and the up is
                    // consumed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    headerViewClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHeaderTouched = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isInHeader(float x, float y) {
        // Uses the header's current layout, which follows the push-up offset.
        return x >= mHeaderView.getLeft() && x <= mHeaderView.getRight()
                && y >= mHeaderView.getTop() && y <= mHeaderView.getBottom();
    }

    private void headerViewClick() {
        // Acts on the group of the first visible row, the one the header was configured for.
        long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packedPosition);
        if (groupPosition < 0 || mAdapter == null) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 0);
        } else {
            expandGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 1);
        }
        // Scrolls so the toggled group's row sits at the top of the list.
        setSelectedGroup(groupPosition);
    }
}
