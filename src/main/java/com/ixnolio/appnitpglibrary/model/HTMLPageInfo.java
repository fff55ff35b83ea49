/*
 * Describes one form field read from a loaded bank page: its index, id, name, type, value, checked
 * state and the name of the form it sits in. Only the form name can be read back, and page
 * detection is decided from it alone.
 */
package com.ixnolio.appnitpglibrary.model;

public class HTMLPageInfo {
    private int fmindex;
    private String id;
    private String name;
    private String type;
    private String value;
    private String fmname;
    private boolean ischecked;

    public void setFmindex(int fmindex) {
        this.fmindex = fmindex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFmname() {
        return fmname;
    }

    public void setFmname(String fmname) {
        this.fmname = fmname;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
