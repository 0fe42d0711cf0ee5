/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps each object as a file under the folder that the system property s3.stub.dir names (a temp
 * folder by default): {dir}/{bucket}/{key}, with its user metadata in {key}.metadata.
 */
public class AmazonS3Client {
    private final AWSCredentialsProvider credentialsProvider;
    private final AWSCredentials credentials;

    /** Asks the provider for credentials each time an object is stored. */
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
        this.credentials = null;
    }

    public AmazonS3Client(AWSCredentials credentials) {
        this.credentialsProvider = null;
        this.credentials = credentials;
    }

    public static File storageDir() {
        return new File(System.getProperty("s3.stub.dir", new File(System.getProperty("java.io.tmpdir"), "s3-stub").getPath()));
    }

    public void putObject(String bucket, String key, InputStream input, ObjectMetadata metadata) {
        AWSCredentials current = credentialsProvider != null ? credentialsProvider.getCredentials() : credentials;
        if (current == null) throw new AmazonClientException("no credentials");
        if (bucket == null || key == null) throw new AmazonClientException("bucket and key are required");
        File file = new File(new File(storageDir(), bucket), key);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) out.write(buffer, 0, read);
            Properties properties = new Properties();
            if (metadata != null) {
                for (Map.Entry<String, String> entry : metadata.getUserMetadata().entrySet()) {
                    if (entry.getValue() != null) properties.setProperty(entry.getKey(), entry.getValue());
                }
            }
            try (OutputStream metaOut = new FileOutputStream(file.getPath() + ".metadata")) {
                properties.store(metaOut, null);
            }
        } catch (IOException e) {
            throw new AmazonClientException("failed to store " + key, e);
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
