// Stand-in for the maker's utility library (cl.cgs.util): writes an object's fields for a log line,
// e.g. "RMDStop{id=3, comment=x}".
package cl.cgs.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CGSUtilDecoratorObjToString {

    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder(object.getClass().getSimpleName()).append('{');
        String separator = "";
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                out.append(separator).append(field.getName()).append('=');
                try {
                    field.setAccessible(true);
                    out.append(field.get(object));
                } catch (ReflectiveOperationException | RuntimeException ex) {
                    out.append('?');
                }
                separator = ", ";
            }
        }
        return out.append('}').toString();
    }
}
