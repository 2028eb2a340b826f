/*
 * Holds two int values, newId and refCode, with plain getters and setters; both read as 0 until
 * set.
 */
package data;

public class ResponseData {

    private int newId;
    private int refCode;

    public int getRefCode() {
        return refCode;
    }

    public void setRefCode(int refCode) {
        this.refCode = refCode;
    }

    public int getNewId() {
        return newId;
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }
}
