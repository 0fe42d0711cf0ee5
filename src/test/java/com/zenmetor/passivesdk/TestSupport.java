package com.zenmetor.passivesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Shared by the tests: the backend stand-in, the local S3 folder, clearing the SDK's singletons
 * between tests, waiting while the main looper runs, and reading uploaded files back.
 */
public final class TestSupport {
    public static final String API_KEY = "test-api-key";

    public static BackendServer startBackend() throws IOException {
        BackendServer backend = new BackendServer(0, API_KEY);
        System.setProperty("ntr.configBaseUrl", backend.baseUrl());
        System.setProperty("s3.stub.dir", Files.createTempDirectory("s3").toString());
        clearSingletons();
        return backend;
    }

    /**
     * Robolectric keeps static fields between tests; each test starts with fresh singletons.
     */
    public static void clearSingletons() {
        String[] classes = {"com.zenmetor.passivesdk.NTRPassive", "com.zenmetor.passivesdk.NTRPassiveManager",
                "com.zenmetor.passivesdk.NTRNetworkManager", "com.zenmetor.passivesdk.NTRPersistenceManager",
                "com.zenmetor.passivesdk.NTRUploadManager", "com.zenmetor.passivesdk.utils.NTRUploader",
                "com.zenmetor.passivesdk.utils.NTRSystem", "com.zenmetor.passivesdk.dataManagers.NTRSensorsManager",
                "com.zenmetor.passivesdk.dataManagers.NTRActivityRecognition", "com.sybenix.common.PushNotificationsHandler",
                "com.sybenix.common.NetworkManager", "com.pririrex.minimed.sdk.BleSdk"};
        for (String name : classes) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    boolean singleton = field.getName().equals("mInstance") || field.getName().equals("mPassiveManager")
                            || field.getName().equals("mIsTesting");
                    if (Modifier.isStatic(field.getModifiers()) && singleton) {
                        field.setAccessible(true);
                        field.set(null, field.getType() == boolean.class ? (Object) false : null);
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException ignored) {
                // a class of a part that is not built
            }
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<File> uploadedFiles(String prefix) {
        List<File> files = new ArrayList<>();
        File[] folders = new File(System.getProperty("s3.stub.dir"), "ntr-uploads/" + prefix).listFiles();
        if (folders == null) return files;
        for (File folder : folders) {
            for (File file : folder.listFiles()) {
                if (!file.getName().endsWith(".metadata")) files.add(file);
            }
        }
        return files;
    }

    /**
     * Reverses the upload format: RSA-wrapped AES key, IV, then AES/GCM over zlib of a
     * length-prefixed JSON header and the data. Returns the header.
     */
    public static JSONObject decryptUpload(File file) throws Exception {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
            byte[] wrappedKey = new byte[in.readInt()];
            in.readFully(wrappedKey);
            byte[] iv = new byte[in.readInt()];
            in.readFully(iv);
            byte[] cipherText = in.readAllBytes();

            String pem = new String(readResource("/ntr_comm_private_key.b64"), StandardCharsets.US_ASCII).trim();
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(wrappedKey), "AES"), new GCMParameterSpec(128, iv));
            byte[] plain = new InflaterInputStream(new ByteArrayInputStream(aes.doFinal(cipherText))).readAllBytes();
            DataInputStream content = new DataInputStream(new ByteArrayInputStream(plain));
            byte[] header = new byte[content.readInt()];
            content.readFully(header);
            return new JSONObject(new String(header, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = TestSupport.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private TestSupport() {
    }
}
