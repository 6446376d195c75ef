/*
 * Abstract fragment that builds its view through three subclass hooks, called in a fixed order,
 * and that applies a slide animation to every activity it starts. Subclasses that call
 * registerEventBus are subscribed to the default EventBus, and the flag set there is what makes
 * onDestroy unsubscribe them.
 */
package com.calratix.lotteryinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calratix.lotteryinfo.R;

import org.greenrobot.eventbus.EventBus;

/**
 * base fragment
 */

public abstract class BaseFragment extends Fragment {

    public abstract View setContentView();
    public abstract void initUI();
    public abstract void initData();

    /**
     * Set only by registerEventBus, so onDestroy unregisters only fragments that actually
     * registered.
     */
    boolean isEventBus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: setContentView must inflate the root before initUI looks up child views,
        // and initData runs last so the views it fills already exist.
        View parentView = setContentView();
        initUI();
        initData();
        return parentView;
    }

    /**
     * eventBus init
     */
    public void registerEventBus(){
        isEventBus = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Needs an attached activity, because getActivity is dereferenced straight after the
        // start.
        getActivity().overridePendingTransition(R.anim.anim_activity_right_in,R.anim.anim_activity_left_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isEventBus){
            EventBus.getDefault().unregister(this);
        }
    }
}
