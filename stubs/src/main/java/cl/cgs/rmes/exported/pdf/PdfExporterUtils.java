// Stand-in for the core library's PdfExporterUtils: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterUtils {
    public static com.itextpdf.text.Font FONT_CHAPTER;
    public static com.itextpdf.text.Font FONT_TEXTESCONDIDA;
    public static com.itextpdf.text.Font FONT_TEXT;
    public static com.itextpdf.text.Font FONT_TITLESCONDIDA;
    public static com.itextpdf.text.Font FONT_TITLE;
    public static com.itextpdf.text.BaseColor COLOR_TITLE_ESCONDIDA;
    public static com.itextpdf.text.BaseColor COLOR_TITLE_MAIN;
    public static com.itextpdf.text.BaseColor COLOR_SUBTITLE_ESCONDIDA;
    public static com.itextpdf.text.BaseColor COLOR_DESCRIPTION_ESCONDIDA;
    public static com.itextpdf.text.BaseColor COLOR_INTERVAL_ESCONDIDA;
    public static com.itextpdf.text.BaseColor COLOR_TABLE_HEADER_BG_ESCONDIDA;
    public static com.itextpdf.text.Font FONT_TABLE_HEADER;
    public static com.itextpdf.text.Font FONT_TABLE_BODY;
    public static com.itextpdf.text.BaseColor COLOR_TABLE_BODY_BG;
    public static com.itextpdf.text.BaseColor COLOR_TABLE_BODY_BORDER;
    public static java.lang.String setDefaultInterval(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void setVerticalMargin(com.itextpdf.text.Document arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void setHorizontalMargin(com.itextpdf.text.Document arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void createHeaderNormal(com.itextpdf.text.Document arg0, java.lang.String[] arg1, java.lang.String arg2, boolean arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void createHeaderNormal(com.itextpdf.text.Document arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, boolean arg4) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static com.itextpdf.text.Image createPdfImage(java.awt.image.BufferedImage arg0, float[] arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void addCollahuasiTitles(com.itextpdf.text.pdf.PdfWriter arg0, java.lang.String arg1, java.lang.String arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void addDefaultTitle(com.itextpdf.text.Document arg0, java.lang.String arg1, boolean arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void checkCollahuasiPage(com.itextpdf.text.Document arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void bordertBodyCell(com.itextpdf.text.pdf.PdfPCell arg0, int arg1, int arg2, com.itextpdf.text.BaseColor arg3, int arg4, int arg5) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static void borderHeaderCell(com.itextpdf.text.pdf.PdfPCell arg0, com.itextpdf.text.BaseColor arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
