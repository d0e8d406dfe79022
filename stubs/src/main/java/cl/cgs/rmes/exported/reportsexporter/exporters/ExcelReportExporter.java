// Stand-in for the maker's core library: writes a report as an Excel workbook (.xls) with Apache POI. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.exporters;

import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableText;
import cl.cgs.rmes.exported.reportsexporter.objects.IExportableObject;
import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.IntegerCellManager;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

public class ExcelReportExporter implements IExporter {

    /** Rows an image takes per 20 pixels of height (the default row height). */
    private static final int PIXELS_PER_ROW = 20;
    private static final int IMAGE_COLUMNS = 10;

    private final ExportableReport report;
    private HSSFWorkbook workbook;
    private final Map<String, CellStyle> styles = new HashMap<>();
    private final Map<Integer, Integer> columnChars = new HashMap<>();

    public ExcelReportExporter(ExportableReport report) {
        this.report = report;
    }

    @Override
    public void export(File file) throws ExporterException {
        workbook = new HSSFWorkbook();
        String title = report.getTitle() == null || report.getTitle().trim().isEmpty() ? "Reporte" : report.getTitle();
        Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(title));
        int rowIndex = 0;
        for (String line : ReportWriting.headLines(report)) {
            Cell cell = sheet.createRow(rowIndex++).createCell(0);
            cell.setCellValue(line);
            cell.setCellStyle(style("bold", null, false, null));
        }
        for (IExportableObject object : report.getExportableObjects()) {
            rowIndex++;
            if (object instanceof ExportableText) {
                sheet.createRow(rowIndex++).createCell(0).setCellValue(((ExportableText) object).getText());
            } else if (object instanceof ExportableTable) {
                rowIndex = writeTable(sheet, (ExportableTable) object, rowIndex);
            } else if (object instanceof ExportableImage) {
                rowIndex = writeImage(sheet, (ExportableImage) object, rowIndex, file);
            }
        }
        for (Map.Entry<Integer, Integer> column : columnChars.entrySet()) {
            sheet.setColumnWidth(column.getKey(), Math.min(255, column.getValue() + 2) * 256);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        } catch (IOException e) {
            throw ReportWriting.failure(file, e);
        } finally {
            try {
                workbook.close();
            } catch (IOException e) {
                // the file is written or the failure is reported above
            }
        }
    }

    private int writeTable(Sheet sheet, ExportableTable table, int rowIndex) {
        if (table.getName() != null && !table.getName().isEmpty()) {
            Cell caption = sheet.createRow(rowIndex++).createCell(0);
            caption.setCellValue(table.getName());
            caption.setCellStyle(style("bold", null, false, null));
        }
        for (ExportableRow exportableRow : table.getRows()) {
            Row row = sheet.createRow(rowIndex++);
            int column = 0;
            for (ExportableDataCell exportable : exportableRow.getCells()) {
                writeCell(row.createCell(column), exportable);
                columnChars.merge(column, exportable.getText().length(), Math::max);
                column++;
            }
        }
        return rowIndex;
    }

    private void writeCell(Cell cell, ExportableDataCell exportable) {
        Object value = exportable.getValue();
        String numberFormat = null;
        if (value instanceof Number && !exportable.isHeader()) {
            double number = ((Number) value).doubleValue();
            if (exportable.getCellManager() instanceof DoubleCellManager && !Double.isNaN(number) && !Double.isInfinite(number)) {
                DoubleCellManager manager = (DoubleCellManager) exportable.getCellManager();
                numberFormat = (manager.getDecimals() > 0 ? "#,##0." + "0".repeat(manager.getDecimals()) : "#,##0")
                        + (manager.isPercentual() ? "%" : "");
                cell.setCellValue(number);
            } else if (exportable.getCellManager() instanceof IntegerCellManager) {
                numberFormat = "0";
                cell.setCellValue(Math.round(number));
            } else {
                cell.setCellValue(exportable.getText());
            }
        } else {
            cell.setCellValue(exportable.getText());
        }
        String kind = exportable.isHeader() ? "header" : "body";
        cell.setCellStyle(style(kind, numberFormat, exportable.isHeader(), exportable.getColor(), exportable.getCellManager().getAlignment()));
    }

    private int writeImage(Sheet sheet, ExportableImage exportable, int rowIndex, File file) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(exportable.getImage(), "png", png);
        } catch (IOException e) {
            throw new IllegalStateException("Could not encode an image of " + file, e);
        }
        int picture = workbook.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG);
        int rows = Math.max(1, (int) Math.ceil(exportable.getImage().getHeight() * ReportWriting.percent(exportable.getWidth()) / 100.0 / PIXELS_PER_ROW));
        HSSFPatriarch patriarch = (HSSFPatriarch) sheet.createDrawingPatriarch();
        HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short) 0, rowIndex, (short) IMAGE_COLUMNS, rowIndex + rows);
        patriarch.createPicture(anchor, picture);
        return rowIndex + rows;
    }

    private CellStyle style(String kind, String numberFormat, boolean header, Color background) {
        return style(kind, numberFormat, header, background, SwingConstants.LEFT);
    }

    private CellStyle style(String kind, String numberFormat, boolean header, Color background, int alignment) {
        String key = kind + "|" + numberFormat + "|" + background + "|" + alignment;
        CellStyle style = styles.get(key);
        if (style == null) {
            style = workbook.createCellStyle();
            if (!"body".equals(kind)) {
                Font font = workbook.createFont();
                font.setBold(true);
                style.setFont(font);
            }
            if (numberFormat != null) {
                style.setDataFormat(workbook.createDataFormat().getFormat(numberFormat));
            }
            short fill = -1;
            if (background != null) {
                HSSFPalette palette = workbook.getCustomPalette();
                HSSFColor similar = palette.findSimilarColor(background.getRed(), background.getGreen(), background.getBlue());
                fill = similar.getIndex();
            } else if (header) {
                fill = IndexedColors.GREY_25_PERCENT.getIndex();
            }
            if (fill >= 0) {
                style.setFillForegroundColor(fill);
                style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            }
            style.setAlignment(alignment == SwingConstants.RIGHT ? HorizontalAlignment.RIGHT
                    : alignment == SwingConstants.CENTER || header ? HorizontalAlignment.CENTER : HorizontalAlignment.LEFT);
            styles.put(key, style);
        }
        return style;
    }
}
