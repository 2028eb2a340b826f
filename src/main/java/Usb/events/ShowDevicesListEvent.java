package Usb.events;

/**
 * The USB HID service's answer to PrepareDevicesListEvent: the names of the attached devices, in
 * the order that SelectDeviceEvent's index refers to.
 */
public class ShowDevicesListEvent {
    private final CharSequence[] charSequenceArray;

    public ShowDevicesListEvent(CharSequence[] charSequenceArray) {
        this.charSequenceArray = charSequenceArray;
    }

    public CharSequence[] getCharSequenceArray() {
        return charSequenceArray;
    }
}
