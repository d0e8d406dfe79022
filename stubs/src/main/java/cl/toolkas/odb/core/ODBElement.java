// Stand-in for the toolkas object store (cl.toolkas.odb): the element an object writes itself to.
// Attributes are child elements holding a text; groups and maps hold one child per item; references
// name the key of another stored object. Written from the project's ODBPersistent classes.
package cl.toolkas.odb.core;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ODBElement {

    private final Element element;

    ODBElement(Element element) {
        this.element = element;
    }

    Element getElement() {
        return element;
    }

    // ---------------------------------------------------------------- attributes

    public void setAttribute(String name, Object value) {
        if (value != null) {
            Element child = child(element, name, true);
            child.setTextContent(toText(value));
        }
    }

    public String getAttribute(String name, String defaultValue) {
        Element child = child(element, name, false);
        return child == null ? defaultValue : child.getTextContent();
    }

    public boolean getAttributeAsBoolean(String name, boolean defaultValue) {
        String text = getAttribute(name, null);
        return text == null ? defaultValue : Boolean.parseBoolean(text);
    }

    public int getAttributeAsInt(String name, int defaultValue) {
        String text = getAttribute(name, null);
        return text == null ? defaultValue : Integer.parseInt(text);
    }

    public double getAttributeAsDouble(String name, double defaultValue) {
        String text = getAttribute(name, null);
        return text == null ? defaultValue : Double.parseDouble(text);
    }

    public Date getAttributeAsDate(String name, Date defaultValue) {
        String text = getAttribute(name, null);
        return text == null ? defaultValue : new Date(Long.parseLong(text));
    }

    // ---------------------------------------------------------------- groups of values

    public void addGroup(String name, String itemName, Collection<?> items, ODBContext ctx) {
        if (items == null) {
            return;
        }
        Element group = child(element, name, true);
        for (Object item : items) {
            Element e = append(group, itemName);
            if (item == null) {
                e.setAttribute("null", "true");
            } else {
                e.setTextContent(toText(item));
            }
        }
    }

    /** Adds the stored values to {@code target} and returns it; without the group it stays as it is. */
    @SuppressWarnings("unchecked")
    public <T> Collection<T> getGroup(String name, Collection<T> target, Class<T> itemClass) throws ODBException {
        Element group = child(element, name, false);
        if (group != null) {
            for (Element e = first(group); e != null; e = next(e)) {
                target.add(e.hasAttribute("null") ? null : (T) fromText(e.getTextContent(), itemClass));
            }
        }
        return target;
    }

    // ---------------------------------------------------------------- maps of values

    public void addMap(String name, Map<?, ?> map, ODBContext ctx) {
        if (map == null) {
            return;
        }
        Element group = child(element, name, true);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Element e = append(group, "entry");
            e.setAttribute("key", toText(entry.getKey()));
            if (entry.getValue() == null) {
                e.setAttribute("null", "true");
            } else {
                e.setTextContent(toText(entry.getValue()));
            }
        }
    }

    public void addMap(String name, Map<?, ?> map, ODBContext ctx, Class<?> keyClass, Class<?> valueClass) {
        addMap(name, map, ctx);
    }

    /** The stored map, or {@code defaultValue} when the element has none. */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getMap(String name, Map<K, V> defaultValue, Class<K> keyClass, Class<V> valueClass)
            throws ODBException {
        Element group = child(element, name, false);
        if (group == null) {
            return defaultValue;
        }
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (Element e = first(group); e != null; e = next(e)) {
            V value = e.hasAttribute("null") ? null : (V) fromText(e.getTextContent(), valueClass);
            map.put((K) fromText(e.getAttribute("key"), keyClass), value);
        }
        return map;
    }

    // ---------------------------------------------------------------- references to stored objects

    public void setReference(String name, ODBPersistent value, ODBContext ctx) throws ODBException {
        if (value != null) {
            child(element, name, true).setAttribute("ref", String.valueOf(ctx.store(value)));
        }
    }

    public Object getReference(String name, ODBContext ctx) throws ODBException {
        Element e = child(element, name, false);
        if (e == null || !e.hasAttribute("ref")) {
            throw new ODBException("No reference " + name + " in " + element.getNodeName());
        }
        return ctx.load(Integer.parseInt(e.getAttribute("ref")));
    }

    public void addReferencesGroup(String name, String itemName, Collection<? extends ODBPersistent> items,
            ODBContext ctx) throws ODBException {
        if (items == null) {
            return;
        }
        Element group = child(element, name, true);
        for (ODBPersistent item : items) {
            if (item != null) {
                append(group, itemName).setAttribute("ref", String.valueOf(ctx.store(item)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void getReferencesGroup(String name, Collection<T> target, ODBContext ctx) throws ODBException {
        Element group = child(element, name, false);
        if (group != null) {
            for (Element e = first(group); e != null; e = next(e)) {
                target.add((T) ctx.load(Integer.parseInt(e.getAttribute("ref"))));
            }
        }
    }

    public void addRefValueMap(String name, Map<?, ? extends ODBPersistent> map, ODBContext ctx)
            throws ODBException {
        if (map == null) {
            return;
        }
        Element group = child(element, name, true);
        for (Map.Entry<?, ? extends ODBPersistent> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                Element e = append(group, "entry");
                e.setAttribute("key", toText(entry.getKey()));
                e.setAttribute("ref", String.valueOf(ctx.store(entry.getValue())));
            }
        }
    }

    /** The stored map of objects, or {@code defaultValue} when the element has none. */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getRefValueMap(String name, Map<K, V> defaultValue, Class<K> keyClass, ODBContext ctx)
            throws ODBException {
        Element group = child(element, name, false);
        if (group == null) {
            return defaultValue;
        }
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (Element e = first(group); e != null; e = next(e)) {
            map.put((K) fromText(e.getAttribute("key"), keyClass), (V) ctx.load(Integer.parseInt(e.getAttribute("ref"))));
        }
        return map;
    }

    // ---------------------------------------------------------------- helpers

    private static String toText(Object value) {
        return value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromText(String text, Class<?> type) throws ODBException {
        if (type == String.class || type == Object.class) {
            return text;
        } else if (type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == Long.class) {
            return Long.valueOf(text);
        } else if (type == Double.class) {
            return Double.valueOf(text);
        } else if (type == Float.class) {
            return Float.valueOf(text);
        } else if (type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == Date.class) {
            return new Date(Long.parseLong(text));
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        throw new ODBException("Cannot read a value of type " + type.getName());
    }

    private static Element child(Element parent, String name, boolean create) {
        for (Element e = first(parent); e != null; e = next(e)) {
            if (e.getNodeName().equals(name)) {
                if (create) {
                    parent.removeChild(e);
                    break;
                }
                return e;
            }
        }
        return create ? append(parent, name) : null;
    }

    private static Element append(Element parent, String name) {
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static Element first(Element parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element next(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
