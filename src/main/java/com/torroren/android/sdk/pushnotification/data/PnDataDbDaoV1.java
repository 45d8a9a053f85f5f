/*
 * Turns received push payloads into rows for the notification table. getPushNotificationsData maps
 * each PnDataV1 to one of these holders and fetches its image with getBitmapFromURL; PnDbHelper
 * later writes, reads and updates the same public fields.
 */
package com.torroren.android.sdk.pushnotification.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.torroren.android.sdk.pushnotification.PnDataV1;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import unnamed.SdkLog;
import unnamed.DateUtils;

public class PnDataDbDaoV1 {

    public long id;
    public long pnId;
    public Bitmap imageBitmap;
    public String title;
    public String description;
    public String link;
    public String timeStamp;
    public boolean wasOpened;

    /**
     * Opens a blocking connection and decodes whatever image the stream holds, so it must run off
     * the main thread. A malformed URL or an I/O failure returns null, and so does a stream that
     * BitmapFactory cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            SdkLog.debug("AVFirebaseMessagingService, getBitmapFromURL " + src);
            URL url = new URL(src);
            URLConnection connection = url.openConnection();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PnDataDbDaoV1> getPushNotificationsData(Context context, List<PnDataV1> data) {

        List<PnDataDbDaoV1> pushNotifications = new ArrayList<>();

        for (PnDataV1 piece : data) {

            PnDataDbDaoV1 oneNotification = new PnDataDbDaoV1();

            // Only well-formed URLs trigger a download; otherwise imageBitmap stays null and the
            // row is stored without an image.
            if (URLUtil.isValidUrl(piece.getImageUrl()))
                oneNotification.imageBitmap = getBitmapFromURL(piece.getImageUrl());

            oneNotification.pnId = piece.getPnId();
            oneNotification.title = piece.getTitle();
            oneNotification.description = piece.getMessage();
            oneNotification.link = piece.getLink();
            // The time recorded is when this conversion runs, and wasOpened false makes the row
            // count as unread once inserted; id is left at 0, since the table assigns its own _ID
            // on insert.
            oneNotification.timeStamp = DateUtils.getCurrentTimestamp();
            oneNotification.wasOpened = false;

            pushNotifications.add(oneNotification);
        }
        return pushNotifications;
    }

}
