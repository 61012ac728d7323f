/*
 * Shows a horizontal strip of gallery thumbnails and marks one row as selected. setGalleryData
 * passes the URL list to setData, which runs init to build a new adapter and a horizontal layout
 * manager. It then stores an optional bundle bitmap and the selected position, and the adapter
 * reads these fields each time it counts and binds rows. When a bitmap is present, it takes
 * adapter slot 0 and every URL moves one slot to the right. A tap updates the mark through
 * setSelectable and then reports the tapped adapter position to the registered listener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;

import java.util.List;

public class GalleryRecyclerView extends GenericRecyclerView {

    public LayoutInflater mLayoutInflater;
    public Context mContext;
    public List<Object> listObj;
    public OnGalleryClickListener onGalleryClickListener;
    /**
     * Selected adapter position, counted with the bitmap slot when one is shown. Each bound row
     * compares itself against it, and a selecting setSelectable call overwrites it.
     */
    public int position = 0;
    public List<Integer> unitCountData;
    public interface OnGalleryClickListener {
        void onGalleryClick(View v, int position);
    }
    public Bitmap bundleImage;
    public GalleryRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    private void setLayoutManager(){
        LinearLayoutManager horizontal = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        GalleryRecyclerView.this.setLayoutManager(horizontal);
    }

    @Override
    public List<Object> getData() {
        return listObj;
    }

    /**
     * Each call installs a new GalleryAdapter and a new layout manager, so rows are recreated
     * rather than updated in place. It uses mContext, which every constructor sets.
     */
    @Override
    public void init() {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new GalleryAdapter());
        setLayoutManager();
    }

    @Override
    public void setData(List<Object> listObj) {
        this.listObj = listObj;
        init();
    }

    public void setGalleryClickListener(OnGalleryClickListener onGalleryClickListener) {
        this.onGalleryClickListener = onGalleryClickListener;
    }

    /**
     * setData runs first, so the adapter already exists when the other fields are assigned. The
     * raw List is passed on unchecked as List<Object>, and each element is cast to String only
     * when its row is bound.
     */
    public void setGalleryData(List listObj ,List<Integer> unitCountData,Bitmap bundleimage, int position){
        setData(listObj);
        this.unitCountData = unitCountData;
        this.bundleImage =bundleimage;
        this.position = position;

    }


    public class GalleryAdapter extends Adapter<GalleryViewHolder> {

        @Override
        public int getItemCount() {
            // Example: three URLs plus a bitmap give 4 rows; three URLs without a bitmap give 3.
            int size = listObj.size();
            if(bundleImage!=null){
                size = size +1;
            }
            return size;
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, int position) {

            // The comparison uses the adapter position before the bitmap shift below. With a
            // bitmap, a stored position of 0 therefore marks the bitmap row.
            holder.linearLayout_gallery.setSelected(position == GalleryRecyclerView.this.position);
            try {
                // Slot 0 shows the bitmap. This is the only branch that never reads listObj.
                if(bundleImage!=null && position<=0){
                    holder.galleryImageView.setImageBitmap(bundleImage);
                }else {
                    if(bundleImage!=null){
                        // Converts the adapter position to a list index. With a bitmap, position 2
                        // loads listObj.get(1).
                        position--;
                    }
                    String imgUrl = (String)listObj.get(position);
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(GalleryRecyclerView.this), imgUrl, holder.galleryImageView);
                }
            } catch (Exception e) {
                // A failure in the cast, the lookup or the image load is only logged, and the row
                // keeps whatever image it already showed.
                SouqLog.e("Exception in loading URL");
            }
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mRowView;
            mRowView = mLayoutInflater.inflate(R.layout.row_galleryrecyclerview, parent, false);
            GalleryViewHolder vh = new GalleryViewHolder(mRowView);
            // This only reaches holders already laid out. A row created now is marked when it is
            // bound.
            setSelectable(true,position);
            vh.linearLayout_gallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time because the holder may have been rebound
                    // since creation. If there is no position, the click is ignored.
                    final int pos = getChildAdapterPosition(mRowView);
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    setSelectable(true,pos);
                    // The selection is updated before the listener runs, so the listener is called
                    // after the new mark has been applied to the laid-out rows.
                    onGalleryClickListener.onGalleryClick(v, pos);

                }
            });
            return vh;
        }
    }

    /**
     * Holds the row's image and the container whose selected state shows the current item.
     */
    public static class GalleryViewHolder extends ViewHolder{

        public ImageView galleryImageView;
        public LinearLayout linearLayout_gallery;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        public void init(View view){
            galleryImageView = (ImageView)view.findViewById(R.id.row_item_galleryImage);
            linearLayout_gallery = (LinearLayout)view.findViewById(R.id.ll_galleryItem);
        }

    }

    /**
     * Marks the row at position and unmarks all others among rows currently laid out. A selected
     * position is kept, so rows bound later are marked as well.
     */
    public void setSelectable(boolean isSelected, int position){
        // Only a selecting call replaces the stored position. With isSelected false, the field
        // keeps its earlier value.
        if (isSelected) this.position = position;
        // Walks adapter positions, so when a bitmap is shown, index 0 is the bitmap row.
        for (int i=0; i<this.getAdapter().getItemCount(); i++){
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(i);
            if (position == i) {
                if (holder != null)
                    ((GalleryViewHolder)holder).linearLayout_gallery.setSelected(isSelected);
            } else {
                if (holder != null)
                    ((GalleryViewHolder)holder).linearLayout_gallery.setSelected(!isSelected);
            }
        }
    }
}
