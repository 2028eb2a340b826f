package stok;

import java.math.BigDecimal;

/**
 * One scale reading taken on the sales screen for a weighed product: the product's barcode and
 * the weight read. The sales screen later replaces miktar with the net weight.
 */
public class Dara {
    private String barkod;
    private BigDecimal miktar;

    public Dara(String barkod, BigDecimal miktar) {
        this.barkod = barkod;
        this.miktar = miktar;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }
}
