/*
 * Widens booleans, integers, floats and text into Double through stateless overloaded convert
 * methods, with true as 1.0 and false as 0.0. The wrapper and Object overloads return null for
 * null input, and the Object overload picks a branch by runtime type and throws for any other
 * type.
 */
package com.altatia.common.converter;

/**
 * Конвертер в тип Double
 */
public class DoubleConverter {

    /**
     * Преобразовать boolean в Double
     */
    public static Double convert(boolean value) {
        return (value) ? new Double(1.d) : new Double(0.d);
    }

    public static Double convert(Boolean value) {
        if (value == null) {
            return null;
        }
        return (value.booleanValue()) ? new Double(1.d) : new Double(0.d);
    }

    public static Double convert(int value) {
        return new Double(value);
    }

    public static Double convert(Integer value) {
        if (value == null) {
            return null;
        }
        return new Double(value.doubleValue());
    }

    public static Double convert(long value) {
        // Longs beyond 2^53 in magnitude round to the nearest double, so 9007199254740993L becomes
        // 9007199254740992.0.
        return new Double(value);
    }

    public static Double convert(Long value) {
        if (value == null) {
            return null;
        }
        return new Double(value.doubleValue());
    }

    public static Double convert(float value) {
        // Widening keeps the float's binary value, so 0.1f becomes 0.10000000149011612 rather than
        // 0.1.
        return new Double(value);
    }

    public static Double convert(Float value) {
        if (value == null) {
            return null;
        }
        return new Double(value.doubleValue());
    }

    public static Double convert(double value) {
        return new Double(value);
    }

    public static Double convert(Double value) {
        if (value == null) {
            return null;
        }
        return value;
    }

    public static Double convert(String value) {
        if (value == null) {
            return null;
        }
        // Text that is not a number, such as "abc" or "1,5", throws NumberFormatException rather
        // than returning null.
        return Double.valueOf(value);
    }

    public static Double convert(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return new Double(Double.parseDouble((String) value));
        } else if (value instanceof Long) {
            return new Double(((Long) value).doubleValue());
        } else if (value instanceof Integer) {
            return new Double(((Integer) value).doubleValue());
        } else if (value instanceof Double) {
            return (Double) value;
        } else if (value instanceof Float) {
            return new Double(((Float) value).doubleValue());
        } else if (value instanceof Boolean) {
            return new Double(((Boolean) value).booleanValue() ? 1.d : 0.d);
        }
        // Types outside the six handled above, for example BigDecimal, reach this unchecked
        // exception.
        throw new RuntimeException("Double DEFAULT_FORMAT error");
    }
}
