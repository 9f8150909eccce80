/*
 * Configures a TakePhoto instance with fixed compression, options and square-crop settings, then
 * starts either a gallery pick or a camera capture. Both public methods build a target file under
 * temp on external storage, named by the current time in milliseconds, and create the directory
 * when it is absent. They apply configCompress and configTakePhotoOption before the pick call, so
 * those settings are already in place when the pick starts.
 */
package com.jph.takephoto;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class CustomHelper {
  public static void setTakGalleryePhoto(TakePhoto mTakePhoto) {
    File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
    Uri imageUri = Uri.fromFile(file);
    configCompress(mTakePhoto);
    configTakePhotoOption(mTakePhoto);

    // limit parses to 1, so limit > 1 is false and the single-image gallery pick with crop runs; a
    // value above 1 would switch to the multi-pick, which takes no target Uri.
    int limit = Integer.parseInt("1");
    if (limit > 1) {
      mTakePhoto.onPickMultipleWithCrop(limit, getCropOptions());
    } else {
      mTakePhoto.onPickFromGalleryWithCrop(imageUri,getCropOptions());
    }

  }

  public static void setTakePhoto(TakePhoto mTakePhoto) {
    File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
    Uri imageUri = Uri.fromFile(file);
    configCompress(mTakePhoto);
    configTakePhotoOption(mTakePhoto);
    mTakePhoto.onPickFromCaptureWithCrop(imageUri,getCropOptions());

  }

  private static void configTakePhotoOption(TakePhoto mTakePhoto) {
    TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
    builder.setWithOwnGallery(true);
    builder.setCorrectImage(true);
    mTakePhoto.setTakePhotoOptions(builder.create());
  }

  private static void configCompress(TakePhoto mTakePhoto) {

    // Compression is first set with a null config and is then replaced below with the built one.
    mTakePhoto.onEnableCompress(null, false);
    int maxSize = Integer.parseInt("102400");
    int width = Integer.parseInt("800");
    int height = Integer.parseInt("800");

    // With both sides at 800, width stays 800, so the max pixel passed below is 800 and maxSize is
    // 102400.
    if (width < height) {
      width = height;
    }
    CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize)
        .setMaxPixel(width >= height ? width : height)
        .enableReserveRaw(true)
        .create();
    mTakePhoto.onEnableCompress(config, false);

  }

  private static CropOptions getCropOptions() {
    int height = Integer.parseInt("800");
    int width = Integer.parseInt("800");

    CropOptions.Builder builder = new CropOptions.Builder();
    // Equal aspect values of 800 and 800 give a 1:1 crop.
    builder.setAspectX(width).setAspectY(height);
    boolean withWonCrop = true;
    builder.setWithOwnCrop(withWonCrop);

    return builder.create();
  }
}
