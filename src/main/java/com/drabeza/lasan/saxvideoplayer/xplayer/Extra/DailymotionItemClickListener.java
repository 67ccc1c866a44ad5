/*
 * Opens one video when its row is tapped. It reads the item at the stored position from the
 * adapter's list, puts an embed address built from the item's id into the "url" extra, and starts
 * DailyMotionVideoActivity through AdNavigator.openIntent using the adapter's context.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Extra;

import android.content.Intent;
import android.view.View;

import unnamed.AdNavigator;
import unnamed.UrlUtils;

public class DailymotionItemClickListener implements View.OnClickListener {
    /**
     * Fixed at bind time, so it stays correct only while the adapter's list is left unchanged.
     */
    public final int position;
    public final DailymotionActivity.AdapterDailymotion adapter;

    public DailymotionItemClickListener(DailymotionActivity.AdapterDailymotion dailymotionAdapter, int position) {

        this.adapter = dailymotionAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, DailyMotionVideoActivity.class);

        // The extra is the embed prefix, the id and a trailing slash. The key "url" must match
        // what DailyMotionVideoActivity reads.
        intent.putExtra("url", UrlUtils.newBuilder("https://www.dailymotion.com/embed/video/").append(adapter.videoList.get(position).id).append("/").toString());

        new AdNavigator().openIntent(adapter.context, intent, new AdNavigator.Callback() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }
}
