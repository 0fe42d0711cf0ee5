/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads files through the local S3 client on a worker thread.
 */
public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final AmazonS3Client s3;
    private final Map<Integer, TransferObserver> transfers = new ConcurrentHashMap<>();

    private TransferUtility(AmazonS3Client s3) {
        this.s3 = s3;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file) {
        return upload(bucket, key, file, new ObjectMetadata());
    }

    public TransferObserver upload(final String bucket, final String key, final File file, final ObjectMetadata metadata) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        transfers.put(observer.getId(), observer);
        new Thread(new Runnable() {
            @Override
            public void run() {
                TransferState finalState = TransferState.COMPLETED;
                Exception failure = null;
                try {
                    s3.putObject(bucket, key, new FileInputStream(file), metadata);
                } catch (IOException | AmazonClientException e) {
                    finalState = TransferState.FAILED;
                    failure = e;
                }
                try {
                    observer.finish(finalState, failure);
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        return observer;
    }

    public boolean cancel(int id) {
        TransferObserver observer = transfers.remove(id);
        if (observer == null) return false;
        observer.cancel();
        return true;
    }

    public static class Builder {
        private AmazonS3Client s3;

        public Builder context(Context context) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3);
        }
    }
}
