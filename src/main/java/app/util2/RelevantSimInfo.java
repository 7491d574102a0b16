package app.util2;

/**
 * holds SIM relevant data.
 */
public class RelevantSimInfo {

    public Integer simSlot;
    public String imsi;
    public String iccid;
    public String mcc; // mobile country code
    public String mnc; // mobile network code
    public Integer simState;
    public String label;
    public String number; // the SIM's MSISDN, when the SIM or network gives it

    /**
     * Arguments are stored as given. Null fields are kept and show as "null" in toString, since %s
     * formats null that way.
     */
    public RelevantSimInfo(String label, String imsi, String iccid, String mcc, String mnc, Integer simState, Integer simSlot) {
        this.label = label;
        this.imsi = imsi;
        this.iccid = iccid;
        this.mcc = mcc;
        this.mnc = mnc;
        this.simState = simState;
        this.simSlot = simSlot;
        this.toString();
    }

    @Override
    public String toString() {
        String form = String.format("RelevantSimInfo[%s]: simSlot=%s, imsi=%s, iccid=%s, mcc=%s, mnc=%s, simState=%s", label, simSlot, imsi, iccid, mcc, mnc, simState);
        return form;
    }
}
