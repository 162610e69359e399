/*
 * Hosts reward ads: after setting its layout, the activity hands itself to the RewardAdManager
 * singleton, which then drives the ad on it.
 */
package com.minevex.tudou.topon.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minevex.tudou.R;

import base.BaseActivity;

import admanager.RewardAdManager;

public class RewardAdActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        RewardAdManager.getInstance().attachActivity(this);
    }
}
