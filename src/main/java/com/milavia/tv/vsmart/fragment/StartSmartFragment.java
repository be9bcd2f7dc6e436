/*
 * Shows the splash layout, then after a fixed delay on the main thread opens the main screen
 * through StartActivity.start and finishes the hosting activity. The delayed jump is posted once
 * the view exists and withdrawn when the view goes away, so leaving early cancels it.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.StartActivity;

/**
 * Splash of the start screen: shows the app's name for a moment, then opens the main screen
 * and closes the start screen.
 */
public class StartSmartFragment extends Fragment {
    /**
     * Delay in milliseconds between the view appearing and the jump to the main screen.
     */
    private static final long SPLASH_MILLIS = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            FragmentActivity activity = getActivity();
            // Skips the jump if the fragment is detached or its activity is already closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            StartActivity.start(activity);
            activity.finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_smart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler.postDelayed(mGoMain, SPLASH_MILLIS);
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mGoMain);
        super.onDestroyView();
    }
}
