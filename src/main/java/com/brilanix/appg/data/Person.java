/*
 * Mutable contact record built on the shared id and ssid base, with empty strings and false flags
 * by default.
 */
package com.brilanix.appg.data;

public final class Person extends Record
{
	public String name = "";
    public String nickname = "";
    public String email = "";
    public String birth = "";
    public String memo = "";
    public String imagePath = "";
    public boolean isStarred = false;
    public String udgs = "";
    public boolean hasImage = false;
    public boolean isLocked = false;
    public String category = "";
    
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append(super.toString());
		sb.append(", name=").append(this.name);
		sb.append(", udgs=").append(this.udgs);
		sb.append(", email=").append(this.email);
		sb.append(", birth=").append(this.birth);
		sb.append(", memo=").append(this.memo);
		sb.append(", imagePath=").append(this.imagePath);
		sb.append(", isStarred=").append(this.isStarred);
		sb.append("}");
		return sb.toString();
	}
}
