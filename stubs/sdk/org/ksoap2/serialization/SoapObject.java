/*
 * Stand-in for ksoap2's SoapObject, written for this project's callers: a named element with an
 * ordered list of named properties (nested SoapObjects, SoapPrimitives or request values).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    protected String namespace;
    protected String name;
    final List<String> propertyNames = new ArrayList<String>();
    final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property of that name; an unknown name throws, as the library does. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public boolean hasProperty(String name) {
        return propertyNames.contains(name);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    /** name{prop=value; prop=value; }, so an element without content prints as anyType{}. */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            buffer.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return buffer.append('}').toString();
    }
}
