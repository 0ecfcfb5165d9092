/*
 * Shows a list of drawable ids as square tiles in a RecyclerView, mixed with NativeAdItem and
 * EmptyItem markers. getItemViewType picks the holder type from each entry's class, and
 * onBindViewHolder passes the position to that holder's setData. Tile clicks send the id to a
 * MyInterface listener set through setClickListener. Native holders ask CMSMain for an ad on each
 * bind; when none comes back, the marker is replaced by an EmptyItem after a short delay and the
 * row is rebound as an empty view. Tile and ad sizes are fixed at construction from
 * itemDimensions.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.customComponents.AutoScaleTextView;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ImageHelper;
import com.zallalin.aplication.template.helpers.NativeAdTitleFormat;

import java.util.ArrayList;
import java.util.List;

public class UniversalAdapter extends RecyclerView.Adapter<UniversalAdapter.UniversalHolder> {

    private static final int ITEM = 0;
    private static final int NATIVE = 1;
    private static final int EMPTY = 2;

    private ArrayList<Object> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Square tile size: itemDimensions by itemDimensions pixels.
     */
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams nativeParams;


    /**
     * Optional; while it is null, tile clicks do nothing.
     */
    MyInterface mClickListener;

    Activity mActivity;
    public void setClickListener(MyInterface myInterface) {
        mClickListener = myInterface;
    }

    public UniversalAdapter(Activity activity, int itemDimensions, ArrayList<Object> data) {
        mData = data;
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // A native tile is 1.5 times as wide as a square tile and fills the parent's height;
        // itemDimensions of 200 gives a width of 300.
        nativeParams = new FrameLayout.LayoutParams((int) (itemDimensions * 1.5f), FrameLayout.LayoutParams.MATCH_PARENT);
        params = new FrameLayout.LayoutParams(itemDimensions, itemDimensions);

    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty type gets a bare RelativeLayout with no children, so a row that has no ad
        // shows no content.
        return viewType == ITEM ? new ViewHolder(mInflater.inflate(R.layout.item_collage_grid, parent, false)) : (viewType == NATIVE) ? new NativeHolder(mInflater.inflate(R.layout.item_native, parent, false)) : new UniversalHolder(new RelativeLayout(mActivity));
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {

        holder.setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a marker is treated as a tile and later cast to Integer.
        return mData.get(position) instanceof NativeAdItem ? NATIVE : (mData.get(position) instanceof EmptyItem ? EMPTY : ITEM);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class UniversalHolder extends RecyclerView.ViewHolder {
        public UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {

        }
    }

    /**
     * Square tile; the entry at its position must be an Integer drawable id, or the cast throws
     * ClassCastException.
     */
    public class ViewHolder extends UniversalHolder {
        ImageView imagePreview;

        public ViewHolder(View itemView) {
            super(itemView);

            imagePreview = itemView.findViewById(R.id.imagePreview);

            itemView.setLayoutParams(params);
        }

        @Override
        public void setData(final int position) {
            imagePreview.setImageResource((Integer) mData.get(position));

            // The click reads mData again at the position captured when the holder was bound.
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {

                        mClickListener.clickOnFrameOrFilter((Integer) mData.get(position));
                    }
                }
            });
        }
    }

    /**
     * Receives the drawable id of the tile that was clicked.
     */
    public interface MyInterface {
        void clickOnFrameOrFilter(int item);
    }


    /**
     * Shows one native ad. The colours, corners and border from the Constants settings are applied
     * once in the constructor, and the ad is fetched again on each bind.
     */
    class NativeHolder extends UniversalHolder {

        ImageView imgNativeAd;
        AutoScaleTextView txtNativeAdButtonTitle;
        AutoScaleTextView txtNativeAdTitle;

        RelativeLayout rlNativeItemRoot;
        LinearLayout llNativeItemRoot;

        RelativeLayout rlMustViewHolder;

        ProgressBar pbLoading;

        public NativeHolder(View itemView) {
            super(itemView);

            imgNativeAd = itemView.findViewById(R.id.imgNativeAd);
            txtNativeAdButtonTitle = itemView.findViewById(R.id.txtNativeAdButtonTitle);
            txtNativeAdTitle = itemView.findViewById(R.id.txtNativeAdTitle);
            rlMustViewHolder = itemView.findViewById(R.id.rlMustViewHolder);
            llNativeItemRoot = itemView.findViewById(R.id.llNativeItemRoot);

            pbLoading = itemView.findViewById(R.id.pgLoading);

            // The width is fixed at construction; the height follows the parent.
            itemView.setLayoutParams(nativeParams);

            // CUSTOM NATIVE AD CODE

            rlNativeItemRoot = itemView.findViewById(R.id.rlNativeItemRoot);
            // Colours are hex digits without '#'; Color.parseColor throws IllegalArgumentException
            // if the combined string is not a valid colour.
            rlNativeItemRoot.setBackgroundColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeEditorBgdColor")));

            txtNativeAdButtonTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeEditorCtaTextColor")));

            txtNativeAdTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeEditorTitleColor")));

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);

            // Corners are rounded by 5 dp only when the setting equals YES, ignoring case; the
            // eight values are x/y pairs for the four corners.
            if(Constants.getInstance().getValue("nativeEditorCtaRadius").equalsIgnoreCase("YES")) {
                float radii = ImageHelper.convertDpToPixel(5, mActivity);
                shape.setCornerRadii(new float[]{radii, radii, radii, radii, radii, radii, radii, radii});
            }

            shape.setColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeEditorCtaBgdColor")));

            // The optional 3 dp border is truncated to whole pixels.
            if(Constants.getInstance().getValue("nativeEditorCtaStroke").equalsIgnoreCase("YES")) {

                int stroke = (int) ImageHelper.convertDpToPixel(3, mActivity);
                shape.setStroke(stroke, Color.parseColor("#" + Constants.getInstance().getValue("nativeEditorCtaStrokeColor")));
            }

            txtNativeAdButtonTitle.setBackgroundDrawable(shape);

            // END

        }

        @Override
        public void setData(final int position) {

            // The ad is requested on every bind and is never stored in mData.
            final CMSAd nativeAd = CMSMain.getNativeAdForActionID(mActivity, mActivity.getString(R.string.cms_native));

            if (nativeAd != null) {

                txtNativeAdTitle.setText(NativeAdTitleFormat.formatTitleText(nativeAd.getName()));

                txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());


                // The content stays hidden behind the progress bar until the horizontal image's
                // load ends, whether it loads, fails or is cancelled.
                llNativeItemRoot.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.VISIBLE);

                // Uses the ad's horizontal image rather than its icon; failure and cancellation
                // both reveal the content with a null bitmap.
                ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                        pbLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onLoadingComplete(imageUri, view, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if(pbLoading!=null && llNativeItemRoot!=null) {

                            pbLoading.setVisibility(View.INVISIBLE);
                            llNativeItemRoot.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        onLoadingComplete(imageUri, view, null);
                    }
                });

                // views of the native ad that react to clicks

                List<View> mViews = new ArrayList<>();

                mViews.add(txtNativeAdTitle);
                mViews.add(txtNativeAdButtonTitle);
                mViews.add(imgNativeAd);

                // The root container is registered together with the title, button and image
                // views.
                nativeAd.registerViewForInteraction(mActivity, llNativeItemRoot, mViews);

                View mustView = nativeAd.mustIncludeView(mActivity);

                // Clearing first stops a recycled holder from keeping the previous ad's view next
                // to the new one.
                if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {

                    rlMustViewHolder.removeAllViews();
                }

                if (mustView != null && rlMustViewHolder != null) {

                    rlMustViewHolder.addView(mustView);
                }

                // Reports the bound ad's id back to CMSMain.
                CMSMain.nativeAdUsed(mActivity, nativeAd.getAdID());

            } else {

                // With no ad, the marker becomes an EmptyItem, so the row is rebound with the
                // empty view type.
                setEmptyItemAtPosition(position);
            }
        }

    }

    /**
     * Defers the swap by 50 ms on a Handler for the current thread, so the adapter is not notified
     * from inside onBindViewHolder; RecyclerView throws IllegalStateException if notified while
     * computing a layout.
     */
    private void setEmptyItemAtPosition(final int position) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Guards against the list having become shorter during the delay.
                if (position < mData.size()) {
                    mData.set(position, new EmptyItem());
                    notifyItemChanged(position);
                }
            }
        }, 50);

    }

    /**
     * Marker classes: they carry no data and are only tested with instanceof.
     */
    public static class NativeAdItem { }

    public static class EmptyItem {
    }
}
