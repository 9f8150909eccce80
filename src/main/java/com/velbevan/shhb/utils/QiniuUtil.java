/*
 * Uploads the photos strictly one at a time: each completion handler starts the next index, and
 * passing the last index hands the joined addresses to success. The first failure calls failure
 * and ends the chain, so later photos are not sent and success is not called. urls builds up
 * across the chain, so calling upload() again on the same instance appends to the earlier
 * addresses.
 */
package com.velbevan.shhb.utils;

import android.app.Activity;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Uploads photos one after another to the image store; success gets their addresses joined by
 * commas ("" for no photo), failure the first error.
 */
public class QiniuUtil {

    private final ArrayList<String> paths;
    private final OnQiniuUploadListener listener;
    private final StringBuilder urls = new StringBuilder();
    /**
     * Uploads go to the fixed host in Urls.qiniuUpload, with HTTPS turned off in this
     * configuration.
     */
    private final UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{Urls.qiniuUpload})).useHttps(false).build());

    public interface OnQiniuUploadListener {
        void success(String url);

        void failure(String msg);
    }

    public QiniuUtil(Activity activity, ArrayList<String> paths, OnQiniuUploadListener listener) {
        this.paths = paths;
        this.listener = listener;
    }

    public void upload() {
        upload(0);
    }

    private void upload(final int index) {
        if (index >= paths.size()) {
            listener.success(urls.toString());
            return;
        }
        // Each file gets a random UUID plus ".jpg" as its key, so repeated uploads never reuse a
        // name. The key returned in complete is what gets appended to Urls.qiniuImage.
        uploadManager.put(paths.get(index), UUID.randomUUID() + ".jpg", Urls.qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (!info.isOK()) {
                    listener.failure(info.error);
                    return;
                }
                // Adds a comma only before the second and later addresses, so keys a and b give
                // base+a,base+b. With an empty paths list nothing is appended and success gets "".
                urls.append(urls.length() == 0 ? "" : ",").append(Urls.qiniuImage).append(key);
                upload(index + 1);
            }
        }, null);
    }
}
