package com.da.iwpc.utility;

/**
 * One selected branch in the filter popup's list: its name as shown and its id.
 */
public class CustomListView {
    private String name;
    private String id;

    public CustomListView(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
