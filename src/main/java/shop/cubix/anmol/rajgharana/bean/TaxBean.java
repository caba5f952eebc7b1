package shop.cubix.anmol.rajgharana.bean;

/**
 * One tax: its name, its rate in percent and, in an order, the amount charged.
 */
public class TaxBean {
    String tax_name, tax_value, tax_amount;

    public String getTax_name() {
        return tax_name;
    }

    public String getTax_value() {
        return tax_value;
    }

    public String getTax_amount() {
        return tax_amount;
    }
}
