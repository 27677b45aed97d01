/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.altatia.common.desktop.meta.window.statusbar;

public class StatusBarClass {

}
