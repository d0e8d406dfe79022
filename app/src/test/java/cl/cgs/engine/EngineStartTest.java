/*
 * Collects the container's deployed beans by class name and scans the engine's compiled classes
 * for session-bean annotations. It checks that each such class deployed and that each one with a
 * timeout or schedule method has a timer in its store. A second test compares the version the
 * server-info bean reports with the full version of the core library. Both tests use the container
 * that EngineContainer boots once.
 */
package cl.cgs.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.interfaces.IFCServerInfo;
import cl.cgs.rmes.main.core.BasicsFeatures;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.Stateful;
import javax.ejb.Stateless;
import javax.ejb.Timeout;

import org.apache.openejb.BeanContext;
import org.junit.Test;

/**
 * The engine's start in the embedded container: every engine bean that compiles deploys, the
 * timers register, and the server answers with its version.
 */
public class EngineStartTest {

    @Test
    public void everyEngineBeanDeploysAndEveryTimerBeanRegistersItsTimer() throws Exception {
        // Keyed by name so that the scanned classes can be matched by name alone.
        Map<String, BeanContext> deployed = new HashMap<>();
        for (BeanContext bean : EngineContainer.deployments()) {
            deployed.put(bean.getBeanClass().getName(), bean);
        }
        // Failures are collected rather than asserted one by one, so a single run reports every
        // failing class.
        List<String> notDeployed = new ArrayList<>();
        List<String> withoutTimer = new ArrayList<>();
        for (Class<?> type : engineBeanClasses()) {
            BeanContext bean = deployed.get(type.getName());
            if (bean == null) {
                notDeployed.add(type.getName());
            } else if (hasTimeout(type) && !type.getSimpleName().equals("TimerTest") // switched off in its code
                    && bean.getEjbTimerService().getTimerStore().getTimers(bean.getDeploymentID().toString()).isEmpty()) {
                withoutTimer.add(type.getName());
            }
        }
        // Comparing with an empty list makes a failure print the offending class names.
        assertEquals(Collections.emptyList(), notDeployed);
        assertEquals(Collections.emptyList(), withoutTimer);
        // Pins one known timer bean, so a scan that finds no classes cannot pass on two empty
        // lists.
        assertTrue(deployed.containsKey("cl.cgs.engine.ejb.local.services.timer.TimerSpList"));
    }

    @Test
    public void theServerGivesItsVersion() {
        assertEquals(BasicsFeatures.getFullVersion(), EngineContainer.bean(IFCServerInfo.class).getRmesServerVersion());
    }

    /** The session beans among the engine's compiled classes. */
    private static List<Class<?>> engineBeanClasses() throws Exception {
        // The location must be a directory of class files for the walk below to find the engine
        // package.
        Path classes = Paths.get(IFCServerInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> beans = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes.resolve("cl/cgs/engine"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                // For example, classes/cl/cgs/engine/ejb/X.class becomes cl.cgs.engine.ejb.X;
                // nested classes keep their $ names.
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Loaded without initialization, so no static initializer runs merely because of
                // the scan.
                Class<?> type = Class.forName(name, false, EngineStartTest.class.getClassLoader());
                if (type.isAnnotationPresent(Stateless.class) || type.isAnnotationPresent(Singleton.class) || type.isAnnotationPresent(Stateful.class)) {
                    beans.add(type);
                }
            }
        }
        return beans;
    }

    private static boolean hasTimeout(Class<?> type) {
        // Only methods declared on the class itself are checked; inherited ones are not seen.
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Timeout.class) || method.isAnnotationPresent(Schedule.class)) {
                return true;
            }
        }
        return false;
    }
}
