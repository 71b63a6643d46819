package com.elsazo.mykicare.Fragments;

import android.app.Fragment;

/**
 * Base of the framework fragments that report back to their host activity.
 */
public abstract class BaseDataFragment extends Fragment {

    /**
     * Implemented by the host activity.
     */
    public interface ActivityCommunicatior {
        void notifyActivity();
    }
}
