/*
 * Pairs a state's name with its number, both strings given to the constructor and returned
 * unchanged by the getters.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class StateModleClass {
    String stateName,stateNo;

    public StateModleClass(String stateName, String stateNo) {
        this.stateName = stateName;
        this.stateNo = stateNo;
    }

    public String getstateName() {
        return stateName;
    }

    public String getstateNo() {
        return stateNo;
    }
}
