/*
 * Builds one collage bitmap for a promotion bundle from up to six of its unit images.
 * downloadBundleUnitsImage fills the bundle's bitmapObjects slot by slot. Each filled slot calls
 * ensureBitmapsAndDraw, and once every slot holds a bitmap, createBundleImage draws the collage on
 * a CreateCanvasTask. Only one collage is drawn at a time: the static flag and the two parallel
 * queue lists hold later requests, and the finish callback clears the flag and starts the next
 * queued bundle. A bundle whose slots all end up as the placeholder is reset instead of drawn, so
 * a later call can download its images again.
 */
package com.belvovex.app.mobileutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvovex.app.R;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PromotionBundleUtils {

    /**
     * Set while a CreateCanvasTask is running. It is cleared only in the task's finish callback,
     * after the caller's callback has run.
     */
    public static boolean isImageCreationInProgress = false;
    /**
     * Bundles waiting for their collage, kept index-aligned with callbacks. Both lists are
     * appended to together and removed from together at the same index.
     */
    public static ArrayList<BundleUnits> bundles = new ArrayList<>();
    public static ArrayList<BundleImageCreationCallback> callbacks = new ArrayList<>();
    /**
     * Placeholder for any slot whose image is missing or failed to load. Slots are compared to it
     * by reference, so this exact instance must be stored. It is decoded once, when the class
     * loads.
     */
    public final static Bitmap noImage = BitmapFactory.decodeResource(SQApplication.getSqApplicationContext().getResources(), R.drawable.placeholdernew);

    /**
     * Draws the collage from bundle.bitmapObjects, which must already be fully filled, because the
     * task wraps that array when it is constructed. If another collage is being drawn, the request
     * is queued and resumes through scheduleNextBundleForImage.
     */
    public static void createBundleImage(final BundleUnits bundle, final BundleImageCreationCallback callback) {
        if (isImageCreationInProgress) {
            bundles.add(bundle);
            callbacks.add(callback);
            return;
        }
        isImageCreationInProgress = true;
        Bitmap plusIcon = BitmapFactory.decodeResource(SQApplication.getSqApplicationContext().getResources(), R.drawable.plus);
        int textColor = SQApplication.getSqApplicationContext().getResources().getColor(R.color.souq_theme_blue_color);
        CreateCanvasTask createCanvasTask =
                new CreateCanvasTask(plusIcon, noImage,
                        bundle,
                        textColor,
                        new ImageTaskCallback() {
                            @Override
                            public void onImageTaskFinished(Bitmap collage) {
                                // Order matters here. The image is stored and the slots are
                                // released before the caller's callback runs. The flag is cleared
                                // just before scheduling, so the next createBundleImage starts at
                                // once instead of queuing itself again.
                                bundle.setNonIdentBundleImage(collage);
                                bundle.bitmapObjects = null;
                                bundle.setImageInProcess(false);
                                callback.onImageCreationFinished(bundle);
                                isImageCreationInProgress = false;
                                scheduleNextBundleForImage();
                            }
                        });
        createCanvasTask.execute();
    }

    /**
     * Entry point that simply delegates to downloadBundleUnitsImage.
     */
    public static void downloadAndCreateBundleImage(View view, final BundleUnits bundle, final BundleImageCreationCallback callback) {
        downloadBundleUnitsImage(view, bundle, callback);
    }

    /**
     * Starts filling bitmapObjects for the bundle. A null or empty unit list does nothing.
     */
    public static void downloadBundleUnitsImage(final View view, final BundleUnits bundle, final BundleImageCreationCallback callback) {
        final ArrayList<CartUnits> units = bundle.getUnits();
        if (units != null && units.size() > 0) {
            int imgCount = units.size();
            // Only the first six units are shown: with nine units the array gets six slots and the
            // loop stops at i == 6.
            if (imgCount > 6) {
                imgCount = 6;
            }
            // A bundle already in process is skipped unless its array is null, so a repeated call
            // does not restart downloads that are still pending.
            if (!bundle.isImageInProcess() || bundle.bitmapObjects == null) {
                int i = 0;
                bundle.setImageInProcess(true);
                bundle.bitmapObjects = new Bitmap[imgCount];
                for (CartUnits cartUnit : units) {
                    if (i >= imgCount)
                        break;
                    // Each callback writes to the slot fixed here, so the order in which images
                    // arrive does not change their position in the collage.
                    final int innerIndex = i;
                    UnitsMeta unitsMeta = cartUnit.getUnitsMeta();
                    String imageUrl = "";
                    if (unitsMeta != null && !TextUtils.isEmpty(unitsMeta.getImage())) {
                        imageUrl = unitsMeta.getImage();
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Requests the "_L_" variant of an "_XL_" image path; a path without that
                        // marker is used unchanged.
                        imageUrl = imageUrl.replace("_XL_", "_L_");
                        ImageUtil imageUtil = ImageUtil.getInstance();
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // The array may have been reset to null by the time a load ends.
                                // The null check keeps a late result from failing, and
                                // ensureBitmapsAndDraw then starts the fill again.
                                if (bundle.bitmapObjects != null)
                                    bundle.bitmapObjects[innerIndex] = noImage;
                                ensureBitmapsAndDraw(view, bundle, callback);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (bundle.bitmapObjects != null)
                                    bundle.bitmapObjects[innerIndex] = resource != null ? resource : noImage;
                                ensureBitmapsAndDraw(view, bundle, callback);
                            }
                        };
                        imageUtil.loadImageAsBitmapWithTarget(imageUtil.getRequestManager(view), imageUrl, target);
                    } else {
                        // With no usable URL the slot gets the placeholder at once, on the calling
                        // thread, before later units are even requested.
                        if (bundle.bitmapObjects != null)
                            bundle.bitmapObjects[innerIndex] = noImage;
                        ensureBitmapsAndDraw(view, bundle, callback);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Decides what to do after a slot is filled. It scans the slots in order up to the first empty
     * one, counting placeholders. If every slot is the placeholder, the bundle is reset; if every
     * slot is filled with at least one real image, the collage is drawn; otherwise it waits.
     * Example: three units with slots [img, noImage, null] stop the scan at i = 2 with a count of
     * 1, so neither branch runs.
     */
    public static void ensureBitmapsAndDraw(View view, BundleUnits bundle, BundleImageCreationCallback callback) {
        if (bundle.bitmapObjects == null) {
            downloadBundleUnitsImage(view, bundle, callback);
            return;
        }
        int imgCount = 6;
        int usesNoImageCount = 0;
        if (bundle.getUnits().size() <= imgCount) {
            imgCount = bundle.getUnits().size();
        }
        int i = 0;
        for (; i < imgCount; i++) {
            if (bundle.bitmapObjects[i] == null)
                break;
            if (bundle.bitmapObjects[i] == noImage)
                usesNoImageCount++;
        }
        // usesNoImageCount can reach imgCount only when the scan passed every slot, so this branch
        // also means all slots are filled.
        if (usesNoImageCount == imgCount) {
            bundle.setImageInProcess(false);
            bundle.bitmapObjects = null; // So that downloads can be retried
        } else if (i == imgCount) {
            createBundleImage(bundle, callback);
        }
    }

    /**
     * Finds the first queued bundle that is non-identical, still in process and without a collage,
     * and starts it. Queued entries that fail this test stay in both lists.
     */
    public static void scheduleNextBundleForImage() {
        int i = 0;
        for (; i < bundles.size(); i++) {
            BundleUnits bundle = bundles.get(i);
            if (bundle.isNonIdenticalBundle() && bundle.isImageInProcess() && bundle.getNonIdentBundleImage() == null)
                break;
        }
        if (i < bundles.size()) {
            // createBundleImage runs before the removal. Because the flag was just cleared, it
            // does not append to the lists, so index i still points at the same entry when it is
            // removed.
            createBundleImage(bundles.get(i), callbacks.get(i));
            bundles.remove(i);
            callbacks.remove(i);
        }
    }

    /**
     * Background task that draws a bundle's slot bitmaps into a fixed 600 by 600 white collage,
     * with quantity badges and a plus icon at the center.
     */
    public static class CreateCanvasTask extends AsyncTask<Bitmap, Integer, Canvas> {
        /**
         * Field initializers run before the constructor body, which uses width and height to
         * allocate the collage.
         */
        public int width = 600;
        public int height = 600;
        public Bitmap plus;
        public Bitmap noImage;
        public Bitmap collage;
        public Canvas canvas;
        public int badgeColor;
        public List<Bitmap> bitmaps;
        /**
         * Held weakly. If the bundle is gone while drawing, every badge falls back to a quantity
         * of 1.
         */
        public WeakReference<BundleUnits> weakBundleUnit;
        public ImageTaskCallback callback;

        public CreateCanvasTask(Bitmap plus, Bitmap noImage, BundleUnits units, int badgeColor, ImageTaskCallback callback) {
            this.noImage = noImage;
            this.plus = plus;
            this.badgeColor = badgeColor;
            collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(collage);
            // Arrays.asList wraps the array rather than copying it, so the slots must not change
            // while the task runs. Setting bundle.bitmapObjects to null later only drops the
            // bundle's own reference.
            bitmaps = Arrays.asList(units.bitmapObjects);
            this.weakBundleUnit = new WeakReference<>(units);
            this.callback = callback;
        }

        // Lays the item images out in a grid with quantity badges and a plus sign in the center
        @Override
        public Canvas doInBackground(Bitmap... params) {
            // Sets the grid shape. Up to two images use 2 columns in 1 row. More images use
            // ceil(n/2) columns capped at 3: three or four images give 2 by 2, and five or six
            // give 3 by 2.
            float columns = 2;
            if (bitmaps.size() > 2) {
                columns = (float) Math.min(3, Math.ceil((double) bitmaps.size() / 2));
            }
            float rows = (float) Math.ceil(bitmaps.size() / columns);
            // The padding unit is a fifteenth of the smaller side, 40 for the 600 square. It sets
            // the gaps, the badge radius and the plus icon size.
            float padding = width < height ? width / 15 : height / 15;

            // Small bundles sit in one row with a wide 3-unit column gap for the plus sign and no
            // outer margin. Larger ones get a 1-unit margin, a 1-unit column gap and a 3-unit row
            // gap.
            float rowGap = bitmaps.size() > 2 ? padding * 3 : 0;
            float columnGap = bitmaps.size() > 2 ? padding : padding * 3;
            float topPadding = bitmaps.size() > 2 ? padding : 0;
            float leftPadding = bitmaps.size() > 2 ? padding : 0;

            float availableHeight = height - ((rows - 1) * rowGap) - (topPadding * 2);
            float availableWidth = width - ((columns - 1) * columnGap) - (leftPadding * 2);

            float imageWidth = availableWidth / columns;
            float imageHeight = availableHeight / rows;

            // Cells are square and sized to the tighter direction. For two images the available
            // width is 600 - 120 = 480, so each cell is 240 wide against 600 high, giving an
            // itemSize of 240.
            float itemSize = Math.min(imageWidth, imageHeight);

            Paint paint = new Paint();
            float smallSize = padding - 2;
            int count = 1;
            // Space left over from squaring the cells is added to the outer margins to center the
            // grid. For five images, itemSize is (600 - 80 - 80) / 3 ≈ 146.7 and rows are 200
            // high, so the top margin grows from 40 by (200 - 146.7) * 2 / 2 ≈ 53.3.
            if (bitmaps.size() > 2) {
                float multiplierForHeight = (imageHeight - itemSize) * rows;
                topPadding += multiplierForHeight / 2;
                float multiplierForWidth = (imageWidth - itemSize) * columns;
                leftPadding += multiplierForWidth / 2;
            }
            // A single row is centered vertically: with two images, (600 - 240) / 2 = 180 is added
            // to the top margin.
            if (bitmaps.size() <= 2) {
                float heightDiff = (availableHeight - itemSize) / 2;
                topPadding += heightDiff;
            }

            canvas.drawColor(Color.WHITE);
            float x = leftPadding;
            float y = topPadding;

            int lastRowStarting = 0, endOfRow = 0, currentRow = 1;
            float startNoRotation = 0;
            for (Bitmap itemBitmap : bitmaps) {
                // Each image is scaled to fit the square cell while keeping its aspect ratio, then
                // centered by half the leftover width and height.
                float widthRatio = itemSize / (float) itemBitmap.getWidth();
                float heightRatio = itemSize / (float) itemBitmap.getHeight();
                float scaleFactor = Math.min(widthRatio, heightRatio);
                float scaledWidth = itemBitmap.getWidth() * scaleFactor;
                float scaledHeight = itemBitmap.getHeight() * scaleFactor;
                float emptyWidth = itemSize - scaledWidth;
                float emptyHeight = itemSize - scaledHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleFactor, scaleFactor);
                matrix.postTranslate(x + (emptyWidth / 2), y + (emptyHeight / 2));
                canvas.drawBitmap(itemBitmap, matrix, null);
                int itemQty = 1;
                if (weakBundleUnit != null) {
                    BundleUnits currentBundleUnit = weakBundleUnit.get();
                    // count is 1-based, so the unit at count - 1 matches this slot. Its quantity
                    // is read only when the unit list is long enough and the unit has meta.
                    if (currentBundleUnit != null && currentBundleUnit.getUnits() != null && currentBundleUnit.getUnits().size() >= count) {
                        if (currentBundleUnit.getUnits().get(count - 1).getUnitsMeta() != null) {
                            itemQty = currentBundleUnit.getUnits().get(count - 1).getUnitsMeta().getQty();
                        }
                    }
                }
                String qtyText = "x" + itemQty;
                // The badge is drawn only for quantities above 1. It is a badge-colored circle of
                // radius padding at the cell's top-left, with white text lowered by a quarter of
                // its size to sit near the circle's middle.
                if (itemQty > 1) {
                    paint.setColor(badgeColor);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + padding,
                            y + padding,
                            padding,
                            paint);
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(smallSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setFakeBoldText(true);
                    canvas.drawText(qtyText,
                            x + padding,
                            y + padding + (smallSize / 4f),
                            paint);
                }

                // After each full row, x returns to the left margin. When the next row is the last
                // and holds fewer images than columns, its start is moved to center them: with
                // five images, two remain, so x = (600 - 2 * 146.7 - 40) / 2 ≈ 133.3.
                if (count % columns == 0) {
                    currentRow++;
                    x = leftPadding;
                    y += itemSize + rowGap;
                    if (currentRow == rows) {
                        if (bitmaps.size() - count < columns) {
                            lastRowStarting = count;
                            endOfRow = count + (bitmaps.size() - count);
                            startNoRotation = width - ((float) (endOfRow - lastRowStarting) * itemSize);
                            startNoRotation = (startNoRotation - (endOfRow - lastRowStarting - 1) * columnGap) / 2;
                            x = startNoRotation;
                        }
                    }
                } else {
                    x += itemSize + columnGap;
                }
                count++;
            }

            // The plus icon is scaled to fit a padding-sized square and centered on the collage,
            // where the gaps leave room for it.
            float widthRatio = padding / (float) plus.getWidth();
            float heightRatio = padding / (float) plus.getHeight();
            float scaleFactor = Math.min(widthRatio, heightRatio);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);
            matrix.postTranslate((width / 2) - (padding / 2), (height / 2) - (padding / 2));
            canvas.drawBitmap(plus, matrix, null);

            return canvas;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        /**
         * Passes on the bitmap backing the canvas, not the returned canvas. As with any AsyncTask
         * onPostExecute, this runs on the main thread.
         */
        @Override
        public void onPostExecute(Canvas collage) {
            if (callback != null)
                callback.onImageTaskFinished(this.collage);
        }
    }

    /**
     * Internal finish hook from CreateCanvasTask back to createBundleImage.
     */
    public interface ImageTaskCallback {
        void onImageTaskFinished(Bitmap collage);
    }

    /**
     * Caller-facing hook, invoked after the bundle's collage image has been stored on it.
     */
    public interface BundleImageCreationCallback {
        void onImageCreationFinished(BundleUnits bundle);
    }
}
