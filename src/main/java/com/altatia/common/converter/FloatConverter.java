/*
 * Converts primitives, wrappers, text and untyped objects to Float through stateless overloaded
 * convert methods, mapping true to 1.0 and false to 0.0. The wrapper and Object overloads pass
 * null through, and the Object overload selects a branch by runtime type and throws for anything
 * else.
 */
package com.altatia.common.converter;

public class FloatConverter {


    public static Float convert(boolean value) {
        return (value) ? new Float(1.f) : new Float(0.f);
    }

    /**
     * Declares the checked Exception although the body throws none, so every caller must catch or
     * declare it; null input gives null.
     */
    public static Float convert(Boolean value) throws Exception {
        if (value == null) {
            return null;
        }
        return (value.booleanValue()) ? new Float(1.f) : new Float(0.f);
    }

    public static Float convert(int value) {
        // A float holds 24 bits of precision, so ints above 2^24 in magnitude may round: 16777217
        // becomes 16777216.0, and the long overloads below round the same way.
        return new Float(value);
    }

    public static Float convert(Integer value) {
        if (value == null) {
            return null;
        }
        return new Float(value.floatValue());
    }

    public static Float convert(long value) {
        return new Float(value);
    }

    public static Float convert(Long value) {
        if (value == null) {
            return null;
        }
        return new Float(value.floatValue());
    }

    public static Float convert(float value) {
        return new Float(value);
    }

    public static Float convert(Float value) {
        if (value == null) {
            return null;
        }
        return value;
    }

    public static Float convert(double value) {
        // Narrowing rounds to the nearest float, and doubles beyond the float range become
        // infinite, so 1e39 gives Infinity.
        return new Float((float) value);
    }

    public static Float convert(Double value) {
        if (value == null) {
            return null;
        }
        return new Float(value.floatValue());
    }

    public static Float convert(String value) {
        if (value == null) {
            return null;
        }
        // Non-numeric text throws NumberFormatException rather than giving null.
        return Float.valueOf(value);
    }

    public static Float convert(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return new Float(Float.parseFloat((String) value));
        } else if (value instanceof Long) {
            return new Float(((Long) value).floatValue());
        } else if (value instanceof Integer) {
            return new Float(((Integer) value).floatValue());
        } else if (value instanceof Double) {
            return new Float(((Double) value).floatValue());
        } else if (value instanceof Float) {
            return (Float) value;
        } else if (value instanceof Boolean) {
            return new Float((((Boolean) value).booleanValue()) ? 1.f : 0.f);
        }
        throw new RuntimeException("Double DEFAULT_FORMAT error");
    }

}
