/*
 * Mutable memo record built on the shared id and ssid base. A fresh instance has -1 in its int
 * fields, false flags and empty strings rather than nulls.
 */
package com.brilanix.appg.data;

public final class Memo extends Record
{
    public int group = -1;
    public int type = -1;
    public int flag = -1;
    public String name = "";
    public String subtitle = "";
    public String memo = "";
    public String imagePath = "";
    public boolean isDeleted = false;
    public boolean isStarred = false;
    public String udgs = "";
    public String section = "";
    public String displayName = "";
    public String memberSsid = "";
    
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append(super.toString());
		sb.append(", name=").append(this.name);
		sb.append(", udgs=").append(this.udgs);
		sb.append(", group=").append(this.group);
		sb.append(", memo=").append(this.memo);
		sb.append(", imagePath=").append(this.imagePath);
		sb.append(", isDeleted=").append(this.isDeleted);
		sb.append(", isStarred=").append(this.isStarred);
		sb.append("}");
		return sb.toString();
	}
}
