/*
 * Converts primitives, wrappers, text and untyped objects to Long through stateless overloaded
 * convert methods. Fractional values go through Math.round, which rounds half up. The wrapper and
 * Object overloads return null for null input, and the Object overload throws for types it does
 * not handle.
 */
package com.altatia.common.converter;

/**
 * Конвертировать в тип Long<br/>
 * Условные правила<br/>
 * boolean TRUE = 1, FALSE = 0;<br/>
 */
public class LongConverter {


    /**
     * Конвертировать boolean в Long
     */
    public static Long convert(boolean value) {
        return (value) ? new Long(1l) : new Long(0l);
    }

    public static Long convert(Boolean value) {
        if (value == null) {
            return null;
        }
        return (value.booleanValue()) ? new Long(1l) : new Long(0l);
    }

    public static Long convert(int value) {
        return new Long(value);
    }

    public static Long convert(Integer value) {
        if (value == null) {
            return null;
        }
        return new Long(value.longValue());
    }

    public static Long convert(long value) {
        return new Long(value);
    }

    public static Long convert(Long value) {
        if (value == null) {
            return null;
        }
        return value;
    }

    public static Long convert(float value) {
        // Math.round on a float returns an int that is then widened, so results stay within int
        // range: 3.0e9f gives 2147483647, and 2.5f gives 3.
        return new Long(Math.round(value));
    }

    public static Long convert(Float value) {
        if (value == null) {
            return null;
        }
        return new Long(Math.round(value.floatValue()));
    }

    public static Long convert(double value) {
        // The double overload of Math.round returns a long, so large values keep their magnitude;
        // -2.5 gives -2 and NaN gives 0.
        return new Long(Math.round(value));
    }

    public static Long convert(Double value) {
        if (value == null) {
            return null;
        }
        return new Long(Math.round(value.doubleValue()));
    }

    public static Long convert(String value) {
        if (value == null) {
            return null;
        }
        // Accepts only whole decimal text with an optional sign; anything else throws
        // NumberFormatException.
        return Long.valueOf(value);
    }

    public static Long convert(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return new Long(Long.parseLong((String) value));
        } else if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Integer) {
            return new Long(((Integer) value).longValue());
        } else if (value instanceof Double) {
            return new Long(Math.round(((Double) value).doubleValue()));
        } else if (value instanceof Float) {
            // A boxed Float also goes through the int-returning round, so the same int-range limit
            // as the float overload applies here.
            return new Long(Math.round(((Float) value).floatValue()));
        } else if (value instanceof Boolean) {
            return new Long((((Boolean) value).booleanValue()) ? 1l : 0l);
        }
        throw new RuntimeException("Long DEFAULT_FORMAT error");
    }
}
