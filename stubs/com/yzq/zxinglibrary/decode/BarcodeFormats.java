package com.yzq.zxinglibrary.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the QR library's format groups (not served by any registry): the barcode formats
 * that the decoders hand to zxing.
 */
public final class BarcodeFormats {
    public static final Collection<BarcodeFormat> PRIMARY_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);
    public static final Collection<BarcodeFormat> SECONDARY_FORMATS = Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);
    public static final Collection<BarcodeFormat> OPTIONAL_FORMATS = Arrays.asList(
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);

    private BarcodeFormats() {
    }
}
