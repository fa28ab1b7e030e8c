/*
 * Mutable field holder for a response packet's command, id, parameter, status, sequence, length
 * and extra values.
 */
package com.brilanix.firmware;

public final class ResponsePacket {
    short command = 0;

    short reserved1 = 0;

    long apkId = 0;
    long param = 0xffffffff;

    // bit 14 marks a test APK
    short status = 0;
    short sequence = 0;
    short length = 0;
    short reserved2 = 0;
    long extra = 0;
}
