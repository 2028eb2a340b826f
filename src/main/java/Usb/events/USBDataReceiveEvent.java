package Usb.events;

/**
 * Data the opened USB HID device sent, as text.
 */
public class USBDataReceiveEvent {
    private final String data;

    public USBDataReceiveEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
