/*
 * Uses two pairs of flags: pullRefreshEnable and refreshing gate the header, while pullLoadEnable
 * and loadingMore gate the footer. The touch handlers note the raw Y of the down point, update the
 * header text while moving and start a refresh on release. Footer taps and scroll-idle at the end
 * both go through startLoadMore. Callers end each phase with stopRefresh or stopLoadMore, which
 * clear the busy flag so the next trigger can fire.
 */
package daldavia.com.funsesame.view.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Its pull header is the one header row it adds
 * itself (in the constructor, so it is always the first row). Pulling down from the top by more
 * than PULL_DISTANCE pixels and letting go calls onRefresh() until stopRefresh(). The footer is
 * shown while load-more is on; tapping it or scrolling to the last row calls onLoadMore() once
 * until stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Raw screen pixels, not scaled by density: the release must be more than 100 px below the
     * down point.
     */
    private static final int PULL_DISTANCE = 100;
    /**
     * The stopLoadMore argument that means no further pages follow.
     */
    private static final int NO_MORE = 100;
    private IXListViewListener listener;
    private TextView headerText;
    private TextView footerText;
    private boolean pullRefreshEnable = true;
    /**
     * Off by default, so the footer stays hidden until setPullLoadEnable(true).
     */
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no down point is recorded; it is reset after each up or cancel.
     */
    private float downY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Each text sits in a wrapper, so a GONE text leaves a row of no height.
        LinearLayout header = new LinearLayout(context);
        headerText = createText(context);
        header.addView(headerText);
        // Passing false for isSelectable keeps the header row from being clicked or selected like
        // a data row.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = createText(context);
        footerText.setText("查看更多");
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText);
        addFooterView(footer, null, false);
        // Registers this view as its own scroll listener; a later setOnScrollListener call
        // replaces it and stops load-more on scroll.
        super.setOnScrollListener(this);
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        // 12 dp in pixels: a density of 2.0 gives 24 px above and below the text.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setVisibility(GONE);
        return textView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // During a refresh the header stays up, so its text remains until stopRefresh.
        if (!enable && !refreshing) {
            headerText.setVisibility(GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Also clears a running load and resets the text, so setPullLoadEnable(true) undoes the
        // end state left by stopLoadMore(NO_MORE).
        loadingMore = false;
        footerText.setText("查看更多");
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    public void stopLoadMore(int state) {
        loadingMore = false;
        // NO_MORE turns load-more off, so neither scrolls nor footer taps call onLoadMore again.
        // The footer stays visible with the end text.
        if (state == NO_MORE) {
            pullLoadEnable = false;
            footerText.setText("没有更多了");
        } else {
            footerText.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // The flag is set before calling the listener, so any further trigger before stopLoadMore
        // is ignored.
        if (pullLoadEnable && !loadingMore) {
            loadingMore = true;
            footerText.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private boolean isAtTop() {
        // True when adapter position 0, the pull header, is first visible and its top is not above
        // the padding; a list with no children also counts as at top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Noting the down point here as well keeps it available even when onTouchEvent never
            // receives the ACTION_DOWN.
            downY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With no recorded down point, the first move becomes the start, so that move
                // counts as distance 0.
                if (downY < 0) {
                    downY = ev.getRawY();
                }
                if (pullRefreshEnable && !refreshing) {
                    // Down at 300 and a move to 450 give 150, above 100, so the release text
                    // shows; a move to 380 gives 80 and the pull text.
                    float distance = ev.getRawY() - downY;
                    if (distance > 0 && isAtTop()) {
                        headerText.setText(distance > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                        headerText.setVisibility(VISIBLE);
                    } else {
                        headerText.setVisibility(GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullRefreshEnable && !refreshing) {
                    // A refresh starts only on a real ACTION_UP more than PULL_DISTANCE below the
                    // down point while still at the top. A cancel, or a shorter release, hides the
                    // header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0
                            && ev.getRawY() - downY > PULL_DISTANCE && isAtTop()) {
                        refreshing = true;
                        headerText.setText("正在刷新...");
                        headerText.setVisibility(VISIBLE);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        headerText.setVisibility(GONE);
                    }
                }
                downY = -1;
                break;
        }
        // Every event still goes to ListView, so normal scrolling and row taps keep working during
        // a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll the user makes reaches here, so a short list does not load by itself.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Both callbacks run once per trigger; the owner must answer with stopRefresh or stopLoadMore
     * to allow the next one.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
