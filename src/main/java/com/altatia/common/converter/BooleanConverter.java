/*
 * Maps primitives, their wrappers, text and untyped objects to Boolean through overloaded static
 * convert methods that keep no state. Numbers give TRUE only when their whole part is at least 1,
 * so zero and negatives give FALSE, and text follows Boolean.valueOf. The wrapper and Object
 * overloads return null for null, and the Object overload dispatches on the runtime type and
 * throws for anything else.
 */
package com.altatia.common.converter;

/**
 * Конвертер в тип Boolean
 * int, long, double, float значения трактуются по алгоритму:
 * если значение >= 1 - то TRUE иначе FALSE
 * Для null возвращается null
 */
public class BooleanConverter {
    /**
     * Преобразовать boolean в Boolean
     */
    public static Boolean convert(boolean value) {
        // Returns a fresh instance rather than Boolean.TRUE or Boolean.FALSE, so callers must
        // compare results with equals, not ==.
        return new Boolean(value);
    }

    public static Boolean convert(Boolean value) {
        if (value == null) {
            return null;
        }
        return value;
    }

    public static Boolean convert(int value) {
        if (value >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(Integer value) {
        if (value == null) {
            return null;
        }
        if (value >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(long value) {
        if (value >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(Long value) {
        if (value == null) {
            return null;
        }
        if (value >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(float value) {
        // The cast drops the fraction toward zero before the test, so 0.99f becomes 0 and gives
        // FALSE, 1.5f gives TRUE, and NaN casts to 0 and gives FALSE.
        int r = (int) value;
        if (r >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(Float value) {
        if (value == null) {
            return null;
        }
        int r = value.intValue();
        if (r >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(double value) {
        long r = (long) value;
        if (r >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(Double value) {
        if (value == null) {
            return null;
        }
        // Truncates through intValue: 1.9 becomes 1 and gives TRUE, and -0.5 becomes 0 and gives
        // FALSE.
        int r = value.intValue();
        if (r >= 1) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean convert(String value) {
        if (value == null) {
            return null;
        }
        // Only the text true, in any letter case, gives TRUE; numeric text such as "1" is not read
        // by the >= 1 rule and gives FALSE, as does "yes".
        return Boolean.valueOf(value);
    }

    public static Boolean convert(Object value) {
        if (value == null) {
            return null;
        }
        // Branches are tried in the order String, Long, Integer, Double, Float, Boolean; the
        // numeric branches repeat the typed overloads, with Double truncated to long and Float
        // truncated to int.
        if (value instanceof String) {
            return Boolean.valueOf((String) value);
        } else if (value instanceof Long) {
            if (((Long) value).longValue() >= 1) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }

        } else if (value instanceof Integer) {
            if (((Integer) value).intValue() >= 1) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }

        } else if (value instanceof Double) {
            long r = ((Double) value).longValue();
            if (r >= 1) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }

        } else if (value instanceof Float) {
            int r = ((Float) value).intValue();
            if (r >= 1) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Any other type, such as Short or BigDecimal, ends here with an unchecked exception
        // rather than null.
        throw new RuntimeException("Boolean DEFAULT_FORMAT error");
    }
}
