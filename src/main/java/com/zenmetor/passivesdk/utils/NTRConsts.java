package com.zenmetor.passivesdk.utils;

import android.util.Base64;

public class NTRConsts {
    /**
     * Key that NTRCrypt uses for values the SDK stores on the device.
     */
    public static final String NTR_STORAGE_HELPER = "NTRPassiveSDK.storage";

    /**
     * Version of the upload file format, sent as the ntr-encrypted metadata of each upload.
     */
    public static final String NTR_COMM_VER = "1";

    /**
     * X.509 encoded RSA public key that encrypts each upload's symmetric key.
     */
    public static final byte[] NTR_COMM_KEY = Base64.decode(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkfQ28S+70TVYWo4MnqCsvk3HySp6olBDU1b1nC2brEPa8ZsKE7OgCb5rxx40gvZUl9iUmil1H9SS/rSKFy76BF5NvVZkibqGsSrQ3VxTsG966biGenB6MCZrfjwMUo0VdZQ6Kw0iHqXKQ7c8y77T6OHnRqeaJrZTgr8afCkG8H3rVIZNZa2Bit0bGvcVJc1GneDBecTyZxVzZxGeXgJ4b5/Dnmwmk/NfqJPqnkuKUMcobFJvHZqN8NPueOJMt8+Et/okPEa3M+mmV4V79rxoAuAJemnAkfVz0Sn4XWfLpCV54rqXPl+6F400gr4MDOdpU6DnhSI5760n27NwwDYJpQIDAQAB", Base64.NO_WRAP);
}
