/*
 * Screen that shows the game notice. It sizes the image frame from the width and height extras,
 * downloads the picture from the address extra on a background thread, and posts the bitmap back
 * to the UI thread. Its close button finishes the screen and then resumes the channel login
 * through ZTSDK, so closing the notice is what lets login go on.
 */
package com.belnemex.mobile.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnemex.game.sdk.ZTSDK;
import com.m1377.mobile.yhqd.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 游戏公告界面: 显示公告图片, 关闭后继续登录
 */
public class ZtGameNotifyActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zt_gamenotice);

        final View frame = findViewById(R.id.layout_img_gamenotife);
        final ViewGroup.LayoutParams params = frame.getLayoutParams();
        // A missing extra gives 0 pixels for that side of the frame.
        params.width = getIntent().getIntExtra("width", 0);
        params.height = getIntent().getIntExtra("height", 0);
        frame.setLayoutParams(params);

        final ImageView image = findViewById(R.id.zt_img_gamenotife);
        final String address = getIntent().getStringExtra("address");
        // Network access is not allowed on the main thread, so the download runs here; any failure
        // is only printed, the image stays empty, and the close button still works.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputStream in = new URL(address).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be changed on the UI thread, so the bitmap is handed back
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        findViewById(R.id.zt_img_closegamenotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // finish comes first, so the notice is already closing when the channel login
                // starts.
                finish();
                ZTSDK.getInstance().doLoginAfterShowNotice();
            }
        });
    }
}
