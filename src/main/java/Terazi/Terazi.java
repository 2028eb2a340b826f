package Terazi;

import java.math.BigDecimal;

/**
 * One scale reading: the frame type the scale sent ("S" stable, "U" unstable) and the weight.
 * Filled by the scale readers (UsbReader, USBHIDTerazi, ToyaPosIposMini) while they parse a frame.
 */
public class Terazi {

    private String type;
    private BigDecimal value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
