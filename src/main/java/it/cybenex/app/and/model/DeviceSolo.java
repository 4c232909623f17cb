/*
 * A ControlDevice kind that adds nothing to the name and address.
 */
package it.cybenex.app.and.model;

public class DeviceSolo extends ControlDevice {
    public DeviceSolo(String name, String address) {
        super(name, address);
    }
}
