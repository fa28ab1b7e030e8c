/*
 * Mutable field holder for a download header's id, type, flags, checksum, size and timestamp
 * values.
 */
package com.brilanix.firmware;

public final class DownloadHeader {
    long apkId = 0;
    short type = 0;
    short flags = 0;
    long crc = 0;
    short reserved = 0;
    long size = 0;
    long timestamp = 0;
}
