/*
 * Turns sensor JSON plus a file or byte array into a compressed, encrypted temporary file in the
 * app cache, then uploads such files to an S3 bucket whose name is read from preferences. Both
 * prepare methods funnel into prepareStreamForUpload, which puts a length-prefixed JSON header in
 * front of the data and passes the combined stream to compressAndEncrypt. compressAndEncrypt
 * writes an RSA-wrapped random AES key and IV, then the deflated data under AES/GCM. uploadFile
 * attaches SDK metadata and uses TransferManager on a new thread for API 26 and above, or
 * TransferUtility below that. Both upload paths race a Timer against the transfer, report success
 * or failure through the callback, and delete the file once the transfer completes, fails or times
 * out.
 */
package com.zenmetor.passivesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProviderChain;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked for injection as a singleton, while getInstance keeps a static handle for callers outside
 * the injection graph; whichever instance was constructed last is the one getInstance returns.
 */
@Singleton
public class NTRUploader {

    /**
     * Size of both the read buffer wrapped around the input stream and the chunk copied per loop
     * pass in compressAndEncrypt.
     */
    private static final int FILE_BUFFER_SIZE = 4096;

    /**
     * Assigned by every constructor call, including construction through injection, so it holds
     * the most recently built uploader.
     */
    private static NTRUploader mInstance;

    private final NTRLog mLog;
    private final Context mContext;
    /**
     * Private preferences file named NTRPassiveSDK; the API key and the bucket name are read from
     * it each time an upload starts.
     */
    private final SharedPreferences mPrefs;

    /**
     * Builds a new uploader only when none exists or the held one has a null context; synchronized
     * so concurrent first calls do not each construct one.
     */
    public synchronized static NTRUploader getInstance(Context context) {
        if (mInstance == null || mInstance.mContext == null)
            mInstance = new NTRUploader(context, NTRLog.getInstance(context));

        return mInstance;
    }

    @Inject
    public NTRUploader(Context context, NTRLog log) {
        mContext = context;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mLog = log;

        // Registers this object as the shared instance, so after injection getInstance returns the
        // injected uploader instead of building a second one.
        mInstance = this;
    }

    /**
     * prepares file for uploading
     *
     * @param file file to be prepared
     * @param sensors sensor data of the file
     * @return absolute path of temporary encrypted file
     */
    public String prepareFileForUpload(File file, JSONObject sensors) {
        FileInputStream fis = null;
        try {
            // Any IOException, including a missing file, yields an empty string, while a null from
            // compressAndEncrypt is passed through unchanged, so callers have to treat both values
            // as failure.
            fis = new FileInputStream(file.getAbsolutePath());
            return prepareStreamForUpload(fis, sensors);
        }catch (IOException exp) {
            mLog.e("NTRUploader - failed to prepare file", exp);
            return "";
        }finally {
            if (fis != null) {
                try {
                    // prepareStreamForUpload has already closed this stream, and closing a
                    // FileInputStream a second time has no effect.
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * prepares byte-array for uploading
     *
     * @param byteArray byte array to be prepared
     * @param sensors sensor data of the byte array
     * @return absolute path of temporary encrypted file
     */
    public String prepareByteArrayForUpload(byte[] byteArray, JSONObject sensors) {

        ByteArrayInputStream bais = null;
        try {
            // Unlike the file variant this catches any Exception, so a runtime error such as one
            // from a null array also ends in an empty string.
            bais = new ByteArrayInputStream(byteArray);
            return prepareStreamForUpload(bais, sensors);
        }catch (Exception exp) {
            mLog.e("NTRUploader - failed to prepare file", exp);
            return "";
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * prepares stream for uploading.
     *
     * @param inputStream stream to be prepared.
     * @param sensors sensor data of the stream.
     * @return absolute path of temporary encrypted file
     */
    private String prepareStreamForUpload(InputStream inputStream, JSONObject sensors) {
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream, FILE_BUFFER_SIZE);

            // length-prefixed JSON header, followed by the stream data
            byte[] jsonData = new byte[0];
            try {
                // Serialises the sensors, turns the backslash-slash sequences org.json writes back
                // into plain slashes, and strips newlines; getBytes uses the platform default
                // charset.
                byte[] json = sensors.toString(0).replace("\\/", "/").replace("\n", "").getBytes();
                // Header is a 4-byte big-endian length followed by the JSON bytes: for sensors
                // {"a":1} the 7 JSON bytes give 00 00 00 07 and then those 7 bytes, 11 bytes in
                // all. If serialisation fails the header stays empty, so the output starts
                // directly with the stream data and has no length prefix.
                jsonData = ByteBuffer.allocate(4 + json.length).putInt(json.length).put(json).array();
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            // Reads the header first and then the buffered input, so JSON and data are compressed
            // and encrypted as one continuous stream.
            SequenceInputStream sequenceInputStream = new SequenceInputStream(new ByteArrayInputStream(jsonData), bufferedInputStream);

            return compressAndEncrypt(sequenceInputStream);

        }catch (Exception exp) {
            mLog.e("NTRUploader - failed to prepare file", exp);
            return "";
        }finally {
            try {
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
                // Closes the caller's stream as well, after the buffer that wraps it.
                if (inputStream != null)
                    inputStream.close();
            }catch (IOException exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * upload the file to AWS S3
     *
     * @param credentialsProvider credential provider for s3
     * @param dataType data type (samples, pumps or images)
     * @param file file to upload
     * @param timeout timeout in milliseconds
     * @param callback action to perform after upload is completed
     */
    public void uploadFile(final CognitoCachingCredentialsProvider credentialsProvider, final NTRDataType dataType,
                           final File file, final long timeout, final NTRCompletionAction callback) {

        // Metadata attached to every uploaded object: an SDK label, the API key from preferences
        // and the communication format marker from NTRConsts.
        final Map<String, String> userMetadata = new HashMap<>();
        userMetadata.put("ntr-sdk-version", String.format("android-%1$s", "0.14.46"));
        userMetadata.put("ntr-api-key", NTRConfig.getApiKey(mPrefs));
        userMetadata.put("ntr-encrypted", NTRConsts.NTR_COMM_VER);

        // On API 26 and above the work runs on a new thread, because uploadWithTransferManager
        // fetches credentials and opens the file synchronously; below that this call only sets up
        // the TransferUtility transfer and its listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Thread uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadWithTransferManager(dataType, file, userMetadata, timeout, callback, credentialsProvider);
                }
            });
            uploadThread.start();
        } else {
            uploadWithTransferUtility(dataType, file, userMetadata, timeout, callback, credentialsProvider);
        }
    }

    /**
     * Top-level key folder: IMAGE_SAMPLE goes to images, any type whose value starts with pump
     * goes to pump, and every other type goes to samples.
     */
    private String getFilePathPrefixString(NTRDataType dataType) {
        if (dataType == NTRDataType.IMAGE_SAMPLE)
            return "images";
        else if (dataType.getValue().startsWith("pump"))
            return "pump";
        else
            return "samples";
    }

    private void uploadWithTransferUtility(final NTRDataType dataType, final File file,
                                           final Map<String, String> userMetadata, final long timeout,
                                           final NTRCompletionAction callback,
                                           CognitoCachingCredentialsProvider credentialsProvider) {

        // A new TransferUtility and S3 client are built for each upload from the supplied Cognito
        // credentials and the AWSMobileClient configuration.
        final TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext.getApplicationContext())
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(new AmazonS3Client(credentialsProvider))
                .build();

        // Object key is prefix, random UUID, then file name, for example
        // samples/<uuid>/ntr_data_123.zlib, so uploads with equal file names land under different
        // keys.
        final String key = String.format("%1$s/%2$s/%3$s", getFilePathPrefixString(dataType), UUID.randomUUID().toString(), file.getName());
        String bucket = NTRConfig.getAwsBucket(mPrefs);

        // Shared by the listener and the timeout task; whichever side finishes first cancels it,
        // which stops its thread and drops any task still pending.
        final Timer timeoutTimer = new Timer();

        final TransferObserver observer;
        if (userMetadata != null) {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setUserMetadata(userMetadata);
            observer = transferUtility.upload(bucket, key, file, objectMetadata);
        } else {
            observer = transferUtility.upload(bucket, key, file);
        }

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // A transfer that is waiting for network is cancelled instead of queued, and
                // reported as a failure for want of a connection.
                if (state.equals(TransferState.WAITING_FOR_NETWORK)) {
                    timeoutTimer.cancel();
                    transferUtility.cancel(id);
                    callback.failure(NTRError.UPLOAD_ERROR_NO_CONNECTION.getValue());
                    file.delete();
                } else if (TransferState.COMPLETED == state) {
                    timeoutTimer.cancel();
                    callback.success();
                    file.delete();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception exception) {
                timeoutTimer.cancel();
                mLog.e("failed to upload file", exception);
                // The failure value passed here is the transfer id rather than an NTRError code.
                callback.failure(id);
                file.delete();
            }
        });

        // A negative timeout means no deadline; zero schedules the check to run immediately.
        if (timeout >= 0) {
            TimerTask timeoutTask = new TimerTask() {
                @Override
                public void run()
                {
                    // Skips transfers that have already reached a terminal state, because the
                    // listener reports those.
                    if (observer.getState() != TransferState.COMPLETED &&
                        observer.getState() != TransferState.CANCELED &&
                        observer.getState() != TransferState.FAILED) {
                        // The listener is detached before cancelling so the resulting state change
                        // or error does not reach the callback after the timeout failure.
                        observer.cleanTransferListener();
                        transferUtility.cancel(observer.getId());

                        mLog.w("timed out when trying to upload file");
                        callback.failure(-105);
                        file.delete();
                        timeoutTimer.cancel();
                    }
                }
            };

            timeoutTimer.schedule(timeoutTask, timeout);
        }
    }

    private void uploadWithTransferManager(final NTRDataType dataType, final File file,
                                           final Map<String, String> userMetadata, final long timeout,
                                           final NTRCompletionAction callback,
                                           CognitoCachingCredentialsProvider credentialsProvider) {

        // Wraps the Cognito provider in a chain and fetches credentials once up front; if that
        // throws, no upload starts and the file is left in place.
        AWSCredentialsProviderChain awsCredentialsProvider = new AWSCredentialsProviderChain(credentialsProvider);
        final TransferManager transferManager;
        try {
            transferManager = new TransferManager(awsCredentialsProvider.getCredentials());
        }catch (AmazonClientException exp) {
            mLog.e("failed to initialize aws transfer manager", exp);
            callback.failure(NTRError.UPLOAD_ERROR_UNKNOWN.getValue());
            return;
        }

        String bucket = NTRConfig.getAwsBucket(mPrefs);
        String key = String.format("%1$s/%2$s/%3$s", getFilePathPrefixString(dataType), UUID.randomUUID().toString(), file.getName());

        final Timer timeoutTimer = new Timer();
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Content length is set explicitly because the upload is given a stream, so the SDK knows
        // the size without reading the stream in advance.
        objectMetadata.setContentLength(file.length());
        if (userMetadata != null) {
            objectMetadata.setUserMetadata(userMetadata);
        }

        final Upload upload;
        try {
            upload = transferManager.upload(bucket, key, new FileInputStream(file), objectMetadata);
        }catch (FileNotFoundException exp) {
            mLog.e("attempted to upload non-existing file");
            // A missing file ends here, before any listener or timeout task is registered.
            callback.failure(NTRError.UPLOAD_ERROR_FILE_NOT_FOUND.getValue());
            return;
        }

        // Each upload owns its TransferManager, so shutdownNow after completion or failure
        // releases only this upload's manager.
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                    timeoutTimer.cancel();
                    callback.success();
                    // delete file after upload is completed
                    file.delete();
                    transferManager.shutdownNow();
                } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                    // The listener removes itself so later events do not call back again; the
                    // value reported is the FAILED event code itself.
                    upload.removeProgressListener(this);
                    timeoutTimer.cancel();
                    mLog.e("failed to upload file");
                    callback.failure(progressEvent.getEventCode());
                    file.delete();
                    transferManager.shutdownNow();
                }
            }
        };
        upload.addProgressListener(progressListener);

        if (timeout >= 0) {
            TimerTask timeoutTask = new TimerTask() {
                @Override
                public void run()
                {
                    // isDone is true after completion, failure or abort, so only a still-running
                    // upload is aborted.
                    if (!upload.isDone()) {
                        // Removed before abort so events raised by the abort do not reach the
                        // listener's completion or failure branches.
                        upload.removeProgressListener(progressListener);
                        upload.abort();

                        mLog.w("timed out when trying to upload file");
                        callback.failure(-105);
                        file.delete();
                        transferManager.shutdownNow();
                        timeoutTimer.cancel();
                    }
                }
            };

            timeoutTimer.schedule(timeoutTask, timeout);
        }
    }

    /**
     * compress and encrypt input stream
     * <p>
     * The output file holds the RSA-encrypted random AES key and the IV, each length-prefixed,
     * followed by the zlib-compressed input encrypted with AES/GCM.
     *
     * @param inputStream input stream to compress and encrypt
     * @return path to compressed & encrypted data
     */
    private String compressAndEncrypt(InputStream inputStream) {
        DeflaterOutputStream deflaterOutputStream = null;
        Deflater compressor = null;

        try {
            // Output goes to a uniquely named file in the app cache directory; the upload methods
            // delete it once the transfer ends.
            File outputFile = File.createTempFile("ntr_data_", ".zlib", mContext.getCacheDir());

            // Level 9 deflate; a DeflaterOutputStream built on this Deflater writes zlib framing,
            // matching the .zlib suffix.
            compressor = new Deflater(Deflater.BEST_COMPRESSION);

            FileOutputStream fileOutputStream = new FileOutputStream(outputFile.getAbsolutePath());
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            SecureRandom random = new SecureRandom();

            // generate a random symmetric key
            byte[] symmetricKeyBytes = new byte[16];
            random.nextBytes(symmetricKeyBytes);
            // Sixteen random bytes make this an AES-128 key.
            SecretKeySpec symmetricKey = new SecretKeySpec(symmetricKeyBytes, "AES");

            // generate an IV
            byte[] iv = new byte[16];
            // GCM requires that a key and IV pair is not reused; each file gets both fresh.
            random.nextBytes(iv);

            // encrypt the symmetric key using the public key
            Cipher asymmetricCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            // getPublicKey returns null when the stored key bytes cannot be parsed as an X.509 RSA
            // public key.
            PublicKey publicKey = getPublicKey();
            asymmetricCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // OAEP padding makes the wrapped key as long as the RSA modulus, for example 256 bytes
            // for a 2048-bit key, not 16.
            byte[] encryptedSymmetricKeyBytes = asymmetricCipher.doFinal(symmetricKeyBytes);

            // write the encrypted symmetric key and IV in the beginning of the file
            bufferedOutputStream.write(ByteBuffer.allocate(4).putInt(encryptedSymmetricKeyBytes.length).array());
            bufferedOutputStream.write(encryptedSymmetricKeyBytes);
            // Header layout is a 4-byte big-endian key length, the wrapped key, a 4-byte IV length
            // (16 here), then the IV; with a 256-byte wrapped key the ciphertext starts at offset
            // 4 + 256 + 4 + 16 = 280.
            bufferedOutputStream.write(ByteBuffer.allocate(4).putInt(iv.length).array());
            bufferedOutputStream.write(iv);

            // encrypt and compress the rest of the file using the symmetric key
            Cipher symmetricCipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit authentication tag is appended to the ciphertext when the cipher is
            // finished on close.
            symmetricCipher.init(Cipher.ENCRYPT_MODE, symmetricKey, new GCMParameterSpec(128, iv));

            CipherOutputStream cipherOutputStream = new CipherOutputStream(bufferedOutputStream, symmetricCipher);
            // Writes pass through the deflater first and the cipher second, so data is compressed
            // before it is encrypted.
            deflaterOutputStream = new DeflaterOutputStream(cipherOutputStream, compressor);

            byte[] buffer = new byte[FILE_BUFFER_SIZE];
            int bytes_read;
            // Copies the whole combined stream in 4096-byte chunks; the file is incomplete until
            // the streams are closed in the finally block.
            while ((bytes_read = inputStream.read(buffer, 0, buffer.length)) != -1)
                deflaterOutputStream.write(buffer, 0, bytes_read);

            // fill the keys bytes with zeros
            Arrays.fill(symmetricKeyBytes, (byte)0);
            Arrays.fill(encryptedSymmetricKeyBytes, (byte)0);

            // The path is returned before the finally block closes the streams, which flushes the
            // deflater output and the GCM tag into the file; a failed close returns null instead.
            return outputFile.getAbsolutePath();
        }catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | IllegalBlockSizeException | IOException exp) {
            mLog.e("failed to compress and encrypt files", exp);
            return null;
        }finally {
            try {
                // Closing the deflater stream finishes compression and then closes the cipher
                // stream, which completes GCM and writes the tag, followed by the buffered and
                // file streams.
                if (deflaterOutputStream != null)
                    deflaterOutputStream.close();
            }catch (IOException exp) {
                mLog.e("failed to close streams", exp);
                return null;
            }finally {
                // The deflater was handed in, so closing its stream does not release it.
                if (compressor != null)
                    compressor.end();
            }
        }
    }

    /**
     Parse the public key used for encrypting files
     */
    private PublicKey getPublicKey() {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // Decodes NTRConsts.NTR_COMM_KEY as a DER SubjectPublicKeyInfo; on any parse error the
            // trace is printed and null is returned.
            return factory.generatePublic(new X509EncodedKeySpec(NTRConsts.NTR_COMM_KEY));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }
}
