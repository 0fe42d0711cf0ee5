/*
 * Checked exception for encryption key service failures, carrying either a message or a wrapped
 * exception's text.
 */
package com.zenmetor.passivesdk.utils;

public class EncryptionKeyServicesException extends Exception {
    public EncryptionKeyServicesException(String message) {
        super(message);
    }

    public EncryptionKeyServicesException(Exception e) {
        super("EncryptionKeyService exception. Underlying exception:  " + e.toString());
    }
}
