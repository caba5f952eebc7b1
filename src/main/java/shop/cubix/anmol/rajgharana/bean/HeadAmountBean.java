package shop.cubix.anmol.rajgharana.bean;

/**
 * One payment head of an order: its name, its rate in percent (empty when it has none), the amount
 * as shown, and its type ("none", "add" or "dis").
 */
public class HeadAmountBean {
    String name, value, amount, type;

    public HeadAmountBean(String name, String value, String amount, String type) {
        this.name = name;
        this.value = value;
        this.amount = amount;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getAmount() {
        return amount;
    }
}
