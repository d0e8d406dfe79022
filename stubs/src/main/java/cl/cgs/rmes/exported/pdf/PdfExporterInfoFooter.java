// Stand-in for the maker's core library: the name and date that the footer of the exported PDF pages shows, as the footer dialog last set them. Written from its callers.
package cl.cgs.rmes.exported.pdf;

public class PdfExporterInfoFooter {

    public static String nameFooter = "";
    public static String dateFooter = "";
}
