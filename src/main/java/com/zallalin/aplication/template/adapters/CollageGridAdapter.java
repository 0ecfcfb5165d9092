/*
 * Binds one page of the collage grid, where each entry of the data list is an Integer drawable id,
 * a NativeAdItem marker or an EmptyItem marker. getItemViewType picks the view type from the
 * entry's class, onCreateViewHolder builds the matching holder, and onBindViewHolder hands the
 * position to that holder's setData. A native holder asks CMSMain for an ad on every bind. When no
 * ad comes back, its marker is replaced by an EmptyItem after a short delay and the row is rebound
 * as an empty view. The list is the caller's own object, so that replacement is visible to anyone
 * else holding it.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.MainActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.customComponents.AutoScaleTextView;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class CollageGridAdapter extends RecyclerView.Adapter<CollageGridAdapter.UniversalHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int COLLAGE = 0;
    private static final int NATIVE = 1;
    private static final int EMPTY = 2;

    /**
     * The initial empty list is replaced by the caller's list in the constructor, so edits here
     * change the caller's data too.
     */
    private ArrayList<Object> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private FrameLayout.LayoutParams nativeParams;

    private Activity mContext;

    CollageGridAdapter(Activity context, ArrayList<Object> data) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Collage and native rows share this size: full width, and a height of the screen width
        // divided by 2.3, truncated; a 1080 px wide screen gives 469 px.
        nativeParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().widthPixels / 2.3));

    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not one of the two markers is treated as a collage and later cast to
        // Integer.
        return mData.get(position) instanceof NativeAdItem ? NATIVE : (mData.get(position) instanceof EmptyItem ? EMPTY : COLLAGE);
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty type gets a bare RelativeLayout with no children, so a row that has no ad
        // shows no content.
        return viewType == COLLAGE ? new ViewHolder(mInflater.inflate(R.layout.item_collage_grid, parent, false)) : (viewType == NATIVE) ? new NativeHolder(mInflater.inflate(R.layout.item_native_home, parent, false)) : new UniversalHolder(new RelativeLayout(mContext));
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Shows one native ad. The styling from Constants is applied once in the constructor, so a
     * recycled holder keeps it, while the ad itself is fetched again on each bind.
     */
    class NativeHolder extends UniversalHolder {

        ImageView imgNativeAd;
        AutoScaleTextView txtNativeAdButtonTitle;
        AutoScaleTextView txtNativeAdTitle;
        TextView txtAdText;

        RelativeLayout rlMustViewHolder;
        ConstraintLayout llNativeItemRoot;

        ProgressBar pbLoading;

        NativeHolder(View itemView) {
            super(itemView);

            imgNativeAd = itemView.findViewById(R.id.imgNativeAd);
            txtNativeAdButtonTitle = itemView.findViewById(R.id.txtNativeAdButtonTitle);
            txtNativeAdTitle = itemView.findViewById(R.id.txtNativeAdTitle);
            txtAdText = itemView.findViewById(R.id.txtAdText);
            rlMustViewHolder = itemView.findViewById(R.id.rlMustViewHolder);
            llNativeItemRoot = itemView.findViewById(R.id.llNativeItemRoot);

            pbLoading = itemView.findViewById(R.id.pgLoading);

            // Colours are stored as hex digits without the leading '#'; Color.parseColor throws
            // IllegalArgumentException if the combined string is not a valid colour.
            llNativeItemRoot.setBackgroundColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeHomeBgdColor")));

            txtNativeAdTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeHomeTitleColor")));

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);

            // Corners are rounded by 5 dp only when the setting equals YES, ignoring case; the
            // eight values are x/y radius pairs for the four corners.
            if(Constants.getInstance().getValue("nativeHomeCtaRadius").equalsIgnoreCase("YES")) {
                float radii = ImageHelper.convertDpToPixel(5, mContext);
                shape.setCornerRadii(new float[]{radii, radii, radii, radii, radii, radii, radii, radii});
            }

            shape.setColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeHomeCtaBgdColor")));

            // The optional 3 dp border is truncated to whole pixels.
            if(Constants.getInstance().getValue("nativeHomeCtaStroke").equalsIgnoreCase("YES")) {

                int stroke = (int) ImageHelper.convertDpToPixel(3, mContext);
                shape.setStroke(stroke, Color.parseColor("#" + Constants.getInstance().getValue("nativeHomeCtaStrokeColor")));
            }

            txtNativeAdButtonTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeHomeCtaTextColor")));

            txtNativeAdButtonTitle.setBackgroundDrawable(shape);

            // Native rows take the same size as collage rows.
            itemView.setLayoutParams(nativeParams);

        }


        /**
         * Cuts titles longer than 20 characters to their first 20 plus an ellipsis, so a
         * 25-character name becomes 20 characters followed by '…'. Null, empty and short titles
         * are returned unchanged.
         */
        private String formatTitleText(String titleText) {

            if (titleText == null || titleText.equalsIgnoreCase("") || titleText.length() <= 20)
                return titleText;

            return titleText.subSequence(0, 20) + "\u2026";
        }

        @Override
        public void setData(final int position) {

            // The ad is requested on every bind and is never stored in mData; the marker only
            // reserves the row.
            final CMSAd nativeAd = CMSMain.getNativeAdForActionID(mContext, mContext.getString(R.string.cms_native));

            if (nativeAd != null) {


                txtNativeAdTitle.setText(formatTitleText(nativeAd.getName()));

                txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());


                // The ad content stays hidden behind the progress bar until the icon's load ends,
                // whether it loads, fails or is cancelled.
                llNativeItemRoot.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.VISIBLE);

                // Failure and cancellation both call onLoadingComplete with a null bitmap, so the
                // content is shown even when no icon arrives.
                ImageLoader.getInstance().displayImage(nativeAd.iconLink(), imgNativeAd, new ImageLoadingListener() {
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

                // The root container is registered together with the title, button and icon views.
                nativeAd.registerViewForInteraction(mContext, llNativeItemRoot, mViews);

                View mustView = nativeAd.mustIncludeView(mContext);

                // Clearing first stops a recycled holder from keeping the previous ad's view next
                // to the new one.
                if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {

                    rlMustViewHolder.removeAllViews();
                }

                if (mustView != null && rlMustViewHolder != null) {

                    rlMustViewHolder.addView(mustView);
                }

                // Reports the bound ad's id back to CMSMain.
                CMSMain.nativeAdUsed(mContext, nativeAd.getAdID());

            } else {

                // With no ad, the marker is swapped for an EmptyItem, so the row is rebound with
                // the empty view type.
                setEmptyItemAtPosition(position);
            }
        }
    }


    /**
     * Base holder whose setData does nothing; the empty view type relies on this.
     */
    public class UniversalHolder extends RecyclerView.ViewHolder {
        UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {

        }
    }

    /**
     * Collage tile; the entry at its position must be an Integer drawable id, or the cast in
     * setData throws ClassCastException.
     */
    public class ViewHolder extends UniversalHolder {
        ImageView imagePreview;

        ViewHolder(View itemView) {
            super(itemView);

            imagePreview = itemView.findViewById(R.id.imagePreview);

            itemView.setLayoutParams(nativeParams);

        }

        @Override
        public void setData(final int position) {
            imagePreview.setVisibility(View.VISIBLE);

            imagePreview.setImageResource((Integer) mData.get(position));

            // The click reads mData again at the bound position and forwards the id only when the
            // hosting activity is a MainActivity; otherwise the click does nothing.
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null && mContext instanceof MainActivity)
                        ((MainActivity) mContext).clickedOnItemInGrid((Integer) mData.get(position));
                }
            });
        }
    }

    /**
     * Defers the change to a Handler on the current thread for 50 ms, so the list is not changed
     * and notified while onBindViewHolder is still running; RecyclerView throws
     * IllegalStateException if notified while computing a layout.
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
     * Marker classes: they carry no data and are only tested with instanceof, here and in the
     * pager's span lookup.
     */
    public static class NativeAdItem { }

    public static class EmptyItem {
    }
}
