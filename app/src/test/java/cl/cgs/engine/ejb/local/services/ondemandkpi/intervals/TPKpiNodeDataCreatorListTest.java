package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNodeData;
import cl.cgs.engine.ejb.local.services.propagation.ServerPropagationData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.RmesTestUtils;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The on-demand KPI (job E22) of the sample plant, day by day: the availability its stored tuples
 * imply once they are propagated up the tree (a series line holding a standby pair of mills).
 */
public class TPKpiNodeDataCreatorListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static IInterval day(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtilities.parse(date + ", 00:00:00"));
        Date from = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new Interval(from, calendar.getTime());
    }

    @Test
    public void availabilityPerDayIsWhatTheStoredStopsImply() throws Exception {
        File work = folder.newFolder();
        File project = new File(work, "sample");
        project.mkdirs();
        try (InputStream sample = getClass().getResourceAsStream("/plants/sample/plant.json")) {
            Files.copy(sample, new File(project, "plant.json").toPath());
        }
        Chain chain = RmesTestUtils.loadTestWorkspaceNewStorageFormat(work, "sample").getChain();
        Configuration conf = new Configuration();
        Subsystem root = chain.getRootSubsystem();
        IInterval threeDays = new Interval(DateUtilities.parse("04/03/2024, 00:00:00"), DateUtilities.parse("07/03/2024, 00:00:00"));
        List<Subsystem> nodes = new ArrayList<Subsystem>(root.getChildrenAll());
        nodes.add(root);
        ServiceCreatorData scd = new ServiceCreatorData.Builder().chain(chain).conf(conf)
                .spdata(new ServerPropagationData(root, conf, threeDays, nodes)).build();
        List<IInterval> days = Arrays.asList(day("04/03/2024"), day("05/03/2024"), day("06/03/2024"));

        // Day 1: the crusher's 2 h repair, then the hour both mills are down (12:00-13:00);
        // day 2: one mill alone is down, a delay and a storm stop are not unavailability;
        // day 3: the crusher's 4 h preventive maintenance.
        assertEquals(Arrays.asList(3d, 0d, 4d), hoursDown(root, scd, days));
        assertEquals(Arrays.asList(1d, 0d, 0d), hoursDown(root.search(new FindByNickCriteria("MOL")), scd, days));
        assertEquals(Arrays.asList(4d, 2d, 0d), hoursDown(root.search(new FindByNickCriteria("ML1")), scd, days));
    }

    /** The unavailable hours of each day, from the availability the creator gives. */
    private static List<Double> hoursDown(Subsystem node, ServiceCreatorData scd, List<IInterval> days) {
        List<Double> hours = new ArrayList<Double>();
        for (TPKpiNodeData data : new TPKpiNodeDataCreatorList().create(node, scd, Avail.getInstance(), days)) {
            hours.add(Math.round((1 - data.getV()) * 24 * 1e6) / 1e6);
        }
        return hours;
    }
}
