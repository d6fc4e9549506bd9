/*
 * Renders text as barcode images with ZXing: a writer encodes the data into a BitMatrix of
 * modules, and MatrixToImageWriter turns that matrix into PNG bytes, which the Base64 variants
 * then encode as a string. QR codes take their own path, which first crops the matrix to the area
 * holding its dark modules. Other formats pick a writer in getWriter and keep the matrix as
 * encoded. Each call builds its own writer, matrix and stream, so calls share nothing.
 */
package com.wellevex.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

public class BarcodeUtils {
	/**
	 * The image is only as large as the dark modules span, not the requested width and height,
	 * because the quiet zone is cut away; the requested sizes only steer how QRCodeWriter scales
	 * the code.
	 */
	public static byte[] getQRCodeImageBytesArray(String data,
			int imageWidth,
			int imageHeight) throws Exception {
		QRCodeWriter barcodeWriter = new QRCodeWriter();
		BitMatrix bitMatrix =
				barcodeWriter.encode(data, BarcodeFormat.QR_CODE, imageWidth, imageHeight);

		int padding = 0;

		// getEnclosingRectangle returns left, top, width and height of the area holding set bits;
		// with padding 0 the new matrix has exactly that width and height, and a larger padding
		// would add that many blank modules on each side.
		int[] rec = bitMatrix.getEnclosingRectangle();
		int newWidth = rec[2] + padding * 2;
		int newHeight = rec[3] + padding * 2;

		// Remove borders around the QR Code
		BitMatrix newBitMatrix = new BitMatrix(newWidth, newHeight);
		newBitMatrix.clear();
		for (int i = 0; i < newWidth; i++) {
			for (int j = 0; j < newHeight; j++) {
				// Each point of the new matrix reads the source shifted by the rectangle's left
				// and top offsets, e.g. with rec = {40, 40, 210, 210} the point (0, 0) copies
				// source (40, 40).
				if (bitMatrix.get(i + rec[0], j + rec[1])) {
					newBitMatrix.set(i + padding, j + padding);
				}
			}
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		MatrixToImageConfig config = new MatrixToImageConfig();
	    MatrixToImageWriter.writeToStream(newBitMatrix, "PNG", outputStream, config);
	    byte[] imgData = outputStream.toByteArray();
	    outputStream.close();
		return imgData;
	}

	/**
	 * Converts string to Base64 encoded image
	 * @param data
	 * @return String
	 * @throws Exception
	 */
	public static String getQRCodeImageBase64Encoded(
			String data,
			int width,
			int height) throws Exception {
		// The Base64 text describes the same trimmed PNG, in the standard alphabet with padding
		// and with no data-URI prefix.
		byte[] imgBytes = BarcodeUtils.getQRCodeImageBytesArray(data, width, height);
	    return Base64.getEncoder().encodeToString(imgBytes);
	}

	/**
	 * Returns a new ZXing writer for each listed format; any other format, such as MAXICODE, ends
	 * in the generic Exception below.
	 */
	private static Writer getWriter(BarcodeFormat barcodeFormat) throws Exception {
		if(barcodeFormat.equals(BarcodeFormat.AZTEC)) {
			return new AztecWriter();
		} else if(barcodeFormat.equals(BarcodeFormat.CODABAR)) {
			return new CodaBarWriter();
		} else if(barcodeFormat.equals(BarcodeFormat.CODE_39)) {
			return new Code39Writer();
		} else if(barcodeFormat.equals(BarcodeFormat.CODE_93)) {
			return new Code93Writer();
		} else if(barcodeFormat.equals(BarcodeFormat.CODE_128)) {
			return new Code128Writer();
		} else if(barcodeFormat.equals(BarcodeFormat.DATA_MATRIX)) {
			return new DataMatrixWriter();
		} else if(barcodeFormat.equals(BarcodeFormat.EAN_8)) {
			return new EAN8Writer();
		} else if(barcodeFormat.equals(BarcodeFormat.EAN_13)) {
			return new EAN13Writer();
		} else if(barcodeFormat.equals(BarcodeFormat.ITF)) {
			return new ITFWriter();
		} else if(barcodeFormat.equals(BarcodeFormat.PDF_417)) {
			return new PDF417Writer();
		} else if(barcodeFormat.equals(BarcodeFormat.QR_CODE)) {
			return new QRCodeWriter();
		} else if(barcodeFormat.equals(BarcodeFormat.UPC_A)) {
			return new UPCAWriter();
		} else if(barcodeFormat.equals(BarcodeFormat.UPC_E)) {
			return new UPCEWriter();
		}

		throw new Exception("Unsupported barcode format: " + barcodeFormat);
	}

	/**
	 * Generate Image byte array (PNG)
	 * @param data
	 * @param barcodeFormat
	 * @param imageWidth
	 * @param imageHeight
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getBarcodeImageByteArray(String data,
			BarcodeFormat barcodeFormat,
			int imageWidth,
			int imageHeight) throws Exception {

		try {
			// An unsupported format fails here, before encoding; both that Exception and any
			// encoding error are printed to standard out by message only and then rethrown
			// unchanged.
			Writer writer = getWriter(barcodeFormat);

			// Unlike the QR path, the matrix goes on untrimmed, so any quiet zone the writer adds
			// stays in the image.
			BitMatrix bitMatrix = writer.encode(data, barcodeFormat, imageWidth, imageHeight);

			return getBarcodeImageByteArrayData(bitMatrix);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}

	private static byte[] getBarcodeImageByteArrayData(BitMatrix bitMatrix) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    MatrixToImageConfig config = new MatrixToImageConfig();
	    MatrixToImageWriter.writeToStream(bitMatrix, "PNG", outputStream, config);
	    byte[] imgData = outputStream.toByteArray();
	    outputStream.close();
		return imgData;
	}

	/**
	 * Generate Image byte array (PNG)
	 * @param data
	 * @param barcodeFormat
	 * @param imageWidth
	 * @param imageHeight
	 * @param hints
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getBarcodeImageByteArray(String data,
			BarcodeFormat barcodeFormat,
			int imageWidth,
			int imageHeight,
			Map<EncodeHintType, Object> hints) throws Exception {
		try {
			Writer writer = getWriter(barcodeFormat);
			// The hints map is handed to the writer unchanged; unlike the other overload, a
			// failure is logged with a full stack trace before it is rethrown.
			BitMatrix bitMatrix = writer.encode(data, barcodeFormat, imageWidth, imageHeight, hints);

			return getBarcodeImageByteArrayData(bitMatrix);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Converts string to Base64 encoded image
	 *
	 * @param data - Input string which has to be encoded
	 * @param barcodeFormat - BarcodeFormat
	 * @param imageWidth - Image width
	 * @param imageHeight - Image height
	 * @return String
	 * @throws Exception
	 */
	public static String getBarcodeImageBase64Encoded(
			String data,
			BarcodeFormat barcodeFormat,
			int imageWidth,
			int imageHeight)throws Exception {
		// Uses the overload without hints, so the writer's default settings apply.
		byte[] imgData = BarcodeUtils.getBarcodeImageByteArray(data, barcodeFormat, imageWidth, imageHeight);
	    return Base64.getEncoder().encodeToString(imgData);
	}
}
