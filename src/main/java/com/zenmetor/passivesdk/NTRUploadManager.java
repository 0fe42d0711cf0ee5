package com.zenmetor.passivesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.zenmetor.passivesdk.NTRPersistenceManager.SampleRecord;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRCompletionAction;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;
import com.zenmetor.passivesdk.utils.NTRUploader;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the persisted samples, one encrypted file per data type, in the configured priority
 * order. Rows are deleted only after their upload succeeded.
 */
@Singleton
public class NTRUploadManager {
    private static final long UPLOAD_TIMEOUT_MS = 60000;
    private static NTRUploadManager mInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRUploader mUploader;
    private final NTRNetworkManager mNetworkManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRSystem mSystem;
    private final NTRLog mLog;
    /**
     * Types whose upload is under way; they are skipped until it ends so no row goes out twice.
     */
    private final Set<NTRDataType> mUploadingTypes = Collections.synchronizedSet(new HashSet<NTRDataType>());
    private CognitoCachingCredentialsProvider mCredentialsProvider;

    public static synchronized NTRUploadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NTRUploadManager(context, NTRUploader.getInstance(context), NTRNetworkManager.getInstance(context),
                    NTRPersistenceManager.getInstance(context), NTRSystem.getInstance(context), NTRLog.getInstance(context));
        }
        return mInstance;
    }

    @Inject
    public NTRUploadManager(Context context, NTRUploader uploader, NTRNetworkManager networkManager,
                            NTRPersistenceManager persistenceManager, NTRSystem system, NTRLog log) {
        mContext = context;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mUploader = uploader;
        mNetworkManager = networkManager;
        mPersistenceManager = persistenceManager;
        mSystem = system;
        mLog = log;
        mInstance = this;
    }

    /**
     * Synchronized: an ending upload's call must not read a type's rows before a sample stored
     * meanwhile and then hide that type from the storing thread's call.
     *
     * @param immediate upload whatever is stored, without waiting for the configured minimum counts
     */
    public synchronized void uploadPersistedData(boolean immediate) {
        String priorities = NTRConfig.getSampleUploadingPriorities(mPrefs);
        if (priorities == null || NTRConfig.getSybenixId(mPrefs) == null) return;
        if (!mSystem.isConnected(mContext)) return;
        boolean onWifi = mSystem.isWifiConnected(mContext);
        if (NTRConfig.getUploadOnlyOnWifi(mPrefs) && !onWifi) return;

        for (String priority : priorities.split(",")) {
            NTRDataType type = NTRDataType.findByValue(priority.trim());
            if (type == null) continue;
            if (type == NTRDataType.IMAGE_SAMPLE && NTRConfig.getUploadImageOnlyOnWifi(mPrefs) && !onWifi) continue;
            if (!mUploadingTypes.add(type)) continue;
            List<SampleRecord> records = mPersistenceManager.getSampleRecords(type);
            if (records.isEmpty() || (!immediate && records.size() < minimumCount(type))) {
                mUploadingTypes.remove(type);
                continue;
            }
            if (type == NTRDataType.IMAGE_SAMPLE) {
                uploadImage(records.get(0));
            } else {
                uploadSamples(type, records);
            }
        }
        // Types missing from the priority list are uploaded after the listed ones.
        for (NTRDataType type : new NTRDataType[]{NTRDataType.TIMEZONE_SAMPLE, NTRDataType.BLUETOOTH_SAMPLE, NTRDataType.ACTIVITY_RECOGNITION}) {
            if (!priorities.contains(type.getValue()) && mUploadingTypes.add(type)) {
                List<SampleRecord> records = mPersistenceManager.getSampleRecords(type);
                if (records.isEmpty()) mUploadingTypes.remove(type);
                else uploadSamples(type, records);
            }
        }
    }

    private int minimumCount(NTRDataType type) {
        if (type == NTRDataType.IMAGE_SAMPLE) return NTRConfig.getUploaderMinFilesToUploads(mPrefs);
        if (type == NTRDataType.LOCATION_SAMPLE) return NTRConfig.getUploaderMinLocationSamplesToUploads(mPrefs);
        return NTRConfig.getUploaderMinSamplesToUploads(mPrefs);
    }

    private void uploadSamples(final NTRDataType type, final List<SampleRecord> records) {
        JSONObject sensors = new JSONObject();
        try {
            JSONArray samples = new JSONArray();
            for (SampleRecord record : records) {
                samples.put(new JSONObject()
                        .put("timestamp", record.timestamp)
                        .put("sessionId", record.sessionId)
                        .put("value", record.value));
            }
            sensors.put("sybenixId", NTRConfig.getSybenixId(mPrefs))
                    .put("dataType", type.getValue())
                    .put("samples", samples);
        } catch (JSONException e) {
            mLog.e("failed to build samples file", e);
        }
        upload(type, mUploader.prepareByteArrayForUpload(new byte[0], sensors), records);
    }

    /**
     * An image record names a prepared image file in the cache; the record's other fields go with
     * it as the file's header. Images go one at a time: each success starts the next. A record whose
     * file is gone or can't be prepared is dropped.
     */
    private void uploadImage(SampleRecord record) {
        JSONObject metadata = (JSONObject) record.value;
        File image = new File(metadata.optString("file"));
        String prepared = image.exists() ? mUploader.prepareFileForUpload(image, metadata) : null;
        if (prepared == null || prepared.isEmpty()) {
            mPersistenceManager.deleteSampleRecords(Collections.singletonList(record));
        }
        upload(NTRDataType.IMAGE_SAMPLE, prepared, Collections.singletonList(record));
    }

    private void upload(final NTRDataType type, String preparedPath, final List<SampleRecord> records) {
        if (preparedPath == null || preparedPath.isEmpty()) {
            mUploadingTypes.remove(type);
            return;
        }
        mUploader.uploadFile(getCredentialsProvider(), type, new File(preparedPath), UPLOAD_TIMEOUT_MS, new NTRCompletionAction() {
            @Override
            public void success() {
                mPersistenceManager.deleteSampleRecords(records);
                if (type == NTRDataType.IMAGE_SAMPLE) new File(((JSONObject) records.get(0).value).optString("file")).delete();
                mUploadingTypes.remove(type);
                mLog.i(type.getValue() + " uploaded");
                // Samples stored while this upload ran were skipped; they go now.
                uploadPersistedData(false);
            }

            @Override
            public void failure(int statusCode) {
                mUploadingTypes.remove(type);
                mLog.e("failed to upload " + type.getValue() + " (" + statusCode + ")");
            }
        });
    }

    synchronized CognitoCachingCredentialsProvider getCredentialsProvider() {
        if (mCredentialsProvider == null) {
            mCredentialsProvider = NTRAWSCredentialsProvider.getCognitoCredentialsProvider(mContext, mLog, mNetworkManager, mPrefs);
        }
        return mCredentialsProvider;
    }

    /**
     * Forgets the credentials, so the next upload asks for a new identity with the stored user.
     */
    void reset() {
        mCredentialsProvider = null;
    }
}
