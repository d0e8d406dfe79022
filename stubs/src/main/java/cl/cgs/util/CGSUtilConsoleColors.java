// Stand-in for the maker's utility library (cl.cgs.util): ANSI console colours for log lines.
package cl.cgs.util;

public class CGSUtilConsoleColors {

    public static final String RESET = "\u001B[0m";
    public static final String GREEN = "\u001B[32m";
    public static final String GREEN_BACKGROUND = "\u001B[42m";
    public static final String CYAN_BACKGROUND = "\u001B[46m";
}
