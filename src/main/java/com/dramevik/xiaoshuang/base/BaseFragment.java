/*
 * Base fragment that reports visibility through onFragmentVisibleChange. It combines the pager's
 * user-visible hint with whether the view exists. The flag set in onActivityCreated and cleared in
 * onDestroyView gates setUserVisibleHint, and changeVisible calls the hook only when visibility
 * actually flips.
 */
package com.dramevik.xiaoshuang.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private boolean isViewCreated;
    private boolean isFragmentVisible;

    /**
     * Searches the attached view, or rootView before getView is set. Returns null when neither
     * exists.
     */
    public <T extends View> T findViewById(int id) {
        View view = getView() != null ? getView() : rootView;
        return view == null ? null : view.findViewById(id);
    }

    public abstract String getDateDatas();

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are dropped here; onActivityCreated catches up
        // by reading the stored hint.
        if (isViewCreated) {
            changeVisible(isVisibleToUser);
        }
    }

    // Marked here rather than in onViewCreated: HomeFragment.onViewCreated calls
    // super.onActivityCreated, so this runs for every subclass once the view exists.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Reset so that the next view creation reports visible again instead of being treated as
        // no change.
        isFragmentVisible = false;
    }

    private void changeVisible(boolean visible) {
        // A repeated hint with the same value, such as true twice, calls the hook only once.
        if (visible != isFragmentVisible) {
            isFragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }
}
