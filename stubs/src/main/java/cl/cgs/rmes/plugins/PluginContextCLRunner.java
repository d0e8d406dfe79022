// Stand-in for the core library's PluginContextCLRunner: runs a task in its own thread with the given
// class loader as context class loader (remote naming clients look classes up there), waits for it and
// raises the error the task reports.
package cl.cgs.rmes.plugins;

public class PluginContextCLRunner {

    public static void runWithContextCL(PluginContextCLRunnable runnable, ClassLoader classLoader)
            throws PluginException {
        Thread thread = new Thread(runnable, "plugin-context-cl");
        thread.setContextClassLoader(classLoader);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new PluginException("Interrupted", ex);
        }
        PluginException error = runnable.getErrorOnJoin();
        if (error != null) {
            throw error;
        }
    }
}
