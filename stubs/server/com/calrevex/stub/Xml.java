package com.calrevex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): a small element tree for the asmx and SOAP replies. A text-only element comes from
 * add(name, value); nested ones from add(Xml).
 */
public final class Xml {
    final String name;
    final Map<String, String> attributes = new LinkedHashMap<>();
    final List<Xml> children = new ArrayList<>();
    String text;

    private Xml(String name) {
        this.name = name;
    }

    public static Xml el(String name) {
        return new Xml(name);
    }

    /** A text-only child; null is written as an empty element. */
    public Xml add(String childName, Object value) {
        Xml child = new Xml(childName);
        child.text = value == null ? "" : String.valueOf(value);
        children.add(child);
        return this;
    }

    public Xml add(Xml child) {
        children.add(child);
        return this;
    }

    public Xml attr(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public Xml text(Object value) {
        text = value == null ? "" : String.valueOf(value);
        return this;
    }

    void write(StringBuilder out) {
        out.append('<').append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            out.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        if (children.isEmpty() && (text == null || text.isEmpty())) {
            out.append(" />");
            return;
        }
        out.append('>');
        if (text != null) {
            out.append(escape(text));
        }
        for (Xml child : children) {
            child.write(out);
        }
        out.append("</").append(name).append('>');
    }

    static String escape(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }
}
