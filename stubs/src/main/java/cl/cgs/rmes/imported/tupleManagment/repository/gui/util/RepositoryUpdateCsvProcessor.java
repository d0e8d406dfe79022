// Stand-in for the maker's core library: makes a repository of a plant from a tuple CSV file. Written from
// its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.ChainHelper;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.warning.WarningException;
import cl.cgs.rmes.imported.tupleManagment.repository.ui.RmesRepositoryMaker;
import cl.cgs.rmes.imported.tupleManagment.repository.ui.RmesRepositoryMakerException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RepositoryUpdateCsvProcessor {

    private final File file;
    private final Chain chain;
    private final String alias;

    public RepositoryUpdateCsvProcessor(File file, Chain chain, String alias) {
        this.file = file;
        this.chain = chain;
        this.alias = alias;
    }

    /**
     * A repository of the alias holding the file's tuples. Rows naming equipment the plant lacks are
     * a warning: unless ignored, the repository comes in a WarningException.
     */
    public BasicRepositoryData createBasicRepository(boolean ignoreWarnings)
            throws WarningException, RmesRepositoryMakerException, IOException {
        RmesRepositoryMaker maker = new RmesRepositoryMaker();
        maker.setRepositoryName(alias);
        maker.setNickAliasMap(ChainHelper.getInstance().getNickAliasMap(chain));
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            maker.setElements(reader);
            maker.create();
        }
        BasicRepositoryData data = new BasicRepositoryData(maker.getRepository(), maker.getUnknownCodes());
        if (!ignoreWarnings && !data.getUnknownCodes().isEmpty()) {
            throw new WarningException("The plant has no equipment " + data.getUnknownCodes(), data);
        }
        return data;
    }
}
