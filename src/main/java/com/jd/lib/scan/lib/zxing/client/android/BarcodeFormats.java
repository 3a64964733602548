/*
 * Defines fixed, unmodifiable sets of ZXing formats, grouped as one-dimensional, QR and Data
 * Matrix, which the decoder can be asked for alone or together.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The groups of barcode formats the decoder can be asked for. DecodeThread uses all three when
 * the caller names no format.
 */
final class BarcodeFormats {

    /**
     * Product codes (EAN, UPC) and the other one-dimensional industrial codes.
     */
    static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    /**
     * A single-format set, so QR can be requested without the one-dimensional readers.
     */
    static final Collection<BarcodeFormat> QR_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));

    /**
     * The class holds only static sets, and the private constructor stops instances.
     */
    private BarcodeFormats() {
    }
}
