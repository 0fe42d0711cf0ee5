package com.zenmetor.passivesdk.dataManagers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRImageSize;
import com.zenmetor.passivesdk.enums.NTRPermissionStatus;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks up the images taken since the last sync, resizes and compresses them as the settings say,
 * and stores each as an image sample that the upload manager sends.
 */
@Singleton
public class NTRImageManager {

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRNetworkManager mNetworkManager;
    private final NTRUploadManager mUploadManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRSystem mSystem;
    private final NTRLog mLog;

    @Inject
    public NTRImageManager(Context context, NTRNetworkManager networkManager, NTRUploadManager uploadManager,
                           NTRPersistenceManager persistenceManager, NTRSystem system, NTRLog log) {
        mContext = context;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mNetworkManager = networkManager;
        mUploadManager = uploadManager;
        mPersistenceManager = persistenceManager;
        mSystem = system;
        mLog = log;
    }

    public void sync() {
        if (!mSystem.hasPermission(mContext, photoPermission())) return;
        long lastSynced = NTRConfig.getRealtimeImagesLastSyncedTaken(mPrefs);
        long newest = lastSynced;
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = mContext.getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN},
                MediaStore.Images.Media.DATE_TAKEN + " > ?", new String[]{String.valueOf(lastSynced)},
                MediaStore.Images.Media.DATE_TAKEN)) {
            while (cursor != null && cursor.moveToNext()) {
                long taken = cursor.getLong(1);
                persist(ContentUris.withAppendedId(images, cursor.getLong(0)), taken);
                newest = Math.max(newest, taken);
            }
        }
        NTRConfig.setRealtimeImagesLastSyncedTaken(mPrefs, newest);
        if (newest != lastSynced) mUploadManager.uploadPersistedData(false);
    }

    private void persist(Uri image, long taken) {
        try (InputStream in = mContext.getContentResolver().openInputStream(image)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return;
            bitmap = resize(bitmap, NTRConfig.getUploadImageSize(mPrefs));
            File file = File.createTempFile("ntr_image_", ".jpg", mContext.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, Math.round(NTRConfig.getUploadImageQuality(mPrefs) * 100), out);
            }
            String sybenixId = NTRConfig.getSybenixId(mPrefs);
            JSONObject sample = new JSONObject()
                    .put("file", file.getAbsolutePath())
                    .put("sybenixId", sybenixId)
                    .put("takenAt", taken)
                    .put("width", bitmap.getWidth())
                    .put("height", bitmap.getHeight());
            mLog.i("Image data collected");
            mNetworkManager.sendMonitoringEvent(mContext, sybenixId, NTRDataType.IMAGE_SAMPLE, "8aad5b4e", taken);
            mPersistenceManager.addSampleRecord(mPersistenceManager.getWritableDatabase(), sybenixId, taken / 1000,
                    NTRDataType.IMAGE_SAMPLE, sample, true);
        } catch (IOException | JSONException e) {
            mLog.e("failed to collect image " + image, e);
        }
    }

    /**
     * Scales the longer side down to the size's limit; ORIGINAL keeps the image as it is.
     */
    static Bitmap resize(Bitmap bitmap, NTRImageSize size) {
        int limit;
        switch (size == null ? NTRImageSize.ORIGINAL : size) {
            case SMALL: limit = 480; break;
            case MEDIUM: limit = 1024; break;
            case LARGE: limit = 2048; break;
            default: return bitmap;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= limit) return bitmap;
        float scale = (float) limit / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public NTRPermissionStatus getPermissionStatus(Activity activity) {
        return NTRLocationManager.permissionStatus(mContext, mPrefs, mSystem, activity, photoPermission());
    }

    public static String photoPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
