/*
 * Converts primitives, wrappers, text and untyped objects to Integer through stateless overloaded
 * convert methods, mapping true to 1 and false to 0. Fractional inputs are rounded with Math.round
 * rather than truncated, and longs keep only their low 32 bits. The wrapper and Object overloads
 * pass null through.
 */
package com.altatia.common.converter;

/**
 * Преобразовать в тип Integer
 */
public class IntegerConverter {


    public static Integer convert(boolean value) {
        return (value) ? new Integer(1) : new Integer(0);
    }

    public static Integer convert(Boolean value) {
        if (value == null) {
            return null;
        }
        return (value.booleanValue()) ? new Integer(1) : new Integer(0);
    }

    public static Integer convert(int value) {
        return new Integer(value);
    }

    public static Integer convert(Integer value) {
        if (value == null) {
            return null;
        }
        return value;
    }

    public static Integer convert(long value) {
        // The cast keeps the low 32 bits, so 4294967297L becomes 1 and 2147483648L becomes
        // -2147483648.
        return new Integer((int) value);
    }

    public static Integer convert(Long value) {
        if (value == null) {
            return null;
        }
        return new Integer(value.intValue());
    }

    public static Integer convert(float value) {
        // Math.round adds one half and floors, so 2.5f gives 3, -2.5f gives -2 and NaN gives 0.
        return new Integer(Math.round(value));
    }

    public static Integer convert(Float value) {
        if (value == null) {
            return null;
        }
        return new Integer(Math.round(value.floatValue()));
    }

    public static Integer convert(double value) {
        // Math.round on a double returns a long that is then cast, so 3.0e9 rounds to 3000000000
        // and wraps to -1294967296.
        return new Integer((int) Math.round(value));
    }

    public static Integer convert(Double value) {
        if (value == null) {
            return null;
        }
        return new Integer((int) Math.round(value.doubleValue()));
    }

    public static Integer convert(String value) {
        if (value == null) {
            return null;
        }
        // Only whole decimal text parses; "1.5" or "abc" throw NumberFormatException.
        return Integer.valueOf(value);
    }

    public static Integer convert(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof String) {
            return new Integer(Integer.parseInt((String) value));
        } else if (value instanceof Long) {
            return new Integer(((Long) value).intValue());
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Double) {
            return new Integer((int) Math.round(((Double) value).doubleValue()));
        } else if (value instanceof Float) {
            return new Integer(Math.round(((Float) value).floatValue()));
        } else if (value instanceof Boolean) {
            return new Integer((((Boolean) value).booleanValue()) ? 1 : 0);
        }
        throw new RuntimeException("Integer DEFAULT_FORMAT error");
    }

}
