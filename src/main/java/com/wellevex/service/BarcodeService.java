/*
 * Builds a downloadable PDF of barcode stickers for bundles, master bundles, finished items or
 * stitching offline items. generateBarcodes picks the DAO whose class simple name matches the
 * requested type string and loads the artifacts by id. It then hands them to getInputStream, which
 * renders one fixed-size sticker page per artifact into an in-memory buffer. The finished bytes
 * are wrapped in a stream and returned as a PDF attachment named after the type string.
 */
package com.wellevex.service;

import com.google.zxing.BarcodeFormat;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.wellevex.dao.ctp.BundleDAO;
import com.wellevex.dao.ctp.FinishedItemDAO;
import com.wellevex.dao.ctp.MasterBundleDAO;
import com.wellevex.dao.ctp.StitchingOfflineItemDAO;
import com.wellevex.model.ctp.BarcodeStickerSize;
import com.wellevex.model.ctp.Bundle;
import com.wellevex.model.ctp.FinishedItem;
import com.wellevex.model.ctp.InventoryArtifact;
import com.wellevex.model.ctp.MasterBundle;
import com.wellevex.model.ctp.StitchingOfflineItem;
import com.wellevex.util.BarcodeUtils;
import com.wellevex.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class BarcodeService {
    private final BundleDAO bundleDAO;
    private final MasterBundleDAO masterBundleDAO;
    private final FinishedItemDAO finishedItemDAO;
    private final StitchingOfflineItemDAO stitchingOfflineItemDAO;

    public BarcodeService(BundleDAO bundleDAO, MasterBundleDAO masterBundleDAO,
                          FinishedItemDAO finishedItemDAO,
                          StitchingOfflineItemDAO stitchingOfflineItemDAO) {
        this.bundleDAO = bundleDAO;
        this.masterBundleDAO = masterBundleDAO;
        this.finishedItemDAO = finishedItemDAO;
        this.stitchingOfflineItemDAO = stitchingOfflineItemDAO;
    }

    /**
     * The sticker size is fixed here, so every request uses the same page layout. Exceptions from
     * the DAOs or from PDF building propagate to the caller; otherwise the response is HTTP 200
     * with the PDF body.
     */
    public ResponseEntity<InputStreamResource> generateBarcodes(List<Long> ids, String artifactType) throws Exception {
        final BarcodeStickerSize stickerSize = BarcodeStickerSize.SIZE_1_75_X_3_5;
        // When artifactType matches none of the four class names, the list stays empty and the PDF
        // receives no sticker pages.
        List<? extends InventoryArtifact> list = new ArrayList<>();
        if (StringUtils.compare(artifactType, Bundle.class.getSimpleName())) {
            list = bundleDAO.findByIds(ids);
        } else if (StringUtils.compare(artifactType, MasterBundle.class.getSimpleName())) {
            list = masterBundleDAO.findByIds(ids);
        } else if (StringUtils.compare(artifactType, FinishedItem.class.getSimpleName())) {
            list = finishedItemDAO.findByIds(ids);
        } else if (StringUtils.compare(artifactType, StitchingOfflineItem.class.getSimpleName())) {
            list = stitchingOfflineItemDAO.findByIds(ids);
        }
        // artifactType is passed on because the layout below branches on it and prints its first
        // letter.
        ByteArrayInputStream inputStream = getInputStream(list, stickerSize, artifactType);

        // The type string becomes the download name, e.g. "Bundle" gives "attachment;
        // filename=Bundle.pdf".
        String headerContentDispositionStr = String.format("%s; filename=%s.pdf",
                "attachment", artifactType);

        return ResponseEntity
                .ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, headerContentDispositionStr)
                .contentType(MediaType.APPLICATION_PDF)
                .body(new InputStreamResource(inputStream));
    }

    /**
     * Renders each artifact as its own page sized by stickerSize: SKU on top, then a CODE_128
     * barcode image, then the barcode text, then a type marker. The whole PDF is held in memory
     * and returned as an input stream over the finished bytes.
     */
    private ByteArrayInputStream getInputStream(List<? extends InventoryArtifact> artifacts, BarcodeStickerSize stickerSize, String artifactType) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Create a new PDF document
        Document document = new Document(
                new Rectangle(stickerSize.getWidth(), stickerSize.getHeight()),
                stickerSize.getMarginLeft(),
                stickerSize.getMarginRight(),
                stickerSize.getMarginTop(),
                stickerSize.getMarginBottom());
        // The writer must be attached before open() so that everything added to the document is
        // written into outputStream.
        PdfWriter.getInstance(document, outputStream);

        document.open();
        // One sticker page per artifact
        for (InventoryArtifact artifact : artifacts) {
            // newPage starts a fresh sticker for each artifact; iText ignores it while the current
            // page is still empty, so the first artifact does not leave a blank page.
            document.newPage();
            Paragraph skuPara = new Paragraph(artifact.getSku(), new Font(Font.FontFamily.HELVETICA, stickerSize.getTextSizeSmall(), Font.BOLD));
            skuPara.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(skuPara);

            // The barcode image is generated at the sticker's own image dimensions, and the same
            // barcode string is printed below it so it can be read by eye.
            byte[] imgBytes = BarcodeUtils.getBarcodeImageByteArray(artifact.getBarcode(), BarcodeFormat.CODE_128, stickerSize.getImageWidthBarcode(), stickerSize.getImageHeightBarcode());
            Image image = Image.getInstance(imgBytes);
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);

            Paragraph barcodePara = new Paragraph(artifact.getBarcode(), new Font(Font.FontFamily.HELVETICA, stickerSize.getTextSizeSmall(), Font.BOLD));
            barcodePara.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(barcodePara);

            // Only bundle stickers get the extra line of type and id; this match ignores case.
            if (artifactType.equalsIgnoreCase(Bundle.class.getSimpleName())) {
                // For example, an artifact with type X and id 42 prints "X : 42" in the
                // extra-small font.
                Paragraph artifactPara = new Paragraph(String.format("%s : %d", artifact.getType(), artifact.getId()), new Font(Font.FontFamily.HELVETICA, stickerSize.getTextSizeExtraSmall(), Font.NORMAL));
                artifactPara.setAlignment(Paragraph.ALIGN_CENTER);

                // The marker is the first character of the requested type string, e.g. "B" for
                // "Bundle", printed at the larger text size.
                Paragraph type = new Paragraph(String.valueOf(artifactType.charAt(0)), new Font(Font.FontFamily.HELVETICA, stickerSize.getTextSize(), Font.BOLD));
                type.setAlignment(Paragraph.ALIGN_CENTER);

                // Create a table with 2 columns
                PdfPTable table = new PdfPTable(2);
                // The two columns split the full width 55/45. With the left cell right-aligned and
                // the right cell left-aligned, the type/id text and the letter meet just left of
                // centre.
                table.setWidthPercentage(100);

                // Set column widths (55% and 45%)
                table.setWidths(new int[]{55, 45});

                // Add paragraphs to the cells
                PdfPCell artifactCell = new PdfPCell(artifactPara);
                artifactCell.setBorder(Rectangle.NO_BORDER); // Remove borders
                artifactCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                artifactCell.setPaddingTop(5f);
                PdfPCell typeCell = new PdfPCell(type);
                typeCell.setBorder(Rectangle.NO_BORDER); // Remove borders
                typeCell.setHorizontalAlignment(Element.ALIGN_LEFT);

                table.addCell(artifactCell);
                table.addCell(typeCell);

                document.add(table);
            } else {
                // Other types show only the centred letter, e.g. "M" for "MasterBundle", "F" for
                // "FinishedItem" and "S" for "StitchingOfflineItem".
                Paragraph type = new Paragraph(String.valueOf(artifactType.charAt(0)), new Font(Font.FontFamily.HELVETICA, stickerSize.getTextSize(), Font.BOLD));
                type.setAlignment(Paragraph.ALIGN_CENTER);
                document.add(type);
            }
        }
        // close() finishes writing the PDF, so the bytes must be read only after it; otherwise
        // outputStream would hold an incomplete file.
        document.close();
        return new ByteArrayInputStream(outputStream.toByteArray());
    }
}
