package com.altatia.common.converter;

/**
 * Преобразовать в тип Date
 */
public class DateConverter {

}
