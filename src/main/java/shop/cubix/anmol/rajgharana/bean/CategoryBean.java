package shop.cubix.anmol.rajgharana.bean;

/**
 * One top category as the category answer gives it; Gson fills the fields by their JSON keys.
 */
public class CategoryBean {
    String category_id, category_name, image;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }
}
