/*
 * Shows a list of pages, each an inner list of entries displayed by its own CollageGridAdapter in
 * a three-column grid that does not scroll. onBindViewHolder stores the page index in the holder,
 * because the span lookup reads mData.get(pageNumber) to give markers a full row. The inner lists
 * are passed by reference, so EmptyItem swaps made by a grid adapter are seen by the span lookup.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalin.aplication.template.R;

import java.util.ArrayList;

public class CollagePagerAdapter extends RecyclerView.Adapter<CollagePagerAdapter.ViewHolder> {

    ArrayList<ArrayList<Object>> mData;

    ViewGroup parent;
    private LayoutInflater mInflater;

    private Activity mContext;

    public CollagePagerAdapter(Activity context, ArrayList<ArrayList<Object>> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Overwritten on every creation, so only the latest parent is kept.
        this.parent = parent;

        return new ViewHolder(mInflater.inflate(R.layout.item_collage_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A new grid adapter is built on every bind, including for recycled holders.
        CollageGridAdapter adapter = new CollageGridAdapter(mContext, mData.get(position));
        // Must come before setAdapter so the span lookup reads this page and not the holder's
        // previous one.
        holder.setPageNumber(position);
        holder.collageGrid.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView collageGrid;
        int pageNumber = 0;

        public ViewHolder(View itemView) {
            super(itemView);

            collageGrid = itemView.findViewById(R.id.collageGrid);

            // Vertical scrolling is disabled, so the grid never scrolls inside a page.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            // native ads and empty items take the full row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // For example, a NativeAdItem at position 6 spans all 3 columns on its own
                    // row, while each Integer entry takes one column.
                    return (mData.get(pageNumber).get(position) instanceof CollageGridAdapter.NativeAdItem) || (mData.get(pageNumber).get(position) instanceof CollageGridAdapter.EmptyItem) ? 3 : 1;

                }
            });

            collageGrid.setLayoutManager(gridLayoutManager);

            collageGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }
        public int getPageNumber() {
            return pageNumber;
        }
    }
}
