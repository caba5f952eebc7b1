/*
 * Carries one subcategory as plain strings plus a list of its type records. The constructor fills
 * the id, name and list. The two extra strings, for type names and type ids, stay null until their
 * setters run. Every accessor reads or replaces a field directly, with no checks or copies.
 */
package shop.cubix.anmol.rajgharana.bean;

import java.util.ArrayList;

public class SubCategoryBean {
    String subcategory_id, subcategory_name,subcategory_types,subcategory_type_ids;
    ArrayList<SubCategoryTypeBean> subCategoryTypeBeans;

    public String getSubcategory_type_ids() {
        return subcategory_type_ids;
    }

    public void setSubcategory_type_ids(String subcategory_type_ids) {
        this.subcategory_type_ids = subcategory_type_ids;
    }

    public String getSubcategory_types() {
        return subcategory_types;
    }

    public void setSubcategory_types(String subcategory_types) {
        this.subcategory_types = subcategory_types;
    }

    public SubCategoryBean(String subcategory_id, String subcategory_name,ArrayList<SubCategoryTypeBean> subCategoryTypeBeans) {
        this.subcategory_id = subcategory_id;
        this.subcategory_name = subcategory_name;
        this.subCategoryTypeBeans = subCategoryTypeBeans;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    /**
     * Returns the same list object the constructor or setter received, so adding to it also
     * changes this bean.
     */
    public ArrayList<SubCategoryTypeBean> getSubCategoryTypeBeans() {
        return subCategoryTypeBeans;
    }

    public void setSubCategoryTypeBeans(ArrayList<SubCategoryTypeBean> subCategoryTypeBeans) {
        this.subCategoryTypeBeans = subCategoryTypeBeans;
    }
}
