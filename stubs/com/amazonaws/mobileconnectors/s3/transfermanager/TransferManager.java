/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each upload on its own worker thread through the local S3 client.
 */
public class TransferManager {
    private final AmazonS3Client s3;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TransferManager(AWSCredentials credentials) {
        s3 = new AmazonS3Client(credentials);
    }

    public Upload upload(final String bucket, final String key, final InputStream input, final ObjectMetadata metadata) {
        final Upload upload = new Upload();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int eventCode = ProgressEvent.COMPLETED_EVENT_CODE;
                try {
                    s3.putObject(bucket, key, input, metadata);
                } catch (AmazonClientException e) {
                    eventCode = ProgressEvent.FAILED_EVENT_CODE;
                }
                try {
                    upload.finish(eventCode);
                } catch (InterruptedException ignored) {
                }
            }
        });
        return upload;
    }

    public void shutdownNow() {
        executor.shutdown();
    }
}
