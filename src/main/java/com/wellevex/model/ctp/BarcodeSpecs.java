package com.wellevex.model.ctp;

public class BarcodeSpecs {
    // Enum for format types
    public enum Format {
        QR_CODE,
        CODE_128
    }
}
