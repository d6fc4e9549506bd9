/*
 * Fixed layout presets for printing barcode stickers. Each constant carries the sticker's width
 * and height, four margins, separate image boxes for a linear barcode and a QR code, and three
 * text sizes, all read back through plain getters. Every value is final, set once per constant and
 * never changed.
 */
package com.wellevex.model.ctp;

public enum BarcodeStickerSize {
    /**
     * Arguments run width, height, left, right, top and bottom margin, barcode image width and
     * height, QR image width and height, then three text sizes. Width and height are the name's
     * two numbers times 72: SIZE_1_5_X_3 gives 3 × 72 = 216 wide and 1.5 × 72 = 108 high.
     */
    SIZE_1_5_X_3(216, 108, 10, 10, 6, 6, 50, 50, 125, 125, 14, 9, 7),
    SIZE_2_X_3(216, 144, 10, 10, 6, 6, 50, 50, 125, 125, 14, 9, 7),
    SIZE_4_X_4(288, 288, 8, 8, 8, 8, 200, 100, 250, 250, 14, 9, 7),
    SIZE_1_75_X_3_5(252, 126, 10, 10, 6, 6, 50, 50, 125, 125, 14, 9, 7);

    // Properties
    private final float width;
    private final float height;
    /**
     * The side margins are 10 each except SIZE_4_X_4, which uses 8 on all four sides; SIZE_2_X_3
     * thus leaves 216 - 10 - 10 = 196 across.
     */
    private final int marginLeft;
    private final int marginRight;
    private final int marginTop;
    private final int marginBottom;
    /**
     * Barcode and QR images have their own boxes; only SIZE_4_X_4 differs, with a 200 by 100
     * barcode box and a 250 by 250 QR box, against 50 by 50 and 125 by 125 for the others.
     */
    private final int imageWidthBarcode;
    private final int imageHeightBarcode;
    private final int imageWidthQrCode;
    private final int imageHeightQrCode;
    /**
     * Every constant uses the same 14, 9 and 7 for the three text sizes.
     */
    private final int textSize;
    private final int textSizeSmall;
    private final int textSizeExtraSmall;

    // Constructor
    BarcodeStickerSize(float width, float height, int marginLeft, int marginRight, int marginTop, int marginBottom,
                       int imageWidthBarcode, int imageHeightBarcode, int imageWidthQrCode, int imageHeightQrCode,
                       int textSize, int textSizeSmall, int textSizeExtraSmall) {
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.imageWidthBarcode = imageWidthBarcode;
        this.imageHeightBarcode = imageHeightBarcode;
        this.imageWidthQrCode = imageWidthQrCode;
        this.imageHeightQrCode = imageHeightQrCode;
        this.textSize = textSize;
        this.textSizeSmall = textSizeSmall;
        this.textSizeExtraSmall = textSizeExtraSmall;
    }

    // Getters for all properties
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getImageWidthBarcode() {
        return imageWidthBarcode;
    }

    public int getImageHeightBarcode() {
        return imageHeightBarcode;
    }

    public int getImageWidthQrCode() {
        return imageWidthQrCode;
    }

    public int getImageHeightQrCode() {
        return imageHeightQrCode;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextSizeSmall() {
        return textSizeSmall;
    }

    public int getTextSizeExtraSmall() {
        return textSizeExtraSmall;
    }

}
