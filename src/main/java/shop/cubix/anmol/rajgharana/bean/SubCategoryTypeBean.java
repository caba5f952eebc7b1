/*
 * Carries one subcategory type as an id string and a text string, both set by the constructor and
 * replaceable by setters with no checks; SubCategoryBean keeps a list of these.
 */
package shop.cubix.anmol.rajgharana.bean;

public class SubCategoryTypeBean {

    String subcategory_type_id,subcategory_type;

    public String getSubcategory_type_id() {
        return subcategory_type_id;
    }

    public void setSubcategory_type_id(String subcategory_type_id) {
        this.subcategory_type_id = subcategory_type_id;
    }

    public String getSubcategory_type() {
        return subcategory_type;
    }

    public void setSubcategory_type(String subcategory_type) {
        this.subcategory_type = subcategory_type;
    }

    public SubCategoryTypeBean(String subcategory_type_id, String subcategory_type) {
        this.subcategory_type_id = subcategory_type_id;
        this.subcategory_type = subcategory_type;
    }
}
