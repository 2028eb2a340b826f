package selnevik.LorviMex;

import java.math.BigDecimal;

/**
 * One product of an online order: the platform's product id (which the product matching ties to
 * a local product), its name, the price charged and the list price, the quantity and the chosen
 * options as text.
 */
public class LorviMexProduct {
    private String id;
    private String name;
    private BigDecimal price;
    private BigDecimal listPrice;
    private BigDecimal quantity;
    private String options;

    public LorviMexProduct() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getListPrice() {
        return listPrice;
    }

    public void setListPrice(BigDecimal listPrice) {
        this.listPrice = listPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
