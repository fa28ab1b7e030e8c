/*
 * A mutable history record built on Record that adds start and end times, type, call type, flag,
 * recording name and merge data; toString prints only some of these fields.
 */
package com.brilanix.appg.data;

public final class HistoryRecord extends Record{
    public long startTime = 0;
    public long endTime = 0;
    public int type = 0;
    public int callType = 0;
    public int flag = 0;
    /**
     * The recording name defaults to "0", not to an empty string.
     */
    public String recName = "0";
    public String udgs = "";

    /**
     * joinedIds, mergedCount and extra are left out of toString.
     */
    public String joinedIds = "";
    public int mergedCount = 0;
    public String extra = "";
    public String lastSsid = "";

    @Override
    public String toString() {
        String string = super.toString();
        return "{" +
                "Id=" + id +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                ", " + string +
                ", udgs=" + udgs +
                ", type=" + type +
                ", call_type=" + callType +
                ", flag=" + flag +
                ", rec_name=" + recName +
                ", last_ssid=" + lastSsid +
                '}';
    }
}
