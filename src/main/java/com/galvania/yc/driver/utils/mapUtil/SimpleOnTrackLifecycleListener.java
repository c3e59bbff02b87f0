/*
 * Gives every callback of the AMap track service lifecycle listener an empty body, so a subclass
 * overrides only the bind, gather or track callbacks it needs. The status and message of every
 * other callback are ignored.
 */
package com.galvania.yc.driver.utils.mapUtil;

import com.amap.api.track.OnTrackLifecycleListener;

/**
 * 轨迹服务回调的空实现，使用处只重写关心的回调。
 */
public class SimpleOnTrackLifecycleListener implements OnTrackLifecycleListener {

    @Override
    public void onBindServiceCallback(int status, String msg) {
    }

    @Override
    public void onStartGatherCallback(int status, String msg) {
    }

    @Override
    public void onStartTrackCallback(int status, String msg) {
    }

    @Override
    public void onStopGatherCallback(int status, String msg) {
    }

    @Override
    public void onStopTrackCallback(int status, String msg) {
    }
}
