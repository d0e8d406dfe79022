package cl.cgs.engine.ejb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.utilities.RmesTestUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The running coefficient on demand (job E22) loads the request's tuples into the plant with
 * SutilRepository: rows of the tuple CSV format become the tuples of the nodes their equipment
 * codes (nicknames or aliases) name, in place of the plant's repositories.
 */
public class SutilRepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Chain chain;

    @Before
    public void openSamplePlant() throws Exception {
        File work = folder.newFolder();
        File project = new File(work, "sample");
        project.mkdirs();
        try (InputStream sample = getClass().getResourceAsStream("/plants/sample/plant.json")) {
            Files.copy(sample, new File(project, "plant.json").toPath());
        }
        chain = RmesTestUtils.loadTestWorkspaceNewStorageFormat(work, "sample").getChain();
    }

    private Subsystem node(String nick) {
        return chain.getRootSubsystem().search(new FindByNickCriteria(nick));
    }

    @Test
    public void requestTuplesBecomeTheTuplesOfTheNodesTheyName() throws Exception {
        String raw = "05/03/2024;08:00:00;1,5;MCM;;100;CT-01;S1;FM1;C1;OT-9;1;false;correa cortada"
                + "@06/03/2024;10:00:00;0.5;DO;;0;ML1;;;;;0.5;true;espera";

        IRepository repository = new SutilRepository().buildReposotory(chain, raw);

        assertEquals(1, chain.getRepositoryManager().getRepositories().size());
        assertTrue(repository.getNicks().contains("CT1"));
        List<Tuple> belt = node("CT1").getTuples();
        assertEquals(1, belt.size());
        Tuple stop = belt.get(0);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        assertEquals("05/03/2024 08:00", format.format(stop.getFromAsDate()));
        assertEquals("05/03/2024 09:30", format.format(stop.getToAsDate()));
        assertEquals(TupleType.MCM, stop.getTupleType());
        assertEquals(100.0, stop.getCost(), 0.0);
        assertEquals("FM1", stop.getFailureModeId());
        assertEquals("OT-9", stop.getOrder());
        Tuple delay = node("ML1").getTuples().get(0);
        assertEquals(0.5, delay.getImpact(), 0.0);
        assertTrue(delay.isSystemDetention());
        // the plant's own repository is replaced: the crusher has no tuples left
        assertTrue(node("CH1").getTuples().isEmpty());
    }

    @Test(expected = TupleReaderException.class)
    public void aRowOfNoKnownTupleTypeIsRejected() throws Exception {
        new SutilRepository().buildReposotory(chain, "05/03/2024;08:00:00;1;XYZ;;0;CH1;;;;;1;false;");
    }
}
