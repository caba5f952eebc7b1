package shop.cubix.anmol.rajgharana.bean;

/**
 * One product of a product list or detail answer; Gson fills the fields by their JSON keys.
 */
public class ProductBean {
    String product_id, product_name, price, market_price, product_image, description;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getDescription() {
        return description;
    }
}
