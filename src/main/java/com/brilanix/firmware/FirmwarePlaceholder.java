/*
 * Empty final class with no fields or methods.
 */
package com.brilanix.firmware;

public final class FirmwarePlaceholder {
}
