/*
 * Lets the user pick one of three things to add and opens AddThermoFragment, AddChildFragment or
 * AddDongleFragment in the host InfoActivity's container, hiding the activity's pager first. Each
 * option has a row and an icon, and both route through onClick to the same add method. The thermo
 * and dongle paths run only when Utils reports Bluetooth on, and otherwise show an error dialog.
 * When the account has neither children nor thermos, onCreateView starts the thermo path straight
 * away.
 */
package com.elsazo.mykicare.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

public class FragmentSelectInclusionType extends Fragment implements View.OnClickListener{
    private final String LOG_TAG = "FragmentSelectType";
    /**
     * Context for the dongle path's Bluetooth error dialog. Either onAttach overload sets it, and
     * onCreateView takes it from the activity window if it is still null.
     */
    Context context;

    public FragmentSelectInclusionType() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.select_inclusion_type, container, false);
        layout.findViewById(R.id.rl_thermo_inclusion).setOnClickListener(this);
        layout.findViewById(R.id.rl_child_inclusion).setOnClickListener(this);
        layout.findViewById(R.id.rl_dongle_inclusion).setOnClickListener(this);
        layout.findViewById(R.id.iv_thermo).setOnClickListener(this);
        layout.findViewById(R.id.iv_child).setOnClickListener(this);
        layout.findViewById(R.id.iv_dongle).setOnClickListener(this);
        // Fallback for when neither onAttach overload has set the field.
        if(context == null) {
            context = getActivity().getWindow().getContext();
        }
        // If accountData is present and holds no children and no thermos, the screen goes straight
        // to adding a thermo. A null accountData skips this, and the chooser stays on screen.
        if (((InfoActivity)getActivity()).accountData!=null && ((InfoActivity)getActivity()).accountData.getChildren().size() == 0
                && ((InfoActivity)getActivity()).accountData.getThermos().size() == 0) {
            addNewThermo();
        }
        return layout;
    }

    public void addNewThermo() {
        if (Utils.isBluetoothConnectionOn()) {
            Log.i(LOG_TAG, "addNewThermo");
            ((InfoActivity) getActivity()).pager.setVisibility(View.GONE);
            // The pager is hidden so that only the add screen shows in the container. The
            // back-stack entry lets Back undo the replace and return to this chooser.
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.replace(R.id.container, new AddThermoFragment(), "AddThermoFragment");
            t.addToBackStack("addNewThermo");
            t.commit();
        } else {
            // Without Bluetooth no fragment is shown, only an error dialog built from the
            // turn_on_blut string.
            Utils.showErrorDialog(getActivity().getWindow().getContext().getResources().getString(R.string.turn_on_blut)
                    ,getActivity().getWindow().getContext());
        }
    }

    public void addNewChild() {
        Log.i(LOG_TAG, "addNewChild");
        ((InfoActivity) getActivity()).pager.setVisibility(View.GONE);
        FragmentTransaction t = getFragmentManager().beginTransaction();
        // Unlike the other two paths, this one needs no Bluetooth check. The new fragment receives
        // type 2 in its arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        AddChildFragment fragment = new AddChildFragment();
        fragment.setArguments(bundle);
        t.replace(R.id.container, fragment , "AddChildFragment");
        t.addToBackStack("addNewChild");
        t.commit();
    }

    public void addNewDongle() {
        if (Utils.isBluetoothConnectionOn()) {
            ((InfoActivity) getActivity()).currentFragment = new AddDongleFragment();
            ((InfoActivity) getActivity()).pager.setVisibility(View.GONE);
            if (((InfoActivity) getActivity()).currentFragment == null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, ((InfoActivity) getActivity()).currentFragment);
                transaction.addToBackStack("AddDongleFragment");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            } else {
                // Replaces the container with the fragment just stored in currentFragment, so the
                // activity holds a reference to the dongle screen it shows.
                FragmentTransaction t = getFragmentManager().beginTransaction();
                t.replace(R.id.container, ((InfoActivity) getActivity()).currentFragment, "AddDongleFragment");
                t.addToBackStack("AddDongleFragment");
                t.commit();
            }
        } else {
            Utils.showErrorDialog(context.getResources().getString(R.string.turn_on_blut),context);
        }
    }

    @Override
    public void onClick(View v) {
        // The row and the icon of an option map to the same action, so tapping either part behaves
        // the same.
        switch (v.getId()){
            case R.id.iv_thermo:
                addNewThermo();
                break;
            case R.id.iv_child:
                addNewChild();
                break;
            case R.id.iv_dongle:
                addNewDongle();
                break;
            case R.id.rl_thermo_inclusion:
                addNewThermo();
                break;
            case R.id.rl_child_inclusion:
                addNewChild();
                break;
            case R.id.rl_dongle_inclusion:
                addNewDongle();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later, onAttach(Context) sets the field. This branch fills it only on
        // older releases, where the platform does not call that overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
