/*
 * Builds one composite thumbnail for an order bundle from up to six of its unit images.
 * downloadBundleUnitsImage requests each image through ImageUtil into a per-bundle slot array, and
 * every arrival calls ensureBitmapsAndDraw. Once every slot is filled, createBundleImage renders
 * the collage on a background CreateCanvasTask. Only one collage is rendered at a time: later
 * requests wait in the static bundles and callbacks lists, and each finished render starts the
 * next through scheduleNextBundleForImage. Failed or empty image URLs fill their slot with the
 * shared placeholder bitmap, so the collage still completes.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvovex.apimanager.response.trackorder.CancelNonIdentImageBundle;
import com.belvovex.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class to create a bundle image and also the list containing the
 * create canvas task and the  task executor
 */
public class OrderBundleUtils {
    /**
     * Set while a CreateCanvasTask is running and cleared in that task's finish callback, before
     * the queue is drained.
     */
    public static boolean isImageCreationInProgress = false;
    /**
     * Pending bundles, kept index-aligned with callbacks: entry i of each list belongs to the same
     * request.
     */
    public static ArrayList<CancelNonIdentImageBundle> bundles = new ArrayList<>();
    public static ArrayList<BundleImageCreationCallback> callbacks = new ArrayList<>();
    /**
     * Decoded once when the class loads. ensureBitmapsAndDraw compares slots against it by
     * identity, so placeholder slots must hold this exact instance.
     */
    public static final Bitmap noImage = BitmapFactory.decodeResource(SQApplication.getSqApplicationContext().getResources(), R.drawable.placeholdernew);

    /**
     * Either queues the request or starts a render. A queued bundle keeps its filled slot array
     * and is started later by scheduleNextBundleForImage.
     */
    public static void createBundleImage(final CancelNonIdentImageBundle bundle, final BundleImageCreationCallback callback) {
        if (isImageCreationInProgress) {
            bundles.add(bundle);
            callbacks.add(callback);
        }
        else {
            // Set before the task starts, so a second call arriving before it finishes is queued
            // instead of starting a parallel render.
            isImageCreationInProgress = true;
            Bitmap plus = BitmapFactory.decodeResource(SQApplication.getSqApplicationContext().getResources(), R.drawable.plus);
            int badgeColor = SQApplication.getSqApplicationContext().getResources().getColor(R.color.souq_theme_blue_color);
            CreateCanvasTask task = new CreateCanvasTask(plus, noImage,bundle, badgeColor , new ImageTaskCallback() {
                @Override
                public void onImageTaskFinished(Bitmap bundleImage) {
                    bundle.setNonIdentBundleImage(bundleImage);
                    // The slots are dropped once the collage is stored, so a later
                    // ensureBitmapsAndDraw on this bundle would start a fresh download.
                    bundle.bitmapObjects = null;
                    bundle.setImageInProcess(false);
                    callback.onImageCreationFinished(bundleImage);
                    // Order matters here: the flag is cleared before scheduling, otherwise the
                    // createBundleImage call inside scheduleNextBundleForImage would just re-queue
                    // the next bundle and nothing would start.
                    isImageCreationInProgress = false;
                    /* Schedule the creation of the next bundle if pending */
                    scheduleNextBundleForImage();
                }
            });
            task.execute();
        }
    }

    public static void downloadAndCreateBundleImage(Fragment fragment, CancelNonIdentImageBundle bundle, BundleImageCreationCallback callback) {
        downloadBundleUnitsImage(fragment, bundle, callback);
    }

    public static void downloadBundleUnitsImage(final Fragment fragment, final CancelNonIdentImageBundle bundle, final BundleImageCreationCallback callback) {

        // At most six images are drawn. With three URLs, max becomes 3 and only slots 0 to 2
        // exist.
        int max = 6;
        ArrayList<String> imagesURL = bundle.getImageList();

        if (imagesURL != null && imagesURL.size() > 0) {
            int count = 0;
            if (imagesURL.size() < 6) {
                max = imagesURL.size();
            }

            for (int i = 0; i < imagesURL.size(); i++) {
                // The first pass marks the bundle busy and allocates the slots. The second pass
                // sees that state and breaks, so requests are issued once per call, and a repeat
                // call for a bundle already downloading returns here without new requests.
                if (bundle.isImageInProcess() && bundle.bitmapObjects != null)
                    break;
                else {
                    bundle.setImageInProcess(true);
                    bundle.bitmapObjects = new Bitmap[max];
                }
                for (final String imgURL : imagesURL) {
                    if (count < max) {
                        // Copied into a final local because the load callbacks run later, after
                        // count has moved on.
                        final int innerCount = count;

                        if (!TextUtils.isEmpty(imgURL)) {
                            ImageUtil imageUtil = ImageUtil.getInstance();
                            imageUtil.loadImageAsBitmapWithTarget(imageUtil.getRequestManager(fragment), imgURL, new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // A failed load still fills its slot, so the bundle can reach
                                    // the full count and render.
                                    bundle.bitmapObjects[innerCount] = noImage;
                                    ensureBitmapsAndDraw(fragment, bundle, callback);
                                }

                                @Override
                                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    if (resource != null)
                                        bundle.bitmapObjects[innerCount] = resource;
                                    else
                                        bundle.bitmapObjects[innerCount] = noImage;

                                    ensureBitmapsAndDraw(fragment, bundle, callback);
                                }
                            });
                        } else {
                            // Empty URLs are filled synchronously. If every URL is empty, the last
                            // of these calls finds all slots filled and renders at once.
                            bundle.bitmapObjects[count] = noImage;
                            ensureBitmapsAndDraw(fragment, bundle, callback);
                        }
                    } else break;
                    count++;
                }

            }
        }
    }

    /**
     * Called after each slot is filled. It renders only when the first expectedCount slots are all
     * non-null, and restarts the download if the slot array is gone.
     */
    public static void ensureBitmapsAndDraw(Fragment fragment, CancelNonIdentImageBundle bundle, BundleImageCreationCallback callback) {
        if (bundle.bitmapObjects == null) {
            downloadBundleUnitsImage(fragment, bundle, callback);
            return;
        }
        int listSize = bundle.getImageList().size();
        int expectedCount = (listSize <= 6 ? listSize : 6);
        int downloadedCount = 0;
        int noImageCount = 0;
        // Counting stops at the first empty slot. With four images where only slots 0, 1 and 3
        // have arrived, downloadedCount is 2 and nothing is drawn until slot 2 arrives.
        for (int j = 0; j < expectedCount; j++) {
            if (bundle.bitmapObjects[j] != null) {
                downloadedCount++;
                if(bundle.bitmapObjects[j] == noImage){
                    noImageCount++;
                }
            }
            else
                break;
        }

        if (downloadedCount == expectedCount) {
            // Whichever callback fills the last slot triggers the render, whatever order the
            // images arrive in.
            createBundleImage(bundle, callback);

        } else if (noImageCount == expectedCount) {
            bundle.setImageInProcess(false);
            bundle.bitmapObjects = null;
        }
    }

    /**
     * Starts the first queued bundle that is still marked in process with no collage; entries
     * before it that fail this test stay in the lists.
     */
    public static void scheduleNextBundleForImage() {
        byte i = 0;
        /* Find the first bundle for which image is not created yet and create the image*/
        for (i = 0; i < bundles.size(); i++) {
            CancelNonIdentImageBundle bundle = bundles.get(i);
            if (bundle.isImageInProcess() && bundle.getNonIdentBundleImage() == null){
                break;
            }
        }
        if (i < bundles.size()) {
            CancelNonIdentImageBundle nextInQueue = bundles.get(i);
            // The flag is already false here, so this starts a task rather than re-queueing.
            // Removal comes after the call, which reads callbacks.get(i) first.
            createBundleImage(nextInQueue, callbacks.get(i));
            bundles.remove(i);
            callbacks.remove(i);
        }
    }

    /**
     * Renders the slot bitmaps onto a fixed 600x600 white bitmap and hands that bitmap to the
     * callback on completion.
     */
    public static class CreateCanvasTask extends AsyncTask<Bitmap, Integer, Canvas> {
        public Bitmap noImage;
        public Bitmap plus;
        public Canvas canvas;
        public Bitmap collage;
        public List<Bitmap> bitmaps;
        public int width = 600, height = 600;
        public int badgeColor;
        /**
         * Held weakly so the pending task does not by itself keep the bundle alive.
         */
        public WeakReference<CancelNonIdentImageBundle> weakBundleUnit;
        public ImageTaskCallback callback;

        public CreateCanvasTask(Bitmap plus, Bitmap noImage, CancelNonIdentImageBundle bundle, int badgeColor, ImageTaskCallback callback) {
            this.noImage = noImage;
            this.plus = plus;
            this.badgeColor = badgeColor;
            // The target bitmap is allocated on the calling thread, before the background work
            // starts.
            collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(collage);
            // A fixed-size list view over the bundle's current slot array, so setting
            // bundle.bitmapObjects to null later does not affect it. Every slot must be non-null,
            // since drawing reads each bitmap's size.
            bitmaps = Arrays.asList(bundle.bitmapObjects);
            weakBundleUnit = new WeakReference<>(bundle);
            this.callback = callback;
        }

        /* Lays the thumbnails out in a grid of up to three columns and draws the plus sign in the center */
        @Override
        public Canvas doInBackground(Bitmap... params) {

            short itemNumber = 1;
            short row = 1;
            float columns = 2;
            if (bitmaps.size() > 2) {
                // Six images give min(3, ceil(6/2)) = 3 columns and ceil(6/3) = 2 rows. Five
                // images also give 3 columns and 2 rows. Two or fewer use 2 columns in one row.
                columns = (float) Math.min(3, Math.ceil((float)bitmaps.size()/2));

            }
            float rows = (float) Math.ceil(bitmaps.size() / columns);

            // Integer division on the 600 sides gives a padding of 40.
            float padding = width < height ? width / 15 : height / 15;

            float ySpacing = 0;
            if (bitmaps.size() > 2)
                ySpacing = 3 * padding;

            float xSpacing = 3 * padding;
            if (bitmaps.size() > 2)
                xSpacing = padding;


            float yOffset = 0;
            if (bitmaps.size() > 2)
                yOffset = padding;

            float xOffset = 0;
            if (bitmaps.size() > 2)
                xOffset = padding;
            // For six images, availableHeight = 600 - 120 - 80 = 400 and availableWidth = 600 - 80
            // - 80 = 440. That makes cells about 146.7 by 200, with a square tile side of about
            // 146.7.
            float availableHeight  = height - (rows - 1) * ySpacing - 2 * yOffset;
            float availableWidth  = width - 1 * (columns - 1) * xSpacing - 2 * xOffset;


            float containerWidth  = (availableWidth) / columns;
            float containerHeight = (availableHeight) / rows;




            float bitmapContainerSize = Math.min(containerWidth, containerHeight);

            Paint textPaint = new Paint();

            if (bitmaps.size() > 2) {
                // Spreads the leftover cell space to centre the whole grid; for six images the top
                // edge moves from 40 to about 93.3.
                yOffset += (containerHeight - bitmapContainerSize) * rows / 2.0f;
                xOffset += (containerWidth - bitmapContainerSize) * columns / 2.0f;
            }

            if(bitmaps.size() <= 2 ) {
                // With one or two images the single row is centred vertically. Two images give
                // 240-pixel tiles at yOffset 180, at x 0 and 360.
                yOffset+= (availableHeight - bitmapContainerSize)/2.0f;
            }

            float start = xOffset;
            canvas.drawColor(Color.WHITE);
            for (Bitmap bitmap : bitmaps) {

                float bitmapW = (float)bitmap.getWidth();
                float bitmapH = (float)bitmap.getHeight();
                // Scales to fit the square tile while keeping the aspect ratio, then centres it. A
                // 300x150 image in a 146.7 tile scales by about 0.49 to 146.7x73.3 and moves down
                // by about 36.7.
                float ratio  = Math.min(bitmapContainerSize / bitmapW, bitmapContainerSize / bitmapH);

                float dx = bitmapContainerSize - bitmapW * ratio;
                float dy = bitmapContainerSize - bitmapH * ratio;

                Matrix matrix =  new Matrix();
                matrix.postScale(ratio, ratio);
                matrix.postTranslate(start + dx/2.0f , yOffset + dy/2.0f);
                canvas.drawBitmap(bitmap, matrix, null);

                if (weakBundleUnit != null) {
                    CancelNonIdentImageBundle unit = weakBundleUnit.get();

                    if (unit != null &&
                            unit.getImageList() != null)
                    {
                        unit.getImageList().size();
                    }
                }

                // After the last item of a row, moves down one row and resets start; otherwise
                // moves right by one tile plus the gap.
                if (itemNumber % columns == 0) {
                    yOffset += bitmapContainerSize + ySpacing;
                    row++;
                    if (row == rows) {
                        // For five images, after item 3 the last row holds 2 items, so start
                        // becomes (600 - 2*146.7 - 40)/2, about 133.3.
                        int remaining = bitmaps.size() - itemNumber;
                        if (remaining < columns) {
                            /* Center the items of the last, incomplete row */
                            float newContainerWidth = (width - remaining * bitmapContainerSize - (remaining - 1) * xSpacing) / 2.0f;
                            start = newContainerWidth;
                        } else {
                            start = xOffset;
                        }
                    } else {
                        start = xOffset;
                    }
                } else {
                    start += bitmapContainerSize + xSpacing;
                }

                itemNumber++;

            }

            // The plus icon is scaled to fit a padding-sized square of 40 and drawn over the tiles
            // at (280, 280), the canvas centre.
            float plusRatio = Math.min (padding / plus.getWidth(), padding / plus.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(plusRatio,plusRatio);
            matrix.postTranslate(width / 2  - padding / 2, height / 2  - padding / 2);
            canvas.drawBitmap(plus, matrix, null);
            return canvas;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        public void onPostExecute(Canvas c) {
            // Runs on the main thread after doInBackground and passes the collage bitmap that the
            // returned canvas draws into.
            if (callback != null)
                callback.onImageTaskFinished(collage);
        }
    }

    /**
     * Internal completion hook between the task and createBundleImage.
     */
    public interface ImageTaskCallback {
        void onImageTaskFinished(Bitmap bundleImage);
    }

    /**
     * Caller-facing completion hook; it receives the same bitmap that is stored on the bundle.
     */
    public interface BundleImageCreationCallback {
        void onImageCreationFinished(Bitmap bundleImage);
    }
}
