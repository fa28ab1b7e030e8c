/*
 * Base of the data records: an id that defaults to -1 and an ssid, both printed by toString.
 */
package com.brilanix.appg.data;

public class Record{
	public long id = -1;
	public String ssid ="";
    
    @Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Id=").append(this.id);
		sb.append(", ssid=").append(this.ssid);
		return sb.toString();
	}
}
