/*
 * A ControlDevice kind that adds nothing to the name and address.
 */
package it.cybenex.app.and.model;

public class DeviceDory extends ControlDevice {
    public DeviceDory(String name, String address) {
        super(name, address);
    }
}
