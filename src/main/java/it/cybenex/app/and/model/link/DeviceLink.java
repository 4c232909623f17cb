/*
 * A ControlDevice kind that adds nothing to the name and address.
 */
package it.cybenex.app.and.model.link;

import it.cybenex.app.and.model.ControlDevice;

public class DeviceLink extends ControlDevice {
    public DeviceLink(String name, String address) {
        super(name, address);
    }
}
