package com.altatia.common.desktop.meta;

/**
 * Application manager
 */
public class ApplicationManager {
}
