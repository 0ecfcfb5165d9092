/*
 * Runs the background sub-menu of the editor footer, where the user picks one of three background
 * modes for the collage. A click on an option hides the option row and adds a sub-menu view to the
 * footer, split into an icon strip and a horizontal list. The list is filled from the activity's
 * shared data list with colors or patterns. The option is recorded in type, and a later list click
 * reads type to choose the mode. Mode 0 colors each collage area, mode 1 masks a solid color with
 * the current template, and mode 2 masks a tiled pattern with that template. enableTap stops a
 * second sub-menu from opening until a back click sets it true again.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallalin.aplication.template.EditorActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.adapters.UniversalAdapter;
import com.zallalin.aplication.template.customComponents.CollageArea;

/**
 * Acts as the click listener for its own option buttons and as the adapter's item callback, so one
 * instance handles both the menu clicks and the list clicks.
 */
public class SubFooterController implements View.OnClickListener, UniversalAdapter.MyInterface {

    private ImageView back;
    /**
     * Scaled template bitmap, rebuilt on each palette or pattern pick and used as the alpha mask.
     */
    Bitmap frame;
    /**
     * Bitmap shown in the collage view: a color fill or tiled pattern that the template has been
     * masked into.
     */
    Bitmap filledFrame;
    private ImageView noneImageView;
    private ImageView paletteImageView;
    private ImageView patternImageView;
    private LinearLayout submenuBackgroundOptions;
    private ImageView submenuItem;
    Context mContext;
    /**
     * DST_IN keeps the destination pixels and scales them by the source alpha, so drawing the
     * template onto a fill leaves the fill only where the template is opaque.
     */
    private PorterDuffXfermode mPorterDuffXferMode;
    EditorActivity mEditorActivity;
    RelativeLayout root;
    /**
     * 0 = none, 1 = palette, 2 = pattern, set when a sub-menu opens; it stays 0 until any option
     * is clicked.
     */
    int type;
    /**
     * Goes false when a sub-menu opens and back true on either back click, so repeated taps cannot
     * stack sub-menus in the footer.
     */
    boolean enableTap = true;

    UniversalAdapter mUniversalAdapter;

    public void setContext(Context context) {
        mContext = context;
    }

    private void findViews(View rootView) {
        submenuItem = rootView.findViewById(R.id.submenuItem);
        submenuBackgroundOptions = rootView.findViewById(R.id.submenuBackgroundOptions);
        noneImageView = rootView.findViewById(R.id.noneImageView);
        paletteImageView = rootView.findViewById(R.id.paletteImageView);
        patternImageView = rootView.findViewById(R.id.patternImageView);
        back = rootView.findViewById(R.id.back);

        noneImageView.setOnClickListener(this);
        paletteImageView.setOnClickListener(this);
        patternImageView.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    /**
     * The root layout must contain all the option and back ids, because findViews attaches
     * listeners to them right away; the context is taken from that root.
     */
    public SubFooterController(RelativeLayout rootElement, EditorActivity editorActivity) {
        mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.mEditorActivity = editorActivity;
        root = rootElement;
        findViews(rootElement);
        setContext(rootElement.getContext());
    }

    /**
     * Splits the footer width 20/80 between the icon strip and the list. For example, a 1080 px
     * footer gives 216 and 864 px. The split uses the footer's current width, so it reads 0 if the
     * footer has not been laid out yet.
     */
    public void setLayoutParamsToSubmenu(View container){

        LinearLayout iconsContainer = container.findViewById(R.id.iconsContainer);
        RelativeLayout recyclerContainer = container.findViewById(R.id.recyclerContainer);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams( (int) (0.2f * mEditorActivity.footer.getWidth()), RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) (0.8f * mEditorActivity.footer.getWidth()), RelativeLayout.LayoutParams.MATCH_PARENT);

        // Places the list to the right of the icon strip, so the two widths together fill the
        // footer.
        lp2.addRule(RelativeLayout.RIGHT_OF  , R.id.iconsContainer  );

        iconsContainer.setLayoutParams(lp1);
        recyclerContainer.setLayoutParams(lp2);
    }

    /**
     * Closes a sub-menu. The view to remove is read from the back button's tag, which each option
     * case sets to its own inflated sub-menu, and then the option row is shown again.
     */
    View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mEditorActivity.footer.removeView((View) v.getTag());
            root.setVisibility(View.VISIBLE);
            mEditorActivity.cms_back_fromFilterBack = true;
            mEditorActivity.enableTap = true;
            enableTap = true;
        }
    };

    @Override
    public void onClick(View v) {
        // Runs before the switch on every click, so the option row is hidden even when a case
        // returns early or no case matches.
        root.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            // The back button on the option row removes the row itself from the footer and shows
            // the parent's optionContainer in its place.
            case R.id.back:
                mEditorActivity.cms_back_fromFilterBack = true;

                ((RelativeLayout) root.getParent())
                        .findViewById(R.id.optionContainer).setVisibility(View.VISIBLE);
                mEditorActivity.footer.removeView(root);
                mEditorActivity.enableTap = true;
                enableTap = true;
                break;
            case R.id.noneImageView:
                if (!enableTap || mEditorActivity == null) {
                    return;
                }

                enableTap = false;
                // Inflated with no parent, so the layout params set below are the only ones the
                // view gets.
                RelativeLayout elements = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);

                setLayoutParamsToSubmenu(elements);

                // Matches the sub-menu height to the option row it covers.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        root.getHeight()
                );

                elements.setLayoutParams(layoutParams);
                mEditorActivity.footer.addView(elements);

                // The shared data list is cleared and refilled on each open. The adapter below is
                // built on that same list, so addEmptyOrNativeItem's extra entry appears in it.
                mEditorActivity.mData.clear();
                mEditorActivity.mData.addAll(Constants.getInstance().colors);
                mEditorActivity.addEmptyOrNativeItem();

                mUniversalAdapter = new UniversalAdapter(mEditorActivity, mEditorActivity.footer.getHeight(), mEditorActivity.mData);

                RecyclerView list = elements.findViewById(R.id.list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                list.setLayoutManager(layoutManager);

                // Item clicks come back to clickOnFrameOrFilter, which reads the type set at the
                // end of this case.
                mUniversalAdapter.setClickListener(this);
                list.setAdapter(mUniversalAdapter);

                final ImageView backElement = elements.findViewById(R.id.back);
                // Tagging the back button with its own sub-menu lets the shared
                // onBackClickListener remove the correct view.
                backElement.setTag(elements);
                backElement.setOnClickListener(onBackClickListener);

                ImageView icon = elements.findViewById(R.id.icon);
                icon.setImageResource(mContext.getResources().getIdentifier("bck_small_disabled", "drawable", mContext.getPackageName()));

                type = 0;
                return;
            // Builds the same sub-menu from the same color list as the none case; only the icon
            // and type 1 differ, so a color pick is masked into the template.
            case R.id.paletteImageView:
                if (!enableTap) {
                    return;
                }
                enableTap = false;
                elements = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);

                setLayoutParamsToSubmenu(elements);

                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        root.getHeight()
                );

                elements.setLayoutParams(layoutParams);
                mEditorActivity.footer.addView(elements);

                mEditorActivity.mData.clear();
                mEditorActivity.mData.addAll(Constants.getInstance().colors);
                mEditorActivity.addEmptyOrNativeItem();

                mUniversalAdapter = new UniversalAdapter(mEditorActivity, mEditorActivity.footer.getHeight(), mEditorActivity.mData);

                list = elements.findViewById(R.id.list);
                layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                list.setLayoutManager(layoutManager);
                mUniversalAdapter.setClickListener(this);
                list.setAdapter(mUniversalAdapter);

                final ImageView colorBack = elements.findViewById(R.id.back);
                colorBack.setTag(elements);
                colorBack.setOnClickListener(onBackClickListener);

                icon = elements.findViewById(R.id.icon);
                icon.setImageResource(mContext.getResources().getIdentifier("pallete_small_disabled", "drawable", mContext.getPackageName()));

                type = 1;
                return;
            case R.id.patternImageView:

                if (!enableTap) {
                    return;
                }
                enableTap = false;
                elements = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);

                setLayoutParamsToSubmenu(elements);

                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        root.getHeight()
                );

                elements.setLayoutParams(layoutParams);
                mEditorActivity.footer.addView(elements);

                mEditorActivity.mData.clear();
                // Pattern mode fills the list from the pattern list instead of the colors.
                mEditorActivity.mData.addAll(Constants.getInstance().patterns);
                mEditorActivity.addEmptyOrNativeItem();

                mUniversalAdapter = new UniversalAdapter(mEditorActivity, mEditorActivity.footer.getHeight(), mEditorActivity.mData);

                list = elements.findViewById(R.id.list);
                layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                list.setLayoutManager(layoutManager);
                mUniversalAdapter.setClickListener(this);
                list.setAdapter(mUniversalAdapter);

                final ImageView patternBack = elements.findViewById(R.id.back);
                patternBack.setTag(elements);
                patternBack.setOnClickListener(onBackClickListener);
                icon = elements.findViewById(R.id.icon);
                icon.setImageResource(mContext.getResources().getIdentifier("pattern_small_disabled", "drawable", mContext.getPackageName()));
                type = 2;

                return;
            // Other ids still leave the option row hidden from the first step.
            default:
                return;
        }
    }


    @Override
    public void clickOnFrameOrFilter(int resName) {
        // Stays 0 when resName is not in the list, so an unmatched value maps to the resource
        // "color0" or "pattern0".
        int pos = 0;

        switch (type) {
            case 0:
                for (int i = 0; i < Constants.getInstance().colors.size(); i++) {
                    // The list index, not the value itself, picks the resource. If resName is
                    // found at index 3, the lookup uses "color3".
                    if (Constants.getInstance().colors.get(i).intValue() == resName) {
                        pos = i;
                        break;
                    }
                }
                // The none mode applies a plain background color to each collage area instead of
                // building a masked bitmap.
                for (CollageArea c : mEditorActivity.mCollageAreas) {
                    c.setBackgroundColor(mContext.getResources().getColor(mContext.getResources().getIdentifier("color" + pos, "color", mContext.getPackageName())));
                }
                break;
            case 1:
                for (int i = 0; i < Constants.getInstance().colors.size(); i++) {
                    if (Constants.getInstance().colors.get(i).intValue() == resName) {
                        pos = i;
                        break;
                    }
                }

                // Fill with the chosen color and mask it with the template shape
                int templateId = mContext.getResources().getIdentifier("template_pattern"+ Constants.currentCollage, "drawable", mContext.getPackageName());
                frame = BitmapFactory.decodeResource(mContext.getResources(),
                        templateId);
                // Scaled to a square with both sides set to the container width, so the result
                // fits a square collage frame.
                frame = Bitmap.createScaledBitmap(frame,  mEditorActivity.collageContainer.getWidth(),  mEditorActivity.collageContainer.getWidth(), true);
                // A blank bitmap of the same square size, flooded with the chosen color before the
                // template is drawn over it.
                filledFrame = Bitmap.createBitmap(mEditorActivity.collageContainer.getWidth(),  mEditorActivity.collageContainer.getWidth(), Bitmap.Config.ARGB_4444);
                filledFrame.eraseColor(mContext.getResources().getColor(mContext.getResources().getIdentifier("color" + pos, "color", mContext.getPackageName())));
                Canvas c = new Canvas(filledFrame);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                paint.setDither(false);
                // The template is drawn with DST_IN, so its alpha cuts the color fill to the
                // template's shape.
                paint.setXfermode(mPorterDuffXferMode);
                c.drawBitmap(frame, 0.0f, 0.0f, paint);
                mEditorActivity.collage.setImageBitmap(filledFrame);

                break;
            case 2:
                for (int i = 0; i < Constants.getInstance().patterns.size(); i++) {
                    if (Constants.getInstance().patterns.get(i).intValue() == resName) {
                        pos = i;
                        break;
                    }
                }
                makeFrame(mContext.getResources().getIdentifier("pattern" + pos, "drawable", mContext.getPackageName()));
                break;
        }
    }

    /**
     * Builds the same masked bitmap as the palette case, but with a tiled texture in place of the
     * flat color. It returns early, leaving the collage unchanged, if the activity views, the
     * decoded bitmaps or the container width are missing or not positive.
     */
    private void makeFrame(int patternId) {

        if (mEditorActivity == null || mEditorActivity.collageContainer == null || mEditorActivity.collage == null) {
            return;
        }

        int templateId = mContext.getResources().getIdentifier("template_pattern"+Constants.currentCollage, "drawable", mContext.getPackageName());
        frame = BitmapFactory.decodeResource(mContext.getResources(),
                templateId);

        // A container that is not yet measured has width 0, so the step stops here before scaling
        // to a 0-size bitmap.
        if (frame == null || mEditorActivity.collageContainer.getWidth() <= 0) {
            return;
        }
        frame = Bitmap.createScaledBitmap(frame, mEditorActivity.collageContainer.getWidth(), mEditorActivity.collageContainer.getWidth(), true);
        if (frame == null) {
            return;
        }
        filledFrame = BitmapFactory.decodeResource(mContext.getResources(),
                patternId);

        if (filledFrame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            return;
        }
        // The pattern is tiled to exactly the template's size, so the DST_IN draw at (0,0) lines
        // up pixel for pixel.
        filledFrame = makeBitmapFromTexture(filledFrame, frame.getWidth(), frame.getHeight());
        if (filledFrame == null) {
            return;
        }
        Canvas c = new Canvas(filledFrame);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setXfermode(mPorterDuffXferMode);
        c.drawBitmap(frame, 0.0f, 0.0f, paint);
        mEditorActivity.collage.setImageBitmap(filledFrame);
    }

    // Tiles the texture across a bitmap of the given size
    private Bitmap makeBitmapFromTexture(Bitmap texture, float screenWidth, float screenHeight) {
        // The tile count in each direction is the number of whole textures that fit, plus one. The
        // texture is then shrunk so that this many tiles span the target. Example: a 1000 px
        // target and a 300 px texture give 1000/300 + 1 = 4 tiles, each scaled to 1000/4 = 250 px.
        // With 1001 px the tiles are still 250 px, so a 1 px strip is left uncovered.
        if (texture == null) {
            return null;
        }

        int numberOfScreensW = (((int) screenWidth) / texture.getWidth()) + 1;
        int numberOfScreensH = (((int) screenHeight) / texture.getHeight()) + 1;
        if (screenWidth > 0.0f && numberOfScreensW > 0 && screenHeight > 0.0f && numberOfScreensH > 0) {
            // Scaled without filtering, so the shrunk tiles keep hard pixel edges.
            texture = Bitmap.createScaledBitmap(texture, ((int) screenWidth) / numberOfScreensW, ((int) screenHeight) / numberOfScreensH, false);
        }
        if (screenWidth <= 0.0f || screenHeight <= 0.0f) {
            return null;
        }
        // ARGB_4444 keeps the alpha channel that the later DST_IN mask multiplies.
        Bitmap bigTexture = Bitmap.createBitmap((int) screenWidth, (int) screenHeight, Bitmap.Config.ARGB_4444);
        if (bigTexture == null || texture.getWidth() <= 0 || texture.getHeight() <= 0) {
            return null;
        }
        Canvas comboImage = new Canvas(bigTexture);
        // Tiles are placed edge to edge from the top-left at multiples of the scaled texture size;
        // with a null paint they are drawn without any blending mode.
        for (int i = 0; i < numberOfScreensW; i++) {
            for (int j = 0; j < numberOfScreensH; j++) {
                comboImage.drawBitmap(texture, i * texture.getWidth(), j * texture.getHeight(), null);
            }
        }
        return bigTexture;
    }
}
