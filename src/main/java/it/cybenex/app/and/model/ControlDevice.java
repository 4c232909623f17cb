package it.cybenex.app.and.model;

import java.io.Serializable;

/**
 * A device the app controls: a name and its network address ("host:port").
 */
public class ControlDevice implements Serializable {
    protected final String name;
    protected final String address;

    public ControlDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
