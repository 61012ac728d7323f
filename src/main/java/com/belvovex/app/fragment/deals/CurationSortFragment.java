/*
 * Shows a list of sort options taken from the arguments (built with params), marks the preselected
 * option, and reports the tapped one to OnSortAppliedListener before popping itself off the back
 * stack. Taps on the transparent areas, or on empty space inside the list, also close it. Each
 * onPause notifies the destroy listener.
 */
package com.belvovex.app.fragment.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.SortRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.util.ArrayList;

public class CurationSortFragment extends BaseSouqFragment implements SortRecyclerView.OnSortSelectedListener, View.OnClickListener {

    public OnSortAppliedListener onSortAppliedListener;
    public static final String CURRENT_SORT_LIST = "CURRENT_SORT_LIST";
    public static final String CURRENT_SORT_POSITION_SELECT = "CURRENT_SORT_POSITION_SELECT";
    public ArrayList<Sort> sortArrayList;
    /**
     * Null when the arguments hold no position, or hold -1, which is read as "none".
     */
    public Integer previousSelectedPosition;
    public onDestroyListener destroyListener;
    /**
     * Guards touch dismissal so that a run of touch events over empty space pops the back stack
     * only once.
     */
    public boolean isDialogDismissed = false;
    @Override
    public void onNetworkConnected() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_productlist;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(true);
        setToolbarTitle("Deals");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built only on the first call, and later calls return the
        // kept view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_curation_sort_page, container, false);
            RelativeLayout transView = fragmentView.findViewById(R.id.rl_transparent);
            View viewTransHeader = fragmentView.findViewById(R.id.view_transparent_header_layout);
            SortRecyclerView rvSortList = fragmentView.findViewById(R.id.sort_recycler_view);

            if (getArguments() != null && getArguments().getInt(CURRENT_SORT_POSITION_SELECT, -1) != -1) {
                previousSelectedPosition = getArguments().getInt(CURRENT_SORT_POSITION_SELECT);
            }
            if (getArguments() != null && getArguments().getSerializable(CURRENT_SORT_LIST) != null) {
                sortArrayList = (ArrayList<Sort>) getArguments().getSerializable(CURRENT_SORT_LIST);
                rvSortList.setData(sortArrayList);
                // Selection flags are set on the same Sort objects that were just passed to
                // setData.
                updateSelectedPosition(previousSelectedPosition);
            }

            transView.setOnClickListener(this);
            viewTransHeader.setOnClickListener(this);
            rvSortList.setOnSortSelectedListener(this);
            // A touch with no row under it closes the sheet, and returning true intercepts the
            // gesture so the list does not handle it. Touches on rows pass through to normal
            // handling.
            rvSortList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    View childView = rv.findChildViewUnder(e.getX(), e.getY());
                    if (childView == null) {
                        if (!isDialogDismissed) {
                            isDialogDismissed = true;
                            hideMe();
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

        }
        return fragmentView;
    }

    /**
     * Marks only the item at sortPosition as selected and clears the rest; for example, position 2
     * of 4 selects only the third. A position out of range clears them all, and a null list or
     * position leaves the flags unchanged.
     */
    private void updateSelectedPosition(Integer sortPosition) {
        if (sortArrayList != null && sortPosition != null) {
            for (int i = 0; i < sortArrayList.size(); i++) {
                Sort sortPram = sortArrayList.get(i);
                if (i == sortPosition) {
                    sortPram.setSelected(true);
                } else {
                    sortPram.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_transparent) {
            hideMe();
        } else if (id == R.id.view_transparent_header_layout) {
            hideMe();
        }
    }

    @Override
    public void onSortChecked(Integer position) {
        if (onSortAppliedListener != null) {
            onSortAppliedListener.onSortSelected(sortArrayList.get(position), position);
        }
        hideMe();
    }

    public void setSortSelectedListener(OnSortAppliedListener sortSelectedListener) {
        this.onSortAppliedListener = sortSelectedListener;
    }

    /**
     * Pops whatever entry is on top of the back stack, and does nothing when no FragmentManager is
     * attached.
     */
    private void hideMe() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * When selectedSortPosition is null it is left out, so onCreateView keeps
     * previousSelectedPosition null.
     */
    public static Bundle params(ArrayList<Sort> sortList,
                                Integer selectedSortPosition) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_SORT_LIST, sortList);
        if (selectedSortPosition != null) {
            args.putInt(CURRENT_SORT_POSITION_SELECT, selectedSortPosition);
        }
        return args;
    }

    public interface OnSortAppliedListener {
        void onSortSelected(Sort sortParam, Integer position);
    }

    /**
     * Runs on every pause, not only when the fragment is removed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (destroyListener != null) {
            destroyListener.onDestroy();
        }
    }

    public void setDestroyListener(onDestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    @Override
    public String getPageName() {
        return CurationSortFragment.class.getSimpleName();
    }

    public interface onDestroyListener {
        void onDestroy();
    }
}
