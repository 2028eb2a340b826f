/*
 * Memberless event class whose type alone identifies a device-attached notification.
 */
package Usb.events;

public class DeviceAttachedEvent {
}
