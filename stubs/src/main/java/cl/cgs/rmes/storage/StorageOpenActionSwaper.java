// Stand-in for the core library's StorageOpenActionSwaper: listens to an open action and links the
// workspace of the newly opened project to that project.
package cl.cgs.rmes.storage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class StorageOpenActionSwaper implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof RmesProject) {
            RmesProject project = (RmesProject) evt.getNewValue();
            project.getWorkspace().setProject(project);
        }
    }
}
