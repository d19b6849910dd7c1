/* Stand-in for the Baidu location SDK's place record (com.baidu.location); see LocationClient.java. */
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
