package shop.cubix.anmol.rajgharana.bean;

import java.util.ArrayList;

/**
 * One order of the history answer. Gson fills the plain fields by their JSON keys; the lists are
 * set afterwards from the order's item and tax arrays.
 */
public class OrderBean {
    String order_id, name, date, stage_name, payment_amount, shipping;
    ArrayList<CartItem> cartItemArrayList;
    ArrayList<TaxBean> taxArrayList;
    ArrayList<HeadAmountBean> headAmountBeans;

    public String getOrder_id() {
        return order_id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public String getShipping() {
        return shipping;
    }

    public ArrayList<CartItem> getCartItemArrayList() {
        return cartItemArrayList;
    }

    public void setCartItemArrayList(ArrayList<CartItem> cartItemArrayList) {
        this.cartItemArrayList = cartItemArrayList;
    }

    public void setTaxArrayList(ArrayList<TaxBean> taxArrayList) {
        this.taxArrayList = taxArrayList;
    }

    public ArrayList<HeadAmountBean> getHeadAmountBeans() {
        return headAmountBeans;
    }

    public void setHeadAmountBeans(ArrayList<HeadAmountBean> headAmountBeans) {
        this.headAmountBeans = headAmountBeans;
    }
}
