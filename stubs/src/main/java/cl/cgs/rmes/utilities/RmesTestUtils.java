// Stand-in for the core library's RmesTestUtils: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class RmesTestUtils {
    public static cl.cgs.rmes.common.Workspace loadTestWorkspaceNewStorageFormat(java.io.File arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
