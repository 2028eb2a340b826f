/*
 * Holds eight independent text slots numbered 1 to 8, each with its own getter and setter. There
 * is no validation, and every slot is null until set.
 */
package data;

public class FisBasliklari {
    /**
     * Each accessor pair touches only its own field. A ninth slot would need its own field and
     * pair, since nothing indexes these by number.
     */
    private String baslik1;
    private String baslik2;
    private String baslik3;
    private String baslik4;
    private String baslik5;
    private String baslik6;
    private String baslik7;
    private String baslik8;

    public String getBaslik1() {
        return baslik1;
    }

    public void setBaslik1(String baslik1) {
        this.baslik1 = baslik1;
    }

    public String getBaslik2() {
        return baslik2;
    }

    public void setBaslik2(String baslik2) {
        this.baslik2 = baslik2;
    }

    public String getBaslik3() {
        return baslik3;
    }

    public void setBaslik3(String baslik3) {
        this.baslik3 = baslik3;
    }

    public String getBaslik4() {
        return baslik4;
    }

    public void setBaslik4(String baslik4) {
        this.baslik4 = baslik4;
    }

    public String getBaslik5() {
        return baslik5;
    }

    public void setBaslik5(String baslik5) {
        this.baslik5 = baslik5;
    }

    public String getBaslik6() {
        return baslik6;
    }

    public void setBaslik6(String baslik6) {
        this.baslik6 = baslik6;
    }

    public String getBaslik7() {
        return baslik7;
    }

    public void setBaslik7(String baslik7) {
        this.baslik7 = baslik7;
    }

    public String getBaslik8() {
        return baslik8;
    }

    public void setBaslik8(String baslik8) {
        this.baslik8 = baslik8;
    }
}
