package shop.cubix.anmol.rajgharana.bean;

/**
 * One state of the state answer; Gson fills the fields by their JSON keys.
 */
public class StateInfo {
    String state_id, state_name;

    public StateInfo(String state_id, String state_name) {
        this.state_id = state_id;
        this.state_name = state_name;
    }

    public String getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }
}
