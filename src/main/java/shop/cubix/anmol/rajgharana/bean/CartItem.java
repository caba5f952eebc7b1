package shop.cubix.anmol.rajgharana.bean;

/**
 * One line of the cart, or of an order in the history, where Gson fills it by the field names.
 * Quantity and price are kept as the strings that the screens parse.
 */
public class CartItem {
    String productId, productName, addOnName, addOnId, quantity, price, image, aryOptionId;

    public CartItem(String productId, String productName, String quantity, String price, String image) {
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        this.price = price;
        this.image = image;
    }

    public CartItem(String productId, String productName, String addOnName, String addOnId, String quantity, String price, String image, String aryOptionId) {
        this(productId, productName, quantity, price, image);
        this.addOnName = addOnName;
        this.addOnId = addOnId;
        this.aryOptionId = aryOptionId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getAryOptionId() {
        return aryOptionId;
    }
}
