package Usb.events;

/**
 * Asks the USB HID service to open the device at this index of the last devices list.
 */
public class SelectDeviceEvent {
    private final int index;

    public SelectDeviceEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
