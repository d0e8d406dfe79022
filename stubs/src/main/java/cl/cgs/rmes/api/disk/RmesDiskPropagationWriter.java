// Stand-in for the maker's core library: writes a propagation of a plant to disk, one row per cause
// of each failure of each subsystem. Written from its callers.
package cl.cgs.rmes.api.disk;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesFailureUnit;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes FILE_NAME in the directory (made when missing), replacing an earlier one: a header, then
 * per subsystem (root first, then every descendant in pre-order), failure and cause the columns of
 * the header, separated by ';'.
 */
public class RmesDiskPropagationWriter {

    public static final String FILE_NAME = "propagation.csv";
    private static final String HEADER = "nick;from;to;type;impact;originNick;unitImpact;failureMode";

    private final Chain chain;
    private final File directory;
    private final ISsPropagator propagator;

    public RmesDiskPropagationWriter(Chain chain, File directory, ISsPropagator propagator) {
        this.chain = chain;
        this.directory = directory;
        this.propagator = propagator;
    }

    /** @throws UncheckedIOException when the directory or the file cannot be written */
    public void write() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Subsystem> subsystems = new ArrayList<Subsystem>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        try {
            Files.createDirectories(directory.toPath());
            try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(new File(directory, FILE_NAME).toPath(),
                    StandardCharsets.UTF_8))) {
                out.println(HEADER);
                for (Subsystem subsystem : subsystems) {
                    for (RmesFailureComposite failure : propagator.getData(subsystem).getFailures()) {
                        for (RmesFailureUnit unit : failure.getUnits()) {
                            out.println(subsystem.getNickname() + ";" + format.format(failure.getFromAsDate()) + ";"
                                    + format.format(failure.getToAsDate()) + ";" + failure.getType().getName() + ";"
                                    + failure.getImpact() + ";" + unit.getNodeOrigin().getNickname() + ";"
                                    + unit.getImpact() + ";" + (unit.getFailureMode() == null ? "" : unit.getFailureMode()));
                        }
                    }
                }
                if (out.checkError()) {
                    throw new IOException("Error al escribir en " + directory);
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("No se pudo escribir la propagación en " + directory, ex);
        }
    }
}
