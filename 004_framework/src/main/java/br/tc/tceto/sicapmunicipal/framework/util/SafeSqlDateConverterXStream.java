/*
 * XStream converter for java.sql.Date. It writes the value with toString() and reads it back with
 * Date.valueOf, and blank or null text becomes null instead of an exception.
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import com.thoughtworks.xstream.converters.SingleValueConverter;

public class SafeSqlDateConverterXStream  implements SingleValueConverter {

    @Override
    public String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    @Override
    public Object fromString(String str) {
        return str == null || str.trim().isEmpty() ? null : java.sql.Date.valueOf(str);
    }

    @Override
    public boolean canConvert(Class type) {
        return type.equals(java.sql.Date.class);
    }
}
