/*
 * A RecyclerView that installs its own vertical LinearLayoutManager and, when a downward scroll
 * brings the last item into view, asks its hosting Context to load more. Requests are held back
 * while isItemsBeingFetched is true, which callers switch through setItemsBeingFetched around each
 * load.
 */
package com.rennoro.application.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PaginationRecyclerView extends RecyclerView {

    private boolean isItemsBeingFetched = false;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private LinearLayoutManager mLayoutManager;
    private OnRecyclerBottomReachedGetMore mGetMore;

    public PaginationRecyclerView(Context context) {
        super(context);
        init();
    }

    public PaginationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaginationRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setItemsBeingFetched(boolean isItemsBeingFetched) {
        this.isItemsBeingFetched = isItemsBeingFetched;
    }

    private void init() {
        // The hosting Context must implement OnRecyclerBottomReachedGetMore; otherwise this cast
        // throws ClassCastException during construction.
        mGetMore = (OnRecyclerBottomReachedGetMore) getContext();

        mLayoutManager = new LinearLayoutManager(getContext());

        this.setLayoutManager(mLayoutManager);

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls, with dy above 0, are checked.
                if (dy > 0){
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // Example: 10 rows visible from position 40 of 50 items gives 50 >= 50, so
                    // more are requested; every further downward scroll event repeats the call
                    // until the flag is set to true.
                    if (!isItemsBeingFetched
                            && (visibleItemCount + firstVisibleItem >= totalItemCount)){
                        mGetMore.onRecyclerBottomReachedGetMore();
                    }
                }
            }
        });
    }

    //this interface needs to be implemented by the activity which holds this recyclerview
    public interface OnRecyclerBottomReachedGetMore{
        void onRecyclerBottomReachedGetMore();
    }
}
