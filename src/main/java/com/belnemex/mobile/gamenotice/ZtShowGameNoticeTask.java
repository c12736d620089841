/*
 * Asks the server on a background thread whether a pop-up game notice should be shown for the game
 * id read from the app's metadata. On the UI thread it then either starts ZtGameNotifyActivity,
 * sized to the screen and given the notice image address, or calls doLoginAfterShowNotice on the
 * owning ZtShowGameNotice. A failed request and a show flag other than 1 both take that login
 * path, so the caller's flow continues however the request ends.
 */
package com.belnemex.mobile.gamenotice;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.belnemex.mobile.activity.ZtGameNotifyActivity;
import com.belnemex.sdk.net.model.ShowPopImgData;
import com.belnemex.sdk.net.service.SystemService;
import com.belnemex.statistics.util.Util;

/**
 * 类说明：<br>
 * 显示公告界面 任务类
 * 
 */
class ZtShowGameNoticeTask extends AsyncTask<String, Integer, ShowPopImgData> {

    String result;
    /**
     * Owner that supplies the screen sizes and resumes login when no notice is shown.
     */
    final ZtShowGameNotice     notice;

    final Activity             activity;

    ZtShowGameNoticeTask(final ZtShowGameNotice notice, final Activity activity) {
        this.notice = notice;
        this.activity = activity;
    }

    @Override
    protected ShowPopImgData doInBackground(final String... params) {
        final SystemService service = new SystemService();
        final String deviceParams = Util.getDeviceParams(activity);
        ShowPopImgData data = null;
        try {
            // The integer game id from metadata is turned into a string by concatenating it with
            // "".
            data = service.getShowPopImgData(Util.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "",
                    deviceParams);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(final ShowPopImgData data) {
        if (data != null) {// 获取成功
            if (data.getShow() == 1) {// 展示与否

                // Runs before the static screen sizes are read below.
                notice.getOrientation(activity);
                final int height, width;
                // 宽高
                if (ZtShowGameNotice.getScreenWidth() > ZtShowGameNotice.getScreenHeight()) {
                    width = ZtShowGameNotice.getScreenWidth() * 2 / 3;
                    height = ZtShowGameNotice.getScreenHeight() * 9 / 10;
                } else {
                    width = ZtShowGameNotice.getScreenWidth();
                    height = ZtShowGameNotice.getScreenHeight() / 2;
                }
                final Intent intent = new Intent(activity, ZtGameNotifyActivity.class);
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                intent.putExtra("address", data.getImg());
                activity.startActivity(intent);
            } else {
                notice.doLoginAfterShowNotice();
            }
        } else {
            notice.doLoginAfterShowNotice();
        }

        super.onPostExecute(data);
    }
}
