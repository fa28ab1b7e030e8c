/*
 * A mutable contact record built on Record that adds a name, image path, udgs and group key, and
 * prints itself as a brace-wrapped string.
 */
package com.brilanix.appg.data;

public final class ContactRecord extends Record{
    public String name = "";
    public String imagePath = "";
    public String udgs = "";
    /**
     * Both indexes start at -1 until they are assigned.
     */
    public int idxName = -1;
    public int idxSsid = -1;
    public String keyGroup = "";

    @Override
    public String toString() {
        // The base Record fields are printed first, inside the braces.
        String string = super.toString();
        return "{" +
                string +
                ", name=" + name +
                ", udgs=" + udgs +
                ", imagePath=" + imagePath +
                ", idxName=" + idxName +
                ", idxSsid=" + idxSsid +
                ", key_group=" + keyGroup +
                '}';
    }
}
