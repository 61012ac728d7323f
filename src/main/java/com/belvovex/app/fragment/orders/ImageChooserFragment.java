/*
 * Shows a chooser with a camera option and a gallery option over a background that can be tapped,
 * and reports the choice through ClickListener. The view is inflated once and reused. Every
 * handled tap removes the fragment by its page name, and only camera and gallery taps notify the
 * listener first.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;

public class ImageChooserFragment extends BaseSouqFragment implements View.OnClickListener
{
    /**
     * Set through setClickListener before a tap; if it stays null, a choice just closes the
     * chooser.
     */
    public ClickListener clickListener;

    @Override
    public void onNetworkConnected() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // fragmentView outlives view recreation, so inflation and listener wiring run only the
        // first time, and later calls return the same view.
        if (fragmentView == null){
            fragmentView = inflater.inflate(R.layout.layout_image_chooser, container, false);

            RelativeLayout rlImageChooserLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlImageChooserLayout);
            RelativeLayout cameraLayout = (RelativeLayout) fragmentView.findViewById(R.id.cameraLayout);
            RelativeLayout galleryLayout = (RelativeLayout) fragmentView.findViewById(R.id.galleryLayout);

            rlImageChooserLayout.setOnClickListener(this);
            cameraLayout.setOnClickListener(this);
            galleryLayout.setOnClickListener(this);
        }

        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName()
    {
        // The simple class name is the key both removal calls use to find this fragment.
        return ImageChooserFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName()
    {
        return "imagechooserfragment";
    }

    @Override
    public int getToolbarMenu()
    {
        return 0;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            // A tap on the outer layout closes the chooser without notifying anyone.
            case R.id.rlImageChooserLayout:
                removeFragmentForcly(activity, getPageName());
                removeFragmentFromStack(activity, getPageName());
                break;
            case R.id.cameraLayout:
                // The listener is called before the removal calls run.
                if (clickListener != null)
                    clickListener.onCameraClicked();
                removeFragmentForcly(activity, getPageName());
                removeFragmentFromStack(activity, getPageName());
                break;
            case R.id.galleryLayout:
                if (clickListener != null)
                    clickListener.onGalleryClicked();
                removeFragmentForcly(activity, getPageName());
                removeFragmentFromStack(activity, getPageName());
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Callback for the two choices; after either call the chooser removes itself.
     */
    public interface ClickListener{
        void onCameraClicked();
        void onGalleryClicked();
    }
}
