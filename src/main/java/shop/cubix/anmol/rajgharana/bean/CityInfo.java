package shop.cubix.anmol.rajgharana.bean;

/**
 * One city of the city answer; Gson fills the fields by their JSON keys.
 */
public class CityInfo {
    String city_id, city_name;

    public CityInfo(String city_id, String city_name) {
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
