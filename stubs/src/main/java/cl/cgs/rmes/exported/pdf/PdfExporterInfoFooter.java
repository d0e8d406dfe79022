// Stand-in for the core library's PdfExporterInfoFooter: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterInfoFooter {
    public static java.lang.Object nameFooter;
    public static java.lang.Object dateFooter;
}
