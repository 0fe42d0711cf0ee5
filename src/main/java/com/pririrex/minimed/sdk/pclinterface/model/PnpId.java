package com.pririrex.minimed.sdk.pclinterface.model;

/**
 * Immutable holder for the vendor source, vendor id, product id and product version of a device.
 */
public class PnpId {

    private VidSource vidSource;
    private int vid;
    private int pid;
    private int productVersion;

    public PnpId(VidSource vidSource, int vid, int pid, int productVersion) {
        this.vidSource = vidSource;
        this.vid = vid;
        this.pid = pid;
        this.productVersion = productVersion;
    }

    public VidSource getVidSource() {
        return vidSource;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    public int getProductVersion() {
        return productVersion;
    }

    /**
     * Says which body assigned the vid value.
     */
    public enum VidSource {BLUETOOTH_SIG, USB_IF, RFU}
}
