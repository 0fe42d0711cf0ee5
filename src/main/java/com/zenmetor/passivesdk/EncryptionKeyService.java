/*
 * Keeps an RSA public key from AWS KMS cached in the SDK's shared preferences and hands it out for
 * encryption. initialize must run first, because it builds the KMS client with the network
 * manager's credentials and region and reads the key id from config. getPublicKey starts a refresh
 * on a new thread and at once decodes whatever key is stored; refreshKeyCacheIfNeeded fetches from
 * KMS only when the in-memory fetch time is missing or older than the expiry, then stores the key
 * as Base64 and records the time.
 */
package com.zenmetor.passivesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.kms.AWSKMS;
import com.amazonaws.services.kms.AWSKMSClient;
import com.amazonaws.services.kms.model.GetPublicKeyRequest;
import com.amazonaws.services.kms.model.GetPublicKeyResult;
import com.zenmetor.passivesdk.utils.EncryptionKeyServicesException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EncryptionKeyService {

    private final static String TAG = "EncryptionKeyService";
    /**
     * In seconds, compared against whole seconds elapsed in shouldRefreshKey; 86400 s is 24 hours.
     */
    private final static double KEY_EXPIRY_DURATION = 86400.0;

    private static EncryptionKeyService mInstance = null;
    private final NTRNetworkManager mNetworkManager;
    private final SharedPreferences mPrefs;
    private AWSKMS mKMSService;
    private String mKMSKeyId;
    private Date mLastKeyFetchDate;

    /**
     * Lazily builds the shared instance; synchronized so concurrent first calls create only one.
     */
    public synchronized static EncryptionKeyService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EncryptionKeyService(NTRNetworkManager.getInstance(context), context);
        }
        return mInstance;
    }

    @Inject
    public EncryptionKeyService(NTRNetworkManager networkManager, Context context) {
        mNetworkManager = networkManager;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        // Any constructed instance, including one built by dependency injection, replaces the
        // static instance that getInstance returns.
        mInstance = this;
    }

    // -------------------------------------------------------------------------------------------------------
    // API
    // -------------------------------------------------------------------------------------------------------

    public void initialize() throws EncryptionKeyServicesException {
        mKMSService = new AWSKMSClient(mNetworkManager.getCredProvider());
        mKMSService.setRegion(Region.getRegion(Regions.fromName(NTRConfig.getAwsRegionType(mPrefs))));
        mKMSKeyId = NTRConfig.getKMSKeyId(mPrefs);
        if (mKMSKeyId == null) {
            throw new EncryptionKeyServicesException("KMS Key Id should not be null. Did the App config refresh before initializing?");
        }
    }

    public PublicKey getPublicKey() throws EncryptionKeyServicesException {
        // The refresh runs asynchronously, so the key returned here is the one already stored; a
        // key fetched by this refresh only reaches later calls. With nothing stored, recallKey
        // throws.
        new Thread(this::refreshKeyCacheIfNeeded).start();
        return recallKey();
    }

    /**
     * blocks and will fetch a new key if the cached one has expired
     *
     * @return true if successfully refreshed or no need to refresh, else false
     */
    public boolean refreshKeyCacheIfNeeded() {
        Log.d(TAG, "refreshKeyCacheIfNeeded");
        if (!shouldRefreshKey()) {
            Log.d(TAG, "Key refresh time has not lapsed. Skipping.");
            return true;
        }

        Log.d(TAG, "Refreshing local public key cache from AWS KMS...");
        // Any exception from fetching or storing, including KMS or network errors, is logged and
        // turned into false, and mLastKeyFetchDate stays unchanged so the next call tries again.
        try {
            RSAPublicKey key = fetchPublicKeyFromAWS();
            storeKey(key);

            // Set only after the key is stored, so a failed store never marks the cache fresh.
            mLastKeyFetchDate = new Date();
            Log.d(TAG, "...complete");
        } catch (Exception e) {
            Log.e(TAG, "Error refreshing PubKey from AWS: " + e.getMessage());
            return false;
        }

        return true;
    }

    public void clearKeyCache() {
        // Nulling the date forces the next refresh to fetch, and removing the stored key makes
        // getPublicKey throw until then.
        mLastKeyFetchDate = null;
        NTRConfig.setPublicKey(mPrefs, null);
    }

    public String getFileNameKeyIdentifier() {
        return mKMSKeyId;
    }

    // -------------------------------------------------------------------------------------------------------
    // Private
    // -------------------------------------------------------------------------------------------------------

    private RSAPublicKey fetchPublicKeyFromAWS() throws EncryptionKeyServicesException {
        Log.d(TAG, "fetchPublicKeyFromAWS()");

        try {
            GetPublicKeyRequest keyRequest = new GetPublicKeyRequest();
            keyRequest.setKeyId(mKMSKeyId);
            GetPublicKeyResult keyResult = mKMSService.getPublicKey(keyRequest);

            // KMS returns the public key as DER-encoded SubjectPublicKeyInfo, which
            // X509EncodedKeySpec parses.
            byte[] keyBytes = keyResult.getPublicKey().array();
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            RSAPublicKey pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Log.d(TAG, "Key retrieved from AWS: " + pubkey.toString());
            return pubkey;

        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            throw new EncryptionKeyServicesException(e);
        }
    }

    private void storeKey(RSAPublicKey key) throws EncryptionKeyServicesException {
        Log.d(TAG, "storeKey()");
        // NO_WRAP keeps the Base64 on one line, and recallKey decodes with the same flag.
        String pubKeyString = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
        NTRConfig.setPublicKey(mPrefs, pubKeyString);
    }

    private RSAPublicKey recallKey() throws EncryptionKeyServicesException {
        Log.d(TAG, "recallKey()");
        String pubKeyString = NTRConfig.getPublicKey(mPrefs);
        if (pubKeyString == null) {
            throw new EncryptionKeyServicesException("Stored key was null. Shouldnt be.");
        }

        try {
            byte[] keyBytes = Base64.decode(pubKeyString, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            RSAPublicKey pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Log.d(TAG, "Successfully retrieved key");
            return pubkey;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new EncryptionKeyServicesException(e);
        }
    }

    private boolean shouldRefreshKey() {
        if (mLastKeyFetchDate == null) {
            return true;
        }
        Date now = new Date();
        // whole seconds since the last fetch
        long interval = (now.getTime() - mLastKeyFetchDate.getTime()) / 1000L;
        return (interval > KEY_EXPIRY_DURATION);
    }
}
